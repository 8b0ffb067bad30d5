package unnamed;

import java.util.Collection;

/**
 * Adds the elements of an Iterable to a collection (used by CollectionsUtil.flatten).
 */
final class MutableCollectionsUtil {

    private MutableCollectionsUtil() {
    }

    static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        if (elements instanceof Collection) {
            return collection.addAll((Collection<? extends T>) elements);
        }
        boolean changed = false;
        for (T element : elements) {
            if (collection.add(element)) {
                changed = true;
            }
        }
        return changed;
    }
}
