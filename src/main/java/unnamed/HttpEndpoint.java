package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method with an HTTP method, a path and whether a body is sent.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpEndpoint {

    /**
     * Required. Path defaults to an empty string and hasBody to false.
     */
    String method();

    String path() default "";

    boolean hasBody() default false;

}
