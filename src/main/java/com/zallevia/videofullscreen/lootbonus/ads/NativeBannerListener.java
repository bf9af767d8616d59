/*
 * Handles one Facebook native banner request from AdLoader.showNativeBannerAd. A load renders the
 * banner with the SDK's height-120 template and makes it the group's only child. An error starts a
 * StartApp request for two native ads and hands it to NativeBannerFallbackListener, which reads
 * this object's context and group.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

class NativeBannerListener implements NativeAdListener {
    final NativeBannerAd nativeBannerAd;
    final Context context;
    final ViewGroup group;


    /**
     * The AdLoader argument is not kept.
     */
    NativeBannerListener(AdLoader adLoader, Context context, ViewGroup group, NativeBannerAd nativeBannerAd) {
        this.context = context;
        this.group = group;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        try
        {
            // The StartApp ad is created for each error and shared with the fallback listener,
            // which must read getNativeAds from this same instance.
            StartAppNativeAd startAppAd = new StartAppNativeAd(context);
            startAppAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(2)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), new NativeBannerFallbackListener(this,startAppAd));
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        try
        {
            // Any render or attach exception is printed, and the group keeps whatever children it
            // had before.
            View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
            Log.e("Native Ad","Loaded");
            group.removeAllViews();
            group.addView(adView);

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
