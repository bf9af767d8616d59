package com.zallevia.videofullscreen.lootbonus.extra;

public interface AppListService {

    @h.y.e_2("Our_Application.php" )
    h.b<AppResponse> getApps();

}
