/*
 * Supplies Jackson with a type serializer whose inclusion style is WRAPPER_OBJECT.
 * TypeSerializerBase does the id resolution and the writing.
 */
package unnamed;

import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.impl.TypeSerializerBase;

public class AsWrapperTypeSerializer extends TypeSerializerBase {

    public AsWrapperTypeSerializer(TypeIdResolver idRes, BeanProperty property)
    {
        super(idRes, property);
    }

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.WRAPPER_OBJECT;
    }

    @Override
    public AsWrapperTypeSerializer forProperty(BeanProperty prop) {
        // The same property instance gets this serializer back, so repeated calls for one property
        // create no new object.
        return (_property == prop) ? this : new AsWrapperTypeSerializer(_idResolver, prop);
    }
}
