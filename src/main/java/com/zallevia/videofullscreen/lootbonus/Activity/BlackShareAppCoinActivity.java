/*
 * Runs the invite screen: it shows the user's referral code and shares an invite message through
 * the system share sheet. onCreate sets up a fullscreen window and the toolbar, starts the ad
 * calls, and fills the code label. The share button calls shareApp. shareApp builds the text as
 * the share_text string, a space, the referral code, a space, the share_text1 string, and then the
 * store listing address.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

public class BlackShareAppCoinActivity extends AppCompatActivity {
    Button shareButton;
    TextView referCodeView;
    Typeface typeface;

    /**
     * Any exception while building or launching the chooser is only printed, so a failed share
     * leaves the screen unchanged with no message to the user.
     */
    public void  shareApp() {
        try
        {
            String shareMessage= getResources().getString(R.string.share_text);
            String shareReferMessage =" "+AppHelper.getRefCode()+" "+getResources().getString(R.string.share_text1);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage+ shareReferMessage + "https://play.google.com/store/apps/details?id=com.zallevia.videofullscreen.lootbonus");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_share_app_coin_activity);
        AppHelper.setupToolbar(BlackShareAppCoinActivity.this, getResources().getString(R.string.invite),true);
        AdRouter.loadAds(BlackShareAppCoinActivity.this);
        AdRouter.showAd(this);
        new AdLoader().showNativeAd(BlackShareAppCoinActivity.this,findViewById(R.id.NativeContainar),findViewById(R.id.banner_layout));
        new AdLoader().showNativeBannerAd(BlackShareAppCoinActivity.this,findViewById(R.id.ad_view));

        referCodeView = findViewById(R.id.refer_code);
        shareButton = findViewById(R.id.share_app);
        // When the stored code is empty the label keeps whatever text the layout gives it.
        if (!AppHelper.getRefCode().equals("")) {
            referCodeView.setText(AppHelper.getRefCode());
        }


        referCodeView.setTypeface(typeface);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }
}
