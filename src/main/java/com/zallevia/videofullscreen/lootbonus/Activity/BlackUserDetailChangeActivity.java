/*
 * Lets the user edit a profile photo, name, mobile and email stored through AppHelper. onCreate
 * fills the fields from the stored values. Tapping the photo opens the gallery picker, and
 * onActivityResult shows the chosen image. Save reads the displayed bitmap, encodes it as Base64
 * PNG text and stores it with the three fields, but only when the email is not empty. It then goes
 * back.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

/**
 * BlackUserDetailChangeActivity: lets the user edit the profile photo, name, mobile and email.
 */
public class BlackUserDetailChangeActivity extends AppCompatActivity {

    CircleImageView profileImage;
    TextView saveButton;
    EditText nameInput, mobileInput, emailInput;
    String name, mobile, email;

    /**
     * Compresses to PNG, which is lossless, so the quality value 100 has no effect. The bytes are
     * then Base64-encoded; the DEFAULT flag inserts line breaks in the output. The whole string is
     * also written to the debug log.
     */
    public static String encodeBitmapToBase64(Bitmap image) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String imageEncoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Request codes 0 and 1 are handled alike. On RESULT_OK the returned URI is shown in the
        // profile image; on any other result the image is left unchanged.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    profileImage.setImageURI(selectedImage);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    profileImage.setImageURI(selectedImage);
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set Activity in fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_user_detail_change_activity);

        AdRouter.loadAds(this);
        AdRouter.showAd(this);

        //Show native banner ad in ad_view
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));

        AppHelper.setupToolbar(this, getResources().getString(R.string.changeUser), true);
        saveButton = findViewById(R.id.btnsave);

        profileImage = findViewById(R.id.profile_image);
        nameInput = findViewById(R.id.name);
        mobileInput = findViewById(R.id.mobnum);
        emailInput = findViewById(R.id.email);
        // With no stored photo, the layout's own image stays in place.
        if (AppHelper.getPhoto() != null) {
            profileImage.setImageBitmap(AppHelper.getPhoto());
        }
        nameInput.setText(AppHelper.getName());
        mobileInput.setText(AppHelper.getMobile());
        emailInput.setText(AppHelper.getEmail());
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AppHelper.playSound(R.raw.click);
                Intent chooseImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 matches a case in onActivityResult.
                startActivityForResult(chooseImageIntent, 1);

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view to hold a BitmapDrawable; any other drawable type
                // throws ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                name = nameInput.getText().toString();
                email = emailInput.getText().toString();
                mobile = mobileInput.getText().toString();
                // Saving requires a non-empty email. The name and mobile may be empty.
                if (!email.equals("") && email != null) {
                    // The photo is saved as Base64 text, together with the three text fields.
                    AppHelper.putPref("photo", encodeBitmapToBase64(bitmap));
                    AppHelper.putPref("name", name);
                    AppHelper.putPref("mobile", mobile);
                    AppHelper.putPref("email", email);
                    // This class does not override onBackPressed, so the default back handling
                    // closes the screen after saving.
                    onBackPressed();
                } else {
                    // Nothing is saved; the error is shown on the email field.
                    emailInput.setError("Please Enter Email Id");

                }

            }
        });


    }


}
