package com.zallevia.videofullscreen.lootbonus.extra;

import h.s;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingRetrofitProvider {

    private static s retrofit;

    public static s getLoggingRetrofit(){

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();

        s.b builder = new s.b();
        builder.a("https://www.appcatalog.example/Digital_Money/Web-services/");
        builder.a(h.x.a.a.a());
        builder.a(client);
        retrofit = builder.a();

        return retrofit;
    }
}
