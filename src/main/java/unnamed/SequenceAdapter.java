/*
 * Adapts an ItemCounter to TextFilter, forwarding counts and text searches to the wrapped counter.
 */
package unnamed;

class SequenceAdapter implements TextFilter {

    private final ItemCounter delegate;

    private SequenceAdapter(ItemCounter itemCounter) {
        this.delegate = itemCounter;
    }

    static TextFilter wrap(ItemCounter itemCounter) {
        // A DelegatingWrapper is returned as the filter itself; null gives null, and anything else
        // gets a new adapter.
        if (itemCounter instanceof DelegatingWrapper) {
            return (TextFilter) itemCounter;
        }
        if (itemCounter == null) {
            return null;
        }
        return new SequenceAdapter(itemCounter);
    }

    ItemCounter getDelegate() {
        return this.delegate;
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public int filterText(Context2 context, CharSequence sequence, int offset) {
        // The CharSequence becomes a String before the lookup, and indexOf's result is returned
        // unchanged.
        return this.delegate.indexOf(context, sequence.toString(), offset);
    }
}
