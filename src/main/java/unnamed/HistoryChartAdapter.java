package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rensanor.ostabase.home.fragment.ChartFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The chart pages of the history page, one bar chart per period; a page's name is its period's
 * label, in the order the periods were given.
 */
public class HistoryChartAdapter extends FragmentStatePagerAdapter {
    private final List<String> labels;
    private final List<List<StackEntry>> entries;

    public HistoryChartAdapter(FragmentManager fm, LinkedHashMap<String, List<StackEntry>> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.labels = new ArrayList<>(pages.keySet());
        this.entries = new ArrayList<>(pages.values());
    }

    /** The label of the period shown on the page. */
    public String getPage(int position) {
        return labels.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return ChartFragment.newInstance(entries.get(position));
    }

    @Override
    public int getCount() {
        return labels.size();
    }
}
