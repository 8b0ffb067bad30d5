/*
 * Lets the user turn a debit card's hotlist state on or off in three server steps that share the
 * fragment's fields. fetchCardDetails sends the picked account and action, and a "000" reply fills
 * the card spinner. sendOtp asks for an OTP, which the reply carries back and startOtpTimer arms.
 * submitHotlist checks the typed code against that OTP and posts the card change. All three
 * requests go through ServiceRequestTask to the one responseCallback, which tells them apart by
 * their tag string. The step field ("first" or "second") decides whether back returns to the
 * account form or pops the fragment.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import com.google.gson.reflect.TypeToken;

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

public class CardSettingsFragment extends Fragment implements View.OnClickListener {
    private Button detailsButton;
    private RelativeLayout cardLayout, detailsLayout;
    private ServiceRequestTask apiTask;
    private NetworkChecker networkChecker;
    private SecurityUtils securityUtils;
    private RadioButton activateRadio, deactivateRadio;
    private TextView customerNumberView, accountNumberView;
    /**
     * imei, customerNumber and mobileNumber come from decrypted preferences, accountNumber and the
     * selected card fields from the spinners, and otp from server replies. step holds "first" or
     * "second".
     */
    private String customerNumber, accountNumber, imei, headerColor, selectedCardId, selectedCardNumber, actionType, step, otp, mobileNumber;
    private Context context;
    private Spinner cardSpinner;
    private SpinnerAdapter cardAdapter;
    private Button otpButton, confirmButton;
    private EditText otpInput;
    /**
     * Counts wrong OTP entries made in validateOtp. At 3, submitHotlist stops checking and shows
     * the invalid-OTP dialog, and sending a new OTP does not reset it.
     */
    private int otpAttempts = 0;
    private LinearLayout otpLayout, resendContainer;
    TextView maskedMobileView, timerView;
    CountDownTimer countDownTimer = null;
    private SpinnerAdapter accountAdapter;
    ImageView showPasswordIcon, hidePasswordIcon;
    @Override
    public void onAttach(Context context) {
        // The context is kept in a field because the click handlers, the spinners, the receiver
        // and responseCallback all use it long after this call.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_hotlist_layout, container, false);
        networkChecker = new NetworkChecker();
        securityUtils = new SecurityUtils();
        // step starts at "first", so back on the opening form pops the fragment rather than
        // resetting it.
        step = "first";
        AppPreferences.getHeaderDark(context);
        headerColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Each stored preference is decrypted the same way: the android id is read again,
        // CryptoUtils.identity is called with it and a key built from the app's signature hash,
        // and then decryptPayload runs. If any step throws, the toast shows and every later field
        // stays null. A null mobileNumber, for example, makes showMaskedMobile return at once.
        try {
            String bankId = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(bankId, androidId);
            String encryptedImei = AppPreferences.getMobileImei(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            imei = cryptoUtils.decryptPayload(encryptedImei, androidId);
            String encryptedCif = AppPreferences.getCifNumber(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(encryptedCif, androidId);
            String token = AppPreferences.getToken(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(token, androidId);
            String encryptedMobile = AppPreferences.getMobileNo(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileNumber = cryptoUtils.decryptPayload(encryptedMobile, androidId);
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.msg_contact_bank), Toast.LENGTH_SHORT).show();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host context here and unregistered through getActivity() in onDestroy,
        // so the two calls must stay paired.
        context.registerReceiver(connectivityReceiver, filter);
        detailsButton = view.findViewById(R.id.detailsBtn);
        RelativeLayout iconBack = view.findViewById(R.id.icon_back);
        RelativeLayout titleLayout = view.findViewById(R.id.upi_title_layout);

        TextView title = view.findViewById(R.id.upi_title);
        RelativeLayout backBtn = view.findViewById(R.id.back_btn1);
        cardLayout = view.findViewById(R.id.cardDetails);
        detailsLayout = view.findViewById(R.id.layout_details);
        otpButton = view.findViewById(R.id.otpBtn);
        cardSpinner = view.findViewById(R.id.spinnerDUpiAccType);
        activateRadio = view.findViewById(R.id.rdbContactless);
        deactivateRadio = view.findViewById(R.id.rdbMagtap);
        customerNumberView = view.findViewById(R.id.tvCustomerNumber);
        accountNumberView = view.findViewById(R.id.tvAccountNumber);
        resendContainer = view.findViewById(R.id.ll_resend_container);
        TextView resendTxt = view.findViewById(R.id.tv_resend);
        maskedMobileView = view.findViewById(R.id.tv_masked_mobile);
        otpLayout = view.findViewById(R.id.otpLayout);
        confirmButton = view.findViewById(R.id.btn_confirm);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        otpInput = view.findViewById(R.id.otpField);
        Spinner accountSpinner = view.findViewById(R.id.spinnerDReportSavingAccType2);
        timerView = view.findViewById(R.id.upi_timer);
        hidePasswordIcon = view.findViewById(R.id.hidePasswordIcon);
        showPasswordIcon = view.findViewById(R.id.showPasswordIcon);

        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);


        iconBack.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        otpButton.setOnClickListener(this);
        title.setText(getString(R.string.card_hotlist_title));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendTxt.setOnClickListener(this);
        securityUtils.setButtonColor(detailsButton, headerColor);
        securityUtils.setButtonColor(otpButton, headerColor);
        securityUtils.setButtonColor(confirmButton, headerColor);
        resendTxt.setTextColor(Color.parseColor(headerColor));


        securityUtils.setStatusBarColor2(context, headerColor);
        titleLayout.setBackgroundColor(Color.parseColor(headerColor));

        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

        // The card spinner has no adapter until the card-details reply arrives. Each pick copies
        // the card id and number that submitHotlist sends.
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CardItem cardItem = (CardItem) cardAdapter.getItem(position);
                selectedCardId = cardItem.getCardId();
                selectedCardNumber = cardItem.getCardNumber();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The saved account list is decrypted in the same way and parsed by Gson into AccountItem
        // objects for the account spinner. A null or empty result, or any exception, only shows a
        // toast and leaves accountNumber null, which fetchCardDetails then refuses.
        Gson gson = new Gson();
        String accountListJson = AppPreferences.getSavingAccountListJson(context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedAccountListJson = cryptoUtils.decryptPayload(accountListJson, androidId);
            if (decryptedAccountListJson != null && !decryptedAccountListJson.isEmpty()) {

                Type type = new TypeToken<List<AccountItem>>() {
                }.getType();
                List<AccountItem> accountList = gson.fromJson(decryptedAccountListJson, type);
                accountSpinner.setAdapter(accountAdapter = new DropDownItemAdapter(context, 2131364486, (ArrayList) accountList, "ATMCARD"));
            } else {
                Toast.makeText(context, getString(R.string.msg_contact_bank), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.msg_contact_bank), Toast.LENGTH_SHORT).show();
        }

        // Runs after the decrypt block, so mobileNumber is already set if that block succeeded.
        showMaskedMobile();
        // A spinner reports its first item as selected once it has an adapter and is laid out.
        // accountNumber therefore normally holds the first account without a tap.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem accountItem = (AccountItem) accountAdapter.getItem(position);
                accountNumber = accountItem.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }




    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the fragment is
        // gone, and open dialogs are closed before the receiver is removed.
        if (countDownTimer != null) countDownTimer.cancel();
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }
    /**
     * Reacts only to losing the connection: it shows the "INTERNET" dialog, whose callback leaves
     * the fragment open.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected)
                DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, CardSettingsFragment.this.context, getString(R.string.no_internet), "INTERNET");
        }
    };
    /**
     * Once card details have been requested (step "second"), back returns to the account form,
     * re-enables detailsButton and hides the OTP and details panels. Otherwise it pops the
     * fragment.
     */
    private void handleBack() {
        if (countDownTimer != null) countDownTimer.cancel();
        securityUtils.hideKeyboard(context);
        if (step.equalsIgnoreCase("second")) {
            step = "first";
            detailsButton.setEnabled(true);
            cardLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }


    private void startOtpTimer(){
        // The timer runs only when the bank flag reads "YES". The validity string is parsed with
        // parseInt and passed to CountDownTimer as milliseconds, so text that is not a number
        // throws here.
        if(AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int  time = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            if(countDownTimer != null) countDownTimer.cancel();
            timerView.setVisibility(View.VISIBLE);
            // Ticks once per second until the validity runs out, and any earlier timer is
            // cancelled first so only one counts down.
            countDownTimer =  new CountDownTimer(time, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Subtracting whole hours keeps minutes below 60. For example, 95000 ms left
                    // gives 1 minute and 95 - 60 = 35 seconds, shown as "01:35".
                    timerView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // the OTP is no longer accepted once the timer runs out
                    otp = "1";
                    timerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    private void showMaskedMobile() {
        if (mobileNumber == null) return;
        // Masks the digits at indexes 2 to 7. For "9123456780" the slice "234567" is replaced,
        // giving "91xxxxxx80". A number shorter than 8 is masked whole. replaceAll reads the slice
        // as a regex and replaces every match.
        String getMobildigit = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String maskedMobile = mobileNumber.replaceAll(getMobildigit, "xxxxxx");
        maskedMobileView.setText(getString(R.string.msg_otp_sent, maskedMobile));
    }
    private void submitHotlist() {
        // A status of 0 means connected; every other value shows the no-internet dialog, and all
        // three request methods use this same check.
        if (networkChecker.getConnectionStatus(context) == 0) {
            // The attempt limit is checked before validateOtp, so the third wrong entry is
            // reported by validateOtp and only the next tap shows the dialog.
            if (otpAttempts < 3) {
                if (!validateOtp()) return;
                securityUtils.hideKeyboard(context);
                DialogHelper.showLoadingDialog(context);
                // The action type is read from the radios again so the request matches the current
                // choice. If neither is checked, the earlier value is kept.
                if (activateRadio.isChecked()) {
                    actionType = "ACTIVATION";
                } else if (deactivateRadio.isChecked()) {
                    actionType = "DEACTIVATION";
                }
                // Sends the account, the customer, the action and the card picked in the spinner.
                // selectedCardId stays null if the spinner never fired a selection.
                RequestParams requestParams = new RequestParams();
                requestParams.setAccountNumber(accountNumber);
                requestParams.setCustomerNumber(customerNumber);
                requestParams.setActionType(actionType);
                requestParams.setCardId(selectedCardId);
                requestParams.setCardNumber(selectedCardNumber);
                String apiUrl = "https://bank-api.example/mobile/cardHotlist_MOB";
                apiTask = new ServiceRequestTask(context, responseCallback, apiUrl, "cardHotlist_MOB", requestParams);
                apiTask.execute();


            } else {
                DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.invalid_otp), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.no_internet), "INTERNET");
        }
    }
    private void fetchCardDetails() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // A null accountNumber means the account list failed to load or nothing was selected.
            if (accountNumber == null) {
                Toast.makeText(context, getString(R.string.msg_contact_bank), Toast.LENGTH_SHORT).show();
                return;
            }
            // step becomes "second" before the reply arrives, so back returns to the account form
            // even while loading.
            step = "second";
            DialogHelper.showLoadingDialog(context);
            if (activateRadio.isChecked()) {
                actionType = "ACTIVATION";
            } else if (deactivateRadio.isChecked()) {
                actionType = "DEACTIVATION";
            }
            // Stays disabled until responseCallback re-enables it on any successful reply.
            detailsButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setAccountNumber(accountNumber);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setActionType(actionType);
            String apiUrl = "https://bank-api.example/mobile/getCardHotlistDetails_MOB";
            apiTask = new ServiceRequestTask(context, responseCallback, apiUrl, "getCardHotlistDetails_MOB", requestParams);
            apiTask.execute();
        } else
            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.no_internet), "INTERNET");
    }
    /**
     * Requests an OTP whose type is the actionType chosen in fetchCardDetails. step is reset to
     * "first", so back from the OTP panel pops the fragment.
     */
    private void sendOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            detailsButton.setEnabled(false);
            securityUtils.hideKeyboard(context);
            step = "first";
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            requestParams.setImei(imei);
            requestParams.setOtpType(actionType);
            requestParams.setUniqueTimeId(DateUtils.uniqueTimeId());
            String apiUrl = "https://bank-api.example/mobile/sendOTP_New_MOB";
            apiTask = new ServiceRequestTask(context, responseCallback, apiUrl, "sendOTP_New_MOB", requestParams);
            apiTask.execute();
        } else
            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.no_internet), "INTERNET");
    }

    @Override
    public void onClick(View view) {
        // icon_back finishes the whole activity, while back_btn1 goes through handleBack and
        // btn_cancel pops only this fragment.
        switch (view.getId()) {
            case R.id.icon_back:
                getActivity().finish();
                break;
            case R.id.back_btn1:
                handleBack();
                break;
            case R.id.detailsBtn:
                fetchCardDetails();
                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_confirm:
                submitHotlist();
                break;
            case R.id.otpBtn:
                sendOtp();
                break;
            case R.id.tv_resend:
                // The resend link is hidden before the new request, which stops a second tap while
                // one is pending.
                resendContainer.setVisibility(View.GONE);
                sendOtp();
                break;
            case R.id.showPasswordIcon://otp Layout
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                // The two icons swap visibility and switch the field between readable and masked
                // numeric input, so only one icon shows at a time.
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.hidePasswordIcon://otp Layout
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

        }
    }

    /**
     * Runs when a status dialog closes. Every type except "INTERNET" pops the fragment, so
     * success, failure, alert and error dialogs all leave the page.
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String type) {
            if (!type.equalsIgnoreCase("INTERNET"))
                getActivity().getSupportFragmentManager().popBackStack();

        }
    };

    /**
     * Receives the reply of every request. The tag names the call and is used only when the reply
     * text does not start with a status word.
     */
    ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, response, "ERROR");
        }

        @Override
        public void onSuccess(String response, String tag) {
            // parts splits off the first word, so an alert such as "ALERT: Card blocked" gives
            // "Card blocked" once colons are removed.
            String[] parts = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            // Both buttons are re-enabled on every successful reply before it is classified.
            detailsButton.setEnabled(true);
            confirmButton.setEnabled(true);
            String txt = "";
            // The prefix is the whole reply if it is exactly 5 characters, otherwise its first 7
            // at most. It is checked, ignoring case, for SUCCESS, ALERT, ERROR and then OTP. For
            // "OTP: 482913" the prefix "OTP: 48" matches, and the text after the colon becomes
            // otp.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    txt = response.substring(0, 5);
                } else {
                    txt = response.substring(0, Math.min(7, response.length()));
                }
            }
            if (txt.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, response, "SUCCESS");
            } else if (txt.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
            } else if (txt.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, response, "ERROR");
            } else if (txt.toLowerCase().contains("OTP".toLowerCase())) {
                otp = response.split(":")[1].trim();
                detailsLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else {
                // Only replies without a status-word prefix reach here and are parsed as JSON
                // according to the request tag.
                if (tag.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        ArrayList<CardItem> list = new ArrayList<CardItem>();
                        // "000" is the success code in both the details reply and the hotlist
                        // reply.
                        if (json.getString("responseCode").equalsIgnoreCase("000")) {
                            cardLayout.setVisibility(View.GONE);
                            detailsLayout.setVisibility(View.VISIBLE);
                            accountNumberView.setText(accountNumber);
                            customerNumberView.setText(customerNumber);


                            // Only cardNumber and cardId are read. getString throws if either is
                            // missing, which ends in the generic error dialog below.
                            JSONArray cardDetails = json.getJSONArray("allCardNumber");
                            if (cardDetails != null && cardDetails.length() > 0) {
                                for (int i = 0; i < cardDetails.length(); i++) {
                                    CardItem item = new CardItem();
                                    JSONObject cardObj = cardDetails.getJSONObject(i);
                                    String cardNumber = cardObj.getString("cardNumber");
                                    item.setCardId(cardObj.getString("cardId"));
                                    item.setCardNumber(cardNumber);
                                    list.add(item);
                                }
                            }
                            // A new adapter is made for each details reply, and the card spinner's
                            // listener reads items from this field.
                            cardAdapter = new BankListAdapter2(context, 2131364486, list, "otherbank");
                            cardSpinner.setAdapter(cardAdapter);
                        } else {
                            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, json.getString("responseMessage"), "FAIL");
                        }
                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.msg_contact_bank), "ERROR");
                    }
                } else if(tag.equalsIgnoreCase("cardHotlist_MOB")) {
                    try {
                        // The hotlist reply nests its result under "cardHotList".
                        JSONObject json = new JSONObject(response).getJSONObject("cardHotList");
                        ArrayList<CardItem> list = new ArrayList<CardItem>();
                        if (json.getString("responseCode").equalsIgnoreCase("000")) {
                            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, json.getString("responseMessage"), "SUCCESS");
                        } else {
                            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, json.getString("responseMessage"), "FAIL");
                        }
                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.msg_contact_bank), "ERROR");
                    }

                }else if(tag.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject json = new JSONObject(response).getJSONObject("mobUserOTP");
                        // The OTP is taken only when the reply's customer number matches the
                        // decrypted one. Otherwise the "LOGOUT" dialog shows, and its callback
                        // pops the fragment.
                        if (customerNumber.equalsIgnoreCase(json.optString("bankCustomerNumber"))) {
                            otp = json.optString("userOtp");
                            detailsLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            otpInput.setText("");
                        } else {
                            DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.msg_contact_bank), "LOGOUT");
                        }
                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(errorCallback, securityUtils, headerColor, context, getString(R.string.msg_contact_bank), "ERROR");
                    }

                }
            }
        }
    };
    /**
     * Checks in order: empty, shorter than 6, then a case-insensitive match with the stored otp.
     * Only a mismatch counts toward otpAttempts. After the timer finishes, the input is compared
     * with the value set in onFinish.
     */
    private boolean validateOtp() {
        String inputOtp = otpInput.getText().toString().trim();
        if (inputOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.blank_otp));
            return false;
        } else if (inputOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalid_otp_length));
            return false;
        } else if (!otp.trim().equalsIgnoreCase(inputOtp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalid_otp_msg));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }
}
