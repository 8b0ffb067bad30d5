/*
 * Builds each row as a plain padded TextView showing the title, with the subtitle on a second
 * line, and marks the row at selection as selected. On a tap it writes the row's current adapter
 * position into the item's position and index fields as strings, then passes the item to
 * AccountSelectionListener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A dialog's list of receipts (title, subtitle); a tap hands the chosen entry, with its position, to the
 * listener. selection is the position shown as chosen.
 */
public class ReceiptListAdapter extends RecyclerView.Adapter<ReceiptListAdapter.ViewHolder> {

    private final ArrayList<RequestParams> items;
    private final AccountSelectionListener listener;
    private final int selection;

    public ReceiptListAdapter(ArrayList<RequestParams> items, AccountSelectionListener listener, int selection) {
        this.items = items;
        this.listener = listener;
        this.selection = selection;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 14dp in pixels: at density 2.0 this is 28 pixels on each side.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RequestParams item = items.get(position);
        // A null subtitle adds no line break and a null title becomes empty, so an item with only
        // a subtitle starts with a blank first line.
        String subtitle = item.getSubtitle() == null ? "" : "\n" + item.getSubtitle();
        holder.text.setText((item.getTitle() == null ? "" : item.getTitle()) + subtitle);
        holder.text.setSelected(position == selection);
        holder.text.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, so moves since binding
            // are accounted for. NO_POSITION means the row has no place in the adapter, and the
            // tap is dropped.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            items.get(at).setPosition(String.valueOf(at));
            items.get(at).setIndex(String.valueOf(at));
            listener.onAccountSelected(items.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
