/*
 * Gson maps the reply's keys onto these fields through @SerializedName. getData is null when the
 * reply has no data key, and the activity checks for that before using it.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.category_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of api/getVideoCategories: {"data":[{"id":1,"name":"Love"},...]}. The id is what getVideos
 * takes as its category.
 */
public class CategoryModel {

    @SerializedName("data")
    private ArrayList<Category> data;

    public ArrayList<Category> getData() {
        return data;
    }

    public static class Category {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
