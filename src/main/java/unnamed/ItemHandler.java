package unnamed;

/**
 * Handles one item and gives a result.
 */
public interface ItemHandler<T, R> {
    R invoke(T item);
}
