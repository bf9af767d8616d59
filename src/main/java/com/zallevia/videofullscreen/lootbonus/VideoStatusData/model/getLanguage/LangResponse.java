/*
 * Gson wrapper. getData is null when the reply has no data key.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api/getLanguages: {"data":{...}}.
 */
public class LangResponse {

    @SerializedName("data")
    private LangData data;

    public LangData getData() {
        return data;
    }
}
