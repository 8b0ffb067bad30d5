/*
 * Runs an inter-bank fund transfer screen. The user picks a source account and a saved
 * beneficiary, enters an amount and a purpose, and can schedule the payment; the transfer is then
 * sent after a limit check, a TPIN check and, where required, an OTP. Stored details are decrypted
 * from preferences with a key built from the device id and the app signature, and loadAccounts
 * runs each time networkReceiver sees a live connection. Every server call goes through
 * ServiceRequestTask with the shared responseCallback, which reads the response prefix and method
 * name to start the next step. Status dialogs report back through actionCallback, and flowStep
 * ("first" or "second") tells goBack whether the confirmation summary is showing.
 */
package unnamed;

import android.app.Activity;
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
import android.util.Log;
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
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every clickable view wired in onCreateView is handled by
 * the single onClick switch on view id.
 */
public class TransferFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Summary and selection views. Several show values that differ from their names:
     * showConfirmation puts holderName into ifscView, the beneficiary title into accountHolderView
     * and the beneficiary's value into balanceView.
     */
    private TextView accountHolderView, accountTypeView, purposeView, accountNumberMaskedView, branchNameView, holderNameView, accountNumberView, ifscView, balanceLabelView, balanceView, amountView, commissionView, serviceTaxView, descriptionView, accountHolderDisplayView, dailyLimitView, nonBusinessNoteView, noteView, maskedAccountView;
    /**
     * dateInput and timeInput show the picked schedule, scheduleSummaryView repeats it on the
     * confirmation screen, and otpTimerView shows the mm:ss countdown that startOtpTimer drives.
     */
    TextView timeInput, dateInput, titleView, scheduleSummaryView, mcubNoteView, otpTimerView;
    private TextView serviceTaxLabelView, commissionLabelView;
    /**
     * Each of these four inputs gets its character filters at the end of onCreateView; pinInput is
     * also capped at six characters there.
     */
    private EditText amountInput, purposeInput, otpInput, pinInput;
    /**
     * Bound to the R.id.otpContainer view, which the resend handler hides before it asks for a
     * fresh OTP.
     */
    private LinearLayout spinnerContainer;
    LinearLayout commissionRow;
    /**
     * These rows are made visible on the confirmation screen only when scheduleFlag is "1".
     */
    TableRow scheduleRow1, scheduleRow2;
    private Button submitButton;
    private ImageView hidePinIcon, showPinIcon;
    ImageView hideVisibilityIcon, showVisibilityIcon, datePickerIcon, timePickerIcon;
    Spinner purposeSpinner;
    /**
     * Session state shared by the whole flow. branchName, holderName, availableBalance and
     * ifscCode come from the chosen beneficiary; submitTransfer sends branchName as the
     * beneficiary account number and availableBalance as the beneficiary transfer limit.
     * accountNumber, accountType and productCode describe the chosen source account. otpValue is
     * the code taken from the server's OTP response, which validateOtp compares with what the user
     * typed. amountText is the amount read at the limit check and reused for the transfer.
     */
    private String encryptedAccountsJson, holderName, bankCode, commissionLimit, commissionMasters, customerNumber, accountNumber, accountType, branchName, ifscCode, deviceImei, primaryAccount, purpose = "", themeColor, transferType, availableBalance, fromPage, otpValue, selectedDate, flowStep, amountText;
    /**
     * scheduleFlag is "1" while the schedule switch is on and "0" otherwise. scheduleDate
     * (yyyy-MM-dd) and scheduleTime (HH:mm) are built by the pickers, and submitTransfer joins
     * them with ":00" seconds. remarks is only sent for RTGS and NEFT.
     */
    String remarks = "", scheduleFlag = "0", scheduleDate = "", scheduleTime = "", productCode;
    /**
     * Set by checkSameAccount when the chosen source account appears in the stored staff account
     * list; it is sent only with RTGS and NEFT transfers.
     */
    private boolean sameAccount;
    private LinearLayout otpLayout, otpInputLayout;
    /**
     * step2Layout is the entry form and step1Layout the confirmation summary. Each step of the
     * flow shows one of step1Layout, step2Layout, otpLayout (OTP entry) or otpInputLayout (TPIN
     * entry) and hides the rest.
     */
    private RelativeLayout historyLayout, step1Layout, step2Layout, resultLayout, beneficiaryLayout, emptyBeneficiaryLayout;
    RelativeLayout scheduleLayout;
    private CoordinatorLayout coordinatorLayout;
    private Button proceedButton;
    private Switch scheduleSwitch;
    /**
     * Balance of the selected source account, parsed to a double. validateNotExceedingBalance
     * checks the typed amount against it; it is not the amount being sent.
     */
    private double transferAmount;
    /**
     * Holds only the commission dialog, so that a new call to showCommissionDialog can first
     * dismiss one that is still showing.
     */
    private androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * Captured in onAttach so it is ready before onCreateView, which uses it for preferences,
     * decryption and receiver registration.
     */
    private Context context;
    /**
     * The most recently started request; each call site overwrites it before calling execute.
     */
    private ServiceRequestTask runningTask;
    private NetworkChecker networkChecker;
    private SecurityUtils uiStyler;
    /**
     * Counts wrong OTP entries only; empty or short entries are not counted. confirmOtpAndTransfer
     * stops at 3, and nothing in this class resets the count, so it lasts for the fragment's life.
     */
    private int otpAttempts = 0;
    /**
     * -1 means no row is preselected in the picker dialogs; the selection callbacks store the
     * chosen row's position here so the dialog can reopen on it.
     */
    private int beneficiaryIndex = -1;
    private int accountIndex = -1;
    /**
     * Cancelled on back, in goBack, before a restart and in onDestroy, so that onTick does not
     * keep writing to otpTimerView after the OTP step is left.
     */
    CountDownTimer countDownTimer = null;
    DatePickerDialog datePickerDialog;
    private Button nextButton, confirmButton;
    /**
     * accounts is rebuilt by loadAccounts (open accounts, or one placeholder entry);
     * beneficiaryList is rebuilt from each beneficiary response.
     */
    private ArrayList<AccountItem> accounts, beneficiaryList;
    /**
     * Both list dialogs report here: the account dialog from the benListLayout click calls
     * onAccountSelected, and the searchable beneficiary dialog from the listLayout click calls
     * onBeneficiarySelected.
     */
    private final AccountSelectionListener accountCallback = new AccountSelectionListener() {
        @Override
        public void onBeneficiarySelected(RequestParams selectedAccount) {
            // The list dialog is closed before the selection is applied, so the form underneath
            // shows the new values.
            DialogHelper.dismissCurrentDialog();
            // The position arrives as a string; Integer.parseInt throws NumberFormatException if
            // it is not numeric.
            beneficiaryIndex = Integer.parseInt(selectedAccount.getPosition());
            // The beneficiary title is kept as branchName, shown in the header view, and later
            // sent as the beneficiary account number.
            branchName = selectedAccount.getTitle();
            accountHolderDisplayView.setText(selectedAccount.getTitle());
            resultLayout.setVisibility(View.VISIBLE);
            holderName = selectedAccount.getSubtitle();
            // The beneficiary's value is kept as availableBalance, shown through the
            // accountbalance string, and sent by submitTransfer as the beneficiary transfer limit.
            availableBalance = selectedAccount.getValue();
            ifscCode = selectedAccount.getDetail();
            holderNameView.setText(selectedAccount.getSubtitle());
            balanceLabelView.setText(getString(R.string.accountbalance, selectedAccount.getValue()));
            branchNameView.setText(ifscCode);
        }

        @Override
        public void onAccountSelected(RequestParams selectedAccount) {
            // Applies a new source account. The balance is trimmed before Double.parseDouble,
            // which throws on text that is not a number; the placeholder account built by
            // loadAccounts carries "0" and parses to 0.0.
            DialogHelper.dismissCurrentDialog();
            accountNumber = selectedAccount.getAccountNumber();
            accountIndex = Integer.parseInt(selectedAccount.getPosition());
            String valueString = selectedAccount.getAvailableBalance().trim();
            accountType = selectedAccount.getAccountType();
            transferAmount = Double.parseDouble(valueString);
            // Each account change fetches the customer's beneficiary list again; the response
            // fills beneficiaryList in responseCallback.
            loadBeneficiaries(customerNumber);
            accountNumberMaskedView.setText(selectedAccount.getAccountNumber());
            productCode = selectedAccount.getProductCode();
        }
    };

    /**
     * Listens for local broadcasts with action "otp", registered only between onResume and
     * onPause, and copies the "message" extra into otpInput so the code does not have to be typed.
     * requireNonNull throws if an intent arrives without an action.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String otp = intent.getStringExtra("message");
                otpInput.setText(otp);
            }
        }
    };

    /**
     * Asks the server to send a transaction OTP. getConnectionStatus returning 0 is the connected
     * case, since the else branch reports no internet. proceedButton stays disabled until
     * responseCallback re-enables it. The request carries the decrypted mobile number, customer
     * number, device IMEI, a time-based request id and the type "TRANSACTION"; the sendOTP_New_MOB
     * branch of onSuccess then stores the code and shows the OTP form.
     */
    private void requestOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            proceedButton.setEnabled(false);
            uiStyler.hideKeyboard(context);
            // Reset so that goBack, if pressed while the OTP request is pending, leaves the screen
            // rather than returning to the form.
            flowStep = "first";
            RequestParams request = new RequestParams();
            request.setMobileNumber(primaryAccount);
            // Clears any earlier code so a stale entry is not checked against the new OTP.
            otpInput.setText("");
            request.setCustomerNumber(customerNumber);

            DialogHelper.showLoadingDialog(context);
            request.setImei(deviceImei);
            String requestTxnId = DateUtils.uniqueTimeId();
            request.setRequestId(requestTxnId);
            request.setOtpType("TRANSACTION");
            // The second argument matches the method names that onSuccess compares against; here
            // it selects the sendOTP_New_MOB branch.
            runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/sendOTP_New_MOB", "sendOTP_New_MOB", request);
            runningTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Checks run in order and the first failure returns false after focusing the field: empty,
     * fewer than six characters, then a case-insensitive compare with otpValue. Only the last
     * check adds to otpAttempts, so "12345" does not count but a wrong "123456" does. otpValue
     * must already be set by an OTP response. Once the timer has run out otpValue is a single
     * character, so no entry of six or more characters can match it.
     */
    private boolean validateOtp() {
        String enteredOTP = otpInput.getText().toString().trim();
        if (enteredOTP.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.et_error_enter_otp));
            return false;
        } else if (enteredOTP.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.et_error_enter_6_digit_otp));
            return false;
        } else if (!otpValue.trim().equalsIgnoreCase(enteredOTP)) {
            otpAttempts += 1;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.et_error_enter_valid_otp));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    /**
     * Allows at most three wrong OTPs: while otpAttempts is 0, 1 or 2 the code is checked, and
     * from 3 on only the invalid-OTP dialog is shown. A failed check returns with confirmButton
     * still enabled for another try; a passing one disables it (responseCallback re-enables it)
     * and sends the transfer.
     */
    private void confirmOtpAndTransfer() {
        if (otpAttempts < 3) {
            if (!validateOtp()) {
                return;
            }
            confirmButton.setEnabled(false);
            uiStyler.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitTransfer();
        } else {
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.invalid_otp), "OTP");
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before super.onAttach so that it is already set when any later
        // lifecycle call needs it.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Inflates the transfer layout, binds and themes the views, decrypts the stored bank code,
     * customer number, IMEI and mobile number, fills the limit notes for the transfer type, builds
     * the purpose list and attaches every listener. Accounts are not loaded here; networkReceiver
     * loads them once a connected broadcast arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer3, container, false);
        networkChecker = new NetworkChecker();
        uiStyler = new SecurityUtils();
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered with the fragment's context and unregistered in onDestroy; whenever it sees a
        // connected network it calls loadAccounts.
        context.registerReceiver(networkReceiver, networkFilter);

        // Starts in the form step, so back leaves the screen until the confirmation summary has
        // been shown.
        flowStep = "first";
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        // FromTransactionType picks the limit note, the limit-check type and the transfer
        // endpoint. FromWhichPage "innerpage" makes exits pop the back stack instead of finishing
        // the activity. Without arguments both become empty strings.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            transferType = bundle.getString("FromTransactionType");
            fromPage = bundle.getString("FromWhichPage");
        } else {
            transferType = "";
            fromPage = "";
        }

        mcubNoteView=(TextView)view.findViewById(R.id.mcubNoteView);
        historyLayout = (RelativeLayout) view.findViewById(R.id.txnHistoryHeader);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        spinnerContainer = (LinearLayout) view.findViewById(R.id.otpContainer);
        purposeInput = (EditText) view.findViewById(R.id.purposeInput);
        amountInput = (EditText) view.findViewById(R.id.amountInput);
        accountNumberView = (TextView) view.findViewById(R.id.accountNoView);
        ifscView = (TextView) view.findViewById(R.id.ifscView);
        amountView = (TextView) view.findViewById(R.id.amountView);
        TextView addBeneficiary = (TextView) view.findViewById(R.id.registerBeneficiary);
        maskedAccountView = (TextView) view.findViewById(R.id.tvMaskedAccountNumber);
        holderNameView = (TextView) view.findViewById(R.id.holderNameView);
        accountTypeView = (TextView) view.findViewById(R.id.accountTypeView);
        purposeView = (TextView) view.findViewById(R.id.purposeView);
        balanceLabelView = (TextView) view.findViewById(R.id.balanceLabelView);
        branchNameView = (TextView) view.findViewById(R.id.branchNameView);
        accountHolderView = (TextView) view.findViewById(R.id.accountHolderView);
        balanceView = (TextView) view.findViewById(R.id.balanceView);
        step1Layout = (RelativeLayout) view.findViewById(R.id.step1Layout);
        step2Layout = (RelativeLayout) view.findViewById(R.id.step2Layout);
        otpLayout = (LinearLayout) view.findViewById(R.id.otpLayout);
        resultLayout = (RelativeLayout) view.findViewById(R.id.resultLayout);
        beneficiaryLayout = (RelativeLayout) view.findViewById(R.id.beneficiaryLayout);
        emptyBeneficiaryLayout = (RelativeLayout) view.findViewById(R.id.emptyBeneficiaryLayout);
        descriptionView = (TextView) view.findViewById(R.id.descriptionView);
        serviceTaxView = (TextView) view.findViewById(R.id.serviceTaxView);
        commissionView = (TextView) view.findViewById(R.id.commissionView);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        serviceTaxLabelView = (TextView) view.findViewById(R.id.serviceTaxLabelView);
        commissionLabelView = (TextView) view.findViewById(R.id.commissionLabelView);
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        Button backButton = (Button) view.findViewById(R.id.backButton);
        otpInput = (EditText) view.findViewById(R.id.otpInput);
        proceedButton = (Button) view.findViewById(R.id.proceedButton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.header);
        TextView limittext = (TextView) view.findViewById(R.id.LimitText);
        TextView resend = (TextView) view.findViewById(R.id.resend);
        RelativeLayout goBack = (RelativeLayout) view.findViewById(R.id.backLayout3);
        RelativeLayout goBack2 = (RelativeLayout) view.findViewById(R.id.backLayout2);
        RelativeLayout benlistLayout = (RelativeLayout) view.findViewById(R.id.benListLayout);
        accountNumberMaskedView = (TextView) view.findViewById(R.id.accountNumberMaskedView);
        showPinIcon = (ImageView) view.findViewById(R.id.showPinIcon);
        hidePinIcon = (ImageView) view.findViewById(R.id.hidePinIcon);
        RelativeLayout goBack17 = (RelativeLayout) view.findViewById(R.id.listLayout);
        accountHolderDisplayView = (TextView) view.findViewById(R.id.accountHolderView2);
        otpInputLayout = (LinearLayout) view.findViewById(R.id.otpInputLayout);
        pinInput = (EditText) view.findViewById(R.id.pinInput);
        submitButton = (Button) view.findViewById(R.id.confirmTpinButton);
        otpTimerView = (TextView) view.findViewById(R.id.otpTimerView);
        // Attaches the shared decimal formatter to the amount field before its input filters are
        // set further down.
        InputValidator.addDecimalFormatter(amountInput);
        dailyLimitView = (TextView) view.findViewById(R.id.dailyLimitView);
        nonBusinessNoteView = (TextView) view.findViewById(R.id.nonBusinessNoteView);
        noteView = (TextView) view.findViewById(R.id.noteView);
        hideVisibilityIcon = (ImageView) view.findViewById(R.id.hideVisibilityIcon);
        showVisibilityIcon = (ImageView) view.findViewById(R.id.showVisibilityIcon);
        commissionRow = (LinearLayout) view.findViewById(R.id.commissionRow);
        scheduleSwitch = (Switch) view.findViewById(R.id.scheduleSwitch);
        scheduleLayout = (RelativeLayout) view.findViewById(R.id.scheduleLayout);
        datePickerIcon = (ImageView) view.findViewById(R.id.datePicker);
        timePickerIcon = (ImageView) view.findViewById(R.id.timePickerIcon);
        timeInput = (TextView) view.findViewById(R.id.timeInput);
        dateInput = (TextView) view.findViewById(R.id.dateInput);
        titleView = (TextView) view.findViewById(R.id.title);
        scheduleRow1 = (TableRow) view.findViewById(R.id.tableRow11);
        scheduleRow2 = (TableRow) view.findViewById(R.id.tableRow12);
        scheduleSummaryView = (TextView) view.findViewById(R.id.scheduleSummaryView);

        // Color.parseColor throws IllegalArgumentException if the stored theme value is not a
        // parseable color, so the theme preference must hold a valid color string.
        uiStyler.setButtonColor(nextButton, themeColor);
        uiStyler.setButtonColor(proceedButton, themeColor);
        uiStyler.setButtonColor(confirmButton, themeColor);
        titleView.setTextColor(Color.parseColor(themeColor));
        uiStyler.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resend.setTextColor(Color.parseColor(themeColor));
        uiStyler.setButtonColor(submitButton, themeColor);
        addBeneficiary.setTextColor(Color.parseColor(themeColor));
        titleView.setTextColor(Color.parseColor(themeColor));
        CryptoUtils cryptoUtils=new CryptoUtils();


        // Each stored secret is decrypted in the same two steps: CryptoUtils.identity is primed
        // with the Android id and a key built from the app signature hash, then decryptPayload is
        // called with that same id. Any failure is swallowed and leaves encryptedAccountsJson
        // null, which the check further down replaces with the raw stored value.
        try {
            String encryptedMain = AppPreferences.getAllStaffAccounts(context);
            String identity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            this.encryptedAccountsJson = cryptoUtils.decryptPayload(encryptedMain, identity);
        } catch (Exception e) {
        }

        // The bank id, CIF, IMEI and token are decrypted inside one try, so an exception in an
        // early step skips the later ones and leaves their fields null.
        try {
            // Bank ID
            String encryptedBankId = AppPreferences.getBankId(context);
            String bankIdentity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankIdentity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(encryptedBankId, bankIdentity);

            // CIF number
            String encryptedCif = AppPreferences.getCifNumber(context);
            String cifIdentity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifIdentity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(encryptedCif, cifIdentity);

            // IMEI
            String encryptedImei = AppPreferences.getMobileImei(context);
            String imeiIdentity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(imeiIdentity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            deviceImei = cryptoUtils.decryptPayload(encryptedImei, imeiIdentity);

            // Token
            String encryptedToken = AppPreferences.getToken(context);
            String tokenIdentity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenIdentity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(encryptedToken, tokenIdentity);
        } catch (Exception e) {
        }
        // Chooses the limit note by transfer type. Any type other than neft, rtgs or imps_p2a,
        // including the empty type used when no arguments were passed, shows the UPI limits.
        if (transferType.equalsIgnoreCase("neft")) {
            String total = AppPreferences.getInterBankNeftPerDay(context);
            String pertr = AppPreferences.getInterBankNeftPerTransaction(context);
            limittext.setText(getString(R.string.neftLimit));
            dailyLimitView.setText("NOTE : Per day limit is " + AppPreferences.getInterBankNeftPerDay(context) + " and Per transaction limit is " + AppPreferences.getInterBankNeftPerTransaction(context));
            Log.i("RR", "getMob_InterBank_NEFT_PerTransaction_NonBusinessDay*8" + AppPreferences.getInterBankNeftPerTransactionNonBusinessDay(context));
            // The non-business-hours note appears only when that per-transaction limit is stored;
            // otherwise the note is hidden and only the daily and per-transaction line stays.
            if (AppPreferences.getInterBankNeftPerTransactionNonBusinessDay(context) != null) {
                nonBusinessNoteView.setText("NOTE : Per transaction limit is " + AppPreferences.getInterBankNeftPerTransactionNonBusinessDay(context) + " during Non-Business days/hours");
                nonBusinessNoteView.setVisibility(View.VISIBLE);
            } else {
                dailyLimitView.setText("NOTE : Per day limit is " + AppPreferences.getInterBankNeftPerDay(context) + " and Per transaction limit is " + AppPreferences.getInterBankNeftPerTransaction(context));
                nonBusinessNoteView.setVisibility(View.GONE);
            }
            // Only NEFT on the MCUB bank code reveals the extra note view.
            if ("MCUB".equalsIgnoreCase(bankCode)){
                mcubNoteView.setVisibility(View.VISIBLE);
            }
        } else if (transferType.equalsIgnoreCase("rtgs")) {
            limittext.setText(getString(R.string.rtgsLimit));
            String total = AppPreferences.getInterBankRtgsPerDay(context);
            String pertr = AppPreferences.getInterBankRtgsPerTransaction(context);
            dailyLimitView.setText("NOTE : Per day limit is " + AppPreferences.getInterBankRtgsPerDay(context) + " and Per transaction limit is " + AppPreferences.getInterBankRtgsPerTransaction(context));
            if (AppPreferences.getInterBankRtgsPerTransactionNonBusinessDay(context) != null) {
                nonBusinessNoteView.setText("NOTE : Per transaction limit is " + AppPreferences.getInterBankRtgsPerTransactionNonBusinessDay(context) + " during Non-Business days/hours");
                nonBusinessNoteView.setVisibility(View.VISIBLE);
            } else {
                nonBusinessNoteView.setVisibility(View.GONE);
            }
        } else if (transferType.equalsIgnoreCase("imps_p2a")) {
            String total = AppPreferences.getInterBankImpsPerDay(context);
            String pertr = AppPreferences.getInterBankImpsPerTransaction(context);
            limittext.setText(getString(R.string.impsLimit));
            dailyLimitView.setText("NOTE : Per day limit is " + AppPreferences.getInterBankImpsPerDay(context) + " and Per transaction limit is " + AppPreferences.getInterBankImpsPerTransaction(context));
        } else {
            String total = AppPreferences.getUpiPerDay(context);
            String pertr = AppPreferences.getUpiPerTransaction(context);
            limittext.setText(getString(R.string.upiLimit));
            dailyLimitView.setText("NOTE : Per day limit is " + AppPreferences.getUpiPerDay(context) + " and Per transaction limit is " + AppPreferences.getUpiPerTransaction(context));
        }
        // All these views share this fragment as their listener, so their handling lives in
        // onClick, keyed by view id.
        historyLayout.setOnClickListener(this);
        addBeneficiary.setOnClickListener(this);
        goBack.setOnClickListener(this);
        goBack17.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        benlistLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        goBack2.setOnClickListener(this);
        resend.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        showPinIcon.setOnClickListener(this);
        hidePinIcon.setOnClickListener(this);
        hideVisibilityIcon.setOnClickListener(this);
        showVisibilityIcon.setOnClickListener(this);
        datePickerIcon.setOnClickListener(this);
        timePickerIcon.setOnClickListener(this);
        // Falls back to the stored string when decryption above failed; checkSameAccount then
        // parses whatever this field holds.
        if (encryptedAccountsJson == null) {
            encryptedAccountsJson = AppPreferences.getAllStaffAccounts(context);
        }
        // For AJMSB and CEDGE1 the add-beneficiary link is hidden and the commission limit and
        // commission table are loaded. showCommissionDialog reads these two fields, and
        // showConfirmation only calls it for these same bank codes, so they are set whenever it
        // runs.
        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
            addBeneficiary.setVisibility(View.GONE);
            commissionLimit = AppPreferences.getPerTransactionLimitImps(context);
            commissionMasters = AppPreferences.getCommissionAndTax(context);
        } else {
            addBeneficiary.setVisibility(View.VISIBLE);
        }
        // The mobile number is decrypted and shown masked only when one is stored; loadAccounts
        // later stores a fresh copy and masks it again.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String encryptedMobileNo = AppPreferences.getMobileNo(context);
                String mobileIdentity= AppPreferences.getAndroidId(context);
                CryptoUtils.identity(mobileIdentity , SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                primaryAccount = cryptoUtils.decryptPayload(encryptedMobileNo, mobileIdentity);
            } catch (Exception e) {
            }
            maskAccountNumber();
        }
        RelativeLayout Relativelayout = (RelativeLayout) view.findViewById(R.id.purposeLayout);
        purposeSpinner = (Spinner) view.findViewById(R.id.purposeSpinner);
        // "Select" is the first entry and "Others" is always last; TGCCB gets one extra entry
        // before "Others". Picking "Others" reveals purposeInput for free text.
        List<String> categories = new ArrayList<String>();
        categories.add("Select");
        categories.add("Transfer to Family or Friends");
        categories.add("Loan repayment");
        categories.add("Rent");
        categories.add("Bill Payment");
        categories.add("Donation");
        categories.add("Payment of education fee");
        if ("TGCCB".equalsIgnoreCase(bankCode)) {
            categories.add("Deposit or Investment");
        }
        categories.add("Others");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_textview, R.id.spinnerRemarkTextView, categories);
        purposeSpinner.setAdapter(dataAdapter);

        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // purpose always holds the text of the selected entry; validateAndSubmitTransfer
                // later swaps it for the typed text when it is "Others".
                purpose = arg0.getItemAtPosition(position).toString();
                if (purpose.equalsIgnoreCase("Others")) {
                    purposeInput.setVisibility(View.VISIBLE);
                } else {
                    purposeInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ArrayList<String> mServiceJsonAv = new ArrayList<String>();

        // The decrypted service list is a JSON array of names. If any entry equals
        // "MOB_F_FT_SchedulePayment" (ignoring case), commissionRow is shown. A decryption or
        // parse failure is swallowed and leaves the row as the layout defines it.
        String allUserService=AppPreferences.getAllUserService(context);
        try {
            String identity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedAccountsJson = cryptoUtils.decryptPayload(allUserService, identity);
            JSONArray servicesList = new JSONArray(decryptedAccountsJson);
            for (int i = 0; i < servicesList.length(); i++) {
                if (servicesList.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    commissionRow.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
        // The switch drives both the visibility of the schedule fields and scheduleFlag, which
        // submitTransfer sends and showConfirmation uses to show the schedule rows.
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                uiStyler.hideKeyboard(context);
                if (isChecked) {
                    scheduleLayout.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";

                } else {
                    scheduleLayout.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }
            }
        });
        // setFilters replaces each field's filter array: purpose accepts alphanumerics, amount
        // decimals, OTP and PIN digits and spaces, and the PIN also stops at six characters.
        purposeInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        pinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the OTP countdown so its callbacks do not run against a destroyed view, then
        // closes any open dialogs before the network receiver is removed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        requireActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so OTP broadcasts are only applied while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Routes every click by view id. Back buttons exit in different ways: cancelButton pops the
     * back stack, backLayout2 finishes the activity, backButton stops the OTP timer and pops, and
     * backLayout3 goes through goBack, which may only return to the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.backLayout2:
                requireActivity().finish();
                break;
            case R.id.backButton:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.showVisibilityIcon:
                showVisibilityIcon.setVisibility(View.GONE);
                hideVisibilityIcon.setVisibility(View.VISIBLE);
                // Shows the OTP as plain digits; the hideVisibilityIcon case switches back to a
                // masked number field and swaps the two icons.
                otpInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.hideVisibilityIcon:
                showVisibilityIcon.setVisibility(View.VISIBLE);
                hideVisibilityIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.registerBeneficiary:
                // Both this case and txnHistoryHeader open InterBankBeneficiaryFragment in
                // contFrame and add it to the back stack, so back returns to this screen.
                androidx.fragment.app.FragmentTransaction nextFragment5 = getParentFragmentManager().beginTransaction();
                nextFragment5.replace(R.id.contFrame, new InterBankBeneficiaryFragment());
                nextFragment5.addToBackStack(null);
                nextFragment5.commit();
                break;
            case R.id.txnHistoryHeader:
                androidx.fragment.app.FragmentTransaction nextFragment4 = getParentFragmentManager().beginTransaction();
                nextFragment4.replace(R.id.contFrame, new InterBankBeneficiaryFragment());
                nextFragment4.addToBackStack(null);
                nextFragment4.commit();
                break;
            case R.id.backLayout3:
                goBack();
                break;
            case R.id.benListLayout:
                uiStyler.hideKeyboard(context);
                // Opens the source account list with the current accountIndex preselected; the
                // choice comes back through accountCallback.onAccountSelected.
                DialogHelper.showLayoutListDialog(accounts, context, R.layout.inter_bank_account_layout, accountCallback, this.accountIndex);
                break;
            case R.id.listLayout:
                uiStyler.hideKeyboard(context);
                // Opens the searchable beneficiary list keyed on "accountname", with the current
                // beneficiaryIndex preselected.
                DialogHelper.showSearchableListDialog(beneficiaryList, context, accountCallback, this.beneficiaryIndex, "accountname");
                break;
            case R.id.nextButton:
                validateAndSubmitTransfer();
                break;
            case R.id.confirmButton:
                confirmOtpAndTransfer();
                break;
            case R.id.resend:
                // Hides the otpContainer view, then requests a new OTP; the new response restarts
                // the timer and replaces otpValue.
                spinnerContainer.setVisibility(View.GONE);
                requestOtp();
                break;
            case R.id.proceedButton:
                // Moves from the confirmation summary to TPIN entry, where confirmTpinButton calls
                // submitTpin.
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                otpInputLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.datePicker:
                showDatePicker("start");
                break;
            case R.id.timePickerIcon:
                showTimePicker("to");
                break;
            case R.id.confirmTpinButton:
                submitTpin();
                break;
            case R.id.hidePinIcon:
                hidePinIcon.setVisibility(View.GONE);
                showPinIcon.setVisibility(View.VISIBLE);
                // Here hidePinIcon reveals the PIN as plain digits and showPinIcon masks it again,
                // the reverse of how the OTP icons are used above.
                pinInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.showPinIcon:
                hidePinIcon.setVisibility(View.VISIBLE);
                showPinIcon.setVisibility(View.GONE);
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    /**
     * Opens a date picker that starts on today. The minimum date is the current time, so past days
     * cannot be chosen. The picked date is stored in two forms: scheduleDate for the request and
     * selectedDate for display.
     */
    private void showDatePicker(String from) {
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int Year, int Month, int Day) {
                    // DatePicker months are zero-based, hence the +1. For example, Month 2 and Day
                    // 7 give "03" and "07", so scheduleDate becomes Year-03-07 and selectedDate
                    // becomes 07/03/Year.
                    int monthNumber = Month + 1;
                    String months = "";
                    String day = "";
                    if (monthNumber < 10 && monthNumber > 0) {
                        months = "0" + monthNumber;
                    } else {
                        months = "" + monthNumber;
                    }
                    if (Day < 10 && Day > 0) {
                        day = "0" + Day;
                    } else {
                        day = "" + Day;
                    }
                    scheduleDate = Year + "-" + months + "-" + day;

                    selectedDate = day + "/" + months + "/" + Year;
                    dateInput.setText(selectedDate);
                }
            }, year, month, day);
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Opens a time picker starting at the current hour and minute. It uses 12-hour display (the
     * false argument), but onTimeSet still receives hours from 0 to 23, so 2:05 PM is stored as
     * "14:05".
     */
    private void showTimePicker(String from) {
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hours, int minutes) {
                    String hour = "";
                    String minute = "";
                    // Pads both parts to two digits; for example 9 hours 5 minutes gives
                    // scheduleTime "09:05", which submitTransfer extends to "09:05:00".
                    if (hours < 10 && hours >= 0) {
                        hour = "0" + hours;
                    } else {
                        hour = "" + hours;
                    }
                    if (minutes < 10 && minutes >= 0) {
                        minute = "0" + minutes;
                    } else {
                        minute = "" + minutes;
                    }
                    scheduleTime = hour + ":" + minute;
                    timeInput.setText(scheduleTime);
                }
            }, hour, minute, false);
            timePickerDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Runs only when the bank's OTP timer preference is "YES". The validity preference is parsed
     * as an int (parseInt throws if it is not numeric) and handed to CountDownTimer as
     * milliseconds, ticking every second. Any running timer is cancelled first so that resends do
     * not stack countdowns.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int time = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            otpTimerView.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows minutes within the hour and seconds within the minute. For example,
                    // 90000 ms left gives 1 - 0 = 1 minute and 90 - 60 = 30 seconds, so the view
                    // shows "01:30".
                    otpTimerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // The OTP is no longer accepted once the timer runs out
                    otpValue = "1";
                    otpTimerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Sends the typed TPIN for checking when connected. The six-digit check must pass first.
     * submitButton stays disabled until responseCallback re-enables it. When the server returns
     * the user configuration for this customer, onSuccess moves on to the OTP request or to
     * proceedWithAmount.
     */
    private void submitTpin() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateMinSixCode(pinInput, context, coordinatorLayout)) {
                return;
            }
            String tpin = pinInput.getText().toString().trim();
            submitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            uiStyler.hideKeyboard(context);
            RequestParams request = new RequestParams();
            request.setCustomerNumber(customerNumber);
            request.setTpin(tpin);
            request.setTpinType("Transaction");
            runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", request);
            runningTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }


    /**
     * Rebuilds the source account list from the stored account-list JSON. Along the way it
     * re-encrypts and stores the mobile number and token from that JSON, then decrypts the mobile
     * number back for display. Any exception, from JSON parsing, a missing required key or crypto,
     * ends in the no-account FAIL dialog.
     */
    private void loadAccounts() {
        String encryptedAccountResponse = AppPreferences.getAccountListJson(context);
        accounts = new ArrayList<>();

        try {
            JSONObject responseJson = new JSONObject(encryptedAccountResponse);
            CryptoUtils cryptoUtils = new CryptoUtils();

            String mobileNo=responseJson.getString("mobileNumber");
            String mobileIdentifier= AppPreferences.getAndroidId(context);
            CryptoUtils.identity(mobileIdentifier, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // Encrypts with the same identity and key setup as decryption, so the value stored
            // here can be read back by decryptPayload a few lines later.
            String encryptedMobileNumber = cryptoUtils.encryptWithSalt(mobileNo,mobileIdentifier);
            AppPreferences.setMobileNo(context, encryptedMobileNumber);

            String token=responseJson.getString("token");
            String tokenIdentifier = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenIdentifier, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedToken = cryptoUtils.encryptWithSalt(token, tokenIdentifier);
            AppPreferences.setToken(context, encryptedToken);

            String primaryMobileNo=AppPreferences.getMobileNo(context);
            String primaryIdentifier=AppPreferences.getAndroidId(context);
            CryptoUtils.identity(primaryIdentifier, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            primaryAccount = cryptoUtils.decryptPayload(primaryMobileNo, primaryIdentifier);
            maskAccountNumber();

            JSONArray accountsArray = responseJson.getJSONArray("openSavingAccounts");
            String imeiNumber = responseJson.getString("imeiNumber");

            // The account list is used only if its IMEI equals the decrypted device IMEI, compared
            // ignoring case; a mismatch shows the invalid-user dialog tagged LOGOUT.
            if (imeiNumber.equalsIgnoreCase(this.deviceImei)) {
                if (accountsArray.length() > 0) {
                    // With exactly one account, it is selected at once: its number, balance,
                    // product code and description are copied into the fields, and beneficiaries
                    // are fetched without the user opening the picker.
                    if (accountsArray.length() == 1) {
                        this.accountIndex = 0;
                        String firstAccountNumber = accountsArray.getJSONObject(0).getString("accountNumber").trim();
                        this.accountNumber = firstAccountNumber;
                        String balance = accountsArray.getJSONObject(0).getString("availableBalance").trim();
                        this.productCode = accountsArray.getJSONObject(0).getString("productCode").trim();
                        this.accountType = accountsArray.getJSONObject(0).getString("accountDescription").trim();
                        transferAmount = Double.parseDouble(balance);
                        // For CDCC the account number is shown through a mask built from
                        // maskDigits plus four trailing "#" characters; other banks show it in
                        // full.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            String maskPattern = SecurityUtils.maskDigits(firstAccountNumber) + "####";
                            String visibleAccount = SecurityUtils.applyMask(firstAccountNumber, maskPattern);
                            accountNumberMaskedView.setText(visibleAccount);
                        } else {
                            accountNumberMaskedView.setText(firstAccountNumber);
                        }
                        loadBeneficiaries(customerNumber);
                    }
                    // Every account is parsed, but only those whose status starts with "open",
                    // ignoring case, go into the picker list. A missing required key makes
                    // getString throw, which drops the whole load into the catch below.
                    for (int i = 0; i < accountsArray.length(); i++) {
                        AccountItem account = new AccountItem();
                        JSONObject accountObj = accountsArray.getJSONObject(i);
                        account.setAccountNumber(accountObj.getString("accountNumber").trim());
                        account.setAccountDescription(accountObj.optString("accountDescription").trim());
                        account.setAccountName(accountObj.optString("accountDescription").trim());
                        account.setApprovedAmount(accountObj.getString("approvedAmount").trim());
                        account.setCurrentBalance(accountObj.getString("currentBalance").trim());
                        account.setAvailableBalance(accountObj.getString("availableBalance").trim());
                        account.setAccountStatus(accountObj.getString("accountStatus").trim());
                        account.setBranchCode(accountObj.getString("branchCode").trim());
                        account.setProductCode(accountObj.optString("productCode"));
                        account.setAccountTypeCode(accountObj.optString("accountTypeCode"));
                        account.setTotalAmount(accountObj.optString("totalAmount"));
                        if (accountObj.optString("accountStatus").toLowerCase().startsWith("open")) {
                            accounts.add(account);
                        }
                    }
                } else {
                    // An empty array still gives the picker one entry: a placeholder with the
                    // no-account text and a "0" balance.
                    AccountItem emptyAccount = new AccountItem();
                    emptyAccount.setAccountNumber(getString(R.string.no_account_present));
                    emptyAccount.setAvailableBalance("0");
                    accounts.add(emptyAccount);
                }
            } else {
                DialogHelper.showStatusDialog(this.actionCallback, this.uiStyler, this.themeColor, this.context, this.getString(R.string.invalid_user), "LOGOUT");
            }

        } catch (Exception e) {
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.no_account_present), "FAIL");
        }
    }

    /**
     * Fetches all saved inter-bank beneficiaries for the customer. There is no connectivity check
     * here, unlike the other requests. The getAllInterBankBeneficiary_PayMOB branch of onSuccess
     * fills beneficiaryList and switches between the list and empty layouts.
     */
    private void loadBeneficiaries(String customerNumber) {
        DialogHelper.showLoadingDialog(context);
        RequestParams request = new RequestParams();
        request.setCustomerNumber(customerNumber);
        runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/getAllInterBankBeneficiary_PayMOB", "getAllInterBankBeneficiary_PayMOB", request);
        runningTask.execute();
    }

    /**
     * Masks the decrypted mobile number held in primaryAccount, which must be non-null. For 8 or
     * more characters, characters 2 to 7 are replaced: "1234567890" gives "345678" and shows
     * "12xxxxxx90". Shorter values are replaced whole with "xxxxxx". replaceAll treats the visible
     * part as a pattern and replaces every place it occurs.
     */
    private void maskAccountNumber() {
        String visiblePart = primaryAccount.length() >= 8 ? primaryAccount.substring(2, 8) : primaryAccount;
        String maskedAccount = primaryAccount.replaceAll(visiblePart, "xxxxxx");
        maskedAccountView.setText(getString(R.string.account_holder_2, maskedAccount));
    }

    /**
     * Sends the amount, source account, product code and transfer type for a server-side limit
     * check; IMPS_P2A is sent as "IMPS" and every other type as it is. amountText is captured here
     * and reused by submitTransfer. A SUCCESS reply leads to showConfirmation, and an ALERT reply
     * to a FAIL dialog.
     */
    private void checkTransactionLimit() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            amountText = amountInput.getText().toString().trim();
            uiStyler.hideKeyboard(context);
            RequestParams request = new RequestParams();
            request.setCustomerNumber(customerNumber);
            if (transferType.equalsIgnoreCase("IMPS_P2A")) {
                request.setTransactionType("IMPS");
            } else {
                request.setTransactionType(transferType);
            }
            request.setAccountNumber(accountNumber);
            request.setTransferAmount(amountText);
            request.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            request.setProductCode(productCode);
            runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/getTransactionLimitCheck", "getTransactionLimitCheck", request);
            runningTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Builds the transfer request from the stored selections and sends it to the endpoint for
     * transferType. RTGS and NEFT also carry sameAccount and remarks. IMPS_P2A and any other type
     * share the IMPS endpoint. The result comes back through onSuccess as a status dialog or a
     * receipt.
     */
    private void submitTransfer() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            RequestParams request = new RequestParams();
            request.setCustomerNumber(customerNumber);
            request.setBeneficiaryAccountNumber(branchName);
            request.setAccountNumber(accountNumber);
            request.setHolderName(holderName);
            request.setTransferAmount(amountText);
            request.setPurpose(purpose);
            request.setBeneficiaryTransferLimit(availableBalance);
            request.setScheduleFlag(scheduleFlag);
            // Joins date, time and fixed seconds: "YYYY-03-07" and "09:05" become "YYYY-03-07
            // 09:05:00". The flag sent beside it tells the server whether this is a scheduled
            // payment.
            request.setScheduleDateTime(scheduleDate + " " + scheduleTime + ":00");
            request.setScheduleTime(scheduleTime);
            if (transferType.equalsIgnoreCase("RTGS")) {
                request.setSameAccount(sameAccount);
                request.setRemarks(remarks);
                runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/otherBankRTGSTransfer_MOB", "otherBankRTGSTransfer_MOB", request);
                runningTask.execute();
            } else if (transferType.equalsIgnoreCase("NEFT")) {
                request.setSameAccount(sameAccount);
                request.setRemarks(remarks);
                runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/otherBankNEFTTransfer_MOB", "otherBankNEFTTransfer_MOB", request);
                runningTask.execute();
            } else if (transferType.equalsIgnoreCase("IMPS_P2A")) {
                runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/otherBankIMPSTransfer_MOB", "otherBankIMPSTransfer_MOB", request);
                runningTask.execute();
            } else {
                runningTask = new ServiceRequestTask(context, responseCallback, "https://mobile-banking.example/api/otherBankIMPSTransfer_MOB", "otherBankIMPSTransfer_MOB", request);
                runningTask.execute();
            }
        } else {
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Used on the APGVB path after the TPIN check. It re-reads the amount and requires an OTP only
     * above 1000: 1000 is sent at once, while 1000.01 goes through requestOtp first. parseDouble
     * throws on text that is not a number, so the amount must have passed validation already.
     */
    private void proceedWithAmount() {
        amountText = amountInput.getText().toString().trim();
        // Amounts above 1000 need an OTP before the transfer
        if (Double.parseDouble(amountText) > 1000.0) {
            requestOtp();
        } else {
            flowStep = "first";
            uiStyler.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitTransfer();
        }
    }

    /**
     * Runs the validators in order and stops at the first failure: a non-zero amount without a
     * leading zero, the amount not above the source balance, a purpose chosen, free text present
     * for "Others", the RTGS minimum, GSCB beneficiary rules and the schedule time rules. Only
     * when all pass does it go on to the server limit check.
     */
    private void validateAndSubmitTransfer() {
        descriptionView.setText(ifscCode);
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateNotExceedingBalance(amountInput, String.valueOf(transferAmount), context, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateSpinnerSelection(purpose, "Remarks", context, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateOthersField(purposeInput, context, coordinatorLayout, bankCode, purpose)) {
            return;
        }
        if (!InputValidator.validateRtgsMinimum(amountInput, context, coordinatorLayout, transferType)) {
            return;
        }
        if (!InputValidator.validateGscbBeneficiary(ifscCode, context, coordinatorLayout, bankCode, transferType)) {
            return;
        }

        if (!InputValidator.validateAtmScheduleTime(scheduleDate, scheduleTime, context, coordinatorLayout, bankCode, scheduleFlag)) {
            return;
        }

        // When the chosen purpose is "Others" or empty, the free text replaces it, so the
        // confirmation and the request carry what the user typed.
        if ((purpose.equalsIgnoreCase("") && purpose.isEmpty()) || purpose.equalsIgnoreCase("Others")) {
            purpose = purposeInput.getText().toString().trim();
        }
        checkTransactionLimit();
    }


    /**
     * Back from the confirmation summary (flowStep "second") returns to the entry form,
     * re-enabling Next and hiding TPIN entry. In any other step it leaves the screen: pop for
     * "innerpage", finish otherwise. The OTP timer is stopped in either case.
     */
    private void goBack() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        uiStyler.hideKeyboard(context);
        if (flowStep.equalsIgnoreCase("second")) {
            flowStep = "first";
            nextButton.setEnabled(true);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            otpInputLayout.setVisibility(View.GONE);
        } else {
            if (fromPage.equalsIgnoreCase("innerpage")) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else {
                requireActivity().finish();
            }
        }
    }

    /**
     * Starts SSS with NEW_TASK and CLEAR_TASK, so the current task's activities are cleared and
     * back cannot return to this screen.
     */
    private void logoutAndRedirect() {
        Intent logoutIntent = new Intent(context, SSS.class);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(logoutIntent);
        requireActivity().finish();
    }

    /**
     * Sets sameAccount to true only if some entry's accountNumber equals the selected source
     * account, ignoring case; an empty array sets it to false. A JSONException, including a field
     * that is null or not a JSON array, leaves the previous value unchanged.
     */
    private void checkSameAccount() {
        try {
            JSONArray accountsArray = new JSONArray(encryptedAccountsJson);
            if (accountsArray.length() > 0) {
                sameAccount = false;
                for (int i = 0; i < accountsArray.length(); i++) {
                    String accNo = accountsArray.getJSONObject(i).getString("accountNumber");
                    if (accNo.equalsIgnoreCase(accountNumber)) {
                        sameAccount = true;
                        break;
                    }
                }
            } else {
                sameAccount = false;
            }
        } catch (JSONException je) {
        }
    }

    /**
     * Reacts to the tag that reaches onError from the dialogs shown in this class. INTERNET and
     * FAIL only clear the PIN so it can be typed again. LOGOUT pops and opens SSS. MPINEXPIRE
     * opens NAP for setting a new TPIN. Both transfer-success tags leave and open HM. Every other
     * tag, such as ERROR, ALERT, SUCCESS or "Scheduled Payment", leaves the screen.
     */
    private final ErrorCallback actionCallback = new ErrorCallback() {
        @Override
        public void onError(String param) {
            if (param.equalsIgnoreCase("INTERNET") || param.equalsIgnoreCase("FAIL")) {
                pinInput.setText("");
            } else if (param.equalsIgnoreCase("LOGOUT")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                logoutAndRedirect();
            } else if (param.equalsIgnoreCase("MPINEXPIRE")) {
                Intent mpinIntent = new Intent(context, NAP.class);
                mpinIntent.putExtra("FromWhichPage", "profilepage");
                startActivity(mpinIntent);
            } else if (param.equalsIgnoreCase("SUCCESS_FT_OTHER") || param.equalsIgnoreCase("SUCCESS_FT_OTHER_IMPS")) {
                if (fromPage.equalsIgnoreCase("innerpage")) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    requireActivity().finish();
                }
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            } else {
                if (fromPage.equalsIgnoreCase("innerpage")) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    requireActivity().finish();
                }
            }
        }
    };

    /**
     * Shared by every request in this class. Both outcomes dismiss the background dialog and
     * re-enable all four action buttons that the request methods disable.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String message) {
            DialogHelper.dismissBackgroundDialog();
            nextButton.setEnabled(true);
            submitButton.setEnabled(true);
            confirmButton.setEnabled(true);
            proceedButton.setEnabled(true);
            DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, message, "ERROR");
        }

        @Override
        public void onSuccess(String response, String method) {
            // Reset on every response; the branches that show the confirmation summary set it back
            // to "second" themselves.
            flowStep = "first";
            DialogHelper.dismissBackgroundDialog();
            nextButton.setEnabled(true);
            submitButton.setEnabled(true);
            confirmButton.setEnabled(true);
            proceedButton.setEnabled(true);
            // Classifies the reply by its first seven characters at most. For "ALERT : Limit
            // exceeded" the prefix is "ALERT :", and parts becomes ["ALERT", ": Limit exceeded"],
            // so the dialog shows " Limit exceeded" once ":" is removed. A five-character reply
            // such as "ERROR" is used whole.
            String[] parts = response.split(" ", 2);
            String prefix;
            if (response.length() > 0) {
                if (response.length() == 5) {
                    prefix = response.substring(0, 5);
                } else {
                    prefix = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                prefix = response;
            }

            // The checks run in a fixed order, SUCCESS, ALERT, ERROR, then OTP, each ignoring
            // case. Only replies whose prefix holds none of these words reach the method-specific
            // JSON branches further down.
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (method.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogHelper.showLoadingDialog(context);
                    submitTransfer();
                } else if (method.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // A successful limit check moves the flow to the confirmation summary, or to
                    // the commission dialog for IMPS on AJMSB and CEDGE1.
                    showConfirmation();
                } else {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, response, "SUCCESS");
                }
            } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // Session problems are checked first, so a BAD REQUEST or SESSION TIMEOUT alert
                // always logs out, whatever the method was.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, parts[parts.length - 1].replace(":", ""), "LOGOUT");
                } else if (("AJMSB".equalsIgnoreCase(bankCode)||"KHDC".equalsIgnoreCase(bankCode)) && response.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((method.equalsIgnoreCase("check_TPIN_NEW_MOB") || method.equalsIgnoreCase("check_TPIN_MOB")) && response.contains("TPIN has been Locked")) {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                } else if (method.equalsIgnoreCase("check_TPIN_NEW_MOB") || method.equalsIgnoreCase("check_TPIN_MOB") || method.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // Failed TPIN or limit checks are tagged FAIL, so closing the dialog clears
                    // the PIN and keeps the user on this screen instead of leaving.
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, parts[parts.length - 1].replace(":", ""), "FAIL");
                } else if ((method.equalsIgnoreCase("otherBankRTGSTransfer_MOB") || method.equalsIgnoreCase("otherBankNEFTTransfer_MOB") || method.equalsIgnoreCase("otherBankIMPSTransfer_MOB")) && response.contains("Scheduled Payment")) {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, parts[parts.length - 1].replace(":", ""), "Scheduled Payment");
                } else {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, response, "ERROR");
            } else if (prefix.toLowerCase().contains("OTP".toLowerCase())) {
                // The code after the first ":" becomes otpValue; the reply must contain a ":" or
                // the index 1 access throws ArrayIndexOutOfBoundsException.
                otpValue = response.split(":")[1].trim();
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
            } else if (method.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject userConfiguration = obj.getJSONObject("userConfigurationDTO");
                    if (customerNumber.equalsIgnoreCase(userConfiguration.optString("bankCustomerNumber"))) {
                        if ("APGVB".equalsIgnoreCase(bankCode)) {
                            proceedWithAmount();
                        } else {
                            requestOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.invalid_user), "LOGOUT");
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, response, "FAIL");
                }
            } else if (method.equalsIgnoreCase("getAllInterBankBeneficiary_PayMOB")) {
                beneficiaryList = new ArrayList<>();
                try {
                    JSONObject resultobj = new JSONObject(response);
                    JSONArray EventJSONArray = resultobj.getJSONArray("beneficiaryDetailsList");
                    if (EventJSONArray.length() > 0) {
                        beneficiaryLayout.setVisibility(View.VISIBLE);
                        emptyBeneficiaryLayout.setVisibility(View.GONE);

                        for (int rowno = 0; rowno < EventJSONArray.length(); rowno++) {
                            AccountItem beneficiary = new AccountItem();
                            JSONObject beneficiaryObject = EventJSONArray.getJSONObject(rowno);
                            beneficiary.setAccountNumber(beneficiaryObject.optString("beneficiaryAccountNumber"));
                            beneficiary.setIfscCode(beneficiaryObject.optString("beneficiaryIFSCCode"));
                            beneficiary.setName(beneficiaryObject.optString("beneficiaryName"));
                            beneficiary.setTransferLimit(beneficiaryObject.optString("beneficiaryTransferLimit"));

                            beneficiaryList.add(beneficiary);
                        }
                    } else {
                        beneficiaryLayout.setVisibility(View.GONE);
                        emptyBeneficiaryLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException je) {
                    beneficiaryLayout.setVisibility(View.GONE);
                    emptyBeneficiaryLayout.setVisibility(View.VISIBLE);
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, response, "FAIL");
                }
            } else if (method.equalsIgnoreCase("getGSTandCommision_MOB")) {
                try {
                    step1Layout.setVisibility(View.VISIBLE);
                    step2Layout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.GONE);
                    flowStep = "second";
                    JSONObject resultobj = new JSONObject(response);
                    JSONObject fundTransferDTO = resultobj.getJSONObject("fundTransferDTO");

                    String commissionAmount = fundTransferDTO.optString("commissionAmount");
                    if (!commissionAmount.isEmpty() && !commissionAmount.equalsIgnoreCase("0")) {
                        commissionLabelView.setVisibility(View.VISIBLE);
                        commissionView.setVisibility(View.VISIBLE);
                        commissionView.setText(commissionAmount);
                    } else {
                        commissionLabelView.setVisibility(View.GONE);
                        commissionView.setVisibility(View.GONE);
                    }

                    String serviceTax = fundTransferDTO.optString("serviceTax");
                    if (!serviceTax.isEmpty() && !serviceTax.equalsIgnoreCase("0")) {
                        serviceTaxLabelView.setVisibility(View.VISIBLE);
                        serviceTaxView.setVisibility(View.VISIBLE);
                        serviceTaxView.setText(serviceTax);
                    } else {
                        serviceTaxLabelView.setVisibility(View.GONE);
                        serviceTaxView.setVisibility(View.GONE);
                    }
                } catch (JSONException je) {
                }
            } else if (method.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject resultobj = new JSONObject(response);
                    JSONObject otpObject = resultobj.getJSONObject("mobUserOTP");
                    String customerNumberJson = otpObject.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(customerNumberJson)) {
                        otpValue = otpObject.optString("userOtp");
                        step1Layout.setVisibility(View.GONE);
                        step2Layout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        otpInputLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, getString(R.string.invalid_user), "LOGOUT");
                    }
                } catch (Exception je) {
                    DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, context, response, "FAIL");
                }
            } else if (method.equalsIgnoreCase("getAllAccountDetails_MOB")) {
            } else if (method.equalsIgnoreCase("otherBankIMPSTransfer_MOB")) {
                // An IMPS transfer reply that matched none of the prefixes is shown as a receipt
                // tagged SUCCESS_FT_OTHER_IMPS.
                DialogHelper.showFundTransferReceiptDialog(actionCallback, uiStyler, themeColor, context, "SUCCESS_FT_OTHER_IMPS", response);
            } else {
                // Any other method that reaches this point, including RTGS and NEFT transfers,
                // gets a receipt tagged SUCCESS_FT_OTHER; both receipt tags make actionCallback
                // leave the screen and open HM.
                DialogHelper.showFundTransferReceiptDialog(actionCallback, uiStyler, themeColor, context, "SUCCESS_FT_OTHER", response);
            }
        }
    };

    /**
     * Used for IMPS on AJMSB and CEDGE1. Above commissionLimit it shows the max-limit snackbar and
     * stays on the form. Otherwise it looks for the IMPS slab whose min and max bound the amount
     * and shows the charge in a dialog; with a slab from 1 to 10000 charging 5, an amount of 2500
     * shows "A charges of Rs.5 will apply". parseDouble throws if either value is not a number.
     */
    public void showCommissionDialog(String amount) {
        double commissionLimitInt = Double.parseDouble(commissionLimit);
        double amountInt = Double.parseDouble(amount);
        String msg = "";
        if (amountInt <= commissionLimitInt) {
            try {
                JSONObject commissionObj = new JSONObject(commissionMasters);
                JSONArray commissionArr = commissionObj.getJSONArray("commissionMastersList");
                if (commissionArr.length() > 0) {
                    // Every IMPS slab is checked and the last one that matches sets the message;
                    // if none matches, or the table fails to parse, the dialog opens with an empty
                    // message.
                    for (int i = 0; i < commissionArr.length(); i++) {
                        JSONObject commissionObj1 = commissionArr.getJSONObject(i);
                        if (commissionObj1.getString("transactionType").equalsIgnoreCase("IMPS")) {
                            double minamt = Double.parseDouble(commissionObj1.getString("minAmount"));
                            double maxamt = Double.parseDouble(commissionObj1.getString("maxAmount"));
                            if (amountInt >= minamt && amountInt <= (maxamt)) {
                                msg = "A charges of Rs." + commissionObj1.getString("commissionAmount") + " will apply";
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            View view = View.inflate(context, R.layout.layout_dialog, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setView(view);
            builder.setCancelable(false);
            ((TextView) view.findViewById(R.id.dialogMessage)).setText(msg);
            Button okButton = (Button) view.findViewById(R.id.okButton);
            Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
            uiStyler.setButtonColor(okButton, themeColor);
            // OK closes the dialog and shows the confirmation summary with the commission and tax
            // views hidden, the same state the non-commission IMPS path reaches.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                        step1Layout.setVisibility(View.VISIBLE);
                        step2Layout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.GONE);
                        serviceTaxLabelView.setVisibility(View.GONE);
                        commissionLabelView.setVisibility(View.GONE);
                        commissionView.setVisibility(View.GONE);
                        serviceTaxView.setVisibility(View.GONE);
                        flowStep = "second";
                    }
                }
            });
            // Cancel only closes the dialog, leaving the entry form as it was so the amount can be
            // changed.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                }
            });
            // Any earlier commission dialog that is still open is dismissed before a new one is
            // built, so only one is ever shown.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
            // The context is cast to Activity to check isFinishing, so this needs an Activity
            // context; no dialog is created while the host is finishing.
            if (!((Activity) context).isFinishing()) {
                alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            InputValidator.showSnackbarFocus(context.getString(R.string.maxlimitreached), amountInput, context, coordinatorLayout);
        }
    }

    /**
     * Copies the current selections into the summary views and moves to the confirmation step.
     * trim is called on accountType, holderName and branchName, so a source account and a
     * beneficiary must both have been chosen. IMPS on AJMSB and CEDGE1 goes through the commission
     * dialog first. RTGS, NEFT and other types also set sameAccount for the request.
     */
    public void showConfirmation() {
        uiStyler.hideKeyboard(context);
        amountText = amountInput.getText().toString().trim();
        accountNumberView.setText(this.accountNumber);
        amountView.setText(amountText);
        purposeView.setText(purpose.trim());
        accountTypeView.setText(accountType.trim());
        ifscView.setText(holderName.trim());
        accountHolderView.setText(branchName.trim());
        balanceView.setText(availableBalance);
        descriptionView.setText(ifscCode);
        // For IMPS_P2A on other banks, and for UPI_P2A, the summary is shown directly with
        // commission and tax hidden and no same-account check.
        if (transferType.equalsIgnoreCase("IMPS_P2A")) {
            if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                showCommissionDialog(amountText);
            } else {
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                serviceTaxLabelView.setVisibility(View.GONE);
                commissionLabelView.setVisibility(View.GONE);
                commissionView.setVisibility(View.GONE);
                serviceTaxView.setVisibility(View.GONE);
                flowStep = "second";
            }
        } else if (transferType.equalsIgnoreCase("UPI_P2A")) {
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            serviceTaxLabelView.setVisibility(View.GONE);
            commissionLabelView.setVisibility(View.GONE);
            commissionView.setVisibility(View.GONE);
            serviceTaxView.setVisibility(View.GONE);
            flowStep = "second";
        } else {
            // Only this branch, for types other than IMPS_P2A and UPI_P2A, works out sameAccount,
            // which submitTransfer sends only for RTGS and NEFT.
            checkSameAccount();
            serviceTaxLabelView.setVisibility(View.GONE);
            commissionLabelView.setVisibility(View.GONE);
            commissionView.setVisibility(View.GONE);
            serviceTaxView.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            flowStep = "second";
        }
        // The schedule rows and their summary, built from the display date and the picked time,
        // are shown only for a scheduled payment.
        if (scheduleFlag.equalsIgnoreCase("1")) {
            scheduleRow1.setVisibility(View.VISIBLE);
            scheduleRow2.setVisibility(View.VISIBLE);
            scheduleSummaryView.setText(selectedDate + " " + scheduleTime);
        }
    }


    /**
     * Reacts to connectivity broadcasts. On a connected network it closes the current dialog and
     * rebuilds the account list through loadAccounts, so each reconnection reloads and re-masks
     * the stored account details. Without a connection it shows the no-internet dialog tagged
     * INTERNET.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
                loadAccounts();
            } else {
                DialogHelper.showStatusDialog(actionCallback, uiStyler, themeColor, TransferFragment2.this.context, getString(R.string.no_internet_connection), "INTERNET");
            }
        }
    };

}
