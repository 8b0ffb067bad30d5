package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base class that is also {@link java.io.Serializable}; Java serialization
 * writes a replacement object in its place.
 */

public abstract class BaseSerializable
    extends GeneratorWritable
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected BaseSerializable() { }
    
    /**
     * Subclasses must write their own content through the given generator.
     */
    @Override
    public abstract void serialize(JsonGenerator g, SerializerProvider provider)
        throws IOException, JsonProcessingException;

    // Java serialization stores the replacement object instead of this one
    Object writeReplace() {
        return SerializationProxy.of(this);
    }
    
    @Override
    public String toString() {
        // The text form comes from NodeTextFormatter, not from Object's identity-based default.
        return NodeTextFormatter.toText(this);
    }    
}
