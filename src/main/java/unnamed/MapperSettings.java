package unnamed;

/**
 * The mapper configuration a TypeInterceptor hook is handed.
 */
public interface MapperSettings {
}
