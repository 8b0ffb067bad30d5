/*
 * Runs a step-by-step enrollment screen. On creation it decrypts stored preferences into the
 * customer number, device key and mobile number, and fills the card spinner from a saved,
 * encrypted account list. The Register or Enquiry button requests user details; the one shared
 * responseCallback then tells replies apart by command name, fills read-only views and builds the
 * form spinners from server maps. Submitting the form validates the fields and requests an OTP
 * whose expected value comes back in the reply, and verifyOtp checks it before the final
 * submission. The fields flowState, selectedAction and the spinner codes are shared by listeners,
 * callbacks and click handlers, so fetchUserDetails must run before validateAndSendOtp, which must
 * run before submitRegistration.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.R;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PmsbyEnrollmentFragment extends Fragment implements View.OnClickListener{
    /**
     * Null until the first OTP reply starts a countdown. startOtpCountdown cancels any running
     * instance before replacing it, and cancelOtpFlow and onDestroy also cancel it so no tick
     * touches views after the screen closes.
     */
    CountDownTimer otpCountDownTimer = null;
    /**
     * Reassigned for every request: user details, OTP and final submission. All three report to
     * the same responseCallback, which tells them apart by command name.
     */
    private ServiceRequestTask serverTask;
    private NetworkChecker connectionChecker;
    private Button registerButton,enquiryButton,submitButton;
    private Context context;
    /**
     * customerNumber holds the decrypted value read by getCifNumber and goes into every request.
     * customerId holds the decrypted mobile-number preference and is used for the masked display
     * and as the OTP target. Both stay null if decryption in onCreateView throws before reaching
     * them.
     */
    private String customerNumber,customerId;
    /**
     * Holds the decrypted IMEI preference value, not an encrypted one, and is sent as the IMEI of
     * the OTP request.
     */
    String encryptedKey;
    private CoordinatorLayout coordinatorLayout;
    ImageView showPasswordIcon,hidePasswordIcon;
    private EditText otpInput;
    private Button otpSubmitButton;
    EditText panInput,districtInput,cityInput,pinCodeInput,landmarkInput,localityInput,address2Input,aadhaarInput,disabilityDetailsInput;
    TextView premiumView,insuranceTitleView,pmsbyNameView;
    private TextView insuredAmountView,maskedMobileView,accountHolderView,branchIfscView,nomineeDateView,savingAccountDateView;
    private TextView customerNumberView,cardNameView,accountNumberView,emailView,mobileNumberView,dateOfBirthView,branchNameView;
    TextView otpTimerView,bankingTitleView;
    /**
     * flowState is "first" or "second". fetchUserDetails sets "second", validateAndSendOtp resets
     * it to "first", and cancelOtpFlow uses it to choose between returning to the form and leaving
     * the screen. expectedOtp is null until an OTP reply arrives and is overwritten with "1" when
     * the countdown ends.
     */
    private String flowState,disabilityStatus,premiumAmount,expectedOtp;
    String savingAccountDate,mobileNumber,dateOfBirth;
    /**
     * Counts only wrong OTP entries; empty or short entries do not add to it. Once it reaches 3,
     * submitRegistration shows the attempts-exceeded dialog instead of checking the code.
     */
    private int otpAttempts = 0;
    /**
     * Each spinner-derived code holds either the part after the underscore of the chosen entry or
     * the literal "Select", and is null until its spinner reports a selection. nomineeDateDigits
     * is the nominee date as ddMMyyyy digits without separators.
     */
    String nomineeRelationCode,otherDateDigits,nomineeDateDigits,stateCode,genderCode,maritalStatus,disabilityDetails;
    /**
     * Filled from the customerDetails object of the user-details reply and sent back unchanged in
     * the final submission. accountNumber here carries the reply's middleName value and is sent as
     * the middle name.
     */
    String branchCode,pmsbyNumber,firstName,lastName,accountNumber,email,branchName,ifscCode,accountHolderName;
    /**
     * Start empty and are overwritten from the text inputs only when submitRegistration runs, so
     * they hold what was typed at OTP submission time.
     */
    String panNumber = "",aadhaarNumber = "",nomineeName = "",addressLine1 = "",addressLine2 = "",pinCode = "",city = "",locality = "",landmark = "",district = "";
    /**
     * Set from the AccountItem chosen in the card spinner: the code is its account number and the
     * name is its account name. cardAdapter is kept so the spinner listener can look up the item
     * by position.
     */
    private String selectedCardCode,selectedCardName;private SpinnerAdapter cardAdapter;
    private SecurityUtils uiHelper;
    private RelativeLayout bankingLayout,formLayout;
    RelativeLayout enquirySection,registerSection;
    private LinearLayout otpLayout,resendLayout;
    TableRow disabilityDetailsRow;
    Spinner nomineeRelationSpinner,stateSpinner,maritalSpinner,genderSpinner,disabilitySpinner;
    /**
     * themeColor is a colour string passed to Color.parseColor, so it must be in a format that
     * method accepts or view setup throws. selectedAction is "REGISTER" or "ENQUIRY"; onClick sets
     * it before fetchUserDetails, and it is read again when the details reply arrives.
     */
    private String themeColor;String selectedAction;EditText nomineeNameInput,address1Input;
    @Override
    public void onAttach(Context context) {
        // The context is stored before super so onCreateView, the callbacks and the dialogs can
        // use it; every later step depends on this field being set.
        this.context = context;
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pmsby_enrollment_screen, container, false);

        connectionChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();

        // Each new view starts in the form state, so the back icon leaves the screen until a
        // details request is sent.
        flowState = "first";
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        // Stored preferences are encrypted; each value is decrypted with the android id as key
        CryptoUtils cryptoUtil = new CryptoUtils();
        // Every value goes through the same steps: read the encrypted preference, read the android
        // id, call identity with a key built from the app signature hash, then decrypt with the
        // android id. One exception aborts all remaining steps, so a failure on the IMEI value
        // leaves encryptedKey, customerNumber and customerId all null.
        try {
            String encryptedBankId = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtil.decryptPayload(encryptedBankId, androidId);

            String encryptedIMEI = AppPreferences.getMobileImei(context);
            String androidId1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptedKey = cryptoUtil.decryptPayload(encryptedIMEI, androidId1);

            String encryptedCustomerNumber = AppPreferences.getCifNumber(context);
            String androidId2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // customerNumber is later compared with the bankCustomerNumber in the OTP reply, so a
            // wrong value here leads to the logout dialog instead of the OTP panel.
            customerNumber = cryptoUtil.decryptPayload(encryptedCustomerNumber, androidId2);

            String encryptedToken = AppPreferences.getToken(context);
            String androidId3 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtil.decryptPayload(encryptedToken, androidId3);

            String encryptedMobileNo = AppPreferences.getMobileNo(context);
            String androidId4 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The mobile-number preference ends up in customerId, which showMaskedCustomerId masks
            // and validateAndSendOtp sends as the mobile number.
            customerId = cryptoUtil.decryptPayload(encryptedMobileNo, androidId4);

        } catch (Exception ignored) {}

        // The receiver is registered each time a view is created and unregistered in onDestroy; it
        // reacts only to losing the connection.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
        // All view lookups happen before any listener is wired or colour applied, since the code
        // below uses these fields directly.
        registerButton = v.findViewById(R.id.btnSubmitApplication);
        RelativeLayout logoRelativeLayout = v.findViewById(R.id.CloseIconCll);
        RelativeLayout relativeLayout = v.findViewById(R.id.bankLogo);
        TextView titleView = v.findViewById(R.id.titleView);
        RelativeLayout backIconCll = v.findViewById(R.id.backIconCll);
        enquirySection = v.findViewById(R.id.enquirySection);
        registerSection = v.findViewById(R.id.registerSection);
        enquiryButton = v.findViewById(R.id.btnEnquiryApplication);
        disabilityDetailsRow = v.findViewById(R.id.disabilityDetailsRow);
        disabilityDetailsInput = v.findViewById(R.id.disabilityDetailsInput);
        disabilitySpinner = v.findViewById(R.id.disabilitySpinner);
        panInput = v.findViewById(R.id.panInput);
        bankingTitleView = v.findViewById(R.id.bankingTitleView);
        insuranceTitleView = v.findViewById(R.id.insuranceTitleView);
        pmsbyNameView = v.findViewById(R.id.pmsbyNameView);
        premiumView = v.findViewById(R.id.premiumView);
        insuredAmountView = v.findViewById(R.id.insuredAmountView);
        savingAccountDateView = v.findViewById(R.id.savingAccountDateView);
        bankingLayout = v.findViewById(R.id.bankingLayout);
        formLayout = v.findViewById(R.id.formLayout);
        submitButton = v.findViewById(R.id.submitButton);
        customerNumberView = v.findViewById(R.id.customerNumberView);
        accountNumberView = v.findViewById(R.id.accountNumberView);
        resendLayout = v.findViewById(R.id.resendLayout);
        TextView resendOtpTextView = v.findViewById(R.id.resendOtpTextView);
        maskedMobileView = v.findViewById(R.id.maskedMobileView);
        otpLayout = v.findViewById(R.id.otpLayout);
        otpSubmitButton = v.findViewById(R.id.otpSubmitButton);
        Button btnCancelOTP = v.findViewById(R.id.btnCancelOTP);
        otpInput = v.findViewById(R.id.otpInput);
        hidePasswordIcon = v.findViewById(R.id.hidePasswordIcon);
        showPasswordIcon = v.findViewById(R.id.showPasswordIcon);
        otpTimerView = v.findViewById(R.id.otpTimerView);
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        Spinner spinnerTypesOfCard = v.findViewById(R.id.spinnerTypesOfCard);
        emailView = v.findViewById(R.id.emailView);
        mobileNumberView = v.findViewById(R.id.mobileNumberView);
        TextView bankingAmountView = v.findViewById(R.id.bankingAmountView);
        nomineeDateView = v.findViewById(R.id.nomineeDateView);
        TextView bankingTotalView = v.findViewById(R.id.bankingTotalView);
        dateOfBirthView = v.findViewById(R.id.dateOfBirthView);
        branchIfscView = v.findViewById(R.id.branchIfscView);
        cardNameView = v.findViewById(R.id.cardNameView);
        accountHolderView = v.findViewById(R.id.accountHolderView);
        TableRow emailTableRow = v.findViewById(R.id.emailTableRow);
        TableRow mobileNumberTableRow = v.findViewById(R.id.mobileNumberTableRow);
        stateSpinner = v.findViewById(R.id.stateSpinner);
        Spinner citizenshipSpinner = v.findViewById(R.id.citizenshipSpinner);
        genderSpinner = v.findViewById(R.id.genderSpinner);
        maritalSpinner = v.findViewById(R.id.maritalSpinner);
        nomineeRelationSpinner = v.findViewById(R.id.nomineeRelationSpinner);
        branchNameView = v.findViewById(R.id.branchNameView);
        cityInput = v.findViewById(R.id.cityInput);
        pinCodeInput = v.findViewById(R.id.pinCodeInput);
        localityInput = v.findViewById(R.id.localityInput);
        districtInput = v.findViewById(R.id.districtInput);
        landmarkInput = v.findViewById(R.id.landmarkInput);
        address2Input = v.findViewById(R.id.address2Input);
        aadhaarInput = v.findViewById(R.id.aadhaarInput);
        nomineeNameInput = v.findViewById(R.id.nomineeNameInput);
        address1Input = v.findViewById(R.id.address1Input);
        LinearLayout mobileRequestLinearLayout = v.findViewById(R.id.mobileRequestLinearLayout);
        DateUtils.formatDateForKey("others");
        // Every clickable view routes through this fragment's onClick, which switches on the view
        // id.
        nomineeDateView.setOnClickListener(this);
        enquiryButton.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        logoRelativeLayout.setOnClickListener(this);
        backIconCll.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleView.setText(getString(R.string.pmsby_enrollment_title));
        otpSubmitButton.setOnClickListener(this);
        btnCancelOTP.setOnClickListener(this);
        resendOtpTextView.setOnClickListener(this);
        // The theme colour from preferences tints the three action buttons, the resend link, the
        // status bar and the logo bar.
        uiHelper.setButtonColor(registerButton,themeColor);
        uiHelper.setButtonColor(submitButton,themeColor);
        uiHelper.setButtonColor(otpSubmitButton,themeColor);
        resendOtpTextView.setTextColor(Color.parseColor(themeColor));
        uiHelper.setStatusBarColor2(context, themeColor);
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));
        Gson gson = new Gson();
        // The saved account list is encrypted like the other preferences and is decrypted with the
        // same identity-then-decrypt steps.
        String enList = AppPreferences.getSavingAccountListJson(context);
        try {
            String androidId5 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId5, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decrList = cryptoUtil.decryptPayload(enList,androidId5);
            // On a null or empty list only a logout toast is shown. The card spinner gets no
            // adapter and cardAdapter stays null, so the card listener below never runs.
            if (decrList != null && !decrList.isEmpty()) {
                // The TypeToken keeps the generic element type so Gson builds AccountItem objects
                // rather than maps. Gson returns an ArrayList for a List target, and the cast
                // relies on that.
                List<AccountItem> list = gson.fromJson(decrList, new TypeToken<List<AccountItem>>() {}.getType());
                SpinnerAdapter adapter = new DropDownItemAdapter(context, R.id.spinnerItemText, (ArrayList<AccountItem>) list, "ATMCARD");
                cardAdapter = adapter;
                spinnerTypesOfCard.setAdapter(adapter);
            } else {
                Toast.makeText(context, getString(R.string.logout_message), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {}
        // Entries are built as key + "_" + value, so split("_")[1] returns the text between the
        // first and second underscores. "K_V" gives "V", but a key that contains an underscore
        // yields part of the key. "Select" is kept unchanged so validation can reject it.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stateCode = parent.getItemAtPosition(position).toString();
                if(!stateCode.equalsIgnoreCase("Select")) {
                    stateCode = stateCode.split("_")[1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Parses key_value entries the same way as the state spinner; the result is sent as the
        // nominee relation code.
        nomineeRelationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nomineeRelationCode = parent.getItemAtPosition(position).toString();
                if(!nomineeRelationCode.equalsIgnoreCase("Select")) {
                    nomineeRelationCode = nomineeRelationCode.split("_")[1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Parses key_value entries the same way; genderCode is the first field validateAndSendOtp
        // checks.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderCode = parent.getItemAtPosition(position).toString();
                if(!genderCode.equalsIgnoreCase("Select")) {
                    genderCode = genderCode.split("_")[1];
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Parses entries the same way; this spinner shares its entry list with the disability
        // spinner.
        maritalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                maritalStatus = parent.getItemAtPosition(position).toString();
                if(!maritalStatus.equalsIgnoreCase("Select")) {
                    maritalStatus = maritalStatus.split("_")[1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Besides parsing the code, this listener controls whether the disability details row is
        // shown.
        disabilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                disabilityStatus = parent.getItemAtPosition(position).toString();
                if(!disabilityStatus.equalsIgnoreCase("Select")) {
                    disabilityStatus = disabilityStatus.split("_")[1];
                }
                Log.i("RR", "str_customerdiablity**"+ disabilityStatus);
                // Only "Y", compared without case, shows the details row; "Select" or any other
                // value hides it. validateAndSendOtp requires details only in the "Y" case.
                if (disabilityStatus.equalsIgnoreCase("Y")){
                    disabilityDetailsRow.setVisibility(View.VISIBLE);
                }
                else {
                    disabilityDetailsRow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Runs after the decryption block because it needs customerId; when customerId is null it
        // does nothing.
        showMaskedCustomerId();
        // Reads the item from the stored cardAdapter by position. It fires only after an adapter
        // is set, so with no saved list the selected card fields stay null.
        spinnerTypesOfCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem item = (AccountItem) cardAdapter.getItem(position);
                selectedCardCode = item.getAccountNumber();
                selectedCardName = item.getAccountName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return v;
    }
    /**
     * Back-icon handler. In the "second" state, where details have been requested but no OTP yet,
     * it stops the timer and swaps back to the form. In the "first" state, including after an OTP
     * request has reset flowState, it pops the fragment.
     */
    private void cancelOtpFlow() {
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        uiHelper.hideKeyboard(context);
        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            registerButton.setEnabled(true);
            bankingLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        }
        else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The key picks which field gets the result: "NomineeDate" in any case updates the nominee
     * digits and view, and any other key only stores otherDateDigits. The picker opens on today's
     * date.
     */
    private void showDatePicker(String key) {
        final Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth1) {
                // DatePicker months are zero-based, so one is added. Single digits are
                // zero-padded: monthOfYear 2 and day 5 give "03" and "05", shown as "05/03/" plus
                // the year and stored as "0503" plus the year.
                int month1 = monthOfYear+1;
                String formattedMonth = month1 < 10 && month1 > 0 ? "0"+month1:String.valueOf(month1);
                String formattedDay = dayOfMonth1 < 10 && dayOfMonth1 > 0 ? "0"+dayOfMonth1:String.valueOf(dayOfMonth1);
                if (key.equalsIgnoreCase("NomineeDate")) {
                    String displayDate = formattedDay + "/" + formattedMonth + "/" + year1;
                    nomineeDateDigits = formattedDay + formattedMonth + year1;
                    nomineeDateView.setText(displayDate);
                } else {
                    String displayDate = formattedDay + "/" + formattedMonth + "/" + year1;
                    otherDateDigits = formattedDay + formattedMonth + year1;

                }
            }
        }, year, month, dayOfMonth);
        // Capping the picker at the current time keeps future dates out.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }
    /**
     * Runs only when the bank OTP-timer preference is "YES" in any case. The validity preference
     * is parsed as an int and used directly as milliseconds, so "120000" means two minutes; a
     * non-numeric value throws NumberFormatException here.
     */
    private void startOtpCountdown() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")){
            long otpValidity = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            if (otpCountDownTimer != null) otpCountDownTimer.cancel();
            otpTimerView.setVisibility(View.VISIBLE);
            otpCountDownTimer = new CountDownTimer(otpValidity, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows minutes within the hour and seconds within the minute as mm:ss. For
                    // 125000 ms that is 2 - 0 minutes and 125 - 120 seconds, printed "02:05".
                    otpTimerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
                // verifyOtp rejects entries shorter than six characters before comparing, so the
                // one-character "1" never matches an entry that reaches the comparison.
                @Override
                public void onFinish() {
                    // Expired OTP is replaced so that the entered code no longer matches
                    expectedOtp = "1";otpTimerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }
    /**
     * Masks characters 2 to 7 of customerId: "1234567890" gives the piece "345678", which becomes
     * "xxxxxx" to show "12xxxxxx90". replaceAll treats the piece as a regex and replaces every
     * occurrence. For ids under 8 characters the piece is the whole id, so the display becomes
     * "xxxxxx".
     */
    private void showMaskedCustomerId() {
        if (customerId == null) return;
        String masked = customerId.length() >= 8 ? customerId.substring(2, 8) : customerId;
        String updatedMasked = customerId.replaceAll(masked, "xxxxxx");
        maskedMobileView.setText(getString(R.string.masked_customer_mobile_number_msg, updatedMasked));
    }
    /**
     * Shared by the Register and Enquiry buttons. The selected card and customer number are shown
     * before the network check, and selectedAction goes into the request type; the reply handler
     * reads it again to choose which section to show.
     */
    private void fetchUserDetails() {
        accountNumberView.setText(selectedCardCode);
        customerNumberView.setText(customerNumber);
        cardNameView.setText(selectedCardName);
        // A status of 0 is the connected case here. Anything else shows the try-again dialog with
        // "INTERNET", which dialogCallback handles without leaving the screen.
        if (connectionChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            // Setting "second" makes the back icon return to the form. The register button stays
            // disabled until responseCallback re-enables it.
            flowState = "second";
            registerButton.setEnabled(false);
            RequestParams params = new RequestParams();
            params.setAccountNumber(selectedCardCode);
            params.setCustomerNumber(customerNumber);
            params.setRequestType(selectedAction);
            serverTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/services/getPMSBYUserDetails", "getPMSBYUserDetails", params);
            serverTask.execute();
        }
        else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.try_again_msg),"INTERNET");
        }

    }
    /**
     * Final step after the OTP arrives. The attempt limit is checked before verifyOtp: after three
     * mismatches, the fourth tap shows the attempts-exceeded dialog and sends nothing.
     */
    private void submitRegistration() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts >= 3) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.otp_attempts_exceeded),"OTP");
            }
            else {
                if (!verifyOtp()) return;
                uiHelper.hideKeyboard(context);
                DialogHelper.showLoadingDialog(context);
                // The inputs are read again at submission, so edits made after the OTP request are
                // what gets sent.
                panNumber = panInput.getText().toString().trim();
                aadhaarNumber = aadhaarInput.getText().toString().trim();
                disabilityDetails = disabilityDetailsInput.getText().toString().trim();
                nomineeName = nomineeNameInput.getText().toString().trim();
                addressLine1 = address1Input.getText().toString().trim();
                addressLine2 = address2Input.getText().toString().trim();
                pinCode = pinCodeInput.getText().toString().trim();
                district = districtInput.getText().toString().trim();
                landmark = landmarkInput.getText().toString().trim();
                locality = localityInput.getText().toString().trim();
                city = cityInput.getText().toString().trim();
                // The request merges three sources: customer fields from the details reply, the
                // spinner codes and nominee date digits, and the trimmed inputs. The country is
                // fixed to "IN".
                RequestParams params = new RequestParams();
                params.setAccountNumber(selectedCardCode);
                params.setAccountHolderName(accountHolderName);
                params.setBranchIfsc(ifscCode);
                params.setGender(genderCode);
                params.setDateOfBirth(dateOfBirth);
                params.setPanNumber(panNumber);
                params.setAadhaarNumber(aadhaarNumber);
                params.setBranchName(branchName);
                params.setNomineeName(nomineeName);
                params.setNomineeDate(nomineeDateDigits);
                params.setNomineeRelation(nomineeRelationCode);
                params.setAddressLine1(addressLine1);
                params.setAddressLine2(addressLine2);
                params.setLocality(locality);
                params.setLandmark(landmark);
                params.setDistrict(district);
                params.setCity(city);
                params.setState(stateCode);
                params.setCountry("IN");
                params.setPinCode(pinCode);
                params.setMobileNumber(mobileNumber);
                params.setEmail(email);
                params.setBankCustomerNumber(customerNumber);
                params.setFirstName(firstName);
                params.setMiddleName(accountNumber);
                params.setLastName(lastName);
                params.setMaritalStatus(maritalStatus);
                params.setAccountName(selectedCardName);
                params.setDisability(disabilityStatus);
                params.setDisabilityDetails(disabilityDetails);
                params.setBranchCode(branchCode);
                serverTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/services/callPMSBY_MOB", "callPMSBY_MOB", params);
                serverTask.execute();
            }
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.try_again_msg),"INTERNET");
        }

    }
    /**
     * Checks run in the order listed and stop at the first failure, so the user sees one problem
     * at a time. Disability details are required only when the disability code is "Y".
     */
    private void validateAndSendOtp() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateSpinnerSelection(genderCode, "Gender", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredLabel(panInput, "Pan Number", context, coordinatorLayout)) return;
            if (!InputValidator.validatePanAadhar(panInput, "Pan", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredLabel(aadhaarInput, "Aadhar Number", context, coordinatorLayout)) return;
            if (!InputValidator.validatePanAadhar(aadhaarInput, "Aadhar", context, coordinatorLayout)) return;
            if (!InputValidator.validateSpinnerSelection(maritalStatus, "Martial Status", context, coordinatorLayout)) return;
            if (!InputValidator.validateSpinnerSelection(disabilityStatus, "Customer Disablity", context, coordinatorLayout)) return;
            if (disabilityStatus.equalsIgnoreCase("Y")){
                if (!InputValidator.validateRequiredLabel(disabilityDetailsInput, "Customer Disablity Details", context, coordinatorLayout)) return;}
            if (!InputValidator.validateRequiredLabel(nomineeNameInput, "Nominee Name", context, coordinatorLayout)) return;
            if (!InputValidator.validateToastRequired(nomineeDateView, context, coordinatorLayout)) return;
            if (!InputValidator.validateSpinnerSelection(nomineeRelationCode, "Nominee RelationShip", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredLabel(cityInput, "City", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredLabel(districtInput, "District", context, coordinatorLayout)) return;
            if (!InputValidator.validateSpinnerSelection(stateCode, "State", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredLabel(pinCodeInput, "Pin Code", context, coordinatorLayout)) return;
            // Disabling register and resetting flowState to "first" makes the back icon pop the
            // screen rather than return to the form.
            registerButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            flowState = "first";
            RequestParams params = new RequestParams();
            // The OTP request carries the decrypted mobile number, the customer number, the IMEI
            // value, a time-based request id from DateUtils and the fixed OTP type "OTHER".
            params.setMobileNumber(customerId);
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            params.setImeiNumber(encryptedKey);
            params.setRequestId(DateUtils.uniqueTimeId());
            params.setOtpType("OTHER");
            serverTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/services/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            serverTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.try_again_msg),"INTERNET");
        }
    }

    /**
     * Checks in order: empty, shorter than 6, then a trimmed, case-insensitive comparison with
     * expectedOtp. Only the mismatch case increments otpAttempts; every failure focuses the input
     * and sets an error message.
     */
    private boolean verifyOtp() {
        String enteredOtp = otpInput.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput,context);
            otpInput.setError(getString(R.string.otp_required_msg));
            return false;
        }
        else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput,context);
            otpInput.setError(getString(R.string.otp_length_msg));
            return false;
        }
        else if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput,context);
            otpInput.setError(getString(R.string.otp_invalid_msg));
            return false;
        }
        else {
            otpInput.setError(null);
            return true;
        }
    }
    /**
     * When called with "INTERNET" it returns and leaves the user on this screen to retry; any
     * other message pops the fragment from the back stack.
     */
    final private ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("INTERNET")) {
                return;
            }
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };
    /**
     * Shows the try-again dialog whenever a connectivity broadcast reports no connected active
     * network. It uses the fragment's stored context for the dialog rather than the broadcast's
     * context.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, PmsbyEnrollmentFragment.this.context, getString(R.string.try_again_msg),"INTERNET");
            }
        }
    };
    /**
     * Handles replies to all three server calls, with comman naming the call. Replies that start
     * with a status word are shown as dialogs first, and only other replies reach the per-command
     * JSON parsing.
     */
    ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String comman) {
            String[] part;
            // split with a limit of 2 cuts at the first space, so "ALERT: Low balance" gives
            // "ALERT:" and "Low balance". The alert dialog shows the last part with colons
            // removed, and a reply with no space yields one part, the whole reply.
            part = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            // Every successful reply dismisses the loading dialog and re-enables all three
            // buttons, whichever request it answers.
            registerButton.setEnabled(true);
            otpSubmitButton.setEnabled(true);
            submitButton.setEnabled(true);
            // Status responses start with a SUCCESS / ALERT / ERROR prefix
            String responseState = "";
            // A reply of exactly 5 characters is taken whole, and other replies contribute at most
            // their first 7. "ERROR" stays "ERROR", "SUCCESS done" gives "SUCCESS" and "ALERT: x"
            // gives "ALERT: ". A JSON body starting with "{" normally matches none of the words
            // and falls through to command parsing.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    responseState = response.substring(0, 5);
                } else {
                    responseState = response.substring(0, Math.min(7, response.length()));
                }
            }
            // The words are tested in this order with a case-insensitive contains, so a prefix
            // holding more than one word is handled by the first match.
            if (responseState.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "SUCCESS");
            } else if (responseState.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, part[part.length - 1].replace(":", ""), "ALERT");
            } else if (responseState.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "ERROR");
            } else {
                // Parses customerDetails into fields and read-only views, switches sections by
                // selectedAction, then rebuilds the four spinners from the server maps.
                if (comman.equalsIgnoreCase("getPMSBYUserDetails")){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("customerDetails");
                        branchName = jsonObject1.optString("branch_name");
                        ifscCode =jsonObject1.optString("branchIFSC");
                        branchCode = jsonObject1.optString("branchCode");
                        accountHolderName = jsonObject1.optString("accountHolderName");
                        firstName = jsonObject1.optString("firstName");
                        lastName = jsonObject1.optString("lastName");
                        // The middleName value is stored in accountNumber and sent back as the
                        // middle name at submission.
                        accountNumber = jsonObject1.optString("middleName");
                        pmsbyNumber = jsonObject1.optString("PMSBY");
                        email = jsonObject1.optString("email");
                        dateOfBirth = jsonObject1.optString("dateOfBirth");
                        mobileNumber = jsonObject1.optString("mobileNumber");
                        mobileNumberView.setText(mobileNumber);
                        emailView.setText(email);
                        accountHolderView.setText(accountHolderName);
                        branchIfscView.setText(ifscCode);
                        dateOfBirthView.setText(dateOfBirth);
                        branchNameView.setText(branchName);

                        savingAccountDate = jsonObject1.optString("savingAccountDate");
                        savingAccountDateView.setText(savingAccountDate);
                        insuredAmountView.setText(jsonObject1.optString("Insured_Amount_PMSBY"));
                        insuranceTitleView.setText("Insurance Details for "+pmsbyNumber+"- PMSBY");
                        pmsbyNameView.setText(pmsbyNumber);
                        premiumAmount = jsonObject1.optString("Premimum_Amount_PMSBY");
                        premiumView.setText(premiumAmount);

                        bankingTitleView.setText("Banking Details (" + pmsbyNumber+"- PMSBY Payment By Voucher)");
                        // REGISTER shows the register section with the banking details and hides
                        // the form; any other action shows only the enquiry section.
                        if (selectedAction.equalsIgnoreCase("REGISTER")){
                            registerSection.setVisibility(View.VISIBLE);
                            enquirySection.setVisibility(View.GONE);
                            bankingLayout.setVisibility(View.VISIBLE);
                            formLayout.setVisibility(View.GONE);
                        }
                        else {
                            registerSection.setVisibility(View.GONE);
                            enquirySection.setVisibility(View.VISIBLE);
                            bankingLayout.setVisibility(View.GONE);
                            formLayout.setVisibility(View.GONE);
                        }
                        // getJSONObject throws if any of the four lists is missing. The catch then
                        // shows try-again, but the fields and views set above keep their new
                        // values.
                        JSONObject nomineeRelationList = jsonObject.getJSONObject("nomineeRelationList");
                        JSONObject stateList = jsonObject.getJSONObject("stateList");
                        JSONObject genderList = jsonObject.getJSONObject("genderList");
                        JSONObject selectionList = jsonObject.getJSONObject("selectionList");
                        // Spinner entries are "key_value"; the selected value is taken after the underscore
                        String context4 = nomineeRelationList.toString();
                        Gson gson4 = new Gson();
                        // Gson maps the JSON object to a raw HashMap, whose iteration order is
                        // unspecified; the nominee and state lists are sorted to give a fixed
                        // order.
                        HashMap<String, String> maplist = gson4.fromJson(context4, HashMap.class);
                        ArrayList<String> list = new ArrayList<String>();
                        for (Map.Entry<String, String> entry : maplist.entrySet()) {
                            list.add(entry.getKey() + "_" + entry.getValue());
                        }
                        // Sorting the combined "key_value" strings orders the entries by key
                        // first.
                        Collections.sort(list);
                        ArrayList<String> nomineelist = new ArrayList<>();
                        // "Select" goes first so the spinner starts on it, and its listener stores
                        // "Select" until the user chooses.
                        nomineelist.add("Select");
                        nomineelist.addAll(list);
                        SpinnerAdapter adapternominee = new StringSpinnerAdapter(context, R.id.spinnerItemText, nomineelist);
                        nomineeRelationSpinner.setAdapter(adapternominee);
                        String stateLis = stateList.toString();
                        Gson gson = new Gson();
                        HashMap<String, String> statelist = gson.fromJson(stateLis, HashMap.class);
                        ArrayList<String> list1 = new ArrayList<String>();
                        for (Map.Entry<String, String> entry1 : statelist.entrySet()) {
                            list1.add(entry1.getKey() + "_" + entry1.getValue());
                        }
                        Collections.sort(list1);
                        ArrayList<String> stateListarray = new ArrayList<>();
                        stateListarray.add("Select");
                        stateListarray.addAll(list1);
                        SpinnerAdapter adapterstate = new StringSpinnerAdapter(context, R.id.spinnerItemText, stateListarray);
                        stateSpinner.setAdapter(adapterstate);
                        // The gender and selection lists are not sorted, so their entries follow
                        // HashMap iteration order after "Select".
                        ArrayList<String> stringArrayListGender = new ArrayList<>();
                        stringArrayListGender.add("Select");

                        HashMap<String, String> genderListMap = new Gson().fromJson(genderList.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry1 : genderListMap.entrySet()) {
                            stringArrayListGender.add( entry1.getKey() + "_" + entry1.getValue());
                        }
                        SpinnerAdapter adaptergender = new StringSpinnerAdapter(context, R.id.spinnerItemText, stringArrayListGender);
                        genderSpinner.setAdapter(adaptergender);
                        ArrayList<String> stringArrayListSelection = new ArrayList<>();
                        stringArrayListSelection.add("Select");
                        HashMap<String, String> selectionListMap = new Gson().fromJson(selectionList.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry1 : selectionListMap.entrySet()) {
                            stringArrayListSelection.add( entry1.getKey() + "_" + entry1.getValue());
                        }
                        SpinnerAdapter adaptermarital = new StringSpinnerAdapter(context, R.id.spinnerItemText, stringArrayListSelection);
                        maritalSpinner.setAdapter(adaptermarital);
                        // Marital status and disability share one entry list, so both offer the
                        // same choices, and choosing "Y" from this list opens the disability
                        // details row.
                        SpinnerAdapter adapterdisablity = new StringSpinnerAdapter(context, R.id.spinnerItemText, stringArrayListSelection);
                        disabilitySpinner.setAdapter(adapterdisablity);
                    }
                    catch (Exception e) {
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.try_again_msg), "ERROR");
                    }
                }
                else if (comman.equalsIgnoreCase("callPMSBY_MOB")) {
                    // A successful submission reply holds socialSecurityDTO.pranNo, which is shown
                    // in the success dialog; any parse failure shows the raw reply as an alert
                    // instead.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("socialSecurityDTO");
                        String messageString = jsonObject1.getString("pranNo");
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context,
                                "APY Enrollment is Success: PRAN NUMBER " + messageString, "SUCCESS");
                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "ALERT");
                    }

                }
                else if (comman.equalsIgnoreCase("sendOTP_New_MOB")) {
                    // The OTP reply is accepted only if its bankCustomerNumber matches the stored
                    // customerNumber, ignoring case. Then the code is kept in expectedOtp, the OTP
                    // panel replaces the banking panel, the countdown starts and the input is
                    // cleared; a mismatch shows the logout dialog. A parse failure changes nothing
                    // on screen, since the loading dialog is already gone.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject userOtp = jsonObject.getJSONObject("mobUserOTP");
                        String customerNumber2 = userOtp.optString("bankCustomerNumber");
                        if (customerNumber.equalsIgnoreCase(customerNumber2)){
                            expectedOtp = userOtp.optString("userOtp");
                            bankingLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startOtpCountdown();
                            otpInput.setText("");
                        }
                        else {
                            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.logout_message), "LOGOUT");
                        }
                    } catch (Exception ignored) {}

                }
            }
        }
        // Network failures dismiss the loading dialog and show the failure message as an ERROR
        // dialog.
        @Override
        public void onError(String message) {
            DialogHelper.dismissBackgroundDialog();

            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, message,"ERROR");
        }
    };


    /**
     * Cleanup mirrors onCreateView: stop the timer, close both dialogs and unregister the
     * connectivity receiver before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Register and Enquiry differ only in selectedAction. Submit and resend both run full
     * validation and a new OTP request, and resend also hides its link. The OTP-visibility icons
     * swap with each other and change the input type. Close finishes the activity, cancel pops the
     * fragment, and back goes through cancelOtpFlow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitApplication:
                selectedAction = "REGISTER";
                fetchUserDetails();
                break;
            case R.id.btnEnquiryApplication:
                selectedAction = "ENQUIRY";
                fetchUserDetails();
                break;
            case R.id.submitButton:
                validateAndSendOtp();
                break;
            case R.id.otpSubmitButton:
                submitRegistration();
                break;
            case R.id.resendOtpTextView:
                resendLayout.setVisibility(View.GONE);
                validateAndSendOtp();
                break;
            case R.id.CloseIconCll:
                getActivity().finish();
                break;
            case R.id.showPasswordIcon:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.hidePasswordIcon:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.btnCancelOTP:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.backIconCll:
                cancelOtpFlow();
                break;
            case R.id.nomineeDateView:
                showDatePicker("NomineeDate");
                break;
            default:
                break;

        }
    }
}
