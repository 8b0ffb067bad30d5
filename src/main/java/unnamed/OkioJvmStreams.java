package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Okio sinks and sources over JVM streams, files and sockets (used by OkioKt).
 */
final class OkioJvmStreams {

    private OkioJvmStreams() {
    }

    /**
     * Android throws an AssertionError with a "getsockname failed" cause from Socket methods where
     * other platforms throw an IOException.
     */
    static boolean isAndroidGetsocketError(AssertionError e) {
        return e.getCause() != null && e.getMessage() != null
                && e.getMessage().contains("getsockname failed");
    }

    static Sink sink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    static Sink sink(OutputStream out) {
        return Okio.sink(out);
    }

    static Source source(InputStream in) {
        return Okio.source(in);
    }

    static Source source(File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    static Source source(Socket socket) throws IOException {
        return Okio.source(socket);
    }
}
