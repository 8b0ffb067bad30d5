/*
 * Collects the profile step of a multi-step registration form: text fields, salutation, state,
 * city and ID-proof spinners, a date label and an ID-proof image. setupViews wires every listener,
 * then either fills the form from a "fastag" argument or shows an intro dialog. While the user
 * types or picks, the text watcher and spinner listeners set or clear inline errors. On submit,
 * validateAndSave checks the fields in a fixed order and stops at the first failure; if every
 * check passes, it writes the values into the activity-scoped view model and navigates on. Picking
 * a file runs permission request, image picker, then onActivityResult, which filters by extension
 * and size before storing a multipart part in the view model.
 */
package com.rensanor.ostabase.fastag.fragment.addfastag;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.fastag.activity.FastagActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.CityAdapter;
import unnamed.CountryAdapter;
import unnamed.DialogClickListener;
import unnamed.DialogManager;
import unnamed.FastagViewModel2;
import unnamed.FilePathUtils;
import unnamed.FormBinding;
import unnamed.IdProofAdapter;
import unnamed.LoginNavigator;
import okhttp3.MultipartBody;
import unnamed.OstaCardUtils;
import unnamed.PermissionResult;
import unnamed.PermissionRequest;
import unnamed.StateAdapter;
import unnamed.TextFormatUtils;
import unnamed.TextValidator;
import unnamed.UiUtils;
import unnamed.ValidationUtils;
import unnamed.DateUtils;

/**
 * Implements OnTouchListener only so the ID-proof info view can show a hint when touched (see
 * onTouch).
 */
public class ProfileDetailsFastagFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Assigned in observeViewModel, called from onCreate, which runs before onViewCreated, so
     * every listener set up in setupViews can use it.
     */
    private FastagViewModel2 viewModel;
    /**
     * Holds the last decoded picked image; it is shown in photoView only when the file also passes
     * the extension and size checks.
     */
    private Bitmap idProofBitmap;
    private StateAdapter stateAdapter;
    /**
     * Reset to false by each submit click and set to true by any error observer;
     * onIdProofFileError reads it to decide whether to call setVehicleCount.
     */
    boolean hasErrors = false;
    private CityAdapter cityAdapter;
    private IdProofAdapter idProofAdapter;
    /**
     * Bridges prefilling and the city spinner. The city spinner gets its adapter only once a state
     * is selected, so populateFields stores the city here and the state listener applies it.
     */
    private String city;
    /**
     * Set by populateFields and cleared by the state listener after it selects the stored city
     * once, so later manual state changes don't reselect it.
     */
    boolean cityPending = false;

    /**
     * Read from the "card_id" argument, where Bundle.getLong gives 0 when the key is absent, and
     * replaced by the card id of a prefilled Fastag; passed to setVehicleCount.
     */
    private Long cardId;

    /**
     * Created in onCreateView; every view access in the fragment goes through it, so it must not
     * be used before the view is inflated.
     */
    private FormBinding binding;

    // Finds the edited field by comparing text hashes and validates only that field
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The watcher gets only the text, not the view, so it compares hashes against each
            // field in this order and runs the first branch that matches. If two fields hold the
            // same text, for example both empty, the earlier field's branch runs. A null getText
            // throws from requireNonNull.
            if (s.toString().hashCode() == Objects.requireNonNull(binding.emailInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validateEmail(binding.emailInput.getText().toString())) {
                    binding.emailInput.setFocusable(true);
                    // The error goes on the same layout validateAndSave uses for this field, so
                    // typing and submitting show it in one place; each branch below keeps that
                    // pairing.
                    binding.cityLayout.setError(getString(R.string.invalid_field));
                } else {
                    binding.cityLayout.setError(null);
                }
            } else if (s.toString().hashCode() == Objects.requireNonNull(binding.cityInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validateCity(binding.cityInput.getText().toString())) {
                    binding.cityInput.setFocusable(true);
                    binding.countryLayout.setError(getString(R.string.invalid_field));
                } else {
                    binding.countryLayout.setError(null);
                }
            } else if (s.toString().hashCode() == Objects.requireNonNull(binding.postcodeInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validatePostcode(binding.postcodeInput.getText().toString())) {
                    binding.postcodeInput.setFocusable(true);
                    // The message resource matches the one validateAndSave sets for the postcode
                    // field.
                    binding.regionLayout.setError(getString(R.string.invalid_mobile_number));
                } else {
                    binding.regionLayout.setError(null);
                }
            } else if (s.toString().hashCode() == Objects.requireNonNull(binding.phoneInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validatePhone(binding.phoneInput.getText().toString())) {
                    binding.phoneInput.setFocusable(true);
                    binding.addressLayout.setError(getString(R.string.invalid_email));
                } else {
                    binding.addressLayout.setError(null);
                }
            } else if (s.toString().hashCode() == Objects.requireNonNull(binding.addressInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validateAddress(binding.addressInput.getText().toString())) {
                    binding.addressInput.setFocusable(true);
                    binding.extraLayout.setError(getString(R.string.invalid_field));
                } else {
                    binding.extraLayout.setError(null);
                }
            } else if (s.toString().hashCode() == Objects.requireNonNull(binding.firstNameInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validateFirstName(binding.firstNameInput.getText().toString())) {
                    binding.firstNameInput.setFocusable(true);
                    binding.firstNameLayout.setError(getString(R.string.invalid_field));
                } else {
                    binding.firstNameLayout.setError(null);
                }
            } else if (s.toString().hashCode() == Objects.requireNonNull(binding.extraInput.getText()).toString().hashCode()) {
                if (!ValidationUtils.validateExtra(binding.extraInput.getText().toString())) {
                    binding.extraInput.setFocusable(true);
                    binding.genderLayout.setError(getString(R.string.invalid_pincode));
                } else {
                    binding.genderLayout.setError(null);
                }
            } else if (s.toString().hashCode() == binding.regionLabel.getText().hashCode()) {
                if (!ValidationUtils.validateFileName(binding.regionLabel.getText().toString())) {
                    binding.regionLabel.setFocusable(true);
                    binding.photoLayout.setError(getString(R.string.invalid_field));
                } else {
                    binding.photoLayout.setError(null);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_details_fastag, container,
                false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView so that binding and the view exist before
        // listeners and adapters are attached.
        setupViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        Bundle args = getArguments();
        if (args != null) {
            cardId = args.getLong("card_id");
        }
        ((FastagActivity) activity).setSource("profileDetails");
        ((FastagActivity) activity).setToolbarTitle(getString(R.string.profile_details_title));
        binding.headerBinding.button.setBackgroundResource(R.drawable.button_background);
        binding.headerBinding.label.setText(R.string.header_action_text);
        // Both the photo area and the file-name label start the same permission-then-pick flow.
        binding.photoLayout.setOnClickListener(view -> {
            onPickFileClick(view);
        });
        binding.regionLabel.setOnClickListener(view -> {
            onPickFileClick(view);
        });
        binding.headerBinding.button.setOnClickListener(view -> {
            onSubmitClick(view);
        });

        // Tapping this layout opens the date picker, whose result is written to titleLabel.
        binding.emailLayout.setOnClickListener(view -> {
            onDobClick(view);
        });
        // The input filters limit both fields to the length in name_max_length.
        binding.emailInput.setFilters(TextFormatUtils.createInputFilters(activity.getResources().getInteger(R.integer.name_max_length)));
        binding.cityInput.setFilters(TextFormatUtils.createInputFilters(activity.getResources().getInteger(R.integer.name_max_length)));
        // All four spinners share this item layout.
        int layout = R.layout.spinner_item;

        // The salutation choices come from a string array resource.
        CountryAdapter countryAdapter = new CountryAdapter(
                requireContext(),
                layout,
                Arrays.asList(requireContext().getResources().getStringArray(R.array.salutations))
        );
        binding.countrySpinner.setAdapter(countryAdapter);
        // State names are the keys loaded from JSON; the city list for a state is later loaded by
        // that same name.
        stateAdapter = new StateAdapter(
                getContext(),
                layout,
                UiUtils.loadJsonKeys(activity)
        );
        binding.typeSpinner.setAdapter(stateAdapter);

        idProofAdapter = new IdProofAdapter(
                requireContext(),
                layout,
                Arrays.asList(requireContext().getResources().getStringArray(R.array.fastag_id_proof_types))
        );
        binding.regionSpinner.setAdapter(idProofAdapter);
        // Starts the date label at the latest date the picker allows, eighteen years back from
        // today.
        binding.titleLabel.setText(DateUtils.formatEighteenYearsAgo());
        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                          @Override
                                                          public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                                              // Each state selection rebuilds the city adapter,
                                                              // adds the extra option from addOthersOption, and
                                                              // swaps the free-text city field back to the
                                                              // spinner, undoing an earlier "Other" choice.
                                                              if (ValidationUtils.validateType(activity, binding.typeSpinner.getSelectedItem().toString())) {
                                                                  binding.typeLayout.setError(null);
                                                              }
                                                              UiUtils.hideKeyboard(activity);
                                                              binding.genderSpinner.setVisibility(View.VISIBLE);
                                                              binding.stateInput.setVisibility(View.GONE);
                                                              String selectedState = parent.getItemAtPosition(pos).toString();
                                                              List<String> cities = UiUtils.loadJsonStringList(activity, selectedState);
                                                              ValidationUtils.addOthersOption(cities);
                                                              cityAdapter = new CityAdapter(
                                                                      getContext(),
                                                                      layout,
                                                                      cities
                                                              );
                                                              binding.genderSpinner.setAdapter(cityAdapter);
                                                              // Applies a city stored by populateFields only on
                                                              // the first state selection after prefilling.
                                                              if (cityPending) {
                                                                  binding.genderSpinner.setSelection(cityAdapter.getPosition(getCity()));
                                                                  cityPending = false;
                                                              }
                                                          }

                                                          @Override
                                                          public void onNothingSelected(AdapterView<?> parent) {
                                                          }
                                                      }
        );
        binding.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                                                // Clears phoneLayout, the layout validateAndSave
                                                                // uses for city errors. Choosing "Other" in any case
                                                                // hides the spinner and shows stateInput for free
                                                                // text; the spinner comes back only when a state is
                                                                // selected again.
                                                                if (ValidationUtils.validateGender(activity, binding.genderSpinner.getSelectedItem().toString())) {
                                                                    binding.phoneLayout.setError(null);
                                                                }
                                                                if (binding.genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                                                                    binding.genderSpinner.setVisibility(View.GONE);
                                                                    binding.stateInput.setVisibility(View.VISIBLE);
                                                                    binding.stateInput.requestFocus();
                                                                    UiUtils.showKeyboard(activity);
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {
                                                            }
                                                        }
        );
        binding.regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                                                // The region is validated by its position as a
                                                                // string, so the first item is checked as "0".
                                                                if (ValidationUtils.validateRegion(String.valueOf(binding.regionSpinner.getSelectedItemPosition()))) {
                                                                    binding.stateLayout.setError(null);
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {
                                                            }
                                                        }
        );
        // Opens the card list; the link is hidden further down when the activity holds no cards.
        binding.bottomLabel.setOnClickListener(view -> {
            navigateToCardList(view);
        });
        // Prefilling runs before the text watchers are attached, so the filled-in values don't
        // trigger the watcher's validation.
        if (args != null && args.getSerializable("fastag") != null) {
            populateFields((Fastag) args.getSerializable("fastag"));
        } else {
            showInitialDialog();
        }
        binding.emailInput.addTextChangedListener(textWatcher);
        binding.cityInput.addTextChangedListener(textWatcher);
        binding.postcodeInput.addTextChangedListener(textWatcher);
        binding.phoneInput.addTextChangedListener(textWatcher);
        binding.titleLabel.addTextChangedListener(textWatcher);
        binding.firstNameInput.addTextChangedListener(textWatcher);
        binding.extraInput.addTextChangedListener(textWatcher);
        binding.addressInput.addTextChangedListener(textWatcher);
        binding.regionLabel.addTextChangedListener(textWatcher);
        binding.emailInput.addTextChangedListener(textWatcher);
        // onTouch acts only when the touched view's id is id_proof_info; for other ids it returns
        // false.
        binding.typeLabel.setOnTouchListener(this);
        // Hides the card-list link when the activity's list is null or empty.
        if (((FastagActivity) activity).getFastags() == null || ((FastagActivity) activity).getFastags().size() == 0) {
            binding.bottomLabel.setVisibility(View.GONE);
        }
        // Selecting a valid salutation, or losing the selection, clears postcodeLayout, the layout
        // tied to this spinner here.
        binding.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ValidationUtils.validateCountry(activity, binding.countrySpinner.getSelectedItem().toString())) {
                    binding.postcodeLayout.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                binding.postcodeLayout.setError(null);
            }
        });
    }

    /**
     * Each error LiveData maps to one handler, observed with the fragment as owner. A failing
     * message sets hasErrors, focuses its view and shows the error; only the ID-proof file handler
     * also acts on success.
     */
    private void observeViewModel() {
        // Scoped to the activity, as on the vehicle page: the registration collects the values of
        // every page in one instance.
        viewModel = new ViewModelProvider(requireActivity()).get(FastagViewModel2.class);
        viewModel.getAccountError().observe(this, this::onFirstNameError);
        viewModel.getVehicleError().observe(this, this::onLastNameError);
        viewModel.getChargeError().observe(this, this::onEmailError);
        viewModel.getStatusError().observe(this, this::onMobileError);
        viewModel.getPinError().observe(this, this::onDobError);
        viewModel.getCancelError().observe(this, this::onAddressError);
        viewModel.getDeleteError().observe(this, this::onStateError);
        viewModel.getRefundError().observe(this, this::onCityError);
        viewModel.getWalletError().observe(this, this::onPincodeError);
        viewModel.getAddError().observe(this, this::onSalutationError);
        viewModel.getSendError().observe(this, this::onIdProofTypeError);
        viewModel.getCheckError().observe(this, this::onIdProofNoError);
        viewModel.getListError().observe(this, this::onIdProofFileError);
    }

    /**
     * DatePicker months are zero-based, hence the +1; no zero padding is added, so 5 March 1990
     * becomes "5-3-1990".
     */
    private void onDateSet(DatePicker view, int year, int month, int day) {
        binding.titleLabel.setText(day + "-" + (month + 1) + "-" + year);
    }

    /**
     * Granted opens the image picker. A denial without rationale shows the settings dialog once,
     * using the submitting flag as a guard until onPickFileClick resets it. A denial that still
     * allows a rationale does nothing.
     */
    private void onPermissionResult(PermissionResult permission) throws Exception {
        if (permission.granted) {
            LoginNavigator.pickImageFromFragment(ProfileDetailsFastagFragment.this);
        } else if (!permission.shouldShowRationale) {
            if (viewModel.isSubmitting()) {
                return;
            }
            UiUtils.showSettingsDialog(activity, getString(R.string.permission_title),
                    getString(R.string.permission_message));
            viewModel.setSubmitting(true);
        }
    }

    /**
     * getError returns a string resource id, resolved with getString; the same pattern holds for
     * every handler below that calls setError.
     */
    private void onFirstNameError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.emailInput.requestFocus();
            binding.emailInput.setError(getString(errorMessage.getError()));
        }
    }

    private void onLastNameError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.cityInput.requestFocus();
            binding.cityInput.setError(getString(errorMessage.getError()));
        }
    }

    /**
     * Spinners have no inline error, so spinner failures show a Toast instead.
     */
    private void onIdProofTypeError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.regionSpinner.requestFocus();
            Toast.makeText(getContext(), R.string.select_id_proof_type, Toast.LENGTH_SHORT).show();
        }
    }

    private void onIdProofNoError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.addressInput.requestFocus();
            binding.addressInput.setError(getString(errorMessage.getError()));
        }
    }

    /**
     * On success, setVehicleCount runs only if no earlier handler in this round set hasErrors and
     * a file name has been picked. This relies on onSubmitClick having reset hasErrors.
     */
    private void onIdProofFileError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.regionLabel.requestFocus();
            binding.regionLabel.setError(getString(errorMessage.getError()));
        } else if (!hasErrors && !binding.regionLabel.getText().toString().isEmpty()) {
            viewModel.setVehicleCount(cardId);
        }
    }

    private void onEmailError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.phoneInput.requestFocus();
            binding.phoneInput.setError(getString(errorMessage.getError()));
        }
    }

    private void onMobileError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.postcodeInput.requestFocus();
            binding.postcodeInput.setError(getString(errorMessage.getError()));
        }
    }

    private void onDobError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.titleLabel.requestFocus();
            binding.titleLabel.setError(getString(errorMessage.getError()));
        }
    }

    private void onAddressError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.firstNameInput.requestFocus();
            binding.firstNameInput.setError(getString(errorMessage.getError()));
        }
    }

    private void onStateError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.typeSpinner.requestFocus();
            Toast.makeText(getContext(), R.string.select_state, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCityError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.genderSpinner.requestFocus();
            Toast.makeText(getContext(), R.string.select_city, Toast.LENGTH_SHORT).show();
        }
    }

    private void onPincodeError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.extraInput.requestFocus();
            binding.extraInput.setError(getString(errorMessage.getError()));
        }
    }

    private void onSalutationError(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            hasErrors = true;
            binding.countrySpinner.requestFocus();
            Toast.makeText(getContext(), R.string.select_salutation, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resetting the submitting flag lets a new permanent denial show the settings dialog again.
     */
    private void onPickFileClick(View view) {
        viewModel.setSubmitting(false);
        requestStoragePermission();
    }

    /**
     * hasErrors is reset before validating so errors from an earlier attempt don't block the
     * success path in onIdProofFileError.
     */
    private void onSubmitClick(View view) {
        hasErrors = false;
        UiUtils.hideKeyboardFrom(requireContext(), binding.emailInput);
        validateAndSave();
    }

    private void onDobClick(View view) {
        // The dialog opens on today's date, while the max date below keeps any chosen date at
        // least eighteen years back.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (datePicker, year, month, dayOfMonth) -> onDateSet(datePicker, year, month, dayOfMonth), DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getDayOfMonth());
        datePickerDialog.getDatePicker().setMaxDate(DateUtils.getCalendarEighteenYearsAgo().getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Uses the same intent_position and animations as navigateToNextStep, only with the list
     * destination.
     */
    private void navigateToCardList(View view) {
        UiUtils.hideKeyboard(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_position", 1);
        NavHostFragment.findNavController(this).navigate(R.id.fastag_list_destination, bundle,
                (new NavOptions.Builder()).setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    /**
     * Checks run in a fixed order, and the first failure sets one error and stops, so one submit
     * shows at most one new error. For example, a valid email and city with a bad postcode stop at
     * the postcode branch, and phone is never checked. Errors set here are cleared only by the
     * watcher and spinner listeners.
     */
    private void validateAndSave() {

        if (!ValidationUtils.validateEmail(Objects.requireNonNull(binding.emailInput.getText()).toString())) {
            binding.emailInput.setFocusable(true);
            binding.cityLayout.setError(getString(R.string.invalid_field));
        } else if (!ValidationUtils.validateCity(Objects.requireNonNull(binding.cityInput.getText()).toString())) {
            binding.cityInput.setFocusable(true);
            binding.countryLayout.setError(getString(R.string.invalid_field));
        } else if (!ValidationUtils.validatePostcode(Objects.requireNonNull(binding.postcodeInput.getText()).toString())) {
            binding.emailInput.setFocusable(true);
            binding.regionLayout.setError(getString(R.string.invalid_mobile_number));
        } else if (!ValidationUtils.validatePhone(Objects.requireNonNull(binding.phoneInput.getText()).toString())) {
            binding.phoneInput.setFocusable(true);
            binding.addressLayout.setError(getString(R.string.invalid_email));
        } else if (!ValidationUtils.validateFirstName(Objects.requireNonNull(binding.firstNameInput.getText()).toString())) {
            binding.firstNameInput.setFocusable(true);
            binding.firstNameLayout.setError(getString(R.string.invalid_field));
        } else if (!ValidationUtils.validateType(activity, binding.typeSpinner.getSelectedItem().toString())) {
            binding.typeSpinner.setFocusable(true);
            binding.typeLayout.setError(getString(R.string.invalid_state));
        } else if (!ValidationUtils.validateGender(activity, binding.genderSpinner.getSelectedItem().toString())) {
            binding.genderSpinner.setFocusable(true);
            binding.phoneLayout.setError(getString(R.string.invalid_city));
        } else if (binding.genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Other") && !TextValidator.isValidText(Objects.requireNonNull(binding.stateInput.getText()).toString())) {
            binding.stateInput.setFocusable(true);
            binding.phoneLayout.setError(getString(R.string.invalid_city));
        } else if (!ValidationUtils.validateExtra(Objects.requireNonNull(binding.extraInput.getText()).toString())) {
            binding.extraInput.setFocusable(true);
            binding.genderLayout.setError(getString(R.string.invalid_pincode));
        } else if (!ValidationUtils.validateRegion(String.valueOf(binding.regionSpinner.getSelectedItemPosition()))) {
            binding.regionSpinner.setFocusable(true);
            binding.stateLayout.setError(getString(R.string.invalid_field));
        } else if (!ValidationUtils.validateAddress(Objects.requireNonNull(binding.addressInput.getText()).toString())) {
            binding.addressInput.setFocusable(true);
            binding.extraLayout.setError(getString(R.string.invalid_field));
        } else if (!ValidationUtils.validateFileName(binding.regionLabel.getText().toString())) {
            binding.regionLabel.setFocusable(true);
            binding.photoLayout.setError(getString(R.string.invalid_field));
        } else {
            // Reached only when every check passed; the values are written to the shared view
            // model before navigation so the next step can read them.
            viewModel.setVehicleMakeModel(binding.emailInput.getText().toString(), binding.cityInput.getText().toString());
            viewModel.setChassisNo(binding.postcodeInput.getText().toString());
            viewModel.setEngineNo(binding.phoneInput.getText().toString());
            viewModel.setLicenseNo(binding.firstNameInput.getText().toString());
            viewModel.setLicenseNumber(binding.extraInput.getText().toString());
            viewModel.setMobileNo(binding.titleLabel.getText().toString());
            viewModel.setDocType(binding.countrySpinner.getSelectedItem().toString());
            viewModel.setOwnerName(binding.typeSpinner.getSelectedItem().toString());
            // The last setAmount call decides the stored city: stateInput text for "Other",
            // otherwise the selected spinner item.
            viewModel.setAmount(binding.genderSpinner.getSelectedItem().toString());
            if (binding.genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                viewModel.setAmount(Objects.requireNonNull(binding.stateInput.getText()).toString());
            } else {
                viewModel.setAmount(binding.genderSpinner.getSelectedItem().toString());
            }

            // The ID-proof type is stored as a code derived from the spinner position, not as its
            // label.
            viewModel.setCategoryName(ValidationUtils.toRegionCode(binding.regionSpinner.getSelectedItemPosition()));
            viewModel.setBankCode(binding.addressInput.getText().toString());
            viewModel.onFuelTypeChanged(binding.regionLabel.getText().toString());

            navigateToNextStep();
        }

    }

    /**
     * Navigation happens only from the success branch of validateAndSave.
     */
    private void navigateToNextStep() {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_position", 1);
        NavHostFragment.findNavController(this).navigate(R.id.next_step_destination, bundle,
                (new NavOptions.Builder()).setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    @SuppressLint("SetTextI18n")
    private void populateFields(Fastag fastag) {
        binding.emailInput.setText(fastag.getFirstName());
        binding.cityInput.setText(fastag.getLastName());
        binding.postcodeInput.setText(fastag.getMobileNo());
        binding.phoneInput.setText(fastag.getEmailId());
        binding.firstNameInput.setText(fastag.getAddress());
        binding.typeSpinner.setSelection(stateAdapter.getPosition(fastag.getState()));
        // The stored ID-proof type is mapped back to its array label before its position is looked
        // up.
        binding.regionSpinner.setSelection(idProofAdapter.getPosition(OstaCardUtils.getArrayItem(activity, fastag.getIdProofType())));
        // The flag and city are set here and consumed when the state listener next fires.
        cityPending = true;
        setCity(fastag.getCity());
        // Replaces any card id read from the arguments with the one carried by the Fastag.
        cardId = (long) fastag.getCardId();
        binding.extraInput.setText(fastag.getPincode().toString());
        binding.addressInput.setText(fastag.getIdProofNo());

    }

    /**
     * Shown only when no Fastag was passed. The positive button dismisses the dialog, focuses the
     * first field and opens the keyboard; the negative button does nothing.
     */
    private void showInitialDialog() {
        DialogManager.getInstance().show(activity, "", getString(R.string.profile_details_dialog_message), getString(R.string.dialog_button), new DialogClickListener() {
            @Override
            public void onPositiveClick(View view) {
                DialogManager.getInstance().dismiss();
                binding.emailInput.requestFocus();
                UiUtils.showKeyboard(activity);
            }

            @Override
            public void onNegativeClick(View view) {

            }
        });
    }

    /**
     * Registering observers here, before the view exists, is what makes viewModel available to
     * setupViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    public String getCity() {
        return city;
    }

    /**
     * Written only by populateFields; read by the state listener while cityPending is set.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Requests storage permission and handles the answer in onPermissionResult.
     */
    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless the picked path has an extension.
        String fileType = null;

        // Only results with request code 123 and RESULT_OK are handled; cancelled picks leave the
        // form unchanged.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Get the Image from data
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                try {
                    // If decoding fails, the trace is printed and the pick is dropped.
                    idProofBitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                MultipartBody.Part bodyPart = null;
                String selectedPath = FilePathUtils.getPath(getContext(), selectedImage);

                // The extension keeps its dot, so "/sdcard/DCIM/IMG_01.JPG" gives ".JPG". A null
                // path, or one without a dot, leaves fileType null, and the pick is dropped without
                // any message.
                if (selectedPath != null && selectedPath.lastIndexOf(".") >= 0)
                    fileType = selectedPath.substring(selectedPath.lastIndexOf("."));
                Log.e("fileType", String.valueOf(fileType));
                String fileName;

                if (fileType != null) {
                    // The extension is compared case-insensitively against three types, so ".JPG"
                    // passes and ".gif" shows the format message.
                    if (fileType.equalsIgnoreCase(".Jpg") || fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".jpeg")) {
                        File picture = new File(selectedPath);
                        // File.length returns 0 for a path that doesn't exist, so such a path
                        // passes the size check.
                        long fileLength = picture.length();
                        // Files larger than 200000 bytes are rejected
                        if (fileLength > 200000) {
                            ((FastagActivity) activity).showMessage(getString(R.string.file_size_limit));
                        } else {
                            // The part named "idProof" is built from the content URI, not the
                            // path. The file name is the text after the last "/", so
                            // "/sdcard/DCIM/IMG_01.JPG" gives "IMG_01.JPG". Setting it on the
                            // label triggers the watcher, which validates the name.
                            bodyPart = FilePathUtils.createPart(activity, "idProof", selectedImage);
                            fileName = selectedPath.substring(selectedPath.lastIndexOf("/") + 1);
                            viewModel.setSecondarySource(bodyPart);
                            viewModel.onPrefixChanged("RCImage");
                            binding.photoView.setImageBitmap(idProofBitmap);
                            binding.regionLabel.setText(fileName);
                        }


                    } else {
                        ((FastagActivity) activity).showMessage(getString(R.string.id_proof_file_format));
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch for the info view, shows the format hint anchored at
        // typeLabel and clears the file-name error; other views return false so normal touch
        // handling continues.
        switch (v.getId()) {
            case R.id.id_proof_info:
                UiUtils.showCenteredMessage(activity, binding.typeLabel, R.string.id_proof_file_format).show();
                binding.regionLabel.setError(null);

                return true;
            default:
                return false;
        }
    }
}
