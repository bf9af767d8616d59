// Stand-in for Facebook Audience Network's NativeBannerAd: plain ad stand-in, no network (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;

/**
 * Adds no methods; the SDK's NativeBannerAd also offers registerViewForInteraction.
 */
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
