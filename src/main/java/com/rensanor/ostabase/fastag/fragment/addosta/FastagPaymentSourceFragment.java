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
import unnamed.PaymentFormListener;
import unnamed.PaymentViewModel;
import unnamed.RecyclerBinding;
import unnamed.UiUtils;

/**
 * This fragment lists the payment sources and saves the one the user fills in.
 */
public class FastagPaymentSourceFragment extends BaseFragment
        implements PaymentFormListener, ItemClickListener.Callback {

    /**
     * Fragment lists the payment options for the view model's payment source and saves the one the
     * user fills in. After a save it refreshes the sources and moves on once that fetch succeeds.
     */
    private RecyclerBinding binding;
    private PaymentAdapter adapter;
    private PaymentViewModel viewModel;

    @Override
    public void M0(@Nullable Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        bindViewModel();
    }

    @Override
    public View Q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (RecyclerBinding) DataBindingUtil.inflate(inflater, R.layout.k0, container, false);
        return binding.getRoot();
    }

    @Override
    public void l1(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.l1(view, savedInstanceState);
        setupViews();
    }

    private void bindViewModel() {
        // Obtained through ViewModelProvider, so the same owner gets back the same instance across
        // view recreation.
        viewModel = new ViewModelProvider(M1()).get(PaymentViewModel.class);

        viewModel.getSaveResult().h(this, this::onPaymentResult);
        viewModel.getRequestResult().h(this, this::onFetchResult);
    }

    private void setupViews() {
        ((AddFastagPaymentSourceActivity) activity).setToolbarTitle(
                m0(R.string.i));
        binding.paymentList.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new PaymentAdapter(L(),
                UiUtils.loadPaymentsForSource(N1(), viewModel.getPaymentSource().getPaymentType()), this, viewModel.getCurrentPayment());
        // This assignment replaces the adapter built just above. The attached adapter holds the
        // list returned by PaymentCrypto.selectPayments for the current payment.
        adapter = new PaymentAdapter(L(),
                PaymentCrypto.selectPayments(UiUtils.loadPaymentsForSource(N1(),
                        viewModel.getPaymentSource().getPaymentType()), viewModel.getCurrentPayment()), this, viewModel.getCurrentPayment());
        binding.paymentList.setAdapter(adapter);
        binding.paymentList.addOnItemTouchListener(new ItemClickListener(L(), this));
        binding.buttonLayout.button.setOnClickListener(this::onSubmitClicked);
    }

    private void onPaymentResult(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            ((AddFastagPaymentSourceActivity) activity).showError(errorMessage.getErrorMessage());
        } else {
            // A successful save does not navigate directly. Navigation waits for this refetch so
            // the next screen sees the updated sources.
            viewModel.fetchPaymentSources();
        }
    }

    private void onFetchResult(ErrorCode result) {
        if (result.isSuccessful()) {
            navigateToNext();
        } else {
            ((AddFastagPaymentSourceActivity) activity).showError(result.getMessage());
        }
    }

    private void navigateToNext() {
        LoginNavigator.navigateToDestinationAndPop(this, R.id.R3);
    }

    @Override
    public void onSubmit(String phoneNumber, String cardHolder, String expiryDate, String cardNumber, String amount, String bankCode, String displayText) {
        viewModel.validateAndSave(null, phoneNumber, cardHolder,
                expiryDate, cardNumber, amount, bankCode, displayText);
    }

    @Override
    public void onItemClick(View child, int position) {
        Payment paymentDetails = adapter.getItem(position);
        // The item's id is passed along with its position so the adapter can toggle that row.
        adapter.toggleItem(binding.paymentList, position, paymentDetails.getId());
    }

    /**
     * A row must be selected. Every field sent to validateAndSave is read from that row's view
     * holder.
     */
    public void onSubmitClicked(View view) {
        UiUtils.hideKeyboard(activity);
        PaymentAdapter.PaymentViewHolder viewHolder = adapter.getSelectedViewHolder(binding.paymentList);
        viewModel.validateAndSave(viewHolder.getCurrency(), viewHolder.getPhoneNumber(),
                viewHolder.getCardHolder(), viewHolder.getExpiryDate(),
                viewHolder.getCardNumber(),
                viewHolder.getAmount(),
                viewHolder.getBankCode(), viewHolder.getDisplayText());
    }

    @Override
    public void k1() {
        super.k1();
        UiUtils.hideKeyboard(activity);
    }
}
