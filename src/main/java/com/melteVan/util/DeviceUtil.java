/*
 * Static helpers that read device and install facts and produce identifiers. fetchAdvertisingId
 * asks Google Play services for the advertising id and stores either that id or a random one under
 * one shared-preferences key, which getAdvertisingId later reads back. The two hash methods return
 * a Base64 SHA-1 digest and a hex MD5 digest of a string.
 */
package com.melteVan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DeviceUtil {

    /**
     * Example: manufacturer "Google" and model "Pixel 5" give "Google Pixel 5"; a model that
     * already starts with the manufacturer (case-sensitive) is returned alone, so the maker is not
     * doubled.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character, so "samsung" becomes "Samsung"; null or empty input
     * gives an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * True only when an active network exists and reports a completed connection; a network that
     * is present but still connecting gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Weaker than isOnline: any active network counts, connected or not.
     */
    private static boolean hasActiveNetwork(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMan.getActiveNetworkInfo() != null;
    }

    /**
     * Returns false only when a network is active and the installer is missing or is not the
     * Google Play Store package; with no active network, or if the lookup throws, the result stays
     * true.
     */
    public static boolean isInstalledFromStore(Context ctx) {
        boolean ret = true;

        if (hasActiveNetwork(ctx)) {
            try {
                String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());

                if (installer == null || !installer.startsWith("com.android.vending")) {
                    ret = false;
                }
            } catch (Exception ignored) {
            }
        }

        return ret;
    }

    /**
     * Reads the id stored by fetchAdvertisingId; with nothing stored it returns a fresh random id
     * without saving it, so calls before a fetch can differ.
     */
    public static String getAdvertisingId(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("com.cms.kovacnica", Context.MODE_PRIVATE);
        String key = "com.cms.kovacnica.advid";
        String v = prefs.getString(key, "");

        if (v.length() == 0) {
            v = generateRandomId();
        }

        return v;
    }

    /**
     * Builds a 34-character string, each character drawn independently from the 37 lower-case
     * letters, digits and hyphen.
     */
    private static String generateRandomId() {
        String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789-";

        char[] alphabetChars = alphabet.toCharArray();
        StringBuilder builder = new StringBuilder();
        Random random = new Random();

        for (int i = 0; i < 34; i++) {
            char c = alphabetChars[random.nextInt(alphabetChars.length)];
            builder.append(c);
        }

        return builder.toString();
    }

    /**
     * Every failure branch and the limit-ad-tracking case store a random id under the key and
     * return "", so callers see an empty string while getAdvertisingId still finds a value.
     * getAdvertisingIdInfo blocks, so this belongs on a background thread.
     */
    public static String fetchAdvertisingId(Context context) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.cms.kovacnica", Context.MODE_PRIVATE).edit();
        String key = "com.cms.kovacnica.advid";
        AdvertisingIdClient.Info adInfo;

        try {
            if (context == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                editor.putString(key, generateRandomId()).commit();
                return "";
            }
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            editor.putString(key, generateRandomId()).commit();
            return "";
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            editor.putString(key, generateRandomId()).commit();
            return "";
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            editor.putString(key, generateRandomId()).commit();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            editor.putString(key, generateRandomId()).commit();
            return "";
        }

        if (adInfo != null) {
            try {
                String v = adInfo.getId();
                // The real id is kept only when ad tracking is not limited and the id is non-null.
                if (!adInfo.isLimitAdTrackingEnabled() && v != null) {
                    editor.putString(key, v).commit();
                    return v;
                }
                editor.putString(key, generateRandomId()).commit();
                return "";
            } catch (Exception ignored) {
            }
        }

        editor.putString(key, generateRandomId()).commit();
        return "";
    }

    /**
     * Base64.DEFAULT wraps long output with line breaks, so newlines are stripped to give one
     * line.
     */
    private static String base64Encode(byte[] b) {
        return Base64.encodeToString(b, 0, b.length, Base64.DEFAULT).replace("\n", "");
    }

    /**
     * Hashes the UTF-8 bytes; the 20-byte digest becomes a 28-character Base64 string. Returns
     * null if SHA-1 is unavailable.
     */
    public static String sha1Hash(String toHash) {
        String hash = null;

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
        }
        if (digest != null) {
            try {
                digest.update(toHash.getBytes("utf-8"));
                byte[] output = digest.digest();
                hash = base64Encode(output);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    /**
     * Unlike sha1Hash this uses the platform default charset and yields 32 lower-case hex
     * characters, or null if MD5 is unavailable.
     */
    public static String md5Hash(String toHash) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toHash.getBytes());
            byte[] output = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < output.length; i++) {
                // Masking with 0xff maps the signed byte to 0-255, so byte -1 gives "ff" rather
                // than a sign-extended value.
                String hex = Integer.toHexString(output[i] & 0xff);
                // Left-pad each byte to two hex digits
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            hash = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * The app's own package matches case-insensitively without a lookup; any other name counts as
     * installed when the package manager finds it.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        if (context.getPackageName().equalsIgnoreCase(packagename)) {
            return true;
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
