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

    private int pageNumber;
    private String type;
    private String language;
    private int pageSize;
    private String sortOrder;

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
    public void start(VideoListCallback listener, int pageNumber, String type, String language, int pageSize, String sortOrder) {
        this.listener = listener;
        this.pageNumber = pageNumber;
        this.type = type;
        this.language = language;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
        fetchVideos();
    }

    /**
     * Reads the stored fields, so a direct call repeats the last start's query.
     */
    public void fetchVideos() {

        final VideoListCallback listener = this.listener;
        ApiService execS = RetrofitProvider.getRetrofit().create(ApiService.class);
        Call<VideoListModel> videoListCall = execS.getVideos("E)[i;p9&PMpx", "com.example.videoapp", pageNumber, pageSize, language, type, sortOrder);
        videoListCall.enqueue(new Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                try {

                    // On an HTTP error status Retrofit gives a null body, which is passed on as
                    // is. An unset listener throws here and is only printed.
                    listener.onVideoListLoaded(response.body());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                t.printStackTrace();
                listener.onVideoListLoaded(null);
            }
        });
    }


}
