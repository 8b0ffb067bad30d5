/*
 * Shows a list of Payment entries, one row per entry, with the entry's name as the row title. The
 * list is held by reference, so later changes to it show only after the caller notifies the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Payment;

import java.util.List;

/**
 * The kinds of payment source the user can add (bank account, card, UPI), one row each.
 */
public class PaymentTypeAdapter extends RecyclerView.Adapter<PaymentTypeAdapter.ViewHolder> {

    private final Context context;
    private final List<Payment> paymentTypes;

    public PaymentTypeAdapter(Context context, List<Payment> paymentTypes) {
        this.context = context;
        this.paymentTypes = paymentTypes;
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() - 1.
     */
    public Payment getPaymentType(int position) {
        return paymentTypes.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, so rows
        // take that context's theme.
        PaymentTypeItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.payment_type_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.itemTitle.setText(getPaymentType(position).getName());
    }

    @Override
    public int getItemCount() {
        return paymentTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PaymentTypeItemBinding binding;

        ViewHolder(PaymentTypeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
