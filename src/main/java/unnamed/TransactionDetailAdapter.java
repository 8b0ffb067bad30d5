/*
 * Reads the rows straight from the details model on each bind and count, and inflates a generated
 * item binding for each holder. A tap goes to the fragment with the row's current adapter
 * position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.help.fragment.TransactionDetailFragment;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;
import com.rensanor.ostabase.help.model.TransactionsModel;

/**
 * The bill payments found for a complaint, in the order of the search result: biller, amount,
 * date, reference and status of each; a tap goes to the fragment's onItemClick with the row.
 */
public class TransactionDetailAdapter extends RecyclerView.Adapter<TransactionDetailAdapter.DetailViewHolder> {
    private final TransactionsDetailsModel details;
    private final TransactionDetailFragment fragment;

    /** mobile is the number the transactions were searched with. */
    public TransactionDetailAdapter(TransactionsDetailsModel details, String mobile, TransactionDetailFragment fragment) {
        this.details = details;
        this.fragment = fragment;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new DetailViewHolder(HelpDetailListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        TransactionsModel transaction = details.getTransactionDetails().get(position);
        holder.binding.billerText.setText(transaction.getBillerName());
        holder.binding.amountText.setText(transaction.getAmount());
        holder.binding.dateText.setText(transaction.getTransactionDate());
        holder.binding.referenceText.setText(transaction.getPaymentReferenceNumber());
        holder.binding.statusText.setText(transaction.getTransactionStatus());
        // The listener is replaced on each bind. The position is read at click time, not captured
        // from position, because the row may have moved since it was bound. NO_POSITION means the
        // row is being removed, so the tap is dropped.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            fragment.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null model or a null list counts as zero rows, so onBindViewHolder is never called on
        // them.
        return details == null || details.getTransactionDetails() == null ? 0 : details.getTransactionDetails().size();
    }

    /**
     * Keeps the item binding, so onBindViewHolder sets the text views without any lookups.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final HelpDetailListItemBinding binding;

        DetailViewHolder(HelpDetailListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
