package unnamed;

/**
 * Data set that also reports its size through count().
 */
public interface Countable<T extends ChartEntry> extends IDataSet<T> {
    int count();
}
