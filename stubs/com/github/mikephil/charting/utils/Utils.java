/*
 * Stand-in for MPAndroidChart's Utils (com.github.mikephil.charting.utils.Utils), which no
 * registry serves (JitPack only). Only the dp-to-pixel conversion the chart label styles use.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class Utils {

    private Utils() {
    }

    /** Converts a size in density-independent pixels to pixels of this device's screen. */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics == null ? dp : dp * metrics.density;
    }
}
