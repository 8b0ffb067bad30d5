package unnamed;

/**
 * An interface type a TypeInterceptor deserializer hook is called for.
 */
public interface InterfaceTargetType {
}
