/*
 * Holds a list item's views as public final fields, set once by the constructor that a generated
 * subclass calls after finding them; the binding component, root and observed-field count go to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the fastag_osta_list_item layout (ContentLayoutBinding fills them): an osta card paying
 * for FASTags, with its number, date, amount and status.
 */
public abstract class ViewDataBindingBase extends ViewDataBinding {

    public final LinearLayout cardLayout;

    public final AppCompatTextView cardNumberText;

    public final AppCompatTextView dateText;

    public final AppCompatTextView ostaAmountText;

    public final AppCompatTextView statusText;

    protected ViewDataBindingBase(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            LinearLayout cardLayout,
            AppCompatTextView cardNumberText,
            AppCompatTextView dateText,
            AppCompatTextView ostaAmountText,
            AppCompatTextView statusText) {
        // Superclass first, as Java requires; the five views are then stored exactly as given,
        // with no null check.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.cardNumberText = cardNumberText;
        this.dateText = dateText;
        this.ostaAmountText = ostaAmountText;
        this.statusText = statusText;
    }
}
