// STAND-IN: the maker's ad CMS (interstitials, banners, native ads) is an ad service and is not
// rebuilt here. This stand-in answers as a CMS with no ad to give: no banner, no native ads (no
// list for any placement), no interstitial. Its first onResume after startCms reports the CMS
// started and its start ad finished (there is none), so the screens go on as they would after a
// real start ad.
package com.melteVan;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.melteVan.models.NativeAd;

import java.util.ArrayList;

public class CmsManager {

    public interface CmsListener {
        void onBannerLoaded(String placement);
        void onBannerFailed(String placement);
        void onInterstitialLoaded(String placement);
        void onInterstitialFailed(String placement);
        void onInterstitialClosed(String placement);
        void onNativeAdsLoaded(String placement);
        default void onCmsStarted(boolean first) {}
        default void onStartAdShown() {}
        default void onStartAdFinished() {}
        default void onInterstitialShown(String placement) {}
        default void onRewardInterstitialsEnabled(boolean enabled) {}
        default void onNativeAdsFailed(String placement) {}
        default void onCmsLoaded() {}
        default void onCmsFailed() {}
    }

    static boolean startPending;

    public static void startCms(boolean fromServer, String fbStartInterEmbed, String appLovinStartInterEmbed, boolean crossPromotion) {
        startPending = true;
    }

    public static void onResume(Activity activity, CmsListener listener) {
        if (startPending) {
            startPending = false;
            listener.onCmsStarted(true);
            listener.onStartAdFinished();
        }
    }

    public static void onPause(Activity activity) {
    }

    public static boolean showInterstitial(Activity activity, String placement) {
        return false;
    }

    public static boolean isInterstitialShowing() {
        return false;
    }

    public static ArrayList<NativeAd> getNativeAds(Context context, String placement) {
        return null;
    }

    public static ViewGroup getBanner(Activity activity, String placement) {
        return null;
    }
}
