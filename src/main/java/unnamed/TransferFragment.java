/*
 * Runs a quick inter-bank IMPS transfer as a staged flow inside one fragment. The user fills in
 * beneficiary and amount, the server checks the limit, a confirmation panel appears, and then TPIN
 * and OTP are verified before the transfer request is sent. Every request goes through
 * ServiceRequestTask and comes back to the single serviceCallback, which branches on the request
 * name and a short status prefix of the response to pick the next step. Which step layouts are
 * visible, together with the flowState string, records where the user is, and actionListener turns
 * dialog tags into navigation.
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
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.SSS;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TransferFragment - Inter Bank (IMPS) quick transfer
 * <p>
 * Step 1: Enter beneficiary & transfer details
 * Step 2: Confirm details
 * Then TPIN entry followed by OTP entry (for APGVB the OTP is only asked above an amount)
 * </p>
 */
public class TransferFragment extends Fragment implements View.OnClickListener {

    // ─── Layouts ──────────────────────────────────────────────────────────────
    private RelativeLayout accountDetailsLayout;
    private RelativeLayout firstStepLayout;
    private RelativeLayout secondStepLayout;
    private LinearLayout otpEntryLayout;
    private LinearLayout tpinLayout;
    /**
     * Visible only while the schedule switch is on; it holds the date and time picker rows whose
     * values feed scheduledDateIso and scheduledTime.
     */
    RelativeLayout scheduleDetailsLayout;

    // ─── Input Fields ─────────────────────────────────────────────────────────
    private EditText beneficiaryNameInput;
    private EditText accountNumberInput;
    private EditText confirmAccountInput;
    private EditText mobileInput;
    private EditText amountInput;
    private EditText remarksInput;
    private EditText tpinInput;
    private EditText otpInput;

    // ─── Buttons ──────────────────────────────────────────────────────────────
    private Button proceedButton;
    private Button sendOtpButton;
    private Button submitOtpButton;
    private Button verifyTpinButton;

    // ─── Text Views ───────────────────────────────────────────────────────────
    private TextView selectedAccountText;
    private TextView fromAccountText;
    private TextView amountText;
    private TextView remarksText;
    private TextView toAccountText;
    private TextView beneficiaryNameText;
    private TextView mobileText;
    private TextView maskedMobileText;

    /**
     * Shows the remaining OTP validity as mm:ss; it is made visible when a countdown starts and
     * hidden again in the countdown's onFinish.
     */
    TextView timerText;

    // ─── Toggle Icons ─────────────────────────────────────────────────────────
    ImageView showOtpIcon;
    ImageView hideOtpIcon;
    private ImageView showTpinIcon;
    private ImageView hideTpinIcon;

    // ─── Scheduling ───────────────────────────────────────────────────────────
    LinearLayout schedulePaymentLayout;
    /**
     * Its change listener flips scheduleEnabled between "1" and "0" and shows or hides
     * scheduleDetailsLayout to match.
     */
    private Switch scheduleSwitch;
    ImageView datePickerIcon;
    ImageView timePickerIcon;
    TextView scheduledTimeText;
    TextView scheduledDateText;
    TableRow scheduleTimeRow;
    TableRow scheduleDateRow;
    TextView scheduleSummaryText;

    // ─── APGVB Layout ─────────────────────────────────────────────────────────
    RelativeLayout apgvbLayout;
    /**
     * Fills transferPurpose on selection; index 0 is the literal "Select" entry, and choosing
     * "Others" reveals the remarks field.
     */
    Spinner purposeSpinner;

    // ─── Misc Layout ──────────────────────────────────────────────────────────
    private LinearLayout resendOtpLayout;
    private CoordinatorLayout rootLayout;
    private TextView limitNoteText;
    private AlertDialog progressDialog;
    private AlertDialog commissionDialog;

    // ─── State ────────────────────────────────────────────────────────────────
    private int otpAttempts = 0;
    /**
     * Decrypted bank code that picks the per-bank branches: commission dialog, purpose list, OTP
     * threshold, account masking and TPIN-expiry handling. It stays null if decryption fails, so
     * comparisons put the literal first to avoid a NullPointerException.
     */
    private String bankCode;
    private String deviceImei;
    private String customerNumber;
    private String themeColor;
    /**
     * Starts empty and is set by the spinner; in validateTransferForm an empty value or "Others"
     * is replaced by the remarks text, and that text is sent as the purpose.
     */
    private String transferPurpose = "";
    private Context context;
    private String fromAccount;
    /**
     * -1 means no account has been chosen yet; 0 is set when only one account exists, and the
     * index is passed to the account picker along with accountList.
     */
    private int selectedAccountIndex = -1;
    String productCode;
    /**
     * Loaded only for the AJMSB and CEDGE1 codes, the same codes for which showConfirmation calls
     * showCommissionDialog, which parses this JSON.
     */
    private String commissionJson;
    private String storedMobile;
    /**
     * OTP value taken from the server response and compared case-insensitively with the user's
     * entry in validateOtp; the countdown's onFinish overwrites it with "1".
     */
    private String expectedOtp;
    private String mobileNumber;
    /**
     * Beneficiary account number captured in showConfirmation and sent in the MMID field of the
     * transfer request.
     */
    private String accountNumber;
    /**
     * Amount text re-read from the input in checkTransactionLimit, showConfirmation and
     * routeTransferByAmount, so the value sent by submitInterImpsTransfer is the latest one typed.
     */
    private String amountValue;
    private double availableBalance;
    /**
     * Either "first" or "second"; only "second" makes goBackToFirstStep return to the form instead
     * of popping the fragment. Every service response resets it to "first".
     */
    private String flowState;

    // ─── Schedule State ───────────────────────────────────────────────────────
    CountDownTimer otpTimer = null;
    /**
     * Kept as the string "1" or "0" because it is passed to the validator and the request exactly
     * as stored.
     */
    String scheduleEnabled = "0";
    /**
     * Date in year-month-day form, used for validation and for the scheduled date-time sent to the
     * server; scheduledDate holds the day/month/year form used for display.
     */
    String scheduledDateIso = "";
    /**
     * Time as zero-padded 24-hour HH:mm from the time picker; it is empty until a time is picked.
     */
    String scheduledTime = "";
    private String scheduledDate;

    // ─── Utilities & Services ─────────────────────────────────────────────────
    private ArrayList<AccountItem> accountList;
    private ServiceRequestTask serviceTask;
    private NetworkChecker networkChecker;
    private SecurityUtils uiHelper;
    private String beneficiaryName;
    DatePickerDialog datePickerDialog;

    // ─── OTP BroadcastReceiver ────────────────────────────────────────────────

    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        // Registered through LocalBroadcastManager in onResume and removed in onPause, so an OTP
        // is auto-filled only while the screen is in the foreground. The whole "message" extra
        // replaces whatever is in the OTP field.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action throws here rather than inside the comparison below.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    // ─── Error / Action Listener ──────────────────────────────────────────────

    private final ErrorCallback actionListener = new ErrorCallback() {
        // Handles the tags passed as the last argument to DialogHelper.showStatusDialog and
        // showFundTransferReceiptDialog in this class. INTERNET and FAIL keep the user on the
        // screen and only clear the TPIN so it must be typed again. Any tag not matched below,
        // such as ALERT, ERROR, SUCCESS, OTP or Scheduled Payment, pops this fragment.
        @Override
        public void onError(String context) {
            if (context.equalsIgnoreCase("INTERNET") || context.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");
            } else if (context.equalsIgnoreCase("LOGOUT")) {
                // The fragment is popped first, then SSS is started in a fresh task and the host
                // activity finishes.
                requireActivity().getSupportFragmentManager().popBackStack();
                logoutToLogin();
            } else if (context.equalsIgnoreCase("SUCCESS_FT_OTHER_QUICK")
                    || context.equalsIgnoreCase("SUCCESS_FT_IMPS_QUICK")) {
                // Reached after the transfer receipt: the fragment is popped and HM is started on
                // top of the current task.
                requireActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(TransferFragment.this.context, HM.class);
                startActivity(intent);
            } else if (context.equalsIgnoreCase("MPINEXPIRE")) {
                // Unlike the other tags, TPIN expiry leaves this fragment on the back stack and
                // opens NAP with the "FromWhichPage" extra set to "profilepage".
                Intent intent = new Intent(TransferFragment.this.context, NAP.class);
                intent.putExtra("FromWhichPage", "profilepage");
                startActivity(intent);
            } else {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    // ─── Account Selection Listener ───────────────────────────────────────────

    private final AccountSelectionListener accountSelectListener = new AccountSelectionListener() {
        // Dismisses the picker and copies the chosen account's position, balance, product code and
        // number into the state used by the limit check and transfer requests. Position and
        // balance are parsed directly, so a non-numeric value throws NumberFormatException.
        @Override
        public void onAccountSelected(RequestParams customerNumberRequest) {
            DialogHelper.dismissCurrentDialog();
            selectedAccountIndex = Integer.parseInt(customerNumberRequest.getPosition());
            String balance = customerNumberRequest.getAvailableBalance().trim();
            availableBalance = Double.parseDouble(balance);
            productCode = customerNumberRequest.getProductCode();
            selectedAccountText.setText(customerNumberRequest.getAccountNumber());
            fromAccount = customerNumberRequest.getAccountNumber();
            accountDetailsLayout.setVisibility(View.VISIBLE);
        }

        // Beneficiary selection is not used on this screen, so the callback is empty.
        @Override
        public void onBeneficiarySelected(RequestParams customerNumberRequest) {
        }
    };

    // ─── Connectivity Receiver ────────────────────────────────────────────────

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Runs on each connectivity-change broadcast. When there is no active connected network it
        // shows the status dialog tagged INTERNET, which through actionListener only clears the
        // TPIN field.
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();

            if (!isConnected) {
                DialogHelper.showStatusDialog(actionListener,
                        uiHelper,
                        themeColor,
                        TransferFragment.this.context,
                        getString(R.string.error_message_something_went_wrong),
                        "INTERNET");
            }
        }
    };

    // ─── Back-navigation helper ───────────────────────────────────────────────

    private void goBackToFirstStep() {
        // Cancels any running countdown so its ticks stop updating the timer text and its onFinish
        // cannot later overwrite expectedOtp.
        if (otpTimer != null) otpTimer.cancel();

        // flowState is "second" on the confirmation panel and also on the TPIN panel opened from
        // it, until a response arrives; there, back returns to the form and hides the TPIN panel.
        // Once a service response has reset flowState to "first", back pops the fragment.
        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            secondStepLayout.setVisibility(View.GONE);
            firstStepLayout.setVisibility(View.VISIBLE);
            tpinLayout.setVisibility(View.GONE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK discards every activity in the task before SSS starts, and
     * finishing the host activity afterwards keeps this screen from being resumed.
     */
    private void logoutToLogin() {
        Intent intent = new Intent(context, SSS.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        requireActivity().finish();
    }

    // ─── Fragment Lifecycle ───────────────────────────────────────────────────

    @Override
    public void onAttach(Context context) {
        // Stored for every later call; it is the host activity, which showCommissionDialog relies
        // on when it casts it to Activity.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inter_banking_upi_flow, container, false);

        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attached context here and unregistered through requireActivity() in
        // onDestroy, which is the same activity object.
        context.registerReceiver(connectivityReceiver, intentFilter);

        AppPreferences.getHeaderDark(context);
        // Used as a color string in every Color.parseColor call below, so a value that is not a
        // valid color throws IllegalArgumentException while the view is built.
        themeColor = AppPreferences.getHeaderLight(context);

        CryptoUtils cryptoUtils = new CryptoUtils();
        // Before each decryption, CryptoUtils is re-keyed with the Android ID and a key built from
        // the app signature hash, and then the value is decrypted with that ID. All four values
        // share one try, so a failure on any of them leaves that value and every later one null.
        try {
            String customerNumberDecrypted = AppPreferences.getCifNumber(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(customerNumberDecrypted, androidId);

            String mobileNumberEnc = AppPreferences.getMobileImei(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            deviceImei = cryptoUtils.decryptPayload(mobileNumberEnc, androidId);

            String tokenDecrypted = AppPreferences.getToken(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(tokenDecrypted, androidId);

            String bankIdDecrypted = AppPreferences.getBankId(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(bankIdDecrypted, androidId);
        } catch (Exception ignored) {
        }

        // The commission table is read only for the two codes that later show the commission
        // dialog; for every other code commissionJson stays null.
        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
            commissionJson = AppPreferences.getCommissionAndTax(context);
        }

        // The fragment always opens on the form step, whatever state an earlier visit left.
        flowState = "first";

        // ── View bindings ──
        beneficiaryNameText = rootView.findViewById(R.id.acc_name);
        hideTpinIcon = rootView.findViewById(R.id.ivUnmaskotp);
        showTpinIcon = rootView.findViewById(R.id.ivMaskotp);
        RelativeLayout selectAccountLayout = rootView.findViewById(R.id.select_account_layout);
        accountDetailsLayout = rootView.findViewById(R.id.account_details_layout);
        beneficiaryNameInput = rootView.findViewById(R.id.et_account_name);
        firstStepLayout = rootView.findViewById(R.id.first_step_layout);
        secondStepLayout = rootView.findViewById(R.id.second_step_layout);
        Button backButton = rootView.findViewById(R.id.back_button);
        otpEntryLayout = rootView.findViewById(R.id.otp_entry_layout);
        tpinLayout = rootView.findViewById(R.id.tpin_layout);
        accountNumberInput = rootView.findViewById(R.id.et_account_number);
        confirmAccountInput = rootView.findViewById(R.id.et_confirm_account_number);
        mobileInput = rootView.findViewById(R.id.et_mobile_number);
        EditText ifscInput = rootView.findViewById(R.id.et_ifsc_code);
        amountInput = rootView.findViewById(R.id.et_amount);
        remarksInput = rootView.findViewById(R.id.et_remarks);
        tpinInput = rootView.findViewById(R.id.et_tpin);
        otpInput = rootView.findViewById(R.id.et_otp);
        proceedButton = rootView.findViewById(R.id.proceed_button);
        sendOtpButton = rootView.findViewById(R.id.send_otp_button);
        submitOtpButton = rootView.findViewById(R.id.submit_otp_button);
        verifyTpinButton = rootView.findViewById(R.id.verify_tpin_button);
        Button cancelButton = rootView.findViewById(R.id.cancel_button);
        selectedAccountText = rootView.findViewById(R.id.selected_account_text);
        fromAccountText = rootView.findViewById(R.id.tv_from_accout_no);
        amountText = rootView.findViewById(R.id.tv_amount);
        remarksText = rootView.findViewById(R.id.tv_remarks);
        toAccountText = rootView.findViewById(R.id.tv_to_account_no);
        RelativeLayout menuLayout = rootView.findViewById(R.id.menu_layout);
        RelativeLayout backLayout = rootView.findViewById(R.id.layoutBack);
        RelativeLayout fundTransferHeaderLayout = rootView.findViewById(R.id.fund_transfer_header_layout);
        TextView toolbarTitleText = rootView.findViewById(R.id.tv_toolbar_title);
        mobileText = rootView.findViewById(R.id.tv_mobile_number);
        TextView resendOtpText = rootView.findViewById(R.id.resend_otp_text);
        maskedMobileText = rootView.findViewById(R.id.tv_masked_mobile);
        resendOtpLayout = rootView.findViewById(R.id.resend_otp_layout);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        limitNoteText = rootView.findViewById(R.id.limit_note_text);

        AppPreferences.getInterBankQuickPerDayAmount(context);
        AppPreferences.getInterBankQuickPerTransaction(context);

        schedulePaymentLayout = rootView.findViewById(R.id.schedule_payment_layout);
        scheduleSwitch = rootView.findViewById(R.id.switch_schedule);
        scheduleDetailsLayout = rootView.findViewById(R.id.schedule_details_layout);
        datePickerIcon = rootView.findViewById(R.id.date_clk_img);
        timePickerIcon = rootView.findViewById(R.id.to_date_clk_img);
        scheduledTimeText = rootView.findViewById(R.id.schedule_time);
        scheduledDateText = rootView.findViewById(R.id.schedule_date);
        TextView scheduleSummaryHeaderText = rootView.findViewById(R.id.schedule_summary);
        scheduleDateRow = rootView.findViewById(R.id.dat_3);
        scheduleTimeRow = rootView.findViewById(R.id.dtat_4);
        scheduleSummaryText = rootView.findViewById(R.id.summary);

        // Shows the same per-day and per-transaction limits that were read above; the limits
        // themselves are enforced by the server through getTransactionLimitCheck.
        limitNoteText.setText("NOTE : Per day limit is " + AppPreferences.getInterBankQuickPerDayAmount(context)
                + " and Per transaction limit is " + AppPreferences.getInterBankQuickPerTransaction(context));

        timerText = rootView.findViewById(R.id.timer_text);
        hideOtpIcon = rootView.findViewById(R.id.ivUnmaskMpin);
        showOtpIcon = rootView.findViewById(R.id.ivMaskMpin);
        Button resendOtpButton = rootView.findViewById(R.id.resend_otp_button);

        // ── Theme ──
        uiHelper.setButtonColor(proceedButton, themeColor);
        uiHelper.setButtonColor(sendOtpButton, themeColor);
        uiHelper.setButtonColor(submitOtpButton, themeColor);
        uiHelper.setStatusBarColor2(context, themeColor);
        fundTransferHeaderLayout.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(verifyTpinButton, themeColor);
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        toolbarTitleText.setText(getString(R.string.title_upi_transfer));

        // ── Click listeners ──
        proceedButton.setOnClickListener(this);
        selectAccountLayout.setOnClickListener(this);
        verifyTpinButton.setOnClickListener(this);
        submitOtpButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        hideOtpIcon.setOnClickListener(this);
        showOtpIcon.setOnClickListener(this);
        datePickerIcon.setOnClickListener(this);
        timePickerIcon.setOnClickListener(this);

        uiHelper.disableTextSelection(accountNumberInput);
        uiHelper.disableTextSelection(confirmAccountInput);

        InputValidator.addDecimalFormatter(amountInput);
        new ArrayList<String>();

        // The schedule section is made visible only if the decrypted service list contains the
        // entry MOB_F_FT_SchedulePayment. A decryption or JSON failure leaves the section in its
        // layout default.
        String allUserServicesEnc = AppPreferences.getAllUserService(context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String allUserServicesData = cryptoUtils.decryptPayload(allUserServicesEnc, androidId);

            JSONArray userServicesJson = new JSONArray(allUserServicesData);
            for (int i = 0; i < userServicesJson.length(); i++) {
                String serviceName = userServicesJson.get(i).toString();
                if (serviceName.equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    schedulePaymentLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }

        // Scheduling state changes only through this switch; turning it off resets scheduleEnabled
        // to "0" but keeps any date and time already picked.
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean checked) {
                uiHelper.hideKeyboard(context);
                if (checked) {
                    scheduleDetailsLayout.setVisibility(View.VISIBLE);
                    scheduleEnabled = "1";
                } else {
                    scheduleDetailsLayout.setVisibility(View.GONE);
                    scheduleEnabled = "0";
                }
            }
        });

        // storedMobile is decrypted and the masked number is shown only when a non-empty stored
        // mobile exists.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mobileDecrypted = AppPreferences.getMobileNo(context);
                String androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                storedMobile = cryptoUtils.decryptPayload(mobileDecrypted, androidId);
            } catch (Exception ignored) {
            }
            showMaskedMobile();
        }

        // Must run after the block above has decrypted deviceImei and bankCode, because it
        // compares the device ID against deviceImei and checks bankCode for account masking.
        loadAccountDetails();

        apgvbLayout = rootView.findViewById(R.id.apgvb_layout);
        purposeSpinner = rootView.findViewById(R.id.reason_spinner);
        // For APGVB the purpose spinner replaces free-text remarks, and remarks come back only
        // when "Others" is chosen; other codes show remarks directly.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            apgvbLayout.setVisibility(View.VISIBLE);
            remarksInput.setVisibility(View.GONE);
        } else {
            remarksInput.setVisibility(View.VISIBLE);
        }

        // "Select" stays at index 0 as the placeholder, and the TGCCB-only entry is inserted
        // before "Others" so that "Others" is always the last item.
        List<String> purposeList = new ArrayList<>();
        purposeList.add("Select");
        purposeList.add("Transfer to Family or Friends");
        purposeList.add("Loan repayment");
        purposeList.add("Rent");
        purposeList.add("Bill Payment");
        purposeList.add("Donation");
        purposeList.add("Payment of education fee");
        if ("TGCCB".equalsIgnoreCase(bankCode)) {
            purposeList.add("Deposit or Investment");
        }
        purposeList.add("Others");

        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_reason, R.id.reason, purposeList);
        purposeSpinner.setAdapter(purposeAdapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
                // A choice of "Others" shows remarks and any other choice hides them, so the
                // remarks text matters only for "Others" or when transferPurpose is empty.
                transferPurpose = parentView.getItemAtPosition(position).toString();
                if (transferPurpose.equalsIgnoreCase("Others")) {
                    remarksInput.setVisibility(View.VISIBLE);
                } else {
                    remarksInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // setFilters replaces any filters already on each field; the TPIN field gets a digits
        // filter plus a six-character cap.
        remarksInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The countdown, the progress and helper dialogs and the connectivity receiver are all
        // released here because they outlive the view otherwise.
        if (otpTimer != null) otpTimer.cancel();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        requireActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so OTP broadcasts are not delivered while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    // ─── Commission Dialog ────────────────────────────────────────────────────

    public void showCommissionDialog(String amountText) {
        // Amounts above 10000 never reach the dialog; a limit snackbar is shown on the amount
        // field instead and the flow stays on the form.
        double amountLimit = Double.parseDouble("10000");
        String commissionMessage = "";

        // amountText comes from the validated amount field; a value that is not a number would
        // throw NumberFormatException here.
        double amount = Double.parseDouble(amountText);
        if (amount <= amountLimit) {
            // Scans commissionMastersList for IMPS rows whose min and max amounts, both inclusive,
            // contain the amount, and a later match overwrites an earlier one. Example: amount
            // 2500 with an IMPS row of 1 to 5000 and commissionAmount 5 gives "A charges of Rs.5
            // will apply". No match or a parse failure leaves the message empty, and the dialog
            // still appears.
            try {
                JSONObject commissionJsonObj = new JSONObject(commissionJson);
                JSONArray commissionArray = commissionJsonObj.getJSONArray("commissionMastersList");
                if (commissionArray.length() > 0) {
                    for (int i = 0; i < commissionArray.length(); i++) {
                        JSONObject commissionItem = commissionArray.getJSONObject(i);
                        String transactionType = commissionItem.getString("transactionType");
                        if (transactionType.equalsIgnoreCase("IMPS")) {
                            double minAmount = Double.parseDouble(commissionItem.getString("minAmount"));
                            double maxAmount = Double.parseDouble(commissionItem.getString("maxAmount"));
                            if (amount >= minAmount && amount <= maxAmount) {
                                commissionMessage = "A charges of Rs." + commissionItem.getString("commissionAmount") + " will apply";
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            View dialogView = View.inflate(context, R.layout.common_ft_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            TextView commissionText = dialogView.findViewById(R.id.commission_message_text);
            commissionText.setText(commissionMessage);

            Button yesButton = dialogView.findViewById(R.id.yes_button);
            Button noButton = dialogView.findViewById(R.id.back_button);
            uiHelper.setButtonColor(yesButton, themeColor);

            // Yes moves to the confirmation panel and sets flowState to "second", but only if this
            // dialog is still the one showing.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commissionDialog != null && commissionDialog.isShowing()) {
                        commissionDialog.dismiss();
                        commissionDialog.cancel();
                        flowState = "second";
                        secondStepLayout.setVisibility(View.VISIBLE);
                        firstStepLayout.setVisibility(View.GONE);
                    }
                }
            });

            // No just closes the dialog and leaves the user on the form to edit the amount.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commissionDialog != null && commissionDialog.isShowing()) {
                        commissionDialog.dismiss();
                        commissionDialog.cancel();
                    }
                }
            });

            // Any earlier commission dialog is closed first, so at most one is on screen and
            // commissionDialog always refers to the visible one.
            if (commissionDialog != null && commissionDialog.isShowing()) {
                commissionDialog.dismiss();
                commissionDialog.cancel();
            }

            // Showing a dialog on a finishing activity can fail, so it is created and shown only
            // while the host is alive.
            if (!((Activity) context).isFinishing()) {
                commissionDialog = dialogBuilder.create();
                commissionDialog.show();
            }
        } else {
            InputValidator.showSnackbarFocus(context.getString(R.string.intranet_greater_than_50k_limit), amountInput, context, rootLayout);
        }
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public void onResume() {
        // Only broadcasts with the action "otp" reach otpReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    // ─── Click Handler ────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_account_layout:
                uiHelper.hideKeyboard(context);
                // Opens the account picker over accountList with the current index; the chosen
                // account comes back through accountSelectListener.
                DialogHelper.showLayoutListDialog(accountList, context, R.layout.activity_otp, accountSelectListener, selectedAccountIndex);
                break;

            case R.id.proceed_button:
                // Runs the step-1 checks; on success the limit check request is sent and a SUCCESS
                // response leads to showConfirmation.
                validateTransferForm();
                break;

            case R.id.verify_tpin_button:
                verifyTpin();
                break;

            case R.id.cancel_button:
                if (otpTimer != null) otpTimer.cancel();
                requireActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.layoutBack:
                requireActivity().finish();
                // no break: continues with the back handling below
            case R.id.back_button:
                goBackToFirstStep();
                break;

            case R.id.menu_layout:
                // The menu area behaves exactly like the back button.
                goBackToFirstStep();
                break;

            case R.id.submit_otp_button:
                submitOtp();
                break;

            case R.id.resend_otp_text:
                // Sends a new OTP request and hides the resend option; the attempt counter is not
                // reset by a resend.
                requestOtp();
                resendOtpLayout.setVisibility(View.GONE);
                break;

            // Sends no request: it only swaps the confirmation panel for the TPIN panel. The OTP
            // is requested after the TPIN is verified.
            case R.id.send_otp_button:
                secondStepLayout.setVisibility(View.GONE);
                otpEntryLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                break;

            // ivMaskotp reveals the TPIN as plain digits and swaps in the other icon; ivUnmaskotp
            // switches the field back to a numeric password.
            case R.id.ivMaskotp:
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.ivUnmaskotp:
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            // The same reveal and hide pair as above, applied to the OTP field.
            case R.id.ivMaskMpin:
                showOtpIcon.setVisibility(View.GONE);
                hideOtpIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.ivUnmaskMpin:
                showOtpIcon.setVisibility(View.VISIBLE);
                hideOtpIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.date_clk_img:
                // The tag arguments passed to both pickers are not read by the picker methods.
                showDatePicker("start");
                break;

            case R.id.to_date_clk_img:
                showTimePicker("to");
                break;
        }
    }

    // ─── Step 1 → Step 2 Validation ──────────────────────────────────────────

    private void validateTransferForm() {
        // Checks run in order and stop at the first one that returns false, so the user sees one
        // error at a time, starting with the beneficiary name. The schedule check receives
        // scheduleEnabled, so picked date and time only matter when scheduling is on.
        if (!InputValidator.validateRequiredAccount(beneficiaryNameInput, context, rootLayout))
            return;
        if (!InputValidator.validateRequiredNumber(accountNumberInput, context, rootLayout))
            return;
        if (!InputValidator.validateConfirmMpinMatch(accountNumberInput, confirmAccountInput, context, rootLayout))
            return;
        if (!InputValidator.validateMobileNumber(mobileInput, context, rootLayout, "Mobile Number"))
            return;
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, rootLayout))
            return;
        if (!InputValidator.validateSpinnerSelection(transferPurpose, "Remarks", context, rootLayout))
            return;
        if (!InputValidator.validateOthersField(remarksInput, context, rootLayout, bankCode, transferPurpose))
            return;
        if (!InputValidator.validateAtmScheduleTime(scheduledDateIso, scheduledTime, context, rootLayout, bankCode, scheduleEnabled))
            return;

        // An empty purpose (no spinner choice) or "Others" takes the trimmed remarks text as the
        // purpose, so non-APGVB banks send their remarks as the purpose.
        if (transferPurpose.isEmpty() || transferPurpose.equalsIgnoreCase("Others")) {
            transferPurpose = remarksInput.getText().toString().trim();
        }

        // The confirmation panel is not shown here; it waits for a SUCCESS response to the limit
        // check.
        checkTransactionLimit();
    }

    // ─── Date / Time Pickers ─────────────────────────────────────────────────

    private void showDatePicker(String tag) {
        try {
            // The dialog opens on today's date, taken from the device clock.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based. Example: March arrives as 2, becomes 3 and
                    // is padded to "03"; a day of 7 is padded to "07".
                    month = month + 1;
                    String monthStr;
                    String dayStr;
                    if (month < 10 && month > 0) {
                        monthStr = "0" + month;
                    } else {
                        monthStr = String.valueOf(month);
                    }
                    if (dayOfMonth < 10 && dayOfMonth > 0) {
                        dayStr = "0" + dayOfMonth;
                    } else {
                        dayStr = String.valueOf(dayOfMonth);
                    }
                    // The same picked values are stored in two forms: year-03-07 for the request
                    // and 07/03/year for display.
                    scheduledDateIso = year + "-" + monthStr + "-" + dayStr;
                    scheduledDate = dayStr + "/" + monthStr + "/" + year;
                    scheduledDateText.setText(scheduledDate);
                }
            }, year, month, day);

            // Days before today cannot be chosen; the time of day is checked separately by the
            // validator in validateTransferForm.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception ignored) {
        }
    }

    private void showTimePicker(String tag) {
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    // The callback hour is 0 to 23 even though the dialog shows a 12-hour clock.
                    // Example: 9:05 PM gives hour 21 and minute 5, which becomes "21:05".
                    String hourStr = (hour < 10 && hour >= 0) ? "0" + hour : String.valueOf(hour);
                    String minuteStr = (minute < 10 && minute >= 0) ? "0" + minute : String.valueOf(minute);
                    scheduledTime = hourStr + ":" + minuteStr;
                    scheduledTimeText.setText(scheduledTime);
                }
            }, hour, minute, false);

            timePickerDialog.show();
        } catch (Exception ignored) {
        }
    }

    // ─── OTP Helpers ─────────────────────────────────────────────────────────

    private void startOtpCountdown() {
        // A countdown runs only when the stored flag equals "YES" in any case; otherwise
        // expectedOtp never expires on the device. The validity value is used directly as
        // milliseconds, and a non-numeric value throws NumberFormatException.
        String otpTimerEnabled = AppPreferences.getOtpTimerBank(context);
        if (otpTimerEnabled.equalsIgnoreCase("YES")) {
            String otpTimerValidity = AppPreferences.getOtpTimerValidity(context);
            int timeoutMs = Integer.parseInt(otpTimerValidity);
            // Clears an error left on the OTP field from an earlier attempt, so a fresh OTP starts
            // without a stale message.
            otpInput.setError(null);

            // Cancelling the previous timer keeps a resend from running two countdowns, where the
            // older one's onFinish would expire the new OTP.
            if (otpTimer != null) otpTimer.cancel();
            timerText.setVisibility(View.VISIBLE);

            otpTimer = new CountDownTimer(timeoutMs, 1000L) {
                @Override
                public void onFinish() {
                    // After expiry expectedOtp is "1", and validateOtp rejects anything shorter
                    // than six characters, so no entry can match until a new OTP is requested.
                    expectedOtp = "1";
                    timerText.setVisibility(View.GONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows minutes and seconds, each modulo 60. Example: 125000 ms gives 2
                    // minutes and 125 − 120 = 5 seconds, shown as "02:05".
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }.start();
        }
    }

    private void showMaskedMobile() {
        // storedMobile must be non-null here. Example: "9876543210" gives middle digits "765432",
        // so the masked text is "98xxxxxx10"; a number shorter than 8 characters is replaced whole
        // by "xxxxxx".
        String middleDigits = storedMobile.length() >= 8 ? storedMobile.substring(2, 8) : storedMobile;
        // replaceAll treats middleDigits as a regular expression, which for plain digits matches
        // literally, and it replaces every occurrence, not only the middle one.
        String maskedMobile = storedMobile.replaceAll(middleDigits, "xxxxxx");
        maskedMobileText.setText(getString(R.string.otp_sent_message, maskedMobile));
    }

    // ─── Requests & Account Data ─────────────────────────────────────────────

    private void submitInterImpsTransfer() {
        // A connection status other than 0 is treated as offline, as in every request method here,
        // and leads to the INTERNET dialog without sending anything.
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.error_message_something_went_wrong), "INTERNET");
            return;
        }

        // Every value comes from fields set by showConfirmation, the account selection and the
        // pickers, so this request is correct only after the confirmation step has run.
        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerNumber(customerNumber);
        requestParams.setAccountNumber(fromAccount);
        requestParams.setBeneficiaryName(beneficiaryName);
        requestParams.setBeneficiaryMmidCode(accountNumber);
        requestParams.setBeneficiaryMobileNumber(mobileNumber);
        requestParams.setTransferAmount(amountValue);
        requestParams.setPurpose(transferPurpose);
        requestParams.setScheduledTime(scheduledTime);
        requestParams.setScheduleEnabled(scheduleEnabled);
        // Combines the stored parts as date, a space, time and ":00". Example: date year-03-07
        // with time "21:05" gives year-03-07 21:05:00.
        requestParams.setScheduledDateTime(scheduledDateIso + " " + scheduledTime + ":00");

        String serverUrl = "https://bankapi.example/OnlineApi/interIMPS_P2PBankQuickTransfer_MOB";
        // The response comes back through serviceCallback tagged with this request name; a plain
        // receipt response then opens the IMPS receipt dialog.
        serviceTask = new ServiceRequestTask(context, serviceCallback, serverUrl, "interIMPS_P2PBankQuickTransfer_MOB", requestParams);
        serviceTask.execute();
    }

    private void verifyTpin() {
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context,
                    getString(R.string.error_message_something_went_wrong), "INTERNET");
            return;
        }

        // The TPIN filter caps input at six digits, so passing this check means exactly six
        // characters were entered.
        if (!InputValidator.validateMinSixCode(tpinInput, context, rootLayout)) return;
        String tpin = tpinInput.getText().toString().trim();
        DialogHelper.showLoadingDialog(context);
        // The button stays disabled until serviceCallback re-enables it on either success or
        // error, which blocks double submission.
        verifyTpinButton.setEnabled(false);
        uiHelper.hideKeyboard(context);

        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerNumber(customerNumber);
        requestParams.setTpin(tpin);
        requestParams.setTransactionType("Transaction");

        String serverUrl = "https://bankapi.example/OnlineApi/check_TPIN_NEW_MOB";
        serviceTask = new ServiceRequestTask(context, serviceCallback, serverUrl, "check_TPIN_NEW_MOB", requestParams);
        serviceTask.execute();
    }

    /**
     * Rebuilds accountList from the stored account JSON. On the way it re-encrypts the mobile
     * number and token into preferences, refreshes storedMobile from them and checks that the
     * response belongs to this device. A JSONException is swallowed, which can leave accountList
     * empty or partly filled.
     */
    private void loadAccountDetails() {
        try {
            String accountDetailsJsonEnc = AppPreferences.getAccountListJson(context);
            accountList = new ArrayList<>();

            JSONObject accountDetailsObj = new JSONObject(accountDetailsJsonEnc);
            CryptoUtils cryptoUtils = new CryptoUtils();

            String mobileDecrypted = accountDetailsObj.getString("mobileNumber");
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The plain mobile number and token from the account JSON are encrypted with salt and
            // written back to preferences, replacing whatever was stored there before.
            String mobileEnc = cryptoUtils.encryptWithSalt(mobileDecrypted, androidId);
            AppPreferences.setMobileNo(context, mobileEnc);

            String tokenDecrypted = accountDetailsObj.getString("token");
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String tokenEnc = cryptoUtils.encryptWithSalt(tokenDecrypted, androidId);
            AppPreferences.setToken(context, tokenEnc);

            String storedMobileEnc = AppPreferences.getMobileNo(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // storedMobile is read back from the value just stored, so the masked number shown
            // matches the account JSON rather than the earlier preference value.
            storedMobile = cryptoUtils.decryptPayload(storedMobileEnc, androidId);

            showMaskedMobile();

            JSONArray accountsArray = accountDetailsObj.getJSONArray("openSavingAccounts");
            String deviceUniqueId = accountDetailsObj.getString("imeiNumber");

            // The accounts are used only if the imeiNumber in the JSON equals the decrypted
            // deviceImei; otherwise a LOGOUT dialog is shown and accountList stays empty.
            if (deviceUniqueId.equalsIgnoreCase(deviceImei)) {
                if (accountsArray.length() > 0) {
                    // With exactly one account it is preselected as index 0, so the user can
                    // continue without opening the picker.
                    if (accountsArray.length() == 1) {
                        selectedAccountIndex = 0;
                        fromAccount = accountsArray.getJSONObject(0).getString("accountNumber").trim();
                        String accountBalance = accountsArray.getJSONObject(0).getString("availableBalance").trim();
                        productCode = accountsArray.getJSONObject(0).getString("productCode").trim();
                        Double.parseDouble(accountBalance);

                        // For CDCC the account number is shown masked on screen, while fromAccount
                        // keeps the full number for requests.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            String maskedAccount = SecurityUtils.applyMask(fromAccount, SecurityUtils.maskDigits(fromAccount) + "####");
                            selectedAccountText.setText(maskedAccount);
                        } else {
                            selectedAccountText.setText(fromAccount);
                        }

                        accountDetailsLayout.setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < accountsArray.length(); i++) {
                        AccountItem accountItem = new AccountItem();
                        JSONObject openSavingAccounts = accountsArray.getJSONObject(i);
                        accountItem.setAccountNumber(openSavingAccounts.getString("accountNumber").trim());
                        accountItem.setAccountDescription(openSavingAccounts.optString("accountDescription").trim());
                        accountItem.setAccountName(openSavingAccounts.optString("accountDescription").trim());
                        accountItem.setApprovedAmount(openSavingAccounts.getString("approvedAmount").trim());
                        accountItem.setCurrentBalance(openSavingAccounts.getString("currentBalance").trim());
                        accountItem.setAvailableBalance(openSavingAccounts.getString("availableBalance").trim());
                        accountItem.setAccountStatus(openSavingAccounts.getString("accountStatus").trim());
                        accountItem.setBranchCode(openSavingAccounts.getString("branchCode").trim());
                        accountItem.setProductCode(openSavingAccounts.optString("productCode"));
                        accountItem.setAccountTypeCode(openSavingAccounts.optString("accountTypeCode"));
                        accountItem.setTotalAmount(openSavingAccounts.optString("totalAmount"));

                        // Only accounts whose status starts with "open", in any case, enter the
                        // picker list; the rest are parsed but dropped.
                        if (openSavingAccounts.optString("accountStatus").toLowerCase().startsWith("open")) {
                            accountList.add(accountItem);
                        }
                    }
                } else {
                    // With no accounts at all, a single placeholder item carrying the add-account
                    // message and a zero balance is added, so the picker is never empty.
                    AccountItem placeholderAccount = new AccountItem();
                    placeholderAccount.setAccountNumber(getString(R.string.please_add_bank_account));
                    placeholderAccount.setAvailableBalance("0");
                    accountList.add(placeholderAccount);
                }
            } else {
                DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.err_customer_not_matched), "LOGOUT");
            }
        } catch (JSONException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkTransactionLimit() {
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.error_message_something_went_wrong), "INTERNET");
            return;
        }

        // amountValue is captured here so the limit check and the later transfer use the amount as
        // it was when Proceed was pressed.
        amountValue = amountInput.getText().toString().trim();
        uiHelper.hideKeyboard(context);

        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerNumber(customerNumber);
        // The transaction type string tells the server which limit set to check; the same product
        // code from the selected account goes with it.
        requestParams.setTransactionType("InterBankQuickTransfer");
        requestParams.setAccountNumber(fromAccount);
        requestParams.setTransferAmount(amountValue);
        requestParams.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(context);
        requestParams.setProductCode(productCode);

        String serverUrl = "https://bankapi.example/OnlineApi/getTransactionLimitCheck";
        serviceTask = new ServiceRequestTask(context, serviceCallback, serverUrl, "getTransactionLimitCheck", requestParams);
        serviceTask.execute();
    }

    private void requestOtp() {
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.error_message_something_went_wrong), "INTERNET");
            return;
        }

        // Disabled until serviceCallback re-enables it, and the OTP field is cleared so an old
        // code cannot be submitted against the new one.
        sendOtpButton.setEnabled(false);
        uiHelper.hideKeyboard(context);
        flowState = "first";

        RequestParams requestParams = new RequestParams();
        requestParams.setStoredMobile(storedMobile);
        otpInput.setText("");
        requestParams.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(context);
        requestParams.setDeviceImei(deviceImei);
        // Each OTP request carries a fresh unique time ID from DateUtils together with the device
        // ID and the stored mobile number.
        requestParams.setUniqueTimeId(DateUtils.uniqueTimeId());
        requestParams.setRequestType("TRANSACTION");

        String serverUrl = "https://bankapi.example/OnlineApi/sendOTP_New_MOB";
        serviceTask = new ServiceRequestTask(context, serviceCallback, serverUrl, "sendOTP_New_MOB", requestParams);
        serviceTask.execute();
    }

    /**
     * Checks run as empty, then shorter than six, then mismatch with expectedOtp, and each failure
     * focuses the field and sets its own error. Example: with expectedOtp "123456", an entry of
     * "12345" fails on length and "654321" fails as a mismatch.
     */
    private boolean validateOtp() {
        String enteredOtp = otpInput.getText().toString().trim();

        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.err_necessary_otp));
            return false;
        } else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.err_invalid_length_otp));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            // Only real mismatches count toward the limit; empty and short entries do not.
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.err_invalid_otp));
            return false;
        } else {
            otpInput.setError(null);
        }
        return true;
    }

    private void submitOtp() {
        // Submission is allowed while fewer than three mismatches have been counted. After the
        // third, the limit dialog tagged OTP is shown and actionListener pops the fragment.
        if (otpAttempts < 3) {
            if (!validateOtp()) return;

            submitOtpButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            // Validation passed, so the transfer request is sent directly; the loading dialog
            // shown before it is dismissed in serviceCallback.
            submitInterImpsTransfer();
        } else {
            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.entered_otp_wrong_limitexceeded), "OTP");
        }
    }

    private void routeTransferByAmount() {
        amountValue = amountInput.getText().toString().trim();
        // For APGVB, amounts above 1000 need an OTP and smaller ones skip it. Example: 1000 goes
        // straight to the transfer, while 1000.01 requests an OTP first.
        if (Double.valueOf(Double.parseDouble(amountValue)) > 1000.0) {
            requestOtp();
        } else {
            flowState = "first";
            uiHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitInterImpsTransfer();
        }
    }

    // ─── Service Callback ────────────────────────────────────────────────────

    private final ResponseCallback2 serviceCallback = new ResponseCallback2() {
        // Every response first clears the loading dialog, re-enables all four action buttons and
        // resets flowState to "first", whatever request it answers.
        @Override
        public void onSuccess(String responseData, String requestName) {
            DialogHelper.dismissBackgroundDialog();
            proceedButton.setEnabled(true);
            verifyTpinButton.setEnabled(true);
            flowState = "first";
            submitOtpButton.setEnabled(true);
            sendOtpButton.setEnabled(true);

            // split with a limit of 2 cuts only at the first space. Example: "ALERT: Limit
            // exceeded" gives ["ALERT:", "Limit exceeded"], so the last element with colons
            // removed is the message shown. A response with no space yields the whole text.
            String[] splitResponse = responseData.split(" ", 2);
            String statusPrefix;
            // The prefix is the whole text when it is exactly 5 characters long, otherwise its
            // first 7 characters. Examples: "SUCCESS: done" gives "SUCCESS", "ERROR" stays
            // "ERROR", and "OTP: 123456" gives "OTP: 12".
            if (responseData.length() > 0) {
                if (responseData.length() == 5) {
                    statusPrefix = responseData.substring(0, 5);
                } else {
                    statusPrefix = responseData.substring(0, Math.min(7, responseData.length()));
                }
            } else {
                statusPrefix = responseData;
            }

            // The prefix checks run in order, and "success" is tested first.
            if (statusPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (requestName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // A successful limit check is the only success that moves the flow forward, to
                    // the confirmation panel; other successes just show the response text.
                    showConfirmation();
                } else {
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, responseData, "SUCCESS");
                }

            } else if (statusPrefix.toLowerCase().contains("ALERT".toLowerCase())) {

                // Branch order matters: session errors are checked first, then bank-specific TPIN
                // expiry, then a locked TPIN, before the generic FAIL branch would catch any TPIN
                // alert.
                if (responseData.contains("BAD REQUEST") || responseData.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "LOGOUT");
                } else if (("AJMSB".equalsIgnoreCase(bankCode) || "KHDC".equalsIgnoreCase(bankCode)) && responseData.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    // Only for AJMSB and KHDC does this exact expiry text map to MPINEXPIRE, which
                    // opens NAP with the fragment still in place.
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((requestName.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestName.equalsIgnoreCase("check_TPIN_MOB")) && responseData.contains("TPIN has been Locked")) {
                    // A locked TPIN is tagged ALERT rather than FAIL, so closing its dialog pops
                    // the fragment instead of just clearing the TPIN.
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "ALERT");
                } else if (requestName.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestName.equalsIgnoreCase("check_TPIN_MOB") || requestName.equalsIgnoreCase("queryForIFSCBranchDetails_MOB") || requestName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // Alerts for the TPIN check, IFSC lookup or limit check are tagged FAIL, which
                    // keeps the user on the screen with the TPIN cleared.
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "FAIL");
                } else if ((requestName.equalsIgnoreCase("interIMPS_P2PBankQuickTransfer_MOB") || requestName.equalsIgnoreCase("interBankNEFTQuickTransfer_MOB")) && responseData.contains("Scheduled Payment")) {
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "Scheduled Payment");
                } else {
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "ALERT");
                }

            } else if (statusPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, responseData, "ERROR");
            } else if (statusPrefix.toLowerCase().contains("OTP".toLowerCase())) {
                // Takes the text after the first colon as the expected OTP. Example: "OTP: 123456"
                // gives "123456"; a response without a colon throws ArrayIndexOutOfBoundsException
                // here.
                expectedOtp = responseData.split(":")[1].trim();
                secondStepLayout.setVisibility(View.GONE);
                otpEntryLayout.setVisibility(View.VISIBLE);
                startOtpCountdown();
            } else {
                try {
                    // Responses with no status prefix are handled by request name; the TPIN and
                    // OTP replies are JSON and the transfer reply is passed on as receipt data.
                    if (requestName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                        try {
                            JSONObject responseJson = new JSONObject(responseData);
                            JSONObject userConfigJson = responseJson.getJSONObject("userConfigurationDTO");
                            // The TPIN result is accepted only if the bankCustomerNumber it
                            // carries matches the decrypted customer number; otherwise the user is
                            // logged out.
                            if (customerNumber.equalsIgnoreCase(userConfigJson.optString("bankCustomerNumber"))) {
                                // APGVB may skip the OTP depending on the amount; every other bank
                                // always requests an OTP after the TPIN check.
                                if ("APGVB".equalsIgnoreCase(bankCode)) {
                                    routeTransferByAmount();
                                } else {
                                    requestOtp();
                                }
                            } else {
                                DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.err_customer_not_matched), "LOGOUT");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.error_message_something_went_wrong), "FAIL");
                        }
                    } else if (requestName.equalsIgnoreCase("interIMPS_P2PBankQuickTransfer_MOB")) {
                        DialogHelper.showFundTransferReceiptDialog(actionListener, uiHelper, themeColor, context, "SUCCESS_FT_IMPS_QUICK", responseData);
                    } else if (requestName.equalsIgnoreCase("sendOTP_New_MOB")) {
                        // The OTP reply must also carry a bankCustomerNumber matching this
                        // customer before its userOtp becomes expectedOtp and the OTP panel opens
                        // with a fresh countdown.
                        JSONObject otpResponseJson = new JSONObject(responseData);
                        JSONObject otpDataJson = otpResponseJson.getJSONObject("mobUserOTP");
                        if (customerNumber.equalsIgnoreCase(otpDataJson.optString("bankCustomerNumber"))) {
                            expectedOtp = otpDataJson.optString("userOtp");
                            secondStepLayout.setVisibility(View.GONE);
                            otpEntryLayout.setVisibility(View.VISIBLE);
                            tpinLayout.setVisibility(View.GONE);
                            startOtpCountdown();
                            otpInput.setText("");
                        } else {
                            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.err_customer_not_matched), "LOGOUT");
                        }
                    }
                } catch (Exception ignored) {
                    // Any parse or lookup failure in the unprefixed branch ends in the generic
                    // FAIL dialog, which clears the TPIN.
                    DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, getString(R.string.error_message_something_went_wrong), "FAIL");
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            proceedButton.setEnabled(true);
            verifyTpinButton.setEnabled(true);
            submitOtpButton.setEnabled(true);
            sendOtpButton.setEnabled(true);
            DialogHelper.showStatusDialog(actionListener, uiHelper, themeColor, context, errorMessage, "ERROR");
        }
    };

    // ─── Confirmation / Step-2 ────────────────────────────────────────────────

    public void showConfirmation() {
        uiHelper.hideKeyboard(context);

        // Copies the form values into the fields that submitInterImpsTransfer sends, so edits made
        // after this point are not included unless the form is confirmed again.
        beneficiaryName = beneficiaryNameInput.getText().toString().trim();
        beneficiaryNameText.setText(beneficiaryName);

        amountValue = amountInput.getText().toString().trim();
        accountNumber = accountNumberInput.getText().toString().trim();
        mobileNumber = mobileInput.getText().toString().trim();

        mobileText.setText(mobileNumber);
        fromAccountText.setText(fromAccount);
        toAccountText.setText(accountNumber);
        amountText.setText(amountValue);
        remarksText.setText(transferPurpose);

        // For AJMSB and CEDGE1 the move to the confirmation panel waits for Yes in the commission
        // dialog; other banks move there at once.
        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
            showCommissionDialog(amountValue);
        } else {
            flowState = "second";
            secondStepLayout.setVisibility(View.VISIBLE);
            firstStepLayout.setVisibility(View.GONE);
        }

        // The schedule rows are shown only when scheduling is on, and the summary joins the
        // displayed date with the picked time.
        if (scheduleEnabled.equalsIgnoreCase("1")) {
            scheduleDateRow.setVisibility(View.VISIBLE);
            scheduleTimeRow.setVisibility(View.VISIBLE);
            scheduleSummaryText.setText(scheduledDate + " " + scheduledTime);
        }
    }
}
