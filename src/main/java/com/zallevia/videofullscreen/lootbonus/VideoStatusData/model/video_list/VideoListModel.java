/*
 * Gson wrapper. getData is null without a data key, otherwise the activity uses the returned list
 * as its grid.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of api/getVideos: {"data":[{"id":1,"name":...,"view_counter":...,"thumb":...,"video":...}]}.
 */
public class VideoListModel {

    @SerializedName("data")
    private ArrayList<ModelVideo> data;

    public ArrayList<ModelVideo> getData() {
        return data;
    }
}
