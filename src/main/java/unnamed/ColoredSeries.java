/*
 * Base chart data set that caches the y range and x bounds of its entries, and holds a highlight
 * colour and a draw-values flag. The constructor runs calcMinMax once the superclass constructor
 * returns. calcMinMax walks every index through calcMinMaxEntry, which folds each entry's y value
 * into the range and hands the entry to updateXBounds for x. count from Countable reports the same
 * size that the min/max loop iterates over.
 */
package unnamed;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public abstract class ColoredSeries<T extends BaseEntry> extends DataSet<T> implements Countable<T> {
    /**
     * color used for highlighting
     */
    protected int highlightColor = Color.rgb(255, 187, 115);

    protected float yMin;
    protected float yMax;
    protected float xMin;
    protected float xMax;
    private boolean drawValues = true;

    public ColoredSeries(List<T> yVals, String label) {
        super(yVals, label);
        // Subclasses that override calcMinMaxEntry or updateXBounds see them called from here,
        // before their own field initialisers have run.
        calcMinMax();
    }

    /** Recomputes the y range and x bounds over all entries. */
    protected void calcMinMax() {
        // Each bound starts at the opposite extreme, so the first entry sets both ends. With no
        // entries the range stays inverted, at MAX_VALUE and -MAX_VALUE.
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (int i = 0; i < getEntryCount(); i++) {
            calcMinMaxEntry(getEntryForIndex(i));
        }
    }

    protected void calcMinMaxEntry(T e) {
        // Null entries are skipped and leave the bounds unchanged.
        if (e == null) {
            return;
        }
        yMin = Math.min(yMin, e.getY());
        yMax = Math.max(yMax, e.getY());
        updateXBounds(e);
    }

    protected void updateXBounds(T e) {
        // Each call only widens the bounds. For example, entries at x 2 and x 5 give xMin 2 and
        // xMax 5.
        xMin = Math.min(xMin, e.getX());
        xMax = Math.max(xMax, e.getX());
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    /** One colour for every entry. */
    public void setColor(int color) {
        // The colour is wrapped in a one-element list and passed to setColors.
        setColors(Collections.singletonList(color));
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * Returns the number of entries.
     */
    @Override
    public int count() {
        return getEntryCount();
    }
}
