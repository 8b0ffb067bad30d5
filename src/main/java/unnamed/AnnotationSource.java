package unnamed;

import java.lang.annotation.Annotation;

/**
 * A source of annotations looked up by their class.
 */
public interface AnnotationSource {
    <A extends Annotation> A get(Class<A> cls);

    boolean hasAnyOf(Class<? extends Annotation>[] annoTypes);

    boolean has(Class<?> cls);

    int size();
}
