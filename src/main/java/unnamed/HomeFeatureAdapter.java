/*
 * Shows a given list of home features as RecyclerView rows. Each row's HomeItemBinding is kept in
 * its view holder, and onBindViewHolder fills in its title, description and icon and hides the
 * divider under the last row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.base.model.HomeItem;

import java.util.List;

/**
 * The feature tiles of the osta home page: icon, title and description of each feature.
 */
public class HomeFeatureAdapter extends RecyclerView.Adapter<HomeFeatureAdapter.FeatureViewHolder> {
    private final Context context;
    /**
     * The caller's list, used as given; a change to it shows only after the adapter is notified.
     */
    private final List<HomeItem> items;

    public HomeFeatureAdapter(Context context, List<HomeItem> items) {
        this.context = context;
        this.items = items;
    }

    public HomeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but not attached, since
        // RecyclerView adds the row itself.
        return new FeatureViewHolder(HomeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        HomeItem item = getItem(position);
        holder.binding.titleText.setText(item.getTitle());
        holder.binding.descText.setText(item.getDesc());
        // The icon drawable is looked up by the name held in the item's image id.
        holder.binding.iconImage.setImageDrawable(TextFormatUtils.getDrawableByName(context, item.getImageId()));
        // Only the last row hides its divider: with three items, rows 0 and 1 show it and row 2
        // doesn't.
        holder.binding.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final HomeItemBinding binding;

        FeatureViewHolder(HomeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
