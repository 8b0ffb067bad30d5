/*
 * Returns the ints from start to end inclusive, stepping by step, which may be positive or
 * negative. It ends only when the value just returned equals end. For example, start 1, end 5 and
 * step 2 give 1, 3 and 5.
 */
package unnamed;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

/**
 * Iterator over the ints from start to end in the given step.
 *
 */
public final class IntRangeIterator extends IntIterator {

    private final int step;
    private final int end;
    private boolean hasNextValue;
    private int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        // An empty range, such as start 5 and end 1 with a positive step, begins with hasNext
        // false.
        this.hasNextValue = step > 0 ? start <= end : start >= end;
        if (hasNextValue) {
            this.next = start;

        } else
            this.next = end;
    }
    @Override public int nextInt() {
        final int value = this.next;
        // On reaching end, the value is returned once and the iterator stops; a further call
        // throws NoSuchElementException.
        if (value == this.end) {
            if (!this.hasNextValue)
                throw new NoSuchElementException();

            this.hasNextValue = false;
        }
        else
            this.next = this.step + value;

        return value;
    }

    @Override public boolean hasNext() {
        return this.hasNextValue;
    }
}
