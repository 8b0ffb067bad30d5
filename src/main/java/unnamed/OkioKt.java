/*
 * Exposes Okio stream adapters as static methods. Each one forwards its argument to OkioJvmStreams
 * or OkioBuffers, turning sockets, files and java.io streams into Okio sources and sinks, or
 * wrapping those in buffered forms.
 */
package unnamed;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class OkioKt {
    public static final boolean isAndroidGetsocketError(AssertionError receiver) {
        return OkioJvmStreams.isAndroidGetsocketError(receiver);
    }

    public static final BufferedSink sinkBuffer(Sink receiver) {
        return OkioBuffers.buffer(receiver);
    }

    public static final BufferedSource sourceBuffer(Source receiver) {
        return OkioBuffers.buffer(receiver);
    }

    /**
     * The socket and file variants declare checked exceptions because opening their underlying
     * streams can fail; the plain stream variants do not.
     */
    public static final Sink sink(Socket receiver) throws IOException {
        return OkioJvmStreams.sink(receiver);
    }

    public static final Sink sink(OutputStream receiver) {
        return OkioJvmStreams.sink(receiver);
    }

    public static final Source source(InputStream receiver) {
        return OkioJvmStreams.source(receiver);
    }

    public static final Source source(File receiver) throws FileNotFoundException {
        return OkioJvmStreams.source(receiver);
    }

    public static final Source source(Socket receiver) throws IOException {
        return OkioJvmStreams.source(receiver);
    }
}
