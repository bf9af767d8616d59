// Stand-in for Facebook Audience Network's NativeBannerAdView (template renderer): plain ad
// stand-in, no network. render returns a plain view marked "Ad" of the template's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        // nativeBannerAd is ignored; the SDK's template draws that ad's own content.
        return AdLabel.make(context, type.getHeight());
    }
}
