package server;

/**
 * A handler that sees the HTTP request as it came (for clients that don't use the bank app's cipher:
 * osta's calls, PDF downloads). It returns the reply body bytes as they are to be sent.
 * Register it with {@link StubServer#onRaw(String, RawEndpoint)}.
 */
@FunctionalInterface
public interface RawEndpoint {
    byte[] handle(StubServer.Request request) throws Exception;
}
