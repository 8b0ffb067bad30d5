/*
 * Serves bytes from one region of a file channel as a DataSource, with positions counted from the
 * start of the region rather than the start of the file. load() must run before any read inside
 * the region, or the read throws. close() drops the mapping, so later reads throw again until
 * load() runs.
 */
package unnamed;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A region of a file channel, mapped into memory by load() and released by close().
 */
class FileChannelChunk implements DataSource {
    private final FileChannel channel;
    private final long offset;
    private final long length;
    private MappedByteBuffer buffer;

    FileChannelChunk(FileChannel channel, long offset, long length) {
        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }

    void load() throws IOException {
        // The region is mapped only once, and later loads reuse the buffer.
        if (buffer == null) {
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, offset, length);
        }
    }

    private MappedByteBuffer loaded() throws IOException {
        if (buffer == null) {
            throw new IOException("Chunk not loaded");
        }
        return buffer;
    }

    @Override
    public int readByte(long position) throws IOException {
        // Positions at or past the region's end give -1 before the load check, so reading at the
        // end never throws, even when nothing is loaded.
        if (position >= length) {
            return -1;
        }
        return loaded().get((int) position) & 0xff;
    }

    @Override
    public int read(long position, byte[] bytes, int off, int len) throws IOException {
        if (position >= length) {
            return -1;
        }
        MappedByteBuffer source = loaded();
        // Reads stop at the region's end: with length 10, position 8 and len 5, 2 bytes are copied
        // and 2 is returned.
        int count = (int) Math.min(len, length - position);
        for (int i = 0; i < count; i++) {
            bytes[off + i] = source.get((int) position + i);
        }
        return count;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public void close() {
        // Only the buffer reference is dropped; the channel is not closed here.
        buffer = null;
    }
}
