package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AccountDetailsBinding extends ViewDataBinding {

    public final InnerBinding includedBinding;

    /**
     * Stores the included toolbar binding of the add osta screen as given.
     */
    protected AccountDetailsBinding(Object obj, View view, int i, InnerBinding includedBinding) {
        super(obj, view, i);
        this.includedBinding = includedBinding;
    }
}
