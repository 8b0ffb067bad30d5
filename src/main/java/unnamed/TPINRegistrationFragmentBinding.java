/*
 * Holds the views of the TPIN layout as final fields, which a subclass fills once through the
 * protected constructor. It has no state or binding logic of its own, so callers read the fields
 * directly after inflation.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.base.pin.CustomPIN;

/**
 * Binding for the bank TPIN entry: the title and hint, the PIN with its visibility toggle, the
 * skip link and the proceed button.
 */
public abstract class TPINRegistrationFragmentBinding extends ViewDataBinding {
    public final AppCompatTextView skipButton;

    public final ImageButton pinToggle;

    public final CustomPIN pinView;

    /**
     * The binding of the included proceed section, so its views are reached through this object
     * and not as direct fields.
     */
    public final IncludedHeaderBinding proceedBinding;

    public final TextInputLayout pinInputLayout;

    public final AppCompatTextView hintText;

    public final AppCompatTextView titleText;

    public final ViewFlipper viewFlipper;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed variables; the other
     * arguments are stored as given, with no checks.
     */
    protected TPINRegistrationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView skipButton, ImageButton pinToggle, CustomPIN pinView,
            IncludedHeaderBinding proceedBinding, TextInputLayout pinInputLayout, AppCompatTextView hintText,
            AppCompatTextView titleText, ViewFlipper viewFlipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.skipButton = skipButton;
        this.pinToggle = pinToggle;
        this.pinView = pinView;
        this.proceedBinding = proceedBinding;
        this.pinInputLayout = pinInputLayout;
        this.hintText = hintText;
        this.titleText = titleText;
        this.viewFlipper = viewFlipper;
    }
}
