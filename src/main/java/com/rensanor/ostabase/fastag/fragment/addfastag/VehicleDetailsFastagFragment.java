/*
 * Collects a vehicle's registration or chassis number, category, registered state, commercial flag
 * and a registration-certificate image, checks them with CardFilter, and copies them into a
 * FastagViewModel2 shared with the host activity. Observers registered in onCreate react to the
 * view model's streams: error streams mark fields and set hasError, and status streams decide
 * whether to fetch charges, show the charges dialog or navigate. Results from the image picker and
 * from dialogs return through onActivityResult, which fills the image fields,
 * firstValue/secondValue and consentChecked. The hasError flag is shared state between
 * validateAndSubmit and handlePaymentResult.
 */
package com.rensanor.ostabase.fastag.fragment.addfastag;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.fastag.activity.FastagActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.CardFilter;
import unnamed.CategorySpinnerAdapter;
import unnamed.CommercialFlagSpinnerAdapter;
import unnamed.DialogClickListener;
import unnamed.DialogProvider;
import unnamed.ErrorCode;
import unnamed.FastagViewModel2;
import unnamed.FilePathUtils;
import unnamed.LoadState;
import okhttp3.MultipartBody;
import unnamed.LoginNavigator;
import unnamed.PermissionResult;
import unnamed.PermissionRequest;
import unnamed.ReportFilterListener;
import unnamed.SettingsBinding;
import unnamed.StateSpinnerAdapter;
import unnamed.UiUtils;

/**
 * Implements OnTouchListener for the two info labels and ReportFilterListener so it can be passed
 * as the callback in launchDetailsRequest.
 */
public class VehicleDetailsFastagFragment extends BaseFragment implements View.OnTouchListener, ReportFilterListener {
    private SettingsBinding binding;
    /**
     * Decoded gallery image, kept only to preview it in iconView once it passes the type and size
     * checks.
     */
    private Bitmap pickedBitmap;
    private FastagViewModel2 viewModel;
    /**
     * Filled from the "value_1"/"value_2" extras of request 201 and handed to launchDetailsRequest
     * in reverse order (secondValue first); both are null until a 201 result arrives.
     */
    private String firstValue, secondValue;
    /**
     * hasError is set by every failing error observer and by a fully valid submit, and
     * handlePaymentResult opens the charges dialog only while it is true; consentChecked comes
     * from request 204 and is one of the conditions for skipping straight to fetchCharges.
     */
    private boolean hasError = false, consentChecked;
    /**
     * "0" means the input holds a vehicle number and "1" a chassis number; onSubmitClick sends it
     * to the view model as the vin/vrn flag.
     */
    private String selectedChoice = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewModel is assigned here, before onViewCreated runs setupViews, which reads getPlateNo
        // from it; moving this call later would leave viewModel null in setupViews.
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vehicle_details_fastag, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void observeViewModel() {
        // Scoping the provider to the activity makes every fragment of that activity share this
        // view model instance, so values set here survive navigation between its fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(FastagViewModel2.class);
        // Observers use the fragment as lifecycle owner, so they stay registered from onCreate
        // until the fragment is destroyed, independent of the view's lifecycle.
        viewModel.getLoadState().observe(this, this::handleLoadingState);
        viewModel.getVerifyError().observe(this, this::showVehicleNumberError);
        viewModel.getPageError().observe(this, this::showDocumentError);
        viewModel.getResetError().observe(this, this::showStateError);
        viewModel.getSaveError().observe(this, this::showMakeError);
        viewModel.getUpdateError().observe(this, this::showTypeError);
        viewModel.getStatusState().observe(this, this::handlePaymentResult);
        viewModel.getStatusEvents().observe(this, this::handleRegistrationResult);
        viewModel.getPaymentState().observe(this, this::handleRegistrationStatus);
    }

    private void handlePermissionResult(PermissionResult permission) throws Exception {
        // Granted opens the gallery picker; its result returns to onActivityResult with request
        // code 123.
        if (permission.granted) {
            LoginNavigator.pickImageFromFragment(this);
        } else if (!permission.shouldShowRationale && !viewModel.isSubmitting()) {
            UiUtils.showSettingsDialog(
                    activity,
                    getString(R.string.permission_title),
                    getString(R.string.permission_message)
            );
            viewModel.setSubmitting(true);
        }
    }

    /**
     * The label text doubles as state: validateAndSubmit and onTouch compare it with R.string.vehicle_number_label
     * to choose which message to show, so it must change together with selectedChoice.
     */
    private void selectOptionZero(View view) {
        selectedChoice = "0";
        binding.titleLabel.setText(R.string.vehicle_number_label);
        binding.firstCheckBox.setChecked(true);
        binding.secondCheckBox.setChecked(false);
    }

    /**
     * Mirror of selectOptionZero: the two checkboxes behave as a radio pair, each click checking
     * its own box and clearing the other.
     */
    private void selectOptionOne(View view) {
        selectedChoice = "1";
        binding.titleLabel.setText(R.string.chassis_number_label);
        binding.secondCheckBox.setChecked(true);
        binding.firstCheckBox.setChecked(false);
    }

    private void handleRegistrationStatus(ErrorCode status) {
        if (status.isSuccess()) {
            // A successful status is branched on the note code: "00", "02" or "03" opens the
            // card-issue screen, "01" reports that the vehicle already exists, any other non-empty
            // code does nothing, and an empty or null note fetches charges.
            if (viewModel.getNote() != null && !viewModel.getNote().isEmpty() && (viewModel.getNote().equalsIgnoreCase("00") ||
                    viewModel.getNote().equalsIgnoreCase("02") || viewModel.getNote().equalsIgnoreCase("03"))) {
                LoginNavigator.openCardIssue(activity, this);
            } else if (viewModel.getNote() != null && !viewModel.getNote().isEmpty()) {
                if (viewModel.getNote().equalsIgnoreCase("01")) {
                    ((FastagActivity) activity).showMessage(getString(R.string.fastag_vehicle_exists));
                }
            } else if (viewModel.getNote() == null || viewModel.getNote().isEmpty()) {
                viewModel.fetchCharges();
            }
        } else {
            ((FastagActivity) activity).showMessage(status.getErrorMessage());
        }
    }

    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            ((FastagActivity) activity).showLoading();
        } else {
            ((FastagActivity) activity).hideLoading();
        }
    }

    /**
     * Each error observer below only acts on a failed message: it sets hasError and points the
     * user at one field, by an inline error on text fields or a toast for spinners.
     */
    private void showVehicleNumberError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.valueInput.requestFocus();
            binding.valueInput.setError(getString(message.getError()));
        }
    }

    private void showDocumentError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.hintLabel.requestFocus();
            binding.hintLabel.setError(getString(message.getError()));
        } else if (!hasError) {
            String text = binding.hintLabel.getText().toString();
        }
    }

    private void showStateError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            // The reset-error stream focuses the category spinner and shows the category toast;
            // the mapping is by these lines, not by the stream names.
            binding.unitSpinner.requestFocus();
            Toast.makeText(activity, R.string.select_category, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMakeError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.typeSpinner.requestFocus();
            Toast.makeText(activity, R.string.select_registered_state, Toast.LENGTH_SHORT).show();
        }
    }

    private void showTypeError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.modeSpinner.requestFocus();
            Toast.makeText(activity, R.string.select_commercial_flag, Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePaymentResult(ErrorCode status) {
        // On failure the status object's own toString is shown; on success the dialog opens only
        // if hasError is true, and clearing it first means a repeated success emission does
        // nothing until the next submit sets it again.
        if (!status.isSuccess()) {
            Toast.makeText(activity, status.toString(), Toast.LENGTH_SHORT).show();
        } else if (hasError) {
            hasError = false;
            showChargesDialog();
        }
    }

    private void handleRegistrationResult(ErrorCode status) {
        // The success and server-error checks are independent ifs, so a status reporting both
        // would show both toasts and still navigate.
        if (status.isSuccess()) {
            Toast.makeText(activity, R.string.fastag_registration_success, Toast.LENGTH_SHORT).show();
            navigateToSuccess();
        }
        if (status.isServerError()) {
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onConsentChanged(CompoundButton compoundButton, boolean check) {
        // Switching consent on requires the number, commercial flag, state and category to pass;
        // if any fails, setChecked(false) re-enters this listener with check false, which also
        // resets the retry count to 0.
        if (check) {
            if (!CardFilter.isValidVehicleNumber(Objects.requireNonNull(binding.valueInput.getText()).toString()) ||
                    !CardFilter.isValidState(activity, binding.modeSpinner.getSelectedItem().toString()) ||
                    !CardFilter.isValidType(activity, binding.typeSpinner.getSelectedItem().toString()) ||
                    !CardFilter.isValidUnit(activity, String.valueOf(binding.unitSpinner.getSelectedItemPosition()), binding.unitSpinner.getSelectedItem().toString())) {
                ((FastagActivity) activity).showMessage(getString(R.string.vehicle_details_incomplete));
                binding.enableSwitch.setChecked(false);
                return;
            }
            // The category code is derived from the spinner position, and the raw position is
            // stored alongside it as a string.
            viewModel.setCategory(CardFilter.toCategoryCode(binding.unitSpinner.getSelectedItemPosition()), String.valueOf(binding.unitSpinner.getSelectedItemPosition()));
            launchDetailsRequest();
        } else {
            // Switching off resets the retry count that a confirmed 201 result set to 1.
            viewModel.setRetryCount(0);
        }
    }

    private void onSubmitClick(View view) {
        // Clearing hasError gives each submit a fresh start; the flag is stored before validation,
        // so the view model carries the current choice even when a field fails.
        hasError = false;
        viewModel.setVinVrnFlag(selectedChoice);
        validateAndSubmit();
    }

    private void navigateToSuccess() {
        Bundle bundle = new Bundle();
        // The key is spelled "fastag_sucess" exactly; the receiving destination must read the same
        // string.
        bundle.putString("fastag_sucess", "success");

        NavController navController = NavHostFragment.findNavController(VehicleDetailsFastagFragment.this);

        NavOptions.Builder builder = new NavOptions.Builder();
        builder.setEnterAnim(R.anim.nav_enter);
        builder.setExitAnim(R.anim.nav_exit);
        builder.setPopEnterAnim(R.anim.nav_pop_enter);
        builder.setPopExitAnim(R.anim.nav_pop_exit);

        // Shares the enter/exit/pop animation set with navigateToRegistration; only the
        // destination and bundle key differ.
        navController.navigate(R.id.fastag_list_destination, bundle, builder.build());
    }

    private void navigateToRegistration() {
        Bundle bundle = new Bundle();
        bundle.putString("registration", "registration");

        NavController navController = NavHostFragment.findNavController(VehicleDetailsFastagFragment.this);

        NavOptions.Builder builder = new NavOptions.Builder();
        builder.setEnterAnim(R.anim.nav_enter);
        builder.setExitAnim(R.anim.nav_exit);
        builder.setPopEnterAnim(R.anim.nav_pop_enter);
        builder.setPopExitAnim(R.anim.nav_pop_exit);

        navController.navigate(R.id.profile_list_fragment, bundle, builder.build());
    }

    private void onPickImageClick(View view) {
        // Clearing the flag lets handlePermissionResult show the settings dialog again for this
        // tap.
        viewModel.setSubmitting(false);
        requestStoragePermission();
    }

    private void validateAndSubmit() {
        // Checks run in a fixed order and stop at the first failure. Only the number and the
        // document failures set hasError and take focus; the spinner failures only set their
        // layout's error text.
        if (!CardFilter.isValidVehicleNumber(Objects.requireNonNull(binding.valueInput.getText()).toString())) {
            binding.valueInput.setFocusable(true);
            hasError = true;
            binding.valueInput.requestFocus();
            // The label text, not selectedChoice, picks the message, so the two must be kept in
            // step as selectOptionZero and selectOptionOne do.
            if (binding.titleLabel.getText().toString().equalsIgnoreCase(getString(R.string.vehicle_number_label))) {
                binding.valueLayout.setError(getString(R.string.invalid_vehicle_number));
            } else {
                binding.valueLayout.setError(getString(R.string.invalid_chassis_number));
            }
        } else if (!CardFilter.isValidUnit(activity, String.valueOf(binding.unitSpinner.getSelectedItemPosition()), binding.unitSpinner.getSelectedItem().toString())) {
            binding.unitSpinner.setFocusable(true);
            binding.unitLayout.setError(getString(R.string.invalid_category));
        } else if (!CardFilter.isValidType(activity, binding.typeSpinner.getSelectedItem().toString())) {
            binding.typeSpinner.setFocusable(true);
            binding.nameLayout.setError(getString(R.string.invalid_state));
        } else if (!CardFilter.isValidState(activity, binding.modeSpinner.getSelectedItem().toString())) {
            binding.modeSpinner.setFocusable(true);
            binding.rangeLayout.setError(getString(R.string.invalid_commercial_flag));
        } else if (!CardFilter.isValidDocumentName(binding.hintLabel.getText().toString())) {
            binding.hintLabel.setFocusable(true);
            hasError = true;
            binding.hintLabel.requestFocus();
            binding.noteLayout.setError(getString(R.string.invalid_rc_image));
        } else {
            // Set on the valid path too, so a later successful status state makes
            // handlePaymentResult open the charges dialog.
            hasError = true;
            viewModel.setRegistrationNo(binding.valueInput.getText().toString());
            viewModel.setCategory(CardFilter.toCategoryCode(binding.unitSpinner.getSelectedItemPosition()), String.valueOf(binding.unitSpinner.getSelectedItemPosition()));
            viewModel.setRegisteredState(String.valueOf(binding.typeSpinner.getSelectedItem()));
            viewModel.setCommercialFlag(binding.modeSpinner.getSelectedItem().toString());
            viewModel.onRemarkChanged(binding.hintLabel.getText().toString());
            // Charges are fetched directly only when the stored note is "00", "02" or "03", a
            // receipt number exists and equals the typed number ignoring case, and consent came
            // back true; for example note "02", receipt "KA01", typed "ka01", consent true goes to
            // fetchCharges, while consent false goes to the else branch.
            if ((viewModel.getNote() != null && !viewModel.getNote().isEmpty()) && (viewModel.getReceiptNo() != null && !viewModel.getReceiptNo().isEmpty()) && (binding.valueInput.getText().toString().equalsIgnoreCase(viewModel.getReceiptNo())) &&
                    (viewModel.getNote().equalsIgnoreCase("02") || viewModel.getNote().equalsIgnoreCase("00") || viewModel.getNote().equalsIgnoreCase("03")) && consentChecked) {
                viewModel.fetchCharges();
            } else {
                // handleRegistrationStatus branches on the note, so clearing it here stops an
                // earlier code from steering the response to the new registration request.
                viewModel.setNote("");
                viewModel.fetchRegistration();
            }
        }
    }

    private void launchDetailsRequest() {
        // Passes the activity's tag id and vehicle id plus the view model's vehicle count and
        // category, with this fragment as the listener and "vehicleDetails" as the tag.
        LoginNavigator.openCustomDialogWithTag(this.activity, this.secondValue, this.firstValue, (((FastagActivity) this.activity).getTagId()), (((FastagActivity) this.activity).getVehicleId()), viewModel.getVehicleCount(), viewModel.getCategory(), null, null, this, "vehicleDetails");
    }

    private void showChargesDialog() {
        // Uses only the first entry of the charges list, which therefore must hold at least one
        // entry; each null amount is shown as 0.0. Confirming dismisses the dialog and navigates
        // to registration, and cancelling only dismisses it.
        DialogProvider.getInstance().show(
                this.requireActivity(),
                viewModel.getChargesList().get(0).getRegistrationAmount() != null ? viewModel.getChargesList().get(0).getRegistrationAmount().doubleValue() : 0.0,
                viewModel.getChargesList().get(0).getMinimumAmount() != null ? viewModel.getChargesList().get(0).getMinimumAmount().doubleValue() : 0.0,
                viewModel.getChargesList().get(0).getGstAmount() != null ? viewModel.getChargesList().get(0).getGstAmount().doubleValue() : 0.0,
                viewModel.getChargesList().get(0).getCourierCharges() != null ? viewModel.getChargesList().get(0).getCourierCharges().doubleValue() : 0.0,
                new DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        DialogProvider.getInstance().dismiss();
                        navigateToRegistration();
                    }

                    @Override
                    public void onNegativeClick(View view) {
                        DialogProvider.getInstance().dismiss();
                    }
                }
        );
    }

    /**
     * One watcher serves both valueInput and hintLabel; it compares the changed text with each
     * field's current text to decide which field to re-check.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // the hash of the changed text tells which input field it came from
            if (s.toString().hashCode() == Objects.requireNonNull(binding.valueInput.getText()).toString().hashCode()) {
                // The number error is set or cleared live on every keystroke, with the message
                // chosen by the label text as in validateAndSubmit.
                if (!CardFilter.isValidVehicleNumber(binding.valueInput.getText().toString())) {
                    binding.valueInput.setFocusable(true);
                    if (binding.titleLabel.getText().toString().equalsIgnoreCase(getString(R.string.vehicle_number_label))) {
                        binding.valueLayout.setError(getString(R.string.invalid_vehicle_number));
                    } else {
                        binding.valueLayout.setError(getString(R.string.invalid_chassis_number));
                    }
                } else {
                    binding.valueLayout.setError(null);
                }
            }
            if (s.toString().hashCode() == (binding.hintLabel.getText().toString().hashCode())) {
                // For the document name the watcher only clears the error; setting it is left to
                // validateAndSubmit.
                if (CardFilter.isValidDocumentName(binding.hintLabel.getText().toString())) {
                    binding.noteLayout.setError(null);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @SuppressLint({"ClickableViewAccessibility"})
    private void setupViews() {
        ((FastagActivity) activity).setSource("Vehicle");
        ((FastagActivity) activity).setToolbarTitle(getString(R.string.vehicle_details_title));
        // The toolbar button is reused as the Submit button for this screen.
        binding.toolbarBinding.button.setBackgroundResource(R.drawable.button_background);
        binding.toolbarBinding.label.setText(R.string.submit);

        binding.toolbarBinding.button.setOnClickListener(this::onSubmitClick);


        CategorySpinnerAdapter textAdapter;

        // A plate value of "cbi", in any letter case, switches the category spinner to the
        // alternate category list.
        if (viewModel.getPlateNo() != null && !viewModel.getPlateNo().isEmpty() && viewModel.getPlateNo().equalsIgnoreCase("cbi")) {
            textAdapter = new CategorySpinnerAdapter(requireContext(), R.layout.spinner_item, Arrays.asList(requireContext().getResources().getStringArray(R.array.fastag_vehicle_categories_cbi)));
        } else {
            textAdapter = new CategorySpinnerAdapter(requireContext(), R.layout.spinner_item, Arrays.asList(requireContext().getResources().getStringArray(R.array.fastag_vehicle_categories)));
        }
        binding.unitSpinner.setAdapter(textAdapter);  // for category

        // State names come from UiUtils.loadJsonKeys and feed typeSpinner, which validateAndSubmit
        // checks with isValidType and stores as the registered state.
        StateSpinnerAdapter stateAdapter = new StateSpinnerAdapter(getContext(), R.layout.spinner_item, UiUtils.loadJsonKeys(activity));
        binding.typeSpinner.setAdapter(stateAdapter);  // for state

        CommercialFlagSpinnerAdapter commercialFlagAdapter = new CommercialFlagSpinnerAdapter(getContext(), R.layout.spinner_item, Arrays.asList(requireContext().getResources().getStringArray(R.array.fastag_commercial_flags)));
        binding.modeSpinner.setAdapter(commercialFlagAdapter);  // for commercial flag

        // Tapping the document row starts the permission request and then the gallery picker.
        binding.noteLayout.setOnClickListener(this::onPickImageClick);

        // Both labels share this fragment's onTouch, which tells them apart by view id.
        binding.titleLabel.setOnTouchListener(this);
        binding.modeLabel.setOnTouchListener(this);

        // The three spinner listeners only clear their layout's error when the new selection is
        // valid; they never set one, which keeps the initial selection from marking an error.
        binding.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (CardFilter.isValidState(activity, binding.modeSpinner.getSelectedItem().toString())) {
                    binding.rangeLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        binding.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (CardFilter.isValidUnit(activity, String.valueOf(binding.unitSpinner.getSelectedItemPosition()), binding.unitSpinner.getSelectedItem().toString())) {
                    binding.unitLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (CardFilter.isValidType(activity, binding.typeSpinner.getSelectedItem().toString())) {
                    binding.nameLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.enableSwitch.setOnCheckedChangeListener(this::onConsentChanged);

        // The same watcher instance is attached to both fields, which is why it compares texts to
        // tell them apart.
        binding.valueInput.addTextChangedListener(textWatcher);
        binding.hintLabel.addTextChangedListener(textWatcher);
        // These defaults match selectedChoice's initial "0"; setChecked does not fire the click
        // listeners registered below.
        binding.firstCheckBox.setChecked(true);
        binding.secondCheckBox.setChecked(false);
        binding.firstCheckBox.setOnClickListener(this::selectOptionZero);
        binding.secondCheckBox.setOnClickListener(this::selectOptionOne);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: image picked from the gallery
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Any failure to decode the picked image is treated as an unsupported format before
            // the path and size are looked at.
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // The image is decoded before the type and size checks. A failed decode is
                    // logged and the image is rejected.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    pickedBitmap = null;
                }
                if (pickedBitmap == null) {
                    ((FastagActivity) activity).showMessage(getString(R.string.rc_file_format));
                    return;
                }

                // The extension is taken from the resolved path's last dot; a null path or one
                // without a dot leaves ext null, and the pick is then dropped with no message.
                String path = FilePathUtils.getPath(getContext(), uri);
                String ext = null;
                if (path != null && path.lastIndexOf(".") >= 0) {
                    ext = path.substring(path.lastIndexOf("."));
                }
                if (ext != null) {
                    // Accepted extensions are .jpg, .png and .jpeg in any case, and the file must
                    // be at most 200000 bytes: for example "rc.PNG" of 150000 bytes is accepted,
                    // while 250000 bytes shows the size-limit message.
                    if ((ext.equalsIgnoreCase(".Jpg") || ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".jpeg"))) {
                        File file = new File(path);
                        long size = file.length();
                        if (size <= 200000) {
                            // The upload part is named "RCImage"; the name shown is the path after
                            // its last slash, and setting hintLabel runs the text watcher, which
                            // clears the document error.
                            MultipartBody.Part image = FilePathUtils.createPart(getContext(), "RCImage", uri);
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            viewModel.setPrimarySource(image);
                            viewModel.onSuffixChanged("idProof");
                            binding.iconView.setImageBitmap(pickedBitmap);
                            binding.hintLabel.setText(fileName);

                        } else {
                            ((FastagActivity) activity).showMessage(getString(R.string.file_size_limit));
                        }
                    } else {
                        ((FastagActivity) activity).showMessage(getString(R.string.rc_file_format));
                    }
                }
            }
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // A confirmed 201 result stores both extras, sets the retry count to 1 and copies them
            // into the view model, with value_2 as phone number and value_1 as charge type.
            firstValue = data.getExtras().getString("value_1");
            secondValue = data.getExtras().getString("value_2");
            viewModel.setRetryCount(1);
            viewModel.setPhoneNo(secondValue);
            viewModel.setChargeType(firstValue);
        } else if (requestCode == 201 && resultCode == Activity.RESULT_CANCELED && data != null && data.getExtras() != null) {
            firstValue = data.getExtras().getString("value_1");
            secondValue = data.getExtras().getString("value_2");
            // A cancelled 201 turns the consent switch off, which also runs onConsentChanged with
            // false, and then clears the phone number and charge type.
            binding.enableSwitch.setChecked(false);
            viewModel.setRetryCount(0);
            viewModel.setPhoneNo("");
            viewModel.setChargeType("");
        } else if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // The consent extra defaults to false when absent, and a cancelled 204 also clears it;
            // validateAndSubmit reads the result.
            consentChecked = data.getExtras().getBoolean("value_1", false);
        } else if (requestCode == 204 && resultCode == Activity.RESULT_CANCELED) {
            consentChecked = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch on either label so it goes no further; the hint shown
        // depends on whether the label currently reads as vehicle number or chassis number.
        if (v.getId() == R.id.vehicle_number_label) {
            Context context = requireContext();
            AppCompatTextView view = binding.titleLabel;
            UiUtils.showCenteredMessage(context, view, (view.getText().toString().equalsIgnoreCase(getString(R.string.vehicle_number_label))) ? R.string.vehicle_number_hint : R.string.chassis_number_hint).show();
            binding.valueInput.setError(null);
            return true;
        } else if (v.getId() == R.id.document_label) {
            UiUtils.showCenteredMessage(requireContext(), binding.modeLabel, R.string.rc_file_format).show();
            binding.hintLabel.setError(null);
            return true;
        }
        // Touches on any other view are not consumed and get default handling.
        return false;
    }

    @Override
    public void onFilterSelected(String name, String value) {
        // Shows the name and value joined with no separator.
        Toast.makeText(activity, name + value, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::handlePermissionResult);
    }

}
