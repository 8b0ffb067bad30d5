package unnamed;

/**
 * The delegate a container starts with.
 */
public class DefaultDelegate<T> {
}
