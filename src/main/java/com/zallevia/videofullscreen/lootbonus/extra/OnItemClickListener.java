/*
 * Callback the adapter calls with the tapped row's view and its adapter position.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int index);
}
