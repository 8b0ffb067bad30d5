/*
 * Lists candidate payment entries for the payment type chosen earlier and turns the selected one
 * into a save request on the shared PaymentViewModel. Entries are loaded for the selected
 * payment's type and filtered by PaymentCrypto against the view model's bank list. A tap toggles a
 * row, and Continue reads the selected row's fields into validateAndSave. Two observers follow up:
 * a successful result requests fetchPaymentSource, a successful payment-source state opens the OTP
 * screen, and a failure from either is shown through the activity's error display.
 */
package com.rensanor.ostabase.addpayment.fragment;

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
import com.rensanor.ostabase.addpayment.activity.AddPaymentActivity;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Payment;
import com.rensanor.ostabase.base.views.ItemClickListener;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.RecyclerLayoutBinding;
import unnamed.LoginNavigator;
import unnamed.PaymentAdapter;
import unnamed.PaymentCrypto;
import unnamed.PaymentInputListener;
import unnamed.PaymentViewModel;
import unnamed.UiUtils;

public class PaymentSourceFragment extends BaseFragment implements PaymentInputListener, ItemClickListener.Callback {

    @Nullable
    private PaymentAdapter adapter;
    @Nullable
    private PaymentViewModel viewModel;
    @Nullable
    private RecyclerLayoutBinding binding;

    private void setupList() {
        ((AddPaymentActivity) activity).setMessageText(getString(R.string.osta_add_payment_source));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Needs viewModel.getSelectedPayment() to be set by an earlier screen; viewModel itself is
        // assigned in onCreate, before this runs from onViewCreated.
        adapter = new PaymentAdapter(getContext(),
                PaymentCrypto.selectPayments(UiUtils.loadPaymentsForSource(requireContext(), viewModel.getSelectedPayment().getPaymentType()), viewModel.getBankList()), this, viewModel.getBankList());
        binding.recyclerView.setAdapter(adapter);
        // The fragment is the click callback, so taps arrive in onItemClick.
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(getContext(), this));
        binding.proceedBinding.button.setOnClickListener(this::onContinueClicked);
        binding.proceedBinding.button.setVisibility(View.VISIBLE);
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(getActivity()).get(PaymentViewModel.class);
        viewModel.getErrorLiveData().observe(this, this::onResultReceived);
        viewModel.getPaymentSourceState().observe(this, this::onStateChanged);
    }

    /**
     * First step of the chain: a success here does not navigate, it starts the fetch whose state
     * arrives in onStateChanged.
     */
    private void onResultReceived(ErrorMessage message) {
        if (!message.isSuccessful()) {
            ((AddPaymentActivity) activity).showError(message.getErrorMessage());
        } else {
            viewModel.fetchPaymentSource();
        }
    }


    private void onStateChanged(ErrorCode errorCode) {
        if (errorCode.isSuccess()) {
            // Second step: only a successful payment-source state leaves this screen.
            navigateToOtp();
        } else {
            ((AddPaymentActivity) activity).showError(errorCode.getErrorMessage());
        }
    }

    private void navigateToOtp() {
        LoginNavigator.navigateWithPop(this, R.id.otpFragment);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_detail_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPaymentDetailsEntered(String phone, String cardHolder, String expiryDate, String pin, String amount, String selectedValue, String bankInfo) {
        // Passes null in the first slot, where onContinueClicked passes the row's currency; the
        // rest follow the same order.
        viewModel.validateAndSave(null, phone, cardHolder, expiryDate, pin, amount, selectedValue, bankInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the screen stops, so it does not remain open over the OTP
        // screen.
        UiUtils.hideKeyboard(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onItemClick(View view, int position) {
        final Payment payment = adapter.getItem(position);
        // The id is passed with the position so the adapter can tell which entry is toggled.
        adapter.toggleItem(binding.recyclerView, position, payment.getId());
    }

    public void onContinueClicked(View view) {
        UiUtils.hideKeyboard(activity);
        // Values are read from the row views on screen, so only what the selected row currently
        // shows is sent.
        PaymentAdapter.PaymentViewHolder holder = adapter.getSelectedViewHolder(binding.recyclerView);
        // Argument order is fixed by validateAndSave: currency, phone, holder, expiry, card
        // number, amount, bank code, display text.
        viewModel.validateAndSave(
                holder.getCurrency(),
                holder.getPhoneNumber(),
                holder.getCardHolder(),
                holder.getExpiryDate(),
                holder.getCardNumber(),
                holder.getAmount(),
                holder.getBankCode(),
                holder.getDisplayText());
    }

}
