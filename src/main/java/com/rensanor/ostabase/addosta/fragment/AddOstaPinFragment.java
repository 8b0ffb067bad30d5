/*
 * Collects a PIN, hands it to the shared view model for checking, and decides where the flow goes
 * once the view model posts a result. onCreate takes the view model from the hosting
 * AddOstaActivity and subscribes to its PIN result before any view exists. onViewCreated then
 * reads "source", "isTpinEnable" and "tPinLength" from the arguments, sets up the PIN entry view
 * and wires the submit button. On success, a source of "ADDOSTA" (any case) calls addOsta on the
 * view model, and any other source navigates onward. On failure, the error text is shown through
 * the activity.
 */
package com.rensanor.ostabase.addosta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavOptions;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.pin.OtpListener;

import unnamed.BaseFragment;
import unnamed.FragmentAddPinBinding;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel;
import unnamed.UiUtils;

public class AddOstaPinFragment extends BaseFragment {

    private FragmentAddPinBinding binding;
    private OstaViewModel viewModel;
    /**
     * Filled from the arguments in initViews and read by handleResult and navigateNext, which call
     * methods on it, so the arguments must supply it before any result arrives.
     */
    private String source;
    /**
     * A null or "0" value selects the regular six-digit PIN; any other value selects the
     * transaction PIN, whose length comes from tPinLength.
     */
    private String isTpinEnable;
    private String tPinLength;

    private void setupPin() {
        // Example: isTpinEnable "1" with tPinLength "4" shows the transaction PIN title and sets
        // up a view for parseIntSafe("4"); a null or empty length falls back to "6".
        if (this.isTpinEnable == null || this.isTpinEnable.equalsIgnoreCase("0")) {
            binding.titleText.setText(getString(R.string.pinTitle));
            binding.pinView.setup(activity, 6);
        } else {
            binding.titleText.setText(getResources().getString(R.string.tpinTitle));

            // PIN length from the arguments, 6 by default
            binding.pinView.setup(activity, OstaCardUtils.parseIntSafe(tPinLength != null && !tPinLength.isEmpty() ? tPinLength : "6"));
        }
        // These steps run after setup in both branches, so the PIN view starts empty and focused
        // with the keyboard shown.
        binding.pinView.setPwdVisible(true);
        binding.pinView.clearPin();
        UiUtils.showKeyboard(activity);
        binding.pinView.requestPinFocus();
        binding.pinLayout.setOnClickListener(this::onPinLayoutClicked);

        // Any edit clears the error on the input layout. Completing the PIN only hides the
        // keyboard, and verification starts only from onSubmitClicked.
        binding.pinView.setOtpListener(new OtpListener() {
            @Override
            public void onPinChanged() {
                binding.pinInputLayout.setErrorEnabled(false);
                binding.pinInputLayout.setError(null);
            }

            @Override
            public void onPinComplete(String otp) {
                UiUtils.hideKeyboard(activity);
            }
        });
    }

    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            source = bundle.getString("source");
            isTpinEnable = bundle.getString("isTpinEnable");
            tPinLength = bundle.getString("tPinLength");
        }
        // The animations are assigned after this call, so they apply to later switches and not to
        // this initial one.
        binding.viewFlipper.setDisplayedChild(1);
        binding.viewFlipper.setInAnimation(activity, R.anim.animEnter);
        binding.viewFlipper.setOutAnimation(activity, R.anim.animExit);

        binding.actionLayout.button.setOnClickListener(this::onSubmitClicked);

        setupPin();
    }

    private void observeResult() {
        viewModel = ((AddOstaActivity) activity).getViewModel();
        // Uses the fragment rather than its view as the lifecycle owner, so the subscription is
        // tied to the fragment's lifetime from onCreate onward.
        viewModel.getPinResult().observe(this, this::handleResult);
    }

    private void onPinLayoutClicked(View view) {
        UiUtils.showPinKeyboard(activity, binding.pinLayout, binding.pinView);
    }

    /**
     * Only a successful message moves the flow forward; a failed one keeps the user on this screen
     * with the error text from OstaCardUtils.
     */
    private void handleResult(ErrorMessage message) {
        if (message.isSuccessful()) {
            if (source.equalsIgnoreCase("ADDOSTA")) {
                viewModel.addOsta();
            } else {
                navigateNext(source);
            }
        } else {
            ((AddOstaActivity) activity).showMessage(OstaCardUtils.getErrorText(getContext(), message));
        }
    }

    /**
     * The UPI and net-banking codes each open their own destination with no arguments. Any other
     * source opens defaultDestination and passes the same source under "source". All three
     * branches use the same four enter, exit and pop animations.
     */
    private void navigateNext(String source) {

        if (source.equals(OstaConstants.PaymentMethod.UPI.getCode())) {
            NavHostFragment.findNavController(this).navigate(R.id.upiDestination, null, new NavOptions.Builder()
                    .setEnterAnim(R.anim.animEnter)
                    .setExitAnim(R.anim.animExit)
                    .setPopEnterAnim(R.anim.animPopEnter)
                    .setPopExitAnim(R.anim.animPopExit).build());
        } else if (source.equals(OstaConstants.PaymentMethod.NET_BANKING.getCode())) {
            NavHostFragment.findNavController(this).navigate(R.id.netBankingDestination, null, new NavOptions.Builder()
                    .setEnterAnim(R.anim.animEnter)
                    .setExitAnim(R.anim.animExit)
                    .setPopEnterAnim(R.anim.animPopEnter)
                    .setPopExitAnim(R.anim.animPopExit).build());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("source", source);

            NavHostFragment.findNavController(this).navigate(R.id.defaultDestination, bundle, new NavOptions.Builder()
                    .setEnterAnim(R.anim.animEnter)
                    .setExitAnim(R.anim.animExit)
                    .setPopEnterAnim(R.anim.animPopEnter)
                    .setPopExitAnim(R.anim.animPopExit).build());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pin, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Sends whatever the PIN view currently holds, with no length check here; the outcome comes
     * back through handleResult.
     */
    public void onSubmitClicked(View view) {
        UiUtils.hideKeyboard(activity);
        viewModel.verifyPin(binding.pinView.getPIN());
    }

}
