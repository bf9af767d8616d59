/*
 * Runs a scratch card game that awards 1 to 20 points per scratch, limited by a stored count of
 * remaining scratches in AppHelper preferences. A reward is chosen with generateReward before the
 * card is scratched. The scratch listener credits it once more than 20 percent of the card is
 * uncovered: it updates the point, temporary point and scratch count preferences and shows a
 * result dialog. Closing the dialog resets the card and picks the next reward; on a first-login
 * run it also opens the dashboard. When no scratches remain, the card is hidden and a watch button
 * refills the count, while other tiles lead to the spin, video and extra coin screens.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.ScratchCard;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import java.util.Random;

public class BlackScratchCardActivity extends AppCompatActivity  {

    /**
     * These views are static so code outside this activity can reach them. Each onCreate
     * overwrites them with the newest instance's views.
     */
    public static ScratchCard scratchCard;
    public static TextView timeScratchText;
    public static TextView watchVideoText;
    public static TextView messageText;
    public static LinearLayout watchVideoLayout;
    public static LinearLayout messageLayout;
    LinearLayout spinLayout,videoLayout,extraLayout;
    public static Button watchButton;
    public TextView pointsText;
    public TextView scratchLeftText;
    /**
     * The reward for the card now on screen, as a decimal string. The scratch listener parses it
     * when crediting points.
     */
    public String lastReward;
    public Activity activity;
    /**
     * Stays "false" unless the launching intent carries a firstTimeLogin extra. A value of "true"
     * changes the dialog button to Next and routes to the dashboard.
     */
    public String firstTimeLogin="false";

    /**
     * nextInt(20) returns 0 to 19, so the reward ranges from 1 to 20: a draw of 0 gives "1" and a
     * draw of 19 gives "20". It also writes the value into pointsText, so each call both picks and
     * displays the reward.
     */
    public String generateReward() {
        Random r = new Random();
        String reward = String.valueOf(r.nextInt(20) + 1);
        pointsText.setText(reward + " Pt");
        return reward;
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called. Leaving the screen depends entirely on
        // AdRouter.finishWithAd.
        AdRouter.finishWithAd(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_scratch_card_activity);
        activity=this;
        AdRouter.loadAds(BlackScratchCardActivity.this);
        AdLoader.showBannerAd(this, findViewById(R.id.BannerAdsContainer));
        AdRouter.showAd(this);

        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));

        AppHelper.openPrefs("UserData");
        AppHelper.setupToolbar(activity,getResources().getString(R.string.scratchCard),true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            firstTimeLogin = bundle.getString("firstTimeLogin");

        }
        scratchCard = findViewById(R.id.scratchCard);
        pointsText = findViewById(R.id.tvPoints);
        scratchLeftText = findViewById(R.id.tvScratch);
        timeScratchText = findViewById(R.id.tvTimeScratch);
        watchVideoLayout = findViewById(R.id.llWatchVideo);
        watchVideoText = findViewById(R.id.tvWatchVideo);
        messageLayout = findViewById(R.id.llMessage);
        messageText = findViewById(R.id.tvMessage);
        watchButton = findViewById(R.id.btnWatch);
        spinLayout=findViewById(R.id.spiin);
        videoLayout=findViewById(R.id.viideo);
        extraLayout=findViewById(R.id.extraa);
        spinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(spinLayout);

                AppHelper.playSound(R.raw.click);
                AdRouter.openActivity(BlackScratchCardActivity.this, BlackSpinWheelActivity.class, "false");
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppHelper.playSound(R.raw.click);
                AppHelper.animateBounceClick(videoLayout);
                AdRouter.openActivity(BlackScratchCardActivity.this, BlackVideoSplashActivity.class, "false");
            }
        });
        extraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppHelper.playSound(R.raw.click);
                AppHelper.animateBounceClick(extraLayout);
                AdRouter.openActivity(BlackScratchCardActivity.this, BlackGetExtraCoinActivity.class, "false");
            }
        });

        // The count is compared as a string, so only exactly "0" counts as empty. In that case the
        // card is hidden and the message with the watch button is shown.
        if(AppHelper.getScratch().equals("0"))
        {
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("You have 0 scratch left, Please watch video to get more scratch.");
            watchButton.setVisibility(View.VISIBLE);
            scratchCard.setVisibility(View.GONE);
            scratchLeftText.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        else
        {
            messageLayout.setVisibility(View.GONE);
            scratchCard.setVisibility(View.VISIBLE);
            scratchLeftText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the remaining count to "2" outright rather than adding to it, then shows
                // the card and hides the message.
                AppHelper.putPref("scratch","2");
                scratchLeftText.setText("Scratch Left: " + AppHelper.getScratch());
                AdRouter.showAd(BlackScratchCardActivity.this);
                scratchLeftText.setTextColor(getResources().getColor(R.color.colorPrimary));
                messageLayout.setVisibility(View.GONE);
                scratchCard.setVisibility(View.VISIBLE);
            }
        });


        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.playSound(R.raw.click);
                AdRouter.showAd(BlackScratchCardActivity.this);
                AppHelper.animateBounceClick(watchVideoLayout);
                // Each tap starts the scratch video timer and adds 15 points at once: a stored
                // point value of "100" becomes "115".
                MainAppController.createScratchVideoTimer().start();
                AppHelper.putPref("point", String.valueOf((Integer.parseInt(AppHelper.getPoint()) + 15)));

            }
        });
        // The overlay drawable and the first reward are set before the listener is attached.
        scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.ic_scratch_main));
        lastReward = generateReward();
        scratchLeftText.setText("Scratch Left: " + AppHelper.getScratch());
        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard card, float visiblePercent) {
                // The listener is called as the user scratches. The reward is credited once
                // visiblePercent passes 0.20, that is, once more than 20 percent of the card
                // shows.
                if(visiblePercent > 0.20) {
                    try {
                        scratchCard.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);

                        // Worked example with a reward of "7": point 100 becomes 107, tempPoint 30
                        // becomes 37, scratchCount 4 becomes 5, scratch 3 becomes 2, and
                        // scratchcardTemp also rises by 7.
                        int prevTempPoint = Integer.parseInt(AppHelper.getTempPoint());
                        int tempPoint = Integer.parseInt(lastReward);
                        int newTempPoint = prevTempPoint + tempPoint;

                        int prevScratchCount = Integer.parseInt(AppHelper.getScratchCount());
                        int newScratchCount = prevScratchCount + 1;

                        int prevScratchCardHistory = Integer.parseInt(AppHelper.getScratch());
                        int newScratchCardHistory = prevScratchCardHistory - 1;


                         // The five preferences are written one after another. If parsing
                         // scratchcardTemp fails, the first four writes stay in place and the
                         // dialog is skipped, because the outer catch ends the handler.
                         AppHelper.putPref("point", String.valueOf(Integer.parseInt(AppHelper.getPoint()) + Integer.parseInt(lastReward)));
                        AppHelper.putPref("tempPoint", String.valueOf(newTempPoint));
                        AppHelper.putPref("scratchCount", String.valueOf(newScratchCount));
                        AppHelper.putPref("scratch", String.valueOf(newScratchCardHistory));

                        AppHelper.putPref("scratchcardTemp", String.valueOf(Integer.parseInt(AppHelper.getPref("scratchcardTemp")) + Integer.parseInt(lastReward)));
                        scratchLeftText.setText("Scratch Left: " + AppHelper.getScratch());

                        AppHelper.setupToolbar(activity,getResources().getString(R.string.scratchCard),true);
                        if(AppHelper.getScratch().equals("0")){
                            scratchLeftText.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }

                        AppHelper.playSound(R.raw.dialog);
                        // The dialog is built on this activity, loads ads into its own containers
                        // and cannot be cancelled by back or an outside touch, so the OK button is
                        // the only way to close it.
                        final Dialog dialog = new Dialog(BlackScratchCardActivity.this.activity, R.style.PopupDialog);
                        dialog.setContentView(R.layout.dialog_dailycheckspinscratch);
                        AdRouter.loadAds(BlackScratchCardActivity.this);
                        new AdLoader().showNativeAdOrFallback(BlackScratchCardActivity.this, dialog.findViewById(R.id.NativeContainar), dialog.findViewById(R.id.banner_layout));

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.show();
                        TextView description = dialog.findViewById(R.id.tvDescription);

                        final Button okButton = dialog.findViewById(R.id.btnOk);
                        if(firstTimeLogin.equals("true"))
                            okButton.setText("Next");

                        description.setText("You won " + lastReward + " points!");

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The reward text is hidden while card.reset restores the
                                    // overlay and a new reward is drawn, then shown again.
                                    pointsText.setVisibility(View.GONE);
                                    AppHelper.animateBounceClick(okButton);
                                    dialog.dismiss();
                                    card.reset();
                                    lastReward = generateReward();
                                    pointsText.setVisibility(View.VISIBLE);
                                    // On a first-login run the dashboard is opened with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above
                                    // an existing dashboard instance in the task.
                                    if(firstTimeLogin.equals("true"))
                                    {
                                        Intent intent=new Intent(activity,BlackDeshboardActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        // The scratch card timer is started after every credited scratch, once the
                        // dialog is on screen.
                        MainAppController.createScratchCardTimer().start();
                    }
                    catch (Exception ex){

                    }
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the reward text and the empty or non-empty layout from onCreate, so the screen
        // matches the stored scratch count whenever it returns to the foreground. On first start
        // this runs right after onCreate.
        pointsText.setText(lastReward + " Pt");
        if(AppHelper.getScratch().equals("0"))
        {
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("You have 0 scratch left, Please watch video to get more scratch.");
            watchButton.setVisibility(View.VISIBLE);
            scratchCard.setVisibility(View.GONE);
            scratchLeftText.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        else
        {
            messageLayout.setVisibility(View.GONE);
            scratchCard.setVisibility(View.VISIBLE);
            scratchLeftText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }


}
