package unnamed;

/**
 * A session the security SDK's Guard obtains from its server.
 */
public class Session {
}
