/*
 * Runs the forgotten-MPIN flow: the user answers three security questions, proves possession of
 * the phone with a one-time code, then sets a new MPIN. onCreate decrypts the stored mobile
 * number, bank code, customer number and IMEI, then styles and wires the screen. Three server
 * calls share one callback: checkSecQueAnsMPIN_MOB, sendOTP_New_MOB and updateMPIN_NEW_MOB. The
 * callback tells the replies apart by a status keyword at the start of the text or by the caller
 * name, and it chains a successful answer check into the OTP request. The expected code is kept in
 * a field, and entered codes are compared against it on the device.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

public class FM extends BA implements View.OnClickListener {


    /**
     * progressLayout, resendLayout and the form and OTP layouts are shown and hidden in turn to
     * move the user between the flow's stages.
     */
    private LinearLayout progressLayout, resendLayout;
    private LinearLayout formLayout, otpLayout;
    private TextView statusText;
    private Button proceedButton, submitButton, changeMpinButton;
    private EditText question1Answer, question2Answer, question3Answer, newMpinField, otpField, confirmMpinField;
    private Context activityContext;
    private SecurityUtils viewStyler;
    private NetworkChecker networkChecker;
    /**
     * Holds the most recent message dialog from showMessageDialog, not a loading spinner. It is
     * reused and dismissed before each new message.
     */
    private AlertDialog progressDialog;
    private ServiceRequestTask currentTask;
    /**
     * The decrypted values stay null if decryption in onCreate throws, because the exceptions are
     * swallowed there. newMpin is set only in submitNewMpin and later compared with the server's
     * echo.
     */
    private String maskedUserId, decryptedMobile, bankCode, customerNumber, newMpin;
    String imeiNumber;
    /**
     * question1 to question3 hold the spinner texts chosen by the user. expectedOtp is the code
     * the user must type: it comes from the server reply and is replaced by "1" when the countdown
     * ends.
     */
    private String question1, question2, question3, themeColor, expectedOtp;
    ImageView mpinShowIcon, mpinHideIcon;
    private ImageView newMpinShowIcon, newMpinHideIcon, confirmMpinShowIcon, confirmMpinHideIcon;
    private TextView maskedUserText;
    TextView timerText;

    private CoordinatorLayout rootLayout;
    RelativeLayout questionLayout;

    /**
     * Counts wrong OTP entries. It is incremented only in validateOtpInput on a mismatch, never
     * reset, and checked by verifyOtp against a limit of three.
     */
    private int failedAttempts = 0;
    /**
     * Stays null unless the bank has the OTP timer turned on. It is cancelled on cancel/close, in
     * onDestroy, and before a new countdown starts.
     */
    CountDownTimer otpCountDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_mpin_);
        activityContext = FM.this;
        viewStyler = new SecurityUtils();
        BankLogoHelper logoHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();

        RelativeLayout headerLayout, headerItem;

        TextView textView;

        // Both colours come from preferences as strings for Color.parseColor, which throws
        // IllegalArgumentException on a malformed value.
        String darkColor = AppPreferences.getHeaderDark(activityContext);
        themeColor = AppPreferences.getHeaderLight(activityContext);

        // The mobile number is decrypted only when one is stored. maskedUserId stays null
        // otherwise, and that null is what the "OTP sent to" text shows.
        if (AppPreferences.getMobileNo(activityContext) != null && !AppPreferences.getMobileNo(activityContext).isEmpty()) {
            CryptoUtils cryptoUtils = new CryptoUtils();
            try {
                String dataEncrypt = AppPreferences.getMobileNo(activityContext);
                String generatedKey = AppPreferences.getAndroidId(activityContext);
                // Each decryptPayload in this screen is preceded by this identity call, which
                // pairs the device id with a key built from the app signature hash.
                CryptoUtils.identity(generatedKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
                decryptedMobile = cryptoUtils.decryptPayload(dataEncrypt, generatedKey);
            } catch (Exception ignored) {
            }

            if (decryptedMobile != null) {
                // Masks characters 2 to 7 by replacing that substring. For example, "1234567890"
                // gives numStr "345678" and maskedUserId "12xxxxxx90". A number shorter than 8
                // characters is masked as a whole, becoming "xxxxxx". replaceAll treats numStr as
                // a regular expression and replaces every occurrence.
                String numStr = decryptedMobile.length() >= 8 ? decryptedMobile.substring(2, 8) : decryptedMobile;
                maskedUserId = decryptedMobile.replaceAll(numStr, "xxxxxx");
            }
        }

        statusText = findViewById(R.id.statusTextView);
        headerLayout = findViewById(R.id.toolBarLayout);
        headerItem = findViewById(R.id.closeLayout);
        formLayout = findViewById(R.id.formLayout);
        otpLayout = findViewById(R.id.inputOtpLayout);
        progressLayout = findViewById(R.id.progressLayout);
        rootLayout = findViewById(R.id.rootLayout);
        textView = findViewById(R.id.tv_help);

        otpField = findViewById(R.id.passwordEditText);
        proceedButton = findViewById(R.id.btn_Proceed);
        Button cancelButton = findViewById(R.id.btn_Cancel);

        maskedUserText = findViewById(R.id.maskedUserTextView);
        newMpinHideIcon = findViewById(R.id.mpinINVView);
        newMpinShowIcon = findViewById(R.id.mpinIBView);
        confirmMpinHideIcon = findViewById(R.id.newMpinINVView);
        confirmMpinShowIcon = findViewById(R.id.newMpinIBView);

        changeMpinButton = findViewById(R.id.btn_confirm);
        newMpinField = findViewById(R.id.mSolidEditText);
        confirmMpinField = findViewById(R.id.mSolidEditText1);

        TextView tv_regenerate = findViewById(R.id.resendTextView);

        this.question1Answer = findViewById(R.id.banknameEditText);
        this.question3Answer = findViewById(R.id.answer3);
        this.question2Answer = findViewById(R.id.answer2);
        Spinner spinner3 = findViewById(R.id.spinner3);
        Spinner spinner2 = findViewById(R.id.spinner2);
        Spinner spinner1 = findViewById(R.id.spinner1);
        RelativeLayout loginOtpRootLayout = findViewById(R.id.loginOtpRootLayout);
        submitButton = findViewById(R.id.btn_submit);
        ImageView headerBackgroundImageView = findViewById(R.id.headerBackgroundImageView);
        ImageView otpBackgroundImageView = findViewById(R.id.BackgroundImageView);
        TextView bankNameView = findViewById(R.id.bankNameTextView);

        resendLayout = findViewById(R.id.resendLayout);
        questionLayout = findViewById(R.id.securityQuestionLayout);
        timerText = findViewById(R.id.timerTextView);

        mpinHideIcon = findViewById(R.id.ISIBView);
        mpinShowIcon = findViewById(R.id.IBView);

        ImageView headerImage = findViewById(R.id.tv_id);
        RelativeLayout logoLayout = findViewById(R.id.headerLayout);
        RelativeLayout headerLayout2 = findViewById(R.id.headerTextLayout);

        TextView headerTextView1 = findViewById(R.id.tv_Login_Header_1);

        statusText.setText(getString(R.string.Logging_in));

        CryptoUtils cryptoUtils = new CryptoUtils();
        // All four decryptions share one try block. If the bank id fails to decrypt, the bank
        // name, customer number and IMEI are never read, and those fields stay null.
        try {
            String encryptedBankId = AppPreferences.getBankId(activityContext);
            String key = AppPreferences.getAndroidId(activityContext);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            bankCode = cryptoUtils.decryptPayload(encryptedBankId, key);
            logoHelper.selectBankLogo(bankCode, headerBackgroundImageView, activityContext, otpBackgroundImageView);

            String encryptedBankName = AppPreferences.getAppBankName(activityContext);
            String key2 = AppPreferences.getAndroidId(activityContext);
            CryptoUtils.identity(key2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            bankNameView.setText(cryptoUtils.decryptPayload(encryptedBankName, key2));

            String encryptedCif = AppPreferences.getLoginCifNumber(activityContext);
            String key3 = AppPreferences.getAndroidId(activityContext);
            CryptoUtils.identity(key3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            customerNumber = cryptoUtils.decryptPayload(encryptedCif, key3);

            String encryptedImei = AppPreferences.getMobileImei(activityContext);
            String key4 = AppPreferences.getAndroidId(activityContext);
            CryptoUtils.identity(key4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            imeiNumber = cryptoUtils.decryptPayload(encryptedImei, key4);

        } catch (Exception ignored) {
        }

        // For this bank code the logo header replaces the text header and the bank name label.
        if ("APGVB".equalsIgnoreCase(bankCode)) {

            logoLayout.setVisibility(View.VISIBLE);
            headerLayout2.setVisibility(View.GONE);
            bankNameView.setVisibility(View.GONE);
            headerImage.setImageResource(R.drawable.ccb_login_icon);
        }

        List<String> securityQuestions = new ArrayList<>();
        AppPreferences.getSecQuest1(activityContext);
        if (!AppPreferences.getSecQuest1(activityContext).isEmpty() && AppPreferences.getSecQuest1(activityContext) != null) {
            AppPreferences.getSecQuest1(activityContext);
        }
        // The first entry is a placeholder that the validators are expected to reject as no
        // question chosen. The question texts are fixed here, not taken from preferences.
        securityQuestions.add("Select Question");
        securityQuestions.add("What is your nick name?");
        securityQuestions.add("What is your birth place?");
        securityQuestions.add("What is your native place?");
        securityQuestions.add("What is your home town?");
        securityQuestions.add("What is your mother name?");
        // The list has no repeated entries, so de-duplication leaves it unchanged. The helper
        // keeps the first occurrence of each text.
        ArrayList<String> uniqueList1 = removeDuplicates(securityQuestions);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activityContext, R.layout.spinner_item, R.id.spinnerItemText, uniqueList1);
        spinner1.setAdapter(arrayAdapter);
        // Spinner listeners store the selected text into question1 to question3.
        // submitSecurityAnswers sends those stored values and not the spinner positions.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                question1 = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        logoHelper.clearBankName(headerTextView1);

        List<String> securityQuestions2 = new ArrayList<>();
        AppPreferences.getSecQuest2(activityContext);
        if (!AppPreferences.getSecQuest2(activityContext).isEmpty() && AppPreferences.getSecQuest2(activityContext) != null) {
            AppPreferences.getSecQuest2(activityContext);
        }
        securityQuestions2.add("Select Question");
        securityQuestions2.add("How many siblings do you have?");
        securityQuestions2.add("Are you student?");
        securityQuestions2.add("What is your hobby?");
        securityQuestions2.add("What is your surname?");
        securityQuestions2.add("What is date of birth?");

        ArrayList<String> uniqueList2 = removeDuplicates(securityQuestions2);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(activityContext, R.layout.spinner_item, R.id.spinnerItemText, uniqueList2);
        spinner2.setAdapter(arrayAdapter2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                question2 = adapterView.getItemAtPosition(i).toString();
                // Changing question 2 clears any earlier answer and re-enables the field, which
                // updateDobField may have disabled for the date of birth question.
                question2Answer.setEnabled(true);
                question2Answer.setText("");
                // The siblings question takes a plain number keyboard. Every other question,
                // including date of birth, gets a masked text field.
                if (question2.equalsIgnoreCase("How many siblings do you have?")) {
                    question2Answer.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    question2Answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<String> securityQuestions3 = new ArrayList<>();
        AppPreferences.getSecQuest3(activityContext);
        if (!AppPreferences.getSecQuest3(activityContext).isEmpty() && AppPreferences.getSecQuest3(activityContext) != null) {
            AppPreferences.getSecQuest3(activityContext);
        }
        securityQuestions3.add("Select Question");
        securityQuestions3.add("What is your favourite animal?");
        securityQuestions3.add("Name your best friend?");
        securityQuestions3.add("Do you like Yoga, Yes or No?");
        securityQuestions3.add("What is your favourite food?");
        securityQuestions3.add("What is your lucky number?");

        ArrayList<String> uniqueList3 = removeDuplicates(securityQuestions3);
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(activityContext, R.layout.spinner_item, R.id.spinnerItemText, uniqueList3);
        spinner3.setAdapter(arrayAdapter3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                question3 = adapterView.getItemAtPosition(i).toString();
                // Only the lucky number question switches question 3 to numeric input. The answer
                // is not cleared here, unlike question 2.
                if (question3.equalsIgnoreCase("What is your lucky number?")) {
                    question3Answer.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    question3Answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // All clicks go to onClick, which dispatches on the view id. Each show/hide icon pair
        // therefore needs its own branch there.
        newMpinHideIcon.setOnClickListener(this);
        newMpinShowIcon.setOnClickListener(this);
        confirmMpinHideIcon.setOnClickListener(this);
        confirmMpinShowIcon.setOnClickListener(this);
        headerItem.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        textView.setOnClickListener(this);
        changeMpinButton.setOnClickListener(this);
        tv_regenerate.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        question2Answer.setOnClickListener(this);
        mpinHideIcon.setOnClickListener(this);
        mpinShowIcon.setOnClickListener(this);


        viewStyler.configureTextView(activityContext, bankNameView);

        viewStyler.setStatusBarColor2(activityContext, darkColor);

        // The header, links, bank name and buttons all use the light theme colour. The status bar
        // uses the dark one.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        tv_regenerate.setTextColor(Color.parseColor(themeColor));
        textView.setTextColor(Color.parseColor(themeColor));
        bankNameView.setTextColor(Color.parseColor(themeColor));
        headerTextView1.setTextColor(Color.parseColor(themeColor));

        viewStyler.setButtonColor(proceedButton, themeColor);
        viewStyler.setButtonColor(submitButton, themeColor);
        viewStyler.setButtonColor(changeMpinButton, themeColor);

        // Text selection is turned off on both new-MPIN fields, so their contents cannot be
        // selected for copy or paste.
        viewStyler.disableTextSelection(newMpinField);
        viewStyler.disableTextSelection(confirmMpinField);

        // For these banks the security question section is hidden. submitNewMpin also skips its
        // zero-heavy and sequential PIN checks for them.
        if ("TGB".equalsIgnoreCase(bankCode) || "KESCB".equalsIgnoreCase(bankCode)) {
            questionLayout.setVisibility(View.GONE);
        }

        // setFilters replaces the whole filter array, so any maxLength set for these fields in the
        // layout XML no longer applies.
        question1Answer.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        question2Answer.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        question3Answer.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        otpField.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        confirmMpinField.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        newMpinField.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

    }

    @Override
    protected void onDestroy() {
        // Closes any open message dialog so it does not outlive the activity window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        }
        // The shared loading dialog is dismissed here as well, in case a request is still running
        // when the screen closes.
        DialogHelper.dismissBackgroundDialog();
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only while the screen is in the foreground. A broadcast sent
        // while paused does not fill the field.
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Registers for the local "otp" action. A matching broadcast puts its "message" extra
        // straight into the OTP field.
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action makes requireNonNull throw here instead of at the
            // comparison below.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpField.setText(message);
            }
        }
    };

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Dispatches on view id. Ids not listed, such as the OTP layout itself, are ignored.
        if (id == R.id.btn_confirm) {
            submitNewMpin();
        } else if (id == R.id.btn_Cancel || id == R.id.closeLayout) {
            if (otpCountDownTimer != null) {
                otpCountDownTimer.cancel();
            }
            finish();
        } else if (id == R.id.btn_Proceed) {
            verifyOtp();
        } else if (id == R.id.answer2) {
            updateDobField();
            showToastMessage();
        } else if (id == R.id.newMpinINVView) {

            // Each icon pair works as a toggle: the tapped icon is hidden, its partner is shown,
            // and the field switches between masked and visible digits.
            confirmMpinHideIcon.setVisibility(View.GONE);
            confirmMpinShowIcon.setVisibility(View.VISIBLE);
            confirmMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (id == R.id.newMpinIBView) {
            confirmMpinHideIcon.setVisibility(View.VISIBLE);
            confirmMpinShowIcon.setVisibility(View.GONE);
            confirmMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (id == R.id.mpinIBView) {
            newMpinHideIcon.setVisibility(View.VISIBLE);
            newMpinShowIcon.setVisibility(View.GONE);
            newMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (id == R.id.mpinINVView) {
            newMpinHideIcon.setVisibility(View.GONE);
            newMpinShowIcon.setVisibility(View.VISIBLE);
            newMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (id == R.id.IBView) {
            mpinShowIcon.setVisibility(View.GONE);
            mpinHideIcon.setVisibility(View.VISIBLE);
            otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (id == R.id.ISIBView) {
            mpinShowIcon.setVisibility(View.VISIBLE);
            mpinHideIcon.setVisibility(View.GONE);
            otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (id == R.id.resendTextView) {
            sendMpinOtp();
            resendLayout.setVisibility(View.GONE);
        }else if (id == R.id.btn_submit) {
            submitSecurityAnswers();
        }else if (id == R.id.tv_help) {
            showToastMessage();
        }
    }

    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String mssgs) {
            // Every request disables at most its own button, so all three are re-enabled on any
            // error before the message is shown.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            proceedButton.setEnabled(true);
            changeMpinButton.setEnabled(true);
            showMessageDialog(activityContext,  "" + mssgs,"ERROR");
        }

        @Override
        public void onSuccess(String response, String CallerMethod) {
            changeMpinButton.setEnabled(true);
            proceedButton.setEnabled(true);
            submitButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Splits once at the first space, separating the status word from the message. For
            // example, "ALERT: wrong answers" gives ["ALERT:", "wrong answers"].
            String[] split = response.split(" ", 2);
            // The status keyword is read from the first 5 or 7 characters of the response
            String replyPrefix = "";
            // A reply of exactly 5 characters is read whole; any other length gives its first 7.
            // For example, "SUCCESS: done" gives "SUCCESS" and "OTP:123456" gives "OTP:123". An
            // empty reply leaves the prefix empty and falls through to the caller-name checks.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    replyPrefix = response.substring(0, 5);
                } else {
                    replyPrefix = response.substring(0, Math.min(7, response.length()));
                }
            }
            // Keywords are matched case-insensitively inside the prefix, so "Success" or "otp"
            // also match. A JSON reply whose first seven characters hold none of the keywords
            // reaches the caller-name branches.
            if (replyPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {

                // A successful answer check goes straight on to request the OTP. A SUCCESS from
                // any other call is taken to mean the MPIN was updated.
                if (CallerMethod.equalsIgnoreCase("checkSecQueAnsMPIN_MOB")) {
                    sendMpinOtp();
                } else {
                    showMessageDialog(activityContext,  getString(R.string.mpin_updated_successfully),"SUCCESS");
                }
            } else if (replyPrefix.toLowerCase().contains("OTP".toLowerCase())) {
                // The code is taken from the text after the first colon. For example, "OTP:123456"
                // gives expectedOtp "123456". The form is then swapped for the OTP entry, and the
                // timer restarts.
                String[] lowStr = response.split(":");
                expectedOtp = lowStr[1].trim();
                formLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpField.setText("");

            } else if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())) {

                // Shows the message without its status word and with every colon removed, then
                // clears all answers and MPIN fields so the user starts over.
                showMessageDialog(activityContext,  (split.length > 1 ? split[1] : response).replace(":", ""),"ALERT");
                question1Answer.setText("");
                question2Answer.setText("");
                question3Answer.setText("");
                newMpinField.setText("");
                confirmMpinField.setText("");
            } else if (CallerMethod.equalsIgnoreCase("sendOTP_New_MOB")) {

                try {
                    // The sendOTP_New_MOB reply is JSON with a mobUserOTP object. The OTP is
                    // accepted only if its bankCustomerNumber equals the decrypted customer
                    // number.
                    JSONObject jsonObject = (new JSONObject(response)).getJSONObject("mobUserOTP");
                    if(customerNumber.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber"))){
                        expectedOtp = jsonObject.optString("userOtp");
                        formLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        startOtpTimer();
                        otpField.setText("");
                    }else{
                        showMessageDialog(activityContext,  getString(R.string.unauth_response),"ERROR");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageDialog(activityContext,  getString(R.string.unauth_response),"ERROR");
                }
            }  else if (CallerMethod.equalsIgnoreCase("updateMPIN_NEW_MOB")) {

                try {
                    JSONObject jsonObject = (new JSONObject(response));
                    // The update counts as confirmed only when the reply echoes this customer
                    // number, this device's IMEI and the MPIN just sent. Any mismatch or parse
                    // failure is reported as an unauthorised response.
                    if(customerNumber.equalsIgnoreCase(jsonObject.optString("cifNumber")) && imeiNumber.equalsIgnoreCase(jsonObject.optString("imeiNumber")) && newMpin.equalsIgnoreCase(jsonObject.optString("pin"))){

                        showMessageDialog(activityContext,  getString(R.string.mpin_updated_successfully),"SUCCESS");

                    }else{
                        showMessageDialog(activityContext,  getString(R.string.unauth_response),"ERROR");
                    }
                } catch (Exception ignored) {
                    showMessageDialog(activityContext,  getString(R.string.unauth_response),"ERROR");
                }
            } else {
                // Any other reply is shown as it stands as an error.
                showMessageDialog(activityContext, response,"ERROR");
            }
        }
    };

    /**
     * Opens a date picker on today's date with future days disabled, and writes the chosen date
     * into answer 2 as dd/MM/yyyy.
     */
    private void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear counts from 0, so one is added before padding. For example, day 5
                // with monthOfYear 2 gives "05/03/" followed by the year.
                int month = monthOfYear + 1; String formattedMonth1;
                if (month < 10 && month > 0) {
                    formattedMonth1 = "0" + (month);
                } else {
                    formattedMonth1 = String.valueOf(month);
                }

                String formattedDay;
                if (dayOfMonth < 10 && dayOfMonth > 0) {
                    formattedDay = "0" + (dayOfMonth);
                } else {
                    formattedDay = String.valueOf(dayOfMonth);
                }
                String date = (formattedDay + "/" + formattedMonth1 + "/" + year);
                question2Answer.setText(date);
            }
        };
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(activityContext, dateSetListener, year, month, day);
        // Capping at the current time stops a date of birth in the future from being picked.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        fromDatePickerDialog.show();
    }

    private void showToastMessage() {
        Toast.makeText(activityContext, "" + getString(R.string.mpin_contact_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * The countdown runs only when the bank's timer preference equals "YES". Otherwise no timer is
     * shown and the expected code never expires on the device.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(activityContext).equalsIgnoreCase("YES")) {

            // The validity preference is read as milliseconds and must parse as an int, or
            // parseInt throws NumberFormatException.
            int i = Integer.parseInt(AppPreferences.getOtpTimerValidity(activityContext));

            otpField.setError(null);
            if (otpCountDownTimer != null) {
                otpCountDownTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            // Ticks once a second. Any earlier countdown was cancelled above, so a resend restarts
            // the clock instead of running two timers.
            otpCountDownTimer = new CountDownTimer(i, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time as minutes within the hour and seconds within the
                    // minute. For example, 125000 ms gives 2 minutes and 5 seconds, shown as
                    // "02:05".
                    timerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // After expiry the expected code becomes the one-character string "1".
                    // validateOtpInput rejects anything shorter than six characters first, so no
                    // entry can match until a new code arrives.
                    expectedOtp = "1";
                    timerText.setVisibility(View.GONE);

                }
            }.start();
        }
    }

    /**
     * Keeps the first occurrence of each string in its original order. contains makes this
     * quadratic, which is fine for these short lists.
     */
    private ArrayList<String> removeDuplicates(List<String> list) {
        ArrayList<String> newList = new ArrayList<String>();
        for (String element : list) {
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }
        return newList;
    }

    /**
     * Shows a modal dialog that cannot be cancelled. type picks the icon: "ALERT" and "ERROR" have
     * their own icons, and any other value, such as "SUCCESS" or "INTERNET", uses the confirm
     * icon.
     */
    private void showMessageDialog(Context context, String message, String type) {
        View dialogView = View.inflate(context, R.layout.dialog_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        TextView tv = dialogView.findViewById(R.id.dialogMessageTextView);
        tv.setText(message);

        ImageView imgView = dialogView.findViewById(R.id.iv_a);

        if (type.equalsIgnoreCase("ALERT")) {
            imgView.setBackgroundResource(R.drawable.ccb_alert_icon);
        } else if (type.equalsIgnoreCase("ERROR")) {
            imgView.setBackgroundResource(R.drawable.ccb_error_icon);
        } else {
            imgView.setBackgroundResource(R.drawable.ccb_confim_icon);
        }

        Button b = dialogView.findViewById(R.id.dialogSubmitButton);
        viewStyler.setButtonColor(b, themeColor);
        // The button closes the dialog. Only a "SUCCESS" dialog also finishes the activity, ending
        // the flow.
        b.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                // The shown dialog is always the one stored in progressDialog, so this check holds
                // when the button is pressed and the finish call inside it runs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog.cancel();

                if(type.equalsIgnoreCase("SUCCESS")) {
                    finish();
                }
                }
            }
        });

        // Any previous message is closed first, so only one message dialog is open at a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        // Creating a dialog on a finishing activity would fail to attach its window, so the
        // message is dropped in that case.
        if (!((Activity) activityContext).isFinishing()) {
            progressDialog = builder.create();
            progressDialog.show();
        }
    }

    /**
     * Allows three wrong codes. On the fourth attempt only an alert is shown, and the code is not
     * checked again.
     */
    private void verifyOtp() {

        if (failedAttempts < 3) {

            if (!validateOtpInput()) return;
            viewStyler.hideKeyboard(activityContext);
            // A correct code disables Proceed and swaps the OTP layout for the progress layout
            // showing the validating status.
            proceedButton.setEnabled(false);
            statusText.setText(getString(R.string.Validating_otp));
            progressLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
        } else if(failedAttempts >= 3) {

            showMessageDialog(activityContext, getString(R.string.tooMuchFinger),"ALERT");
        }

    }

    private void submitSecurityAnswers() {
        // A connection status of 0 is treated as online here. Any other value shows the
        // no-internet message, whose "INTERNET" type gets the confirm icon.
        if (networkChecker.getConnectionStatus(activityContext) == 0) {


            // Each question is checked for a selection and then its answer for content, in order.
            // The first failure stops the submission.
            if (!InputValidator.validateQuestionSelected(bankCode, question1, "Question 1", activityContext, rootLayout))
                return;
            if (!InputValidator.validateRequiredPayee(question1Answer, activityContext, rootLayout)) return;
            if (!InputValidator.validateQuestionSelected(bankCode, question2, "Question 2", activityContext, rootLayout))
                return;
            if (!InputValidator.validateRequiredPayee(question2Answer, activityContext, rootLayout)) return;
            if (!InputValidator.validateQuestionSelected(bankCode, question3, "Question 3", activityContext, rootLayout))
                return;
            if (!InputValidator.validateRequiredPayee(question3Answer, activityContext, rootLayout)) return;

            viewStyler.hideKeyboard(activityContext);


            String bankthananamenew = question1Answer.getText().toString().trim();
            String answer2new = question2Answer.getText().toString().trim();
            String answer3new = question3Answer.getText().toString().trim();

            // The loading dialog is dismissed by responseCallback on both success and error.
            DialogHelper.showLoadingDialog(activityContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setSecurityQuestion1(question1);
            requestParams.setSecurityQuestion2(question2);
            requestParams.setSecurityQuestion3(question3);
            requestParams.setSecurityAnswer1(bankthananamenew);
            requestParams.setSecurityAnswer2(answer2new);
            requestParams.setSecurityAnswer3(answer3new);
            requestParams.setCustomerNumber(customerNumber);

            // The caller name passed here is what onSuccess compares to decide how to read the
            // reply.
            currentTask = new ServiceRequestTask(activityContext, responseCallback, "https://mobilebank.example/online/checkSecQueAnsMPIN_MOB", "checkSecQueAnsMPIN_MOB", requestParams);
            currentTask.execute();

        } else {
            showMessageDialog(activityContext,  getString(R.string.no_internet),"INTERNET");
        }
    }

    private void sendMpinOtp() {

        // Sets the "OTP sent to" text before the request, so it is already filled in when the OTP
        // layout is shown.
        maskedUserText.setText(getString(R.string.text_otp_sent_to_maskt_userid, maskedUserId));

        RequestParams requestParams = new RequestParams();
        requestParams.setMobileNumber(decryptedMobile);
        requestParams.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(activityContext);

        requestParams.setImeiNumber(imeiNumber);
        requestParams.setUniqueTimeId(DateUtils.uniqueTimeId());
        // The purpose tag and the unique time id are sent with the mobile number, customer number
        // and IMEI when requesting the code.
        requestParams.setOtpPurpose("FORGETMPIN");
        currentTask = new ServiceRequestTask(activityContext, responseCallback, "https://mobilebank.example/online/sendOTP_New_MOB", "sendOTP_New_MOB", requestParams);
        currentTask.execute();
    }

    /**
     * Checks that the new MPIN was entered and matches its confirmation, then sends it for the
     * decrypted customer number.
     */
    private void submitNewMpin() {
        if (networkChecker.getConnectionStatus(activityContext) == 0) {


            if (!InputValidator.validateRequiredMessage(newMpinField, activityContext, rootLayout)) return;

            // The zero-heavy and sequential PIN checks run for every bank except TGB and KESCB.
            if (!"TGB".equalsIgnoreCase(bankCode) && !"KESCB".equalsIgnoreCase(bankCode)) {
                if (!InputValidator.validateZeroHeavyPin(newMpinField, confirmMpinField, activityContext, rootLayout))
                    return;

                if (!InputValidator.validateSequentialPin(newMpinField, confirmMpinField, activityContext, rootLayout))
                    return;
            }

            if (!InputValidator.validateConfirmPasswordMatch(newMpinField, confirmMpinField, activityContext, rootLayout))
                return;
            // The trimmed PIN is kept in newMpin so the update reply can be checked against the
            // value actually sent.
            newMpin = newMpinField.getText().toString().trim();
            viewStyler.hideKeyboard(activityContext);
            // The button stays disabled until responseCallback re-enables it, which blocks
            // duplicate submissions while the request runs.
            changeMpinButton.setEnabled(false);
            DialogHelper.showLoadingDialog(activityContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setPin(newMpin);
            requestParams.setCustomerNumber(customerNumber);
            currentTask = new ServiceRequestTask(activityContext, responseCallback, "https://mobilebank.example/online/updateMPIN_NEW_MOB", "updateMPIN_NEW_MOB", requestParams);
            currentTask.execute();
        } else {
            showMessageDialog(activityContext,  getString(R.string.no_internet),"INTERNET");
        }
    }

    private boolean validateOtpInput() {
        String otpInput = otpField.getText().toString().trim();
        // Empty and short entries return before the comparison, so they do not count toward the
        // three-attempt limit.
        if (otpInput.isEmpty()) {

            InputValidator.requestFocusSoft(otpField, activityContext);
            otpField.setError(getString(R.string.enterOtp));
            return false;
        } else if (otpInput.length() < 6) {

            // Codes shorter than six characters are rejected. Longer codes still reach the exact
            // comparison below.
            InputValidator.requestFocusSoft(otpField, activityContext);
            otpField.setError(getString(R.string.enterOtpSix));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(otpInput)) {

            // Only an entry of full length that differs from expectedOtp counts as a failed
            // attempt. The comparison ignores case and surrounding spaces.
            failedAttempts++;
            InputValidator.requestFocusSoft(otpField, activityContext);
            otpField.setError(getString(R.string.invalidOtp));
            return false;
        } else {
            otpField.setError(null);
            return true;
        }
    }

    private void updateDobField() {
        // Only the date of birth question locks the field and opens the picker, so the answer can
        // only come from the date picker.
        if ((question2.equalsIgnoreCase("What is date of birth?"))) {
            question2Answer.setEnabled(false);
            showDatePicker();
        } else {
            question2Answer.setEnabled(true);
        }
    }
}
