/*
 * Keeps four child views of one inflated layout as public final fields, so screens reach them
 * without findViewById. A subclass finds the views and passes them to the protected constructor.
 * The constructor hands the binding component, root view and field count to ViewDataBinding, then
 * stores the views once.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the fragment_payment_detail_list layout (RecyclerLayoutBinding fills them): the list,
 * the included proceed button, a title and an icon.
 */
public abstract class RecyclerLayoutBindingBase extends ViewDataBinding {

    public final RecyclerView recyclerView;

    /**
     * A nested binding rather than a view, so the proceed button's own views are reached through
     * this object's fields.
     */
    public final IncludedHeaderBinding proceedBinding;

    public final AppCompatTextView titleText;

    public final AppCompatImageView iconImage;

    protected RecyclerLayoutBindingBase(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            RecyclerView recyclerView,
            IncludedHeaderBinding proceedBinding,
            AppCompatTextView titleText,
            AppCompatImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.proceedBinding = proceedBinding;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }
}
