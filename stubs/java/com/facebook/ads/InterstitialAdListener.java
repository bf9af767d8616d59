// Stand-in for Facebook Audience Network's InterstitialAdListener: plain ad stand-in, no network.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
