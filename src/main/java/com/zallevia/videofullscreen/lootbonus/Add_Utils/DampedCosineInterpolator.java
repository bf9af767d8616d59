/*
 * Interpolator that rises from 0 and oscillates around 1 with shrinking amplitude, computing 1 −
 * e^(−t/decay)·cos(frequency·t).
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {

    private double decay = 1.0;
    private double frequency = 10.0;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // At t=0 this gives 0. With decay 0.1 at t=1 the envelope is e^−10, so the output is about
        // 1.
        return (float)(1.0 + (-1.0 * Math.pow(Math.E, -input / decay) * Math.cos(frequency * input)));
    }
}
