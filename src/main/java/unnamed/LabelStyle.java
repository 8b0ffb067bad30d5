/*
 * Abstract holder of label drawing settings that subclasses share through protected fields:
 * enabled flag, offsets, typeface, text size and colour. Getters return the stored values, and
 * setTextSize is the only setter that alters its input.
 */
package unnamed;

import com.github.mikephil.charting.utils.Utils;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class LabelStyle {

    protected boolean enabled = true;

    /**
     * Offsets default to 5 and, unlike textSize, are not converted to pixels.
     */
    protected float xOffset = 5.0f;

    protected float yOffset = 5.0f;

    protected Typeface typeface = null;

    /**
     * getTextSize returns the Utils.convertDpToPixel result, not the raw number passed in.
     */
    protected float textSize = Utils.convertDpToPixel(10.0f);

    protected int textColor = Color.BLACK;

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public float getXOffset() {
        return this.xOffset;
    }

    public float getYOffset() {
        return this.yOffset;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Input is in dp and clamped to 6..24 before conversion; for example 30 becomes 24 and 2
     * becomes 6, and each is then converted to pixels.
     */
    public void setTextSize(float size) {
        if (size > 24.0f) {
            size = 24.0f;
        }
        if (size < 6.0f) {
            size = 6.0f;
        }
        this.textSize = Utils.convertDpToPixel(size);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
