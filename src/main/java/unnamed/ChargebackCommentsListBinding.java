package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the chargeback_comments_list layout: the screen's CommentItemBinding.
 */
public class ChargebackCommentsListBinding extends CommentItemBinding {
    public ChargebackCommentsListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
