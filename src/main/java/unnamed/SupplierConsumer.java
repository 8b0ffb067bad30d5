/*
 * Callback that is handed a Supplier of T instead of a T.
 */
package unnamed;

public interface SupplierConsumer<T> {
    void accept(Supplier<T> supplier);
}
