package unnamed;

import java.io.IOException;

/**
 * Bytes that can be read at any position.
 */
public interface DataSource {
    /**
     * The byte at position (0-255), or -1 past the end.
     */
    int readByte(long position) throws IOException;

    /**
     * Reads up to count bytes from position into buffer at offset; the number read, or -1 past
     * the end.
     */
    int read(long position, byte[] buffer, int offset, int count) throws IOException;

    long length();

    void close() throws IOException;
}
