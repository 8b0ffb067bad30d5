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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_addosta_fastag_pin, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The first child is shown before the animations are set, so this initial switch is not
        // animated.
        binding.flipper.setDisplayedChild(1);
        binding.flipper.setInAnimation(activity, R.anim.enter_anim);
        binding.flipper.setOutAnimation(activity, R.anim.exit_anim);
        binding.title.setText(R.string.fastag_recharge_pin_title);
        binding.buttonLayout.button.setOnClickListener(this::onSubmitClicked);
        binding.pinView.setListener(this::onPinCompleted);
        binding.visibilityToggle.setOnClickListener(this::onPinFieldClicked);
        // Keyboard and focus are given to the pin view so typing can start at once.
        UiUtils.showKeyboard(requireContext());
        binding.pinView.requestFocus();
    }

    private void bindViewModel() {
        viewModel = ((AddOstaFastagActivity) activity).getViewModel();
        viewModel.getPinResult().observe(this, this::onPinVerified);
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
        Context context = requireContext();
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
            ((AddOstaFastagActivity) activity).showError(OstaCardUtils.getErrorText(requireContext(), errorMessage));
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
