package unnamed;

import java.util.ArrayDeque;

/**
 * The signals that arrived while another thread was emitting, in order (an error may be put first).
 */
final class NotificationQueue<T> {
    private final ArrayDeque<T> items;

    NotificationQueue(int capacityHint) {
        items = new ArrayDeque<>(capacityHint);
    }

    void add(T value) {
        items.addLast(value);
    }

    void addFirst(T value) {
        items.addFirst(value);
    }

    /** Delivers the signals in order; true (and stops) when one of them ended the stream. */
    <U> boolean accept(Observer<? super U> observer) {
        for (T o : items) {
            if (NotificationLite.accept(o, observer)) {
                return true;
            }
        }
        return false;
    }
}
