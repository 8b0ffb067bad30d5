/*
 * Runs a debit-card hotlist screen in three server round trips: it fetches the selected account's
 * cards, requests an OTP for the customer, and after the user enters a matching OTP sends a block
 * request for the chosen card. Button clicks in onClick start each step. Every request goes
 * through ServiceRequestTask and returns to the single responseCallback, which routes first on a
 * plain-text status prefix and then on the request name. Identity values decrypted in
 * onCreateView, spinner selections and the received OTP are kept in fields that these steps share,
 * and flowStage decides what the refresh button undoes.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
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

public class HotlistFragment extends Fragment implements View.OnClickListener {
    /**
     * selectedAccount is set by the account spinner and sent with both the card-list request and
     * the hotlist request; customerId is the decrypted value sent as the IMEI in the OTP request.
     */
    private String customerId,selectedAccount;
    /**
     * customerNumber comes from the decrypted CIF preference and must equal the bankCustomerNumber
     * in an OTP response; selectedCardNumber is set by the card spinner together with
     * selectedCardId.
     */
    private String customerNumber,selectedCardNumber;
    /**
     * Holds the decrypted value of the mobile number preference; it is sent as the mobile number
     * of the OTP request and shown masked in the OTP description.
     */
    private String cardNumber;
    /**
     * colorHex is the light header color used for the buttons and the header and passed to every
     * status dialog; flowStage is "first" or "second" and decides what resetToFirstStep does;
     * expectedOtp holds the OTP taken from the last OTP reply.
     */
    private String colorHex,flowStage,expectedOtp;
    private EditText otpInput;
    private TextView nameView,customerNumberView;
    TextView maskedNumberView;
    private ServiceRequestTask apiTask;
    private NetworkChecker networkChecker;
    private SecurityUtils uiHelper;
    private Button confirmButton,blockButton,hotlistButton;
    private Spinner otherCardSpinner;
    private SpinnerAdapter cardAdapter,otherCardAdapter;
    private LinearLayout resultLayout, otpLayout;
    ImageView hideOtpIcon, showOtpIcon;
    private String selectedCardId;
    private String transactionType;
    TextView countdownView;
    /**
     * Counts mismatched OTP entries only; once it reaches 3, submitHotlistRequest shows the limit
     * dialog instead of validating.
     */
    private int otpAttempts = 0;
    private Context context;
    private RelativeLayout cardSelectionLayout,detailsLayout;
    /**
     * Kept so that a new countdown, a reset and onDestroy can cancel the running one.
     */
    CountDownTimer countdownTimer = null;

    /**
     * After the card list was requested (stage "second"), this goes back to account selection and
     * re-enables the next button; in any other stage it leaves the screen by popping the back
     * stack. requestCardBlockOtp sets the stage back to "first", so a reset after an OTP was
     * requested leaves the screen.
     */
    private void resetToFirstStep() {
        // Stopping the timer first keeps its onFinish from replacing expectedOtp or hiding the
        // timer after the reset.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        uiHelper.hideKeyboard(context);
        if (flowStage.equalsIgnoreCase("second")) {
            flowStage = "first";
            hotlistButton.setEnabled(true);
            cardSelectionLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void startCountdown() {
        // Runs only when the OTP timer preference is "YES"; otherwise no countdown is shown and
        // the received OTP stays valid until a new one replaces it.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            // The validity is read as milliseconds, since CountDownTimer takes its duration in ms;
            // a value that is not an integer throws NumberFormatException here.
            final int OTP_TIMEOUT = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            // Cancelling the previous timer matters on resend, because the old timer's onFinish
            // would otherwise still expire the new OTP.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownView.setVisibility(View.VISIBLE);
            countdownTimer = new CountDownTimer(OTP_TIMEOUT, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the minutes and seconds left within the hour as mm:ss, each
                    // zero-padded: 90500 ms gives 1 minute and 90 - 60 = 30 seconds, so "01:30".
                    countdownView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // An expired OTP is replaced so that no entered value can match it
                    expectedOtp = "1";
                    countdownView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    private void showMaskedCardNumber() {
        // cardNumber stays null when decryption in onCreateView failed before it was assigned.
        if (cardNumber == null) {
            return;
        }
        // Masks the characters at indexes 2 to 7 by replacing every occurrence of that
        // six-character run with xxxxxx: for "9876543210" the run is "765432" and the text shows
        // "98xxxxxx10". A value shorter than 8 characters is replaced whole with "xxxxxx".
        String middleDigits = cardNumber.length() >= 8 ? cardNumber.substring(2, 8) : cardNumber;
        String maskedNumber = cardNumber.replaceAll(middleDigits, "xxxxxx");
        maskedNumberView.setText(getString(R.string.otp_sent, maskedNumber));
    }

    /**
     * Third step: sends the block request for the card chosen in the card spinner, but only while
     * online, below the attempt limit, and after validateOtp accepts the input.
     */
    private void submitHotlistRequest() {
        // A connection status of 0 is the only one treated as online.
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {
                if (!validateOtp()) {
                    return;
                }
                uiHelper.hideKeyboard(context);
                DialogHelper.showLoadingDialog(context);
                transactionType = "ATMBLOCK";
                RequestParams jObject = new RequestParams();
                jObject.setAccountNumber(selectedAccount);
                jObject.setCustomerNumber(customerNumber);
                jObject.setTransactionType(transactionType);
                jObject.setCardId(selectedCardId);
                jObject.setCardNumber(selectedCardNumber);
                apiTask = new ServiceRequestTask(context,responseCallback, "https://bank-api.example/OnlineBanking/cardHotlist_MOB", "cardHotlist_MOB", jObject);
                apiTask.execute();
            } else {
                // The "OTP" dialog type makes dialogCallback pop the fragment once the dialog
                // reports back.
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, getString(R.string.max_otp_attempts), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * First step: asks for the card list of the selected account. flowStage becomes "second"
     * before the reply arrives so that a reset returns to account selection, and the next button
     * stays disabled until responseCallback.onSuccess re-enables it.
     */
    private void fetchCardDetails() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            flowStage = "second";
            DialogHelper.showLoadingDialog(context);
            transactionType = "ATMBLOCK";
            hotlistButton.setEnabled(false);
            RequestParams jObject = new RequestParams();
            jObject.setAccountNumber(selectedAccount);
            jObject.setCustomerNumber(customerNumber);
            jObject.setTransactionType(transactionType);
            apiTask = new ServiceRequestTask(context,responseCallback, "https://bank-api.example/OnlineBanking/getCardHotlistDetails_MOB", "getCardHotlistDetails_MOB", jObject);
            apiTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Second step, also used by resend: asks the server to send an OTP of type CARDBLOCK. The
     * reply is handled by the sendOTP_New_MOB branch or by the plain OTP branch of
     * responseCallback.
     */
    private void requestCardBlockOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            hotlistButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            flowStage = "first";
            RequestParams jObject = new RequestParams();
            jObject.setMobileNumber(cardNumber);
            jObject.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            jObject.setImei(customerId);
            jObject.setTimestampId(DateUtils.uniqueTimeId());
            jObject.setOtpType("CARDBLOCK");
            apiTask = new ServiceRequestTask(context,responseCallback, "https://bank-api.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", jObject);
            apiTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Checks in order for empty input, for fewer than 6 characters, and then for a
     * case-insensitive match with expectedOtp after trimming both. Only the mismatch case counts
     * toward otpAttempts.
     */
    private boolean validateOtp() {
        String otpText = otpInput.getText().toString().trim();
        if (otpText.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.validOtp));
            return false;
        } else if (otpText.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.validOtpLength));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(otpText)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.validOtpIncorrect));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before anything else runs, because onCreateView, the callbacks and
        // every request use this field.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Reacts to every connectivity broadcast but acts only when no connected network remains; it
     * then shows the no-internet dialog, which does not close the screen.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connmang = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connmang.getActiveNetworkInfo();
            boolean online = netInfo != null && netInfo.isConnected();

            if (!online) {
                // HotlistFragment.this.context is needed because the onReceive parameter shadows
                // the field.
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, HotlistFragment.this.context,
                        getString(R.string.no_internet_connection), "INTERNET");
            }
        }
    };

    /**
     * Receives the dialog type when a status dialog reports back: INTERNET keeps the screen open,
     * and every other type used here (SUCCESS, FAIL, ERROR, ALERT, OTP, LOGOUT) pops this fragment
     * off the back stack.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String type) {
            if (!type.equalsIgnoreCase("INTERNET")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.custom_report, container, false);
        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        flowStage = "first";
        AppPreferences.getHeaderDark(context);
        colorHex = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoHelper = new CryptoUtils();
        String encryptedValue;
        String keyAndroidId;
        // Each value is read encrypted from preferences and decrypted with the Android ID
        // preference as the key. One try covers all five reads, so the first failure skips the
        // rest and leaves customerId, customerNumber or cardNumber null from that point on; the
        // exception is dropped.
        try {
            encryptedValue = AppPreferences.getBankId(context);
            keyAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoHelper.decryptPayload(encryptedValue, keyAndroidId);
            encryptedValue = AppPreferences.getMobileImei(context);
            keyAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            this.customerId = cryptoHelper.decryptPayload(encryptedValue, keyAndroidId);
            encryptedValue = AppPreferences.getCifNumber(context);
            keyAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            this.customerNumber = cryptoHelper.decryptPayload(encryptedValue, keyAndroidId);
            encryptedValue = AppPreferences.getToken(context);
            keyAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoHelper.decryptPayload(encryptedValue, keyAndroidId);
            encryptedValue = AppPreferences.getMobileNo(context);
            keyAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            this.cardNumber = cryptoHelper.decryptPayload(encryptedValue, keyAndroidId);
        } catch (Exception ignored) {
        }

        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with the unregister call in onDestroy, so the receiver stays active for the
        // fragment's lifetime.
        context.registerReceiver(connectivityReceiver, filter);
        hotlistButton = viewLayout.findViewById(R.id.btn_next);
        RelativeLayout backButton = viewLayout.findViewById(R.id.back_button);
        RelativeLayout headerLayout = viewLayout.findViewById(R.id.header);

        TextView titleView = viewLayout.findViewById(R.id.tv_title);
        RelativeLayout resetButton = viewLayout.findViewById(R.id.refresh_btn);
        cardSelectionLayout = viewLayout.findViewById(R.id.select_card_layout);
        detailsLayout = viewLayout.findViewById(R.id.linear_select_account);
        blockButton = viewLayout.findViewById(R.id.btn_block);

        otherCardSpinner = viewLayout.findViewById(R.id.spinner_other_account);
        customerNumberView = viewLayout.findViewById(R.id.tv_customer_number);
        nameView = viewLayout.findViewById(R.id.tv_name);
        resultLayout = viewLayout.findViewById(R.id.layout_statement_details);
        TextView resendButton = viewLayout.findViewById(R.id.tv_resend);
        maskedNumberView = viewLayout.findViewById(R.id.tv_otp_description);
        otpLayout = viewLayout.findViewById(R.id.layout_otp);
        confirmButton = viewLayout.findViewById(R.id.btn_conf);
        Button cancelButton = viewLayout.findViewById(R.id.btn_can);

        otpInput = viewLayout.findViewById(R.id.enter_otp);
        Spinner atmCardSpinner = viewLayout.findViewById(R.id.spinner_account);
        countdownView = viewLayout.findViewById(R.id.tv_timer);
        hideOtpIcon = viewLayout.findViewById(R.id.ic_password_invisible);

        showOtpIcon = viewLayout.findViewById(R.id.ic_password_visible);

        hideOtpIcon.setOnClickListener(this);
        showOtpIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        hotlistButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        titleView.setText(getString(R.string.debit_card_hotlist));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        uiHelper.setButtonColor(hotlistButton, colorHex);
        uiHelper.setButtonColor(blockButton, colorHex);
        uiHelper.setButtonColor(confirmButton, colorHex);
        resendButton.setTextColor(Color.parseColor(colorHex));
        uiHelper.setStatusBarColor2(context, colorHex);
        headerLayout.setBackgroundColor(Color.parseColor(colorHex));

        // This card spinner supplies selectedCardId and selectedCardNumber for the hotlist
        // request, and it is filled only after a successful card-list reply.
        otherCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                CardItem cardItem = (CardItem) otherCardAdapter.getItem(pos);
                selectedCardId = cardItem.getCardId();
                selectedCardNumber = cardItem.getCardNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Gson gson = new Gson();
        String savings_json = AppPreferences.getSavingAccountListJson(context);

        // The saved account list is stored encrypted like the identity values, and it is decrypted
        // with the same key before Gson reads it as a list of AccountItem.
        try {
            keyAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            savings_json = cryptoHelper.decryptPayload(savings_json, keyAndroidId);

            if (savings_json != null && !savings_json.isEmpty()) {
                List<AccountItem> accounts = gson.fromJson(savings_json,
                        new TypeToken<List<AccountItem>>() {
                        }.getType());
                // The cast relies on Gson building an ArrayList for a List type.
                ArrayList<AccountItem> accountList = (ArrayList<AccountItem>) accounts;
                cardAdapter = new DropDownItemAdapter(context, 2131364486,
                        accountList, "ATMCARD");
                atmCardSpinner.setAdapter(cardAdapter);
            } else {
                // An empty or missing account list leaves the account spinner without an adapter,
                // so no account can be chosen.
                Toast.makeText(context, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }

        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        showMaskedCardNumber();

        // Spinner also reports its initial selection, so selectedAccount gets the first account
        // without a tap once the spinner is laid out.
        atmCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                AccountItem selectedItem = (AccountItem) cardAdapter.getItem(pos);
                selectedAccount = selectedItem.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return viewLayout;
    }

    /**
     * Handles the replies to all three requests. Plain-text replies are sorted by the status word
     * in their first characters before the request name is checked, so a plain SUCCESS, ALERT,
     * ERROR or OTP reply is handled the same way whatever request caused it.
     */
    ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String responseType) {
            // parts keeps the text after the first space and is used only as the ALERT message.
            String[] parts = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            // Both buttons are re-enabled for any successful reply, including failures reported
            // inside it.
            hotlistButton.setEnabled(true);
            confirmButton.setEnabled(true);
            String prefix = "";
            String SUCCESS = "SUCCESS";
            String ALERT = "ALERT";
            String ERROR = "ERROR";
            String OTP = "OTP";

            // Plain-text responses start with a status word; JSON responses fall through to the type checks
            if (response.length() > 0) {
                // The prefix is the first seven characters, or fewer for a shorter reply;
                // "OTP:123456" gives "OTP:123", which the OTP check below matches
                // case-insensitively.
                if (response.length() == 5) {
                    prefix = response.substring(0, 5);
                } else {
                    prefix = response.substring(0, Math.min(7, response.length()));
                }
            }

            if (prefix.toLowerCase().contains(SUCCESS.toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, response, "SUCCESS");
            } else if (prefix.toLowerCase().contains(ALERT.toLowerCase())) {
                // A success reply is shown in full, while an alert such as "ALERT: Card not found"
                // shows only "Card not found", taken from parts with colons removed.
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, parts[parts.length - 1].replace(":", ""), "ALERT");
            } else if (prefix.toLowerCase().contains(ERROR.toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, response, "ERROR");
            } else if (prefix.toLowerCase().contains(OTP.toLowerCase())) {
                // The OTP is the text after the first colon: "OTP: 123456" yields "123456" after
                // trimming.
                String[] splitResponse = response.split(":");
                expectedOtp = splitResponse[1].trim();
                // Shows the OTP layout, restarts the timer and clears any earlier input, the same
                // way the JSON OTP reply below does.
                detailsLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startCountdown();
                otpInput.setText("");
            } else {
                if (responseType.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        String responseCode = jObject.getString("responseCode");
                        ArrayList<CardItem> cardItems = new ArrayList<>();

                        // "000" is the only response code treated as success; any other code shows
                        // responseMessage as a FAIL dialog, which closes the screen.
                        if (responseCode.equalsIgnoreCase("000")) {
                            cardSelectionLayout.setVisibility(View.GONE);
                            detailsLayout.setVisibility(View.VISIBLE);
                            nameView.setText(selectedAccount);
                            customerNumberView.setText(customerNumber);
                            JSONArray allCardNumberArray = jObject.getJSONArray("allCardNumber");
                            // An empty array still installs an adapter, which leaves the card
                            // spinner empty and the card fields unset.
                            if (allCardNumberArray != null && allCardNumberArray.length() > 0) {
                                for (int i = 0; i < allCardNumberArray.length(); i++) {
                                    CardItem cardItem = new CardItem();
                                    JSONObject cardObject = allCardNumberArray.getJSONObject(i);
                                    String cardNumber = cardObject.getString("cardNumber");
                                    cardItem.setCardId(cardObject.getString("cardId"));
                                    cardItem.setCardNumber(cardNumber);
                                    cardItems.add(cardItem);
                                }
                            }
                            otherCardAdapter = new BankListAdapter2(context, 2131364486, cardItems, "otherbank");
                            otherCardSpinner.setAdapter(otherCardAdapter);
                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, jObject.getString("responseMessage"), "FAIL");
                        }
                    } catch (Exception ignored) {
                        // A reply that is not the expected JSON returns to the first step before
                        // the raw reply is shown as an error.
                        resetToFirstStep();
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, response, "ERROR");
                    }
                } else if (responseType.equalsIgnoreCase("cardHotlist_MOB")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // The block result is nested under cardHotList, and either outcome ends
                        // the screen through dialogCallback.
                        JSONObject cardObject = jObject.getJSONObject("cardHotList");
                        String responseCode = cardObject.getString("responseCode");
                        String responseMessage = cardObject.getString("responseMessage");
                        ArrayList<CardItem> cardItems = new ArrayList<>();

                        if (responseCode.equalsIgnoreCase("000")) {
                            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, responseMessage, "SUCCESS");
                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, responseMessage, "FAIL");
                        }
                    } catch (Exception ignored) {
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, response, "ERROR");
                    }
                } else if (responseType.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        JSONObject cardObject = jObject.getJSONObject("mobUserOTP");
                        String cif = cardObject.optString("bankCustomerNumber");
                        // The OTP is accepted only when the reply's bankCustomerNumber matches the
                        // stored customerNumber, ignoring case. optString turns a missing field
                        // into "", and a mismatch shows a LOGOUT dialog that closes the screen.
                        if (customerNumber.equalsIgnoreCase(cif)) {
                            expectedOtp = cardObject.optString("userOtp");
                            detailsLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startCountdown();
                            otpInput.setText("");
                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, getString(R.string.login_fail), "LOGOUT");
                        }
                    } catch (Exception ignored) {
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, response, "ERROR");
                    }
                }
            }
        }

        @Override
        public void onError(String responseType) {
            // Closes the loading dialog and shows the text passed in as an ERROR dialog, so the
            // screen closes once that dialog reports back.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, colorHex, context, responseType, "ERROR");
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from touching the views of a destroyed
        // fragment; the receiver registered in onCreateView is removed below.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Back finishes the whole hosting activity, while cancel below only pops this
                // fragment.
                getActivity().finish();
                break;

            case R.id.refresh_btn:
                resetToFirstStep();
                break;

            case R.id.btn_block:
                requestCardBlockOtp();
                break;

            case R.id.btn_conf:
                submitHotlistRequest();
                break;

            case R.id.btn_can:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.btn_next:
                fetchCardDetails();
                break;

            // The two eye icons swap with each other and switch the OTP field between masked and
            // visible numeric input.
            case R.id.ic_password_invisible:
                showOtpIcon.setVisibility(View.VISIBLE);
                hideOtpIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.ic_password_visible:
                showOtpIcon.setVisibility(View.GONE);
                hideOtpIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.tv_resend:
                // Resend hides the result layout and repeats the OTP request, and the countdown
                // restarts when the new OTP arrives.
                resultLayout.setVisibility(View.GONE);
                requestCardBlockOtp();
                break;
        }
    }
}
