/*
 * When an ad card is clicked, opens a market details view for the package of one StartApp ad. The
 * activity is started from the context of the MediumBannerListener, reached through parent.outer.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

class MediumAdClickListener implements View.OnClickListener {
    final NativeAdDetails details;
    final MediumNativeListener parent;

    MediumAdClickListener(MediumNativeListener parent, NativeAdDetails details) {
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
