package unnamed;

/**
 * The x labels of the history chart: each bar is named by its position, counted from 1.
 */
public class XAxisLabelFormatter {
    /** chart is the chart whose x axis this labels. */
    public XAxisLabelFormatter(BarChartView chart) {
    }

    /** The label of the bar at x. */
    public String getFormattedValue(float x) {
        return String.valueOf(Math.round(x) + 1);
    }
}
