/*
 * Takes a three-digit CVV for a saved card and pays in two rounds through the same submit button.
 * The first valid click calls prepareTransaction. A successful prepare result sets cvvVerified and
 * clicks the button again in code, and that second click sends submitSavedCardPayment with the
 * saved source from the arguments and the CVV. A successful saved-card result opens the payment
 * form. The requestPending flag makes both observers act only while a request from this screen is
 * outstanding, and each failure brings the button back for a retry.
 */
package com.rensanor.ostabase.addosta.fragment.aggrepay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.FragmentSaveCardCvvBinding;
import unnamed.OstaViewModel;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class SaveCardCvvFragment extends BaseFragment {

    private FragmentSaveCardCvvBinding binding;

    private OstaViewModel viewModel;

    /**
     * Re-read from the "paymentSourceAdded" argument on each click; it stays null when that
     * argument is missing.
     */
    PaymentSourceModel savedPaymentSource;

    /**
     * Stays false until a prepare request succeeds; after that, each valid click goes straight to
     * the saved-card submit.
     */
    private boolean cvvVerified;

    /**
     * Set just before each request and cleared by the first handler that receives a result, so a
     * result that arrives with nothing pending is ignored.
     */
    private boolean requestPending;

    private void setupViews() {
        ((AddOstaActivity) activity).hideProgress();

        binding.submitButton.setOnClickListener(this::onSaveClicked);
        binding.cvvInput.requestFocus();
        UiUtils.showKeyboard(activity);
    }

    private void observeViewModel() {
        viewModel = ((AddOstaActivity) activity).getViewModel();
        viewModel.getSavedCardResponse().observe(this, this::handleSaveCardResult);
        viewModel.getPrepareResponse().observe(this, this::handleCvvResult);
    }

    private void handleSaveCardResult(ErrorCode errorCode) {
        if (!requestPending)
            return;
        requestPending = false;
        if (errorCode.isSuccess())
            navigateToResult();
        else {
            binding.submitButton.setVisibility(View.VISIBLE);
            ((AddOstaActivity) activity).showError(errorCode.getErrorMessage());
        }
    }

    private void handleCvvResult(ErrorCode errorCode) {
        if (!requestPending)
            return;
        requestPending = false;
        if (errorCode.isSuccess()) {
            cvvVerified = true;
            // The programmatic click re-enters onSaveClicked. requestPending was cleared above and
            // is set again there, and the CVV is still in the input, so the second round is sent.
            binding.submitButton.performClick();
        } else {
            binding.submitButton.setVisibility(View.VISIBLE);
            ((AddOstaActivity) activity).showError(errorCode.getErrorMessage());
        }
    }

    private void onSaveClicked(View v) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("paymentSourceAdded") != null) {
            savedPaymentSource = (PaymentSourceModel) bundle.getSerializable("paymentSourceAdded");
        }

        // The input must be numeric and exactly three characters long: "123" passes, while "12" or
        // "12a" shows the invalid_cvv error.
        if (ValidationUtils.isNumeric(Objects.requireNonNull(binding.cvvInput.getText()).toString())
                && binding.cvvInput.getText().toString().length() == 3) {
            // Hiding the button stops repeat taps while a request is pending; it only comes back
            // on a failed result.
            binding.submitButton.setVisibility(View.GONE);
            UiUtils.hideKeyboardFrom(activity, binding.cvvInput);
            requestPending = true;
            if (cvvVerified) {
                viewModel.submitSavedCardPayment(savedPaymentSource, binding.cvvInput.getText().toString());
            } else {
                viewModel.prepareTransaction();
            }

        } else {
            ((AddOstaActivity) activity).showError(getString(R.string.invalid_cvv));
        }
    }

    private void navigateToResult() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "saveCards");
        bundle.putSerializable("formPostData", viewModel.getFormPostData());
        NavHostFragment.findNavController(this)
                .navigate(R.id.paymentFormFragment, bundle, new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are registered in onCreate, before the view exists. The handlers touch the
        // binding, but only while requestPending is set, which needs a click on the inflated view.
        observeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_save_card_cvv, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }
}
