/*
 * Iterates over a CombinedMap's entries in two stages: first entryList by index, then the entries
 * of overflowEntries through a lazily created iterator. remove deletes the last returned entry
 * from whichever stage produced it. It then moves the index back so that the following next does
 * not skip an entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class EntryIterator implements Iterator {
    private int index;
    private boolean canRemove;
    final CombinedMap owner;
    private Iterator<Map.Entry> delegateIterator;

    /**
     * Created on first need, so an iteration that stays within entryList never touches
     * overflowEntries.
     */
    private final Iterator<Map.Entry> getEntryIterator() {
        if (this.delegateIterator == null) {
            this.delegateIterator = this.owner.overflowEntries.entrySet().iterator();
        }
        return this.delegateIterator;
    }

    @Override
    public final boolean hasNext() {
        return ((this.index + 1) < this.owner.entryList.size() || (!this.owner.overflowEntries.isEmpty() && this.getEntryIterator().hasNext()));
    }

    @Override
    public final Object next() {
        this.canRemove = true;
        return ++this.index < this.owner.entryList.size() ? (Map.Entry) this.owner.entryList.get(this.index) : this.getEntryIterator().next();
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException("remove() was called before next()");
        }
        this.canRemove = false;
        this.owner.ensureMutable();
        if (this.index < this.owner.entryList.size()) {
            // The post-decrement keeps the cursor consistent. Example: over [a, b, c], after next
            // returns b at index 1, removal drops b and the index becomes 0; the following next
            // increments to 1 and returns c.
            this.owner.removeEntryAt(this.index--);
            return;
        }
        this.getEntryIterator().remove();
    }

    EntryIterator(final CombinedMap owner, final MapBase base) {
        this.owner = owner;
        // Starts at -1 because next pre-increments before reading.
        this.index = -1;
    }
}
