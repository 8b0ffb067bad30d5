package unnamed;

import java.io.IOException;

/**
 * Base class for "scalar" deserializers.
 *
 * @param <T> Nominal type of the deserialized value
 */
public abstract class ScalarDeserializerBase<T>
    extends StdDeserializer<T>
{
    private static final long serialVersionUID = 1L;

    protected ScalarDeserializerBase(Class<?> vc) {
        super(vc);
    }

    /**
     * Scalars cannot be updated in place: registers this deserializer with the
     * context and deserializes a new value, ignoring {@code intoValue}.
     */
    @Override
    public T deserialize(DeserializationContext p,
            ParserContext context,
            T intoValue)
        throws IOException
    {
        // Registration happens before anything is read, so this deserializer is registered even if
        // deserializeScalar throws.
        context.registerScalar(this);
        return deserializeScalar(p, context);
    }

    @Override
    public Object deserializeWithType(DeserializationContext p,
            ParserContext context, TypeDeserializer typeDeserializer)
        throws IOException
    {
        // Type handling goes wholly through the type deserializer's from-any entry point; this
        // class adds no scalar-specific step.
        return typeDeserializer.deserializeTypedFromAny(p, context);
    }

    /**
     * Empty values of scalar types are constant.
     */
    @Override
    public AccessPattern getEmptyAccessPattern() {
        return AccessPattern.CONSTANT;
    }

    /**
     * Scalars do not support updating an existing value.
     */
    @Override
    public Boolean supportsUpdate(DeserializationConfig config) {
        return Boolean.FALSE;
    }

    /**
     * Copy constructor for subclasses; src goes straight to the parent.
     */
    protected ScalarDeserializerBase(ScalarDeserializerBase<?> src) { super(src); }
}
