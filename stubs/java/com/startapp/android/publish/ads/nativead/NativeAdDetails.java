// Stand-in for StartApp's NativeAdDetails: plain ad stand-in, no network. Each ad has a title,
// description, a small solid bitmap, a rating and a package name.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;

public class NativeAdDetails {
    private final int number;

    NativeAdDetails(int number) {
        this.number = number;
    }

    public String getTitle() {
        return "Sample App " + number;
    }

    public String getDescription() {
        return "Ad";
    }

    public Bitmap getImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    public float getRating() {
        return 4.5f;
    }

    // The SDK's own spelling.
    public String getPackacgeName() {
        return "com.example.sampleapp" + number;
    }
}
