/*
 * Walks the user through three steps on one screen. First, card details (number, a four-digit dob
 * field, expiry and CVV) are posted to a card-validation service. On success, an OTP request is
 * sent for the stored mobile number, and the OTP returned in that response is kept and compared
 * locally with what the user types; a match reveals the PIN layout, whose new PIN is posted to an
 * update service. All three network calls share serverListener, which routes on the request type
 * and on keywords at the start of the response. Customer number, IMEI, bank code and mobile number
 * are decrypted from preferences in onCreate and reused by every request, so later steps depend on
 * that setup having succeeded.
 */
package com.altetix.cedge.cedge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/**
 * Extends BA and is the click listener for every button and icon registered in onCreate,
 * dispatching by view id in onClick.
 */
public class ResetMpinByDC extends BA implements View.OnClickListener {

    Button submitButton;
    EditText expiryField, cardNumberField, dobField, cvvField;
    /**
     * Card inputs are captured at submit time. expiryValue holds the reordered YYMM form, and
     * maskedCardNumber is the masked form of the decrypted mobile number shown on the OTP screen.
     */
    String dobValue, cvvValue, expiryValue, cardNumberValue, imeiNumber, maskedCardNumber;
    private LinearLayout otpLayout, pinLayout;
    /**
     * cardNumber holds the decrypted stored mobile number, not a card number. expectedOtp is the
     * OTP returned by the send-OTP response and is compared with user input. newpin is kept so the
     * update response can be checked against it.
     */
    private String themeName, customerNumber, bankCode, themeColor, expectedOtp, cardNumber, newpin;
    private TextView titleText, maskedCardText;
    private Context context;
    RelativeLayout requestLayout;
    private EditText otpField, pinField, confirmPinField;
    private Button resendButton, updateButton;
    /**
     * Counts wrong OTP entries; resendOtp stops checking once this reaches 3.
     */
    private int failedAttempts = 0;
    private ImageView pinVisibleIcon, pinHiddenIcon, confirmPinVisibleIcon, confirmPinHiddenIcon;
    private AlertDialog alertDialog;
    private CoordinatorLayout coordinatorLayout;
    private ServiceRequestTask currentTask;
    private SecurityUtils securityUtils;
    private NetworkChecker networkChecker;
    private LinearLayout resendLayout;
    TextView timerText;
    ImageView otpVisibleIcon, otpHiddenIcon;
    /**
     * Null until the first OTP arrives; replaced on each new OTP and cancelled on back, close and
     * destroy.
     */
    CountDownTimer otpTimer = null;

    /**
     * Formats and checks the expiry field as the user types, showing an error while the text is
     * not a valid MM/YY.
     */
    private TextWatcher expiryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            boolean valid;

            // ---- One slash rule: auto insert '/' when month entered ----
            if (input.length() == 2 && before == 0) {
                // before == 0 means characters were only added, so deleting back to two digits
                // does not re-add the slash. Example: typing "0" then "8" gives "08"; month 8 is
                // in range, so the text becomes "08/" with the cursor at the end.
                int month = Integer.parseInt(input);
                if (month >= 1 && month <= 12) {
                    valid = true;
                    String newInput = input + "/";
                    // setText re-enters this watcher with before equal to 2, which lands in the
                    // final branch and sets the error. The outer call then clears it, because
                    // valid is true here.
                    expiryField.setText(newInput);
                    expiryField.setSelection(newInput.length());
                } else {
                    valid = false;
                }
            } else if (input.length() == 5 && before == 0) {
                // ---- Expiry validation: not in past ----
                String yearPart = input.substring(3);
                // Compares the two-digit year after the slash with the current two-digit year, and
                // on equal years compares the month with the current month (Calendar months start
                // at 0, hence the + 1). Example: if the current year is yy and the month is 3,
                // "03/yy" passes, "02/yy" fails, and any later year passes.
                String currentYear = new SimpleDateFormat("yy").format(Calendar.getInstance().getTime());
                int cy = Integer.parseInt(currentYear);
                currentYear.substring(2, 2);
                int cm = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int yp = Integer.parseInt(yearPart);
                if (yp > cy || (yp == cy && Integer.parseInt(input.substring(0, 2)) >= cm)) {
                    valid = true;
                } else {
                    valid = false;
                }
            } else {
                // Other lengths, and edits that remove text, count as valid only at the full five
                // characters, so a partial entry shows the error.
                valid = input.length() == 5 ;
            }

            if (!valid) expiryField.setError("Enter a valid date: MM/YY");
            else expiryField.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_mpin_bydc_remake);
        this.context = this;
        securityUtils = new SecurityUtils();
        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();
        String fromPage = getIntent().getStringExtra("FromWhichPage");
        // Dark and light theme colours come from preferences; themeColor is later passed to
        // Color.parseColor, so it must be a colour string that method accepts.
        themeName = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);


        expiryField = findViewById(R.id.edt_textbox6);
        cardNumberField = findViewById(R.id.edt_textbox7);
        cvvField = findViewById(R.id.edt_textbox5);
        dobField = findViewById(R.id.edt_textbox8);
        submitButton = findViewById(R.id.generate_button);
        coordinatorLayout = findViewById(R.id.cordinatorLayout);


        otpLayout = findViewById(R.id.linear_otp);
        pinLayout = findViewById(R.id.pin_linear);
        requestLayout = findViewById(R.id.logoLayout);
        otpField = findViewById(R.id.edt_textbox);
        timerText = findViewById(R.id.txt_timer);
        resendButton = findViewById(R.id.reset_button);
        Button btnBack = findViewById(R.id.btnBack);
        maskedCardText = findViewById(R.id.txt_reenterNewpin2);
        pinHiddenIcon = findViewById(R.id.password6);
        pinVisibleIcon = findViewById(R.id.password5);
        confirmPinVisibleIcon = findViewById(R.id.password7);
        confirmPinHiddenIcon = findViewById(R.id.password8);
        updateButton = findViewById(R.id.btn_update);
        pinField = findViewById(R.id.edt_textbox3);
        resendLayout = findViewById(R.id.resend_linear);
        confirmPinField = findViewById(R.id.edt_textbox4);
        TextView txtResendOption=findViewById(R.id.txt_resend_1);
        otpHiddenIcon = findViewById(R.id.password2);
        otpVisibleIcon = findViewById(R.id.password1);
        RelativeLayout headerLayout = findViewById(R.id.header);
        RelativeLayout bankNameCloseLayout = findViewById(R.id.closeBank);
        titleText =findViewById(R.id.txt_MobAcRegisrationCustNumber) ;
        ImageView bankLogo = findViewById(R.id.img_mainBank);
        ImageView img_secondaryBank = findViewById(R.id.img_secondaryBank);
        TextView txt_bankName = findViewById(R.id.bankName);
        ImageView footer_image = findViewById(R.id.footer_image);
        RelativeLayout lyt_apgvb1 = findViewById(R.id.lyt_apgvb1);
        RelativeLayout lyt_apgvb2 = findViewById(R.id.lyt_apgvb2);
        TextView txt_bankName1 = findViewById(R.id.Txt_bankName);

        // The caller's FromWhichPage extra becomes the header title until the PIN step replaces
        // it.
        titleText.setText(fromPage);

        txt_bankName.setTextColor(Color.parseColor(themeColor));

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each stored value is decrypted the same way: CryptoUtils.identity is called with the
        // Android ID as salt and a key built from the app signature hash, then decryptPayload uses
        // the same salt. An exception skips all later values in this block, leaving those fields
        // null for the later requests.
        try {
            String bankIdEnc = AppPreferences.getBankId(context);
            String salt = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(salt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = (cryptoUtils.decryptPayload(bankIdEnc, salt));
            // The logo is chosen from the decrypted bank code, which also drives the APGVB layout
            // here and the KESCB PIN rules in submitNewPin.
            bankLogoHelper.selectBankLogo(bankCode, bankLogo, context, img_secondaryBank);
            String bankNameEnc = AppPreferences.getAppBankName(context);
            String salt1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(salt1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            txt_bankName.setText((cryptoUtils.decryptPayload(bankNameEnc, salt1)));
            String imeiEnc = AppPreferences.getMobileImei(context);
            String salt2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(salt2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            imeiNumber = (cryptoUtils.decryptPayload(imeiEnc, salt2));
            String cifEnc = AppPreferences.getLoginCifNumber(context);
            String salt3 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(salt3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = (cryptoUtils.decryptPayload(cifEnc, salt3));
        } catch (Exception ignored) {
        }

        // The mobile number is decrypted only when one is stored; it is sent in the OTP request
        // and masked for the OTP prompt.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String encryptedMobileNumber = AppPreferences.getMobileNo(context);
                String mobileNumberSalt = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(mobileNumberSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                cardNumber = (cryptoUtils.decryptPayload(encryptedMobileNumber, mobileNumberSalt));
            } catch (Exception ignored) {
            }

            if (cardNumber != null) {
                // The middle six characters are masked by a regex replaceAll of that substring.
                // Example: "9876543210" gives midPart "765432" and the result "98xxxxxx10". A
                // value shorter than 8 is replaced whole with "xxxxxx".
                String midPart = cardNumber.length() >= 8 ? cardNumber.substring(2, 8) : cardNumber;
                maskedCardNumber = cardNumber.replaceAll(midPart, "xxxxxx");
            }
        }


        // Every clickable view shares this activity's onClick.
        bankNameCloseLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        txtResendOption.setOnClickListener(this);
        pinHiddenIcon.setOnClickListener(this);
        pinVisibleIcon.setOnClickListener(this);
        confirmPinVisibleIcon.setOnClickListener(this);
        confirmPinHiddenIcon.setOnClickListener(this);
        otpHiddenIcon.setOnClickListener(this);
        otpVisibleIcon.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        securityUtils.setStatusBarColor2(context, themeName);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        txtResendOption.setTextColor(Color.parseColor(themeColor));
        securityUtils.setButtonColor(resendButton, themeColor);
        txt_bankName1.setTextColor(Color.parseColor(themeColor));
        securityUtils.setButtonColor(submitButton, themeColor);
        securityUtils.setButtonColor(updateButton, themeColor);

        expiryField.addTextChangedListener(expiryWatcher);

        bankLogoHelper.clearBankName(txt_bankName1);

        // APGVB shows its own header layouts, hides the bank name and swaps the footer image.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            lyt_apgvb1.setVisibility(View.VISIBLE);
            lyt_apgvb2.setVisibility(View.GONE);
            txt_bankName.setVisibility(View.GONE);
            footer_image.setImageResource(R.drawable.msbi_footer);
        }

    }

    /**
     * Starts the OTP countdown only when the bank's timer flag is YES. The validity preference is
     * parsed as milliseconds, because CountDownTimer takes its duration in milliseconds. Any
     * previous timer is cancelled first, so two timers never update timerText at once.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int otpTime = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpField.setError(null);
            {
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                timerText.setVisibility(View.VISIBLE);
                otpTimer = new CountDownTimer(otpTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Shows the remaining time as MM:SS, taking minutes within the hour and
                        // seconds within the minute. Example: 125000 ms gives 2 minutes and 125 -
                        // 120 = 5 seconds, shown as "02:05".
                        timerText.setText("" + String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    public void onFinish() {
                        // On expiry the stored OTP becomes "1". validateOtp requires at least six
                        // characters, so no entry can match until a new OTP arrives.
                        expectedOtp = "1";
                        timerText.setVisibility(View.GONE);
                    }
                }.start();
            }
        }
    }

    /**
     * Shows one non-cancelable message dialog. valid picks the icon: ALERT, ERROR, or otherwise
     * the success icon. Only SUCCESS opens LA when OK is pressed.
     */
    private void showMessageDialog(Context context, String messageBody, final String valid) {
        @SuppressLint("InflateParams")
        View messageView = View.inflate(context, R.layout.message_box_new, null);
        AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
        messageBox.setCancelable(false);
        messageBox.setView(messageView);
        TextView messageText = messageView.findViewById(R.id.txt_1);
        messageText.setText(messageBody);
        ImageView alertImage = messageView.findViewById(R.id.img_1);
        if (valid.equalsIgnoreCase("ALERT")) {
            alertImage.setBackgroundResource(R.drawable.alert_icon);
        } else if (valid.equalsIgnoreCase("ERROR")) {
            alertImage.setBackgroundResource(R.drawable.cross_icon);
        } else {
            alertImage.setBackgroundResource(R.drawable.successicon);
        }

        Button alertActivateButton = messageView.findViewById(R.id.btn_activate);
        securityUtils.setButtonColor(alertActivateButton, themeColor);
        alertActivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    if (valid.equalsIgnoreCase("SUCCESS")) {
                        Intent intent = new Intent(ResetMpinByDC.this, LA.class);
                        startActivity(intent);
                    }
                }
            }

        });

        // Any dialog already on screen is closed first, so alertDialog always refers to the one
        // showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // context is cast to Activity, so callers must pass an Activity; nothing is shown once it
        // is finishing.
        if (!((Activity) context).isFinishing()) {
            alertDialog = messageBox.create();
            alertDialog.show();
        }

    }

    /**
     * Checks the entered OTP and, on a match, swaps the OTP layout for the PIN layout. Three wrong
     * entries are allowed, because failedAttempts is checked here before validateOtp increments
     * it.
     */
    private void resendOtp() {
        if (failedAttempts < 3) {
            if (!validateOtp()) {
                return;
            }
            securityUtils.hideKeyboard(context);
            resendButton.setEnabled(false);
            titleText.setText(getString(R.string.reset_mpin_header));
            pinLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
        } else {
            showMessageDialog(context, getString(R.string.invalid_attempts_msg), "ALERT");
        }
    }

    /**
     * Validates the card form and posts it to the card-validation service; the response arrives in
     * serverListener, which requests the OTP on success.
     */
    private void submitCardDetails() {

        // A connection status other than 0 is treated as offline. The validators run in order and
        // stop at the first failure.
        if (!(networkChecker.getConnectionStatus(context) == 0)) {
            showMessageDialog(context, getString(R.string.no_internet), "INTERNET");
        } else {
            if (!InputValidator.validateRequiredReason(cardNumberField, context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateFourDigitCode(dobField, context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredMessage(expiryField, context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateThreeDigitCode(cvvField, context, coordinatorLayout)) {
                return;
            }

            cardNumberValue = cardNumberField.getText().toString().trim();
            cvvValue = cvvField.getText().toString().trim();
            dobValue = dobField.getText().toString().trim();
            String rawExpDate = expiryField.getText().toString().trim();
            // The slash is stripped and the digits are reordered to year then month. Example:
            // "08/29" becomes "0829" and then "2908".
            rawExpDate = rawExpDate.replaceAll("/", "");
            // With fewer than four digits, the substrings below would throw.
            if (rawExpDate.length() < 4) {
                expiryField.setError("Enter a valid date: MM/YY");
                return;
            }
            // Reorder MMYY to YYMM
            String strFir = rawExpDate.substring(0, 2);
            String strMid = rawExpDate.substring(2, 4);
            rawExpDate = strMid + strFir;
            expiryValue = rawExpDate;

            // The button stays disabled until serverListener re-enables it on success or error.
            submitButton.setEnabled(false);
            securityUtils.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);

            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setCardNumber(cardNumberValue);
            params.setDob(dobValue);
            params.setCvv(cvvValue);
            params.setExpiryDate(expiryValue);

            currentTask = new ServiceRequestTask(context, serverListener,
                    "https://bank-services.example/online/cardValdiationDetails_MOB", "cardValdiationDetails_MOB", params);
            currentTask.execute();
        }
    }

    /**
     * Requests an OTP for the stored mobile number with request type FORGETMPIN and a fresh time
     * id. Called after card validation succeeds and again from the resend link.
     */
    private void sendOtpRequest() {
        // The OTP prompt shows the masked number built in onCreate.
        maskedCardText.setText(getString(R.string.otpRegistration, maskedCardNumber));

        RequestParams params = new RequestParams();
        params.setMobileNo(cardNumber);
        params.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(context);
        params.setImeiNumber(imeiNumber);
        params.setRequestTimeId(DateUtils.uniqueTimeId());
        params.setRequestType("FORGETMPIN");

        currentTask = new ServiceRequestTask(context, serverListener,
                "https://bank-services.example/online/sendOTP_New_MOB", "sendOTP_New_MOB", params);
        currentTask.execute();
    }

    /**
     * Validates the new PIN and posts it, with the customer number, to the update service.
     */
    private void submitNewPin() {
        {
            if (!(networkChecker.getConnectionStatus(context) == 0)) {
                showMessageDialog(context, getString(R.string.no_internet), "INTERNET");
            } else {
                if (!InputValidator.validateMinSixFilled(pinField, context, coordinatorLayout)) {
                    return;
                }
                // For KESCB the zero-heavy and sequential checks are skipped; the six-digit and
                // match checks apply to every bank.
                if (!"KESCB".equalsIgnoreCase(bankCode)) {

                    if (!InputValidator.validateZeroHeavyPin(pinField, confirmPinField, context, coordinatorLayout)) {
                        return;
                    }

                    if (!InputValidator.validateSequentialPin(pinField, confirmPinField, context, coordinatorLayout)) {
                        return;
                    }
                }
                if (!InputValidator.validateConfirmPasswordMatch(pinField, confirmPinField, context, coordinatorLayout)) {
                    return;
                }

                // newpin is kept so the update response can be compared with the PIN that was
                // sent.
                newpin = pinField.getText().toString().trim();
                securityUtils.hideKeyboard(context);
                updateButton.setEnabled(false);
                DialogHelper.showLoadingDialog(context);
                RequestParams params = new RequestParams();
                params.setPin(newpin);
                params.setCustomerNumber(customerNumber);


                currentTask = new ServiceRequestTask(context, serverListener,
                        "https://bank-services.example/online/updateMPIN_NEW_MOB", "updateMPIN_NEW_MOB", params);
                currentTask.execute();
            }
        }
    }

    /**
     * Returns true only when the trimmed entry is non-empty, at least six characters long and
     * equal, ignoring case, to expectedOtp. A wrong code increments failedAttempts; empty or short
     * input does not.
     */
    private boolean validateOtp() {
        String toValidateOTPValue = otpField.getText().toString().trim();
        if (!(toValidateOTPValue.length() > 0)) {
            InputValidator.requestFocusSoft(otpField, context);
            otpField.setError(context.getString(R.string.reg_otp_mandatory));
            return false;
        }
        if (!(toValidateOTPValue.length() >= 6)) {
            InputValidator.requestFocusSoft(otpField, context);
            otpField.setError(context.getString(R.string.reg_otp_length));
            return false;
        }

        if (!expectedOtp.trim().equalsIgnoreCase(toValidateOTPValue)) {
            failedAttempts++;
            InputValidator.requestFocusSoft(otpField, context);
            otpField.setError(context.getString(R.string.invalid_otp));
            return false;
        }
        otpField.setError(null);
        return true;
    }

    /**
     * One callback serves all three requests. typeOfRequest tells which service answered, and the
     * branches are tried in order, so a keyword match wins over request-type handling.
     */
    private final ResponseCallback2 serverListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String responseCode, String typeOfRequest) {
            // Buttons and the loading dialog are reset before any branch runs, so every outcome
            // leaves the form usable again.
            submitButton.setEnabled(true);
            updateButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            String[] responseArray = responseCode.split(" ", 2);
            /*Checking valid response from server valid codes starts here*/
            String resultCode;
            // Keyword checks look only at the leading characters: the whole string when it is
            // exactly five long, otherwise the first seven. Example: "SUCCESS: done" gives
            // "SUCCESS" and "ALERT: no card" gives "ALERT: ". A JSON body whose first seven
            // characters hold none of the keywords falls through to the request-type branches.
            if (responseCode.length() > 0) {
                if (responseCode.length() == 5) {
                    resultCode = responseCode.substring(0, 5);
                } else {
                    resultCode = responseCode.substring(0, Math.min(7, responseCode.length()));
                }
            } else {
                resultCode = responseCode;
            }
            if (resultCode.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful card validation chains straight into the OTP request. A success
                // from either other request ends the flow with a success dialog that leads to LA.
                if (typeOfRequest.equalsIgnoreCase("cardValdiationDetails_MOB")) {
                    sendOtpRequest();
                } else {
                    showMessageDialog(context, getString(R.string.reg_request_success), "SUCCESS");
                }
            }
            else if (responseCode.contains("cardHotList") && responseCode.contains("responseMessage")) {
                // A hot-listed card response is JSON. The message is read from the cardHotList
                // object when present, else from the top level; a parse failure shows the generic
                // invalid-response message.
                try {
                    JSONObject jsonResp = new JSONObject(responseCode);
                    JSONObject jobj = null;
                    if (jsonResp.has("cardHotList")) {
                        jobj = jsonResp.getJSONObject("cardHotList");
                    }
                    if (jobj != null && jobj.has("responseMessage")) {
                        String responseMessage = jobj.optString("responseMessage");
                        showMessageDialog(context, responseMessage, "ERROR");
                    } else {
                        String responseMessage = jsonResp.optString("responseMessage");
                        showMessageDialog(context, responseMessage, "ERROR");
                    }
                } catch (Exception ex) {
                    responseCode = ex.getMessage();
                    showMessageDialog(context, getString(R.string.invalid_response_msg), "ERROR");
                }
            } else if (resultCode.toLowerCase().contains("OTP".toLowerCase())) {

            } else if (resultCode.toLowerCase().contains("ALERT".toLowerCase())) {
                // Both PIN fields are cleared so the user re-enters them after an alert.
                pinField.setText("");
                confirmPinField.setText("");
                // Shows the text after the first space with colons removed. Example: "ALERT: PIN
                // reused" splits into "ALERT:" and "PIN reused", and the dialog shows "PIN
                // reused".
                String responseFinal = (responseArray.length > 1 ? responseArray[1] : responseCode).replace(":", "");
                showMessageDialog(context, responseFinal, "ALERT");
            } else if (resultCode.toLowerCase().contains("ERROR".toLowerCase())) {
                showMessageDialog(context, responseCode, "ERROR");
            } else if (typeOfRequest.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    // The OTP response is accepted only when its bankCustomerNumber matches the
                    // decrypted customer number. Its userOtp then becomes expectedOtp, the request
                    // layout gives way to the OTP layout, the timer starts and the OTP field is
                    // emptied.
                    JSONObject jsonRespObj = new JSONObject(responseCode);
                    jsonRespObj = jsonRespObj.getJSONObject("mobUserOTP");
                    String cardNumberResp = jsonRespObj.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(cardNumberResp)) {
                        expectedOtp = jsonRespObj.optString("userOtp");
                        requestLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        startOtpTimer();
                        otpField.setText("");
                    } else {
                        String stop = getString(R.string.invalid_response_msg);
                        showMessageDialog(context, stop, "ERROR");
                    }
                } catch (Exception ignored) {
                    showMessageDialog(context, getString(R.string.invalid_response_msg), "ERROR");
                }
            } else if (typeOfRequest.equalsIgnoreCase("updateMPIN_NEW_MOB")) {
                try {
                    // The update counts as successful only when the response echoes the same CIF
                    // number, IMEI and PIN this screen holds. A mismatch or a malformed body shows
                    // the invalid-response message.
                    JSONObject jsonRespObj = new JSONObject(responseCode);
                    String cardNumberResp = jsonRespObj.optString("cifNumber");
                    String imeiNumberResp = jsonRespObj.optString("imeiNumber");
                    String newPinResp = jsonRespObj.optString("pin");
                    if ((customerNumber.equalsIgnoreCase(cardNumberResp)) && (imeiNumber.equalsIgnoreCase(imeiNumberResp)) && (newpin.equalsIgnoreCase(newPinResp))) {
                        String stop = getString(R.string.reset_mpin_success_msg);
                        showMessageDialog(context, stop, "SUCCESS");
                    } else {
                        String stop = getString(R.string.invalid_response_msg);
                        showMessageDialog(context, stop, "ERROR");
                    }
                } catch (Exception ignored) {
                    showMessageDialog(context, getString(R.string.invalid_response_msg), "ERROR");
                }
            }
        }

        @Override
        public void onError(String responseCode) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            updateButton.setEnabled(true);
            String stop = responseCode;
            showMessageDialog(context, stop, "ERROR");
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
            case R.id.closeBank:
                // The OTP timer is cancelled before finishing, so it stops updating timerText.
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                finish();
                break;
            case R.id.generate_button:
                submitCardDetails();
                break;
            case R.id.btn_update:
                submitNewPin();
                break;
            // The eye icons switch each field between masked and visible numeric input and swap
            // which icon is shown. The pairs differ in which icon ends up visible.
            case R.id.password2:
                otpVisibleIcon.setVisibility(View.VISIBLE);
                otpHiddenIcon.setVisibility(View.GONE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.password1:
                otpVisibleIcon.setVisibility(View.GONE);
                otpHiddenIcon.setVisibility(View.VISIBLE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.password6:
                pinVisibleIcon.setVisibility(View.VISIBLE);
                pinHiddenIcon.setVisibility(View.GONE);
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.password5:
                pinVisibleIcon.setVisibility(View.GONE);
                pinHiddenIcon.setVisibility(View.VISIBLE);
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.password7:
                confirmPinVisibleIcon.setVisibility(View.GONE);
                confirmPinHiddenIcon.setVisibility(View.VISIBLE);
                confirmPinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.password8:
                confirmPinVisibleIcon.setVisibility(View.VISIBLE);
                confirmPinHiddenIcon.setVisibility(View.GONE);
                confirmPinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            // reset_button submits the OTP through resendOtp, while txt_resend_1 requests a new
            // OTP and hides the resend link.
            case R.id.reset_button:
                resendOtp();
                break;
            case R.id.txt_resend_1:
                sendOtpRequest();
                resendLayout.setVisibility(View.GONE);
                break;
        }
    }




    @Override
    protected void onDestroy() {
        // Stops the timer and closes any dialogs before destruction, so none of them outlive the
        // activity's views.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
