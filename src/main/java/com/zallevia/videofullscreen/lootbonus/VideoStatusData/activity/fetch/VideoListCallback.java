package com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;

public interface VideoListCallback {

    /**
     * Called for any response, including a null body on HTTP errors and network failures.
     */
    public void onVideoListLoaded(VideoListModel videoListModel);
}
