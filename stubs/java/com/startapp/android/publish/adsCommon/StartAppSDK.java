// Stand-in for StartApp's StartAppSDK: plain ad stand-in, no network; records nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
