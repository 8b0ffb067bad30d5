/*
 * Feeds a caller-owned list of MandateItem objects to a RecyclerView. onCreateViewHolder builds
 * each row once and gives it a click listener, and onBindViewHolder fills that row for whatever
 * position it is showing. A tap passes the row's current item to the DetailCallback.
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
 * Lists MandateItem rows (item.getName() + "  " + item.getUmrn() over item.getAmount() + "  " + item.getStatus()); a tap is reported to the listener.
 */
public class CancelListAdapter extends RecyclerView.Adapter<CancelListAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied, and positions index straight into it. A caller
     * that changes it must notify the adapter.
     */
    private final List<MandateItem> items;
    private final DetailCallback listener;

    public CancelListAdapter(DetailCallback listener, List<MandateItem> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // One listener is set per created holder, and it reads the holder's position only when
        // tapped. It therefore stays right after the holder is rebound to another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes back while a row is being removed or a data change awaits
                // layout, and calling items.get with it would fail.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onDetailLoaded(items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MandateItem item = items.get(position);
        holder.title.setText(item.getName() + "  " + item.getUmrn());
        holder.subtitle.setText(item.getAmount() + "  " + item.getStatus());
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
            // Both ids must exist in row_services_item; otherwise the fields are null and
            // onBindViewHolder throws.
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
        }
    }
}
