/*
 * Static bridge that hands a ResultProvider to FutureResults.create and returns its FutureResult.
 */
package unnamed;

public final class FlowBridge extends FlowBridgeBase {

    public static <T> FutureResult<T> toFuture(ResultProvider<? extends T> resultProvider) {
        return FutureResults.create(resultProvider);
    }
}
