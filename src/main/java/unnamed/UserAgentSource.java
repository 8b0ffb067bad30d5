package unnamed;

/**
 * Gives the user agent text naming the libraries in use and their versions.
 */
public interface UserAgentSource {
    String getUserAgent();
}
