package unnamed;

/**
 * Describes the values of a TIFF field (FloatVector); check() verifies the description before the
 * values are taken.
 */
public interface ValueDescriptor {
    void check();
}
