package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The RxJava plugin hooks as the observables here use them.
 */
final class RxPlugins {

    private RxPlugins() {
    }

    /** No assembly hook is set for these observables: the source is returned as it is. */
    static <T> BankObservable<T> onAssembly(BankObservable<T> source) {
        return source;
    }

    /** An error nobody can receive goes to RxJava's global error handler. */
    static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
