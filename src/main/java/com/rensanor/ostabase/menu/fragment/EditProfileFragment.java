/*
 * Edits the signed-in user's profile in two steps shown by a ViewFlipper: child 0 holds the name,
 * email and phone fields, and child 1 holds an OTP field. The view model receives the session's
 * account details in onCreate, and setupViews later fills the fields from them. Save, or Done on
 * any of the five inputs, either submits the profile or verifies the OTP, depending on the visible
 * child. LiveData observers route field errors to their inputs, move to the OTP page once the
 * phone step succeeds, and end in a confirmation dialog that either navigates onward for a phone
 * change or returns RESULT_OK to the caller.
 */
package com.rensanor.ostabase.menu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.menu.activity.MenuActivity;

import unnamed.LoginNavigator;
import unnamed.BaseFragment;
import unnamed.DialogClickListener;
import unnamed.DialogManager3;
import unnamed.EditProfileBinding;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.ProfileFlowType;
import unnamed.ProfileViewModel;
import unnamed.TextFormatUtils;
import unnamed.UiUtils;
import unnamed.OstaCardUtils;
import unnamed.UserSession;

public class EditProfileFragment extends BaseFragment implements TextView.OnEditorActionListener {

    private EditProfileBinding binding;
    private ProfileViewModel viewModel;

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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile, container, false);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        binding.viewFlipper.setInAnimation(activity, R.anim.slide_in);
        binding.viewFlipper.setOutAnimation(activity, R.anim.slide_out);

        binding.submit.button.setOnClickListener(this::onSaveClick);
        // Sets the button background and label colour here, in code.
        binding.submit.button.setBackgroundResource(R.drawable.button_background);
        binding.submit.label.setTextColor(androidx.core.content.ContextCompat.getColor(
                activity, R.color.button_text
        ));

        // Both name fields share the length limit from R.integer.name_max_length; the email and
        // phone fields get no such filter.
        binding.firstNameInput.setFilters(TextFormatUtils.createInputFilters(
                activity.getResources().getInteger(R.integer.name_max_length)
        ));
        binding.lastNameInput.setFilters(TextFormatUtils.createInputFilters(
                activity.getResources().getInteger(R.integer.name_max_length)
        ));

        binding.firstNameInput.setText(viewModel.getProfile().getFname());
        binding.lastNameInput.setText(viewModel.getProfile().getLname());
        binding.emailInput.setText(viewModel.getProfile().getEmail());
        // The phone field starts empty with the current number only as a hint, so updateProfile
        // receives an empty phone string unless the user types a new number.
        binding.phoneInput.setHint(viewModel.getProfile().getPhonenum());

        binding.firstNameInput.setOnEditorActionListener(this);
        binding.lastNameInput.setOnEditorActionListener(this);
        binding.emailInput.setOnEditorActionListener(this);
        binding.phoneInput.setOnEditorActionListener(this);
        // All five inputs share one editor listener, so Done on any of them acts like tapping
        // Save.
        binding.otpInput.setOnEditorActionListener(this);
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // Copied from UserSession before setupViews reads getProfile, which relies on onCreate
        // running before onViewCreated.
        viewModel.setAccountDetails(UserSession.getInstance().getAccountDetails());

        // Each error observer reacts only to unsuccessful messages and then focuses the matching
        // input and puts the text on it; successful values are ignored.
        viewModel.getFirstNameError().observe(this, result -> showFirstNameError(result));
        viewModel.getLastNameError().observe(this, result -> showLastNameError(result));
        viewModel.getEmailError().observe(this, result -> showEmailError(result));
        // Phone results arrive either from the view model or from onProfileResult re-posting a
        // server mobile error.
        viewModel.getPhoneResult().observe(this, result -> onPhoneUpdated(result));
        viewModel.getOtpError().observe(this, result -> showPhoneError(result));
        viewModel.getGeneralError().observe(this, result -> showActivityError(result));
        viewModel.getLoadingState().observe(this, loadState -> handleSessionState(loadState));
        viewModel.getResponse().observe(this, result -> onProfileResult(result));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                           CLICK LISTENERS /
    /----------------------------------------------------------------------------------------*/

    public void onSaveClick(View view) {
        // Child 1 is the OTP page, shown after a successful phone step, so a save there verifies
        // the code instead of re-sending the profile.
        if (binding.viewFlipper.getDisplayedChild() == 1) {
            UiUtils.hideKeyboard(activity);
            viewModel.verifyOtp(binding.otpInput.getText().toString());
        } else {
            // noinspection ConstantConditions
            viewModel.updateProfile(
                    binding.firstNameInput.getText().toString(),
                    binding.lastNameInput.getText().toString(),
                    binding.emailInput.getText().toString(),
                    binding.phoneInput.getText().toString()
            );
        }
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                             STATE OBSERVED /
    /----------------------------------------------------------------------------------------*/

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes Done; other actions return false so the keyboard's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSaveClick(binding.submit.button);
            return true;
        }
        return false;
    }

    private void showFirstNameError(ErrorMessage error) {
        if (!error.isSuccessful()) {
            binding.firstNameInput.requestFocus();
            binding.firstNameInput.setError(getString(error.getError()));
        }
    }

    private void showLastNameError(ErrorMessage error) {
        if (!error.isSuccessful()) {
            binding.lastNameInput.requestFocus();
            binding.lastNameInput.setError(getString(error.getError()));
        }
    }

    private void showEmailError(ErrorMessage error) {
        if (!error.isSuccessful()) {
            binding.emailInput.requestFocus();
            binding.emailInput.setError(getString(error.getError()));
        }
    }


    /**
     * A failure shows its text on the phone field. A success shows the keyboard and flips to the
     * OTP page, which then receives onSaveClick.
     */
    private void onPhoneUpdated(ErrorMessage error) {
        if (!error.isSuccessful()) {
            binding.phoneInput.requestFocus();
            // The text comes from OstaCardUtils.getErrorText instead of
            // getString(error.getError()), unlike the name and email handlers.
            binding.phoneInput.setError(OstaCardUtils.getErrorText(getContext(), error));
        } else {
            UiUtils.showKeyboard(activity);
            binding.viewFlipper.showNext();
        }
    }

    private void showPhoneError(ErrorMessage error) {
        if (!error.isSuccessful()) {
            binding.otpInput.requestFocus();
            // OTP verification failures are shown on the OTP field, not on the phone field the
            // method name suggests.
            binding.otpInput.setError(OstaCardUtils.getErrorText(getContext(), error));
        }
    }

    private void showActivityError(ErrorMessage error) {
        // Errors that belong to no field are shown as a toast through the host activity.
        if (!error.isSuccessful()) {
            ((MenuActivity) activity).showToast(getString(error.getError()));
        }
    }

    private void handleSessionState(LoadState state) {
        if (state.isLoading()) {
            ((MenuActivity) activity).showLoading();
        } else {
            ((MenuActivity) activity).hideLoading();
        }
    }

    /**
     * Handles the final server response. Success opens the confirmation dialog, a mobile-number
     * error returns to the form, and anything else becomes a toast.
     */
    private void onProfileResult(ErrorCode result) {
        if (result.isSuccess()) {
            showUpdateConfirm();
        } else if (result.isMobileError()) {
            // Flips back to the form page, which may currently show the OTP step, so the phone
            // field is visible again.
            binding.viewFlipper.setDisplayedChild(0);
            ErrorMessage mobileError = ErrorMessage.INVALID_MOBILE;
            mobileError.setErrorMessage(result.getErrorMessage());
            // The server message is carried in ErrorMessage.INVALID_MOBILE and handed to
            // onPhoneUpdated through the phone result LiveData, so it appears on the phone input.
            viewModel.getPhoneResult().setValue(mobileError);
        } else {
            ((MenuActivity) activity).showToast(result.getErrorMessage());
        }
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                              LOCAL METHODS /
    /----------------------------------------------------------------------------------------*/

    private void showConfirmDialog(String confirm, String body) {
        // The first argument, 0, and the icon are fixed; confirm is the title, body may be null,
        // and the single button reads back_to_home.
        DialogManager3.getInstance().showDialog(
                0,
                activity,
                R.drawable.ic_profile_updated,
                confirm, body, getString(R.string.back_to_home),
                new DialogClickListener() {
                    // Left empty, so the dialog offers no negative action.
                    @Override
                    public void onNegativeClick(View v) {
                    }

                    @Override
                    public void onPositiveClick(View v) {
                        DialogManager3.getInstance().dismissDialog();
                        // A phone change hands the newly typed number to
                        // LoginNavigator.noOpTarget; other updates end this screen.
                        if (viewModel.getFlowType() == ProfileFlowType.PHONE) {
                            LoginNavigator.noOpTarget(activity, binding.phoneInput.getText().toString());
                        } else {
                            // The caller receives RESULT_OK with "menu" set to "update_profile",
                            // which lets it tell this result apart from others.
                            Intent result = new Intent();
                            result.putExtra("menu", "update_profile");
                            activity.setResult(Activity.RESULT_OK, result);
                            activity.finish();
                        }
                    }
                }
        );
    }

    private void showUpdateConfirm() {
        // Only the phone flow gets a separate body text; the general profile flow shows its title
        // with a null body.
        if (viewModel.getFlowType() == ProfileFlowType.PHONE) {
            showConfirmDialog(
                    getString(R.string.phone_updated_title),
                    getString(R.string.phone_updated_message)
            );
        } else {
            showConfirmDialog(
                    getString(R.string.profile_updated),
                    null
            );
        }
    }

}
