package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the dialog_success layout: the screen's OstaApprovalBinding.
 */
public class DialogSuccessBinding extends OstaApprovalBinding {
    public DialogSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
