/*
 * Type serializer for wrapper-array inclusion. It keeps its id resolver and property in
 * TypeSerializerBase.
 */
package unnamed;

import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.impl.TypeSerializerBase;

/**
 * Type serializer for the "wrapper array" type inclusion mechanism.
 */
public class WrapperArrayTypeSerializer extends TypeSerializerBase
{
    public WrapperArrayTypeSerializer(TypeIdResolver idRes, BeanProperty property) {
        super(idRes, property);
    }
    
    @Override
    public JsonTypeInfo.As getTypeInclusion() { return JsonTypeInfo.As.WRAPPER_ARRAY; }

    @Override
    public WrapperArrayTypeSerializer forProperty(BeanProperty prop) {
        // The property is compared by reference. The same object returns this; otherwise a new
        // serializer is bound to prop and shares the resolver.
        return (_property == prop) ? this : new WrapperArrayTypeSerializer(_idResolver, prop);
    }
}
