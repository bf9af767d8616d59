/*
 * Finishes the StartApp fallback for AdLoader.showNativeAd after the Facebook request fails. On
 * success it hides the caller's image view and adds a large card built from the first received ad,
 * showing its rating, icon, title and description, with a click that opens its market details
 * view. On failure it makes the image view visible again, so the caller's slot shows the image
 * rather than nothing.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zallevia.videofullscreen.lootbonus.R;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

class NativeFallbackListener implements AdEventListener {
    final FbNativeAdListener outer;
    final StartAppNativeAd startAppAd;
    NativeFallbackListener(FbNativeAdListener outer, StartAppNativeAd startAppAd) {
        this.outer = outer;
        this.startAppAd = startAppAd;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // The image is hidden before the ad list is checked, so it stays hidden even when the list
        // is empty and the card shows only layout defaults.
        outer.imageView.setVisibility(View.GONE);
        ArrayList<NativeAdDetails> ads = startAppAd.getNativeAds();
        NativeAdDetails nativeAdDetails = null;
        if (ads.size() > 0) {
            nativeAdDetails = ads.get(0);
        }
        // The card is inflated against the group for layout params but is attached by addView
        // below, after any existing children.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(outer.context).
                inflate(R.layout.startapp_large_native_ads, outer.group, false);

        outer.group.addView(linearLayout);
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
            start_add.setOnClickListener(new NativeFallbackClickListener(this, nativeAdDetails));
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // Shows the image again when StartApp also fails, which matches what
        // showNativeAdOrFallback does in state 4.
        outer.imageView.setVisibility(View.VISIBLE);

    }
}
