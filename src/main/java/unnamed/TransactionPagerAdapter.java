package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.fragment.EmptyFragment;
import com.rensanor.ostabase.home.fragment.HistoryFragment;
import com.rensanor.ostabase.home.fragment.HomeFragment;
import com.rensanor.ostabase.home.fragment.ProfileFragment;
import com.rensanor.ostabase.home.fragment.SearchFragment;

/**
 * The pages of the osta home screen: 0 search, 1 history, 2 home, 3 profile and 4 an empty page
 * behind the menu button. Each page is made once and handed out again, so callers can cast the
 * current page and call it. The title strip shows each page's icon as its title.
 */
public class TransactionPagerAdapter extends FragmentPagerAdapter {
    private static final int[] ICONS = {
            R.drawable.osta_tab_search, R.drawable.osta_tab_history, R.drawable.osta_tab_home,
            R.drawable.osta_tab_profile, R.drawable.osta_tab_menu, R.drawable.osta_tab_back,
            R.drawable.osta_tab_left, R.drawable.osta_tab_right, R.drawable.osta_tab_close,
            R.drawable.osta_tab_more};

    private final Context context;
    private final Fragment[] pages;

    /** The tab the history page last selected; reset when the home pages change. */
    public int selectedTab;

    public TransactionPagerAdapter(Context context, FragmentManager fm, int pageCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.pages = new Fragment[pageCount];
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            switch (position) {
                case 0:
                    pages[position] = new SearchFragment();
                    break;
                case 1:
                    pages[position] = new HistoryFragment();
                    break;
                case 2:
                    pages[position] = new HomeFragment();
                    break;
                case 3:
                    pages[position] = new ProfileFragment();
                    break;
                default:
                    pages[position] = new EmptyFragment();
                    break;
            }
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SpannableStringBuilder title = new SpannableStringBuilder("p");
        title.setSpan(new ImageSpan(getIcon(position), ImageSpan.ALIGN_BASELINE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    /** The icon at the index: 0 to 4 the pages, then back, left, right, close and more. */
    public Drawable getIcon(int index) {
        Drawable icon = ContextCompat.getDrawable(context, ICONS[index]).mutate();
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return icon;
    }

    public boolean isSearchPage(int position) {
        return position == 0;
    }

    public boolean isHomePage(int position) {
        return position == 2;
    }
}
