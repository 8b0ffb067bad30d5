/*
 * Runs one screen that lets a user set a new MPIN, a transaction PIN (TPIN) and three security
 * questions, then confirm by one-time password. Each submit method checks the inputs and sends a
 * ServiceRequestTask whose reply comes back to the shared apiCallback. That callback picks the
 * next step from the reply text and the request-type string: it can show the OTP panel, start the
 * countdown, send another request or show a dialog. Decrypted customer values loaded in onCreate
 * (cifNumber, imei, mobileNumber, bankCode) are shared by every request and by the checks on the
 * replies. The buttons are disabled while a request is in flight and are enabled again only in
 * apiCallback.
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
import android.util.Log;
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
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/**
 * Handles every click on the screen through a single onClick switch on view ids, so each view
 * registered in onCreate must have a case there or its click is ignored by the default branch.
 */
public class MTPA extends Activity implements View.OnClickListener {

    /**
     * Decrypted in onCreate and compared case-insensitively with the imeiNumber echoed in the TPIN
     * and MPIN JSON replies; it stays null if decryption throws before it is assigned.
     */
    String imei;
    RelativeLayout tpinSection;
    TextView timerText;
    private TextView maskedText, statusText;
    private EditText confirmTpinInput, newMpinInput, confirmNewMpinInput, tpinInput, otpInput, answer1Input
            , answer2Input, answer3Input;
    /**
     * expectedOtp holds the OTP that validateOtp compares against; newMpin and tpin keep the
     * submitted PINs so the server's JSON echo can be checked against them; question1 to question3
     * are filled only by the spinner listeners.
     */
    private String expectedOtp, mobileNumber, maskedNumber, bankCode, newMpin, tpin, question1,
            question2, question3;
    private ImageView tpinEyeOpen, tpinEyeClosed, confirmTpinEyeOpen, confirmTpinEyeClosed, newMpinEyeOpen, newMpinEyeClosed,
            confirmNewMpinEyeOpen, confirmNewMpinEyeClosed;
    ImageView otpEyeOpen, otpEyeClosed;
    private Button updateMpinButton, saveSecurityButton, getOtpButton, saveTpinButton;
    private SecurityUtils styler;
    private LinearLayout otpLayout, mpinLayout, successLayout, loadingLayout, resultLayout;
    private NetworkChecker networkChecker;
    private CoordinatorLayout coordinatorLayout;
    private Context context;
    /**
     * Starts as "notPresent" and becomes "isPresent" once the stored service list mentions
     * MOB_NF_FingerPrint; nothing resets it, so it stays set for the life of this activity.
     */
    private String fingerprintState = "notPresent";

    private AlertDialog alertDialog;
    /**
     * themeColor is the stored header colour and is passed to Color.parseColor, so it must be a
     * colour string that method accepts, such as "#RRGGBB"; cifNumber is the customer number sent
     * with every request and matched against JSON replies.
     */
    private String themeColor, cifNumber;
    /**
     * Counts only mismatched OTP entries; empty or short entries do not count, and requestOtp
     * stops accepting entries once this reaches 3.
     */
    private int otpAttempts = 0;
    /**
     * Holds the single running countdown so that startResendTimer, the back and cancel buttons and
     * onDestroy can cancel it.
     */
    CountDownTimer resendTimer = null;

    /**
     * Replaced by each new request; the field keeps only the last task created.
     */
    private ServiceRequestTask apiTask;


    RelativeLayout accountSection;

    // OTP BROADCAST RECEIVER
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is required to be non-null; a broadcast with no action makes
            // requireNonNull throw NullPointerException.
            String action = intent.getAction();
            Objects.requireNonNull(action);
            // Matches the "otp" filter used in onResume; the "message" extra is put into the OTP
            // field as it is, and the user still has to submit it.
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                otpInput.setText(message);

            }
        }
    };

    // API CALLBACK
    private final ResponseCallback2 apiCallback = new ResponseCallback2() {

        // Handles every successful reply. The branches are checked in order: the reply prefix
        // first (SUCCESS, then OTP, then ALERT) for any request type, and only when no prefix
        // matches is the reply parsed as JSON for the three "NEW" request types.
        @Override
        public void onSuccess(String response, String requestType) {

            // All four buttons are enabled again and the loading dialog is closed before the reply
            // is examined, so every branch below starts from an idle screen.
            saveSecurityButton.setEnabled(true);
            saveTpinButton.setEnabled(true);
            getOtpButton.setEnabled(true);
            updateMpinButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();

            // This split value is used only when the response is empty; any non-empty response
            // overwrites it below.
            String replyPrefix = response.split(" ", 2)[0];
            if (response.length() > 0) {
                // A reply of exactly five characters, such as "ALERT", is taken whole. Longer
                // replies are cut to seven characters: "SUCCESS: done" gives "SUCCESS", and a JSON
                // body such as {"mobUserOTP":...} gives {"mobUs, which matches no prefix and falls
                // through to the JSON branches.
                if (response.length() == 5) {
                    replyPrefix = response.substring(0, 5);
                } else
                    replyPrefix = response.substring(0, Math.min(7, response.length()));
            }

            // The match is case-insensitive and tests whether the prefix contains the word, so
            // "success" or "SUCCESS!" both qualify.
            if (replyPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // The older request types are handled here; the submit methods in this class send
                // only the "_NEW_MOB" variants and setSecurityQuestions_MOB.
                if (requestType.equalsIgnoreCase("updateMPIN_MOB")) {

                    mpinLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                } else if (requestType.equalsIgnoreCase("saveOrUpdateTPIN_MOB")) {

                    // A saved TPIN leads straight into the OTP step, with no dialog in between.
                    sendOtpRequest();
                } else if (requestType.equalsIgnoreCase("setSecurityQuestions_MOB")) {

                    // "SecuritySUCCESS" makes the dialog's OK button run the fingerprint or home
                    // navigation in showDialog.
                    showDialog(context, getString(R.string.mtpa_mw_lbl_success), "SecuritySUCCESS");
                }
            } else if (replyPrefix.toLowerCase().contains("OTP".toLowerCase())) {


                // OTP TEXT REQUIRES A COLON; WITHOUT ONE THE REPLY IS SHOWN AS AN ERROR
                String[] otpParts = response.split(":");
                // For example, "OTP:123456" splits into ["OTP", "123456"], so part 1 becomes the
                // expected code; a reply "OTP sent" has no colon and ends here as an error.
                if (otpParts.length < 2) {
                    showDialog(context, response, "ERROR");
                    return;
                }
                // Any text after a second colon is dropped, because only index 1 is kept.
                expectedOtp = otpParts[1].trim();
                otpLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                // The countdown is restarted and the field cleared, so an earlier entry or an
                // earlier timer cannot carry over to the new code.
                startResendTimer();
                otpInput.setText("");


            } else if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())) {

                // The alert text is everything after the first space with colons removed: "ALERT:
                // PIN reused" gives "PIN reused". If there is no space, indexOf returns -1, so the
                // whole reply is kept and only its colons are dropped.
                if (requestType.equalsIgnoreCase("updateMPIN_MOB")) {

                    // Both MPIN fields are cleared so that the user has to type and confirm again.
                    showDialog(context, response.substring(response.indexOf(' ') + 1).replace(":", ""), "ALERT");
                    newMpinInput.setText("");
                    confirmNewMpinInput.setText("");
                } else if (requestType.equalsIgnoreCase("saveOrUpdateTPIN_MOB")) {

                    showDialog(context, response.substring(response.indexOf(' ') + 1).replace(":", ""), "ALERT");
                    tpinInput.setText("");
                    confirmTpinInput.setText("");
                } else if (requestType.equalsIgnoreCase("setSecurityQuestions_MOB")) {

                    // An ALERT reply to the security-question request is shown as a success dialog
                    // of type "SUCCESS"; its OK button opens SSS and finishes this screen.
                    showDialog(context, getString(R.string.mtpa_mw_lbl_success), "SUCCESS");
                } else {
                    showDialog(context, response.substring(response.indexOf(' ') + 1).replace(":", ""), "ALERT");
                }


            } else if (requestType.equalsIgnoreCase("sendOTP_New_MOB")) {
                // The OTP is accepted only when the echoed bankCustomerNumber equals this user's
                // cifNumber, ignoring case; otherwise the fraud message is shown and no OTP is
                // stored.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject obj = jsonObject.getJSONObject("mobUserOTP");

                    if (cifNumber.equalsIgnoreCase(obj.optString("bankCustomerNumber"))) {
                        expectedOtp = obj.optString("userOtp");
                        otpLayout.setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.GONE);
                        startResendTimer();
                        otpInput.setText("");
                    } else {
                        showDialog(context, getString(R.string.mtpa_mw_lbl_fraud), "ERROR");
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that has no "mobUserOTP" object, is only logged
                    // here; no dialog appears and the screen stays as it was.
                    e.printStackTrace();
                }
            } else if (requestType.equalsIgnoreCase("saveOrUpdateTPIN_NEW_MOB")) {

                // The reply must echo this user's cifNumber, imei and the TPIN just entered; only
                // when all three match is the OTP requested.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (cifNumber.equalsIgnoreCase(jsonObject.optString("cifNumber")) && imei.equalsIgnoreCase(jsonObject.optString("imeiNumber"))
                            && tpin.equalsIgnoreCase(jsonObject.optString("pin"))) {
                        sendOtpRequest();
                    } else {
                        showDialog(context, getString(R.string.mtpa_mw_lbl_fraud), "ERROR");
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed is shown to the user as raw error text.
                    showDialog(context, response, "ERROR");
                }
            } else if (requestType.equalsIgnoreCase("updateMPIN_NEW_MOB")) {

                // As with the TPIN reply, cifNumber, imei and the new MPIN must all match the echo
                // before the success panel replaces the MPIN form.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (cifNumber.equalsIgnoreCase(jsonObject.optString("cifNumber")) && imei.equalsIgnoreCase(jsonObject.optString("imeiNumber"))
                            && newMpin.equalsIgnoreCase(jsonObject.optString("pin"))) {

                        mpinLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                    } else {
                        showDialog(context, getString(R.string.mtpa_mw_lbl_fraud), "ERROR");
                    }
                } catch (Exception e) {
                    showDialog(context, response, "ERROR");
                }
            } else {
                // Any reply that matches no prefix and has no JSON handler is shown verbatim as an
                // error.
                showDialog(context, response, "ERROR");
            }
        }

        // Returns the screen to idle in the same way as onSuccess; the "" + prefix turns a null
        // error into the text "null" instead of failing.
        @Override
        public void onError(String error) {
            DialogHelper.dismissBackgroundDialog();
            saveSecurityButton.setEnabled(true);
            saveTpinButton.setEnabled(true);
            getOtpButton.setEnabled(true);
            updateMpinButton.setEnabled(true);
            // Shown with type ERROR, so closing it navigates nowhere.
            showDialog(context, "" + error, "ERROR");
        }
    };

    /**
     * Opens a picker that starts at today, and writes the chosen date into the second answer field
     * as dd/MM/yyyy.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // current year
        int month = c.get(Calendar.MONTH); // current month
        int day = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        monthOfYear = monthOfYear + 1;
                        String monthString;
                        // The picker reports months from 0, so 1 is added first; values 1 to 9 are
                        // zero-padded. Picking 5 March 1990 gives monthOfYear 2, then 3, then
                        // "03".
                        monthString = monthOfYear < 10 && monthOfYear > 0 ? "0" + monthOfYear : String.valueOf(monthOfYear);
                        String dayString;
                        dayString = dayOfMonth < 10 && dayOfMonth > 0 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);


                        // Continuing the example: "05" + "/" + "03" + "/" + 1990 gives
                        // "05/03/1990".
                        String selectedDate = dayString + "/" + (monthString) + "/" + year;
                        answer2Input.setText(selectedDate);

                    }
                }, year, month, day);
        // Dates after the current moment cannot be selected.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void showToast() {

        Toast.makeText(context, "" + getString(R.string.mtpa_mw_lbl_expline), Toast.LENGTH_SHORT).show();
    }


    /**
     * Runs only when the stored per-bank flag is "YES"; when it is anything else no countdown runs
     * and expectedOtp is never reset by time.
     */
    private void startResendTimer() {


        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            String time = AppPreferences.getOtpTimerValidity(context);
            // The stored validity is used directly as milliseconds for CountDownTimer, so "120000"
            // means two minutes.
            int timers = Integer.parseInt(time);

            otpInput.setError(null);

            // Cancelling the previous timer first stops an old onFinish from wiping a newly
            // received OTP.
            if (resendTimer != null) {
                resendTimer.cancel();

            }
            timerText.setVisibility(View.VISIBLE);
            // Ticks once per second and updates the mm:ss label on each tick.
            resendTimer = new CountDownTimer(timers, 1000) {
                // Minutes are the total minutes minus whole hours, and seconds the total seconds
                // minus whole minutes: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown
                // as "02:05".
                public void onTick(long millisUntilFinished) {
                    // remaining time as mm:ss
                    timerText.setText("" +
                            String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // When time runs out the label is hidden and the code is replaced.
                public void onFinish() {
                    // Because validateOtp rejects any entry shorter than six characters, the
                    // one-character value "1" can never be matched, so every entry after expiry is
                    // refused until a new OTP arrives.
                    expectedOtp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Shows one modal dialog at a time. The type string picks the icon and decides what the OK
     * button does after closing it.
     */
    private void showDialog(Context context, String msg2, String type) {


        View view = View.inflate(context, R.layout.alertview_login, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be closed by back or by tapping outside; the OK button is the only way
        // out.
        builder.setCancelable(false);
        builder.setView(view);
        TextView message = view.findViewById(R.id.msgTxt);
        message.setText(msg2);
        ImageView close = view.findViewById(R.id.close);
        // ALERT shows the failure image and ERROR the exclamation; every other type, including
        // SUCCESS, SecuritySUCCESS and INTERNET, shows icon_success.
        if (type.equalsIgnoreCase("ALERT")) {
            close.setBackgroundResource(R.drawable.img_failed);
        } else if (type.equalsIgnoreCase("ERROR")) {
            close.setBackgroundResource(R.drawable.img_exclamation);
        } else
            close.setBackgroundResource(R.drawable.icon_success);

        Button okbtn = view.findViewById(R.id.okbtn);

        // styler.setButtonColor uses themeColor, so this method needs onCreate to have run first.
        styler.setButtonColor(okbtn, themeColor);
        okbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The button acts only while the stored dialog is showing; for types other than
                // SUCCESS and SecuritySUCCESS it just closes the dialog.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    // SUCCESS opens SSS and finishes this activity, so back does not return to it.
                    if (type.equalsIgnoreCase("SUCCESS")) {
                        Intent intent = new Intent(MTPA.this.context,
                                SSS.class);
                        startActivity(intent);
                        finish();
                    } else if (type.equalsIgnoreCase("SecuritySUCCESS")) {

                        // The stored service list must parse as JSON; if it does not, or anything
                        // below throws, the catch opens SSS instead.
                        String mobSrvc = AppPreferences.getUserServiceFirst(MTPA.this.context);
                        try {
                            new JSONObject(mobSrvc);
                            // A plain substring test on the raw JSON text sets the fingerprint
                            // state; the parsed object is not inspected.
                            if (mobSrvc.contains("MOB_NF_FingerPrint")) {
                                fingerprintState = "isPresent";
                            }

                            if (fingerprintState.equalsIgnoreCase("isPresent")) {

                                String isFpScr = AppPreferences.getFingerPrintScreenUpdate(MTPA.this.context);

                                // With a fingerprint service and a screen-update flag of "0", FPO
                                // is started and this activity is not finished; in every other
                                // case SSS opens and this activity finishes.
                                if (isFpScr.equalsIgnoreCase("0")) {

                                    Intent intent = new Intent(context,
                                            FPO.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MTPA.this.context,
                                            SSS.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {

                                Intent intent = new Intent(MTPA.this.context,
                                        SSS.class);
                                startActivity(intent);
                                finish();

                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(MTPA.this.context,
                                    SSS.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }

            }
        });
        // Any dialog still on screen is closed first, so the alertDialog field always refers to
        // the one being shown.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // No dialog is created while the activity is finishing, because a dialog shown on a
        // finishing window fails to attach.
        if (!((Activity) this.context).isFinishing()) {
            alertDialog = builder.create();
            alertDialog.show();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads and decrypts the stored user and bank values, applies bank-specific visibility and
        // theme colour, fills the three question spinners, and registers this activity as the
        // click listener for every control.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtpa);
        context = MTPA.this;
        styler = new SecurityUtils();
        BankLogoHelper logoHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();
        String encryptedHeadLight, encryptedMobNumber, encryptedaoName,
                encryptedBId, encryptimei, encryptedcif;

        // The return value of this call is discarded; only the light header colour is used below.
        AppPreferences.getHeaderDark(context);
        encryptedHeadLight = AppPreferences.getHeaderLight(context);
        themeColor = encryptedHeadLight;
        // The number is decrypted only when one is stored; an exception during decryption leaves
        // mobileNumber null, and the masking below is then skipped.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            CryptoUtils cryptoUtilss = new CryptoUtils();
            try {
                encryptedMobNumber = AppPreferences.getMobileNo(context);
                String mobNum = "";
                {
                    // Each decrypt block reads the Android id, builds a key from the app signature
                    // hash, calls CryptoUtils.identity with both, and then decrypts with the
                    // Android id; this order is repeated for every stored value.
                    final String ANDROID_ID = AppPreferences.getAndroidId(context);
                    String hashKey = SecurityUtils.getSignatureHash(context);
                    final String str = SecurityUtils.buildKey(hashKey);
                    CryptoUtils.identity(ANDROID_ID, str);
                    mobNum = cryptoUtilss.decryptPayload(encryptedMobNumber, ANDROID_ID);
                }
                mobileNumber = mobNum;
            } catch (Exception e) {
            }
            if (mobileNumber != null) {
                // Characters 2 to 7 are masked: "9876543210" gives "765432" and becomes
                // "98xxxxxx10". A number shorter than 8 characters is replaced entirely by
                // "xxxxxx".
                String middleDigits = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
                // replaceAll treats its first argument as a regular expression; digit-only text
                // matches itself.
                maskedNumber = mobileNumber.replaceAll(middleDigits, "xxxxxx");
            }
        }

        statusText = findViewById(R.id.statusText);
        RelativeLayout topLayout = findViewById(R.id.linearlayout2);

        RelativeLayout backIcon = findViewById(R.id.back_layout);

        loadingLayout = findViewById(R.id.loadingLayout);
        otpLayout = findViewById(R.id.otpLayout);
        mpinLayout = findViewById(R.id.mainLayout);
        successLayout = findViewById(R.id.successLayout);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        TextView limit = findViewById(R.id.mtpa_mw_btn_explain);

        otpInput = findViewById(R.id.mtpa_mw_inp_otp);
        getOtpButton = findViewById(R.id.mtpa_mw_btn_otp);
        saveTpinButton = findViewById(R.id.mtpa_mw_btn_savetpin);
        Button cancel = findViewById(R.id.mtpa_mw_btn_cancel);
        maskedText = findViewById(R.id.maskedNumber);

        tpinEyeClosed = findViewById(R.id.eyeclosed);
        tpinEyeOpen = findViewById(R.id.eyedopen);
        confirmTpinEyeOpen = findViewById(R.id.eyedopen2);
        confirmTpinEyeClosed = findViewById(R.id.eyeclosed2);
        newMpinEyeClosed = findViewById(R.id.eyeclosed3);
        newMpinEyeOpen = findViewById(R.id.eyedopen3);
        confirmNewMpinEyeClosed = findViewById(R.id.eyeclosed4);
        confirmNewMpinEyeOpen = findViewById(R.id.eyedopen4);
        updateMpinButton = findViewById(R.id.btn_update);

        newMpinInput = findViewById(R.id.newpwd);
        confirmNewMpinInput = findViewById(R.id.confirmpwd);
        tpinInput = findViewById(R.id.tpinpwd);
        confirmTpinInput = findViewById(R.id.confirmpwd2);
        TextView resends = findViewById(R.id.resend);
        answer1Input = findViewById(R.id.mtpa_mw_inp_ans1);
        answer3Input = findViewById(R.id.mtpa_mw_inp_ans3);
        answer2Input = findViewById(R.id.mtpa_mw_inp_ans2);
        Spinner spinnerQuestion3 = findViewById(R.id.mtpa_mw_spn_question3);
        Spinner spinnerQuestion2 = findViewById(R.id.mtpa_mw_spn_question2);
        Spinner spinnerQuestion1 = findViewById(R.id.mtpa_mw_spn_question1);
        RelativeLayout layout = findViewById(R.id.layout);
        saveSecurityButton = findViewById(R.id.mtpa_mw_btn_update);
        ImageView mLogo = findViewById(R.id.image_logo);
        ImageView secLogo = findViewById(R.id.imgSecondary);
        TextView mName = findViewById(R.id.bankName);
        resultLayout = findViewById(R.id.resultLayout);
        otpEyeClosed = findViewById(R.id.eyeotpclosed);
        otpEyeOpen = findViewById(R.id.eyeotpopen);
        timerText = findViewById(R.id.textView_timer);
        ImageView logo2 = findViewById(R.id.bankLogo);
        RelativeLayout aphBankLogo = findViewById(R.id.aphbanklogoLayout);
        RelativeLayout defaultBankLogo = findViewById(R.id.nonapbankslogoLayout);

        accountSection = findViewById(R.id.accountSection);

        TextView bId = findViewById(R.id.aName);

        String bName = "";
        statusText.setText(getString(R.string.mtpa_mw_lbl_status1));
        tpinSection = findViewById(R.id.imageslayout);

        // A single try block covers all of the decrypts below, so one failure leaves every later
        // value (bank name, cifNumber, imei) unassigned, and the exception is dropped.
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            // The decrypted bank code is used for the logo choice here, for the visibility rules
            // after this block, and for the PIN rules in saveTpin and updateMpin.
            encryptedBId = AppPreferences.getBankId(context);
            String decryptedBankId = "";
            {
                final String ANDROID_ID = AppPreferences.getAndroidId(context);
                String hashKey = SecurityUtils.getSignatureHash(context);
                final String str = SecurityUtils.buildKey(hashKey);
                CryptoUtils.identity(ANDROID_ID, str);
                decryptedBankId = cryptoUtils.decryptPayload(encryptedBId, ANDROID_ID);
            }
            bankCode = decryptedBankId;

            logoHelper.selectBankLogo(bankCode, mLogo, this, secLogo);
            encryptedaoName = AppPreferences.getAppBankName(context);

            {
                final String ANDROID_ID = AppPreferences.getAndroidId(context);
                String hashKey = SecurityUtils.getSignatureHash(context);
                final String str = SecurityUtils.buildKey(hashKey);
                CryptoUtils.identity(ANDROID_ID, str);
                bName = cryptoUtils.decryptPayload(encryptedaoName, ANDROID_ID);
            }
            mName.setText(bName);
            encryptedcif = AppPreferences.getLoginCifNumber(context);
            String cifNumToDecrypt = "";
            {
                final String ANDROID_ID = AppPreferences.getAndroidId(context);
                String hashKey = SecurityUtils.getSignatureHash(context);
                final String str = SecurityUtils.buildKey(hashKey);
                CryptoUtils.identity(ANDROID_ID, str);
                cifNumToDecrypt = cryptoUtils.decryptPayload(encryptedcif, ANDROID_ID);
            }
            // cifNumber is first taken from the login CIF value.
            cifNumber = cifNumToDecrypt;
            Log.i("RR", "str_cifnumber**" + cifNumber);

            encryptimei = AppPreferences.getMobileImei(context);
            String imeiNum = "";
            {
                final String ANDROID_ID = AppPreferences.getAndroidId(context);
                String hashKey = SecurityUtils.getSignatureHash(context);
                final String str = SecurityUtils.buildKey(hashKey);
                CryptoUtils.identity(ANDROID_ID, str);
                imeiNum = cryptoUtils.decryptPayload(encryptimei, ANDROID_ID);
            }
            imei = imeiNum;


            // The general stored CIF is decrypted and logged here, whatever the login CIF value
            // is.
            encryptedcif = AppPreferences.getCifNumber(context);
            cifNumToDecrypt = "";
            {
                final String ANDROID_ID = AppPreferences.getAndroidId(context);
                String hashKey = SecurityUtils.getSignatureHash(context);
                final String str = SecurityUtils.buildKey(hashKey);
                CryptoUtils.identity(ANDROID_ID, str);
                cifNumToDecrypt = cryptoUtils.decryptPayload(encryptedcif, ANDROID_ID);
            }
            Log.i("RR", "str_cifnumber1**" + cifNumToDecrypt);
            // When the login CIF is non-empty, cifNumber is replaced by the general stored CIF;
            // when it is empty, cifNumber stays empty.
            if (!cifNumber.equalsIgnoreCase("") && !cifNumber.isEmpty()) {

                encryptedcif = AppPreferences.getCifNumber(context);
                cifNumToDecrypt = "";
                {
                    final String ANDROID_ID = AppPreferences.getAndroidId(context);
                    String hashKey = SecurityUtils.getSignatureHash(context);
                    final String str = SecurityUtils.buildKey(hashKey);
                    CryptoUtils.identity(ANDROID_ID, str);
                    cifNumToDecrypt = cryptoUtils.decryptPayload(encryptedcif, ANDROID_ID);
                }
                cifNumber = cifNumToDecrypt;
            }
        } catch (Exception e) {
        }
        // For the "APGVB" bank code, the alternate logo layout replaces the default one and the
        // bank-name text is hidden.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            aphBankLogo.setVisibility(View.VISIBLE);
            defaultBankLogo.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            logo2.setImageResource(R.drawable.img_apgvblogo);
        }

        // For "TGB" or "KESCB" the account and TPIN sections are hidden.
        if ("TGB".equalsIgnoreCase(bankCode) || "KESCB".equalsIgnoreCase(bankCode)) {
            accountSection.setVisibility(View.GONE);
            tpinSection.setVisibility(View.GONE);
        }

        styler.setStatusBarColor2(context, encryptedHeadLight);

        // Color.parseColor throws IllegalArgumentException for text it cannot read, so the stored
        // header colour must be a valid colour string.
        topLayout.setBackgroundColor(Color.parseColor(encryptedHeadLight));
        String[] options1 = getResources().getStringArray(R.array.options1);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context,
                R.layout.spinner_item, R.id.spinner_text, options1);
        spinnerQuestion1.setAdapter(adapter1);

        // Android calls onItemSelected once for the first item when the spinner is laid out, so
        // question1 already holds the first option before the user chooses anything.
        spinnerQuestion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed text itself is kept, so the server receives the question wording
                // rather than an index.
                question1 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Initialize spinner2
        String[] options2 = getResources().getStringArray(R.array.options2);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context,
                R.layout.spinner_item, R.id.spinner_text, options2);
        spinnerQuestion2.setAdapter(adapter2);

        spinnerQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each change of question 2 enables and clears its answer, so an answer typed for
                // one question is not kept for another.
                question2 = parent.getItemAtPosition(position).toString();
                answer2Input.setEnabled(true);
                answer2Input.setText("");
                // The exact question text selects numeric input; any other question gets a masked
                // text field.
                if (question2.equalsIgnoreCase("How many siblings do you have?")) {

                    answer2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {

                    answer2Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String[] options3 = getResources().getStringArray(R.array.options3);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(context,
                R.layout.spinner_item, R.id.spinner_text, options3);
        spinnerQuestion3.setAdapter(adapter3);

        spinnerQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike question 2, changing question 3 keeps whatever is already typed in its
                // answer and only changes the input type.
                question3 = parent.getItemAtPosition(position).toString();

                if (question3.equalsIgnoreCase("What is your lucky number?")) {

                    answer3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {

                    answer3Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // SET CLICK LISTENER FOR VISIBILITY OF MPIN / TPIN
        tpinEyeClosed.setOnClickListener(this);
        tpinEyeOpen.setOnClickListener(this);
        confirmTpinEyeOpen.setOnClickListener(this);
        confirmTpinEyeClosed.setOnClickListener(this);
        newMpinEyeClosed.setOnClickListener(this);
        newMpinEyeOpen.setOnClickListener(this);
        confirmNewMpinEyeClosed.setOnClickListener(this);
        confirmNewMpinEyeOpen.setOnClickListener(this);

        // Every view registered here must have a matching case in onClick.
        backIcon.setOnClickListener(this);
        cancel.setOnClickListener(this);
        getOtpButton.setOnClickListener(this);
        limit.setOnClickListener(this);
        saveTpinButton.setOnClickListener(this);
        updateMpinButton.setOnClickListener(this);
        resends.setOnClickListener(this);
        saveSecurityButton.setOnClickListener(this);
        // Clicking the second answer field is handled in onClick, where it can open the date
        // picker.
        answer2Input.setOnClickListener(this);

        otpEyeClosed.setOnClickListener(this);
        otpEyeOpen.setOnClickListener(this);

        resends.setTextColor(Color.parseColor(encryptedHeadLight));
        limit.setTextColor(Color.parseColor(encryptedHeadLight));
        mName.setTextColor(Color.parseColor(encryptedHeadLight));

        styler.setButtonColor(getOtpButton, encryptedHeadLight);
        styler.setButtonColor(saveTpinButton, encryptedHeadLight);
        styler.setButtonColor(updateMpinButton, encryptedHeadLight);
        styler.setButtonColor(saveSecurityButton, encryptedHeadLight);

        styler.configureTextView(context, mName);

        // Text selection is disabled on all four PIN fields.
        styler.disableTextSelection(newMpinInput);
        styler.disableTextSelection(confirmNewMpinInput);
        styler.disableTextSelection(tpinInput);
        styler.disableTextSelection(confirmTpinInput);

        // input filters for the security answers
        answer1Input.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        // Each answer field gets only the alphanumeric filter; setFilters replaces any filters the
        // field already had.
        answer2Input.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        answer3Input.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
    }

    /**
     * Closes the dialog and the loading dialog and stops the countdown before the activity goes
     * away, so none of them outlives the window.
     */
    @Override
    protected void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        if (resendTimer != null)
            resendTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // The switch compares resource ids as case labels, so each R.id value here must be a
        // compile-time constant.
        switch (view.getId()) {

            // Asks for a fresh OTP and hides the result panel; the countdown restarts only when
            // the reply arrives.
            case R.id.resend:
                sendOtpRequest();
                resultLayout.setVisibility(View.GONE);

                break;

            // Back and cancel both stop the countdown before finishing, so its callbacks cannot
            // touch the views of a closed screen.
            case R.id.back_layout:
                if (resendTimer != null)
                    resendTimer.cancel();
                finish();
                break;

            case R.id.mtpa_mw_btn_cancel: //HALF OTP CANCEL BUTTON
                if (resendTimer != null)
                    resendTimer.cancel();
                finish();
                break;

            case R.id.mtpa_mw_btn_otp: //HALF OTP REQUEST OTP BUTTON
                requestOtp();
                break;

            case R.id.mtpa_mw_btn_savetpin: //SECOND HALF MPIN TRANSACTION
                saveTpin();
                break;

            // There is no break here, so a tap on the second answer field runs
            // updateDateFieldState and then also shows the hint toast.
            case R.id.mtpa_mw_inp_ans2:
                updateDateFieldState();
                // falls through to also show the hint toast
            case R.id.mtpa_mw_btn_explain:
                showToast();
                break;

            case R.id.btn_update: //FIRST HALF MPIN TRANSACTION
                updateMpin();
                break;

            // In each eye pair, the closed icon switches the field to masked numeric input and
            // shows the open icon; the open icon shows the digits and brings back the closed icon.
            case R.id.eyeclosed: //HIDE TPIN
                tpinEyeClosed.setVisibility(View.GONE);
                tpinEyeOpen.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            // The visible-password variation comes from the text class but is combined here with
            // TYPE_CLASS_NUMBER, the same pairing that the confirm, MPIN and OTP toggles use.
            case R.id.eyedopen: //SHOW TPIN
                tpinEyeClosed.setVisibility(View.VISIBLE);
                tpinEyeOpen.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.eyedopen2:
                confirmTpinEyeOpen.setVisibility(View.GONE);
                confirmTpinEyeClosed.setVisibility(View.VISIBLE);
                confirmTpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.eyeclosed2:
                confirmTpinEyeClosed.setVisibility(View.GONE);
                confirmTpinEyeOpen.setVisibility(View.VISIBLE);
                confirmTpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.eyedopen3:
                newMpinEyeClosed.setVisibility(View.VISIBLE);
                newMpinEyeOpen.setVisibility(View.GONE);
                newMpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.eyeclosed3:
                newMpinEyeClosed.setVisibility(View.GONE);
                newMpinEyeOpen.setVisibility(View.VISIBLE);
                newMpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.eyedopen4:
                confirmNewMpinEyeClosed.setVisibility(View.VISIBLE);
                confirmNewMpinEyeOpen.setVisibility(View.GONE);
                confirmNewMpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.eyeclosed4:
                confirmNewMpinEyeClosed.setVisibility(View.GONE);
                confirmNewMpinEyeOpen.setVisibility(View.VISIBLE);
                confirmNewMpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            // The OTP field uses the same toggle as the PIN fields: the open icon shows the
            // digits, and the closed icon masks them again.
            case R.id.eyeotpopen:

                otpEyeOpen.setVisibility(View.GONE);
                otpEyeClosed.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.eyeotpclosed:

                otpEyeOpen.setVisibility(View.VISIBLE);
                otpEyeClosed.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.mtpa_mw_btn_update: //SECOND HALF SECURITY QUESTIONS
                submitSecurityQuestions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The OTP receiver is unregistered whenever the screen leaves the foreground, so OTP
        // broadcasts are delivered only while it is resumed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // The receiver is registered before super.onResume, and the filter uses the same "otp"
        // action that onReceive checks.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Handle date field state based on birthdate question
     * Disables the date field and opens a date picker for the birthdate question
     */
    private void updateDateFieldState() {
        // question2 is set by the spinner listener, so this needs that listener to have run before
        // the field is tapped.
        if (question2.equalsIgnoreCase("What is date of birth?")) {
            answer2Input.setEnabled(false);
            showDatePicker();
        } else {
            answer2Input.setEnabled(true);
        }
    }

    /**
     * Checks the typed OTP and, when it matches, switches to the loading panel; after three
     * mismatches it shows an alert each time instead of checking again.
     */
    private void requestOtp() {
        // otpAttempts is increased only inside validateOtp, so empty or short entries never use up
        // an attempt.
        if (otpAttempts < 3) {
            if (!validateOtp()) {
                return;
            }
            styler.hideKeyboard(context);
            // The button stays disabled until an apiCallback method enables it again.
            getOtpButton.setEnabled(false);
            loadingLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);

        } else {

            showDialog(context, getString(R.string.mtpa_mw_otp_errmsg), "ALERT");
        }
    }

    // ==================== SECURITY QUESTIONS ====================
    //SECOND HALF : SECURITY QUESTIONS
    private void submitSecurityQuestions() {
        // Proceeds only when getConnectionStatus returns 0; any other value shows the connectivity
        // dialog with type INTERNET.
        if (networkChecker.getConnectionStatus(context) == 0) {
            // Each question is checked before its answer and the first failure stops the submit,
            // so the user sees one error at a time.
            if (!InputValidator.validateSpinnerSelection(question1, "Question 1", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredPayee(answer1Input, context, coordinatorLayout)) return;
            if (!InputValidator.validateSpinnerSelection(question2, "Question 2", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredPayee(answer2Input, context, coordinatorLayout)) return;
            if (!InputValidator.validateSpinnerSelection(question3, "Question 3", context, coordinatorLayout)) return;
            if (!InputValidator.validateRequiredPayee(answer3Input, context, coordinatorLayout)) return;


            styler.hideKeyboard(context);
            // Answers are trimmed before sending; the question texts go as stored by the spinners.
            final String ans1 = answer1Input.getText().toString().trim();
            final String ans2 = answer2Input.getText().toString().trim();
            final String ans3 = answer3Input.getText().toString().trim();

            // The loading dialog stays up until apiCallback dismisses it.
            DialogHelper.showLoadingDialog(context);
            RequestParams params = new RequestParams();
            params.setQuestion1(question1);
            params.setQuestion2(question2);
            params.setQuestion3(question3);
            params.setAnswer1(ans1);
            params.setAnswer2(ans2);
            params.setAnswer3(ans3);
            params.setCifNumber(cifNumber);


            String reqUrl = "https://mobilebanking.example/OnlineBanking/setSecurityQuestions_MOB";
            // The reply comes back to apiCallback under "setSecurityQuestions_MOB": a SUCCESS
            // prefix gives the SecuritySUCCESS dialog, and an ALERT prefix gives the SUCCESS
            // dialog.
            apiTask = new ServiceRequestTask(context, apiCallback, reqUrl, "setSecurityQuestions_MOB", params);
            apiTask.execute();
        } else {
            showDialog(context, getString(R.string.mtpa_mw_lbl_checkconnectivity), "INTERNET");
        }
    }

    // ==================== TRANSACTION PIN (TPIN) ====================
    //SECOND HALF MPIN TRANSACTION
    private void saveTpin() {

        // Needs the same connectivity result as the other submit methods.
        if (networkChecker.getConnectionStatus(context) == 0) {
            // The minimum-length check applies to every bank; the zero-heavy and sequential checks
            // are skipped only for "KESCB".
            if (!InputValidator.validateMinSixCode(tpinInput, context, coordinatorLayout)) return;
            if (!"KESCB".equalsIgnoreCase(bankCode)) {
                if (!InputValidator.validateZeroHeavyPin(tpinInput, confirmTpinInput, context, coordinatorLayout))
                    return;
                if (!InputValidator.validateSequentialPin(tpinInput, confirmTpinInput, context, coordinatorLayout))
                    return;
            }

            // The matching check runs last, after the strength checks.
            if (!InputValidator.validateConfirmNewPassword(tpinInput, confirmTpinInput, context, coordinatorLayout))
                return;

            // The trimmed TPIN is kept in a field because the callback compares it with the
            // server's "pin" echo.
            tpin = tpinInput.getText().toString().trim();
            // Disabled to prevent a second submit while the request is pending; both apiCallback
            // methods enable it again.
            saveTpinButton.setEnabled(false);
            styler.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);

            RequestParams params = new RequestParams();
            params.setTpin(tpin);
            params.setCifNumber(cifNumber);

            String reqUrl = "https://mobilebanking.example/OnlineBanking/saveOrUpdateTPIN_NEW_MOB";
            apiTask = new ServiceRequestTask(context, apiCallback, reqUrl, "saveOrUpdateTPIN_NEW_MOB", params);
            apiTask.execute();
            // The status text changes as soon as the request is sent, before any reply arrives.
            statusText.setText(getString(R.string.mtpa_mw_lbl_status3));
        } else {
            showDialog(context, getString(R.string.mtpa_mw_lbl_checkconnectivity), "INTERNET");
        }
    }

    /**
     * Helper method to send OTP request
     */
    private void sendOtpRequest() {

        // The binding message is formatted with the masked number from onCreate.
        maskedText.setText(getString(R.string.mtpa_mw_lbl_binding_info, maskedNumber));
        RequestParams params = new RequestParams();
        params.setMobileNumber(mobileNumber);
        params.setCifNumber(cifNumber);
        DialogHelper.showLoadingDialog(context);
        params.setImei(imei);
        // Each OTP request carries a new time-based unique id, along with the fixed device type
        // "OTHER".
        params.setUniqueId(DateUtils.uniqueTimeId());
        params.setDeviceType("OTHER");
        String reqUrl = "https://mobilebanking.example/OnlineBanking/sendOTP_New_MOB";
        apiTask = new ServiceRequestTask(context, apiCallback, reqUrl, "sendOTP_New_MOB", params);
        apiTask.execute();
    }

    //FIRST HALF MPIN TRANSACTION
    private void updateMpin() {
        // Same connectivity rule as the other submits.
        if (networkChecker.getConnectionStatus(context) == 0) {

            if (!InputValidator.validateMinSixFilled(newMpinInput, context, coordinatorLayout)) return;

            // Both "TGB" and "KESCB" skip the zero-heavy and sequential checks here, while
            // saveTpin skips them only for "KESCB".
            if (!"TGB".equalsIgnoreCase(bankCode) && !"KESCB".equalsIgnoreCase(bankCode)) {
                if (!InputValidator.validateZeroHeavyPin(newMpinInput, confirmNewMpinInput, context, coordinatorLayout))
                    return;
                if (!InputValidator.validateSequentialPin(newMpinInput, confirmNewMpinInput, context, coordinatorLayout))
                    return;
            }

            // The confirm check runs last, so a weak PIN is reported before a mismatch.
            if (!InputValidator.validateConfirmPasswordMatch(newMpinInput, confirmNewMpinInput, context, coordinatorLayout))
                return;

            // Kept for the callback, which accepts the reply only if its "pin" echo equals this
            // value.
            newMpin = newMpinInput.getText().toString().trim();
            styler.hideKeyboard(context);
            updateMpinButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);

            RequestParams params = new RequestParams();
            params.setNewMpin(newMpin);
            params.setCifNumber(cifNumber);

            String reqUrl = "https://mobilebanking.example/OnlineBanking/updateMPIN_NEW_MOB";
            apiTask = new ServiceRequestTask(context, apiCallback, reqUrl, "updateMPIN_NEW_MOB", params);
            apiTask.execute();
            // As in saveTpin, the status changes as soon as the request is sent.
            statusText.setText(getString(R.string.mtpa_mw_lbl_status4));

        } else {
            showDialog(context, getString(R.string.mtpa_mw_lbl_checkconnectivity), "INTERNET");
        }
    }

    /**
     * Validates OTP input with minimum length and matches against expected OTP
     * @return true if OTP is valid, false otherwise
     */
    private boolean validateOtp() {
        // The entry is trimmed before all three checks, so leading or trailing spaces do not count
        // toward the six characters.
        String otp = otpInput.getText().toString().trim();

        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.mtpa_mw_otp_errmsg1));
            return false;
        }
        // Six characters is the minimum; a longer entry passes this check and must then match
        // expectedOtp exactly.
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.mtpa_mw_otp_errmsg2));
            return false;
        }
        // The comparison trims expectedOtp and ignores case, so "123456" typed against " 123456"
        // passes.
        if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
            // Only a well-formed but wrong code counts as an attempt toward the limit of three in
            // requestOtp.
            otpAttempts += 1;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.mtpa_mw_otp_errmsg3));
            return false;
        }

        otpInput.setError(null);
        return true;
    }
}
