/*
 * Runs the history screen: a tabbed pager of card lists sits below a collapsible pager of charts
 * that has previous and next buttons, and a floating action menu offers a date-range filter and a
 * report. HistoryViewModel supplies all the data. startObserving must be called after the view
 * exists, because it registers observers on the view lifecycle and then starts the loads. Load
 * state shows or hides a spinner in the current tab, chart entries expand or collapse the chart
 * area, and loaded history fills the selected tab.
 */
package com.rensanor.ostabase.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.home.views.PageSelectedListener;

import java.util.Arrays;
import java.util.List;

import unnamed.AnimationHelper;
import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.FragmentHistoryBinding;
import unnamed.HistoryChartAdapter;
import unnamed.HistoryTabAdapter;
import unnamed.HistoryViewModel;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;

public class HistoryFragment extends BaseFragment {

    private FragmentHistoryBinding binding;
    private HistoryTabAdapter tabAdapter;
    private HistoryChartAdapter pageAdapter;
    private HistoryViewModel viewModel;

    /**
     * An empty list collapses the chart; any other list rebuilds the chart pager and expands the
     * container.
     */
    private void handleListState(List<List<OstaCard>> list) {
        if (list.isEmpty()) collapseChart();
        else setupPager();
    }

    private void setupViews() {
        // Tab titles come from a string array resource, and the adapter receives the whole list.
        tabAdapter = new HistoryTabAdapter(getChildFragmentManager(), Arrays.asList(activity.getResources().getStringArray(R.array.history_tabs)));
        binding.tabPager.setAdapter(tabAdapter);
        binding.tabLayout.setupWithViewPager(binding.tabPager);

        // The chart area starts collapsed, animating from its current layout height down to zero.
        collapseChart();

        binding.previousButton.setOnClickListener(this::onPreviousClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
        binding.actionLayout.primaryFab.setOnClickListener(this::onDateRangeClick);
        binding.actionLayout.secondaryFab.setOnClickListener(this::onExportClick);

        binding.tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
            }

            @Override
            public void onPageSelected(int position) {
                // While a load is running, the newly selected tab only shows its spinner;
                // otherwise it drops the spinner and fills from the data already loaded.
                if (!viewModel.isLoading()) {
                    clearCurrentTab();
                    showTabContent();
                } else reloadCurrentTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onLoadingState(LoadState state) {
        if (state.isLoading()) reloadCurrentTab();
        else clearCurrentTab();
    }

    private void observeViewModel() {
        // All three observers are bound to the view lifecycle, so they stop when the view is
        // destroyed.
        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::onLoadingState);
        viewModel.getChartEntries().observe(getViewLifecycleOwner(), this::handleListState);
        viewModel.getHistoryLoaded().observe(getViewLifecycleOwner(), this::onDataLoaded);

        // loadHistory starts first, and the chart load is posted 100 ms later on this thread's
        // looper.
        viewModel.loadHistory();
        new Handler().postDelayed(this::reloadData, 100);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Only request code 121 with a success result applies a range. The chart collapses and the
        // action menu hides until showTabList or showEmptyTab makes it visible again.
        if (req == 121 && res == Activity.RESULT_OK) {
            collapseChart();
            binding.actionLayout.fabMenu.setVisibility(View.GONE);
            String start = data.getStringExtra("intent_start");
            String end = data.getStringExtra("intent_end");
            viewModel.applyDateRange(start, end);
        }
    }

    public void onDateRangeClick(View v) {
        binding.actionLayout.fabMenu.close(true);
        LoginNavigator.openFilterForResult(activity, this, viewModel.getFilterOptions(), viewModel.getDateRangeLabel());
    }

    public void onNextClick(View v) {
        // ViewPager clamps the index to its page range, so pressing past the last page stays on
        // it.
        binding.chartPager.setCurrentItem(binding.chartPager.getCurrentItem() + 1);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        initViewModel();
    }

    public void onPreviousClick(View v) {
        binding.chartPager.setCurrentItem(binding.chartPager.getCurrentItem() - 1);
    }

    public void onExportClick(View v) {
        binding.actionLayout.fabMenu.close(true);
        LoginNavigator.openGenerateReport(activity);
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup parent, Bundle state) {
        binding = DataBindingUtil.inflate(li, R.layout.fragment_history, parent, false);
        return binding.getRoot();
    }

    public void selectDefaultTab() {
        // Index 2 is the tab that showTabList fills from summary items instead of tab data.
        binding.tabPager.setCurrentItem(2);
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        setupViews();
    }

    public List<OstaCard> getCardList() {
        // Returns the card list that the view model holds for tab 4.
        return viewModel.getTabData().get(4);
    }

    public void startObserving() {
        observeViewModel();
    }

    private void onPageChanged(int pos) {
        updateHeader();
    }

    private void reloadData() {
        viewModel.loadChartData();
    }

    private void updateHeader() {
        // Any exception, for example pageAdapter still being null before setupPager has run, is
        // printed and leaves the header as it was.
        try {
            int currentFlag = binding.chartPager.getCurrentItem();
            binding.periodTitle.setText(OstaCardUtils.formatFirstToken(requireContext(), pageAdapter.getPage(binding.chartPager.getCurrentItem())));
            binding.periodSubtitle.setText(OstaCardUtils.getSecondToken(pageAdapter.getPage(binding.chartPager.getCurrentItem())));

            // Both button visibilities are derived from the page count and the current page index.
            binding.previousButton.setVisibility(OstaCardUtils.getVisibilityForPair(pageAdapter.getCount(), currentFlag));

            binding.nextButton.setVisibility(OstaCardUtils.getEdgeVisibility(pageAdapter.getCount(), currentFlag));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void setupPager() {
        // Expands from the current height to the chart height from DisplayUtils; a new adapter is
        // built each time a non-empty list arrives.
        AnimationHelper.animateHeight(binding.chartContainer, binding.chartContainer.getLayoutParams().height, DisplayUtils.getChartHeight(activity));
        pageAdapter = new HistoryChartAdapter(getChildFragmentManager(), viewModel.getChartPages());
        binding.chartPager.setOffscreenPageLimit(0);
        binding.chartPager.setAdapter(pageAdapter);
        binding.chartPager.addOnPageChangeListener(new PageSelectedListener(this::onPageChanged));
        // Called directly because setting an adapter fires no page-selected event for the first
        // page.
        updateHeader();
    }

    /**
     * The list argument is unused; the tab reads its data from the view model.
     */
    private void onDataLoaded(List<List<OstaCard>> list) {
        clearCurrentTab();
        showTabContent();
    }

    private void collapseChart() {
        AnimationHelper.animateHeight(binding.chartContainer, binding.chartContainer.getLayoutParams().height, 0);
    }

    private void showEmptyTab() {
        binding.actionLayout.fabMenu.setVisibility(View.VISIBLE);
        // The date-range label is passed as both arguments.
        tabAdapter.getTabFragment(binding.tabPager.getCurrentItem()).showEmptyState(viewModel.getDateRangeLabel(), viewModel.getDateRangeLabel());
    }

    private void showTabList() {
        int tab = binding.tabPager.getCurrentItem();
        binding.actionLayout.fabMenu.setVisibility(View.VISIBLE);

        // Tab 2 shows summary items, or the empty view when there are none. Any other tab gets its
        // card list, which can be null when showTabContent reaches this branch with a null entry.
        if (tab == 2) {
            if (viewModel.getSummaryItems().size() == 0) {
                showEmptyTab();
            } else {
                tabAdapter.getTabFragment(tab).showSummaryItems(viewModel.getSummaryItems(), viewModel.getDisplayOptions());
            }
        } else {
            tabAdapter.getTabFragment(tab).showCardList(viewModel.getTabData().get(tab), viewModel.getDisplayOptions());
        }
    }

    private void showTabContent() {
        // Only a non-null empty list counts as empty; a null entry goes to showTabList.
        if (viewModel.getTabData().get(binding.tabPager.getCurrentItem()) != null &&
                viewModel.getTabData().get(binding.tabPager.getCurrentItem()).isEmpty()) {

            // Tab 2 is filled from a separate list, see showTabList()
            if (binding.tabPager.getCurrentItem() == 2) {
                showTabList();
            } else {
                showEmptyTab();
            }
        } else {
            showTabList();
        }
    }

    private void reloadCurrentTab() {
        // Both this method and clearCurrentTab act on the fragment at the current tab index in
        // tabAdapter.
        tabAdapter.getTabFragment(binding.tabPager.getCurrentItem()).showLoading();
    }

    private void clearCurrentTab() {
        tabAdapter.getTabFragment(binding.tabPager.getCurrentItem()).hideLoading();
    }
}
