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

/**
 * Shows the toll recharge transactions for the vehicle type given in the fragment arguments, using
 * its own toolbar in place of the activity's.
 */
public class FastagTransactionsFragment extends BaseFragment {

    private FastagTransactionsBinding binding;
    private FastagTransactionsViewModel viewModel;
    private String vehicleType;

    @Override
    public void M0(@Nullable Bundle savedInstanceState) {
        super.M0(savedInstanceState);

        Bundle bundle = this.J();
        // Without arguments vehicleType stays null and is passed to fetchTransactions as is.
        if (bundle != null) vehicleType = bundle.getString("vehicleType");

        // This must come after vehicleType is read, because bindViewModel starts the fetch with
        // it.
        bindViewModel();
    }

    @Override
    public View Q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FastagTransactionsBinding) DataBindingUtil.inflate(inflater, R.layout.l0, container, false);
        return binding.getRoot();
    }

    @Override
    public void l1(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.l1(view, savedInstanceState);
        setupToolbar();
    }

    @SuppressLint("SetTextI18n")
    private void setupToolbar() {
        ((AddOstaFastagActivity) activity).hideToolbar();
        binding.toolbar.title.setText("Fastag Recharge Transactions");
        binding.toolbar.action.setVisibility(View.GONE);
        binding.toolbar.back.setOnClickListener(this::onBackClicked);
        ((AddOstaFastagActivity) activity).setBackBlocked(true);
    }

    private void bindViewModel() {
        viewModel = new ViewModelProvider(M1()).get(FastagTransactionsViewModel.class);
        viewModel.getLoadingState().h(this, this::onLoadingChanged);
        viewModel.getRequestResult().h(this, this::onFetchResult);
        // A fetch is requested each time this fragment runs M0.
        viewModel.fetchTransactions(vehicleType);
    }

    private void onLoadingChanged(LoadState loadState) {
        if (loadState.isLoading()) {
            ((AddOstaFastagActivity) activity).showProgress();
        } else {
            ((AddOstaFastagActivity) activity).hideProgress();
        }
    }

    private void onFetchResult(ErrorCode errorResult) {
        if (errorResult.isSuccessful()) {
            showTransactions();
        } else {
            ((AddOstaFastagActivity) activity).showError(errorResult.getMessage());
        }
    }

    /**
     * Clears the shared RechargeService state. It then finishes the whole activity with RESULT_OK
     * and the original intent, rather than popping back to the previous fragment.
     */
    private void onBackClicked(View view) {
        UiUtils.hideKeyboard(activity);

        RechargeService.getInstance().clear();
        final Intent intent = activity.getIntent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * A new adapter over the view model's current transactions is attached after every successful
     * fetch.
     */
    private void showTransactions() {
        binding.transactionList.setLayoutManager(new LinearLayoutManager(activity));
        TollReceiptAdapter tollReceiptAdapter =
                new TollReceiptAdapter(activity, viewModel.getTransactions());
        binding.transactionList.setAdapter(tollReceiptAdapter);
    }
}
