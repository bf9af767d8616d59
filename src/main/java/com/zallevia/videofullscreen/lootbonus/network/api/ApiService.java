/*
 * Retrofit endpoints for the video backend, all sent as form-encoded POSTs that carry a token and
 * the app package name. Responses are converted into the video list, category and language models,
 * and the paths resolve against the base URL from RetrofitProvider.
 */
package com.zallevia.videofullscreen.lootbonus.network.api;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.category_model.CategoryModel;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangResponse;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @POST("api/getVideos")
    @FormUrlEncoded
    Call<VideoListModel> getVideos(@Field("token") String token, @Field("package") String packageName, @Field("category") int category, @Field("page") int page, @Field("search") String search, @Field("type") String type, @Field("language_id") String languageId);

    @POST("api/getVideoCategories")
    @FormUrlEncoded
    Call<CategoryModel> getVideoCategories(@Field("token") String token, @Field("package") String packageName, @Field("type") String type, @Field("language_id") String languageId);

    /**
     * Takes only the token and package, with no type or language filter.
     */
    @POST("api/getLanguages")
    @FormUrlEncoded
    Call<LangResponse> getLanguages(@Field("token") String token, @Field("package") String packageName);

}
