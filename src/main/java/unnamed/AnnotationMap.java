/*
 * Stores annotations in a map keyed by annotation class and answers lookups by class, with every
 * query treating a null map as empty. The map is created lazily by the first add, so a map built
 * with the no-argument constructor has no storage until then. merge combines two maps so that
 * primary's entries replace secondary's entries of the same annotation type. It hands back one of
 * its inputs unchanged when the other is null or empty.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashMap;

/**
 * Container class for storing a general typed annotations
 */
public final class AnnotationMap implements AnnotationSource {
    /**
     * Null until the first add, or whatever map a constructor was given. Each read method checks
     * for null before use.
     */
    protected HashMap<Class<?>, Annotation> annotations;

    AnnotationMap(HashMap<Class<?>, Annotation> map)
    {
        annotations = map;
    }

    public AnnotationMap()
    {
        this((HashMap<Class<?>, Annotation>) null);
    }

    public static AnnotationMap merge(AnnotationMap primary, AnnotationMap secondary)
    {
        // When one side has nothing, the other object itself is returned rather than a new map, so
        // both callers may end up sharing one instance.
        if (primary == null || primary.annotations == null || primary.annotations.isEmpty()) {
            return secondary;
        }
        if (secondary == null || secondary.annotations == null || secondary.annotations.isEmpty()) {
            return primary;
        }
        // Entries are re-keyed by annotationType() rather than by their old keys. Secondary is
        // written first so that primary's put overwrites it: if both hold an @X, primary's @X is
        // kept.
        HashMap<Class<?>, Annotation> mergedMap = new HashMap<Class<?>, Annotation>();
        for (Annotation ann : secondary.annotations.values()) {
            mergedMap.put(ann.annotationType(), ann);
        }
        for (Annotation ann : primary.annotations.values()) {
            mergedMap.put(ann.annotationType(), ann);
        }
        return new AnnotationMap(mergedMap);
    }

    public static AnnotationMap of(Class<?> ann, Annotation value)
    {
        // The given class is used as the key as is, even though add and merge key by
        // value.annotationType().
        HashMap<Class<?>, Annotation> annotations = new HashMap<Class<?>, Annotation>(4);
        annotations.put(ann, value);
        return new AnnotationMap(annotations);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <A extends Annotation> A get(Class<A> cls)
    {
        return (annotations == null) ? null : (A) annotations.get(cls);
    }

    @Override
    public boolean hasAnyOf(Class<? extends Annotation>[] annoTypes)
    {
        if (annotations != null) {
            for (Class<? extends Annotation> annoType : annoTypes) {
                if (annotations.containsKey(annoType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean has(Class<?> cls) {
        return (annotations == null) ? false : annotations.containsKey(cls);
    }

    protected final boolean addIfChanged(Annotation newOne)
    {
        if (annotations == null) {
            annotations = new HashMap<Class<?>, Annotation>();
        }
        // put always stores newOne. The return value only reports whether the entry is new or
        // differs by equals from the one it replaced.
        Annotation old = annotations.put(newOne.annotationType(), newOne);
        return (old == null) || !old.equals(newOne);
    }

    public boolean add(Annotation ann)
    {
        return addIfChanged(ann);
    }

    @Override
    public int size() {
        return (annotations == null) ? 0 : annotations.size();
    }

    @Override
    public String toString() {
        return (annotations == null) ? "[null]" : annotations.toString();
    }
}
