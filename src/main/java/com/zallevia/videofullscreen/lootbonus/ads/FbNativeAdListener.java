/*
 * Handles the outcome of one Facebook native ad request made by AdLoader.showNativeAd. On load it
 * renders the ad into the caller's group and hides the caller's image view. On error it starts a
 * StartApp native request, and the NativeFallbackListener for that request reads this object's
 * context, group and imageView.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

class FbNativeAdListener implements NativeAdListener {
    final NativeAd nativeAd;
    final Context context;
    final ImageView imageView;
    final ViewGroup group;


    /**
     * The AdLoader argument is accepted but not stored; only the view targets and the ad are kept.
     */
    FbNativeAdListener(AdLoader adLoader, Context context, ImageView imageView, ViewGroup group, NativeAd nativeAd) {
        this.context = context;
        this.imageView = imageView;
        this.group = group;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        try
        {
            // A new StartApp ad is made for each error and passed to the fallback listener, which
            // reads the received ads from this same instance.
            StartAppNativeAd startAppAd = new StartAppNativeAd(context);
            startAppAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(2)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), new NativeFallbackListener(this,startAppAd));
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
            // The image view is hidden only after render succeeds, so a render exception is
            // printed and leaves the image visible.
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad","Loaded");
            imageView.setVisibility(View.GONE);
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
