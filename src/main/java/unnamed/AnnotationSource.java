package unnamed;

import com.fasterxml.jackson.databind.util.Annotations;

/**
 * A source of annotations looked up by their class (Jackson's Annotations).
 */
public interface AnnotationSource extends Annotations {
}
