package unnamed;

/**
 * One property of a described type, as TypeInterceptor's property hooks list them.
 */
public interface PropertyDefinition {
}
