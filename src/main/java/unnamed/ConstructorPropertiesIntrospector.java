/*
 * Supplies Jackson property metadata from java.beans annotations. Constructor parameter names come
 * from a @ConstructorProperties array read off the parameter's owner. @Transient and
 * @ConstructorProperties on members are reported as Booleans where null means the annotation is
 * absent.
 */
package unnamed;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;

import java.beans.ConstructorProperties;
import java.beans.Transient;

public class ConstructorPropertiesIntrospector
        extends AnnotationIntrospectorBase
{
    @Override
    public PropertyName findImplicitPropertyName(PropertyContext param)
    {

        AnnotatedClass ctor = param.getOwner();
        if (ctor != null) {
            ConstructorProperties props = ctor.getAnnotation(ConstructorProperties.class);
            if (props != null) {
                String[] names = props.value();
                int ix = param.getIndex();
                // Positions past the end of the array yield null. With {"x","y"}, index 1 gives
                // "y" and index 2 falls through to the final null.
                if (ix < names.length) {
                    return PropertyName.construct(names[ix]);
                }
            }
        }
        return null;
    }

    @Override
    public Boolean hasTransientAnnotation(AnnotatedMember am) {
        Transient x = am.getAnnotation(Transient.class);
        return (x == null) ? null : x.value();
    }

    @Override
    public Boolean hasConstructorPropertiesAnnotation(AnnotatedMember am) {
        ConstructorProperties x = am.getAnnotation(ConstructorProperties.class);
        // This never returns FALSE: presence gives TRUE and absence gives null.
        return (x == null) ? null : Boolean.TRUE;
    }
}
