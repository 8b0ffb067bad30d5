/*
 * Inflates one sidemenu_icon_list row per MenuItem2, tints its title and icon with the colour in
 * colorCode and sets the icon resource and title. Each row's click listener is attached once when
 * the holder is made, reads the row's current position at click time and passes that entry's title
 * to listener.onSuccess.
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
 * Lists menu entries (icon and title) tinted with the header colour and reports a tap to the
 * callback's onSuccess with the entry's title; the menus dispatch on that label.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private final List<MenuItem2> items;
    private final ResultCallback2 listener;
    private final String colorCode;
    private final Context context;

    public MenuAdapter(Context context, List<MenuItem2> items, String colorCode, ResultCallback2 listener) {
        this.context = context;
        this.items = items;
        this.colorCode = colorCode;
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidemenu_icon_list, parent, false);
        final MenuViewHolder holder = new MenuViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because a holder is reused for other rows; NO_POSITION, as
                // for a row just removed, is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSuccess(items.get(position).getTitle());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        // Parsed on every bind; Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"
        // and throws IllegalArgumentException for anything else, so a bad colorCode fails on the
        // first bind. "#1565C0" tints both the text and the icon that blue.
        int color = Color.parseColor(colorCode);
        holder.titleView.setTextColor(color);
        holder.iconView.setColorFilter(color);
        holder.iconView.setImageResource(item.getIcon());
        holder.titleView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;

        MenuViewHolder(View view) {
            super(view);
            titleView = view.findViewById(2131362118);
            iconView = view.findViewById(R.id.icon);
        }
    }
}
