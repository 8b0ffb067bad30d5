/*
 * Splits a file channel into fixed-size FileChannelChunk parts that MultiPartDataSource reads as
 * one data source. indexFor maps a byte offset to its chunk, and prepareChunk loads that chunk
 * before use. evictChunk records each use in a bounded most-recent list and closes whichever chunk
 * falls off its end. Closing shuts the parts first and then the channel.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedList;

class ChunkedFileChannel extends MultiPartDataSource implements DataSource {
    /**
     * With these defaults each chunk is 64 MB / 16 = 4,194,304 bytes, and the number of chunks
     * depends on the file size.
     */
    public ChunkedFileChannel(FileChannel channel) throws IOException { this(channel, 64 * 1024 * 1024, 16); } //64 MB split into 16 chunks, at most 16 chunks open

    public ChunkedFileChannel(FileChannel channel, int maxLength, int maxOpenChunks) throws IOException {
        // Integer division sets the chunk size: maxLength 10 with maxOpenChunks 3 gives 3. A
        // maxOpenChunks of zero throws ArithmeticException here. A maxLength smaller than
        // maxOpenChunks gives a zero size, which then fails inside createChunks.
        super(createChunks(channel, maxLength / maxOpenChunks));
        this.channel = channel;
        this.chunkSize = maxLength / maxOpenChunks;
        openChunks = new RecentItems<>(maxOpenChunks);
    }

    private final FileChannel channel;
    private final int chunkSize;
    private final RecentItems<DataSource> openChunks;

    private static DataSource[] createChunks(FileChannel channel, int chunkSize) throws IOException {
        long fileSize = channel.size();
        if (fileSize <= 0) {
            throw new IOException("File size must be greater than zero");
        }

        // Ceiling division: a 10 MB file with 4 MB chunks gives 2 full chunks plus 1 for the
        // remainder, so 3.
        int chunkCount = (int) (fileSize / chunkSize) + (fileSize % chunkSize == 0 ? 0 : 1);
        FileChannelChunk[] chunks = new FileChannelChunk[chunkCount];
        for (int i = 0; i < chunkCount; ++i) {
            long offset = (long) i * chunkSize;
            // Only the last chunk can be shorter: in that 10 MB file, chunk 2 starts at 8 MB and
            // is 2 MB long.
            long length = Math.min(fileSize - offset, chunkSize);
            chunks[i] = new FileChannelChunk(channel, offset, length);
        }
        return chunks;
    }

    @Override
    public void close() throws IOException {
        super.close();
        channel.close();
    }

    @Override
    protected int indexFor(long offset) {
        // Chunks are equal-sized, so plain division finds the index: offset 5 MB with 4 MB chunks
        // gives index 1.
        return (int) (offset / chunkSize);
    }

    @Override
    protected void prepareChunk(DataSource chunk) throws IOException {
        ((FileChannelChunk) chunk).load();
    }

    @Override
    protected void evictChunk(DataSource chunk) throws IOException {
        // Marks the chunk as most recently used, and closes the chunk pushed out once more than
        // maxOpenChunks are tracked.
        DataSource old = openChunks.touch(chunk);
        if (old != null) {
            old.close();
        }
    }

    private static class RecentItems<E> {
        private final int capacity;
        private LinkedList<E> items;

        public RecentItems(int capacity) {
            items = new LinkedList<E>();
            this.capacity = capacity;
        }

        /**
         * @return 'old' item (if any)
         */
        public E touch(E item) {
            // The item is already the most recent, so the order stays as it is and nothing is
            // evicted.
            if (items.size() > 0 && items.getFirst() == item) {
                return null;
            }

            Iterator<E> iterator = items.iterator();
            while (iterator.hasNext()) {
                // Items are matched by identity (==), not equals, so only the same chunk object
                // counts as a repeat.
                if (item == iterator.next()) {
                    iterator.remove();
                    items.addFirst(item);
                    return null;
                }
            }
            items.addFirst(item);

            E oldValue = null;
            // Each call adds at most one new item, so removing a single tail item keeps the list
            // at capacity.
            if (items.size() > capacity) {
                oldValue = items.removeLast();
            }
            return oldValue;
        }
    }
}
