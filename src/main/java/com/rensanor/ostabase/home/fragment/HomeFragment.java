/*
 * Shows the user's cards with an add button, plus a list of home features read from a raw
 * resource. setupViewModel observes load state and a result code from HomeViewModel and then
 * fetches the cards; the result code switches between the list, empty and error layouts. The first
 * result of any kind also opens the feature stored as pending in OstaService2's request data, and
 * a launch intent with the demo extra opens it directly from refreshData. Taps on features, the
 * add button and the retry controls go through LoginNavigator to other screens.
 */
package com.rensanor.ostabase.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Feature;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.home.activity.HomeActivity;

import java.util.List;

import unnamed.AnimationHelper;
import unnamed.BaseFragment;
import unnamed.FragmentHomeBinding;
import unnamed.HomeFeatureAdapter;
import unnamed.HomeViewModel;
import unnamed.LoadState;
import unnamed.OstaCardAdapter;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.OstaService2;
import unnamed.ResultCode;
import unnamed.ServicePref;
import unnamed.ServiceType;
import unnamed.UiUtils;

public class HomeFragment extends BaseFragment implements ItemClickListener.Callback {

    private FragmentHomeBinding binding;
    private HomeFeatureAdapter adapter;
    private HomeViewModel viewModel;
    // Set once the pending feature has been opened after the first result
    private boolean featureChecked;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle state) {
        binding = DataBindingUtil.inflate(li, R.layout.fragment_home, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        setupRecycler();
    }

    public void reloadIfNeeded() {
        // With cards already loaded, this runs setupViewModel again, which gets the same
        // HomeViewModel for this owner and fetches the cards again.
        if (hasOstaCards()) setupViewModel();
    }

    private void onSwipeRefresh() {
        // Stops the pull spinner at once; the load-state observer shows progress instead.
        binding.swipeRefresh.setRefreshing(false);
        refreshData();
    }

    private void openPendingFeature() {
        // Maps the stored value through Feature.getStatus and then valueOf, which throws
        // IllegalArgumentException if the result names no Feature constant.
        Feature feature = Feature.valueOf(Feature.getStatus(OstaService2.getRequestData().getFeatureToOpen()));
        if (feature == Feature.BILLPAY_RECHARGE) {
            // Resetting the pending value to ALL before navigating means a later call falls to the
            // else branch and only shows the main content.
            OstaService2.getRequestData().setFeatureToOpen(Feature.ALL.getStatus());
            LoginNavigator.openFetchRechargeTransactions(activity, canUseFeatures(), ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
        } else if (feature == Feature.FASTAG) {
            OstaService2.getRequestData().setFeatureToOpen(Feature.ALL.getStatus());
            LoginNavigator.openFastagForResult(activity, canUseFeatures(), ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
        } else {
            ((HomeActivity) activity).showMainContent();
        }
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // The fragment is the owner here, not the view lifecycle, because this runs from onCreate
        // before any view exists.
        viewModel.getLoadState().observe(this, this::onLoadingChanged);
        viewModel.getResult().observe(this, this::onStateChanged);
        refreshData();
    }

    private void onLoadingChanged(LoadState state) {
        if (state.isLoading()) showProgress();
        else hideProgress();
    }

    private void onStateChanged(ResultCode rc) {
        // Any code other than OSTA_EMPTY and SUCCESS shows the error layout.
        switch (rc) {
            case OSTA_EMPTY:
                showEmptyState();
                break;
            case SUCCESS:
                List<OstaCard> list = viewModel.getOstaCards();
                showOstaList(list);
                break;
            default:
                showErrorState();
                break;
        }
    }

    public void onCreateClick(View v) {
        List<?> sources = OstaCardUtils.filterValidSources(viewModel.getPaymentSources());

        // Creating a card needs at least one valid payment source and either no service list or a
        // list that contains the create code. Otherwise, adding a payment source is offered under
        // the same service-list rule; if neither is allowed, the tap does nothing.
        if (sources.size() != 0 && (ServicePref.getInstance().getServices() == null
                || ServicePref.getInstance().getServices().contains(ServiceType.CREATE_OSTA.getCode()))) {
            LoginNavigator.openAddOsta(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
        } else if (ServicePref.getInstance().getServices() == null || ServicePref.getInstance().getServices().contains(ServiceType.ADD_PAYMENT_SOURCE.getCode())) {
            LoginNavigator.openAddPaymentForResult(activity, false, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
        }
    }

    public void onRetryClick(View v) {
        viewModel.fetchOstaCards();
    }

    /**
     * On a demo launch (the first after login) the pending feature opens as well; the cards are
     * fetched on every call.
     */
    public void refreshData() {
        // A "demo" launch is served once: the extra is marked as used and the pending feature opens
        if (activity.getIntent() != null && activity.getIntent().getStringExtra("demo") != null &&
                activity.getIntent().getStringExtra("demo").equalsIgnoreCase("demo")) {
            activity.getIntent().putExtra("demo", "e");
            openPendingFeature();
        }
        viewModel.fetchOstaCards();
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        Log.e("requestCodeH",String.valueOf(req));
        // Only request code 300 with a success result fetches the cards again.
        if (req == 300 && res == Activity.RESULT_OK) refreshData();
    }

    private void showProgress() {
        // Progress hides the cards container and the add button; hideProgress shows them again.
        binding.progressLayout.progressView.setVisibility(View.VISIBLE);
        binding.cardsLayout.container.setVisibility(View.GONE);
        binding.cardsLayout.addButton.setVisibility(View.GONE);
    }

    private void hideProgress() {
        binding.progressLayout.progressView.setVisibility(View.GONE);
        binding.cardsLayout.container.setVisibility(View.VISIBLE);
        binding.cardsLayout.addButton.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        binding.errorLayout.container.setVisibility(View.VISIBLE);
        binding.emptyLayout.container.setVisibility(View.GONE);
        binding.cardsLayout.container.setVisibility(View.GONE);

        // In the error layout, both the button and the link start the same create flow.
        AnimationHelper.scaleIn(binding.errorLayout.addButton);
        binding.errorLayout.addButton.setOnClickListener(this::onCreateClick);
        binding.errorLayout.addLink.setOnClickListener(this::onCreateClick);
        ((HomeActivity) activity).showMainContent();

        // featureChecked makes the pending feature open only once per fragment instance, whichever
        // of the three states arrives first.
        if (!featureChecked) {
            featureChecked = true;
            openPendingFeature();
        }
    }

    private void showOstaList(List<OstaCard> list) {
        binding.cardsLayout.container.setVisibility(View.VISIBLE);
        binding.emptyLayout.container.setVisibility(View.GONE);
        binding.errorLayout.container.setVisibility(View.GONE);

        AnimationHelper.scaleIn(binding.cardsLayout.addButton);
        binding.cardsLayout.addButton.setOnClickListener(this::onCreateClick);
        // The count label is built from the list size, for example buildCountSpan with 3 for three
        // cards.
        binding.cardsLayout.countText.setText(OstaCardUtils.buildCountSpan(requireContext(), list.size()));

        binding.cardsLayout.refreshButton.setVisibility(View.VISIBLE);

        binding.swipeRefresh.setVisibility(View.VISIBLE);
        binding.cardsLayout.refreshButton.setOnClickListener(this::onRetryClick);
        binding.swipeRefresh.setEnabled(true);
        binding.swipeRefresh.setOnRefreshListener(this::onSwipeRefresh);

        OstaCardAdapter ostaAdapter = new OstaCardAdapter(activity, list);
        // Cards scroll horizontally, and a fresh adapter replaces the old one on each successful
        // result.
        binding.cardsLayout.cardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.cardsLayout.cardList.setAdapter(ostaAdapter);

        if (!featureChecked) {
            featureChecked = true;
            openPendingFeature();
        }
    }

    private void showEmptyState() {
        binding.emptyLayout.container.setVisibility(View.VISIBLE);
        binding.cardsLayout.container.setVisibility(View.GONE);
        binding.errorLayout.container.setVisibility(View.GONE);

        AnimationHelper.scaleIn(binding.emptyLayout.addButton);
        binding.emptyLayout.addButton.setOnClickListener(this::onCreateClick);

        if (!featureChecked) {
            featureChecked = true;
            openPendingFeature();
        }
    }

    private void setupRecycler() {
        binding.featureList.setLayoutManager(new LinearLayoutManager(activity));
        binding.featureList.setNestedScrollingEnabled(false);
        // Feature rows are loaded from the raw resource and then filtered before display.
        adapter = new HomeFeatureAdapter(activity, OstaCardUtils.filterHomeItems(UiUtils.loadHomeItems(activity, R.raw.home_features)));
        binding.featureList.setAdapter(adapter);
        binding.featureList.addOnItemTouchListener(new ItemClickListener(activity, this));
        binding.scrollView.scrollTo(0, 0);
        // Pull to refresh stays off until showOstaList turns it on.
        binding.swipeRefresh.setEnabled(false);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Dispatches on the item's feature code string; a code that matches no case is ignored.
        switch (adapter.getItem(pos).getEnableFeature()) {
            case "1":
                LoginNavigator.openPaymentList(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;
            case "3":
                LoginNavigator.openFastagForResult(activity, canUseFeatures(), ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;
            case "5":
                LoginNavigator.openFetchRechargeTransactions(activity, canUseFeatures(), ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;
            case "100":
                ((HomeActivity) activity).showHistoryTab();
                break;
            case "16":
                LoginNavigator.openScanPay(activity, canUseFeatures(), ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;
        }
    }

    public boolean hasOstaCards() {
        // Reads viewModel, so it is only valid after onCreate has run setupViewModel.
        return viewModel.getOstaCards().size() > 0;
    }

    public boolean canUseFeatures() {
        return viewModel.canUseFeatures();
    }
}
