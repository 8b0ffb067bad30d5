package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the view_osta_pay layout: the payment section of the recharge form (dth_layout), with the same views
 * as view_osta_pay_billpay.
 */
public class ViewOstaPayBinding extends ViewOstaPayBillpayBinding {

    public ViewOstaPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
