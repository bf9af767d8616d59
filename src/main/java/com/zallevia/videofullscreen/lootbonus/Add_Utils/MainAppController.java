/*
 * Application class that sets up process-wide state and builds the countdown timers for the game
 * screens. onCreate stores the instance and the application context, registers a receiver for
 * newly installed packages, and seeds default spin, scratch, slot and point counts, leaving any
 * counts already stored. Each create...Timer factory returns an unstarted CountDownTimer whose
 * callbacks write directly into static views of BlackScratchCardActivity, BlackSlotMachineActivity
 * or BlackSpinWheelActivity, so those views have to be assigned before the caller starts the
 * timer. The activity lifecycle callbacks are registered but all empty.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.multidex.MultiDex;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackScratchCardActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSlotMachineActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSpinWheelActivity;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainAppController extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once in onCreate and never replaced, so getAppContext returns null only before the
     * application has been created.
     */
    private static Context appContext;
    private static MainAppController instance;

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized MainAppController getInstance() {
        return instance;
    }

    /**
     * Public and mutable: callers may fill the list directly or through the getter, which returns
     * this same list.
     */
    public ArrayList<LangItem> languageList = new ArrayList<LangItem>();
    public ArrayList<LangItem> getLanguageList() {
        return languageList;
    }

    /**
     * Thirty-second lock on the scratch card, ticking every second; while it runs the card and the
     * watch button are hidden and the message shows the countdown.
     */
    public static CountDownTimer createScratchCardTimer() {
        return new CountDownTimer(30 * 1000, 1000) {
            public void onFinish() {
                // When the timer ends, the remaining scratch count decides the screen: "0" shows
                // the watch-video prompt, and any other value brings the card back.
                if (AppHelper.getScratch().equals("0")){
                    BlackScratchCardActivity.messageText.setText("You have 0 scratch left, Please watch video to get more scratch.");
                    BlackScratchCardActivity.watchButton.setVisibility(View.VISIBLE);
                    BlackScratchCardActivity.scratchCard.setVisibility(View.GONE);
                }else{
                    BlackScratchCardActivity.messageLayout.setVisibility(View.GONE);
                    BlackScratchCardActivity.scratchCard.setVisibility(View.VISIBLE);
                }
                BlackScratchCardActivity.scratchCard.reset();
                BlackScratchCardActivity.timeScratchText.setTextColor(getAppContext().getResources().getColor(R.color.colorPrimary));
                BlackScratchCardActivity.timeScratchText.setText("Time Left: 00");
            }
            public void onTick(long millisUntilFinished) {
                BlackScratchCardActivity.messageLayout.setVisibility(View.VISIBLE);
                BlackScratchCardActivity.watchButton.setVisibility(View.GONE);
                BlackScratchCardActivity.scratchCard.setVisibility(View.GONE);
                BlackScratchCardActivity.timeScratchText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                // Seconds left within the current minute, zero padded: with 29400 ms left,
                // toSeconds gives 29 and toMinutes gives 0, so the text reads "29".
                String maskTimer=String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                BlackScratchCardActivity.messageText.setText("Please wait until " + maskTimer + " seconds to finish.");
                BlackScratchCardActivity.timeScratchText.setText("Time Left: " + maskTimer);
            }
        };
    }
    /**
     * The same 30-second countdown for the slot machine; only the label's tint and text change,
     * and nothing is hidden.
     */
    public static CountDownTimer createSlotMachineTimer() {
        return new CountDownTimer(30 * 1000, 1000) {
            public void onFinish() {
                BlackSlotMachineActivity.timeLeftView.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                BlackSlotMachineActivity.timeLeftView.setTextColor(getAppContext().getResources().getColor(R.color.black));
                BlackSlotMachineActivity.timeLeftView.setText("Time Left : 00");
            }
            public void onTick(long millisUntilFinished) {
                // The background is tinted red while counting and light gray at the end.
                BlackSlotMachineActivity.timeLeftView.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                BlackSlotMachineActivity.timeLeftView.setTextColor(getAppContext().getResources().getColor(R.color.white));
                String time=String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                BlackSlotMachineActivity.timeLeftView.setText("Time Left : " + time);
            }
        };
    }
    /**
     * Thirty-second countdown for the spin wheel that only updates the time label.
     */
    public static CountDownTimer createSpinWheelTimer() {
        return new CountDownTimer(30 * 1000, 1000) {
            public void onFinish() {
                BlackSpinWheelActivity.timeText.setTextColor(getAppContext().getResources().getColor(R.color.colorPrimary));
                BlackSpinWheelActivity.timeText.setText("Time Left: 00");
            }
            public void onTick(long millisUntilFinished) {
                BlackSpinWheelActivity.timeText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                String maskTime=String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                BlackSpinWheelActivity.timeText.setText( "Time Left: " + maskTime);
            }
        };
    }
    public static CountDownTimer createScratchVideoTimer() {
        // The watch-video layout is disabled when the timer is created, not when it starts, and
        // only onFinish enables it again.
        BlackScratchCardActivity.watchVideoLayout.setEnabled(false);
        return new CountDownTimer(5*60*1000, 1000) {
            public void onFinish() {
                BlackScratchCardActivity.watchVideoText.setText("Watch Video Ads");
                BlackScratchCardActivity.watchVideoLayout.setEnabled(true);
            }
            public void onTick(long millisUntilFinished) {
                // Minutes and seconds for the five-minute wait: with 274000 ms left, minutes is 4
                // and seconds is 274 minus 240, so the text reads "04:34".
                String maskTime=String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                BlackScratchCardActivity.watchVideoText.setText("Watch Video Ads: " + maskTime);
            }
        };
    }
    public static CountDownTimer createSpinVideoTimer() {
        // As with the scratch video timer, the layout stays disabled from creation until onFinish.
        BlackSpinWheelActivity.watchVideoAdsLayout.setEnabled(false);
        return new CountDownTimer(5*60*1000, 1000) {
            public void onFinish() {
                BlackSpinWheelActivity.watchVideoAdText.setText("Watch Video Ads");
                BlackSpinWheelActivity.watchVideoAdsLayout.setEnabled(true);
            }
            public void onTick(long millisUntilFinished) {
                String maskTime=String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                BlackSpinWheelActivity.watchVideoAdText.setText("Watch Video Ads: " + maskTime);
            }
        };
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load on platforms without native multidex support.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // appContext is only set while it is still null, so the first context is kept.
        if (appContext == null) {
            appContext = this;
        }
        // The application registers for its own activity callbacks, though every callback below is
        // empty.
        registerActivityLifecycleCallbacks(this);
        // Listens for newly installed packages; these broadcasts carry a package: URI, so the
        // filter needs the "package" data scheme to match them.
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        registerReceiver(new SimpleRec(), installFilter);
        // Each default is written only when its key is missing from "UserData", so stored counts
        // survive restarts; each key has its own try, so one failure does not skip the others.
        try {
            if (!AppHelper.openPrefs("UserData").contains("spin")) {
                AppHelper.putPref("spin", "5");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (!AppHelper.openPrefs("UserData").contains("scratch")) {
                AppHelper.putPref("scratch", "5");
            }
        }catch (Exception e){
            e.printStackTrace();
        }try {
            if (!AppHelper.openPrefs("UserData").contains("scratchBySpin")) {
                AppHelper.putPref("scratchBySpin", "3");
            }
        }catch (Exception e){
            e.printStackTrace();
        }try {
            if (!AppHelper.openPrefs("UserData").contains("slot")) {
                AppHelper.putPref("slot", "5");
            }
        }catch (Exception e){
            e.printStackTrace();
        }try {
            // tempPoint starts at "0"; like the other counts, it is stored as a string.
            if (!AppHelper.openPrefs("UserData").contains("tempPoint")) {
                AppHelper.putPref("tempPoint", "0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
    }
    @Override
    public void onActivityResumed(Activity activity) {
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
