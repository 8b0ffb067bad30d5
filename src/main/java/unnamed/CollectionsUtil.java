/*
 * Static Iterable helpers that throw through Intrinsics.checkNotNullParameter on a null receiver:
 * one returns a Collection's size or the caller's fallback, and the other passes each inner
 * iterable to MutableCollectionsUtil.addAll on one new list and returns that list.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CollectionsUtil extends CollectionsBase {

    public static <T> int sizeOrDefault(Iterable<? extends T> iterable, int i) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        // Any Iterable that is not a Collection yields the fallback i uncounted.
        return iterable instanceof Collection ? ((Collection) iterable).size() : i;
    }

    public static <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        ArrayList arrayList = new ArrayList();
        for (Iterable<? extends T> next : iterable) {
            MutableCollectionsUtil.addAll(arrayList, next);
        }
        return arrayList;
    }
}
