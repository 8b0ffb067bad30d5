/*
 * Shows recharge plans taken from BbpsHelper in a tabbed pager. When the intent's type is DR, all
 * plans go into a single DTH Plans tab. For any other type, categorizePlans files each plan into
 * one of six lists by its plan type, and setupTabs adds a tab only for each non-empty list.
 * tabPlanLists collects the lists in the same order the tabs are added, so tab i and page i show
 * the same list. The first plan's partner reference ID is kept in a public static field.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityViewPlanBinding;
import unnamed.AppUtils;
import unnamed.BbpsHelper;
import unnamed.PlanPagerAdapter;

public class ViewPlanActivity extends ProcessOstaBaseActivity {

    /**
     * Static, so it keeps its value across screens; it starts empty and is overwritten only by a
     * non-DR screen whose plan list is not null.
     */
    public static String partnerReferenceId = "";
    List<ViewPlansModel> twoGPlans = new ArrayList<>();
    List<ViewPlansModel> threeGPlans = new ArrayList<>();
    List<ViewPlansModel> fourGPlans = new ArrayList<>();
    List<ViewPlansModel> topUpPlans = new ArrayList<>();
    List<ViewPlansModel> specialPlans = new ArrayList<>();
    List<ViewPlansModel> fullTalktimePlans = new ArrayList<>();
    /**
     * Index i holds the list for tab i; the whole list is passed to PlanPagerAdapter.
     */
    ArrayList tabPlanLists = new ArrayList();
    ActivityViewPlanBinding binding;
    /**
     * Holds every plan from BbpsHelper, not only DTH ones; for type DR it is shown without being
     * split.
     */
    private List<ViewPlansModel> dthPlans;
    private String planType = "";

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        Bundle extras = getIntent().getBundleExtra("bundle");
        dthPlans = BbpsHelper.getInstance().getViewPlans();
        // The type extra must be present, since a null type throws NullPointerException at
        // equalsIgnoreCase.
        planType = extras.getString("type");
        if (!planType.equalsIgnoreCase("DR")) {
            if (dthPlans != null) {
                // get(0) needs a non-empty list; an empty one throws IndexOutOfBoundsException.
                partnerReferenceId = dthPlans.get(0).getpartnerReferenceId();
                categorizePlans(dthPlans);
            }
        }
        // setupTabs also inflates the layout, so the view exists only after the plans are
        // categorized.
        setupTabs();
    }

    private void categorizePlans(List<ViewPlansModel> viewPlans) {
        // Spaces are removed and case is ignored before comparing, so "2G Data" becomes "2GData"
        // and matches 2gdata, and "Special Recharge" or "special" both go to specialPlans. Null
        // entries, null types and unknown types are skipped, so a plan lands in at most one list
        // and possibly in none.
        for (int i = 0; i < viewPlans.size(); i++) {
            if (viewPlans.get(i) != null && viewPlans.get(i).getRechargePlanType() != null) {
                if (viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("2gdata")) {
                    twoGPlans.add(viewPlans.get(i));
                } else if (viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("3gdata")) {
                    threeGPlans.add(viewPlans.get(i));
                } else if (viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("specialrecharge") ||
                        viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("special")) {
                    specialPlans.add(viewPlans.get(i));
                } else if (viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("4gdata")) {
                    fourGPlans.add(viewPlans.get(i));
                } else if (viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("fulltalktime")) {
                    fullTalktimePlans.add(viewPlans.get(i));
                } else if (viewPlans.get(i).getRechargePlanType().replace(" ", "").equalsIgnoreCase("topup")) {
                    topUpPlans.add(viewPlans.get(i));
                }
            }
        }
    }

    private void setupTabs() {
        binding = DataBindingUtil.setContentView(ViewPlanActivity.this, R.layout.activity_view_plans);
        bindBackButton(binding.toolbarLayout.backButton);
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.titleText.setText(R.string.view_plans_title);
        // Tab order is fixed: Top Up, special, Full Talktime, 2G, 3G, 4G, and empty lists are
        // skipped. Example: with only special and 4G plans, the tabs are special and 4G Data,
        // tabPlanLists is [specialPlans, fourGPlans] and the pager count is 2.
        if (!planType.equalsIgnoreCase("DR")) {
            if (topUpPlans.size() > 0) {
                // Each list is sorted before it is added, so the pager receives it already in
                // order.
                AppUtils.sortPlans(topUpPlans);
                tabPlanLists.add(topUpPlans);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setText("Top Up");
                binding.tabLayout.addTab(tab);
            }
            if (specialPlans.size() > 0) {
                AppUtils.sortPlans(specialPlans);
                tabPlanLists.add(specialPlans);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setText(ViewPlanActivity.this.getString(R.string.special_plans_tab));
                binding.tabLayout.addTab(tab);
            }
            if (fullTalktimePlans.size() > 0) {
                AppUtils.sortPlans(fullTalktimePlans);
                tabPlanLists.add(fullTalktimePlans);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setText("Full Talktime");
                binding.tabLayout.addTab(tab);
            }
            if (twoGPlans.size() > 0) {
                AppUtils.sortPlans(twoGPlans);
                tabPlanLists.add(twoGPlans);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setText("2G Data");
                binding.tabLayout.addTab(tab);
            }
            if (threeGPlans.size() > 0) {
                AppUtils.sortPlans(threeGPlans);
                tabPlanLists.add(threeGPlans);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setText("3G Data");
                binding.tabLayout.addTab(tab);
            }
            if (fourGPlans.size() > 0) {
                AppUtils.sortPlans(fourGPlans);
                tabPlanLists.add(fourGPlans);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setText("4G Data");
                binding.tabLayout.addTab(tab);
            }
        } else {
            // For DR, the unsplit list is sorted and shown in one tab.
            AppUtils.sortPlans(dthPlans);
            tabPlanLists.add(dthPlans);
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setText("DTH Plans");
            binding.tabLayout.addTab(tab);
        }
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs and tabPlanLists grow in the same steps in both branches, so the tab count always
        // equals the number of lists passed here.
        PlanPagerAdapter adapter = new PlanPagerAdapter(getSupportFragmentManager(), binding.tabLayout.getTabCount(), tabPlanLists);
        binding.viewPager.setAdapter(adapter);
        // The two listeners keep pager and tabs in step: swiping selects the matching tab, and
        // tapping a tab moves the pager to it.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
}
