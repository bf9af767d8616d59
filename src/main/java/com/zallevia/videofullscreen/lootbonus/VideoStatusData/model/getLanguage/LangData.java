/*
 * Gson builds this class through its implicit no-arg constructor, so the field initializers run
 * before any key is read. The getters return the live lists, not copies. The activity inserts
 * "All" straight into the video list, which changes this object.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The four language lists of the getLanguages reply. Each starts empty, so a missing key still
 * leaves a list the splash can add "All" to.
 */
public class LangData {

    @SerializedName("video_categories")
    private ArrayList<LangItem> videoCategories = new ArrayList<>();
    @SerializedName("dp_categories")
    private ArrayList<LangItem> dpCategories = new ArrayList<>();
    @SerializedName("joke_categories")
    private ArrayList<LangItem> jokeCategories = new ArrayList<>();
    @SerializedName("text_categories")
    private ArrayList<LangItem> textCategories = new ArrayList<>();

    public ArrayList<LangItem> getVideoCategories() {
        return videoCategories;
    }

    public ArrayList<LangItem> getDpCategories() {
        return dpCategories;
    }

    public ArrayList<LangItem> getJokeCategories() {
        return jokeCategories;
    }

    public ArrayList<LangItem> getTextCategories() {
        return textCategories;
    }
}
