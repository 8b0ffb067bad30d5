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
        JsonInclude.Include mode = inclusion.getValueInclusion();
        return (mode != JsonInclude.Include.ALWAYS)
                && (mode != JsonInclude.Include.USE_DEFAULTS);
    }
    

    /**
     * Null means no value-based suppression applies. Every mode not listed below yields
     * BasePropertyWriter.MARKER_FOR_EMPTY, which the serialize methods check for by identity.
     */
    protected static Object suppressableValue(JsonInclude.Value inclusion)
    {
        if (inclusion == null) {
            // With no inclusion given, Boolean.FALSE is returned rather than null.
            return Boolean.FALSE;
        }
        JsonInclude.Include mode = inclusion.getValueInclusion();
        if ((mode == JsonInclude.Include.ALWAYS)
                || (mode == JsonInclude.Include.NON_NULL)
                || (mode == JsonInclude.Include.USE_DEFAULTS)) {
            return null;
        }
        return BasePropertyWriter.MARKER_FOR_EMPTY;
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
                 nullSer.serialize(null, jgen, provider);
             } else {
                 jgen.writeNull();
             }
             return;
         }
         ValueDeserializer<Object> ser = _serializer;
         // When no serializer was fixed up front, it is looked up by the value's runtime class,
         // first in _dynamicSerializers and then through _findAndAddDynamic.
         if (ser == null) {
             Class<?> cls = value.getClass();
             SerializerMap map = _dynamicSerializers;

             ser = map.serializerFor(cls);
             if (ser == null) {
                 ser = _findAndAddDynamic(map, cls, provider);
             }
         }
         // And then see if we must suppress certain values (default, empty)
         if (_suppressableValue != null) {
             if (BasePropertyWriter.MARKER_FOR_EMPTY == _suppressableValue) {
                 if (ser.isEmpty(provider, value)) {
                     // A suppressed element calls serializeAsPlaceholder rather than returning silently as
                     // serializeAsField does.
                     serializeAsPlaceholder(bean, jgen, provider);
                     return;
                 }
             } else if (_suppressableValue.equals(value)) {
                 serializeAsPlaceholder(bean, jgen, provider);
                 return;
             }
         }
         // A value that is the bean itself goes through _handleSelfReference, whose true result ends serialization
         // here.
         if ((value == bean) && _handleSelfReference(bean, jgen, provider, ser)) {
             return;
         }
         if (_typeSerializer == null) { // no type info, just regular serialization
             ser.serialize(value, jgen, provider);
         } else {
             ser.serializeWithType(value, jgen, provider, _typeSerializer);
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
                gen.writeFieldName(_name);
                _nullSerializer.serialize(null, gen, provider);
            }
            return;
        }
        // Lazy lookup...
        ValueDeserializer<Object> ser = _serializer;
        if (ser == null) {
            Class<?> cls = value.getClass();
            SerializerMap map = _dynamicSerializers;
            ser = map.serializerFor(cls);
            if (ser == null) {
                ser = _findAndAddDynamic(map, cls, provider);
            }
        }
        // And then see if we must suppress certain values (default, empty)
        if (_suppressableValue != null) {
            if (BasePropertyWriter.MARKER_FOR_EMPTY == _suppressableValue) {
                if (ser.isEmpty(provider, value)) {
                    return;
                }
            } else if (_suppressableValue.equals(value)) {
                return;
            }
        }
        if ((value == bean) && _handleSelfReference(bean, gen, provider, ser)) {
            return;
        }
        // The name is written only after every suppression check has passed, so a skipped value
        // never leaves a name without a value.
        gen.writeFieldName(_name);
        if (_typeSerializer == null) { // no type info, just regular serialization
            ser.serialize(value, gen, provider);
        } else {
            ser.serializeWithType(value, gen, provider, _typeSerializer);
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
