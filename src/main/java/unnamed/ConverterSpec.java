package unnamed;

/**
 * Describes a converter.
 */
public interface ConverterSpec {
}
