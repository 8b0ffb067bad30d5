/*
 * Abstract closeable source of bytes of a known size, where subclasses open a stream over any byte
 * range.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamSource implements Closeable {

    public final synchronized InputStream openStream() throws IOException {
        // Opens the full content as the range starting at offset 0 and spanning size() bytes,
        // holding this instance's lock while the stream is opened.
        return openRange(0L, size());
    }

    protected abstract InputStream openRange(
            long offset,
            long length
    ) throws IOException;

    public abstract long size();
}
