/*
 * Holds the views of the chargeback form: a toolbar, a reason spinner, a full or partial radio
 * pair, amount and comment inputs, and a footer binding. The class is abstract and takes every
 * view through its constructor, so a concrete binding must find the views and pass them in this
 * order.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of the activity_fastag_charge_back layout that its screen binds.
 */
public abstract class FastagChargeBackBinding extends ViewDataBinding {

    public final InnerBinding toolbar;

    public final AppCompatSpinner reasonSpinner;

    public final AppCompatRadioButton fullRadio;

    public final AppCompatRadioButton partialRadio;

    public final TextInputEditText amountInput;

    public final TextInputEditText commentInput;

    public final ChargeBackFooterBinding footer;

    protected FastagChargeBackBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            InnerBinding toolbar,
            AppCompatSpinner reasonSpinner,
            AppCompatRadioButton fullRadio,
            AppCompatRadioButton partialRadio,
            TextInputEditText amountInput,
            TextInputEditText commentInput,
            ChargeBackFooterBinding footer) {
        // _localFieldCount tells the base binding how many observable fields the concrete binding
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.reasonSpinner = reasonSpinner;
        this.fullRadio = fullRadio;
        this.partialRadio = partialRadio;
        this.amountInput = amountInput;
        this.commentInput = commentInput;
        this.footer = footer;
    }
}
