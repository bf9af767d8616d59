/*
 * Gives every screen a shared one-shot interstitial flag and a short toast helper.
 */
package com.zallevia.videofullscreen.lootbonus.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

/**
 * Screen base with a one-time interstitial (once per app run) and a short toast.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so there is one value for the whole process, shared by every subclass instance; it
     * turns true once AdRouter.showAd returns, whatever that call did.
     */
    private static boolean adShown = false;

    public boolean isAdShown() {
        return adShown;
    }

    /**
     * Shows one interstitial through AdRouter and remembers it for the app's run, so isAdShown
     * turns true for every screen after it.
     */
    public void showAd() {
        AdRouter.showAd(this);
        adShown = true;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
