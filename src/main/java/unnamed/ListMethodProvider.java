/*
 * Abstract lookups that return FieldSpec collections for a target ClassRef. There are list and set
 * variants, each taking either an AnnotatedClass2 or an AnnotatedClass plus a JavaType.
 */
package unnamed;

import java.util.Collection;

public abstract class ListMethodProvider
{

    public abstract Collection<FieldSpec> getListMethods(ClassRef<?> intoRef, AnnotatedClass2 ac);

    public abstract Collection<FieldSpec> getListMethodsWithArgs(ClassRef<?> intoRef, AnnotatedClass ac, JavaType intoType);

    public abstract Collection<FieldSpec> getSetMethods(ClassRef<?> intoRef, AnnotatedClass2 ac);

    public abstract Collection<FieldSpec> getSetMethodsWithArgs(ClassRef<?> intoRef, AnnotatedClass ac, JavaType intoType);
}
