package unnamed;

/**
 * A chain step that maps one value to another, and the accessor that rethrows a failure.
 */
public final class TaskChain {

    private TaskChain() {
    }

    public interface Transformer {
        Object apply(Object input);
    }

    /**
     * Rethrows the throwable as it is, checked or not.
     */
    static void access$1200(Throwable throwable) {
        TaskChain.<RuntimeException>sneakyThrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
