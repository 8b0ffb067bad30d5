package unnamed;

/**
 * The data of a bar chart (the MPAndroidChart BarData this chart code was written for): one data
 * set of bars and the width of a bar, as a share of the space of one x step.
 */
public class ChartBarData {
    private final StackedDataSet dataSet;
    private float barWidth = 0.85f;

    public ChartBarData(StackedDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public StackedDataSet getDataSet() {
        return dataSet;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
