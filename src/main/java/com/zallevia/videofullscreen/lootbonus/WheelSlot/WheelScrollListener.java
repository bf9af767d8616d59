package com.zallevia.videofullscreen.lootbonus.WheelSlot;

/**
 * Listener told each time the current item of a wheel changes.
 */
public interface WheelScrollListener {
    /**
     * Called when the centred item changes.
     *
     * @param wheel    the wheel whose item changed
     * @param oldValue the old current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
