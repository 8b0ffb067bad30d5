package unnamed;

/**
 * An IllegalStateException that carries the exception that caused it.
 */
public class WrappedIllegalStateException extends IllegalStateException {

    public WrappedIllegalStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
