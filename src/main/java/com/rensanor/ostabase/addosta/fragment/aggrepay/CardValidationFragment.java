/*
 * Collects card number, expiry, holder name and CVV, formats the first two while typing and
 * validates all four on submit. The first valid submit calls submitWithoutSave. When
 * saveCardResponse reports success, submitPending is set and the pay button is clicked in code, so
 * validation runs again and calls submitCard. A successful cardResponse then opens
 * AggrePayWebViewFragment with source "cardActivity" and the view model's FormPostData. The
 * loading state of the shared view model shows or hides the host activity's progress.
 */
package com.rensanor.ostabase.addosta.fragment.aggrepay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;

import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.FragmentCardValidtionBinding;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class CardValidationFragment extends BaseFragment {

    private FragmentCardValidtionBinding binding;
    private OstaViewModel viewModel;
    private String source;
    /**
     * Only ever set to true, in handleSaveCardResponse; from then on every valid submit calls
     * submitCard instead of submitWithoutSave.
     */
    private boolean submitPending;
    /**
     * Digits only, without spaces; rewritten both by the text watcher and by validateAndSubmit.
     */
    private String cardNumber = "";
    private String expiryDate = "";
    /**
     * Brand code from getCardBrandCode, refreshed on every card-number change and sent with
     * submitCard.
     */
    private String cardBrand;
    /**
     * 1 when the save switch is on, 0 when it is off; passed as the last argument of submitCard.
     */
    private int saveCardFlag = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_card_validtion, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        observeViewModel();
    }

    /**
     * A single watcher serves both the card-number and expiry fields, so each callback re-reads
     * both fields rather than trusting the changed sequence.
     */
    private void setupListeners() {

        if (getArguments() != null) {
            source = getArguments().getString("source");
        }

        // The pay-layout button and the submit button share one handler; handleSaveCardResponse
        // clicks the pay-layout one to rerun it.
        binding.payLayout.button.setOnClickListener(v -> validateAndSubmit(v));
        binding.submitButton.setOnClickListener(v -> validateAndSubmit(v));
        binding.cardNumberEdit.addTextChangedListener(cardTextWatcher);
        binding.expiryEdit.addTextChangedListener(cardTextWatcher);
        binding.saveCardSwitch.setOnCheckedChangeListener(this::onSaveCardToggled);
        binding.cardNumberEdit.requestFocus();
        UiUtils.showKeyboard(getContext());
    }

    private void observeViewModel() {
        ((AddOstaActivity) activity).hideProgress();
        // The view model comes from the host activity, so it is shared with that activity and
        // outlives this fragment's view.
        viewModel = ((AddOstaActivity) activity).getViewModel();
        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::handleStatusResult);
        observeNewResults(viewModel.cardResponse(), this::handleCardResponse);
        observeNewResults(viewModel.saveCardResponse(), this::handleSaveCardResponse);
    }

    private void handleStatusResult(LoadState result) {
        if (result.isLoading()) {
            ((AddOstaActivity) activity).showProgress();
        } else {
            ((AddOstaActivity) activity).hideProgress();
        }
    }

    private void handleCardResponse(ErrorCode status) {
        if (status.isSuccess()) {
            navigateToWebView();
        } else {
            ((AddOstaActivity) activity).showError(status.getErrorMessage());
        }
    }


    /**
     * On success the pay button is clicked in code, so the full validation runs again and, with
     * submitPending now true, calls submitCard.
     */
    private void handleSaveCardResponse(ErrorCode status) {
        if (status.isSuccess()) {
            // card saved, now run the payment through the same validation path
            submitPending = true;
            binding.payLayout.button.performClick();
        } else {
            ((AddOstaActivity) activity).showError(status.getErrorMessage());
        }
    }

    private void onSaveCardToggled(CompoundButton buttonView, boolean isChecked) {
        saveCardFlag = isChecked ? 1 : 0;
    }

    /**
     * Fields are checked in screen order; the first one that fails gets an inline error and the
     * method returns without calling the view model.
     */
    private void validateAndSubmit(View v) {
        // Spaces added by the watcher are stripped first, so "4111 1111" is checked as "41111111".
        cardNumber = Objects.requireNonNull(binding.cardNumberEdit.getText()).toString().replace(" ", "");
        // The slash is removed before checking, and at least six characters are required:
        // "12/2030" becomes "122030" and passes the length test, while "12/30" becomes "1230" and
        // fails it.
        expiryDate = Objects.requireNonNull(binding.expiryEdit.getText()).toString().replace("/", "");

        if (!OstaCardUtils.isValidCardLength(cardNumber)) {
            binding.cardNumberEdit.setError(getResources().getString(R.string.invalid_card_number));
            return;
        }

        if (!ValidationUtils.isNotEmpty(expiryDate) || expiryDate.length() < 6 || !OstaCardUtils.isExpiryValid(expiryDate)) {
            binding.expiryEdit.setError(getResources().getString(R.string.invalid_expiry_date));
            return;
        }

        if (!ValidationUtils.isNotEmpty(Objects.requireNonNull(binding.cardHolderEdit.getText()).toString())) {
            binding.cardHolderEdit.setError(getResources().getString(R.string.invalid_card_holder_name));
            return;
        }

        // The CVV must be exactly three characters; a four-character code fails here.
        if (!ValidationUtils.isNotEmpty(Objects.requireNonNull(binding.cvvEdit.getText()).toString()) ||
                !(binding.cvvEdit.getText().toString().length() == 3)) {
            binding.cvvEdit.setError(getResources().getString(R.string.invalid_cvv));
            return;
        }

        if (submitPending) {
            UiUtils.hideKeyboard(requireActivity());
            cardNumber = binding.cardNumberEdit.getText().toString().replace(" ", "");
            // Unlike the check above, the expiry is sent to submitCard with its slash still in
            // place.
            expiryDate = binding.expiryEdit.getText().toString();
            String cvv = binding.cvvEdit.getText().toString();
            String cardHolderName = binding.cardHolderEdit.getText().toString();

            viewModel.submitCard(source, cardNumber, expiryDate, cvv, cardHolderName, cardBrand, null, saveCardFlag);
        } else {
            viewModel.submitWithoutSave();
        }
    }

    /**
     * Opens the web view with source "cardActivity", which selects the card body in
     * AggrePayWebViewFragment.buildPostData.
     */
    private void navigateToWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "cardActivity");
        bundle.putSerializable("formPostData", viewModel.getFormPostData());

        NavHostFragment.findNavController(this).navigate(R.id.AggreWebFragment, bundle,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.add_osta_slide_in_right)
                        .setExitAnim(R.anim.add_osta_slide_out_left)
                        .setPopEnterAnim(R.anim.add_osta_slide_in_left)
                        .setPopExitAnim(R.anim.add_osta_slide_out_right)
                        .build());
    }


    /**
     * Rewrites text inside onTextChanged. Each setText re-enters this callback with the whole text
     * replaced, so before is non-zero on that nested call and the insert-only branches do not fire
     * again.
     */
    TextWatcher cardTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            expiryDate = Objects.requireNonNull(binding.expiryEdit.getText()).toString();
            cardNumber = Objects.requireNonNull(binding.cardNumberEdit.getText()).toString().replace(" ", "");

            if (!cardNumber.isEmpty()) {
                int length = cardNumber.length();

                // group the card number in blocks of four digits while typing
                if (before == 0) {
                    if (length == 4 || length == 8 || length == 12) {
                        binding.cardNumberEdit.setText(binding.cardNumberEdit.getText().toString() + " ");
                        int position = binding.cardNumberEdit.getText().length();
                        binding.cardNumberEdit.setSelection(position);
                    }
                }
                // Brand detection runs on the digits only; the local cardBrand hides the field,
                // which instead receives the mapped brand code. A detected type of "0" hides the
                // icon.
                String cardBrand = OstaCardUtils.detectCardType(binding.cardNumberEdit.getText().toString().replace(" ", ""));
                CardValidationFragment.this.cardBrand = OstaCardUtils.getCardBrandCode(cardBrand, getContext());
                if (!cardBrand.equals("0")) {

                    Drawable brandIcon = OstaCardUtils.getBrandDrawable(cardBrand, getContext());
                    binding.cardBrandIcon.setImageDrawable(brandIcon);
                    binding.cardBrandIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.cardBrandIcon.setVisibility(View.INVISIBLE);
                }
            }

            // keep the expiry date in MM/... form
            if (!expiryDate.isEmpty()) {
                // Typing the second character into an expiry without a slash appends one: "1" then
                // "2" gives "12/".
                if (start == 1 && ((start + count) == 2) && !expiryDate.contains("/")) {
                    binding.expiryEdit.setText(String.format("%s/", expiryDate));
                    int position = binding.expiryEdit.getText().length();
                    binding.expiryEdit.setSelection(position);
                } else if (start == 3 && (start - before) == 2 && expiryDate.contains("/")) {
                    binding.expiryEdit.setText(expiryDate.replace("/", ""));
                    int position = binding.expiryEdit.getText().length();
                    binding.expiryEdit.setSelection(position);
                } else if ((expiryDate.length() == 3) && (!binding.expiryEdit.getText().toString().contains("/"))) {
                    String str = binding.expiryEdit.getText().toString();
                    str = (str.substring(0, 2)).concat("/").concat(str.substring(2));
                    binding.expiryEdit.setText(str);
                    int position = binding.expiryEdit.getText().length();
                    binding.expiryEdit.setSelection(position);
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
