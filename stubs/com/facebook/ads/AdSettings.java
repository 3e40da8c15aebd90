// STAND-IN: Facebook Audience Network's ad settings (an ad network, not rebuilt here); test
// devices are taken and ignored.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
