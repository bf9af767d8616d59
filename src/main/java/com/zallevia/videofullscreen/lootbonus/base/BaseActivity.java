package com.zallevia.videofullscreen.lootbonus.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

/**
 * Screen base with a one-time interstitial and a short toast.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean adShown = false;

    public boolean isAdShown() {
        return adShown;
    }

    /**
     * Shows one interstitial through AdRouter and remembers it, so isAdShown turns true.
     */
    public void showAd() {
        AdRouter.showAd(this);
        adShown = true;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
