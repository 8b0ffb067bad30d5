/*
 * Takes a UPI id and pays in two steps, with the toolbar menu button and the submit button sharing
 * one click handler. The first valid click calls prepareTransaction. A successful prepare result
 * sets upiVerified and clicks submit again in code, which then submits the UPI payment with the
 * entered id. A successful UPI result opens the payment form with the view model's form post data.
 * An invalid id shows a toast instead.
 */
package com.rensanor.ostabase.addosta.fragment.aggrepay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;

import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.OstaViewModel;
import unnamed.UiUtils;
import unnamed.FragmentUPIValidationBinding;
import unnamed.ValidationUtils;

public class UPIValidationFragment extends BaseFragment {

    private FragmentUPIValidationBinding binding;
    private OstaViewModel viewModel;

    /**
     * Once true, every later valid click submits directly without preparing again.
     */
    private boolean upiVerified;


    private void setupViews() {
        ((AddOstaActivity) activity).hideProgress();
        binding.upiInput.requestFocus();
        UiUtils.showKeyboard(getContext());
        binding.toolbarLayout.menuButton.setOnClickListener(this::onSubmitClicked);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void observeViewModel() {
        viewModel = ((AddOstaActivity) activity).getViewModel();
        observeNewResults(viewModel.getUpiResponse(), this::handleUpiResult);
        observeNewResults(viewModel.getPrepareResponse(), this::handleUpiVerifyResult);
    }

    private void handleUpiResult(ErrorCode errorCode) {
        if (errorCode.isSuccess())
            navigateToResult();
        else
            ((AddOstaActivity) activity).showError(errorCode.getErrorMessage());
    }

    private void handleUpiVerifyResult(ErrorCode errorCode) {
        if (errorCode.isSuccess()) {
            upiVerified = true;
            // The programmatic click re-reads and re-validates the input, so the id submitted is
            // whatever the field holds at that moment.
            binding.submitButton.performClick();
        } else
            ((AddOstaActivity) activity).showError(errorCode.getErrorMessage());
    }

    private void onSubmitClicked(View v) {
        String upiId = Objects.requireNonNull(binding.upiInput.getText()).toString();
        if (ValidationUtils.isValidUpiId(upiId)) {
            UiUtils.hideKeyboard(requireActivity());
            if (upiVerified) {
                // Only the UPI payment code, the literal "UPIU" and the entered id carry values;
                // the other arguments are empty strings and zero.
                viewModel.submitPayment(
                        OstaConstants.PaymentMethod.UPI.getPaymentCode(), "", "", "", "",
                        "UPIU", upiId, 0);
            } else {
                viewModel.prepareTransaction();
            }
        } else {
            Toast.makeText(activity, "Please enter valid upi id",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void navigateToResult() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "upiActivity");
        bundle.putSerializable("formPostData", viewModel.getFormPostData());
        NavHostFragment.findNavController(this)
                .navigate(R.id.paymentFormFragment, bundle, new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_u_p_i_validation, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Observers are registered after setupViews, so the bindings they use already exist.
        observeViewModel();
    }
}
