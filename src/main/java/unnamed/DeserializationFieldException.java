/*
 * An exception for a named field met during deserialization when the mapper is set not to allow
 * it. fromIgnoredField works out the target class, writes the message, and adds the bean and field
 * to the error path.
 */
package unnamed;

import java.util.Collection;

/**
 * 反序列化属性异常
 */
public class DeserializationFieldException extends InvalidPropertyException
{
    private final static long serialVersionUID = 1L;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public DeserializationFieldException(DeserializationContext ctxt,
                                         String msg, PropertyDescriptor propertyDescriptor,
                                         Class<?> instantiationClass, String className,
                                         Collection<Object> propertyIds) {
        super(ctxt, msg, propertyDescriptor, instantiationClass, className,
                propertyIds);
    }

    /**
     * beanOrClass may be a Class or an instance: both Foo.class and new Foo() resolve to Foo. A
     * null beanOrClass throws a NullPointerException at getClass.
     */
    public static DeserializationFieldException fromIgnoredField(DeserializationContext ctxt,
                                                                 Object beanOrClass, String unknownName, Collection<Object> propertyIds) {
        Class<?> instantiationClass = (beanOrClass instanceof Class<?>) ?
                ((Class<?>) beanOrClass) : beanOrClass.getClass();
        String msg = String.format(
                "Ignored field \"%s\" (class %s) encountered; mapper configured not to allow this",
                unknownName, instantiationClass.getName());
        // The field name, not the class name, is passed as the className argument.
        DeserializationFieldException e = new DeserializationFieldException(ctxt,
                msg, ctxt.getPropertyDescriptor(),
                instantiationClass, unknownName, propertyIds);
        // Adds this bean and field to the error's location path.
        e.prependPath(beanOrClass, unknownName);
        return e;
    }
}
