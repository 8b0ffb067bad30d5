/*
 * Shows the payment entries for the payment type selected earlier, lets the user toggle one, and
 * saves the entered details through an activity-scoped PaymentViewModel. Saving and fetching are
 * chained: the error stream reports the save, a success triggers fetchPaymentSource, and a success
 * on the payment-source stream leads to the OTP destination. A failure at either step is shown
 * through the host AddFastagPaymentSourceActivity. Details arrive either from the submit button,
 * which reads the selected row's view holder, or from the adapter calling back through
 * PaymentInputListener.
 */
package com.rensanor.ostabase.fastag.fragment.addosta;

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
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Payment;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.fastag.activity.AddFastagPaymentSourceActivity;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.LoginNavigator;
import unnamed.PaymentAdapter;
import unnamed.PaymentCrypto;
import unnamed.PaymentInputListener;
import unnamed.PaymentViewModel;
import unnamed.RecyclerBinding;
import unnamed.UiUtils;

/**
 * This fragment lists the payment sources and saves the one the user fills in.
 */
public class FastagPaymentSourceFragment extends BaseFragment
        implements PaymentInputListener, ItemClickListener.Callback {

    private RecyclerBinding binding;
    private PaymentAdapter adapter;
    private PaymentViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fastag_payment_source, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void bindViewModel() {
        // Scoping to the activity shares one instance with other screens of the same activity, and
        // with it the selected payment and the bank list.
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);

        viewModel.getErrorLiveData().observe(this, this::onPaymentResult);
        viewModel.getPaymentSourceState().observe(this, this::onFetchResult);
    }

    private void setupViews() {
        ((AddFastagPaymentSourceActivity) activity).setToolbarTitle(
                getString(R.string.osta_add_payment_source));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new PaymentAdapter(requireContext(),
                UiUtils.loadPaymentsForSource(requireContext(), viewModel.getSelectedPayment().getPaymentType()), this, viewModel.getBankList());
        // Adapter rows are the payments loaded for the selected payment's type, passed together
        // with the bank list through PaymentCrypto.selectPayments. The bank list is also handed to
        // the adapter itself.
        adapter = new PaymentAdapter(requireContext(),
                PaymentCrypto.selectPayments(UiUtils.loadPaymentsForSource(requireContext(),
                        viewModel.getSelectedPayment().getPaymentType()), viewModel.getBankList()), this, viewModel.getBankList());
        binding.recyclerView.setAdapter(adapter);
        // This fragment is the click callback, so row taps land in onItemClick.
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(requireContext(), this));
        binding.includedBinding.button.setOnClickListener(this::onSubmitClicked);
    }

    private void onPaymentResult(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            ((AddFastagPaymentSourceActivity) activity).showError(errorMessage.getErrorMessage());
        } else {
            // Only a successful save starts the fetch, and the fetch result decides navigation in
            // onFetchResult.
            viewModel.fetchPaymentSource();
        }
    }

    private void onFetchResult(ErrorCode result) {
        if (result.isSuccess()) {
            navigateToNext();
        } else {
            ((AddFastagPaymentSourceActivity) activity).showError(result.getErrorMessage());
        }
    }

    private void navigateToNext() {
        LoginNavigator.navigateToDestinationAndPop(this, R.id.otpFragment);
    }

    @Override
    public void onPaymentDetailsEntered(String phoneNumber, String cardHolder, String expiryDate, String cardNumber, String amount, String bankCode, String displayText) {
        viewModel.validateAndSave(null, phoneNumber, cardHolder,
                expiryDate, cardNumber, amount, bankCode, displayText);
    }

    @Override
    public void onItemClick(View child, int position) {
        Payment paymentDetails = adapter.getItem(position);
        // The row is toggled by its position, and the payment's id is passed along.
        adapter.toggleItem(binding.recyclerView, position, paymentDetails.getId());
    }

    public void onSubmitClicked(View view) {
        UiUtils.hideKeyboard(activity);
        // Every field sent below comes from the view holder of the row the adapter reports as
        // selected.
        PaymentAdapter.PaymentViewHolder viewHolder = adapter.getSelectedViewHolder(binding.recyclerView);
        viewModel.validateAndSave(viewHolder.getCurrency(), viewHolder.getPhoneNumber(),
                viewHolder.getCardHolder(), viewHolder.getExpiryDate(),
                viewHolder.getCardNumber(),
                viewHolder.getAmount(),
                viewHolder.getBankCode(), viewHolder.getDisplayText());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, so it doesn't stay up over the next
        // screen.
        UiUtils.hideKeyboard(activity);
    }
}
