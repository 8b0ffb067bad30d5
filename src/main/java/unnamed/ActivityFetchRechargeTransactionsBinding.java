package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_fetch_recharge_transactions layout: the screen's FetchRechargeBinding.
 */
public class ActivityFetchRechargeTransactionsBinding extends FetchRechargeBinding {
    public ActivityFetchRechargeTransactionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
