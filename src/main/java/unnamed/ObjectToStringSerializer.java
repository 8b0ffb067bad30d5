/*
 * Jackson serializer that writes any value as its toString result; INSTANCE covers Object, and the
 * second constructor binds it to a narrower handled type.
 */
package unnamed;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializerBase;

@TypeMarker
public class ObjectToStringSerializer extends ToStringSerializerBase {
    public static final ObjectToStringSerializer INSTANCE = new ObjectToStringSerializer();

    public ObjectToStringSerializer() {
        super(Object.class);
    }

    @Override
    public final String valueToString(Object value) {
        return value.toString();
    }

    public ObjectToStringSerializer(Class<?> handledType) {
        super(handledType);
    }
}
