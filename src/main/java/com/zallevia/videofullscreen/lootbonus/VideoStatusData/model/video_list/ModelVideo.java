/*
 * Gson fills the fields by key, and view_counter is kept as text. Every field is an int or a
 * String, so Java serialization can write the whole object.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of the getVideos reply. Serializable because the download notification carries it
 * as the "model_video" extra. The last segment of video is the download file name.
 */
public class ModelVideo implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("view_counter")
    private String viewCounter;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("video")
    private String video;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getViewCounter() {
        return viewCounter;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo() {
        return video;
    }
}
