/*
 * Abstract data-binding base that exposes a layout's RecyclerView as a public field and passes the
 * root object, view and count n through to ViewDataBinding unchanged.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected ListBinding(Object root,View view,int n,
                      RecyclerView recyclerView)
    {
        super(root,view,n);

        this.recyclerView = recyclerView;
    }



}
