/*
 * Serializer factory that resolves a SerializerHolder for a JavaType in stages: shared holders for
 * a few standard types, then holders for JDK Collection and Map types, then bean-based holders
 * built from PropertyInfo. The lookups differ in which stages they use: findSerializer skips the
 * container stage, the setter, field and creator lookups use all three, and findGetterSerializer
 * goes straight to bean info. Container and bean info are built through the protected build and
 * create methods.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class StdTypeSerializers extends BasicSerializerFactory implements Serializable {
    private static final long serialVersionUID = 2L;
    private static final Class<?> jsonNodeType = JsonNode.class;
    private static final Class<?> objectType = Object.class;
    private static final Class<?> stringType = String.class;
    /**
     * The five static holders are built once with a null provider and shared by every lookup;
     * boxed Integer, Long and Boolean reuse the holders of their primitives.
     */
    protected static final SerializerHolder booleanSerializer = SerializerHolder.create(null, TypeFactory.fromClass(boolean.class), AnnotatedClassFactory.forClass(boolean.class));
    protected static final SerializerHolder intSerializer = SerializerHolder.create(null, TypeFactory.fromClass(int.class), AnnotatedClassFactory.forClass(int.class));
    protected static final SerializerHolder longSerializer = SerializerHolder.create(null, TypeFactory.fromClass(long.class), AnnotatedClassFactory.forClass(long.class));
    protected static final SerializerHolder objectSerializer = SerializerHolder.create(null, TypeFactory.fromClass(objectType), AnnotatedClassFactory.forClass(objectType));
    protected static final SerializerHolder stringSerializer = SerializerHolder.create(null, TypeFactory.fromClass(stringType), AnnotatedClassFactory.forClass(stringType));

    protected SerializerHolder createContainerSerializer(ClassRef<?> provider, JavaType primitiveType) {
        if (isContainerType(primitiveType)) {
            // The provider serves both as context and as the annotations source for the type info;
            // a null result means not a container and lets callers fall through to the bean stage.
            return SerializerHolder.create(provider, primitiveType, buildTypeInfo(provider, primitiveType, provider));
        }
        return null;
    }

    /**
     * Only the int, long and boolean primitives and the JDK types Object, String, Integer, Long
     * and Boolean get a shared holder, so double or Double return null. JsonNode subtypes outside
     * the JDK get a new holder on every call.
     */
    protected SerializerHolder findStdSerializer(ClassRef<?> provider, JavaType type) {
        Class<?> cls = type.getRawClass();
        if (cls.isPrimitive()) {
            if (cls == Integer.TYPE) {
                return intSerializer;
            }
            if (cls == Long.TYPE) {
                return longSerializer;
            }
            if (cls == Boolean.TYPE) {
                return booleanSerializer;
            }
        } else if (ClassUtil.isJdkClass(cls)) {
            if (cls == objectType) {
                return objectSerializer;
            }
            if (cls == stringType) {
                return stringSerializer;
            }
            if (cls == Integer.class) {
                return intSerializer;
            }
            if (cls == Long.class) {
                return longSerializer;
            }
            if (cls == Boolean.class) {
                return booleanSerializer;
            }
        } else if (jsonNodeType.isAssignableFrom(cls)) {
            return SerializerHolder.create(provider, type, AnnotatedClassFactory.forClass(cls));
        }
        return null;
    }

    protected boolean isContainerType(JavaType type) {
        // Arrays are excluded even when isContainerType reports them, and only JDK classes
        // qualify: ArrayList or HashMap pass, while String[] or a Collection class from outside
        // the JDK fail.
        if (type.isContainerType() && !type.isArrayType()) {
            Class<?> cl = type.getRawClass();
            if (ClassUtil.isJdkClass(cl) && (Collection.class.isAssignableFrom(cl) || Map.class.isAssignableFrom(cl))) {
                return true;
            }
        }
        return false;
    }

    protected AnnotatedClass2 buildTypeInfo(ClassRef<?> provider, JavaType type, BasicSerializerFactory.Annotations annotations) {
        return AnnotatedClassFactory.resolve(provider, type, annotations);
    }

    protected PropertyInfo buildSetterInfo(ClassRef<?> provider, JavaType type, BasicSerializerFactory.Annotations annotations, boolean func, String prefix) {
        // The prefix arrives at createInfo as its nameSuffix argument.
        return createInfo(provider, buildTypeInfo(provider, type, annotations), type, func, prefix);
    }

    protected PropertyInfo buildGetterInfo(ClassRef<?> provider, JavaType type, BasicSerializerFactory.Annotations annotations, boolean func) {
        AnnotatedClass2 info = buildTypeInfo(provider, type, annotations);
        NamingAnnotation naming = null;
        // The introspector is consulted only when annotation processing is enabled; with it off,
        // or when findNaming returns null, the prefix defaults to "with".
        AnnotationIntrospector intr = provider.isAnnotationProcessingEnabled() ? provider.getAnnotationIntrospector() : null;
        if (intr != null) {
            naming = intr.findNaming(info);
        }
        return createInfo(provider, info, type, func, naming == null ? "with" : naming.prefix);
    }

    protected PropertyInfo createInfo(ClassRef<?> context, AnnotatedClass2 classInfo, JavaType type, boolean mutable, String nameSuffix) {
        // Argument order changes here: mutable comes second in the PropertyInfo constructor.
        return new PropertyInfo(context, mutable, type, classInfo, nameSuffix);
    }

    @Override
    public SerializerHolder findSerializer(ClassRef<?> provider, JavaType type, BasicSerializerFactory.Annotations annotations) {
        // Types with no standard holder go straight to type info; containers get no special
        // handling in this lookup.
        SerializerHolder h = findStdSerializer(provider, type);
        if (h == null) {
            return SerializerHolder.create(provider, type, buildTypeInfo(provider, type, annotations));
        }
        return h;
    }

    @Override
    public SerializerHolder findSetterSerializer(BeanContext provider, JavaType type, BasicSerializerFactory.Annotations annotations) {
        SerializerHolder h = findStdSerializer(provider, type);
        // The assignment inside the condition tries the container stage only when no standard
        // holder was found, and the bean stage only when both returned null.
        if (h == null && (h = createContainerSerializer(provider, type)) == null) {
            h = SerializerHolder.forBean(buildSetterInfo(provider, type, annotations, false, "set"));
        }
        return h;
    }

    @Override
    public SerializerHolder findFieldSerializer(BeanContext provider, JavaType type, BasicSerializerFactory.Annotations annotations) {
        SerializerHolder h = findStdSerializer(provider, type);
        // Same chain, mutable flag and "set" prefix as the setter lookup.
        if (h == null && (h = createContainerSerializer(provider, type)) == null) {
            h = SerializerHolder.forBean(buildSetterInfo(provider, type, annotations, false, "set"));
        }
        return h;
    }

    @Override
    public SerializerHolder findGetterSerializer(BeanContext provider, JavaType type, BasicSerializerFactory.Annotations annotations) {
        // Getter lookups always build bean info, so even int or String get a bean-based holder
        // here.
        return SerializerHolder.forBean(buildGetterInfo(provider, type, annotations, false));
    }

    @Override
    public SerializerHolder findCreatorSerializer(CreatorContext provider, JavaType type, BasicSerializerFactory.Annotations annotations) {
        SerializerHolder h = findStdSerializer(provider, type);
        if (h == null && (h = createContainerSerializer(provider, type)) == null) {
            // Creators differ from setters only in passing mutable as true and in using
            // forCreator.
            h = SerializerHolder.forCreator(buildSetterInfo(provider, type, annotations, true, "set"));
        }
        return h;
    }
}
