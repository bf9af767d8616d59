package com.zallevia.videofullscreen.lootbonus.network.api;

import h.s;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitProvider {

    private static s retrofit;
    public static s getRetrofit() {
        if (retrofit==null){
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(100, TimeUnit.SECONDS);
            client.readTimeout(100,TimeUnit.SECONDS);
            client.writeTimeout(100,TimeUnit.SECONDS);

            s.b builder = new s.b();
            builder.a("https://www.videoapi.example/");
            builder.a(client.build());
            builder.a(h.x.a.a.a());
            retrofit=builder.a();
        }
        return retrofit;
    }
}
