/*
 * A read-only ListIterator over an UnmodifiableStringList. Its cursor sits between elements: next
 * returns the element at the cursor and then advances, while previous steps back and then returns.
 * The three mutating methods always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Walks an UnmodifiableStringList both ways from a start index; it changes nothing.
 */
class UnmodifiableStringListIterator implements ListIterator<String> {
    private final UnmodifiableStringList list;
    private int cursor;

    UnmodifiableStringListIterator(UnmodifiableStringList list, int index) {
        // The index may equal size, which places the cursor after the last element; a list of 3
        // accepts 0 to 3.
        if (index < 0 || index > list.size()) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        this.list = list;
        this.cursor = index;
    }

    @Override
    public boolean hasNext() {
        // The list size is read on each call, not cached.
        return cursor < list.size();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The post-increment means that from cursor 0 this returns element 0 and leaves the cursor
        // at 1, so nextIndex then gives 1 and previousIndex gives 0.
        return (String) list.get(cursor++);
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public String previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // The pre-decrement makes a previous right after a next return the same element.
        return (String) list.get(--cursor);
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public int previousIndex() {
        return cursor - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String s) {
        throw new UnsupportedOperationException();
    }
}
