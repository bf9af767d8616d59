/*
 * Runs a seven-day check-in streak screen that pays a larger point reward each day, with ad slots
 * and links to three other reward activities. onCreate formats today's and yesterday's dates and
 * compares them with the last stored check-in date. It then resets the streak when a week is
 * complete or a day was missed, enables only the next unclaimed day, and paints all seven days
 * through updateDayViews. A tap on the enabled day goes to onClick, which adds the reward to the
 * stored point and tempPoint totals, records the day flag and today's date, repaints that day and
 * opens the points dialog. The flags "day1" to "day7" and "checkInDate" in the "UserData"
 * preferences carry the streak between visits; the fields only hold views and this visit's date
 * strings.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles clicks for the seven day views itself. The scratch, spin and video rows use their own
 * anonymous listeners, so onClick below only receives taps on the day views.
 */
public class BlackDailyCheckInActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The seven tappable day cells. onCreate leaves at most one of them enabled, and that one
     * bounces until it is tapped.
     */
    private TextView dayButton1;
    private TextView dayButton2;
    private TextView dayButton3;
    private TextView dayButton4;
    private TextView dayButton5;
    private TextView dayButton6;
    private TextView dayButton7;
    /**
     * Each day label is hidden once its day is claimed, and the matching check icon below is shown
     * in its place.
     */
    private TextView dayTitle1;
    private TextView dayTitle2;
    private TextView dayTitle3;
    private TextView dayTitle4;
    private TextView dayTitle5;
    private TextView dayTitle6;
    private TextView dayTitle7;
    private ImageView checkIcon1;
    private ImageView checkIcon2;
    private ImageView checkIcon3;
    private ImageView checkIcon4;
    private ImageView checkIcon5;
    private ImageView checkIcon6;
    private ImageView checkIcon7;
    /**
     * Today's date in "dd-MMM-yyyy" form. It is written as the last check-in date when a day is
     * claimed, so a later visit on the same day disables every cell.
     */
    private String checkInDate;
    /**
     * Yesterday's date in the same format. If the last check-in equals this value, the streak
     * continues.
     */
    private String yesterdayDate;
    /**
     * The same object as this, kept for building the dialog and reading colours.
     */
    private Activity activity;
    LinearLayout scratchLayout;
    LinearLayout spinLayout;
    LinearLayout videoLayout;
    /**
     * Used only at the end of onClick to log the check-in tap.
     */
    FirebaseAnalytics analytics;

    /**
     * Builds the screen, decides which single day may be claimed today, and wires up the clicks.
     * That decision reads the stored day flags before updateDayViews paints them, so the painting
     * reflects any reset done here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window so the check-in layout fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_daily_check_in_activity);
        activity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        // Ads are loaded and shown right away on entry. The same load call is repeated before each
        // points dialog.
        AdRouter.loadAds(this);
        AdRouter.showAd(this);

        // The return value is dropped. The call runs before any of the AppHelper preference reads
        // and writes further down.
        AppHelper.openPrefs("UserData");
        AppHelper.setupToolbar(activity, getResources().getString(R.string.dailyCheck), true);

        FrameLayout nativeContainer = findViewById(R.id.NativeAdsContainer);
        new AdLoader().showNativeAd(this, nativeContainer, findViewById(R.id.imgAds));
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));
        AdLoader.showBannerAd(this, findViewById(R.id.BannerAdsContainer));
        AdLoader.showBannerAd(this, findViewById(R.id.BannerAdsContainer1));

        dayButton1 = findViewById(R.id.tvDay1);
        dayButton2 = findViewById(R.id.tvDay2);
        dayButton3 = findViewById(R.id.tvDay3);
        dayButton4 = findViewById(R.id.tvDay4);
        dayButton5 = findViewById(R.id.tvDay5);
        dayButton6 = findViewById(R.id.tvDay6);
        dayButton7 = findViewById(R.id.tvDay7);
        dayTitle1 = findViewById(R.id.tvTitle1);
        dayTitle2 = findViewById(R.id.tvTitle2);
        dayTitle3 = findViewById(R.id.tvTitle3);
        dayTitle4 = findViewById(R.id.tvTitle4);
        dayTitle5 = findViewById(R.id.tvTitle5);
        dayTitle6 = findViewById(R.id.tvTitle6);
        dayTitle7 = findViewById(R.id.tvTitle7);
        checkIcon1 = findViewById(R.id.imgTitle1);
        checkIcon2 = findViewById(R.id.imgTitle2);
        checkIcon3 = findViewById(R.id.imgTitle3);
        checkIcon4 = findViewById(R.id.imgTitle4);
        checkIcon5 = findViewById(R.id.imgTitle5);
        checkIcon6 = findViewById(R.id.imgTitle6);
        checkIcon7 = findViewById(R.id.imgTitle7);

        // All seven cells share this activity as their listener, and onClick tells them apart by
        // view id.
        dayButton1.setOnClickListener(this);
        dayButton2.setOnClickListener(this);
        dayButton3.setOnClickListener(this);
        dayButton4.setOnClickListener(this);
        dayButton5.setOnClickListener(this);
        dayButton6.setOnClickListener(this);
        dayButton7.setOnClickListener(this);

        // Both strings come from one formatter that uses the device's default locale for the month
        // abbreviation. They can only match a stored date written in this same format, because the
        // comparisons below are plain string equality, not date arithmetic.
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        checkInDate = dateFormat.format(today);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterdayDate = dateFormat.format(yesterday.getTime());

        // If the user already checked in today, every cell stays disabled and no streak logic
        // runs. updateDayViews still paints the claimed days gray.
        if (AppHelper.getCheckInDate().equals(checkInDate)) {
            dayButton1.setEnabled(false);
            dayButton2.setEnabled(false);
            dayButton3.setEnabled(false);
            dayButton4.setEnabled(false);
            dayButton5.setEnabled(false);
            dayButton6.setEnabled(false);
            dayButton7.setEnabled(false);
        } else {

            // Restart the streak after a full week or a missed day
            if (AppHelper.openPrefs("UserData").contains("day7")) {
                // A finished week (day7 stored) starts over at day 1, even when the last check-in
                // was yesterday.
                clearOldDays();
            } else if (!AppHelper.getCheckInDate().equals(yesterdayDate)) {
                // If the last check-in was neither today nor yesterday, the streak resets. For
                // example, with day1 to day3 stored and a check-in two days ago, every flag is
                // cleared and day 1 is offered again.
                clearOldDays();
            }
            // Enables the first day whose flag is missing. For example, with day1 to day3 stored
            // and a check-in yesterday, day 4 is enabled. A stored day7 has been cleared above, so
            // once those removals take effect this chain enables exactly one day.
            if (!AppHelper.openPrefs("UserData").contains("day1")) {
                dayButton1.setEnabled(true);
                // Starts a repeating bounce on the day that can be claimed. onClick clears it when
                // the day is claimed.
                AppHelper.animateBounceContinue(dayButton1);
                dayButton2.setEnabled(false);
                dayButton3.setEnabled(false);
                dayButton4.setEnabled(false);
                dayButton5.setEnabled(false);
                dayButton6.setEnabled(false);
                dayButton7.setEnabled(false);
            } else if (!AppHelper.openPrefs("UserData").contains("day2")) {
                dayButton1.setEnabled(false);
                dayButton2.setEnabled(true);
                AppHelper.animateBounceContinue(dayButton2);
                dayButton3.setEnabled(false);
                dayButton4.setEnabled(false);
                dayButton5.setEnabled(false);
                dayButton6.setEnabled(false);
                dayButton7.setEnabled(false);
            } else if (!AppHelper.openPrefs("UserData").contains("day3")) {
                dayButton1.setEnabled(false);
                dayButton2.setEnabled(false);
                dayButton3.setEnabled(true);
                AppHelper.animateBounceContinue(dayButton3);
                dayButton4.setEnabled(false);
                dayButton5.setEnabled(false);
                dayButton6.setEnabled(false);
                dayButton7.setEnabled(false);
            } else if (!AppHelper.openPrefs("UserData").contains("day4")) {
                dayButton1.setEnabled(false);
                dayButton2.setEnabled(false);
                dayButton3.setEnabled(false);
                dayButton4.setEnabled(true);
                AppHelper.animateBounceContinue(dayButton4);
                dayButton5.setEnabled(false);
                dayButton6.setEnabled(false);
                dayButton7.setEnabled(false);
            } else if (!AppHelper.openPrefs("UserData").contains("day5")) {
                dayButton1.setEnabled(false);
                dayButton2.setEnabled(false);
                dayButton3.setEnabled(false);
                dayButton4.setEnabled(false);
                dayButton5.setEnabled(true);
                AppHelper.animateBounceContinue(dayButton5);
                dayButton6.setEnabled(false);
                dayButton7.setEnabled(false);
            } else if (!AppHelper.openPrefs("UserData").contains("day6")) {
                dayButton1.setEnabled(false);
                dayButton2.setEnabled(false);
                dayButton3.setEnabled(false);
                dayButton4.setEnabled(false);
                dayButton5.setEnabled(false);
                dayButton6.setEnabled(true);
                AppHelper.animateBounceContinue(dayButton6);
                dayButton7.setEnabled(false);
            } else if (!AppHelper.openPrefs("UserData").contains("day7")) {
                dayButton1.setEnabled(false);
                dayButton2.setEnabled(false);
                dayButton3.setEnabled(false);
                dayButton4.setEnabled(false);
                dayButton5.setEnabled(false);
                dayButton6.setEnabled(false);
                dayButton7.setEnabled(true);
                AppHelper.animateBounceContinue(dayButton7);
            }
        }
        // These three rows only open other activities through AdRouter and never touch the
        // check-in state.
        scratchLayout = findViewById(R.id.scratchll);
        spinLayout = findViewById(R.id.spinll);
        videoLayout = findViewById(R.id.videoll);
        scratchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(scratchLayout);
                // The "false" argument is passed to AdRouter.openActivity as it is.
                AdRouter.openActivity(BlackDailyCheckInActivity.this, BlackScratchCardActivity.class, "false");
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(videoLayout);
                AdRouter.openActivity(BlackDailyCheckInActivity.this, BlackVideoSplashActivity.class, "false");
            }
        });
        spinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(spinLayout);
                AdRouter.openActivity(BlackDailyCheckInActivity.this, BlackSpinWheelActivity.class, "false");
            }
        });
        // Runs after any reset above, so cells cleared by clearOldDays show their title again
        // instead of a check icon.
        updateDayViews();
    }

    /**
     * Wipes the streak by removing each day flag that exists, testing each key before removing it.
     * checkInDate is left untouched, so the same-day check in onCreate still sees the date of the
     * last claim.
     */
    public void clearOldDays() {
        if (AppHelper.openPrefs("UserData").contains("day1")) {
            AppHelper.removePref("day1");
        }
        if (AppHelper.openPrefs("UserData").contains("day2")) {
            AppHelper.removePref("day2");
        }
        if (AppHelper.openPrefs("UserData").contains("day3")) {
            AppHelper.removePref("day3");
        }
        if (AppHelper.openPrefs("UserData").contains("day4")) {
            AppHelper.removePref("day4");
        }
        if (AppHelper.openPrefs("UserData").contains("day5")) {
            AppHelper.removePref("day5");
        }
        if (AppHelper.openPrefs("UserData").contains("day6")) {
            AppHelper.removePref("day6");
        }
        if (AppHelper.openPrefs("UserData").contains("day7")) {
            AppHelper.removePref("day7");
        }
    }

    /**
     * Paints each day from its stored flag. Claimed days get a light gray tint, black text and a
     * check icon; unclaimed days get the daily colour, white text and their title. It only paints;
     * the enabled state and the animation are set in onCreate and onClick.
     */
    public void updateDayViews() {
        if (AppHelper.openPrefs("UserData").contains("day1")) {
            // SRC_ATOP tints the existing background drawable instead of replacing it, so the cell
            // keeps its shape while its colour changes.
            dayButton1.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton1.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle1.setVisibility(View.GONE);
            checkIcon1.setVisibility(View.VISIBLE);
        } else {
            // The unclaimed branch paints explicitly as well, so a cell whose flag was just
            // cleared loses its earlier gray tint.
            dayButton1.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton1.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle1.setVisibility(View.VISIBLE);
            checkIcon1.setVisibility(View.GONE);
        }

        if (AppHelper.openPrefs("UserData").contains("day2")) {
            dayButton2.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton2.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle2.setVisibility(View.GONE);
            checkIcon2.setVisibility(View.VISIBLE);
        } else {
            dayButton2.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton2.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle2.setVisibility(View.VISIBLE);
            checkIcon2.setVisibility(View.GONE);
        }

        if (AppHelper.openPrefs("UserData").contains("day3")) {
            dayButton3.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton3.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle3.setVisibility(View.GONE);
            checkIcon3.setVisibility(View.VISIBLE);
        } else {
            dayButton3.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton3.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle3.setVisibility(View.VISIBLE);
            checkIcon3.setVisibility(View.GONE);
        }

        if (AppHelper.openPrefs("UserData").contains("day4")) {
            dayButton4.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton4.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle4.setVisibility(View.GONE);
            checkIcon4.setVisibility(View.VISIBLE);
        } else {
            dayButton4.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton4.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle4.setVisibility(View.VISIBLE);
            checkIcon4.setVisibility(View.GONE);
        }

        if (AppHelper.openPrefs("UserData").contains("day5")) {
            dayButton5.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton5.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle5.setVisibility(View.GONE);
            checkIcon5.setVisibility(View.VISIBLE);
        } else {
            dayButton5.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton5.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle5.setVisibility(View.VISIBLE);
            checkIcon5.setVisibility(View.GONE);
        }

        if (AppHelper.openPrefs("UserData").contains("day6")) {
            dayButton6.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton6.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle6.setVisibility(View.GONE);
            checkIcon6.setVisibility(View.VISIBLE);
        } else {
            dayButton6.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton6.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle6.setVisibility(View.VISIBLE);
            checkIcon6.setVisibility(View.GONE);
        }

        if (AppHelper.openPrefs("UserData").contains("day7")) {
            dayButton7.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            dayButton7.setTextColor(activity.getResources().getColor(R.color.black));
            dayTitle7.setVisibility(View.GONE);
            checkIcon7.setVisibility(View.VISIBLE);
        } else {
            dayButton7.getBackground().setColorFilter(activity.getResources().getColor(R.color.daily), PorterDuff.Mode.SRC_ATOP);
            dayButton7.setTextColor(activity.getResources().getColor(R.color.white));
            dayTitle7.setVisibility(View.VISIBLE);
            checkIcon7.setVisibility(View.GONE);
        }
    }

    // Point Dialog
    public void showPointsDialog(String points) {

        // Shows the reward in a popup with its own ad slot. onClick passes the reward as text, so
        // day 3 passes "20" and the dialog reads "You got 20 points! Press Ok."
        final Dialog dialog = new Dialog(activity, R.style.PopupDialog);
        dialog.setContentView(R.layout.dialog_dailycheckspinscratch);


        AdRouter.loadAds(this);
        // Fills the dialog's native ad container and passes the banner layout as the fallback
        // slot.
        new AdLoader().showNativeAdOrFallback(this, dialog.findViewById(R.id.NativeContainar), dialog.findViewById(R.id.banner_layout));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so back presses and outside taps leave it open; only the
        // Ok button below dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        // The views are looked up after show(). This works because setContentView above has
        // already put the layout into the dialog.
        TextView tvPoint = dialog.findViewById(R.id.tvDescription);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        tvPoint.setText("You got " + points + " points! Press Ok.");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(btnOk);
                AppHelper.playSound(R.raw.click);
                dialog.dismiss();
            }
        });
    }

    /**
     * Does not call super, so leaving the screen depends entirely on AdRouter.finishWithAd.
     */
    @Override
    public void onBackPressed() {
        AdRouter.finishWithAd(BlackDailyCheckInActivity.this);
    }

    /**
     * Claims the tapped day. Rewards rise by 5 a day, from 10 on day 1 to 40 on day 7, so a full
     * week adds 175 points. Each case adds its reward to both the point and the tempPoint totals
     * and stores the day flag and today's date. It then updates that cell the same way
     * updateDayViews would and opens the points dialog. Disabled views receive no clicks, so only
     * the cell enabled in onCreate reaches this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDay1:
                // Integer.parseInt throws NumberFormatException if the stored string is not a
                // plain decimal integer, so the totals are written back with String.valueOf. For
                // example, a stored point of "50" becomes 60 on day 1, and a tempPoint of "5"
                // becomes 15.
                int reward1 = Integer.parseInt("10");
                int totalDay1 = Integer.parseInt(AppHelper.getPoint()) + reward1;
                int dayTP1 = Integer.parseInt(AppHelper.getTempPoint()) + reward1;

                // Writing checkInDate here locks every cell on a later visit the same day and lets
                // tomorrow's visit continue the streak.
                AppHelper.putBooleanPref("day1", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay1));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP1));

                // Stops the bounce started in onCreate and disables the cell at once, so a second
                // tap in this visit cannot add the reward again.
                dayButton1.clearAnimation();
                dayButton1.setEnabled(false);
                dayButton1.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton1.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle1.setVisibility(View.GONE);
                checkIcon1.setVisibility(View.VISIBLE);
                showPointsDialog("10");
                break;
            case R.id.tvDay2:
                // Day 2 follows the same pattern as day 1 with a reward of 15. For example, a
                // stored point of "60" becomes 75.
                int reward2 = Integer.parseInt("15");
                int totalDay2 = Integer.parseInt(AppHelper.getPoint()) + reward2;
                int dayTP2 = Integer.parseInt(AppHelper.getTempPoint()) + reward2;

                AppHelper.putBooleanPref("day2", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay2));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP2));

                dayButton2.clearAnimation();
                dayButton2.setEnabled(false);
                dayButton2.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton2.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle2.setVisibility(View.GONE);
                checkIcon2.setVisibility(View.VISIBLE);
                showPointsDialog("15");
                break;
            case R.id.tvDay3:
                int reward3 = Integer.parseInt("20");
                int totalDay3 = Integer.parseInt(AppHelper.getPoint()) + reward3;
                int dayTP3 = Integer.parseInt(AppHelper.getTempPoint()) + reward3;

                AppHelper.putBooleanPref("day3", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay3));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP3));

                dayButton3.clearAnimation();
                dayButton3.setEnabled(false);
                dayButton3.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton3.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle3.setVisibility(View.GONE);
                checkIcon3.setVisibility(View.VISIBLE);
                showPointsDialog("20");
                break;
            case R.id.tvDay4:
                int reward4 = Integer.parseInt("25");
                int totalDay4 = Integer.parseInt(AppHelper.getPoint()) + reward4;
                int dayTP4 = Integer.parseInt(AppHelper.getTempPoint()) + reward4;

                AppHelper.putBooleanPref("day4", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay4));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP4));

                dayButton4.clearAnimation();
                dayButton4.setEnabled(false);
                dayButton4.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton4.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle4.setVisibility(View.GONE);
                checkIcon4.setVisibility(View.VISIBLE);
                showPointsDialog("25");
                break;
            case R.id.tvDay5:
                int reward5 = Integer.parseInt("30");
                int totalDay5 = Integer.parseInt(AppHelper.getPoint()) + reward5;
                int dayTP5 = Integer.parseInt(AppHelper.getTempPoint()) + reward5;

                AppHelper.putBooleanPref("day5", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay5));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP5));

                dayButton5.clearAnimation();
                dayButton5.setEnabled(false);
                dayButton5.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton5.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle5.setVisibility(View.GONE);
                checkIcon5.setVisibility(View.VISIBLE);
                showPointsDialog("30");
                break;
            case R.id.tvDay6:
                int reward6 = Integer.parseInt("35");
                int totalDay6 = Integer.parseInt(AppHelper.getPoint()) + reward6;
                int dayTP6 = Integer.parseInt(AppHelper.getTempPoint()) + reward6;

                AppHelper.putBooleanPref("day6", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay6));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP6));

                dayButton6.clearAnimation();
                dayButton6.setEnabled(false);
                dayButton6.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton6.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle6.setVisibility(View.GONE);
                checkIcon6.setVisibility(View.VISIBLE);
                showPointsDialog("35");
                break;

            // Day 7 ends the week. Its flag makes the next visit on any later day clear the whole
            // streak in onCreate.
            case R.id.tvDay7:
                int reward7 = Integer.parseInt("40");
                int totalDay7 = Integer.parseInt(AppHelper.getPoint()) + reward7;
                int dayTP7 = Integer.parseInt(AppHelper.getTempPoint()) + reward7;

                AppHelper.putBooleanPref("day7", true);
                AppHelper.putPref("checkInDate", checkInDate);
                AppHelper.putPref("point", String.valueOf(totalDay7));
                AppHelper.putPref("tempPoint", String.valueOf(dayTP7));

                dayButton7.clearAnimation();
                dayButton7.setEnabled(false);
                dayButton7.getBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                dayButton7.setTextColor(activity.getResources().getColor(R.color.black));
                dayTitle7.setVisibility(View.GONE);
                checkIcon7.setVisibility(View.VISIBLE);
                showPointsDialog("40");
                break;
        }
        // Runs only after the new totals are stored, with the same arguments that onCreate uses.
        AppHelper.setupToolbar(activity, getResources().getString(R.string.dailyCheck), true);
        // Outside the switch, so each tap that reaches onClick logs one "DC" event with
        // ButtonClick set to daily_check.
        Bundle bundle = new Bundle();
        bundle.putString("ButtonClick", "daily_check");
        analytics.logEvent("DC", bundle);
    }
}
