/*
 * Data-binding base class that keeps references to the views of one layout: a main and a content
 * LinearLayout, an input field, a scroll container and two nested bindings for a toolbar and a
 * footer, with generated subclasses supplying the constructor arguments.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {
    public final LinearLayout mainLayout;
    public final InnerBinding toolbarBinding;
    public final LinearLayout contentLayout;
    public final AppCompatEditText inputEdit;
    public final ListBinding2 footerBinding;
    public final NestedScrollView scrollView;

    /**
     * The binding component, root view and field count go to ViewDataBinding; the other view
     * arguments are stored as final fields.
     */
    protected ContentBinding(Object component, View view, int fieldCount, final LinearLayout main,
                              final InnerBinding toolbar, final LinearLayout content, final AppCompatEditText input,
                              final AppCompatTextView title, final ListBinding2 footer, final NestedScrollView scroll) {

        super(component, view, fieldCount);
        this.mainLayout = main;
        this.toolbarBinding = toolbar;
        this.contentLayout = content;
        this.inputEdit = input;
        this.footerBinding = footer;
        this.scrollView = scroll;
    }
}
