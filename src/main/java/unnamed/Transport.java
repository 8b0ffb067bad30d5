package unnamed;

/**
 * The transport a RequestConfig uses.
 */
public interface Transport {
}
