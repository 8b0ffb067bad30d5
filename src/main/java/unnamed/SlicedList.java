/*
 * A window onto another list. setRange picks the start and length, and get reads through to the
 * backing list at the shifted index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SlicedList<E> extends BaseList<E> implements RandomAccess {
    private final List<E> backingList;
    private int          offset;
    private int          size;

    public SlicedList(List<? extends E> list) {
        super();
        this.backingList = (List<E>)list;
    }

    @Override public int size() { return size; }

    /**
     * On a list of 10, setRange(2, 5) gives size 3 and get(0) returns element 2; size is 0 until
     * this is called.
     */
    public final void setRange(int fromIndex, int toIndex) {
        BaseList.RangeChecks.checkRange(fromIndex, toIndex, backingList.size());
        offset = fromIndex;
        size = toIndex - fromIndex;
    }

    @Override
    public E get(int index) {
        BaseList.RangeChecks.checkIndex(index, size);
        return backingList.get(offset + index);
    }
}
