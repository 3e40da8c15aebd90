/*
 * Checks small utility classes under Robolectric: version parsing and comparison, a ping to a
 * malformed address, device naming, network and installer checks, the advertising-id fallback,
 * hashing, package lookup and the files directory path. The device test changes shadow state one
 * step at a time, so each of its assertions depends on the steps before it.
 */
package com.melteVan.util;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    Context context = RuntimeEnvironment.getApplication();

    static int compare(String a, String b) {
        return new Version(a).compareTo(new Version(b));
    }

    @Test
    public void versionsCompareByDottedParts() {
        // Parts compare as numbers, not as text: 10 beats 9, so 1.2.10 sorts after 1.2.9.
        assertEquals(1, compare("1.2.10", "1.2.9"));
        assertEquals(-1, compare("1.9", "1.10"));
        // Missing parts count as zero, so 2.1 equals 2.1.0 but sorts below 2.1.1.
        assertEquals(0, compare("2.1", "2.1.0"));
        assertEquals(-1, compare("2.1", "2.1.1"));
        // Trailing letters are dropped from the parsed version, so 3.0b and 2.1beta compare as 3
        // and 2.1.
        assertEquals("1.2", new Version("1.2b").getVersion());
        assertEquals(0, compare("3.0b", "3"));
        assertEquals(0, compare("2.1beta", "2.1"));
        assertEquals(0, compare("", "1.0"));
        assertEquals(1, new Version("0.1").compareVersion(null));
        assertEquals(new Version("1"), new Version("1.0.0"));
        assertNotEquals(new Version("1"), new Version("1.0.1"));
    }

    @Test
    public void aPingToAnInvalidUrlIsDropped() {
        // The space makes the URL invalid, and doPing is expected to return 0 rather than throw;
        // PingTask is an inner class, so it is created through a UrlPinger instance.
        assertEquals(0, (int) new UrlPinger("http://bad host/").new PingTask().doPing());
    }

    @Test
    public void deviceNameNetworkAndInstallSource() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G950F");
        // The manufacturer is capitalised and put in front of the model; when the model already
        // starts with it, as htc One does, only the capitalised model is returned.
        assertEquals("Samsung SM-G950F", DeviceUtil.getDeviceName());
        ShadowBuild.setManufacturer("htc");
        ShadowBuild.setModel("htc One");
        assertEquals("Htc One", DeviceUtil.getDeviceName());

        assertTrue(DeviceUtil.isOnline(context));
        assertFalse(DeviceUtil.isInstalledFromStore(context));
        // Setting the installer to the store's package name makes the store check pass.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertTrue(DeviceUtil.isInstalledFromStore(context));
        // Clearing the active network makes the device count as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(DeviceUtil.isOnline(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), null);
        assertTrue(DeviceUtil.isInstalledFromStore(context));
    }

    @Test
    public void advertisingIdFallsBackToARandomIdWithoutPlayServices() {
        String random = DeviceUtil.getAdvertisingId(context);
        // Without Play Services each call yields a fresh 34-character id of lowercase letters,
        // digits and hyphens.
        assertTrue(random, random.matches("[a-z0-9-]{34}"));
        assertNotEquals(random, DeviceUtil.getAdvertisingId(context));

        assertEquals("", DeviceUtil.fetchAdvertisingId(context));
        // Once fetchAdvertisingId has run, the same id is returned on every later call.
        String stored = DeviceUtil.getAdvertisingId(context);
        assertTrue(stored.matches("[a-z0-9-]{34}"));
        assertEquals(stored, DeviceUtil.getAdvertisingId(context));
    }

    @Test
    public void hashesPackagesAndFiles() {
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", DeviceUtil.sha1Hash("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceUtil.md5Hash("abc"));
        assertTrue(DeviceUtil.isPackageInstalled(context, context.getPackageName()));
        assertFalse(DeviceUtil.isPackageInstalled(context, "com.example.absent"));
        assertEquals(context.getFilesDir().getAbsolutePath(), StorageUtil.getFilesDirPath(context));
    }
}
