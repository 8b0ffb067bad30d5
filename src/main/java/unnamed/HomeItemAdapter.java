/*
 * Shows home items in a RecyclerView with a single highlighted entry. Tapping a row or calling
 * setSelectedPosition stores the index and rebinds every row. While binding, the row whose
 * position matches is painted with the selected background and tint, and it reports itself to the
 * listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.HomeItem;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeItemViewHolder> {

    private final Context context;
    private final List<HomeItem> items;
    /**
     * Index of the highlighted row; it starts at 0, so the first item is selected before any tap,
     * and a value outside 0..size-1 highlights no row.
     */
    private int selectedPosition = 0;
    private final OnItemSelectedListener listener;

    public HomeItemAdapter(Context context, List<HomeItem> items, OnItemSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only records the index and redraws all rows; the listener is told later, when
     * onBindViewHolder reaches the selected row.
     */
    private void selectItem(int position, View view) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public HomeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    public void onBindViewHolder(HomeItemAdapter.HomeItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        HomeItem item = this.getItem(position);

        // Set view animation
        holder.binding.itemContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));

        // Set text
        holder.binding.titleText.setText(item.getTitle());

        // Set image
        holder.binding.iconImage.setImageDrawable(TextFormatUtils.getDrawableByName(context, item.getImageId()));

        // Implementing onClickListener
        holder.binding.itemContainer.setOnClickListener(view -> {
            // The lambda captures the position of this bind; every selection change calls
            // notifyDataSetChanged, so rows are rebound and the captured value stays current.
            this.selectItem(position, view);
        });

        // The listener fires on each bind of the selected row, so one selection can report several
        // times, such as when the row scrolls back into view.
        if (selectedPosition == position) {
            listener.onItemSelected(position);
            holder.binding.itemContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_home_item_selected));
            holder.binding.titleText.setTextColor(context.getResources().getColor(R.color.tab_text_selected));
            holder.binding.iconImage.setColorFilter(ContextCompat.getColor(context, R.color.tab_text_selected), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            // Both branches set background, text colour and icon tint, so a recycled view never
            // keeps another row's highlight.
            holder.binding.iconImage.setColorFilter(ContextCompat.getColor(context, R.color.tab_text_normal), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.binding.titleText.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            holder.binding.itemContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_home_item));
        }
    }

    @Override
    public HomeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeItemBinding binding = HomeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new HomeItemViewHolder(binding);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        // The listener runs at once here and again when the selected row is rebound.
        this.listener.onItemSelected(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    protected static class HomeItemViewHolder extends RecyclerView.ViewHolder {
        private final HomeItemBinding binding;

        public HomeItemViewHolder(HomeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
