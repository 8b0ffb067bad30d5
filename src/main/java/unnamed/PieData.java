/*
 * Holds a single pie data set together with the settings for drawing its value labels (formatter,
 * text size, color, whether to draw them). It also sums the set's entry values on request.
 */
package unnamed;

import android.graphics.Color;

/**
 * The data of a pie chart: one pie data set and how its values are drawn.
 */
public class PieData {

    private final IPieDataSet dataSet;
    /**
     * Starts as a DefaultValueFormatter built with 1, and stays that way until setValueFormatter
     * replaces it.
     */
    private ValueFormatter valueFormatter = new DefaultValueFormatter(1);
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;

    public PieData(IPieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public IPieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** The sum of all slice values. */
    public float getYValueSum() {
        // Walks the entries by index with getEntryCount and getEntryForIndex, so an empty set
        // gives 0. For example, slices of 30, 50 and 20 give 100.
        float sum = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            sum += dataSet.getEntryForIndex(i).getY();
        }
        return sum;
    }
}
