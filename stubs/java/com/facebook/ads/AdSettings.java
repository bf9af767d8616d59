// Stand-in for Facebook Audience Network's AdSettings: plain ad stand-in, no network; records nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
