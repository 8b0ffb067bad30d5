/*
 * Shows history rows as two lines built from four item fields and reports taps through
 * ResultCallback2. The click listener is attached once per holder in onCreateViewHolder, and
 * binding only rewrites the text.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists TransactionItem rows of the transaction history (item.getTransactionType() + "  " + item.getAmount() over item.getRequestDate() + "  " + item.getRequestStatus()); a tap is reported to the listener.
 */
public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {

    private final List<TransactionItem> items;
    private final ResultCallback2 listener;

    public TransactionListAdapter(List<TransactionItem> items, String mode, ResultCallback2 listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Set here and not in onBindViewHolder, so each holder gets one listener. The position is
        // read at click time because a recycled holder shows a different row. Taps that report
        // NO_POSITION, on a row being removed, are dropped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The tapped row's rawJson goes to the callback's onError method; no other
                    // field is passed.
                    listener.onError(items.get(position).getRawJson());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransactionItem item = items.get(position);
        // Two spaces separate the parts; for example, type "IMPS" and amount "500" give "IMPS
        // 500".
        holder.title.setText(item.getTransactionType() + "  " + item.getAmount());
        holder.subtitle.setText(item.getRequestDate() + "  " + item.getRequestStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
        }
    }
}
