/*
 * Withdrawal screen where the user picks one of six payout tiers, each priced in coins. A tap
 * records the tier's price in selectedCoins and calls showPaymentDialog. That method stores the
 * payout in amount and compares the balance from AppHelper.getPoint with the price. If the balance
 * is short it shows a "not enough coins" dialog; otherwise it opens a contact form whose button is
 * a WithdrawClickListener. After a 3-second progress dialog, that listener reaches
 * showSuccessDialog, which subtracts the price from the stored points and shows the confirmation;
 * the dialog field is shared across these steps and with the listener.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class BlackWithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout getPaymentButton, llAmount400, llAmount300, llAmount250, llAmount200, llAmount150, llAmount100;
    /**
     * Set each time the payment form opens; WithdrawClickListener reads contactNumberInput from
     * here.
     */
    EditText amountInput, contactNumberInput;
    /**
     * Holds whichever dialog was opened last: the form, the shortfall notice or the confirmation.
     */
    Dialog dialog;
    /**
     * Coin price of the chosen tier; onClick sets it before showPaymentDialog, and
     * showSuccessDialog deducts it.
     */
    int selectedCoins = 0;
    /**
     * Payout shown to the user; showPaymentDialog sets it and showSuccessDialog reads it.
     */
    int amount =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_withdraw_activity);
        AppHelper.openPrefs("UserData");
        AppHelper.setupToolbar(this, getResources().getString(R.string.tranfsermoney), true);

        // Ads are loaded and shown as soon as the screen opens, before the tier buttons are wired.
        AdRouter.loadAds(this);
        AdRouter.showAd(this);

        FrameLayout nativeAds = findViewById(R.id.NativeAdsContainer);
        new AdLoader().showNativeAd(this, nativeAds, findViewById(R.id.imgAds));

        llAmount400=findViewById(R.id.LL_400);
        llAmount300=findViewById(R.id.LL_300);
        llAmount250=findViewById(R.id.LL_250);
        llAmount200=findViewById(R.id.LL_200);
        llAmount150=findViewById(R.id.LL_150);
        llAmount100=findViewById(R.id.LL_100);
        llAmount400.setOnClickListener(this);
        llAmount300.setOnClickListener(this);
        llAmount250.setOnClickListener(this);
        llAmount200.setOnClickListener(this);
        llAmount150.setOnClickListener(this);
        llAmount100.setOnClickListener(this);


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Prices do not scale with payout: 100 costs 15,000 coins, 150 costs 18,000, 200 costs
        // 20,000, 250 costs 25,000, 300 costs 30,000 and 400 costs 32,000; every tier passes
        // false, so amounts show in rupees.
        switch(view.getId()) {
            case R.id.LL_100: {
                selectedCoins = 15000;
                showPaymentDialog(100, false);
                break;
            } case R.id.LL_150: {
                selectedCoins = 18000;
                showPaymentDialog(150, false);
                break;
            } case R.id.LL_200: {
                selectedCoins = 20000;
                showPaymentDialog(200, false);
                break;
            } case R.id.LL_250: {
                selectedCoins = 25000;
                showPaymentDialog(250, false);
                break;
            } case R.id.LL_300: {
                selectedCoins = 30000;
                showPaymentDialog(300, false);
                break;
            } case R.id.LL_400: {
                selectedCoins = 32000;
                showPaymentDialog(400, false);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showSuccessDialog(Boolean dollar) {
        // The balance is kept as a string; a non-numeric value makes parseInt throw.
        int currentPoint = Integer.parseInt(AppHelper.getPoint());
        // For example 40,000 coins after taking the 400 tier leaves 40,000 - 32,000 = 8,000,
        // written to both "point" and "tempPoint".
        int finalPoint = currentPoint - selectedCoins;
        AppHelper.putPref("point", finalPoint + "");
        AppHelper.putPref("tempPoint",finalPoint+"");

        dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.bjp_dialog);

        this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.dialog.setCancelable(false);
        LinearLayout dialogButton = this.dialog.findViewById(R.id.dialog_btn);
        TextView dialogTitle = this.dialog.findViewById(R.id.dialog_title);
        TextView rewardText = this.dialog.findViewById(R.id.reward_text);
        ImageView dialogImage = this.dialog.findViewById(R.id.dialog_image);
        dialogImage.setImageResource(R.drawable.bhajp);
        dialogTitle.setText("Congratulations");
        // The dollar flag only picks the currency sign; the amount is the tier's payout unchanged.
        if (dollar)
            rewardText.setText("You are going to receive " + amount + "$ in 2 business days");
        else
            rewardText.setText("You are going to receive " + amount + "\u20B9" + " in 2 business days");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the confirmation also leaves the withdraw screen.
                BlackWithdrawActivity.this.dialog.dismiss();
                BlackWithdrawActivity.this.finish();
            }
        });
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();

    }

    private void showPaymentDialog(int payout, Boolean dollar) {
        // Set before the balance check, so amount holds the last tier tapped even when that tier
        // is refused.
        amount = payout;

        // The form opens when the balance covers the price.
        if (Integer.parseInt(AppHelper.getPoint()) >= selectedCoins) {

            // A balance equal to the price is enough, e.g. exactly 15,000 coins opens the form for
            // the 100 tier.
            dialog = new Dialog(this, R.style.creativeDialogTheme);
            dialog.setContentView(R.layout.payment_dialog);
            dialog.show();

            ImageView userImage = dialog.findViewById(R.id.user_image);
            EditText emailId = dialog.findViewById(R.id.email_id);
            EditText userName = dialog.findViewById(R.id.user_name);
            amountInput = dialog.findViewById(R.id.amount);
            contactNumberInput = dialog.findViewById(R.id.contact_number);

            getPaymentButton = dialog.findViewById(R.id.get_payment);
            // The listener holds this activity and the currency flag so it can later dismiss the
            // form and reach showSuccessDialog.
            getPaymentButton.setOnClickListener(new WithdrawClickListener(BlackWithdrawActivity.this, dollar));
            // The amount field is prefilled with the payout and its sign, e.g. "100 ₹".
            if(dollar)
                amountInput.setText(amount + " $");
            else
                amountInput.setText(amount + " \u20B9");

        } else {
            // Not enough coins: a full-screen notice with ads, and nothing is deducted.
            dialog = new Dialog(this, R.style.creativeDialogTheme);
            dialog.setContentView(R.layout.bjp_dialog);
            AdRouter.loadAds(this);
            new AdLoader().showNativeAdOrFallback(this, dialog.findViewById(R.id.NativeContainar), dialog.findViewById(R.id.banner_layout));
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            LinearLayout dialogButton = dialog.findViewById(R.id.dialog_btn);
            TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
            TextView rewardText = dialog.findViewById(R.id.reward_text);
            ImageView dialogImage = dialog.findViewById(R.id.dialog_image);
            dialogImage.setImageResource(R.drawable.paisa_fail);
            dialogTitle.setText("Sorry");
            rewardText.setText("You have not enough coins");
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.playSound(R.raw.click);
                    // Only the notice closes; the user stays on the tier list.
                    dialog.dismiss();
                }

            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }


    }
}
