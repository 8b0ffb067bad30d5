/*
 * Serves a SourceProvider as a stream: openStream wraps it in a new SourceInputStream, readBody
 * copies that stream fully into a ByteArrayResponse, and getBody rethrows any IOException as
 * WrappedIoException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamBodyAdapter implements InputStreamSource {

    private SourceProvider source;

    StreamBodyAdapter(SourceProvider source) {
        this.source = source;
    }

    @Override
    public InputStream openStream() {
        return new SourceInputStream(source);
    }

    @Override
    public Response getBody() {
        try {
            return readBody();
        } catch (IOException e) {
            throw new WrappedIoException(
                    "IOException converting stream to byte array: " + e.getMessage(), e);
        }
    }

    @Override
    public Response readBody() throws IOException {
        // Each call opens a new stream over the source.
        return new ByteArrayResponse(StreamUtils.toByteArray(openStream()));
    }
}
