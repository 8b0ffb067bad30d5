package unnamed;

/**
 * The x axis of a bar chart (after MPAndroidChart's XAxis): where it lies and how its labels read.
 */
public class ChartXAxis extends ChartAxis {

    public enum Position {
        TOP, BOTTOM
    }

    Position position = Position.TOP;
    XAxisLabelFormatter valueFormatter;

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setValueFormatter(XAxisLabelFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
