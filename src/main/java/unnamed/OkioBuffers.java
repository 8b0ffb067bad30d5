package unnamed;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Wraps sinks and sources in Okio's buffered ones (used by OkioKt).
 */
final class OkioBuffers {

    private OkioBuffers() {
    }

    static BufferedSink buffer(Sink sink) {
        return Okio.buffer(sink);
    }

    static BufferedSource buffer(Source source) {
        return Okio.buffer(source);
    }
}
