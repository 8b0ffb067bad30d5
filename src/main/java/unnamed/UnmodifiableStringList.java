/*
 * Read-only view over a RawStringList. Reads, size and raw access go to the delegate, addBytes
 * throws, and unmodifiableView returns this same view. Iterators are built over this view rather
 * than over the delegate.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements RandomAccess, RawStringList {
    final RawStringList delegate;

    public UnmodifiableStringList(RawStringList delegate) {
        this.delegate = delegate;
    }

    @Override public Object get(int index) {
        // The delegate is cast to RawStringArrayList, so any other RawStringList implementation
        // throws ClassCastException here.
        return ((RawStringArrayList) delegate).get(index);
    }

    @Override public Object getRaw(int index) {
        return delegate.getRaw(index);
    }

    @Override public int size() {
        return delegate.size();
    }

    @Override public Iterator<String> iterator() {
        return new UnmodifiableStringIterator(this);
    }

    @Override public ListIterator<String> listIterator(int index) {
        return new UnmodifiableStringListIterator(this, index);
    }

    @Override public void addBytes(ByteSequence element) {
        throw new UnsupportedOperationException();
    }

    @Override public RawStringList unmodifiableView() {
        return this;
    }

    @Override public List<?> getUnderlyingElements() {
        return delegate.getUnderlyingElements();
    }
}
