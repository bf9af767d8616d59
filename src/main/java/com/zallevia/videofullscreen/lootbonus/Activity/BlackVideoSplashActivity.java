/*
 * Launch screen that holds back entry to the main video screen behind a five-hour wait. On
 * creation it starts a language fetch through LanguageLoader. Its onLanguageLoaded callback puts
 * the video categories into MainAppController's shared list and stores the current time under
 * "video_extra_time". The screen then reads that stored time. If there is none, or five hours have
 * passed, it opens BlackVideoMainActivity and finishes; otherwise it shows a full-screen dialog
 * whose countdown opens the main screen when it runs out. remainingTime, written by hasExtraTime
 * and read by showDialog, carries the wait from one to the other.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.BlackVideoMainActivity;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.LanguageCallback;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.LanguageLoader;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangData;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangItem;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BlackVideoSplashActivity extends Activity implements LanguageCallback {

    TextView rewardText;
    Dialog dialog;
    LinearLayout buttonLayout;

    ImageView dialogImage;
    TextView dialogTitle, waitMessage;
    /**
     * Milliseconds left in the wait; only hasExtraTime sets it, so it must run before showDialog
     * starts the countdown with it.
     */
    long remainingTime;
    Boolean extraTimeActive =false;
    /**
     * Held so onDestroy can cancel it; stays null when no dialog was shown.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_video_splash_activity);
        // Runs on every launch, whichever branch follows, so each successful load rewrites the
        // stored time that later launches measure from.
        loadLanguages();
        if (hasExtraTime("video_extra_time")){
            extraTimeActive=true;
            showDialog();
        }else{
            extraTimeActive=false;
            startActivity(new Intent(this, BlackVideoMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed by its button opens nothing later.
        if (countDownTimer != null) countDownTimer.cancel();
    }


    // true while the 5-hour wait since the stored time is still running
    private boolean hasExtraTime(String key) {
        // A missing key reads as 0, so before any language load has succeeded the check is false
        // and the app goes straight to the main screen.
        Long lastLoadTime = AppHelper.getLongPref(key, 0L);
        if (lastLoadTime <= 0) return false;

        long timeElapsed = currentTimeMillis() - lastLoadTime;
        // Five hours is 18,000,000 ms; a time stored one hour ago gives 18,000,000 - 3,600,000 =
        // 14,400,000 ms still to wait.
        remainingTime = (TimeUnit.MINUTES.toMillis(5 * 60) - timeElapsed);

        return remainingTime >= 0;
    }

    private void showDialog() {
        dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.bjp_dialog);
        AdRouter.loadAds(this);
        // The ad slots live inside the dialog's layout, so they are looked up on the dialog, not
        // the activity.
        new AdLoader().showNativeAdOrFallback(this, dialog.findViewById(R.id.NativeContainar), dialog.findViewById(R.id.banner_layout));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back does not dismiss it, so the button or the end of the timer decides what happens
        // next.
        dialog.setCancelable(false);
        dialogImage = dialog.findViewById(R.id.dialog_image);
        rewardText = dialog.findViewById(R.id.reward_text);
        dialogTitle = dialog.findViewById(R.id.dialog_title);
        waitMessage = dialog.findViewById(R.id.dialog_wait_message);
        buttonLayout = dialog.findViewById(R.id.dialog_btn);

        // showDialog is only called after extraTimeActive is set true, so this block always runs.
        if (extraTimeActive){
            dialogTitle.setText("Sorry");
            waitMessage.setVisibility(View.VISIBLE);
            waitMessage.setText("Please try after");
            dialogImage.setImageResource(R.drawable.noti_icon_small);
            // Ticks once a second. onFinish opens the main screen, so sitting out the dialog
            // continues into the app; leaving the screen stops it.
            startCountdown(remainingTime, 1000);
        }


        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                BlackVideoSplashActivity.this.finish();

            }
        });

        dialog.show();
    }


    private long currentTimeMillis() {
        // Wall-clock time in ms; both the stored stamp and the elapsed check use it, so changing
        // the device clock shifts the remaining wait.
        Date date = new java.util.Date();
        return date.getTime();
    }

    public boolean isNetworkConnected() {
        boolean connected = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network (null info) or one not yet connected both count as offline, as
            // does any exception below.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
            return false;
        }
    }

    public void showNoInternetDialog() {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.check_internet);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    BlackVideoSplashActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            Log.d("BadTokenException:::", e.getMessage() + "");
        }
    }


    public void startCountdown(long futureMillis, long intervalMillis) {
        countDownTimer = new CountDownTimer(futureMillis, intervalMillis) {
            @Override
            public void onFinish() {
                // Shows the end value, then continues into the main screen and closes the splash.
                rewardText.setText("00:00:00");
                BlackVideoSplashActivity.this.startActivity(new Intent(BlackVideoSplashActivity.this, BlackVideoMainActivity.class));
                BlackVideoSplashActivity.this.finish();
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Fields are not zero-padded: 3,605,000 ms left gives 3605 s, which splits into 1
                // h, 0 min and 5 s and shows as "1:0:5".
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                int hours = (secondsRemaining / 3600);
                secondsRemaining = secondsRemaining - (hours * 3600);
                int minutes = secondsRemaining / 60;
                int seconds = secondsRemaining - minutes * 60;
                rewardText.setText(hours + ":" + minutes + ":" + seconds);
            }

        }.start();

    }

    public void loadLanguages() {
        if (isNetworkConnected()) {
            // This activity is passed as the LanguageCallback, so results arrive in
            // onLanguageLoaded.
            LanguageLoader.getInstance().start(this);
        } else showNoInternetDialog();
    }


    @Override
    public void onLanguageLoaded(LangData langData) {
        // One "All" item is shared by all four lists and put at index 0 of each.
        LangItem all = new LangItem();
        all.setName("All");
        ArrayList<LangItem> videoLanguages = langData.getVideoCategories();
        ArrayList<LangItem> dpLanguages = langData.getDpCategories();
        ArrayList<LangItem> jokeLanguages = langData.getJokeCategories();
        ArrayList<LangItem> textLanguages = langData.getTextCategories();
        // Cleared first so repeated loads replace the list instead of appending; only the video
        // categories are copied in.
        MainAppController.getInstance().languageList.clear();
        videoLanguages.add(0, all);
        dpLanguages.add(0, all);
        jokeLanguages.add(0, all);
        textLanguages.add(0, all);
        MainAppController.getInstance().languageList.addAll(videoLanguages);
        // Written only here, so a launch whose load never completes leaves the stored time, and so
        // the wait, unchanged.
        AppHelper.putLongPref("video_extra_time",currentTimeMillis());

    }
}
