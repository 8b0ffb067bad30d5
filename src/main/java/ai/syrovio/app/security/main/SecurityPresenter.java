package ai.syrovio.app.security.main;

import ai.syrovio.app.security.common.helper.AppLogger;
import ai.syrovio.app.security.common.helper.Guard;

import unnamed.HandShake;
import kotlin.jvm.internal.Intrinsics;

public final class SecurityPresenter implements Presenter {
    private final String tag;
    private View2 view;

    public SecurityPresenter(View2 view2) {
        Intrinsics.checkNotNullParameter(view2, "view");
        this.view = view2;
        tag = SecurityPresenter.class.getSimpleName();
    }

    @Override
    public void start() {
        try {
            new HandShake();
            Guard Instance = Guard.Companion.getInstance();
            Intrinsics.checkNotNull(Instance);
            Instance.requestSession(false);
        } catch (Exception e) {
            AppLogger appLogger = AppLogger.INSTANCE;
            String tag2 = tag;
            Intrinsics.checkNotNullExpressionValue(tag2, "TAG");
            appLogger.logError(tag2, Intrinsics.stringPlus("HandShake: =======>:: Error: ", e), e);
            return;
        }
    }
}
