package com.rensanor.ostabase.fastag.fragment.addosta;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.fastag.activity.AddOstaFastagActivity;

import unnamed.AddostaFastagPinBinding;
import unnamed.BaseFragment;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel;
import unnamed.UiUtils;

/**
 * Collects the pin and has the shared view model verify it. Only after a successful verification
 * does it start the recharge with the activity's auto-topup flag, tag id and card id.
 */
public class AddostaFastagPinFragment extends BaseFragment {

    private AddostaFastagPinBinding binding;
    private OstaViewModel viewModel;

    @Override
    public void M0(@Nullable Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        bindViewModel();
    }

    @Override
    public View Q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (AddostaFastagPinBinding) DataBindingUtil.inflate(inflater, R.layout.a0, container, false);
        return binding.getRoot();
    }

    @Override
    public void l1(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.l1(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The first child is shown before the animations are set, so this initial switch is not
        // animated.
        binding.flipper.setDisplayedChild(1);
        binding.flipper.setInAnimation(activity, R.anim.j);
        binding.flipper.setOutAnimation(activity, R.anim.k);
        binding.title.setText(R.string.f);
        binding.buttonLayout.button.setOnClickListener(this::onSubmitClicked);
        binding.pinView.setListener(this::onPinCompleted);
        binding.visibilityToggle.setOnClickListener(this::onPinFieldClicked);
        // Keyboard and focus are given to the pin view so typing can start at once.
        UiUtils.showKeyboard(L());
        binding.pinView.requestFocus();
    }

    private void bindViewModel() {
        viewModel = ((AddOstaFastagActivity) activity).getViewModel();
        viewModel.getPinResultLiveData().h(this, this::onPinVerified);
    }

    /**
     * Handles the event when the user has filled in the whole pin. Hides the keyboard and submits
     * the pin by clicking the submit button programmatically.
     */
    private void onPinCompleted() {
        UiUtils.hideKeyboard(activity);
        // Routing through the button keeps completion and manual submit on the same path in
        // onSubmitClicked.
        binding.buttonLayout.button.performClick();
    }

    /**
     * Updates the pin view's icon when the user clicks the visibility toggle.
     *
     * @param view the clicked toggle.
     */
    private void onPinFieldClicked(View view) {
        Context context = L();
        UiUtils.updatePinViewIcon(context, binding.visibilityToggle, binding.pinView);
    }

    /**
     * Shows the error when the pin verification failed, otherwise passes the activity's
     * details on to the view model.
     *
     * @param errorMessage tells whether the pin verification was successful or not.
     */
    private void onPinVerified(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            ((AddOstaFastagActivity) activity).showError(OstaCardUtils.getErrorText(L(), errorMessage));
        } else {
            // The recharge runs only on successful pin verification; a failure just shows the
            // error text.
            viewModel.processRecharge(((AddOstaFastagActivity) activity).isAutoTopup(), ((AddOstaFastagActivity) activity).getTagId(), ((AddOstaFastagActivity) activity).getCardId());
        }
    }

    public void onSubmitClicked(View view) {
        UiUtils.hideKeyboard(activity);
        viewModel.verifyPin(binding.pinView.getPin());
    }
}
