// Stand-in for Facebook Audience Network's NativeAdBase: plain ad stand-in, no network.
// loadAd always fills: onAdLoaded then onMediaDownloaded are posted to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives none of the ad's texts or images; the SDK's NativeAdBase offers them through getters such
 * as getAdHeadline and getAdCallToAction.
 */
public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;
    private boolean loaded;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
        handler.post(() -> listener.onMediaDownloaded(this));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
