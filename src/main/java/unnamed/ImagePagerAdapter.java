/*
 * Supplies ViewPager pages from a list of BannerItem, one page per item, each an inflated layout
 * filled with the item's title, description and drawable resource. instantiateItem adds the page
 * to the container and returns it as the page key, which isViewFromObject and destroyItem then
 * use.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    /**
     * Kept by reference, so changes to the caller's list show up only after notifyDataSetChanged.
     */
    private final ArrayList<BannerItem> items;

    public ImagePagerAdapter(Context ctx, ArrayList<BannerItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false so that the page is added exactly once, by the addView call below.
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

        BannerItem item = items.get(position);

        ImageView imageView = imageLayout.findViewById(R.id.image);
        TextView tvTitle = imageLayout.findViewById(R.id.tvtitle);
        TextView tvDescription = imageLayout.findViewById(R.id.tvdescription);

        tvTitle.setText(item.getTitle());
        tvDescription.setText(item.getDescription());

        imageView.setImageResource(item.getImageResId());

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
