package com.zallevia.videofullscreen.lootbonus.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String description){
        return prefs.getString(description, "" );
    }

    public void putString2(String description, String text){
        prefs.edit().putString(description, text).apply();
    }

}
