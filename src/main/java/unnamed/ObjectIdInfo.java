/*
 * Holds the settings for object identity handling: a property name, a scope class, generator and
 * resolver types, and an alwaysAsId flag. All fields are final, so an instance never changes after
 * construction. withAlwaysAsId produces a changed copy, and getDefault hands out one shared
 * instance.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.annotation.SimpleObjectIdResolver;
import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import com.fasterxml.jackson.annotation.ObjectIdResolver;
import com.fasterxml.jackson.databind.PropertyName;

/**
 * Simple value container for information we need for Object Identity handling.
 */
public class ObjectIdInfo
{
    /**
     * Shared default instance, to be used to reduce need for instantiation.
     * Uses no property name, global (Object) scope and no generator.
     */
    private final static ObjectIdInfo DEFAULT = new ObjectIdInfo(
            PropertyName.NO_NAME, Object.class, null, false, null);

    /**
     * Logical name of Object Identity property to use
     */
    protected final PropertyName propertyName;

    /**
     * This is actually the scope of ObjectIdGenerator class,
     */
    protected final Class<?> scopeType;

    /**
     * Identity generator type used; used by serializer.
     */
    protected final Class<? extends ObjectIdGenerator<?>> generatorType;

    /**
     * The public constructor always passes false here, so only the protected constructor or
     * withAlwaysAsId can make this true.
     */
    protected final boolean alwaysAsId;

    /**
     * Resolver type to use;
     */
    protected final Class<? extends ObjectIdResolver> resolverType;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    public ObjectIdInfo(PropertyName prop, Class<?> scope,
                        Class<? extends ObjectIdGenerator<?>> gen, Class<? extends ObjectIdResolver> resolver)
    {
        // Delegates with alwaysAsId set to false; a null resolver is replaced by
        // SimpleObjectIdResolver in the protected constructor.
        this(prop, scope, gen, false, resolver);
    }

    /**
     * Every call returns the same object, and its fields cannot change. Its resolver type is
     * SimpleObjectIdResolver, because DEFAULT passes null for the resolver.
     */
    public static ObjectIdInfo getDefault() { return DEFAULT; }

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    public boolean isAlwaysAsId() {
        return alwaysAsId;
    }
    public Class<? extends ObjectIdGenerator<?>> getGeneratorType() {
        return generatorType;
    }
    public PropertyName getPropertyName() {
        return propertyName;
    }

    public Class<? extends ObjectIdResolver> getResolverType() {
        return resolverType;
    }

    public Class<?> getScopeType() {
        return scopeType;
    }

    /*
    /**********************************************************************
    /* Other methods
    /**********************************************************************
     */

    public ObjectIdInfo withAlwaysAsId(boolean newState) {
        // When the flag already matches, the same instance comes back with no allocation. For
        // example, DEFAULT.withAlwaysAsId(false) returns DEFAULT itself, so callers cannot count
        // on receiving a new object.
        if (alwaysAsId == newState) {
            return this;
        }
        return new ObjectIdInfo(propertyName, scopeType, generatorType, newState, resolverType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only the name, scope, generator and flag are written; the resolver type is not part of
        // this text.
        sb.append("ObjectIdInfo: propName=").append(propertyName);
        sb.append(", scope=").append(ClassUtil.nameOf(scopeType));
        sb.append(", generatorType=").append(ClassUtil.nameOf(generatorType));
        sb.append(", alwaysAsId=").append(alwaysAsId);
        return sb.toString();
    }

    /*
    /**********************************************************************
    /* Helper methods
    /**********************************************************************
     */

    protected ObjectIdInfo(PropertyName prop, Class<?> scope,
                           Class<? extends ObjectIdGenerator<?>> gen, boolean alwaysAsId, Class<? extends ObjectIdResolver> resolverType)
    {
        propertyName = prop;
        scopeType = scope;
        generatorType = gen;
        this.alwaysAsId = alwaysAsId;
        // A null resolver falls back to SimpleObjectIdResolver, so getResolverType never returns
        // null. Scope and generator are stored as given and may be null; DEFAULT, for instance,
        // has no generator.
        this.resolverType = (resolverType == null) ? SimpleObjectIdResolver.class : resolverType;
    }
}
