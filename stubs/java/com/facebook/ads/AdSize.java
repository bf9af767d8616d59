// Stand-in for Facebook Audience Network's AdSize: plain ad stand-in, no network.
package com.facebook.ads;

/**
 * Has only two sizes and no width, unlike the SDK's AdSize, which also has BANNER_HEIGHT_90 and
 * getWidth.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
