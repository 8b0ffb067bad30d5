/*
 * Shows each HomeItem as a row with its title and description, and puts a check mark badge only on
 * the row at selectedPosition; selecting stores the index and redraws every row so the old mark
 * goes away.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.base.model.HomeItem;

import java.util.List;

/**
 * The debug page's list of server base URLs (name and address); one row is the selected one and
 * carries a mark.
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.UrlViewHolder> {
    private final List<HomeItem> items;
    /**
     * Starts at 0, so the first row carries the mark until a selection is set.
     */
    private int selectedPosition;

    public LogAdapter(List<HomeItem> items) {
        this.items = items;
    }

    public void setCurrentSelection(int position) {
        selectPosition(position);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because two rows change: the one losing the mark and the one
        // gaining it.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UrlViewHolder(HomeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        HomeItem item = items.get(position);
        holder.binding.titleText.setText(item.getTitle());
        holder.binding.descText.setText(item.getDesc());
        holder.binding.badgeText.setText("\u2713");
        // With selectedPosition 2, row 2 shows the badge and every other row hides it with GONE,
        // which also frees its space.
        holder.binding.badgeText.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class UrlViewHolder extends RecyclerView.ViewHolder {
        final HomeItemBinding binding;

        UrlViewHolder(HomeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
