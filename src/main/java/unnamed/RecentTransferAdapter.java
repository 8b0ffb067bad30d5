/*
 * Inflates item_recent_transfer rows that show each TransactionItem's beneficiary name and amount.
 * The click listener is attached once per holder in onCreateViewHolder. It looks up the item by
 * the holder's adapter position when tapped, so it stays correct as holders are recycled. A tap
 * wraps the item's raw JSON in a fresh RequestParams whose only set field is rowData and hands it
 * to AccountSelectionListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import java.util.List;

/**
 * The dashboard's horizontal strip of recent transfers (beneficiary and amount). A tap hands the
 * transfer's row JSON to the listener, which opens it for quick pay.
 */
public class RecentTransferAdapter extends RecyclerView.Adapter<RecentTransferAdapter.ViewHolder> {
    private final List<TransactionItem> items;
    private final AccountSelectionListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView amountView;
        private ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.recent_transfer_name);
            amountView = itemView.findViewById(R.id.recent_transfer_amount);
        }
    }

    public RecentTransferAdapter(List<TransactionItem> items, AccountSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_transfer, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder with no adapter position is detached or pending removal, and indexing
                // the list with NO_POSITION (-1) would throw.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // A new RequestParams is built for each tap, so the listener never sees fields
                // left over from an earlier selection.
                RequestParams row = new RequestParams();
                row.setRowData(items.get(holder.getAdapterPosition()).getRawJson());
                listener.onAccountSelected(row);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransactionItem item = items.get(position);
        holder.nameView.setText(item.getBeneficiaryName());
        holder.amountView.setText(item.getAmount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
