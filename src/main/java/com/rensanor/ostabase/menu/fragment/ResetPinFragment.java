/*
 * Changes the user's PIN from a current PIN and a new PIN. The view model is created in onCreate,
 * so it exists before the views are wired. The submit button, or Done on the new-PIN field, hides
 * the keyboard and sends both values to ResetPinViewModel.resetPin. Its LiveData outputs drive
 * three handlers: inline field errors, the activity's loading indicator, and the final result,
 * which either opens a success dialog leading to the demo home, shows a toast or marks the
 * current-PIN field.
 */
package com.rensanor.ostabase.menu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import unnamed.ResetPinBinding;
import unnamed.ResetPinViewModel;
import unnamed.UiUtils;

public class ResetPinFragment extends BaseFragment implements TextView.OnEditorActionListener  {

    private ResetPinBinding binding;
    private ResetPinViewModel viewModel;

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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_pin, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // Only the new-PIN field submits on Done; Done on the current-PIN field is left to the
        // default IME handling.
        binding.newInput.setOnEditorActionListener(this);

        binding.proceedBinding.button.setOnClickListener(this::onSubmitClick);
        binding.proceedBinding.button.setBackgroundResource(R.drawable.button_background);
        binding.proceedBinding.label.setTextColor(androidx.core.content.ContextCompat.getColor(
                activity, R.color.button_text
        ));

        // Focus and keyboard go to the current-PIN field as soon as the view is built.
        binding.currentInput.requestFocus();
        //noinspection ConstantConditions
        UiUtils.showKeyboard(getContext());
        binding.currentInput.isCursorVisible();
        // The handler is created on the main thread and re-requests focus on the current-PIN field
        // one second later; it is tied to no lifecycle, so it also runs if the view is gone by
        // then.
        new Handler().postDelayed(this::focusInput, 1000);
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ResetPinViewModel.class);

        // The input error tells which field failed through its field id.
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
        viewModel.resetPin(
                binding.currentInput.getText().toString(),
                binding.newInput.getText().toString()
        );
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                             STATE OBSERVED /
    /----------------------------------------------------------------------------------------*/

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits with the button as the source view, and returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitClick(binding.proceedBinding.button);
            return true;
        }
        return false;
    }

    private void focusInput() {
        binding.currentInput.requestFocus();
    }

    private void handleInputError(FieldErrorState inputError) {
        if (!inputError.isValid()) {
            // Only R.id.currentInput maps to the current-PIN field; any other field id falls
            // through to the new-PIN field.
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
        // The host is cast to MenuActivity, whose showLoading and hideLoading are shared by all
        // menu pages.
        if (state.isLoading()) {
            ((MenuActivity) activity).showLoading();
        } else {
            ((MenuActivity) activity).hideLoading();
        }
    }

    private void handleResetResult(ErrorCode result) {
        // Server results are checked in order: success, then general, then field error. A result
        // that matches none of them produces no visible change.
        if (result.isSuccess()) {
            showResetSuccessDialog();
        } else if (result.isGeneralError()) {
            ((MenuActivity) activity).showToast(result.getErrorMessage());
        } else if (result.isFieldError()) {
            // Server-side field errors are always put on the current-PIN field, which then regains
            // focus with the keyboard shown so the user can retype it.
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
        // The dialog has only the back-to-home button, and the leading 0 is passed as given.
        DialogManager3.getInstance().showDialog(
                0,
                activity,
                R.drawable.ic_pin_reset,
                activity.getString(R.string.pin_reset_title),
                activity.getString(R.string.pin_reset_message),
                getString(R.string.back_to_home),
                new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                    }

                    @Override
                    public void onPositiveClick(View v) {
                        DialogManager3.getInstance().dismissDialog();
                        // Opening the demo home is the only exit after a successful reset; there
                        // is no path back to this form.
                        LoginNavigator.openDemoHome(activity);
                    }
                }
        );
    }
}
