/*
 * Draws the StartApp fallback for a failed medium rectangle. When StartApp delivers, the first
 * native ad fills a large card layout that is appended to the group of the owning
 * MediumBannerListener, and a click on the card opens its market details view. A failed StartApp
 * request changes nothing.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.view.LayoutInflater;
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

class MediumNativeListener implements AdEventListener {
    final MediumBannerListener outer;
    final StartAppNativeAd startAppAd;
    MediumNativeListener(MediumBannerListener outer, StartAppNativeAd startAppAd) {
        this.outer = outer;
        this.startAppAd = startAppAd;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Only index 0 is shown even though two ads were requested; with an empty list the card is
        // still added with its layout defaults.
        ArrayList<NativeAdDetails> ads = startAppAd.getNativeAds();
        NativeAdDetails nativeAdDetails = null;
        if (ads.size() > 0) {
            nativeAdDetails = ads.get(0);
        }
        // The group is passed as parent only for its layout params; with attachToRoot false,
        // addView attaches the card once, after any existing children, because nothing is removed.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(outer.context).
                inflate(R.layout.startapp_large_native_ads,outer. group, false);

        outer.group.addView(linearLayout);
        if (nativeAdDetails != null) {

            ImageView icon = linearLayout.findViewById(R.id.imgFreeApp);
            TextView title = linearLayout.findViewById(R.id.txtFreeApp);
            TextView description = linearLayout.findViewById(R.id.txtDesc);
            LinearLayout start_add = linearLayout.findViewById(R.id.StartAppNativeAdd);

            RatingBar ratingBar = linearLayout.findViewById(R.id.ratingBar);

            icon.setEnabled(true);
            title.setEnabled(true);
            icon.setImageBitmap(nativeAdDetails.getImageBitmap());

            title.setText(nativeAdDetails.getTitle());
            description.setText(nativeAdDetails.getDescription());
            ratingBar.setRating(nativeAdDetails.getRating());
            start_add.setOnClickListener(new MediumAdClickListener(this, nativeAdDetails));
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {

    }
}
