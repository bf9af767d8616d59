/*
 * Static helpers over the "UserData" preferences file, which holds the user's profile and reward
 * counters as strings, plus small UI, sound and network utilities. Most getters call openPrefs,
 * and openPrefs reassigns the static prefs field. Any later putPref, putLongPref or getLongPref
 * therefore acts on whichever file was opened last. Counters are stored as decimal strings, so
 * callers such as addPoints parse them, add to them and write them back. Animations and sounds use
 * MainAppController's application context, not the caller's.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zallevia.videofullscreen.lootbonus.R;

public class AppHelper {
    /**
     * Shared handle set only by openPrefs. It stays null until the first openPrefs call, and
     * putPref, putLongPref and getLongPref use it as they find it.
     */
    public static SharedPreferences prefs;

    public static SharedPreferences.Editor putPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, unlike the apply used in putLongPref. The editor returned
        // below has already been committed.
        editor.commit();
        return editor;
    }

    /**
     * Writes asynchronously with apply to the file opened last, so openPrefs must have been called
     * before this.
     */
    public static void putLongPref(String key, long msec) {
        prefs.edit().putLong(key, msec).apply();
    }

    /**
     * Replaces the static prefs on every call, so opening another file name redirects later
     * putPref and getLongPref calls.
     */
    public static SharedPreferences openPrefs(String preferenceName) {
        prefs = MainAppController.getAppContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getMobile() {
        // Each getter reopens "UserData", which also points the static prefs back at that file as
        // a side effect.
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("mobile", "0");
    }

    /**
     * Returns null when no photo is stored. Otherwise the stored text is Base64-decoded to bytes,
     * and those bytes are decoded to a Bitmap.
     */
    public static Bitmap getPhoto() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        String encodedImageData = prefs.getString("photo", "");
        if (encodedImageData.equalsIgnoreCase("")) {
            return null;
        } else {
            byte[] imageAsBytes = Base64.decode(encodedImageData, Base64.DEFAULT);

            // BitmapFactory returns null if the bytes are not a decodable image, so callers can
            // get null here too.
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }
    }

    public static String getPoint() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("point", "0");
    }

    public static String getRefCode() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("refCode", "");
    }

    public static String getScratch() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("scratch", "0");
    }

    public static String getScratchBySpin() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("scratchBySpin", "0");
    }

    public static String getScratchCount() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("scratchCount", "0");
    }

    public static String getSlot() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        // Unlike the other counters, slot defaults to "5" when unset.
        return prefs.getString("slot", "5");
    }

    public static String getSlotCount() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("slotCount", "0");
    }

    public static String getSpin() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("spin", "0");
    }

    public static String getSpinCount() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("spinCount", "0");
    }

    public static String getTempPoint() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("tempPoint", "0");
    }

    public static String getBirthDate() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("birthDate", "0");
    }

    public static String getEmail() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("email", "");
    }

    /**
     * Opens "UserData" itself, so removal targets that file even if prefs pointed elsewhere
     * before.
     */
    public static void removePref(String key) {
        SharedPreferences.Editor editor = openPrefs("UserData").edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getName() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("name", "0");
    }

    /**
     * Multiplies by the screen density. For example, 10 dp on a density 2.0 screen gives 20 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }

    public static long getLongPref(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Missing keys read as "0", the same default most counter getters use.
     */
    public static String getPref(String key) {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString(key, "0");
    }

    public static void animateBounceContinue(View view) {
        Animation myAnim = AnimationUtils.loadAnimation(MainAppController.getAppContext(), R.anim.bounce_click_continue);
        view.startAnimation(myAnim);
    }

    /**
     * Like removePref, this opens "UserData" itself and commits synchronously.
     */
    public static void putBooleanPref(String key, boolean flag) {
        SharedPreferences.Editor editor = AppHelper.openPrefs("UserData").edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }


    /**
     * Plays a raw resource once. Each call creates its own MediaPlayer, and the completion
     * listener stops and releases it.
     */
    public static void playSound(int raw) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(MainAppController.getAppContext(), raw);
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(100, 100);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });
    }

    public static String getCheckInDate() {
        SharedPreferences prefs = AppHelper.openPrefs("UserData");
        return prefs.getString("checkInDate", "0");
    }

    public static void animateBounceClick(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(MainAppController.getAppContext(), R.anim.bounce_click);
        // Replaces the animation's interpolator. Decay 0.1 and frequency 10 bring the value near 1
        // quickly while it swings around it.
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.1, 10.0);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }


    /**
     * The back button finishes the activity with a slide-out transition. The title is set, and the
     * point row is shown only when point is true. The layout must contain all five view ids.
     */
    public static Toolbar setupToolbar(final Activity activity, String heading, boolean point) {
        Toolbar mToolbar = activity.findViewById(R.id.toolbar);
        TextView tvTitle = mToolbar.findViewById(R.id.tvTitle);
        LinearLayout llPoint = mToolbar.findViewById(R.id.llPoint);
        TextView tvPointToolBar = mToolbar.findViewById(R.id.tvPointToolbar);
        ImageView imgBack = mToolbar.findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        tvTitle.setText(heading);
        if (point) {
            llPoint.setVisibility(View.VISIBLE);
            // The balance shown is the value read at setup time.
            tvPointToolBar.setText(AppHelper.getPoint());
        }
        return mToolbar;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when the service is
     * unavailable or no network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoList = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo networkInfo : networkInfoList) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the same amount to both point and tempPoint. For example, "40" and "10" plus 5 become
     * "45" and "15". If tempPoint isn't numeric, the exception is caught after point has already
     * been written, so only point changes.
     */
    public static void addPoints(int add) {
        try {
            AppHelper.putPref("point", String.valueOf(Integer.parseInt(AppHelper.getPoint()) + add));
            AppHelper.putPref("tempPoint", String.valueOf(Integer.parseInt(AppHelper.getTempPoint()) + add));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }
}
