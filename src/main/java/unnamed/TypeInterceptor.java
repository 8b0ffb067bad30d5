/*
 * Abstract base with no abstract members, so a subclass overrides only the hooks it needs, and any
 * hook left out hands its argument back unchanged. Two hooks take and return a property list,
 * eight take and return a deserializer for some target, and interceptBody takes and returns a
 * body. Each hook also gets the mapper settings and the type description to decide with.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import java.util.List;

/**
 * Hooks for adjusting properties, deserializers and bodies of a type;
 * every default implementation returns its input unchanged.
 */
public abstract class TypeInterceptor
{
     public List<PropertyDefinition> interceptFields(MapperSettings config,
            TypeDescription beanDesc, List<PropertyDefinition> props) {
        // Returns the very list it was given, not a copy.
        return props;
    }

     public ValueDeserializer<?> interceptEnum(MapperSettings config,
             EnumTargetType javaType, TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
         return deserializer;
     }

     public ValueDeserializer<?> interceptHeader(MapperSettings config,
             HeaderTargetType type, TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
         return deserializer;
     }

     public ValueDeserializer<?> interceptInterface(MapperSettings config,
             InterfaceTargetType type, TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
        return deserializer;
    }

    /**
     * This hook and interceptField get a plain JavaType, unlike the other deserializer hooks,
     * which each get a specific target type.
     */
    public ValueDeserializer<?> interceptMethodCall(MapperSettings config,
            JavaType baseType, TypeDescription beanDesc,
            ValueDeserializer<?> deserializer) {
        return deserializer;
    }

     public ValueDeserializer<?> interceptField(MapperSettings config,
             JavaType baseType, TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
        return deserializer;
    }

     public ValueDeserializer<?> interceptRecord(MapperSettings config,
             RecordTargetType type, TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
         return deserializer;
     }

     public ValueDeserializer<?> interceptMethod(MapperSettings config,
             MethodTargetType type, TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
         return deserializer;
     }

     /**
      * Gets no target type at all, only the settings and the type description.
      */
     public ValueDeserializer<?> interceptLeaf(MapperSettings config,
             TypeDescription beanDesc,
             ValueDeserializer<?> deserializer) {
         return deserializer;
     }

     public List<PropertyDefinition> interceptFieldList(MapperSettings config,
             TypeDescription beanDesc,
             List<PropertyDefinition> propDefs) {
         return propDefs;
     }

     public BeanBody interceptBody(MapperSettings config,
             TypeDescription beanDesc, BeanBody body) {
         // Returns the same body object it was given.
         return body;
    }
}
