/*
 * Renders TransferTypeItem rows from row_transfer_type, tinting each icon with a colour string. A
 * tap sends the item's title to one of two listeners. Each constructor sets only one listener
 * field and leaves the other null. The click handler uses the OnTypeSelectedListener when it is
 * set, and otherwise calls ResultCallback2.onSuccess.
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

import java.util.List;

/**
 * Shows transfer types (icon and title, tinted with the theme colour). A tap passes the title to
 * the listener, which compares it with its string resources.
 */
public class TransferTypeAdapter extends RecyclerView.Adapter<TransferTypeAdapter.ViewHolder> {
    private final Context context;
    private final List<TransferTypeItem> items;
    /**
     * This is a colour string for Color.parseColor, such as "#RRGGBB". It is parsed on every bind,
     * so an unparseable value throws IllegalArgumentException there rather than in the
     * constructor.
     */
    private final String color;
    private OnTypeSelectedListener typeListener;
    private ResultCallback2 resultListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        /**
         * The views are looked up once per holder, so a rebind only sets their content.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.transfer_type_icon);
            titleView = itemView.findViewById(R.id.transfer_type_title);
        }
    }

    public TransferTypeAdapter(Context context, List<TransferTypeItem> items, String color, OnTypeSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.color = color;
        this.typeListener = listener;
    }

    /**
     * The two constructors differ only in the listener type, so passing a bare null literal would
     * not compile as ambiguous.
     */
    public TransferTypeAdapter(Context context, List<TransferTypeItem> items, String color, ResultCallback2 listener) {
        this.context = context;
        this.items = items;
        this.color = color;
        this.resultListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_transfer_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransferTypeItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.iconView.setImageResource(item.getIcon());
        // The tint is applied as a colour filter over whatever drawable getIcon names.
        holder.iconView.setColorFilter(Color.parseColor(color));
        holder.itemView.setOnClickListener(v -> {
            // The adapter position is re-read at tap time because the row may have moved since
            // binding. NO_POSITION taps are dropped.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            String title = items.get(holder.getAdapterPosition()).getTitle();
            if (typeListener != null) {
                typeListener.onTypeSelected(title);
            } else {
                resultListener.onSuccess(title);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the held list's current size.
        return items.size();
    }
}
