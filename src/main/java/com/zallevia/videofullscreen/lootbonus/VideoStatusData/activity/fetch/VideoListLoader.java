/*
 * Requests one page of videos filtered by category, type, search text and language over Retrofit,
 * and passes the parsed list to a callback. A lazily created shared loader keeps the query values
 * in fields. start overwrites them and calls fetchVideos, which reads them when it builds the
 * call. Unlike the language loader, a failed request still reports back, with null.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;
import com.zallevia.videofullscreen.lootbonus.network.api.ApiService;
import com.zallevia.videofullscreen.lootbonus.network.api.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListLoader {

    static VideoListLoader instance;

    public VideoListCallback listener;

    /**
     * These keep the values from the last start, so calling fetchVideos again directly repeats
     * that same query, for example to retry the same page.
     */
    private int category;
    private String type;
    private String search;
    private int page;
    private String languageId;

    public static VideoListLoader getInstance() {
        if (instance == null) {
            instance = new VideoListLoader();
        }
        return instance;
    }

    /**
     * Stores every query parameter on the shared instance before fetching, so each start
     * overwrites the previous paging, filters and listener; a reply still pending goes to the
     * listener of the start that sent it.
     */
    public void start(VideoListCallback listener, int category, String type, String search, int page, String languageId) {
        this.listener = listener;
        this.category = category;
        this.type = type;
        this.search = search;
        this.page = page;
        this.languageId = languageId;
        fetchVideos();
    }

    public void fetchVideos() {

        final VideoListCallback listener = this.listener;
        ApiService api = RetrofitProvider.getRetrofit().create(ApiService.class);
        // The query values go to getVideos in the order category, page, search, type, languageId,
        // which differs from the order start takes them in.
        Call<VideoListModel> videoListCall = api.getVideos("E)[i;p9&PMpx", "com.example.videoapp", category, page, search, type, languageId);
        videoListCall.enqueue(new Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                try {

                    // On an HTTP error the body is null and is passed on unchanged. The try only
                    // catches exceptions thrown by the listener, or a null listener.
                    listener.onVideoListLoaded(response.body());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                t.printStackTrace();
                // This call sits outside any try, so an exception from the listener here is not
                // caught. Null is the only sign of failure a listener gets.
                listener.onVideoListLoaded(null);
            }
        });
    }


}
