package unnamed;

/**
 * Base of the decoders' exceptions (as ZXing's ReaderException, whose constructors are
 * package-private): stack traces are filled only when stackTraceEnabled is set (under a test run),
 * so the shared instances stay cheap.
 */
public abstract class BaseThrowable extends Exception {

    protected static final boolean stackTraceEnabled =
            System.getProperty("surefire.test.class.path") != null;

    protected static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

    BaseThrowable() {
    }

    BaseThrowable(Throwable cause) {
        super(cause);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
