/*
 * Lets a user bind the app to this device again by identifying themselves, receiving an OTP and
 * confirming it. onCreate decrypts the stored bank code, bank name, IMEI and login mode, then
 * shows either a CIF field or a mobile-number field. The submit button sends the matching lookup
 * through ServiceRequestTask, and every reply comes back to requestListener. requestListener first
 * looks for a short status prefix; otherwise it parses JSON by service name. Lookups store the
 * encrypted user details, mask the mobile in the title and request an OTP, and the OTP reply
 * stores the expected code and starts a countdown. The update button compares the typed OTP
 * locally, allowing three mismatches, before sending the IMEI update, and resultListener turns
 * dialog outcomes into a restart, a logout or cleared inputs.
 */
package com.altetix.cedge.cedge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestParams;
import unnamed.AccountSelectionListener;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/**
 * Implements View.OnClickListener so that one onClick switch handles every button and icon
 * registered in onCreate.
 */
public class ChangeUserActivity extends Activity implements View.OnClickListener {

    /**
     * Latest request task. Each send method overwrites it, and the reply reaches requestListener
     * tagged with the service name.
     */
    private ServiceRequestTask currentTask;
    /**
     * Color string from preferences. It is passed to Color.parseColor for the header, buttons and
     * text, and to every status dialog.
     */
    private String themeColor;
    private RelativeLayout headerLayout;
    private SecurityUtils uiHelper;
    private String bankName;
    private String bankCode;
    private NetworkChecker networkChecker;
    private BankLogoHelper viewStyler;
    private Context context;
    private CoordinatorLayout rootLayout;
    private RelativeLayout backLayout;
    private RelativeLayout inputLayout;
    private LinearLayout resultLayout;
    private EditText cifNumberInput;
    private EditText mobileInput;
    private Button submitButton;
    private Button closeButton;
    private TextView messageText;
    private TextView titleText;
    private EditText otpInputField;
    private Button updateButton;
    private ImageView logoImage;
    private TextView bankNameLabel;
    /**
     * Decrypted in onCreate and sent with both the OTP request and the IMEI update.
     */
    private String imei;
    private LinearLayout helpLayout;
    /**
     * Set from the mobile input or from the lookup reply, and sent with the OTP and update
     * requests.
     */
    private String mobileNumber;
    /**
     * Set from the CIF input or the chosen list entry, or decrypted from preferences in
     * sendOtpToNewMobile.
     */
    private String customerNumber;
    private String maskedMobile;
    /**
     * The value CIFNUMBER selects the CIF path in onCreate and onClick; any other value selects
     * the mobile path.
     */
    String loginMode;
    /**
     * Counts OTP mismatches only. updateImei stops sending once it reaches 3, and nothing in this
     * class resets it.
     */
    private int failedAttempts = 0;
    /**
     * OTP returned by the server and compared locally with the typed entry. It is null until a
     * reply arrives and is replaced with "1" when the countdown ends.
     */
    private String expectedOtp;
    private String enteredOtp;
    ImageView showPasswordIcon;
    ImageView hidePasswordIcon;
    /**
     * Null until the first countdown. It is cancelled before a restart, on close and in onDestroy.
     */
    CountDownTimer otpTimer = null;
    TextView timerText;
    private ArrayList<RequestParams> userList;
    /**
     * Stays -1 until a user is picked from the list dialog; the value is passed into the next list
     * dialog.
     */
    private int selectedUserIndex = -1;
    private TextView labelText;

    /**
     * Finishes and starts SSS with NEW_TASK and CLEAR_TASK, so the back stack is emptied. It is
     * reached from the LOGOUT outcome in resultListener.
     */
    private void logout() {
        finish();
        Intent intent = new Intent(context, SSS.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Runs only when the bank preference enables OTP timers. The validity preference is parsed as
     * an int and passed as the CountDownTimer duration in milliseconds, with a tick each second; a
     * non-numeric value makes parseInt throw.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int otpTimeOut = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInputField.setError(null);
            // Cancelling the previous timer stops its onFinish from firing after a resend, which
            // would otherwise overwrite the fresh expectedOtp.
            if (otpTimer != null) {
                otpTimer.cancel();
            }

            timerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(otpTimeOut, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows minutes and seconds within the hour, two digits each. For 125000 ms
                    // that is 2 minutes and 125 - 120 = 5 seconds, so the text reads 02:05.
                    timerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // After expiry the expected value is one character long. validateOtp rejects
                    // entries shorter than six before comparing, so no entry can pass until a new
                    // OTP reply arrives, and six-digit entries still count as mismatches.
                    expectedOtp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }

    }

    /**
     * CIF path of the submit button: a connection check, then a required-field check, then the
     * lookup request. Any non-zero status from getConnectionStatus is treated as offline.
     */
    private void submitCifNumber() {
        if (networkChecker.getConnectionStatus(context) != 0) {

            DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, getString(R.string.internet_error), "INTERNET");
            return;
        }

        if (!InputValidator.validateRequiredNarration(cifNumberInput, context, rootLayout)) {
            return;
        }

        DialogHelper.showLoadingDialog(context);
        // Stays disabled until requestListener runs onSuccess or onError, which re-enable it, so a
        // second tap cannot send a duplicate lookup.
        submitButton.setEnabled(false);
        customerNumber = cifNumberInput.getText().toString().trim();
        String serviceName = "getUserDetailsByCIFNumber";
        String url = "https://mobilebanking.example/OnlineBanking/" + serviceName;

        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerNumber(customerNumber);

        currentTask = new ServiceRequestTask(context, requestListener, url, serviceName, requestParams);
        currentTask.execute();

        uiHelper.hideKeyboard(context);
    }

    /**
     * Mobile path of the submit button. It follows the same order as submitCifNumber but validates
     * the mobile field and calls getUserDetailsByMobileNumber.
     */
    private void submitMobileNumber() {
        if (networkChecker.getConnectionStatus(context) != 0) {

            DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, getString(R.string.internet_error), "INTERNET");
            return;
        }

        if (!InputValidator.validateMobileNumber(mobileInput, context, rootLayout, "Mobile Number")) {
            return;
        }

        DialogHelper.showLoadingDialog(context);
        submitButton.setEnabled(false);
        mobileNumber = mobileInput.getText().toString().trim();
        String serviceName = "getUserDetailsByMobileNumber";
        String url = "https://mobilebanking.example/OnlineBanking/" + serviceName;

        RequestParams requestParams = new RequestParams();
        requestParams.setMobileNumber(mobileNumber);

        currentTask = new ServiceRequestTask(context, requestListener, url, serviceName, requestParams);
        currentTask.execute();

        uiHelper.hideKeyboard(context);
    }

    /**
     * Requests an OTP for the identified user. customerNumber is replaced with the CIF decrypted
     * from preferences, which the lookup handlers write just before calling here. If decryption
     * throws, the previous value is kept.
     */
    private void sendOtpToNewMobile() {
        CryptoUtils identity = new CryptoUtils();
        try {
            String encryptedCif = AppPreferences.getCifNumber(context);
            String androidId = AppPreferences.getAndroidId(context);
            // In this class, every encrypt or decrypt is preceded by this call, made with the
            // device id and a key built from the app signature hash.
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = identity.decryptPayload(encryptedCif, androidId);
            loginMode = AppPreferences.getRegistrationBased(context);
        } catch (Exception e) {
        }
        // Cleared so that an OTP typed for an earlier request is not compared against the new one.
        otpInputField.setText("");
        RequestParams requestParams = new RequestParams();
        requestParams.setMobileNumber(mobileNumber);
        requestParams.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(context);
        requestParams.setImei(imei);
        requestParams.setUniqueId(DateUtils.uniqueTimeId());
        // The unique time id and this request type are sent only with the OTP request.
        requestParams.setRequestType("CHANGEUser");

        String serviceName = "sendOTP_New_MOB";
        String url = "https://mobilebanking.example/OnlineBanking/" + serviceName;
        currentTask = new ServiceRequestTask(context, requestListener, url, serviceName, requestParams);
        currentTask.execute();
    }

    /**
     * Handler for the update button. The attempt limit is checked before validation, so after
     * three mismatches the failure dialog appears and no request is sent. A valid entry sends the
     * customer, mobile and IMEI to updateIMEINumber.
     */
    private void updateImei() {
        if (networkChecker.getConnectionStatus(context) != 0) {

            DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, getString(R.string.internet_error), "INTERNET");
            return;
        }
        if (failedAttempts < 3) {
            if (!validateOtp()) {
                return;
            }

            DialogHelper.showLoadingDialog(context);
            uiHelper.hideKeyboard(context);
            updateButton.setEnabled(false);

            String serviceName = "updateIMEINumber";
            String url = "https://mobilebanking.example/OnlineBanking/" + serviceName;
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setImei(imei);

            currentTask = new ServiceRequestTask(context, requestListener, url, serviceName, requestParams);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, getString(R.string.update_failed_msg), "OTP");
        }
    }

    /**
     * Checks run in order: empty, shorter than six characters, then a trimmed, case-insensitive
     * match against expectedOtp. Only the third check increments failedAttempts, so blank or short
     * entries never use up attempts. A null expectedOtp, before any OTP reply, counts as a
     * mismatch.
     */
    private boolean validateOtp() {
        enteredOtp = otpInputField.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInputField, context);
            otpInputField.setError(getString(R.string.otp_required));
            return false;
        }

        if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInputField, context);
            otpInputField.setError(getString(R.string.otp_invalid));
            return false;
        }

        if (expectedOtp == null || !expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            failedAttempts++;
            InputValidator.requestFocusSoft(otpInputField, context);
            otpInputField.setError(getString(R.string.otp_mismatch));
            return false;
        }

        otpInputField.setError(null); // Clear error if OTP is correct
        return true;
    }

    /**
     * Receives the outcome string of a status dialog. SUCCESS restarts SSS with CLEAR_TOP and
     * finishes, LOGOUT calls logout, and any other value clears both identifier fields for
     * re-entry.
     */
    private final ErrorCallback resultListener = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("SUCCESS")) {

                Intent intent = new Intent(context, SSS.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else if (message.equalsIgnoreCase("LOGOUT")) {


                logout();

            } else {
                cifNumberInput.setText("");
                cifNumberInput.getText().clear();
                mobileInput.setText("");
                mobileInput.getText().clear();

            }
        }
    };

    /**
     * Fills the OTP field from the message extra of local broadcasts whose action is otp. It is
     * registered in onResume and unregistered in onPause, so it only fills the field while the
     * screen is in front.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no action makes requireNonNull throw here.
            String s = Objects.requireNonNull(intent.getAction());
            if (s.equalsIgnoreCase("otp")) {
                String messageBody = intent.getStringExtra("message");
                otpInputField.setText(messageBody);
            }
        }
    };

    /**
     * Called when a user is picked from the list shown for several mobile matches. Like the
     * single-match path, it stores the encrypted CIF, full name and mobile, then masks the mobile,
     * switches to the OTP view and requests an OTP.
     */
    private final AccountSelectionListener userSelectListener = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams requestParams) {
            DialogHelper.dismissCurrentDialog();
            // getIndex is parsed as an int; a non-numeric value throws before anything is stored.
            selectedUserIndex = Integer.parseInt(requestParams.getIndex());
            CryptoUtils identity = new CryptoUtils();
            try {
                String plainCif = requestParams.getCustomerNumber();
                String androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                String encryptedCif = identity.encryptWithSalt(plainCif, androidId);
                AppPreferences.setCifNumber(context, encryptedCif);

                String plainName = requestParams.getFirstName() + " " + requestParams.getLastName();
                androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                String encryptedName = identity.encryptWithSalt(plainName, androidId);
                AppPreferences.setFirstLastName(context, encryptedName);

                String plainMobile = requestParams.getMobileNumber();
                androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                String encryptedMobile = identity.encryptWithSalt(plainMobile, androidId);
                AppPreferences.setMobileNo(context, encryptedMobile);
            } catch (Exception ignored) {
            }

            customerNumber = requestParams.getCustomerNumber();
            mobileNumber = requestParams.getMobileNumber();

            // Characters 2 to 7 of the number are replaced with the mask string. For 9876543210
            // that is 765432, giving 98, then the mask, then 10. A number shorter than eight
            // characters is replaced whole. replaceAll treats the digits as a regex, which matches
            // them literally and replaces every occurrence.
            String toBeReplaced = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
            maskedMobile = mobileNumber.replaceAll(toBeReplaced, getString(R.string.mobile_number_mask));
            titleText.setText(getString(R.string.activity_change_user_title, maskedMobile));


            inputLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            sendOtpToNewMobile();
        }

        @Override
        public void onBeneficiarySelected(RequestParams requestParams) {

        }
    };

    /**
     * One callback serves every request in this class; serviceName tells which request replied.
     */
    private final ResponseCallback2 requestListener = new ResponseCallback2() {

        // Transport failure: closes the loading dialog, re-enables both buttons that were disabled
        // before sending, and shows the message as an error.
        @Override
        public void onError(String message) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            updateButton.setEnabled(true);
            DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, message, "ERROR");

        }

        @Override
        public void onSuccess(String response, String serviceName) {
            submitButton.setEnabled(true);
            updateButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();

            // separatedString keeps the text after the first space, which the ALERT branch
            // displays.
            String[] separatedString = response.split(" ", 2);
            String statusSubStr;
            // The status comes from the start of the reply: the first seven characters, or the
            // whole reply if it is shorter. For example, OTP : 482913 gives OTP : 4, which matches
            // the OTP branch, and ALERT: Invalid gives ALERT: I.
            int lengthOfString = response.length();
            if (lengthOfString > 0) {
                if (response.length() == 5) {
                    statusSubStr = response.substring(0, 5);
                } else {
                    statusSubStr = response.substring(0, Math.min(7, response.length()));
                }
            } else statusSubStr = response;

            // Checks run in this order, so a prefix containing SUCCESS wins over OTP, ALERT or
            // ERROR. Both sides are lowercased, so matching ignores case.
            if (statusSubStr.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (serviceName.equalsIgnoreCase("updateIMEINumber")) {
                    otpInputField.setText("");
                    // The update button stays disabled after a successful IMEI change, so the same
                    // OTP cannot be sent again.
                    updateButton.setEnabled(false);
                    DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, getString(R.string.imei_change_msg), "SUCCESS");
                } else {
                    DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, response, "SUCCESS");
                }
            } else if (statusSubStr.toLowerCase().contains("OTP".toLowerCase())) {
                // Plain-text OTP reply: the text after the first colon becomes expectedOtp, so OTP
                // : 482913 yields 482913. A reply without a colon makes the index 1 access throw.
                String[] separateStr = response.split(":");
                expectedOtp = separateStr[1].trim();
                otpInputField.setText("");
                startOtpTimer();
            } else if (statusSubStr.toLowerCase().contains("ALERT".toLowerCase())) {
                // Shows the text after the first space with its colons removed, so ALERT: Invalid
                // user becomes Invalid user. If there is no space, the whole reply is shown with
                // its colons removed.
                DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, (separatedString.length > 1 ? separatedString[1] : response).replace(":", ""), "ALERT");
            } else if (statusSubStr.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, response, "ERROR");
            } else {

                // A reply without a status prefix is treated as JSON and handled according to the
                // service that sent it.
                if (serviceName.equalsIgnoreCase("getUserDetailsByCIFNumber")) {
                    try {
                        JSONObject jsonTransaction = new JSONObject(response);
                        // CIF lookup: the user record sits under userConfigurationDTO. Its CIF,
                        // its first and last name and its mobile are encrypted and stored in
                        // preferences before the screen changes.
                        JSONObject jsonObject = jsonTransaction.getJSONObject("userConfigurationDTO");

                        CryptoUtils identity = new CryptoUtils();
                        try {
                            String plainCif = jsonObject.getString("bankCustomerNumber");
                            String androidId = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encryptedCif = identity.encryptWithSalt(plainCif, androidId);
                            AppPreferences.setCifNumber(context, encryptedCif);

                            String plainName = jsonObject.getString("firstName") + " " + jsonObject.getString("lastName");
                            androidId = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encryptedName = identity.encryptWithSalt(plainName, androidId);
                            AppPreferences.setFirstLastName(context, encryptedName);

                            String plainMobile = jsonObject.optString("mobileNumber");
                            androidId = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encryptedMobile = identity.encryptWithSalt(plainMobile, androidId);
                            AppPreferences.setMobileNo(context, encryptedMobile);
                        } catch (Exception ignored) {
                        }

                        mobileNumber = jsonObject.optString("mobileNumber");

                        String toBeReplaced = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
                        maskedMobile = mobileNumber.replaceAll(toBeReplaced, getString(R.string.mobile_number_mask));
                        titleText.setText(getString(R.string.activity_change_user_title, maskedMobile));

                        // For one bank code the flow stops once the title is set, with no OTP
                        // step. Every other bank moves to the OTP view and requests an OTP.
                        if (!"CEDGE1".equalsIgnoreCase(bankCode)) {

                            inputLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            sendOtpToNewMobile();
                        }
                    } catch (JSONException e) {
                    }
                } else if (serviceName.equalsIgnoreCase("getUserDetailsByMobileNumber")) {
                    try {
                        JSONObject jsonTransaction = new JSONObject(response);
                        // A mobile lookup returns userList. With more than one entry the user must
                        // pick one in a list dialog; otherwise the first entry is used directly.
                        JSONArray jsonArray = jsonTransaction.getJSONArray("userList");
                        userList = new ArrayList<>();
                        JSONObject jsonObject;
                        if (jsonArray.length() > 1) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RequestParams requestParams = new RequestParams();
                                jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if bankCustomerNumber is missing, which
                                // abandons the whole list. The other fields fall back to an empty
                                // string through optString.
                                requestParams.setCustomerNumber(jsonObject.getString("bankCustomerNumber").trim());
                                requestParams.setFirstName(jsonObject.optString("firstName").trim());
                                requestParams.setLastName(jsonObject.optString("lastName").trim());
                                requestParams.setMobileNumber(jsonObject.optString("mobileNumber").trim());
                                requestParams.setTitle(requestParams.getFirstName() + " " + requestParams.getLastName());
                                userList.add(requestParams);
                            }

                            uiHelper.hideKeyboard(context);
                            DialogHelper.showReceiptListDialog(userList, context, R.layout.popup_user_listview, userSelectListener, selectedUserIndex);
                        } else {

                            // With exactly one entry, that entry is used. An empty array makes
                            // getJSONObject(0) throw, and the catch below leaves the screen
                            // unchanged.
                            jsonObject = jsonArray.getJSONObject(0);
                            CryptoUtils identity = new CryptoUtils();
                            try {
                                String plainCif = jsonObject.getString("bankCustomerNumber");
                                String androidId = AppPreferences.getAndroidId(context);
                                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                                String encryptedCif = identity.encryptWithSalt(plainCif, androidId);
                                AppPreferences.setCifNumber(context, encryptedCif);

                                String plainName = jsonObject.getString("firstName") + " " + jsonObject.getString("lastName");
                                androidId = AppPreferences.getAndroidId(context);
                                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                                String encryptedName = identity.encryptWithSalt(plainName, androidId);
                                AppPreferences.setFirstLastName(context, encryptedName);

                                String plainMobile = jsonObject.optString("mobileNumber");
                                androidId = AppPreferences.getAndroidId(context);
                                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                                String encryptedMobile = identity.encryptWithSalt(plainMobile, androidId);
                                AppPreferences.setMobileNo(context, encryptedMobile);
                            } catch (Exception ignored) {
                            }

                            mobileNumber = jsonObject.optString("mobileNumber");
                            String toBeReplaced = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
                            maskedMobile = mobileNumber.replaceAll(toBeReplaced, getString(R.string.mobile_number_mask));
                            titleText.setText(getString(R.string.activity_change_user_title, maskedMobile));

                            inputLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            sendOtpToNewMobile();
                        }
                    } catch (JSONException e) {
                    }
                } else if (serviceName.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject jsonTransaction = new JSONObject(response);
                        // OTP reply: the record under mobUserOTP is accepted if either its CIF or
                        // its mobile matches the current user, ignoring case. A match stores
                        // userOtp and starts the countdown. Otherwise a dialog tagged LOGOUT is
                        // shown, and resultListener turns that outcome into a logout.
                        JSONObject jsonObject = jsonTransaction.getJSONObject("mobUserOTP");
                        if (customerNumber.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber")) || mobileNumber.equalsIgnoreCase(jsonObject.optString("mobileNumber"))) {
                            expectedOtp = jsonObject.optString("userOtp");
                            inputLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            otpInputField.setText("");
                            startOtpTimer();
                        } else {
                            DialogHelper.showStatusDialog(resultListener, uiHelper, themeColor, context, getString(R.string.account_detail_mismatch), "LOGOUT");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Back and close both finish the screen and stop the countdown. Submit picks the lookup by
     * loginMode, update runs the OTP check, and resend requests a new OTP and hides the help
     * layout. The two eye icons swap places while switching the OTP field between visible and
     * masked input.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
            case R.id.close_button:
                finish();
                if (otpTimer != null) {
                    otpTimer.cancel();
                }

                break;
            case R.id.submit_button:
                if (loginMode.equalsIgnoreCase("CIFNUMBER")) {
                    submitCifNumber();
                } else {
                    submitMobileNumber();
                }

                break;
            case R.id.update_button:
                updateImei();
                break;
            case R.id.tvResend:
                sendOtpToNewMobile();
                helpLayout.setVisibility(View.GONE);
                break;
            case R.id.ivShowPassword:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                // The number class keeps the numeric keypad in both states; only the variation
                // decides whether the digits are masked.
                otpInputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.ivHidePassword:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    /**
     * All setup runs inside one try whose catch ignores failures, so an exception leaves the
     * screen partly set up instead of closing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_change_user);
            context = this;
            uiHelper = new SecurityUtils();
            viewStyler = new BankLogoHelper();
            networkChecker = new NetworkChecker();

            AppPreferences.getHeaderDark(context);
            themeColor = AppPreferences.getHeaderLight(context);

            rootLayout = findViewById(R.id.root_layout);
            headerLayout = findViewById(R.id.header_layout);
            backLayout = findViewById(R.id.back_layout);
            inputLayout = findViewById(R.id.input_layout);
            resultLayout = findViewById(R.id.input_result_view);
            cifNumberInput = findViewById(R.id.et_cifNumber);
            mobileInput = findViewById(R.id.et_mobile_number);
            otpInputField = findViewById(R.id.et_otp);
            submitButton = findViewById(R.id.submit_button);
            updateButton = findViewById(R.id.update_button);
            TextView resendText = findViewById(R.id.tvResend);
            closeButton = findViewById(R.id.close_button);
            messageText = findViewById(R.id.message_text);
            titleText = findViewById(R.id.title_text);
            logoImage = findViewById(R.id.iv_bank_icon);
            ImageView bankBottomLogo = findViewById(R.id.iv_bank_logo);
            bankNameLabel = findViewById(R.id.tv_bank_name);
            helpLayout = findViewById(R.id.help_layout);
            hidePasswordIcon = findViewById(R.id.ivHidePassword);
            showPasswordIcon = findViewById(R.id.ivShowPassword);
            labelText = findViewById(R.id.tv_label);
            timerText = findViewById(R.id.tvTimer);

            ImageView apgvbImage = findViewById(R.id.iv_gvb_logo);
            RelativeLayout apgvbLayout = findViewById(R.id.layout_a);
            RelativeLayout defaultLayout = findViewById(R.id.layout_b);
            TextView lblDevelopedBy = findViewById(R.id.tv_developed_by);

            messageText.setText(getString(R.string.activity_change_user_header));

            // Bank id, bank name and IMEI are stored encrypted and are decrypted here one after
            // another. loginMode is read last in the same try, so it is set only if all three
            // decrypts succeed.
            CryptoUtils identity = new CryptoUtils();
            try {
                String encryptedBankId = AppPreferences.getBankId(context);
                String androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                bankCode = identity.decryptPayload(encryptedBankId, androidId);
                // selectBankLogo picks the header and bottom logos from the decrypted bank code.
                viewStyler.selectBankLogo(bankCode, logoImage, context, bankBottomLogo);

                String encryptedBankName = AppPreferences.getAppBankName(context);
                androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                bankName = identity.decryptPayload(encryptedBankName, androidId);
                bankNameLabel.setText(bankName);

                String encryptedImei = AppPreferences.getMobileImei(context);
                androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                imei = identity.decryptPayload(encryptedImei, androidId);
                loginMode = AppPreferences.getRegistrationBased(context);
            } catch (Exception ignored) {

            }

            backLayout.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            updateButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            resendText.setOnClickListener(this);
            hidePasswordIcon.setOnClickListener(this);
            showPasswordIcon.setOnClickListener(this);

            uiHelper.configureTextView(context, bankNameLabel);

            // themeColor must be a string that Color.parseColor accepts; otherwise the parse
            // throws and the rest of setup is skipped.
            resendText.setTextColor(Color.parseColor(themeColor));
            lblDevelopedBy.setTextColor(Color.parseColor(themeColor));
            bankNameLabel.setTextColor(Color.parseColor(themeColor));

            uiHelper.setButtonColor(submitButton, themeColor);
            uiHelper.setButtonColor(updateButton, themeColor);

            // For one bank code, an alternative logo layout replaces the default one and the bank
            // name label is hidden.
            if ("APGVB".equalsIgnoreCase(bankCode)) {

                apgvbLayout.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
                bankNameLabel.setVisibility(View.GONE);
                apgvbImage.setImageResource(R.drawable.gvb_logo);
            }

            uiHelper.setStatusBarColor2(context, themeColor);
            headerLayout.setBackgroundColor(Color.parseColor(themeColor));

            // Shows only the field that loginMode selects, matching the branch onClick takes for
            // submit.
            if (loginMode.equalsIgnoreCase("CIFNUMBER")) {
                labelText.setText(getText(R.string.cif_number_label));
                mobileInput.setVisibility(View.GONE);
                cifNumberInput.setVisibility(View.VISIBLE);
            } else {
                labelText.setText(getText(R.string.mobile_number));
                mobileInput.setVisibility(View.VISIBLE);
                cifNumberInput.setVisibility(View.GONE);
            }

            viewStyler.clearBankName(lblDevelopedBy);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismisses both kinds of dialog and cancels the countdown, so no tick or onFinish touches the
     * views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        if (otpTimer != null) {
            otpTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Unregisters the OTP receiver registered in onResume; the two calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Registered each time the screen returns to the front, listening for the otp action.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

}
