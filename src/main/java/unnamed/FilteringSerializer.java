package unnamed;

public abstract class FilteringSerializer<T>
        extends StdSerializer<T>
{
    protected FilteringSerializer(Class<T> t) { super(t); }

    protected FilteringSerializer(JavaType type) { super(type); }
    protected FilteringSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    /**
     * Default copy constructor.
     */
    protected FilteringSerializer(FilteringSerializer<?> src) {
        // The copy keeps only the handled type.
        super(src._handledType, false);
    }

    /**
     * Returns this instance when no property is given.
     */
    public FilteringSerializer<?> createContextual(lh0 property) {
        if (property == null) {
            return this;
        }
        return createContextualImpl(property);
    }

    /**
     * Only ever called with a non-null property, because createContextual returns this for null.
     */
    protected abstract FilteringSerializer<?> createContextualImpl(lh0 property);

    public abstract boolean isEmpty(T value);
}
