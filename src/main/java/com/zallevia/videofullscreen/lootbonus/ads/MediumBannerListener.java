/*
 * Receives the result of the Facebook rectangle request made by AdLoader.showMediumAd. A load puts
 * the rectangle alone in the group, and an error asks StartApp for two native ads, which
 * MediumNativeListener draws as a large card. The context and group are kept for that fallback.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

class MediumBannerListener implements AdListener {
    final Context context;
    final ViewGroup group;
    final AdView adView;
    MediumBannerListener(AdLoader adLoader, Context context,
                         ViewGroup group, AdView adView) {
       this.context = context;
       this.group = group;
       this.adView = adView;

    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        try
        {
            StartAppNativeAd startAppAd = new StartAppNativeAd(context);
            startAppAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(2)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), new MediumNativeListener(this,startAppAd));
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("Medium","Loaded");

        // The group is cleared first so the rectangle is its only child; unlike the other
        // listeners, this step is not wrapped in a try.
        group.removeAllViews();
        group.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
