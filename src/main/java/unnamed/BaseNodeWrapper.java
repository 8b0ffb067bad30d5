/*
 * Abstract serializable PropertyBase subclass. Its constructors pass PropertyMetadata, a
 * SerializerSource's config, or another wrapper up to PropertyBase.
 */
package unnamed;

import com.fasterxml.jackson.databind.PropertyMetadata;

import java.io.Serializable;

public abstract class BaseNodeWrapper
    extends PropertyBase
    implements Serializable
{
    private static final long serialVersionUID = 1;
    
    protected BaseNodeWrapper(PropertyMetadata nodeF) {
        super(nodeF);
    }

    protected BaseNodeWrapper(SerializerSource prov) {
        super(prov.getConfig());
    }

    protected BaseNodeWrapper(BaseNodeWrapper src) {
        super(src);
    }
}
