/*
 * Sets a debit card green PIN through a chain of server round trips. First an ATM account is
 * chosen and confirmed, which fetches the card list. Then a new PIN is entered twice and
 * validated, which requests an OTP. Last, the OTP is entered and checked locally before the PIN is
 * submitted. Each request runs as a ServiceRequestTask whose reply reaches responseListener, and
 * the action name and reply text decide which layout appears next. Replies and spinner choices set
 * shared fields such as flowStep, expectedOtp, pinValue and the selected card values, and later
 * steps read them.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class GreenPinFragment extends Fragment implements View.OnClickListener {

    private SecurityUtils uiHelper;
    private String themeColor;
    private String customerNumber,cardNumber,mobileNumber;
    private Button proceedButton;
    ImageView otpHideIcon,otpShowIcon;
    private ImageView confirmPinHideIcon,confirmPinShowIcon,newPinShowIcon,newPinHideIcon;
    private Button confirmButton,cancelButton;
    private RelativeLayout selectionLayout,formLayout;
    private Context context;
    private SpinnerAdapter cardAdapter,atmCardAdapter;
    private TextView cardNumberText,customerNumberText,maskedMobileText;
    private LinearLayout buttonLayout,otpEntryLayout;
    private CoordinatorLayout snackbarParent;
    /**
     * expectedOtp holds the code from the latest OTP reply and is compared in validateOtpInput.
     * flowStep is "first" or "second" and decides what goBack does. The three selected* values
     * come from the cardSpinner choice.
     */
    private String expectedOtp,pinType,selectedCardId,selectedPanNumber,flowStep;
    private EditText otpEditText;
    EditText newPinEditText,confirmPinEditText;
    private Spinner cardSpinner;
    private ServiceRequestTask activeTask;
    private String selectedAccountType;
    /**
     * Raised on each OTP mismatch in validateOtpInput. At 3 or more, submitGreenPin shows the
     * OTP-expired dialog instead of sending.
     */
    private int wrongAttempts=0;
    /**
     * At most one countdown is kept. startOtpTimer cancels the previous one before starting
     * another, and goBack and onDestroy cancel it too.
     */
    CountDownTimer otpTimer = null;
    TextView timerText;
    String accountNumber;
    /**
     * Captured by requestOtp from the new PIN field once all PIN checks pass, and sent later by
     * submitGreenPin.
     */
    String pinValue;
    private NetworkChecker networkChecker;

    /**
     * From the second step, reached after a card list fetch, it returns to the account selection
     * view and re-enables confirmButton. From the first step it pops this fragment off the back
     * stack. The timer is cancelled first so its ticks stop writing to timerText.
     */
    private void goBack() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        uiHelper.hideKeyboard(context);
        if (flowStep.equalsIgnoreCase("second")) {
            flowStep = "first";
            confirmButton.setEnabled(true);
            selectionLayout.setVisibility(View.VISIBLE);
            otpEntryLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs only when the bank's OTP timer preference is "YES". The validity preference is parsed
     * as an int and passed to CountDownTimer as milliseconds, ticking once per second. A
     * non-numeric value makes parseInt throw.
     */
    private void startOtpTimer() {

        String otp_timer_bank = AppPreferences.getOtpTimerBank(context);

        if (otp_timer_bank.equalsIgnoreCase("YES")) {
            int otpTimerValidity = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpEditText.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(otpTimerValidity, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining time as mm:ss, with minutes counted within the hour. For
                    // example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
                    // 02:05.
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                }

                @Override
                public void onFinish() {
                    // Expiry replaces the stored code with a one-character value. validateOtpInput
                    // rejects entries shorter than 6, so after this no entry can match.
                    expectedOtp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Masks characters 2 to 7 of the mobile number. For example, 9876543210 gives the substring
     * 765432, and the label shows 98xxxxxx10. replaceAll treats that substring as a regex and
     * replaces every occurrence. A number shorter than 8 characters is replaced as a whole.
     */
    private void showMaskedMobile()
    {
        if (mobileNumber == null) return;
        String mobileid =mobileNumber.length() >= 8 ? mobileNumber.substring(2,8) : mobileNumber;
        String replaced = mobileNumber.replaceAll(mobileid, "xxxxxx");
        maskedMobileText.setText(getString(R.string.enter_otp_sent_to,replaced));
    }


    private void submitGreenPin() {
        // A status of 0 from NetworkChecker is treated as connected here and in the other request
        // methods.
        if(networkChecker.getConnectionStatus(context) == 0) {

            // Each mismatch in validateOtpInput adds to wrongAttempts. After three wrong codes,
            // the next submit is refused before the entry is even checked.
            if(wrongAttempts<3) {

                if (!validateOtpInput()) return;
                uiHelper.hideKeyboard(context);
                DialogHelper.showLoadingDialog(context);

                // Sends the card id, PAN and account type chosen in cardSpinner, together with
                // pinValue captured by requestOtp. The reply comes back to responseListener under
                // debitCardGreenPinSet_MOB.
                pinType = "GREENPIN";
                RequestParams rj = new RequestParams();
                rj.setCardNumber(cardNumber);
                rj.setCustomerNumber(customerNumber);
                rj.setPinType(pinType);
                rj.setCardId(selectedCardId);
                rj.setPanNumber(selectedPanNumber);
                rj.setPinValue(pinValue);
                rj.setAccountType(selectedAccountType);

                activeTask = new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/OnlineBanking/debitCardGreenPinSet_MOB", "debitCardGreenPinSet_MOB", rj);
                activeTask.execute();
            }else {
                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.otp_expired), "OTP");
            }

        }
        else
        {
            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.no_network_connection), "INTERNET");
        }

    }
    /**
     * Sets flowStep to second before the reply arrives, so goBack returns to the selection view
     * even if the request fails. confirmButton stays disabled until some onSuccess reply
     * re-enables it. The account chosen in atmCardSpinner is sent as the card number.
     */
    private void fetchCardHotlist() {
        if(networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            flowStep = "second";
            pinType = "GREENPIN";
            confirmButton.setEnabled(false);
            RequestParams rj = new RequestParams();
            rj.setCardNumber(cardNumber);
            rj.setCustomerNumber(customerNumber);
            rj.setPinType(pinType);
            activeTask = new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/OnlineBanking/getCardHotlistDetails_MOB", "getCardHotlistDetails_MOB", rj);
            activeTask.execute();
        }
        else
        {
            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.no_network_connection), "INTERNET");
        }
    }

    private void requestOtp()
    {
        if(networkChecker.getConnectionStatus(context) == 0) {
            // The checks run in this order and stop at the first failure: a four-digit code, then
            // repeated digits, then a non-trivial PIN, then matching entries. pinValue is captured
            // only after all of them pass, so submitGreenPin sends the value checked here.
            if (!InputValidator.validateFourDigitCode(newPinEditText, context, snackbarParent)) return;
            if (!InputValidator.validateRepeatedDigitsPin(newPinEditText, confirmPinEditText, context, snackbarParent))return;
            if (!InputValidator.validateNonTrivialPin(newPinEditText, confirmPinEditText, context, snackbarParent))return;
            if (!InputValidator.validateMatchingNumber(newPinEditText, confirmPinEditText, context, snackbarParent))return;

            pinValue = newPinEditText.getText().toString().trim();
            String confirmpinValue = confirmPinEditText.getText().toString().trim();

            confirmButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            // Back at the first step, goBack from the OTP entry pops the fragment instead of
            // returning to account selection.
            flowStep = "first";

            RequestParams rj = new RequestParams();
            rj.setMobileNumber(mobileNumber);
            rj.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            rj.setAccountNumber(accountNumber);
            // Each OTP request carries a fresh id from DateUtils.uniqueTimeId. The reply is
            // handled under sendOTP_New_MOB.
            rj.setRequestId(DateUtils.uniqueTimeId());
            rj.setFlowType(pinType);

            activeTask = new ServiceRequestTask(context,responseListener,"https://mobilebanking.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB",rj);
            activeTask.execute();
        }
        else
        {
            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.no_network_connection), "INTERNET");
        }
    }
    /**
     * Checks, in order, that the OTP is present, is at least 6 characters, and equals expectedOtp
     * ignoring case. Only the last failure counts as a wrong attempt. expectedOtp must already be
     * set by an OTP reply, because trim() is called on it.
     */
    private boolean validateOtpInput() {
        String otp = otpEditText.getText().toString().trim();

        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpEditText, context);
            otpEditText.setError(getString(R.string.enter_otp));
            return false;
        }

        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpEditText, context);
            otpEditText.setError(getString(R.string.valid_otp_message));
            return false;
        }

        if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
            wrongAttempts = wrongAttempts + 1;
            InputValidator.requestFocusSoft(otpEditText, context);
            otpEditText.setError(getString(R.string.otp_incorrect));
            return false;
        }

        otpEditText.setError(null);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the host context for the preferences, dialogs, receiver registration and
        // validators used throughout the fragment.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Decrypts the stored values into customerNumber, accountNumber and mobileNumber, which
        // every later request uses. It then wires views and click handlers and fills the ATM
        // account spinner from the saved account list.
        View view = inflater.inflate(R.layout.fragment_greenpin, container, false);
        // Initialize objects
        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        // Starts at the first step, so goBack pops the fragment until a card list has been
        // fetched.
        flowStep = "first";

        String pendingData_Theme_Color_Dark = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils encryptor = new CryptoUtils();
        // Each stored value is handled the same way. The Android id and a key built from the
        // signature hash go to CryptoUtils.identity, then decryptPayload decodes the value with
        // the Android id. Any exception skips the remaining steps silently, which leaves the later
        // fields null.
        try {
            String encryptedBankId = AppPreferences.getBankId(context);
            String finalPendingData = encryptedBankId;
            String pendingValue = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(pendingValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptor.decryptPayload(finalPendingData,pendingValue);

            String encryptedradioOrImei = AppPreferences.getMobileImei(context);
            String finalRadioOrImeiData = encryptedradioOrImei;
            String radioOrImeiValue = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(radioOrImeiValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String rpradioOrImei = encryptor.decryptPayload(finalRadioOrImeiData,radioOrImeiValue);

            accountNumber = rpradioOrImei;
            String encryptedPanNumber = AppPreferences.getCifNumber(context);
            String finalPendingDataCif = encryptedPanNumber;
            String pendingValueCif = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(pendingValueCif, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String pandecryptedValue = encryptor.decryptPayload(finalPendingDataCif,pendingValueCif);

            customerNumber = pandecryptedValue;
            String deviceToken = AppPreferences.getToken(context);
            String finalVersionData = deviceToken;
            String versionValue = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(versionValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptor.decryptPayload(finalVersionData,versionValue);

            String mobileNo = AppPreferences.getMobileNo(context);
            String finalmobileData = mobileNo;
            String mobilevalue = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(mobilevalue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedmobileNo = encryptor.decryptPayload(finalmobileData,mobilevalue);

            mobileNumber = decryptedmobileNo;

        } catch (Exception ignored) { }

        // The receiver is registered here and unregistered in onDestroy. Keeping the pair in these
        // lifecycle methods stops it being registered twice or unregistered while not registered,
        // which throws.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(connectivityReceiver, filter);

        confirmButton = view.findViewById(R.id.btnConfirm);
        RelativeLayout main_layout = view.findViewById(R.id.main_layout);
        RelativeLayout headerlayout = view.findViewById(R.id.headerlayout);
        TextView head_text = view.findViewById(R.id.head_text);
        RelativeLayout back_layout = view.findViewById(R.id.backlayout);
        selectionLayout = view.findViewById(R.id.selection_layout);
        formLayout = view.findViewById(R.id.form_layout);
        cancelButton = view.findViewById(R.id.btncancel);
        cardSpinner = view.findViewById(R.id.cardSpinner);
        RadioButton selCard = view.findViewById(R.id.radioCard);
        RadioButton selMob = view.findViewById(R.id.radioMob);
        customerNumberText = view.findViewById(R.id.customerNumberText);
        cardNumberText = view.findViewById(R.id.cardNumberText);
        buttonLayout = view.findViewById(R.id.buttonLayout);
        TextView resendOtpBtn = view.findViewById(R.id.resend_otp_btn);
        maskedMobileText = view.findViewById(R.id.tvMaskedMobile);
        otpEntryLayout = view.findViewById(R.id.otpEntryLayout);
        proceedButton = view.findViewById(R.id.btnProceed);
        Button btnLogout = view.findViewById(R.id.btnLogout);
        otpEditText = view.findViewById(R.id.et_otp);
        otpShowIcon = view.findViewById(R.id.show_otp);
        otpHideIcon = view.findViewById(R.id.hide_otp);
        confirmPinHideIcon = view.findViewById(R.id.hide_tpin_one);
        confirmPinShowIcon = view.findViewById(R.id.show_tpin_one);
        newPinShowIcon = view.findViewById(R.id.show_tpin);
        newPinHideIcon = view.findViewById(R.id.hide_tpin);
        newPinEditText = view.findViewById(R.id.newPinEdText);
        confirmPinEditText = view.findViewById(R.id.confirmPinEdText);
        timerText = view.findViewById(R.id.timerText);
        snackbarParent = view.findViewById(R.id.coordinatorLayout1);
        Spinner atmCardSpinner = view.findViewById(R.id.atmCardSpinner);
        otpShowIcon.setOnClickListener(this);
        otpHideIcon.setOnClickListener(this);
        confirmPinHideIcon.setOnClickListener(this);
        confirmPinShowIcon.setOnClickListener(this);
        newPinShowIcon.setOnClickListener(this);
        newPinHideIcon.setOnClickListener(this);
        main_layout.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        head_text.setText(getString(R.string.tab_greenpin));

        proceedButton.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        resendOtpBtn.setOnClickListener(this);


        // themeColor must be a string that Color.parseColor accepts, or the parseColor calls below
        // throw while the view is being built.
        uiHelper.setButtonColor(confirmButton, themeColor);
        uiHelper.setButtonColor(cancelButton, themeColor);
        uiHelper.setButtonColor(proceedButton, themeColor);

        resendOtpBtn.setTextColor(Color.parseColor(themeColor));
        uiHelper.setStatusBarColor2(context, themeColor);
        headerlayout.setBackgroundColor(Color.parseColor(themeColor));



        // Each card choice stores the id, PAN and account type that submitGreenPin sends.
        // cardAdapter is first assigned when a successful card list reply arrives.
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CardItem selected = (CardItem) cardAdapter.getItem(position);
                selectedCardId = selected.getCardId();
                selectedPanNumber = selected.getPanNumber();
                selectedAccountType = selected.getAccountType();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        Gson gson = new Gson();
        String finalencryptedJson = AppPreferences.getSavingAccountListJson(context);

        // The saved account list is decrypted with the same key steps and parsed by Gson into
        // AccountItem objects for atmCardSpinner. A null or empty result shows a data-corrupted
        // toast. Any exception leaves the spinner without an adapter.
        try {
            String pendingValue = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(pendingValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedJson = encryptor.decryptPayload(finalencryptedJson,pendingValue);
            if (decryptedJson != null && !decryptedJson.isEmpty()) {


            Type accountListType = new TypeToken<List<AccountItem>>() {}.getType();
            List<AccountItem> accountList = gson.fromJson(decryptedJson, accountListType);

        atmCardAdapter = new DropDownItemAdapter(context,R.id.spinner_layout, (ArrayList<AccountItem>) accountList,"ATMCARD");

        atmCardSpinner.setAdapter(atmCardAdapter);
    } else {
                Toast.makeText(context, getString(R.string.dataCorrupted), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) { }
        // Each of the three fields gets its own new filter from
        // InputFilters.createDigitsSpaceFilter.
        newPinEditText.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        confirmPinEditText.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        otpEditText.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

       // Depends on mobileNumber from the decryption above; if that stayed null, the label is left
       // unset.
       showMaskedMobile();

        // The chosen account's number becomes cardNumber. fetchCardHotlist and submitGreenPin send
        // it, and the form shows it.
        atmCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem selected = (AccountItem) atmCardAdapter.getItem(position);
                cardNumber = selected.getAccountNumber();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        return view;
    }
    @Override
    public void onDestroy() {
        // Stops the timer and closes both dialogs before teardown. It then unregisters the
        // receiver from onCreateView through the activity.
        if (otpTimer != null) {
            otpTimer.cancel();
        }

        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();

        getActivity().unregisterReceiver(connectivityReceiver);

        super.onDestroy();
    }

    /**
     * On a connectivity broadcast with no connected active network, shows the no-network dialog.
     * Regaining a connection shows nothing.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (!isConnected) {
                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, GreenPinFragment.this.context, getString(R.string.no_network_connection), "INTERNET");
            }

        }
    };

    /**
     * Receives the type given to showStatusDialog. INTERNET keeps the user on this screen. Every
     * other type, including SUCCESS, ALERT, ERROR, FAIL and LOGOUT, pops this fragment.
     */
    private final ErrorCallback errorListener = new ErrorCallback() {
        @Override
        public void onError(String type) {
            if (type.equalsIgnoreCase("INTERNET")) {
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Handles replies for all three requests. Plain-text replies are sorted by keyword first, and
     * only replies matching no keyword are parsed as JSON by action name.
     */
    ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(final String message) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, message, "ERROR");
        }

        @Override
        public void onSuccess(final String response, String action) {
            // Splits at the first space only, so the ALERT branch can show everything after the
            // status word.
            String[] messageParts = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            confirmButton.setEnabled(true);
            proceedButton.setEnabled(true);
            String status = response;
            // The status is taken from the start of the reply: exactly 5 characters are kept
            // whole, otherwise up to the first 7. For example, "SUCCESS: PIN set" gives "SUCCESS".
            // A JSON reply gives a prefix such as {"respo, which matches no keyword and falls
            // through to the action handling. Keywords are tested case-insensitively in the order
            // SUCCESS, ALERT, ERROR, OTP.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    status = response.substring(0, 5);
                } else {
                    status = response.substring(0, Math.min(7, response.length()));
                }
            }
            if (status.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, response, "SUCCESS");
            } else if (status.toLowerCase().contains("ALERT".toLowerCase())) {
                // For example, "ALERT: Card blocked" splits into "ALERT:" and "Card blocked". The
                // second part is shown with any colons removed.
                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, messageParts[messageParts.length - 1].replace(":", ""), "ALERT");
            } else if (status.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, response, "ERROR");
            } else if (status.toLowerCase().contains("OTP".toLowerCase())) {
                // A reply such as "OTP:123456" has the status prefix "OTP:123". The code after the
                // first colon becomes expectedOtp, and the screen switches to OTP entry with a
                // fresh timer. A reply without a colon is shown as an error.
                String[] parts = response.split(":");
                if (parts.length < 2) {
                    DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, response, "ERROR");
                    return;
                }
                String otpCode = parts[1].trim();
                expectedOtp = otpCode;
                formLayout.setVisibility(View.GONE);
                otpEntryLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpEditText.setText("");
            } else {
                // For the card list reply, responseCode "000" swaps the selection view for the
                // form, shows the account and customer number, and fills cardSpinner from
                // allCardNumber. Any other code shows responseMessage. A parse failure, such as a
                // missing field, shows the data-corrupted dialog.
                if (action.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
                    try {
                        String responseString = response;
                        JSONObject jsonObject = new JSONObject(responseString);

                        ArrayList<CardItem> resultList = new ArrayList<>();
                        String responseCode = jsonObject.getString("responseCode");

                        if (responseCode.equalsIgnoreCase("000")) {
                            selectionLayout.setVisibility(View.GONE);
                            formLayout.setVisibility(View.VISIBLE);
                            cardNumberText.setText(cardNumber);
                            customerNumberText.setText(customerNumber);
                            JSONArray otherArray = jsonObject.getJSONArray("allCardNumber");
                            if (otherArray != null && otherArray.length() > 0) {
                                for (int i = 0; i < otherArray.length(); i++) {
                                    CardItem item = new CardItem();
                                    JSONObject obj = otherArray.getJSONObject(i);
                                    // This local cardNumber shadows the field, so the field keeps
                                    // the account chosen in atmCardSpinner.
                                    String cardNumber = obj.getString("cardNumber");
                                    String cardId = obj.getString("cardId");
                                    String panNumber = obj.getString("panNumber");

                                    item.setCardId(cardId);
                                    item.setCardNumber(cardNumber);
                                    item.setPanNumber(panNumber);
                                    resultList.add(item);

                                }
                            }

                        cardAdapter = new BankListAdapter2(context, R.id.spinner_layout, resultList,"otherbank");
                        cardSpinner.setAdapter(cardAdapter);
                        } else {
                            String message = jsonObject.getString("responseMessage");
                            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, message, "FAIL");
                        }
                    } catch (Exception ignored) {
                        DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.dataCorrupted), "FAIL");
                    }

                } else {
                    // For the PIN set reply, the result sits under cardHotList. Code "000" shows
                    // responseMessage as success, and any other code shows it as failure. Both
                    // dialogs use errorListener, which pops the fragment for these types.
                    if (action.equalsIgnoreCase("debitCardGreenPinSet_MOB")) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject resultObject = jsonObject.getJSONObject("cardHotList");
                            ArrayList<CardItem> resultList = new ArrayList<>();
                            String responseCode = resultObject.getString("responseCode");
                            if (responseCode.equalsIgnoreCase("000")) {
                                String message = resultObject.getString("responseMessage");
                                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, message, "SUCCESS");
                            } else {
                                String message = resultObject.getString("responseMessage");
                                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, message, "FAIL");
                            }
                        } catch (Exception ignored) {
                            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.dataCorrupted), "FAIL");
                        }


                    } else if (action.equalsIgnoreCase("sendOTP_New_MOB")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject resultObject = jsonObject.getJSONObject("mobUserOTP");
                            String apiCustomerNumber = resultObject.optString("bankCustomerNumber");
                            if (customerNumber.equalsIgnoreCase(apiCustomerNumber)) {
                                String otpCode = resultObject.optString("userOtp");
                                expectedOtp = otpCode;
                                formLayout.setVisibility(View.GONE);
                                otpEntryLayout.setVisibility(View.VISIBLE);
                                startOtpTimer();
                                otpEditText.setText("");
                            } else {
                                DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.dataCorrupted), "LOGOUT");

                            }
                        } catch (Exception ignored) {
                            DialogHelper.showStatusDialog(errorListener, uiHelper, themeColor, context, getString(R.string.dataCorrupted), "FAIL");
                        }
                    }
                }

            }
        }

    };

    @Override
    public void onClick(View view) {
        // Sends each registered view's click to its action. The hide_tpin_one and show_tpin_one
        // icons change newPinEditText's input type, and the hide_tpin and show_tpin icons change
        // confirmPinEditText's.
        switch (view.getId()) {

            case R.id.show_otp:
                otpHideIcon.setVisibility(View.VISIBLE);
                otpShowIcon.setVisibility(View.GONE);
                // The number password variation masks the OTP and shows the hide icon. The
                // hide_otp case below switches the field to visible text.
                otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            break;

            case R.id.hide_otp:
                otpHideIcon.setVisibility(View.GONE);
                otpShowIcon.setVisibility(View.VISIBLE);
                otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

                case R.id.hide_tpin_one:

                    confirmPinShowIcon.setVisibility(View.VISIBLE);
                    confirmPinHideIcon.setVisibility(View.GONE);
                    newPinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    break;

                case R.id.show_tpin_one:
                    confirmPinShowIcon.setVisibility(View.GONE);
                    confirmPinHideIcon.setVisibility(View.VISIBLE);
                    newPinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    break;

                case R.id.hide_tpin:

                    newPinShowIcon.setVisibility(View.VISIBLE);
                    newPinHideIcon.setVisibility(View.GONE);
                    confirmPinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    break;

                case R.id.show_tpin:
                    newPinShowIcon.setVisibility(View.GONE);
                    newPinHideIcon.setVisibility(View.VISIBLE);
                    confirmPinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    break;

            // btncancel starts the OTP request for the new PIN, btnConfirm fetches the card list,
            // and btnProceed submits after the OTP check.
            case R.id.btncancel:
                requestOtp();
                break;

            case R.id.btnConfirm:
                fetchCardHotlist();
                break;

            case R.id.backlayout:
                goBack();
                break;

            // Logout pops only this fragment, while a tap on main_layout finishes the whole
            // activity.
            case R.id.btnLogout:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.btnProceed:
                submitGreenPin();
                break;

            case R.id.resend_otp_btn:
                // Resending hides buttonLayout and repeats the full PIN validation before a new
                // OTP is requested. The PIN fields must therefore still hold valid, matching
                // values.
                buttonLayout.setVisibility(View.GONE);
                requestOtp();
                break;

            case R.id.main_layout:
                getActivity().finish();

                break;

            default:

        }
    }
}
