/*
 * Wraps a raw class together with its optional resolved type, annotation map and resolution
 * helpers, and builds its constructors, methods and properties lazily on first request. Three
 * cached fields, members, properties and memberMethods, are each filled by their own resolve
 * method, which calls MemberCollector, PropertyCollector or MethodCollector when type is non-null
 * and otherwise stores an empty result. Annotation queries go straight to the stored
 * AnnotationMap, and type resolution goes through typeContext with this class's bindings. Equality
 * and hashing depend only on the raw class.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public final class AnnotatedClass2
    extends AnnotatedMember
    implements TypeAware
{
    /**
     * Result of one member-collection pass: the default constructor, which is null in the empty
     * set, plus the constructor and method lists.
     */
    public final static class MemberSet {
        public final AnnotatedConstructor defaultConstructor;
        public final List<AnnotatedConstructor> constructors;
        public final List<AnnotatedMethod> methods;

        public MemberSet(AnnotatedConstructor defCtor,
                List<AnnotatedConstructor> ctors,
                List<AnnotatedMethod> mtds)
        {
            defaultConstructor = defCtor;
            constructors = ctors;
            methods = mtds;
        }
    }

    /**
     * Shared result for instances with no resolved type; Collections.emptyList returns immutable
     * lists, so callers cannot add to them.
     */
    private final static MemberSet EMPTY_MEMBERS = new MemberSet(null,
            Collections.emptyList(), Collections.emptyList());

    /**
     * Full type of the class, if known; null if not.
     */
    protected final JavaType type;
    
    /**
     * Sole basis of equals, hashCode, getName and toString.
     */
    protected final Class<?> rawType;

    /**
     * Type parameters of this type, if any
     */
    protected final List<JavaType> typeParams;

    /**
     * Passed to member and method collection; property collection gets the mixIn entry instead.
     */
    protected final Class<?> mixInClass;

    protected final AnnotationMap annotations;

    protected final TypeBindings typeBindings;

    /**
     * Introspector used to access annotation information.
     */
    protected final AnnotationIntrospector introspector;

    /**
     * Mix-in resolver in case mix-in definitions are included.
     */
    protected final MixInResolver.Entry mixIn;

    /**
     * Object that knows how to resolve types
     */
    protected final TypeContext typeContext;

    /**
     * Stays null until resolveProperties first runs.
     */
    protected List<AnnotatedProperty> properties;

    /**
     * Stays null until resolveMembers first runs; getConstructors, getDefaultConstructor and
     * getMemberMethods all read it.
     */
    protected AnnotatedClass2.MemberSet members;
    
    /**
     * Lazily collected member methods.
     */
    protected MemberMethods memberMethods;

    /**
     * Cached result of {@link #isNonStaticInnerClass()}.
     */
    protected transient Boolean beanable;

    /**
     * Flag that indicates whether this class is being resolved for
     * serialization or deserialization property collection.
     */
    protected final boolean forSerialization;

    /**
     * Stores each argument as given, with no null checks, so any null reaches the collectors or
     * accessors that use it.
     */
    AnnotatedClass2(JavaType resolvedType,
            Class<?> raw, List<JavaType> typeParams,
            Class<?> mixInCls, AnnotationMap classAnnotations,
            TypeBindings bindings, AnnotationIntrospector aintr,
            MixInResolver.Entry mixIn, TypeContext typeContext, boolean forSerialization)
    {
        type = resolvedType;
        rawType = raw;
        this.typeParams = typeParams;
        mixInClass = mixInCls;
        annotations = classAnnotations;
        typeBindings = bindings;
        introspector = aintr;
        this.mixIn = mixIn;
        this.typeContext = typeContext;
        this.forSerialization = forSerialization;
    }

    /**
     * Minimal constructor for a class without resolved type information.
     */
    AnnotatedClass2(Class<?> raw) {
        // A null type makes every resolve method take its empty branch instead of calling a
        // collector.
        type = null;
        rawType = raw;
        typeParams = Collections.emptyList();
        mixInClass = null;
        annotations = AnnotationCollectors.empty();
        typeBindings = TypeBindings.empty();

        introspector = null;
        mixIn = null;
        typeContext = null;
        forSerialization = false;
    }

    /**
     * Method called to resolve constructor and method members of the
     * underlying class.
     */
    private final AnnotatedClass2.MemberSet resolveMembers()
    {
        // Reads the field once so the null check and the returned value use the same reference.
        MemberSet set = members;

        if(set == null) {
            if(type == null) {
                set = EMPTY_MEMBERS;
            } else {
                // The collector's result is stored in members below, so later calls skip
                // collection.
                set = MemberCollector.collect(introspector, this, type, mixInClass, forSerialization);
            }
            members = set;
        }
        return set;
    }

    private final List<AnnotatedProperty> resolveProperties() {
        List<AnnotatedProperty> props = properties;
        if(props == null) {
            // An empty list is still non-null, so a type-less instance also caches its result
            // after one call.
            props = (type == null) ? Collections.emptyList()
                    : PropertyCollector.collect(introspector,
                            this, mixIn, typeContext, type, forSerialization);
            properties = props;
        }
        return props;
    }

    private final MemberMethods resolveMethods()
    {
        MemberMethods m = memberMethods;
        if (m == null)
        {
            if (type == null)
            {
                m = new MemberMethods();
            }
            else
            {
                // Unlike property collection, method collection also receives typeParams and
                // mixInClass.
                m = MethodCollector.collect(introspector, this, mixIn, typeContext, type, typeParams, mixInClass, forSerialization);
            }
            memberMethods = m;
        }
        return m;
    }

    @Override
    public JavaType resolveType(Type type) {
        // The parameter named type shadows the field; resolution uses this instance's
        // typeBindings.
        return typeContext.resolveType(type, typeBindings);
    }

    @Override
    public <A extends Annotation> A getAnnotation(Class<A> acls) {
        return annotations.get(acls);
    }

    @Override
    public String getName() {
        return rawType.getName();
    }

    @Override
    public Class<?> getRawType() {
        return rawType;
    }

    @Override
    public boolean isAnnotatedWith(Class<?> acls) {
        return annotations.has(acls);
    }

    @Override
    public boolean isAnnotatedWithAny(Class<? extends Annotation>[] anns) {
        return annotations.hasAny(anns);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal instances share the same raw class and therefore the
        // same name.
        return rawType.getName().hashCode();
    }

    public Iterable<AnnotatedProperty> getProperties() {
        return resolveProperties();
    }

    public AnnotatedMethod findMethod(String name, Class<?>[] paramTypes)
    {
        MemberMethods m = resolveMethods();
        // The first lookup triggers method collection; later lookups reuse the cached
        // MemberMethods.
        return m.find(name, paramTypes);
    }

    public Class<?> getBeanClass() { return rawType; }
    public AnnotationMap getAnnotations() { return annotations; }

    public List<AnnotatedConstructor> getConstructors() {
        // Constructors come from MemberCollector, not from the MethodCollector result used by
        // findMethod and getMethods.
        return resolveMembers().constructors;
    }

    public AnnotatedConstructor getDefaultConstructor() {
        return resolveMembers().defaultConstructor;
    }

    public List<AnnotatedMethod> getMemberMethods() {
        return resolveMembers().methods;
    }

    public boolean hasAnnotations() {
        return annotations.size() > 0;
    }

    public boolean isNonStaticInnerClass() {
        Boolean B = beanable;
        if (B == null) {
            // The Boolean is cached in a transient field, so a deserialized copy computes it again
            // on first call.
            beanable = B = Boolean.valueOf(ClassUtil.isNonStaticInner(rawType));
        }
        return B.booleanValue();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Compares raw classes by identity only, so two instances for the same class with
        // different types or mix-ins are equal.
        if (ClassUtil.isExactClass(o, AnnotatedClass2.class)) {
            return ((AnnotatedClass2) o).rawType == rawType;
        }
        return false;
    }

    @Override
    public JavaType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "[AnnotedClass "+rawType.getName()+"]";
    }

    public Iterable<AnnotatedMethod> getMethods() {
        // Returns the MethodCollector result, which is separate from the methods list in
        // getMemberMethods.
        return resolveMethods();
    }
}
