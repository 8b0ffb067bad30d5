package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field and tells whether it is serialized and deserialized.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SerializationOptions {
  /**
   * Whether the field is serialized.
   */
  boolean serialize() default true;

  /**
   * Whether the field is deserialized.
   */
  boolean deserialize() default true;

}
