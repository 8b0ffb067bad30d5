/*
 * Final IOException subtype that carries only a message, with no cause.
 */
package unnamed;

import java.io.IOException;

public final class FetchException extends IOException {
    public FetchException(final String message) {
        super(message);
    }
}
