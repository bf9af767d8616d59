/*
 * Callback for a task that reports percentage progress and then completion.
 */
package com.zallevia.videofullscreen.lootbonus.notification;

public interface Listener {
    void onComplete();

    void onProgress(int percent);
}
