package unnamed;

/**
 * A header type a TypeInterceptor deserializer hook is called for.
 */
public interface HeaderTargetType {
}
