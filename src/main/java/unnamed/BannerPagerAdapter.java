/*
 * A ViewPager adapter that reuses no views. instantiateItem makes a new ImageView for each page
 * and adds it to the container, and destroyItem removes it. The view itself is the page key that
 * isViewFromObject matches.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The dashboard's banner slider: one page per stored banner image address.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> images;

    public BannerPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picasso loads the address in the background and fills the view when the image arrives.
        Picasso.get().load(images.get(position)).into(imageView);
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so a page matches only its own ImageView.
        return view.equals(object);
    }
}
