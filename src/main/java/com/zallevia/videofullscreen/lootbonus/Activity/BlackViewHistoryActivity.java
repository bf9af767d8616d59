/*
 * Screen showing the user's points per activity, read from the "UserData" preferences, with ads
 * around them. Its one action, the withdraw button, plays a click sound and opens
 * BlackWithdrawActivity through AdRouter.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class BlackViewHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    TextView luckySpinPoint, scratchPoint, videoPoint, dailyAttendancePoint, withdrawButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_view_history_activity);
        AppHelper.openPrefs("UserData");
        AppHelper.setupToolbar(this, getResources().getString(R.string.viewHistory), true);
        FrameLayout nativeAds = findViewById(R.id.NativeAdsContainer);
        new AdLoader().showNativeAd(this, nativeAds, findViewById(R.id.imgAds));
        luckySpinPoint = findViewById(R.id.luckyspinpoint);
        scratchPoint = findViewById(R.id.scratchpoint);
        videoPoint = findViewById(R.id.videopointss);
        dailyAttendancePoint = findViewById(R.id.dailyattendancepoint);
        withdrawButton = findViewById(R.id.withdraw);
        withdrawButton.setOnClickListener(this);
        // Values are set only in onCreate, turned into text by the + "" concatenation, so they
        // show the stored totals as of when the screen opened.
        luckySpinPoint.setText(AppHelper.getPref("spintemp")+"");
        scratchPoint.setText(AppHelper.getPref("scratchcardTemp")+"");
        videoPoint.setText(AppHelper.getPref("videotemp")+"");
        dailyAttendancePoint.setText(AppHelper.getPref("Extratemp")+"");
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));

    }

    @Override
    public void onBackPressed() {
        // Lets the StartApp SDK act on back before the default back handling closes the screen.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // The click sound plays for any view registered here, before the id check.
        AppHelper.playSound(R.raw.click);
        switch (v.getId()) {
            case R.id.withdraw: {
                // Navigation goes through AdRouter instead of startActivity, with "false" as its
                // third argument.
                AdRouter.openActivity(this, BlackWithdrawActivity.class,"false");
                break;
                }
        }
    }
}
