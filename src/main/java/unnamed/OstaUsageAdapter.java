/*
 * Shows usage categories as chips, and only the one at selectedPosition is drawn as selected.
 * Screens call setSelectedPosition from their own click handling, which redraws every row, and
 * read the choice back with getSelectedItem.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.HomeItem;

import java.util.List;

/**
 * The usage categories of an osta as a row of chips with one selected; the screens move the
 * selection on their item clicks and read the selected category back.
 */
public class OstaUsageAdapter extends RecyclerView.Adapter<OstaUsageAdapter.ViewHolder> {

    private final Context context;
    private final List<HomeItem> items;
    /**
     * Starts at the first item; nothing checks it against the list size, so getSelectedItem throws
     * on an empty list or a position past the end.
     */
    private int selectedPosition = 0;

    public OstaUsageAdapter(Context context, List<HomeItem> items) {
        this.context = context;
        this.items = items;
    }

    public HomeItem getItem(int position) {
        return items.get(position);
    }

    public HomeItem getSelectedItem() {
        return items.get(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh repaints both the chip losing the selection and the one gaining it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.category_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.itemTitle.setText(getItem(position).getTitle());
        // Selected and unselected chips swap colours: the selected one takes osta_button as
        // background with white text, the others take osta_card as background and osta_button for
        // text.
        boolean selected = position == selectedPosition;
        holder.binding.itemContainer.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.osta_button : R.color.osta_card));
        holder.binding.itemTitle.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.osta_white : R.color.osta_button));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CategoryListItemBinding binding;

        ViewHolder(CategoryListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
