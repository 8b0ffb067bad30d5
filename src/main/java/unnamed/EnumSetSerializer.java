/*
 * Serializes an EnumSet as a JSON array of its enum values, using Jackson's AsArraySerializerBase.
 * serialize decides whether a one-element set is written bare or wrapped in an array.
 * serializeContents writes each value with the configured element serializer, or with one looked
 * up from the enum class. withResolved makes a configured copy through the copy constructor.
 */
package unnamed;

import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.ser.std.AsArraySerializerBase;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContainerSerializer;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;
import java.util.EnumSet;

public class EnumSetSerializer
    extends AsArraySerializerBase<EnumSet<? extends Enum<?>>>
{
    public EnumSetSerializer(JavaType elemType)
    {
        super(EnumSet.class, elemType, true, null, null);
    }

    @Override
    public boolean hasSingleElement(EnumSet<? extends Enum<?>> value) {
        return (value.size() == 1);
    }

    @Override
    public boolean isEmpty(SerializerProvider prov,
            EnumSet<? extends Enum<?>> value)
    {
        return value.isEmpty();
    }

    @Override
    public final void serialize(EnumSet<? extends Enum<?>> value, JsonGenerator gen,
            SerializerProvider provider)
        throws IOException
    {
        final int len = value.size();
        // A one-element set is written without brackets when _unwrapSingle is TRUE, or when it is
        // null and WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED is on, so a set holding A gives "A" instead
        // of ["A"]. When _unwrapSingle is FALSE, the array is always kept.
        if (len == 1) {
            if ((_unwrapSingle == null) &&
                    provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
                serializeContents(value, gen, provider);
                return;
            }
            if (_unwrapSingle == Boolean.TRUE) {
                serializeContents(value, gen, provider);
                return;
            }
        }

        gen.writeStartArray(value, len);
        serializeContents(value, gen, provider);
        gen.writeEndArray();
    }

    @SuppressWarnings({ "unchecked" })
	@Override
    public void serializeContents(EnumSet<? extends Enum<?>> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
    	// The lookup runs on the first element only, and the result is reused for the rest,
    	// because every value in an EnumSet has the same declaring class. An empty set writes
    	// nothing and triggers no lookup.
    	JsonSerializer<Object> ser = _elementSerializer;
        for (Enum<?> en : value) {
        	if (ser == null) {
                ser = provider.findContentValueSerializer(en.getDeclaringClass(), _property);
        	}
            ser.serialize(en, jgen, provider);
        }
    }

    @Override
    public EnumSetSerializer withResolved(BeanProperty property,
    		TypeSerializer contextual, JsonSerializer<?> elemSer, Boolean unwrapSingle)
    {
        return new EnumSetSerializer(this, property, contextual, elemSer, unwrapSingle);
    }

    @Override
    public ContainerSerializer _withValueTypeSerializer(TypeSerializer property)
    {
        withValueTypeSerializer(property);
        return this;
    }

    public EnumSetSerializer(EnumSetSerializer src, BeanProperty property,
    		TypeSerializer contextual, JsonSerializer<?> elemSer, Boolean unwrapSingle) {
        super(src, property, contextual, elemSer, unwrapSingle);
    }

    // Enum values are written without type information, so the serializer is unchanged.
    public EnumSetSerializer withValueTypeSerializer(TypeSerializer contextual) {
    	return this;
    }
}
