package unnamed;

/**
 * Anything an Observer can subscribe to.
 */
public interface ObservableSource<T> {
    void subscribe(Observer<? super T> observer);
}
