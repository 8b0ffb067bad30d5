/*
 * Data-binding base for a list row with a circle check box and a title inside a RelativeLayout;
 * the static inflate methods build it from add_osta_list_item, and generated subclasses fill the
 * view fields through the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CircleCheckBox;

/**
 * Binding for the add_osta_list_item row: a CircleCheckBox, a title and the root RelativeLayout.
 */
public abstract class ItemCheckBinding extends ViewDataBinding {
    public final CircleCheckBox checkBox;

    public final AppCompatTextView titleText;

    public final RelativeLayout rootLayout;

    /**
     * Deprecated entry that also takes a binding component; attachToParent decides whether the
     * inflated row is added to viewGroup.
     */
    @Deprecated
    public static ItemCheckBinding inflateWithObject(
            LayoutInflater inflater,
            ViewGroup viewGroup,
            boolean attachToParent, Object bindingComponent
    ) {
        // The cast holds while add_osta_list_item binds to a subclass (CircleCheckBoxBinding).
        return (ItemCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.add_osta_list_item, viewGroup, attachToParent, bindingComponent);
    }

    public static ItemCheckBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // Same inflation as inflateWithObject, using DataBindingUtil's default component.
        return inflateWithObject(inflater, group, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    protected ItemCheckBinding(Object container, View root, int fieldCount, AppCompatTextView title,
                               View view, CircleCheckBox cb, RelativeLayout rel) {
        // ViewDataBinding receives the component, root and field count; the title, check box and
        // layout are kept as final fields.
        super(container, root, fieldCount);
        this.titleText = title;
        this.checkBox = cb;
        this.rootLayout = rel;

    }
}
