package unnamed;

import com.fasterxml.jackson.databind.util.ByteBufferBackedInputStream;

import java.nio.ByteBuffer;

/**
 * Reads the remaining bytes of a ByteBuffer as a stream.
 */
public class ByteBufferInputStream extends ByteBufferBackedInputStream {

    public ByteBufferInputStream(ByteBuffer buffer) {
        super(buffer);
    }
}
