/*
 * Requests the video category list for a language through the Retrofit ApiService and hands the
 * parsed CategoryModel, or null, to a CategoryListener. Callers go through getInstance, then
 * fetch, which stores the listener and language and immediately sends the request. The reply
 * arrives asynchronously on Retrofit's callback, so the listener must cope with being called later
 * and with a null model.
 */
package com.zallevia.videofullscreen.lootbonus.category;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.category_model.CategoryModel;
import com.zallevia.videofullscreen.lootbonus.data.category.CategoryListener;
import com.zallevia.videofullscreen.lootbonus.network.api.ApiService;
import com.zallevia.videofullscreen.lootbonus.network.api.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single shared fetcher; a new fetch replaces the stored listener and language, and a reply still
 * pending goes to the listener of the fetch that sent it.
 */
public class CategoryFetcher{

    public CategoryListener listener;
    private String languageId;
    static CategoryFetcher instance;

    /**
     * Lazily creates the instance on the first call; every later call returns that same object, so
     * all callers share the stored listener and language.
     */
    public static CategoryFetcher getInstance(){
        if (instance == null)
            instance = new CategoryFetcher();

        return instance;
    }

    public void fetch(CategoryListener listener,String languageId) {
        this.listener = listener;
        this.languageId = languageId;
        fetchCategories();
    }

    /**
     * Sends the request with the language and listener last set by fetch; the local copy pins the
     * listener so a later fetch cannot redirect this reply.
     */
    public void fetchCategories() {
        final CategoryListener listener = this.listener;
        RetrofitProvider.getRetrofit().create(ApiService.class).getVideoCategories("E)[i;p9&PMpx","com.example.clips","general", languageId)
                .enqueue(new Callback<CategoryModel>() {
                    @Override
                    public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                        try {
                            // Retrofit gives a null body for a non-2xx response, so the listener
                            // also gets null there; exceptions thrown by the listener are caught
                            // and printed here.
                            listener.onCategoriesLoaded(response.body());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<CategoryModel> call, Throwable t) {
                        // On failure the listener gets null, as on an HTTP error.
                        t.printStackTrace();
                        listener.onCategoriesLoaded(null);
                    }
                });
    }

}
