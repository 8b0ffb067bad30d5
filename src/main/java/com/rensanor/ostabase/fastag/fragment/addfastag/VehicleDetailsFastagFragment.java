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
import unnamed.MultipartBody;
import unnamed.LoginNavigator;
import unnamed.PermissionResult;
import unnamed.PermissionRequest;
import unnamed.ReportFilterListener;
import unnamed.SettingsBinding;
import unnamed.StateSpinnerAdapter;
import unnamed.UiUtils;

/**
 * Vehicle details step of the FASTag flow. It checks the vehicle number, category, state,
 * commercial flag and document image, and then either asks for charges or starts a registration
 * lookup. The view model's results come back through the observers registered in observeViewModel.
 */
public class VehicleDetailsFastagFragment extends BaseFragment implements View.OnTouchListener, ReportFilterListener {
    private SettingsBinding binding;
    private Bitmap pickedBitmap;
    private FastagViewModel2 viewModel;
    /**
     * Values from the extras "value_1" and "value_2" of request 201.
     */
    private String firstValue, secondValue;
    /**
     * consentChecked comes only from the result of request 204.
     */
    private boolean hasError = false, consentChecked;
    /**
     * Either "0" or "1", and passed to setVinVrnFlag on submit.
     */
    private String selectedChoice = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.j1, container, false);
        return binding.n();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(M1()).get(FastagViewModel2.class);
        viewModel.getLoadState().h(this, this::handleLoadingState);
        viewModel.getVerifyError().h(this, this::showVehicleNumberError);
        viewModel.getPageError().h(this, this::showDocumentError);
        viewModel.getResetError().h(this, this::showStateError);
        viewModel.getSaveError().h(this, this::showMakeError);
        viewModel.getUpdateError().h(this, this::showTypeError);
        viewModel.getStatusState().h(this, this::handlePaymentResult);
        viewModel.getStatusEvents().h(this, this::handleRegistrationResult);
        viewModel.getPaymentState().h(this, this::handleRegistrationStatus);
    }

    /**
     * A denied permission with no rationale means the system will not ask again, so the settings
     * dialog is offered instead. isSubmitting is used here to show that dialog only once, and
     * onPickImageClick clears it so each tap can show it once more.
     */
    private void handlePermissionResult(PermissionResult permission) throws Exception {
        if (permission.granted) {
            LoginNavigator.pickImageFromFragment(this);
        } else if (!permission.shouldShowRationale && !viewModel.isSubmitting()) {
            UiUtils.showSettingsDialog(
                    activity,
                    m0(R.string.O3),
                    m0(R.string.N3)
            );
            viewModel.setSubmitting(true);
        }
    }

    /**
     * The label text doubles as state: validateAndSubmit and onTouch compare it with R.string.A5
     * to choose which message to show, so it must change together with selectedChoice.
     */
    private void selectOptionZero(View view) {
        selectedChoice = "0";
        binding.vehicleNumberLabel.setText(R.string.A5);
        binding.optionZeroRadio.setChecked(true);
        binding.optionOneRadio.setChecked(false);
    }

    private void selectOptionOne(View view) {
        selectedChoice = "1";
        binding.vehicleNumberLabel.setText(R.string.M);
        binding.optionOneRadio.setChecked(true);
        binding.optionZeroRadio.setChecked(false);
    }

    /**
     * Dispatch on the note: "00", "02" or "03" opens the TMC screen, "01" shows a message, any
     * other non-empty note does nothing, and a null or empty note fetches charges.
     */
    private void handleRegistrationStatus(ErrorCode status) {
        if (status.isSuccess()) {
            if (viewModel.getNote() != null && !viewModel.getNote().isEmpty() && (viewModel.getNote().equalsIgnoreCase("00") ||
                    viewModel.getNote().equalsIgnoreCase("02") || viewModel.getNote().equalsIgnoreCase("03"))) {
                LoginNavigator.openFastagVehicleTmc(this, activity);
            } else if (viewModel.getNote() != null && !viewModel.getNote().isEmpty()) {
                if (viewModel.getNote().equalsIgnoreCase("01")) {
                    ((FastagActivity) activity).showMessage(m0(R.string.S2));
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
            ((FastagActivity) activity).showProgress();
        } else {
            ((FastagActivity) activity).hideProgress();
        }
    }

    /**
     * Every failing error observer sets hasError, which also lets the next successful payment
     * status open the charges dialog.
     */
    private void showVehicleNumberError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.vehicleNumberInput.requestFocus();
            binding.vehicleNumberInput.setError(m0(message.getError()));
        }
    }

    private void showDocumentError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.documentNameInput.requestFocus();
            binding.documentNameInput.setError(m0(message.getError()));
        } else if (!hasError) {
            String text = binding.documentNameInput.getText().toString();
        }
    }

    private void showStateError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.categorySpinner.requestFocus();
            Toast.makeText(activity, R.string.q1, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMakeError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.stateSpinner.requestFocus();
            Toast.makeText(activity, R.string.s1, Toast.LENGTH_SHORT).show();
        }
    }

    private void showTypeError(ErrorMessage message) {
        if (!message.isSuccessful()) {
            hasError = true;
            binding.commercialFlagSpinner.requestFocus();
            Toast.makeText(activity, R.string.p1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failure shows status.toString(). A success opens the charges dialog only while a submit is
     * pending, as shown by hasError.
     */
    private void handlePaymentResult(ErrorCode status) {
        if (!status.isSuccess()) {
            Toast.makeText(activity, status.toString(), Toast.LENGTH_SHORT).show();
        } else if (hasError) {
            hasError = false;
            showChargesDialog();
        }
    }

    /**
     * The two checks are independent, so a status that is both success and server error shows both
     * toasts.
     */
    private void handleRegistrationResult(ErrorCode status) {
        if (status.isSuccess()) {
            Toast.makeText(activity, R.string.j4, Toast.LENGTH_SHORT).show();
            navigateToSuccess();
        }
        if (status.isServerError()) {
            Toast.makeText(activity, R.string.h4, Toast.LENGTH_SHORT).show();
        }
    }

    private void onConsentChanged(CompoundButton compoundButton, boolean check) {
        if (check) {
            // Only the four fields are checked here, not the document name, so consent can be
            // given before an image is picked.
            if (!CardFilter.isValidVehicleNumber(Objects.requireNonNull(binding.vehicleNumberInput.getText()).toString()) ||
                    !CardFilter.isValidState(activity, binding.commercialFlagSpinner.getSelectedItem().toString()) ||
                    !CardFilter.isValidType(activity, binding.stateSpinner.getSelectedItem().toString()) ||
                    !CardFilter.isValidUnit(activity, String.valueOf(binding.categorySpinner.getSelectedItemPosition()), binding.categorySpinner.getSelectedItem().toString())) {
                ((FastagActivity) activity).showMessage(m0(R.string.r1));
                // Unchecking calls this listener again with check=false, which resets the retry
                // count to 0.
                binding.consentCheckBox.setChecked(false);
                return;
            }
            // The category must be in the view model before launchDetailsRequest, which reads it
            // back with getCategory().
            viewModel.setCategory(CardFilter.toCategoryCode(binding.categorySpinner.getSelectedItemPosition()), String.valueOf(binding.categorySpinner.getSelectedItemPosition()));
            launchDetailsRequest();
        } else {
            viewModel.setRetryCount(0);
        }
    }

    private void onSubmitClick(View view) {
        hasError = false;
        // The flag is stored even if validation then fails.
        viewModel.setVinVrnFlag(selectedChoice);
        validateAndSubmit();
    }

    private void navigateToSuccess() {
        Bundle bundle = new Bundle();
        // The destination reads this key exactly as it is spelled here.
        bundle.putString("fastag_sucess", "success");

        NavController navController = NavHostFragment.findNavController(VehicleDetailsFastagFragment.this);

        NavOptions.Builder builder = new NavOptions.Builder();
        builder.setEnterAnim(R.anim.j);
        builder.setExitAnim(R.anim.k);
        builder.setPopEnterAnim(R.anim.i);
        builder.setPopExitAnim(R.anim.l);

        navController.navigate(R.id.L3, bundle, builder.build());
    }

    private void navigateToRegistration() {
        Bundle bundle = new Bundle();
        bundle.putString("registration", "registration");

        NavController navController = NavHostFragment.findNavController(VehicleDetailsFastagFragment.this);

        NavOptions.Builder builder = new NavOptions.Builder();
        builder.setEnterAnim(R.anim.j);
        builder.setExitAnim(R.anim.k);
        builder.setPopEnterAnim(R.anim.i);
        builder.setPopExitAnim(R.anim.l);

        navController.navigate(R.id.C, bundle, builder.build());
    }

    private void onPickImageClick(View view) {
        // Re-arms the one-time settings dialog in handlePermissionResult.
        viewModel.setSubmitting(false);
        requestStoragePermission();
    }

    /**
     * Only the first failing field is reported. hasError is set for the two text inputs, while
     * spinner failures only show a layout error.
     */
    private void validateAndSubmit() {
        if (!CardFilter.isValidVehicleNumber(Objects.requireNonNull(binding.vehicleNumberInput.getText()).toString())) {
            binding.vehicleNumberInput.setFocusable(true);
            hasError = true;
            binding.vehicleNumberInput.requestFocus();
            if (binding.vehicleNumberLabel.getText().toString().equalsIgnoreCase(m0(R.string.A5))) {
                binding.vehicleNumberLayout.setError(m0(R.string.Z0));
            } else {
                binding.vehicleNumberLayout.setError(m0(R.string.b1));
            }
        } else if (!CardFilter.isValidUnit(activity, String.valueOf(binding.categorySpinner.getSelectedItemPosition()), binding.categorySpinner.getSelectedItem().toString())) {
            binding.categorySpinner.setFocusable(true);
            binding.categoryLayout.setError(m0(R.string.Y0));
        } else if (!CardFilter.isValidType(activity, binding.stateSpinner.getSelectedItem().toString())) {
            binding.stateSpinner.setFocusable(true);
            binding.stateLayout.setError(m0(R.string.W0));
        } else if (!CardFilter.isValidState(activity, binding.commercialFlagSpinner.getSelectedItem().toString())) {
            binding.commercialFlagSpinner.setFocusable(true);
            binding.commercialFlagLayout.setError(m0(R.string.x0));
        } else if (!CardFilter.isValidDocumentName(binding.documentNameInput.getText().toString())) {
            binding.documentNameInput.setFocusable(true);
            hasError = true;
            binding.documentNameInput.requestFocus();
            binding.documentLayout.setError(m0(R.string.V0));
        } else {
            // Set on the success path too, so hasError also means "a submit is pending".
            // handlePaymentResult shows the charges dialog only while it is true and then clears
            // it, so one submit shows the dialog at most once.
            hasError = true;
            // Values go into the view model only after every check has passed.
            viewModel.setRegistrationNo(binding.vehicleNumberInput.getText().toString());
            viewModel.setCategory(CardFilter.toCategoryCode(binding.categorySpinner.getSelectedItemPosition()), String.valueOf(binding.categorySpinner.getSelectedItemPosition()));
            viewModel.setRegisteredState(String.valueOf(binding.stateSpinner.getSelectedItem()));
            viewModel.setCommercialFlag(binding.commercialFlagSpinner.getSelectedItem().toString());
            viewModel.onRemarkChanged(binding.documentNameInput.getText().toString());
            // The registration lookup is skipped only when all of these hold: the note is "00",
            // "02" or "03"; the receipt number equals the typed vehicle number, ignoring case; and
            // consentChecked came back true for request 204. Otherwise the note is cleared so the
            // new lookup starts from an empty note.
            if ((viewModel.getNote() != null && !viewModel.getNote().isEmpty()) && (viewModel.getReceiptNo() != null && !viewModel.getReceiptNo().isEmpty()) && (binding.vehicleNumberInput.getText().toString().equalsIgnoreCase(viewModel.getReceiptNo())) &&
                    (viewModel.getNote().equalsIgnoreCase("02") || viewModel.getNote().equalsIgnoreCase("00") || viewModel.getNote().equalsIgnoreCase("03")) && consentChecked) {
                viewModel.fetchCharges();
            } else {
                viewModel.setNote("");
                viewModel.fetchRegistration();
            }
        }
    }

    private void launchDetailsRequest() {
        // firstValue and secondValue stay null until a result for request 201 has been received.
        LoginNavigator.openCustomDialogWithTag(this.activity, this.secondValue, this.firstValue, (((FastagActivity) this.activity).getTagId()), (((FastagActivity) this.activity).getVehicleId()), viewModel.getVehicleCount(), viewModel.getCategory(), null, null, this, "vehicleDetails");
    }

    /**
     * Only the first entry of the charges list is used, so the list must not be empty. A null
     * amount is shown as 0.0.
     */
    private void showChargesDialog() {
        DialogProvider.getInstance().show(
                this.E(),
                viewModel.getChargesList().get(0).getRegistrationAmount() != null ? viewModel.getChargesList().get(0).getRegistrationAmount().doubleValue() : 0.0,
                viewModel.getChargesList().get(0).getMinimumAmount() != null ? viewModel.getChargesList().get(0).getMinimumAmount().doubleValue() : 0.0,
                viewModel.getChargesList().get(0).getGstAmount() != null ? viewModel.getChargesList().get(0).getGstAmount().doubleValue() : 0.0,
                viewModel.getChargesList().get(0).getCourierCharges() != null ? viewModel.getChargesList().get(0).getCourierCharges().doubleValue() : 0.0,
                new DialogClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        DialogProvider.getInstance().dismiss();
                        // Dismiss first, then navigate, so the dialog does not stay over the next
                        // destination.
                        navigateToRegistration();
                    }

                    @Override
                    public void onCancelClick(View view) {
                        DialogProvider.getInstance().dismiss();
                    }
                }
        );
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Both inputs share this watcher. If both fields hold the same text, both branches run.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // the hash of the changed text tells which input field it came from
            if (s.toString().hashCode() == Objects.requireNonNull(binding.vehicleNumberInput.getText()).toString().hashCode()) {
                if (!CardFilter.isValidVehicleNumber(binding.vehicleNumberInput.getText().toString())) {
                    binding.vehicleNumberInput.setFocusable(true);
                    binding.vehicleNumberLayout.setError(m0(R.string.Z0));
                } else {
                    binding.vehicleNumberLayout.setError(null);
                }
            }
            // The document error is only cleared here, never set. Setting it is left to
            // validateAndSubmit.
            if (s.toString().hashCode() == (binding.documentNameInput.getText().toString().hashCode())) {
                if (CardFilter.isValidDocumentName(binding.documentNameInput.getText().toString())) {
                    binding.documentLayout.setError(null);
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
        ((FastagActivity) activity).setToolbarTitle(m0(R.string.z5));
        binding.footer.actionButton.setBackgroundResource(R.drawable.e);
        binding.footer.actionText.setText(R.string.I);

        binding.footer.actionButton.setOnClickListener(this::onSubmitClick);


        CategorySpinnerAdapter textAdapter;

        // The category is sent by its spinner position, through toCategoryCode and as a string, so
        // item order in both arrays matters. The "cbi" match ignores case.
        if (viewModel.getPlateNo() != null && !viewModel.getPlateNo().isEmpty() && viewModel.getPlateNo().equalsIgnoreCase("cbi")) {
            textAdapter = new CategorySpinnerAdapter(N1(), R.layout.l2, Arrays.asList(N1().getResources().getStringArray(R.array.y)));
        } else {
            textAdapter = new CategorySpinnerAdapter(N1(), R.layout.l2, Arrays.asList(N1().getResources().getStringArray(R.array.x)));
        }
        binding.categorySpinner.setAdapter(textAdapter);  // for category

        StateSpinnerAdapter textAdapter_2 = new StateSpinnerAdapter(L(), R.layout.l2, UiUtils.loadJsonKeys(activity));
        binding.stateSpinner.setAdapter(textAdapter_2);  // for state

        CommercialFlagSpinnerAdapter textAdapter_3 = new CommercialFlagSpinnerAdapter(L(), R.layout.l2, Arrays.asList(N1().getResources().getStringArray(R.array.f)));
        binding.commercialFlagSpinner.setAdapter(textAdapter_3);  // for commercial flag

        binding.documentLayout.setOnClickListener(this::onPickImageClick);

        binding.vehicleNumberLabel.setOnTouchListener(this);
        binding.documentLabel.setOnTouchListener(this);

        // The spinner listeners only clear errors. Setting them is left to validateAndSubmit.
        binding.commercialFlagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (CardFilter.isValidState(activity, binding.commercialFlagSpinner.getSelectedItem().toString())) {
                    binding.commercialFlagLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        binding.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (CardFilter.isValidUnit(activity, String.valueOf(binding.categorySpinner.getSelectedItemPosition()), binding.categorySpinner.getSelectedItem().toString())) {
                    binding.categoryLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        binding.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (CardFilter.isValidType(activity, binding.stateSpinner.getSelectedItem().toString())) {
                    binding.stateLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.consentCheckBox.setOnCheckedChangeListener(this::onConsentChanged);

        binding.vehicleNumberInput.addTextChangedListener(textWatcher);
        binding.documentNameInput.addTextChangedListener(textWatcher);
        // Matches the initial selectedChoice of "0".
        binding.optionZeroRadio.setChecked(true);
        binding.optionOneRadio.setChecked(false);
        binding.optionZeroRadio.setOnClickListener(this::selectOptionZero);
        binding.optionOneRadio.setOnClickListener(this::selectOptionOne);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: image picked from the gallery
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // The image is decoded before the type and size checks. A failed decode is
                    // only logged, and pickedBitmap keeps its earlier value.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(M1().getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String path = FilePathUtils.getPath(L(), uri);
                String ext = null;
                if (path != null) {
                    ext = path.substring(path.lastIndexOf("."));
                }
                if (ext != null) {
                    // The comparison ignores case, so ".JPG", ".jpg" and ".Jpg" all pass. Only
                    // jpg, jpeg and png are accepted.
                    if ((ext.equalsIgnoreCase(".Jpg") || ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".jpeg"))) {
                        File file = new File(path);
                        long size = file.length();
                        // The limit is in bytes: 200000 bytes is about 195 KiB.
                        if (size <= 200000) {
                            MultipartBody.MultipartBodyPart image = FilePathUtils.toMultipartPart(L(), "RCImage", uri);
                            // The last path segment, for example "/sdcard/DCIM/a.png" gives
                            // "a.png". Setting it as the text also runs textWatcher, which clears
                            // a document error.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            viewModel.setPrimarySource(image);
                            viewModel.onSuffixChanged("idProof");
                            binding.documentImage.setImageBitmap(pickedBitmap);
                            binding.documentNameInput.setText(fileName);

                        } else {
                            ((FastagActivity) activity).showMessage(m0(R.string.P1));
                        }
                    } else {
                        ((FastagActivity) activity).showMessage(m0(R.string.t5));
                    }
                }
            }
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            firstValue = data.getExtras().getString("value_1");
            secondValue = data.getExtras().getString("value_2");
            viewModel.setRetryCount(1);
            viewModel.setPhoneNo(secondValue);
            viewModel.setChargeType(firstValue);
        } else if (requestCode == 201 && resultCode == Activity.RESULT_CANCELED && data != null && data.getExtras() != null) {
            // A cancelled 201 result still reads both values, but clears the phone number and
            // charge type and unchecks consent.
            firstValue = data.getExtras().getString("value_1");
            secondValue = data.getExtras().getString("value_2");
            binding.consentCheckBox.setChecked(false);
            viewModel.setRetryCount(0);
            viewModel.setPhoneNo("");
            viewModel.setChargeType("");
        } else if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // A missing key counts as no consent.
            consentChecked = data.getExtras().getBoolean("value_1", false);
        } else if (requestCode == 204 && resultCode == Activity.RESULT_CANCELED) {
            consentChecked = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the label shows its hint instead of passing the
        // event on.
        if (v.getId() == R.id.Sa) {
            Context context = N1();
            AppCompatTextView view = binding.vehicleNumberLabel;
            UiUtils.showCenteredMessage(context, view, (view.getText().toString().equalsIgnoreCase(m0(R.string.A5))) ? R.string.w1 : R.string.x1).show();
            binding.vehicleNumberInput.setError(null);
            return true;
        } else if (v.getId() == R.id.Ta) {
            UiUtils.showCenteredMessage(N1(), binding.documentLabel, R.string.t5).show();
            binding.documentNameInput.setError(null);
            return true;
        }
        return false;
    }

    @Override
    public void onResult(String name, String value) {
        Toast.makeText(activity, name + value, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::handlePermissionResult);
    }

}
