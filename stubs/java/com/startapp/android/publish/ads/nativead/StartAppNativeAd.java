// Stand-in for StartApp's StartAppNativeAd: plain ad stand-in, no network. loadAd always fills
// with as many NativeAdDetails as NativeAdPreferences.setAdsNumber asked for, then posts
// onReceiveAd to the main thread.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            nativeAds.clear();
            for (int i = 1; i <= preferences.getAdsNumber(); i++) {
                nativeAds.add(new NativeAdDetails(i));
            }
            // onFailedToReceiveAd is never sent, whereas the SDK sends it when no ad is received;
            // an ads number below 1 gives an empty list here.
            listener.onReceiveAd(this);
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
