package unnamed;

/**
 * kotlin.Result as Java sees it: an inline class whose successful value stands for itself.
 */
final class Result {
    static final Companion Companion = new Companion();

    private Result() {
    }

    /** The boxed form of a successful result: the value itself. */
    static Object success(Object value) {
        return value;
    }

    static final class Companion {
        private Companion() {
        }
    }
}
