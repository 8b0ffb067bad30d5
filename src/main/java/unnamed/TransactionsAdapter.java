/*
 * Binds a list of Transactions to rows inflated through RechargeTransactionItemBinding, one row
 * per list entry, and hands a tapped row's transaction to the TransactionListener. The list is
 * kept by reference, so a caller that changes it must call a notify method before the RecyclerView
 * shows the change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.processosta.recharge.model.Transactions;

import java.util.List;

/**
 * The user's earlier recharges and bill payments: biller, consumer number, amount and time of each;
 * a tap hands the transaction to the listener.
 */
public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {
    private final Context context;
    private final List<Transactions> transactions;
    private final TransactionListener listener;

    public TransactionsAdapter(Context context, List<Transactions> transactions, TransactionListener listener) {
        this.context = context;
        this.transactions = transactions;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve, but attachToParent is false
        // because the RecyclerView attaches the row itself.
        return new ViewHolder(RechargeTransactionItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transactions transaction = transactions.get(position);
        holder.binding.billerName.setText(transaction.getBillerName());
        holder.binding.consumerNo.setText(transaction.getConsumerNo());
        holder.binding.amountText.setText(transaction.getAmount());
        holder.binding.timeText.setText(transaction.getTransactionTime());
        // The position is read when the tap happens, not captured at bind time, because the row
        // may have moved since. NO_POSITION, for a row being removed or not yet laid out, is
        // ignored.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onTransactionClick(transactions.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        // The list size is read on each call.
        return transactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RechargeTransactionItemBinding binding;

        ViewHolder(RechargeTransactionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
