/*
 * Gson fills both fields from the reply. An entry built by hand can only set its name, so its id
 * stays null.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage;

import com.google.gson.annotations.SerializedName;

/**
 * One language of the getLanguages reply. The "All" entry made by hand has no id, so its
 * language_id field is left out of the request.
 */
public class LangItem {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public LangItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
