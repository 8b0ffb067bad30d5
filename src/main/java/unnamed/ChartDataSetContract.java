package unnamed;

/**
 * The data set of a chart as the chart draws it: its colour, the colour of value texts and how
 * many entries it draws values for at most.
 */
public interface ChartDataSetContract<T extends BaseEntry> extends IDataSet<T> {
    int getColor();

    int getValueTextColor();

    int getMaxVisibleCount();
}
