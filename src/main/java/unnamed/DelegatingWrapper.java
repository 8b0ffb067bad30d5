/*
 * Adapts a TextFilter to the ItemCounter interface. wrap reuses a counter that already exists
 * where it can and otherwise wraps the filter. The wrapper forwards counts and both lookup methods
 * to that one delegate.
 */
package unnamed;

class DelegatingWrapper implements ItemCounter, TextFilter{
    private final TextFilter delegate;


    private DelegatingWrapper(TextFilter textFilter) {
        this.delegate = textFilter;
    }

    /**
     * Returns the inner delegate of a SequenceAdapter, or the filter itself when it already
     * counts. Otherwise it builds a new wrapper. A null input falls through both instanceof
     * checks, because instanceof is false for null, and returns null.
     */
    static ItemCounter wrap(TextFilter delegate){
        if(delegate instanceof SequenceAdapter){
            return ((SequenceAdapter) delegate).getDelegate();
        }
        if(delegate instanceof ItemCounter){
            return (ItemCounter) delegate;
        }
        if(delegate==null){
            return null;
        }
        return new DelegatingWrapper(delegate);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public int indexOf(Context2 ctx, String part, int start) {
        return delegate.filterText(ctx,part,start);
    }

    @Override
    public boolean equals(Object o) {
        if(o==this){
            return true;
        }
        // Equality and hashCode both follow the delegate, so two wrappers around equal filters act
        // as the same map key.
        if(o instanceof DelegatingWrapper){
            final DelegatingWrapper counter = (DelegatingWrapper) o;
            return delegate.equals(counter.delegate);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public int filterText(Context2 ctx, CharSequence chars, int offset) {
        return delegate.filterText(ctx, chars, offset);
    }
}
