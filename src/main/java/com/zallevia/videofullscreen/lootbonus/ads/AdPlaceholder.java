/*
 * Holds nothing; its constructor accepts a Context and ignores it.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.content.Context;

public class AdPlaceholder {

    public AdPlaceholder(Context context) {
    }
}
