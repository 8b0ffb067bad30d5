/*
 * Holds the PIN reset form's views for a concrete subclass to expose. The constructor takes each
 * view already resolved and passes the binding component, root and local field count up to
 * ViewDataBinding. proceedBinding is the included layout's own binding object, not a plain view.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.base.views.CustomEditText;

/**
 * Binding for the PIN reset form: the current and new PIN inputs with their layouts and dividers,
 * and the proceed button.
 */
public abstract class ResetPinBinding extends ViewDataBinding {
    public final CustomEditText newInput;

    public final CustomEditText currentInput;

    public final View currentDivider;

    public final IncludedHeaderBinding proceedBinding;

    public final TextInputLayout newInputLayout;

    public final TextInputLayout currentInputLayout;

    public final View newDivider;

    protected ResetPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CustomEditText newInput, CustomEditText currentInput, View currentDivider,
            IncludedHeaderBinding proceedBinding, TextInputLayout newInputLayout,
            TextInputLayout currentInputLayout, View newDivider) {
        // ViewDataBinding must be set up first; the local field count sizes its table of observed
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.newInput = newInput;
        this.currentInput = currentInput;
        this.currentDivider = currentDivider;
        this.proceedBinding = proceedBinding;
        this.newInputLayout = newInputLayout;
        this.currentInputLayout = currentInputLayout;
        this.newDivider = newDivider;
    }
}
