// Stand-in for Facebook Audience Network's AudienceNetworkAds: plain ad stand-in, no network; records nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
