package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for closing streams.
 */
public final
class Closeables {

    private Closeables() {
    }

    static final Logger LOGGER = Logger.getLogger(Closeables.class.getName());

    /**
     * Closes the given stream, logging any {@code IOException} that's thrown
     * rather than propagating it. Does nothing if the stream is null.
     *
     * @param closeable The stream to be closed, may be null.
     */
    public static
    void closeQuietly(InputStream closeable) {
        // The null check is inside the try. Only IOException is caught; runtime exceptions from
        // close() still propagate.
        try {
            if (closeable == null) {
                return;
            }
            closeable.close();
        } catch (IOException e) {
            // The source class and method recorded in the log are fixed strings, not this class.
            LOGGER.logp(Level.WARNING, "com.google.common.io.Closeables", "close",
                    "IOException thrown while closing Closeable.", e);
        }
    }
}
