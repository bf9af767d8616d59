/*
 * Runs a lucky-wheel screen where each spin costs one stored spin and pays out points by the
 * wheel's stop angle. onCreate opens the "UserData" preferences, loads ads and wires the reward
 * tiles and the spin button. A spin is allowed only when the stored spin count is above zero and
 * timeText reads exactly "Time Left: 00". Otherwise a refill or wait dialog is shown. A spin runs
 * a 7-second decelerating rotation; when it ends, getSectorCode turns the stop angle into points
 * and the point, spin, spin-count and scratch counters are rewritten through AppHelper. The static
 * views timeText, watchVideoAdText and watchVideoAdsLayout are reachable from any other class
 * while this screen is alive.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import java.util.Random;

/**
 * BlackSpinWheelActivity: lucky spin wheel screen of the application.
 */
public class BlackSpinWheelActivity extends AppCompatActivity {

    /**
     * One shared generator for the random stop angle of every spin.
     */
    public static final Random random = new Random();
    /**
     * Twelve point codes, one per 30-degree sector. Index i covers angles from 15+30i up to but
     * not including 45+30i, so "02" covers 15..44 and "01" covers 345..374.
     */
    private static final String[] sectorCodes = {"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"};
    public static LinearLayout watchVideoAdsLayout;
    public static TextView timeText;
    public static TextView watchVideoAdText;
    /**
     * End angle in degrees of the last spin. It is kept so that the next spin can start from where
     * the wheel was left.
     */
    public int targetRotation = 0;
    public Dialog spinTimerDialog;
    public Dialog adLoadingDialog;
    public Activity activity;
    public ImageView wheelImage;
    LinearLayout watchVideosLayout, scratchCardLayout, extraCoinLayout;
    /**
     * Start angle of the running animation, set to targetRotation % 360 just before each spin.
     */
    public int currentRotation = 0;
    public Dialog outOfSpinDialog;
    public ImageView spinButton;
    public TextView spinLeftText;
    /**
     * Replaced by the "firstTimeLogin" intent extra when extras exist. The value "true" only
     * changes the result dialog's button label.
     */
    public String firstTimeLogin = "false";

    /**
     * Adds the same amount to both the "point" and the "tempPoint" preferences. Both must hold
     * integer strings, or Integer.parseInt throws NumberFormatException.
     */
    public void addPoints(int point) {

        int tempPointInt = Integer.parseInt(AppHelper.getTempPoint()) + point;
        AppHelper.putPref("point", "" + (Integer.parseInt(AppHelper.getPoint()) + point));
        AppHelper.putPref("tempPoint", "" + tempPointInt);
        // Rebuilds the toolbar so that it shows the new balance.
        AppHelper.setupToolbar(activity, getResources().getString(R.string.luckySpinner), true);
    }

    /**
     * Returns the code of the sector holding endAngle, or null if no sector matches. The caller
     * passes 1..360, so null comes only for 1..14. For example, 100 matches i=2 (75 <= 100 < 105)
     * and gives "04", while 10 matches nothing.
     */
    public String getSectorCode(int endAngle) {
        String sectorCode = null;
        for (int i = 0; i < sectorCodes.length; i++) {
            // (1 + 2i) * 15 and (3 + 2i) * 15 are the sector's start and end, 30 degrees apart and
            // offset by 15.
            if (endAngle >= (1 + 2 * i) * 15 && endAngle < (3 + 2 * i) * 15) {
                try {
                    sectorCode = sectorCodes[i];
                } catch (Exception tt) {
                    System.out.println("HHH..." + tt.toString());
                }
            }
            // Sectors do not overlap, so the first match is the only one and the scan can stop.
            if (sectorCode != null) {
                break;
            }
        }
        return sectorCode;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is handed to AdRouter.finishWithAd instead of the default finish.
        AdRouter.finishWithAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set Activity in fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_spin_wheel_activity);

        //Initialized current Activity
        activity = this;
        // Ads are loaded first and then an ad is requested right away, each time the screen is
        // created.
        AdRouter.loadAds(this);
        AdRouter.showAd(this);

        //Show ads in the ad containers
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));
        AdLoader.showBannerAd(this, findViewById(R.id.BannerAdsContainer));

        // Opened before the AppHelper getters and putPref calls below use the stored values.
        AppHelper.openPrefs("UserData");
        AppHelper.setupToolbar(activity, getResources().getString(R.string.luckySpinner), true);


        // If there are no extras, firstTimeLogin keeps its "false" default.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            firstTimeLogin = b.getString("firstTimeLogin");

        }
        spinLeftText = findViewById(R.id.tvSpin);

        //textView to show timer
        timeText = findViewById(R.id.tvTime);

        //LinearLayout to earn coin using extra coin
        extraCoinLayout = findViewById(R.id.llextracoin);

        // LinearLayout to earn coin using watch Videos
        watchVideosLayout = findViewById(R.id.llwatchvideos);

        //LinearLayout to earn coin by playing scratch cards
        scratchCardLayout = findViewById(R.id.llscratchcard);

        //LinearLayout to earn coin by watching video ads
        watchVideoAdsLayout = findViewById(R.id.llWatchVideoAds);
        watchVideoAdText = findViewById(R.id.tvWatchVideoAd);
        // Shows an ad, starts the spin-video timer and adds 20 points, all in the same click.
        watchVideoAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateBounceClick(watchVideoAdsLayout);
                AppHelper.playSound(R.raw.click);
                AdRouter.showAd(BlackSpinWheelActivity.this);
                MainAppController.createSpinVideoTimer().start();
                addPoints(20);
            }
        });
        scratchCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.playSound(R.raw.click);
                AppHelper.animateBounceClick(scratchCardLayout);
                // Opens the scratch-card screen through AdRouter rather than startActivity.
                AdRouter.openActivity(BlackSpinWheelActivity.this, BlackScratchCardActivity.class, "false");
            }
        });
        watchVideosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.playSound(R.raw.click);
                AppHelper.animateBounceClick(watchVideosLayout);
                AdRouter.openActivity(BlackSpinWheelActivity.this, BlackVideoSplashActivity.class, "false");
            }
        });
        extraCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateBounceClick(extraCoinLayout);
                AdRouter.openActivity(BlackSpinWheelActivity.this, BlackGetExtraCoinActivity.class, "false");
            }
        });

        //ImageView to show wheel image
        wheelImage = findViewById(R.id.imgLuckyWheel);

        //ImageView to show spin button
        spinButton = findViewById(R.id.imgSpinButton);
        // The spin count is stored as a string and is shown as is.
        spinLeftText.setText("Spin Left: " + AppHelper.getSpin());
        AppHelper.animateBounceContinue(spinButton);

        // Both branches set colorAccent. onResume, which runs after onCreate, replaces this with
        // colorPrimary when no spins remain.
        if (AppHelper.getSpin().equals("0")) {
            spinLeftText.setTextColor(getResources().getColor(R.color.colorAccent));

        } else {
            spinLeftText.setTextColor(getResources().getColor(R.color.colorAccent));

        }

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so that the nested dialog listeners can use them.
                final TextView watchButton, laterButton;

                // Disabled while the click is handled. Both branches below re-enable it; a spin
                // does so only when the wheel stops.
                spinButton.setEnabled(false);

                // The spin preference must be an integer string, or parseInt throws here.
                if (Integer.parseInt(AppHelper.getSpin()) == 0) {

                    //If user spin count sets 0 for spin
                    AppHelper.playSound(R.raw.error);


                    // String.matches needs the whole text to equal "Time Left: 00", since the
                    // pattern has no special characters. With no spins left and the timer at zero,
                    // a refill offer is shown.
                    if (timeText.getText().toString().matches("Time Left: 00")) {

                        //Create dialog
                        outOfSpinDialog = new Dialog(activity, R.style.PopupDialog);
                        outOfSpinDialog.setContentView(R.layout.dialog_out_of_slotspin);
                        outOfSpinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        outOfSpinDialog.show();
                        watchButton = outOfSpinDialog.findViewById(R.id.btnWatch);
                        laterButton = outOfSpinDialog.findViewById(R.id.btnLetter);
                        watchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppHelper.animateBounceClick(watchButton);
                                // The loading dialog is shown and then dismissed within this same
                                // handler, before anything waits on an ad.
                                adLoadingDialog = new Dialog(activity);
                                adLoadingDialog.setContentView(R.layout.layout_dialog_ad_load);
                                adLoadingDialog.setCancelable(false);
                                adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                Glide.with(activity)
                                        .load(Integer.valueOf(R.drawable.ic_loading_gif_transparant))
                                        .apply(new RequestOptions().centerCrop()).into((ImageView) adLoadingDialog.findViewById(R.id.imgLoading));
                                adLoadingDialog.show();
                                // A refill resets both "spin" and "spinCount" to 3, so the spin
                                // count restarts from 3.
                                AppHelper.putPref("spin", 3 + "");
                                AppHelper.putPref("spinCount", 3 + "");
                                adLoadingDialog.dismiss();
                                outOfSpinDialog.dismiss();

                                // The label is refreshed from preferences so that it shows the new
                                // count of 3.
                                spinLeftText.setText("Spin Left: " + AppHelper.getSpin());

                                AdRouter.showAd(BlackSpinWheelActivity.this);
                                spinLeftText.setTextColor(getResources().getColor(R.color.colorAccent));

                            }
                        });
                        laterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppHelper.animateBounceClick(laterButton);
                                outOfSpinDialog.dismiss();
                            }
                        });
                    } else {
                        // The timer has not reached zero, so only a wait notice is shown.
                        spinTimerDialog = new Dialog(activity, R.style.PopupDialog);
                        spinTimerDialog.setContentView(R.layout.layout_dialog_spin_timer);
                        spinTimerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        spinTimerDialog.show();
                        final Button okButton = spinTimerDialog.findViewById(R.id.btnOk);
                        final TextView descriptionText = spinTimerDialog.findViewById(R.id.tvDescription);
                        descriptionText.setText("Please wait until 30 seconds to finish.");
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                spinTimerDialog.dismiss();
                            }
                        });
                    }
                    // Re-enabled at once, because no animation runs on this path.
                    spinButton.setEnabled(true);

                } else {

                    AppHelper.animateBounceClick(spinButton);


                    // Same timer gate as above: spins are refused while the timer text is anything
                    // but "Time Left: 00".
                    if (timeText.getText().toString().matches("Time Left: 00")) {

                        //Spin the wheel and stop it at a random angle
                        currentRotation = (targetRotation % 360);
                        // From 7000 to 7359 degrees, so just over 19 full turns plus a random stop
                        // angle.
                        targetRotation = 7000 + random.nextInt(360);
                        // Both pivots are 0.5 of the view's own size, so the wheel turns about its
                        // center.
                        RotateAnimation r = new RotateAnimation(currentRotation, targetRotation, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        r.setDuration(7000);
                        // Keeps the wheel drawn at its final angle after the animation ends.
                        r.setFillAfter(true);
                        r.setInterpolator(new DecelerateInterpolator());


                        r.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The button was disabled at the click and is only re-enabled
                                // here, so a second spin cannot overlap.
                                spinButton.setEnabled(true);
                                int addScore = 1;

                                //Convert angle checkpoint into score
                                try {
                                    // Turns the stop angle into 360 minus (targetRotation % 360),
                                    // giving 1..360. A target of 7100 leaves 260, so the value is
                                    // 100, which gives "04" and 4 points. A stop at 350 gives 10,
                                    // getSectorCode returns null, parseInt throws, and the catch
                                    // pays 1 point.
                                    addScore = Integer.parseInt(getSectorCode((360 - targetRotation % 360)));
                                } catch (NumberFormatException ex) {
                                    addScore = 1;
                                }

                                // All counters are read before any are written, so each write uses
                                // the values from before this spin.
                                int tempPointInt = Integer.parseInt(AppHelper.getTempPoint()) + addScore;
                                int newSpinCount = Integer.parseInt(AppHelper.getSpinCount()) + 1;
                                int leftSpin = Integer.parseInt(AppHelper.getSpin());
                                // Counts down by one on every spin and is never reset in this
                                // class. When it reaches "0", the dialog below also announces a
                                // scratch card.
                                int scratchBySpin = Integer.parseInt(AppHelper.getScratchBySpin()) - 1;
                                AppHelper.putPref("point", "" + (Integer.parseInt(AppHelper.getPoint()) + addScore));
                                AppHelper.putPref("tempPoint", "" + tempPointInt);

                                //Increase and decrease spin value
                                AppHelper.putPref("spin", "" + (leftSpin - 1));
                                // "spintemp" adds up the points won by spinning and must already
                                // hold an integer string.
                                int newSpinTemp = Integer.parseInt(AppHelper.getPref("spintemp")) + addScore;
                                AppHelper.putPref("spintemp", "" + (newSpinTemp));
                                AppHelper.putPref("spinCount", "" + (newSpinCount));

                                AppHelper.putPref("scratchBySpin", "" + (scratchBySpin));
                                // Rebuilds the toolbar so that it shows the points just saved.
                                AppHelper.setupToolbar(activity, getResources().getString(R.string.luckySpinner), true);
                                spinLeftText.setText("Spin Left: " + AppHelper.getSpin());
                                if (AppHelper.getSpin().equals("0")) {
                                    spinLeftText.setTextColor(getResources().getColor(R.color.colorAccent));

                                }
                                AppHelper.playSound(R.raw.dialog);
                                final Dialog earnPoints = new Dialog(activity, R.style.PopupDialog);
                                earnPoints.setContentView(R.layout.dialog_dailycheckspinscratch);

                                // Fills the dialog's native ad slot, or its banner layout as the
                                // fallback.
                                new AdLoader().showNativeAdOrFallback(BlackSpinWheelActivity.this, earnPoints.findViewById(R.id.NativeContainar), earnPoints.findViewById(R.id.banner_layout));

                                earnPoints.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The dialog cannot be cancelled, so the OK button is the only way
                                // to close it.
                                earnPoints.setCancelable(false);
                                earnPoints.show();
                                final TextView descriptionText = earnPoints.findViewById(R.id.tvDescription);
                                final Button okButton = earnPoints.findViewById(R.id.btnOk);
                                // Only the label changes; the button still just dismisses the
                                // dialog.
                                if (firstTimeLogin.equals("true")){
                                    okButton.setText("Next");
                                }

                                // Reads the counter just written, so the scratch card is announced
                                // on the spin that brings it to "0".
                                if (AppHelper.getScratchBySpin().equals("0")) {
                                    descriptionText.setText("You won " + addScore + " points, and get 1 scratch card!");
                                } else {
                                    descriptionText.setText("You won " + addScore + " points!");
                                }

                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppHelper.playSound(R.raw.click);
                                        AppHelper.animateBounceClick(okButton);
                                        earnPoints.dismiss();
                                    }
                                });

                                // A new spin-wheel timer is started after every completed spin,
                                // once all rewards are saved.
                                MainAppController.createSpinWheelTimer().start();


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {


                            }

                            @Override
                            public void onAnimationStart(Animation animation) {

                                //Play sound of spin
                                AppHelper.playSound(R.raw.spin_wheel);
                            }
                        });

                        // The button stays disabled until onAnimationEnd runs.
                        wheelImage.startAnimation(r);

                    } else {
                        AppHelper.playSound(R.raw.error);
                        // Wait notice for the case where spins remain but the timer text is not at
                        // zero. Unlike the zero-spin wait notice, this one carries an ad.
                        spinTimerDialog = new Dialog(activity, R.style.PopupDialog);
                        spinTimerDialog.setContentView(R.layout.layout_dialog_spin_timer);

                        new AdLoader().showNativeAdOrFallback(BlackSpinWheelActivity.this, spinTimerDialog.findViewById(R.id.NativeContainar), spinTimerDialog.findViewById(R.id.banner_layout));
                        spinTimerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        spinTimerDialog.show();
                        final Button okButton = spinTimerDialog.findViewById(R.id.btnOk);
                        final TextView descriptionText = spinTimerDialog.findViewById(R.id.tvDescription);
                        descriptionText.setText("Please wait until 30 seconds to finish.");
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppHelper.playSound(R.raw.click);
                                spinTimerDialog.dismiss();
                            }
                        });
                        // Re-enabled at once, because no animation runs on this path.
                        spinButton.setEnabled(true);
                    }
                }
                // Restarts the idle bounce after every click, whichever branch ran.
                AppHelper.animateBounceContinue(spinButton);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to this screen. It recolors the label as
        // colorPrimary at zero spins and colorAccent otherwise.
        super.onResume();
        if (AppHelper.getSpin().equals("0")) {
            spinLeftText.setTextColor(getResources().getColor(R.color.colorPrimary));

        } else {
            spinLeftText.setTextColor(getResources().getColor(R.color.colorAccent));

        }
    }


}
