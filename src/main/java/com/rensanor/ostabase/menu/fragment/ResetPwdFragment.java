/*
 * Changes the user's password from a current and a new value, in the same way as the PIN reset
 * screen. The view model is created in onCreate, the views are wired in onViewCreated, and submit
 * or Done on the new-password field hides the keyboard and calls ResetPwdViewModel.resetPassword.
 * The observers map inline errors onto the two fields, toggle the activity's loading indicator and
 * handle the final result. Touching the info view shows a centred password hint and clears the
 * current field's error.
 */
package com.rensanor.ostabase.menu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.menu.activity.MenuActivity;

import unnamed.LoginNavigator;
import unnamed.BaseFragment;
import unnamed.DialogClickListener;
import unnamed.DialogManager3;
import unnamed.ErrorCode;
import unnamed.FieldErrorState;
import unnamed.LoadState;
import unnamed.ResetPwdBinding;
import unnamed.ResetPwdViewModel;
import unnamed.UiUtils;

public class ResetPwdFragment extends BaseFragment implements TextView.OnEditorActionListener, View.OnTouchListener {

    private ResetPwdBinding binding;
    private ResetPwdViewModel viewModel;

    /* -----------------------------------------------------------------------------------------/
    /                                                                             INITIAL SETUP /
    /----------------------------------------------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false);
        return binding.getRoot();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // Only the new-password field submits on Done.
        binding.newInput.setOnEditorActionListener(this);

        binding.submit.button.setOnClickListener(this::onSubmitClick);
        binding.submit.button.setBackgroundResource(R.drawable.button_background);
        binding.submit.label.setTextColor(androidx.core.content.ContextCompat.getColor(
                activity, R.color.button_text
        ));

        // The fragment itself is the touch listener, and onTouch filters on the passwordInfo id.
        binding.passwordInfo.setOnTouchListener(this);

        binding.currentInput.requestFocus();
        //noinspection ConstantConditions
        UiUtils.showKeyboard(getContext());
        binding.currentInput.isCursorVisible();
        // Focus is requested again after 1000 ms on the main thread to keep it on the
        // current-password field.
        new Handler().postDelayed(this::focusInput, 1000);
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ResetPwdViewModel.class);

        // Input errors name the failing field by view id.
        viewModel.getInputError().observe(this, inputError -> handleInputError(inputError));
        viewModel.getLoadingState().observe(this, loadState -> handleSessionState(loadState));
        viewModel.getResponse().observe(this, result -> handleResetResult(result));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                           CLICK LISTENERS /
    /----------------------------------------------------------------------------------------*/

    public void onSubmitClick(View view) {
        //noinspection ConstantConditions
        UiUtils.hideKeyboardFrom(requireContext(), binding.newInput);
        // noinspection ConstantConditions
        viewModel.resetPassword(
                binding.currentInput.getText().toString(),
                binding.newInput.getText().toString()
        );
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                             STATE OBSERVED /
    /----------------------------------------------------------------------------------------*/

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits through the same path as the button and is consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitClick(binding.submit.button);
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every motion event on the info view; the hint shows once per tap, on the up
        // event, and returning true consumes them all.
        if (v.getId() == R.id.passwordInfo) {
            //noinspection ConstantConditions
            if (event.getAction() == MotionEvent.ACTION_UP) {
                UiUtils.showCenteredMessage(requireContext(), binding.passwordInfo, R.string.password_hint).show();
            }
            // Every touch event on the info view, down and move included, clears the error on the
            // current-password field.
            binding.currentInput.setError(null);
            return true;
        }
        return false;
    }

    private void focusInput() {
        binding.currentInput.requestFocus();
    }

    private void handleInputError(FieldErrorState inputError) {
        if (!inputError.isValid()) {
            // Any field id other than R.id.currentInput lands on the new-password field.
            if (inputError.getFieldId() == R.id.currentInput) {
                //noinspection ConstantConditions
                UiUtils.showFieldError(requireContext(), binding.currentInput, inputError.getError());
            } else {
                //noinspection ConstantConditions
                UiUtils.showFieldError(requireContext(), binding.newInput, inputError.getError());
            }
        }
    }

    private void handleSessionState(LoadState state) {
        // The host must be a MenuActivity; the cast fails for any other host.
        if (state.isLoading()) {
            ((MenuActivity) activity).showLoading();
        } else {
            ((MenuActivity) activity).hideLoading();
        }
    }

    private void handleResetResult(ErrorCode result) {
        // A result that is neither success, a general error nor a field error leaves the screen
        // unchanged.
        if (result.isSuccess()) {
            showResetSuccessDialog();
        } else if (result.isGeneralError()) {
            ((MenuActivity) activity).showToast(result.getErrorMessage());
        } else if (result.isFieldError()) {
            // Server field errors always go to the current-password field, which is then refocused
            // with the keyboard shown.
            UiUtils.showFieldErrorText(binding.currentInput, result.getErrorMessage());
            binding.currentInput.requestFocus();
            //noinspection ConstantConditions
            UiUtils.showKeyboard(getContext());
        }
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                              LOCAL METHODS /
    /----------------------------------------------------------------------------------------*/

    private void showResetSuccessDialog() {
        // Shows the password-reset icon and texts with one back-to-home button; the leading 0 is
        // passed as given.
        DialogManager3.getInstance().showDialog(
                0,
                activity,
                R.drawable.ic_password_reset,
                activity.getString(R.string.password_reset_title),
                activity.getString(R.string.password_reset_message),
                getString(R.string.back_to_home),
                new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                    }

                    @Override
                    public void onPositiveClick(View v) {
                        DialogManager3.getInstance().dismissDialog();
                        // The dialog is dismissed before navigating, and the demo home is the only
                        // exit after success.
                        LoginNavigator.openDemoHome(activity);
                    }
                }
        );
    }
}
