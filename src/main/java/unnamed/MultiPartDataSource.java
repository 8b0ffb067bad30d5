package unnamed;

import java.io.IOException;

/**
 * One DataSource made of several parts laid end to end. Only one part is in use at a time:
 * prepareChunk is called on a part before it is read and evictChunk when reading moves on.
 */
abstract class MultiPartDataSource implements DataSource {
    private final Part[] parts;
    private Part current;
    private final long size;

    MultiPartDataSource(DataSource[] sources) throws IOException {
        parts = new Part[sources.length];
        long total = 0;
        for (int i = 0; i < sources.length; i++) {
            parts[i] = new Part(sources[i], total);
            total += sources[i].length();
        }
        size = total;
        current = parts[sources.length - 1];
        prepareChunk(current.source);
    }

    /**
     * The index of the part to start looking from for offset; 0 looks through all parts.
     */
    protected int indexFor(long offset) {
        return 0;
    }

    /**
     * Called before the part is read from.
     */
    protected void prepareChunk(DataSource chunk) throws IOException {
    }

    /**
     * Called when reading moves from the part to another one.
     */
    protected void evictChunk(DataSource chunk) throws IOException {
    }

    private Part partFor(long offset) throws IOException {
        if (offset >= size) {
            return null;
        }
        if (current.holds(offset)) {
            return current;
        }
        evictChunk(current.source);
        for (int i = indexFor(offset); i < parts.length; i++) {
            if (parts[i].holds(offset)) {
                current = parts[i];
                prepareChunk(current.source);
                return current;
            }
        }
        return null;
    }

    @Override
    public int readByte(long position) throws IOException {
        Part part = partFor(position);
        if (part == null) {
            return -1;
        }
        return part.source.readByte(position - part.first);
    }

    @Override
    public int read(long position, byte[] buffer, int offset, int count) throws IOException {
        Part part = partFor(position);
        if (part == null) {
            return -1;
        }
        int total = 0;
        while (count > 0 && part != null) {
            long inPart = Math.min(count, part.first + part.source.length() - position);
            int n = part.source.read(position - part.first, buffer, offset, (int) inPart);
            if (n <= 0) {
                break;
            }
            total += n;
            position += n;
            offset += n;
            count -= n;
            part = partFor(position);
        }
        return total == 0 ? -1 : total;
    }

    @Override
    public long length() {
        return size;
    }

    @Override
    public void close() throws IOException {
        for (Part part : parts) {
            part.source.close();
        }
    }

    private static final class Part {
        final DataSource source;
        final long first;

        Part(DataSource source, long first) {
            this.source = source;
            this.first = first;
        }

        boolean holds(long offset) {
            return offset >= first && offset < first + source.length();
        }
    }
}
