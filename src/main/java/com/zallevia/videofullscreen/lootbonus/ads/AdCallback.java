/*
 * One-method callback; onAdFinished is where the caller's interrupted flow resumes.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

/**
 * Runs after an ad closes, or at once when no ad is ready.
 */
public interface AdCallback {

    void onAdFinished();
}
