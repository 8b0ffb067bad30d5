package unnamed;

/**
 * An enum type a TypeInterceptor deserializer hook is called for.
 */
public interface EnumTargetType {
}
