package unnamed;

/**
 * A method type a TypeInterceptor deserializer hook is called for.
 */
public interface MethodTargetType {
}
