/*
 * Abstract data-binding base for a layout holding justified and plain text views. The constructor
 * passes only the binding component, root view and local field count up to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.JustifyTextView;

public abstract class ItemsDataBinding extends ViewDataBinding {

    protected ItemsDataBinding(Object _bindingComponent, View _root, int _localFieldCount, JustifyTextView amountList, JustifyTextView balanceList, JustifyTextView refNum, JustifyTextView transDetailsPlus, AppCompatTextView agentSnapshotAmountList, AppCompatTextView agentSnapshotAmountTitle, AppCompatTextView agentSnapshotBalanceList, AppCompatTextView agentSnapshotBalanceTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
