/*
 * Data-binding base holding a RecyclerView, a text view and a nested AnimationBinding, which
 * generated subclasses pass in after the standard component, root and field count.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding3 extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final AppCompatTextView emptyText;

    public final AnimationBinding headerBinding;

    protected ListBinding3(Object obj, View root, int lisCount, RecyclerView view,
                            AppCompatTextView textView, AnimationBinding binding
    ) {
        super(obj, root, lisCount);
        this.recyclerView = view;
        this.emptyText = textView;
        this.headerBinding = binding;
    }


}
