/*
 * Drives a multi-step intra-bank quick transfer screen. The user picks a source account, enters a
 * beneficiary account, amount, purpose and an optional schedule date and time. The flow then runs
 * a limit check, a confirmation summary, a TPIN check, an OTP request and OTP entry before the
 * transfer request goes out. Each server call gives a ServiceRequestTask a request name and the
 * single transactionResponseListener, whose onSuccess branches on that name and on the leading
 * status word of the reply. State passes between steps through shared fields such as stage,
 * expectedOtp, amount, the account numbers, purposeText and scheduleFlag. Status dialogs get
 * actionResultListener and a type string, and that listener turns the type into navigation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every registered click itself through onClick, switching on the view id.
 */
public class ResendOtpFragment extends Fragment implements View.OnClickListener {

    /**
     * Hidden after the resend option text is tapped, so the resend choice is offered only once per
     * visit.
     */
    private LinearLayout optionLayout;
    /**
     * Shows the OTP-sent message, built by maskMobileNumber from the decrypted mobile number.
     */
    private TextView maskedMobileText;

    /**
     * Holds the transfer entry form: it is hidden when the summary in detailsLayout appears, and
     * handleBack shows it again when leaving stage "second".
     */
    private RelativeLayout otpLayout;
    /**
     * Confirmation summary, made visible by showConfirmation for KSCAB/BLRY or by the
     * beneficiary-name reply for other banks.
     */
    private RelativeLayout detailsLayout;
    /**
     * Shown once an OTP has been issued, either from an "OTP" status reply or from a
     * sendOTP_New_MOB JSON reply.
     */
    private LinearLayout otpEntryLayout;
    /**
     * Made visible by the resend button and hidden again when a sendOTP_New_MOB reply is accepted.
     */
    private LinearLayout loadingLayout;
    /**
     * Read and validated only when bankCode is KSCAB or BLRY; other banks get the holder name from
     * the server.
     */
    private EditText holderNameInput;

    private EditText accountNumberInput;
    private EditText confirmAccountInput;
    private EditText amountInput;
    private EditText remarksInput;
    private EditText mpinInput;
    private EditText otpInput;

    /**
     * continueButton (next_btn) starts validation, nextButton (check_btn) leaves the screen,
     * verifyButton (confirm_btn) checks the OTP and transferButton (tran_submit) checks the TPIN.
     * Buttons disabled before a request are enabled again by either callback of
     * transactionResponseListener.
     */
    private Button continueButton;
    private Button nextButton;
    private Button verifyButton;
    private Button transferButton;
    private TextView holderNameText;
    private TextView fromAccountText;
    private TextView summaryAccountText;
    private TextView summaryAmountText;
    private TextView summaryRemarksText;
    private TextView summaryToAccountText;


    private ImageView showMpinIcon;
    private ImageView hideMpinIcon;


    private CoordinatorLayout rootLayout;

    /**
     * Plain mobile number, decrypted from preferences; used for masking and sent with the OTP
     * request.
     */
    private String mobileNumber;
    /**
     * OTP value taken from the server reply and compared case-insensitively with the typed code in
     * validateOtpInput. When the resend timer finishes it is replaced by "1", so the code issued
     * earlier no longer matches.
     */
    private String expectedOtp;

    /**
     * Either "first" (entry form) or "second" (summary); showConfirmation sets "second", while
     * sendOtp, handleAmountCheck, handleBack and every successful reply set "first".
     */
    private String stage;
    /**
     * Raised by one on each mismatching OTP in validateOtpInput; once it reaches 3,
     * confirmOtpAndTransfer no longer checks codes.
     */
    private int wrongAttempts = 0;

    /**
     * Every request method proceeds only when getConnectionStatus returns 0 and otherwise shows
     * the no-internet dialog.
     */
    private com.altetix.cedge.cedge.utils.NetworkChecker connectionChecker;
    private com.altetix.cedge.cedge.utils.SecurityUtils uiHelper;

    /**
     * Decrypted in onCreateView; compared against bank codes (KSCAB, BLRY, CDCC, AJMSB, KHDC,
     * APGVB, TGCCB) to pick bank-specific behaviour. The comparisons put the constant first, so a
     * null code simply matches none.
     */
    private String bankCode;

    /**
     * Passed to Color.parseColor, which throws IllegalArgumentException unless it holds a valid
     * color string.
     */
    private String themeColor;
    /**
     * Holds the most recently started request task; each request method overwrites it.
     */
    private ServiceRequestTask currentTask;

    ImageView showPasswordIcon;
    ImageView hidePasswordIcon;
    /**
     * Set in onAttach, before onCreateView and every later method use it for preferences, dialogs
     * and receivers.
     */
    private Context appContext;
    /**
     * Accounts offered in the source-account list: only those whose status starts with "open", or
     * a single placeholder when the reply lists none.
     */
    private ArrayList<AccountItem> accountList;

    /**
     * Source account chosen from the list or preset when exactly one account exists; sent with the
     * limit check, transfer and summary.
     */
    private String fromAccountNumber;
    /**
     * Beneficiary account, read from accountNumberInput in showConfirmation and used by the name
     * lookup and the transfer.
     */
    private String toAccountNumber;

    RelativeLayout kscabLayout;

    /**
     * Trimmed amount text, re-read from amountInput in checkTransactionLimit, handleAmountCheck
     * and showConfirmation.
     */
    private String amount;
    private String accountDescription;

    /**
     * Set from the chosen account's available balance string when the user picks from the list.
     */
    private double availableBalance;


    private RelativeLayout fromAccountLayout;


    private String customerNumber;
    private String holderName;
    private String imeiNumber;



    private TextView noteText;

    /**
     * Position of the chosen account: -1 until a choice is made, 0 when the account list holds one
     * entry; passed back to the list dialog.
     */
    private int selectedAccountIndex = -1;
    /**
     * At most one countdown runs, because startResendTimer cancels the previous one before
     * creating a new one.
     */
    CountDownTimer resendTimer = null;
    /**
     * "1" while the schedule switch is on and "0" otherwise; sent with the transfer and used to
     * show schedule rows in the summary.
     */
    String scheduleFlag = "0";
    /**
     * Product code of the source account, sent with the transaction limit check.
     */
    String productCode;

    LinearLayout schedulePaymentLayout;
    RelativeLayout scheduleDetailsLayout;
    private Switch scheduleSwitch;
    Spinner purposeSpinner;

    /**
     * Spinner text, "" until the spinner reports a choice; validateTransferForm replaces it with
     * the remarks text when it is empty or "Others".
     */
    private String purposeText = "";
    /**
     * transferDate is kept as year-month-day and transferTime as hour:minute, both zero-padded,
     * and both stay "" until picked.
     */
    String transferDate = "";
    String transferTime = "";

    Spinner beneficiaryTypeSpinner;
    TextView scheduleSummaryText;

    DatePickerDialog datePickerDialog;
    ImageView calendarIcon;
    ImageView timeIcon;
    TextView timePickerText;
    TextView dateText;
    TextView resendTimerText;

    /**
     * Day/month/year form of the picked date, shown in dateText and in the schedule summary.
     */
    private String displayDate;
    TableRow scheduleDateRow;
    TableRow scheduleTimeRow;
    /**
     * Text of the chosen beneficiary-type spinner item, sent as the description in the
     * beneficiary-name request.
     */
    String beneficiaryType = "";

    // Fills the OTP field from the locally broadcast SMS text
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action makes requireNonNull throw; only action "otp" (any case)
            // fills the field.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };
    /**
     * Turns a dialog type string into navigation, comparing case-insensitively. INTERNET and FAIL
     * only clear the MPIN field. LOGOUT pops this fragment and restarts at SSS. SUCCESS_FT_SELF
     * pops and opens HM. MPINEXPIRE starts NAP with FromWhichPage "profilepage" and keeps this
     * fragment. Any other type, such as ERROR, ALERT, SUCCESS, OTP or "Scheduled Payment", just
     * pops the back stack.
     */
    private final ErrorCallback actionResultListener = new ErrorCallback() {
        @Override
        public void onError(String errorType) {
            if (errorType.equalsIgnoreCase("INTERNET") || errorType.equalsIgnoreCase("FAIL")) {
                mpinInput.setText("");

            } else if (errorType.equalsIgnoreCase("LOGOUT")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                navigateToLogin();
            } else if (errorType.equalsIgnoreCase("SUCCESS_FT_SELF")) {

                requireActivity().getSupportFragmentManager().popBackStack();
                startActivity(new Intent(appContext, HM.class));
            } else if (errorType.equalsIgnoreCase("MPINEXPIRE")) {

                Intent i = new Intent(appContext, NAP.class);
                i.putExtra("FromWhichPage", "profilepage");
                startActivity(i);
            } else {

                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Cancels the countdown first, so onTick no longer writes to the timer text after the step is
     * left. From stage "second" it returns to the entry form and resets stage; from any other
     * stage it leaves the screen. stage is set in onCreateView, so this needs the view to have
     * been created.
     */
    private void handleBack() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (stage.equalsIgnoreCase("second")) {
            stage = "first";
            detailsLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void navigateToLogin() {
        Intent intent = new Intent(appContext, SSS.class);
        // CLEAR_TASK together with NEW_TASK removes the current task's activities, so SSS starts
        // in a fresh task; finishing the host activity ends this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        requireActivity().finish();
    }


    /**
     * Allows OTP checks while wrongAttempts is below 3. For example, after three mismatches the
     * counter is 3, so the next tap shows the limit_exced dialog with type "OTP", which
     * actionResultListener handles by popping the back stack. verifyButton stays disabled until a
     * response callback enables it again.
     */
    private void confirmOtpAndTransfer() {
        if (wrongAttempts < 3) {
            if (!validateOtpInput()) return;

            verifyButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);
            submitIntraBankTransfer();

        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext,getString(R.string.limit_exced), "OTP");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first validator that returns false: holder name
     * (KSCAB/BLRY only), account number, matching confirmation, amount, purpose selection and then
     * the Others remarks. Only when all pass does the limit check start.
     */
    private void validateTransferForm() {

        if ("KSCAB".equalsIgnoreCase(bankCode) || "BLRY".equalsIgnoreCase(bankCode)) {

            if (!InputValidator.validateRequiredName(holderNameInput, appContext, rootLayout)) {
                return;
            }

        }
        if (!InputValidator.validateRequiredAccount(accountNumberInput, appContext, rootLayout)) {
            return;
        }

        if (!InputValidator.validateConfirmFieldMatch(accountNumberInput, confirmAccountInput, appContext, rootLayout))
            return;


        if (!InputValidator.validateRequiredAmount(amountInput, appContext, rootLayout))
            return;

        if (!InputValidator.validateSpinnerSelection(purposeText, "Remarks",appContext,rootLayout))
            return;

        if (!InputValidator.validateOthersField(remarksInput, appContext, rootLayout, bankCode, purposeText))
            return;

        // An empty purpose or "Others" is replaced by the trimmed remarks text. For example,
        // choosing "Others" and typing "gift" makes purposeText "gift", which then appears in the
        // summary and is sent as the purpose.
        if ((purposeText.equalsIgnoreCase("") && purposeText.isEmpty()) || purposeText.equalsIgnoreCase("Others")) {
            purposeText = remarksInput.getText().toString().trim();
        }

        // The limit check reply, on success, calls showConfirmation, which opens the summary.
        checkTransactionLimit();

    }




    /**
     * Opens a date picker starting at today. Setting the minimum date to the current time stops
     * earlier days from being picked.
     */
    private void showDatePicker(final String tag) {

        try {

            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);


            datePickerDialog = new DatePickerDialog(appContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // DatePicker months are zero-based, so one is added. Month and day are
                    // zero-padded: monthOfYear 2 and dayOfMonth 5 give "03" and "05", so
                    // transferDate becomes year + "-03-05" and displayDate "05/03/" + year.
                    int mm = monthOfYear + 1;
                    String month_st;
                    String date;

                    if (mm < 10 && mm > 0) {
                        month_st = "0" + mm;
                    } else {
                        month_st = String.valueOf(mm);
                    }
                    if (dayOfMonth < 10 && dayOfMonth > 0) {
                        date = "0" + dayOfMonth;
                    } else {
                        date = String.valueOf(dayOfMonth);
                    }

                    transferDate = year + "-" + month_st + "-" + date;
                    displayDate = date + "/" + month_st + "/" + year;
                    dateText.setText(displayDate);

                }
            }, year, month, day);


            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opens a time picker at the current hour and minute; the false argument asks for a 12-hour
     * display, yet onTimeSet still receives hourOfDay in the 0–23 range.
     */
    private void showTimePicker(final String tag) {
        try {

            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);


            TimePickerDialog datePickerDialog = new TimePickerDialog(
                    appContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {

                    String ho, mi;

                    // Both parts are zero-padded, so hour 9 and minute 7 become "09:07";
                    // submitIntraBankTransfer later appends ":00" for seconds.
                    if (hourOfDay < 10 && hourOfDay >= 0) {
                        ho = "0" + hourOfDay;
                    } else {
                        ho = String.valueOf(hourOfDay);
                    }

                    if (minute < 10 && minute >= 0) {
                        mi = "0" + minute;
                    } else {
                        mi = String.valueOf(minute);
                    }

                    transferTime = ho + ":" + mi;
                    timePickerText.setText(transferTime);

                }

            }, hour, minute, false);

            datePickerDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Runs only when the OTP timer preference is "YES". The validity preference is parsed as an
     * int and used directly as the countdown length in milliseconds, with a tick every second, and
     * any earlier timer is cancelled first.
     */
    private void startResendTimer() {
        if (com.altetix.cedge.cedge.utils.AppPreferences.getOtpTimerBank(appContext).equalsIgnoreCase("YES")) {
            int resendTime = Integer.parseInt(AppPreferences.getOtpTimerValidity(appContext));
            otpInput.setError(null);

            if (resendTimer != null) {
                resendTimer.cancel();
            }
            resendTimerText.setVisibility(View.VISIBLE);
            resendTimer = new CountDownTimer(resendTime, 1000) {
                @Override
                public void onFinish() {
                    expectedOtp = "1";
                    resendTimerText.setVisibility(View.GONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining time as mm:ss: minutes minus whole hours, then seconds
                    // minus whole minutes. For 125000 ms left that is 2 − 0 minutes and 125 − 120
                    // seconds, giving "02:05".
                    resendTimerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS
                                    .toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                    .toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }.start();

        }
    }

    /**
     * For numbers of 8 or more characters, the six characters at positions 2 to 7 are replaced
     * with "xxxxxx": "9876543210" takes "765432" and shows "98xxxxxx10". A shorter number is
     * replaced whole by "xxxxxx". replaceAll reads the taken characters as a regular expression,
     * which treats plain digits literally.
     */
    private void maskMobileNumber() {
        String mno = this.mobileNumber.length() >= 8 ? this.mobileNumber.substring(2, 8) : this.mobileNumber;
        String replacenum = this.mobileNumber.replaceAll(mno, "xxxxxx");
        this.maskedMobileText.setText(getString(R.string.otp_res_sent, replacenum));
    }

    /**
     * Sends nothing to the server: it packs the completed transfer's details into RequestParams
     * for the success dialog. The type "SUCCESS_FT_SELF" then leads actionResultListener to pop
     * this screen and open HM.
     */
    private void submitSelfTransfer() {
        RequestParams requestParams = new RequestParams();
        requestParams.setAccountNumber(this.fromAccountNumber);
        requestParams.setBeneficiaryAccountNumber(this.toAccountNumber);
        requestParams.setPurpose(this.purposeText);
        requestParams.setTransferAmount(this.amount);
        requestParams.setDescription(this.accountDescription);
        com.altetix.cedge.cedge.utils.DialogHelper.showTransactionSuccessDialog(actionResultListener, uiHelper, themeColor, appContext, requestParams, "SUCCESS_FT_SELF");
    }

    /**
     * Sends the transfer with the schedule flag and a date-time string of transferDate, a space,
     * transferTime and ":00". With no date or time picked both parts are "", giving " :00".
     * Callers show the loading dialog before calling this.
     */
    private void submitIntraBankTransfer() {
        if (connectionChecker.getConnectionStatus(appContext) == 0) {

            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(this.customerNumber);
            requestParams.setAccountNumber(this.fromAccountNumber);
            requestParams.setBeneficiaryAccountNumber(this.toAccountNumber);
            requestParams.setHolderName(this.holderName);
            requestParams.setTransferAmount(this.amount);
            requestParams.setPurpose(this.purposeText);
            requestParams.setScheduleFlag(scheduleFlag);

            requestParams.setTransferTime(transferTime);
            requestParams.setTransferDateTime(transferDate + " " + transferTime + ":00");

            String url = "https://mobilebanking.example/OnlineBanking/intraBankQuickTransfer_MOB";
            ServiceRequestTask task = new ServiceRequestTask(appContext,
                    transactionResponseListener,
                    url,
                    "intraBankQuickTransfer_MOB",
                    requestParams);

            this.currentTask = task;
            task.execute(new String[0]);
            return;
        }
        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
    }

    /**
     * Requires a filled six-digit MPIN, then disables transferButton and sends it as the TPIN with
     * transaction type "Transaction". The JSON reply is matched under check_TPIN_NEW_MOB in
     * transactionResponseListener, which continues to the amount check or the OTP request.
     */
    private void checkTpin() {
        if (connectionChecker.getConnectionStatus(appContext) == 0) {


            if (!InputValidator.validateMinSixFilled(mpinInput, appContext, rootLayout))
                return;

            String mpin = mpinInput.getText().toString().trim();

            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);
            transferButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);

            requestParams.setTpin(mpin);
            requestParams.setTransactionType("Transaction");

            String url = "https://mobilebanking.example/OnlineBanking/check_TPIN_NEW_MOB";
            ServiceRequestTask task = new ServiceRequestTask(appContext,
                    transactionResponseListener,
                    url,
                    "check_TPIN_NEW_MOB",
                    requestParams);

            this.currentTask = task;
            task.execute(new String[0]);
            return;
        }
        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
    }

    /**
     * Receives the account picked in the list dialog; beneficiary selections are ignored here.
     */
    private final AccountSelectionListener accountDetailsListener = new AccountSelectionListener() {
        @Override
        public void onBeneficiarySelected(RequestParams selectedAccounts) {
        }

        @Override
        public void onAccountSelected(RequestParams selectedAccounts) {

            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            // Position and available balance come back as strings; Integer.parseInt and
            // Double.parseDouble throw NumberFormatException if they are not numeric.
            selectedAccountIndex = Integer.parseInt(selectedAccounts.getPosition());
            String sAmount = selectedAccounts.getAvailableBalance().trim();
            availableBalance = Double.parseDouble(sAmount);
            productCode = selectedAccounts.getProductCode();
            fromAccountText.setText(selectedAccounts.getAccountNumber());
            fromAccountNumber = selectedAccounts.getAccountNumber();


            accountDescription = selectedAccounts.getAccountDescription();
            fromAccountLayout.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Parses the stored customer JSON and runs the encrypted-preference round trip for the mobile
     * number and token. It then checks the reply's IMEI against the decrypted one and builds
     * accountList. Any exception is swallowed, so a failure part way leaves accountList partly
     * filled and later fields unset.
     */
    private void loadAccounts() {
        try {

            String decryptCustomerInfo = AppPreferences.getAccountListJson(appContext);

            accountList = new ArrayList<>();
            JSONObject objMain = new JSONObject(decryptCustomerInfo);
            CryptoUtils crypto = new CryptoUtils();

            // The plain mobile number and token from the JSON are encrypted with the Android ID
            // preference as key and stored. The mobile number is then read back and decrypted into
            // mobileNumber before masking.
            String enMobile = objMain.getString("mobileNumber");
            String key = AppPreferences.getAndroidId(appContext);
            String key1 = SecurityUtils.getSignatureHash(appContext);
            key1 = SecurityUtils.buildKey(key1);
            CryptoUtils.identity(key, key1);
            enMobile = crypto.encryptWithSalt(enMobile, key);

            AppPreferences.setMobileNo(appContext, enMobile);


            String en = objMain.getString("token");
            key = AppPreferences.getAndroidId(appContext);
            key1 = SecurityUtils.getSignatureHash(appContext);
            key1 = SecurityUtils.buildKey(key1);
            CryptoUtils.identity(key, key1);
            en = crypto.encryptWithSalt(en, key);

            AppPreferences.setToken(appContext, en);


            enMobile = com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(appContext);
            key = AppPreferences.getAndroidId(appContext);
            String key2 = SecurityUtils.getSignatureHash(appContext);
            key2 = SecurityUtils.buildKey(key2);
            CryptoUtils.identity(key, key2);
            this.mobileNumber = crypto.decryptPayload(enMobile, key);


            maskMobileNumber();

            JSONArray jsonAccount = objMain.getJSONArray("openSavingAccounts");

            String varIMEI = objMain.getString("imeiNumber");
            // A reply whose IMEI differs (case-insensitive) from this device's decrypted IMEI gets
            // no account list and triggers the LOGOUT dialog.
            if (varIMEI.equalsIgnoreCase(imeiNumber)) {
                if (jsonAccount.length() > 0) {
                    // With exactly one account it is preselected, so the user never has to open
                    // the list dialog.
                    if (jsonAccount.length() == 1) {
                        selectedAccountIndex = 0;
                        String fromAccNum = jsonAccount.getJSONObject(0).getString("accountNumber").trim();
                        String accountDesc = jsonAccount.getJSONObject(0).getString("accountDescription").trim();
                        fromAccountNumber = fromAccNum;
                        accountDescription = accountDesc;
                        productCode = jsonAccount.getJSONObject(0).getString("productCode").trim();
                        Double.parseDouble(jsonAccount.getJSONObject(0).getString("availableBalance").trim());

                        // For CDCC only, the displayed number is masked with a pattern built from
                        // maskDigits plus "####"; fromAccountNumber keeps the unmasked value.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            fromAccNum = com.altetix.cedge.cedge.utils.SecurityUtils.applyMask(fromAccNum, com.altetix.cedge.cedge.utils.SecurityUtils.maskDigits(fromAccNum) + "####");
                        }
                        fromAccountText.setText(fromAccNum);
                        fromAccountLayout.setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < jsonAccount.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject jsonObject = jsonAccount.getJSONObject(i);
                        item.setAccountNumber(jsonObject.getString("accountNumber").trim());
                        item.setAccountDescription(jsonObject.optString("accountDescription").trim());
                        item.setAccountName(jsonObject.optString("accountDescription").trim());
                        item.setApprovedAmount(jsonObject.getString("approvedAmount").trim());
                        item.setCurrentBalance(jsonObject.getString("currentBalance").trim());
                        item.setAvailableBalance(jsonObject.getString("availableBalance").trim());
                        item.setAccountStatus(jsonObject.getString("accountStatus").trim());
                        item.setBranchCode(jsonObject.getString("branchCode").trim());
                        item.setProductCode(jsonObject.optString("productCode"));
                        item.setAccountTypeCode(jsonObject.optString("accountTypeCode"));
                        item.setTotalAmount(jsonObject.optString("totalAmount"));

                        // Every account is parsed, but only those whose status starts with "open",
                        // in any case, go into the list.
                        if (jsonObject.optString("accountStatus").toLowerCase().startsWith("open")) {
                            accountList.add(item);
                        }
                    }

                } else {
                    // An empty account array still yields one placeholder entry, the no_saving_acc
                    // text with balance "0", so the selector has something to show.
                    AccountItem item = new AccountItem();
                    item.setAccountNumber(getString(R.string.no_saving_acc));
                    item.setAvailableBalance("0");
                    accountList.add(item);
                }

            } else {

                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.other), "LOGOUT");
            }

        } catch (Exception e) {
        }

    }

    /**
     * Single callback for every request. onError enables all four buttons again and shows the
     * message as an ERROR dialog, which pops the screen.
     */
    private final ResponseCallback2 transactionResponseListener = new ResponseCallback2() {
        @Override
        public void onError(String message) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            continueButton.setEnabled(true);
            transferButton.setEnabled(true);
            verifyButton.setEnabled(true);
            nextButton.setEnabled(true);
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, message, "ERROR");
        }

        @Override
        public void onSuccess(String result, String requestName) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            continueButton.setEnabled(true);
            transferButton.setEnabled(true);
            // Every successful reply resets stage to "first" before dispatch, so stage stays
            // "second" only when this same reply leads to showConfirmation.
            stage = "first";
            verifyButton.setEnabled(true);
            nextButton.setEnabled(true);

            // tmpArray splits at the first space, so its last element is the message after the
            // status word. For "ALERT: Low balance", tmpArray[1] is "Low balance"; a reply with no
            // space yields the whole text.
            String[] tmpArray = result.split(" ", 2);
            String statusWord = result;
            // The status word is the whole reply when it has exactly 5 characters, otherwise its
            // first 7 characters at most: "SUCCESS: done" gives "SUCCESS" and "ERROR" stays
            // "ERROR". A JSON reply such as {"mobUserOTP":...} gives {"mobUs, which matches no
            // status word and falls through to the request-name branches.
            if (result.length() > 0) {
                statusWord = result.length() == 5
                        ? statusWord.substring(0, 5) : result.substring(0, Math.min(7, result.length()));
            }

            // Checks run in order SUCCESS, ALERT, ERROR, OTP, so a word holding more than one of
            // them takes the first branch.
            if (statusWord.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (requestName.equalsIgnoreCase("intraBankQuickTransfer_MOB")) {
                    // After a successful transfer the success dialog is shown; after a successful
                    // limit check the summary opens; other successes show the raw reply.
                    submitSelfTransfer();
                } else if (requestName.equalsIgnoreCase("check_TPIN_MOB")) {
                    com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);
                    submitIntraBankTransfer();
                }
                else if (requestName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmation();
                } else {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, result, "SUCCESS");
                }
            } else if (statusWord.toLowerCase().contains("ALERT".toLowerCase())) {
                // Session problems log the user out, colons are removed from displayed messages,
                // and the AJMSB/KHDC expired-TPIN text opens the MPINEXPIRE path.
                if (result.contains("BAD REQUEST") || result.contains("SESSION TIMEOUT")) {

                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, tmpArray[tmpArray.length - 1].replace(":", ""), "LOGOUT");
                } else if(("AJMSB".equalsIgnoreCase(bankCode)||"KHDC".equalsIgnoreCase(bankCode)) && result.contains("TPIN has been expired, Use Forgot TPIN option to reset")){
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((requestName.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestName.equalsIgnoreCase("check_TPIN_MOB")) && result.contains("TPIN has been Locked")) {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, tmpArray[tmpArray.length - 1].replace(":", ""), "ALERT");
                } else {
                    // Failures of the TPIN or limit check use type "FAIL", which only clears the
                    // MPIN and keeps the form; other alerts pop the screen.
                    if (requestName.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestName.equalsIgnoreCase("check_TPIN_MOB") || requestName.equalsIgnoreCase("getTransactionLimitCheck")) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, tmpArray[tmpArray.length - 1].replace(":", ""), "FAIL");
                    } else if (requestName.equalsIgnoreCase("intraBankQuickTransfer_MOB")
                            && result.contains("Scheduled Payment")) {

                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, tmpArray[tmpArray.length - 1].replace(":", ""), "Scheduled Payment");

                    } else {

                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, tmpArray[tmpArray.length - 1].replace(":", ""), "ALERT");
                    }
                }
            } else if (statusWord.toLowerCase().contains("ERROR".toLowerCase())) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, result, "ERROR");
            } else if (statusWord.toLowerCase().contains("OTP".toLowerCase())) {
                // The expected OTP is whatever follows the first colon, trimmed; a reply with no
                // colon is shown as an ERROR dialog instead.
                String[] otpParts = result.split(":");
                if (otpParts.length < 2) {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, result, "ERROR");
                    return;
                }
                expectedOtp = otpParts[1].trim();

                detailsLayout.setVisibility(View.GONE);
                otpEntryLayout.setVisibility(View.VISIBLE);
                startResendTimer();
            } else if (requestName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONObject jObj1 = jObj.getJSONObject("userConfigurationDTO");
                    String mobileNumber = jObj1.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(mobileNumber)) {
                        if ("APGVB".equalsIgnoreCase(bankCode)) {
                            handleAmountCheck();
                        } else {
                            sendOtp();
                        }

                    } else {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.other), "LOGOUT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestName.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject jsonOtp = new JSONObject(result).getJSONObject("mobUserOTP");
                    String mobileNumber = jsonOtp.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(mobileNumber)) {
                        expectedOtp = jsonOtp.optString("userOtp");
                        detailsLayout.setVisibility(View.GONE);
                        otpEntryLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        startResendTimer();
                        otpInput.setText("");
                    } else {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.other), "LOGOUT");
                    }
                } catch (Exception exception) {
                }
            } else {
                // Every other reply is read as the beneficiary-name lookup: the holder name from
                // accountDetails is stored and shown, and the summary replaces the form. For
                // non-KSCAB/BLRY banks this is the point where the summary becomes visible.
                try {
                    JSONObject jAccDetails = new JSONObject(result).getJSONObject(
                            "accountDetails");
                    holderName = jAccDetails.getString("accountHolderName");
                    holderNameText.setText(holderName);
                    detailsLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Reacts to each connectivity broadcast by showing the no-internet dialog when no active
     * network is connected. It is registered in onCreateView and unregistered in onDestroy.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(
                    "connectivity");
            NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
            boolean isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!isOnline) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
            }
        }
    };


    /**
     * APGVB path after a matching TPIN reply: an amount above 1000 requires an OTP, while 1000 or
     * less transfers at once. So 1000 goes straight through and 1000.01 asks for an OTP.
     */
    private void handleAmountCheck() {
        amount = amountInput.getText().toString().trim();

        double fTransferLimit = Double.valueOf(Double.parseDouble(amount));
        if (fTransferLimit > 1000) {
            sendOtp();
        } else {
            stage = "first";
            uiHelper.hideKeyboard(appContext);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);
            submitIntraBankTransfer();
        }
    }

    /**
     * Sends the beneficiary account and the chosen beneficiary type; the reply is handled by the
     * final fallback branch of onSuccess, which fills the holder name.
     */
    private void fetchBeneficiaryName() {
        if (connectionChecker.getConnectionStatus(appContext) == 0) {

            nextButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setDescription(beneficiaryType);
            requestParams.setBeneficiaryAccountNumber(toAccountNumber);

            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);

            String url = "https://mobilebanking.example/OnlineBanking/getBeneficiaryName";
            ServiceRequestTask task = new ServiceRequestTask(appContext,
                    transactionResponseListener,
                    url,
                    "getBeneficiaryName",
                    requestParams);

            this.currentTask = task;
            task.execute(new String[0]);
            return;
        }
        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
    }


    /**
     * Sends the amount, source account and its product code for the limit check; a SUCCESS reply
     * under getTransactionLimitCheck calls showConfirmation.
     */
    private void checkTransactionLimit() {
        if (connectionChecker.getConnectionStatus(appContext) == 0) {
            amount = amountInput.getText().toString().trim();
            uiHelper.hideKeyboard(appContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTransactionType("IntraBankQuickTransfer");
            requestParams.setAccountNumber(fromAccountNumber);
            requestParams.setTransferAmount(amount);
            requestParams.setCustomerNumber(customerNumber);

            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);

            requestParams.setProductCode(productCode);

            String url = "https://mobilebanking.example/OnlineBanking/getTransactionLimitCheck";
            ServiceRequestTask task = new ServiceRequestTask(appContext,
                    transactionResponseListener,
                    url,
                    "getTransactionLimitCheck",
                    requestParams);

            this.currentTask = task;
            task.execute(new String[0]);
            return;
        }
        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
    }



    /**
     * Requests a fresh OTP tied to the mobile number, IMEI and a unique time id, clearing any
     * typed code first. This method serves both the normal flow and the resend option.
     */
    private void sendOtp() {
        if (connectionChecker.getConnectionStatus(appContext) == 0) {

            nextButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);

            stage = "first";

            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            otpInput.setText("");
            requestParams.setCustomerNumber(this.customerNumber);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(appContext);
            requestParams.setImei(this.imeiNumber);
            requestParams.setTimeId(com.altetix.cedge.cedge.utils.DateUtils.uniqueTimeId());
            requestParams.setChannel("TRANSACTION");

            String url = "https://mobilebanking.example/OnlineBanking/sendOTP_New_MOB";
            ServiceRequestTask task = new ServiceRequestTask(appContext,
                    this.transactionResponseListener,
                    url,
                    "sendOTP_New_MOB",
                    requestParams);

            this.currentTask = task;
            task.execute(new String[0]);
            return;
        }
        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(actionResultListener, uiHelper, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
    }

    /**
     * Checks run in order: empty, fewer than 6 characters, then mismatch with expectedOtp ignoring
     * case. Only the mismatch case raises wrongAttempts, so short or empty entries never use up
     * attempts.
     */
    private boolean validateOtpInput() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.empty_otp));
            return false;
        } else if (otp.length() < 6) {
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.invalid_otp));
            return false;
        } else if (!this.expectedOtp.trim().equalsIgnoreCase(otp)) {
            this.wrongAttempts++;
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.wrong_otp));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before super.onAttach, so it is ready for onCreateView.
        this.appContext = context;
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_intra_quick_transfer, container, false);


        this.connectionChecker = new NetworkChecker();
        this.uiHelper = new SecurityUtils();

        // The connectivity receiver is registered each time the view is created; the system may
        // deliver the current state right away, which can show the no-internet dialog at once.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.appContext.registerReceiver(this.connectivityReceiver, filter);

        com.altetix.cedge.cedge.utils.AppPreferences.getHeaderLight(appContext);
        this.themeColor = com.altetix.cedge.cedge.utils.AppPreferences.getHeaderLight(appContext);
        CryptoUtils crypto = new CryptoUtils();

        // Decrypts the stored customer number, IMEI, token and bank code
        try {
            // Each stored value goes through the same steps: read the encrypted preference, take
            // the Android ID preference as key, build the signature-derived key, call
            // CryptoUtils.identity, then decryptPayload with the Android ID key. An exception
            // skips every value after the one that failed, leaving those fields null.
            String en = com.altetix.cedge.cedge.utils.AppPreferences.getCifNumber(appContext);
            String key = AppPreferences.getAndroidId(appContext);
            String key1 = SecurityUtils.getSignatureHash(appContext);
            key1 = SecurityUtils.buildKey(key1);
            CryptoUtils.identity(key, key1);
            this.customerNumber = crypto.decryptPayload(en, key);

            String enImei = com.altetix.cedge.cedge.utils.AppPreferences.getMobileImei(appContext);
            String key2 = AppPreferences.getAndroidId(appContext);
            String key2imei = SecurityUtils.getSignatureHash(appContext);
            key2imei = SecurityUtils.buildKey(key2imei);
            CryptoUtils.identity(key2, key2imei);
            this.imeiNumber = crypto.decryptPayload(enImei, key2);

            String enToken = com.altetix.cedge.cedge.utils.AppPreferences.getToken(appContext);
            String key3 = AppPreferences.getAndroidId(appContext);
            String key3Token = SecurityUtils.getSignatureHash(appContext);
            key3Token = SecurityUtils.buildKey(key3Token);
            CryptoUtils.identity(key3, key3Token);
            crypto.decryptPayload(enToken, key3);

            String enBankCode = com.altetix.cedge.cedge.utils.AppPreferences.getBankId(appContext);
            String key4 = AppPreferences.getAndroidId(appContext);
            String key4BankCode = SecurityUtils.getSignatureHash(appContext);
            key4BankCode = SecurityUtils.buildKey(key4BankCode);
            CryptoUtils.identity(key4, key4BankCode);
            this.bankCode = crypto.decryptPayload(enBankCode, key4);
        } catch (Exception e) {
        }


        // Set before any click listener is attached, because handleBack reads it.
        stage = "first";

        showMpinIcon = fragmentView.findViewById(R.id.show_mpin_icon);
        hideMpinIcon = fragmentView.findViewById(R.id.hide_mpin_icon);
        RelativeLayout fromAccountSelector = fragmentView.findViewById(R.id.from_account_selector);
        fromAccountLayout = fragmentView.findViewById(R.id.from_account_layout);
        otpLayout = fragmentView.findViewById(R.id.otpLayout);
        detailsLayout = fragmentView.findViewById(R.id.detailsLayout);
        Button resendButton = fragmentView.findViewById(R.id.resend_btn);
        otpEntryLayout = fragmentView.findViewById(R.id.otp_entry_layout);
        loadingLayout = fragmentView.findViewById(R.id.loadingLayout);

        accountNumberInput = fragmentView.findViewById(R.id.ac_input_return);
        confirmAccountInput = fragmentView.findViewById(R.id.confirm_ac_input_return);
        amountInput = fragmentView.findViewById(R.id.amountInput);
        remarksInput = fragmentView.findViewById(R.id.transfer_remark_input);
        mpinInput = fragmentView.findViewById(R.id.checkmpin_edittext);
        otpInput = fragmentView.findViewById(R.id.resend_otp_et);
        continueButton = fragmentView.findViewById(R.id.next_btn);
        nextButton = fragmentView.findViewById(R.id.check_btn);
        verifyButton = fragmentView.findViewById(R.id.confirm_btn);
        transferButton = fragmentView.findViewById(R.id.tran_submit);
        Button cancelOtpButton = fragmentView.findViewById(R.id.cancel_btn);
        fromAccountText = fragmentView.findViewById(R.id.from_acc_input_txt);
        summaryAccountText = fragmentView.findViewById(R.id.summary_acc_return);
        summaryAmountText = fragmentView.findViewById(R.id.summary_amount_return);
        holderNameText = fragmentView.findViewById(R.id.summary_holder);
        summaryRemarksText = fragmentView.findViewById(R.id.summary_remark_return);
        summaryToAccountText = fragmentView.findViewById(R.id.summary_to_account);


        RelativeLayout headerBackLayout = fragmentView.findViewById(R.id.back_layout);
        RelativeLayout headerCloseLayout = fragmentView.findViewById(R.id.close_layout);
        RelativeLayout headerTitleLayout = fragmentView.findViewById(R.id.header_title_layout);
        TextView headerTitleText = fragmentView.findViewById(R.id.cr_header_text_return);
        TextView resendOptionText = fragmentView.findViewById(R.id.resend_option_text);
        maskedMobileText = fragmentView.findViewById(R.id.sent_message_text);

        optionLayout = fragmentView.findViewById(R.id.optionsLayout);

        rootLayout = fragmentView.findViewById(R.id.rootLayout);

        holderNameInput = fragmentView.findViewById(R.id.benename);
        kscabLayout = fragmentView.findViewById(R.id.kscab_layout);
        resendTimerText = fragmentView.findViewById(R.id.resend_timer_text);

        showPasswordIcon = fragmentView.findViewById(R.id.show_pwd);
        hidePasswordIcon = fragmentView.findViewById(R.id.hide_pwd);

        noteText = fragmentView.findViewById(R.id.noteText);
        AppPreferences.getIntraBankQuickPerDayAmount(appContext);
        AppPreferences.getIntraBankQuickPerTransaction(appContext);

        // These views are looked up by raw numeric resource ids; the two icon ids must match the
        // numeric cases in onClick or the date and time pickers stop opening.
        schedulePaymentLayout = fragmentView.findViewById(2131362874);
        scheduleSwitch = fragmentView.findViewById(2131363700);
        scheduleDetailsLayout = fragmentView.findViewById(2131363393);
        calendarIcon = fragmentView.findViewById(2131362619);
        timeIcon = fragmentView.findViewById(2131362620);
        timePickerText = fragmentView.findViewById(2131362419);
        dateText = fragmentView.findViewById(2131362418);
        TextView scheduleTitleText = fragmentView.findViewById(2131364414);
        scheduleDateRow = fragmentView.findViewById(2131363785);
        scheduleTimeRow = fragmentView.findViewById(2131363790);
        scheduleSummaryText = fragmentView.findViewById(2131364411);
        beneficiaryTypeSpinner = fragmentView.findViewById(2131363608);

        // Shows both limits read from preferences, per day and per transaction.
        noteText.setText("NOTE : Per day limit is " + AppPreferences.getIntraBankQuickPerDayAmount(appContext) + " and Per transaction limit is " + AppPreferences.getIntraBankQuickPerTransaction(appContext));


        this.uiHelper.setButtonColor(continueButton, themeColor);
        this.uiHelper.setButtonColor(nextButton, themeColor);
        this.uiHelper.setButtonColor(verifyButton, themeColor);
        this.uiHelper.setStatusBarColor2(appContext, themeColor);

        // The header and buttons take the stored theme color; an invalid color string throws here
        // and stops the view from being created.
        headerTitleLayout.setBackgroundColor(Color.parseColor(themeColor));
        this.uiHelper.setButtonColor(transferButton, themeColor);
        resendOptionText.setTextColor(Color.parseColor(themeColor));
        // AJMSB gets the stand_instr title; every other bank gets quick_tran.
        if ("AJMSB".equalsIgnoreCase(bankCode)) {
            headerTitleText.setText(getString(R.string.stand_instr));
        } else {
            headerTitleText.setText(getString(R.string.quick_tran));
        }

        continueButton.setOnClickListener(this);
        fromAccountSelector.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        headerCloseLayout.setOnClickListener(this);
        headerBackLayout.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        showMpinIcon.setOnClickListener(this);
        hideMpinIcon.setOnClickListener(this);
        cancelOtpButton.setOnClickListener(this);
        resendOptionText.setOnClickListener(this);

        showPasswordIcon.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        timeIcon.setOnClickListener(this);


        // Text selection is turned off on both account fields, which are compared by
        // validateConfirmFieldMatch.
        this.uiHelper.disableTextSelection(accountNumberInput);
        this.uiHelper.disableTextSelection(confirmAccountInput);

        InputValidator.addDecimalFormatter(amountInput);

        // The beneficiary type chosen here is stored as text and sent by fetchBeneficiaryName.
        List<String> benTypes = new ArrayList<String>();

        benTypes.add("Other Account(Saving/Overdraft/Current)");
        benTypes.add("Loan Account");

        ArrayAdapter<String> benTypeAdapter = new ArrayAdapter<>(appContext, R.layout.card_spinner_item, R.id.spinner_text_view, benTypes);
        beneficiaryTypeSpinner.setAdapter(benTypeAdapter);
        beneficiaryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                beneficiaryType = adapterView.getItemAtPosition(i).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Decrypts and masks the stored mobile number. loadAccounts below sets and masks it again,
        // so this earlier value remains only if loadAccounts fails before that step.
        if (com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(appContext) != null && !com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(appContext).isEmpty()) {
            try {
                String enMobile = com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(appContext);
                String key = AppPreferences.getAndroidId(appContext);
                String key1 = SecurityUtils.getSignatureHash(appContext);
                key1 = SecurityUtils.buildKey(key1);
                CryptoUtils.identity(key, key1);
                this.mobileNumber = crypto.decryptPayload(enMobile, key);
            } catch (Exception e) {
            }
            maskMobileNumber();
        }

        loadAccounts();

        // The holder-name section is visible only for KSCAB and BLRY, matching the banks that
        // validate it and type it into the summary.
        if ("KSCAB".equalsIgnoreCase(bankCode) || "BLRY".equalsIgnoreCase(bankCode)) {
            kscabLayout.setVisibility(View.VISIBLE);

        } else {
            kscabLayout.setVisibility(View.GONE);
        }

        RelativeLayout purposeLayout = fragmentView.findViewById(R.id.purpose_selector);
        purposeSpinner = fragmentView.findViewById(R.id.transfer_purpose_spinner);

        // "Select" is first and is the initial choice; "Deposit or Investment" is added only for
        // TGCCB, and choosing "Others" shows the remarks field.
        List<String> purposes = new ArrayList<String>();

        purposes.add("Select");
        purposes.add("Transfer to Family or Friends");
        purposes.add("Loan repayment");
        purposes.add("Rent");
        purposes.add("Bill Payment");
        purposes.add("Donation");
        purposes.add("Payment of education fee");
        if ("TGCCB".equalsIgnoreCase(bankCode)) {
            purposes.add("Deposit or Investment");
        }
        purposes.add("Others");

        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<>(appContext, R.layout.card_spinner_item, R.id.spinner_text_view, purposes);
        purposeSpinner.setAdapter(purposeAdapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                purposeText = adapterView.getItemAtPosition(i).toString();

                if (purposeText.equalsIgnoreCase("Others")) {
                    remarksInput.setVisibility(View.VISIBLE);

                } else {
                    remarksInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        List<String> allUserServices = new ArrayList<String>();

        String allUserService = com.altetix.cedge.cedge.utils.AppPreferences.getAllUserService(appContext);

        // Shows the schedule option only when the user has the schedule payment service
        try {
            // The service list is decrypted like the other preferences and read as a JSON array of
            // names; any failure leaves the layout's visibility unchanged.
            String key2 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(appContext);
            String key2utility = com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(appContext);
            key2utility = com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(key2utility);
            CryptoUtils.identity(key2, key2utility);
            String enallService = crypto.decryptPayload(allUserService, key2);
            JSONArray jsonArray = new JSONArray(enallService);

            for (int ar = 0; ar < jsonArray.length(); ar++) {
                String service = jsonArray.get(ar).toString();
                if (service.equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    schedulePaymentLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        // Hides the keyboard, then toggles the schedule details and scheduleFlag, which
        // submitIntraBankTransfer and showConfirmation read.
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                uiHelper.hideKeyboard(appContext);

                if (b) {
                    scheduleDetailsLayout.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";
                } else {
                    scheduleDetailsLayout.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }

            }
        });

        remarksInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        mpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

        // setFilters replaces the whole array, so this call is the one that stays in effect for
        // mpinInput: the digits/space filter plus a six-character cap that matches the six-digit
        // check in checkTpin.
        mpinInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter(),
                new InputFilter.LengthFilter(6)
        });
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
        com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
        requireActivity().unregisterReceiver(this.connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The SMS receiver is registered only between onResume and onPause, so OTP broadcasts
        // arriving while paused are not put into the field.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this.smsReceiver);
    }

    @Override
    public void onResume() {
        // Listens for local broadcasts with action "otp"; smsReceiver copies their "message" extra
        // into the OTP field.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(this.smsReceiver, new IntentFilter("otp"));
        super.onResume();

    }

    /**
     * The lint suppression allows R.id values in switch cases; the two numeric cases are the date
     * and time icons looked up by number in onCreateView.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_btn:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            // Only swaps the visible layouts; the actual resend request comes from
            // resend_option_text, which calls sendOtp and hides the option.
            case R.id.resend_btn:
                detailsLayout.setVisibility(View.GONE);
                otpEntryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm_btn:
                confirmOtpAndTransfer();
                break;
            case R.id.cancel_btn:
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.next_btn:
                validateTransferForm();
                break;
            case R.id.back_layout:
                handleBack();
                break;
            // Finishes the host activity and then pops this fragment.
            case R.id.close_layout:
                requireActivity().finish();
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case 2131362619:

                showDatePicker("start");
                break;
            case 2131362620:
                showTimePicker("to");
                break;
            // The two icon pairs work alike: each icon hides itself and shows its partner,
            // switching the OTP or MPIN field between visible digits and masked numeric password
            // input.
            case R.id.hide_pwd:
                hidePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.show_pwd:

                hidePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.from_account_selector:
                uiHelper.hideKeyboard(appContext);
                com.altetix.cedge.cedge.utils.DialogHelper.showLayoutListDialog(accountList, appContext, R.layout.accounts_selector_list, accountDetailsListener, selectedAccountIndex);


                break;
            case R.id.resend_option_text:
                sendOtp();
                optionLayout.setVisibility(View.GONE);
                break;
            case R.id.tran_submit:
                checkTpin();
                break;
            case R.id.hide_mpin_icon:
                hideMpinIcon.setVisibility(View.GONE);
                showMpinIcon.setVisibility(View.VISIBLE);
                mpinInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.show_mpin_icon:
                hideMpinIcon.setVisibility(View.VISIBLE);
                showMpinIcon.setVisibility(View.GONE);
                mpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    public void showConfirmation() {
        stage = "second";

        uiHelper.hideKeyboard(appContext);

        amount = amountInput.getText().toString().trim();

        toAccountNumber = accountNumberInput.getText().toString().trim();

        summaryAccountText.setText(fromAccountNumber);
        summaryAmountText.setText(amount);
        summaryRemarksText.setText(purposeText);

        summaryToAccountText.setText(toAccountNumber);

        if ("KSCAB".equalsIgnoreCase(bankCode) || "BLRY".equalsIgnoreCase(bankCode)) {

            holderName = holderNameInput.getText().toString().trim();
            holderNameText.setText(holderName);
            detailsLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);

        } else {
            fetchBeneficiaryName();
        }

        // Schedule rows are made visible only when scheduling is on, showing the picked display
        // date and time.
        if (scheduleFlag.equalsIgnoreCase("1")) {

            scheduleDateRow.setVisibility(View.VISIBLE);
            scheduleTimeRow.setVisibility(View.VISIBLE);

            scheduleSummaryText.setText(displayDate + " " + transferTime);

        }


    }
}
