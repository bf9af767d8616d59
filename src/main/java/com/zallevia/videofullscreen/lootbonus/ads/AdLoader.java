/*
 * Shows ads from the Facebook Audience Network SDK inside a caller's ViewGroup and turns to
 * StartApp ads when a Facebook request reports an error. Each show method builds its own ad object
 * and hands the outcome to a listener, which swaps the result into the group once it arrives.
 * Native ads can also be preloaded: preloadNativeAd keeps the ads in static fields and records
 * progress in adState. showNativeAdOrFallback later reads that state to decide what to draw, so it
 * shows an ad only if the preload has already finished.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class AdLoader {

    // 0 = loading, 1 = Facebook native loaded, 3 = StartApp native loaded, 4 = both failed
    public static int adState = -1;
    /**
     * Facebook native ad from the latest preload. It is static, so each new preload replaces it
     * for all callers, and it is rendered only when adState is 1.
     */
    public static NativeAd nativeAd;
    /**
     * Requests a height-50 Facebook banner and changes group only from the callbacks: a load makes
     * the banner its only child, and an error makes a StartApp Banner its only child. Until one of
     * them fires, the group keeps its old content.
     */
    public static void showBannerAd(Context context , final ViewGroup group)
    {
        try
        {
            final AdView adView = new AdView(context,"YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    Banner startAppBanner = new Banner(context);
                    group.removeAllViews();
                    group.addView(startAppBanner);
                    Log.e("StartappBanner","Load");

                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    Log.e("FBBanner","Error"+ad);

                    try {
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
            });

            // Loading is asynchronous, and the listener is set before this call so neither outcome
            // can be missed.
            adView.loadAd();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Requests a 250-high Facebook rectangle whose outcome MediumBannerListener handles. Unlike
     * the other loaders this method has no try/catch, so an exception here reaches the caller.
     */
    public void showMediumAd(Context context , final ViewGroup group)
    {
        AdView adView = new AdView(context,"YOUR_FB_MEDIUM_RECTANGLE_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new MediumBannerListener(this,context,group,adView));
        adView.loadAd();
    }

    /**
     * Follows the same flow as showNativeAd but uses the getBgNativeBanner key, and
     * NativeBannerListener does the rendering.
     */
    public void showNativeBannerAd(final Context context , final ViewGroup group)
    {
        try
        {
            AppPrefs appPrefs = new AppPrefs(context);
            NativeBannerAd nativeBannerAd = new NativeBannerAd(context,appPrefs.getBgNativeBanner());

            NativeBannerListener adListener = new NativeBannerListener(this,context,group,
                    nativeBannerAd);

            nativeBannerAd.setAdListener(adListener);

            nativeBannerAd.loadAd();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Loads a fresh Facebook native ad for this call only. The local nativeAd shadows the static
     * field, so this method never changes what showNativeAdOrFallback renders.
     */
    public void showNativeAd(final Context context, final ViewGroup group, final ImageView imageView)
    {
        try
        {
            AppPrefs appPrefs = new AppPrefs(context);
            NativeAd nativeAd = new NativeAd(context, appPrefs.getBgNativeKey());

            FbNativeAdListener adListener = new FbNativeAdListener(this,context,imageView,
                    group,nativeAd);

            nativeAd.setAdListener(adListener);

            nativeAd.loadAd();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Draws the preloaded result that adState picks: 1 renders the stored Facebook ad, 3 builds a
     * StartApp card from startAppAd, and any other value shows imageView. A call made while the
     * Facebook request is still pending sees 0 and shows the image, and nothing redraws when the
     * load completes later.
     */
    public void showNativeAdOrFallback(final Context context, final ViewGroup group, final ImageView imageView) {
        try {
            if (adState == 1) {
                group.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                try
                {
                    View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    group.removeAllViews();
                    group.addView(adView);
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }
            }
            else if (adState == 3) {
                group.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                try {

                    // Only the first ad is used; with an empty list the card is still added,
                    // showing its layout defaults.
                    ArrayList<NativeAdDetails> ads = startAppAd.getNativeAds();
                    NativeAdDetails nativeAdDetails = null;
                    if (ads.size() > 0) {
                        nativeAdDetails = ads.get(0);
                    }
                    // Passing group with attachToRoot false gives the card the group's layout
                    // params without attaching it, so addView attaches it exactly once, after any
                    // existing children.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).
                            inflate(R.layout.startapp_large_native_ads, group, false);

                    group.addView(linearLayout);
                    if (nativeAdDetails != null) {

                        ImageView icon = linearLayout.findViewById(R.id.imgFreeApp);
                        TextView title = linearLayout.findViewById(R.id.txtFreeApp);
                        TextView description = linearLayout.findViewById(R.id.txtDesc);
                        LinearLayout start_add = linearLayout.findViewById(R.id.StartAppNativeAdd);
                        RatingBar ratingBar = linearLayout.findViewById(R.id.ratingBar);
                        ratingBar.setRating(nativeAdDetails.getRating());
                        icon.setEnabled(true);
                        title.setEnabled(true);
                        icon.setImageBitmap(nativeAdDetails.getImageBitmap());

                        title.setText(nativeAdDetails.getTitle());
                        description.setText(nativeAdDetails.getDescription());
                        // A final copy is needed because nativeAdDetails is reassigned and so
                        // cannot be captured by the anonymous listener.
                        final NativeAdDetails clickedDetails = nativeAdDetails;
                        start_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String packacgeName = clickedDetails.getPackacgeName();
                                context.startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packacgeName)));
                            }
                        });
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }



            }
            else {
                // Covers -1 before any preload, 0 while loading and 4 after both networks failed.
                // Only state 4 destroys the stored Facebook ad before the image is shown.
                group.setVisibility(View.VISIBLE);
                if (adState == 4)
                    nativeAd.destroy();
                imageView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



    }

    /**
     * StartApp fallback from the latest preload. It is replaced each time the Facebook preload
     * errors and is read only in state 3.
     */
    static StartAppNativeAd startAppAd;

    /**
     * Starts the shared load and returns at once, so results reach callers only through adState.
     * StartApp is tried only after the Facebook ad errors, which means the state moves from 0 to
     * 1, 3 or 4.
     */
    public void preloadNativeAd(final Context context)
    {
        try
        {


            // Reset first so that a caller reading the state during the new load does not act on
            // the previous outcome.
            adState = 0;

            AppPrefs appPrefs = new AppPrefs(context);
            nativeAd = new NativeAd(context, appPrefs.getBgNativeKey());

            nativeAd.setAdListener(new com.facebook.ads.NativeAdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try
                    {

                        startAppAd = new StartAppNativeAd(context);
                        // Requests two ads with automatic bitmap download; the display path reads
                        // getImageBitmap and fetches no image itself.
                        startAppAd.loadAd(new NativeAdPreferences()
                                .setAdsNumber(2)
                                .setAutoBitmapDownload(true)
                                .setPrimaryImageSize(2),new AdEventListener() {
                            @Override
                            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                                adState = 3;

                            }

                            @Override
                            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                                adState = 4;

                            }
                        });
                    }

                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adState = 1;
                }
            });
            nativeAd.loadAd();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
