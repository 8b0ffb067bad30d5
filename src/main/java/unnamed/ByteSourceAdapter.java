/*
 * Turns a StreamParser into either a byte array or an InputStream, both read through a
 * NestedInputStream. getBytes reads the whole parser content through loadBytes each time it is
 * called. openStream builds a fresh stream and keeps it so that size() can report that stream's
 * size. size() therefore needs openStream to have been called first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteSourceAdapter implements StreamSource2 {
    private StreamParser source;
    private NestedInputStream stream;

    ByteSourceAdapter(StreamParser source) {
        this.source = source;
    }

    @Override
    public Asn1Object getBytesUnchecked() {
        try {
            return getBytes();
        } catch (IOException ioe) {

            // Rewraps the checked failure as an unchecked StreamParsingException, keeping the
            // message and the original cause.
            throw new StreamParsingException("IOException converting stream to byte array: " + ioe.getMessage(), ioe);
        }
    }

    @Override
    public Asn1Object getBytes() throws IOException {
        return loadBytes(source);
    }

    static ByteArrayObject loadBytes(StreamParser parser) throws IOException {
        NestedInputStream stream = new NestedInputStream(parser, false);

        byte[] bytes = StreamUtils.readAll(stream);
        int size = stream.getSize();

        return new ByteArrayObject(bytes, size);
    }

    @Override
    public int size() {
        return stream.getSize();
    }

    @Override
    public InputStream openStream() throws IOException {
        stream = new NestedInputStream(source, false);

        return stream;
    }
}
