/*
 * Supplies the plan picker's pages to a view pager. The page count is the tab count given at
 * construction. Each page is a new picker fragment chosen by its position, and its arguments carry
 * that position's entry of planLists. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on
 * screen is resumed.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rensanor.ostabase.processosta.recharge.fragment.RechargePlanPickerFragment1;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargePlanPickerFragment2;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargePlanPickerFragment3;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargePlanPickerFragment4;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargePlanPickerFragment5;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargePlanPickerFragment6;

import java.io.Serializable;
import java.util.List;

/**
 * The pages of the plan picker, one per tab: page i lists the i-th group of plans, handed to its
 * picker fragment under "key".
 */
public class PlanPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;
    /**
     * A raw list read by page position. It must hold at least tabCount entries, each of them
     * Serializable, or getItem fails for that page.
     */
    private final List planLists;

    public PlanPagerAdapter(FragmentManager fragmentManager, int tabCount, List planLists) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.planLists = planLists;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 4 get picker fragments 1 to 5. Position 5 and any later position all get
        // fragment 6.
        switch (position) {
            case 0: fragment = new RechargePlanPickerFragment1(); break;
            case 1: fragment = new RechargePlanPickerFragment2(); break;
            case 2: fragment = new RechargePlanPickerFragment3(); break;
            case 3: fragment = new RechargePlanPickerFragment4(); break;
            case 4: fragment = new RechargePlanPickerFragment5(); break;
            default: fragment = new RechargePlanPickerFragment6(); break;
        }
        Bundle arguments = new Bundle();
        // The cast throws ClassCastException for an entry that is not Serializable. get throws
        // IndexOutOfBoundsException when the position reaches planLists' size; for example,
        // tabCount 6 with five lists fails on the last page.
        arguments.putSerializable("key", (Serializable) planLists.get(position));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        // The count comes only from the constructor argument, not from planLists.size().
        return tabCount;
    }
}
