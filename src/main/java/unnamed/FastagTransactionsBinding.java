/*
 * Holds the toolbar binding and transaction RecyclerView of the fragment_fastag_transactions
 * layout; the class is abstract, so a concrete binding finds both views and passes them to the
 * constructor.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the fragment_fastag_transactions layout that its screen binds.
 */
public abstract class FastagTransactionsBinding extends ViewDataBinding {

    public final InnerBinding toolbar;

    public final RecyclerView transactionList;

    protected FastagTransactionsBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            InnerBinding toolbar,
            RecyclerView transactionList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.transactionList = transactionList;
    }
}
