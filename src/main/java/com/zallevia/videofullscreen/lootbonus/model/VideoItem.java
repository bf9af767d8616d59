/*
 * Read-only pair of video and thumbnail URLs; nothing in this class assigns them, so both getters
 * return null unless the fields are set some other way.
 */
package com.zallevia.videofullscreen.lootbonus.model;

import java.io.Serializable;

/**
 * One video of the category grid. Serializable, because lists of them go into the
 * "objclass" extra.
 */
public class VideoItem implements Serializable {

    private String videoUrl;
    private String thumbUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
