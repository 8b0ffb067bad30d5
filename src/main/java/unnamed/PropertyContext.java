package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotatedClass;

/**
 * A parameter of a creator: the annotated class that owns it and its position.
 */
public interface PropertyContext {
    AnnotatedClass getOwner();

    int getIndex();
}
