/*
 * Wraps LinkedHashMap with a mutable flag that every mutating method checks. put and putAll first
 * pass each key and value through InternalUtils.checkNotNull. makeImmutable freezes an instance,
 * and the shared EMPTY instance is frozen when the class loads. equals and hashCode treat byte
 * arrays by content, so two maps holding equal arrays compare equal and hash alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V> {
    private static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap<>();
    /**
     * Only makeImmutable and the static block set this to false; no method sets it back to true.
     */
    private boolean mutable = true;

    static {
        // Frozen here so that callers of emptyMap cannot add entries to the one shared instance.
        EMPTY.mutable = false;
    }

    // Byte arrays hash by content; values of UnhashableValue cannot be hashed.
    private static int hashValue(Object obj) {
        if (obj instanceof byte[]) {
            return InternalUtils.hashBytes((byte[]) obj);
        }
        if (obj instanceof UnhashableValue) {
            throw new UnsupportedOperationException();
        }
        return obj.hashCode();
    }

    private final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void mergeFrom(ImmutableLinkedMap<K, V> immutableLinkedMap) {
        // The mutability check comes before the empty shortcut, so merging even an empty map into
        // a frozen map throws.
        checkMutable();
        if (immutableLinkedMap.isEmpty()) {
            return;
        }
        putAll(immutableLinkedMap);
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    public final ImmutableLinkedMap<K, V> copy() {
        // Both branches build a new instance whose flag starts true, so a copy of a frozen map is
        // mutable.
        return isEmpty() ? new ImmutableLinkedMap<>() : new ImmutableLinkedMap<>(this);
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this != map) {
                if (size() != map.size()) {
                    return false;
                }
                for (Map.Entry<K, V> entry : entrySet()) {
                    if (!map.containsKey(entry.getKey())) {
                        return false;
                    }
                    V value = entry.getValue();
                    Object otherValue = map.get(entry.getKey());
                    if (value instanceof byte[]) {
                        // A byte array matches another byte array by content; against any other
                        // value, it matches only the same reference.
                        equals = (otherValue instanceof byte[]) ? Arrays.equals((byte[]) value, (byte[]) otherValue) : value == otherValue;
                    } else {
                        equals = value.equals(otherValue);
                    }
                    if (!equals) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashValue(entry.getKey());
            int valueHash = hashValue(entry.getValue());
            // Summing key-hash XOR value-hash over the entries makes the result independent of
            // iteration order. Example: entries with hashes (3, 5) and (4, 4) give 6 + 0 = 6.
            i += keyHash ^ valueHash;
        }
        return i;
    }

    @Override
    public final V put(K k, V v) {
        checkMutable();
        InternalUtils.checkNotNull(k);
        InternalUtils.checkNotNull(v);
        return (V) super.put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        // Every key and value is checked before super.putAll copies any entry in.
        for (K k : map.keySet()) {
            InternalUtils.checkNotNull(k);
            InternalUtils.checkNotNull(map.get(k));
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object obj) {
        checkMutable();
        return (V) super.remove(obj);
    }

    private ImmutableLinkedMap() {
    }

    private ImmutableLinkedMap(Map<K, V> map) {
        super(map);
    }

    /**
     * Returns the shared frozen instance; the raw type lets it serve any K and V.
     */
    public static <K, V> ImmutableLinkedMap<K, V> emptyMap() {
        return EMPTY;
    }

    public final void makeImmutable() {
        this.mutable = false;
    }

    public final boolean isMutable() {
        return this.mutable;
    }
}
