/*
 * Instance wrapper around the "USER PREFS" preferences file, which stores ad configuration and app
 * flags as strings. The constructor opens the file and creates one editor, and every setter reuses
 * that editor and commits it at once. Getters return an empty string for keys that were never set.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    /**
     * These string values are the keys actually written to the file, not the field names. Changing
     * a value leaves data saved under the old key unreachable.
     */
    String amAppId = "AM_AppID";
    String amNativeBigHome = "AM_NATIVE_BIG_HOME";
    String amInterstitial = "AM_INTERTITIAL";
    String bgAppId = "BG_AppID";
    String bgInterstitialKey = "BG_Intertitial_KEY";
    String bgNativeKey = "BG_Native_KEY";
    String bgNativeBanner = "BG_Native_Banner";
    public String interstitialCounter = "InterstitialConumter";
    public String admobEnable = "AdmobEnable";
    public String activityType = "ActivityType";
    public String firstTimeLoading = "isFirstTimeLoading";
    public String alterNetInter = "AlterNetInter";
    public SharedPreferences prefs;
    /**
     * A single editor, created in the constructor and shared by all setters. Each setter commits
     * immediately, so no edits are left pending between calls.
     */
    public SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * An empty string means the flag was never set.
     */
    public String getAdmobEnable() {
        return prefs.getString(admobEnable, "");
    }

    public void setAdmobEnable(String add) {
        editor.putString(admobEnable, add).commit();
    }

    public String getActivityType() {
        return prefs.getString(activityType, "");
    }

    public void setActivityType(String add) {
        editor.putString(activityType, add).commit();
    }

    public String getAlterNetInter() {
        return prefs.getString(alterNetInter, "");
    }

    public void setAlterNetInter(String add) {
        editor.putString(alterNetInter, add).commit();
    }

    public void setAmAppId(String add) {
        editor.putString(amAppId, add).commit();
    }

    public String getInterstitialCounter() {
        return prefs.getString(interstitialCounter, "");
    }

    public void setInterstitialCounter(String add) {
        editor.putString(interstitialCounter, add).commit();
    }

    public String getFirstTimeLoading() {
        return prefs.getString(firstTimeLoading, "");
    }

    public void setFirstTimeLoading(String add) {
        editor.putString(firstTimeLoading, add).commit();
    }

    public void setAmNativeBigHome(String add) {
        editor.putString(amNativeBigHome, add).commit();
    }

    public void setAmInterstitial(String add) {
        editor.putString(amInterstitial, add).commit();
    }

    public String getBgInterstitialKey() {
        return prefs.getString(bgInterstitialKey, "");
    }

    public void setBgInterstitialKey(String add) {
        editor.putString(bgInterstitialKey, add).commit();
    }

    public String getBgNativeKey() {
        return prefs.getString(bgNativeKey, "");
    }

    public void setBgNativeKey(String add) {
        editor.putString(bgNativeKey, add).commit();
    }

    public String getBgNativeBanner() {
        return prefs.getString(bgNativeBanner, "");
    }

    public void setBgNativeBanner(String add) {
        editor.putString(bgNativeBanner, add).commit();
    }

    public String getBgAppId() {
        return prefs.getString(bgAppId, "");
    }

    public void setBgAppId(String add) {
        editor.putString(bgAppId, add).commit();
    }
}
