/*
 * Runs a debit-card based mobile banking registration screen: the user enters card number, expiry,
 * CVV, PIN and a customer ID or account number, and these are validated and sent as a card
 * validation request. Every network call is a ServiceRequestTask that reports to the single
 * responseCallback, which picks the next step from the request name and the first characters of
 * the response text. Card validation success triggers a registration enquiry, whose JSON reply
 * leads to an OTP request, and the OTP reply swaps the card layout for the OTP layout and starts
 * an optional countdown. submitOtp compares the typed OTP with the one held from the response,
 * then either saves a new user or, after a confirm dialog, sends a device update. onAttach must
 * run before onCreateView, and submitOtp relies on expectedOtp and userStatus having been set by
 * earlier responses.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Fragment whose only constructor takes the host's ErrorCallback, which the lint suppression
 * allows; it is also the click listener for the buttons and icons wired in onCreateView, all
 * routed through onClick.
 */
@SuppressLint("ValidFragment")
public class OtpRegistrationFragment extends Fragment implements View.OnClickListener {

    /**
     * Counts OTP mismatches found by validateOtpInput; submitOtp refuses further attempts once it
     * reaches 3. Empty or short entries do not add to it, and the shown code only ever increments
     * it, so the limit holds for the fragment's life.
     */
    private int retryCount = 0;
    /**
     * Only one countdown runs at a time: startOtpTimer cancels the old timer before creating a new
     * one, and onDestroyView cancels it so onTick stops writing to timerText once the view is
     * gone.
     */
    CountDownTimer otpCountDownTimer = null;
    LinearLayout resendOtpLayout, otpLayout;
    RelativeLayout cardLayout;
    Button cardSubmitButton;
    Button otpSubmitButton;
    private EditText cardNumberField;
    private EditText expiryField;
    private EditText cvvField;
    private EditText pinField;
    private EditText otpField;
    Context context;
    TextView titleText;
    TextView subtitleText;
    TextView timerText;
    TextView maskedMobileText;
    /**
     * Starts from the cif_id_intent argument. onCreateView replaces it with a stored CIF when one
     * decrypts to non-null, CIF mode replaces it with the typed ID, and an account-number enquiry
     * reply replaces it with bankCustomerNumber. Replies to the registration and OTP requests must
     * match it.
     */
    private String customerId;
    private String mobileNumber;
    /**
     * Set from the OTP carried in a response, either an OTP:value text reply or the mobUserOTP
     * JSON, and compared by validateOtpInput; the timer's onFinish sets it to "1".
     */
    private String expectedOtp;
    /**
     * Taken from a registration enquiry reply; submitOtp saves a new user when it equals newreg
     * ignoring case, and otherwise opens the device update dialog.
     */
    private String userStatus;
    String lastResponse;
    /**
     * As filled in validateAndSubmitCard, accountNumber holds the card number field text and
     * cardNumber holds the PIN field text; they are sent as the card number and card PIN.
     */
    String accountNumber;
    String cardNumber;
    String expiry;
    String cvv;
    /**
     * Holds the account_intent argument until validateAndSubmitCard overwrites it with the typed
     * primary ID in either mode; it is sent only with the card validation request.
     */
    private String accountNumberValue = "";
    /**
     * Decrypted in onCreateView and sent with the registration, OTP, save and update requests; it
     * stays empty if setup throws before it is read.
     */
    private String deviceImei = "";
    ImageView hidePinIcon;
    ImageView showPinIcon;
    View rootView;
    private CoordinatorLayout rootLayout;
    /**
     * Shared by showImeiUpdateDialog and showMessageDialog; each closes a showing dialog before
     * storing a new one, so button handlers act on whichever dialog is current.
     */
    private AlertDialog messageDialog;
    /**
     * SecurityUtils instance used here only to colour buttons and to hide the keyboard.
     */
    private com.altetix.cedge.cedge.utils.SecurityUtils uiHelper;
    /**
     * fontName and sessionKey are both read from the same getHeaderLight preference in
     * onCreateView and are passed to setButtonColor and to the DialogHelper calls.
     */
    private String fontName;
    private String sessionKey;
    private com.altetix.cedge.cedge.utils.NetworkChecker connectivityChecker;
    /**
     * Registration mode from preferences: CIFNUMBER (ignoring case) means the primary field holds
     * a customer ID, and any other value, including null, means an account number.
     */
    private String cardIdentifierType;
    /**
     * Latest request task; each request overwrites it, and responses reach responseCallback
     * regardless of which task sent them.
     */
    private ServiceRequestTask currentTask;
    /**
     * Passed to every DialogHelper status and confirm dialog so the host can react to what the
     * user chooses there.
     */
    ErrorCallback hostListener;
    /**
     * primaryIdField holds the customer ID or account number and confirmIdField its repeat;
     * validateAndSubmitCard requires the two to match before sending.
     */
    private EditText primaryIdField;
    private EditText confirmIdField;
    /**
     * The host supplies the callback used by the status dialogs; there is no no-argument
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public OtpRegistrationFragment(ErrorCallback callback){
        this.hostListener = callback;
    }
    /**
     * Asks whether to update the registered device after a correct OTP for a user whose status is
     * not newreg. Allow sends updateIMEINumber with customer ID, mobile number and deviceImei;
     * Deny only closes the dialog.
     */
    private void showImeiUpdateDialog() {
        final View dialogView = View.inflate(context, R.layout.dialog_status, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);
        ((TextView) dialogView
                .findViewById(R.id.txt_dia)).setText(getString(R.string.imei_dif));
        Button allowBtn = dialogView.findViewById(R.id.allow_btn);
        Button denyBtn = dialogView.findViewById(R.id.deny_btn);
        uiHelper.setButtonColor(allowBtn,fontName);
        allowBtn.setText(getString(R.string.allow));
        allowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out only while this dialog is still showing, so a tap after it
                // has been dismissed sends nothing.
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    DialogHelper.showLoadingDialog(context);
                    RequestParams requestParams = new RequestParams();
                    requestParams.setCustomerId(customerId);
                    requestParams.setMobileNumber(mobileNumber);
                    requestParams.setImei(deviceImei);
                    // The request name passed after the URL is what onSuccess compares; a SUCCESS
                    // reply to updateIMEINumber shows the success status dialog.
                    currentTask = new ServiceRequestTask(context, responseCallback,"https://mobilebank.example/api/updateIMEINumber", "updateIMEINumber",requestParams);
                    currentTask.execute();
                }
            }
        });

        denyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog.cancel();
                }
                // submitOtp disabled the OTP button before opening this dialog, so denying has to
                // enable it again or the user could not submit once more.
                otpSubmitButton.setEnabled(true);
            }
        });
        // A dialog still showing from showMessageDialog or an earlier call is closed before
        // messageDialog is replaced, so at most one is kept in the field.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog.cancel();
        }
        // context is cast to Activity, so the fragment must be attached to an Activity; nothing is
        // shown while that Activity is finishing.
        if(!((Activity) context).isFinishing()) {
            messageDialog = builder.create();
            messageDialog.show();
        }
    }

    private void startOtpTimer(){
        // The countdown runs only when the bank setting reads YES ignoring case. The validity
        // setting is parsed as milliseconds because CountDownTimer counts in milliseconds, and a
        // non-numeric value throws NumberFormatException here.
        if(AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            final int expiryTime = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpField.setError(null);
            if (otpCountDownTimer != null) {
                otpCountDownTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            // Ticks every 1000 ms for expiryTime milliseconds; the previous timer was cancelled
            // above so two timers never write to timerText together.
            otpCountDownTimer = new CountDownTimer(expiryTime, 1000) {
                @SuppressLint("DefaultLocale")
                @Override
                public void onTick(long millisUntilFinished) {

                    // Shows minutes and seconds with hours dropped: for 125000 ms left, minutes
                    // are 2 − 0 = 2 and seconds are 125 − 120 = 5, giving 02:05.
                    timerText.setText("" + String.format("%02d:%02d",

                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS
                                    .toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),

                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // After expiry the held OTP becomes "1"; validateOtpInput rejects entries
                    // under six characters before comparing, so a six-digit entry now fails as a
                    // mismatch and adds to retryCount.
                    expectedOtp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }}

    /**
     * Shows message in a one-button dialog whose icon depends on type, stored in messageDialog;
     * used for the cardHotList replies in onSuccess.
     */
    private void showMessageDialog(Context context, String message, String type) {
        final View dialogView = View.inflate(context, R.layout.dialog_message, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final TextView titleTextView = dialogView.findViewById(2131364324);
        titleTextView.setText(message);
        ImageView image = dialogView.findViewById(R.id.img);
        // ALERT shows the warning icon and ERROR the error icon, both ignoring case; any other
        // type, such as SUCCESS, shows the pass icon.
        if (type.equalsIgnoreCase("ALERT")) {
            image.setBackgroundResource(R.drawable.warning);
        } else if (type.equalsIgnoreCase("ERROR")) {
            image.setBackgroundResource(R.drawable.status_error);
        } else {
            image.setBackgroundResource(R.drawable.status_pass);
        }
        final Button alertButton = dialogView.findViewById(R.id.alert);
        uiHelper.setButtonColor(alertButton,sessionKey);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog.cancel();
                }
            }
        });
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog.cancel();
        }
        // Same guard as in showImeiUpdateDialog: the context must be an Activity, and nothing is
        // shown while it is finishing.
        if(!((Activity) context).isFinishing()) {
            messageDialog = builder.create();
            messageDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super so every method using context, beginning with onCreateView's
        // preference reads, finds it set.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the listeners set in onCreateView; each id maps to one action.
        switch (v.getId()) {
            case R.id.save_card_btn_next:
                validateAndSubmitCard();
                break;
            case R.id.otpGoBtn:
                submitOtp();
                break;
            case R.id.logout_btn:
            case R.id.otpBackBtn:
                // Both back buttons end the hosting Activity rather than returning to the card
                // step.
                getActivity().finish();
                break;
            case R.id.otpEyeShown:
                showPinIcon.setVisibility(View.GONE);
                hidePinIcon.setVisibility(View.VISIBLE);
                // The eye icons swap places and switch the OTP field between visible digits and
                // masked numeric password input.
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.otpEyNotShown:
                showPinIcon.setVisibility(View.VISIBLE);
                hidePinIcon.setVisibility(View.GONE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.resend_option_text:
                // Resending calls requestOtp, whose reply is handled by the sendOTP_New_MOB branch
                // in onSuccess, and hides the resend option.
                requestOtp();
                resendOtpLayout.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, wires listeners, reads arguments and then decrypts the stored
        // values; the decryption block runs last so a failure there leaves the views usable.
        rootView = inflater.inflate(R.layout.fragment_otp_registration, container, false);
        uiHelper = new com.altetix.cedge.cedge.utils.SecurityUtils();
        connectivityChecker = new com.altetix.cedge.cedge.utils.NetworkChecker();
        fontName = AppPreferences.getHeaderLight(context);
        sessionKey = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Missing keys default to the string "null", and when there are no arguments at all the
        // fields keep their own defaults.
        Bundle intent = getArguments();
        String deviceAndroidId;
        if (intent != null) {
            customerId = intent.getString("cif_id_intent", "null");
            mobileNumber = intent.getString("str_mob_number", "null");
            accountNumberValue = intent.getString("account_intent", "null");
        }
        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.title_msg);
        cardNumberField = rootView.findViewById(R.id.save_card_EdT_cardNum);
        expiryField = rootView.findViewById(R.id.save_card_EdT_expiry_month);
        cvvField = rootView.findViewById(R.id.save_card_cvv);
        pinField = rootView.findViewById(R.id.save_card_EdT_atm_pin);
        primaryIdField = rootView.findViewById(R.id.save_card_EdT_account);
        confirmIdField = rootView.findViewById(R.id.save_card_EdT_ifsc);
        EditText accountNumberField = rootView.findViewById(R.id.save_card_EdT_acc_number);
        timerText = rootView.findViewById(R.id.otpTimer);
        cardLayout = rootView.findViewById(R.id.atm_layout);
        otpLayout = rootView.findViewById(R.id.otp_layout);
        cardSubmitButton = rootView.findViewById(R.id.save_card_btn_next);
        rootLayout = rootView.findViewById(R.id.coordinator);
        cardSubmitButton.setOnClickListener(this);
        otpSubmitButton = rootView.findViewById(R.id.otpGoBtn);
        otpSubmitButton.setOnClickListener(this);
        resendOtpLayout = rootView.findViewById(R.id.otpResendLayout);
        resendOtpLayout.setOnClickListener(this);
        otpField = rootView.findViewById(R.id.otp_Edt_otp);
        hidePinIcon = rootView.findViewById(R.id.otpEyNotShown);
        showPinIcon = rootView.findViewById(R.id.otpEyeShown);
        hidePinIcon.setOnClickListener(this);
        showPinIcon.setOnClickListener(this);
        final Button back = rootView.findViewById(R.id.logout_btn);
        back.setOnClickListener(this);
        final TextView helpTextView = rootView.findViewById(R.id.help_txt);
        maskedMobileText = rootView.findViewById(R.id.text_msg);
        uiHelper.setButtonColor(cardSubmitButton,sessionKey);
        uiHelper.setButtonColor(otpSubmitButton,sessionKey);
        expiryField.addTextChangedListener(expiryWatcher);
        // Before each decryptPayload call the android ID is read again and the key is rebuilt from
        // the signature hash and passed to CryptoUtils.identity.
        try {
            String encryptedUrl = AppPreferences.getBankId(context);
            deviceAndroidId = AppPreferences.getAndroidId(context);
            String secretKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(deviceAndroidId, secretKey);
            cryptoUtils.decryptPayload(encryptedUrl, deviceAndroidId);
            //Extracting CIF Number from the Preference; without one, the CIF given to the registration stays
            String strCifNumber = AppPreferences.getCifNumber(context);
            deviceAndroidId = AppPreferences.getAndroidId(context);
            secretKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(deviceAndroidId, secretKey);
            String storedCif = cryptoUtils.decryptPayload(strCifNumber, deviceAndroidId);
            // A null result leaves the argument's customer ID in place.
            if (storedCif != null) {
                customerId = storedCif;
            }

            String deviceImeiEncry = AppPreferences.getMobileImei(context);
            deviceAndroidId = AppPreferences.getAndroidId(context);
            secretKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(deviceAndroidId, secretKey);
            deviceImei = cryptoUtils.decryptPayload(deviceImeiEncry, deviceAndroidId);

            cardIdentifierType = AppPreferences.getRegistrationBased(context);
            // The mode decides which labels the card screen shows; a null preference throws here
            // and is caught below.
            if(cardIdentifierType.equalsIgnoreCase("CIFNUMBER")){
                titleText.setText(getText(R.string.cif_label));
                subtitleText.setText(getText(R.string.cif_msg));
            }else{
                titleText.setText(getText(R.string.account_f_label));
                subtitleText.setText(getText(R.string.account_h_msg));
            }
        } catch (Exception ignored) {
            // Failures are only logged, so values read after the failing step keep their defaults:
            // cardIdentifierType, for example, stays null, which validateAndSubmitCard treats as
            // account mode.
            Log.e("OtpRegistration", "Registration setup failed", ignored);
        }
        return rootView;
    }
    /**
     * Validates the card form field by field, stopping at the first failure, then collects the
     * values and sends the card validation request; the reply arrives in onSuccess.
     */
    private void validateAndSubmitCard() {
        // A connectivity status other than 0 shows the internet error dialog and sends nothing.
        if (connectivityChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(hostListener, uiHelper,sessionKey,context, getString(R.string.error_internet), "INTERNET");
            return;
        }

        // Card number validation
        if (!InputValidator.validateRequiredLabel(cardNumberField, "Debit Card Number", context, rootLayout)) {
            return;
        }


        // Expiry date validation
        if (!InputValidator.validateRequiredMessage(expiryField, context, rootLayout)) {
            return;
        }

        // CVV validation
        if (!InputValidator.validateThreeDigitCode(cvvField, context, rootLayout)) {
            return;
        }

        // PIN validation
        if (!InputValidator.validateRequiredLabel(pinField, "Debit Card Pin", context, rootLayout)) {
            return;
        }

        // Customer ID or Account Number validation based on type
        if ("CIFNUMBER".equalsIgnoreCase(cardIdentifierType)) {
            if (!InputValidator.validateRequiredCustomer(primaryIdField, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateConfirmFieldMatch(primaryIdField, confirmIdField, context, rootLayout)) {
                return;
            }
            accountNumberValue  = primaryIdField.getText().toString().trim();
        } else {
            if (!InputValidator.validateRequiredNarration(primaryIdField, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateConfirmPinMatch(primaryIdField, confirmIdField, context, rootLayout)) {
                return;
            }
            accountNumberValue = primaryIdField.getText().toString().trim();
        }

        // Collecting Data from UI
        accountNumber = cardNumberField.getText().toString().trim();

        String expiryRaw = expiryField.getText().toString().trim();
        // Slashes are removed and the first four characters are reordered: "08/27" becomes "0827",
        // month "08" and year "27", so expiry is "2708".
        expiryRaw = expiryRaw.replaceAll("/", "");
        // With fewer than four digits the substrings below would throw, so the error is shown and
        // nothing is sent.
        if (expiryRaw.length() < 4) {
            expiryField.setError("Enter a valid date: MM/YY");
            return;
        }
        String month = expiryRaw.substring(0, 2);
        String year = expiryRaw.substring(2, 4);
        expiry = year + month;  // YYMM

        cvv = cvvField.getText().toString().trim();
        cardNumber = pinField.getText().toString().trim();

        // Only CIF mode lets the typed ID replace the customer ID; account mode keeps the one from
        // arguments or preferences.
        if ("CIFNUMBER".equalsIgnoreCase(cardIdentifierType)) {
            customerId = primaryIdField.getText().toString().trim();
        }

        // Show loading dialog
        DialogHelper.showLoadingDialog(context);
        // The button is disabled until onSuccess or onError enables it, which blocks duplicate
        // card submissions while the request runs.
        cardSubmitButton.setEnabled(false);

        // Prepare DTO
        RequestParams params = new RequestParams();
        params.setMobileNumber(mobileNumber);            // Mobile Number
        params.setAccountNumber(accountNumberValue);
        params.setCustomerId(customerId);              // Customer ID
        params.setCardNumber(accountNumber);
        params.setExpiry(expiry);                  // Expiry (YYMM)
        params.setCvv(cvv);                     // CVV
        params.setCardPin(cardNumber);

        // Start async request
        currentTask = new ServiceRequestTask(context, responseCallback, "https://mobilebank.example/api/cardValdiationEnquiryNew_MOB", "cardValdiationEnquiryNew_MOB", params);
        // On a SUCCESS reply, onSuccess continues with checkRegistration.
        currentTask.execute();

        uiHelper.hideKeyboard(context);
    }


    /**
     * Checks run in order: connectivity, retry limit, then OTP validation. Only after all pass is
     * the button disabled and either the save request or the device update dialog started.
     */
    private void submitOtp() {
        if (connectivityChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(hostListener,uiHelper, sessionKey, context, getString(R.string.error_internet), "INTERNET");
            return;
        }

        // At three recorded mismatches every further attempt shows the limit dialog, before the
        // typed OTP is even looked at.
        if (retryCount >= 3) {
            DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context, getString(R.string.max_retries), "OTP");
            return;
        }

        if (!validateOtpInput()) return;

        uiHelper.hideKeyboard(context);
        otpSubmitButton.setEnabled(false);
        // userStatus comes from the registration enquiry reply; newreg saves a new user and any
        // other status goes through the confirm dialog.
        if(userStatus.equalsIgnoreCase("newreg")) {
            // SAVE NEW USER
            DialogHelper.showLoadingDialog(context);
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setMobileNumber(mobileNumber);
            params.setImei(deviceImei);
            currentTask = new ServiceRequestTask(context, responseCallback, "https://mobilebank.example/api/saveTheNewMobUser", "saveTheNewMobUser", params);
            currentTask.execute();
        } else {
            // UPDATE IMEI || REACTIVATE USER
            showImeiUpdateDialog();
        }
    }

    /**
     * Requests an OTP with request type OTHER and a time-based unique ID; the sendOTP_New_MOB
     * branch in onSuccess checks the customer number and stores the OTP.
     */
    private void requestOtp() {
        RequestParams params = new RequestParams();
        params.setMobileNumber(mobileNumber);
        params.setCustomerId(customerId);
        DialogHelper.showLoadingDialog(context);
        params.setRequestType("OTHER");
        params.setImei(deviceImei);
        params.setUniqueId(DateUtils.uniqueTimeId());
        currentTask = new ServiceRequestTask(context, responseCallback,"https://mobilebank.example/api/sendOTP_New_MOB", "sendOTP_New_MOB",params);
        currentTask.execute();
    }

    /**
     * Called after the card validation succeeds; sends the registration enquiry and shows the
     * masked mobile number in the OTP message while the request runs.
     */
    private void checkRegistration() {
        Log.e("RESPONSE_ATM_4", "userRegistrationEnquiry_MOB");
        if (connectivityChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(hostListener,uiHelper,sessionKey,context, getString(R.string.error_internet), "INTERNET");
            return;
        }
        DialogHelper.showLoadingDialog(context);
        cardSubmitButton.setEnabled(false);
        RequestParams params5 = new RequestParams();
        params5.setCustomerId(customerId);
        params5.setMobileNumber(mobileNumber);
        params5.setImei(deviceImei);
        Log.e("RESPONSE_ATM_6", params5.getRequestBody());
        currentTask = new ServiceRequestTask(context, responseCallback,"https://mobilebank.example/api/userRegistrationEnquiryNew_MOB", "userRegistrationEnquiryNew_MOB",params5);
        currentTask.execute();
        // For numbers of at least eight characters, characters 2 to 7 are masked: "9876543210"
        // gives "765432", then "98xxxxxx10". A shorter number is replaced whole, so "12345"
        // becomes "xxxxxx".
        String strFromIndex = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String strToIndex = mobileNumber.replaceAll(strFromIndex, "xxxxxx");

        maskedMobileText.setText(context.getString(R.string.OTP_text, strToIndex));
        uiHelper.hideKeyboard(context);
    }

    /**
     * Returns true only for a trimmed entry of at least six characters that equals expectedOtp
     * ignoring case; each failure focuses the field and sets an error.
     */
    private boolean validateOtpInput() {
        String otp = otpField.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpField, context);
            this.otpField.setError(getString(R.string.otp_empty));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpField, context);
            this.otpField.setError(getString(R.string.otp_length));
            return false;
        }
        // Only this mismatch case adds to retryCount; empty and short entries do not.
        if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
            InputValidator.requestFocusSoft(otpField, context);
            retryCount++;
            otpField.setError(getString(R.string.otp_mismatch));
            return false;
        }
        otpField.setError(null);
        return true;
    }
    /**
     * Single handler for every ServiceRequestTask started here; onSuccess uses the request name
     * and the response text to decide the next step of the flow.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2(){
        @Override
        public void onError(String i) {
            // Clears the loading dialog and enables both buttons so the user can try again, then
            // shows the error text as an ERROR dialog.
            DialogHelper.dismissBackgroundDialog();
            cardSubmitButton.setEnabled(true);
            otpSubmitButton.setEnabled(true);

            DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context, i, "ERROR");
        }

        // Keyword checks run in a fixed order on a short prefix of the response, so a reply is
        // handled by the first branch that matches; JSON replies reach the request-name branches
        // only when no keyword appears in that prefix.
        @Override
        public void onSuccess(String response,String requestValue) {
            //Re-enable the buttons once a request has finished.
            cardSubmitButton.setEnabled(true);
            otpSubmitButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Split at the first space: "ALERT: text here" gives ["ALERT:", "text here"], whose
            // last part has its colons removed for the ALERT dialogs. A reply with no space gives
            // one part, the whole response.
            String[] outputString = response.split(" ", 2);
            String xcmInsertQuery = response;

            // The prefix is at most seven characters: "SUCCESS done" gives "SUCCESS", and a
            // five-character reply is kept whole.
            if (response.length() > 0) {
                xcmInsertQuery = response.length() == 5 ? response.substring(0, 5): response.substring(0, Math.min(7, response.length()));
            }
            Log.e("RESPONSE_ATM", xcmInsertQuery);

            // For card validation the flow moves on to checkRegistration; the other requests show
            // a success dialog, with the prefix itself used as the message for
            // saveFingerPrintEnabled.
            if (xcmInsertQuery.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if(requestValue.equalsIgnoreCase("cardValdiationEnquiryNew_MOB")){
                    Toast.makeText(context, "User Enabled Successfully. Registration is in Process Please wait..", Toast.LENGTH_SHORT).show();
                    checkRegistration();
                }else if(requestValue.equalsIgnoreCase("updateIMEINumber")){
                    DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,  getString(R.string.success), "SUCCESS");
                }else if(requestValue.equalsIgnoreCase("saveFingerPrintEnabled")) {
                    DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey ,context, xcmInsertQuery, "FingerPrintSUCCESS");
                }else {
                    DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,  getString(R.string.success), "SUCCESS");
                }
            } else if (response.contains("cardHotList") && response.contains("responseMessage")) {
                // A cardHotList object's responseMessage is preferred, and the top-level
                // responseMessage is used if that object is absent; text that is not valid JSON is
                // dropped with no dialog.
                JSONObject jSONstatus = null;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("cardHotList")) {
                        jSONstatus = jsonObj.getJSONObject("cardHotList");
                    }
                    if ((jSONstatus != null) && jSONstatus.has("responseMessage")) {
                        showMessageDialog(context, jSONstatus.optString("responseMessage"), "ERROR");
                    } else {
                        showMessageDialog(context, jsonObj.optString("responseMessage"), "ERROR");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }else if (xcmInsertQuery.toLowerCase().contains("ALERT".toLowerCase())&&response.contains("User Not Enabled for Mobile Banking")) {
                // This case is checked before the plain OTP and ALERT cases so the not-enabled
                // alert gets the confirm dialog instead of a plain alert.
                String url = outputString[outputString.length - 1].replace(":", "");
                DialogHelper.showConfirmDialog(hostListener,uiHelper,sessionKey,context,url,context.getString(R.string.urNotEnabledOnNB));
            } else if (xcmInsertQuery.toLowerCase().contains("OTP".toLowerCase())) {
                // An OTP reply such as "OTP:123456" gives expectedOtp "123456" and switches to the
                // OTP layout; a reply with no colon is shown as an error.
                String[] otpParts = response.split(":");
                if (otpParts.length < 2) {
                    DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context, response, "ERROR");
                    return;
                }
                expectedOtp = otpParts[1].trim();
                cardLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpField.setText("");
              } else if (xcmInsertQuery.toLowerCase().contains("ALERT".toLowerCase())) {
                // Any other ALERT shows the text after the first space, with colons removed.
                String url = outputString[outputString.length - 1].replace(":", "");
                DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,url, "ALERT");
            } else if (xcmInsertQuery.toLowerCase().contains("ERROR".toLowerCase())) {
                // An ERROR prefix shows the whole response, not just the prefix.
                DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,  response, "ERROR");
            } else if(requestValue.equalsIgnoreCase("userRegistrationEnquiryNew_MOB")){
                try {
                    // The enquiry must return the same customer number ignoring case, otherwise
                    // the LOGOUT dialog is shown. optString yields "" for a missing mobile number,
                    // which also lets the flow continue to requestOtp.
                    JSONObject cardJsonObject = new JSONObject(response);
                    JSONObject respJsonObject = new JSONObject(response);
                    JSONObject userconfigJsonObject = respJsonObject.getJSONObject("userConfigurationDTO");
                    if(customerId.equalsIgnoreCase(userconfigJsonObject.optString("bankCustomerNumber"))) {
                        // A registered mobile number must match the one from the arguments before
                        // the status is stored and the OTP requested.
                        if(userconfigJsonObject.optString("mobileNumber") != null && !userconfigJsonObject.optString("mobileNumber").isEmpty() && !userconfigJsonObject.optString("mobileNumber").equalsIgnoreCase("")) {
                            if(mobileNumber.equalsIgnoreCase(userconfigJsonObject.optString("mobileNumber"))) {
                                userStatus = respJsonObject.optString("userStatus");
                                requestOtp();
                            } else {
                                DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,getString(R.string.mobSNOtMatch), "LOGOUT");
                            }
                        } else {
                            userStatus = respJsonObject.optString("userStatus");
                            requestOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,getString(R.string.mobSNOtMatch), "LOGOUT");
                    }
                } catch (Exception e) {
                    DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context, response, "ERROR");
                }
            } else if(requestValue.equalsIgnoreCase("userRegistrationEnquiryAccountNumber_MOB")){
                try {
                    // Unlike the enquiry above, this reply sets customerId from bankCustomerNumber
                    // instead of checking it, and a parse failure shows nothing.
                    JSONObject cardJsonObject = new JSONObject(response);
                    JSONObject respJsonObject = new JSONObject(response);
                    JSONObject userconfigJsonObject = respJsonObject.getJSONObject("userConfigurationDTO");
                    customerId = userconfigJsonObject.optString("bankCustomerNumber");
                    if(userconfigJsonObject.optString("mobileNumber") != null && !userconfigJsonObject.optString("mobileNumber").isEmpty() && !userconfigJsonObject.optString("mobileNumber").equalsIgnoreCase("")) {
                        if(mobileNumber.equalsIgnoreCase(userconfigJsonObject.optString("mobileNumber"))) {
                            userStatus = respJsonObject.optString("userStatus");
                            requestOtp();
                        } else {
                            DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,getString(R.string.mobSNOtMatch), "LOGOUT");
                        }
                    } else {
                        // With no registered mobile number the OTP is requested without reading
                        // userStatus.
                        requestOtp();
                    }
                } catch (Exception e) {
                }
            } else if(requestValue.equalsIgnoreCase("sendOTP_New_MOB")){
                try {
                    // The mobUserOTP object must carry the current customer number; its userOtp
                    // becomes expectedOtp, and the OTP layout and timer start with the field
                    // cleared.
                    JSONObject respJsonObject = new JSONObject(response);
                    JSONObject respJsonObjectMob = respJsonObject.getJSONObject("mobUserOTP");
                    if(customerId.equalsIgnoreCase(respJsonObjectMob.optString("bankCustomerNumber"))) {
                        expectedOtp = respJsonObjectMob.optString("userOtp");
                        cardLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        startOtpTimer();
                        otpField.setText("");
                    } else {
                        DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context,getString(R.string.mobSNOtMatch), "LOGOUT");
                    }
                } catch (Exception e) {
                    DialogHelper.showStatusDialog(hostListener, uiHelper, sessionKey, context, response, "ERROR");
                }

            } else {
                // A reply that fits no branch is only kept in lastResponse.
                lastResponse = response;
            }

        }
    };

    /**
     * Fills the OTP field from a local broadcast; it receives only while the fragment is resumed,
     * between onResume and onPause.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents matching the otp filter reach here, so the action is present; the
            // comparison ignores case.
            if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                otpField.setText(message);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Cancelled before super so no tick or finish touches timerText or expectedOtp after the
        // view is torn down.
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered in onPause to pair with the registration in onResume, so the receiver is
        // never left registered when the fragment is not visible.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Listens for the local otp action and fills the field with the message extra.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Formats and checks the expiry as it is typed: a slash is added after a valid month, and the
     * year is checked once five characters are present.
     */
    private TextWatcher expiryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            boolean valid = true;
            int mm, yy;
            // Only insertions are handled (before == 0); reaching two characters by deleting falls
            // through to the length check and shows the error.
            if (input.length() == 2 && before == 0) {
                mm = Integer.parseInt(input);
                if (mm < 1 || mm > 12) {
                    valid = false;
                } else {
                    input += "/";
                    // setText calls this watcher again with "08/", whose length 3 sets the error;
                    // back in the outer call valid is still true, so the error is cleared.
                    expiryField.setText(input);
                    expiryField.setSelection(input.length());
                }
            } else if (input.length() == 5 && before == 0) {
                // The two typed year digits are compared with the system's two-digit year; a
                // smaller value is invalid. The month is not checked again here.
                String cardYear = input.substring(3);
                Date dateFormat = Calendar.getInstance().getTime();
                String strYearFormat = "yy";
                DateFormat df = new SimpleDateFormat(strYearFormat);
                String formattedDate = df.format(dateFormat);
                int systemYear = Integer.parseInt(formattedDate);
                formattedDate.substring(2, 2);
                yy = Integer.parseInt(cardYear);
                if (yy < systemYear) {
                    valid = false;
                }
            } else if (input.length() != 5) {
                // Any length other than 2 or 5, such as "08/2", stays in error until the year is
                // complete.
                valid = false;
            }
            // The error is cleared on every valid change, so a corrected entry loses an earlier
            // error.
            if (!valid) {
                expiryField.setError("Enter a valid date: MM/YY");
            } else {
                expiryField.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
