/*
 * Thin wrapper over the app's default SharedPreferences for string values. Reads return an empty
 * string for a missing key. Writes use apply(), which updates memory at once and saves to disk in
 * the background.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key){
        return prefs.getString(key, "" );
    }

    public void putString(String key, String value){
        prefs.edit().putString(key, value).apply();
    }

}
