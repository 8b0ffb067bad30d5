package unnamed;

/**
 * Receives a stream's signals: onSubscribe once, then items, then one of onError or onComplete
 * (RxJava's Observer over DisposableHandle).
 */
public interface Observer<T> {
    void onSubscribe(DisposableHandle d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
