/*
 * Runs a within-bank fund transfer screen. The user picks a source account and a saved
 * beneficiary, enters an amount and purpose, and can schedule the payment. The transfer then
 * passes a server limit check, a PIN check and, depending on bank code and amount, an OTP step
 * before the transfer request is sent. Every server call goes through ServiceRequestTask to
 * responseListener, which dispatches on the reply's leading word and the request type, so each
 * step's success starts the next one from inside that callback. Shared fields carry the selection,
 * amount, purpose, schedule, expected OTP and the step marker between these calls, and
 * errorActionListener turns dialog codes into navigation.
 */
package unnamed;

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
 * Serves as the click listener for every view registered in onCreateView; onClick dispatches on
 * the clicked view's id, while the anonymous listeners below carry the network, dialog and
 * selection callbacks.
 */
public class WithinBankTransferFragment extends Fragment implements View.OnClickListener {
    /**
     * Available balance of the chosen source account, parsed as a double and passed back as a
     * string to the balance check in validateAndConfirm.
     */
    private double availableBalance;
    /**
     * accountNumber is the source account sent with the limit check and the transfer; branchCode
     * holds the chosen beneficiary entry's value, shown in branchView and sent as the beneficiary
     * transfer limit.
     */
    private String accountNumber, branchCode;
    /**
     * accountName is the chosen beneficiary entry's title, sent as the beneficiary account number;
     * accountHolderName is its subtitle; accountType is the source account description.
     */
    private String accountHolderName, accountName, accountType;
    /**
     * transferAmount is read from the amount field before the limit check, the confirmation and
     * the amount test in continueTransfer; transferPurpose starts empty and holds the spinner
     * text, or the typed text for the Others case.
     */
    private String transferAmount, transferPurpose = "";

    /**
     * Panels switched by the flow: transferDetailsLayout appears once a beneficiary is picked, the
     * beneficiary list and empty panels swap on list size, and tpinLayout, otpLayout and
     * otpContainer are toggled between entry, confirmation and OTP stages.
     */
    private RelativeLayout transferDetailsLayout, beneficiaryListLayout,emptyBeneficiaryLayout, tpinLayout, otpLayout;
    RelativeLayout fragmentNavLayout;
    private LinearLayout otpContainer;
    private LinearLayout pinPromptLayout;
    private LinearLayout resendOtpLayout;
    /**
     * savedAccountList holds the open source accounts from stored account data; beneficiaryList is
     * rebuilt from each beneficiary reply and is null until the first one arrives.
     */
    private ArrayList<AccountItem> savedAccountList, beneficiaryList;
    private Button nextButton, otpSubmitButton, resendOtpButton;
    private Button tpinSubmitButton;
    private NetworkChecker networkChecker;
    private SecurityUtils uiHelper;
    /**
     * Latest server request; each call replaces it, and all of them report to responseListener.
     */
    private ServiceRequestTask transferTask;
    private CoordinatorLayout coordinatorLayout;
    private TextView accountNumberView, accountHolderConfirmView, amountView;
    private TextView purposeView, accountTypeView, maskedAccountView;
    private TextView accountHolderView, limitNoteView;
    private TextView accountNameView, accountNumberDisplayView, accountNameDisplayView;
    private TextView balanceView;
    private TextView branchView;
    private EditText otpInput, tpinInput, amountInput, purposeInput;
    private ImageView showTpinIcon, hideTpinIcon;
    ImageView showPinIcon, hidePinIcon;
    /**
     * step is "first" or "second" and decides what the back button does; expectedOtp is the
     * server's code that the typed OTP is compared with; customerId, imei, mobileNumber and
     * bankCode are decrypted from preferences.
     */
    private String step,themeColor,expectedOtp,  customerId, imei,mobileNumber,bankCode;
    private Context context;
    /**
     * Selection positions start at -1, meaning nothing chosen, and are handed to the list dialogs
     * for preselection; wrongOtpAttempts is only ever incremented, in validateOtpInput.
     */
    private int selectedAccountPosition = -1, selectedSavedAccountPosition = -1,wrongOtpAttempts = 0;

    /**
     * Countdown shown while an OTP is valid; kept in a field so it can be cancelled on restart, on
     * closing the OTP page and on view destruction.
     */
    CountDownTimer otpTimer = null;
    TextView otpTimerView,accentTextView;
    Spinner purposeSpinner;
    private Switch schedulePaymentSwitch;
    LinearLayout schedulePaymentLayout;
    RelativeLayout scheduleDetailsLayout;
    ImageView startDateIcon,endTimeIcon;
    /**
     * Sent with the transfer: "1" while the schedule switch is on, "0" otherwise.
     */
    String scheduleFlag = "0";
    /**
     * The date picker fills both forms of the same day: startDateDisplay as dd/mm/yyyy for the
     * screen and startDateIso as yyyy-mm-dd for the request.
     */
    String startDateDisplay,startDateIso = "";
    TextView scheduleDateTimeView,toTimeView,startDateView;
    TableRow  scheduleStartRow,scheduleEndRow;
    DatePickerDialog datePickerDialog;
    /**
     * startTime is HH:mm in 24-hour form from the time picker; productCode comes from the chosen
     * source account and goes with the limit check.
     */
    String startTime = "", productCode;

    /**
     * Fills the OTP field from local broadcasts whose action is "otp", taking the text from the
     * "message" extra; it is registered only between onResume and onPause.
     */
    private final BroadcastReceiver otpSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            // The registration filter already limits delivery to this action, so this check only
            // matters for a broadcast with another action.
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    /**
     * Callback for both list dialogs: a beneficiary pick fills the beneficiary fields and reveals
     * the transfer form, and an account pick sets the source account and reloads beneficiaries.
     */
    private final AccountSelectionListener accountSelectListener = new AccountSelectionListener() {
        @Override
        public void onBeneficiarySelected(RequestParams rj) {
            DialogHelper.dismissCurrentDialog();
            // The position string is parsed so the dialog can preselect this entry next time; a
            // non-numeric position throws here.
            selectedAccountPosition = Integer.parseInt(rj.getPosition());
            accountName = rj.getTitle();
            accountNameDisplayView.setText(rj.getTitle());
            accountHolderName = rj.getSubtitle();
            // The entry's value serves both as the balance text on screen and, through branchCode,
            // as the beneficiary transfer limit sent with the transfer.
            branchCode = rj.getValue();
            accountHolderView.setText(rj.getSubtitle());
            balanceView.setText(getString(R.string.account_balance, rj.getValue()));
            // The amount and purpose form stays hidden until a beneficiary is chosen.
            transferDetailsLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAccountSelected(RequestParams rj) {
            DialogHelper.dismissCurrentDialog();
            productCode = rj.getProductCode();
            accountNumber = rj.getAccountNumber();
            selectedSavedAccountPosition = Integer.parseInt(rj.getPosition());
            String balance = rj.getAvailableBalance().trim();
            accountType = rj.getAccountType();
            // A balance that is not a number throws NumberFormatException here, before the
            // beneficiaries are reloaded.
            availableBalance = Double.parseDouble(balance);
            // Beneficiaries are fetched again on each source account change, and beneficiaryList
            // is replaced when that reply comes in.
            loadBeneficiaries(customerId);
            accountNumberDisplayView.setText(rj.getAccountNumber());
        }
    };
    /**
     * Shows the no-internet dialog whenever a connectivity change leaves no connected active
     * network; registered in onCreateView and unregistered in onDestroyView.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected;
            isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected) {
                // The INTERNET code makes errorActionListener only clear the PIN field, so the
                // user stays on this screen.
                DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor,
                        WithinBankTransferFragment.this.context, getString(R.string.check_internet), "INTERNET");
            }
        }
    };
    /**
     * Single handler for every request started here; the type argument is the request name given
     * to ServiceRequestTask, and together with the reply's leading word it chooses the next step.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            // Both outcomes dismiss the loading dialog and re-enable the four buttons that are
            // disabled while a request runs.
            DialogHelper.dismissBackgroundDialog();
            nextButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpSubmitButton.setEnabled(true);
            resendOtpButton.setEnabled(true);
            // The ERROR code falls to errorActionListener's default branch, which pops this
            // fragment off the back stack.
            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, errorMessage, "ERROR");
        }
        @Override
        public void onSuccess(String result, String type) {
            DialogHelper.dismissBackgroundDialog();
            nextButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpSubmitButton.setEnabled(true);
            resendOtpButton.setEnabled(true);
            // Every reply resets step to first; only showConfirmation, called further down in this
            // handler, sets it to second, so back returns to the entry stage only until the next
            // reply arrives.
            step = "first";
            // Splits off the first space-separated word; the last element, with colons removed, is
            // the text shown in alert dialogs, so "ALERT : Limit reached" shows " Limit reached",
            // and a reply without a space shows whole.
            String[] bid = result.split(" ", 2);
            // The status word at the start of the response decides how it is handled
            int ldn = 0;
            String statusWord = result;
            // The status word is the first five characters when the reply is exactly five long and
            // otherwise up to the first seven: "ALERT" stays "ALERT", "SUCCESS: done" becomes
            // "SUCCESS", "OTP:123456" becomes "OTP:123", and a three-character reply is used
            // whole.
            if (result.length() > ldn) {
                if (result.length() == 5) {
                    statusWord = result.substring(ldn, 5);
                } else {
                    statusWord = result.substring(ldn, Math.min(7, result.length()));
                }
            }
            // Status words are matched by containment, ignoring case, in the order success, alert,
            // error, otp; a JSON reply reaches the type branches below only when its first seven
            // characters contain none of them.
            if (statusWord.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful transfer opens the receipt, a successful check_TPIN_MOB reply
                // submits the transfer directly behind a loading dialog, and a passed limit check
                // moves to the confirmation panel.
                if (type.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    openTransferSuccess();
                } else if (type.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogHelper.showLoadingDialog(context);
                    submitWithinBankTransfer();
                } else if (type.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmation();
                } else {
                    DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, result, "SUCCESS");
                }
            } else if (statusWord.toLowerCase().contains("ALERT".toLowerCase())) {
                if (result.contains("BAD REQUEST") || result.contains("SESSION TIMEOUT")) {
                    // Bad-request and session-timeout alerts use the LOGOUT code, which pops this
                    // fragment, starts SSS in a cleared task and finishes the activity.
                    DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "LOGOUT");
                } else if ((bankCode).equalsIgnoreCase("AJMSB") || (bankCode).equalsIgnoreCase("KHDC")) {
                    if (result.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                    } else {
                        // A locked PIN shows a plain alert, which closes the fragment; other
                        // PIN-check and limit-check alerts use FAIL, which only clears the PIN
                        // field so the user can retry.
                        if ((type.equalsIgnoreCase("check_TPIN_NEW_MOB")|| type.equalsIgnoreCase("check_TPIN_MOB")) && result.contains("TPIN has been Locked")) {
                            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "ALERT");
                        } else if (type.equalsIgnoreCase("check_TPIN_NEW_MOB")|| type.equalsIgnoreCase("check_TPIN_MOB")|| type.equalsIgnoreCase("getTransactionLimitCheck")) {
                            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "FAIL");
                        } else if(type.equalsIgnoreCase("withinBankTransfer_MOB")&& result.contains("Scheduled Payment")){
                            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "Scheduled Payment");
                        }
                        else {
                            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "ALERT");
                        }
                    }
                } else {
                    if ((type.equalsIgnoreCase("check_TPIN_NEW_MOB")|| type.equalsIgnoreCase("check_TPIN_MOB")) && result.contains("TPIN has been Locked")) {
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "ALERT");
                    } else if (type.equalsIgnoreCase("check_TPIN_NEW_MOB")|| type.equalsIgnoreCase("check_TPIN_MOB")|| type.equalsIgnoreCase("getTransactionLimitCheck")) {
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "FAIL");
                    }else if(type.equalsIgnoreCase("withinBankTransfer_MOB")&& result.contains("Scheduled Payment")){
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "Scheduled Payment");
                    } else {
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, bid[bid.length - 1].replace(":", ""), "ALERT");
                    }
                }
            } else if (statusWord.toLowerCase().contains("ERROR".toLowerCase())) {
                // Error replies show the whole reply text, not just the part after the status
                // word.
                DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, result, "ERROR");
            } else if (statusWord.toLowerCase().contains("OTP".toLowerCase())) {
                // The code is whatever follows the first colon, so "OTP: 123456" gives "123456"; a
                // reply with no colon throws ArrayIndexOutOfBoundsException here.
                expectedOtp = result.split(":")[1].trim();
                otpLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.GONE);
                otpContainer.setVisibility(View.VISIBLE);
                startOtpTimer();
            }else if (type.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject tpinResponse = new JSONObject(result);
                    JSONObject userconfidto = tpinResponse.getJSONObject("userConfigurationDTO");
                    String cifFromResponse = userconfidto.optString("bankCustomerNumber");
                    if (customerId.equalsIgnoreCase(cifFromResponse)) {
                        // One bank code goes through continueTransfer, which asks for an OTP only
                        // above 1000; every other bank code goes straight to requestOtp.
                        if ("APGVB".equalsIgnoreCase(bankCode)) {
                            continueTransfer();
                        } else {
                            requestOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.mul_cif_error_msg), "LOGOUT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, result, "ERROR");
                }
            }else if (type.equalsIgnoreCase("getAllIntraBankBeneficiary_PayMOB")) {
                // A fresh list is built for each reply, so beneficiaries of a previously chosen
                // source account are dropped even if parsing fails part way.
                beneficiaryList = new ArrayList<>();
                try {
                    JSONObject Jobject = new JSONObject(result);
                    JSONArray transactionDate = Jobject.getJSONArray("beneficiaryDetailsList");

                    // An empty array swaps in the no-beneficiary panel; otherwise each entry's
                    // account number, name and transfer limit become one AccountItem.
                    if (transactionDate.length() > 0) {
                        beneficiaryListLayout.setVisibility(View.VISIBLE);
                        emptyBeneficiaryLayout.setVisibility(View.GONE);
                        for (int i = 0; i < transactionDate.length(); i++) {
                            AccountItem body = new AccountItem();
                            JSONObject oneObjectsItem = transactionDate.getJSONObject(i);
                            // getString throws on a missing key, which stops the loop and shows
                            // the raw reply in an ERROR dialog, keeping the items added so far.
                            String AccountNo = oneObjectsItem.getString("beneficiaryAccountNumber");
                            String AccountNamee = oneObjectsItem.getString("beneficiaryName");
                            String transactionLimit = oneObjectsItem.getString("beneficiaryTransferLimit");
                            body.setAccountNumber(AccountNo);
                            body.setName(AccountNamee);
                            body.setTransferLimit(transactionLimit);
                            beneficiaryList.add(body);
                        }
                    } else {
                        beneficiaryListLayout.setVisibility(View.GONE);
                        emptyBeneficiaryLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, result, "ERROR");
                }
            }else if (type.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject otpObjEnc = new JSONObject(result);
                    JSONObject otpObj = otpObjEnc.getJSONObject("mobUserOTP");

                    // As with the PIN check, the OTP reply must name the same customer number
                    // before its userOtp is stored as the expected code.
                    String cifFromResponse = otpObj.optString("bankCustomerNumber");
                    if (customerId.equalsIgnoreCase(cifFromResponse)) {
                        expectedOtp = otpObj.optString("userOtp");
                        otpLayout.setVisibility(View.GONE);
                        tpinLayout.setVisibility(View.GONE);
                        otpContainer.setVisibility(View.VISIBLE);
                        // Opening the OTP panel hides the resend panel and clears old input, and
                        // the timer restarts for the new code.
                        resendOtpLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.mul_cif_error_msg), "LOGOUT");
                    }
                } catch (Exception e) {
                    // A parse failure here is only logged, so the screen stays as it was and no
                    // dialog appears.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Turns the code string passed with each dialog into navigation: INTERNET and FAIL keep the
     * user here, LOGOUT, MPINEXPIRE and SUCCESS_FT_WITH open other activities, and any other code
     * only pops this fragment.
     */
    private final ErrorCallback errorActionListener = new ErrorCallback() {
        @Override
        public void onError(String code) {
            // Clearing the PIN field lets the user type it again after a lost connection or a
            // rejected PIN.
            if (code.equalsIgnoreCase("INTERNET") || code.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");
            } else if (code.equalsIgnoreCase("LOGOUT")) {
                // The fragment is popped before navigateToLogin replaces the whole task.
                getActivity().getSupportFragmentManager().popBackStack();
                navigateToLogin();

            } else if (code.equalsIgnoreCase("MPINEXPIRE")) {
                Intent mPinIntent = new Intent(context, NAP.class);
                // Starts NAP with FromWhichPage set to profilepage and leaves this fragment in
                // place.
                mPinIntent.putExtra("FromWhichPage", "profilepage");
                startActivity(mPinIntent);

            } else if (code.equalsIgnoreCase("SUCCESS_FT_WITH")) {
                // After a completed transfer the fragment is popped and HM is started.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent homeIntent = new Intent(context, HM.class);
                startActivity(homeIntent);

            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        // Stored before anything else runs, since onCreateView and every helper use this context
        // for preferences, dialogs and receivers.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_within_bank_transfer, container, false);
        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attached context here and unregistered in onDestroyView, so it listens
        // only while the view exists.
        context.registerReceiver(connectivityReceiver, filter);

        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        step = "first";
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String enb = AppPreferences.getBankId(context);
            String uPin = AppPreferences.getAndroidId(context);
            // Each stored value is decrypted the same way: CryptoUtils.identity gets the Android
            // id and a key built from the app's signature hash, then decryptPayload uses the
            // Android id; an exception skips the remaining values and leaves them unset.
            String unKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(uPin, unKey);
            // bankCode selects per-bank behaviour throughout, such as titles, purpose options,
            // alert handling and whether an OTP is needed.
            bankCode = cryptoUtils.decryptPayload(enb, uPin);

            String mCif = AppPreferences.getCifNumber(context);
            String htoken = AppPreferences.getAndroidId(context);
            String decrToken = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(htoken, decrToken);
            customerId = cryptoUtils.decryptPayload(mCif, htoken);

            String mIMEI = AppPreferences.getMobileImei(context);
            String utoken = AppPreferences.getAndroidId(context);
            String unsKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(utoken, unsKey);
            imei = cryptoUtils.decryptPayload(mIMEI, utoken);

            String token = AppPreferences.getToken(context);
            String tokenn = AppPreferences.getAndroidId(context);
            String deKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(tokenn, deKey);
            cryptoUtils.decryptPayload(token, tokenn);
        } catch (Exception ignored) {
        }
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        purposeInput = view.findViewById(R.id.tv_purpose_enter);
        amountInput = view.findViewById(R.id.tv_amount_enter);
        accountNumberView = view.findViewById(R.id.txt_account_number);
        accountHolderConfirmView = view.findViewById(R.id.txt_account_name);
        amountView = view.findViewById(R.id.transferAmountView);
        maskedAccountView = view.findViewById(R.id.maskedAccountView);
        accountHolderView = view.findViewById(R.id.txt_original_account_holder);
        accountTypeView = view.findViewById(R.id.txt_acct_type);
        purposeView = view.findViewById(R.id.txt_transfer_remarks);
        balanceView = view.findViewById(R.id.txt_balance);
        accountNameView = view.findViewById(R.id.txt_beneiciary_account_name);
        branchView = view.findViewById(R.id.txt_branch_name);
        TextView addBeneficiaryLink = view.findViewById(R.id.tv_add_beneficiary);
        emptyBeneficiaryLayout = view.findViewById(R.id.ll_no_benifcry_list);
        otpLayout = view.findViewById(R.id.ll_layout);
        tpinLayout = view.findViewById(R.id.ll_tpin_layout);
        otpContainer = view.findViewById(R.id.ll_otp_layout);
        transferDetailsLayout = view.findViewById(R.id.rl_transfer_details);
        beneficiaryListLayout = view.findViewById(R.id.rl_beneficiary_details);
        nextButton = view.findViewById(R.id.btn_next);
        otpSubmitButton = view.findViewById(R.id.btn_otp_submit);
        Button otpCancelButton = view.findViewById(R.id.btn_cancel_otp);
        otpInput = view.findViewById(R.id.et_otp);
        otpTimerView = view.findViewById(R.id.otpTimer);
        resendOtpButton = view.findViewById(R.id.btn_resend_otp);
        Button otpPageClose = view.findViewById(R.id.btn_otp_page_close);
        RelativeLayout headerLayouttt = view.findViewById(R.id.otp_page_header);
        TextView otpPageTitle = view.findViewById(R.id.txt_otp_page_title);
        TextView resendLink = view.findViewById(R.id.tv_resend_link);
        RelativeLayout backButton = view.findViewById(R.id.rl_back_button);
        RelativeLayout cancelButton = view.findViewById(R.id.rl_cancel_button);
        pinPromptLayout = view.findViewById(R.id.ll_resend_otp_layout);
        fragmentNavLayout = view.findViewById(R.id.rl_beneficiary_nav);
        RelativeLayout savedAccountSelection = view.findViewById(R.id.rl_saved_acct_select);
        accountNumberDisplayView = view.findViewById(R.id.tv_account_number_select);
        hideTpinIcon = view.findViewById(R.id.icon_hide_pwd);
        showTpinIcon = view.findViewById(R.id.icon_show_pwd);
        RelativeLayout beneficiarySelection = view.findViewById(R.id.rl_beneficiary);
        accountNameDisplayView = view.findViewById(R.id.tv_acct_name_select);
        resendOtpLayout = view.findViewById(R.id.ll_resend_layout);
        tpinInput = view.findViewById(R.id.et_tpin);
        tpinSubmitButton = view.findViewById(R.id.btn_tpin_submit);
        limitNoteView = view.findViewById(R.id.tv_perday_limit);
        showPinIcon = view.findViewById(R.id.icon_show_password);
        hidePinIcon = view.findViewById(R.id.icon_hide_password);
        schedulePaymentLayout = view.findViewById(R.id.ll_schedule_payment);
        schedulePaymentSwitch = view.findViewById(R.id.schedulePayoutSwitch);
        scheduleDetailsLayout = view.findViewById(R.id.rl_schedule_details);
        startDateIcon = view.findViewById(R.id.icon_start_date);
        endTimeIcon = view.findViewById(R.id.icon_to_time);
        toTimeView = view.findViewById(R.id.tv_end_time_select);
        startDateView = view.findViewById(R.id.tv_start_date_select);
        accentTextView = view.findViewById(R.id.tv_accent_text);
        scheduleStartRow = view.findViewById(R.id.tableRow8);
        scheduleEndRow = view.findViewById(R.id.tableRow9);
        scheduleDateTimeView = view.findViewById(R.id.tv_wb_schedule_date_time_select);

        AppPreferences.getIntraBankOtherAccountPerDay(context);
        AppPreferences.getIntraBankOtherAccountPerTransaction(context);
        String perDayLimit = AppPreferences.getIntraBankOtherAccountPerDay(context);
        String perTransLimit = AppPreferences.getIntraBankOtherAccountPerTransaction(context);
        // The note shows the per-day and per-transaction limits exactly as stored in preferences.
        limitNoteView.setText("NOTE : Per day limit is " +perDayLimit + " and" +
                " Per transaction limit is "+ perTransLimit);

        uiHelper.setButtonColor(nextButton, themeColor);
        uiHelper.setButtonColor(resendOtpButton, themeColor);
        uiHelper.setButtonColor(otpSubmitButton, themeColor);
        uiHelper.setStatusBarColor2(context, themeColor);
        // Color.parseColor throws IllegalArgumentException when the stored theme color is not a
        // valid color string, which stops view creation.
        headerLayouttt.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(tpinSubmitButton, themeColor);
        resendLink.setTextColor(Color.parseColor(themeColor));
        addBeneficiaryLink.setTextColor(Color.parseColor(themeColor));
        otpPageTitle.setText(getString(R.string.tpin_text_in));
        accentTextView.setTextColor(Color.parseColor(themeColor));

        // The title set two lines above is always replaced by one of these two strings, depending
        // on the bank code.
        if ("AJMSB".equalsIgnoreCase(bankCode)) {
            otpPageTitle.setText(getString(R.string.enter_mpin));
        } else {
            otpPageTitle.setText(getString(R.string.enter_tpin));
        }

        fragmentNavLayout.setOnClickListener(this);
        showPinIcon.setOnClickListener(this);
        hidePinIcon.setOnClickListener(this);
        beneficiarySelection.setOnClickListener(this);
        savedAccountSelection.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        otpSubmitButton.setOnClickListener(this);
        otpPageClose.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        otpCancelButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addBeneficiaryLink.setOnClickListener(this);
        resendLink.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        startDateIcon.setOnClickListener(this);
        endTimeIcon.setOnClickListener(this);
        InputValidator.addDecimalFormatter(amountInput);

        // The add link is hidden for one bank code; the navigation layout registered above opens
        // the same beneficiary screen regardless.
        if ("AJMSB".equalsIgnoreCase(bankCode)) {
            addBeneficiaryLink.setVisibility(View.GONE);
        } else {
            addBeneficiaryLink.setVisibility(View.VISIBLE);
        }
        // The mask text needs the decrypted mobile number; loadAccountDetails below stores a fresh
        // one and masks it again.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mNo = AppPreferences.getMobileNo(context);
                String uKey = AppPreferences.getAndroidId(context);
                String DecKkey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
                CryptoUtils.identity(uKey, DecKkey);
                mobileNumber = cryptoUtils.decryptPayload(mNo, uKey);
            } catch (Exception ignored) {
            }
            showMaskedAccount();
        }

        // Loading accounts can auto-select a single account and start the beneficiary request
        // before the view is even returned.
        loadAccountDetails();

        RelativeLayout transferPurposeSelection = view.findViewById(R.id.rl_transfer_purpose_selection);
        Spinner transferPurposeSpinner = view.findViewById(R.id.tv_transfer_purpose_spinner);
        purposeSpinner = transferPurposeSpinner;
        List<String> purposeList = new ArrayList<>();
        // The placeholder "Select" comes first, one bank code gets an extra purpose, and "Others"
        // is always last and reveals the free-text purpose field.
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
        ArrayAdapter<String> purposeSpinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_copy, R.id.tv_item_text, purposeList);
        transferPurposeSpinner.setAdapter(purposeSpinnerAdapter);

        transferPurposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected text itself; the purpose input is visible only while Others
                // is selected.
                transferPurpose = parent.getItemAtPosition(position).toString();
                if (transferPurpose.equalsIgnoreCase("Others")) {
                    purposeInput.setVisibility(View.VISIBLE);
                } else {
                    purposeInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Service rights are stored as an encrypted JSON array of names; the schedule option
        // appears only when one equals MOB_F_FT_SchedulePayment ignoring case, and any failure
        // leaves the layout's own visibility.
        ArrayList<String> AllRights = new ArrayList<>();
        String userBlockee = AppPreferences.getAllUserService(context);
        try {
            String ultimate = AppPreferences.getAndroidId(context);
            String asIs = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(ultimate, asIs);
            String istraction = cryptoUtils.decryptPayload(userBlockee, ultimate);
            JSONArray AllRightsz = new JSONArray(istraction);
            for (int p = 0; p < AllRightsz.length(); p++) {
                String subRights = AllRightsz.get(p).toString();
                    if (subRights.equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                        schedulePaymentLayout.setVisibility(View.VISIBLE);
                    }
            }
        } catch (Exception e) {
        }
        schedulePaymentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the switch shows or hides the date and time pickers and sets the flag
                // sent with the transfer; a date or time picked earlier stays stored when the
                // switch goes off.
                uiHelper.hideKeyboard(context);
                if (isChecked) {
                    scheduleDetailsLayout.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";
                } else {
                    scheduleDetailsLayout.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }
            }
        });
        // setFilters replaces any filters already on a field, so the PIN field gets the digit
        // filter and the six-character cap in one call.
        purposeInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});
        return view;
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the views go away so onTick and onFinish no longer touch
        // them.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so only a resumed fragment fills the OTP field
        // from broadcasts.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpSmsReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpSmsReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * From the confirmation stage, back returns to the entry stage; from any other stage the
     * fragment is popped.
     */
    private void backToOtpStep() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        uiHelper.hideKeyboard(context);
        // step is second only after showConfirmation, and the Next button it disabled is enabled
        // again here.
        if (step.equalsIgnoreCase("second")) {
            step = "first";
            otpLayout.setVisibility(View.GONE);
            tpinLayout.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void navigateToLogin() {
        Intent loginPage = new Intent(context, SSS.class);
        // The new-task and clear-task flags start SSS as the only activity of a fresh task, and
        // finishing the host activity removes this screen as well.
        loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginPage);
        getActivity().finish();
    }

    /**
     * Runs the InputValidator checks in order and stops at the first one returning false, each
     * showing its own message; only when all pass is the final purpose text fixed and the limit
     * check requested.
     */
    private void validateAndConfirm() {
        if (!InputValidator.validateDifferentFromOther(accountHolderName, accountNumber, context)) {
            return;
        }
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateNotExceedingBalance(amountInput, String.valueOf(availableBalance), context, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateSpinnerSelection(transferPurpose, "Remarks", context, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateOthersField(purposeInput, context, coordinatorLayout, bankCode, transferPurpose)) {
            return;
        }

        if(!InputValidator.validateAtmScheduleTime(startDateIso, startTime, context, coordinatorLayout,bankCode,scheduleFlag)) {
            return;
        }
        // Because && binds tighter, this is true when the purpose is empty or is Others; either
        // way the typed text replaces it, so Others with "School trip" typed sends "School trip".
        if ((transferPurpose).equalsIgnoreCase("") && transferPurpose.isEmpty()||(transferPurpose.equalsIgnoreCase("Others"))) {
            transferPurpose = purposeInput.getText().toString().trim();
        }
        // The transfer does not start here; a successful limit-check reply leads to
        // showConfirmation.
        checkTransactionLimit();
    }

    private void verifyOtpAndTransfer() {
        // Three wrong codes are allowed: after the third mismatch the counter is 3, and the next
        // submit shows the limit dialog, whose OTP code pops the fragment.
        if (wrongOtpAttempts < 3) {
            if (!validateOtpInput()) return;
            // Disabled until responseListener re-enables it on either reply, so one OTP entry
            // cannot submit twice.
            otpSubmitButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitWithinBankTransfer();
        } else {
            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context,
                    getString(R.string.otp_limt_exceed), "OTP");
        }
    }

    private void startOtpTimer() {
        String otpScreenTime = AppPreferences.getOtpTimerBank(context);
        // The timer runs only when the bank preference is YES; otherwise the OTP does not expire
        // on the device.
        if (otpScreenTime.equalsIgnoreCase("YES")) {
            // CountDownTimer takes the validity as milliseconds, so 120000 means two minutes; a
            // non-numeric value throws NumberFormatException.
            int time = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            // Cancelling the old timer first keeps a resent OTP from having two countdowns writing
            // the same view or expiring the new code early.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            otpTimerView.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes are taken within the hour and seconds within the minute: 125000 ms
                    // shows 02:05, and 3725000 ms also shows 02:05 because the hour is dropped.
                    otpTimerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // An expired OTP can no longer match the entered one
                    expectedOtp = "1";
                    otpTimerView.setVisibility(View.GONE);
                }
            };
            otpTimer.start();
        }
    }

    private void checkTpin() {
        // A status of 0 is treated as connected; every request method here uses the same test and
        // shows the INTERNET dialog otherwise.
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateMinSixCode(tpinInput, context, coordinatorLayout)) {
                return;
            }
            String tPin = tpinInput.getText().toString().trim();
            // The submit button stays disabled until responseListener receives a reply.
            tpinSubmitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            uiHelper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(customerId);
            requestParams.setTpin(tPin);
            requestParams.setTransactionType("Transaction");
            // The reply is handled under the check_TPIN_NEW_MOB type, which parses JSON and
            // compares the customer number before continuing.
            transferTask = new ServiceRequestTask(context, responseListener, "https://altetix.example/OnlineBank/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", requestParams);
            transferTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }

    /**
     * Reads the cached account-list JSON, stores its mobile number and token encrypted, checks its
     * IMEI against the decrypted device IMEI and fills savedAccountList; any exception shows its
     * message in an ERROR dialog, which pops the fragment.
     */
    private void loadAccountDetails() {
        String accountListJsonn = AppPreferences.getAccountListJson(context);
        savedAccountList = new ArrayList<>();
        Log.i("RR","saving_accountnumberlist**"+savedAccountList);
        try {
            JSONObject accountList = new JSONObject(accountListJsonn);
            CryptoUtils cryptoUtils = new CryptoUtils();

            String mbNumber  = accountList.optString("mobileNumber");
            String transactionUniqueKey2 = AppPreferences.getAndroidId(context);
            String mbEncrptkey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(transactionUniqueKey2, mbEncrptkey);
            // Each value is encrypted with encryptWithSalt after the same identity setup used for
            // decrypting, then written back to preferences.
            String mNo = cryptoUtils.encryptWithSalt(mbNumber, transactionUniqueKey2);
            AppPreferences.setMobileNo(context,mNo);

            String jwttosen  = accountList.getString("token");
            String transactionUniqueKey3 = AppPreferences.getAndroidId(context);
            String mbEncrptkey1 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(transactionUniqueKey3, mbEncrptkey1);
            String jwttoken = cryptoUtils.encryptWithSalt(jwttosen, transactionUniqueKey3);
            AppPreferences.setToken(context,jwttoken);

            String mm = AppPreferences.getMobileNo(context);
            String musCek = AppPreferences.getAndroidId(context);
            String musCek1 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(musCek, musCek1);
            // Reading the just-stored number back gives mobileNumber for the masked OTP text.
            mobileNumber = cryptoUtils.decryptPayload(mm, musCek);
            showMaskedAccount();
            JSONArray account = accountList.getJSONArray("openSavingAccounts");

            String imeiList = accountList.getString("imeiNumber");
            // A mismatched IMEI skips the account list and sends the user to LOGOUT with the
            // multiple-CIF message.
            if(imeiList.equalsIgnoreCase(imei)) {
                if (account.length() > 0) {
                    // With exactly one account it is selected at once from entry 0, taking number,
                    // product code, balance and description and loading its beneficiaries, so the
                    // user needs no account dialog.
                    if(account.length() == 1){
                        selectedSavedAccountPosition = 0;
                        accountNumber = account.getJSONObject(0).getString("accountNumber").trim();
                        productCode = account.getJSONObject(0).getString("productCode").trim();
                        String balance = account.getJSONObject(0).getString("availableBalance").trim();
                        accountType = account.getJSONObject(0).getString("accountDescription").trim();
                        availableBalance = Double.parseDouble(balance);
                        loadBeneficiaries(customerId);
                        // For one bank code the shown number goes through SecurityUtils masking,
                        // with four # characters appended to the mask format; other banks show the
                        // full number.
                        if("CDCC".equalsIgnoreCase(bankCode)){
                            String mask = SecurityUtils.maskDigits(accountNumber);
                            String formatWithoutCifNumber = mask + "####";
                            String encryptAccount = SecurityUtils.applyMask(accountNumber, formatWithoutCifNumber);
                            accountNumberDisplayView.setText(encryptAccount);
                        }else{
                            accountNumberDisplayView.setText(accountNumber);
                        }
                    }
                    // Every entry is parsed, but only those whose accountStatus starts with "open"
                    // ignoring case reach the dialog list; getString throws on a missing required
                    // key.
                    for (int p = 0; p < account.length(); p++) {
                        AccountItem body = new AccountItem();
                        JSONObject obj = account.getJSONObject(p);
                        body.setAccountNumber(obj.getString("accountNumber").trim());
                        body.setAccountDescription(obj.optString("accountDescription").trim());
                        body.setAccountName(obj.optString("accountDescription").trim());
                        body.setApprovedAmount(obj.getString("approvedAmount").trim());
                        body.setCurrentBalance(obj.getString("currentBalance").trim());
                        body.setAvailableBalance(obj.getString("availableBalance").trim());
                        body.setAccountStatus(obj.getString("accountStatus").trim());
                        body.setBranchCode(obj.getString("branchCode").trim());
                        body.setProductCode(obj.optString("productCode"));
                        body.setAccountTypeCode(obj.optString("accountTypeCode"));
                        body.setTotalAmount(obj.optString("totalAmount"));
                        if(obj.optString("accountStatus").toLowerCase().startsWith("open")){
                            savedAccountList.add(body);
                        }
                    }
                } else {
                    // An empty account array gives one placeholder entry with a zero balance so
                    // the account dialog still has an item.
                    AccountItem body = new AccountItem();
                    body.setAccountNumber(getString(R.string.TestSavingaccount));
                    body.setAvailableBalance("0");
                    savedAccountList.add(body);
                }
            }
            else {
                DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.mul_cif_error_msg), "LOGOUT");
            }
        }
        catch (Exception e) {
           Log.i("RR","except"+e);
           DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, String.valueOf(e.getMessage()), "ERROR");
        }
    }

    private void loadBeneficiaries(String customerId) {
        // The loading dialog is dismissed by responseListener when the beneficiary reply or an
        // error arrives.
        DialogHelper.showLoadingDialog(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerId(customerId);
        transferTask = new ServiceRequestTask(context, responseListener, "https://altetix.example/OnlineBank/getAllIntraBankBeneficiary_PayMOB", "getAllIntraBankBeneficiary_PayMOB", requestParams);
        transferTask.execute();
    }

    private void checkTransactionLimit() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // The amount is read again here so the limit check and the later transfer use the same
            // trimmed text.
            transferAmount = amountInput.getText().toString().trim();
            uiHelper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(customerId);
            requestParams.setTransactionType("WithinBank");
            requestParams.setAccountNumber(accountNumber);
            requestParams.setTransferAmount(transferAmount);
            requestParams.setCustomerId(customerId);
            DialogHelper.showLoadingDialog(context);
            requestParams.setProductCode(productCode);
            transferTask = new ServiceRequestTask(context, responseListener, "https://altetix.example/OnlineBank/getTransactionLimitCheck", "getTransactionLimitCheck", requestParams);
            transferTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }

    private void requestOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // Resetting step and clearing the field make the next typed code compare against this
            // request's OTP; the resend button waits for the reply.
            step = "first";
            resendOtpButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setSavedAccountNumber(mobileNumber);
            otpInput.setText("");
            params.setCustomerId(customerId);
            DialogHelper.showLoadingDialog(context);
            params.setImei(imei);
            // Each OTP request carries a new id from DateUtils.uniqueTimeId together with the
            // device IMEI and the TRANSACTION type.
            params.setUniqueId(DateUtils.uniqueTimeId());
            params.setRequestType("TRANSACTION");
            transferTask = new ServiceRequestTask(context, responseListener, "https://altetix.example/OnlineBank/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            transferTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }

    /**
     * Sends the transfer from fields set during selection and confirmation; callers show the
     * loading dialog first, and a SUCCESS reply opens the receipt.
     */
    private void submitWithinBankTransfer() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            RequestParams transferPayload = new RequestParams();
            transferPayload.setCustomerId(customerId);
            transferPayload.setAccountNumber(accountNumber);
            // The beneficiary entry's title and value are sent as beneficiary account number and
            // transfer limit.
            transferPayload.setBeneficiaryAccountNumber(accountName);
            transferPayload.setTransferAmount(transferAmount);
            transferPayload.setTransferPurpose(transferPurpose);
            transferPayload.setBeneficiaryTransferLimit(branchCode);
            transferPayload.setScheduleFlag(scheduleFlag);
            // Joins date and time as yyyy-mm-dd HH:mm:00, so a 09:30 pick ends in "09:30:00"; with
            // nothing picked both parts are empty and the value is " :00".
            transferPayload.setScheduleDateTime(startDateIso + " " + startTime + ":00");
            transferPayload.setStartTime(startTime);
            transferTask = new ServiceRequestTask(context, responseListener, "https://altetix.example/OnlineBank/withinBankTransfer_MOB", "withinBankTransfer_MOB", transferPayload);
            transferTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorActionListener, uiHelper, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }

    /**
     * Fills the confirmation panel and sets step to second; it is reached here only from a
     * successful limit-check reply.
     */
    public void showConfirmation() {
        uiHelper.hideKeyboard(context);
        step = "second";
        otpLayout.setVisibility(View.VISIBLE);
        tpinLayout.setVisibility(View.GONE);
        otpContainer.setVisibility(View.GONE);
        // Next stays disabled during confirmation, and backToOtpStep enables it again.
        nextButton.setEnabled(false);
        transferAmount = amountInput.getText().toString().trim();
        accountNumberView.setText(accountNumber);
        amountView.setText(transferAmount);
        purposeView.setText(transferPurpose);
        accountTypeView.setText(accountType);
        accountHolderConfirmView.setText(accountHolderName);
        accountNameView.setText(accountName);
        branchView.setText(branchCode);
        // The schedule rows and their date-time text appear only when scheduling is on.
        if(scheduleFlag.equalsIgnoreCase("1")){
            scheduleStartRow.setVisibility(View.VISIBLE);
            scheduleEndRow.setVisibility(View.VISIBLE);
            scheduleDateTimeView.setText(startDateDisplay + " "+ startTime);
        }
    }

    private void showDatePicker(String selectionMode) {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int y, int m,
                                      int d) {
                    // DatePicker months are zero-based, so one is added; month index 2 and day 5
                    // become "03" and "05".
                    int mon = m + 1;
                    String dd = "";
                    String mm = "";
                    if (mon < 10 && mon > 0) {
                        mm = "0" + mon;
                    } else {
                        mm = String.valueOf(mon);
                    }
                    if (d < 10 && d > 0) {
                        dd = "0" + d;
                    } else {
                        dd = String.valueOf(d);
                    }
                    // The ISO form goes into the request and the dd/mm/yyyy form onto the screen
                    // and confirmation panel.
                    startDateIso = y + "-" + mm + "-" + dd;
                    String enteredDate = dd + "/" + mm + "/" + y;
                    startDateDisplay = enteredDate;
                    startDateView.setText(startDateDisplay);
                }

            }, year, month, day);
            DatePicker datePickerrr = datePickerDialog.getDatePicker();
            // The earliest selectable day is today; the selectionMode argument is not read.
            datePickerrr.setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }
    private void showTimePicker(String selectionMode) {
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // The false flag gives a 12-hour clock, but onTimeSet still receives hourOfDay from 0
            // to 23, so 3:05 PM is stored as "15:05".
            TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                            String amminutes = "";
                            String myhr = "";
                            // Single-digit hours and minutes get a leading zero, giving the HH:mm
                            // form used in the scheduled date-time.
                            if (hourOfDay < 10 && hourOfDay >= 0) {
                                myhr = "0" + hourOfDay;
                            } else {
                                myhr = String.valueOf(hourOfDay);
                            }
                            if (minutes < 10 && minutes >= 0) {
                                amminutes = "0" + minutes;
                            } else {
                                amminutes = String.valueOf(minutes);
                            }
                            String enteeredTime = myhr + ":" + amminutes;
                            // The picked time is kept in startTime and shown in toTimeView.
                            startTime = enteeredTime;
                            toTimeView.setText(startTime);
                        }
                    }, hour, minute, false);
            timePickerDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Checks emptiness, then a six-character minimum, then equality with expectedOtp ignoring
     * case; only a mismatch counts toward wrongOtpAttempts.
     */
    private boolean validateOtpInput() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_required));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.enter_6digit_otp));
            return false;
        }
        // After the timer expires expectedOtp is "1", so any entry of six or more characters fails
        // here and counts as a wrong attempt.
        if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
            wrongOtpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.wrong_otp));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    private void showMaskedAccount() {
        // Masks six characters of the mobile number for the OTP prompt: "0123456789" gives
        // "01xxxxxx89", and a number shorter than eight characters is replaced whole, giving
        // "xxxxxx".
        String strToReplace = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        // replaceAll treats the text as a regular expression and replaces every occurrence of it.
        String afterReplacing = mobileNumber.replaceAll(strToReplace, "xxxxxx");
        maskedAccountView.setText(getString(R.string.verify_otp_for, afterReplacing));
    }

    private void openTransferSuccess() {
        // Builds a summary of the finished transfer for the receipt dialog, whose SUCCESS_FT_WITH
        // code pops this fragment and starts HM.
        RequestParams rj = new RequestParams();
        rj.setAccountNumber(accountNumber);
        rj.setBeneficiaryName(accountHolderName);
        rj.setPurpose(transferPurpose);
        rj.setTransferAmount(transferAmount);
        rj.setAccountType(accountType);
        rj.setBeneficiaryAccountNumber(accountName);

        DialogHelper.showTransactionSuccessDialog(errorActionListener, uiHelper, themeColor, context, rj, "SUCCESS_FT_WITH");
    }

    /**
     * Used after a matching PIN reply for one bank code: 1000 is sent directly while 1000.50
     * requests an OTP; a non-numeric amount throws NumberFormatException.
     */
    private void continueTransfer() {
        transferAmount = amountInput.getText().toString().trim();
        Double toDouble = Double.parseDouble(transferAmount);
        if (toDouble > 1000) {
            requestOtp();
        } else {
            step="first";
            uiHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitWithinBankTransfer();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            validateAndConfirm();
        } else if (id == R.id.btn_otp_submit) {
            verifyOtpAndTransfer();
        } else if (id == R.id.rl_beneficiary) {
            uiHelper.hideKeyboard(context);
            // The beneficiary dialog gets beneficiaryList, which is null until the first
            // beneficiary reply arrives.
            DialogHelper.showSearchableListDialog(beneficiaryList, context, accountSelectListener, selectedAccountPosition, "accountname");
        } else if (id == R.id.tv_add_beneficiary) {
            // Both the add link and the navigation layout replace the contFrame content with the
            // beneficiary screen and keep this one on the back stack.
            androidx.fragment.app.FragmentManager fmF = getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction ftT = fmF.beginTransaction();
            ftT.replace(R.id.contFrame, new IntraBankBeneficiaryFragment());
            ftT.addToBackStack(null);
            ftT.commit();
        } else if (id == R.id.btn_otp_page_close || id == R.id.btn_cancel_otp) {
            // Closing the OTP page stops the countdown before popping the fragment.
            CountDownTimer otpTimerCancel = otpTimer;
            if (otpTimerCancel != null) {
                otpTimerCancel.cancel();
            }
            getActivity().getSupportFragmentManager().popBackStack();
            } else if (id == R.id.rl_beneficiary_nav) {
                androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contFrame, new IntraBankBeneficiaryFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (id == R.id.icon_show_pwd) {
                showTpinIcon.setVisibility(View.GONE);
                hideTpinIcon.setVisibility(View.VISIBLE);
                // The show icon makes PIN digits visible; the hide icon switches back to the
                // numeric password variation.
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (id == R.id.icon_hide_pwd) {
                showTpinIcon.setVisibility(View.VISIBLE);
                hideTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (id == R.id.tv_resend_link) {
                // The resend link hides the prompt and sends a new OTP request.
                pinPromptLayout.setVisibility(View.GONE);
                requestOtp();
            } else if (id == R.id.rl_saved_acct_select) {
                uiHelper.hideKeyboard(context);
                DialogHelper.showLayoutListDialog(savedAccountList, context, R.layout.lay_account_list, accountSelectListener, selectedSavedAccountPosition);

            } else if (id == R.id.btn_resend_otp) {
                // This button requests nothing itself; it hides the three stage panels and shows
                // the resend panel, whose link calls requestOtp.
                otpLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.GONE);
                otpContainer.setVisibility(View.GONE);
                resendOtpLayout.setVisibility(View.VISIBLE);

            } else if (id == R.id.rl_back_button) {
                backToOtpStep();
            } else if (id == R.id.btn_tpin_submit) {
                checkTpin();
            } else if (id == R.id.rl_cancel_button) {
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
            } else if (id == R.id.icon_show_password) {
                hidePinIcon.setVisibility(View.VISIBLE);
                showPinIcon.setVisibility(View.GONE);
                // For the OTP field, the show-password icon applies the numeric password variation
                // and the hide-password icon the visible one.
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (id == R.id.icon_hide_password) {
                hidePinIcon.setVisibility(View.GONE);
                showPinIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (id == R.id.icon_start_date) {
                // The pickers update startDateIso, startDateDisplay and startTime, which
                // validateAndConfirm and the transfer request read.
                showDatePicker("start");
            } else if (id == R.id.icon_to_time) {
                showTimePicker("to");
            }

    }
}
