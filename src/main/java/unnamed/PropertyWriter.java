package unnamed;

import java.io.Serializable;

public abstract class PropertyWriter extends BasePropertyWriter
        implements Serializable
{
    private static final long serialVersionUID = 1L;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */
    
    protected PropertyWriter(){}

    /**
     * True for any mode other than ALWAYS or USE_DEFAULTS. A null inclusion never suppresses
     * nulls.
     */
    protected static boolean suppressNulls(JsonInclude.Value inclusion)
    {
        if (inclusion == null) return false;
        JsonInclude.Include mode = inclusion.h();
        return (mode != JsonInclude.Include.ALWAYS)
                && (mode != JsonInclude.Include.USE_DEFAULTS);
    }
    

    /**
     * Null means no value-based suppression applies. Every mode not listed below yields
     * BasePropertyWriter.B, which the serialize methods check for by identity.
     */
    protected static Object suppressableValue(JsonInclude.Value inclusion)
    {
        if (inclusion == null) {
            // With no inclusion given, Boolean.FALSE is returned rather than null.
            return Boolean.FALSE;
        }
        JsonInclude.Include mode = inclusion.h();
        if ((mode == JsonInclude.Include.ALWAYS)
                || (mode == JsonInclude.Include.NON_NULL)
                || (mode == JsonInclude.Include.USE_DEFAULTS)) {
            return null;
        }
        return BasePropertyWriter.B;
    }
    
    /*
    /**********************************************************
    /* Main serialization methods
    /**********************************************************
     */
    
    @Override
    public void serializeAsElement(Object bean, JsonGenerator jgen, SerializerProvider provider)
        throws Exception
    {
        // Unlike serializeAsField, a null value here always results in a call on the generator and
        // is never silently skipped.
        Object value = getValue(bean, jgen, provider);
        // need to have marker for null
         if (value == null) {
             ValueDeserializer<Object> nullSer = _nullSerializer;
             if (nullSer != null) {
                 nullSer.f(null, jgen, provider);
             } else {
                 jgen.R0();
             }
             return;
         }
         ValueDeserializer<Object> ser = _serializer;
         // When no serializer was fixed up front, it is looked up by the value's runtime class,
         // first in the map z and then through h.
         if (ser == null) {
             Class<?> cls = value.getClass();
             SerializerMap map = z;

             ser = map.h(cls);
             if (ser == null) {
                 ser = h(map, cls, provider);
             }
         }
         // And then see if we must suppress certain values (default, empty)
         if (_suppressableValue != null) {
             if (BasePropertyWriter.B == _suppressableValue) {
                 if (ser.d(provider, value)) {
                     // A suppressed element calls A rather than returning silently as
                     // serializeAsField does.
                     A(bean, jgen, provider);
                     return;
                 }
             } else if (_suppressableValue.equals(value)) {
                 A(bean, jgen, provider);
                 return;
             }
         }
         // A value that is the bean itself goes through i, whose true result ends serialization
         // here.
         if ((value == bean) && i(bean, jgen, provider, ser)) {
             return;
         }
         if (_typeSerializer == null) { // no type info, just regular serialization
             ser.f(value, jgen, provider);
         } else {
             ser.g(value, jgen, provider, _typeSerializer);
         }
    }

    @Override
    public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider provider)
            throws Exception
    {
        Object value = getValue(bean, gen, provider);
        // With no null serializer, a null value writes nothing at all, not even the field name.
        if (value == null) { // nulls need specialized handling
            if (_nullSerializer != null) {
                gen.P0(_name);
                _nullSerializer.f(null, gen, provider);
            }
            return;
        }
        // Lazy lookup...
        ValueDeserializer<Object> ser = _serializer;
        if (ser == null) {
            Class<?> cls = value.getClass();
            SerializerMap map = z;
            ser = map.h(cls);
            if (ser == null) {
                ser = h(map, cls, provider);
            }
        }
        // And then see if we must suppress certain values (default, empty)
        if (_suppressableValue != null) {
            if (BasePropertyWriter.B == _suppressableValue) {
                if (ser.d(provider, value)) {
                    return;
                }
            } else if (_suppressableValue.equals(value)) {
                return;
            }
        }
        if ((value == bean) && i(bean, gen, provider, ser)) {
            return;
        }
        // The name is written only after every suppression check has passed, so a skipped value
        // never leaves a name without a value.
        gen.P0(_name);
        if (_typeSerializer == null) { // no type info, just regular serialization
            ser.f(value, gen, provider);
        } else {
            ser.g(value, gen, provider, _typeSerializer);
        }
    }

    /*
    /**********************************************************
    /* Extended API
    /**********************************************************
     */

    /**
     * Method called to get member field value to serialize
     */
    protected abstract Object getValue(Object bean, JsonGenerator jgen, SerializerProvider provider)
            throws Exception;

    public abstract PropertyWriter withSerializer(
            ClassRef<?> par, AnnotatedClass2 ema, SerializerSource sp, JavaType t);

    protected PropertyWriter(SerializerSource src, AnnotationSource ann,
            JavaType type, ValueDeserializer<?> ser, BeanProperty device,
            final JavaType declType, JsonInclude.Value contentInclusion, Class<?>[] views)
    {
        // The content inclusion is reduced here to the two settings derived by the helpers above.
        super(src, src.D(), ann, type, ser, device, declType,
                suppressNulls(contentInclusion),
                suppressableValue(contentInclusion),
                views);
    }
}
