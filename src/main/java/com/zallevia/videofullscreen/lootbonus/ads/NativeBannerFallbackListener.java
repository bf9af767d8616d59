/*
 * Draws the StartApp fallback after a Facebook native banner fails. The first received ad fills a
 * list-style card with icon, title and description, and the card is added to the group held by
 * NativeBannerListener. A click on the card opens the ad's market details view, and nothing
 * happens if StartApp also fails.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevia.videofullscreen.lootbonus.R;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

class NativeBannerFallbackListener implements AdEventListener {
    final NativeBannerListener outer;
    final StartAppNativeAd startAppAd;

    NativeBannerFallbackListener(NativeBannerListener outer, StartAppNativeAd startAppAd) {
        this.outer = outer;
        this.startAppAd = startAppAd;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Two ads are requested upstream, but only index 0 is shown; an empty list still adds the
        // card with its layout defaults.
        ArrayList<NativeAdDetails> ads = startAppAd.getNativeAds();
        NativeAdDetails nativeAdDetails = null;
        if (ads.size() > 0) {
            nativeAdDetails = ads.get(0);
        }
        // Uses the artist-list layout instead of the large one used by the other fallbacks, and
        // fills no rating bar. Inflating against the group with attachToRoot false means addView
        // attaches the card once.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(outer.context).
                inflate(R.layout.startapp_artist_list_native_ads, outer.group, false);

        outer.group.addView(linearLayout);
        if (nativeAdDetails != null) {

            ImageView icon = linearLayout.findViewById(R.id.imgFreeApp);
            TextView title = linearLayout.findViewById(R.id.txtFreeApp);
            TextView description = linearLayout.findViewById(R.id.txtDesc);
            LinearLayout start_add = linearLayout.findViewById(R.id.StartAppNativeAdd);

            icon.setEnabled(true);
            title.setEnabled(true);
            icon.setImageBitmap(nativeAdDetails.getImageBitmap());

            title.setText(nativeAdDetails.getTitle());
            description.setText(nativeAdDetails.getDescription());
            start_add.setOnClickListener(new NativeBannerFallbackClickListener(this, nativeAdDetails));
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {

    }
}
