package unnamed;

/**
 * A y axis of a bar chart (after MPAndroidChart's YAxis): its range, the space kept below and above
 * the values, where its labels lie and how they read.
 */
public class ChartYAxis extends ChartAxis {

    public enum LabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    LabelPosition labelPosition = LabelPosition.OUTSIDE_CHART;
    YAxisValueFormatter valueFormatter;
    boolean forceLabels;
    Float axisMinimum;
    float spaceMin;
    float spaceBottom = 10f;

    /** count labels; with force, exactly count, evenly spread over the range. */
    public void setLabelCountForced(int count, boolean force) {
        setLabelCount(count);
        this.forceLabels = force;
    }

    public void setLabelPosition(LabelPosition position) {
        this.labelPosition = position;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setAxisMinimum(float minimum) {
        this.axisMinimum = minimum;
    }

    /** Extra space below the lowest value, in axis units. */
    public void setSpaceMin(float space) {
        this.spaceMin = space;
    }

    /** Extra space below the lowest value, in percent of the range. */
    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }
}
