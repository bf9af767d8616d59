/*
 * When the large native fallback card is clicked, opens a market details view for one StartApp
 * ad's package. The activity is started from the context of the FbNativeAdListener, reached
 * through parent.outer.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

class NativeFallbackClickListener implements View.OnClickListener {
    final NativeAdDetails details;
    final NativeFallbackListener parent;
    NativeFallbackClickListener(NativeFallbackListener parent, NativeAdDetails details) {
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
