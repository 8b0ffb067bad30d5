/*
 * Base for Jackson serializers that can specialise themselves per property. createContextual keeps
 * this instance when no property is given and otherwise delegates to the subclass's
 * createContextualImpl. Subclasses also decide when a value counts as empty.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

public abstract class FilteringSerializer<T>
        extends StdSerializer<T>
{
    protected FilteringSerializer(Class<T> t) { super(t); }

    protected FilteringSerializer(JavaType type) { super(type); }
    /**
     * Jackson ignores the boolean; it only tells this overload, which takes an untyped Class,
     * apart from the Class<T> one.
     */
    protected FilteringSerializer(Class<?> t, boolean dummy) {
        super(t, dummy);
    }

    /**
     * Default copy constructor.
     */
    protected FilteringSerializer(FilteringSerializer<?> src) {
        super(src._handledType, false);
    }

    /**
     * Returns this instance when no property is given.
     */
    public FilteringSerializer<?> createContextual(BeanProperty property) {
        if (property == null) {
            return this;
        }
        return createContextualImpl(property);
    }

    protected abstract FilteringSerializer<?> createContextualImpl(BeanProperty property);

    public abstract boolean isEmpty(T value);
}
