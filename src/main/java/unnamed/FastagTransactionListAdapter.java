/*
 * Binds each FastagTransaction of the given list to a fastag_transaction_list row. A tap shows the
 * dispute options, then opens the chargeback screen for that transaction with the key the user
 * picks. The transaction list and vehicle number are fixed at construction; the dispute options
 * may be set later through setDisputeOptions.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.FastagTransaction;

import java.util.List;

/**
 * The toll transactions of a FASTag statement: plaza, date and time, amount and reference; a tap
 * offers the dispute kinds and opens the chargeback of the transaction for the one picked.
 */
public class FastagTransactionListAdapter extends RecyclerView.Adapter<FastagTransactionListAdapter.ViewHolder> {
    private final Activity activity;
    private final List<FastagTransaction> transactions;
    private final String vehicleNumber;
    /**
     * Null until setDisputeOptions runs. The tap handler reads this field when a row is tapped, so
     * options set later reach rows already bound without a rebind.
     */
    private List<FastagDisputeOptions> disputeOptions;

    public FastagTransactionListAdapter(Activity activity, List<FastagTransaction> transactions, String vehicleNumber) {
        this.activity = activity;
        this.transactions = transactions;
        this.vehicleNumber = vehicleNumber;
    }

    public void setDisputeOptions(List<FastagDisputeOptions> disputeOptions) {
        this.disputeOptions = disputeOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FastagTransactionListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.fastag_transaction_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FastagTransaction transaction = transactions.get(position);
        holder.binding.plazaText.setText(transaction.getTollPlazaName());
        holder.binding.dateText.setText(String.format("%s %s", transaction.getTransactionDate(), transaction.getTransactionTime()));
        // Formatted by the fastag_amount string resource, with the toll amount as its argument.
        holder.binding.amountText.setText(activity.getString(R.string.fastag_amount, transaction.getTollAmount()));
        // With no vehicle number, only the transaction id is shown. Otherwise the number comes
        // first, followed by two spaces: KA01 and T9 give "KA01  T9".
        holder.binding.referenceText.setText(vehicleNumber == null ? transaction.getTransactionId()
                : String.format("%s  %s", vehicleNumber, transaction.getTransactionId()));
        // The chosen option's key, the transaction and the full option list go to the chargeback
        // screen, which opens with a scene transition built from the activity.
        holder.itemView.setOnClickListener(v -> DialogProvider.getInstance().showOptions(activity,
                DisputeOptionUtils.toOptionList(disputeOptions), (key, name) -> LoginNavigator.openFastagChargeBack(activity,
                        transaction, disputeOptions, key, ActivityOptionsCompat.makeSceneTransitionAnimation(activity))));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FastagTransactionListBinding binding;

        ViewHolder(FastagTransactionListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
