// Stand-in for Facebook Audience Network's NativeAdListener: plain ad stand-in, no network.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
