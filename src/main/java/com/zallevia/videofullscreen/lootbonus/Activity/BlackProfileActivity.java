/*
 * Shows the signed-in user's profile from values held by AppHelper and links to the wallet history
 * and profile editing screens. onCreate loads and shows ads, binds the views, fills them and
 * attaches the two click handlers. onResume fills the views again, so changes saved on the edit
 * screen appear when the user comes back.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlackProfileActivity extends AppCompatActivity {
    TextView nameText,mobileText,emailText,birthDateText,balanceText;
    CircleImageView avatarImage;



    /**
     * Initializes all click listeners.
     */
    private void setupClickListeners() {
        // Both taps play the click sound first. They then hand navigation to AdRouter.openActivity
        // with "false" as the last argument, as the scratch card screen also does.
        findViewById(R.id.walletAc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.playSound(R.raw.click);
                AdRouter.openActivity(BlackProfileActivity.this, BlackViewHistoryActivity.class, "false");
            }
        });
        findViewById(R.id.EditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.playSound(R.raw.click);
                AdRouter.openActivity(BlackProfileActivity.this, BlackUserDetailChangeActivity.class, "false");
            }
        });
    }
    /**
     * Binds all views from the layout file.
     */
    private void bindViews() {
        nameText = findViewById(R.id.user_name);
        mobileText = findViewById(R.id.MobileNo);
        emailText = findViewById(R.id.Emailid);
        birthDateText = findViewById(R.id.BirthDate);
        balanceText = findViewById(R.id.TotalBalance);
        avatarImage = findViewById(R.id.imgProfile);
    }

    /**
     * Populates the profile screen with current user data.
     */
    private void populateProfile() {
        // Every field is written on each call, so earlier text is always replaced with the current
        // stored values. The points string goes into the balance view unchanged.
        mobileText.setText(AppHelper.getMobile());
        emailText.setText(AppHelper.getEmail());
        balanceText.setText(AppHelper.getPoint());
        nameText.setText(AppHelper.getName());
        birthDateText.setText(AppHelper.getBirthDate());
        // With no stored photo, the image keeps whatever the layout or an earlier call set.
        if(AppHelper.getPhoto()!=null)
            avatarImage.setImageBitmap(AppHelper.getPhoto());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_profile_activity);

        AdRouter.loadAds(BlackProfileActivity.this);
        AdRouter.showAd(this);

        AppHelper.setupToolbar(this,getResources().getString(R.string.profile),true);
        // Two separate native banner loads fill the two ad containers.
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view1));

        // bindViews must run before populateProfile, which uses the bound fields.
        bindViews();
        populateProfile();
        setupClickListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start fills the views twice.
        populateProfile();

    }

}
