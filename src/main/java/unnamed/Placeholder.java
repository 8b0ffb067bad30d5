package unnamed;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.AnnotationIntrospector;

import java.io.Serializable;

/**
 * Supplies a Jackson annotation introspector that reports an unknown version, plus a shared
 * instance that adds no behaviour.
 */
public abstract class Placeholder extends AnnotationIntrospector implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Version version() {
        return Version.unknownVersion();
    }

    /**
     * Overrides nothing, so every introspection call falls back to the AnnotationIntrospector
     * defaults.
     */
    public static final Placeholder EMPTY = new Placeholder() {
        private static final long serialVersionUID = 1L;
    };
}
