/*
 * Holds the promoted-app catalog as Gson fills it from the response JSON. No name mapping is set,
 * so the field names must match the JSON keys. Each AppItem carries the identifier used both for
 * the install check and for the store link.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import java.util.ArrayList;

public class AppResponse {

    private ArrayList<AppResponse.AppItem> apps;

    public ArrayList<AppResponse.AppItem> getApps() {
        return apps;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [response = "+apps+"]";
    }

    public class AppItem {
        private String playstoreLink;
        private String description;
        private String imageUrl;
        private String name;

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        /**
         * Callers pass this value to PackageManager as a package name and also append it to a
         * store URL as the id parameter.
         */
        public String getPlaystoreLink(){
            return playstoreLink;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [Playstore_link = "+playstoreLink+", App_Description = "+description+", App_Image = "+imageUrl+", App_Name = "+name+"]";
        }
    }

}
