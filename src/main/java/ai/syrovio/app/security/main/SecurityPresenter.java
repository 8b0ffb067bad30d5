/*
 * Starts a session request. start constructs a HandShake, fetches the shared Guard and calls
 * requestSession with forceRefresh set to false. The view passed in is kept in a field. Any
 * exception, including the NullPointerException from checkNotNull when getInstance returns null,
 * is caught and logged under the class's simple name, and start then returns normally.
 */
package ai.syrovio.app.security.main;

import ai.syrovio.app.security.common.helper.AppLogger;
import ai.syrovio.app.security.common.helper.Guard;

import unnamed.HandShake;
import kotlin.jvm.internal.Intrinsics;

public final class SecurityPresenter implements Presenter {
    private final String tag;
    private SecurityView view;

    public SecurityPresenter(SecurityView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        tag = SecurityPresenter.class.getSimpleName();
    }

    @Override
    public void start() {
        try {
            new HandShake();
            Guard guard = Guard.Companion.getInstance();
            Intrinsics.checkNotNull(guard);
            guard.requestSession(false);
        } catch (Exception e) {
            AppLogger appLogger = AppLogger.INSTANCE;
            String tag2 = tag;
            Intrinsics.checkNotNullExpressionValue(tag2, "TAG");
            appLogger.logError(tag2, Intrinsics.stringPlus("HandShake: =======>:: Error: ", e), e);
            return;
        }
    }
}
