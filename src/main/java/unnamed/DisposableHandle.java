package unnamed;

/**
 * A resource or subscription that can be let go of, as SerializedObserver and ScalarFlatMap's
 * observers use it (RxJava's Disposable).
 */
public interface DisposableHandle {
    void dispose();
}
