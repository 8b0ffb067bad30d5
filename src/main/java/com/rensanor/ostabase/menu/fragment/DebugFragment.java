/*
 * Lets the user pick one API base URL from a list and apply it. The view model is created in
 * onCreate so that it already exists when onViewCreated builds the list and restores the saved
 * selection from it. Tapping a row moves the adapter's selection, and the proceed button passes
 * the URL at that index to the view model. The view model's toast message is shown through the
 * host MenuActivity, followed by a LoginNavigator.noOpNext call.
 */
package com.rensanor.ostabase.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.menu.activity.MenuActivity;

import unnamed.LoginNavigator;
import unnamed.BaseFragment;
import unnamed.DebugBinding;
import unnamed.DebugViewModel;
import unnamed.LogAdapter;
import unnamed.UiUtils;

public class DebugFragment extends BaseFragment {

    private DebugViewModel viewModel;
    private DebugBinding binding;
    private LogAdapter logAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so setupRecycler can read viewModel.getCurrentSelection
        // without a null check.
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug, container, false);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        // Prefetching is turned off on this list before the manager is attached.
        layoutManager.setItemPrefetchEnabled(false);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Rows come from R.raw.base_urls, but submit indexes OstaConstants.apiBaseUrls, so both
        // lists must keep the same order and length.
        logAdapter = new LogAdapter(UiUtils.loadHomeItems(activity, R.raw.base_urls));
        binding.recyclerView.setAdapter(logAdapter);
        // ItemClickListener turns touches into adapter positions; the selection is only marked
        // here and is not applied until the user presses proceed.
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity, (itemView, pos) -> {
            onItemClick(itemView, pos);
        }));
        // The selection lives in the view model, so it outlives view recreation and is pushed back
        // into each new adapter.
        logAdapter.setCurrentSelection(viewModel.getCurrentSelection());

        binding.proceedBinding.button.setOnClickListener(this::onSubmitClick);
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                             INITIAL SETUP /
    /----------------------------------------------------------------------------------------*/

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(DebugViewModel.class);

        // Each message the view model posts produces one toast and one navigation call, in that
        // order.
        viewModel.getToastMessage().observe(this, urlMsg -> onDebugTextReady(urlMsg));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                           CLICK LISTENERS /
    /----------------------------------------------------------------------------------------*/

    private void onItemClick(View itemView, int pos) {
        // Only the highlighted row changes; nothing is sent until the user submits.
        logAdapter.selectPosition(pos);
    }

    public void onSubmitClick(View view) {
        // The selected row index is used directly as a list index, so it must lie within
        // OstaConstants.apiBaseUrls.
        viewModel.setBaseUrl(OstaConstants.apiBaseUrls.get(logAdapter.getSelectedPosition()));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                              LOCAL METHODS /
    /----------------------------------------------------------------------------------------*/

    private void onDebugTextReady(String urlMsg) {
        ((MenuActivity) activity).showToast(urlMsg);
        // Casting assumes the host is a MenuActivity; any other host throws ClassCastException.
        LoginNavigator.noOpNext(activity);
    }
}
