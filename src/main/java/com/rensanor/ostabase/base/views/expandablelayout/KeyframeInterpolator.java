package com.rensanor.ostabase.base.views.expandablelayout;

import android.view.animation.Interpolator;

/**
 * Interpolator that allows definition of an interpolation via keyframes.
 * Animates/interpolates a view by using pre-defined keyframes,
 * between which a linear interpolation will be done.
 */
public abstract class KeyframeInterpolator implements Interpolator {

    private final float[] keyframes;
    private final float stepSize;

    public KeyframeInterpolator(float[] keyframes) {
        this.keyframes = keyframes;
        // At least two keyframes are needed, since the step is one over the number of gaps; five
        // keyframes give a step of 0.25.
        stepSize = 1f / (keyframes.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }

        if (input <= 0) {
            return 0;
        }

        // Clamping to length - 2 keeps pos + 1 in range. Example with five keyframes and input
        // 0.6: pos 2, start 0.5, result keyframes[2] + 0.4 * (keyframes[3] - keyframes[2]).
        int pos = Math.min((int)(input * (keyframes.length - 1)), keyframes.length - 2);
        float keyFrameStart = pos * stepSize;
        return keyframes[pos] + (input - keyFrameStart) / stepSize * (keyframes[pos + 1] - keyframes[pos]);
    }
}
