/*
 * Shows the home layout with ads. It loads ads through AdRouter and shows one right away. It then
 * fills NativeAdsContainer with a native ad through AdLoader, passing in the imgAds view.
 */
package com.zallevia.videofullscreen.lootbonus;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

public class DemoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_home_activity);
        AdRouter.loadAds(this);
        AdRouter.showAd(this);

        FrameLayout nativeAdContainer = findViewById(R.id.NativeAdsContainer);
        new AdLoader().showNativeAd(this, nativeAdContainer, findViewById(R.id.imgAds));
    }
}
