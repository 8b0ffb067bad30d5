/*
 * Lets the user pick a biller category for a complaint, then passes that category's billers to the
 * service complaint screen. On view creation it reads "participation_type" from the arguments and
 * sets the HelpActivity header. It then starts RechargeViewModel2 loading; the loaded items are
 * merged with a bundled list and shown as titles. Tapping a row asks BillerViewModel for that
 * title's billers. When that list arrives, submitBillers opens LoginNavigator.openServiceComplaint
 * with the participation type.
 */
package com.rensanor.ostabase.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.HomeItem;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.help.activity.HelpActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BillerTypeBinding;
import unnamed.BillerViewModel;
import unnamed.BaseFragment;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.ItemListAdapter2;
import unnamed.RechargeViewModel2;
import unnamed.ErrorCode;
import unnamed.UiUtils;

/**
 * Fragment showing a list of billers for a given participation type.
 */
public class BillerTypeFragment extends BaseFragment implements ItemClickListener.Callback {

    /**
     * Assigned in onCreateView, and every later view step reads it, so nothing that touches
     * binding may run before onCreateView.
     */
    private BillerTypeBinding binding;

    /**
     * Assigned in observeViewModels and used by onItemClick to request billers for the tapped
     * title.
     */
    BillerViewModel viewModel;

    /**
     * setupBillerList rebuilds it on every recharge item emission. The click listener is added
     * only after it exists, so onItemClick can always read titles from it.
     */
    private ItemListAdapter2 adapter;

    private List<HomeItem> homeItems;

    /**
     * Stays null when the fragment has no arguments. submitBillers still puts it into the map,
     * which HashMap accepts.
     */
    private String participationType;

    // --------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(
                inflater,R.layout.fragment_register_complaint,container,false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        if (getArguments() != null) {
            // ParticipationTypeFragment sends "Biller" under this key when it navigates here.
            participationType = getArguments().getString("participation_type");
        }

        setupHeader();
        observeViewModels();
    }

    // --------------------------------------------------------------------
    // UI setup
    // --------------------------------------------------------------------

    private void setupHeader() {
        ((HelpActivity) activity).setTransactionKey("Transaction-6");
        ((HelpActivity) activity).setTitleText(activity.getString(R.string.raise_complaint));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void observeViewModels() {

        viewModel=new ViewModelProvider(BillerTypeFragment.this).get(BillerViewModel.class);
        // Observers tied to getViewLifecycleOwner stop when the view is destroyed and are
        // registered again for a new view.
        viewModel.getBillerList().observe(getViewLifecycleOwner(),list -> submitBillers(list));

        viewModel.getResponseStatus().observe(getViewLifecycleOwner(),response -> handleResponse(response));

        RechargeViewModel2 rechargeViewModel =
                new ViewModelProvider(BillerTypeFragment.this).get(RechargeViewModel2.class);
        rechargeViewModel.getRechargeItems().observe(getViewLifecycleOwner(),list -> onBillerListLoaded(list));
        // The load starts after the observer is attached, so its result reaches
        // onBillerListLoaded.
        rechargeViewModel.loadRechargeItems();
    }

    private void submitBillers(List billers) {
        if (billers != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("participation_type",participationType);

            LoginNavigator.openServiceComplaint(getActivity(),
                    "",hashMap,billers);
        }
    }

    private void handleResponse(ErrorCode response) {
        // Runs only while AppUtils.isLoggingEnabled() is true and then clears that flag. After one
        // failed or null response, later failures show no toast from here until the flag is set
        // again. A null response shows no toast but still clears the flag.
        if ((response == null || !response.isSuccess()) &&
                AppUtils.isLoggingEnabled()) {
            if (response != null) {
                UiUtils.showToast(getActivity(),response.getErrorMessage());
            }
            AppUtils.setLoggingEnabled(false);
        }
    }

    /**
     * Items read from R.raw.help_billers form the base list, and the loaded items are merged into it before
     * the adapter is built.
     */
    private void onBillerListLoaded(List items) {
        List<HomeItem> merged =
                UiUtils.loadHomeItems(activity,R.raw.help_billers);
        // Any return value is not used; homeItems takes merged as it stands after this call.
        AppUtils.mergeHomeItems(merged,items);

        homeItems = merged;
        setupBillerList(homeItems);
    }

    private void setupBillerList(List<HomeItem> items) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Rows show the titles that OstaCardUtils.getTitles takes from the merged items, and
        // onItemClick reads the same titles back by position.
        adapter = new ItemListAdapter2(
                activity,activity.getString(R.string.raise_complaint),
                OstaCardUtils.getTitles(items));

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnItemTouchListener(
                new ItemClickListener(activity,this));
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    // --------------------------------------------------------------------
    // Click
    // --------------------------------------------------------------------

    @Override
    public void onItemClick(View view,int position) {
        String title = adapter.getItemTitle(position);

        // The billers come back through getBillerList to submitBillers, and failures come back
        // through getResponseStatus to handleResponse.
        viewModel.loadBillers(title,activity);
    }
}
