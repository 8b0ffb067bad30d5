/*
 * Holds the views of the FASTag statement screen: a toolbar, an export header binding, the
 * transaction list with its empty-state text, and back and retry buttons. The class is abstract,
 * so a concrete binding finds the views and passes them to the constructor in its parameter order.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the activity_fastag_statement layout that its screen binds.
 */
public abstract class FastagStatementBinding extends ViewDataBinding {

    public final InnerBinding toolbar;

    public final StatementExportBinding exportHeader;

    public final AppCompatTextView emptyText;

    public final RecyclerView transactionList;

    public final AppCompatButton backButton;

    public final AppCompatButton retryButton;

    protected FastagStatementBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            InnerBinding toolbar,
            StatementExportBinding exportHeader,
            AppCompatTextView emptyText,
            RecyclerView transactionList,
            AppCompatButton backButton,
            AppCompatButton retryButton) {
        // The three leading arguments go to the base binding; the rest are only stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.exportHeader = exportHeader;
        this.emptyText = emptyText;
        this.transactionList = transactionList;
        this.backButton = backButton;
        this.retryButton = retryButton;
    }
}
