/*
 * Runs a pick-three-cards bonus screen. Each tap on one of six face-down cards adds a random 5 to
 * 50 coins to a running total, flips that card and reveals the next of three option images. The
 * third pick stores the current time under "get_extra_time" and opens a full-screen dialog that
 * credits the total to the stored point balance. That timestamp starts a 120-minute cooldown,
 * which onClick checks before each pick and onCreate checks to reopen the dialog with a live
 * countdown instead. Three other panels open the scratch, video and spin screens through the ad
 * router.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BlackGetExtraCoinActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView option1Image;
    ImageView option2Image;
    ImageView option3Image;
    ImageView rotateImage;
    ImageView rotateImage1;
    ImageView rotateImage2;
    ImageView rotateImage3;
    ImageView rotateImage4;
    ImageView rotateImage5;
    LinearLayout scratchLayout;
    LinearLayout watchLayout;
    LinearLayout spinLayout;
    TextView rotateText;
    TextView rotateText1;
    TextView rotateText2;
    TextView rotateText3;
    TextView rotateText4;
    TextView rotateText5;
    /**
     * Set only in onCreate when the cooldown is already running; it switches showRewardDialog into
     * its wait mode with a countdown.
     */
    boolean timerActive = false;
    Dialog dialog;
    ImageView dialogImage;
    TextView rewardText;
    LinearLayout dialogButton;
    TextView dialogTitle;
    TextView dialogWaitMessage;
    /**
     * Milliseconds left in the cooldown, written by isExtraTimeActive as a side effect and read
     * later by showRewardDialog.
     */
    long timeLeft;
    CountDownTimer countdown;
    /**
     * Number of accepted card picks; flipCard uses the values 1, 2 and 3 to choose which option
     * image to reveal and when to end the round.
     */
    int clickCount = 0;
    /**
     * Sum of all coins drawn this round, credited to the stored balance when the dialog opens.
     */
    int totalCoins = 0;

    // Returns true while the 120-minute cooldown stored under the given key is still running
    private boolean isExtraTimeActive(String key) {
        // A stored start of 0 or less, including the default when the key was never written, means
        // no cooldown has been started.
        long startTime = AppHelper.getLongPref(key, 0L);

        if (startTime <= 0L) {
            return false;
        }
        // Example: a start 30 minutes ago gives 7,200,000 − 1,800,000 = 5,400,000 ms left, so the
        // result is true; at exactly 120 minutes timeLeft is 0 and the cooldown still counts as
        // active.
        this.timeLeft = TimeUnit.MINUTES.toMillis(120L) - (currentTimeMillis() - startTime);
        return this.timeLeft >= 0L;
    }

    /**
     * Builds the full-screen result dialog, fills it with an ad and credits totalCoins to the
     * "point" and "Extratemp" preferences. In wait mode it also starts the countdown. On the
     * onCreate path totalCoins is still 0, so both balances are rewritten unchanged.
     */
    private void showRewardDialog() {

        dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.bjp_dialog);
        AdRouter.loadAds((Context) this);
        new AdLoader().showNativeAdOrFallback(this, (FrameLayout) dialog.findViewById(R.id.NativeContainar), (ImageView) dialog.findViewById(R.id.banner_layout));

        // MATCH_PARENT for both width and height, so the dialog covers the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable: back presses and outside taps do not close it, only the button wired
        // below.
        dialog.setCancelable(false);
        dialogImage = (ImageView) dialog.findViewById(R.id.dialog_image);
        rewardText = (TextView) dialog.findViewById(R.id.reward_text);
        dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialogWaitMessage = (TextView) dialog.findViewById(R.id.dialog_wait_message);
        dialogButton = (LinearLayout) dialog.findViewById(R.id.dialog_btn);


        rewardText.setText("You have earned " + this.totalCoins + " Coins");
        // Both preferences hold numbers as strings, so each is parsed, increased by the round
        // total and written back as text.
        AppHelper.putPref("point", Integer.parseInt(AppHelper.getPoint()) + this.totalCoins + "");
        AppHelper.putPref("Extratemp", String.valueOf(Integer.parseInt(AppHelper.getPref("Extratemp")) + this.totalCoins));
        if (this.timerActive) {
            // In wait mode the coin text set above is soon overwritten, because the countdown's
            // ticks write to the same rewardText.
            dialogTitle.setText("Sorry");
            dialogWaitMessage.setVisibility(View.VISIBLE);
            dialogWaitMessage.setText("Please try after");

            dialogImage.setImageResource(R.drawable.extra);
            // timeLeft was set by the isExtraTimeActive call in onCreate; timerActive is true only
            // in that path.
            startCountdown(this.timeLeft, 1000);
        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlackGetExtraCoinActivity.this.dialog.dismiss();
            }
        });
        dialog.show();

    }

    private int generateReward() {
        Random random = new Random();

        // nextInt(46) yields 0 to 45, so each card is worth 5 to 50 coins; three picks give 15 to
        // 150 in total.
        int rewardCoins = random.nextInt(46) + 5;

        this.totalCoins += rewardCoins;
        return rewardCoins;
    }


    /**
     * Defers to the default back handling, which closes this screen; while the reward dialog is
     * shown it does not react to back, being non-cancelable.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        // The cards stay shut while the 120-minute cooldown runs, also after its dialog is closed.
        if (isExtraTimeActive("get_extra_time")) {
            return;
        }
        // The count rises before the flip so flipCard sees 1, 2 or 3. After the third pick
        // flipCard stores the cooldown start, so the check above turns away every later tap before
        // the count can reach 4.
        this.clickCount++;
        if (this.clickCount < 4) {
            switch (view.getId()) {
                case R.id.img_rotate:
                    this.rotateText.setVisibility(View.VISIBLE);
                    // generateReward both returns this card's value for its label and adds it to
                    // totalCoins.
                    this.rotateText.setText(generateReward() + " coins");
                    flipCard(this.rotateImage);
                    return;
                case R.id.img_rotate1:
                    this.rotateText1.setVisibility(View.VISIBLE);
                    this.rotateText1.setText(generateReward() + " coins");
                    flipCard(this.rotateImage1);
                    return;
                case R.id.img_rotate2:
                    this.rotateText2.setVisibility(View.VISIBLE);
                    this.rotateText2.setText(generateReward() + " coins");
                    flipCard(this.rotateImage2);
                    return;
                case R.id.img_rotate3:
                    this.rotateText3.setVisibility(View.VISIBLE);
                    this.rotateText3.setText(generateReward() + " coins");
                    flipCard(this.rotateImage3);
                    return;
                case R.id.img_rotate4:
                    this.rotateText4.setVisibility(View.VISIBLE);
                    this.rotateText4.setText(generateReward() + " coins");
                    flipCard(this.rotateImage4);

                    return;
                case R.id.img_rotate5:
                    this.rotateText5.setVisibility(View.VISIBLE);
                    this.rotateText5.setText(generateReward() + " coins");
                    flipCard(this.rotateImage5);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Binds the layout, starts ads, reopens the result dialog if a cooldown is running, then wires
     * the six cards to onClick and the three panels to other screens.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_get_extra_coin_activity);
        AdRouter.loadAds((Context) this);

        AdRouter.showAd(this);

        AdLoader.showBannerAd(this, findViewById(R.id.ad_view));
        AppHelper.setupToolbar(this, getResources().getString(R.string.getcoin), true);

        // Reopening here means a visitor who leaves and returns during the cooldown sees the
        // remaining time; the cards are still wired below, but onClick rejects them.
        if (isExtraTimeActive("get_extra_time")) {
            this.timerActive = true;
            showRewardDialog();
        }


        option1Image = (ImageView) findViewById(R.id.option1);
        option2Image = (ImageView) findViewById(R.id.option2);
        option3Image = (ImageView) findViewById(R.id.option3);
        rotateImage = findViewById(R.id.img_rotate);
        rotateImage.setOnClickListener(this);
        rotateImage1 = findViewById(R.id.img_rotate1);
        rotateImage1.setOnClickListener(this);
        rotateImage2 = findViewById(R.id.img_rotate2);
        rotateImage2.setOnClickListener(this);
        rotateImage3 = findViewById(R.id.img_rotate3);
        rotateImage3.setOnClickListener(this);
        rotateImage4 = findViewById(R.id.img_rotate4);
        rotateImage4.setOnClickListener(this);
        rotateImage5 = findViewById(R.id.img_rotate5);
        rotateImage5.setOnClickListener(this);
        rotateText = findViewById(R.id.txt_rotate);
        rotateText1 = findViewById(R.id.txt_rotate1);
        rotateText2 = findViewById(R.id.txt_rotate2);
        rotateText3 = findViewById(R.id.txt_rotate3);
        rotateText4 = findViewById(R.id.txt_rotate4);
        rotateText5 = findViewById(R.id.txt_rotate5);

        scratchLayout = (LinearLayout) findViewById(R.id.llscratch);
        watchLayout = (LinearLayout) findViewById(R.id.llwatch);
        spinLayout = (LinearLayout) findViewById(R.id.llspin);
        scratchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateBounceClick(scratchLayout);
                AdRouter.openActivity(BlackGetExtraCoinActivity.this, BlackScratchCardActivity.class, "false");
            }
        });
        watchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateBounceClick(watchLayout);
                AdRouter.openActivity(BlackGetExtraCoinActivity.this, BlackVideoSplashActivity.class, "false");
            }
        });
        spinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateBounceClick(spinLayout);
                AdRouter.openActivity(BlackGetExtraCoinActivity.this, BlackSpinWheelActivity.class, "false");
            }
        });




    }

    /**
     * Flips a tapped card by shrinking its width to zero, swapping in the opened-card image at
     * that midpoint and growing it back, which reads as a turn. The option reveal and, on the
     * third pick, the cooldown stamp and dialog run at once rather than after the animation.
     */
    private void flipCard(final ImageView imageView) {

        final ObjectAnimator flipOut = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0f);
        final ObjectAnimator flipIn = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);

        flipOut.setInterpolator(new DecelerateInterpolator());
        flipIn.setInterpolator(new AccelerateDecelerateInterpolator());

        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setImageResource(R.drawable.ic_card_opened);
                flipIn.start();
            }
        });
        flipOut.start();

        if (clickCount == 1) {
            revealCard(option1Image);
        } else if (clickCount == 2) {
            revealCard(option2Image);
        } else {
            revealCard(option3Image);

            // The timestamp is saved before the dialog opens, so the cooldown holds even if the
            // screen is closed straight after.
            AppHelper.putLongPref("get_extra_time", currentTimeMillis());
            showRewardDialog();
        }

    }

    /**
     * Shows the time left as hours:minutes:seconds in rewardText, which showRewardDialog must have
     * bound before this is called.
     */
    public void startCountdown(long millisInFuture, long interval) {
        countdown = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 5,400,000 ms is 5400 s, giving 1 hour with 1800 s left, then 30 minutes
                // and 0 seconds, shown as "1:30:0"; the parts are not zero-padded.
                int seconds = (int) (millisUntilFinished / 1000);
                int hours = seconds / 3600;
                seconds -= hours * 3600;
                int minutes = seconds / 60;
                seconds -= minutes * 60;
                rewardText.setText(hours + ":" + minutes + ":" + seconds);
            }

            @Override
            public void onFinish() {
                rewardText.setText("00:00:00");
                cancel();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so its callbacks no longer write to the dialog's views after the screen
        // is gone; countdown is null when no cooldown was shown.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }



    /**
     * Uses the same shrink, swap and grow turn as flipCard, ending on the option image's revealed
     * side.
     */
    private void revealCard(ImageView card) {
        // Animate to show the other side of the card
        final ObjectAnimator flipOut = ObjectAnimator.ofFloat(card, "scaleX", 1f, 0f);
        final ObjectAnimator flipIn = ObjectAnimator.ofFloat(card, "scaleX", 0f, 1f);

        flipOut.setInterpolator(new DecelerateInterpolator());
        flipIn.setInterpolator(new AccelerateDecelerateInterpolator());

        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                card.setImageResource(R.drawable.ectra1);
                flipIn.start();
            }
        });

        flipOut.start();
    }




    /**
     * Wall-clock time in milliseconds since the epoch, the same scale as the stored cooldown
     * start.
     */
    private long currentTimeMillis() {
        return new Date().getTime();
    }


}
