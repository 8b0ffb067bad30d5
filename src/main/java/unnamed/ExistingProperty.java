/*
 * Jackson type serializer that keeps the property-based behaviour of AsPropertyTypeSerializer but
 * reports EXISTING_PROPERTY inclusion, so the type id is expected among the properties the bean
 * already writes.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.impl.AsPropertyTypeSerializer;

public class ExistingProperty extends AsPropertyTypeSerializer {
    public ExistingProperty(TypeIdResolver res, BeanProperty idProp, String defaultImpl) {
        super(res, idProp, defaultImpl);
    }

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.EXISTING_PROPERTY;
    }

    @Override
    public ExistingProperty forProperty(BeanProperty prop) {
        // Reuses this instance when bound to the same property; otherwise the resolver and type
        // property name are copied into a new one.
        return this._property == prop ? this : new ExistingProperty(this._idResolver, prop, this._typePropertyName);
    }
}
