/*
 * Shows the recharge transactions for a vehicle type taken from the fragment arguments. onCreate
 * reads the type, takes an activity-scoped view model, observes its loading and result streams and
 * asks it to fetch. Loading toggles the host activity's indicator, a success fills the list with
 * TollReceiptAdapter, and the host shows any failure. The fragment hides the host's toolbar, uses
 * its own, and asks the host to block back. Its own back button dismisses the RechargeService
 * instance and finishes the activity with RESULT_OK.
 */
package com.rensanor.ostabase.fastag.fragment.addosta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.fastag.activity.AddOstaFastagActivity;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.FastagTransactionsBinding;
import unnamed.FastagTransactionsViewModel;
import unnamed.LoadState;
import unnamed.RechargeService;
import unnamed.TollReceiptAdapter;
import unnamed.UiUtils;

public class FastagTransactionsFragment extends BaseFragment {

    private FastagTransactionsBinding binding;
    private FastagTransactionsViewModel viewModel;
    private String vehicleType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // The type is read before bindViewModel because the fetch started there uses it. Without
        // arguments the fetch receives null.
        if (bundle != null) vehicleType = bundle.getString("vehicleType");

        bindViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fastag_transactions, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
    }

    @SuppressLint("SetTextI18n")
    private void setupToolbar() {
        ((AddOstaFastagActivity) activity).hideToolbar();
        // The title is a literal, which is why the lint check for hard-coded text is suppressed on
        // this method.
        binding.toolbar.titleText.setText("Fastag Recharge Transactions");
        binding.toolbar.menuButton.setVisibility(View.GONE);
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
        ((AddOstaFastagActivity) activity).setBackBlocked(true);
    }

    private void bindViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(FastagTransactionsViewModel.class);
        viewModel.getLoadingState().observe(this, this::onLoadingChanged);
        viewModel.getRequestResult().observe(this, this::onFetchResult);
        // A fetch is requested each time this fragment runs onCreate.
        viewModel.fetchTransactions(vehicleType);
    }

    private void onLoadingChanged(LoadState loadState) {
        if (loadState.isLoading()) {
            ((AddOstaFastagActivity) activity).showLoading();
        } else {
            ((AddOstaFastagActivity) activity).hideLoading();
        }
    }

    private void onFetchResult(ErrorCode errorResult) {
        if (errorResult.isSuccess()) {
            showTransactions();
        } else {
            ((AddOstaFastagActivity) activity).showError(errorResult.getErrorMessage());
        }
    }

    private void onBackClicked(View view) {
        UiUtils.hideKeyboard(activity);

        // Dismisses the shared RechargeService instance before the activity closes.
        RechargeService.getInstance().dismiss();
        final Intent intent = activity.getIntent();
        // The activity's own launching intent is returned as the result data.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void showTransactions() {
        // A new layout manager and adapter are set on every successful result, replacing any
        // earlier list content.
        binding.transactionList.setLayoutManager(new LinearLayoutManager(activity));
        TollReceiptAdapter tollReceiptAdapter =
                new TollReceiptAdapter(activity, viewModel.getTransactions());
        binding.transactionList.setAdapter(tollReceiptAdapter);
    }
}
