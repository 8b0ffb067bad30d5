package unnamed;

/**
 * A record type a TypeInterceptor deserializer hook is called for.
 */
public interface RecordTargetType {
}
