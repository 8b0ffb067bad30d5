package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A map that keeps its first entries in a list and the rest in an overflow map, as walked by
 * EntryIterator.
 */
class CombinedMap<K extends Comparable<K>, V> {
    final List<Map.Entry<K, V>> entryList = new ArrayList<>();
    final Map<K, V> overflowEntries = new TreeMap<>();

    /**
     * Nothing makes this map immutable, so changes are always allowed.
     */
    void ensureMutable() {
    }

    /**
     * Removes the list entry at index; the first overflow entry, if any, moves into the list.
     */
    V removeEntryAt(int index) {
        ensureMutable();
        V removed = entryList.remove(index).getValue();
        if (!overflowEntries.isEmpty()) {
            Iterator<Map.Entry<K, V>> iterator = overflowEntries.entrySet().iterator();
            Map.Entry<K, V> first = iterator.next();
            entryList.add(new AbstractMap.SimpleEntry<>(first.getKey(), first.getValue()));
            iterator.remove();
        }
        return removed;
    }
}
