package unnamed;

import java.io.InputStream;

/**
 * A stream that reads from a source stream up to a limit and can switch on end-of-content
 * detection in the stream it reads from.
 */
abstract class BufferedStreamBase extends InputStream {
    protected final InputStream source;
    private final int limit;

    BufferedStreamBase(InputStream source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    int getLimit() {
        return limit;
    }

    protected void setParentEofDetect(boolean on) {
        if (source instanceof LookaheadZeroStream) {
            ((LookaheadZeroStream) source).setLookaheadEnabled(on);
        }
    }
}
