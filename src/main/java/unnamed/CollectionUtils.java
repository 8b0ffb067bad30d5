package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list holding the elements in their order.
     */
    public static <T> List<T> toList(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }
}
