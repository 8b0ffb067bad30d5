/*
 * Declares, as an abstract base, what an annotated member must expose: its owning type, annotation
 * checks and lookup, the reflected element, and its name and raw type. Subclasses must also define
 * equality, hashing and string form themselves.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public abstract class AnnotatedMember 
{
    
    protected AnnotatedMember() { }

    public abstract JavaType getOwner();

    public abstract boolean isAnnotatedWith(Class<?> acls);

    public abstract boolean isAnnotatedWithAny(Class<? extends Annotation>[] acls);

    public abstract <A extends Annotation> A getAnnotation(Class<A> acls);

    public abstract AnnotatedElement getAnnotatedElement();

    public abstract String getName();

    public abstract Class<?> getType();

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract String toString();

}
