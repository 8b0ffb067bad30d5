/*
 * Wraps an iterator of strings so that each string becomes a new StringModel as next is called,
 * while hasNext is answered by the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;

final class StringModelIterator implements Iterator<StringModel> {
    final Iterator<String> delegate;

    StringModelIterator(Iterator<String> it) {
        this.delegate = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.Iterator
    public final StringModel next() {
        return new StringModel(this.delegate.next());
    }
}
