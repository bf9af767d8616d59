/*
 * Fetches the language list over Retrofit and hands its data to a callback. A single shared loader
 * is created lazily. start records the listener and then calls fetchLanguages, which reads that
 * listener before enqueuing the call. Failed requests and unreadable replies are only printed and
 * never reach the listener.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangResponse;
import com.zallevia.videofullscreen.lootbonus.network.api.ApiService;
import com.zallevia.videofullscreen.lootbonus.network.api.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageLoader {

    static LanguageLoader instance;

    /**
     * Every start overwrites this, so calling fetchLanguages directly reuses the listener from the
     * last start.
     */
    public LanguageCallback listener;

    /**
     * Lazily creates one shared loader. Later calls return the same object; a reply still pending
     * goes to the listener of the start that sent it.
     */
    public static LanguageLoader getInstance() {
        if (instance == null) {
            instance = new LanguageLoader();
        }
        return instance;
    }

    public void start(LanguageCallback listener) {
        this.listener = listener;
        fetchLanguages();
    }

    public void fetchLanguages() {

        final LanguageCallback listener = this.listener;
        ApiService api = RetrofitProvider.getRetrofit().create(ApiService.class);
        Call<LangResponse> languageCall = api.getLanguages("E)[i;p9&PMpx", "com.example.videoapp");
        languageCall.enqueue(new Callback<LangResponse>() {
            @Override
            public void onResponse(Call<LangResponse> call, Response<LangResponse> response) {
                try {

                    // A null body, as on an HTTP error response, or a null listener throws here
                    // and is caught, so the listener gets no call for that reply.
                    listener.onLanguageLoaded(response.body().getData());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LangResponse> call, Throwable t) {
                // Network failures are only logged, so the caller gets no callback at all and
                // cannot tell a failure from a reply still pending.
                t.printStackTrace();
            }
        });
    }


}
