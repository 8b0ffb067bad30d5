package unnamed;

/**
 * A value kept under a PropertyKey.
 */
public interface PropertyValue {
}
