package unnamed;

import java.io.IOException;

/**
 * Bytes that are not a valid encoding of what was expected.
 */
public class InvalidBufferException extends IOException {

    public InvalidBufferException(String message) {
        super(message);
    }

    static InvalidBufferException invalidUtf8() {
        return new InvalidBufferException("Protocol message had invalid UTF-8.");
    }
}
