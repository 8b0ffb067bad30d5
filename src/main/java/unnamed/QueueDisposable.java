package unnamed;

/**
 * A disposable that can also be drained as a queue when its consumer asks for fusion.
 */
public interface QueueDisposable<T> extends DisposableHandle {
    int requestFusion(int mode);

    boolean offer(T value);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
