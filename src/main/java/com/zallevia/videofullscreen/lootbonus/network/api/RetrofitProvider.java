/*
 * Lazily creates one shared Retrofit instance for the video API and returns it on every later
 * call. Its OkHttp client waits up to 100 seconds each for connect, read and write, and Gson
 * converts response bodies.
 */
package com.zallevia.videofullscreen.lootbonus.network.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitProvider {

    private static Retrofit retrofit;
    public static Retrofit getRetrofit() {
        // Only the first call builds the client; later calls return the cached instance unchanged.
        if (retrofit==null){
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(100, TimeUnit.SECONDS);
            client.readTimeout(100,TimeUnit.SECONDS);
            client.writeTimeout(100,TimeUnit.SECONDS);

            Retrofit.Builder builder = new Retrofit.Builder();
            // The "video.api.url" system property can override the base URL. It must end in a
            // slash so that the "api/..." paths append beneath it.
            builder.baseUrl(System.getProperty("video.api.url", "https://www.videoapi.example/"));
            builder.client(client.build());
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit=builder.build();
        }
        return retrofit;
    }
}
