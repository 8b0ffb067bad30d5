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
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
 * Implements View.OnClickListener itself, so every clickable view bound in onCreateView routes to
 * the single onClick dispatcher below.
 */
public class ImpsTransferFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled in onCreateView from a fixed list of purpose labels; its selection listener writes
     * the chosen label into purpose.
     */
    Spinner purposeSpinner;
    /**
     * Receives picks from the two list dialogs that onClick opens. Choosing a beneficiary stores
     * that beneficiary's details. Choosing an account stores the source account and fetches
     * beneficiaries again.
     */
    private final AccountSelectionListener selectionListener = new AccountSelectionListener() {
        @Override
        public void onBeneficiarySelected(RequestParams request) {
            DialogHelper.dismissCurrentDialog();
            // The row position comes back as a string and is parsed here, so a non-numeric
            // position throws NumberFormatException. The stored index is handed back to
            // showBillListDialog so that the same beneficiary row is preselected next time.
            selectedAccountIndex = Integer.parseInt(request.getPosition());
            customerName=request.getSubtitle();
            customerNameText.setText(request.getSubtitle());
            // getDetail() ends up in ifscCode, which submitImpsTransfer sends as the beneficiary
            // MMID code, and getTitle() ends up in branchName, which is sent as the beneficiary
            // mobile number, so these fields hold beneficiary data despite their names.
            ifscCode = request.getDetail();
            detailsLayout.setVisibility(View.VISIBLE);
            // getValue() is shown as the balance on the confirmation view and is also sent as the
            // beneficiary transfer limit in the transfer request.
            accountBalance = request.getValue();
            branchName = request.getTitle();
            balanceText.setText(request.getValue());
            branchLabelText.setText(getString(R.string.id_branch_name_heading, request.getTitle()));
        }
        @Override
        public void onAccountSelected(RequestParams request) {
            DialogHelper.dismissCurrentDialog();
            fromAccountNumber = request.getAccountNumber();
            // The account row index is kept in selectedBeneficiaryIndex, and onClick passes this
            // same field back to the account dialog as its preselected row.
            selectedBeneficiaryIndex = Integer.parseInt(request.getPosition());
            String amountLimit=request.getAvailableBalance().trim();
            accountDescription = request.getAccountDescription();
            // The account's available balance becomes the ceiling that validateAndSubmit checks
            // the amount against. For example, "1500.50" gives 1500.5. An empty or non-numeric
            // balance throws NumberFormatException here.
            transferLimit = Double.parseDouble(amountLimit);
            productCode = request.getProductCode();
            // Beneficiaries are fetched again whenever the source account changes. The
            // getAllImpsBeneficiary_PayMOB branch of requestListener replaces the whole
            // beneficiaries list with the response.
            loadBeneficiaries(customerId);
            accountNumberText.setText(request.getAccountNumber());
        }
    };

    /**
     * Holds "first" while the entry or OTP views are active and "second" while the confirmation
     * view (formLayout) is showing. goBack uses it to decide between stepping back and popping the
     * fragment.
     */
    private String flowStep;
    String productCode;
    private RelativeLayout detailsLayout;
    private RelativeLayout beneficiaryLayout;
    private RelativeLayout noBeneficiaryLayout;
    private ImageView tpinVisibleIcon, tpinHiddenIcon;
    private Context context;
    /**
     * The OTP value taken from the server reply, which verifyOtp compares against what the user
     * types. The timer's onFinish overwrites it with "1", so any six-digit entry fails after
     * expiry.
     */
    private String expectedOtp;
    private RelativeLayout listLayout;
    /**
     * The selected account's available balance as a number, used only as the upper bound in
     * validateAndSubmit.
     */
    private double transferLimit;
    private NetworkChecker networkHelper;
    private SecurityUtils sessionHelper;
    /**
     * Holds the most recent request. Each call site replaces it with a new task and executes that
     * task straight away.
     */
    private ServiceRequestTask currentRequestTask;
    /**
     * Registered in onCreateView for CONNECTIVITY_ACTION and unregistered in onDestroy. It is the
     * only caller of loadAccountDetails, so the account list is built each time a connected state
     * is broadcast.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network exists, which is why the null
            // check comes before isConnected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
                loadAccountDetails();
            } else {
                // The "INTERNET" tag makes dialogListener clear the TPIN field and keep the user
                // on this screen.
                DialogHelper.showStatusDialog(  dialogListener,
                                                sessionHelper,
                                                themeColor, ImpsTransferFragment.this.context, getString(R.string.id_no_internet_access), "INTERNET");
            }
        }
    };
    private String amount;
    ImageView timeIcon;
    ImageView dateIcon;
    private Switch schedulePaymentSwitch;
    private String fromAccountNumber;
    private String displayDate;
    /**
     * "1" while the schedule switch is on and "0" otherwise. The flag is sent with the transfer
     * and decides whether showConfirmation shows the schedule rows.
     */
    String schedulePaymentFlag = "0";
    /**
     * Set by the date picker in yyyy-MM-dd form. transferTime is set by the time picker as HH:mm.
     * Both stay empty until the user picks a value.
     */
    String transferDate = "";
    private RelativeLayout summaryLayout;
    private RelativeLayout formLayout;
    String transferTime = "";

    private EditText amountInput;
    private TextView availableBalanceText;
    private TextView amountTextView;
    private TextView accountNumberText;
    private TextView maskedAccountText;
    private TextView balanceText;
    private TextView accountDescriptionText;
    private TextView purposeText;
    private TextView remarkText;
    private TextView branchLabelText;
    private TextView accountHolderText;
    private TextView branchNameText;
    private TextView serviceTaxText;
    TextView otpTimerText;
    private TextView commissionText;
    private TextView fromAccountText;
    TextView scheduleText;
    private EditText otpInput;
    private String accountDescription;
    private String purpose = "";
    /**
     * Rebuilt from scratch on every beneficiary-list response and handed to showBillListDialog. It
     * stays null until the first response arrives.
     */
    private ArrayList<AccountItem> beneficiaries;
    /**
     * Built by loadAccountDetails, either from the open accounts or as a single placeholder row,
     * and handed to the account list dialog.
     */
    private ArrayList<AccountItem> accounts;
    private LinearLayout resendLayout;
    LinearLayout schedulePaymentLayout;
    RelativeLayout scheduleDetailsLayout;

    /**
     * Handles the tag string that a DialogHelper dialog reports back. The tag decides whether the
     * user stays on this screen, leaves it, logs out or moves to another activity.
     */
    private final ErrorCallback dialogListener = new ErrorCallback() {
        @Override
        public void onError(String error) {
            // Recoverable outcomes keep the fragment open and empty the TPIN field so that the PIN
            // has to be entered again.
            if (error.equalsIgnoreCase("INTERNET") || error.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");
            } else if (error.equalsIgnoreCase("LOGOUT")) {
                // The fragment is popped first, then logout() starts SSS with NEW_TASK and
                // CLEAR_TASK flags and finishes the current activity.
                requireActivity().getSupportFragmentManager().popBackStack();
                logout();
            } else if (error.equalsIgnoreCase("MPINEXPIRE")) {
                // Used when the TPIN has expired. It opens NAP with FromWhichPage set to
                // "profilepage".
                Intent intent = new Intent(context, NAP.class);
                intent.putExtra("FromWhichPage", "profilepage");
                startActivity(intent);
            } else if (error.equalsIgnoreCase("SUCCESS_FT_OTHER") || error.equalsIgnoreCase("SUCCESS_FT_IMPS")) {
                // A finished transfer pops this fragment and then starts HM.
                requireActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            } else {
                // Any other tag, such as "ERROR", "ALERT" or "SUCCESS", simply leaves the
                // fragment.
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    private LinearLayout otpSectionLayout;
    private TextView noteText;
    private String ifscCode;
    /**
     * Shared by every ServiceRequestTask in this class. Both callbacks first dismiss the loading
     * dialog and re-enable the four action buttons that the request paths disable.
     */
    private final ResponseCallback2 requestListener = new ResponseCallback2() {
        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            submitTpinButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            sendOtpButton.setEnabled(true);
            // Transport-level failures are shown with the "ERROR" tag, and dialogListener then
            // pops the fragment.
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, response, "ERROR");
        }

        @Override
        public void onSuccess(String response, String requestType) {
            // Resets the step to "first" before branching. Only the getGSTandCommision_MOB branch,
            // and showConfirmation when it is reached from the limit-check branch, set it back to
            // "second".
            flowStep = "first";
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            submitTpinButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            sendOtpButton.setEnabled(true);

            // Splits at the first space only, so data[data.length - 1] is the message after the
            // leading status word, or the whole response if there is no space. For example,
            // "ALERT: Limit exceeded" gives "Limit exceeded" once the colons are removed below.
            String[] data = response.split(" ", 2);
            String status;
            // Only a short prefix is classified. A five-character response is taken whole, and
            // anything else is cut to at most seven characters. For example, "SUCCESS : done"
            // gives "SUCCESS" and "OTP : 482913" gives "OTP : 4". A JSON body starting with "{"
            // matches none of the keywords and falls through to the request-type branches.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    status = response.substring(0, 5);
                } else {
                    status = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                status = response;
            }

            // The limit check's success leads to the confirmation view instead of a dialog. Every
            // other SUCCESS reply is shown as a status dialog.
            if (status.toLowerCase().contains(("SUCCESS").toLowerCase())) {
                if(requestType.equalsIgnoreCase("getTransactionLimitCheck")){
                    showConfirmation();
                }else{
                DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, response, "SUCCESS");
            }
            } else if (status.toLowerCase().contains(("ALERT").toLowerCase())) {
                // Session-expiry wording outranks every other alert and forces a logout through
                // the "LOGOUT" tag.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, data[data.length - 1].replace(":", ""), "LOGOUT");
                } else if (("AJMSB".equalsIgnoreCase(bankCode) || "KHDC".equalsIgnoreCase(bankCode)) && response.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((requestType.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestType.equalsIgnoreCase("check_TPIN_MOB")) && (response.contains("TPIN has been Locked"))) {
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, data[data.length - 1].replace(":", ""), "ALERT");
                } else if ((requestType.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestType.equalsIgnoreCase("check_TPIN_MOB")) || requestType.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // Other TPIN or limit-check alerts use "FAIL", so the user stays on the screen
                    // with an empty TPIN field.
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, data[data.length - 1].replace(":", ""), "FAIL");
                }else if((requestType.equalsIgnoreCase("otherBankIMPSP2PTransfer_MOB")) && response.contains("Scheduled Payment")){
                    // A transfer alert mentioning a scheduled payment gets its own tag, which
                    // dialogListener handles through its default pop.
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, data[data.length - 1].replace(":", ""), "Scheduled Payment");
                }  else {
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, data[data.length - 1].replace(":", ""), "ALERT");
                }
            } else if (status.toLowerCase().contains(("ERROR").toLowerCase())) {
                DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, response, "ERROR");
            } else if (status.toLowerCase().contains(("OTP").toLowerCase())) {
                // The expected OTP is the text after the first colon, trimmed. For example, "OTP :
                // 482913" yields "482913". The entry and confirmation views are then hidden in
                // favour of the OTP section.
                expectedOtp = response.split(":")[1].trim();
                formLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.GONE);
                otpSectionLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
            } else if (requestType.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject user = obj.getJSONObject("userConfigurationDTO");
                    if (customerId.equalsIgnoreCase(user.optString("bankCustomerNumber"))) {
                        if("APGVB".equalsIgnoreCase(bankCode)) {
                            processTransfer();
                        }else {
                            sendOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_security_profile_changed), "LOGOUT");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, response, "FAIL");
                }
            } else if (requestType.equalsIgnoreCase("getAllImpsBeneficiary_PayMOB")) {
                // The list is replaced before parsing, so if a later item is missing a field, the
                // items added before it remain while the no-data dialog is shown.
                beneficiaries = new ArrayList<>();
                try {
                    JSONObject json;
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("beneficiaryDetailsList");
                    // An empty array switches to the no-beneficiary view instead of the list view.
                    if (array.length() > 0) {
                        beneficiaryLayout.setVisibility(View.VISIBLE);
                        noBeneficiaryLayout.setVisibility(View.GONE);

                        for (int i = 0; i < array.length(); i++) {
                            AccountItem item = new AccountItem();
                            json = array.getJSONObject(i);
                            item.setMmidCode(json.getString("beneficiaryMMIDCode"));
                            item.setName(json.getString("beneficiaryName"));
                            item.setTransferLimit(json.getString("beneficiaryTransferLimit"));
                            item.setMobileNumber(json.getString("beneficiaryMobileNumber"));
                            beneficiaries.add(item);
                        }
                    } else {
                        beneficiaryLayout.setVisibility(View.GONE);
                        noBeneficiaryLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_no_data), "FAIL");
                }
            } else if (requestType.equalsIgnoreCase("getGSTandCommision_MOB")) {
                try {
                    formLayout.setVisibility(View.VISIBLE);
                    summaryLayout.setVisibility(View.GONE);
                    otpSectionLayout.setVisibility(View.GONE);
                    flowStep = "second";
                    JSONObject json = new JSONObject(response);
                    JSONObject ft = json.getJSONObject("fundTransferDTO");

                    if (!ft.optString("commissionAmount").isEmpty() && !ft.optString("commissionAmount").equalsIgnoreCase("0")) {
                        commissionLabel.setVisibility(View.VISIBLE);
                        commissionText.setVisibility(View.VISIBLE);
                        commissionText.setText(ft.optString("commissionAmount"));
                    } else {
                        commissionLabel.setVisibility(View.GONE);
                        commissionText.setVisibility(View.GONE);
                    }
                    if (!ft.optString("serviceTax").isEmpty() && !ft.optString("serviceTax").equalsIgnoreCase("0")) {
                        serviceTaxLabel.setVisibility(View.VISIBLE);
                        serviceTaxText.setVisibility(View.VISIBLE);
                        serviceTaxText.setText(ft.optString("serviceTax"));
                    } else {
                        serviceTaxLabel.setVisibility(View.GONE);
                        serviceTaxText.setVisibility(View.GONE);
                    }
                } catch (JSONException ignored) {
                }
            } else if (requestType.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject otp = obj.getJSONObject("mobUserOTP");
                    // The OTP is accepted only when the reply names this customer. Otherwise the
                    // security-profile message forces a logout. Any exception in this branch is
                    // swallowed and the screen stays unchanged.
                    if (customerId.equalsIgnoreCase(otp.optString("bankCustomerNumber"))) {
                        expectedOtp = otp.optString("userOtp");
                        formLayout.setVisibility(View.GONE);
                        summaryLayout.setVisibility(View.GONE);
                        otpSectionLayout.setVisibility(View.VISIBLE);
                        // The TPIN entry is hidden and the OTP field is cleared so that a resent
                        // code starts from an empty input.
                        tpinLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_security_profile_changed), "LOGOUT");
                    }
                } catch (Exception ignored) {
                }
            } else if (!requestType.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                DialogHelper.showFundTransferReceiptDialog(dialogListener, sessionHelper, themeColor, context, "SUCCESS_FT_IMPS", response);
            }
        }
    };
    private EditText tpinInput;
    private String bankCode;
    private Button submitTpinButton;
    private LinearLayout tpinLayout;
    private CoordinatorLayout coordinatorLayout;
    private String customerId;
    private String accountBalance;
    private Button submitButton;
    ImageView otpVisibleIcon, otpHiddenIcon;
    private TextView commissionLabel;
    private String themeColor;
    private String sessionToken;
    private String customerName;
    private Button sendOtpButton;
    private Button verifyOtpButton;
    private EditText purposeInput;
    TextView headerLabel;
    TextView timeText;
    TableRow scheduleDateRow;
    TableRow scheduleTimeRow;
    TextView dateText;
    private TextView serviceTaxLabel;
    DatePickerDialog datePickerDialog;
    /**
     * -1 means no beneficiary has been chosen yet. It is set from the beneficiary dialog and
     * passed back to it for preselection.
     */
    private int selectedAccountIndex = -1;
    /**
     * Counts only wrong OTP entries. Once it reaches 3, verifyOtpAndTransfer refuses further
     * attempts.
     */
    private int wrongOtpCount = 0;
    private String branchName;
    private TextView customerNameText;
    /**
     * -1 until an account is picked, or 0 when loadAccountDetails finds exactly one account. It is
     * passed to the account dialog as the preselected row.
     */
    private int selectedBeneficiaryIndex = -1;
    private String accountNumber;
    /**
     * At most one countdown runs at a time. startOtpTimer cancels the previous one, and cancel,
     * goBack and onDestroy stop it.
     */
    CountDownTimer otpTimer = null;
    private String imeiNumber;

    /**
     * Stores the host context before anything else uses it, because view setup, dialogs and every
     * helper call read this field.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imps_transfer_layout, container, false);
        networkHelper = new NetworkChecker();
        sessionHelper = new SecurityUtils();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each view creation registers the receiver again. onDestroy removes it.
        context.registerReceiver(connectivityReceiver, filter);
        flowStep = "first";

        AppPreferences.getHeaderDark(context);
        // themeColor must be a colour string that Color.parseColor accepts. An unparsable value
        // throws IllegalArgumentException in the calls below.
        themeColor = AppPreferences.getHeaderLight(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("FromWhichPage");
        }
        listLayout = view.findViewById(R.id.beneficiary_list_layout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        resendLayout = view.findViewById(R.id.resend_layout);
        purposeInput = view.findViewById(R.id.purposeInput);
        amountInput = view.findViewById(R.id.amountInput);
        fromAccountText = view.findViewById(R.id.fromAccountText);
        availableBalanceText = view.findViewById(R.id.avlBalanceText);
        amountTextView = view.findViewById(R.id.amountText);
        TextView manageBeneficiary = view.findViewById(R.id.manageBeneficiary);
        maskedAccountText = view.findViewById(R.id.maskedAccountText);
        balanceText = view.findViewById(R.id.balanceText);
        accountDescriptionText = view.findViewById(R.id.accountTypeText);
        purposeText = view.findViewById(R.id.purpose_text);
        branchLabelText = view.findViewById(R.id.branchLabel);
        TextView branchName2 = view.findViewById(R.id.branchName2);
        accountHolderText = view.findViewById(R.id.selectorAccountHolderName);
        branchNameText = view.findViewById(R.id.branchNameText);
        formLayout = view.findViewById(R.id.formLayout);
        summaryLayout = view.findViewById(R.id.summaryLayout);
        otpSectionLayout = view.findViewById(R.id.otpSectionLayout);
        detailsLayout = view.findViewById(R.id.details_layout);
        beneficiaryLayout = view.findViewById(R.id.transfer_through_beneficiary_layout);
        noBeneficiaryLayout = view.findViewById(R.id.no_beneficiary_layout);
        remarkText = view.findViewById(R.id.ifscText);
        serviceTaxText = view.findViewById(R.id.serviceTaxRightTextView);
        commissionText = view.findViewById(R.id.commisionRightTextView);
        submitButton = view.findViewById(R.id.submitButton);
        serviceTaxLabel = view.findViewById(R.id.serviceTaxLeftTextView);
        commissionLabel = view.findViewById(R.id.commissionLeftTextView);
        verifyOtpButton = view.findViewById(R.id.verifyOtpButton);
        Button cancelButton = view.findViewById(R.id.cancelButton);
        otpInput = view.findViewById(R.id.otpEditText);
        sendOtpButton = view.findViewById(R.id.sendOtpButton);
        Button home = view.findViewById(R.id.backButton);
        RelativeLayout topbarLayout = view.findViewById(R.id.relativeLayout);
        TextView verOtpMsg = view.findViewById(R.id.verOtpMsgtTextView);
        TextView resendTextView = view.findViewById(R.id.resendTextView);
        RelativeLayout backLayout = view.findViewById(R.id.l_back);
        RelativeLayout closeLayout = view.findViewById(R.id.l_close);
        RelativeLayout select_account = view.findViewById(R.id.selectAccount);
        accountNumberText = view.findViewById(R.id.numberText);
        tpinVisibleIcon = view.findViewById(R.id.tpinVisibleIcon);
        tpinHiddenIcon = view.findViewById(R.id.tpinHiddenIcon);
        RelativeLayout select_beneficiary = view.findViewById(R.id.selectBeneficiary);
        customerNameText = view.findViewById(R.id.beneficiaryText);
        tpinLayout = view.findViewById(R.id.tpin_layout);
        tpinInput = view.findViewById(R.id.tpinEditText);
        submitTpinButton = view.findViewById(R.id.sendTpinButton);
        otpTimerText = view.findViewById(R.id.otpTimerTextView);
        // Registered before the filters at the end of this method.
        InputValidator.addDecimalFormatter(amountInput);

        noteText = view.findViewById(R.id.noteText);
        TextView noteTextHint = view.findViewById(R.id.noteText_hint);
        EditText remark = view.findViewById(R.id.remarkInput);
        RelativeLayout remarkLayout = view.findViewById(R.id.remarkLayout);

        otpHiddenIcon = view.findViewById(R.id.otpHiddenIcon);
        otpVisibleIcon = view.findViewById(R.id.otpVisibleIcon);
        schedulePaymentLayout = view.findViewById(R.id.scheduleLayout);
        schedulePaymentSwitch = view.findViewById(R.id.generatedSwitch);
        scheduleDetailsLayout = view.findViewById(R.id.scheduleDateAndTimeLayout);
        dateIcon = view.findViewById(R.id.dateIcon);
        timeIcon = view.findViewById(R.id.timeIcon);
        timeText = view.findViewById(R.id.timeText);
        dateText = view.findViewById(R.id.dateText);
        headerLabel = view.findViewById(R.id.headerLabel);
        scheduleDateRow = view.findViewById(R.id.scheduleDateRow);
        scheduleTimeRow = view.findViewById(R.id.scheduleTimeRow);
        scheduleText = view.findViewById(R.id.scheduleDateTimeText);

        sessionHelper.setButtonColor(submitButton,themeColor);
        sessionHelper.setButtonColor(sendOtpButton,themeColor);
        sessionHelper.setButtonColor(verifyOtpButton,themeColor);
        headerLabel.setTextColor(Color.parseColor(themeColor));
        sessionHelper.setStatusBarColor2(context, themeColor);
        topbarLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendTextView.setTextColor(Color.parseColor(themeColor));
        sessionHelper.setButtonColor(submitTpinButton,themeColor);
        manageBeneficiary.setTextColor(Color.parseColor(themeColor));
        headerLabel.setTextColor(Color.parseColor(themeColor));
        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each decryption repeats the same steps: the Android id is used as salt,
        // CryptoUtils.identity is primed with a key built from the signature hash, and then
        // decryptPayload is called. Failures are swallowed.
        try {
            String encryptedToken = sessionToken;
            String prefs = AppPreferences.getAndroidId(context);
            String secretKey = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(prefs, SecurityUtils.buildKey(secretKey));
            sessionToken = cryptoUtils.decryptPayload(encryptedToken, prefs);
        } catch (Exception ignored) {
        }

        // The four decryptions share one try block, so a failure in an early one leaves the later
        // fields null. bankCode, customerId and imeiNumber feed later branches and requests.
        try {
            String encryptedBankCode = AppPreferences.getBankId(context);
            String prefs = AppPreferences.getAndroidId(context);
            String secretKey = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(prefs, SecurityUtils.buildKey(secretKey));
            bankCode = cryptoUtils.decryptPayload(encryptedBankCode, prefs);

            String encryptedCustomerId = AppPreferences.getCifNumber(context);
            String soc = AppPreferences.getAndroidId(context);
            String secretKey1 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(soc, SecurityUtils.buildKey(secretKey1));
            customerId = cryptoUtils.decryptPayload(encryptedCustomerId, soc);

            String encryptedImeiNumber = AppPreferences.getMobileImei(context);
            String android = AppPreferences.getAndroidId(context);
            String secretKey2 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(android, SecurityUtils.buildKey(secretKey2));
            imeiNumber = cryptoUtils.decryptPayload(encryptedImeiNumber, android);

            String encryptedToken = AppPreferences.getToken(context);
            String token = AppPreferences.getAndroidId(context);
            String secretKey3 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(token, SecurityUtils.buildKey(secretKey3));
            // The decrypted token is computed but not stored in any field.
            cryptoUtils.decryptPayload(encryptedToken, token);

        } catch (Exception ignored) {
        }

        AppPreferences.getInterBankImpsPerDay(context);
        AppPreferences.getInterBankImpsPerTransaction(context);
        verOtpMsg.setText(getString(R.string.id_imps_info));
        // The note shows the raw per-day and per-transaction limit values from preferences.
        noteText.setText("NOTE : Per day limit is " + AppPreferences.getInterBankImpsPerDay(context) + " and Per transaction limit is "+AppPreferences.getInterBankImpsPerTransaction(context));

        listLayout.setOnClickListener(this);
        manageBeneficiary.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        select_beneficiary.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        home.setOnClickListener(this);
        select_account.setOnClickListener(this);
        verifyOtpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        resendTextView.setOnClickListener(this);
        submitTpinButton.setOnClickListener(this);
        tpinVisibleIcon.setOnClickListener(this);
        tpinHiddenIcon.setOnClickListener(this);
        otpHiddenIcon.setOnClickListener(this);
        otpVisibleIcon.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        timeIcon.setOnClickListener(this);

        // sessionToken ends up holding the stored user status value.
        sessionToken = AppPreferences.getUserStatus(context);
        // For these two bank codes the manage-beneficiary link is hidden.
        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
            manageBeneficiary.setVisibility(View.GONE);
            AppPreferences.getPerTransactionLimitImps(context);
            AppPreferences.getCommissionAndTax(context);
        } else {
            manageBeneficiary.setVisibility(View.VISIBLE);
        }
        // The stored mobile number is decrypted into accountNumber and masked for display. sendOtp
        // later sends the same value as the account number.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String encryptedMobileNo = AppPreferences.getMobileNo(context);
                String pool = AppPreferences.getAndroidId(context);
                String secretKey4 = SecurityUtils.getSignatureHash(context);
                CryptoUtils.identity(pool, SecurityUtils.buildKey(secretKey4));
                accountNumber = cryptoUtils.decryptPayload(encryptedMobileNo, pool);
            } catch (Exception ignored) {
            }
            maskAccountNumber();
        }

        RelativeLayout layout6 = view.findViewById(R.id.spinnerLayout);
        purposeSpinner = view.findViewById(R.id.purposeSpinner);
        List<String> spinnerArray = new ArrayList<>();
        // "Select" sits at position 0 and becomes the purpose value until the user changes it, so
        // validateAndSubmit checks the selection.
        spinnerArray.add("Select");
        spinnerArray.add("Transfer to Family or Friends");
        spinnerArray.add("Loan repayment");
        spinnerArray.add("Rent");
        spinnerArray.add("Bill Payment");
        spinnerArray.add("Donation");
        spinnerArray.add("Payment of education fee");
        // Only TGCCB gets the extra option, which sits just before "Others" so that "Others" stays
        // last.
        if ("TGCCB".equalsIgnoreCase(bankCode)) {
            spinnerArray.add("Deposit or Investment");
        }
        spinnerArray.add("Others");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_list, R.id.text1, spinnerArray);
        purposeSpinner.setAdapter(adapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // purpose holds the visible label. Choosing "Others" reveals the free-text field,
                // whose text replaces purpose in validateAndSubmit.
                purpose = parent.getItemAtPosition(position).toString();
                if (purpose.equalsIgnoreCase("Others")) {
                    purposeInput.setVisibility(View.VISIBLE);
                } else {
                    purposeInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        String userServices;
        JSONArray jsonArray;
        // The schedule option is revealed only if the decrypted service list contains
        // "MOB_F_FT_SchedulePayment". Any decryption or parse failure leaves its visibility
        // unchanged.
        String encryptedUserServices = AppPreferences.getAllUserService(context);
        try {
            String android = AppPreferences.getAndroidId(context);
            String secretKey5 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(android, SecurityUtils.buildKey(secretKey5));
            userServices = cryptoUtils.decryptPayload(encryptedUserServices, android);
            jsonArray = new JSONArray(userServices);

            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                String value = object.toString();
                if (value.equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    schedulePaymentLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }

        // Turning the switch on shows the date and time row and sets the flag to "1". Turning it
        // off hides the row and resets the flag to "0". Dates already picked are kept.
        schedulePaymentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionHelper.hideKeyboard(context);
                if (isChecked) {
                    scheduleDetailsLayout.setVisibility(View.VISIBLE);
                    schedulePaymentFlag = "1";
                } else {
                    scheduleDetailsLayout.setVisibility(View.GONE);
                    schedulePaymentFlag = "0";
                }

            }
        });

        // setFilters replaces any filters a field already has. The TPIN field is limited to digits
        // and spaces and at most 6 characters.
        purposeInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});
        return view;
    }

    /**
     * The timer is cancelled so that onTick and onFinish stop touching views after destruction.
     * Then any dialogs are closed and the connectivity receiver is unregistered.
     */
    @Override
    public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        requireActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i("RR", "onPause----");
        super.onPause();
        // The local OTP receiver is active only between onResume and onPause, so codes broadcast
        // while the screen is in the background are not written into the field.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Listens for the local "otp" action and copies its "message" extra into the OTP field. The
     * user still has to tap verify.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    /**
     * Dispatches every registered click by view id. The date and time icons open pickers whose
     * string argument does not affect their behaviour.
     */
    @Override
    public void onClick(View v) {
        // Both beneficiary links replace this fragment in contFrame and add the change to the back
        // stack, so the back action returns here.
        if (v.getId() == R.id.manageBeneficiary) {
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contFrame, new ImpsBeneficiaryFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (v.getId() == R.id.beneficiary_list_layout) {
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contFrame, new InterBankBeneficiaryFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (v.getId() == R.id.sendTpinButton) {
            submitTpin();
        } else if (v.getId() == R.id.submitButton) {
            validateAndSubmit();
        }
        else if (v.getId() == R.id.backButton) {
            requireActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.l_back) {
            goBack();
        } else if (v.getId() == R.id.otpVisibleIcon) {
            otpVisibleIcon.setVisibility(View.GONE);
            otpHiddenIcon.setVisibility(View.VISIBLE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (v.getId() == R.id.otpHiddenIcon) {
            otpVisibleIcon.setVisibility(View.VISIBLE);
            otpHiddenIcon.setVisibility(View.GONE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        }else if (v.getId() == R.id.l_close) {
            requireActivity().finish();
        } else if (v.getId() == R.id.sendOtpButton) {
            formLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            otpSectionLayout.setVisibility(View.GONE);
            tpinLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.verifyOtpButton) {
            verifyOtpAndTransfer();
        } else if (v.getId() == R.id.cancelButton) {
            // Cancel stops the countdown before leaving so that it does not keep running after the
            // fragment is popped.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            requireActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.tpinHiddenIcon) {
            tpinHiddenIcon.setVisibility(View.GONE);
            tpinVisibleIcon.setVisibility(View.VISIBLE);
            tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (v.getId() == R.id.tpinVisibleIcon) {
            tpinHiddenIcon.setVisibility(View.VISIBLE);
            tpinVisibleIcon.setVisibility(View.GONE);
            tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (v.getId() == R.id.selectAccount) {
            sessionHelper.hideKeyboard(context);
            DialogHelper.showLayoutListDialog(accounts, context, R.layout.account_list_layout, selectionListener, selectedBeneficiaryIndex);
        } else if (v.getId() == R.id.selectBeneficiary) {
            sessionHelper.hideKeyboard(context);
            DialogHelper.showBillListDialog(beneficiaries, context, selectionListener, selectedAccountIndex);
        } else if (v.getId() == R.id.resendTextView) {
            // Hiding the resend link while a new OTP is requested prevents repeated taps.
            resendLayout.setVisibility(View.GONE);
            sendOtp();
        } else if (v.getId() == R.id.dateIcon) {
            showDatePicker("start");
        } else if (v.getId() == R.id.timeIcon) {
            showTimePicker("to");
        }

    }

    /**
     * Back from the confirmation view ("second") returns to the entry view and re-enables submit.
     * From any other step it leaves the fragment. The timer is cancelled in both cases.
     */
    private void goBack() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        sessionHelper.hideKeyboard(context);
        if (flowStep.equalsIgnoreCase("second")) {
            flowStep = "first";
            submitButton.setEnabled(true);
            formLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            tpinLayout.setVisibility(View.GONE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs after the limit check succeeds. It copies the amount and the selected account and
     * beneficiary details into the confirmation views. It expects both an account and a
     * beneficiary to be chosen, because accountDescription, accountBalance and customerName are
     * trimmed without null checks.
     */
    public void showConfirmation() {
        sessionHelper.hideKeyboard(context);
        amount = amountInput.getText().toString().trim();
        fromAccountText.setText(fromAccountNumber);
        amountTextView.setText(amount);
        purposeText.setText(purpose.trim());
        accountDescriptionText.setText(accountDescription.trim());
        availableBalanceText.setText(accountBalance.trim());
        accountHolderText.setText(customerName.trim());
        branchNameText.setText(branchName);
        remarkText.setText(ifscCode);
        // The schedule rows are shown only when the switch was on, and the text combines the
        // dd/MM/yyyy display date with the HH:mm time.
        if(schedulePaymentFlag.equalsIgnoreCase("1")){
            scheduleDateRow.setVisibility(View.VISIBLE);
            scheduleTimeRow.setVisibility(View.VISIBLE);
            scheduleText.setText(displayDate+" "+transferTime);
        }
        formLayout.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.GONE);
        otpSectionLayout.setVisibility(View.GONE);
        // Fee rows start hidden here. Only a getGSTandCommision_MOB reply shows them.
        serviceTaxLabel.setVisibility(View.GONE);
        commissionLabel.setVisibility(View.GONE);
        commissionText.setVisibility(View.GONE);
        serviceTaxText.setVisibility(View.GONE);
        flowStep = "second";
    }

    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the task before SSS starts, so
     * the back action cannot return to this screen.
     */
    private void logout() {
        Intent i = new Intent(context, SSS.class);
        i.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        requireActivity().finish();
    }

    /**
     * Up to three wrong codes are allowed. After wrong entries one, two and three the count is 3,
     * and the fourth tap shows the try-again dialog tagged "OTP" instead of checking. A correct
     * code disables the button and sends the transfer.
     */
    private void verifyOtpAndTransfer() {

        if (wrongOtpCount < 3) {
            if (!verifyOtp()) return;
            verifyOtpButton.setEnabled(false);
            sessionHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitImpsTransfer();
        } else {
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_try_again_otp), "OTP");
        }
    }

    /**
     * Each validator shows its own message and returns false to stop the chain, in this order:
     * amount format, amount within the account balance, purpose selected, "Others" text present
     * and schedule date and time present. Then the limit check is requested.
     */
    private void validateAndSubmit() {
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, coordinatorLayout))
            return;
        if (!InputValidator.validateNotExceedingBalance(amountInput, String.valueOf(transferLimit), context, coordinatorLayout))
            return;
        if (!InputValidator.validateSpinnerSelection(purpose, "Remarks", context, coordinatorLayout))
            return;

        if (!InputValidator.validateOthersField(purposeInput, context, coordinatorLayout, bankCode, purpose))
            return;
        if (!InputValidator.validateAtmScheduleTime(transferDate, transferTime, context, coordinatorLayout, bankCode, schedulePaymentFlag))
            return;

        // Evaluates as (empty purpose) OR "Others", so a chosen label such as "Rent" is kept,
        // while "Others" is replaced by the typed text.
        if (purpose.equalsIgnoreCase("") && purpose.isEmpty() || purpose.equalsIgnoreCase("Others")) {
            purpose = purposeInput.getText().toString().trim();
        }
        requestTransferLimit();
    }

    /**
     * Checks, in order, for an empty entry, fewer than 6 characters and a mismatch with
     * expectedOtp, ignoring case after trimming. Only the mismatch increments wrongOtpCount. For
     * example, "12345" is rejected as invalid without being counted.
     */
    private boolean verifyOtp() {
        String enteredOtp = otpInput.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.id_enter_otp));
            return false;
        } else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.id_invalid_otp));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            wrongOtpCount = wrongOtpCount + 1;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.id_incorrect_otp));
            return false;
        } else {
            otpInput.setError(null);
        }
        return true;
    }

    /**
     * Amounts above 1000 require an OTP first, while 1000 or less is sent at once. For example,
     * 1000 goes straight through and 1000.01 triggers sendOtp. The amount must be numeric, since
     * parseDouble throws on an empty or invalid string.
     */
    private void processTransfer() {
        amount = amountInput.getText().toString().trim();
        Double amt = Double.valueOf(Double.parseDouble(amount));
        if (amt > 1000) {
            sendOtp();
        } else {
            flowStep = "first";
            sessionHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitImpsTransfer();
        }
    }

    /**
     * Parses the cached account JSON, re-encrypts its mobile number and token back into
     * preferences, then decrypts the mobile number into accountNumber for masking. The account
     * list is built only if the JSON's device number equals the decrypted imeiNumber. Otherwise a
     * logout dialog appears. Any exception shows the no-data dialog.
     */
    private void loadAccountDetails() {
        try {
            String osAccounts = AppPreferences.getAccountListJson(context);
            accounts = new ArrayList<>();
            JSONObject obj = new JSONObject(osAccounts);
            CryptoUtils cryptoUtils = new CryptoUtils();

            String mobileNumber = obj.getString("mobileNumber");
            String android = AppPreferences.getAndroidId(context);
            String secretKey = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(android, SecurityUtils.buildKey(secretKey));
            mobileNumber = cryptoUtils.encryptWithSalt(mobileNumber, android);
            AppPreferences.setMobileNo(context, mobileNumber);

            String token = obj.getString("token");
            String android0 = AppPreferences.getAndroidId(context);
            String secretKey0 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(android0, SecurityUtils.buildKey(secretKey0));
            token = cryptoUtils.encryptWithSalt(token, android0);
            AppPreferences.setToken(context, token);

            String mobileNo = AppPreferences.getMobileNo(context);
            String poolID = AppPreferences.getAndroidId(context);
            String secretKey1 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(poolID, SecurityUtils.buildKey(secretKey1));
            accountNumber = cryptoUtils.decryptPayload(mobileNo, poolID);

            maskAccountNumber();
            JSONArray array = obj.getJSONArray("openSavingAccounts");
            String imei = obj.getString("imeiNumber");
            // A mismatch between the stored device number and the one in the account data is
            // treated as a changed security profile.
            if (imei.equalsIgnoreCase(imeiNumber)) {
                if (array.length() > 0) {
                    // With exactly one account, that account is selected automatically and its
                    // beneficiaries are fetched, whatever its status, so the user never has to
                    // open the account dialog.
                    if (array.length() == 1) {
                        selectedBeneficiaryIndex = 0;
                        fromAccountNumber = array.getJSONObject(0).getString("accountNumber").trim();
                        String amount = array.getJSONObject(0).getString("availableBalance").trim();
                        productCode = array.getJSONObject(0).getString("productCode").trim();
                        accountDescription = array.getJSONObject(0).getString("accountDescription").trim();
                        transferLimit = Double.parseDouble(amount);

                        // For CDCC, the shown number is masked by appending four '#' characters to
                        // the maskDigits result and passing that as the pattern to applyMask.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            String maskData = SecurityUtils.maskDigits(fromAccountNumber);
                            String requiredData = maskData + "####";
                            String mobileMaskedAccountNumber = SecurityUtils.applyMask(fromAccountNumber, requiredData);
                            accountNumberText.setText(mobileMaskedAccountNumber);
                        } else {
                            accountNumberText.setText(fromAccountNumber);
                        }
                        loadBeneficiaries(customerId);
                    }

                    for (int i = 0; i < array.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        item.setAccountNumber(jsonObject1.getString("accountNumber").trim());
                        item.setAccountName(jsonObject1.optString("accountDescription").trim());
                        item.setAccountDescription(jsonObject1.optString("accountDescription").trim());
                        item.setApprovedAmount(jsonObject1.getString("approvedAmount").trim());
                        item.setCurrentBalance(jsonObject1.getString("currentBalance").trim());
                        item.setAvailableBalance(jsonObject1.getString("availableBalance").trim());
                        item.setAccountStatus(jsonObject1.getString("accountStatus").trim());
                        item.setBranchCode(jsonObject1.getString("branchCode").trim());
                        item.setProductCode(jsonObject1.optString("productCode"));
                        item.setAccountTypeCode(jsonObject1.optString("accountTypeCode"));
                        item.setTotalAmount(jsonObject1.optString("totalAmount"));

                        // Only accounts whose status starts with "open", ignoring case, are
                        // offered in the list dialog.
                        if (jsonObject1.optString("accountStatus").toLowerCase().startsWith("open")) {
                            accounts.add(item);
                        }

                    }
                } else {
                    // An empty account array gives a single placeholder row carrying the no-data
                    // text and a balance of "0".
                    AccountItem accountItem = new AccountItem();
                    accountItem.setAccountNumber(getString(R.string.id_no_data));
                    accountItem.setAvailableBalance("0");
                    accounts.add(accountItem);
                }
            } else {
                DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_security_profile_changed), "LOGOUT");
            }
        } catch (Exception e) {
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_no_data), "FAIL");
        }
    }

    /**
     * The parameter is the customer id. The reply is handled by the getAllImpsBeneficiary_PayMOB
     * branch, which fills beneficiaries and switches layouts.
     */
    private void loadBeneficiaries(String number) {
        DialogHelper.showLoadingDialog(context);
        RequestParams request = new RequestParams();
        request.setCustomerId(number);
        currentRequestTask = new ServiceRequestTask(context, requestListener, "https://banking-gateway.example/mobile/getAllImpsBeneficiary_PayMOB", "getAllImpsBeneficiary_PayMOB", request);
        currentRequestTask.execute();
    }

    /**
     * A connection status of 0 means a connection is available, which is the only case in which a
     * request is built. The reply becomes a receipt, or a Scheduled Payment or other alert dialog.
     */
    private void submitImpsTransfer() {
        if (networkHelper.getConnectionStatus(context) == 0) {
            RequestParams request = new RequestParams();
            request.setCustomerId(customerId);
            request.setCustomerName(customerName);
            request.setAccountNumber(fromAccountNumber);
            request.setBeneficiaryTransferLimit(accountBalance);
            request.setBeneficiaryMmidCode(ifscCode);
            request.setTransferAmount(amount);
            request.setPurpose(purpose);
            request.setBeneficiaryMobileNumber(branchName);
            request.setSchedulePaymentFlag(schedulePaymentFlag);
            // Sent as "yyyy-MM-dd HH:mm:00" when a schedule was picked. If no date or time was
            // picked, the value is " :00".
            request.setScheduleDateTime(transferDate+" "+transferTime+":00");
            request.setScheduleTime(transferTime);
            currentRequestTask = new ServiceRequestTask(context, requestListener, "https://banking-gateway.example/mobile/otherBankIMPSP2PTransfer_MOB", "otherBankIMPSP2PTransfer_MOB", request);
            currentRequestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_no_internet_access), "INTERNET");
        }
    }

    /**
     * Re-reads the amount and asks the server to check it against the IMPS limits for this product
     * and account. A SUCCESS reply opens the confirmation, and an ALERT reply shows a retryable
     * "FAIL" dialog.
     */
    private void requestTransferLimit() {
        if (networkHelper.getConnectionStatus(context) == 0) {
            amount = amountInput.getText().toString().trim();
            sessionHelper.hideKeyboard(context);
            RequestParams request = new RequestParams();
            request.setProductCode(productCode);
            request.setCustomerId(customerId);
            request.setTransactionType("IMPS");
            request.setAccountNumber(fromAccountNumber);
            request.setTransferAmount(amount);
            request.setCustomerId(customerId);
            DialogHelper.showLoadingDialog(context);
            currentRequestTask = new ServiceRequestTask(context, requestListener, "https://banking-gateway.example/mobile/getTransactionLimitCheck", "getTransactionLimitCheck", request);
            currentRequestTask.execute();

        } else {
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_no_internet_access), "INTERNET");
        }

    }

    /**
     * Disables the send button until requestListener re-enables it, clears any old code and sends
     * the account number, customer id, device number and a unique request id with type
     * TRANSACTION. The reply is handled by the sendOTP_New_MOB branch.
     */
    private void sendOtp() {
        if (networkHelper.getConnectionStatus(context) == 0) {
            sendOtpButton.setEnabled(false);
            sessionHelper.hideKeyboard(context);

            flowStep = "first";
            RequestParams request = new RequestParams();
            request.setAccountNumber(accountNumber);
            otpInput.setText("");
            request.setCustomerId(customerId);
            DialogHelper.showLoadingDialog(context);
            request.setImeiNumber(imeiNumber);
            request.setRequestId(DateUtils.uniqueTimeId());
            request.setRequestType("TRANSACTION");
            currentRequestTask = new ServiceRequestTask(context, requestListener, "https://banking-gateway.example/mobile/sendOTP_New_MOB", "sendOTP_New_MOB", request);
            currentRequestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_no_internet_access), "INTERNET");
        }
    }

    /**
     * Opens on today's date, and setMinDate with the current time blocks past days.
     */
    private void showDatePicker(String type) {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based, hence the +1. Month index 2 and day 7 give
                    // mm "03" and dd "07", stored as yyyy-03-07 for the request and shown as
                    // 07/03/yyyy.
                    int m = monthOfYear + 1;
                    String mm, dd;
                    if (m <10&& m>0) {
                        mm = "0" + m;
                    } else {
                        mm = String.valueOf(m);
                    }
                    if (dayOfMonth <10 && dayOfMonth>0) {
                        dd = "0" + dayOfMonth;
                    } else {
                        dd = String.valueOf(dayOfMonth);
                    }
                    transferDate=year+"-"+mm+"-"+dd;
                    displayDate = dd +"/"+ mm +"/"+ year;
                        dateText.setText(displayDate);
                }
            }, year, month, day);
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The dialog is opened in 12-hour mode, but the callback receives 24-hour values. For example,
     * 9 and 5 become "09:05", and 21 and 30 stay "21:30".
     */
    private void showTimePicker(String type) {
        try {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    String hh, mm;
                    if (selectedHour < 10 && selectedHour >= 0) {
                        hh = "0" + selectedHour;
                    } else {
                        hh = String.valueOf(selectedHour);
                    }
                    if (selectedMinute < 10 && selectedMinute >= 0) {
                        mm = "0" + selectedMinute;
                    } else {
                        mm = String.valueOf(selectedMinute);
                    }
                    transferTime = hh + ":" + mm;
                    timeText.setText(transferTime);

                }
            }, hour, minute, false);

            mTimePicker.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs only when the bank's OTP timer preference is "YES". The validity value is parsed as an
     * int and passed to CountDownTimer as its length in milliseconds, with a tick every second. A
     * non-numeric value throws NumberFormatException.
     */
    private void startOtpTimer() {
        String status = AppPreferences.getOtpTimerBank(context);
        if (status.equalsIgnoreCase("YES")) {
            String time = AppPreferences.getOtpTimerValidity(context);
            int min = Integer.parseInt(time);
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            otpTimerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(min, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows minutes and seconds, each modulo 60. For example, 125000 ms remaining
                    // shows "02:05".
                    otpTimerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // When the countdown ends, the stored code becomes "1", so verifyOtp rejects
                    // any six-character entry until a new OTP is requested.
                    expectedOtp = "1";
                    otpTimerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Replaces characters 2 to 7 with "xxxxxx" when the number has at least 8 characters. For
     * example, "1234567890" becomes "12xxxxxx90". A shorter value is replaced entirely, giving
     * "xxxxxx". replaceAll treats the slice as a regular expression and replaces every place it
     * occurs.
     */
    private void maskAccountNumber() {
        String value = accountNumber.length() >= 8 ? accountNumber.substring(2, 8) : accountNumber;
        String maskedAccountNumber = accountNumber.replaceAll(value, "xxxxxx");
        maskedAccountText.setText(getString(R.string.id_masked_account_number, maskedAccountNumber));
    }

    /**
     * Requires a connection and at least six characters. It then disables the button and sends the
     * TPIN with type "Transaction". The JSON reply leads to processTransfer or sendOtp, and an
     * alert reply leads to a FAIL or ALERT dialog.
     */
    private void submitTpin() {
        if (networkHelper.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateMinSixCode(tpinInput, context, coordinatorLayout))
                return;
            String tpin = tpinInput.getText().toString().trim();
            submitTpinButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            sessionHelper.hideKeyboard(context);
            RequestParams request = new RequestParams();
            request.setCustomerId(customerId);
            request.setTpin(tpin);
            request.setTpinType("Transaction");
            currentRequestTask = new ServiceRequestTask(context, requestListener, "https://banking-gateway.example/mobile/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", request);
            currentRequestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, sessionHelper, themeColor, context, getString(R.string.id_no_internet_access), "INTERNET");
        }
    }
}
