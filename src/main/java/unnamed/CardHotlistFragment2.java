/*
 * Drives a screen for changing a debit card's usage limits. The user picks a saved account, the
 * server returns the cards linked to it, and one card's current ATM, POS and e-commerce switches
 * and limits are loaded into editable fields. The change is sent only after an entered OTP matches
 * the value that came back from the OTP request. onCreateView decrypts stored identity values,
 * binds views and fills the account spinner; onClick routes each button to a request method, and
 * every request reports back through the single responseListener. The fields flowStep, the
 * selected account and card, the captured limits and expectedOtp carry state between these steps,
 * so limits must be fetched and an OTP obtained before submitLimitChanges has values to send.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.R;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardHotlistFragment2 extends Fragment implements View.OnClickListener{
    /**
     * Decrypted in onCreateView from the stored IMEI preference, and sent as the login id of the
     * OTP request in requestOtp.
     */
    String loginId;
    private Context context;
    private String mobileNumber;
    private String channel;
    private Spinner cardSpinner;
    private SpinnerAdapter cardAdapter;
    private Button proceedButton;
    private Button fetchLimitsButton;
    private RelativeLayout selectCardLayout;
    private RelativeLayout hotlistLayout;
    private TextView customerNumberView, cardNameView;
    private LinearLayout detailsLayout;
    private LinearLayout otpLayout;
    private TextView mobileLabel;
    private EditText otpInput;
    private Button modifyButton, sendOtpButton;
    /**
     * Holds the running OTP countdown so that startOtpTimer, resetToFirstStep and onDestroy can
     * cancel it before it is replaced or the fragment goes away.
     */
    CountDownTimer otpTimer = null;
    private RelativeLayout limitsLayout;
    ImageView hidePasswordIcon, showPasswordIcon;
    private EditText atmDailyLimitInput, atmTxnLimitInput;
    private EditText posEcomTxnLimitInput, posEcomDailyLimitInput;
    private RadioButton atmOffRadio, atmOnRadio;
    private RadioButton posOffRadio, posOnRadio;
    private RadioButton ecomOffRadio, ecomOnRadio;
    private SpinnerAdapter cardAdapterView;
    private CoordinatorLayout rootLayout;
    /**
     * The three enabled flags hold "1" or "0" and are read from the radio buttons in
     * submitLimitChanges. The four limit strings are captured from the inputs in requestOtp, so
     * the limits sent are the ones shown when the OTP was requested.
     */
    private String atmEnabledFlag;
    private String atmDailyLimit, atmTxnLimit;
    private String posEnabledFlag;
    private String posEcomDailyLimit, posEcomTxnLimit;
    private String ecomEnabledFlag;
    private String selectedCardId;
    private String selectedAccount;
    private String selectedCardNumber;
    private String customerNumber;
    private NetworkChecker connectionChecker;
    private SecurityUtils themeUtil;
    /**
     * Set from either of the two OTP response formats handled in responseListener, and compared
     * against the user's entry in validateOtp.
     */
    private String expectedOtp;
    /**
     * Counts OTP mismatches in validateOtp; once it reaches 3, submitLimitChanges shows the
     * max-attempts dialog instead of sending.
     */
    private int otpAttempts = 0;
    /**
     * Server-wide caps read from the limits response; they are shown in the "Max Limit" labels and
     * passed to the amount checks in requestOtp.
     */
    private String atmTxnGlobalMax, posEcomTxnGlobalMax;
    private String atmDailyGlobalMax, posEcomDailyGlobalMax;
    TextView atmTxnMaxLabel,atmDailyMaxLabel ,posEcomTxnMaxLabel, posEcomDailyMaxLabel;
    /**
     * Holds "first" or "second". resetToFirstStep uses it to choose between going back to card
     * selection ("second") and leaving the screen (anything else).
     */
    private String flowStep;

    /**
     * Passed to Color.parseColor for the header and the resend label, so it must be a colour
     * string that parseColor accepts or view setup throws.
     */
    private String themeColor;

    @Override
    public void onAttach(Context context) {
        // The context is stored before super.onAttach, and every preference read, dialog and
        // adapter in this class uses this stored reference.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_hotlist2, container, false);
        connectionChecker = new NetworkChecker();
        themeUtil = new SecurityUtils();
        flowStep = "first";
        // The result of getHeaderDark is discarded; only the light header colour is kept as the
        // theme colour.
        AppPreferences.getHeaderDark(this.context);
        themeColor = AppPreferences.getHeaderLight(this.context);
        CryptoUtils decrptorUtil = new CryptoUtils();
        // Each stored value is decrypted the same way: CryptoUtils.identity is first called with
        // the Android id and a key built from the app signature hash, then decryptPayload runs
        // with that Android id. If any step throws, the empty catch leaves the later fields
        // (loginId, customerNumber, mobileNumber) null.
        try {
            String encryptedBankId = AppPreferences.getBankId(this.context);
            String androidId = AppPreferences.getAndroidId(this.context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(this.context)));
            decrptorUtil.decryptPayload(encryptedBankId, androidId);

            String encryptedImei = AppPreferences.getMobileImei(this.context);
            androidId = AppPreferences.getAndroidId(this.context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(this.context)));
            loginId = decrptorUtil.decryptPayload(encryptedImei, androidId);

            String encryptedCif = AppPreferences.getCifNumber(this.context);
            String androidId2 = AppPreferences.getAndroidId(this.context);
            CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(this.context)));
            customerNumber = decrptorUtil.decryptPayload(encryptedCif, androidId2);

            String encryptedSessionToken = AppPreferences.getToken(this.context);
            String androidId3 = AppPreferences.getAndroidId(this.context);
            CryptoUtils.identity(androidId3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(this.context)));
            decrptorUtil.decryptPayload(encryptedSessionToken, androidId3);

            String encryptedMobile = AppPreferences.getMobileNo(this.context);
            String androidId4 = AppPreferences.getAndroidId(this.context);
            CryptoUtils.identity(androidId4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(this.context)));
            mobileNumber = decrptorUtil.decryptPayload(encryptedMobile, androidId4);
        } catch (Exception e) { }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the attached context for every view creation and
        // unregistered in onDestroy, so connectivity changes raise or dismiss the no-internet
        // dialog while the screen exists.
        context.registerReceiver(networkReceiver, filter);

        proceedButton = view.findViewById(R.id.button_proceed);
        RelativeLayout btnBack = view.findViewById(R.id.back_btn);
        RelativeLayout headerLayout = view.findViewById(R.id.header);
        TextView headerTitle = view.findViewById(R.id.page_title);
        RelativeLayout resetLayout = view.findViewById(R.id.reset_btn);
        selectCardLayout = view.findViewById(R.id.layout_select_card);
        hotlistLayout = view.findViewById(R.id.card_hotlist_layout);
        fetchLimitsButton = view.findViewById(R.id.button_change_limit);
        cardSpinner = view.findViewById(R.id.spinnerAccount);
        RadioButton nomineeOption = view.findViewById(R.id.radio_nominee);
        RadioButton noNomineeOption = view.findViewById(R.id.radio_no_nominee);
        customerNumberView = view.findViewById(R.id.tvCustomerNo);
        cardNameView = view.findViewById(R.id.tvAccountName);
        detailsLayout = view.findViewById(R.id.layout_customer_account);
        TextView resendOtpLabel = view.findViewById(R.id.btn_resend_otp);
        mobileLabel = view.findViewById(R.id.tvMobileNumber);
        otpLayout = view.findViewById(R.id.otp_layout);
        modifyButton = view.findViewById(R.id.button_modify);
        Button cancelButton = view.findViewById(R.id.button_cancel);
        otpInput = view.findViewById(R.id.et_otp);
        limitsLayout = view.findViewById(R.id.layout_limits_details);
        sendOtpButton = view.findViewById(R.id.button_send_otp);
        atmDailyLimitInput = view.findViewById(R.id.edt_atm_lim_day);
        atmTxnLimitInput = view.findViewById(R.id.edt_atm_tran_lim);
        posEcomTxnLimitInput = view.findViewById(R.id.edt_pos_ecom_tran_lim);
        posEcomDailyLimitInput = view.findViewById(R.id.edt_pos_ecom_lim_day);
        rootLayout = view.findViewById(R.id.layout_root);
        Spinner cardSelectionSpinner = view.findViewById(R.id.spin_cards);
        atmTxnMaxLabel = view.findViewById(R.id.tv_atm_tran_lim_max);
        atmDailyMaxLabel = view.findViewById(R.id.tv_atm_lim_day_max);
        posEcomTxnMaxLabel = view.findViewById(R.id.tv_pos_ecom_tran_lim_max);
        posEcomDailyMaxLabel = view.findViewById(R.id.tv_pos_ecom_lim_day_max);
        atmOffRadio = view.findViewById(R.id.rbAtmOff);
        atmOnRadio = view.findViewById(R.id.rbAtmOn);
        posOffRadio = view.findViewById(R.id.rbPosOff);
        posOnRadio = view.findViewById(R.id.rbPosOn);
        ecomOffRadio = view.findViewById(R.id.rbEcomOff);
        ecomOnRadio = view.findViewById(R.id.rbEcomOn);
        timerView = view.findViewById(R.id.tv_timer);
        hidePasswordIcon = view.findViewById(R.id.show_pass_btn_hide);
        showPasswordIcon = view.findViewById(R.id.show_pass_btn_digital);

        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        fetchLimitsButton.setOnClickListener(this);
        headerTitle.setText(getString(R.string.card_hotlist));
        cancelButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        resendOtpLabel.setOnClickListener(this);
        themeUtil.setButtonColor(proceedButton, themeColor);
        themeUtil.setButtonColor(fetchLimitsButton, themeColor);
        themeUtil.setButtonColor(modifyButton, themeColor);
        themeUtil.setButtonColor(sendOtpButton, themeColor);
        resendOtpLabel.setTextColor(Color.parseColor(themeColor));
        themeUtil.setStatusBarColor2(this.context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));

        // The OTP field and all four limit fields get the same input filter, keeping them to the
        // characters that filter allows.
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        atmDailyLimitInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        atmTxnLimitInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        posEcomDailyLimitInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        posEcomTxnLimitInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

        // The card spinner only gets an adapter after a successful card-list response, and each
        // selection records the card id and number that fetchCardLimits and submitLimitChanges
        // send.
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CardItem selectedCard = null;
                selectedCard = (CardItem) cardAdapter.getItem(position);
                selectedCardId = selectedCard.getCardId();
                selectedCardNumber = selectedCard.getCardNumber();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        Gson gson = new Gson();
        String savedAccountsJson = AppPreferences.getSavingAccountListJson(this.context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The saved account list is decrypted like the identity values and parsed by Gson into
            // AccountItem objects. An empty or null result shows a toast instead of filling the
            // spinner, and a decryption or parse exception leaves the spinner empty with no
            // message.
            String resultDecrypted = decrptorUtil.decryptPayload(savedAccountsJson, androidId);
            if (resultDecrypted != null && !resultDecrypted.isEmpty()) {
                List<AccountItem> storedAccounts = gson.fromJson(resultDecrypted, new TypeToken<List<AccountItem>>() {
                }.getType());
                cardAdapterView = new DropDownItemAdapter(this.context, R.id.spinner_item, (ArrayList<AccountItem>) storedAccounts, "ATMCARD");
                cardSelectionSpinner.setAdapter(cardAdapterView);
            } else {
                Toast.makeText(this.context, getString(R.string.no_saving_account_linked), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
        // Called after decryption, so it can show the masked number or return early when the
        // mobile number could not be read.
        showMaskedMobile();
        cardSelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen account number becomes selectedAccount, which every later request
                // sends as its account number.
                AccountItem selectedAccountItem = (AccountItem) cardAdapterView.getItem(position);
                selectedAccount = selectedAccountItem.getAccountNumber();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and both dialog helpers are dismissed before teardown so that no
        // tick or dialog touches views of a destroyed fragment.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Maps each clicked view id to its action; ids not listed here are ignored.
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            getActivity().finish();
        } else if (viewId == R.id.reset_btn) {
            resetToFirstStep();
        } else if (viewId == R.id.button_proceed) {
            fetchCardHotlist();
        } else if (viewId == R.id.button_change_limit) {
            fetchCardLimits();
        } else if (viewId == R.id.button_send_otp) {
            requestOtp();
        } else if (viewId == R.id.button_modify) {
            submitLimitChanges();
        } else if (viewId == R.id.button_cancel) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (viewId == R.id.btn_resend_otp) {
            // Resend hides the customer details block and then goes through requestOtp again, so
            // the four limit fields are re-validated and recaptured before a new OTP is requested.
            detailsLayout.setVisibility(View.GONE);
            requestOtp();
        } else if (viewId == R.id.show_pass_btn_digital) {
            // The two eye icons swap visibility and switch the OTP field between a
            // visible-password and a hidden numeric-password input type; both keep the number
            // class.
            showPasswordIcon.setVisibility(View.GONE);
            hidePasswordIcon.setVisibility(View.VISIBLE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (viewId == R.id.show_pass_btn_hide) {
            showPasswordIcon.setVisibility(View.VISIBLE);
            hidePasswordIcon.setVisibility(View.GONE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

    /**
     * Cancels the OTP timer and hides the keyboard first. When flowStep is "second" it returns to
     * account selection and re-enables Proceed; otherwise it pops the fragment back stack.
     * requestOtp sets flowStep to "first", so a reset from the OTP stage leaves the screen.
     */
    private void resetToFirstStep() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        themeUtil.hideKeyboard(context);
        if (flowStep.equalsIgnoreCase("second")) {
            flowStep = "first";
            proceedButton.setEnabled(true);
            selectCardLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            hotlistLayout.setVisibility(View.GONE);
            limitsLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Masks the digits at indexes 2 to 7 when the number has at least eight characters. For
     * example, "9876543210" gives secret "765432" and the label shows "98xxxxxx10". A shorter
     * number is replaced as a whole.
     */
    private void showMaskedMobile() {
        if (mobileNumber == null) return;
        String secret = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String maskedNumber = mobileNumber.replaceAll(secret, "xxxxxx");
        mobileLabel.setText(getString(R.string.insert_otp_desc, maskedNumber));
    }

    TextView timerView;
    private void startOtpTimer() {
        // The countdown only runs when the bank's OTP-timer preference is "YES". The validity
        // preference is parsed as an integer and used directly as the CountDownTimer duration in
        // milliseconds, with a tick every second.
        if (AppPreferences.getOtpTimerBank(this.context).equalsIgnoreCase("YES")) {
            int timerMs = Integer.parseInt(AppPreferences.getOtpTimerValidity(this.context));
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerView.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(timerMs, 1000) {
                public void onTick(long ms) {
                    // Formats the remaining time as minutes and seconds within the hour. For
                    // example, ms = 95000 gives 1 minute and 95 − 60 = 35 seconds, so the view
                    // shows "01:35".
                    timerView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms)),
                            TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms))));
                }
                public void onFinish() {
                    // an expired OTP can no longer match a six-digit entry
                    expectedOtp = "1";
                    timerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An active network that reports isConnected dismisses the current dialog; no network,
            // or a network that is not connected, shows the no-internet dialog tagged "INTERNET".
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
            } else {
                DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, CardHotlistFragment2.this.context, getString(R.string.no_internet_dialog), "INTERNET");
            }
        }
    };

    /**
     * Receives the type tag of a status dialog when the dialog reports back. Every tag except
     * "INTERNET" (SUCCESS, FAIL, ERROR, ALERT, OTP, LOGOUT) pops this fragment off the back stack,
     * so the no-internet dialog alone keeps the user on the screen.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (!message.equalsIgnoreCase("INTERNET")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Holds the most recently started request; each request method replaces it, and the result
     * arrives in responseListener tagged with the method name given here.
     */
    private ServiceRequestTask currentTask;
    private void fetchCardHotlist() {
        // A connection status of 0 lets the request go ahead; any other value shows the
        // no-internet dialog instead. The same check opens every request method below.
        if (connectionChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            // Setting the step to "second" and disabling Proceed before sending means a reset
            // returns to account selection. onSuccess re-enables the button when a response
            // arrives.
            flowStep = "second";
            channel = "LIMITCHANNEL";
            proceedButton.setEnabled(false);

            RequestParams params = new RequestParams();
            params.setAccountNumber(selectedAccount);
            params.setCustomerNumber(customerNumber);
            params.setChannel(channel);
            currentTask = new ServiceRequestTask(context, responseListener, "https://bank-gateway.example/service/getCardHotlistDetails_MOB", "getCardHotlistDetails_MOB", params);
            currentTask.execute();
        }
        else
            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, getString(R.string.no_internet_dialog), "INTERNET");
    }

    /**
     * Requests the current limits of the selected card. It depends on the card spinner having been
     * filled by the card-list response, because selectedCardId and selectedCardNumber come from
     * that selection.
     */
    private void fetchCardLimits() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            flowStep = "second";
            channel = "LIMITCHANNEL";
            proceedButton.setEnabled(false);
            RequestParams params = new RequestParams();
            params.setAccountNumber(selectedAccount);
            params.setCustomerNumber(customerNumber);
            params.setChannel(channel);
            params.setCardId(selectedCardId);
            params.setCardNumber(selectedCardNumber);
            currentTask = new ServiceRequestTask(context, responseListener, "https://bank-gateway.example/service/getCardLimiDetails_MOB", "getCardLimiDetails_MOB", params);
            currentTask.execute();
        } else
            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, getString(R.string.no_internet_dialog), "INTERNET");

    }

    /**
     * Sends the new limits only after validateOtp passes and while fewer than three mismatches
     * have been counted. The limits are those captured in requestOtp, not the current field text,
     * so edits made after the OTP was requested are not sent.
     */
    private void submitLimitChanges() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {
                if (!validateOtp()) return;
                themeUtil.hideKeyboard(this.context);
                DialogHelper.showLoadingDialog(context);
                // When neither radio of a pair is checked, the flag keeps its earlier value, which
                // is null before any submission.
                if (atmOnRadio.isChecked())
                    atmEnabledFlag = "1";
                else if (atmOffRadio.isChecked())
                    atmEnabledFlag = "0";

                if (posOnRadio.isChecked())
                    posEnabledFlag = "1";
                else if (posOffRadio.isChecked())
                    posEnabledFlag = "0";

                if (ecomOnRadio.isChecked())
                    ecomEnabledFlag = "1";
                else if (ecomOffRadio.isChecked())
                    ecomEnabledFlag = "0";

                channel = "LIMITCHANNEL";
                RequestParams params = new RequestParams();
                params.setAccountNumber(selectedAccount);
                params.setCustomerNumber(customerNumber);
                params.setChannel(channel);
                params.setCardId(selectedCardId);
                params.setCardNumber(selectedCardNumber);
                params.setAtmFlag(atmEnabledFlag);
                params.setPosFlag(posEnabledFlag);
                params.setEcomFlag(ecomEnabledFlag);
                params.setAtmDailyLimit(atmDailyLimit);
                params.setAtmTxnLimit(atmTxnLimit);
                params.setPosEcomDailyLimit(posEcomDailyLimit);
                params.setPosEcomTxnLimit(posEcomTxnLimit);
                currentTask = new ServiceRequestTask(context, responseListener, "https://bank-gateway.example/service/modifyCardLimits_MOB", "modifyCardLimits_MOB", params);
                currentTask.execute();
            } else
                DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, getString(R.string.otp_max_attempts), "OTP");
        } else
            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, getString(R.string.no_internet_dialog), "INTERNET");
    }

    /**
     * Runs the four required-field checks and then the two amount checks for ATM and for
     * POS/e-commerce in order, stopping at the first failure. Those checks use the global maxima
     * from the limits response. Only when all pass does it capture the limits and request an OTP.
     */
    private void requestOtp() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateRequiredDescription(atmTxnLimitInput, context, rootLayout)) return;
            if (!InputValidator.validateRequiredCheck(atmDailyLimitInput, context, rootLayout)) return;
            if (!InputValidator.validateRequiredCity(posEcomTxnLimitInput, context, rootLayout)) return;
            if (!InputValidator.validateRequiredBeneficiary(posEcomDailyLimitInput, context, rootLayout)) return;

            if (!InputValidator.validateAmountAgainstLimits(atmTxnLimitInput, atmDailyLimitInput, context, rootLayout, atmTxnGlobalMax)) return;
            if (!InputValidator.validateAmountMultipleOfHundred(atmDailyLimitInput, context, rootLayout, atmDailyGlobalMax)) return;

            if (!InputValidator.validateAmountWithinCap(posEcomTxnLimitInput, posEcomDailyLimitInput, context, rootLayout, posEcomTxnGlobalMax)) return;
            if (!InputValidator.validateAmountNotExceedingMax(posEcomDailyLimitInput, context, rootLayout, posEcomDailyGlobalMax)) return;

            atmDailyLimit = atmDailyLimitInput.getText().toString().trim();
            atmTxnLimit = atmTxnLimitInput.getText().toString().trim();

            posEcomDailyLimit = posEcomDailyLimitInput.getText().toString().trim();
            posEcomTxnLimit = posEcomTxnLimitInput.getText().toString().trim();
            proceedButton.setEnabled(false);
            themeUtil.hideKeyboard(context);
            // Moving the step back to "first" means resetToFirstStep from here on leaves the
            // screen instead of returning to account selection.
            flowStep = "first";

            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            atmDailyLimit = atmDailyLimitInput.getText().toString().trim();
            atmTxnLimit = atmTxnLimitInput.getText().toString().trim();

            posEcomDailyLimit = posEcomDailyLimitInput.getText().toString().trim();
            posEcomTxnLimit = posEcomTxnLimitInput.getText().toString().trim();
            params.setLoginId(loginId);
            params.setUniqueId(DateUtils.uniqueTimeId());
            // channel is only assigned by the fetch and submit methods, so it holds "LIMITCHANNEL"
            // after a limits fetch and stays null if no fetch has run.
            params.setServiceType(channel);
            currentTask = new ServiceRequestTask(context, responseListener, "https://bank-gateway.example/service/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            currentTask.execute();
        } else
            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, getString(R.string.no_internet_dialog), "INTERNET");
    }

    /**
     * Checks, in order, that the entry is non-empty, that it has at least six characters, and that
     * it equals expectedOtp ignoring case. Each failure focuses the field and sets an error. Only
     * a mismatch counts towards otpAttempts.
     */
    private boolean validateOtp() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, this.context);
            otpInput.setError(getString(R.string.insert_otp));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, this.context);
            otpInput.setError(getString(R.string.otp_max_digits));
            return false;
        }
        if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, this.context);
            otpInput.setError(getString(R.string.otp_incorrect));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Handles every response. It first dismisses the loading dialog and re-enables Proceed and
     * Modify, then tries the plain-text status keywords, and only falls through to JSON parsing by
     * request method when no keyword matches.
     */
    ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String httpRetString, String requestMethod) {
            // Splits at the first space only, so for "ALERT: Card blocked" the last token is "Card
            // blocked". Without a space the whole text is the last token.
            String[] responseCodeTokens = httpRetString.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            proceedButton.setEnabled(true);
            modifyButton.setEnabled(true);
            // the status keyword sits at the start of plain-text responses
            String responseCode = "";
            if (httpRetString.length() > 0) {
                // A five-character reply is used whole and anything longer is cut to seven
                // characters. For example, "SUCCESS: done" gives "SUCCESS", "OTP:123456" gives
                // "OTP:123", and a JSON body starts with "{" and matches no keyword.
                if (httpRetString.length() == 5)
                    responseCode = httpRetString.substring(0, 5);
                else
                    responseCode = httpRetString.substring(0, Math.min(7, httpRetString.length()));
            }
            // Keywords are tested in the order SUCCESS, ALERT, ERROR, OTP, so a prefix containing
            // an earlier keyword wins. Only the ALERT dialog shows trimmed text, with colons
            // removed.
            if (responseCode.toLowerCase().contains("SUCCESS".toLowerCase()))
                DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, httpRetString, "SUCCESS");
            else if (responseCode.toLowerCase().contains("ALERT".toLowerCase()))
                DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, responseCodeTokens[responseCodeTokens.length - 1].replace(":", ""), "ALERT");
            else if (responseCode.toLowerCase().contains("ERROR".toLowerCase()))
                DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, httpRetString, "ERROR");
            else if (responseCode.toLowerCase().contains("OTP".toLowerCase())) {
                // The plain-text OTP reply takes the text between the first and second colon:
                // "OTP:123456" gives "123456" after trim. It then switches to the OTP layout and
                // restarts the timer with an empty field.
                String[] otpTokens = httpRetString.split(":");
                expectedOtp = otpTokens[1].trim();
                hotlistLayout.setVisibility(View.GONE);
                limitsLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else {
                if (requestMethod.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(httpRetString);
                        ArrayList<CardItem> cardList = new ArrayList<>();
                        // A responseCode of "000" hides the account selection, shows the customer
                        // and account details, and builds one CardItem for each entry of
                        // allCardNumber. Any other code shows the responseMessage in a FAIL
                        // dialog.
                        if (root.getString("responseCode").equalsIgnoreCase("000")) {
                            selectCardLayout.setVisibility(View.GONE);
                            hotlistLayout.setVisibility(View.VISIBLE);
                            cardNameView.setText(selectedAccount);
                            customerNumberView.setText(customerNumber);
                            JSONArray allCards = root.getJSONArray("allCardNumber");
                            if (allCards != null && allCards.length() > 0) {
                                for (int i = 0; i < allCards.length(); i++) {
                                    CardItem cardItem = new CardItem();
                                    JSONObject jsonObj2 = allCards.getJSONObject(i);
                                    String cardNumber = jsonObj2.getString("cardNumber");
                                    cardItem.setCardId(jsonObj2.getString("cardId"));
                                    cardItem.setCardNumber(cardNumber);
                                    cardList.add(cardItem);
                                }
                            }
                            cardAdapter = new BankListAdapter2(CardHotlistFragment2.this.context, R.id.spinner_item, cardList, "otherbank");
                            cardSpinner.setAdapter(cardAdapter);
                        } else
                            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, root.getString("responseMessage"), "FAIL");
                    } catch (Exception e) {
                        // Any parse failure resets first, and since flowStep is "second" after
                        // fetchCardHotlist this returns to account selection. It then shows the
                        // raw response as an error.
                        resetToFirstStep();
                        DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, httpRetString, "ERROR");
                    }
                } else if (requestMethod.equalsIgnoreCase("getCardLimiDetails_MOB")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(httpRetString);
                        // The card's own values sit in the nested cardHotList object, while the
                        // four global maxima are read from the root object.
                        JSONObject cardHotList = root.getJSONObject("cardHotList");
                        ArrayList<CardItem> cardList = new ArrayList<>();
                        if (cardHotList.getString("responseCode").equalsIgnoreCase("000")) {
                            selectCardLayout.setVisibility(View.GONE);
                            hotlistLayout.setVisibility(View.GONE);
                            limitsLayout.setVisibility(View.VISIBLE);
                            String atmEnabled = cardHotList.getString("domatm");
                            String posEnabled = cardHotList.getString("dompos");
                            String ecomEnabled = cardHotList.getString("domecom");
                            String atmDailyAmount = cardHotList.getString("domAtmLimitPerDay");
                            String atmTxnAmount = cardHotList.getString("domAtmLimitPerTransaction");
                            String posEcomDailyAmount = cardHotList.getString("domPosEcomLimitPerDay");
                            String posEcomTxnAmount = cardHotList.getString("domPosEcomPerTransaction");
                            atmTxnGlobalMax = root.getString("atmPerTxnGlobal");
                            posEcomTxnGlobalMax = root.getString("posEcomPerTxnGlobal");

                            atmDailyGlobalMax = root.getString("atmPerDayGlobal");
                            posEcomDailyGlobalMax = root.getString("posEcomPerDayGlobal");

                            atmTxnMaxLabel.setText("Max Limit " + atmTxnGlobalMax);
                            atmDailyMaxLabel.setText("Max Limit " + atmDailyGlobalMax);
                            posEcomTxnMaxLabel.setText("Max Limit " + posEcomTxnGlobalMax);
                            posEcomDailyMaxLabel.setText("Max Limit " + posEcomDailyGlobalMax);

                            // A switch value of exactly "1" (case-insensitive) checks the On
                            // radio; any other value checks Off. The same rule applies to ATM, POS
                            // and e-commerce.
                            if (atmEnabled.equalsIgnoreCase("1")) {
                                atmOffRadio.setChecked(false);
                                atmOnRadio.setChecked(true);
                            } else {
                                atmOffRadio.setChecked(true);
                                atmOnRadio.setChecked(false);
                            }
                            if (posEnabled.equalsIgnoreCase("1")) {
                                posOffRadio.setChecked(false);
                                posOnRadio.setChecked(true);
                            } else {
                                posOffRadio.setChecked(true);
                                posOnRadio.setChecked(false);
                            }
                            if (ecomEnabled.equalsIgnoreCase("1")) {
                                ecomOffRadio.setChecked(false);
                                ecomOnRadio.setChecked(true);
                            } else {
                                ecomOffRadio.setChecked(true);
                                ecomOnRadio.setChecked(false);
                            }

                            // The fields are pre-filled with the current limits so that requestOtp
                            // validates and captures unchanged values unless the user edits them.
                            // A parse exception in this branch shows nothing.
                            atmDailyLimitInput.setText(atmDailyAmount);
                            atmTxnLimitInput.setText(atmTxnAmount);
                            posEcomDailyLimitInput.setText(posEcomDailyAmount);
                            posEcomTxnLimitInput.setText(posEcomTxnAmount);
                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, cardHotList.getString("responseMessage"), "FAIL");
                        }
                    } catch (Exception e) {
                    }

                } else if (requestMethod.equalsIgnoreCase("modifyCardLimits_MOB")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(httpRetString);
                        JSONObject cardHotList = root.getJSONObject("cardHotList");
                        ArrayList<CardItem> cardList = new ArrayList<>();
                        // Only the nested responseCode "000" counts as success. Both outcomes show
                        // the server's responseMessage, and either dialog pops the fragment when
                        // it reports back through dialogCallback.
                        if (cardHotList.getString("responseCode").equalsIgnoreCase("000"))
                            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, cardHotList.getString("responseMessage"), "SUCCESS");
                        else
                            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, cardHotList.getString("responseMessage"), "FAIL");
                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, httpRetString, "ERROR");
                    }
                } else if (requestMethod.equalsIgnoreCase("sendOTP_New_MOB")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(httpRetString);
                        JSONObject mobUserOTP = root.getJSONObject("mobUserOTP");
                        // The OTP is accepted only when the response's bankCustomerNumber equals
                        // the decrypted customer number, ignoring case. On a mismatch a LOGOUT
                        // dialog is shown, which pops the fragment through dialogCallback.
                        if (customerNumber.equalsIgnoreCase(mobUserOTP.optString("bankCustomerNumber"))) {
                            expectedOtp = mobUserOTP.optString("userOtp");
                            hotlistLayout.setVisibility(View.GONE);
                            limitsLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            otpInput.setText("");
                        } else
                            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, getString(R.string.no_saving_account_linked), "LOGOUT");
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            // A transport failure dismisses the loading dialog but does not re-enable Proceed or
            // Modify; the ERROR dialog then pops the fragment when it reports back.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogCallback, themeUtil, themeColor, context, error, "ERROR");
        }
    };
}
