/*
 * Activity that, when created, builds a SecurityPresenter with itself as the SecurityView and
 * starts it, so the presenter's work runs inside onCreate on the main thread. The presenter sits
 * in a public field behind getPresenter, which throws until initialize has assigned it.
 */
package ai.syrovio.app.security.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AppSyrovioSecurityHandlerActivity extends AppCompatActivity implements SecurityView {
    public Presenter presenter;

    private final void initialize() {
        setPresenter(new SecurityPresenter(this));
        getPresenter().start();
    }

    public final Presenter getPresenter() {
        Presenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public final void setPresenter(Presenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initialize();
    }
}
