/*
 * Declares the screen's binding type with one included toolbar binding, which a subclass passes in
 * and the screen reads as a final field.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the activity_add_fastag_payment_source layout that its screen binds.
 */
public abstract class PaymentSourceBinding extends ViewDataBinding {

    public final InnerBinding toolbar;

    protected PaymentSourceBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            InnerBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
