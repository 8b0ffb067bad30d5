/*
 * Data-binding holder for a layout with a title label, a custom edit field and an included layout.
 * A subclass passes the views in. The constructor forwards the component, root and local field
 * count to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CustomEditText;

public abstract class InputBinding extends ViewDataBinding {

    public final AppCompatTextView titleView;
    public final CustomEditText inputField;
    /**
     * Binding of the included layout, through which its own views are reached.
     */
    public final IncludedHeaderBinding footerBinding;

    protected InputBinding(Object _bindingComponent,
                           View _root,
                           int _localFieldCount,
                           AppCompatTextView label,
                           CustomEditText inputView,
                           IncludedHeaderBinding includeView,
                           LinearLayout containerLayout) {
        // Of the views passed in, the label, the input view and the included binding are kept, as
        // titleView, inputField and footerBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = label;
        this.inputField = inputView;
        this.footerBinding = includeView;
    }
}
