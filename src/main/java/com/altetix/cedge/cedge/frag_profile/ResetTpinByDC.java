/*
 * Resets the TPIN in three steps on one screen. First, card number, date of birth, expiry and CVV
 * are checked by a server call. Next, an OTP is requested and the entered code is compared on the
 * device with the code the server returned. Last, a new TPIN is validated and posted. Every
 * request goes through ServiceRequestTask with the shared responseListener, which tells the steps
 * apart by the service tag sent with each request and moves the view from requestLayout to
 * otpLayout to timerLayout. The bank code, CIF, IMEI and mobile number are decrypted in onCreate,
 * and the later requests depend on them.
 */
package com.altetix.cedge.cedge.frag_profile;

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

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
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

public class ResetTpinByDC extends BA implements View.OnClickListener {

    /**
     * expiry holds the card expiry as YYMM after submitCardDetails rearranges the typed MM/YY
     * text, and maskedMobile is the display form built in onCreate.
     */
    String maskedMobile, imeiNumber, expiry, dob, cvv, cardNumber;
    EditText cardNumberInput, expiryDateInput, cvvInput, dobInput;
    Button submitButton;
    private EditText otpInput;
    private Button sendOtpButton;
    ImageView otpHideIcon, otpShowIcon;
    private String brandName, themeColor;
    /**
     * Set from the OTP response's userOtp and compared in isOtpValid; onFinish of the timer
     * replaces it with "1", so no entry of six or more characters can match after the countdown
     * ends.
     */
    private String generatedOtp;
    private ServiceRequestTask serviceTask;
    private androidx.appcompat.app.AlertDialog alertDialog;
    private Context appContext;
    private String cifNumber, mobileNumber, bankCode;
    private SecurityUtils securityUtils;
    private CoordinatorLayout rootLayout;
    private LinearLayout otpLayout;
    RelativeLayout requestLayout;
    /**
     * Only one countdown runs at a time; startOtpTimer cancels the previous one, and onClick and
     * onDestroy cancel it before the screen goes away.
     */
    CountDownTimer resendTimer = null;

    /**
     * Counts mismatched OTP entries only (empty or short entries are not counted); nothing in this
     * class resets it, so resending an OTP keeps the count.
     */
    private int wrongOtpAttempts = 0;
    TextView timerText;
    private EditText cardPinInput;
    private EditText cardConfirmPinInput;
    private Button saveTpinButton;
    private LinearLayout resendLayout;
    /**
     * Kept after posting so the save response can be checked against the PIN that was sent.
     */
    private String newTpin;
    private ImageView newTpinHideIcon;
    private ImageView newTpinShowIcon;
    private ImageView confirmTpinHideIcon;
    private ImageView confirmTpinShowIcon;
    private EditText newTpinInput;
    private EditText confirmTpinInput;
    private TextView sendOtpToText;
    private TextView titleText;
    private NetworkChecker networkChecker;

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Finishes this screen, then starts LA with NEW_TASK and CLEAR_TASK so the back stack is
     * cleared and Back cannot return to the reset flow.
     */
    private void redirectToLogin() {
        finish();
        Intent loginIntent = new Intent(appContext, LA.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.putExtra("session", "autologout");
        loginIntent.putExtra("status", "fromothers");
        startActivity(loginIntent);

    }

    /**
     * Runs only when the OTP timer preference is "YES"; otherwise no countdown is shown and the
     * stored OTP stays valid until it is replaced.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(appContext).equalsIgnoreCase("YES")) {
            // The preference value is passed straight to CountDownTimer, so it is read as
            // milliseconds; a non-numeric value throws here.
            int timeValidity = Integer.parseInt(AppPreferences.getOtpTimerValidity(appContext));
            otpInput.setError(null);

            if (resendTimer != null)
                resendTimer.cancel();
            timerText.setVisibility(View.VISIBLE);
            // Ticks once a second and shows the time left as mm:ss in timerText.
            resendTimer = new CountDownTimer(timeValidity, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Minutes are taken modulo the hour and seconds modulo the minute; for 125000
                    // ms, minutes = 2 - 0 = 2 and seconds = 125 - 120 = 5, giving "02:05".
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))

                    );
                }

                // Expiry invalidates the stored OTP and hides the countdown.
                public void onFinish() {
                    generatedOtp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();

        }
    }

    /**
     * Shows one modal message with an icon chosen by status; any earlier dialog is closed first so
     * only one is on screen.
     */
    private void showMessageDialog(Context context, String message, String status) {
        View view = View.inflate(context, R.layout.message_popup, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        TextView messageText = (TextView) view.findViewById(R.id.alertMsg);
        messageText.setText(message);
        ImageView dialogIcon = (ImageView) view.findViewById(R.id.img_alert);
        // ALERT and ERROR get their own icons; every other status, including "INTERNET", gets the
        // success icon.
        if (status.equalsIgnoreCase("ALERT")) {
            dialogIcon.setBackgroundResource(R.drawable.ic_notification_important_black_48dp);
        } else if (status.equalsIgnoreCase("ERROR")) {
            dialogIcon.setBackgroundResource(R.drawable.delete);
        } else {
            dialogIcon.setBackgroundResource(R.drawable.success);
        }
        Button dialogButton;
        dialogButton = (view).findViewById(R.id.alertSuccess);
        securityUtils.setButtonColor(dialogButton, themeColor);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                        // Only a SUCCESS dialog leads on to the login screen when its button is
                        // pressed; the other statuses just close the dialog.
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            redirectToLogin();
                        }
                    }
                }
            }
        });

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        }
        // A dialog is not created while the activity is finishing, because showing a window for a
        // finishing activity can fail.
        if (!((Activity) appContext).isFinishing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * The attempt limit is checked before the entry itself, so after three mismatches every
     * further tap shows the max-input alert. A correct code switches to the new TPIN step by
     * hiding otpLayout and showing timerLayout.
     */
    private void verifyOtp() {
        if (wrongOtpAttempts < 3) {
            if (isOtpValid() == false)
                return;
            securityUtils.hideKeyboard(appContext);
            // Disabled so the verified step cannot be triggered again.
            sendOtpButton.setEnabled(false);
            titleText.setText(getString(R.string.new_tpin_title));
            timerLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
        } else {
            showMessageDialog(appContext, getString(R.string.max_input), "ALERT");
        }
    }

    /**
     * Validates the four card fields in order and stops at the first one that fails; each
     * validator returns false to block the request.
     */
    private void submitCardDetails() {
        int status = networkChecker.getConnectionStatus(appContext);
        // Only connection status 0 lets the request go out; any other value shows the no-internet
        // dialog.
        if (status == 0) {
            // valid card number
            if (!InputValidator.validateRequiredReason(cardNumberInput, appContext, rootLayout))
                return;

            //valid Dob
            if (!InputValidator.validateFourDigitCode(dobInput, appContext, rootLayout))
                return;

            // valid Expiry date
            if (!InputValidator.validateRequiredMessage(expiryDateInput, appContext, rootLayout))
                return;

            // valid cvv
            if (!InputValidator.validateThreeDigitCode(cvvInput, appContext, rootLayout))
                return;

            cardNumber = cardNumberInput.getText().toString().trim();
            dob = dobInput.getText().toString().trim();
            cvv = cvvInput.getText().toString().trim();
            String expDate = expiryDateInput.getText().toString().trim();
            // The slash is stripped before the length check, so "08/27" becomes "0827". Fewer than
            // four digits is rejected before substring could throw.
            String expDateNoSlash = expDate.replaceAll("/", "");
            if (expDateNoSlash.length() < 4) {
                expiryDateInput.setError("Enter a valid date: MM/YY");
                return;
            }
            // The digits are reordered to year then month: "0827" gives month "08", year "27" and
            // expiry "2708".
            String month = expDateNoSlash.substring(0, 2);
            String year = expDateNoSlash.substring(2, 4);
            expiry = year + month;

            // The button stays disabled until responseListener re-enables it in onSuccess or
            // onError, which blocks duplicate submissions.
            submitButton.setEnabled(false);
            securityUtils.hideKeyboard(appContext);
            DialogHelper.showLoadingDialog(appContext);
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(cifNumber);
            requestParams.setCardNumber(cardNumber);
            requestParams.setCvv(cvv);
            requestParams.setDob(dob);
            requestParams.setExpiryDate(expiry);
            // The tag given here is what onSuccess compares against. A SUCCESS reply for it
            // triggers sendOtp.
            serviceTask = new ServiceRequestTask(appContext, responseListener, "https://mobilebanking.example/OnlineBanking/cardValdiationDetails_MOB", "cardValdiationDetails_MOB", requestParams);
            serviceTask.execute();
        } else {
            showMessageDialog(appContext, getString(R.string.no_internet_available), "INTERNET");
        }


    }

    /**
     * Posts the new TPIN with the CIF after the checks pass. The simple-PIN checks are skipped for
     * bank code "KESCB", and the confirm-match check runs last.
     */
    private void submitNewTpin() {
        int status = networkChecker.getConnectionStatus(appContext);
        if (status == 0) {
            if (!InputValidator.validateMinSixCode(newTpinInput, appContext, rootLayout))
                return;

            // prevent Simple pins
            if (!"KESCB".equalsIgnoreCase(bankCode)) {
                if (!InputValidator.validateZeroHeavyPin(newTpinInput, confirmTpinInput, appContext, rootLayout))
                    return;
                if (!InputValidator.validateSequentialPin(newTpinInput, confirmTpinInput, appContext, rootLayout))
                    return;
            }

            // confirm new tpin
            if (!InputValidator.validateConfirmNewPassword(newTpinInput, confirmTpinInput, appContext, rootLayout))
                return;

            newTpin = newTpinInput.getText().toString().trim();
            // Re-enabled by the response callback, like submitButton.
            saveTpinButton.setEnabled(false);
            securityUtils.hideKeyboard(appContext);
            DialogHelper.showLoadingDialog(appContext);
            RequestParams requestParams = new RequestParams();
            requestParams.setPin(newTpin);
            requestParams.setCifNumber(cifNumber);
            serviceTask = new ServiceRequestTask(appContext, responseListener, "https://mobilebanking.example/OnlineBanking/saveOrUpdateTPIN_NEW_MOB", "saveOrUpdateTPIN_NEW_MOB", requestParams);
            serviceTask.execute();
        } else {
            showMessageDialog(appContext, getString(R.string.no_internet_available), "INTERNET");
        }

    }

    /**
     * Called after card validation succeeds and again from the resend link. The OTP arrives in the
     * sendOTP_New_MOB branch of onSuccess, which stores it and opens the OTP view.
     */
    private void sendOtp() {
        String title = getString(R.string.otp_masked_mobile, maskedMobile);
        sendOtpToText.setText(title);
        RequestParams requestParams = new RequestParams();
        requestParams.setMobileNumber(mobileNumber);
        requestParams.setCifNumber(cifNumber);
        DialogHelper.showLoadingDialog(appContext);
        requestParams.setImeiNumber(imeiNumber);
        // Each request gets a fresh time-based id from DateUtils.
        requestParams.setRequestId(DateUtils.uniqueTimeId());
        requestParams.setOtpPurpose("FORGETMPIN");
        serviceTask = new ServiceRequestTask(appContext, responseListener, "https://mobilebanking.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", requestParams);
        serviceTask.execute();
    }

    /**
     * Returns false and shows an error for an empty entry, fewer than six characters, or a
     * case-insensitive mismatch with generatedOtp; only the mismatch counts as a wrong attempt.
     */
    private boolean isOtpValid() {
        String otp = otpInput.getText().toString().trim();

        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.error_otp_input));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.error_otp_length));
            return false;
        }

        // generatedOtp must have been set by an OTP response or by the timer before this runs;
        // until then it is null.
        if (!generatedOtp.trim().equalsIgnoreCase(otp)) {
            wrongOtpAttempts++;
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.error_otp_invalid));
            return false;
        }

        otpInput.setError(null);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close controls cancel the countdown before finishing so its callbacks do not
            // run after the screen is gone.
            case R.id.closeFragDialog:
                if (resendTimer != null)
                    resendTimer.cancel();
                finish();
                break;
            case R.id.cancelDialog:
                if (resendTimer != null)
                    resendTimer.cancel();
                finish();
                break;
            case R.id.submitAccDet:
                submitCardDetails();

                break;
            case R.id.sendOtp:
                verifyOtp();
                break;
            // Each eye icon hides itself, shows its partner and switches the field between visible
            // digits and masked digits. The fields are wired crosswise in onCreate, so
            // newTpinShowIcon is the imgHidePass view.
            case R.id.imgHidePass:
                newTpinShowIcon.setVisibility(View.GONE);
                newTpinHideIcon.setVisibility(View.VISIBLE);
                newTpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.imgShowPass:
                newTpinShowIcon.setVisibility(View.VISIBLE);
                newTpinHideIcon.setVisibility(View.GONE);
                newTpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.imgHideC_Pass:
                confirmTpinShowIcon.setVisibility(View.GONE);
                confirmTpinHideIcon.setVisibility(View.VISIBLE);
                confirmTpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.imgShowC_Pass:
                confirmTpinShowIcon.setVisibility(View.VISIBLE);
                confirmTpinHideIcon.setVisibility(View.GONE);
                confirmTpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.saveTpin:
                submitNewTpin();
                break;
            case R.id.imgHideOTP:
                otpShowIcon.setVisibility(View.GONE);
                otpHideIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.imgShowOTP:
                otpShowIcon.setVisibility(View.VISIBLE);
                otpHideIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            // A resend repeats the OTP request, and the link is hidden after the tap.
            case R.id.resendOtp:
                sendOtp();
                resendLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Shared by all three service calls. The from tag passed to ServiceRequestTask tells which
     * request a response belongs to.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {

        // Any failure re-enables both submit buttons and removes the loading dialog so the user
        // can retry.
        @Override
        public void onError(String error) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            saveTpinButton.setEnabled(true);
            showMessageDialog(appContext, error, "ERROR");
        }

        @Override
        public void onSuccess(String response, String from) {
            submitButton.setEnabled(true);
            saveTpinButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Splits at the first space only, so "ALERT: Card blocked" gives "ALERT:" and "Card
            // blocked" for the alert text.
            String[] output = response.split(" ", 2);
            // status prefix of the response
            String status;
            // The status is the whole response when it is exactly 5 characters, otherwise its
            // first 7 characters (fewer if the response is shorter). "SUCCESS: done" gives
            // "SUCCESS" and "ALERT: x" gives "ALERT: ".
            if (response.length() > 0) {
                if ((response.length() == 5))
                    status = response.substring(0, 5);
                else
                    status = response.substring(0, Math.min(7, response.length()));
            } else
                status = response;

            // The branches are tried in order: SUCCESS prefix, hotlist JSON, OTP, ALERT or ERROR
            // prefixes, then JSON replies chosen by tag. A prefix containing "otp" ends handling
            // with no action before the tag branches are reached.
            if (status.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (from.equalsIgnoreCase("cardValdiationDetails_MOB")) {
                    sendOtp();
                } else
                    showMessageDialog(appContext, getString(R.string.forget_tpin_success), "SUCCESS");
            }else if (response.contains("cardHotList") && response.contains("responseMessage")) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONObject cardHotList = null;
                    if (responseJson.has("cardHotList"))
                        cardHotList = responseJson.getJSONObject("cardHotList");
                    if (cardHotList != null && cardHotList.has("responseMessage"))
                        showMessageDialog(appContext, cardHotList.optString("responseMessage"), "ERROR");
                    else
                        showMessageDialog(appContext, responseJson.optString("responseMessage"), "ERROR");
                } catch (Exception ignored) {
                    ignored.getMessage();
                    showMessageDialog(appContext, getString(R.string.invalid_input), "ERROR");
                }
            } else if (status.toLowerCase().contains("OTP".toLowerCase())) {

            } else if (status.toLowerCase().contains("ALERT".toLowerCase())) {
                // The PIN fields are cleared only when they exist, and the alert shows the text
                // after the first space with colons removed.
                if (cardPinInput != null)
                    cardPinInput.setText("");
                if (cardConfirmPinInput != null)
                    cardConfirmPinInput.setText("");
                showMessageDialog(appContext, (output.length > 1 ? output[1] : response).replace(":", ""), "ALERT");
            } else if (status.toLowerCase().contains("ERROR".toLowerCase())) {
                showMessageDialog(appContext, response, "ERROR");
            } else if (from.equalsIgnoreCase("sendOTP_New_MOB")) {
                // The OTP is accepted only when mobUserOTP.bankCustomerNumber equals the stored
                // CIF. A missing object, or a null CIF, throws into the catch and shows invalid
                // input.
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONObject mobUserOtp = responseJson.getJSONObject("mobUserOTP");
                    // On a match the view moves from the card form to otpLayout, the countdown
                    // restarts, and the OTP box is emptied for a new entry.
                    if (cifNumber.equalsIgnoreCase(mobUserOtp.optString("bankCustomerNumber"))) {
                        generatedOtp = mobUserOtp.optString("userOtp");
                        requestLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        startOtpTimer();
                        otpInput.setText("");

                    } else {
                        showMessageDialog(appContext, getString(R.string.invalid_input), "ERROR");
                    }
                } catch (Exception ignored) {
                    showMessageDialog(appContext, getString(R.string.invalid_input), "ERROR");
                }
            } else if (from.equalsIgnoreCase("saveOrUpdateTPIN_NEW_MOB")) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // The save succeeds only when the echoed cifNumber, imeiNumber and pin all
                    // match the values sent (case-insensitive); the SUCCESS dialog then leads to
                    // login.
                    if (cifNumber.equalsIgnoreCase(responseJson.optString("cifNumber")) && imeiNumber.equalsIgnoreCase(responseJson.optString("imeiNumber")) && newTpin.equalsIgnoreCase(responseJson.optString("pin"))) {

                        showMessageDialog(appContext, getString(R.string.tpin_update_success), "SUCCESS");
                    } else {
                        showMessageDialog(appContext, getString(R.string.invalid_input), "ERROR");
                    }
                } catch (Exception ignored) {
                    showMessageDialog(appContext, getString(R.string.invalid_input), "ERROR");
                }
            }
        }
    };

    /**
     * Holds the new TPIN entry; verifyOtp shows it once the OTP matches.
     */
    private LinearLayout timerLayout;
    /**
     * Formats and checks the expiry as the user types, inserting the slash after a valid month.
     */
    private TextWatcher expiryDateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String expiry_date = s.toString();
            boolean isValid = true;

            // before == 0 means characters were added, not removed. A two-digit month from 01 to
            // 12 gets "/" appended; 00 or 13 marks the field invalid.
            if (expiry_date.length() == 2 && before == 0) {
                if (Integer.parseInt(expiry_date) < 1 || Integer.parseInt(expiry_date) > 12) {
                    isValid = false;
                } else {
                    expiry_date += "/";
                    // setText re-enters this watcher with three characters and sets an error, but
                    // the outer call then reaches setError(null), which wins. The cursor is moved
                    // to the end so typing continues after the slash.
                    expiryDateInput.setText(expiry_date);
                    expiryDateInput.setSelection(expiry_date.length());
                }
            } else if (expiry_date.length() == 5 && before == 0) {

                // At five characters the year after the slash is compared with the current
                // two-digit year; a lower value is flagged.
                String enteredYear = expiry_date.substring(3);
                String currentYear = new SimpleDateFormat("yy").format(Calendar.getInstance().getTime());
                Integer currentYearInt = Integer.parseInt(currentYear);
                String currentCentury = currentYear.substring(2, 2);
                if (Integer.parseInt(enteredYear) < currentYearInt) {
                    isValid = false;
                }
            } else if (expiry_date.length() != 5) {
                isValid = false;
            }
            // Any other length, including deletion back to four characters, leaves the field
            // flagged until a full MM/YY is typed.
            if (!isValid) {
                expiryDateInput.setError("Enter a valid date: MM/YY");
            } else {
                expiryDateInput.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Closes dialogs and stops the countdown before teardown, because onTick and onFinish update
     * views of this activity.
     */
    @Override
    protected void onDestroy() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        if (resendTimer != null)
            resendTimer.cancel();

        super.onDestroy();
    }

    //------------------------------------ On Create -------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views and decrypts stored identity values. It then wires the clicks, applies theme
        // colours and attaches the expiry watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_tpin);

        appContext = ResetTpinByDC.this;
        securityUtils = new SecurityUtils();
        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();

        // The FromWhichPage extra becomes the toolbar title until verifyOtp replaces it with the
        // new-TPIN title.
        Intent intent = getIntent();
        String fromWhichPage = intent.getStringExtra("FromWhichPage");
        brandName = AppPreferences.getHeaderDark(appContext);
        themeColor = AppPreferences.getHeaderLight(appContext);
        expiryDateInput = findViewById(R.id.expiryDateInput);
        cardNumberInput = findViewById(R.id.cardNumberInput);
        cvvInput = findViewById(R.id.cvvInput);
        dobInput = findViewById(R.id.dobInput);
        submitButton = findViewById(R.id.submitAccDet);

        rootLayout = findViewById(R.id.myCoordinatorLayout);

        otpLayout = findViewById(R.id.myOtpLayout);
        timerLayout = findViewById(R.id.myOtpTimerTextLayout);
        timerText = findViewById(R.id.otpTimer);
        requestLayout = findViewById(R.id.rltForgetTpin);
        otpInput = findViewById(R.id.otp);
        sendOtpButton = findViewById(R.id.sendOtp);
        Button cancelButton = findViewById(R.id.cancelDialog);
        sendOtpToText = findViewById(R.id.sendOtpToText);
        newTpinHideIcon = findViewById(R.id.imgShowPass);
        newTpinShowIcon = findViewById(R.id.imgHidePass);
        confirmTpinShowIcon = findViewById(R.id.imgHideC_Pass);
        confirmTpinHideIcon = findViewById(R.id.imgShowC_Pass);
        saveTpinButton = findViewById(R.id.saveTpin);
        newTpinInput = findViewById(R.id.set_new_TPIN);
        confirmTpinInput = findViewById(R.id.confirm_new_TPIN);
        resendLayout = findViewById(R.id.myResendLayout);
        TextView resendButton = findViewById(R.id.resendOtp);
        otpHideIcon = findViewById(R.id.imgShowOTP);
        otpShowIcon = findViewById(R.id.imgHideOTP);
        RelativeLayout headerLayout = findViewById(R.id.menu_header);
        RelativeLayout dailog_close = findViewById(R.id.closeFragDialog);

        titleText = findViewById(R.id.toolbarText);
        ImageView bankLogo = findViewById(R.id.headerLogo);
        ImageView rBankLogo = findViewById(R.id.headerLogo2);
        TextView bankName = findViewById(R.id.bankName);
        ImageView headerIcon = findViewById(R.id.headerIcon);
        RelativeLayout welcomeLayout_apgb = findViewById(R.id.welcomeLayout_apgb);
        RelativeLayout welcomeLayout_default = findViewById(R.id.welcomeLayout_default);
        TextView appName = findViewById(R.id.appName);

        titleText.setText(fromWhichPage);
        bankName.setTextColor(Color.parseColor(themeColor));
        CryptoUtils cryptoUtils = new CryptoUtils();
        String iv = "";
        String securityKey = "";

        // Each value is decrypted the same way: identity is called with the Android ID and a key
        // from the app signature hash, then decryptPayload is called with the stored preference
        // and the Android ID. All four share one try, so a failure leaves the values after it
        // null.
        try {
            iv = AppPreferences.getBankId(appContext);
            securityKey = AppPreferences.getAndroidId(appContext);
            String signatureHash = SecurityUtils.getSignatureHash(appContext);
            CryptoUtils.identity(securityKey, SecurityUtils.buildKey(signatureHash));
            // bankCode selects the header logo here and, later, whether the simple-PIN checks and
            // the alternate welcome layout apply.
            bankCode = cryptoUtils.decryptPayload(iv, securityKey); // will fetch  bank code
            bankLogoHelper.selectBankLogo(bankCode, bankLogo, appContext, rBankLogo);
            iv = AppPreferences.getAppBankName(appContext);
            securityKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(securityKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            bankName.setText(cryptoUtils.decryptPayload(iv, securityKey));  // will bank name

            iv = AppPreferences.getMobileImei(appContext);
            securityKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(securityKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            imeiNumber = cryptoUtils.decryptPayload(iv, securityKey); // will imeinumber

            iv = AppPreferences.getLoginCifNumber(appContext);
            securityKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(securityKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            cifNumber = cryptoUtils.decryptPayload(iv, securityKey); // will cif number
        } catch (Exception ignored) {
        }

        // will fetch mobile number
        if (AppPreferences.getMobileNo(appContext) != null && !AppPreferences.getMobileNo(appContext).isEmpty()) {
            // The mobile number is decrypted only when a stored value exists, and in its own try,
            // so failure here does not affect the values above.
            try {
                iv = AppPreferences.getMobileNo(appContext);
                securityKey = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(securityKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                mobileNumber = cryptoUtils.decryptPayload(iv, securityKey);
            } catch (Exception ignored) {
            }

            if (mobileNumber != null) {
                // Characters 2 to 7 are masked: "1234567890" gives "345678", and replaceAll turns
                // the number into "12xxxxxx90". A number shorter than eight characters is replaced
                // entirely with "xxxxxx".
                String maskNumber = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
                maskedMobile = mobileNumber.replaceAll(maskNumber, "xxxxxx");
            }
        }

        // onClick handles all of these views and tells them apart by view id.
        newTpinHideIcon.setOnClickListener(this);
        newTpinShowIcon.setOnClickListener(this);
        confirmTpinShowIcon.setOnClickListener(this);
        confirmTpinHideIcon.setOnClickListener(this);
        saveTpinButton.setOnClickListener(this);
        dailog_close.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        otpHideIcon.setOnClickListener(this);
        otpShowIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        securityUtils.setStatusBarColor2(appContext, brandName);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendButton.setTextColor(Color.parseColor(themeColor));

        securityUtils.setButtonColor(sendOtpButton, themeColor);
        appName.setTextColor(Color.parseColor(themeColor));
        securityUtils.setButtonColor(submitButton, themeColor);
        securityUtils.setButtonColor(saveTpinButton, themeColor);
        expiryDateInput.addTextChangedListener(expiryDateWatcher);
        bankLogoHelper.clearBankName(appName);

        // For bank code "APGVB" the alternate welcome layout is shown, and the bank name is hidden
        // in its place.
        if ("APGVB".equalsIgnoreCase(bankCode)){
            welcomeLayout_apgb.setVisibility(View.VISIBLE);
            welcomeLayout_default.setVisibility(View.GONE);
            bankName.setVisibility(View.GONE);
            headerIcon.setImageResource(R.drawable.no_account);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
