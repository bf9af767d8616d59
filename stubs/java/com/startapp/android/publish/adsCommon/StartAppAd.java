// Stand-in for StartApp's StartAppAd (interstitial): plain ad stand-in, no network.
// loadAd always fills (onReceiveAd posted to the main thread, then isReady is true);
// showAd(listener) posts adDisplayed then adHidden, or adNotDisplayed when nothing is ready.
// The static showAd, onBackPressed, disableSplash and disableAutoInterstitial do nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Context context) {
    }

    public boolean loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onReceiveAd(this);
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(AdDisplayListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!ready) {
            handler.post(() -> listener.adNotDisplayed(this));
            return false;
        }
        ready = false;
        // No ad screen opens and adClicked is never sent; the SDK calls adHidden only when the
        // user closes the ad.
        handler.post(() -> listener.adDisplayed(this));
        handler.post(() -> listener.adHidden(this));
        return true;
    }
}
