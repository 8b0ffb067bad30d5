/*
 * Runs a mobile prepaid recharge screen. The user enters or picks a 10-digit number, and the
 * fragment fetches the operator and circle lists for it. The user then picks a plan in a separate
 * activity, confirms a summary and enters an OTP, after which the payment is made in two server
 * calls. Replies come back through callbacks: otpListener handles the OTP and transfer replies
 * and, on a SUCCESS transfer reply, starts performRecharge, while rechargeListener handles the
 * lookup, plan-list and payment replies. Earlier steps must fill shared fields such as
 * operatorCode, circleRef, billerId, planType, amountText, phoneNumber and accountNumber before
 * performRecharge reads them. Outcomes end in dialogs whose action key resultListener routes, and
 * one of those keys starts a receipt download that saves a PDF and opens it through a
 * FileProvider.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.Activity_Contact_display;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.ApiHeaders;
import com.altetix.cedge.cedge.utils.AppPreferences;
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
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestInterceptor;
import unnamed.AccountItem;
import org.springframework.web.client.RestTemplate;
import unnamed.ServiceRequestTask;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.ResponseEntity;
import unnamed.ErrorCallback;
import unnamed.AccountSelectionListener;
import unnamed.BillPaymentListener;
import org.springframework.http.HttpEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import unnamed.ResponseCallback3;
import org.springframework.http.HttpHeaders;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * Fragment that acts as the click handler for every tappable view it binds. onAttach must set
 * context before onCreateView runs, because view setup, preferences and crypto calls all read that
 * field.
 */
public class PayuMobileRechargeFragment extends Fragment implements View.OnClickListener {

    private EditText phoneInput,amountInput;
    private Button payButton,confirmButton,sendOtpButton,proceedButton;
    private TextView accountNumberView,talkTimeView,validityView,packageDescriptionView,summaryAccountView,summaryAmountView,summaryMobileView,
            circleView,operatorSectionView,operatorNameView,summaryDescriptionView,maskedMobileView,summaryOperatorView;
    TextView otpTimerView;
    private LinearLayout optionsLayout,operatorContainer,otpContainer;
    private RelativeLayout confirmLayout,inputLayout,amountLayout,circleSelectLayout,planLayout, operatorSelectLayout;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Request values collected across the flow. flowStage is "first" on the input and OTP screens
     * and "second" while the summary is shown. navigateBack reads it to choose between going back
     * to the inputs and leaving the fragment. otp holds the code taken from the OTP reply, and
     * validateOtp compares the typed code against it.
     */
    private String operatorCode,amountText,phoneNumber,operatorName,otp,circleRef,customerId,registeredMobile,accountNumber,billerId,flowStage,cifNumber,accountDescription,colorCode,deviceKey,txnReferenceId;
    /**
     * The download task sets receiptFileName to the name it actually writes, for example
     * SuccessReceipt(2).pdf, and the download dialog later opens that same file. planType comes
     * from the chosen plan and is sent with the payment.
     */
    private String receiptFileName, receiptContent,planType;
    /**
     * Counts wrong OTP entries. Only validateOtp increments it, and submitTransfer stops calling
     * the server once it reaches 3.
     */
    private int otpAttempts = 0;
    private EditText otpInput;
    ImageView showPasswordIcon,hidePasswordIcon;
    /**
     * Null until the first OTP screen is shown. It is cancelled before a new timer starts and on
     * back, cancel and destroy, so an old countdown can't keep writing to the view.
     */
    CountDownTimer otpTimer = null;
    private Context context;
    private AlertDialog permissionDialog;
    AlertDialog downloadDialog;
    /**
     * Raw reply of the last receipt request. It is written on the background thread and read in
     * onPostExecute to save the bytes.
     */
    private ResponseEntity<byte[]> receiptResponse;
    private ServiceRequestTask currentTask;
    /**
     * Parsed in planListener from the selected account's amount text.
     */
    private double amount;
    /**
     * Position of the chosen account in accounts, or -1 when none is chosen. It is passed to the
     * account list dialog so that dialog can mark the current choice.
     */
    private int selectedAccountIndex = -1;
    private NetworkChecker connectionChecker;
    private SecurityUtils helper;
    /**
     * Built by loadAccounts. It holds a single placeholder entry when the stored data lists no
     * open savings accounts.
     */
    private ArrayList<AccountItem> accounts;
    /**
     * Filled from the operator and circle lookup reply and shown in the pick dialogs. Both lists
     * stay null until that reply arrives.
     */
    private ArrayList<BillerDetails> circleList;
    private ArrayList<BillerDetails> operatorList;
    private AlertDialog receiptDialog;
    /**
     * JSON text of the plan array, handed to the plan activity as an extra.
     */
    private String plansJson;

    /**
     * Receives picks from the operator and circle dialogs: onCancelled carries an operator and
     * onPending carries a circle, and the other callbacks do nothing here. BillerDetails fields
     * are reused for other meanings. For an operator, the currency field holds the name, the
     * office code holds the code and the city holds the biller id. For a circle, the payer name is
     * the display name and the payee name is the reference.
     */
    private final BillPaymentListener operatorPickListener = new BillPaymentListener() {
        @Override
        public void onCancelled(BillerDetails operatorInfo) {
            DialogHelper.dismissCurrentDialog();
            operatorNameView.setText(operatorInfo.getBillerCurrency());
            operatorCode = operatorInfo.getBillerOfficeCode();
            operatorName=operatorInfo.getBillerCurrency();
            billerId = operatorInfo.getBillerCity();
        // For operator codes MT and BL the pay button is hidden. onActivityResult shows it again
        // once a plan is returned, so those operators can only pay through a chosen plan. Any
        // other code shows the button at once.
        if(operatorCode.equalsIgnoreCase("MT") || operatorCode.equalsIgnoreCase("BL")){
            payButton.setVisibility(View.GONE);

        }else{ payButton.setVisibility(View.VISIBLE);}
        }
        @Override
        public void onPending(BillerDetails memberInfo) {
            DialogHelper.dismissCurrentDialog();
            circleView.setText(memberInfo.getBillerPayerName());
            circleRef = memberInfo.getBillerPayeeName();
        }
        @Override
        public void onAccepted(BillerDetails fine) {}
        @Override
        public void onRejected(BillerDetails category) {}
        @Override
        public void onRetry(BillerDetails category) {}

    };

    /**
     * Routes the action key a dialog reports back; every status dialog here and the success dialog
     * get this listener. A recharge or credit success pops this fragment and opens HM. A receipt
     * request shows a loader and starts the download. INTERNET and FAIL leave the screen as it is,
     * and any other key, such as ALERT, ERROR, OTP or LOGOUT, pops the fragment.
     */
    private final ErrorCallback resultListener = new ErrorCallback() {

        @Override
        public void onError(String action) {

            if (action.equalsIgnoreCase("SUCCESS_MOBILE_RECHARGE") || action.equalsIgnoreCase("SUCCESS_CREDIT")){

                getActivity().getSupportFragmentManager().popBackStack();
                Intent gotomenu = new Intent(context, HM.class);
                startActivity(gotomenu);
                return;
            } else if (action.equalsIgnoreCase("SUCCESS_DOWNLOAD_RECEIPT")) {

                // ReceiptDownloadTask dismisses this loader on both its result path and its
                // failure path.
                DialogHelper.showLoadingDialog(context);
                new ReceiptDownloadTask().execute();
                return;
            } else if (!action.equalsIgnoreCase("INTERNET") && !action.equalsIgnoreCase("FAIL")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Two-button dialog: Cancel only closes it, and OK runs the given listener.
     */
    private void showAlertDialog(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", onClickListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Second step after the OTP screen. Only a connection status of 0 goes ahead; any other status
     * shows the INTERNET dialog. With fewer than 3 wrong entries it validates the OTP and posts a
     * transfer of amountText from accountNumber, and otpListener starts performRecharge when the
     * reply starts with SUCCESS. At 3 or more it shows the OTP dialog instead, and resultListener
     * answers that by popping the fragment.
     */
    private void submitTransfer() {

        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {
                if (!validateOtp()) {
                    return;
                }
                // Disabled before the call so a second tap can't post the transfer twice while it
                // is in flight.
                confirmButton.setEnabled(false);
                DialogHelper.showLoadingDialog(context);
                RequestParams transferRequest = new RequestParams();
                transferRequest.setCifNumber(cifNumber);
                transferRequest.setAccountNumber(accountNumber);
                transferRequest.setAmount(amountText);
                transferRequest.setCategory("Recharge");
                transferRequest.setTransactionType("Recharge");
                String requestUrl = "https://mobile-banking.example/api/customerToGLTransfer";
                // The endpoint key passed here is the one otpListener matches in its transfer
                // branch.
                currentTask = new ServiceRequestTask(context, otpListener, requestUrl, "customerToGLTransfer", transferRequest);
                currentTask.execute();
            } else {
                DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, getString(2131952281), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, getString(2131952994), "INTERNET");
        }
    }

    /**
     * Reads the stored account-list JSON, then stores its mobile number and token again in
     * encrypted form, keyed by the Android id. It decrypts the stored mobile back into
     * registeredMobile for the masked label and the OTP request. It builds accounts from
     * openSavingAccounts. A missing required key or a crypto failure lands in the catch, which
     * shows the message as ERROR, and resultListener answers that by popping the fragment.
     */
    private void loadAccounts() {
        String storedAccounts = AppPreferences.getAccountListJson(context);
        accounts = new ArrayList<>();

        try {
            JSONObject accountsResponse = new JSONObject(storedAccounts);
            CryptoUtils crypto = new CryptoUtils();
            String mobileNumber = accountsResponse.getString("mobileNumber");
            String mobileKey = AppPreferences.getAndroidId(context);
            // Each encrypt or decrypt in this class comes after the same CryptoUtils.identity
            // call, given the Android id and a key built from the signature hash.
            CryptoUtils.identity(mobileKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedMobile = crypto.encryptWithSalt(mobileNumber, mobileKey);
            AppPreferences.setMobileNo(context, encryptedMobile);

            String sessionToken = accountsResponse.getString("token");
            String tokenKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedToken = crypto.encryptWithSalt(sessionToken, tokenKey);
            AppPreferences.setToken(context, encryptedToken);

            // Reads back the value just stored and decrypts it, which gives registeredMobile for
            // showMaskedMobile.
            String storedMobile = AppPreferences.getMobileNo(context);
            String storedMobileKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(storedMobileKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            registeredMobile = crypto.decryptPayload(storedMobile, storedMobileKey);
            showMaskedMobile();

            JSONArray savingAccounts = accountsResponse.getJSONArray("openSavingAccounts");
            // When there is exactly one account it is preselected: index 0, with its number shown
            // and used as accountNumber. The user can then pay without opening the list.
            if (savingAccounts.length() > 0) {
                if (savingAccounts.length() == 1) {
                    selectedAccountIndex = 0;
                    String accNum = savingAccounts.getJSONObject(0).getString("accountNumber").trim();
                    String avail = savingAccounts.getJSONObject(0).getString("availableBalance").trim();
                    accountDescription = savingAccounts.getJSONObject(0).getString("accountDescription").trim();
                    Double.parseDouble(avail);
                    accountNumberView.setText(accNum);
                    accountNumber = accNum;
                }

                // Every account gets an item. Keys read with getString are required and throw if
                // absent, while keys read with optString default to an empty string.
                for (int i = 0; i < savingAccounts.length(); i++) {
                    AccountItem item = new AccountItem();
                    JSONObject acc = savingAccounts.getJSONObject(i);
                    item.setAccountNumber(acc.getString("accountNumber").trim());
                    item.setAccountDescription(acc.optString("accountDescription").trim());
                    item.setAccountName(acc.optString("accountDescription").trim());
                    item.setApprovedAmount(acc.getString("approvedAmount").trim());
                    item.setCurrentBalance(acc.getString("currentBalance").trim());
                    item.setAvailableBalance(acc.getString("availableBalance").trim());
                    item.setAccountStatus(acc.getString("accountStatus").trim());
                    item.setBranchCode(acc.getString("branchCode").trim());
                    item.setProductCode(acc.optString("productCode"));
                    item.setAccountTypeCode(acc.optString("accountTypeCode"));
                    item.setTotalAmount(acc.optString("totalAmount"));
                    accounts.add(item);
                }
            } else {
                // Placeholder entry so the list dialog has something to show. Its number comes
                // from a string resource and its balance is "0".
                AccountItem noAccount = new AccountItem();
                noAccount.setAccountNumber(getString(2131953014));
                noAccount.setAvailableBalance("0");
                accounts.add(noAccount);
            }
        } catch (Exception e) {
            DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, String.valueOf(e.getMessage()), "ERROR");
        }
    }

    /**
     * Handles the replies for the lookup, plan-list and payment calls, told apart by the endpoint
     * key. A reply is classed by its leading keyword, taken as the whole reply when it is exactly
     * 5 characters long and as its first 7 characters otherwise. For example, "ALERT: Low balance"
     * gives "ALERT: ". JSON bodies start with "{", so they match no keyword and reach the endpoint
     * branches.
     */
    private final ResponseCallback3 rechargeListener = new ResponseCallback3() {

        @Override
        public void onResponse(String response, String endpoint) {

            // Splits at the first space into at most two parts. The text shown is the last part
            // with colons removed: "ALERT: Low balance" shows "Low balance", and a reply with no
            // space is shown whole without its colons.
            String[] responseParts = response.split(" ", 2);
            String errorPrefix;
            // Done before any branch, so every outcome, including a classified error, clears the
            // loader.
            payButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // The status keyword sits at the start of the response
            if (response.length() > 0) {
                if (response.length() == 5) {
                    errorPrefix = response.substring(0, 5);
                } else {
                    errorPrefix = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                errorPrefix = response;
            }

            if (errorPrefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // An alert on the plan list also clears the amount and hides the plan details. It
                // uses FAIL so that resultListener keeps the screen open, whereas alerts on other
                // endpoints use ALERT, which pops the fragment.
                if (endpoint.equalsIgnoreCase("payuDenominationCategoryList_MOB")) {
                    amountInput.setText("");
                    planLayout.setVisibility(View.GONE);
                    talkTimeView.setText("");
                    validityView.setText("");
                    packageDescriptionView.setText("");
                    DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseParts[responseParts.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseParts[responseParts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (errorPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, response, "ERROR");
            } else {

                try {
                    // The first operator and the first circle become the defaults, so a number can
                    // go on to plans without opening a pick dialog. An empty array makes
                    // getJSONObject(0) throw a JSONException, which shows the reply as ERROR.
                    if (endpoint.equalsIgnoreCase("payuOperatorCircleList_MOB")) {
                        operatorContainer.setVisibility(View.VISIBLE);
                        operatorSectionView.setVisibility(View.VISIBLE);
                        operatorSelectLayout.setVisibility(View.VISIBLE);
                        operatorList = new ArrayList<>();
                        JSONArray operatorArray = new JSONObject(response).getJSONArray("payuOperatorListDTO");
                        operatorName = operatorArray.getJSONObject(0).getString("operatorName");
                        operatorCode = operatorArray.getJSONObject(0).getString("operatorCode");
                        operatorNameView.setText(operatorArray.getJSONObject(0).getString("operatorName"));
                        billerId = operatorArray.getJSONObject(0).getString("billerID");
                        for (int i = 0; i < operatorArray.length(); i++) {
                            JSONObject operatorData = operatorArray.getJSONObject(i);
                            BillerDetails operatorDetails = new BillerDetails();
                            operatorDetails.setBillerOfficeCode(operatorData.getString("operatorCode"));
                            operatorDetails.setBillerCurrency(operatorData.getString("operatorName"));
                            operatorDetails.setBillerCity(operatorData.getString("billerID"));
                            // consumerNumber gets a lower-case, underscore-joined form of the
                            // name, so "Some Operator" becomes "some_operator". The operator
                            // dialog receives this list together with deviceKey.
                            operatorDetails.setConsumerNumber(operatorData.getString("operatorName")
                                    .toLowerCase().toString().replace(" ", "_"));
                            operatorList.add(operatorDetails);
                        }

                        circleList = new ArrayList<>();
                        JSONArray circleArray = new JSONObject(response).getJSONArray("payUCircleLisDTO");
                        circleRef = circleArray.getJSONObject(0).getString("circleRefID");
                        circleView.setText(circleArray.getJSONObject(0).getString("circleName"));
                        for (int i = 0; i < circleArray.length(); i++) {
                            JSONObject circleData = circleArray.getJSONObject(i);
                            BillerDetails circleDetails = new BillerDetails();
                            circleDetails.setBillerPayeeName(circleData.getString("circleRefID"));
                            circleDetails.setBillerPayerName(circleData.getString("circleName"));
                            circleList.add(circleDetails);
                        }
                        // Same operator-code rule that onCancelled applies to a picked operator.
                        if(operatorCode.equalsIgnoreCase("MT") || operatorCode.equalsIgnoreCase("BL")){
                            payButton.setVisibility(View.GONE);
                        }else{ payButton.setVisibility(View.VISIBLE);}

                    } else if (endpoint.equalsIgnoreCase("payuDenominationCategoryList_MOB")) {
                        // Any earlier plan is cleared before the new list opens, so the amount and
                        // details can't belong to a different operator or circle.
                        amountInput.setText("");
                        planLayout.setVisibility(View.GONE);
                        talkTimeView.setText("");
                        validityView.setText("");
                        packageDescriptionView.setText("");
                        // Takes plansInfo from the first circle entry of the first payload item.
                        // The plan activity starts with request code 1, and its choice comes back
                        // in onActivityResult.
                        JSONArray planArray = new JSONObject(response).getJSONArray("payload").getJSONObject(0).getJSONArray("circleWisePlanLists").getJSONObject(0).getJSONArray("plansInfo");
                        plansJson = String.valueOf(planArray);
                        Intent planintent = new Intent(context, Payu_Activity_ViewPlan.class);
                        planintent.putExtra("getplans", plansJson);
                        startActivityForResult(planintent, 1);
                    } else if (endpoint.equalsIgnoreCase("payuMobileRechargePayment_MOB") || endpoint.equalsIgnoreCase("payuMobileRechargePaymentNoEncryption_MOB")) {
                        // Parsed only as a JSON check: a non-JSON body goes to the catch and is
                        // shown as ERROR.
                        new JSONObject(response);
                        // The success dialog reads the account, number and operator from these
                        // receipt details.
                        RequestParams receiptDetails=new RequestParams();
                        receiptDetails.setAccountNumber(accountNumber);
                        receiptDetails.setPhoneNumber(phoneNumber);
                        receiptDetails.setOperatorName(operatorName);
                        showSuccessDialog(response, resultListener, context, helper, colorCode, receiptDetails,"SUCCESS_MOBILE_RECHARGE");
                    }
                } catch (JSONException ignore) {
                    DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, response, "ERROR");
                }
            }
        }
        // Transport failure: re-enables pay, clears the loader and shows the message as ERROR.
        @Override public void onError(String errorMessage) {

            payButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, errorMessage, "ERROR");
        }
    };

    /**
     * Handles the replies for the OTP request and the transfer step, using the same
     * leading-keyword rule as rechargeListener. Keyword branches are tried before the endpoint
     * check, so an OTP-request reply that starts with ALERT or ERROR never reaches the JSON
     * branch.
     */
    private final ResponseCallback2 otpListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String responseString, String endpoint) {

            String responseCode;
            sendOtpButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Resetting to "first" makes back from the OTP screen leave the fragment rather than
            // return to the summary.
            flowStage = "first";
            String[] responseParts = responseString.split(" ", 2);
            if (responseString.length() > 0) {
                if (responseString.length() == 5) {
                    responseCode = responseString.substring(0, 5);
                } else {
                    responseCode = responseString.substring(0, Math.min(7, responseString.length()));
                }
            } else {
                responseCode = responseString;
            }

            if (responseCode.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A SUCCESS reply to either transfer endpoint starts the recharge payment. A
                // SUCCESS reply to GLToCustomerTransfer shows SUCCESS_CREDIT, which resultListener
                // answers by opening HM.
                if (endpoint.equalsIgnoreCase("customerToGLTransfer") || endpoint.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    performRecharge();
                } else if (endpoint.equalsIgnoreCase("GLToCustomerTransfer")) {
                    DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseParts[responseParts.length - 1].replace(":", ""), "SUCCESS_CREDIT");
                }
            } else if (responseCode.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseParts[responseParts.length - 1].replace(":", ""), "ALERT");
            } else if (responseCode.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseString, "ERROR");
            } else if (responseCode.toLowerCase().contains("OTP".toLowerCase())) {
                // A reply prefixed with OTP carries the code after the first colon, so "OTP:
                // 123456" gives "123456". With no colon it is shown as ERROR.
                String[] otpParts = responseString.split(":");
                if (otpParts.length < 2) {
                    DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseString, "ERROR");
                    return;
                }
                otp = otpParts[1].trim();
                confirmLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                otpContainer.setVisibility(View.VISIBLE);
                startOtpTimer();
            } else if (endpoint.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject otpResponse = new JSONObject(responseString);
                    JSONObject otpDetails = otpResponse.getJSONObject("mobUserOTP");
                    if (cifNumber.equalsIgnoreCase(otpDetails.optString("bankCustomerNumber"))) {
                        otp = otpDetails.optString("userOtp");
                        confirmLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.GONE);
                        otpContainer.setVisibility(View.VISIBLE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, getString(2131953520), "LOGOUT");
                    }
                } catch (Exception ignore) {
                    DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, responseString, "ERROR");
                }
            }
        }
        @Override public void onError(String errorMessage) {

            sendOtpButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, errorMessage, "ERROR");
        }
    };

    /**
     * Active from its registration in onCreateView until onDestroy. It shows the INTERNET dialog
     * whenever there is no active connected network, and does nothing when the connection comes
     * back.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = networkInfo != null && networkInfo.isConnected();
            if (!connected) {
                // Uses the fragment's stored context for the dialog rather than the context passed
                // to the receiver.
                DialogHelper.showStatusDialog(resultListener, helper, colorCode, PayuMobileRechargeFragment.this.context, getString(2131952994), "INTERNET");
            }
        }
    };
    /**
     * Request code 1 is the plan activity: its JSON choice fills talk time, validity, description
     * and amount, stores planType and shows pay. A malformed choice is ignored, leaving the plan
     * area as it was. Request code 2 is the contact picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String itemResponse = data.getStringExtra("str_jsonresponse");
            try {
                JSONObject selectedItem = new JSONObject(itemResponse);
                planLayout.setVisibility(View.VISIBLE);
                talkTimeView.setText(getString(2131953786,selectedItem.getString("talkTime")));
                validityView.setText(selectedItem.getString("validity"));
                packageDescriptionView.setText(selectedItem.getString("packageDescription"));
                amountInput.setText(selectedItem.getString("price"));
                planType = selectedItem.getString("planType");
                payButton.setVisibility(View.VISIBLE);
            } catch (JSONException ignore) {
            }
        }else  if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String contactNo = data.getStringExtra("str_contactnumber");
            // setText also fires the phone watcher, which fetches by itself when the text is
            // exactly 10 characters long. The explicit call below fetches for a number of any
            // length.
            phoneInput.setText(contactNo);
            fetchOperatorCircles();
        }
    }

    /**
     * Stores the context before anything else uses it. onCreateView and every helper in this class
     * read this field.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Inflates the layout, registers the network receiver and decrypts the customer id and CIF
     * number. It then binds views, applies the header color, wires listeners and watchers,
     * restores the masked mobile and loads accounts. Decryption failures are swallowed, leaving
     * those fields null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(2131558631, container, false);

        helper = new SecurityUtils();
        connectionChecker = new NetworkChecker();

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister call in onDestroy.
        context.registerReceiver(networkReceiver, networkFilter);

        AppPreferences.getHeaderDark(context);
        // colorCode must be a string that Color.parseColor accepts, such as "#RRGGBB". It is
        // parsed for buttons, the icon tint, the header and the dialogs, and an invalid value
        // throws.
        colorCode = AppPreferences.getHeaderLight(context);
        deviceKey = SecurityUtils.getSignatureHash(context);
        CryptoUtils crypto = new CryptoUtils();
        try {
            String encryptedVersion = AppPreferences.getCifNumber(context);
            String versionKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(versionKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            crypto.decryptPayload(encryptedVersion, versionKey);

            String encryptedCustomerId = AppPreferences.getMobileImei(context);
            String customerIdKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(customerIdKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = crypto.decryptPayload(encryptedCustomerId, customerIdKey);

            String encryptedCif = AppPreferences.getCifNumber(context);
            String cifKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cifNumber = crypto.decryptPayload(encryptedCif, cifKey);

            String encryptedSessionToken = AppPreferences.getToken(context);
            String sessionKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(sessionKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            crypto.decryptPayload(encryptedSessionToken, sessionKey);
        } catch (Exception ignore) {
        }

        // A freshly built screen starts on the inputs.
        flowStage = "first";
        summaryOperatorView = rootView.findViewById(R.id.textViewOperatorHeader);
        talkTimeView = rootView.findViewById(R.id.tv_PLANTALKTIME);
        validityView = rootView.findViewById(R.id.tv_PLANVALIDITY);
        packageDescriptionView = rootView.findViewById(R.id.tv_PLANDESC);
        ImageView contactView = rootView.findViewById(R.id.imgview_contact);
        operatorSelectLayout = rootView.findViewById(R.id.operatorcontainer);
        planLayout = rootView.findViewById(R.id.planLayout);
        proceedButton = rootView.findViewById(R.id.proceedMobile);
        circleSelectLayout = rootView.findViewById(R.id.circlecontainer);
        RelativeLayout operatorLayout = rootView.findViewById(R.id.layoutOperators);
        phoneInput = rootView.findViewById(R.id.et_consumerno);
        amountInput = rootView.findViewById(R.id.et_amount);
        summaryAccountView = rootView.findViewById(R.id.textViewSummaryFromAccount);
        summaryAmountView = rootView.findViewById(R.id.textViewSummaryMobileAmount);
        maskedMobileView = rootView.findViewById(R.id.tv_custmobilenumber);
        summaryDescriptionView = rootView.findViewById(R.id.textViewSummaryMobileOpr);
        summaryMobileView = rootView.findViewById(R.id.textViewSummaryMobileNo);
        confirmLayout = rootView.findViewById(R.id.confirm);
        inputLayout = rootView.findViewById(R.id.mpobileInputs);
        otpContainer = rootView.findViewById(R.id.otpscreen);
        amountLayout = rootView.findViewById(R.id.amountLayout);
        payButton = rootView.findViewById(R.id.mobilePayNowButton);
        confirmButton = rootView.findViewById(R.id.mobileConfirmPayment);
        Button cancelOtpButton = rootView.findViewById(R.id.cancelMobileOtp);
        otpInput = rootView.findViewById(R.id.mobileOtp);
        sendOtpButton = rootView.findViewById(R.id.sendMobileOtp);
        Button cancelButton = rootView.findViewById(R.id.btn_cancel);
        RelativeLayout backLayout = rootView.findViewById(R.id.layoutback);
        TextView titleView = rootView.findViewById(R.id.tv_actionbartitle);
       TextView titleView2 = rootView.findViewById(R.id.tv_heading);
        RelativeLayout backButton = rootView.findViewById(R.id.btn_back);
        RelativeLayout closeButton = rootView.findViewById(R.id.btn_close);
        optionsLayout = rootView.findViewById(R.id.moboptionlinear);
        operatorContainer = rootView.findViewById(R.id.linearlayoutoperators);
        operatorSectionView = rootView.findViewById(R.id.textviewHeading);
        otpTimerView = rootView.findViewById(R.id.tv_otpTimer);
        showPasswordIcon = rootView.findViewById(R.id.showmobileotp);
        hidePasswordIcon = rootView.findViewById(R.id.hidemobileotp);
        RelativeLayout amountContainer = rootView.findViewById(R.id.mobileAmountLayout);
        accountNumberView = rootView.findViewById(R.id.textViewMobileAccountNo);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayoutMobile);
        circleView = rootView.findViewById(R.id.circle);
        operatorNameView = rootView.findViewById(R.id.tv_operatorname);

        helper.setButtonColor(payButton, colorCode);
        contactView.setColorFilter(Color.parseColor(colorCode));
        helper.setButtonColor(payButton, colorCode);
        helper.setButtonColor(sendOtpButton, colorCode);
        helper.setButtonColor(proceedButton, colorCode);
        helper.setButtonColor(confirmButton, colorCode);
        helper.setStatusBarColor2(context, colorCode);
        backLayout.setBackgroundColor(Color.parseColor(colorCode));
        titleView2.setTextColor(Color.parseColor(colorCode));
        payButton.setOnClickListener(this);
        titleView.setText(getString(2131952952));
        showPasswordIcon.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelOtpButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView2.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        contactView.setOnClickListener(this);
        amountContainer.setOnClickListener(this);
        circleSelectLayout.setOnClickListener(this);
        operatorLayout.setOnClickListener(this);

        InputValidator.addDecimalFormatter(amountInput);
        // Asks for contact access up front. The answer comes back in onRequestPermissionsResult
        // under request code 7.
        requestContactsPermission();
        // Fetches each time the trimmed text reaches exactly 10 characters, for example on typing
        // the tenth digit. Editing the number back to 10 characters fetches again.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                String enteredNumber = text.toString().trim();
                if (enteredNumber.length() == 10) {
                    fetchOperatorCircles();
                }
            }
            @Override public void afterTextChanged(Editable editable) { }
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
        });

        // Emptying the amount hides and clears the plan details, so they can't describe an amount
        // that is no longer entered.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                String enteredAmount = text.toString().trim();
                if (enteredAmount.length() == 0) {
                    planLayout.setVisibility(View.GONE);
                    talkTimeView.setText("");
                    validityView.setText("");
                    packageDescriptionView.setText("");
                }
            }
            @Override public void afterTextChanged(Editable editable) { }
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
        });

        // Restores the masked number from the stored value. A failed decrypt leaves
        // registeredMobile as it was, and showMaskedMobile returns early on null.
        String existingMobile = AppPreferences.getMobileNo(context);
        if (existingMobile != null && !existingMobile.isEmpty()) {
            try {
                String encryptedMobile = AppPreferences.getMobileNo(context);
                String mobileKey = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(mobileKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                registeredMobile = crypto.decryptPayload(encryptedMobile, mobileKey);
            } catch (Exception ignore) {
            }
            showMaskedMobile();
        }
        // Runs last because it writes to accountNumberView and maskedMobileView, which must
        // already be bound.
        loadAccounts();
        return rootView;
    }

    /**
     * Stops the OTP countdown, closes any open dialogs and unregisters the receiver registered in
     * onCreateView.
     */
    @Override public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }

        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Only a denied contacts request under code 7 is handled; other codes, empty results and
     * grants return at once. If the system says a rationale should be shown, an OK/Cancel dialog
     * asks again. Otherwise a dialog offers to open this app's settings page.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != 7 || grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Runtime permissions and the rationale check exist only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
        if (shouldShowRationale) {
            showAlertDialog(getString(2131952988), (dialog, which) -> {
                if (Build.VERSION.SDK_INT < 23) {
                    return;
                }
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 7);
            });
            return;
        }
        AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(context);
        settingsBuilder.setTitle(2131953208);
        settingsBuilder.setMessage(2131952816);
        settingsBuilder.setPositiveButton(getString(2131953511), (dialog, which) -> {
            // Closes this dialog before the settings screen opens.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
                permissionDialog.cancel();
            }
            Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri packageUri = Uri.fromParts("package", context.getPackageName(), null);
            appSettingsIntent.setData(packageUri);
            startActivityForResult(appSettingsIntent, 7);
        });
        permissionDialog = settingsBuilder.create();
        permissionDialog.show();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Pay shows the summary. The send button and the heading both request an OTP, and
            // confirm posts the transfer.
            case R.id.mobilePayNowButton:
                showConfirmation();
                break;
            case R.id.btn_cancel:
                confirmLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.sendMobileOtp:
                requestOtp();
                break;
            case R.id.mobileConfirmPayment:
                submitTransfer();
                break;
            case R.id.cancelMobileOtp:
                // Stops the countdown before leaving, so it can't write to the view after the
                // fragment is gone.
                if(otpTimer != null){ otpTimer.cancel(); }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.proceedMobile:
                loadPlans();
                break;
            case R.id.btn_back:
                navigateBack();
                break;
            case R.id.imgview_contact:
                // Opens contacts only when access is already granted; otherwise it asks again.
                if (hasContactsPermission()) {
                    openContactPicker();
                } else {
                    requestContactsPermission();
                }
                break;
            case R.id.btn_close:
                getActivity().finish();
                break;
            // The hide and show icons swap visibility and switch the OTP box between visible
            // digits and a masked number field.
            case R.id.hidemobileotp:
                hidePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.showmobileotp:
                hidePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.mobileAmountLayout:
                // Opens the account list with the current selection marked. The user's pick
                // arrives in planListener.
                DialogHelper.showLayoutListDialog(accounts,context,2131558501,planListener,selectedAccountIndex);
                break;
            case R.id.circlecontainer:
                helper.hideKeyboard(context);
                DialogHelper.showPayuStateDialog(circleList,operatorPickListener,context);
                break;
            case R.id.layoutOperators:
                helper.hideKeyboard(context);
                DialogHelper.showPayuOperatorDialog(deviceKey,operatorList,operatorPickListener,context);
                break;
            case R.id.tv_heading:
                optionsLayout.setVisibility(View.GONE);
                requestOtp();
                break;
            default:
                break;
        }
    }

    /**
     * Receives an account chosen in the list dialog. Its index and amount text are parsed as an
     * int and a double, and the amount layout is shown once an account is chosen.
     */
    private final AccountSelectionListener planListener = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams selectedAccount) {
            DialogHelper.dismissCurrentDialog();
            accountNumber = selectedAccount.getAccountNumber();
            selectedAccountIndex = Integer.parseInt(selectedAccount.getIndex());
            String amt = selectedAccount.getAmountText().trim();
            accountDescription = selectedAccount.getAccountDescription();
            amount = Double.parseDouble(amt);
            accountNumberView.setText(selectedAccount.getAccountNumber());
            amountLayout.setVisibility(View.VISIBLE);
        }
        @Override
        public void onBeneficiarySelected(RequestParams account) { }
    };

    /**
     * Shows the saved-receipt message with an open button and a cancel button. Open looks for
     * receiptFileName in the same Download folder the task wrote to and builds a content URI
     * through the authority made of the package name plus ".provider". It then grants read access
     * to the viewer it starts. Any earlier download dialog is closed before the new one shows.
     */
    public void showDownloadDialog(final ErrorCallback listener, SecurityUtils helper, String colorCode, final Context context, String message) {
        View success = View.inflate(context, 2131558488, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(success);
        TextView messageText = success.findViewById(R.id.textviewCongratsText);
        messageText.setText(message);
        Button newButton = success.findViewById(R.id.btn_success_download);
        Button cancelButton = success.findViewById(R.id.btn_cancel);
        helper.setButtonColor(newButton, colorCode);
        newButton.setText(getString(2131953805));
        newButton.setOnClickListener(v -> {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
                downloadDialog.cancel();
                File storageDirectory;
                // Same folder choice as onPostExecute, so the file opened is the one just written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    storageDirectory = new File(context.getExternalFilesDir(null) + "/Download");
                } else {
                    storageDirectory = new File(Environment.getExternalStorageDirectory() + "/Download");
                }
                File pdfFile = new File(storageDirectory, receiptFileName);
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
                openPdfIntent.setData(pdfUri);
                openPdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(openPdfIntent);
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (downloadDialog != null && downloadDialog.isShowing()) { downloadDialog.dismiss(); downloadDialog.cancel(); }
        });
        if (downloadDialog != null && downloadDialog.isShowing()) { downloadDialog.dismiss(); downloadDialog.cancel(); }
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    /**
     * Fetches the receipt for the last recharge. The background step posts the encrypted CIF,
     * number and txnReferenceId. onPostExecute checks the reply's leading keyword and otherwise
     * saves the bytes as a PDF.
     */
    @SuppressLint("StaticFieldLeak")
    private class ReceiptDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            CryptoUtils crypto = new CryptoUtils();
            try {
                JSONObject requestData = new JSONObject();
                String url = "https://mobile-banking.example/api/downloadMobilePayuReceipt";
                DateUtils.formatDateForKey("CreationDate");
                requestData.put("cifNumber", cifNumber);
                requestData.put("category", "MobileRecharge");
                requestData.put("transactionType", "Recharge");
                requestData.put("mobileNumber", phoneNumber);
                requestData.put("txnReferenceId", txnReferenceId);
                // Removes every backslash from the serialized JSON, so escapes that org.json
                // writes, such as \/ for a slash, go into the encryption unescaped.
                String payloadWithoutTimestamp = String.valueOf(requestData.toString().replace("\\", ""));
                String encKey = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(encKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                String encryptedPayload = crypto.encryptWithSalt(payloadWithoutTimestamp, encKey);
                RestTemplate apiClient = new RestTemplate();
                // Uses one request interceptor and adds string, JSON and byte-array converters.
                // The body is requested as byte[] so the PDF bytes arrive intact.
                apiClient.setInterceptors(java.util.Collections.<org.springframework.http.client.ClientHttpRequestInterceptor>singletonList(new RequestInterceptor()));
                apiClient.getMessageConverters().add(new StringHttpMessageConverter());
                apiClient.getMessageConverters().add(new GsonHttpMessageConverter());
                apiClient.getMessageConverters().add(new ByteArrayHttpMessageConverter());
                HttpHeaders headers = ApiHeaders.buildAuthHeaders("downloadMobilePayuReceipt", context);
                HttpEntity<String> request = new HttpEntity<>(encryptedPayload, headers);
                // Kept in the field so onPostExecute can write the raw bytes. The String returned
                // below is only for the keyword check.
                receiptResponse = apiClient.postForEntity(url, request, byte[].class);
                return receiptContent = new String(receiptResponse.getBody());
            } catch (JSONException ignore) {
            } catch (Exception e) {
                DialogHelper.dismissBackgroundDialog();
                return receiptContent;
            }
            return receiptContent;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    DialogHelper.dismissBackgroundDialog();
                    String[] parts = result.split(" ", 2);
                    String prefix;
                    if (result.length() > 0) {
                        if (result.length() == 5) {
                            prefix = result.substring(0, 5);
                        } else {
                            prefix = result.substring(0, Math.min(7, result.length()));
                        }
                    } else {
                        prefix = result;
                    }
                    if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, result, "ERROR");
                    } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            InputStream inputStream = new ByteArrayInputStream(receiptResponse.getBody());
                            String folderPath;
                            File targetFolder;
                            // From Q on it writes to the app's own external files Download folder;
                            // below Q it writes to the shared external Download folder. mkdirs
                            // creates the folder when it is missing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                folderPath = context.getExternalFilesDir(null) + "/Download";
                                targetFolder = new File(folderPath);
                                if (!targetFolder.exists()) {
                                    targetFolder.mkdirs();
                                }
                            } else {
                                folderPath = Environment.getExternalStorageDirectory() + "/Download";
                                targetFolder = new File(folderPath);
                                if (!targetFolder.exists()) {
                                    targetFolder.mkdirs();
                                }
                            }
                            receiptFileName = "SuccessReceipt.pdf";
                            File receiptFile = new File(targetFolder, receiptFileName);
                            // Pick the first free numbered file name
                            int suffix = 0;
                            // With SuccessReceipt.pdf and SuccessReceipt(1).pdf already present,
                            // the loop settles on SuccessReceipt(2).pdf.
                            while (receiptFile.exists()) {
                                suffix = suffix + 1;
                                receiptFileName = "SuccessReceipt(" + suffix + ").pdf";
                                receiptFile = new File(targetFolder, receiptFileName);
                            }
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(receiptFile));
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            // Copies in 1024-byte chunks until read returns -1.
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            // From Q on, the message is formatted with a path inside the app's
                            // data folder, because the file is not in the shared Download folder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                String internalPath = "/Internalstorage/Android/data/" + context.getPackageName() + "/files/Download";
                                showDownloadDialog(resultListener, helper, colorCode, context, getString(2131953581,internalPath));
                            } else {
                                showDownloadDialog(resultListener, helper, colorCode, context, getString(2131953580));
                            }
                        } catch (IOException e) {
                            DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, String.valueOf(e.getMessage()), "ERROR");
                        }
                    }
                }
            } catch (Exception ignore) {
                DialogHelper.dismissBackgroundDialog();
            }
        }
    }

    /**
     * Builds the success dialog from the payment reply. Each of paidAmount, txnReferenceId, refId,
     * requestTimeStamp, message and billerId shows its row only when present and non-empty, since
     * optString gives "" for a missing key. The done button reports type to the listener, and the
     * download row reports SUCCESS_DOWNLOAD_RECEIPT.
     */
    public void showSuccessDialog(String response, final ErrorCallback listener, Context context, SecurityUtils helper, String colorCode, RequestParams billsModel,final String type) {
        View success = View.inflate(context, 2131558497, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(success);
        ImageView cancelButton = success.findViewById(R.id.downloadParent);
        ImageView downloadButton = success.findViewById(R.id.downloadSuccess);
        Button newButton = success.findViewById(R.id.btn_success_txn);
        helper.setButtonColor(newButton, colorCode);
        int color = Color.parseColor(colorCode);
        TableRow amountRow = success.findViewById(R.id.trSuccessAmount);
        TextView amountValue = success.findViewById(R.id.lblSuccessAmountVal);
        TextView amountText = success.findViewById(R.id.textView_msg);
        TableRow refRow = success.findViewById(R.id.trWalletBalance);
        TextView refText = success.findViewById(R.id.lblWalletBalanceVal);
        TableRow txnReferenceRow = success.findViewById(R.id.trCreditedAccount);
        TextView txnReferenceText = success.findViewById(R.id.lblCreditedAccountVal);
        TableRow dateRow = success.findViewById(R.id.trTransCharges);
        TextView dateText = success.findViewById(R.id.lblTransChargesVal);
        TableRow messageRow = success.findViewById(R.id.trDate);
        TextView messageText = success.findViewById(R.id.lblDateVal);
        TableRow responseRow = success.findViewById(R.id.trTxnId);
        TextView responseText = success.findViewById(R.id.lblTxnIdVal);
        TableRow billNameRow = success.findViewById(R.id.trBillerName);
        TextView titleText = success.findViewById(R.id.tx_txnid);
        TextView billNameText = success.findViewById(R.id.lblBillerNameVal);
        billNameRow.setVisibility(View.VISIBLE);
        billNameText.setText(billsModel.getBillerName());
        TableRow rechargeRow = success.findViewById(R.id.trRechargeDate);
        TextView rechargeDateText = success.findViewById(R.id.lblRechargeDate);

        try {
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.optString("paidAmount") != null && !responseJson.optString("paidAmount").equalsIgnoreCase("")) {
                amountRow.setVisibility(View.VISIBLE);
                amountValue.setText(responseJson.optString("paidAmount"));
            }
            if (type.equalsIgnoreCase("SUCCESS_MOBILE_RECHARGE")) {
            titleText.setText(context.getText(2131953817));
            rechargeRow.setVisibility(View.VISIBLE);
            rechargeDateText.setText(billsModel.getTransactionTime());}
            // Stored even when empty, because the receipt task sends this field as txnReferenceId.
            txnReferenceId = responseJson.optString("txnReferenceId");
            if (responseJson.optString("txnReferenceId") != null && !responseJson.optString("txnReferenceId").equalsIgnoreCase("")) {
                txnReferenceRow.setVisibility(View.VISIBLE);
                txnReferenceText.setText(responseJson.optString("txnReferenceId"));
            }

            if (responseJson.optString("refId") != null && !responseJson.optString("refId").equalsIgnoreCase("")) {
                refRow.setVisibility(View.VISIBLE);
                refText.setText(responseJson.optString("refId"));
            }
            if (responseJson.optString("requestTimeStamp") != null && !responseJson.optString("requestTimeStamp").equalsIgnoreCase("")) {
                dateRow.setVisibility(View.VISIBLE);
                // The date row joins requestTimeStamp and transactiontime with a space.
                dateText.setText(responseJson.optString("requestTimeStamp")+" "+responseJson.optString("transactiontime"));
            }
            if (responseJson.optString("message") != null && !responseJson.optString("message").equalsIgnoreCase("")) {
                messageRow.setVisibility(View.VISIBLE);
                messageText.setTextColor(color);
                messageText.setText(responseJson.optString("message"));
            }
            if (responseJson.optString("billerId") != null && !responseJson.optString("billerId").equalsIgnoreCase("")) {
                responseRow.setVisibility(View.VISIBLE);
                responseText.setText(responseJson.optString("billerId"));
            }
        } catch (JSONException ignore) {
        }
        // Acts only while this dialog is showing. It closes the dialog first and then reports
        // type, so resultListener can navigate away.
        newButton.setOnClickListener(v -> {
            if (receiptDialog != null && receiptDialog.isShowing()) {
                receiptDialog.dismiss();
                receiptDialog.cancel();
                listener.onError(type);
            }
        });
        RelativeLayout downloadLayout = success.findViewById(R.id.layoutDownloadPDF);
        TextView downloadText = success.findViewById(R.id.tx_txntext);
        int download = Color.parseColor(colorCode);
        downloadText.setTextColor(download);
        // Leaves the success dialog open, so the user is back on it after the download.
        downloadLayout.setOnClickListener(v -> {
            if (receiptDialog != null && receiptDialog.isShowing()) {listener.onError("SUCCESS_DOWNLOAD_RECEIPT");
            }
        });
        // Closes any earlier success dialog so only one is shown at a time.
        if (receiptDialog != null && receiptDialog.isShowing()) { receiptDialog.dismiss(); receiptDialog.cancel(); }
        receiptDialog = builder.create();
        receiptDialog.show();
    }

    /**
     * Requests the plan list for the current operator and circle, so operatorCode and circleRef
     * must already be set by the lookup reply or a pick. The reply goes to rechargeListener, which
     * opens the plan activity.
     */
    private void fetchDenominations() {
        DialogHelper.showLoadingDialog(context);
        BillerDetails denominationRequest = new BillerDetails();
        denominationRequest.setBillerGroup(cifNumber);
        denominationRequest.setBillerCategory(customerId);
        denominationRequest.setBillerOfficeCode(operatorCode);
        denominationRequest.setBillerPayeeName(circleRef);
        new PayuServiceTask(context, rechargeListener, "https://mobile-banking.example/api/payuDenominationCategoryList_MOB", "payuDenominationCategoryList_MOB", denominationRequest).execute();
    }

    /**
     * On the summary (flowStage "second"), back returns to the inputs and re-enables pay. In any
     * other stage, including the OTP screen, it leaves the fragment.
     */
    private void navigateBack() {

        helper.hideKeyboard(context);
        if(otpTimer != null){ otpTimer.cancel(); }
        if (flowStage.equalsIgnoreCase("second")) {
            flowStage = "first";
            confirmLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            payButton.setEnabled(true);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    private boolean hasContactsPermission() {

        int permission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends the recharge payment, packing values into BillerDetails fields: CIF into group,
     * customer id into category, biller id into city and circle into payee name. The operator code
     * goes into office code, the number into pincode, the amount into due date, the account into
     * info, the operator name into bank code and planType into secondary name. It runs only after
     * a SUCCESS transfer reply.
     */
    private void performRecharge() {

        DialogHelper.showLoadingDialog(context);
        helper.hideKeyboard(context);
        BillerDetails details = new BillerDetails();
        details.setBillerGroup(cifNumber);
        details.setBillerCategory(customerId);
        details.setBillerCity(billerId);
        details.setBillerPayeeName(circleRef);
        details.setBillerOfficeCode(operatorCode);
        details.setBillerPincode(phoneNumber);
        details.setDueDate(amountText);
        details.setBillerInfo(accountNumber);
        details.setBillerBankCode(operatorName);
        details.setBillerSecondaryName(planType);
        new PayuServiceTask(context, rechargeListener, "https://mobile-banking.example/api/payuMobileRechargePaymentNoEncryption_MOB","payuMobileRechargePaymentNoEncryption_MOB", details).execute();
    }
    /**
     * Runs only when the stored OTP timer setting is YES. The stored validity value is parsed as
     * an int and becomes the countdown length, with a tick every 1000 ms. A non-numeric value
     * throws NumberFormatException.
     */
    private void startOtpTimer() {
        String timerStatus = AppPreferences.getOtpTimerBank(context);
        if (timerStatus.equalsIgnoreCase("YES")) {
            String timeoutSetting = AppPreferences.getOtpTimerValidity(context);
            int timeoutSeconds = Integer.parseInt(timeoutSetting);
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            otpTimerView.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(timeoutSeconds, 1000) {
                @Override
                public void onTick(long millisRemaining) {
                    // Shows mm:ss using minutes mod 60 and seconds mod 60. For example, 95000 ms
                    // remaining gives 1 minute and 35 seconds, shown as "01:35".
                    otpTimerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisRemaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisRemaining)), TimeUnit.MILLISECONDS.toSeconds(millisRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisRemaining))));
                }
                @Override
                public void onFinish() {
                    // Invalidate the OTP once the timer runs out
                    otp = "1";
                    otpTimerView.setVisibility(View.GONE);
                }
            }.start();
        }
    }
    /**
     * Empty entries and entries shorter than 6 characters are rejected without counting. Only a
     * full-length mismatch with otp counts as an attempt, and the comparison trims and ignores
     * case. Once the timer has finished, no entry of 6 or more characters can equal the
     * one-character value set in onFinish.
     */
    private boolean validateOtp() {

        String enteredOtp = otpInput.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952261));
            return false;
        } else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952262));
            return false;
        } else if (!otp.trim().equalsIgnoreCase(enteredOtp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952266));
            return false;
        } else {
            otpInput.setError(null);
        }
        return true;
    }

    /**
     * Requests a transaction OTP for registeredMobile, sending the CIF, the customer id and a
     * request id built from the current date and time. Only a connection status of 0 goes ahead.
     * The send button stays disabled until otpListener handles the reply.
     */
    private void requestOtp() {

        if (connectionChecker.getConnectionStatus(context) == 0) {
            flowStage = "first";
            sendOtpButton.setEnabled(false);
            RequestParams otpRequest = new RequestParams();
            otpRequest.setPhoneNumber(registeredMobile);
            // Clears any earlier entry so a stale code isn't checked against the new one.
            otpInput.setText("");
            otpRequest.setCifNumber(cifNumber);
            DialogHelper.showLoadingDialog(context);
            otpRequest.setCustomerId(customerId);
            otpRequest.setRequestId(DateUtils.currentDateTime());
            otpRequest.setRequestType("TRANSACTION");
            String requestUrl = "https://mobile-banking.example/api/sendOTP_New_MOB";
            currentTask = new ServiceRequestTask(context, otpListener, requestUrl, "sendOTP_New_MOB", otpRequest);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(resultListener, helper, colorCode, context, getString(2131952994), "INTERNET");
        }
    }

    /**
     * When the number has at least 8 characters, it masks the six starting at index 2, so
     * "1234567890" becomes "12xxxxxx90". Shorter numbers are masked whole. replaceAll treats the
     * slice as a regular expression and replaces every occurrence of it.
     */
    private void showMaskedMobile() {

        if (registeredMobile == null) return;
        String onlyDigits = registeredMobile.length() >= 8 ? registeredMobile.substring(2, 8) : registeredMobile;
        String masked = registeredMobile.replaceAll(onlyDigits, "xxxxxx");
        maskedMobileView.setText(getString(2131952673,masked));
    }

    /**
     * Validates the number and the amount, then copies them into phoneNumber and amountText, the
     * values later sent. It then swaps to the summary view and sets flowStage to "second".
     */
    private void showConfirmation() {

        if (!(InputValidator.validateMobileNumber(phoneInput, context, coordinatorLayout, "Mobile Number"))) {
            return;
        } else if (!(InputValidator.validateRequiredAmount(amountInput, context, coordinatorLayout))) {
            return;
        }
        flowStage = "second";
        helper.hideKeyboard(context);
        amountText = amountInput.getText().toString().trim();
        phoneNumber = phoneInput.getText().toString().trim();
        confirmLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        summaryAccountView.setText(accountNumber);
        summaryAmountView.setText(amountText);
        summaryMobileView.setText(phoneNumber);
        summaryOperatorView.setText(operatorName);
        summaryDescriptionView.setText(accountDescription);
    }

    /**
     * The contact picker uses request code 2, and its number comes back in onActivityResult.
     */
    private void openContactPicker() {

        helper.hideKeyboard(context);
        Intent contactsIntent = new Intent(context, Activity_Contact_display.class);
        startActivityForResult(contactsIntent, 2);
    }

    /**
     * Looks up operators and circles for the typed number and updates phoneNumber here. The reply
     * goes to rechargeListener, which fills both pick lists and their defaults.
     */
    private void fetchOperatorCircles() {

        helper.hideKeyboard(context);
        phoneNumber = phoneInput.getText().toString().trim();
        DialogHelper.showLoadingDialog(context);
        BillerDetails details = new BillerDetails();
        details.setBillerGroup(cifNumber);
        details.setBillerCategory(customerId);
        details.setBillerRegistrationId(phoneNumber);
        new PayuServiceTask(context, rechargeListener, "https://mobile-banking.example/api/payuOperatorCircleList_MOB","payuOperatorCircleList_MOB", details).execute();
    }

    /**
     * Starts the plan-list request for the chosen operator and circle.
     */
    private void loadPlans() {

        fetchDenominations();
        helper.hideKeyboard(context);
    }

    /**
     * Code 7 ties this request to onRequestPermissionsResult, which uses the same code when it
     * asks again.
     */
    private void requestContactsPermission() {
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 7);
    }
}
