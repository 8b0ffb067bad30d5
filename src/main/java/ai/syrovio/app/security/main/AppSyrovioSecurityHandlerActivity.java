package ai.syrovio.app.security.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AppSyrovioSecurityHandlerActivity extends AppCompatActivity implements View2 {
    public Presenter presenter;

    private final void initialize() {
        setPresenter(new SecurityPresenter(this));
        getPresenter().start();
    }

    public final Presenter getPresenter() {
        Presenter presenter2 = this.presenter;
        if (presenter2 != null) {
            return presenter2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public final void setPresenter(Presenter presenter2) {
        Intrinsics.checkNotNullParameter(presenter2, "<set-?>");
        this.presenter = presenter2;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initialize();
    }
}
