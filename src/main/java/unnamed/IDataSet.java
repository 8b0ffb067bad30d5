package unnamed;

/**
 * Read access to a chart data set: its label, its entries and the colour of each.
 */
public interface IDataSet<T extends BaseEntry> {
    String getLabel();
    int getEntryCount();
    T getEntryForIndex(int index);
    int getColor(int index);
}
