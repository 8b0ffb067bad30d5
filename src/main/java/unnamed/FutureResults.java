package unnamed;

/**
 * Makes FutureResults.
 */
public final class FutureResults {

    private FutureResults() {
    }

    /**
     * The provider is asked for its result on each get.
     */
    public static <T> FutureResult<T> create(ResultProvider<? extends T> resultProvider) {
        return resultProvider::getResult;
    }
}
