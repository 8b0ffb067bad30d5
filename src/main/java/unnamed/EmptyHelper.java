package unnamed;

/**
 * The disposable of a source that ends at once: signals an error or completion right after
 * onSubscribe.
 */
enum EmptyHelper implements DisposableHandle {
    INSTANCE;

    static void error(Throwable e, Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    static void complete(Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    @Override
    public void dispose() {
        // nothing is held
    }
}
