package unnamed;

import com.fasterxml.jackson.databind.PropertyName;

/**
 * Reads property information from annotations; each answer is null where the annotations say
 * nothing, and subclasses answer for the annotations they know.
 */
public abstract class AnnotationIntrospectorBase {

    public PropertyName findImplicitPropertyName(PropertyContext param) {
        return null;
    }

    public Boolean hasTransientAnnotation(AnnotatedMember am) {
        return null;
    }

    public Boolean hasConstructorPropertiesAnnotation(AnnotatedMember am) {
        return null;
    }
}
