package unnamed;

/**
 * Holds the data handed to a DataChangeListener.
 */
public interface DataHolder<T> {
}
