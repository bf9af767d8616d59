/*
 * Saves and reads one version date string in the private "app_pref" shared preferences.
 */
package com.zallevia.videofullscreen.lootbonus.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionPrefs {
    /**
     * Static, so it is opened from the first constructor's context and reused by every later
     * instance.
     */
    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public VersionPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
    }

    public String getVersionDate(){
        // Returns an empty string until a date has been saved.
        return prefs.getString("version_date","");
    }

    public void setVersionDate(String data) {
        editor = prefs.edit();
        editor.putString("version_date", data);
        // Writes to disk synchronously on the calling thread.
        editor.commit();
    }

}
