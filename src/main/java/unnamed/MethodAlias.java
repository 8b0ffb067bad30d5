/*
 * Documented method annotation, kept at run time so reflection can read it, that holds an array of
 * strings.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodAlias {
    // There is no default, so every use must supply value. A single string can be written without
    // braces.
    String[] value();
}
