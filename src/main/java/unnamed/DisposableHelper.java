package unnamed;

import io.reactivex.exceptions.ProtocolViolationException;

/**
 * Checks on the upstream disposables observers are handed.
 */
final class DisposableHelper {

    private DisposableHelper() {
    }

    /**
     * True when next may be taken as the upstream. A null next, or a second one while current is
     * set, is reported to RxPlugins; the second one is disposed.
     */
    static boolean validate(DisposableHandle current, DisposableHandle next) {
        if (next == null) {
            RxPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            RxPlugins.onError(new ProtocolViolationException("Disposable already set!"));
            return false;
        }
        return true;
    }
}
