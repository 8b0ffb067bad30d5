package unnamed;

/**
 * A reference to a raw class, as handed to an access policy.
 */
public final class ClassRef<T> {
}
