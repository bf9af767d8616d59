/*
 * Shows a splash screen, records the install, sets up StartApp through AdRouter and the app
 * settings, then moves on after 5 seconds. With no network, a dialog is shown first, and its OK
 * button runs the same startup as the connected path. That path starts FirebaseDownloadService and
 * posts a delayed task. The task fills empty settings with defaults, initializes the Facebook SDK
 * and Audience Network, and opens the next screen chosen by the stored activity type. onDestroy
 * removes the pending task.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.FirebaseDownloadService;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.InstallRecordStore;
import com.zallevia.videofullscreen.lootbonus.DemoActivity;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdPlaceholder;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

/**
 * BlackSplashActivity: splash screen of the application.
 */
public class BlackSplashActivity extends AppCompatActivity {

    /**
     * Kept so that the dialog built later has an activity context.
     */
    AppCompatActivity activity;
    AppPrefs settings;
    /**
     * Created when the activity is constructed on the main thread, so posted tasks run on the main
     * looper.
     */
    Handler handler = new Handler();

    /**
     * "0" opens DemoActivity; "1" and any other value open GoogleLoginActivity. finish() removes
     * the splash from the back stack.
     */
    public void openNextScreen() {
        if (settings.getActivityType().equals("1")) {
            finish();
            startActivity(new Intent(this, GoogleLoginActivity.class));
        } else if (settings.getActivityType().equals("0")) {
            finish();
            startActivity(new Intent(this, DemoActivity.class));
        } else {
            finish();
            startActivity(new Intent(this, GoogleLoginActivity.class));
        }
    }

    public void showNoInternetDialog() {
        final Dialog noInternetDialog = new Dialog(activity, R.style.PopupDialog);
        noInternetDialog.setContentView(R.layout.layout_dialog_no_internet);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cannot be cancelled, so OK is the only way forward.
        noInternetDialog.setCancelable(false);
        noInternetDialog.show();
        final Button okButton = noInternetDialog.findViewById(R.id.btnOk);
        final TextView descriptionText = noInternetDialog.findViewById(R.id.tvDescription);
        descriptionText.setText("No internet connection available.");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();
                // Continues exactly as the connected path does, without checking the network
                // again.
                startService(new Intent(BlackSplashActivity.this, FirebaseDownloadService.class));
                startAfterDelay();
            }
        });
    }

    /**
     * Gives each setting that is still empty a default. Settings that already hold a value are
     * left as they are.
     */
    public void applyDefaultSettings() {

        if (settings.getBgInterstitialKey().equals("") && settings.getBgInterstitialKey().equals("")) {
            settings.setBgInterstitialKey("YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        }
        if (settings.getBgNativeBanner().equals("")) {
            settings.setBgNativeBanner("YOUR_FB_NATIVE_BANNER_PLACEMENT_ID");
        }
        if (settings.getBgNativeKey().equals("")) {
            settings.setBgNativeKey("YOUR_FB_NATIVE_PLACEMENT_ID");
        }
        if (settings.getBgAppId().equals("")) {
            settings.setBgAppId("YOUR_FB_APP_ID");
        }
        if (settings.getActivityType().equals("")) {
            // With no stored type, "1" is used, so openNextScreen goes to GoogleLoginActivity.
            settings.setActivityType("1");
        }
        if (settings.getAdmobEnable().equals("")) {
            settings.setAdmobEnable("0");
        }
        if (settings.getInterstitialCounter().equals("")) {
            settings.setInterstitialCounter("3");
        }
        if (settings.getAlterNetInter().equals("")) {
            settings.setAlterNetInter("No");
        }
    }


    public void startAfterDelay() {
        // Waits 5 seconds on the current thread's looper. It then fills in defaults, sets the
        // Facebook app id before sdkInitialize, initializes Audience Network and moves on, unless
        // the splash was closed first (onDestroy).
        handler.postDelayed(new Runnable() {

            public void run() {
                // Defaults are applied after the delay, so only settings that are still empty at
                // that moment get them.
                applyDefaultSettings();
                FacebookSdk.setApplicationId(settings.getBgAppId());
                FacebookSdk.sdkInitialize(BlackSplashActivity.this);
                AppEventsLogger.activateApp(getApplication());
                // Registers AdRouter.testDeviceId as an Audience Network test device on every
                // launch.
                AdSettings.addTestDevice(AdRouter.testDeviceId);
                AudienceNetworkAds.initialize(BlackSplashActivity.this);
                openNextScreen();
            }
        }, 5000);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set Activity in fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_splash_activity);

        // Runs on every creation of the splash, not only on first install.
        new InstallRecordStore(this).recordInstall();

        AdRouter.initStartApp(this);

        // Must exist before showNoInternetDialog or startAfterDelay, because both paths later read
        // it.
        settings = new AppPrefs(this);
        new AdPlaceholder(this);

        activity = this;
        if (!AppHelper.isNetworkConnected(getApplicationContext())) {
            showNoInternetDialog();
        } else {
            startService(new Intent(this, FirebaseDownloadService.class));
            startAfterDelay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The null token removes every pending task on this handler, so openNextScreen cannot run
        // after the splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
