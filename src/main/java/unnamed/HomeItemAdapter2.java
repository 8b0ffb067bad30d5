/*
 * Binds home items into rows showing a title, description, an icon tinted with one fixed color,
 * and a divider whose visibility depends on the position. Row 0 can show a badge when badgeCount
 * is nonzero. The badge replaces that row's description with formatted text in a badge color.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.HomeItem;

import java.util.List;

public class HomeItemAdapter2 extends RecyclerView.Adapter<HomeItemAdapter2.HomeViewHolder> {
    private final Context context;
    private final List<HomeItem> items;
    private int badgeCount;

    public HomeItemAdapter2(Context context, List<HomeItem> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public HomeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        HomeItem item = getItem(position);

        holder.binding.titleText.setText(item.getTitle());
        holder.binding.descText.setText(item.getDesc());
        // Visibility comes from the position and the total count, so the result depends on where
        // the row sits in the list.
        holder.binding.divider.setVisibility(OstaCardUtils.getLastItemVisibility(position, getItemCount()));
        // Runs after the description is set, so on row 0 the badge text overwrites the item's
        // description.
        holder.updateBadge();
        // The drawable is looked up by the item's image name through the context, then tinted with
        // SRC_IN.
        holder.binding.iconImage.setImageDrawable(TextFormatUtils.getDrawableByName(context, item.getImageId()));
        holder.binding.iconImage.setColorFilter(ContextCompat.getColor(context, R.color.homeIconTint), PorterDuff.Mode.SRC_IN);
    }


    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        HomeItemBinding itemBinding = HomeItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new HomeViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no null check here.
        return items.size();
    }

    protected class HomeViewHolder extends RecyclerView.ViewHolder {
        private final HomeItemBinding binding;
        /**
         * Captured when the holder is created, so a recycled holder that showed the badge color
         * can go back to its original colors.
         */
        private final ColorStateList defaultDescColors;

        public HomeViewHolder(HomeItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            this.defaultDescColors = itemView.descText.getTextColors();
        }

        @SuppressLint("StringFormatMatches")
        protected void updateBadge() {
            // Uses the holder's adapter position rather than the bind argument.
            final int position = getAdapterPosition();
            // For example, with position 0 and badgeCount 3, the badge reads "3" and the
            // description is formatted with 3. For any other row, or with a count of 0, the badge
            // is hidden, the default colors come back and the description stays as the item's
            // text.
            if (position == 0 && badgeCount != 0) {
                binding.badgeText.setVisibility(View.VISIBLE);
                binding.badgeText.setText(String.valueOf(badgeCount));
                binding.descText.setText(String.format(context.getString(R.string.badgeCountFormat), badgeCount));
                binding.descText.setTextColor(ContextCompat.getColor(context, R.color.badgeDescText));

            } else {
                binding.badgeText.setVisibility(View.GONE);
                binding.descText.setTextColor(defaultDescColors);
            }
        }
    }
}
