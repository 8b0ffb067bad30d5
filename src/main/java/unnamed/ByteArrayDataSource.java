/*
 * Serves random-access reads from an in-memory byte array; close drops the array, and any later
 * read throws IllegalStateException.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

class ByteArrayDataSource implements DataSource {
    private byte[] data;

    public ByteArrayDataSource(byte[] data) {
        Objects.requireNonNull(data);
        this.data = data;
    }

    @Override
    public int read(long position, byte[] buffer, int offset, int count) {
        byte[] data = this.data;
        if (data == null) {
            throw new IllegalStateException("Already closed");
        } else if (position >= ((long) data.length)) {
            return -1;
        } else {
            // Clamps count to the bytes left: with 10 bytes, position 8 and count 5, only 2 bytes
            // are copied and 2 is returned.
            if (((long) count) + position > ((long) data.length)) {
                count = (int) (((long) data.length) - position);
            }
            System.arraycopy(data, (int) position, buffer, offset, count);
            return count;
        }
    }

    @Override
    public int readByte(long position) {
        byte[] data = this.data;
        if (position >= ((long) data.length)) {
            return -1;
        }
        // Masks to 0..255 so a byte value never collides with the -1 end marker.
        return data[(int) position] & 255;
    }

    @Override
    public void close() throws IOException {
        this.data = null;
    }

    @Override
    public long length() {
        return (long) this.data.length;
    }
}
