package unnamed;

import java.util.AbstractList;

/**
 * Base of the read-only list views (as Kotlin's AbstractList): subclasses give size() and get();
 * RangeChecks holds the index checks they share.
 */
public abstract class BaseList<E> extends AbstractList<E> {

    protected BaseList() {
    }

    public static final class RangeChecks {

        private RangeChecks() {
        }

        public static void checkIndex(int index, int size) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }

        public static void checkRange(int fromIndex, int toIndex, int size) {
            if (fromIndex < 0 || toIndex > size) {
                throw new IndexOutOfBoundsException(
                        "fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
            }
            if (fromIndex > toIndex) {
                throw new IllegalArgumentException(
                        "fromIndex: " + fromIndex + " > toIndex: " + toIndex);
            }
        }
    }
}
