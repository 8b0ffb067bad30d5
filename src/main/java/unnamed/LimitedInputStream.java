package unnamed;

import java.io.InputStream;

abstract  class LimitedInputStream
        extends InputStream
{
    protected final InputStream wrapped;

    private int limit;

    LimitedInputStream(InputStream wrapped, int limit) {

        this.wrapped = wrapped;
        // The limit is private and never changed within this class.
        this.limit = limit;
    }

    int getLimit() {
        return limit;
    }

    /**
     * The flag is forwarded only to a LookaheadZeroStream. Any other wrapped stream ignores
     * it.
     */
    protected void setWrappedFlag(boolean b) {
        if (wrapped instanceof LookaheadZeroStream) {
            ((LookaheadZeroStream)wrapped).setLookaheadEnabled(b);
        }
    }
}
