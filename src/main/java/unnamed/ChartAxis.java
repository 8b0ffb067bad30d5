package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * What the axes of a bar chart share (after MPAndroidChart's AxisBase): the axis line, the grid
 * lines and the labels with their font, colour, size and count.
 */
public abstract class ChartAxis extends ChartComponent {
    int axisLineColor = Color.GRAY;
    float axisLineWidth = 1f;
    boolean drawAxisLine = true;
    int gridColor = Color.LTGRAY;
    float gridLineWidth = 1f;
    boolean drawGridLines = true;
    Typeface typeface;
    int textColor = Color.BLACK;
    float textSize = 30f;
    int labelCount = 6;
    boolean drawLabels = true;

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** The label size in pixels. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }
}
