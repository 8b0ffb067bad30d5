package unnamed;

import java.io.IOException;
import java.util.Set;

/**
 * Serializer for bean-style objects.
 */
public class ObjectBeanSerializer
    extends pk0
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
    public ObjectBeanSerializer(ga0 type, ej0 beanDesc,
            cj0[] props, cj0[] filteredProps)
    {
        super(type, beanDesc, props, filteredProps);
    }

    /**
     * Starts from the shared property array pk0.d with no filtered properties.
     */
    public static ObjectBeanSerializer create(ga0 jt, ej0 beanDesc)
    {
        return new ObjectBeanSerializer(jt, beanDesc, pk0.d, null);
    }

    @Override
    public pk0 E(Object filterId) {
        // Returns a new serializer with the given filter id that keeps the current object id
        // writer.
        return new ObjectBeanSerializer(this, _objectIdWriter, filterId);
    }

    @Override
    protected pk0 F(Set<String> ignoredProps) {
        return new ObjectBeanSerializer(this, ignoredProps);
    }

    @Override
    public pk0 G(bk0 objectIdWriter) {
        // Returns a new serializer with the given object id writer that keeps the current filter
        // id.
        return new ObjectBeanSerializer(this, objectIdWriter, _propertyFilterId);
    }
    
    @Override
    protected pk0 H(cj0[] properties, cj0[] filteredProperties) {
        return new ObjectBeanSerializer(this, properties, filteredProperties);
    }

    @Override
    public final void f(Object bean, m70 g, ya0 provider)
        throws IOException
    {
        // With an object id writer, the bean is written through the id path
        if (_objectIdWriter != null) {
            // Because of the early return, p1 and N0 below are not called on this path.
            g.w0(bean);
            x(bean, g, provider, true);
            return;
        }
        // Properties are written between p1 and N0, through D when a filter id is set and through
        // C otherwise.
        g.p1(bean);
        if (_propertyFilterId != null) {
            D(bean, g, provider);
        } else {
            C(bean, g, provider);
        }
        g.N0();
    }

    @Override
    public la0<Object> h(in0 ctxt)
    {
        // Returns a kk0 that wraps this serializer with the given context.
        return new kk0(this, ctxt);
    }
    
    @Override
    public String toString() {
        return "BeanSerializer for "+ c().getName();
    }
    
    @Override
    protected pk0 z()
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
            return new uj0(this);
        }
        return this;       
    }
    
    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    protected ObjectBeanSerializer(pk0 src, bk0 objectIdWriter, Object filterId) {
        super(src, objectIdWriter, filterId);
    }

    protected ObjectBeanSerializer(pk0 src, cj0[] props, cj0[] filteredProps)
    {
        super(src, props, filteredProps);        
    }

    protected ObjectBeanSerializer(pk0 src, Set<String> toIgnore)
    {
        super(src, toIgnore);
    }
}
