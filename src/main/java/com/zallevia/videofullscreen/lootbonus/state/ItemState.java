/*
 * Mutable holder for an item's title, progress value and enabled flag; setters store values
 * without range or null checks.
 */
package com.zallevia.videofullscreen.lootbonus.state;

/**
 * Progress item state.
 */
public class ItemState
{
    /**
     * Package-private, so classes in this package can read and set it without the accessors.
     */
    boolean  enabled;
     private String title;
     private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getProgress() {
        return progress;
    }
}
