/*
 * Shows a list of deposits in recycled row_services_item rows, each with a title and a subtitle
 * TextView. A tapped row's DepositAccount is forwarded to an AccountSelectListener.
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
 * Lists DepositAccount rows (item.getOpenAccount() + " " + item.getAccountType() over item.getOpenDate() + "  " + item.getDepositAmount() + "  " + item.getStatus()); a tap is reported to the listener.
 */
public class DepositHistoryAdapter extends RecyclerView.Adapter<DepositHistoryAdapter.ViewHolder> {

    /**
     * The caller's list reference is kept as given; its size drives getItemCount, and the row for
     * a position is read from it at bind and tap time.
     */
    private final List<DepositAccount> items;
    private final AccountSelectListener listener;

    public DepositHistoryAdapter(List<DepositAccount> items, AccountSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is set once per created holder rather than on each bind. It reads the
        // holder's current position at tap time instead of capturing a position that recycling
        // would make stale.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row was removed or its data is pending layout; the tap is
                // then dropped rather than calling items.get(-1).
                if (position != RecyclerView.NO_POSITION) {
                    listener.onAccountSelected(items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DepositAccount item = items.get(position);
        // Null values print as "null" because of string concatenation.
        holder.title.setText(item.getOpenAccount() + " " + item.getAccountType());
        holder.subtitle.setText(item.getOpenDate() + "  " + item.getDepositAmount() + "  " + item.getStatus());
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
            // Both TextViews are looked up once per holder, so binding does not search the view
            // tree each time.
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
        }
    }
}
