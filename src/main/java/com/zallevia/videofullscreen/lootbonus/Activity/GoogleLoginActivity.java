/*
 * Registers a user locally. On first launch the activity shows a sign-up form; once every field
 * passes, it saves the profile through AppHelper and sets a "register" flag in the "testapp"
 * preferences, so later launches jump straight to BlackHomeActivity. The birth date comes from a
 * DatePickerDialog that rejects anyone under 18, and the profile photo comes from the gallery,
 * returning to onActivityResult under request code 1. For RC_SIGN_IN results, onActivityResult
 * passes the Google account to firebaseAuthWithGoogle, which exchanges its ID token for a Firebase
 * credential and only logs the outcome.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GoogleLoginActivity extends AppCompatActivity {
    /**
     * Form fields, all bound in initViews; they stay null when onCreate returns early for a
     * registered user.
     */
    EditText userNameInput,emailInput,passwordInput,confirmPasswordInput,phoneInput,referralCodeInput,birthDateInput;
    ImageView registerButton;
    /**
     * The "testapp" preferences hold only the "register" flag here; the profile data goes through
     * AppHelper instead.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayout photoSelectLayout;
    CircleImageView profileImage;
    public FirebaseAuth auth;
    /**
     * The date the picker opens on: today at first, then the last date picked, even one that was
     * rejected.
     */
    Calendar birthCalendar;
    /**
     * Working value for the referral bonus; it is reassigned from the stored points before it is
     * used.
     */
    int bonusCoins=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_google_login);
        // The ID token requested here is what firebaseAuthWithGoogle later turns into a Firebase
        // credential; the email is requested alongside it.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();
        GoogleSignIn.getClient(this, gso);
        prefs = this.getSharedPreferences("testapp", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // "nil" is only the default for "never registered"; any value other than "true" shows the
        // form.
        String register = prefs.getString("register", "nil");
        if (register.equals("true")) {
            startActivity(new Intent(GoogleLoginActivity.this, BlackHomeActivity.class));
            finish();
            // Returning here skips the ad and initViews, so for an already registered user no form
            // field is ever bound.
            return;
        }
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));

        initViews();
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    private static final int RC_SIGN_IN = 9001;
    /**
     * Builds a Firebase credential from the account's ID token alone, with no access token, and
     * signs in with it; success and failure are only logged, and neither the UI nor any preference
     * changes.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("GoogleActivity", "firebaseAuthWithGoogle:" + acct.getId());


        auth.signInWithCredential(GoogleAuthProvider.getCredential(acct.getIdToken(), null))
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("GoogleActivity", "signInWithCredential:success");
                        } else {
                            Log.w("GoogleActivity", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }
    /**
     * Binds the views and attaches three handlers: the birth-date picker, the photo picker and the
     * register button that validates and saves everything the first two filled in.
     */
    private void initViews(){

        userNameInput=findViewById(R.id.user_name);
        phoneInput=findViewById(R.id.phone_number);
        passwordInput=findViewById(R.id.pass_word);
        confirmPasswordInput=findViewById(R.id.confirm_pass_word);
        emailInput=findViewById(R.id.email);
        photoSelectLayout=findViewById(R.id.photoselect);
        profileImage=findViewById(R.id.profile_image);
        referralCodeInput=findViewById(R.id.referal_code);
        registerButton=findViewById(R.id.register);
        birthDateInput=findViewById(R.id.etBirthDate);
        birthCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Only users aged 18 or older are accepted
                birthCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                // Moves "now" back 18 years; a birth date after that point means the user is under
                // 18. A birth date one day short of 18 years ago lies after the shifted date, so
                // it is rejected and the field keeps its previous text.
                GregorianCalendar now = new GregorianCalendar();
                now.add(GregorianCalendar.YEAR, -18);
                if (now.before(birthCalendar)) {
                    Toast.makeText(GoogleLoginActivity.this, "Only 18+ user allowed!", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepted dates are shown as day/month/year, with the US locale so the digits
                    // do not depend on the device locale.
                    birthDateInput.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(birthCalendar.getTime()));
                }
            }

        };
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on birthCalendar, so after any pick it reopens on that date.
                new DatePickerDialog(GoogleLoginActivity.this, date, birthCalendar
                        .get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH),
                        birthCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Shows a photo AppHelper already holds; otherwise the layout's default image stays.
        if (AppHelper.getPhoto() != null) {
            profileImage.setImageBitmap(AppHelper.getPhoto());
        }
        photoSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.playSound(R.raw.click);
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is matched in onActivityResult, which puts the picked image into
                // profileImage.
                startActivityForResult(photoPickerIntent, 1);
            }
        });

        // Validates the form and saves the user details

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks below run in order and stop at the first failure, so each tap shows
                // at most one field error.
                String name=userNameInput.getText().toString();
                String mobile=phoneInput.getText().toString();
                String password=passwordInput.getText().toString();
                String confirmPassword=confirmPasswordInput.getText().toString();
                String email=emailInput.getText().toString();
                String birthDate=birthDateInput.getText().toString().trim();

                // Usernames need at least 4 characters.
                if (name.equals("")||name.length()<4){
                    userNameInput.setError("Enter Valid Username");
                }
                else if (phoneInput.equals("")||phoneInput.length()<10){
                    phoneInput.setError("Enter Valid Phone Number");
                }
                else if (email.equals("")){
                    emailInput.setError("Enter Email");
                }
                else if (TextUtils.isEmpty(birthDate)) {
                    birthDateInput.setError("Please Enter Birthdate");
                    birthDateInput.requestFocus();
                }

                else if (passwordInput.equals("")||password.length()<8){
                    passwordInput.setError("Enter Atlist 8 Character ");
                }
                else if (!password.equals(confirmPassword)){
                    confirmPasswordInput.setError("Please Enter Same Password");
                }
                else {
                    // The image view's drawable has to be a BitmapDrawable here, or the cast
                    // throws before anything is saved.
                    Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();

                    AppHelper.putPref("name",name);
                    AppHelper.putPref("mobile",mobile);
                    AppHelper.putPref("email",email);
                    AppHelper.putPref("photo", encodeBitmap(bitmap));
                    AppHelper.putPref("birthDate",birthDate);
                    // Every registration sets the points to 50, overwriting any earlier balance.
                    AppHelper.putPref("point", "50");
                    // Only the length of the referral code is checked: any 6 characters add 80 to
                    // whatever getPoint returns. If that is the 50 just stored, the balance
                    // becomes 130.
                    if (referralCodeInput.getText().length()==6){
                        bonusCoins = Integer.parseInt(AppHelper.getPoint());
                        bonusCoins=bonusCoins+80;
                        AppHelper.putPref("point", bonusCoins+"");
                        Toast.makeText(GoogleLoginActivity.this, "You get 80 coins", Toast.LENGTH_SHORT).show();
                    }

                    // commit writes synchronously, so the flag is on disk before this activity
                    // finishes and the next launch takes the early exit in onCreate.
                    prefsEditor.putString("register", "true");
                    prefsEditor.commit();
                    startActivity(new Intent(GoogleLoginActivity.this, BlackHomeActivity.class));
                    finish();
                }

            }
        });
    }
    /**
     * Compresses the bitmap to PNG and returns it Base64 encoded. PNG is lossless, so the quality
     * value 100 has no effect, and the DEFAULT flag inserts line breaks into the string. The full
     * string is also written to the log.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String temp = Base64.encodeToString(byteArray, Base64.DEFAULT);
        Log.d("Image Log:", temp);
        return temp;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Any exception from a Google sign-in result, including ApiException for a cancelled or
        // failed sign-in, is only logged. The switch below still runs afterwards, but RC_SIGN_IN
        // matches none of its cases.
        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInAccount account =
                        GoogleSignIn.getSignedInAccountFromIntent(imageReturnedIntent)
                                .getResult(ApiException.class);
                // Google Sign In was successful, authenticate with Firebase
                firebaseAuthWithGoogle(account);
            } catch (Throwable e) {
                Log.w("GoogleActivity", "Google sign in failed", e);
            }
        }
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    profileImage.setImageURI(selectedImage);
                }
                break;
            case 1:
                // Only a successful pick replaces the image; cancelling leaves the current photo
                // in place.
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    profileImage.setImageURI(selectedImage);
                }
                break;
        }
    }
}
