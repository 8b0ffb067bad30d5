/*
 * Runs a PIN-reset screen in stages, each driven by a server reply. The three security answers go
 * to checkSecQueAnsTPIN_MOB. A success reply triggers an OTP request, and the OTP reply (either an
 * "OTP:" text or a JSON object) fills expectedOtp, swaps otpSectionLayout for pinSectionLayout and
 * may start a countdown. The typed OTP is checked locally against expectedOtp, which reveals
 * questionSectionLayout; submitNewPin then posts the new PIN to saveOrUpdateTPIN_NEW_MOB. All
 * requests report to the one responseListener, which routes on the reply's leading text and the
 * request flag. A confirmed save ends in a dialog whose OK button restarts the login screen.
 */
package com.altetix.cedge.cedge.frag_profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.InputValidator;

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

/**
 * Handles every tap itself through onClick. The request methods and responseListener communicate
 * only through shared fields such as expectedOtp, failedAttempts, newPin and the decrypted
 * customer data.
 */
public class ForgotPinActivity extends BA implements View.OnClickListener {

    private EditText otpInput;
    private Button generateOtpButton;
    private Button submitQuestionsButton;
    private Button submitPinButton;

    private EditText answer1Input;
    private EditText answer2Input;
    private EditText answer3Input;
    private EditText newPinInput;
    private EditText confirmPinInput;

    private Context activityContext;

    private TextView otpMessageText;
    private TextView titleText;
    private LinearLayout otpSectionLayout;
    private LinearLayout pinSectionLayout;
    private LinearLayout questionSectionLayout;
    private LinearLayout resendSectionLayout;

    ImageView pinEyeOffIcon;
    ImageView pinEyeOnIcon;

    private ImageView newPinEyeOffIcon;
    private ImageView newPinEyeOnIcon;

    private ImageView confirmPinEyeOffIcon;
    private ImageView confirmPinEyeOnIcon;

    /**
     * Code the typed OTP must equal; filled from the OTP reply and replaced with "1" when the
     * countdown ends, so any six-digit entry is then rejected as wrong.
     */
    private String expectedOtp;
    private NetworkChecker networkChecker;
    /**
     * Decrypted in onCreate and sent with every request; the OTP and save replies are accepted
     * only when the number they echo matches it, ignoring case.
     */
    private String customerNumber;
    private String mobileNumber;
    /**
     * Form of mobileNumber with six middle digits replaced, shown in the OTP prompt instead of the
     * full number.
     */
    private String maskedMobileNumber;
    private String themeColor;

    /**
     * Holds only the most recent request; each submit replaces it and all of them report to
     * responseListener.
     */
    private ServiceRequestTask serverTask;

    /**
     * The one dialog this screen tracks; showMessageDialog closes it before opening another, and
     * onDestroy closes it so no window outlives the activity.
     */
    private AlertDialog activeDialog;
    private CoordinatorLayout snackbarParent;
    private SecurityUtils uiHelper;
    /**
     * Decrypted bank short code; it picks the logo, hides header or footer parts and decides
     * whether the extra PIN-strength checks run.
     */
    private String bankCode;
    /**
     * Current spinner selections, updated by each spinner's listener and sent with the matching
     * answers.
     */
    private String question1;
    private String question2;
    private String question3;
    String imeiNumber;

    RelativeLayout bottomLayout;
    /**
     * Kept after submit so the save reply's echoed pin can be compared with what was sent.
     */
    private String newPin;
    TextView countdownText;
    /**
     * Counts only mismatched OTPs; nothing here lowers it, so after three mismatches every verify
     * tap shows the lockout alert until the activity is created again.
     */
    private int failedAttempts = 0;
    /**
     * At most one live countdown; replaced in startOtpCountdown and cancelled on cancel, back and
     * destroy.
     */
    CountDownTimer otpTimer = null;

    /**
     * Finishes this screen and starts LA in a fresh task, clearing every activity below, with
     * extras that tell LA where the user came from.
     */
    private void navigateToLogin() {
        finish();
        Intent intent = new Intent(activityContext, LA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);

    }
    /**
     * Opens on today's date, and the picker's maximum is today, so a future birth date cannot be
     * chosen.
     */
    private void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activityContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so index 2 becomes 3; with day 5 the
                        // text reads 05/03 followed by the four-digit year.
                        int monthNumber = month + 1;
                        String monthStr;
                        if( monthNumber<10 && monthNumber>0){
                            monthStr = "0"+ monthNumber;
                        }else{
                            monthStr = String.valueOf(monthNumber);
                        }
                        String dayStr;
                        if (day < 10 && day > 0) {
                            dayStr = "0" + day;
                        } else {
                            dayStr = String.valueOf(day);
                        }


                        // The day/month/year text is written straight into the second answer,
                        // which updateDobField has made non-editable for this question.
                        String selectedDate = (dayStr) + "/"+ monthStr + "/"+ year;

                        answer2Input.setText(selectedDate);
                    }
                }, year, month, day);

// Set maximum date to today's date
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Show the DatePicker dialog
        datePickerDialog.show();
    }

    /**
     * Only shows the re_message text; the actual resend happens on tv_resend_otp_click.
     */
    private void showToast() {
        Toast.makeText(activityContext, "" + getString(R.string.re_message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only when the OTP-timer preference reads YES; otherwise no countdown shows and
     * expectedOtp never expires.
     */
    private void startOtpCountdown() {
        if (AppPreferences.getOtpTimerBank(activityContext).equalsIgnoreCase("YES")) {
            // The stored validity is passed to CountDownTimer unchanged, so it is read as
            // milliseconds.
            long countdownTime = Integer.parseInt(AppPreferences.getOtpTimerValidity(activityContext));
            // Clears any earlier entry and error so a new OTP is typed from scratch.
            otpInput.setText("");
            otpInput.setError(null);
            // Cancelling the earlier timer first keeps two timers from writing countdownText and
            // expiring the new code early.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            countdownText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(countdownTime, 1000) {
                // Shows minutes and seconds left, dropping whole hours: 125000 ms gives 2 minutes
                // and 125 - 120 = 5 seconds, so "02:05".
                public void onTick(long millisUntilFinished) {
                    countdownText.setText("" +
                            // Use `TimeUnit` to convert the milliseconds to date/time
                            String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                            )
                    );
                }

                // Invalidates the code on expiry by setting expectedOtp to "1", which no
                // six-character entry can match in validateOtpInput.
                public void onFinish() {
                    expectedOtp = "1";
                    countdownText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Keeps the first copy of each string in its original order; each contains check scans the
     * result, which is fine for these short lists.
     */
    private ArrayList<String> removeDuplicates(List<String> list) {
        ArrayList<String> result = new ArrayList<>();
        for (String item : list) {
            if (!result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Shows a non-cancelable custom dialog; the type picks the icon and decides whether OK leads
     * back to login.
     */
    private void showMessageDialog(Context context, String message, final String type) {
        View viewInflated = View.inflate(context, R.layout.custom_dailog, null);
        final AlertDialog.Builder dialog_show = new AlertDialog.Builder(context);
        dialog_show.setCancelable(false);
        dialog_show.setView(viewInflated);
        TextView text = viewInflated.findViewById(R.id.content1);
        text.setText(message);
        ImageView imageLogo = viewInflated.findViewById(R.id.tik_icon);
        // ALERT and ERROR get their own icons; any other type, including INTERNET and SUCCESS,
        // gets the tick.
        if (type.equalsIgnoreCase("ALERT")) {
            imageLogo.setBackgroundResource(R.drawable.wrong);
        } else if (type.equalsIgnoreCase("ERROR")) {
            imageLogo.setBackgroundResource(R.drawable.exclamation_mark);
        } else {
            imageLogo.setBackgroundResource(R.drawable.tik);
        }
        Button btn_ok = viewInflated.findViewById(R.id.bt_ok);

        uiHelper.setButtonColor(btn_ok, themeColor);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK acts only on the dialog still tracked as active; only a SUCCESS dialog goes
                // on to navigateToLogin.
                if (activeDialog != null && activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog.cancel();
                    if (type.equalsIgnoreCase("SUCCESS")) {
                        navigateToLogin();
                    }

                }
            }
        });

        // Closing the earlier dialog before replacing the reference keeps it from staying on
        // screen out of reach.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
            activeDialog.cancel();
        }

        // Showing a dialog for a finishing activity would fail to attach its window, so in that
        // case nothing is shown.
        if (!((Activity) activityContext).isFinishing()) {
            activeDialog = dialog_show.create();
            activeDialog.show();
        }
    }

    /**
     * Local check of the typed OTP. On a match it locks the verify button, retitles the screen and
     * shows questionSectionLayout while hiding pinSectionLayout.
     */
    private void verifyOtp() {
        // Three mismatches block further checks; a fourth tap only shows the fp_msg_Tamm_pin
        // alert.
        if (failedAttempts < 3) {
            if (!validateOtpInput()) {
                return;
            }
            uiHelper.hideKeyboard(activityContext);
            // Stays disabled until any later responseListener callback turns it back on.
            generateOtpButton.setEnabled(false);
            titleText.setText(getString(R.string.rp_msg));
            questionSectionLayout.setVisibility(View.VISIBLE);

            pinSectionLayout.setVisibility(View.GONE);
        } else {
            showMessageDialog(activityContext, getString(R.string.fp_msg_Tamm_pin), "ALERT");
        }
    }

    /**
     * Nothing is sent unless connection status is 0; any other status shows intMsg.
     */
    private void submitSecurityQuestions() {
        if (networkChecker.getConnectionStatus(activityContext) == 0) {
            // Each question is checked before its answer, in order one to three, and the first
            // failing check stops the submit.
            if (!InputValidator.validateSpinnerSelection(question1, "Question 1", activityContext, snackbarParent))
                return;
            if (!InputValidator.validateRequiredPayee(answer1Input, activityContext, snackbarParent))
                return;
            if (!InputValidator.validateSpinnerSelection(question2, "Question 2", activityContext, snackbarParent))
                return;
            if (!InputValidator.validateRequiredPayee(answer2Input, activityContext, snackbarParent))
                return;

            if (!InputValidator.validateSpinnerSelection(question3, "Question 3", activityContext, snackbarParent))
                return;
            if (!InputValidator.validateRequiredPayee(answer3Input, activityContext, snackbarParent))
                return;

            uiHelper.hideKeyboard(activityContext);
            String answer1 = answer1Input.getText().toString().trim();
            String answer2 = answer2Input.getText().toString().trim();
            String answer3 = answer3Input.getText().toString().trim();
            // The loading dialog is closed by responseListener on both success and error.
            DialogHelper.showLoadingDialog(activityContext);
            RequestParams params = new RequestParams();
            params.setQuestion1(question1);
            params.setQuestion2(question2);
            params.setQuestion3(question3);
            params.setAnswer1(answer1);
            params.setAnswer2(answer2);
            params.setAnswer3(answer3);
            params.setCustomerNumber(customerNumber);
            // A SUCCESS reply under this flag leads on to sendForgotPinOtp.
            serverTask = new ServiceRequestTask(activityContext, responseListener, "https://mbank.example/OnlineBanking/checkSecQueAnsTPIN_MOB", "checkSecQueAnsTPIN_MOB", params);
            serverTask.execute();
        } else {
            showMessageDialog(activityContext, getString(R.string.intMsg), "INTERNET");
        }

    }


    /**
     * Validates, then posts the new PIN; requires connection status 0, like
     * submitSecurityQuestions.
     */
    private void submitNewPin() {
        if (networkChecker.getConnectionStatus(activityContext) == 0) {
            if (!InputValidator.validateMinSixCode(newPinInput, activityContext, snackbarParent)) return;
            // TGB and KESCB skip the zero-heavy and sequential checks; a null bankCode matches
            // neither, so it still gets them.
            if(!"TGB".equalsIgnoreCase(bankCode) && !"KESCB".equalsIgnoreCase(bankCode)){
                if (!InputValidator.validateZeroHeavyPin(newPinInput, confirmPinInput, activityContext, snackbarParent))
                    return;
                if (!InputValidator.validateSequentialPin(newPinInput, confirmPinInput, activityContext, snackbarParent))
                    return;
            }


            // The match between the two PIN fields is checked last, after all rules on the new
            // PIN.
            if (!InputValidator.validateConfirmNewPassword(newPinInput, confirmPinInput, activityContext, snackbarParent))
                return;

            newPin = newPinInput.getText().toString().trim();
            // Blocks double submits; responseListener turns it back on when the reply or error
            // arrives.
            submitPinButton.setEnabled(false);
            uiHelper.hideKeyboard(activityContext);
            DialogHelper.showLoadingDialog(activityContext);

            RequestParams params = new RequestParams();
            params.setPin(newPin);
            params.setCustomerNumber(customerNumber);
            serverTask = new ServiceRequestTask(activityContext, responseListener, "https://mbank.example/OnlineBanking/saveOrUpdateTPIN_NEW_MOB", "saveOrUpdateTPIN_NEW_MOB", params);
            serverTask.execute();
        } else {
            showMessageDialog(activityContext, getString(R.string.intMsg), "INTERNET");
        }
    }

    /**
     * Requests an OTP with no connection check of its own; reached after the answers are accepted
     * and from the resend link.
     */
    private void sendForgotPinOtp() {
        // Shows the masked number; if decryption failed, maskedMobileNumber is null and goes into
        // the text as such.
        otpMessageText.setText(getString(R.string.fp_message, maskedMobileNumber));
        RequestParams params = new RequestParams();
        params.setMobileNumber(mobileNumber);
        params.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(activityContext);
        params.setImeiNumber(imeiNumber);
        params.setTimeId(DateUtils.uniqueTimeId());
        // FORGETPIN tells the OTP service this code is for a PIN reset; the time id comes from
        // DateUtils for each request.
        params.setOtpPurpose("FORGETPIN");
        serverTask = new ServiceRequestTask(activityContext, responseListener, "https://mbank.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", params);
        serverTask.execute();
    }

    /**
     * Checks in order: empty, shorter than six, then equal to expectedOtp ignoring case. Only the
     * last failure counts toward failedAttempts.
     */
    private boolean validateOtpInput() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, activityContext);
            otpInput.setError(getString(R.string.enterOtp));
            return false;
        } else if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, activityContext);
            otpInput.setError(getString(R.string.otp_Invalid));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(otp.trim())) {
            failedAttempts++;
            InputValidator.requestFocusSoft(otpInput, activityContext);
            otpInput.setError(getString(R.string.check_otp));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    /**
     * Shared by all three requests; flag names which one replied, and the first characters of the
     * reply decide the branch.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            submitQuestionsButton.setEnabled(true);
            submitPinButton.setEnabled(true);
            generateOtpButton.setEnabled(true);
            showMessageDialog(activityContext, "" + errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String response, String flag) {
            // All three buttons come back on for every reply, whichever request was sent.
            submitQuestionsButton.setEnabled(true);
            submitPinButton.setEnabled(true);
            generateOtpButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Splits at the first space only, so "ALERT: wrong answers" gives "ALERT:" and "wrong
            // answers" for the ALERT dialog.
            String responseMessageBreak[] = response.split(" ", 2);

            // Routing looks at the first seven characters at most. A five-character reply is taken
            // whole, which is the same as the general rule.
            String messageCode="";
            if(response.length()>0) {

                // Example: "OTP: 482913" gives "OTP: 48" and takes the OTP branch, while a JSON
                // reply starting {"mobUserOTP" gives {"mobUs and falls to the JSON parsing below.
                if (response.length() == 5) {
                    messageCode = response.substring(0, 5);
                } else {

                    messageCode = response.substring(0, Math.min(7, response.length()));
                }
            }
            else{
                messageCode = response;
            }

            // On the answers check, success chains straight into sendForgotPinOtp; from any other
            // request it ends with the success dialog.
            if (messageCode.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (flag.equalsIgnoreCase("checkSecQueAnsTPIN_MOB")) {
                    sendForgotPinOtp();
                } else {
                    showMessageDialog(activityContext, getString(R.string.sucMsgfp), "SUCCESS");
                }

            } else if (messageCode.toLowerCase().contains("OTP".toLowerCase())) {

                // Takes the text after the first colon as the code: "OTP: 482913" stores "482913",
                // then shows pinSectionLayout and starts the countdown.
                String[] responseMessage = response.split(":");
                expectedOtp = responseMessage[1].trim();
                otpSectionLayout.setVisibility(View.GONE);
                pinSectionLayout.setVisibility(View.VISIBLE);
                startOtpCountdown();
            } else if (messageCode.toLowerCase().contains("ALERT".toLowerCase())) {
                // Shows the reply minus its first word with colons removed, then clears every
                // answer and PIN field so the user starts over.
                showMessageDialog(activityContext, (responseMessageBreak.length > 1 ? responseMessageBreak[1] : response).replace(":", ""), "ALERT");
                answer1Input.setText("");
                answer2Input.setText("");
                answer3Input.setText("");
                newPinInput.setText("");
                confirmPinInput.setText("");
            } else {
                // Replies that carry no keyword are parsed as JSON according to which request
                // produced them.
                if (flag.equalsIgnoreCase("sendOTP_New_MOB")) {

                    try {
                        // Accepts the code only if mobUserOTP.bankCustomerNumber matches this
                        // customer; a missing key or bad JSON lands in the catch as
                        // technicalError.
                        JSONObject main = new JSONObject(response);
                        JSONObject sub = main.getJSONObject("mobUserOTP");
                        String cifNumber = sub.optString("bankCustomerNumber");
                        String otp = sub.optString("userOtp");
                        if (customerNumber.equalsIgnoreCase(cifNumber)) {
                            expectedOtp = otp;
                            otpSectionLayout.setVisibility(View.GONE);
                            pinSectionLayout.setVisibility(View.VISIBLE);
                            startOtpCountdown();
                            otpInput.setText("");
                        } else {
                            showMessageDialog(activityContext, getString(R.string.technicalError), "ERROR");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(activityContext, getString(R.string.technicalError), "ERROR");
                    }
                } else if(flag.equalsIgnoreCase("saveOrUpdateTPIN_NEW_MOB")) {
                    // The save counts as done only when the echoed cifNumber, imeiNumber and pin
                    // all equal the local values, ignoring case.
                    JSONObject main = null;
                    try {
                        main = new JSONObject(response);
                        String cifNumber = main.optString("cifNumber");
                        String image = main.optString("imeiNumber");
                        String pin = main.optString("pin");
                        if (customerNumber.equalsIgnoreCase(cifNumber) && imeiNumber.equalsIgnoreCase(image) && newPin.equalsIgnoreCase(pin)) {
                            showMessageDialog(activityContext, getString(R.string.sucMsgfp), "SUCCESS");
                        } else {
                            showMessageDialog(activityContext, getString(R.string.technicalError), "ERROR");
                        }
                    } catch (Exception e) {
                        showMessageDialog(activityContext, getString(R.string.technicalError), "ERROR");
                    }
                }else {
                    // A reply with no keyword for the answers request is shown as-is as an error.
                    showMessageDialog(activityContext, response, "ERROR");
                }
            }
        }
    };

    /**
     * Runs when the second answer field is tapped. For the date-of-birth question it locks typing
     * and opens the picker, otherwise it re-enables typing.
     */
    private void updateDobField() {
        if (question2.equalsIgnoreCase("What is date of birth?")) {
            answer2Input.setEnabled(false);
            showDatePicker();
        } else {
            answer2Input.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Each eye-icon pair swaps visibility and switches its field between visible and masked
        // numeric input.
        switch (view.getId()) {
            case R.id.toggle_pin_visibility_off:
                pinEyeOnIcon.setVisibility(View.GONE);
                pinEyeOffIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.toggle_pin_visibility:
                pinEyeOnIcon.setVisibility(View.VISIBLE);
                pinEyeOffIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            // Only shows a toast; resending happens on tv_resend_otp_click.
            case R.id.tv_resend_otp:
                showToast();
                break;
            case R.id.toggle_pin_visibility_new_off:
                newPinEyeOnIcon.setVisibility(View.GONE);
                newPinEyeOffIcon.setVisibility(View.VISIBLE);
                newPinInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.toggle_pin_visibility_new:
                newPinEyeOnIcon.setVisibility(View.VISIBLE);
                newPinEyeOffIcon.setVisibility(View.GONE);
                newPinInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.toggle_pass_visibility:
                confirmPinEyeOnIcon.setVisibility(View.VISIBLE);
                confirmPinEyeOffIcon.setVisibility(View.GONE);
                confirmPinInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.toggle_pass_visibility_off:
                confirmPinEyeOnIcon.setVisibility(View.GONE);
                confirmPinEyeOffIcon.setVisibility(View.VISIBLE);
                confirmPinInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.btn_gen_otp_click:
                verifyOtp();
                break;
            case R.id.btn_submit_change_pin:
                submitNewPin();
                break;
            // The timer is cancelled before finishing so its callbacks stop touching this screen's
            // views.
            case R.id.cancelBt:
            case R.id.backBt:
            case R.id.btn_cancel_cancel:
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                finish();
                break;
            // Hides resendSectionLayout after sending; nothing here shows it again, so the link
            // works once per screen.
            case R.id.tv_resend_otp_click:
                sendForgotPinOtp();
                resendSectionLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_submit_click:
                submitSecurityQuestions();
                break;
            case R.id.et_answer_2:
                updateDobField();
                // the answer field opens the date picker for the date question
                break;
        }
    }

    /**
     * Decrypts stored user and bank data, builds the three question spinners, wires every click to
     * onClick and applies the theme colour and input filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        activityContext = this;
        uiHelper = new SecurityUtils();
        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();

        AppPreferences.getHeaderDark(activityContext);
        themeColor = AppPreferences.getHeaderLight(activityContext);
        // The number is decrypted with the device's Android id as key; on any failure mobileNumber
        // stays null and no mask is built.
        if (AppPreferences.getMobileNo(activityContext) != null && !AppPreferences.getMobileNo(activityContext).isEmpty()) {
            CryptoUtils cipher = new CryptoUtils();
            try {
                String encryptedMobile = AppPreferences.getMobileNo(activityContext);
                String key = AppPreferences.getAndroidId(activityContext);
                String decodedMobile = CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
                mobileNumber = cipher.decryptPayload(encryptedMobile, key);
            } catch (Exception ignored) {
            }
            if (mobileNumber != null) {
                // Masks characters two to seven: "0123456789" has section "234567" and becomes
                // "01xxxxxx89". A number under eight characters becomes "xxxxxx". The section is
                // used as a regex and every occurrence is replaced.
                String section = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
                maskedMobileNumber = mobileNumber.replaceAll(section, "xxxxxx");
            }
        }


        titleText = findViewById(R.id.top_txt_1);
        RelativeLayout headerLayout = findViewById(R.id.topBar);
        RelativeLayout cancelButton = findViewById(R.id.cancelBt);
        RelativeLayout backButton = findViewById(R.id.backBt);
        otpSectionLayout = findViewById(R.id.ll_gave_otp);
        pinSectionLayout = findViewById(R.id.ll_change_pin);
        countdownText = findViewById(R.id.tv_timer_txt);
        questionSectionLayout = findViewById(R.id.ll_que_ans);
        snackbarParent = findViewById(R.id.alertSnack);


        TextView resendOtpText = findViewById(R.id.tv_resend_otp);
        otpInput = findViewById(R.id.otp_edittxt);
        generateOtpButton = findViewById(R.id.btn_gen_otp_click);
        submitPinButton = findViewById(R.id.btn_submit_change_pin);
        Button cancelActionButton = findViewById(R.id.btn_cancel_cancel);
        otpMessageText = findViewById(R.id.tv_gave_otp);
        newPinEyeOffIcon = findViewById(R.id.toggle_pin_visibility_new);
        newPinEyeOnIcon = findViewById(R.id.toggle_pin_visibility_new_off);
        confirmPinEyeOnIcon = findViewById(R.id.toggle_pass_visibility_off);
        confirmPinEyeOffIcon = findViewById(R.id.toggle_pass_visibility);

        ImageView bankLogoImageView = findViewById(R.id.bank_logo);
        ImageView bankLogoImageView1 = findViewById(R.id.bank_logo2);
        TextView bankNameTextView = findViewById(R.id.header_bank_name);
        pinEyeOffIcon = findViewById(R.id.toggle_pin_visibility);
        pinEyeOnIcon = findViewById(R.id.toggle_pin_visibility_off);

        newPinInput = findViewById(R.id.ed_new_pin);
        confirmPinInput = findViewById(R.id.ed_confirm_pin);
        TextView resendOtpLink = findViewById(R.id.tv_resend_otp_click);


        answer1Input = findViewById(R.id.et_answer_1);
        answer3Input = findViewById(R.id.et_answer_3);
        answer2Input = findViewById(R.id.et_answer_2);
        Spinner thirdQuestionSpinner = findViewById(R.id.spinner3);
        Spinner secondQuestionSpinner = findViewById(R.id.spinner2);
        Spinner firstQuestionSpinner = findViewById(R.id.spinner1);

        RelativeLayout questionLayout1 = findViewById(R.id.rl_question_1);
        submitQuestionsButton = findViewById(R.id.btn_submit_click);
        resendSectionLayout = findViewById(R.id.ll_resend);

        // Starts with otpSectionLayout shown and the fp_msg title; the other sections appear only
        // after server replies.
        titleText.setText(getString(R.string.fp_msg));
        otpSectionLayout.setVisibility(View.VISIBLE);


        RelativeLayout rlTamm = findViewById(R.id.rlTamm);
        RelativeLayout rlTammMessage = findViewById(R.id.rl_bank_message);
        ImageView image = findViewById(R.id.icon);
        bottomLayout = findViewById(R.id.bottom_layout);
        TextView bankNameFooterTextView = findViewById(R.id.footer);


        // A single try covers all four decryptions, so a failure at any step leaves that field and
        // every later one null.
        CryptoUtils cipher = new CryptoUtils();
        try {

            // Decrypt and set bank code
            String encryptedBankProfile = AppPreferences.getBankId(activityContext);
            String keyProfile = AppPreferences.getAndroidId(activityContext);
            String decodedProfile = CryptoUtils.identity(keyProfile, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            String bankShortCode = cipher.decryptPayload(encryptedBankProfile, keyProfile);
            bankCode = bankShortCode;
            bankLogoHelper.selectBankLogo(bankCode, bankLogoImageView, activityContext, bankLogoImageView1);

            // Decrypt and set bank name
            String encryptedBankName = AppPreferences.getAppBankName(activityContext);
            String keyBankName = AppPreferences.getAndroidId(activityContext);
            String decodedBankName = CryptoUtils.identity(keyBankName, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            String bankName = cipher.decryptPayload(encryptedBankName, keyBankName);
            bankNameTextView.setText(bankName);

            // Decrypt and set customer number
            String encryptedCustomerNumber = AppPreferences.getLoginCifNumber(activityContext);
            String keyCustomerNumber = AppPreferences.getAndroidId(activityContext);
            String decodedCustomerNumber = CryptoUtils.identity(keyCustomerNumber, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            customerNumber = cipher.decryptPayload(encryptedCustomerNumber, keyCustomerNumber);

// Decrypt and set IMEI number
            String encryptedImeiNumber = AppPreferences.getMobileImei(activityContext);
            String keyImeiNumber = AppPreferences.getAndroidId(activityContext);
            String decodedImeiNumber = CryptoUtils.identity(keyImeiNumber, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(activityContext)));
            imeiNumber = cipher.decryptPayload(encryptedImeiNumber, keyImeiNumber);
        } catch (Exception ignored) {
        }

        // APGVB shows its own branding block and logo and hides the bank message and header name.
        if("APGVB".equalsIgnoreCase(bankCode)) {
            rlTamm.setVisibility(View.VISIBLE);
            rlTammMessage.setVisibility(View.GONE);
            bankNameTextView.setVisibility(View.GONE);
            image.setImageResource(R.drawable.logo);
        }

        // Same two banks that skip the extra PIN checks in submitNewPin.
        if("KESCB".equalsIgnoreCase(bankCode) || "TGB".equalsIgnoreCase(bankCode)){
            bottomLayout.setVisibility(View.GONE);
        }


        List<String> question1List = new ArrayList<>();
        String question1Answer = "";
        AppPreferences.getSecQuest1(activityContext);
        if (!AppPreferences.getSecQuest1(activityContext).isEmpty() && AppPreferences.getSecQuest1(activityContext) != null) {

            question1Answer = AppPreferences.getSecQuest1(activityContext);
        }
        question1List.add("Select Question");
        question1List.add("What is your nick name?");
        question1List.add("What is your birth place?");
        question1List.add("What is your native place?");
        question1List.add("What is your home town?");
        question1List.add("What is your mother name?");
        // The lists are built from fixed strings with "Select Question" first; removeDuplicates
        // keeps that order.
        question1List = removeDuplicates(question1List);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(activityContext, R.layout.spinner_layout, R.id.txt, question1List);
        firstQuestionSpinner.setAdapter(adapter1);
        // Stores the chosen text so submitSecurityQuestions can validate and send it.
        firstQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                question1 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> question2List = new ArrayList<>();
        String question2Answer = "";
        AppPreferences.getSecQuest2(activityContext);
        if (!AppPreferences.getSecQuest2(activityContext).isEmpty() && AppPreferences.getSecQuest2(activityContext) != null) {
            question2Answer = AppPreferences.getSecQuest2(activityContext);
        }
        question2List.add("Select Question");
        question2List.add("How many siblings do you have?");
        question2List.add("Are you student?");
        question2List.add("What is your hobby?");
        question2List.add("What is your surname?");
        question2List.add("What is date of birth?");
        question2List = removeDuplicates(question2List);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activityContext, R.layout.spinner_layout, R.id.txt, question2List);
        secondQuestionSpinner.setAdapter(adapter2);
        secondQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                question2 = parent.getItemAtPosition(position).toString();
                // Each new choice clears the old answer and unlocks the field, undoing any lock
                // set for the date question.
                answer2Input.setEnabled(true);
                answer2Input.setText("");
                // Sibling count takes plain digits; every other question uses masked text input.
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

        List<String> question3List = new ArrayList<>();
        String question3Answer = "";
        AppPreferences.getSecQuest3(activityContext);
        if (!AppPreferences.getSecQuest3(activityContext).isEmpty() && AppPreferences.getSecQuest3(activityContext) != null) {
            question3Answer = AppPreferences.getSecQuest3(activityContext);
        }
        question3List.add("Select Question");
        question3List.add("What is your favourite animal?");
        question3List.add("Name your best friend?");
        question3List.add("Do you like Yoga, Yes or No?");
        question3List.add("What is your favourite food?");
        question3List.add("What is your lucky number?");
        question3List = removeDuplicates(question3List);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(activityContext, R.layout.spinner_layout, R.id.txt, question3List);

        thirdQuestionSpinner.setAdapter(adapter3);
        thirdQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                question3 = parent.getItemAtPosition(position).toString();
                // Lucky number takes plain digits; the rest use masked text input.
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

        // answer2Input is registered too, so tapping it runs updateDobField.
        pinEyeOnIcon.setOnClickListener(this);
        pinEyeOffIcon.setOnClickListener(this);
        confirmPinEyeOnIcon.setOnClickListener(this);
        confirmPinEyeOffIcon.setOnClickListener(this);
        newPinEyeOffIcon.setOnClickListener(this);
        newPinEyeOnIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelActionButton.setOnClickListener(this);
        generateOtpButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        submitPinButton.setOnClickListener(this);
        resendOtpLink.setOnClickListener(this);
        submitQuestionsButton.setOnClickListener(this);
        answer2Input.setOnClickListener(this);
        backButton.setOnClickListener(this);

        bankLogoHelper.clearBankName(bankNameFooterTextView);
        uiHelper.configureTextView(activityContext, bankNameTextView);
        uiHelper.setStatusBarColor2(activityContext, themeColor);
        // themeColor comes from preferences and is parsed as a colour string for the header,
        // links, bank names and buttons.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendOtpLink.setTextColor(Color.parseColor(themeColor));
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(generateOtpButton, themeColor);
        uiHelper.setButtonColor(submitPinButton, themeColor);
        uiHelper.setButtonColor(submitQuestionsButton, themeColor);
        uiHelper.disableTextSelection(newPinInput);
        uiHelper.disableTextSelection(confirmPinInput);
        bankNameTextView.setTextColor(Color.parseColor(themeColor));
        bankNameFooterTextView.setTextColor(Color.parseColor(themeColor));
        // Answers take the alphanumeric filter; OTP and PIN fields take the digits-and-space
        // filter.
        answer1Input.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        answer2Input.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        answer3Input.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        newPinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        confirmPinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
    }

    @Override
    public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
            activeDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Fills the OTP field from the "message" extra of any local broadcast with action "otp".
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no action throws here instead of reaching the comparison below.
            Objects.requireNonNull(intent.getAction());
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };
}
