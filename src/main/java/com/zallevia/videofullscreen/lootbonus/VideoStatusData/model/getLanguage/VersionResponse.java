/*
 * Holds a reply mapped by Gson that carries a type string and a version code, with plain accessors
 * and a readable debug string.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {


    @SerializedName("type")
    private String type;
    /**
     * This is read as a float, so a JSON version_code of 12 reads back as 12.0 and toString prints
     * it that way.
     */
    @SerializedName("version_code")
    private float versionCode;

    public String getType() {
        return type;
    }

    public float getVersionCode() {
        return versionCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersionCode(float versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "VersionResponse{" +
                "version_code = '" + versionCode + '\'' +
                ",type = '" + type + '\'' +
                "}";
    }
}
