/*
 * Serves as the start screen: it goes full screen, loads and shows ads, and gives the app a
 * six-character referral code the first time none is stored. Its start, save and share buttons
 * each check network access first and show a non-cancelable notice when offline; otherwise they
 * open the dashboard, the download screen or a share chooser. Back opens an exit dialog rather
 * than closing the screen.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

public class BlackHomeActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; showNoInternetDialog and the button handlers rely on it, so they
     * work only after onCreate.
     */
    public Activity activity;
    public ImageView startButton;

    /**
     * Draws each character independently from a 36-character pool of capitals and digits:
     * Math.random() in [0, 1) times 36 truncates to an index from 0 to 35. A length of 0 returns
     * an empty string.
     */
    private String generateRandomCode(int length) {
        StringBuilder randomCode = new StringBuilder();
        while (length != 0) {
            length--;
            String pool = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            randomCode.append(pool.charAt((int) (Math.random() * pool.length())));
        }
        return randomCode.toString();
    }

    /**
     * Shows a cancelable dialog with an ad. Exiting finishes this screen and the screens beneath
     * it in the same task with the same affinity, while cancelling starts loading another native
     * ad.
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);
        new AdLoader().showNativeAdOrFallback(this, dialog.findViewById(R.id.NativeContainar), dialog.findViewById(R.id.banner_layout));
        dialog.findViewById(R.id.btnexitapp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                BlackHomeActivity.this.finishAffinity();
            }
        });
        dialog.findViewById(R.id.btncancelexit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                new AdLoader().preloadNativeAd(BlackHomeActivity.this);
            }
        });
        dialog.show();
    }

    public void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this.activity, R.style.PopupDialog);
        dialog.setContentView(R.layout.layout_dialog_no_internet);
        // A transparent window background leaves only the layout's own shapes visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.btnOk);
        ((TextView) dialog.findViewById(R.id.tvDescription)).setText("No internet connection available.");
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does not call super, so back never closes the home screen by itself; leaving goes through
     * the exit dialog.
     */
    public void onBackPressed() {
        showExitDialog();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_home_activity);
        this.activity = this;
        AdRouter.loadAds(this);
        AdRouter.showAd(this);
        // Installs a VM policy built with no checks, replacing any earlier one for the whole
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.startButton = findViewById(R.id.btnGetStart);

        new AdLoader().preloadNativeAd(this);
        new AdLoader().showNativeAd(this, findViewById(R.id.NativeAdsContainer), findViewById(R.id.imgAds));
        // The code is written only when the stored one is empty, so it stays the same across later
        // launches.
        if (AppHelper.getRefCode().equals("")) {
            AppHelper.putPref("refCode", generateRandomCode(6));
        }
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppHelper.animateBounceClick(BlackHomeActivity.this.startButton);
                AppHelper.playSound(R.raw.click);

                if (!AppHelper.isNetworkConnected(BlackHomeActivity.this.getApplicationContext())) {
                    BlackHomeActivity.this.showNoInternetDialog();
                } else {
                    AdRouter.openActivity(BlackHomeActivity.this.activity, BlackDeshboardActivity.class, "false");
                }

            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppHelper.animateBounceClick(BlackHomeActivity.this.findViewById(R.id.btnSave));

                if (!AppHelper.isNetworkConnected(BlackHomeActivity.this.getApplicationContext())) {
                    BlackHomeActivity.this.showNoInternetDialog();
                } else {
                    AdRouter.openActivity(BlackHomeActivity.this.activity, BlackDownloadActivity.class, "false");
                }

            }
        });
        findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppHelper.animateBounceClick(BlackHomeActivity.this.findViewById(R.id.imgShare));
                if (!AppHelper.isNetworkConnected(BlackHomeActivity.this.getApplicationContext())) {
                    BlackHomeActivity.this.showNoInternetDialog();
                    return;
                }
                // Any exception from building or launching the chooser is printed and dropped,
                // leaving the screen as it was.
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zallevia.videofullscreen.lootbonus");
                    shareIntent.setType("text/plain");
                    BlackHomeActivity.this.startActivity(Intent.createChooser(shareIntent, BlackHomeActivity.this.getResources().getString(R.string.share_using)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
