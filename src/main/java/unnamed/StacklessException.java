package unnamed;

/**
 * Exception that is normally shared as one preallocated instance without a stack trace.
 */
public final class StacklessException extends BaseThrowable {
    /**
     * Shared instance; the static block clears its stack trace, so it never reports the frames
     * where the class loaded.
     */
    private static final StacklessException PREALLOCATED = new StacklessException();

    static {
        PREALLOCATED.setStackTrace(BaseThrowable.NO_STACK_TRACE);
    }

    private StacklessException() {
        super();
    }

    /**
     * Gets the shared instance, or a newly allocated one if stack traces are enabled.
     * @return the StacklessException instance
     */
    public static StacklessException getInstance() {
        if (BaseThrowable.stackTraceEnabled) {
            return new StacklessException();
        }
        return PREALLOCATED;
    }

    /**
     * Gets the shared instance, or a newly allocated one with the cause if stack traces are enabled.
     * @param cause the exception cause
     * @return the StacklessException instance
     */
    public static StacklessException getInstance(Throwable cause) {
        if (BaseThrowable.stackTraceEnabled) {
            return new StacklessException(cause);
        }
        // With stack traces disabled the cause is dropped and not attached to the shared instance.
        return PREALLOCATED;
    }

    private StacklessException(Throwable cause) {
        super(cause);
    }
}
