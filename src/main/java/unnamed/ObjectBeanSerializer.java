package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerBuilder;
import com.fasterxml.jackson.databind.ser.impl.BeanAsArraySerializer;
import com.fasterxml.jackson.databind.ser.impl.ObjectIdWriter;
import com.fasterxml.jackson.databind.ser.impl.UnwrappingBeanSerializer;
import com.fasterxml.jackson.databind.ser.std.BeanSerializerBase;
import com.fasterxml.jackson.databind.util.NameTransformer;
import java.io.IOException;
import java.util.Set;

/**
 * Serializer for bean-style objects.
 */
public class ObjectBeanSerializer
    extends BeanSerializerBase
{
    private static final long serialVersionUID = 29;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */
    
    /**
     * General-purpose constructor
     */
    public ObjectBeanSerializer(JavaType type, BeanSerializerBuilder beanDesc,
            BeanPropertyWriter[] props, BeanPropertyWriter[] filteredProps)
    {
        super(type, beanDesc, props, filteredProps);
    }

    /**
     * Starts from the shared property array BeanSerializerBase.NO_PROPS with no filtered properties.
     */
    public static ObjectBeanSerializer create(JavaType jt, BeanSerializerBuilder beanDesc)
    {
        return new ObjectBeanSerializer(jt, beanDesc, BeanSerializerBase.NO_PROPS, null);
    }

    @Override
    public BeanSerializerBase withFilterId(Object filterId) {
        // Returns a new serializer with the given filter id that keeps the current object id
        // writer.
        return new ObjectBeanSerializer(this, _objectIdWriter, filterId);
    }

    @Override
    protected BeanSerializerBase withIgnorals(Set<String> ignoredProps) {
        return new ObjectBeanSerializer(this, ignoredProps);
    }

    @Override
    public BeanSerializerBase withObjectIdWriter(ObjectIdWriter objectIdWriter) {
        // Returns a new serializer with the given object id writer that keeps the current filter
        // id.
        return new ObjectBeanSerializer(this, objectIdWriter, _propertyFilterId);
    }
    
    @Override
    protected BeanSerializerBase withProperties(BeanPropertyWriter[] properties, BeanPropertyWriter[] filteredProperties) {
        return new ObjectBeanSerializer(this, properties, filteredProperties);
    }

    @Override
    public final void serialize(Object bean, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        // With an object id writer, the bean is written through the id path
        if (_objectIdWriter != null) {
            // Because of the early return, writeStartObject and writeEndObject below are not called on this path.
            g.setCurrentValue(bean);
            _serializeWithObjectId(bean, g, provider, true);
            return;
        }
        // Properties are written between writeStartObject and writeEndObject, through serializeFieldsFiltered when a
        // filter id is set and through serializeFields otherwise.
        g.writeStartObject(bean);
        if (_propertyFilterId != null) {
            serializeFieldsFiltered(bean, g, provider);
        } else {
            serializeFields(bean, g, provider);
        }
        g.writeEndObject();
    }

    @Override
    public JsonSerializer<Object> unwrappingSerializer(NameTransformer ctxt)
    {
        // Returns an UnwrappingBeanSerializer that wraps this serializer with the given context.
        return new UnwrappingBeanSerializer(this, ctxt);
    }
    
    @Override
    public String toString() {
        return "BeanSerializer for "+ handledType().getName();
    }
    
    @Override
    protected BeanSerializerBase asArraySerializer()
    {
        /* Only possible when there is:
         * 
         * 1. No object id writer
         * 2. No any-getter writer
         * 3. No property filter
         */
        if ((_objectIdWriter == null) && (_anyGetterWriter == null)
                && (_propertyFilterId == null)
        ) {
            return new BeanAsArraySerializer(this);
        }
        return this;       
    }
    
    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    protected ObjectBeanSerializer(BeanSerializerBase src, ObjectIdWriter objectIdWriter, Object filterId) {
        super(src, objectIdWriter, filterId);
    }

    protected ObjectBeanSerializer(BeanSerializerBase src, BeanPropertyWriter[] props, BeanPropertyWriter[] filteredProps)
    {
        super(src, props, filteredProps);        
    }

    protected ObjectBeanSerializer(BeanSerializerBase src, Set<String> toIgnore)
    {
        super(src, toIgnore);
    }

    protected ObjectBeanSerializer(BeanSerializerBase src, Set<String> toIgnore, Set<String> toInclude)
    {
        super(src, toIgnore, toInclude);
    }

    @Override
    protected BeanSerializerBase withByNameInclusion(Set<String> toIgnore, Set<String> toInclude) {
        return new ObjectBeanSerializer(this, toIgnore, toInclude);
    }
}
