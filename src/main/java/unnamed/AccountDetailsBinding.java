package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AccountDetailsBinding extends ViewDataBinding {

    public final InnerBinding includedBinding;

    /**
     * Stores the included toolbar binding of the add osta screen as given.
     */
    protected AccountDetailsBinding(Object bindingComponent, View root, int localFieldCount, InnerBinding includedBinding) {
        super(bindingComponent, root, localFieldCount);
        this.includedBinding = includedBinding;
    }
}
