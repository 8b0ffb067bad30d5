/*
 * Keeps each element as either a String or a ByteSequence in one backing list. get decodes a
 * ByteSequence once and stores the String in its place, so later reads skip the decode. getRaw and
 * getUnderlyingElements expose the stored forms without converting them.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * The modifiable RawStringList: strings and byte sequences in one list; a byte sequence is read
 * as UTF-8 and kept as the String from then on.
 */
public class RawStringArrayList extends AbstractList<String> implements RawStringList, RandomAccess {
    private final List<Object> list = new ArrayList<>();

    @Override
    public String get(int index) {
        Object o = list.get(index);
        if (o instanceof String) {
            return (String) o;
        }
        String s = ((ByteSequence) o).toStringUtf8();
        // Replacing the element in place leaves modCount unchanged, since the size stays the same
        // and open iterators remain valid.
        list.set(index, s);
        return s;
    }

    @Override
    public Object getRaw(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String set(int index, String s) {
        Object old = list.set(index, s);
        // The old element may still be raw bytes, so it is decoded to keep the List<String> return
        // type.
        return old instanceof String ? (String) old : ((ByteSequence) old).toStringUtf8();
    }

    @Override
    public void add(int index, String element) {
        list.add(index, element);
        modCount++;
    }

    @Override
    public String remove(int index) {
        Object old = list.remove(index);
        modCount++;
        return old instanceof String ? (String) old : ((ByteSequence) old).toStringUtf8();
    }

    @Override
    public void addBytes(ByteSequence element) {
        list.add(element);
        modCount++;
    }

    @Override
    public RawStringList unmodifiableView() {
        return new UnmodifiableStringList(this);
    }

    @Override
    public List<?> getUnderlyingElements() {
        return Collections.unmodifiableList(list);
    }
}
