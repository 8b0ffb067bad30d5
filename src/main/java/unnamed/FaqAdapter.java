/*
 * Shows a list of StatusMessage entries as plain TextViews built in code and styles each row by
 * its code. Code 0 gives bold text in the given colour, and any other code gives normal dark grey
 * text.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The FAQ list: entries with code 0 are questions (bold, in the header colour), code 1 their answers.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private final List<StatusMessage> items;
    /**
     * Parsed with Color.parseColor on each bind of a code-0 row, so it must be a colour string
     * that method accepts, such as #RRGGBB, or binding throws.
     */
    private final String color;

    public FaqAdapter(List<StatusMessage> items, String color) {
        this.items = items;
        this.color = color;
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
        // This is 12 dp in pixels: at density 2.0 it gives 24 px left and right and 12 px top and
        // bottom.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StatusMessage item = items.get(position);
        holder.text.setText(item.message);
        if (item.code == 0) {
            holder.text.setTypeface(null, Typeface.BOLD);
            holder.text.setTextColor(Color.parseColor(color));
        } else {
            // Both typeface and colour are set in each branch because holders are reused; leaving
            // either out would carry a question's style onto an answer row.
            holder.text.setTypeface(null, Typeface.NORMAL);
            holder.text.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
