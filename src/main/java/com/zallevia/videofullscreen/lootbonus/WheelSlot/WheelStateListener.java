package com.zallevia.videofullscreen.lootbonus.WheelSlot;

/**
 * Listener told when a wheel starts scrolling and when it has settled on an item.
 */
public interface WheelStateListener {
    /**
     * Called when a scroll begins.
     *
     * @param wheel the wheel that started scrolling
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called after the scroll has settled on an item.
     *
     * @param wheel the wheel that stopped scrolling
     */
    void onScrollingFinished(WheelView wheel);
}
