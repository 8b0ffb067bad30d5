/*
 * Runs a staged card request screen, deciding each next step from the server's replies. On
 * creation it decrypts the stored customer, device and mobile values and loads the account list.
 * The user then fetches the customer's cards, requests an OTP for the chosen action (hotlist,
 * block or unblock) and submits that action once the typed OTP matches the one the server
 * returned. Clicks go through onClick to fetchCardList, requestOtp or submitHotlistRequest, and
 * each starts a ServiceRequestTask whose reply comes back through responseCallback. flowStep,
 * expectedOtp, wrongOtpAttempts and the two spinner selections are the state these steps share.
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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardHotlistFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private String customerNumber;
    private String mobileNumber;
    private String userIdentifier;
    /**
     * Account number chosen in accountSpinnerActv; fetchCardList and submitHotlistRequest send it
     * as the card number, and the card list screen displays it.
     */
    private String selectedCardNumber;
    /**
     * Request type of the current call: FETCHCARD, CARDHOTLIST, CARDBLOCK or CARDUNBLOCK. When no
     * radio button is checked, the value from the previous call is kept.
     */
    private String hotlistAction;
    /**
     * Filled by the OTP branches of responseCallback, replaced by the timer's onFinish, and
     * compared against the typed value in validateOtp.
     */
    private String expectedOtp;
    /**
     * Raised only on an OTP mismatch and never reset in this class. Once it reaches 3, every later
     * submit shows the maximum-attempts dialog until the fragment is recreated.
     */
    private int wrongOtpAttempts = 0;
    /**
     * Either "first" or "second". cancelFlow reads it to decide whether cancel returns to the
     * initial stage or leaves the screen.
     */
    private String flowStep;
    /**
     * Card number taken from cardSpinner; submitHotlistRequest sends it as the card id.
     */
    private String selectedCardId;
    private ServiceRequestTask activeRequestTask;

    private SecurityUtils uiHelper;
    private NetworkChecker networkChecker;
    /**
     * Colour string passed to Color.parseColor, so a value that cannot be parsed throws while the
     * view is being built.
     */
    private String themeColor;
    private RelativeLayout initialLayout,cardListLayout;
    private LinearLayout otpLayout,optionsLayout;
    private Button fetchCardButton,sendOtpButton,submitButton;
    private EditText otpInput;
    private Spinner cardSpinner;
    private TextView customerNumberText,cardNumberText;
    TextView maskedMobileText,countdownText;
    private RadioButton blockRadio,unblockRadio,hotlistRadio;
    private SpinnerAdapter cardListAdapter,atmCardAdapter;
    ImageView showPinIcon,hidePinIcon;
    /**
     * Stays null until startOtpTimer first runs, which is why every cancel call checks for null.
     */
    CountDownTimer otpTimer = null;

    @Override
    public void onAttach(Context context) {
        // The context is stored before anything else because onCreateView uses it for preferences,
        // decryption and registering the receiver.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.card_hotlist_fragment, container, false);
        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        flowStep = "first";
        AppPreferences.getHeaderDark(context);
        String headerLight = AppPreferences.getHeaderLight(context);
        themeColor = headerLight;
        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each stored value is decrypted the same way: identity is set from the device id and a
        // key built from the app signature hash, then decryptPayload runs. A failure anywhere
        // leaves that field and all later ones null.
        try {
            String bankId = AppPreferences.getBankId(context);
            String identity = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(bankId, identity);

            String imei = AppPreferences.getMobileImei(context);
            String identity1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // Becomes userIdentifier, which requestOtp sends as the IMEI.
            userIdentifier = cryptoUtils.decryptPayload(imei, identity1);

            String cifNumber = AppPreferences.getCifNumber(context);
            String identity2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(cifNumber, identity2);

            String token = AppPreferences.getToken(context);
            String identity3 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(token, identity3);

            String mobileNo = AppPreferences.getMobileNo(context);
            String identity4 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(identity4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // If mobileNumber stays null, showMaskedMobile returns without touching the label.
            mobileNumber = cryptoUtils.decryptPayload(mobileNo, identity4);
        } catch (Exception e) {
        }

        // This receiver registration is paired with the unregister call in onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, intentFilter);

        fetchCardButton =(Button) v.findViewById(R.id.btnFetchAccounts);
        RelativeLayout closeLayout = (RelativeLayout) v.findViewById(R.id.closeLayout);
        RelativeLayout headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
        TextView headerTitle = (TextView) v.findViewById(R.id.headerTitle);
        RelativeLayout cancelLayout = (RelativeLayout) v.findViewById(R.id.cancelLayout);
        initialLayout = (RelativeLayout)v.findViewById(R.id.initialLayout);
        cardListLayout= (RelativeLayout)v.findViewById(R.id.cardListLayout);
        sendOtpButton= (Button) v.findViewById(R.id.sendOtpButton);
        cardSpinner = (Spinner)v.findViewById(R.id.cardSpinner);
        blockRadio = (RadioButton) v.findViewById(R.id.radioButton3);
        unblockRadio = (RadioButton) v.findViewById(R.id.radioButton4);
        hotlistRadio = (RadioButton) v.findViewById(R.id.radioButton1);
        customerNumberText = (TextView) v.findViewById(R.id.customerNumberText);
        cardNumberText = (TextView) v.findViewById(R.id.cardNumberText);
        optionsLayout = (LinearLayout)v.findViewById(R.id.optionsLayout);
        TextView resendOtpText = (TextView) v.findViewById(R.id.resendOtpText);
        maskedMobileText = (TextView) v.findViewById(R.id.maskedMobileText);
        otpLayout = (LinearLayout)v.findViewById(R.id.otpLayout);
        submitButton = (Button) v.findViewById(R.id.submitButton);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        otpInput =  (EditText) v.findViewById(R.id.otpInput);
        Spinner accountSpinnerActv = (Spinner)v.findViewById(R.id.accountSpinnerActv);
        countdownText = (TextView) v.findViewById(R.id.countdownText);
        hidePinIcon = (ImageView) v.findViewById(R.id.hidePinIcon);
        showPinIcon = (ImageView) v.findViewById(R.id.showPinIcon);

        hidePinIcon.setOnClickListener(this);
        showPinIcon.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        fetchCardButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        headerTitle.setText(getString(R.string.label_hotlist));
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);

        // Tints the three action buttons with the header colour so they match the themed header
        // and status bar.
        uiHelper.setButtonColor(fetchCardButton,themeColor);
        uiHelper.setButtonColor(sendOtpButton,themeColor);
        uiHelper.setButtonColor(submitButton,themeColor);

        resendOtpText.setTextColor(Color.parseColor(themeColor));
        uiHelper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));

        // cardListAdapter exists only after a successful card list reply, because that reply is
        // what fills this spinner.
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CardItem selectedActv = (CardItem) cardListAdapter.getItem(position);
                selectedCardId =selectedActv.getCardNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Gson gson =new Gson();
        String encryptedAccountList = AppPreferences.getSavingAccountListJson(context);
        try{
            String iden = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(iden, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedAccountList = cryptoUtils.decryptPayload(encryptedAccountList, iden);

            // Empty or missing decrypted data shows a toast and leaves the account spinner without
            // an adapter.
            if (decryptedAccountList == null || decryptedAccountList.isEmpty()) {
                Toast.makeText(context, getString(R.string.msg_invalid_account_data), Toast.LENGTH_SHORT).show();
            } else {
                Type accountListType = new TypeToken<List<AccountItem>>() {}.getType();
                // Gson builds an ArrayList for a List type, which is why the cast to ArrayList on
                // the next line holds.
                List<AccountItem> decryptedList = gson.fromJson(decryptedAccountList, accountListType);
                atmCardAdapter = new DropDownItemAdapter(context, R.id.dropdown_template_blue, (ArrayList<AccountItem>) decryptedList, "ATMCARD");
                accountSpinnerActv.setAdapter(atmCardAdapter);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, getString(R.string.msg_invalid_account_data), Toast.LENGTH_SHORT).show();
        }

        // Called here because mobileNumber was decrypted earlier in this method.
        showMaskedMobile();

        // Keeps selectedCardNumber in step with the chosen account.
        accountSpinnerActv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem selectedAccount = (AccountItem) atmCardAdapter.getItem(position);
                selectedCardNumber = selectedAccount.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return v;
    }

    /**
     * Reacts to connectivity broadcasts. It only warns the user and never retries a request.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A missing active network counts as disconnected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (!isConnected) {
                // Uses the INTERNET tag, which retryListener treats as the one case where the
                // screen stays open.
                DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, CardHotlistFragment.this.context,
                        getString(R.string.msg_no_internet), "INTERNET");
            }
        }
    };

    /**
     * Receives the dialog result. For any message other than INTERNET (compared without case) it
     * pops the back stack and leaves the screen, so success, fail, error, alert, OTP and LOGOUT
     * dialogs all end the flow.
     */
    private final ErrorCallback retryListener = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (!message.equalsIgnoreCase("INTERNET")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

    };

    @Override
    public void onDestroy() {
        // Cancels the timer so onTick and onFinish stop writing to views after the fragment is
        // gone.
        if (otpTimer != null) otpTimer.cancel();

        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        // Unregisters through the activity, which is the same context onAttach stored.
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Handles the header cancel, which depends on the current stage, unlike cancelButton, which
     * always leaves.
     */
    private void cancelFlow() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }

        uiHelper.hideKeyboard(context);

        // Only fetchCardList sets "second", and requestOtp sets it back to "first". So cancel on
        // the card list returns to the initial layout, while cancel during OTP entry leaves the
        // screen.
        if (flowStep.equalsIgnoreCase("second")) {
            flowStep = "first";
            fetchCardButton.setEnabled(true);
            initialLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            cardListLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs only when the bank setting is YES; otherwise no countdown is shown and expectedOtp
     * stays as received. The validity setting is read as milliseconds, and a non-numeric value
     * throws NumberFormatException.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int timeoutMillis = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            // Cancelling the old timer first means a resend cannot leave two countdowns running.
            if (otpTimer != null) otpTimer.cancel();
            countdownText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(timeoutMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows minutes within the hour and seconds within the minute. For example,
                    // 95000 ms gives 1 and 35, shown as "01:35", while 3725000 ms drops the hour
                    // and shows "02:05".
                    countdownText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // An expired OTP is replaced so no six-digit entry can match it
                    expectedOtp = "1";
                    countdownText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Replaces six digits of the mobile number with xxxxxx for the OTP-sent message.
     */
    private void showMaskedMobile() {
        if (mobileNumber == null) {
            return;
        }
        // With 8 or more characters the pattern is characters 2 to 7. For example, "0123456789"
        // gives "234567" and the result is "01xxxxxx89". A shorter number is replaced entirely.
        String visiblePart = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        // replaceAll treats the pattern as a regular expression and replaces every occurrence.
        String maskedNumber = mobileNumber.replaceAll(visiblePart, "xxxxxx");
        maskedMobileText.setText(getString(R.string.msg_otp_sent_mobile_prefix, maskedNumber));
    }

    /**
     * Checks run in order: network, then the attempt limit, then the OTP. The request is sent only
     * when all three pass.
     */
    private void submitHotlistRequest() {
        // A status other than 0 means no usable network connection
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, context,
                    getString(R.string.msg_no_internet), "INTERNET");
        } else if (wrongOtpAttempts >= 3) {
            DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, context,
                    getString(R.string.msg_max_otp_attempts), "OTP");
        } else if (validateOtp()) {
            uiHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            // Uses the same radio-to-action mapping as requestOtp, so the submitted action matches
            // the one the OTP was requested for unless the selection changed in between.
            if (hotlistRadio.isChecked()) {
                hotlistAction = "CARDHOTLIST";
            } else if (blockRadio.isChecked()) {
                hotlistAction = "CARDBLOCK";
            } else if (unblockRadio.isChecked()) {
                hotlistAction = "CARDUNBLOCK";
            }
            RequestParams requestParams = new RequestParams();
            requestParams.setCardNumber(selectedCardNumber);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setRequestType(hotlistAction);
            requestParams.setCardId(selectedCardId);
            String serviceUrl = "https://mobile-banking.example/api/getSyncardHotlist_MOB";
            // The reply reaches responseCallback under the name getSyncardHotlist_MOB.
            activeRequestTask = new ServiceRequestTask(context, responseCallback, serviceUrl
                    , "getSyncardHotlist_MOB", requestParams);
            activeRequestTask.execute();
        }
    }


    /**
     * Starts the second stage by requesting the customer's card list.
     */
    private void fetchCardList() {
        if(networkChecker.getConnectionStatus(context)!=0){
            DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, context,
                    getString(R.string.msg_no_internet), "INTERNET");
        }
        else{
            // Set before the reply arrives, so cancelling while the call is in flight also returns
            // to the initial layout.
            flowStep = "second";
            DialogHelper.showLoadingDialog(context);
        hotlistAction = "FETCHCARD";
        // Disabled to block repeated fetches; responseCallback.onSuccess enables it again.
        fetchCardButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setCardNumber(selectedCardNumber);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setRequestType(hotlistAction);
            String serviceUrl = "https://mobile-banking.example/api/getCardHotlistDetails_MOB";
            activeRequestTask = new ServiceRequestTask(context, responseCallback, serviceUrl
                    , "getCardHotlistDetails_MOB", requestParams);
            activeRequestTask.execute();
        }
    }

    /**
     * Asks the server to send an OTP for the chosen action.
     */
    private void requestOtp() {
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, context,
                    getString(R.string.msg_no_internet), "INTERNET");
        } else {
            // The fetch button stays disabled until a reply arrives and onSuccess enables it.
            fetchCardButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            // Resetting to "first" makes a later cancel leave the screen rather than return to the
            // initial layout.
            flowStep = "first";
            if (hotlistRadio.isChecked()) {
                hotlistAction = "CARDHOTLIST";
            } else if (blockRadio.isChecked()) {
                hotlistAction = "CARDBLOCK";
            } else if (unblockRadio.isChecked()) {
                hotlistAction = "CARDUNBLOCK";
            }
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            requestParams.setImei(userIdentifier);
            // Each OTP request carries a fresh request id from DateUtils.uniqueTimeId.
            requestParams.setRequestId(DateUtils.uniqueTimeId());
            // The request type is always FETCHCARD, while the chosen action goes in the OTP
            // request type.
            requestParams.setRequestType("FETCHCARD");
            requestParams.setOtpRequestType(hotlistAction);
            String serviceUrl = "https://mobile-banking.example/api/sendOTP_New_MOB";
            activeRequestTask = new ServiceRequestTask(context, responseCallback, serviceUrl, "sendOTP_New_MOB", requestParams);
            activeRequestTask.execute();
        }

    }

    /**
     * Checks happen in order: empty, shorter than six characters, then a comparison ignoring case
     * with expectedOtp, both sides trimmed. Only a mismatch raises wrongOtpAttempts, so "12345"
     * shows the length error without using an attempt. Input longer than six characters passes the
     * length check and goes to the comparison.
     */
    private boolean validateOtp() {
        String otpInputValue = otpInput.getText().toString().trim();

        if (otpInputValue.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.msg_otp_empty));
            return false;
        } else if (otpInputValue.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.msg_otp_invalid_length));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(otpInputValue)) {
            wrongOtpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.msg_otp_incorrect));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    /**
     * Handles every reply from the three requests. It first checks the reply's leading text and
     * only then the request name, so a text reply is handled before any JSON parsing is tried.
     */
    ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String error) {
            // Closes the loading dialog before showing the error. The ERROR tag then makes
            // retryListener leave the screen.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, error,"ERROR");
        }

        @Override
        public void onSuccess(String response, String requestName) {
            // Splits at the first space into at most two parts. Only the ALERT branch uses this.
            String[] parts = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            // Both buttons are enabled again after any successful reply, whatever its content.
            fetchCardButton.setEnabled(true);
            submitButton.setEnabled(true);
            // The prefix is the first seven characters, or the whole reply if it is shorter. The
            // length-5 case gives the same result. A JSON reply starting with {"respo matches no
            // keyword and falls through to the request-name branches.
            String prefix =response.length()>0?(response.length()==5?response.substring(0,5):response.substring(0,Math.min(7,response.length()))):response;
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, response,"SUCCESS");
            }
            else if (prefix.toLowerCase().contains("ALERT".toLowerCase())){
                // For "ALERT: card blocked" the parts are "ALERT:" and "card blocked", so "card
                // blocked" is shown. A reply with no space shows the whole text with its colons
                // removed.
                DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, parts[parts.length - 1].replace(":", "") ,"ALERT");
            }
            else if (prefix.toLowerCase().contains("ERROR".toLowerCase())){
                DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, response ,"ERROR");
            }
            else if (prefix.toLowerCase().contains("OTP".toLowerCase())){
                // For a reply like "OTP : 123456" the text after the colon, trimmed, becomes
                // expectedOtp.
                String[] responsePart = response.split(":");
                expectedOtp = responsePart[1].trim();
                cardListLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            }
            else if (requestName.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
                try {
                    JSONObject json = new JSONObject(response);
                    ArrayList<CardItem> dataList = new ArrayList<CardItem>();

                    String responseCode = json.getString("responseCode");
                    // The response code "00" means the card list arrived. Any other code shows
                    // responseMessage as FAIL, which leaves the screen.
                    if (responseCode.equalsIgnoreCase("00")) {
                        initialLayout.setVisibility(View.GONE);
                        cardListLayout.setVisibility(View.VISIBLE);
                        cardNumberText.setText(selectedCardNumber);
                        customerNumberText.setText(customerNumber);
                        // getJSONArray throws if allCardNumber is missing, and the catch below
                        // turns that into the invalid-data dialog.
                        JSONArray json_data = json.getJSONArray("allCardNumber");
                        if (json_data != null && json_data.length()>0) {
                            for (int i = 0; i< json_data.length(); i++) {
                                CardItem actv = new CardItem();
                                JSONObject jsonObject = json_data.getJSONObject(i);
                                String cardNumber = jsonObject.getString("cardNumber");
                                actv.setCardStatus(jsonObject.getString("cardStatus"));
                                actv.setCardNumber(cardNumber);
                                dataList.add(actv);
                            }
                        }
                        // A new adapter is built on each successful fetch, and the cardSpinner
                        // listener reads from it.
                        cardListAdapter = new BankListAdapter2(context, R.id.dropdown_template_blue, (ArrayList<CardItem>) dataList, "syndicatebank");

                        cardSpinner.setAdapter(cardListAdapter);
                    } else {
                        DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, json.getString("responseMessage"),"FAIL");
                    }

                } catch (Exception e) {
                    DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, getString(R.string.msg_invalid_account_data),"ERROR");
                }
            }
            else if (requestName.equalsIgnoreCase("getSyncardHotlist_MOB")) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The result sits inside the cardHotList object. Its response code "00" shows
                    // SUCCESS and any other code shows FAIL; both close the screen through
                    // retryListener.
                    JSONObject json2 = json.getJSONObject("cardHotList");
                    ArrayList<CardItem> dataList = new ArrayList<CardItem>();

                    String responseCode = json2.getString("responseCode");
                    if (responseCode.equalsIgnoreCase("00")) {
                        DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, json2.getString("responseMessage"),"SUCCESS");
                    } else {
                        DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, json2.getString("responseMessage"),"FAIL");
                    }

                } catch (Exception e) {
                    DialogHelper.showStatusDialog(retryListener,uiHelper,themeColor,context, getString(R.string.msg_invalid_account_data),"ERROR");
                }
            }
            else if (requestName.equalsIgnoreCase("sendOTP_New_MOB")) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject json2 = json.getJSONObject("mobUserOTP");

                // optString returns an empty string when the key is missing instead of throwing.
                String bnkCif = json2.optString("bankCustomerNumber");

                // The OTP is accepted only when the reply's customer number matches the decrypted
                // one, ignoring case. A mismatch shows LOGOUT, and a null customerNumber throws
                // into the catch and shows ERROR.
                if (customerNumber.equalsIgnoreCase(bnkCif)) {
                    expectedOtp = json2.optString("userOtp");
                    cardListLayout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                    // Restarts the countdown and clears any earlier entry, so a resend begins with
                    // an empty field and a full timer.
                    startOtpTimer();
                    otpInput.setText("");
                } else {
                    DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, context, getString(R.string.msg_invalid_account_data), "LOGOUT");
                }
            } catch (Exception e) {
                DialogHelper.showStatusDialog(retryListener, uiHelper, themeColor, context, getString(R.string.msg_invalid_account_data), "ERROR");
            }
            }
        }


    };
    /**
     * Sends every click registered in onCreateView to its handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.closeLayout) {
            // Ends the whole activity, not just this fragment.
            getActivity().finish();
        } else if (id == R.id.cancelButton) {
            // Leaves immediately whatever the stage, unlike cancelLayout.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.cancelLayout) {
            cancelFlow();
        } else if (id == R.id.btnFetchAccounts) {
            fetchCardList();
        } else if (id == R.id.sendOtpButton) {
            requestOtp();
        } else if (id == R.id.resendOtpText) {
            // Hides the options before requesting the OTP again.
            optionsLayout.setVisibility(View.GONE);
            requestOtp();
        } else if (id == R.id.submitButton) {
            submitHotlistRequest();
        } else if (id == R.id.showPinIcon) {
            showPinIcon.setVisibility(View.GONE);
            hidePinIcon.setVisibility(View.VISIBLE);
            // The two toggle branches set different input types: this one adds
            // TYPE_TEXT_VARIATION_PASSWORD and the other leaves it out.
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (id == R.id.hidePinIcon) {
            showPinIcon.setVisibility(View.VISIBLE);
            hidePinIcon.setVisibility(View.GONE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }


}
