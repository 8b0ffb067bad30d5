package unnamed;

/**
 * Interface for pie chart data sets.
 */
public interface PieDataSet2 extends IDataSet<LabeledEntry> {

    /**
     * Pie-specific settings layered on top of the base data set of chart entries.
     */
    boolean isHighlighted();

    float getSliceSpace();

    float getSelectionShift();

    int getColor();

    float getValueOffset();

    int getValueCount();

    int getEntryCount();

}
