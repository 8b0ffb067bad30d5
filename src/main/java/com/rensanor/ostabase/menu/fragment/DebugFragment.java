package com.rensanor.ostabase.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.AppConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.menu.activity.MenuActivity;

import unnamed.AppNavigator;
import unnamed.BaseFragment;
import unnamed.DebugBinding;
import unnamed.DebugViewModel;
import unnamed.LogAdapter;
import unnamed.UiUtils;

/**
 * Lists the base URLs from R.raw.base_urls and applies the one the user selects.
 */
public class DebugFragment extends BaseFragment {

    private DebugViewModel viewModel;
    private DebugBinding binding;
    private LogAdapter logAdapter;

    @Override
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        // setupRecycler reads viewModel for the current selection, so the view model must already
        // exist when it runs.
        observeViewModel();
    }

    @Override
    public View Q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug, container, false);
        return binding.getRoot();
    }
    @Override
    public void l1(View view, Bundle savedInstanceState) {
        super.l1(view, savedInstanceState);
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.z1(false);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Rows come from R.raw.base_urls, but submit indexes AppConstants.apiBaseUrls, so both
        // lists must keep the same order and length.
        logAdapter = new LogAdapter(UiUtils.loadHomeItems(activity, R.raw.base_urls));
        binding.recyclerView.setAdapter(logAdapter);
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity, (itemView, pos) -> {
            onItemClick(itemView, pos);
        }));
        // Starts with the view model's current selection highlighted rather than nothing selected.
        logAdapter.setCurrentSelection(viewModel.getCurrentSelection());

        binding.submit.button.setOnClickListener(this::onSubmitClick);
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                             INITIAL SETUP /
    /----------------------------------------------------------------------------------------*/

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(DebugViewModel.class);

        // Each message is shown as a toast on the host, which must be a MenuActivity, before
        // moving on.
        viewModel.getToastMessage().observe(this, urlMsg -> onDebugTextReady(urlMsg));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                           CLICK LISTENERS /
    /----------------------------------------------------------------------------------------*/

    private void onItemClick(View itemView, int pos) {
        logAdapter.selectPosition(pos);
    }

    public void onSubmitClick(View view) {
        // The selected row index is used directly as a list index, so it must lie within
        // AppConstants.apiBaseUrls.
        viewModel.setBaseUrl(AppConstants.apiBaseUrls.get(logAdapter.getSelectedPosition()));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                              LOCAL METHODS /
    /----------------------------------------------------------------------------------------*/

    private void onDebugTextReady(String urlMsg) {
        ((MenuActivity) activity).showToast(urlMsg);
        AppNavigator.noOpNext(activity);
    }
}
