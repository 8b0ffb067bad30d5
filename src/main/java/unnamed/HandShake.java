package unnamed;

/**
 * The security SDK's handshake with its server; the exchange itself lies in the SDK's hidden part.
 */
public class HandShake {
}
