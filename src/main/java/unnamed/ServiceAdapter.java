/*
 * Binds a list of MenuItem2 entries to rows of the sidemenu_icon_list layout, each with a title
 * and an icon. Both are tinted with one colour parsed from a colour string, except for a few
 * titles that match string resources. A click on a row looks up the item's title at that moment
 * and hands it to the ResultCallback2's onError.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private final ArrayList<MenuItem2> items ;
    private final ResultCallback2 listener;
    private final String colorCode;
    private final Context context;
    /**
     * The list is kept, not copied, so changes the caller makes later show up at the next bind or
     * size query.
     */
    public ServiceAdapter(Context _context, ArrayList<MenuItem2> arrayList, String _colorCode , ResultCallback2 callback) {
        items = arrayList;
        colorCode = _colorCode;
        listener = callback;
        context = _context;
        Log.i("RR","arrayList**"+arrayList);
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        final MenuItem2 item = items.get(position);
        // Color.parseColor throws IllegalArgumentException for a malformed string such as "blue1".
        // A bad colour code therefore fails on the first bind, not when the adapter is built.
        final int color = Color.parseColor(colorCode);
        holder.titleView.setTextColor(color);
        // these entries keep their own icon colours
        if (!item.getTitle().equalsIgnoreCase(context.getString(2131953344)) && !item.getTitle().equalsIgnoreCase(context.getString(R.string.fd_rd_closing_text)) && !item.getTitle().equalsIgnoreCase(context.getString(R.string.mf_ssp_text)) && !item.getTitle().equalsIgnoreCase(context.getString(R.string.postal_saving))) {
            holder.iconView.setColorFilter(color);
        }
            // The icon resource is set after the tint decision, so the tint chosen above applies
            // to the new image.
            holder.iconView.setImageResource(item.getIcon());
            holder.titleView.setText(item.getTitle());
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidemenu_icon_list, parent, false);
        // The click listener is attached once per created view and reads the holder's current
        // position on each click, so recycled rows report the item they show now.
        final ServiceViewHolder holder = new ServiceViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs when the row has been removed or the data changed and has not
                // been laid out yet. Skipping it avoids items.get(-1).
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final String type = items.get(position).getTitle();
                // The clicked item's title, not its position, is what the callback receives.
                listener.onError(type);

            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title and icon views found once per inflated row, so binding does not search the
     * view tree again.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;
        private ServiceViewHolder(View view){
            super(view);
            RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.icon_layout);
            titleView = (TextView) view.findViewById(2131362118);
            iconView = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
