package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rensanor.ostabase.home.fragment.HistoryListFragment;

import java.util.List;

/**
 * The status tabs of the history page, one list page per tab title. Each page is made once and
 * handed out again, so the history page can fill the current one.
 */
public class HistoryTabAdapter extends FragmentStatePagerAdapter {
    private final List<String> titles;
    private final HistoryListFragment[] pages;

    public HistoryTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.pages = new HistoryListFragment[titles.size()];
    }

    public HistoryListFragment getTabFragment(int position) {
        if (pages[position] == null) {
            pages[position] = new HistoryListFragment();
        }
        return pages[position];
    }

    @Override
    public Fragment getItem(int position) {
        return getTabFragment(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
