/*
 * Runs a bill-payment screen that loads the customer's accounts from stored JSON, fetches the
 * billers of one category and builds an input form from the chosen biller's customer parameters.
 * For some billers it validates the bill with the server first, then confirms the amount and
 * checks an OTP. It then debits the account, submits the bill payment and offers a PDF receipt.
 * Two response listeners drive the flow: billerResponseListener handles the biller services and
 * serverResponseListener handles the account, OTP and debit services, and each branches on the
 * service name it receives. Steps hand data to each other through fields such as
 * billerTransactionType, customerParamsJson, additionalParamsJson, refId, amount and expectedOtp,
 * so they must run in that order. currentStep and layout visibility switch between the biller
 * search list and the form or confirmation views.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.ApiHeaders;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestInterceptor;
import unnamed.AccountItem;
import unnamed.AccountSelectionListener;
import unnamed.ErrorCallback;
import unnamed.ServiceRequestTask;
import unnamed.BillPaymentListener;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ResponseCallback3;
import org.springframework.http.HttpHeaders;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;

/**
 * Implements the click, item-selected and menu listeners itself; onClick dispatches every
 * clickable view in the layout by id, while the item-selected and menu methods have no effect.
 */
public class PayuBillPaymentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, PopupMenu.OnMenuItemClickListener {

    private String cifNumber;
    private String userId;
    private String mobileNumber;
    /**
     * Defaults to NA, so the confirmation screen shows a holder-name row even when no validation
     * reply replaced it; the validation branch overwrites it with the server's accountHolderName,
     * which may be empty and then leaves the row as it was.
     */
    private String accountHolderName = "NA";
    private String supportBillValidation;
    private String billerMode;
    /**
     * JSON array of paramName/value pairs sent as the additional-validation block; built from the
     * validation reply for TYPE3 and TYPE4, or rebuilt with only the agentTxnID entry for TYPE1
     * and TYPE2 inside proceedBillPayment.
     */
    private String additionalParamsJson;
    /**
     * Reference returned by the bill-validation service for TYPE3 and TYPE4 billers and sent with
     * the final payment; it stays empty for TYPE1 and TYPE2, which skip validation.
     */
    private String refId = "";
    private String billerRequestJson;
    /**
     * JSON array of the biller form entries, written by collectCustomerParams and read by every
     * request that assembles billerRequestJson, so it must be built before validation or payment.
     */
    private String customerParamsJson;
    private String additionalInfo;
    /**
     * Amount to pay: typed into amountInput for TYPE1 and TYPE2, taken from the validation reply
     * for TYPE3 and TYPE4, then re-read from amountEdit by requestOtp before the OTP is requested
     * and used by the debit.
     */
    private String amount = "";
    /**
     * Set from the payment reply in showSuccessDialog and sent by DownloadReceiptTask, so the
     * receipt request refers to the payment last shown in the success dialog.
     */
    private String txnReferenceId;
    /**
     * One of TYPE1 to TYPE4 as returned by the transaction-type service; it decides whether the
     * amount is typed or fetched, whether validation is called and how proceedBillPayment builds
     * its body. Any other value makes validateAndPay and proceedBillPayment send nothing.
     */
    private String billerTransactionType;
    private String category;
    private String flowType;
    private String selectedAccountNumber;
    private String billerName;
    private String accountDescription;
    private String billerId;
    /**
     * Either first, for the biller search list, or second, for the biller form and confirmation;
     * goBackStep reads it to choose between returning to the list and leaving the fragment.
     */
    private String currentStep;
    private String themeColor;
    private double accountBalance;
    /**
     * Counts wrong OTP entries made in validateOtpInput; submitPayment refuses further attempts
     * once the count reaches 3.
     */
    private int otpAttempts = 0;
    private LinearLayout otpLayout;
    private LinearLayout customerParamsContainer;
    private RelativeLayout entryLayout, resultLayout, searchLayout, amountSection, billerFormLayout;
    ImageView showOtpIcon, hideOtpIcon;
    private TextView titleView, maskedMobileView,
            accountDescriptionView;
    private Button payButton;
    private EditText otpInput;
    private LinearLayout resendLayout;
    private EditText amountEdit;
    CountDownTimer otpTimer = null;
    TextView otpTimerView;
    private RecyclerView billerRecyclerView;
    private EditText searchInput, amountInput;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Dialogs currently shown for a result; each show method closes the one held here before
     * replacing it, and their button handlers act only while it is showing.
     */
    AlertDialog successDialog, receiptDialog;
    /**
     * Full biller list from the last list reply; filterBillers always searches this list, not the
     * filtered one, so deleting search text brings billers back.
     */
    private ArrayList<BillerDetails> billers;
    private PlanAdapter billerAdapter;
    private ArrayList<AccountItem> accountList;
    private TableRow nameRow, refIdRow;
    private TextView billerNameView, accountHolderView, refIdView;

    private ServiceRequestTask currentTask;
    private SecurityUtils themeHelper;
    private TextView accountNumberView;
    private TextView selectedAccountView;
    /**
     * OTP value the user must type, taken from the send-OTP or OTP-prefixed reply; the timer
     * replaces it with a one-character value on expiry so no six-digit entry can match afterwards.
     */
    private String expectedOtp;
    /**
     * JSON row of the selected biller, holding the flags read in onCancelled and the
     * customerParams array that buildCustomerParamFields turns into form rows.
     */
    private String billerDetailsJson;
    private String billerListJson;
    /**
     * -1 means no account chosen yet; it becomes 0 when only one account exists, or the index
     * picked in the account dialog, and is passed back to that dialog whenever it is reopened.
     */
    private int selectedAccountIndex = -1;
    private NetworkChecker networkHelper;
    /**
     * receiptContent is the receipt body read as text and is used only to detect ERROR or ALERT
     * replies; receiptFileName is the name the PDF was last written under, which the download
     * dialog opens again.
     */
    private String receiptContent, receiptFileName;
    private String isAdhoc;
    private String fetchOption;

    private Context context;

    /**
     * Raw HTTP response of the receipt request; onPostExecute writes its body bytes to the PDF
     * file, so it must be set by doInBackground first.
     */
    private ResponseEntity<byte[]> receiptResponse;

    /**
     * Reacts to the intent key a dialog reports back; showSuccessDialog reports its own key from
     * OK and SUCCESS_DOWNLOAD_RECEIPT from its download link.
     */
    private final ErrorCallback dialogActionListener = new ErrorCallback() {
        @Override
        public void onError(String intentKey) {
            // INTERNET and FAIL leave the user on the current screen so a lost connection or
            // failed validation can be retried; ALERT, ERROR, LOGOUT, OTP and any other key fall
            // through to popping the back stack.
            if (intentKey.equalsIgnoreCase("INTERNET") || intentKey.equalsIgnoreCase("FAIL")) {
                // nothing to do
            } else if (intentKey.equalsIgnoreCase("SUCCESS_POSTPAID_RECHARGE") || intentKey.equalsIgnoreCase("SUCCESS_CREDIT")) {
                // After a successful payment or credit the fragment is popped and HM is started as
                // a new activity.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent i = new Intent(context, HM.class);
                startActivity(i);
            } else if (intentKey.equalsIgnoreCase("SUCCESS_DOWNLOAD_RECEIPT")) {
                // Starts the receipt download on a background thread; the success dialog is not
                // closed by this path and stays on screen meanwhile.
                DialogHelper.showLoadingDialog(context);
                new DownloadReceiptTask().execute();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Auto-fills the OTP field from local broadcasts whose action is otp, putting the message
     * extra into otpInput verbatim; registration in onResume and removal in onPause keep it active
     * only while the fragment is in the foreground.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    /**
     * Callback passed to PlanAdapter for biller rows; only onPending and onCancelled act here, and
     * onCancelled is the one that opens the chosen biller's form, the other three do nothing.
     */
    private final BillPaymentListener billerSelectListener = new BillPaymentListener() {
        @Override
        public void onPending(BillerDetails biller) {
            DialogHelper.dismissCurrentDialog();
        }

        @Override
        public void onCancelled(BillerDetails biller) {
            DialogHelper.dismissCurrentDialog();
            themeHelper.hideKeyboard(context);
            // Moves to step second: the search list is hidden and the biller form shown, while the
            // confirmation and OTP layouts stay hidden until later steps.
            currentStep = "second";

            resultLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);

            billerFormLayout.setVisibility(View.VISIBLE);
            entryLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);

            // billerId and billerName come back from the fields the list parser filled with the
            // reply's billerId and billerName, and billerDetailsJson keeps the whole biller row
            // for buildCustomerParamFields.
            billerId = biller.getBillerCity();
            billerName = biller.getBillerBankCode();
            billerDetailsJson = biller.getJsonRow();

            // All five flags must be present in the biller row; getString throws on a missing key,
            // which shows a FAIL dialog and leaves the user on the form without requesting the
            // transaction type.
            try {
                JSONObject object = new JSONObject(billerDetailsJson);
                isAdhoc = object.getString("isAdhoc");
                billerMode = object.getString("billerMode");
                fetchOption = object.getString("fetchOption");
                supportBillValidation = object.getString("supportBillValidation");
                flowType = object.getString("flowType");
                // The transaction-type reply arrives in billerResponseListener, which sets
                // billerTransactionType and calls showBillerDetails to build the form fields.
                fetchBillerTransactionType();
            } catch (JSONException e) {
                DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                        context, e.toString(), "FAIL");
            }
        }

        @Override
        public void onAccepted(BillerDetails biller) {

        }

        @Override
        public void onRejected(BillerDetails biller) {

        }

        @Override
        public void onRetry(BillerDetails biller) {

        }
    };

    /**
     * Switches from the biller form to the confirmation view and fills it from fields set earlier,
     * so amount, selectedAccountNumber, accountDescription and billerName must already be
     * assigned. Rows are only ever made visible here, never hidden again.
     */
    private void showPaymentConfirmation() {
        searchLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        entryLayout.setVisibility(View.VISIBLE);
        billerFormLayout.setVisibility(View.GONE);

        // Only TYPE4 lets the user change the amount on the confirmation screen; for the other
        // types it is shown read-only, so requestOtp re-reads the same value.
        if (billerTransactionType.equalsIgnoreCase("TYPE4")) {
            amountEdit.setText(amount);
            amountEdit.setEnabled(true);
        } else {
            amountEdit.setText(amount);
            amountEdit.setEnabled(false);
        }

        accountDescriptionView.setText(accountDescription);
        accountNumberView.setText(selectedAccountNumber);
        billerNameView.setText(billerName);
        if (additionalInfo != null && !additionalInfo.equalsIgnoreCase("")) {
            refIdRow.setVisibility(View.VISIBLE);
            refIdView.setText(additionalInfo);
        }
        if (accountHolderName != null && !accountHolderName.equalsIgnoreCase("")) {
            nameRow.setVisibility(View.VISIBLE);
            accountHolderView.setText(accountHolderName);
        }
    }

    /**
     * Stores the account picked in the account dialog; the selected index and balance arrive as
     * strings and are parsed into an int and a double, and the account number is shown in the
     * account selector.
     */
    private final AccountSelectionListener accountSelectListener = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams params) {
            DialogHelper.dismissCurrentDialog();
            selectedAccountNumber = params.getAccountNumber();
            selectedAccountIndex = Integer.parseInt(params.getSelectedIndex());
            String s = params.getAccountBalance().trim();
            accountBalance = Double.parseDouble(s);
            accountDescription = params.getAccountDescription();
            selectedAccountView.setText(params.getAccountNumber());
        }

        @Override
        public void onBeneficiarySelected(RequestParams account) {
        }
    };

    /**
     * Watches connectivity broadcasts for the fragment's lifetime: losing the network shows an
     * INTERNET dialog, and regaining it dismisses whatever dialog DialogHelper currently holds.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
            } else {
                DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                        PayuBillPaymentFragment.this.context, getString(R.string.no_net_message), "INTERNET");
            }
        }
    };

    /**
     * Handles replies of the biller services, branching on serviceName: biller list, transaction
     * type, bill validation and final payment. Replies starting with ALERT or ERROR become
     * dialogs; anything else is parsed as JSON, and a parse failure shows the raw reply in an
     * ERROR dialog.
     */
    private final ResponseCallback3 billerResponseListener = new ResponseCallback3() {
        @Override
        public void onResponse(String response, String serviceName) {

            // An empty reply keeps an empty prefix, falls through to JSON parsing and ends in the
            // ERROR dialog of the catch block.
            String replyPrefix = "";
            String[] keys = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();

            // The prefix is the first seven characters, or all of a shorter reply; for ALERT:
            // Limit exceeded the prefix is ALERT: and the text after the first space, Limit
            // exceeded, goes into the dialog with colons removed.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    replyPrefix = response.substring(0, 5);
                } else {
                    replyPrefix = response.substring(0, Math.min(7, response.length()));
                }
            }
            if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // An alert from validation is shown with the FAIL key so the user stays on the
                // form to correct the parameters; alerts from the other services use ALERT, which
                // pops the fragment.
                if (serviceName.equalsIgnoreCase("payuValidateBillPayment_MOB")) {
                    DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                            context, keys[keys.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                            context, keys[keys.length - 1].replace(":", ""), "ALERT");
                }
            } else if (replyPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                        context, response, "ERROR");
            } else {
                try {
                    // Rebuilds the biller list on each reply and attaches a fresh adapter and
                    // layout manager; filterBillers later searches this list and hands filtered
                    // copies to the adapter.
                    if (serviceName.equalsIgnoreCase("payuRetrieveAllBillerByCategory_MOB")) {
                        billers = new ArrayList<>();
                        JSONObject object = new JSONObject(response);
                        billerListJson = response;
                        JSONArray array = object.getJSONArray("payuBillerDetailsDTOList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            BillerDetails biller = new BillerDetails();
                            // billerId and billerName are stored through setBillerCity and
                            // setBillerBankCode; onCancelled and filterBillers read them back
                            // through the matching getters, so these pairings must stay in step.
                            biller.setBillerCity(item.optString("billerId"));
                            biller.setBillerBankCode(item.optString("billerName"));
                            biller.setJsonRow(item.toString());
                            billers.add(biller);
                        }
                        billerAdapter = new PlanAdapter(billers, billerSelectListener);
                        billerRecyclerView.setAdapter(billerAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        billerRecyclerView.setLayoutManager(layoutManager);
                        billerRecyclerView.setHasFixedSize(true);
                    } else if (serviceName.equalsIgnoreCase("payuBillertransactionType")) {
                        JSONObject object = new JSONObject(response);
                        // The reply must contain billertransactionType in exactly that spelling,
                        // since getString throws otherwise; showBillerDetails then builds the form
                        // and shows or hides the amount section for that type.
                        billerTransactionType = object.getString("billertransactionType");
                        showBillerDetails();
                    } else if (serviceName.equalsIgnoreCase("payuValidateBillPayment_MOB")) {
                        // A validated bill supplies refId, amount and accountHolderName; optString
                        // yields an empty string for any that are missing instead of throwing.
                        JSONObject object = new JSONObject(response);
                        JSONObject payloadObject = object.getJSONObject("payload");
                        refId = payloadObject.optString("refId");
                        amount = payloadObject.optString("amount");
                        accountHolderName = payloadObject.optString("accountHolderName");
                        // Builds the additional block: one object per key of additionalParams,
                        // then the agentTxnID entry last. For additionalParams {"a":"1"} the array
                        // holds {"paramName":"a","value":"1"} followed by the agentTxnID object.
                        // Entries here use the key value, while customer parameters use values.
                        JSONArray apiJsonArray = new JSONArray();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("paramName", "agentTxnID");
                        paramJson.put("value", "YOUR_AGENT_TXN_ID");
                        // A missing or null additionalParams adds nothing, leaving the agentTxnID
                        // entry as the only element.
                        if (!payloadObject.isNull("additionalParams")) {
                            JSONObject additionalParams = payloadObject.getJSONObject("additionalParams");
                            Iterator<String> paramKeys = additionalParams.keys();
                            while (paramKeys.hasNext()) {
                                String key = paramKeys.next();
                                JSONObject json = new JSONObject();
                                json.put("paramName", key);
                                json.put("value", additionalParams.optString(key));
                                apiJsonArray.put(json);
                            }
                        }
                        apiJsonArray.put(paramJson);
                        // Backslashes are stripped so slashes that org.json writes as \/ reach the
                        // server as plain /.
                        additionalParamsJson = (apiJsonArray.toString()).replace("\\", "");
                        showPaymentConfirmation();
                    } else if (serviceName.equalsIgnoreCase("payuMakeBillPayment_MOB") || serviceName.equalsIgnoreCase("payuMakeBillPaymentNoEncryption_MOB")) {
                        JSONObject object = new JSONObject(response);
                        RequestParams params = new RequestParams();
                        params.setAccountNumber(selectedAccountNumber);
                        params.setBillerName(billerName);
                        showSuccessDialog(response, dialogActionListener, context, themeHelper, themeColor, params, "SUCCESS_POSTPAID_RECHARGE");
                    }
                } catch (JSONException e) {
                    DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                            context, response, "ERROR");
                }
            }
        }

        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                    context, response, "ERROR");
        }
    };

    /**
     * Case-insensitive substring match of the query against each biller name; an empty query
     * matches every biller and restores the full list. The query ele keeps both Electricity Board
     * and Telecom.
     */
    private void filterBillers(String query) {
        ArrayList<BillerDetails> filtered = new ArrayList<>();
        for (BillerDetails item : billers) {
            if (item.getBillerBankCode().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }
        billerAdapter.setItems(filtered);
    }

    /**
     * Runs only when the OTP timer preference is YES; the validity preference is parsed as
     * milliseconds, and any earlier timer is cancelled first so two timers never write to
     * otpTimerView.
     */
    private void startOtpTimer() {

        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            String otpTimer = AppPreferences.getOtpTimerValidity(context);
            int timervalue = Integer.parseInt(otpTimer);
            otpInput.setError(null);

            if (this.otpTimer != null) {
                this.otpTimer.cancel();
            }

            otpTimerView.setVisibility(View.VISIBLE);
            // Ticks once a second, showing minutes and seconds within the hour: 125000 ms left
            // gives 2 minutes and 125 - 120 = 5 seconds, displayed as 02:05.
            this.otpTimer = new CountDownTimer(timervalue, 1000) {
                public void onTick(long millisUntilFinished) {
                    otpTimerView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // On expiry the expected value becomes a single character, which no entry
                    // passing the six-character length check can equal, so the old OTP is refused
                    // until a new one is requested.
                    expectedOtp = "1";
                    otpTimerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Handles replies of the account, OTP and debit services, with value carrying the service
     * name. Replies are classified by their first characters as SUCCESS, ALERT, ERROR or OTP, and
     * anything else is parsed as JSON for the account-list or send-OTP services.
     */
    private final ResponseCallback2 serverResponseListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String value) {

            DialogHelper.dismissBackgroundDialog();
            String replyPrefix = "";
            String[] keys = response.split(" ", 2);

            if (response.length() > 0) {
                if (response.length() == 5) {
                    replyPrefix = response.substring(0, 5);
                } else {
                    replyPrefix = response.substring(0, Math.min(7, response.length()));
                }
            }
            // A SUCCESS reply from customerToGLTransfer or withinBankTransfer_MOB means the debit
            // went through, so the bill payment is sent next; a SUCCESS from GLToCustomerTransfer
            // shows the credit dialog, and SUCCESS from other services does nothing.
            if (replyPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (!value.equalsIgnoreCase("customerToGLTransfer") && !value.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    if (value.equalsIgnoreCase("GLToCustomerTransfer")) {
                        DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                                context, keys[keys.length - 1].replace(":", ""), "SUCCESS_CREDIT");
                    }
                } else {
                    try {
                        proceedBillPayment();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                        context, keys[keys.length - 1].replace(":", ""), "ALERT");
            } else if (replyPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                        context, response, "ERROR");
            } else if (replyPrefix.toLowerCase().contains("OTP".toLowerCase())) {
                // An OTP reply carries the code after the first colon, so OTP: 123456 gives
                // 123456; the OTP layout then replaces the entry layout and the timer restarts.
                String[] NewResponse = response.split(":");
                expectedOtp = NewResponse[1].trim();
                entryLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
            } else {

                // The account-list reply is handled like loadCustomerData, but it also stores the
                // single account's balance in accountBalance, and any exception here is swallowed
                // without a dialog.
                if (value.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                    accountList = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(response);
                        CryptoUtils cryptoUtils = new CryptoUtils();
                        String mobileNumberStr = object.getString("mobileNumber");
                        String androidId = AppPreferences.getAndroidId(context);
                        // The mobile number and token are each encrypted with the device id as
                        // salt and saved, then the stored mobile number is read back and decrypted
                        // for display; CryptoUtils.identity is called with the device id and a
                        // signature-derived key before each encrypt or decrypt.
                        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encryptedMobile = cryptoUtils.encryptWithSalt(mobileNumberStr, androidId);
                        AppPreferences.setMobileNo(context, encryptedMobile);
                        String tokenStr = object.getString("token");
                        String androidId1 = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encryptedToken = cryptoUtils.encryptWithSalt(tokenStr, androidId1);
                        AppPreferences.setToken(context, encryptedToken);
                        String mobileNo = AppPreferences.getMobileNo(context);
                        String androidId2 = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        mobileNumber = cryptoUtils.decryptPayload(mobileNo, androidId2);
                        maskMobileNumber();
                        JSONArray array = object.getJSONArray("openSavingAccounts");
                        // A single account is auto-selected at index 0; with several, the choice
                        // is left to the account dialog, and every account is still added to
                        // accountList for that dialog.
                        if (array.length() > 0) {
                            if (array.length() == 1) {
                                selectedAccountIndex = 0;
                                String accountNumber = array.getJSONObject(0).getString("accountNumber").trim();
                                String availableBalance = array.getJSONObject(0).getString("availableBalance").trim();
                                accountDescription = array.getJSONObject(0).getString("accountDescription").trim();
                                accountBalance = Double.parseDouble(availableBalance);
                                selectedAccountView.setText(accountNumber);
                                selectedAccountNumber = accountNumber;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject accountObject = array.getJSONObject(i);
                                item.setAccountNumber(accountObject.getString("accountNumber").trim());
                                item.setAccountName(accountObject.optString("accountDescription").trim());
                                item.setAccountDescription(accountObject.optString("accountDescription").trim());
                                item.setApprovedAmount(accountObject.getString("approvedAmount").trim());
                                item.setCurrentBalance(accountObject.getString("currentBalance").trim());
                                item.setAvailableBalance(accountObject.getString("availableBalance").trim());
                                item.setAccountStatus(accountObject.getString("accountStatus").trim());
                                item.setBranchCode(accountObject.getString("branchCode").trim());
                                item.setProductCode(accountObject.optString("productCode"));
                                item.setAccountTypeCode(accountObject.optString("accountTypeCode"));
                                item.setTotalAmount(accountObject.optString("totalAmount"));
                                accountList.add(item);
                            }
                        } else {
                            AccountItem item = new AccountItem();
                            item.setAccountNumber(getString(R.string.no_acc_found));
                            item.setAvailableBalance("0");
                            accountList.add(item);
                        }

                        // The biller list for the category is requested only after the accounts
                        // have been processed.
                        fetchBillerCategories();
                    } catch (Exception ignored) {
                    }
                } else if (value.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject jsonObject = object.getJSONObject("mobUserOTP");
                        // The OTP is accepted only when the reply's bankCustomerNumber equals this
                        // customer's CIF ignoring case; a mismatch shows the invalid-login dialog
                        // with the LOGOUT key, which pops the fragment.
                        if (cifNumber.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber"))) {
                            expectedOtp = jsonObject.optString("userOtp");
                            entryLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            // The field is cleared after the layout switch so an earlier entry
                            // does not carry over into the new OTP.
                            otpInput.setText("");
                        } else {
                            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                                    context, getString(R.string.invalid_login), "LOGOUT");
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                    context, response, "ERROR");
        }
    };

    /**
     * Replaces characters 2 to 7 of the number with xxxxxx: 9876543210 has visible part 765432 and
     * shows as 98xxxxxx10. A number shorter than 8 characters is replaced whole, so 12345 becomes
     * xxxxxx.
     */
    private void maskMobileNumber() {
        String visible = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String masked = mobileNumber.replaceAll(visible, "xxxxxx");
        maskedMobileView.setText(getString(R.string.enter_otp_sent_mobile, masked));
    }

    /**
     * Called from the proceed button after the OTP step: it checks connectivity and the attempt
     * limit, validates the OTP locally, then requests the account debit; the bill payment itself
     * is sent only after serverResponseListener sees a SUCCESS reply to this debit.
     */
    private void submitPayment() {
        if (networkHelper.getConnectionStatus(context) == 0) {
            // Three wrong OTPs are allowed: counts 0, 1 and 2 still reach validation, and once the
            // third mismatch raises the count to 3 every press shows the block dialog with key
            // OTP, which pops the fragment.
            if (otpAttempts < 3) {
                if (!validateOtpInput()) {
                    return;
                }
                // The proceed button is disabled before the request so a second tap cannot send a
                // second debit.
                payButton.setEnabled(false);
                DialogHelper.showLoadingDialog(context);
                RequestParams params = new RequestParams();
                params.setCifNumber(cifNumber);
                params.setAccountNumber(selectedAccountNumber);
                // The debit uses the amount as last read by requestOtp from amountEdit.
                params.setAmount(amount);
                params.setTransactionType("BillPayment");
                params.setCategory("BillPayment");

                currentTask = new ServiceRequestTask(context, serverResponseListener,
                        "https://mobile-banking.example/OnlineService/customerToGLTransfer", "customerToGLTransfer", params);
                currentTask.execute();
            } else {
                DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                        context, getString(R.string.block_login), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                    context, getString(R.string.no_net_message), "INTERNET");
        }
    }

    /**
     * Reads the account-list JSON stored in preferences instead of calling the account service,
     * refreshes the encrypted mobile number and token from it, fills accountList and then requests
     * the billers; any failure, including a missing key, shows an ERROR dialog with the exception
     * text.
     */
    private void loadCustomerData() {
        String response = AppPreferences.getAccountListJson(context);

        accountList = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);
            CryptoUtils cryptoUtils = new CryptoUtils();
            String mobileNumberStr = object.getString("mobileNumber");
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedMobile = cryptoUtils.encryptWithSalt(mobileNumberStr, androidId);
            AppPreferences.setMobileNo(context, encryptedMobile);
            String tokenStr = object.getString("token");
            String androidId1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedToken = cryptoUtils.encryptWithSalt(tokenStr, androidId1);
            AppPreferences.setToken(context, encryptedToken);
            String mobileNo = AppPreferences.getMobileNo(context);
            String androidId2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileNumber = cryptoUtils.decryptPayload(mobileNo, androidId2);
            maskMobileNumber();
            JSONArray array = object.getJSONArray("openSavingAccounts");
            if (array.length() > 0) {
                if (array.length() == 1) {
                    selectedAccountIndex = 0;
                    String accountNumber = array.getJSONObject(0).getString("accountNumber").trim();
                    String availableBalance = array.getJSONObject(0).getString("availableBalance").trim();
                    accountDescription = array.getJSONObject(0).getString("accountDescription").trim();
                    Double.parseDouble(availableBalance);
                    selectedAccountView.setText(accountNumber);
                    selectedAccountNumber = accountNumber;
                }
                for (int i = 0; i < array.length(); i++) {
                    AccountItem item = new AccountItem();
                    JSONObject accountObject = array.getJSONObject(i);
                    item.setAccountNumber(accountObject.getString("accountNumber").trim());
                    item.setAccountName(accountObject.optString("accountDescription").trim());
                    item.setAccountDescription(accountObject.optString("accountDescription").trim());
                    item.setApprovedAmount(accountObject.getString("approvedAmount").trim());
                    item.setCurrentBalance(accountObject.getString("currentBalance").trim());
                    item.setAvailableBalance(accountObject.getString("availableBalance").trim());
                    item.setAccountStatus(accountObject.getString("accountStatus").trim());
                    item.setBranchCode(accountObject.getString("branchCode").trim());
                    item.setProductCode(accountObject.optString("productCode"));
                    item.setAccountTypeCode(accountObject.optString("accountTypeCode"));
                    item.setTotalAmount(accountObject.optString("totalAmount"));
                    accountList.add(item);
                }
            } else {
                AccountItem item = new AccountItem();
                item.setAccountNumber(getString(R.string.no_acc_found));
                item.setAvailableBalance("0");
                accountList.add(item);
            }

            fetchBillerCategories();
        } catch (Exception e) {
            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                    context, e.toString(), "ERROR");
        }
    }

    /**
     * Sends the customer ids and the four biller flags read in onCancelled, each in the
     * BillerDetails field set below; the reply sets billerTransactionType and builds the form.
     */
    private void fetchBillerTransactionType() {

        DialogHelper.showLoadingDialog(context);

        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerGroup(cifNumber);
        billerDetails.setBillerCategory(userId);
        billerDetails.setBillerDescription(isAdhoc);
        billerDetails.setBillerEmail(billerMode);
        billerDetails.setCustomerName(fetchOption);
        billerDetails.setBillerPaymentMode(supportBillValidation);

        new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuBillertransactionType", "payuBillertransactionType", billerDetails).execute();

    }

    /**
     * Sends the final bill payment after the debit succeeded, carrying refId, amount, account,
     * flow type and biller identity in the BillerDetails fields set below. For every one of the
     * four types the body joins billerId, the customer-parameter array and the
     * additional-validation array, so collectCustomerParams must have run first.
     */
    private void proceedBillPayment() throws JSONException {

        DialogHelper.showLoadingDialog(context);
        themeHelper.hideKeyboard(context);

        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerGroup(cifNumber);
        billerDetails.setBillerCategory(userId);
        billerDetails.setBillerFee(refId);
        billerDetails.setDueDate(amount);
        billerDetails.setBillerInfo(selectedAccountNumber);
        billerDetails.setFlowType(flowType);
        billerDetails.setBillerBankCode(billerName);
        billerDetails.setBillerCity(billerId);

        // TYPE1 and TYPE2 have no validation step, so the additional block is rebuilt here with
        // only the agentTxnID entry; TYPE3 and TYPE4 reuse the block built from the validation
        // reply, which also carries the biller's own additional parameters.
        if (billerTransactionType.equalsIgnoreCase("TYPE1")) {
            DialogHelper.showLoadingDialog(context);
            JSONArray apiJsonArray = new JSONArray();

            //  agentTxnID
            JSONObject paramJson1 = new JSONObject();
            paramJson1.put("paramName", "agentTxnID");
            paramJson1.put("value", "YOUR_AGENT_TXN_ID");
            apiJsonArray.put(paramJson1);

            additionalParamsJson = (apiJsonArray.toString()).replace("\\", "");
            System.out.println("additionalParamsJson" + additionalParamsJson);


            // The arrays are pasted in as JSON text, so with billerId B1 and one parameter the
            // body reads {"billerId": "B1", ...: [{"paramName":"Consumer No","values":"123"}] ,
            // ...: [{"paramName":"agentTxnID",...}] }.
            billerRequestJson = "{\"billerId\": \"" + billerId + "\",\"payuCustomerParamDTO\":  " + customerParamsJson + " ,\"payuBillerAdditionalValidationDTO\": " + additionalParamsJson + " }";
            billerDetails.setJsonParams(billerRequestJson);
            billerDetails.setBillerSubCategory("false");

            new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuMakeBillPayment_MOB", "payuMakeBillPayment_MOB", billerDetails).execute();

        } else if (billerTransactionType.equalsIgnoreCase("TYPE2")) {
            JSONArray apiJsonArray = new JSONArray();

            //  agentTxnID
            JSONObject paramJson1 = new JSONObject();
            paramJson1.put("paramName", "agentTxnID");
            paramJson1.put("value", "YOUR_AGENT_TXN_ID");
            apiJsonArray.put(paramJson1);

            additionalParamsJson = (apiJsonArray.toString()).replace("\\", "");
            System.out.println("additionalParamsJson" + additionalParamsJson);


            billerRequestJson = "{\"billerId\": \"" + billerId + "\",\"payuCustomerParamDTO\":  " + customerParamsJson + " ,\"payuBillerAdditionalValidationDTO\": " + additionalParamsJson + " }";
            billerDetails.setJsonParams(billerRequestJson);
            billerDetails.setBillerSubCategory("false");

            new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuMakeBillPayment_MOB", "payuMakeBillPayment_MOB", billerDetails).execute();

        } else if (billerTransactionType.equalsIgnoreCase("TYPE3")) {
            DialogHelper.showLoadingDialog(context);
            // Relies on the additionalParamsJson built from the validation reply, so a TYPE3 or
            // TYPE4 payment has to pass through validateAndPay's validation call first.
            billerRequestJson = "{\"billerId\": \"" + billerId + "\",\"payuCustomerParamDTO\":  " + customerParamsJson + " ,\"payuBillerAdditionalValidationDTO\": " + additionalParamsJson + " }";
            billerDetails.setJsonParams(billerRequestJson);
            billerDetails.setBillerSubCategory("false");

            new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuMakeBillPayment_MOB", "payuMakeBillPayment_MOB", billerDetails).execute();

        } else if (billerTransactionType.equalsIgnoreCase("TYPE4")) {
            DialogHelper.showLoadingDialog(context);
            billerRequestJson = "{\"billerId\": \"" + billerId + "\",\"payuCustomerParamDTO\":  " + customerParamsJson + " ,\"payuBillerAdditionalValidationDTO\": " + additionalParamsJson + " }";
            billerDetails.setJsonParams(billerRequestJson);
            billerDetails.setBillerSubCategory("false");

            new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuMakeBillPayment_MOB", "payuMakeBillPayment_MOB", billerDetails).execute();

        }

    }

    /**
     * Requests all billers of the category named in the fragment arguments, which travels in the
     * mobile-number field of BillerDetails; the reply fills the recycler view.
     */
    private void fetchBillerCategories() {
        DialogHelper.showLoadingDialog(context);

        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerGroup(cifNumber);
        billerDetails.setBillerCategory(userId);
        billerDetails.setMobileNumber(category);

        new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuRetrieveAllBillerByCategory_MOB", "payuRetrieveAllBillerByCategory_MOB", billerDetails).execute();
    }

    /**
     * Handles the pay button on the biller form: an account must be selected and every customer
     * parameter filled and matching its pattern before anything is sent. TYPE1 and TYPE2 go
     * straight to confirmation with the typed amount, while TYPE3 and TYPE4 first call validation,
     * whose reply fills refId, amount and the additional block.
     */
    private void validateAndPay() throws JSONException {
        // Account not selected
        if (!InputValidator.validateNotDefaultOption(selectedAccountView, context)) {
            return;
        }


        // Collect & validate dynamic customer params
        if (!collectCustomerParams(customerParamsContainer)) {
            return; // errors handled inside
        }


        // A connection status of 0 is the only value that lets the request proceed; any other
        // value shows the INTERNET dialog, as in submitPayment and requestOtp.
        if (networkHelper.getConnectionStatus(context) == 0) {
            BillerDetails billerDetails = new BillerDetails();
            billerDetails.setBillerGroup(cifNumber);
            billerDetails.setBillerCategory(userId);

            if (billerTransactionType.equalsIgnoreCase("TYPE1")) {
                // first time only confirm button not call validation api
                if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, coordinatorLayout)) {
                    return; // Amount invalid (error shown)
                }
                amount = amountInput.getText().toString().trim();
                showPaymentConfirmation();
            } else if (billerTransactionType.equalsIgnoreCase("TYPE2")) {
                //first time confirm button not call validation api
                if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, coordinatorLayout)) {
                    return; // Amount invalid (error shown)
                }
                amount = amountInput.getText().toString().trim();
                showPaymentConfirmation();
            } else if (billerTransactionType.equalsIgnoreCase("TYPE3")) {
                //first time confirm button  call validation api
                DialogHelper.showLoadingDialog(context);
                // The validation body holds only billerId and the customer-parameter array; the
                // additional block is part of what this call returns.
                billerRequestJson = "{\"billerId\": \"" + billerId + "\",\"payuCustomerParamDTO\":  " + customerParamsJson + "}";
                billerDetails.setJsonParams(billerRequestJson);

                new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuValidateBillPayment_MOB", "payuValidateBillPayment_MOB", billerDetails).execute();
            } else if (billerTransactionType.equalsIgnoreCase("TYPE4")) {
                // first time confirm button  call validation api
                DialogHelper.showLoadingDialog(context);
                billerRequestJson = "{\"billerId\": \"" + billerId + "\",\"payuCustomerParamDTO\":  " + customerParamsJson + "}";
                billerDetails.setJsonParams(billerRequestJson);

                new PayuServiceTask(context, billerResponseListener, "https://mobile-banking.example/OnlineService/payuValidateBillPayment_MOB", "payuValidateBillPayment_MOB", billerDetails).execute();
            }
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                    context, getString(R.string.no_net_message), "INTERNET");
        }
    }

    /**
     * Re-validates the amount in amountEdit, which a TYPE4 user may have changed, stores it in
     * amount and asks the server to send an OTP to the decrypted mobile number; the reply, handled
     * in serverResponseListener, opens the OTP layout.
     */
    private void requestOtp() {

        if (!InputValidator.validateNonZeroLeadingAmount(amountEdit, context, coordinatorLayout)) {
            return; // Amount invalid (error shown)
        }
        amount = amountEdit.getText().toString().trim();

        if (networkHelper.getConnectionStatus(context) == 0) {
            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            otpInput.setText("");
            params.setCifNumber(cifNumber);
            DialogHelper.showLoadingDialog(context);
            params.setUserId(userId);
            // Each OTP request gets a fresh time-based request id, and the channel marks it as a
            // transaction OTP.
            params.setRequestId(DateUtils.uniqueTimeId());
            params.setChannel("TRANSACTION");

            currentTask = new ServiceRequestTask(context, serverResponseListener,
                    "https://mobile-banking.example/OnlineService/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                    context, getString(R.string.no_net_message), "INTERNET");
        }
    }

    /**
     * Checks the typed OTP in order: empty, shorter than six characters, then unequal to
     * expectedOtp ignoring case and surrounding spaces. Only the last check counts as a wrong
     * attempt, so empty or short entries never move toward the three-attempt block.
     */
    private boolean validateOtpInput() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_empty_error));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_invalid_error));
            return false;
        }
        if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalid_otp));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Reads each form row and builds customerParamsJson, for example [{"paramName":"Consumer
     * No","values":"123"}]. Once a field is found empty, later filled fields are no longer checked
     * or collected, though later empty fields are still marked. A pattern mismatch returns false
     * at once; customerParamsJson is written only when every field passed.
     */
    private boolean collectCustomerParams(LinearLayout container) throws JSONException {

        JSONObject jsonStatic = null;

        // For this one biller a fixed planId parameter is appended after the form entries.
        if (billerId.equalsIgnoreCase("OGENIEAPPNBC0001")) {
            // static params add here
            jsonStatic = new JSONObject();
            jsonStatic.put("paramName", "planId");
            jsonStatic.put("values", "5");
        }

        themeHelper.hideKeyboard(context);
        int count = container.getChildCount();
        JSONArray jsonArray = new JSONArray();
        boolean hasError = false;

        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);

            if (child instanceof RelativeLayout) {
                RelativeLayout row = (RelativeLayout) child;

                // Row children are read by position, so row_param_layout must keep the title at
                // index 0, the value field at 2 and the format hint at 4; buildCustomerParamFields
                // fills the same views by id.
                TextView titleText = (TextView) row.getChildAt(0);        // Index of TextView with title
                EditText valueData = (EditText) row.getChildAt(2);        // Index of EditText with value
                TextView formatTextView = (TextView) row.getChildAt(4);   // Format hint (e.g. regex)

                String paramName = titleText.getText().toString();
                String paramValue = valueData.getText().toString();
                String formatHint = formatTextView.getText().toString();

                JSONObject jsonObject = new JSONObject();

                if (paramValue.isEmpty()) {
                    // Show error inline
                    InputValidator.requestFocusSoft(valueData, context);
                    valueData.setError(getString(R.string.field_required_error));
                    hasError = true; // Mark error
                } else if (!hasError) {
                    if (!formatHint.isEmpty() && formatHint != null && !formatHint.equalsIgnoreCase("")) {
                        // The hint is split on the word format and the second piece, trimmed, is
                        // used as a regular expression that the whole trimmed value must match; a
                        // hint reading format ^[0-9]{10}$ demands exactly ten digits.
                        String[] splitFormat = formatHint.split("format");
                        String expectedFormat = splitFormat[1].trim();
                        String inputValue = valueData.getText().toString();

                        Pattern pattern = Pattern.compile(expectedFormat);
                        if (!pattern.matcher(inputValue.trim()).matches()) {
                            InputValidator.requestFocusSoft(valueData, context);
                            valueData.setError(formatHint);
                            return false;
                        }

                        try {
                            jsonObject.put("paramName", paramName);
                            jsonObject.put("values", paramValue.trim());
                        } catch (JSONException ignored) {
                        }
                        jsonArray.put(jsonObject);
                    } else {
                        try {
                            jsonObject.put("paramName", paramName);
                            jsonObject.put("values", paramValue.trim());
                        } catch (JSONException ignored) {
                        }
                        jsonArray.put(jsonObject);
                    }
                    hasError = false;
                }
            }
        }

        if (jsonStatic != null) {
            jsonArray.put(jsonStatic);
        }

        if (!hasError) {
            // Backslashes are removed so values with slashes, such as dates, leave as plain /
            // rather than the \/ org.json writes.
            customerParamsJson = (jsonArray.toString()).replace("\\", "");
            return true;
        }

        return false; // error occurred
    }

    /**
     * Rebuilds the form from the customerParams array of the selected biller's JSON: one inflated
     * row per parameter with title, length limits, optional pattern hint and keyboard type. The
     * container is emptied before the rows are added so choosing another biller replaces the old
     * fields; a JSON error stops the build silently.
     */
    private void buildCustomerParamFields(LinearLayout container) {
        try {
            JSONObject billerDetailsObj = new JSONObject(billerDetailsJson);

            BillerDetails billerDetails = new BillerDetails();
            String billerId = billerDetailsObj.getString("billerId");
            billerDetails.setBillerCity(billerId);

            JSONArray plansArray = billerDetailsObj.getJSONArray("customerParams");
            container.removeAllViews();

            if (plansArray.length() > 0) {

                for (int i = 0; i < plansArray.length(); i++) {

                    JSONObject obj = plansArray.getJSONObject(i);
                    String titleName = obj.getString("paramName");
                    String formatName = obj.optString("regex");
                    String dataType = obj.optString("dataType");
                    String minLength = obj.optString("minLength");
                    String maxLength = obj.optString("maxLength");

                    // Inflate the row layout
                    View rowView = View.inflate(context, R.layout.row_param_layout, null);
                    TextView title = rowView.findViewById(R.id.tv_param_title);
                    EditText data = rowView.findViewById(R.id.et_data);
                    TextView format = rowView.findViewById(R.id.tv_format);
                    TextView nameText = rowView.findViewById(R.id.tv_name);

                    // maxLength caps typing through a LengthFilter, while minLength is only
                    // displayed, giving a line such as max Len:10  min Len:10.
                    int maxLengthInt = Integer.parseInt(maxLength);
                    nameText.setText("max Len:" + maxLengthInt + "  min Len:" + minLength);
                    data.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(maxLengthInt)
                    });

                    // Set data
                    title.setText(titleName);

                    // Show or hide format hint
                    if (formatName != null && !formatName.equalsIgnoreCase("")) {
                        // The hint text holds the regex that collectCustomerParams later extracts
                        // and checks against the entry.
                        format.setVisibility(View.VISIBLE);
                        format.setText(getString(R.string.prefix_format, formatName));
                    } else {
                        // Rows without a regex get an empty hint, which tells
                        // collectCustomerParams to skip the pattern check.
                        format.setVisibility(View.GONE);
                        format.setText("");
                    }

                    // Set input type
                    if (dataType.toUpperCase().equalsIgnoreCase("NUMERIC")) {
                        data.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }

                    // Date detection works on the title text: an exact dd/MM/yyyy) or DD-MM-YYYY,
                    // or DOB, DATE OF BIRTH or DATEOFBIRTH in any letter case.
                    if (titleName.contains("dd/MM/yyyy)") || titleName.contains("DD-MM-YYYY") || titleName.toUpperCase().contains("DOB") || titleName.toUpperCase().contains("DATE OF BIRTH") || titleName.toUpperCase().contains("DATEOFBIRTH")) {
                        data.setInputType(InputType.TYPE_CLASS_DATETIME);
                    }

                    // Add row to container
                    container.addView(rowView);
                }
            }
        } catch (JSONException ignored) {
        }

    }

    /**
     * Back from the form or confirmation returns to the biller search list without clearing
     * entered data; back from the list leaves the fragment. The OTP timer is cancelled in both
     * cases so it stops ticking on a hidden view.
     */
    private void goBackStep() {
        themeHelper.hideKeyboard(context);
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (currentStep.equalsIgnoreCase("second")) {

            currentStep = "first";
            resultLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);

            billerFormLayout.setVisibility(View.GONE);
            entryLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Shows where the receipt was saved, with a download button that opens the PDF and a cancel
     * button, both acting only while receiptDialog is showing; any dialog still held in
     * receiptDialog is closed before the new one replaces it.
     */
    public void showDownloadDialog(ErrorCallback callback, SecurityUtils font, String headerNormal, Context context, String msg) {
        View dialogView = View.inflate(context, R.layout.dialog_theme_common_success_button, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        TextView resultMessage = dialogView.findViewById(R.id.tv_message);
        resultMessage.setText(msg);
        Button button = dialogView.findViewById(R.id.btn_ok);
        Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
        font.setButtonColor(button, headerNormal);
        button.setText(getString(R.string.download));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();

                    // The file is located with the same rule DownloadReceiptTask used to write it
                    // and the name it last chose, so the two path rules must stay identical.
                    File downloadsDirectory;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        downloadsDirectory = new File(context.getExternalFilesDir(null) + "/Download");
                    } else {
                        downloadsDirectory = new File(Environment.getExternalStorageDirectory() + "/Download");
                    }
                    File file = new File(downloadsDirectory, receiptFileName);
                    // FileProvider turns the file into a content URI under the authority
                    // packageName.provider, which must match a provider declared in the app
                    // manifest; the read-permission flag lets the chosen viewer open it.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setData(uri);
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(pdfIntent);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();
                }
            }
        });

        if (receiptDialog != null && receiptDialog.isShowing()) {
            receiptDialog.dismiss();
            receiptDialog.cancel();
        }
        receiptDialog = dialogBuilder.create();
        receiptDialog.show();
    }

    /**
     * Fetches the payment receipt as bytes on a background thread and saves it as a PDF on the
     * main thread. The request body is the JSON of cifNumber, category, transactionType
     * BillPayment and txnReferenceId, encrypted with the device id as salt and posted with auth
     * headers built for the receipt service.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadReceiptTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            CryptoUtils cryptoUtils = new CryptoUtils();
            try {
                JSONObject object = new JSONObject();
                DateUtils.formatDateForKey("CreationDate");
                object.put("cifNumber", cifNumber);
                object.put("category", category);
                object.put("transactionType", "BillPayment");
                object.put("txnReferenceId", txnReferenceId);
                String newString = String.valueOf(object.toString());
                // Backslashes are stripped before encryption, as in the other JSON bodies of this
                // class.
                String technicalData = (newString).replace("\\", "");

                String androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                String encrypted = cryptoUtils.encryptWithSalt(technicalData, androidId);

                RestTemplate httpClient = new RestTemplate();
                // The interceptor is installed on every request, and the added
                // ByteArrayHttpMessageConverter reads the byte[] response type requested below.
                httpClient.setInterceptors(java.util.Collections.<org.springframework.http.client.ClientHttpRequestInterceptor>singletonList(new RequestInterceptor()));
                httpClient.getMessageConverters().add(new GsonHttpMessageConverter());
                httpClient.getMessageConverters().add(new FormHttpMessageConverter());
                httpClient.getMessageConverters().add(new ByteArrayHttpMessageConverter());

                HttpHeaders headers = ApiHeaders.buildAuthHeaders("downloadMobilePayuReceipt", context);
                HttpEntity<String> request = new HttpEntity<>(encrypted, headers);
                receiptResponse = httpClient.postForEntity("https://mobile-banking.example/OnlineService/downloadMobilePayuReceipt", request, byte[].class);

                // The body is also decoded as text with the platform default charset, only so
                // onPostExecute can spot ERROR or ALERT replies.
                receiptContent = new String(receiptResponse.getBody());
            } catch (JSONException ignored) {
            } catch (Exception e) {
                // A network or encryption failure dismisses the background dialog and lets the
                // method return whatever receiptContent holds.
                DialogHelper.dismissBackgroundDialog();
            }
            return receiptContent;
        }

        @Override
        protected void onPostExecute(String result) {
            String replyPrefix = result;
            int androidVersion = Build.VERSION.SDK_INT;
            // A null result skips all handling, so no dialog follows in that case.
            if (result != null) {
                try {
                    DialogHelper.dismissBackgroundDialog();
                    String[] keys = result.split(" ", 2);
                    // Same prefix rule as the response listeners: the first seven characters, or
                    // the whole reply when shorter.
                    if (result.length() > 0) {
                        if (result.length() == 5) {
                            replyPrefix = result.substring(0, 5);
                        } else {
                            replyPrefix = result.substring(0, Math.min(7, result.length()));
                        }
                    }
                    if (replyPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                                context, result, "ERROR");
                    } else if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                                context, keys[keys.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            InputStream is = new ByteArrayInputStream(receiptResponse.getBody());
                            File dir;
                            if (androidVersion >= Build.VERSION_CODES.Q) {
                                dir = new File(context.getExternalFilesDir(null) + "/Download");
                                if (!dir.exists()) dir.mkdirs();
                            } else {
                                dir = new File(Environment.getExternalStorageDirectory() + "/Download");
                                if (!dir.exists()) dir.mkdirs();
                            }
                            // Picks a name that does not overwrite earlier receipts:
                            // SuccessReceipt.pdf first, then SuccessReceipt(1).pdf,
                            // SuccessReceipt(2).pdf and so on; with two receipts already saved the
                            // loop stops at counter 2.
                            receiptFileName = "SuccessReceipt.pdf";
                            int counter = 0;
                            File outFile = new File(dir, receiptFileName);
                            while (outFile.exists()) {
                                counter++;
                                receiptFileName = "SuccessReceipt(" + counter + ").pdf";
                                outFile = new File(dir, receiptFileName);
                            }

                            // Copies the response bytes in 1024-byte chunks; the finally block
                            // closes the output even when a write fails, and an IOException is
                            // reported in a FAIL dialog that keeps the user on screen.
                            OutputStream output = new BufferedOutputStream(new FileOutputStream(outFile));
                            try {
                                byte data[] = new byte[1024];
                                int count;
                                while ((count = is.read(data)) != -1) {
                                    output.write(data, 0, count);
                                }

                                output.flush();
                            } finally {
                                output.close();
                            }
                            is.close();


                            // On Android 10 and later the file sits in the app-specific external
                            // Download folder, so the message names that path; older versions use
                            // the shared Download folder with a fixed message.
                            if (androidVersion >= Build.VERSION_CODES.Q) {
                                String location = "/Internalstorage/Android/data/" + context.getPackageName() + "/files/Download";

                                showDownloadDialog(dialogActionListener, themeHelper, themeColor,
                                        context, getString(R.string.location_min_msg, location));
                            } else {
                                showDownloadDialog(dialogActionListener, themeHelper, themeColor,
                                        context, getString(R.string.location_msg));
                            }
                        } catch (IOException e) {
                            DialogHelper.showStatusDialog(dialogActionListener, themeHelper, themeColor,
                                    context, e.toString(), "FAIL");
                        }
                    }
                } catch (Exception e2) {
                    DialogHelper.dismissBackgroundDialog();
                }
            }
        }
    }

    /**
     * Keeps the attaching context for the dialogs, preferences and requests of this class before
     * any other lifecycle method needs it.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Sets up the screen and starts the data flow: reads the category from the arguments,
     * registers the connectivity receiver, binds views, decrypts the customer identifiers, applies
     * the theme color, wires click listeners and then calls loadCustomerData, which leads to the
     * biller-list request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payu_bill_payment_mob, container, false);
        themeHelper = new SecurityUtils();
        networkHelper = new NetworkChecker();

        AppPreferences.getHeaderDark(context);
        // themeColor must be a color string Color.parseColor accepts, since it tints the toolbar,
        // buttons and links and parseColor throws otherwise.
        themeColor = AppPreferences.getHeaderLight(context);
        currentStep = "first";

        Bundle args = getArguments();
        if (args != null) {
            // The service name from the arguments becomes the category with underscores turned
            // into spaces, so Credit_Card becomes Credit Card; it is the screen title and is sent
            // with the biller-list and receipt requests.
            category = args.getString("str_servicename").replace("_", " ");
        } else {
            category = "";
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered through the context here and unregistered in onDestroy through the activity.
        context.registerReceiver(networkReceiver, filter);

        customerParamsContainer = view.findViewById(R.id.customerParamsContainer);
        searchLayout = view.findViewById(R.id.searchLayout);
        resultLayout = view.findViewById(R.id.resultLayout);
        Button payButton1 = view.findViewById(R.id.btn_pay);
        billerFormLayout = view.findViewById(R.id.billerFormLayout);
        otpLayout = view.findViewById(R.id.otp_layout);
        RelativeLayout accountLayout = view.findViewById(R.id.rl_select_account);
        selectedAccountView = view.findViewById(R.id.tv_account_description);
        maskedMobileView = view.findViewById(R.id.tv_masked_mobile);
        payButton = view.findViewById(R.id.btn_proceed);
        Button cancelButton = view.findViewById(R.id.btn_cancel_enter);
        otpInput = view.findViewById(R.id.et_otp_input);
        TextView resendOtp = view.findViewById(R.id.tv_resend_otp);
        resendLayout = view.findViewById(R.id.resendLayout);
        RelativeLayout toolbar = view.findViewById(R.id.titleLayout);
        titleView = view.findViewById(R.id.tv_title);
        RelativeLayout goBackClick = view.findViewById(R.id.backLayout);
        RelativeLayout closeClick = view.findViewById(R.id.closeLayout);
        billerRecyclerView = view.findViewById(R.id.billerRecyclerView);
        searchInput = view.findViewById(R.id.et_search_input);
        final ImageView clearIcon = view.findViewById(R.id.iv_clear_search);
        amountEdit = view.findViewById(R.id.et_amount_input);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        entryLayout = view.findViewById(R.id.entryLayout);
        Button resendOtpBtn = view.findViewById(R.id.btn_resend_otp);
        ImageView closeIcon = view.findViewById(R.id.iv_cancel);
        amountSection = view.findViewById(R.id.rl_amount_section);
        amountInput = view.findViewById(R.id.et_amount_input1);
        billerNameView = view.findViewById(R.id.tv_billerName);
        refIdRow = view.findViewById(R.id.tr_biller_id);
        refIdView = view.findViewById(R.id.tv_biller_id);
        nameRow = view.findViewById(R.id.tr_holder_name);
        accountHolderView = view.findViewById(R.id.tv_holder_name);
        accountNumberView = view.findViewById(R.id.tv_account_number);
        accountDescriptionView = view.findViewById(R.id.tv_account_balance);
        otpTimerView = view.findViewById(R.id.tv_timer);
        showOtpIcon = view.findViewById(R.id.iv_show);
        hideOtpIcon = view.findViewById(R.id.iv_hide);
        Button cancelConfirm = view.findViewById(R.id.btn_cancel);
        titleView.setText(category);

        CryptoUtils cryptoUtils = new CryptoUtils();
        // cifNumber and userId are decrypted from preferences, userId from the value stored under
        // the IMEI key; a failure is ignored and leaves them unset.
        try {
            String bankIdStr = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(bankIdStr, androidId);
            String cifNumberStr = AppPreferences.getCifNumber(context);
            String androidId1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cifNumber = cryptoUtils.decryptPayload(cifNumberStr, androidId1);
            String userIDStr = AppPreferences.getToken(context);
            String androidId2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(userIDStr, androidId2);
            String imeiStr = AppPreferences.getMobileImei(context);
            String androidId3 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userId = cryptoUtils.decryptPayload(imeiStr, androidId3);
        } catch (Exception ignored) {

        }

        themeHelper.setStatusBarColor2(context, themeColor);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        themeHelper.setButtonColor(payButton1, themeColor);
        themeHelper.setButtonColor(payButton, themeColor);
        themeHelper.setButtonColor(resendOtpBtn, themeColor);

        // Apply amount formatter to edit texts
        InputValidator.addDecimalFormatter(amountEdit);
        InputValidator.addDecimalFormatter(amountInput);
        resendOtp.setTextColor(Color.parseColor(themeColor));

        showOtpIcon.setOnClickListener(this);
        hideOtpIcon.setOnClickListener(this);


        cancelConfirm.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        goBackClick.setOnClickListener(this);
        payButton1.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeClick.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        resendOtpBtn.setOnClickListener(this);

        // Runs after the views are bound because it writes into selectedAccountView and
        // maskedMobileView, and it ends by requesting the biller list.
        loadCustomerData();
        // Each edit filters the biller list in afterTextChanged, and the clear icon shows only
        // while the trimmed text is non-empty.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i1, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                filterBillers(et.toString());
            }

            @Override
            public void onTextChanged(CharSequence cs, int i1, int i2, int i3) {
                String str = cs.toString().trim();
                if (str.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        // When a stored mobile number exists it is decrypted again and shown masked in the OTP
        // prompt.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mobileNumberStr = AppPreferences.getMobileNo(context);
                String androidId = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                mobileNumber = cryptoUtils.decryptPayload(mobileNumberStr, androidId);
            } catch (Exception ignored) {
            }
            maskMobileNumber();
        }
        return view;
    }

    /**
     * Cancels the OTP timer and closes both helper dialogs before unregistering the connectivity
     * receiver, so the timer stops ticking on views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so OTP auto-fill is active only between resume
        // and pause.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Dispatches every clickable view by id: cancel buttons leave the fragment, the account row
     * opens the account dialog, both resend controls request an OTP, btn_pay runs validateAndPay,
     * btn_proceed runs submitPayment, and the eye icons toggle OTP masking.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_enter:
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rl_select_account:
                DialogHelper.showLayoutListDialog(accountList, context,
                        R.layout.row_account_item_layout, accountSelectListener, selectedAccountIndex);
                break;
            case R.id.tv_resend_otp:
                // The text resend link hides its own layout before requesting a new OTP, unlike
                // the resend button.
                resendLayout.setVisibility(View.GONE);
                requestOtp();
                break;
            case R.id.backLayout:
                goBackStep();
                break;
            case R.id.iv_clear_search:
                themeHelper.hideKeyboard(context);
                searchInput.setText("");
                break;
            case R.id.closeLayout:
                // The close control finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.btn_resend_otp:
                requestOtp();
                break;
            case R.id.btn_pay:
                try {
                    validateAndPay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_proceed:
                submitPayment();
                break;
            case R.id.iv_hide:
                hideOtpIcon.setVisibility(View.GONE);
                showOtpIcon.setVisibility(View.VISIBLE);
                // The visible-password variation shows the digits; iv_show switches back to the
                // masked number-password variation.
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.iv_show:
                hideOtpIcon.setVisibility(View.VISIBLE);
                showOtpIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the payment result from the JSON reply, revealing each row only when its field is
     * non-empty, and stores txnReferenceId for a later receipt. OK closes the dialog and reports
     * intentKey to the callback; the download link reports SUCCESS_DOWNLOAD_RECEIPT while leaving
     * the dialog open. An unparsable reply still shows the dialog with only the biller name row.
     */
    public void showSuccessDialog(String response, ErrorCallback callback, Context context, SecurityUtils font, String headerNormal, RequestParams params, String intentKey) {
        View dialogView = View.inflate(context, R.layout.dialog_success_pay_layout, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        ImageView icon = dialogView.findViewById(R.id.iv_icon);
        ImageView resultIcon = dialogView.findViewById(R.id.iv_result);
        Button button = dialogView.findViewById(R.id.btn_success_ok);
        font.setButtonColor(button, headerNormal);
        // headerNormal must parse as a color; it tints the remarks text and the download link.
        int headerColor = Color.parseColor(headerNormal);

        TableRow rowAmount = dialogView.findViewById(R.id.tr_amount);
        TextView valueAmount = dialogView.findViewById(R.id.tv_amount);
        TextView messageTitle = dialogView.findViewById(R.id.tv_success_message);
        TableRow rowRefId = dialogView.findViewById(R.id.tr_ref_id);
        TextView valueRefId = dialogView.findViewById(R.id.tv_ref_id);
        TableRow rowTxnId = dialogView.findViewById(R.id.tr_txn_id);
        TextView valueTxnId = dialogView.findViewById(R.id.tv_txn_id);
        TableRow rowDateTime = dialogView.findViewById(R.id.tr_txn_date_time);
        TextView valueDateTime = dialogView.findViewById(R.id.tv_txn_date_time);
        TableRow rowMessage = dialogView.findViewById(R.id.tr_remarks);
        TextView valueMessage = dialogView.findViewById(R.id.tv_remarks);
        TableRow rowBillerId = dialogView.findViewById(R.id.tr_biller_id);
        TextView valueBillerId = dialogView.findViewById(R.id.tv_biller_id);
        TableRow rowBillerName = dialogView.findViewById(R.id.tr_biller_name);
        TextView title = dialogView.findViewById(R.id.tv_title_two);
        TextView valueBillerName = dialogView.findViewById(R.id.tv_billerName);
        rowBillerName.setVisibility(View.VISIBLE);
        valueBillerName.setText(params.getBillerName());

        TableRow rowMobile = dialogView.findViewById(R.id.tr_mobile_number);
        TextView valueMobile = dialogView.findViewById(R.id.tv_mobile_number);

        try {
            JSONObject object = new JSONObject(response);


            if (object.optString("paidAmount") != null && !object.optString("paidAmount").equalsIgnoreCase("")) {
                rowAmount.setVisibility(View.VISIBLE);
                valueAmount.setText(object.optString("paidAmount"));
            }

            // The call in billerResponseListener passes SUCCESS_POSTPAID_RECHARGE, so on that path
            // the mobile-number row stays hidden.
            if (intentKey.equalsIgnoreCase("SUCCESS_MOBILE_RECHARGE")) {
                title.setText(context.getText(R.string.mobileNumber));
                rowMobile.setVisibility(View.VISIBLE);
                valueMobile.setText(params.getMobileNumber());
            }

            // Stored before the emptiness check, so a reply without txnReferenceId sets it to an
            // empty string for the receipt request.
            txnReferenceId = object.optString("txnReferenceId");
            if (object.optString("txnReferenceId") != null && !object.optString("txnReferenceId").equalsIgnoreCase("")) {
                rowTxnId.setVisibility(View.VISIBLE);
                valueTxnId.setText(object.optString("txnReferenceId"));
            }

            if (object.optString("refId") != null && !object.optString("refId").equalsIgnoreCase("")) {
                rowRefId.setVisibility(View.VISIBLE);
                valueRefId.setText(object.optString("refId"));
            }
            if (object.optString("requestTimeStamp") != null && !object.optString("requestTimeStamp").equalsIgnoreCase("")) {
                rowDateTime.setVisibility(View.VISIBLE);
                // Date and time are joined with a single space into one row.
                valueDateTime.setText(object.optString("requestTimeStamp") + " " + object.optString("transactiontime"));
            }
            if (object.optString("message") != null && !object.optString("message").equalsIgnoreCase("")) {
                rowMessage.setVisibility(View.VISIBLE);
                valueMessage.setTextColor(headerColor);
                valueMessage.setText(object.optString("message"));
            }
            if (object.optString("billerId") != null && !object.optString("billerId").equalsIgnoreCase("")) {
                rowBillerId.setVisibility(View.VISIBLE);
                valueBillerId.setText(object.optString("billerId"));
            }
        } catch (JSONException ignored) {
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                    successDialog.cancel();
                    callback.onError(intentKey);
                }
            }
        });

        RelativeLayout downloadLayout = dialogView.findViewById(R.id.rl_download_btn);
        TextView downloadButton = dialogView.findViewById(R.id.tv_download_button);
        downloadButton.setTextColor(Color.parseColor(headerNormal));

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (successDialog != null && successDialog.isShowing()) {
                    callback.onError("SUCCESS_DOWNLOAD_RECEIPT");
                }
            }
        });
        // A success dialog still showing is closed before the new one replaces it in
        // successDialog.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
            successDialog.cancel();
        }
        successDialog = dialogBuilder.create();
        successDialog.show();
    }

    /**
     * Builds the form for the selected biller and shows the amount field only for TYPE1 and TYPE2,
     * whose amount the user types; TYPE3 and TYPE4 hide it because validation supplies the amount,
     * and any other type hides it as well.
     */
    public void showBillerDetails() {

        buildCustomerParamFields(customerParamsContainer);

        // Show amount section if type1, type2 otherwise hide
        if (billerTransactionType.equalsIgnoreCase("TYPE1")) {
            amountSection.setVisibility(View.VISIBLE);
        } else if (billerTransactionType.equalsIgnoreCase("TYPE2")) {
            amountSection.setVisibility(View.VISIBLE);
        } else if (billerTransactionType.equalsIgnoreCase("TYPE3")) {
            amountSection.setVisibility(View.GONE);
        } else if (billerTransactionType.equalsIgnoreCase("TYPE4")) {
            amountSection.setVisibility(View.GONE);
        } else {
            amountSection.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting an item has no effect; the item's string is built and discarded.
     */
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        parentView.getItemAtPosition(position).toString();
    }

    public void onNothingSelected(AdapterView<?> parentView) {
    }

    /**
     * Returning false reports every menu click as not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
