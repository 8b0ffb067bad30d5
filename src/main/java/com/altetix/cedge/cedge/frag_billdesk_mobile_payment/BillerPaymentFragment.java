/*
 * Runs a DTH recharge bill payment screen. On view creation it decrypts the stored user
 * identifiers, loads the user's accounts and then fetches the DTH biller list. Picking a biller
 * queries that biller's status, reads its fees and builds one input row per authenticator.
 * Pressing pay collects those inputs, has the biller service validate them and shows a
 * confirmation; after that a TPIN check leads either to the amount step (user type "APGVB") or to
 * an OTP, and amounts over 1000 also need an OTP before the customer-to-GL debit. A successful
 * debit triggers the biller payment call, whose reply becomes a receipt, while stepState
 * ("first"/"second") and layout visibility track the stage, two response callbacks route replies
 * by service name and one result listener reacts to closed dialogs.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountItem;
import unnamed.AccountSelectionListener;
import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import com.squareup.picasso.Picasso;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ResponseCallback3;
import unnamed.ServiceRequestTask;

/**
 * The fragment is the click listener for every button and layout wired in onCreateView, and the
 * item-selected listener for every authenticator spinner built in buildAuthenticatorFields.
 */
public class BillerPaymentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Receives the biller picked in the operator dialog. The selection arrives through
     * onCancelled; the other four callbacks do nothing.
     */
    private final BillPaymentListener billerSelectListener = new BillPaymentListener() {
        @Override
        public void onCancelled(BillerDetails biller) {
            DialogHelper.dismissCurrentDialog();
            billerNameView.setText(biller.getBillerTitle());
            // The list-building branch of billerResponseListener stores each item's "billerid"
            // through setBillerCity, so this reads back the biller id.
            billerId = biller.getBillerCity();
            billerDetailsJson = biller.getBillerJson();
            // The status request goes out before the JSON below is parsed. Its reply arrives later
            // through billerResponseListener and may set the fluctuating/inactive warning text.
            checkBillerStatus();
            try {
                JSONObject jsonObj = new JSONObject(billerDetailsJson);
                // If "isbillerbbps" is missing, the exception is only printed and billerBbpsFlag
                // keeps whatever value it held before.
                billerBbpsFlag = jsonObj.getString("isbillerbbps");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (billerBbpsFlag.equalsIgnoreCase("Y")) {
                bbpsBadgeView.setVisibility(View.VISIBLE);
                // The badge is shown only for BBPS billers, and BankLogoHelper fills the
                // placeholder, logo and badge views using the "MUGB" code as given.
                logoLoader.applyThreeStateLogo("MUGB", billerLogoPlaceholder, context, bbpsLogoView, bbpsBadgeView);
            } else {
                bbpsBadgeView.setVisibility(View.GONE);
            }
            // Fee and surcharge values stay strings here and are turned into numbers only at
            // payment time by applyCharge and applySurcharge, together with their type strings.
            BillerDetails feeDetails = ConvenienceFeeParser.parseConvenienceFees(billerDetailsJson);
            feeAmount = feeDetails.getConvenienceFee();
            surchargeAmount = feeDetails.getSurcharge();
            billerCode = feeDetails.getBillerCode();
            billerCustomerId = feeDetails.getBillerCustomerId();
            feeType = feeDetails.getConvenienceFeeType();
            surchargeType = feeDetails.getSurchargeType();
            // Rebuilds the authenticator rows for this biller, replacing rows left from an earlier
            // selection.
            buildAuthenticatorFields();
        }

        @Override
        public void onAccepted(BillerDetails biller) {
        }

        @Override
        public void onRejected(BillerDetails biller) {
        }

        @Override
        public void onPending(BillerDetails biller) {
        }

        @Override
        public void onRetry(BillerDetails biller) {
        }
    };
    /**
     * "Y" when the selected biller's JSON marks it as BBPS. It controls the badge on the form and
     * on the confirmation view, and it goes into the receipt data.
     */
    private String billerBbpsFlag;
    TextView timerView;
    /**
     * Amount text as typed. It is captured in validateAndPay and submitAmount, then reused as the
     * base for fee calculation, as the due-date field of the biller requests and on the
     * confirmation view.
     */
    private String amount;
    private ImageView showTpinIcon;
    BankLogoHelper logoLoader;
    /**
     * Fills the OTP field from local broadcasts with action "otp" and a "message" extra. It is
     * registered in onResume and unregistered in onPause, so it only acts while the fragment is
     * resumed.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Throws if a broadcast arrives without an action.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };
    private ImageView hideTpinIcon;
    private TextView selectedAccountView;
    private ArrayList<BillerDetails> billerList;
    private EditText amountInput;
    private TextView accountTypeView;
    private SecurityUtils viewStyler;
    private TransitionUtils fragmentNavigator;
    private ServiceRequestTask requestTask;
    private EditText otpInput;
    /**
     * At most one timer runs at a time: startOtpTimer cancels the old one before replacing it, and
     * handleBack, the cancel button and onDestroy also cancel it.
     */
    CountDownTimer otpTimer = null;
    private String userType;
    private RelativeLayout inputLayout;
    private String mobileNumber;
    private String sessionToken;
    private EditText tpinInput;
    ImageView hidePasswordIcon;
    private RelativeLayout formLayout;
    private Button verifyOtpButton;
    /**
     * Registered in onCreateView for connectivity changes. Each connected event shows a loading
     * dialog and fetches the biller list again; a disconnected event shows the no-internet dialog
     * with the "INTERNET" tag, which keeps the fragment on screen.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                DialogHelper.dismissCurrentDialog();
                DialogHelper.showLoadingDialog(BillerPaymentFragment.this.context);
                loadBillers();
            } else {
                DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, BillerPaymentFragment.this.context, getString(R.string.error_no_internet), "INTERNET");
            }
        }
    };
    String billerCode;
    private String themeColor;
    private Button tpinSubmitButton;
    private TextView billerStatusView;
    private String surchargeAmount;
    private TextView surchargeView;
    private NetworkChecker networkChecker;
    private ArrayList<AccountItem> accountList;
    private TextView titleView;
    private String parameterValue;
    private LinearLayout resendLayout;
    private LinearLayout otpLayout;
    private String requestDate;
    String billerCustomerId;
    private ImageView bbpsLogoView;
    /**
     * Balance of the account chosen in the account dialog, parsed there from the balance string.
     */
    private double amountValue;
    private CoordinatorLayout rootLayout;
    private String accountNumber;
    private String customerNumber;
    private TextView amountView;
    ImageView showPasswordIcon;
    private RelativeLayout amountLayout;
    /**
     * Counts wrong OTP entries and is only ever incremented. Attempts therefore add up across
     * resends for the life of the fragment, and verifyOtp refuses further checks once the count
     * reaches 3.
     */
    private int otpAttempts = 0;
    /**
     * JSON array text built by collectAuthenticators and embedded unquoted in the validation
     * request.
     */
    private String authenticatorsJson;
    String feeType;
    private String totalAmount;
    private LinearLayout detailsLayout;
    /**
     * "second" while the confirmation/OTP stage is reached from validateAndPay, otherwise "first".
     * handleBack returns to the form on "second" and pops the fragment on anything else.
     */
    private String stepState;
    String surchargeType;
    private String requestId;
    /**
     * Expected OTP taken from the server reply and compared in isOtpValid. The timer's onFinish
     * overwrites it so a late entry no longer matches.
     */
    private String otpCode;
    private String billerDetailsJson;
    private Context context;
    /**
     * Last item chosen in any authenticator spinner. collectAuthenticators sends this one value
     * for every list-type row.
     */
    private String selectedValue;
    private String billerLogoUrl;
    private Button sendOtpButton;
    private TextView billerNameView;
    private String billerId;
    /**
     * Handles replies of the biller services (biller list, status, validation, payment). Each
     * reply first re-enables the pay button and closes the background dialog, then is sorted by
     * its leading status word or, failing that, by service name.
     */
    private final ResponseCallback3 billerResponseListener = new ResponseCallback3() {
        @Override
        public void onError(String responseValue) {
            payButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, responseValue, "ERROR");
        }

        @Override
        public void onResponse(String responseValue, String serviceName) {
            String errorMessage;
            // Splits at the first space only, so for "ALERT: Limit exceeded" parts[1] is "Limit
            // exceeded" and the colon stays with parts[0].
            String[] parts = responseValue.split(" ", 2);
            payButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Status prefix of the response, e.g. ALERT or ERROR
            if (responseValue.length() > 0) {
                // For "ERROR: timeout" the prefix is "ERROR: "; a JSON reply starting with "{" or
                // "[" contains neither status word, so it falls through to the service-name
                // branches.
                if (responseValue.length() == 5) {
                    errorMessage = responseValue.substring(0, 5);
                } else {
                    errorMessage = responseValue.substring(0, Math.min(7, responseValue.length()));
                }
            } else {
                errorMessage = responseValue;
            }
            // Only the short prefix is searched case-insensitively, so "error" or "alert"
            // appearing later inside a JSON body does not trigger these branches.
            if (errorMessage.toLowerCase().contains("ALERT".toLowerCase())) {
                String message = parts[1];
                String replace = message.replace(":", "");
                DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, replace, "ALERT");
            } else if (errorMessage.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, responseValue, "ERROR");
            } else {
                try {
                    if (serviceName.equalsIgnoreCase("retrieveAllBillerByCategory_MOB")) {
                        // The list is replaced on every reply, including reloads started by the
                        // network receiver, so the operator dialog always shows the latest fetch.
                        billerList = new ArrayList<>();
                        JSONArray billerItemsArray = new JSONObject(responseValue).getJSONArray("billerDetailsDTOList");
                        if (billerItemsArray.length() > 0) {
                            for (int index = 0; index < billerItemsArray.length(); index++) {
                                JSONObject jsonObject = billerItemsArray.getJSONObject(index);
                                BillerDetails billerDetails = new BillerDetails();
                                billerDetails.setBillerTitle(jsonObject.getString("biller_name"));
                                billerDetails.setBillerCity(jsonObject.getString("billerid"));
                                billerDetails.setBillerLogo(jsonObject.getString("biller_logo"));
                                // The whole item JSON is kept so that a later selection can read
                                // its BBPS flag, fees, logo and authenticators.
                                billerDetails.setBillerJson(jsonObject.toString());
                                billerList.add(billerDetails);
                            }
                        } else {
                            billerNameView.setText(getString(R.string.no_biller_name));
                        }
                    } else if (serviceName.equalsIgnoreCase("validateDTHRecharge_MOB")) {
                        JSONObject validationResultJson = new JSONObject(responseValue);
                        // A reply counts as an error only when it has both "error_code" and
                        // "error_type". Otherwise "validationid" is stored for makePayment and the
                        // confirmation view opens.
                        if (validationResultJson.has("error_code") && validationResultJson.has("error_type")) {
                            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, validationResultJson.getString("message"), "FAIL");
                        } else {
                            validationId = validationResultJson.getString("validationid");
                            showConfirmation();
                        }
                    } else if (serviceName.equalsIgnoreCase("makePaymentDTHRecharge_MOB")) {
                        JSONObject paymentResultJson = new JSONObject(responseValue);
                        if (paymentResultJson.has("error_code") && paymentResultJson.has("error_type")) {
                            // Uses the "ALERT" tag, so closing the dialog pops the fragment,
                            // unlike the "FAIL" tag used for validation errors above, which keeps
                            // the form open.
                            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, paymentResultJson.getString("message"), "ALERT");
                        } else if (paymentResultJson.optString("biller_status").equalsIgnoreCase("FAILED")) {
                            // For example, biller_status "FAILED" with description "Transaction
                            // declined" shows "FAILED Transaction declined".
                            String msg = paymentResultJson.optString("biller_status") + " " + paymentResultJson.optString("biller_status_desc");
                            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, msg, "ALERT");
                        } else {
                            showRechargeResult(responseValue);
                        }
                    } else if (serviceName.equalsIgnoreCase("getBillerStatus_MOB")) {
                        // The status reply is a JSON array; any entry in state FLUCTUATING or
                        // INACTIVE sets the warning text, and the text is not cleared in this
                        // branch.
                        JSONArray statusArray = new JSONArray(responseValue);
                        for (int index = 0; index < statusArray.length(); index++) {
                            String status = statusArray.getJSONObject(index).getString("biller_state");
                            if (status.equalsIgnoreCase("FLUCTUATING") || status.equalsIgnoreCase("INACTIVE")) {
                                billerStatusView.setText(getString(R.string.biller_name_fluctuating));
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    };
    private ImageView bbpsBadgeView;
    private ImageView bbpsBadgeAltView;
    private LinearLayout authenticatorContainer;
    /**
     * Reacts to the tag of a closed status dialog. The two success tags pop the fragment and start
     * HM; "INTERNET" and "FAIL" leave the screen as it is; every other tag, such as "ALERT",
     * "ERROR", "OTP" or "LOGOUT", pops the fragment.
     */
    private final ErrorCallback paymentResultListener = new ErrorCallback() {
        @Override
        public void onError(String alertmessage) {
            if (alertmessage.equalsIgnoreCase("SUCCESS_DTH_RECHARGE") || alertmessage.equalsIgnoreCase("SUCCESS_CREDIT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            } else if (!alertmessage.equalsIgnoreCase("INTERNET") && !alertmessage.equalsIgnoreCase("FAIL")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    private ImageView billerLogoPlaceholder;
    /**
     * Receives the account picked in the account dialog. The position is kept so the dialog can
     * reopen with that account marked.
     */
    private final AccountSelectionListener accountSelectListener = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams account) {
            DialogHelper.dismissCurrentDialog();
            selectedAccountIndex = Integer.parseInt(account.getPosition());
            String accountBalance = account.getBalance().trim();
            accountType = account.getAccountType();
            // Throws NumberFormatException if the balance text is not numeric.
            amountValue = Double.parseDouble(accountBalance);
            selectedAccountView.setText(account.getAccountNumber());
            accountNumber = account.getAccountNumber();
            // The amount field becomes visible only after an account is chosen here or preselected
            // in loadAccounts.
            amountLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBeneficiarySelected(RequestParams account) {
        }

    };
    private String accountType;
    /**
     * -1 means no account is chosen yet; the value is passed to the account dialog.
     */
    private int selectedAccountIndex = -1;
    private String parameterName;
    private TextView parameterValueView;
    private TextView maskedMobileView;
    /**
     * Handles replies of the OTP, TPIN and fund-transfer services. Each reply re-enables the
     * send-OTP, verify and TPIN buttons so the user can retry after any outcome.
     */
    private final ResponseCallback2 paymentCallbackListener = new ResponseCallback2() {
        @Override
        public void onError(String responseValue) {
            sendOtpButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, responseValue, "ERROR");
        }

        @Override
        public void onSuccess(String responseValue, String serviceName) {
            sendOtpButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Any reply from these services resets the stage to "first".
            stepState = "first";
            String[] parts = responseValue.split(" ", 2);
            String errorMessage;
            // Status prefix of the response, e.g. SUCCESS, ALERT, ERROR or OTP
            if (responseValue.length() > 0) {
                if (responseValue.length() == 5) {
                    errorMessage = responseValue.substring(0, 5);
                } else {
                    errorMessage = responseValue.substring(0, Math.min(7, responseValue.length()));
                }
            } else {
                errorMessage = responseValue;
            }
            verifyOtpButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            if (errorMessage.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful customer-to-GL debit goes straight on to the biller payment call. A
                // GL-to-customer success shows a dialog tagged "SUCCESS_CREDIT", which on close
                // leads to HM.
                if (serviceName.equalsIgnoreCase("customerToGLTransfer") || serviceName.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    makePayment();
                } else if (serviceName.equalsIgnoreCase("GLToCustomerTransfer")) {
                    String message = parts[1];
                    String formattedMessage = message.replace(":", "");
                    DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, formattedMessage, "SUCCESS_CREDIT");
                }
            } else if (errorMessage.toLowerCase().contains("ALERT".toLowerCase())) {
                // A locked TPIN uses the "ALERT" tag, which pops the fragment; other TPIN alerts
                // use "FAIL", which keeps the TPIN entry open for another try.
                if ((serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB")) && responseValue.contains("TPIN has been Locked")) {
                    String message = parts[1];
                    String replace = message.replace(":", "");
                    DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, replace, "ALERT");
                } else if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB")) {
                    String message = parts[1];
                    String replace = message.replace(":", "");
                    DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, replace, "FAIL");
                } else {
                    String message = parts[1];
                    String replace = message.replace(":", "");
                    DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, replace, "ALERT");
                }
            } else if (errorMessage.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, responseValue, "ERROR");
            } else if (errorMessage.toLowerCase().contains("OTP".toLowerCase())) {
                // For a reply such as "OTP: 123456" the text after the first colon, trimmed,
                // becomes the expected OTP, and the OTP stage is shown.
                String[] otpParts = responseValue.split(":");
                otpCode = otpParts[1].trim();
                inputLayout.setVisibility(View.GONE);
                formLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else if (serviceName.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject jsonResponse = new JSONObject(responseValue);
                    JSONObject userObj = jsonResponse.getJSONObject("mobUserOTP");
                    if (customerNumber.equalsIgnoreCase(userObj.optString("bankCustomerNumber"))) {
                        otpCode = userObj.optString("userOtp");
                        inputLayout.setVisibility(View.GONE);
                        formLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        resendLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.Session_expired), "LOGOUT");
                    }
                } catch (Exception exp) {
                }
            } else if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                // A matching customer number lets user type "APGVB" go straight to submitAmount,
                // which asks for an OTP only above 1000; every other user type always gets an OTP
                // before paying.
                try {
                    JSONObject responseJson = new JSONObject(responseValue);
                    JSONObject userConfiguration = responseJson.getJSONObject("userConfigurationDTO");
                    if (customerNumber.equalsIgnoreCase(userConfiguration.optString("bankCustomerNumber"))) {
                        if (userType.equalsIgnoreCase("APGVB")) {
                            submitAmount();
                        } else {
                            requestOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.Session_expired), "LOGOUT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private String feeAmount;
    private String validationId;
    private TextView parameterNameView;
    private ImageView billerLogoView;
    private TextView billerIdView;
    private String requestTime;
    private Button payButton;
    private TextView accountNumberView;

    /**
     * Requests the DTH biller list for this customer; billerResponseListener fills billerList from
     * the reply. It is called at the end of loadAccounts and by the network receiver on reconnect.
     */
    private void loadBillers() {
        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setCustomerNumber(customerNumber);
        billerDetails.setUserId(sessionToken);
        billerDetails.setCategory("DTH");
        BillDeskRequestTask task = new BillDeskRequestTask(context, billerResponseListener, "https://mobilebanking.example/OnlineBanking/retrieveAllBillerByCategory_MOB", "retrieveAllBillerByCategory_MOB", billerDetails);
        task.execute();
    }

    /**
     * networkChecker returns 0 for a working connection; any other value shows the no-internet
     * dialog. The send-OTP button stays disabled until paymentCallbackListener re-enables it.
     */
    private void requestOtp() {
        int connectionStatus = networkChecker.getConnectionStatus(context);
        if (connectionStatus == 0) {
            stepState = "first";
            sendOtpButton.setEnabled(false);
            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            otpInput.setText("");
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            params.setUserId(sessionToken);
            params.setRequestId(DateUtils.uniqueTimeId());
            params.setOtpType("TRANSACTION");
            requestTask = new ServiceRequestTask(context, paymentCallbackListener, "https://mobilebanking.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.error_no_internet), "INTERNET");
        }
    }

    /**
     * Sends the biller id and authenticators JSON, with the amount in the due-date field, for
     * validation. The "validateDTHRecharge_MOB" branch of billerResponseListener then stores the
     * validation id and opens the confirmation.
     */
    private void validateRecharge(String json) {
        DialogHelper.showLoadingDialog(context);
        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setCustomerNumber(customerNumber);
        billerDetails.setUserId(sessionToken);
        billerDetails.setPayerId(customerNumber);
        billerDetails.setBillerRequest(json);
        billerDetails.setDueDate(amount);
        BillDeskRequestTask task = new BillDeskRequestTask(context, billerResponseListener, "https://mobilebanking.example/OnlineBanking/validateDTHRecharge_MOB", "validateDTHRecharge_MOB", billerDetails);
        task.execute();
    }

    /**
     * Checks run in order: empty, shorter than 6, then mismatch with otpCode ignoring case. Only a
     * mismatch counts toward otpAttempts, and an input longer than 6 passes the length check but
     * must still equal the expected code.
     */
    private boolean isOtpValid() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.enter_otp));
            return false;
        } else if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.enter_six_digit_otp));
            return false;
        } else if (!otpCode.trim().equalsIgnoreCase(otp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalid_otp));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Reads each authenticator row by child index: index 0 holds the name, index 2 the input field
     * and index 5 the "type:regex" text. This depends on the child order of the row layout
     * inflated in buildAuthenticatorFields.
     */
    private boolean collectAuthenticators() {
        viewStyler.hideKeyboard(context);
        int errorCount = 0;
        JSONArray jsonArray = new JSONArray();
        int childCount = authenticatorContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = authenticatorContainer.getChildAt(i);

            // Only process if it's a RelativeLayout
            if (child instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) child;

                TextView parameterTextView = (TextView) layout.getChildAt(0);
                EditText parameterValueEditText = (EditText) layout.getChildAt(2);
                // Holds "<type>:<regex>" for the field
                TextView regexTextView = (TextView) layout.getChildAt(5);

                parameterName = parameterTextView.getText().toString();
                parameterValue = parameterValueEditText.getText().toString();
                // For "Array0:^[0-9]{10}$" the type is "Array0" and the regex is "^[0-9]{10}$";
                // only the text between the first and second colon is taken as the regex.
                String regex = regexTextView.getText().toString().split(":")[1].trim();
                String dataType = regexTextView.getText().toString().split(":")[0].trim();

                JSONObject item = new JSONObject();

                // "Array0" rows are free-text inputs; an empty one is marked and skipped, and
                // "Array1" rows are dropdowns.
                if (dataType.equalsIgnoreCase("Array0") && parameterValue.isEmpty()) {
                    InputValidator.requestFocusSoft(parameterValueEditText, context);
                    parameterValueEditText.setError(getString(2131952287));
                    errorCount++;
                    continue;
                }

                // After the first error, later rows are still checked for emptiness but are no
                // longer validated or added.
                if (errorCount == 0) {
                    if (dataType.equalsIgnoreCase("Array0") && regex != null && !regex.isEmpty() && !regex.equalsIgnoreCase("")) {
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(parameterValueEditText.getText().toString());
                        // find() accepts a match anywhere in the text, so an unanchored regex such
                        // as "[0-9]{10}" also accepts "ab0123456789".
                        if (!matcher.find()) {
                            InputValidator.requestFocusSoft(parameterValueEditText, context);
                            parameterValueEditText.setError("Please Enter Valid Data");
                            errorCount++;
                            continue;
                        } else {
                            try {
                                item.put("parameter_name", parameterName);
                                item.put("value", parameterValue.trim());
                            } catch (JSONException e) {
                            }
                        }
                    }

                    if (dataType.trim().equalsIgnoreCase("Array1")) {
                        try {
                            item.put("parameter_name", parameterName);
                            item.put("value", selectedValue);
                        } catch (JSONException e) {
                        }
                    }

                    // Every row that reaches this point is added, even one that neither branch
                    // filled, such as an "Array0" row with an empty regex, which adds an empty
                    // object.
                    jsonArray.put(item);
                }
            }
        }
        // authenticatorsJson is updated only when every row passed; otherwise it keeps its
        // previous value.
        if (errorCount == 0) {
            authenticatorsJson = jsonArray.toString();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back handling for the header: from the confirmation/OTP stage it returns to the form and
     * re-enables pay; from the form it pops the fragment. The timer is cancelled in both cases.
     */
    private void handleBack() {
        viewStyler.hideKeyboard(context);
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (stepState.equalsIgnoreCase("second")) {
            stepState = "first";
            inputLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            resendLayout.setVisibility(View.GONE);
            payButton.setEnabled(true);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Allows checks while fewer than 3 wrong entries have been made. After the third mismatch the
     * next press shows the limit dialog tagged "OTP", which pops the fragment when closed.
     */
    private void verifyOtp() {
        if (otpAttempts < 3) {
            boolean valid = isOtpValid();
            if (valid) {
                verifyOtpButton.setEnabled(false);
                viewStyler.hideKeyboard(context);
                DialogHelper.showLoadingDialog(context);
                sendPayment();
            }
        } else {
            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.max_otp_limit), "OTP");
        }
    }

    /**
     * Throws NumberFormatException on empty or non-numeric input. An amount of exactly 1000 pays
     * directly, while 1000.01 first requests an OTP whose verification later calls sendPayment.
     */
    private void submitAmount() {
        String amountStr = amountInput.getText().toString().trim();
        amount = amountStr;
        double enteredAmount = Double.valueOf(Double.parseDouble(amountStr));
        // Amounts above 1000 need an OTP first
        if (enteredAmount > 1000) {
            requestOtp();
        } else {
            stepState = "first";
            viewStyler.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            sendPayment();
        }
    }

    /**
     * Fills the confirmation view from the state gathered so far; it runs only after a successful
     * validation reply.
     */
    private void showConfirmation() {
        inputLayout.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);
        accountNumberView.setText(accountNumber);
        amountView.setText(amount);
        parameterValueView.setText(parameterValue);
        titleView.setText(getString(R.string.bill_payment));
        accountTypeView.setText(accountType);
        parameterNameView.setText(parameterName);
        billerIdView.setText(billerCustomerId);
        surchargeView.setText(surchargeAmount);
        // Loads the logo URL that validateAndPay read from the biller JSON.
        Picasso.get().load(billerLogoUrl).into(billerLogoView);
        if (billerBbpsFlag.equalsIgnoreCase("Y")) {
            bbpsBadgeAltView.setVisibility(View.VISIBLE);
            logoLoader.applyThreeStateLogo("MUGB", billerLogoPlaceholder, context, bbpsLogoView, bbpsBadgeAltView);
        } else {
            bbpsBadgeAltView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the authenticators, then the selected operator, then the amount; the first failure
     * returns without changing stepState.
     */
    private void validateAndPay() {
        boolean isValid = collectAuthenticators();
        if (!isValid) {
            return;
        }
        if (!InputValidator.validateOperatorSelected(billerNameView, context, rootLayout)) {
            return;
        }

        if (!InputValidator.validateRequiredAmount(amountInput, context, rootLayout)) {
            return;
        }

        // The stage changes before the connection check, so even when offline the header back
        // button returns to the form.
        stepState = "second";
        viewStyler.hideKeyboard(context);
        amount = amountInput.getText().toString().trim();
        try {
            JSONObject jsonObject = new JSONObject(billerDetailsJson);
            billerLogoUrl = jsonObject.getString("biller_logo");

            // Built by string concatenation; the authenticators text is already a JSON array and
            // goes in unquoted, e.g. {"billerid": "X1", "authenticators":
            // [{"parameter_name":"ID","value":"42"}]}.
            String biller_json_object = "{\"billerid\": \"" + billerId + "\"," + "\"authenticators\":  " + authenticatorsJson + "}";

            int connectionStatus = networkChecker.getConnectionStatus(context);
            if (connectionStatus == 0) {
                // The pay button stays disabled until billerResponseListener re-enables it on any
                // reply.
                payButton.setEnabled(false);
                DialogHelper.showLoadingDialog(context);
                validateRecharge(biller_json_object);
            } else {
                DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.error_no_internet), "INTERNET");
            }
        } catch (JSONException e) {
        }
    }

    /**
     * "percentage" means amt/100 × biller_cp, e.g. amount "500" with fee "1.5" gives "7.5"; any
     * other type, including null, returns the fee unchanged as a flat charge.
     */
    private String applyCharge(String biller_cp, String calcType, String amt) {
        if (calcType != null && calcType.equalsIgnoreCase("percentage")) {
            double convertionFee = Double.valueOf(Double.parseDouble(amt) / 100 * Double.parseDouble(biller_cp));
            return String.valueOf(convertionFee);
        } else {
            return biller_cp;
        }
    }

    /**
     * Clears the container, then inflates one row per authenticator: a spinner when
     * "list_of_values" is non-empty, a text field otherwise. A JSON error stops the loop and keeps
     * the rows added so far.
     */
    private void buildAuthenticatorFields() {
        try {
            JSONObject jsonObject = new JSONObject(billerDetailsJson);
            BillerDetails billerDetails = new BillerDetails();
            billerDetails.setBillerId(jsonObject.getString("billerid"));
            JSONArray authenticatorArray = jsonObject.getJSONArray("authenticators");
            authenticatorContainer.removeAllViews();
            if (authenticatorArray.length() > 0) {
                for (int i = 0; i < authenticatorArray.length(); i++) {
                    JSONObject item = authenticatorArray.getJSONObject(i);
                    String parameterName = item.getString("parameter_name");
                    String regex = item.getString("regex");
                    String lengthRule = item.getString("data_type");
                    View authLayout = View.inflate(context, R.layout.newlayout_add_biller_authenticators_field_2, null);
                    TextView billerNameText = authLayout.findViewById(R.id.txt_biller_name);
                    EditText billerIdEdit = authLayout.findViewById(R.id.ed_biller_details_biller_id);
                    RelativeLayout authLinearLayout = authLayout.findViewById(R.id.layout_authenticators);
                    TextView lengthGuideText = authLayout.findViewById(R.id.btn_biller_details_details);
                    TextView connectionFeeText = authLayout.findViewById(R.id.txt_biller_connection_fee);
                    JSONArray listOfValues = item.getJSONArray("list_of_values");
                    Spinner spinner = authLayout.findViewById(R.id.spinner_billers);
                    spinner.setOnItemSelectedListener(this);
                    connectionFeeText.setVisibility(View.GONE);
                    // Dropdown rows hide the text field and show the spinner filled with each
                    // value's "name".
                    if (listOfValues.length() > 0) {
                        connectionFeeText.setText(getString(R.string.select_details, regex));
                        billerIdEdit.setVisibility(View.GONE);
                        authLinearLayout.setVisibility(View.VISIBLE);
                        ArrayList<String> valuesList = new ArrayList<>();
                        for (int j = 0; j < listOfValues.length(); j++) {
                            JSONObject valueItem = listOfValues.getJSONObject(j);
                            valuesList.add(valueItem.getString("name"));
                        }
                        ArrayList<String> cleanList = new ArrayList<>(valuesList);
                        ArrayAdapter listAdapter = new ArrayAdapter(context, R.layout.newlayout_simple_list_item_black, R.id.text1, cleanList);
                        spinner.setAdapter(listAdapter);
                    } else {
                        connectionFeeText.setText(getString(R.string.enter_details, regex));
                        billerIdEdit.setVisibility(View.VISIBLE);
                        authLinearLayout.setVisibility(View.GONE);
                        // "Numeric" fields get the phone keyboard, which allows only digits and
                        // phone symbols.
                        if (lengthRule.equalsIgnoreCase("Numeric")) {
                            billerIdEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                        }
                    }
                    billerNameText.setText(parameterName);
                    lengthGuideText.setText(getString(R.string.details, regex));
                    authenticatorContainer.addView(authLayout);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same formula as applyCharge: a percentage surcharge on "500" at "2" gives "10.0", and
     * anything else is a flat value.
     */
    private String applySurcharge(String biller_cp, String calcType, String amt) {
        if (calcType != null && calcType.equalsIgnoreCase("percentage")) {
            double surchargeFee = Double.valueOf(Double.parseDouble(amt) / 100 * Double.parseDouble(biller_cp));
            return String.valueOf(surchargeFee);
        } else {
            return biller_cp;
        }
    }

    /**
     * Puts the biller id in the city field of the request; the reply is handled by the
     * "getBillerStatus_MOB" branch of billerResponseListener.
     */
    private void checkBillerStatus() {
        DialogHelper.showLoadingDialog(context);
        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerCity(billerId);
        BillDeskRequestTask task = new BillDeskRequestTask(context, billerResponseListener, "https://mobilebanking.example/OnlineBanking/getBillerStatus_MOB", "getBillerStatus_MOB", billerDetails);
        task.execute();
    }

    /**
     * Runs only when the stored setting is "YES". The validity value is read as milliseconds,
     * since CountDownTimer takes milliseconds, so "120000" starts at 02:00, and when it is off no
     * countdown runs and the OTP never expires here.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int otpExpiresAt = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerView.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(otpExpiresAt, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Formats minutes within the hour and seconds within the minute, so 125000 ms
                    // shows "02:05".
                    timerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // Invalidate the OTP once the timer runs out
                    otpCode = "1";
                    timerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Masks the six characters at positions 2 to 7: "9876543210" takes the slice "765432" and
     * shows "98xxxxxx10". A number shorter than 8 is replaced whole by "xxxxxx", and the slice is
     * used as a regex by replaceAll.
     */
    private void showMaskedMobile() {
        if (mobileNumber == null) return;
        String startIndex = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String maskedString = mobileNumber.replaceAll(startIndex, "xxxxxx");
        maskedMobileView.setText(getString(R.string.mobile_number, maskedString));
    }

    /**
     * Shows the receipt after a successful biller payment. User type "CRGB" gets a receipt
     * fragment in this fragment's child manager; all others get a BBPS receipt dialog tagged
     * "SUCCESS_DTH_RECHARGE", which on close leads to HM.
     */
    private void showRechargeResult(String message) {
        RequestParams requestParams = new RequestParams();
        requestParams.setAccountNumber(accountNumber);
        requestParams.setTransferAmount(amount);
        requestParams.setAccountType(accountType);
        requestParams.setMobileNumber(mobileNumber);
        requestParams.setBillerLogo(billerLogoUrl);
        requestParams.setBbpsFlag(billerBbpsFlag);
        // Built by concatenation with values inserted as they are, so null fields appear as the
        // text null inside quotes.
        String mobileUserDTO_jsonObject = "{\"accountNumber\": \"" + accountNumber + "\"," + "\"str_billerlogo\": \"" + billerLogoUrl + "\"," + "\"isbillerbbps\":  \"" + billerBbpsFlag + "\"," + "\"mobileNumber\":  \"" + mobileNumber + "\"," + "\"accountType\":  \"" + accountType + "\"," + "\"transferAmount\" : \"" + amount + "\"}";
        if (userType.equalsIgnoreCase("CRGB")) {
            Fragment fragment = new BillPaymentReceiptFragment();
            FragmentManager fm = getChildFragmentManager();
            this.fragmentNavigator.applyFragmentTransitions(context, fragment);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.main_frame, fragment);
            ft.addToBackStack(null);
            Bundle bundle = new Bundle();
            bundle.putString("str_servicename", "SUCCESS_DTH_RECHARGE");
            bundle.putString("response", message);
            bundle.putString("result", "SUCCESS_DTH_RECHARGE");
            bundle.putString("mobileUserDTO_jsonObject", mobileUserDTO_jsonObject);
            fragment.setArguments(bundle);
            ft.commit();
        } else {
            DialogHelper.showBbpsReceiptDialog(message, paymentResultListener, context, viewStyler, themeColor, requestParams, "SUCCESS_DTH_RECHARGE");
        }
    }

    /**
     * Requires a connection and a non-empty TPIN, then sends it as type "Transaction". The reply
     * goes to paymentCallbackListener: its ALERT branch for wrong or locked TPINs, or its
     * "check_TPIN_NEW_MOB" branch on success.
     */
    private void verifyTpin() {
        int connectionStatus = networkChecker.getConnectionStatus(context);
        if (connectionStatus == 0) {
            boolean valid = InputValidator.validateRequiredSecret(tpinInput, context, rootLayout);
            if (!valid) {
                return;
            }
            String tpin = tpinInput.getText().toString().trim();
            tpinSubmitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            viewStyler.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setTpin(tpin);
            params.setTpinType("Transaction");
            requestTask = new ServiceRequestTask(context, paymentCallbackListener, "https://mobilebanking.example/OnlineBanking/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.error_no_internet), "INTERNET");
        }
    }

    /**
     * Computes the charges, builds the request id and total, and debits the customer account
     * toward GL. With amount 500, a flat fee of "10" and a 1% surcharge the total is 500+10+5 =
     * "515.0".
     */
    private void sendPayment() {
        int connectionStatus = networkChecker.getConnectionStatus(context);
        if (connectionStatus == 0) {
            DialogHelper.showLoadingDialog(context);
            String chargedFee = applyCharge(feeAmount, feeType, amount);
            String chargedSurcharge = applySurcharge(surchargeAmount, surchargeType, amount);
            requestDate = DateUtils.formatDateForKey("requestdate");
            requestTime = DateUtils.formatDateForKey("requestdate");
            // Throws if the customer number has fewer than two characters; the request id is the
            // formatted date plus these last two digits.
            String lastTwoDigits = customerNumber.substring(customerNumber.length() - 2);
            requestId = requestDate + lastTwoDigits;
            totalAmount = String.valueOf(Double.valueOf(Double.parseDouble(amount) + Double.parseDouble(chargedFee) + Double.parseDouble(chargedSurcharge)));
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setAccountNumber(accountNumber);
            params.setTransferAmount(totalAmount);
            String transaction_remark = requestId + "~" + requestTime + "~" + billerId;
            params.setRemark(transaction_remark);
            params.setTransferType("Recharge");
            // A "SUCCESS" reply to this call triggers makePayment through paymentCallbackListener.
            requestTask = new ServiceRequestTask(context, paymentCallbackListener, "https://mobilebanking.example/OnlineBanking/customerToGLTransfer", "customerToGLTransfer", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(paymentResultListener, viewStyler, themeColor, context, getString(R.string.error_no_internet), "INTERNET");
        }
    }

    /**
     * Sends the biller payment after the debit succeeded. It reuses validationId from validation
     * and requestDate, requestId, requestTime and totalAmount from sendPayment, so it must run
     * after both; the fees are recomputed from the same inputs.
     */
    private void makePayment() {
        DialogHelper.showLoadingDialog(context);
        viewStyler.hideKeyboard(context);
        BillerDetails djBillerDetails = new BillerDetails();
        djBillerDetails.setCustomerNumber(customerNumber);
        djBillerDetails.setUserId(sessionToken);
        djBillerDetails.setPayerId(customerNumber);
        djBillerDetails.setRequestDate(requestDate);
        djBillerDetails.setAccountNumber(accountNumber);
        djBillerDetails.setDescription("");
        djBillerDetails.setValidationId(validationId);
        djBillerDetails.setReferenceId(requestId);
        djBillerDetails.setDueDate(amount);
        djBillerDetails.setSurcharge(applySurcharge(surchargeAmount, surchargeType, amount));
        djBillerDetails.setConvenienceFee(applyCharge(feeAmount, feeType, amount));
        String transaction_remark = requestId + "~" + requestTime + "~" + billerId;
        djBillerDetails.setTransactionRemark(transaction_remark);
        djBillerDetails.setTotalAmount(totalAmount);
        BillDeskRequestTask task = new BillDeskRequestTask(context, billerResponseListener, "https://mobilebanking.example/OnlineBanking/makePaymentDTHRecharge_MOB", "makePaymentDTHRecharge_MOB", djBillerDetails);
        task.execute();
    }

    /**
     * The context is stored before any other callback so that the helpers and receivers can use
     * it.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Creates the helpers, registers the network receiver, decrypts the stored user type, session
     * token and customer number, binds and styles the views, wires clicks, then loads the
     * accounts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recharge_dth_bill_pay, container, false);

        viewStyler = new SecurityUtils();
        logoLoader = new BankLogoHelper();
        networkChecker = new NetworkChecker();
        fragmentNavigator = new TransitionUtils();
        IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, networkIntentFilter);
        AppPreferences.getHeaderDark(context);
        this.themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Each value is decrypted with the Android ID as key after CryptoUtils.identity is called
        // with that key and a key built from the signature hash. An exception leaves the remaining
        // fields null, and the last decrypted value is discarded.
        try {
            String encryptedUserType = AppPreferences.getBankId(context);
            String keyUserType = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyUserType, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userType = cryptoUtils.decryptPayload(encryptedUserType, keyUserType);
            String encryptedSessionToken = AppPreferences.getMobileImei(context);
            String keySessionToken = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keySessionToken, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            sessionToken = cryptoUtils.decryptPayload(encryptedSessionToken, keySessionToken);
            String encryptedCustomerNumber = AppPreferences.getCifNumber(context);
            String keyCustomerNumber = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyCustomerNumber, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(encryptedCustomerNumber, keyCustomerNumber);
            String encryptedUserToken = AppPreferences.getToken(context);
            String keyUserToken = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyUserToken, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(encryptedUserToken, keyUserToken);
        } catch (Exception exp) {
        }
        // The fragment starts at the form stage.
        stepState = "first";
        surchargeView = rootView.findViewById(R.id.img_biller_logo);
        billerIdView = rootView.findViewById(R.id.txt_biller_id_biller_details);
        bbpsBadgeView = rootView.findViewById(R.id.layout_agent);
        bbpsBadgeAltView = rootView.findViewById(R.id.img_bbps_bottom);
        bbpsLogoView = rootView.findViewById(R.id.img_bbps_logo);
        billerLogoPlaceholder = rootView.findViewById(R.id.img_bbps);
        RelativeLayout getMerchanPaymentLayout = rootView.findViewById(R.id.layout_get_merchant_payment);
        amountInput = rootView.findViewById(R.id.ed_biller_details_biller_amount);
        accountNumberView = rootView.findViewById(R.id.txt_account_type);
        billerLogoView = rootView.findViewById(R.id.layout_card_logo);
        amountView = rootView.findViewById(R.id.txt_recent_transaction_amount);
        maskedMobileView = rootView.findViewById(R.id.ed_otp);
        accountTypeView = rootView.findViewById(R.id.txt_account_no_top);
        parameterValueView = rootView.findViewById(R.id.txt_validated_by_id);
        inputLayout = rootView.findViewById(R.id.layout_get_merchant_code);
        formLayout = rootView.findViewById(R.id.layout_get_payment_successful);
        otpLayout = rootView.findViewById(R.id.layout_otp);
        amountLayout = rootView.findViewById(R.id.amount_layout);
        payButton = rootView.findViewById(R.id.btn_action);
        verifyOtpButton = rootView.findViewById(R.id.btn_send_otp);
        Button sendOtpCancelButton = rootView.findViewById(R.id.btn_cancel);
        otpInput = rootView.findViewById(R.id.edt_otp);
        sendOtpButton = rootView.findViewById(R.id.btn_submit_otp);
        Button verifyOtpBackButton = rootView.findViewById(R.id.btn_back_btn);
        RelativeLayout successLayout = rootView.findViewById(R.id.layout_top_nav);
        TextView headerText = rootView.findViewById(R.id.txt_amount_label);
        TextView successBackButton = rootView.findViewById(R.id.txt_view_details);
        RelativeLayout successBackLayout = rootView.findViewById(R.id.layout_bbps_top);
        RelativeLayout successCancelLayout = rootView.findViewById(R.id.layout_bbps_acknowledge);
        detailsLayout = rootView.findViewById(R.id.layout_biller_details);
        authenticatorContainer = rootView.findViewById(R.id.layout_authenticators_container);
        billerNameView = rootView.findViewById(R.id.txt_statement_label);
        timerView = rootView.findViewById(R.id.txt_earn_rates_label);
        rootLayout = rootView.findViewById(R.id.layout_root);
        titleView = rootView.findViewById(R.id.txt_timer);
        parameterNameView = rootView.findViewById(R.id.txt_merchant_code_label);
        selectedAccountView = rootView.findViewById(R.id.txt_biller_id_get_merchant_code_fetch);
        billerStatusView = rootView.findViewById(R.id.txt_biller_code_biller_details);
        RelativeLayout accountSelectLayout = rootView.findViewById(R.id.layout_recent_transaction_main);
        hidePasswordIcon = rootView.findViewById(R.id.layout_bbps_link_couple);
        showPasswordIcon = rootView.findViewById(R.id.btn_see_password);
        showTpinIcon = rootView.findViewById(R.id.btn_see_password_tpin_entry);
        hideTpinIcon = rootView.findViewById(R.id.btn_hide_password_tpin_entry);
        resendLayout = rootView.findViewById(R.id.layout_resend_otp);
        tpinInput = rootView.findViewById(R.id.edt_self_tpin);
        tpinSubmitButton = rootView.findViewById(R.id.btn_submit_tpin);
        viewStyler.setButtonColor(payButton, themeColor);
        viewStyler.setButtonColor(payButton, themeColor);
        viewStyler.setButtonColor(sendOtpButton, themeColor);
        viewStyler.setButtonColor(tpinSubmitButton, themeColor);
        viewStyler.setButtonColor(verifyOtpButton, themeColor);
        viewStyler.setStatusBarColor2(context, themeColor);
        // themeColor must be a colour string that Color.parseColor accepts, such as "#1A73E8", or
        // this throws.
        successLayout.setBackgroundColor(Color.parseColor(themeColor));
        successBackButton.setTextColor(Color.parseColor(themeColor));
        payButton.setOnClickListener(this);
        headerText.setText(getString(R.string.dth_details));
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        successBackLayout.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        verifyOtpBackButton.setOnClickListener(this);
        verifyOtpButton.setOnClickListener(this);
        sendOtpCancelButton.setOnClickListener(this);
        successCancelLayout.setOnClickListener(this);
        successBackButton.setOnClickListener(this);
        accountSelectLayout.setOnClickListener(this);
        getMerchanPaymentLayout.setOnClickListener(this);
        InputValidator.addDecimalFormatter(amountInput);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        // Decrypts and masks any stored mobile number; loadAccounts then overwrites it with the
        // number from the account JSON.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String encryptedMobile = AppPreferences.getMobileNo(context);
                String keyMobile = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(keyMobile, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                mobileNumber = cryptoUtils.decryptPayload(encryptedMobile, keyMobile);
            } catch (Exception exp) {
            }
            showMaskedMobile();
        }
        // loadAccounts ends by calling loadBillers, so the biller list starts loading while the
        // view is being created.
        loadAccounts();
        return rootView;
    }

    /**
     * Cancels the timer, closes both dialog kinds and unregisters the network receiver before the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The OTP receiver is unregistered on pause and registered again in onResume, so OTP
        // broadcasts only fill the field while the fragment is visible.
        super.onPause();
        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(context);
        localBroadcastHelper.unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(context);
        IntentFilter broadcastIntentFilter = new IntentFilter("otp");
        localBroadcastHelper.registerReceiver(otpReceiver, broadcastIntentFilter);
        super.onResume();
    }

    /**
     * Dispatches by view id. R.id.btn_send_otp runs verifyOtp, and R.id.btn_submit_otp switches to
     * the resend layout.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_get_merchant_payment) {
            viewStyler.hideKeyboard(context);
            DialogHelper.showOperatorDialog(billerList, billerSelectListener, context);
        } else if (viewId == R.id.layout_recent_transaction_main) {
            DialogHelper.showLayoutListDialog(accountList, context, R.layout.newlayout_dailog_signoff, accountSelectListener, selectedAccountIndex);
        } else if (viewId == R.id.btn_action) {
            validateAndPay();
        } else if (viewId == R.id.btn_send_otp) {
            verifyOtp();
        } else if (viewId == R.id.btn_cancel) {
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (viewId == R.id.btn_back_btn) {
            inputLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.btn_submit_otp) {
            inputLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            resendLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.txt_view_details) {
            // Hides the details layout and requests a fresh OTP.
            detailsLayout.setVisibility(View.GONE);
            requestOtp();
        } else if (viewId == R.id.layout_bbps_acknowledge) {
            getActivity().finish();
        } else if (viewId == R.id.layout_bbps_top) {
            handleBack();
        } else if (viewId == R.id.btn_see_password) {
            // The four icon branches switch the OTP and TPIN fields between a visible and a hidden
            // digit input and swap which icon is shown.
            showPasswordIcon.setVisibility(View.GONE);
            hidePasswordIcon.setVisibility(View.VISIBLE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (viewId == R.id.layout_bbps_link_couple) {
            showPasswordIcon.setVisibility(View.VISIBLE);
            hidePasswordIcon.setVisibility(View.GONE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (viewId == R.id.btn_see_password_tpin_entry) {
            hideTpinIcon.setVisibility(View.VISIBLE);
            showTpinIcon.setVisibility(View.GONE);
            tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (viewId == R.id.btn_hide_password_tpin_entry) {
            hideTpinIcon.setVisibility(View.GONE);
            showTpinIcon.setVisibility(View.VISIBLE);
            tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (viewId == R.id.btn_submit_tpin) {
            verifyTpin();
        }
    }

    /**
     * Shared by every authenticator spinner, so the most recent pick in any row overwrites
     * selectedValue.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedValue = parent.getItemAtPosition(position).toString();
    }

    /**
     * Reads the account JSON from preferences and stores its mobile number and token encrypted
     * with a salt. It then decrypts the mobile number for masking, builds the account list and
     * finally loads the billers; any exception skips every later step, including loadBillers.
     */
    public void loadAccounts() {
        String accountDetails = AppPreferences.getAccountListJson(context);
        accountList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(accountDetails);
            CryptoUtils cryptoUtils = new CryptoUtils();

            String rawMobile = jsonObject.getString("mobileNumber");
            String keyMobile = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyMobile, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedMobile = cryptoUtils.encryptWithSalt(rawMobile, keyMobile);
            AppPreferences.setMobileNo(context, encryptedMobile);

            String rawToken = jsonObject.getString("token");
            String keyToken = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyToken, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedToken = cryptoUtils.encryptWithSalt(rawToken, keyToken);
            AppPreferences.setToken(context, encryptedToken);

            String encryptedMobileNumber = AppPreferences.getMobileNo(context);
            String keyMobileNumber = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(keyMobileNumber, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileNumber = cryptoUtils.decryptPayload(encryptedMobileNumber, keyMobileNumber);
            showMaskedMobile();
            JSONArray jsonArray = jsonObject.getJSONArray("openSavingAccounts");
            if (jsonArray.length() > 0) {
                // A single account is selected right away
                if (jsonArray.length() == 1) {
                    selectedAccountIndex = 0;
                    String accountNumber = jsonArray.getJSONObject(0).getString("accountNumber").trim();
                    String availableBalance = jsonArray.getJSONObject(0).getString("availableBalance").trim();
                    accountType = jsonArray.getJSONObject(0).getString("accountDescription").trim();
                    // The parsed result is discarded, but a non-numeric balance throws here and
                    // skips the rest of the method.
                    Double.parseDouble(availableBalance);
                    selectedAccountView.setText(accountNumber);
                    this.accountNumber = accountNumber;
                    amountLayout.setVisibility(View.VISIBLE);
                }
                // Each account is copied into an AccountItem for the account dialog; fields read
                // with getString must be present or the whole load stops.
                for (int i = 0; i < jsonArray.length(); i++) {
                    AccountItem accountItem = new AccountItem();
                    JSONObject accountJson = jsonArray.getJSONObject(i);
                    accountItem.setAccountNumber(accountJson.getString("accountNumber").trim());
                    accountItem.setAccountDescription(accountJson.optString("accountDescription").trim());
                    accountItem.setAccountDescription(accountJson.optString("accountDescription").trim());
                    accountItem.setApprovedAmount(accountJson.getString("approvedAmount").trim());
                    accountItem.setCurrentBalance(accountJson.getString("currentBalance").trim());
                    accountItem.setAvailableBalance(accountJson.getString("availableBalance").trim());
                    accountItem.setAccountStatus(accountJson.getString("accountStatus").trim());
                    accountItem.setBranchCode(accountJson.getString("branchCode").trim());
                    accountItem.setProductCode(accountJson.optString("productCode"));
                    accountItem.setAccountTypeCode(accountJson.optString("accountTypeCode"));
                    accountItem.setTotalAmount(accountJson.optString("totalAmount"));
                    accountList.add(accountItem);
                }
            } else {
                // With no open savings accounts, a single placeholder entry with balance "0" keeps
                // the account dialog non-empty.
                AccountItem accountItem = new AccountItem();
                accountItem.setAccountNumber(getString(R.string.dialog_message));
                accountItem.setAvailableBalance("0");
                accountList.add(accountItem);
            }
            loadBillers();
        } catch (Exception exp) {
        }
    }

    /**
     * An empty selection keeps the previous selectedValue.
     */
    @Override
    public void onNothingSelected(AdapterView<?> AdapterView) {
    }
}
