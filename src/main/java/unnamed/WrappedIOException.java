/*
 * IOException that keeps its cause in its own field; getCause returns that field, which is null
 * when built with only a message.
 */
package unnamed;

import java.io.IOException;

public class WrappedIOException extends IOException {
    private Throwable cause;

    @Override
    public Throwable getCause() {
        return this.cause;
    }

    WrappedIOException(String msg) {
        super(msg);
    }

    WrappedIOException(String msg, Throwable cause2) {
        super(msg);
        this.cause = cause2;
    }
}
