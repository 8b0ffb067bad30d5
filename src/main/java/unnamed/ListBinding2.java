/*
 * Abstract data-binding holder for a layout with a RecyclerView, three text views, four
 * LinearLayout containers and two nested binding objects. The protected constructor passes the
 * first three arguments to ViewDataBinding and stores the rest in public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding2 extends ViewDataBinding {

    public final AppCompatTextView emptyText;

    public final RecyclerView itemsList;

    public final AppCompatTextView titleText;

    public final LinearLayout actionsLayout;

    public final LinearLayout contentLayout;

    public final LinearLayout emptyLayout;

    public final AppCompatTextView summaryText;

    public final LinearLayout footerLayout;

    public final IncludedHeaderBinding headerBinding;

    public final ViewLoaderBinding footerBinding;

    /**
     * Arguments map by position while the names differ: linearLayout goes to contentLayout,
     * linearLayout2 to footerLayout, linearLayout3 to actionsLayout and linearLayout4 to
     * emptyLayout, so callers must keep this order.
     */
    protected ListBinding2(Object obj, View view, int i, IncludedHeaderBinding includedHeaderBinding, LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatTextView appCompatTextView, LinearLayout linearLayout3, RecyclerView recyclerView, LinearLayout linearLayout4, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, ViewLoaderBinding footerBinding) {
        super(obj, view, i);
        this.headerBinding = includedHeaderBinding;
        this.contentLayout = linearLayout;
        this.footerLayout = linearLayout2;
        this.titleText = appCompatTextView;
        this.actionsLayout = linearLayout3;
        this.itemsList = recyclerView;
        this.emptyLayout = linearLayout4;
        this.emptyText = appCompatTextView2;
        this.summaryText = appCompatTextView3;
        this.footerBinding = footerBinding;
    }
}
