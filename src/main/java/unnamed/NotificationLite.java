package unnamed;

/**
 * Signals stored as plain objects: an item stands for itself, an error is wrapped, completion is
 * one marker.
 */
final class NotificationLite {
    private static final Object COMPLETE = new Object();

    private NotificationLite() {
    }

    private static final class ErrorNotification {
        final Throwable e;

        ErrorNotification(Throwable e) {
            this.e = e;
        }
    }

    static <T> Object next(T value) {
        return value;
    }

    static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    static Object complete() {
        return COMPLETE;
    }

    /** Delivers one stored signal; true when it ended the stream. */
    @SuppressWarnings("unchecked")
    static <T> boolean accept(Object o, Observer<? super T> observer) {
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        }
        if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).e);
            return true;
        }
        observer.onNext((T) o);
        return false;
    }
}
