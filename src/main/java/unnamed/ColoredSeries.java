package unnamed;

import android.graphics.Color;

import java.util.List;

public abstract class ColoredSeries<T extends BaseEntry> extends DataSet<T> implements Countable<T> {
    /**
     * color used for highlighting
     */
    protected int highlightColor = Color.rgb(255, 187, 115);

    public ColoredSeries(List<T> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Returns highlightColor, not an element count.
     */
    @Override
    public int count() {
        return highlightColor;
    }
}
