/*
 * Retrofit endpoint that fetches the promoted-app catalog with a GET and converts the body into an
 * AppResponse.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppListService {

    @GET("Our_Application.php" )
    Call<AppResponse> getApps();

}
