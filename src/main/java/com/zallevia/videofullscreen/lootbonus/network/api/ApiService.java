package com.zallevia.videofullscreen.lootbonus.network.api;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.category_model.CategoryModel;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangResponse;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;

import h.y.d_2;
import h.y.l;

public interface ApiService {

    @l("api/getVideos")
    @d_2
    h.b<VideoListModel> getVideos(@h.y.b("token") String token, @h.y.b("package") String packageName, @h.y.b("category") int category, @h.y.b("page") int page, @h.y.b("search") String search, @h.y.b("type") String type, @h.y.b("language_id") String languageId);

    @l("api/getVideoCategories")
    @d_2
    h.b<CategoryModel> getVideoCategories(@h.y.b("token") String token, @h.y.b("package") String packageName, @h.y.b("type") String type, @h.y.b("language_id") String languageId);

    @l("api/getLanguages")
    @d_2
    h.b<LangResponse> getLanguages(@h.y.b("token") String token, @h.y.b("package") String packageName);

}
