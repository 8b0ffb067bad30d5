/*
 * Shared base for bean property descriptions that hold PropertyMetadata and resolve aliases,
 * format and inclusion from a MapperConfig. Each resolution combines class-wide config defaults
 * with annotation values read from getMember. When getMember returns null, only the config
 * defaults apply.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.PropertyName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class PropertyBase implements BeanProperty, Serializable
{
    private static final long serialVersionUID = 1L;

    protected final PropertyMetadata _metadata;

    /**
     * Lazily filled alias list. Being transient, it is rebuilt after deserialization, and the copy
     * constructor does not carry it over.
     */
    protected transient List<PropertyName> cachedProperties;

    protected PropertyBase(PropertyMetadata md)
    {
        // Null metadata becomes STD_REQUIRED_OR_OPTIONAL, so _metadata is never null and
        // isRequired can call it directly.
        _metadata = (md == null) ? PropertyMetadata.STD_REQUIRED_OR_OPTIONAL : md;
    }

    /**
     * The first call's result is cached and returned on later calls, whatever config they pass.
     * That includes an empty list when there is no introspector or no member.
     */
    public List<PropertyName> findProperties(MapperConfig<?> protocol) {
        List<PropertyName> props = cachedProperties;
        if (props == null) {
            AnnotationIntrospector ai = protocol.getAnnotationIntrospector();
            if (ai != null) {
                Annotated ac = this.getMember();
                if (ac != null) props = ai.findPropertyAliases(ac);
            }
            if (props == null) props = Collections.emptyList();
            cachedProperties = props;
        }
        return props;
    }

    @Override
    public JsonFormat.Value findPropertyFormat(MapperConfig<?> protocol, Class<?> baseType) {
        JsonFormat.Value defOrigin = protocol.getDefaultPropertyFormat(baseType);
        JsonFormat.Value propOrigin = null;
        // Then per-property overrides
        AnnotationIntrospector intr = protocol.getAnnotationIntrospector();
        if (intr != null) {
            Annotated ann = getMember();
            if (ann != null) {
                propOrigin = intr.findFormat(ann);
            }
        }
        // Precedence: with no default, the annotation format or EMPTY_FORMAT is returned. With
        // both present, annotation values override the default through withOverrides.
        if (defOrigin == null) {
            return (propOrigin == null) ? BeanProperty.EMPTY_FORMAT : propOrigin;
        }
        if (propOrigin != null) {
            return defOrigin.withOverrides(propOrigin);
        }
        return defOrigin;
    }
    @Override
    public PropertyMetadata getMetadata() {
        return _metadata;
    }

    public boolean isRequired() {
        return _metadata.isRequired();
    }

    @Override
    public JsonInclude.Value findPropertyInclusion(MapperConfig<?> protocol, Class<?> baseType)
    {
        AnnotationIntrospector intr = protocol.getAnnotationIntrospector();
        AnnotatedMember member = getMember();
        // Without a member there is no raw type or annotation to consult, so the config's default
        // for baseType is returned.
        if (member == null) {
            return protocol.getDefaultPropertyInclusion(baseType);
        }
        JsonInclude.Value incl = protocol.getDefaultInclusion(baseType, member.getRawType());
        if (intr == null) {
            return incl;
        }
        JsonInclude.Value inclA = intr.findPropertyInclusion(member);
        // With no default, the annotation value is returned as is, and it may itself be null.
        if (incl == null) {
            return inclA;
        }
        return incl.withOverrides(inclA);
    }

    protected PropertyBase(PropertyBase src) {
        _metadata = src._metadata;
    }
}
