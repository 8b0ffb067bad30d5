package unnamed;

/**
 * The delegate a RequestConfig hands work to.
 */
public interface RequestDelegate {
}
