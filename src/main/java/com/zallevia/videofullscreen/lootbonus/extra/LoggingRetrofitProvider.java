/*
 * Builds a Retrofit client for the catalog service; its OkHttp client logs every request and
 * response at body level. Each call creates a new client and Retrofit instance and overwrites the
 * static field, so nothing is reused between callers.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingRetrofitProvider {

    private static Retrofit retrofit;

    public static Retrofit getLoggingRetrofit(){

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The "catalog.api.url" system property can override the base URL. Retrofit requires the
        // base URL to end in a slash so that relative paths such as the catalog endpoint resolve
        // beneath it.
        builder.baseUrl(System.getProperty("catalog.api.url", "https://www.appcatalog.example/Digital_Money/Web-services/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        retrofit = builder.build();

        return retrofit;
    }
}
