/*
 * Lets a user review and change the on/off state of a card's ATM, POS and e-commerce channels,
 * confirming the change with a one-time password. onCreateView decrypts the stored customer values
 * and fills the account spinner from an encrypted JSON list. Button taps go through onClick to
 * request methods, and each one builds a RequestParams and runs a ServiceRequestTask. Every reply
 * comes back to responseCallback, which sorts it first by its leading word and then by endpoint
 * tag, and switches between the card-select, hotlist, limit and OTP layouts. screenStage, the
 * countdown timer and the connectivity receiver are shared across these steps, and onDestroy tears
 * them down.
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
import android.util.Log;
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

/**
 * Acts as its own click listener, so all buttons and icons reach onClick, which dispatches on view
 * id.
 */
public class CardControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the most recent request task; each new request replaces it without touching the
     * previous one.
     */
    private ServiceRequestTask activeTask;
    String userEmail;
    /**
     * Stays null until the first OTP countdown starts; goBack, startOtpCountdown and onDestroy
     * cancel it when set.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Hold "1" or "0" from the POS and e-commerce radio pairs; if neither radio of a pair is
     * checked, the previous value (initially null) is sent again.
     */
    String posFlag, ecomFlag;
    TextView countdownText;
    ImageView hidePasswordIcon, showPasswordIcon ;
    private String themeColor, customerNumber;
    private Context context;
    private TextView cardNameText, customerNumberText, maskedMobileText;
    private LinearLayout resendLayout, otpLayout;
    private RelativeLayout cardSelectLayout, hotlistLayout, limitLayout;
    private SecurityUtils viewStyler;
    private NetworkChecker networkChecker;
    private Button cardDetailsButton, limitDetailsButton, sendOtpButton, submitButton;
    private SpinnerAdapter atmCardAdapter, otherCardAdapter;
    private Spinner otherCardSpinner;
    private RadioButton ecomOffRadio, ecomOnRadio, posOnRadio, posOffRadio, atmOnRadio, atmOffRadio ;
    /**
     * screenStage is "first" while the card-select view is showing or after an OTP request, and
     * "second" after a details request; goBack reads it to decide whether to step back or leave.
     */
    private String selectedAtmCardName, channelCode, mobileNumber, selectedCardId, selectedCardNumber, screenStage;
    /**
     * otpValue is filled from OTP replies and set to "1" when the countdown ends.
     */
    private String atmLimitFlag, otpValue;
    private EditText otpInput;

    /**
     * Goes back one step, from a details view to card selection, or leaves the fragment entirely
     * when already at the first stage.
     */
    private void goBack() {

        // Cancelling here stops a pending onFinish from hiding the countdown text after the user
        // has left the OTP view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        viewStyler.hideKeyboard(context);

        // Only the two details requests set "second"; requestOtp resets it to "first", so back
        // from the OTP view pops the fragment rather than returning to card selection.
        if (screenStage.equalsIgnoreCase("second")) {
            screenStage = "first";
            cardDetailsButton.setEnabled(true);
            cardSelectLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            hotlistLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs only when the stored bank timer flag is "YES". The stored validity is parsed as an int
     * and used directly as milliseconds, so a value such as "120000" gives a two-minute countdown
     * that ticks once a second. A non-numeric value throws NumberFormatException from parseInt.
     */
    private void startOtpCountdown() {
        String otpFlag = AppPreferences.getOtpTimerBank(context);
        if (otpFlag.equalsIgnoreCase("YES")) {
            int otpTimerValidity = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);

            // Any earlier countdown is cancelled first, so a resent OTP restarts the clock instead
            // of running two timers on the same text view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countdownText.setVisibility(View.VISIBLE);
            long countDownTime = otpTimerValidity;
            countDownTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows minutes within the hour and seconds within the minute. For 95000 ms
                    // that is 1 minute and 95 - 60 = 35 seconds, giving "01:35". Hours are
                    // dropped, so 3700000 ms (61 min 40 s) shows "01:40".
                    String time = "" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    countdownText.setText(time);
                }

                @Override
                public void onFinish() {
                    // When time runs out, otpValue is overwritten with "1" and the countdown text
                    // is hidden.
                    otpValue = "1";
                    countdownText.setVisibility(View.GONE);
                }
            }.start();
        }

    }


    /**
     * Keeps the attaching context, which every helper call in this fragment uses; it is set before
     * onCreateView runs.
     */
    @Override
    public void onAttach(Context context){
        this.context = context;
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sets up the first stage: card selection showing, with theme colours applied and
        // listeners wired.
        View view = inflater.inflate(R.layout.cardcontrol, container, false);
        networkChecker = new NetworkChecker();
        viewStyler = new SecurityUtils();
        screenStage = "first";
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Each stored value is decrypted after a fresh CryptoUtils.identity call built from the
        // android id and a key derived from the app signature hash. Any exception skips the
        // remaining decryptions, leaving userEmail, customerNumber or mobileNumber null.
        try {
            String bankId = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(bankId, androidId);
            String mobileImei = AppPreferences.getMobileImei(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userEmail = cryptoUtils.decryptPayload(mobileImei, androidId);
            String cifNumber = AppPreferences.getCifNumber(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(cifNumber, androidId);
            String token = AppPreferences.getToken(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(token, androidId);
            String serverMobile = AppPreferences.getMobileNo(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileNumber = cryptoUtils.decryptPayload(serverMobile, androidId);

        } catch (Exception e) {

        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver registered here is removed in onDestroy; between the two, every
        // connectivity change can show or dismiss the offline dialog.
        context.registerReceiver(connectivityReceiver, filter);
        cardDetailsButton = (Button) view.findViewById(R.id.button6);
        RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout6);
        TextView headerTitle = (TextView) view.findViewById(R.id.tvTitle);
        RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.relbackLayout);
        cardSelectLayout = (RelativeLayout) view.findViewById(R.id.cardselectlayout);
        hotlistLayout = (RelativeLayout) view.findViewById(R.id.cardhotlistlayout);
        limitDetailsButton = (Button) view.findViewById(R.id.button9);
        otherCardSpinner = (Spinner) view.findViewById(R.id.otherCard);
        RadioButton radioButton1 = view.findViewById(R.id.blockRadioButton);
        RadioButton radioButton2 = view.findViewById(R.id.unblockRadioButton);
        customerNumberText = (TextView) view.findViewById(R.id.customerNumberTextLabel2);
        cardNameText = (TextView) view.findViewById(R.id.cardNumberTextLabel2);
        resendLayout = (LinearLayout) view.findViewById(R.id.resendLayout);
        TextView number = (TextView) view.findViewById(R.id.textView5);
        maskedMobileText = (TextView) view.findViewById(R.id.textView2);
        otpLayout = (LinearLayout) view.findViewById(R.id.otplayout);
        submitButton = (Button) view.findViewById(R.id.button2);
        Button button8 = (Button) view.findViewById(R.id.button8);
        otpInput = (EditText) view.findViewById(R.id.otpInput);
        limitLayout = (RelativeLayout) view.findViewById(R.id.limitLayout);
        sendOtpButton = (Button) view.findViewById(R.id.button4);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        Spinner cardSpinner = (Spinner) view.findViewById(R.id.card_spinner);
        atmOffRadio = (RadioButton) view.findViewById(R.id.rboff);
        atmOnRadio = (RadioButton) view.findViewById(R.id.rbon);
        posOffRadio = (RadioButton) view.findViewById(R.id.rboffpos);
        posOnRadio = (RadioButton) view.findViewById(R.id.rbonpos);
        ecomOffRadio = (RadioButton) view.findViewById(R.id.rboffecom);
        ecomOnRadio = (RadioButton) view.findViewById(R.id.rbonecom);
        countdownText = (TextView) view.findViewById(R.id.countdownText);
        showPasswordIcon = (ImageView) view.findViewById(R.id.showPasswordIcon);
        hidePasswordIcon = (ImageView) view.findViewById(R.id.hidePasswordIcon);
        showPasswordIcon.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        cardDetailsButton.setOnClickListener(this);
        limitDetailsButton.setOnClickListener(this);
        String CardControl = getString(R.string.card_control);
        headerTitle.setText(CardControl);
        button8.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        number.setOnClickListener(this);
        viewStyler.setButtonColor(cardDetailsButton, themeColor);
        viewStyler.setButtonColor(limitDetailsButton, themeColor);
        viewStyler.setButtonColor(submitButton, themeColor);
        viewStyler.setButtonColor(sendOtpButton, themeColor);
        // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
        // colour string it understands.
        number.setTextColor(Color.parseColor(themeColor));
        viewStyler.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

        // Supplies the card id and number that the limit-details and modify requests send. Its
        // adapter is built only after a successful hotlist reply, so until then both values stay
        // null.
        otherCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read through the field rather than the parent, so this relies on
                // otherCardAdapter being the adapter set on this spinner.
                CardItem cardItem = (CardItem) otherCardAdapter.getItem(position);
                selectedCardId = cardItem.getCardId();
                selectedCardNumber = cardItem.getCardNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Optional: handle when nothing is selected
            }
        });
        Gson gson = new Gson();
        // The account list is stored encrypted; once decrypted, Gson turns it into a list of
        // AccountItem for the account spinner.
        String atmjson = AppPreferences.getSavingAccountListJson(context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedatmCards = cryptoUtils.decryptPayload(atmjson, androidId);
            // A null or empty decryption result, and any exception from decrypting or parsing, all
            // end with the same no-account toast and leave cardSpinner without an adapter.
            if (decryptedatmCards != null && !decryptedatmCards.isEmpty()) {
                Type atmlist = new TypeToken<List<AccountItem>>() {}.getType();
                ArrayList<AccountItem> atmitemlist = gson.fromJson(decryptedatmCards, atmlist);
                atmCardAdapter = new DropDownItemAdapter(context, R.id.custom_acc_spinner, atmitemlist,"ATMCARD");
                cardSpinner.setAdapter(atmCardAdapter);
            } else {
                Toast.makeText(context, getString(R.string.no_acc_num), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.no_acc_num), Toast.LENGTH_SHORT).show();
        }

        // Called after the decryption block, so it sees whatever mobileNumber that block managed
        // to set.
        showMaskedMobile();
        // The chosen item's name becomes selectedAtmCardName, which every card request sends as
        // the customer id. Android normally fires this once for the first item after the adapter
        // is set.
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem atmItem = (AccountItem) atmCardAdapter.getItem(position);
                selectedAtmCardName = atmItem.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Optional: handle when nothing is selected
            }
        });

        return view;
    }

    /**
     * Masks characters 2 to 7 of the number. For "9876543210" the slice is "765432" and the text
     * becomes "98xxxxxx10". A number shorter than 8 characters is replaced whole, so "12345"
     * becomes "xxxxxx". replaceAll swaps every match of the slice, read as a regex.
     */
    private void showMaskedMobile() {
        // Hide the middle digits of the mobile number the OTP goes to
        if (mobileNumber == null) return;
        String trimmedMobile = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String maskedMobile = mobileNumber.replaceAll(trimmedMobile, "xxxxxx");
        maskedMobileText.setText(getString(R.string.otpSent_text, maskedMobile));
    }

    /**
     * Fetches the card numbers linked to the selected account. A status of 0 is the only case
     * treated as online; any other value shows the offline dialog and sends nothing.
     */
    private void requestCardHotlistDetails() {
        int networkStatus = networkChecker.getConnectionStatus(context);
        if (networkStatus == 0) {
            DialogHelper.showLoadingDialog(context);
            screenStage = "second";
            channelCode = "LIMITCHANNEL";
            // The details button stays disabled until onSuccess re-enables it, which blocks repeat
            // taps while the request is running.
            cardDetailsButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(selectedAtmCardName);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setChannelCode(channelCode);

            // The tag passed with the URL is the endpointType that onSuccess later compares
            // case-insensitively, so the two strings must match.
            String url = "https://bank-api.example/mobile/getCardHotlistDetails_MOB";
            activeTask = new ServiceRequestTask(context, responseCallback, url, "getCardHotlistDetails_MOB", requestParams);
            activeTask.execute();

        } else {
            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, getString(R.string.messageoffline), "INTERNET");
        }
    }

    /**
     * Fetches the current ATM/POS/e-commerce states for the card picked in otherCardSpinner,
     * adding its id and number to the same fields the hotlist request sends.
     */
    private void requestCardLimitDetails() {
        int networkStatus = networkChecker.getConnectionStatus(context);
        if (networkStatus == 0) {
            DialogHelper.showLoadingDialog(context);
            screenStage = "second";
            channelCode = "LIMITCHANNEL";
            cardDetailsButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(selectedAtmCardName);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setChannelCode(channelCode);
            requestParams.setCardId(selectedCardId);
            requestParams.setCardNumber(selectedCardNumber);
            String url = "https://bank-api.example/mobile/getCardLimiDetails_MOB";

            activeTask = new ServiceRequestTask(context, responseCallback, url, "getCardLimiDetails_MOB", requestParams);
            activeTask.execute();

        } else {
            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, getString(R.string.messageoffline), "INTERNET");
        }
    }

    /**
     * Sends the radio choices with the typed OTP. The OTP is checked before the keyboard is hidden
     * or the loading dialog opens, so a rejected OTP leaves the screen as it was.
     */
    private void modifyCardLimits() {
        int networkStatus = networkChecker.getConnectionStatus(context);
        if (networkStatus == 0) {
            if (!isOtpValid()) return;
            viewStyler.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            // Each pair maps On to "1" and Off to "0". A limit-details reply always checks exactly
            // one radio of each pair, so after that reply every flag is set.
            if ( atmOnRadio.isChecked()) {
                atmLimitFlag = "1";
            } else if ( atmOffRadio.isChecked()) {
                atmLimitFlag = "0";
            }
            if ( posOnRadio.isChecked()) {
                posFlag = "1";
            } else if ( posOffRadio.isChecked()) {
                posFlag = "0";
            }
            if ( ecomOnRadio.isChecked()) {
                ecomFlag = "1";
            } else if ( ecomOffRadio.isChecked()) {
                ecomFlag = "0";
            }
            String otp = otpInput.getText().toString().trim();
            channelCode = "LIMITCHANNEL";
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(selectedAtmCardName);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setChannelCode(channelCode);
            requestParams.setCardId(selectedCardId);
            requestParams.setCardNumber(selectedCardNumber);
            requestParams.setAtmLimit(atmLimitFlag);
            requestParams.setPosLimit(posFlag);
            requestParams.setEcomLimit(ecomFlag);
            // The second-tier limit fields and the OTP limit are always sent empty.
            requestParams.setAtmLimitTwo("");
            requestParams.setPosLimitTwo("");
            requestParams.setEcomLimitTwo("");
            requestParams.setOtpLimit("");
            requestParams.setOtp(otp);

            String url = "https://bank-api.example/mobile/modifyCardLimits_MOB";
            activeTask = new ServiceRequestTask(context, responseCallback, url, "modifyCardLimits_MOB", requestParams);
            activeTask.execute();

        } else {
            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, getString(R.string.messageoffline), "INTERNET");
        }
    }

    /**
     * Asks the server to send an OTP for the stored mobile number and customer. channelCode is
     * whatever the last details or modify call set, so it is null until one of them has run.
     */
    private void requestOtp() {
        int networkStatus = networkChecker.getConnectionStatus(context);

        if (networkStatus == 0) {
            cardDetailsButton.setEnabled(false);
            viewStyler.hideKeyboard(context);
            // Resetting to "first" makes a later back press leave the fragment instead of
            // returning to card selection.
            screenStage = "first";
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setUserEmail(userEmail);
            // Each OTP request gets a fresh id from DateUtils.uniqueTimeId.
            requestParams.setTimestamp(DateUtils.uniqueTimeId());
            requestParams.setOtpChannelCode(channelCode);
            DialogHelper.showLoadingDialog(context);
            Log.d("OTP Request", requestParams.toString());
            String url = "https://bank-api.example/mobile/sendOTP_New_MOB";


            activeTask = new ServiceRequestTask(context, responseCallback, url, "sendOTP_New_MOB", requestParams);
            activeTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, getString(R.string.messageoffline), "INTERNET");
        }
    }

    /**
     * Accepts any trimmed input of six or more characters. "" gets the empty-OTP error, "12345"
     * gets the too-short error, and "123456" passes and clears any shown error.
     */
    private boolean isOtpValid() {
        String otp = otpInput.getText().toString().trim();

        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.inp_val_otp));
            return false;
        } else if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.inp_val_otp1));
            return false;
        } else {
            otpInput.setError(null);
        }
        return true;
    }

    /**
     * Cancels the countdown and closes both helper dialogs before unregistering the receiver, so
     * no tick or connectivity callback touches the view after this point.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * On every connectivity change, either dismisses whichever dialog DialogHelper is showing
     * (when connected) or shows the offline dialog tagged "INTERNET". The dialog uses the
     * fragment's stored context rather than the receiver's.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            boolean activeInternet  = (networkInfo != null && networkInfo.isConnected());
            if (activeInternet) {
                DialogHelper.dismissCurrentDialog();
            } else {
                DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, CardControlFragment.this.context, getString(R.string.messageoffline), "INTERNET");
            }
        }
    };

    /**
     * Runs when a status dialog closes. Every tag except "INTERNET", including SUCCESS, ALERT,
     * ERROR, FAIL and LOGOUT, pops this fragment off the back stack.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String tag) {
            if (!tag.equalsIgnoreCase("INTERNET")) getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    /**
     * Receives every ServiceRequestTask result; both the outcome and the endpoint tag come back
     * here.
     */
    ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            // Transport errors close the loading dialog and show the message with tag "ERROR", so
            // closing that dialog leaves the screen.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String json, String endpointType) {
            String responseCode = "";
            // Splits at the first space, so "ALERT: Card blocked" gives ["ALERT:", "Card
            // blocked"], and the ALERT branch shows the last piece with colons removed.
            String[] parts = json.split(" ", 2);

            DialogHelper.dismissBackgroundDialog();
            // Both buttons are re-enabled before any branch, so every reply that reaches here
            // unblocks the next tap, whatever its result.
            cardDetailsButton.setEnabled(true);
            submitButton.setEnabled(true); // Enable button after processing

            // The leading word of a plain-text response tells its status
            if (json.length() > 0) {
                // A five-character reply such as "ERROR" is taken whole; longer replies contribute
                // at most their first seven characters. An empty reply leaves responseCode "" and
                // goes to endpoint parsing.
                if (json.length() == 5) {
                    responseCode = json.substring(0, 5);
                } else {
                    responseCode = json.substring(0, Math.min(7, json.length()));
                }
            }

            // The checks run in this order and match anywhere in the prefix, so a prefix
            // containing both "success" and "otp" counts as SUCCESS.
            if (responseCode.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, json, "SUCCESS");
            } else if (responseCode.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
            } else if (responseCode.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, json, "ERROR");
            } else if (responseCode.toLowerCase().contains("OTP".toLowerCase())) {
                // A plain-text OTP reply carries the code after the first colon; "OTP: 123456"
                // stores "123456" and opens the OTP layout with a fresh countdown and an empty
                // input.
                otpValue = (json.split(":"))[1].trim();

                hotlistLayout.setVisibility(View.GONE);
                limitLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpCountdown();
                otpInput.setText("");
            } else {
                // For the hotlist tag, only a top-level responseCode of "000" moves on to the
                // hotlist layout and fills otherCardSpinner from allCardNumber. Any other code
                // shows responseMessage as FAIL.
                if (endpointType.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
                    try {
                        JSONObject object = new JSONObject(json);
                        ArrayList<CardItem> otherbanks = new ArrayList<>();
                        String code = object.getString("responseCode");
                        if (code.equalsIgnoreCase("000")) {
                            cardSelectLayout.setVisibility(View.GONE);
                            hotlistLayout.setVisibility(View.VISIBLE);

                            cardNameText.setText(selectedAtmCardName);
                            customerNumberText.setText(customerNumber);

                            // getJSONArray throws JSONException when allCardNumber is absent,
                            // which reaches the catch below. An empty array gives an adapter with
                            // no cards.
                            JSONArray cardHotListCardNumberDTOList = object.getJSONArray("allCardNumber");
                            if (cardHotListCardNumberDTOList != null && cardHotListCardNumberDTOList.length() > 0) {

                                for (int j = 0; j < cardHotListCardNumberDTOList.length(); j++) {

                                    CardItem otherbankitem = new CardItem();
                                    JSONObject cardHotListCardNumberDTO = cardHotListCardNumberDTOList.getJSONObject(j);
                                    String cardNumber = cardHotListCardNumberDTO.getString("cardNumber");
                                    String cardId = cardHotListCardNumberDTO.getString("cardId");

                                    otherbankitem.setCardId(cardId);
                                    otherbankitem.setCardNumber(cardNumber);
                                    otherbanks.add(otherbankitem);


                                }
                            }
                            // A new adapter is built on each successful reply, so the list only
                            // ever shows cards from the latest response.
                            otherCardAdapter = new BankListAdapter2(context, R.id.custom_acc_spinner, otherbanks, "otherbank");
                            otherCardSpinner.setAdapter(otherCardAdapter);
                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, object.getString("responseMessage"), "FAIL");
                        }

                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, json, "ERROR");
                    }

                } else if (endpointType.equalsIgnoreCase("getCardLimiDetails_MOB")) {
                    try {
                        JSONObject cardhotlist = new JSONObject(json);
                        JSONObject cardHotList = cardhotlist.getJSONObject("cardHotList");
                        ArrayList<CardItem> otherbanks = new ArrayList<>();
                        String code = cardHotList.getString("responseCode");
                        if (code.equalsIgnoreCase("000")) {
                            cardSelectLayout.setVisibility(View.GONE);
                            hotlistLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);

                            String atmLimit = cardHotList.getString("domatm");
                            String posLimit = cardHotList.getString("dompos");
                            String ecomLimit = cardHotList.getString("domecom");

                            if(atmLimit.equalsIgnoreCase("1")){
                                atmOffRadio.setChecked(false);
                                atmOnRadio.setChecked(true);
                            } else {
                                atmOffRadio.setChecked(true);
                                atmOnRadio.setChecked(false);
                            }
                            if (posLimit.equalsIgnoreCase("1")){
                                posOffRadio.setChecked(false);
                                posOnRadio.setChecked(true);
                            } else {
                                posOffRadio.setChecked(true);
                                posOnRadio.setChecked(false);
                            }
                            if (ecomLimit.equalsIgnoreCase("1")){
                                ecomOffRadio.setChecked(false);
                                ecomOnRadio.setChecked(true);
                            } else {
                                ecomOffRadio.setChecked(true);
                                ecomOnRadio.setChecked(false);
                            }


                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, cardHotList.getString("responseMessage"), "FAIL");
                        }

                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, json, "ERROR");
                    }

                }else if (endpointType.equalsIgnoreCase("modifyCardLimits_MOB")) {
                    try {
                        JSONObject modifylimit = new JSONObject(json);
                        JSONObject cardHotList = modifylimit.getJSONObject("cardHotList");
                        ArrayList<CardItem> otherbanks = new ArrayList<>();
                        String code = cardHotList.getString("responseCode");
                        if (code.equalsIgnoreCase("000")) {
                            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, cardHotList.getString("responseMessage"), "SUCCESS");

                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, cardHotList.getString("responseMessage"), "FAIL");
                        }

                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, json, "ERROR");
                    }

                }else  if (endpointType.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject mobUserOTP = new JSONObject(json);
                        JSONObject otpdetals = mobUserOTP.getJSONObject("mobUserOTP");
                        // A null customerNumber throws here, and the empty catch swallows it, so
                        // after the loading dialog closes nothing else changes on screen.
                        if (customerNumber.equalsIgnoreCase(otpdetals.optString("bankCustomerNumber"))) {
                            otpValue = otpdetals.optString("userOtp");
                            hotlistLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startOtpCountdown();
                            otpInput.setText("");

                        } else {
                            DialogHelper.showStatusDialog(dialogCallback, viewStyler, themeColor, context, getString(R.string.no_acc_num), "LOGOUT");
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
    };



    /**
     * relativeLayout2 finishes the whole activity, button8 pops only this fragment, and
     * relbackLayout steps back through goBack.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relativeLayout2:
                getActivity().finish();
                break;
            case R.id.button8:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.relbackLayout:
                goBack();
                break;
            // button6 and button9 start the two details requests, button2 submits the limit
            // change, and button4 asks for an OTP.
            case R.id.button6:
                requestCardHotlistDetails();
            break;
            case R.id.button9:
                requestCardLimitDetails();
            break;
            case R.id.button2:
                modifyCardLimits();
                break;
            case R.id.button4:
                requestOtp();
                break;
            // Tapping showPasswordIcon masks the OTP as a numeric password and swaps in
            // hidePasswordIcon; the next case undoes this and shows the digits.
            case R.id.showPasswordIcon:
                hidePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.hidePasswordIcon:
                hidePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            // The resend link hides its own layout before asking for a new OTP, and the reply path
            // then restarts the countdown.
            case R.id.textView5:
                resendLayout.setVisibility(View.GONE);
                requestOtp();
                break;
        }
    }
}
