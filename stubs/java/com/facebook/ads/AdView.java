// Stand-in for Facebook Audience Network's AdView (banner / rectangle): plain ad stand-in, no network.
// loadAd always fills with a plain view marked "Ad" and posts onAdLoaded to the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            addView(AdLabel.make(getContext(), adSize.getHeight()));
            // Only onAdLoaded is ever sent; onError, onAdClicked and onLoggingImpression never
            // fire here, unlike the SDK.
            listener.onAdLoaded(this);
        });
    }
}
