package unnamed;

/**
 * The description of the type a TypeInterceptor hook adjusts.
 */
public interface TypeDescription {
}
