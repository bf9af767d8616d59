/*
 * When the native banner fallback card is clicked, starts a market details view for the package
 * name of one StartApp ad. It uses the context of the NativeBannerListener, reached through
 * parent.outer.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

class NativeBannerFallbackClickListener implements View.OnClickListener {
    final NativeAdDetails details;
    final NativeBannerFallbackListener parent;
    NativeBannerFallbackClickListener(NativeBannerFallbackListener parent, NativeAdDetails details) {
        this.parent = parent;
        this.details = details;

    }

    @Override
    public void onClick(View v) {
        String packacgeName = details.getPackacgeName();
        parent.outer.context.startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packacgeName)));
    }
}
