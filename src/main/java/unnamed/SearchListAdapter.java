/*
 * A RecyclerView adapter that shows each Beneficiary's name in a row. The click handler is set
 * once per holder at creation and looks up the item by the holder's current adapter position, so
 * it stays correct after rebinding and list swaps. updateList swaps the list reference and redraws
 * every row. The list is not copied, so a caller's later changes to it show on the next bind.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the names of an IFSC search list (bank, state, district, city or branch). A tap passes
 * the name and the list type to the listener.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {
    private ArrayList<Beneficiary> items;
    private final AccountClickListener listener;
    private final String type;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        private ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.search_item_name);
        }
    }

    public SearchListAdapter(ArrayList<Beneficiary> items, AccountClickListener listener, String type) {
        this.items = items;
        this.listener = listener;
        this.type = type;
    }

    public void updateList(ArrayList<Beneficiary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // NO_POSITION (-1) occurs when the row was removed or the data changed before layout;
            // indexing with it would throw, so the tap is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // type is fixed for the adapter, so every tap reports the same list type, for example
            // the bank list.
            listener.onAccountSelected(items.get(holder.getAdapterPosition()).getName(), type);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
