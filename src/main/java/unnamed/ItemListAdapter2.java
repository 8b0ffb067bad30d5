/*
 * Shows each string of items in a HelpListItemBinding row, in list order. The optional title never
 * appears as text and only feeds each row's content description. The context argument is not kept.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A help list: one row per text, in order. The list's title, where given, is read out with each
 * row.
 */
public class ItemListAdapter2 extends RecyclerView.Adapter<ItemListAdapter2.ItemViewHolder> {
    private final String title;
    private final List<String> items;

    public ItemListAdapter2(Context context, String title, List<String> items) {
        this.title = title;
        this.items = items;
    }

    public ItemListAdapter2(Context context, List<String> items) {
        this(context, null, items);
    }

    /**
     * Returns the row's own text, not the list title, and throws for an index outside items.
     */
    public String getItemTitle(int position) {
        return items.get(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(HelpListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.binding.titleText.setText(items.get(position));
        // With title "Steps" and the row "Open the app" the description reads "Steps: Open the
        // app"; with no title it is the row text alone.
        holder.binding.getRoot().setContentDescription(title == null ? items.get(position) : title + ": " + items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final HelpListItemBinding binding;

        ItemViewHolder(HelpListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
