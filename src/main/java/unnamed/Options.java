package unnamed;

/**
 * The options a RequestConfig carries.
 */
public interface Options {
}
