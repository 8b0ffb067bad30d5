/*
 * Adapts a ValueReader to ValueDeserializer2: deserialize simply returns getValue called with the
 * same parser context.
 */
package unnamed;

import java.io.Serializable;

/**
 * 反序列化封装类
 */
public class DeserializerWrapper implements ValueDeserializer2, Serializable {
    private static final long serialVersionUID = 1L;

    protected final ValueReader<?> _deserializer;

    public DeserializerWrapper(final ValueReader<?> deserializer) {
        this._deserializer = deserializer;
    }

    @Override
    public Object deserialize(final ParserContext context) throws ParseException2 {
        return _deserializer.getValue(context);
    }
}
