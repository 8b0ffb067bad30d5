package unnamed;

import java.io.Serializable;

/**
 * One bar of a bar chart (the MPAndroidChart BarEntry this chart code was written for): its x
 * position and y value, or a stack of values whose sum is the bar's height.
 */
public class StackEntry extends BaseEntry implements Serializable {
    private final float[] stackValues;

    public StackEntry(float x, float y) {
        super(x, y);
        this.stackValues = null;
    }

    public StackEntry(float x, float[] stackValues) {
        super(x, sum(stackValues));
        this.stackValues = stackValues;
    }

    /** The bar's height. */
    public float getValue() {
        return getY();
    }

    /** The stacked values, or null for a single value. */
    public float[] getStackValues() {
        return stackValues;
    }

    public float getPositiveSum() {
        float total = 0f;
        if (stackValues == null) {
            return Math.max(getY(), 0f);
        }
        for (float v : stackValues) {
            if (v > 0) {
                total += v;
            }
        }
        return total;
    }

    /** The sum of the negative stacked values, as a positive number. */
    public float getNegativeSum() {
        float total = 0f;
        if (stackValues == null) {
            return Math.max(-getY(), 0f);
        }
        for (float v : stackValues) {
            if (v < 0) {
                total -= v;
            }
        }
        return total;
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float v : values) {
            total += v;
        }
        return total;
    }
}
