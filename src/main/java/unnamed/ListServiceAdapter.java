/*
 * Rows are inflated from item_service_list with the context given at construction. Binding parses
 * the theme colour, uses it for the title text and as the icon's tint, then sets the icon resource
 * and title. A tap looks up the row's current position and passes that item's title to the
 * callback.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The dashboard tiles as a one-column list (view mode "list"): icon and title in the theme colour.
 * A tap reports the tile's title to the callback's onError, as ServiceAdapter does for the grid.
 */
public class ListServiceAdapter extends RecyclerView.Adapter<ListServiceAdapter.ListViewHolder> {

    private final ArrayList<MenuItem2> items;
    private final ResultCallback2 listener;
    /**
     * A colour string in the form Color.parseColor reads, such as "#RRGGBB" or "#AARRGGBB"; it is
     * parsed again on every bind.
     */
    private final String colorCode;
    private final Context context;

    public ListServiceAdapter(Context _context, ArrayList<MenuItem2> arrayList, String _colorCode, ResultCallback2 callback) {
        items = arrayList;
        colorCode = _colorCode;
        listener = callback;
        context = _context;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        final MenuItem2 item = items.get(position);
        // A string that cannot be parsed makes parseColor throw IllegalArgumentException while the
        // row is bound.
        final int color = Color.parseColor(colorCode);
        holder.titleView.setTextColor(color);
        // The colour filter tints the whole icon, so the drawable's own colours give way to the
        // theme colour.
        holder.iconView.setColorFilter(color);
        holder.iconView.setImageResource(item.getIcon());
        holder.titleView.setText(item.getTitle());
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_list, parent, false);
        final ListViewHolder holder = new ListViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed has no position, and the tap is dropped then;
                // otherwise the position is read again for the lookup.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onError(items.get(holder.getAdapterPosition()).getTitle());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;
        private ListViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.service_title);
            iconView = view.findViewById(R.id.service_icon);
        }
    }
}
