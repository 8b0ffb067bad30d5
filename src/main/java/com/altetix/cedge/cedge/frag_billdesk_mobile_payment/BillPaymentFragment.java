/*
 * Runs a bill payment screen from picking a biller to showing a receipt. Saved accounts load from
 * preferences first, and that load starts the biller fetch: by category, or by city for the
 * EDUCATION service. Choosing a biller builds an input form from the biller's authenticator list
 * and sets paymentMode from the biller's flags. Submitting then validates or fetches bills, checks
 * the amount and due date, checks the TPIN, and may require an OTP. A debit transfer must succeed
 * before the payment call, and a confirmation dialog leads to the receipt. Every step shares the
 * mutable fields below, and currentStep decides what the back action does.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountItem;
import unnamed.AccountSelectionListener;
import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ResponseCallback3;
import unnamed.ServiceRequestTask;

/**
 * Serves as the click handler for every button and icon through onClick, and as the listener for
 * every authenticator spinner. Two callback families return results: billerResponseCallback
 * handles biller service calls and taskCallback handles TPIN, OTP and transfer calls. Both update
 * the same fields and layouts.
 */
public class BillPaymentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, PopupMenu.OnMenuItemClickListener {

    private ImageView bbpsIndicator, bbpsBadge, showTpinIcon, hideTpinIcon, bankIcon, bankLogo;
    ImageView showPasswordIcon;
    ImageView hidePasswordIcon;
    private TextView cityLabel, titleView, mobileMaskView, accountNumberView, billStatusView, billIdView, dueDateView, billPeriodView;
    private TextView hiddenLabel, placeholderLabel, earlyDueDateView, earlyDiscountView, earlyAmountView, billerNameView;
    private TableRow statusRowAlt, lateAmountRow, validationRow, lateChargeRow, statusRow, dueDateRow, billDateRow, accountRow, statusLabelRow;
    private TableRow remarksRow, billIdRow, billStatusRow, billerIdRow, billerNameRow, validationDetailRow, billDetailRow, amountRow;
    private TextView holderNameView, customerNameView, ownerNameView, billerIdView, billDateView, lateAmountView, lateChargeView;
    private TextView validationIdView, subtitleView, remarksView, additionalDetailsTitle, billerStatusView;
    private RelativeLayout billDetailsLayout, resultLayout, selectionLayout, inputLayout, billerLoadingLayout;
    private RelativeLayout instaPayLayout;
    RelativeLayout billListLayout;
    private LinearLayout otpLayout, otpSection, otpBlock, billDetailsCard;
    LinearLayout additionalDetailsLayout;
    private CoordinatorLayout rootLayout;
    private EditText otpInput, tpinField, searchInput, amountInput, amountEntry;
    private Button confirmButton, payButton, backButton;
    Button proceedButton;
    private RecyclerView categoryListView, billerListView;
    RecyclerView billListView;
    TextView timerView;
    /**
     * Holds the rows currently shown in categoryListView. Each category, city or city-biller
     * response builds a new list, and filterBillers searches whichever list is current.
     */
    private ArrayList<BillerDetails> billerList;
    private ArrayList<AccountItem> accountList;
    private Context context;
    private com.altetix.cedge.cedge.utils.SecurityUtils uiHelper;
    private String themeColor;
    com.altetix.cedge.cedge.utils.BankLogoHelper logoHelper;
    private com.altetix.cedge.cedge.utils.TransitionUtils fragmentNavigator;
    private com.altetix.cedge.cedge.utils.NetworkChecker networkChecker;
    private ServiceRequestTask currentTask;
    /**
     * authenticatorsJson is built by collectAuthenticators and sent in the biller payload.
     * serviceCode and customerNumber are decrypted from preferences in onCreateView. The fee
     * fields come from ConvenienceFeeParser when a biller or bill is chosen.
     */
    private String authenticatorsJson, serviceCode, customerNumber, convenienceFee, chargeAmount, selectedValue;
    private String billerType, onlineValidationFlag, paymentAmountValidationFlag, partialPayFlag, payAfterDueDate, userKey;
    private String partialPayAmount, serviceName, bbpsEnabled, billerId, billNumber, billerLogo;
    /**
     * expectedOtp is set either from the JSON OTP response or from a plain response that starts
     * with an OTP prefix. When the timer finishes it becomes "1", which no accepted entry can
     * match, because validateOtpInput first rejects inputs shorter than six characters.
     */
    private String mobileNumber, paymentMode, requestDate, billerPayload, transactionRef, expectedOtp;
    private String transactionId, totalPayable, requestTime, billerResponse, billerJson, accountNumber, billerName, selectedCity;
    /**
     * The bill fields default to empty strings so that showBillDetails leaves their rows hidden
     * until parseBillResponse or a selected bill row fills them.
     */
    private String validationId = "";
    private String amountText = "";
    private String billerRef = "";
    private String billerCode = "";
    private String earlyDiscount = "";
    private String lateCharges = "";
    private String earlyBillAmount = "";
    private String latePaymentAmount = "";
    private String earlyDueDate = "";
    private String billId = "";
    private String billStatus = "";
    private String billAmount = "";
    private String billDate = "";
    private String dueDate = "";
    /**
     * Defaults to "NA" rather than empty, so showBillDetails makes the customer name row visible
     * and shows "NA" even before a bill supplies a name.
     */
    private String customerName = "NA";
    private String billPeriod = "";
    /**
     * Set from the chosen account's available balance when the user picks an account in the
     * chooser dialog.
     */
    private double billAmountValue;
    /**
     * Cancelled on back, on cancel, in onDestroy, and before startOtpTimer creates a replacement,
     * so only one countdown writes to timerView at a time.
     */
    CountDownTimer otpTimer = null;
    /**
     * Counts wrong OTP entries made in validateOtpInput. verifyOtp refuses to check any more once
     * this reaches 3.
     */
    private int otpAttempts = 0;
    /**
     * Stays -1 until an account is chosen. It becomes 0 when exactly one saved account exists, and
     * it is passed to the account chooser dialog to mark the current pick.
     */
    private int selectedAccountIndex = -1;
    /**
     * Takes the values "first" and "second". goBack returns from "second" to the biller form; from
     * any other value it leaves the fragment. onCreateView sets it to "first".
     */
    String currentStep;
    /**
     * ownerName and holderName hold the percent and name of the two convenience fees.
     * showBillDetails displays them, with a fallback string when they are empty. chargeType and
     * convenienceType choose between a percentage fee and a flat fee.
     */
    String ownerName, holderName, chargeType, convenienceType;
    private BillerDetailsAdapter billerAdapter;
    /**
     * Holds the payment confirmation dialog so that its OK handler can dismiss it after starting
     * proceedPayment.
     */
    androidx.appcompat.app.AlertDialog dialog;

    /**
     * Receives the account picked in the chooser dialog opened from selectedAccountLayout. Only
     * onAccountSelected has a body.
     */
    private final AccountSelectionListener accountSelectCallback = new AccountSelectionListener() {
        @Override
        public void onBeneficiarySelected(RequestParams item) {

        }

        @Override
        public void onAccountSelected(RequestParams item) {
            // Closes the chooser first, then records the index, transaction id, balance and
            // account number of the picked account. It also reveals the form card and the proceed
            // button.
            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            // The index arrives as a string. A value that is not numeric throws
            // NumberFormatException, and the remaining fields are then left unset.
            selectedAccountIndex = Integer.parseInt(item.getSelectedIndex());
            String balanceText = item.getAvailableBalance().trim();
            transactionId = item.getTransactionId();
            billAmountValue = Double.parseDouble(balanceText);
            accountNumberView.setText(item.getAccountNumber());
            accountNumber = item.getAccountNumber();
            billDetailsCard.setVisibility(View.VISIBLE);
            proceedButton.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Receives the tag that was passed to a status dialog when that dialog finishes, and decides
     * whether the fragment stays open.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String fromDialog) {
            // After no-internet or validation failures the fragment stays open, so the user can
            // correct the input or retry.
            if (fromDialog.equalsIgnoreCase("INTERNET") || fromDialog.equalsIgnoreCase("FAIL")) {

            } else if (fromDialog.equalsIgnoreCase("SUCCESS_POSTPAID_RECHARGE") || fromDialog.equalsIgnoreCase("SUCCESS_CREDIT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent i = new Intent(context, HM.class);
                startActivity(i);
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Fills the OTP box from a local broadcast with the action "otp" and a "message" extra. It is
     * registered in onResume and unregistered in onPause, so it only acts while the screen is in
     * the foreground.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Throws NullPointerException for an intent that has no action, before the comparison
            // runs.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };
    /**
     * Shared by the biller list adapters and the bill list adapters. onCancelled handles a biller
     * being chosen. onAccepted and onRejected handle a single bill being chosen from a bill list.
     */
    private final BillPaymentListener billItemCallback = new BillPaymentListener() {
        @Override
        public void onAccepted(BillerDetails billerItems) {
            uiHelper.hideKeyboard(context);
            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            billerRef = billerItems.getBillerName();
            amountText = billerItems.getBillerIdentifier();
            billerLogo = billerItems.getConsumerNumber();
            billId = billerItems.getBillerName();
            billNumber = billerItems.getBillerRegion();
            billStatus = billerItems.getBillerDisplayName();
            billAmount = billerItems.getBillerIdentifier();
            billDate = billerItems.getBillerAccountName();
            dueDate = billerItems.getBillerContact();
            payAfterDueDate = billerItems.getBillerUrl();
            partialPayAmount = billerItems.getPaymentMode();
            billPeriod = billerItems.getBillerAddressLine();
            showBillDetails();
        }

        @Override
        public void onRejected(BillerDetails billerItems) {
            uiHelper.hideKeyboard(context);
            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            billerRef = billerItems.getBillerName();
            amountText = billerItems.getBillerIdentifier();
            billerLogo = billerItems.getConsumerNumber();
            billerCode = billerItems.getBillerCity();
            billId = billerItems.getBillerName();
            billNumber = billerItems.getBillerRegion();
            billStatus = billerItems.getBillerDisplayName();
            billAmount = billerItems.getBillerIdentifier();
            billDate = billerItems.getBillerAccountName();
            dueDate = billerItems.getBillerContact();
            payAfterDueDate = billerItems.getBillerUrl();
            partialPayAmount = billerItems.getPaymentMode();
            billPeriod = billerItems.getBillerAddressLine();
            // ConvenienceFeeParser works on the raw JSON row. Values below that are missing from
            // the row come back as whatever the parser yields, and the fee calculations use them
            // as they are.
            BillerDetails sessionData = ConvenienceFeeParser.parseConvenienceFees(billerItems.getJsonRow());
            chargeAmount = sessionData.getBouConvFeeValue();
            convenienceFee = sessionData.getCouConvFeeValue();
            ownerName = sessionData.getCouConvFeePercent();
            holderName = sessionData.getBouConvFee();
            chargeType = sessionData.getBouConvFeeType();
            convenienceType = sessionData.getCouConvFeeType();
            showBillDetails();
        }

        @Override
        public void onPending(BillerDetails billerItems) {

        }

        @Override
        public void onRetry(BillerDetails billerItems) {

        }

        @Override
        public void onCancelled(BillerDetails billerItems) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            uiHelper.hideKeyboard(context);
            resultLayout.setVisibility(View.VISIBLE);
            billDetailsLayout.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            billerLoadingLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            billerCode = billerItems.getBillerCity();
            billerName = billerItems.getBillerTitle();
            titleView.setText(billerName);
            bbpsEnabled = billerItems.getFavouriteFlag();
            // favouriteFlag was filled from isbillerbbps. optString yields "" for a missing key,
            // so the comparison does not see null here.
            if (bbpsEnabled.equalsIgnoreCase("Y")) {
                bbpsBadge.setVisibility(View.VISIBLE);
                logoHelper.applyThreeStateLogo("MUGB", bankIcon, context, bankLogo, bbpsBadge);
            } else {
                bbpsBadge.setVisibility(View.GONE);
            }
            // billerJson must be stored before buildAuthenticatorFields runs, because that method
            // parses this field rather than taking the row as an argument.
            billerJson = billerItems.getJsonRow();
            // The request is asynchronous. Its answer arrives later in billerResponseCallback and
            // may change billerStatusView after the form is already showing.
            loadBillerStatus();

            BillerDetails sessionData = ConvenienceFeeParser.parseConvenienceFees(billerJson);

            chargeAmount = sessionData.getBouConvFeeValue();
            convenienceFee = sessionData.getCouConvFeeValue();
            ownerName = sessionData.getCouConvFeePercent();
            holderName = sessionData.getBouConvFee();
            chargeType = sessionData.getBouConvFeeType();
            convenienceType = sessionData.getCouConvFeeType();
            buildAuthenticatorFields(billDetailsCard);
            try {
                // getString throws JSONException when a key is missing. The catch below then skips
                // every later assignment, including the choice of paymentMode.
                JSONObject jsonObject = new JSONObject(billerJson);
                billerLogo = jsonObject.getString("biller_logo");
                partialPayFlag = jsonObject.getString("partial_pay");
                onlineValidationFlag = jsonObject.getString("online_validation");
                paymentAmountValidationFlag = jsonObject.getString("paymentamount_validation");
                billerType = jsonObject.getString("biller_type");
                payAfterDueDate = jsonObject.getString("pay_after_duedate");
                partialPayAmount = jsonObject.getString("partial_pay_amount");
                String remarks = billerItems.getBillerMerchantName();
                // Remarks are shown only when the biller row carries a non-empty biller_remarks
                // value. Otherwise remarksView keeps its previous text.
                if (remarks != null && !remarks.isEmpty()) {
                    remarksView.setText("Remarks " + remarks);
                }
                // Sets paymentMode from biller_type, paymentamount_validation and
                // online_validation. Any of BILLER, BOTH or PAYEE with N and Y gives INSTAPAY.
                // BILLER with N and N gives BILLPAY. BOTH or PAYEE with N and N gives ADHOC. PAYEE
                // with Y and Y gives INSTAPAYAMT. Every other combination, for example BILLER with
                // Y and Y, gives ADHOC.
                if (billerType.equalsIgnoreCase("BILLER") && paymentAmountValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("Y")
                        || billerType.equalsIgnoreCase("BOTH") && paymentAmountValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("Y")
                        || billerType.equalsIgnoreCase("PAYEE") && paymentAmountValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("Y")) {
                    // In INSTAPAY the amount comes from the validated bill, so the separate amount
                    // entry box is hidden.
                    paymentMode = "INSTAPAY";
                    instaPayLayout.setVisibility(View.GONE);
                } else if (billerType.equalsIgnoreCase("BILLER") && paymentAmountValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("N")) {
                    paymentMode = "BILLPAY";
                    instaPayLayout.setVisibility(View.GONE);
                } else if (billerType.equalsIgnoreCase("BOTH") && paymentAmountValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("N")
                        || billerType.equalsIgnoreCase("PAYEE") && paymentAmountValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("N")) {
                    // ADHOC payments need a typed amount, so the amount box is shown.
                    // partialPayFlag is forced to "Y" whatever the biller's own partial_pay value
                    // was.
                    paymentMode = "ADHOC";
                    instaPayLayout.setVisibility(View.VISIBLE);
                    partialPayFlag = "Y";
                } else if (billerType.equalsIgnoreCase("PAYEE") && paymentAmountValidationFlag.equalsIgnoreCase("Y") && onlineValidationFlag.equalsIgnoreCase("Y")) {
                    // INSTAPAYAMT shows the amount box because submitPayment validates a typed
                    // amount before it sends the validation request.
                    paymentMode = "INSTAPAYAMT";
                    instaPayLayout.setVisibility(View.VISIBLE);
                } else {
                    paymentMode = "ADHOC";
                    instaPayLayout.setVisibility(View.VISIBLE);
                    partialPayFlag = "Y";
                }
            } catch (JSONException e) {

            }
        }


    };
    /**
     * Used only by the city list adapter. Picking a city records it and loads the billers for that
     * city. The other outcomes are ignored.
     */
    private final BillPaymentListener cityCallback = new BillPaymentListener() {
        @Override
        public void onAccepted(BillerDetails billerItems) {

        }

        @Override
        public void onRejected(BillerDetails billerItems) {

        }

        @Override
        public void onPending(BillerDetails billerItems) {

        }

        @Override
        public void onRetry(BillerDetails billerItems) {

        }

        @Override
        public void onCancelled(BillerDetails billerItems) {
            // Returns to the biller search view and hides the form, input and OTP sections before
            // the city's biller list arrives.
            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            uiHelper.hideKeyboard(context);
            resultLayout.setVisibility(View.GONE);
            billDetailsLayout.setVisibility(View.VISIBLE);
            billerLoadingLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            selectedCity = billerItems.getBillerTitle();
            loadCategoriesByCity();
        }
    };
    /**
     * Watches for connectivity changes. It is registered in onCreateView and unregistered in
     * onDestroy. When the network drops it shows an INTERNET dialog, which dialogCallback leaves
     * in place; when the network returns it closes the current dialog.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent ignored) {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = manager.getActiveNetworkInfo();
            final boolean isConnected = info != null && info.isConnected();
            if (isConnected) {
                com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            } else
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, BillPaymentFragment.this.context, getString(R.string.no_internet), "INTERNET");
        }
    };

    /**
     * Handles every biller service response. The leading text is checked for ALERT and then ERROR;
     * if neither appears, the JSON is parsed according to the API name passed back with the
     * response.
     */
    private final ResponseCallback3 billerResponseCallback = new ResponseCallback3() {
        @Override
        public void onError(String response) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "ERROR");
        }

        @Override
        public void onResponse(String response, String apiName) {
            String resValue = response;
            // Splits at the first space into at most two parts. The last part becomes the message
            // shown to the user. For example, "ALERT: Limit reached" splits into "ALERT:" and
            // "Limit reached", and removing colons leaves "Limit reached".
            String[] splittedMessage = response.split(" ", 2);
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            // Keeps at most the first seven characters so the keyword check only looks at the
            // start of the text. A five-character response is kept whole. For "ALERT: Limit
            // reached" this gives "ALERT: ". An empty response stays empty and falls through to
            // the JSON branches.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    resValue = response.substring(0, 5);
                } else {
                    resValue = response.substring(0, Math.min(7, response.length()));
                }
            }
            if (resValue.toLowerCase().contains("ALERT".toLowerCase())) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, splittedMessage[splittedMessage.length - 1].replace(":", ""), "ALERT");
            } else if (resValue.toLowerCase().contains("ERROR".toLowerCase())) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "ERROR");
            } else {
                try {
                    // Replaces the biller list with every biller in the chosen category. The
                    // adapter is given billItemCallback and an empty mode string.
                    if (apiName.equalsIgnoreCase("retrieveAllBillerByCategory_MOB")) {
                        billerList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        // Keeps the raw category response in billerResponse.
                        billerResponse = response;
                        JSONArray jsonArray = jsonObject.getJSONArray("billerDetailsDTOList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            BillerDetails data = new BillerDetails();
                            data.setBillerCity(json.optString("billerid"));
                            data.setConsumerNumber(json.optString("biller_logo"));
                            data.setFavouriteFlag(json.optString("isbillerbbps"));
                            data.setBillerTitle(json.optString("biller_name"));
                            data.setEditableFlag(json.optString("partial_pay"));
                            data.setJsonRow(json.toString());
                            data.setBillerMerchantName(json.optString("biller_remarks"));
                            billerList.add(data);
                        }
                        billerAdapter = new BillerDetailsAdapter(context, billerList, billItemCallback, "");
                        categoryListView.setAdapter(billerAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        categoryListView.setLayoutManager(linearLayoutManager);
                        categoryListView.setHasFixedSize(true);
                    } else if (apiName.equalsIgnoreCase("listbills_MOB")) {
                        // A response that mentions error_type or error_code anywhere in its text
                        // is treated as a failure, and its message is shown with the FAIL tag.
                        if (!response.contains("error_type") && !response.contains("error_code")) {
                            // Moving to the "second" step means the back action returns to the
                            // biller form instead of closing the fragment.
                            currentStep = "second";
                            ArrayList<BillerDetails> bills = new ArrayList<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("billerDetailsDTOList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                BillerDetails data = new BillerDetails();
                                // Each bill is stored in BillerDetails setters whose names do not
                                // match the content; onAccepted and onRejected read the values
                                // back through the matching getters. For instance, the bill id
                                // goes in as the biller name and the bill amount goes in as the
                                // identifier.
                                data.setBillerName(json.optString("billId"));
                                data.setBillerCity(json.optString("billerid"));
                                data.setBillerTransactionId(json.optString("net_billamount"));
                                data.setBillerAccountName(json.optString("billDate"));
                                data.setBillerContact(json.optString("billDueDate"));
                                data.setBillerIdentifier(json.optString("billamount"));
                                data.setBillerDescriptionText(json.optString("billstatus"));
                                data.setBillerCityName(json.optString("billnumber"));
                                data.setJsonRow(json.toString());
                                data.setBillerAddressLine(json.optString("billperiod"));
                                data.setBillerTitle(json.optString("biller_name"));
                                data.setMobileNumber(json.optString("biller_category"));
                                data.setConsumerNumber(json.optString("biller_logo"));
                                data.setBillerType(json.optString("biller_type"));
                                data.setEditableFlag(json.optString("partial_pay"));
                                data.setBillerUrl(json.optString("pay_after_duedate"));
                                data.setOnlineValidation(json.optString("online_validation"));
                                data.setFavouriteFlag(json.optString("isbillerbbps"));
                                // Unlike the optString calls around it, getString throws when
                                // paymentamount_validation is missing. That abandons the whole
                                // bill list, and the catch at the end hides the error.
                                data.setOpenFlowFlag(json.getString("paymentamount_validation"));
                                data.setShortName(json.optString("shortName"));
                                data.setFavouriteFlag(json.optString("isbillerbbps"));
                                data.setPaymentMode(json.optString("partial_pay_amount"));
                                bills.add(data);
                            }
                            BillDetailsAdapter adapter = new BillDetailsAdapter(bills, billItemCallback);
                            billerListView.setAdapter(adapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            billerListView.setLayoutManager(linearLayoutManager);
                            billerListView.setHasFixedSize(true);
                        } else {
                            JSONObject jsonObject = new JSONObject(response);
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, jsonObject.getString("message"), "FAIL");
                        }
                    } else if (apiName.equalsIgnoreCase("validateBillPayment_MOB") || apiName.equalsIgnoreCase("validateInstapay_biller_MOB")) {
                        parseBillResponse(response);
                    } else if (apiName.equalsIgnoreCase("makePaymentInstaPay_MOB") || apiName.equalsIgnoreCase("makePaymentAdhocPay_MOB")
                            || apiName.equalsIgnoreCase("makePaymentBillPay_MOB") || apiName.equalsIgnoreCase("makePaymentAdhocPay_Biller_MOB")) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error_code") && jsonObject.has("error_type")) {
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, jsonObject.getString("message"), "ALERT");
                        } else if (jsonObject.optString("biller_status").equalsIgnoreCase("FAILED")) {
                            String statusMessage = jsonObject.optString("biller_status") + " " + jsonObject.optString("biller_status_desc");
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, statusMessage, "ALERT");
                        } else {
                            showConfirmDialog(response);
                        }
                    } else if (apiName.equalsIgnoreCase("getBillerStatus_MOB")) {
                        // The status response is a bare JSON array. If any entry reports
                        // FLUCTUATING or INACTIVE, a fixed warning string is shown; otherwise
                        // billerStatusView is left unchanged.
                        JSONArray statusArray = new JSONArray(response);
                        for (int i = 0; i < statusArray.length(); i++) {
                            String billerState = statusArray.getJSONObject(i).getString("biller_state");
                            if (billerState.equalsIgnoreCase("FLUCTUATING") || billerState.equalsIgnoreCase("INACTIVE")) {
                                billerStatusView.setText(getString(2131951841));
                            }
                        }
                    } else if (apiName.equalsIgnoreCase("retrieveCityByBillerCategory_MOB")) {
                        billerList = new ArrayList<>();
                        // billerRegCity holds plain strings. Each one becomes a row that has only
                        // a title, and the adapter is put in "city" mode with cityCallback, so a
                        // tap loads that city's billers.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("billerRegCity");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BillerDetails data = new BillerDetails();
                            data.setBillerTitle(jsonArray.getString(i));
                            billerList.add(data);
                        }
                        cityLabel.setVisibility(View.VISIBLE);
                        cityLabel.setText(getString(2131952884));
                        billerAdapter = new BillerDetailsAdapter(context, billerList, cityCallback, "city");
                        categoryListView.setAdapter(billerAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        categoryListView.setLayoutManager(linearLayoutManager);
                        categoryListView.setHasFixedSize(true);
                    } else if (apiName.equalsIgnoreCase("retrieveAllBillerCategoryByCity_MOB")) {
                        // Builds the same fields as the category branch, but for the chosen city.
                        // The adapter uses "city_service" mode and billItemCallback.
                        billerList = new ArrayList<>();
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("billerDetailsDTOList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            BillerDetails data = new BillerDetails();
                            data.setBillerTitle(json.optString("biller_name"));
                            data.setBillerCity(json.optString("billerid"));
                            data.setConsumerNumber(json.optString("biller_logo"));
                            data.setFavouriteFlag(json.optString("isbillerbbps"));
                            data.setEditableFlag(json.optString("partial_pay"));
                            data.setJsonRow(json.toString());
                            data.setBillerMerchantName(json.optString("biller_remarks"));
                            billerList.add(data);
                        }
                        // Clearing the search box fires the TextWatcher, so filterBillers runs
                        // with an empty query over the new billerList before the new adapter
                        // replaces the old one.
                        searchInput.setText("");
                        cityLabel.setVisibility(View.VISIBLE);
                        cityLabel.setText(getString(2131952893));
                        billerAdapter = new BillerDetailsAdapter(context, billerList, billItemCallback, "city_service");
                        categoryListView.setAdapter(billerAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        categoryListView.setLayoutManager(linearLayoutManager);
                        categoryListView.setHasFixedSize(true);
                    }
                } catch (JSONException e) {
                }
            }
        }
    };

    /**
     * Stops any OTP countdown first. From the "second" step it resets to "first" and shows the
     * biller form again, with the proceed button re-enabled; otherwise it pops this fragment.
     */
    private void goBack() {

        if (otpTimer != null) {
            otpTimer.cancel();
        }

        uiHelper.hideKeyboard(context);
        if (currentStep.equalsIgnoreCase("second")) {
            currentStep = "first";
            inputLayout.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.VISIBLE);
            billerLoadingLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            otpSection.setVisibility(View.GONE);
            proceedButton.setEnabled(true);
            billListLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Handles TPIN, OTP and transfer responses from ServiceRequestTask. Plain-text prefixes are
     * checked in the order SUCCESS, ALERT, ERROR, OTP; anything else is parsed as JSON for the OTP
     * and TPIN APIs.
     */
    private final ResponseCallback2 taskCallback = new ResponseCallback2() {
        @Override
        public void onError(String response) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "ERROR");
        }

        @Override
        public void onSuccess(String response, String apiName) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            String resValue;
            String[] splittedMessage = response.split(" ", 2);
            if (response.length() > 0) {
                int stringLength = response.length();
                if (stringLength == 5) {
                    resValue = response.substring(0, 5);
                } else {
                    resValue = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                resValue = response;
            }
            // Re-enables the buttons that submitTpin and verifyOtp disabled, whatever the outcome,
            // so the user can act again after any response.
            confirmButton.setEnabled(true);
            payButton.setEnabled(true);
            if (resValue.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful debit transfer is what triggers the actual bill payment.
                // makePayment never runs unless this transfer has reported success.
                if (apiName.equalsIgnoreCase("customerToGLTransfer") || apiName.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    makePayment();
                } else if (apiName.equalsIgnoreCase("GLToCustomerTransfer")) {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, splittedMessage[splittedMessage.length - 1].replace(":", ""), "SUCCESS_CREDIT");
                }
            } else if (resValue.toLowerCase().contains("ALERT".toLowerCase())) {
                // For TPIN checks, a locked TPIN gives an ALERT tag, which dialogCallback answers
                // by popping the fragment. Any other TPIN alert gives FAIL, which keeps the
                // fragment open so the TPIN can be entered again.
                if (apiName.equalsIgnoreCase("check_TPIN_NEW_MOB") || apiName.equalsIgnoreCase("check_TPIN_MOB")) {
                    if (response.contains("TPIN has been Locked")) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, splittedMessage[splittedMessage.length - 1].replace(":", ""), "ALERT");
                    } else if (apiName.equalsIgnoreCase("check_TPIN_NEW_MOB") || apiName.equalsIgnoreCase("check_TPIN_MOB")) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, splittedMessage[splittedMessage.length - 1].replace(":", ""), "FAIL");
                    }
                } else {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, splittedMessage[splittedMessage.length - 1].replace(":", ""), "ALERT");
                }
            } else if (resValue.toLowerCase().contains("ERROR".toLowerCase())) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, response, "ERROR");
            } else if (resValue.toLowerCase().contains("OTP".toLowerCase())) {
                String[] sendMsg = response.split(":");
                expectedOtp = sendMsg[1].trim();
                inputLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else {
                if (apiName.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject sendOtpObject = jsonObject.getJSONObject("mobUserOTP");
                        // The OTP is accepted only if the response's bankCustomerNumber matches
                        // the decrypted customer number. A mismatch shows a LOGOUT-tagged dialog,
                        // and dialogCallback then pops the fragment.
                        if (customerNumber.equalsIgnoreCase(sendOtpObject.optString("bankCustomerNumber"))) {
                            expectedOtp = sendOtpObject.optString("userOtp");
                            inputLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            otpSection.setVisibility(View.GONE);
                            startOtpTimer();
                            otpInput.setText("");
                        } else {
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.general_error), "LOGOUT");
                        }
                    } catch (Exception e) {

                    }
                } else if (apiName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject checkTpinObject = jsonObject.getJSONObject("userConfigurationDTO");
                        // A passed TPIN check with a matching customer number goes to
                        // checkAmountThreshold when serviceCode is "APGVB", which may skip the
                        // OTP; any other code always requests an OTP.
                        if (customerNumber.equalsIgnoreCase(checkTpinObject.optString("bankCustomerNumber"))) {
                            if (serviceCode.equalsIgnoreCase("APGVB")) {
                                checkAmountThreshold();
                            } else {
                                requestOtp();
                            }
                        } else {
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.general_error), "LOGOUT");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Applies the biller's partial_pay_amount rule to amountText, which holds the amount recorded
     * when the bill was chosen or submitted. With "exact_up" the amount must be at least the bill
     * amount; with "exact_down" it must be at most the bill amount. For a bill of 500 and an
     * amount of 450, exact_up fails with an alert while exact_down passes. Other rules, or an
     * empty billAmount, go straight to checkDueDate.
     */
    private void validateAmount() {

        if (partialPayAmount.equalsIgnoreCase("exact_up")) {
            if (billAmount != null && !billAmount.equalsIgnoreCase("")) {
                if (partialPayAmount != null && partialPayAmount != "") {
                    Double billAmounts = Double.parseDouble(billAmount);
                    Double amount0Values = Double.parseDouble(amountText);
                    if (billAmounts.compareTo(amount0Values) == 0) {
                        checkDueDate();
                    } else if (amount0Values > billAmounts) {
                        checkDueDate();
                    } else {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.exact_amount_alert), "FAIL");
                    }
                    // Returning here stops the fall-through call at the end, so the due date check
                    // runs at most once per tap.
                    return;
                }
            }
        }
        if (partialPayAmount.equalsIgnoreCase("exact_down")) {
            if (billAmount != null && !billAmount.equalsIgnoreCase("")) {
                if (partialPayAmount != null && partialPayAmount != "") {
                    Double billAmounts = Double.parseDouble(billAmount);
                    Double amountValues = Double.parseDouble(amountText);
                    if (billAmounts.compareTo(amountValues) == 0) {
                        checkDueDate();
                    } else if (amountValues < billAmounts) {
                        checkDueDate();
                    } else {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.exact_amount_alert_down), "FAIL");
                    }
                    return;
                }
            }
        }
        checkDueDate();
    }

    /**
     * Blocks payment after the due date only when pay_after_duedate is "N" and a due date is
     * known. Both dates are compared as zero-padded year-month-day strings, which sort in calendar
     * order, so a greater current string means the bill is overdue. In every other case the TPIN
     * section opens.
     */
    private void checkDueDate() {
        if (payAfterDueDate.equalsIgnoreCase("N")) {
            if (dueDate != null && dueDate != "") {
                @SuppressLint("SimpleDateFormat") DateFormat sdfPar = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String currentDate = sdfPar.format(new Date());
                try {
                    @SuppressLint("SimpleDateFormat") DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // dueDate is expected in day-month-year form. It is rewritten in
                    // year-month-day form, which is the form the comparison and later display use.
                    // A parse failure only prints the stack trace and leaves the layouts as they
                    // were.
                    Date date = originalFormat.parse(dueDate);
                    dueDate = targetFormat.format(date);
                    if (currentDate.compareTo(dueDate) > 0) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.biller_duedate_alert), "FAIL");
                    } else {
                        inputLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.GONE);
                        otpSection.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                inputLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                otpSection.setVisibility(View.VISIBLE);
            }
        } else {
            inputLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            otpSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allows OTP checks while fewer than three wrong entries have been counted. A correct entry
     * disables the confirm button, which taskCallback re-enables, and starts the debit transfer.
     * Once the limit is reached, an OTP-tagged dialog is shown, and dialogCallback then pops the
     * fragment.
     */
    private void verifyOtp() {
        if (otpAttempts < 3) {
            if (!validateOtpInput()) return;
            confirmButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
            initiateTransfer();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.otp_limit_reached), "OTP");

        }
    }

    /**
     * Switches to the amount input view and writes amountText into amountEntry. Each bill detail
     * row is made visible only when its value is non-empty, except the biller name and validation
     * rows, which are set GONE when biller id or validation id is present. The empty-string
     * defaults keep rows hidden for billers that return no bill.
     */
    private void showBillDetails() {

        billDetailsLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        billListLayout.setVisibility(View.GONE);
        billerLoadingLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        selectionLayout.setVisibility(View.GONE);
        amountEntry.setText(amountText);
        if (bbpsEnabled.equalsIgnoreCase("Y")) {
            bbpsIndicator.setVisibility(View.VISIBLE);
            logoHelper.applyThreeStateLogo("MUGB", bankIcon, context, bankLogo, bbpsIndicator);
        } else {
            bbpsIndicator.setVisibility(View.GONE);
        }
        billerNameView.setText(billerName);
        // Shows a fixed fallback string when a fee name from the parser is empty or null.
        holderNameView.setText(!TextUtils.isEmpty(holderName) ? holderName : getString(2131952983));
        ownerNameView.setText(!TextUtils.isEmpty(ownerName) ? ownerName : getString(2131952983));

        if (billerId != null && !billerId.equalsIgnoreCase("")) {
            billerNameRow.setVisibility(View.GONE);
            billerIdView.setText(billerId);
        }
        if (validationId != null && !validationId.equalsIgnoreCase("")) {
            validationDetailRow.setVisibility(View.GONE);
            validationIdView.setText(validationId);
        }
        if (customerName != null && !customerName.equalsIgnoreCase("")) {
            lateAmountRow.setVisibility(View.VISIBLE);
            customerNameView.setText(customerName);
        }
        if (billPeriod != null && !billPeriod.equalsIgnoreCase("")) {
            accountRow.setVisibility(View.VISIBLE);
            billPeriodView.setText(billPeriod);
        }
        if (billDate != null && !billDate.equalsIgnoreCase("")) {
            billDetailRow.setVisibility(View.VISIBLE);
            billDateView.setText(billDate);
        }
        if (dueDate != null && !dueDate.equalsIgnoreCase("")) {
            amountRow.setVisibility(View.VISIBLE);
            dueDateView.setText(dueDate);
        }
        if (billStatus != null && !billStatus.equalsIgnoreCase("")) {
            billStatusRow.setVisibility(View.VISIBLE);
            billStatusView.setText(billStatus);
        }
        if (billId != null && !billId.equalsIgnoreCase("")) {
            billIdRow.setVisibility(View.VISIBLE);
            billIdView.setText(billId);

        }
        if (earlyDiscount != null && !earlyDiscount.equalsIgnoreCase("")) {
            statusRow.setVisibility(View.VISIBLE);
            earlyDiscountView.setText(earlyDiscount);
        }
        if (lateCharges != null && !lateCharges.equalsIgnoreCase("")) {
            billDateRow.setVisibility(View.VISIBLE);
            lateChargeView.setText(lateCharges);
        }
        if (earlyBillAmount != null && !earlyBillAmount.equalsIgnoreCase("")) {
            validationRow.setVisibility(View.VISIBLE);
            earlyAmountView.setText(earlyBillAmount);
        }

        if (latePaymentAmount != null && !latePaymentAmount.equalsIgnoreCase("")) {
            billerIdRow.setVisibility(View.VISIBLE);
            lateAmountView.setText(latePaymentAmount);
        }
        if (earlyDueDate != null && !earlyDueDate.equalsIgnoreCase("")) {
            lateChargeRow.setVisibility(View.VISIBLE);
            earlyDueDateView.setText(earlyDueDate);
        }
    }

    /**
     * Keeps the billers whose title contains the query, ignoring case. An empty query keeps every
     * row. The adapter receives a new list, and billerList itself is left as it was.
     */
    private void filterBillers(String text) {
        ArrayList<BillerDetails> filteredList = new ArrayList<>();
        for (BillerDetails bankActivity : billerList) {
            if (bankActivity.getBillerTitle().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(bankActivity);
            }
        }
        billerAdapter.updateBillers(filteredList);
    }

    /**
     * Returns the transfer charge as a string. For type "percentage" it computes amount / 100 *
     * charge; for example, 1000 at 1.5 percent gives "15.0". Any other non-null type, and a null
     * type, returns the flat charge unchanged.
     */
    private String calculateTransferCharges(String str_credit_charge, String str_credit_chargetype, String str_transaction_amount) {
        String creditTransactionCharges = str_credit_charge;
        if (str_credit_chargetype != null) {
            if (str_credit_chargetype.equalsIgnoreCase("percentage")) {
                creditTransactionCharges = String.valueOf(Double.parseDouble(str_transaction_amount) / 100 * Double.parseDouble(str_credit_charge));
            } else {
                creditTransactionCharges = str_credit_charge;
            }
        }
        return creditTransactionCharges;
    }

    /**
     * Computes the convenience fee the same way as calculateTransferCharges. For type "flat" and a
     * charge of "10" it returns "10"; for "percentage", 2 on an amount of 500 gives "10.0".
     */
    private String calculateConvenienceFee(String chargeAmount, String str_credit_chargetype, String str_transaction_amount) {
        String creditTransactionCharges = chargeAmount;
        if (str_credit_chargetype != null) {
            if (str_credit_chargetype.equalsIgnoreCase("percentage")) {
                creditTransactionCharges = String.valueOf(Double.parseDouble(str_transaction_amount) / 100 * Double.parseDouble(chargeAmount));
            } else {
                creditTransactionCharges = chargeAmount;
            }
        }
        return creditTransactionCharges;
    }

    /**
     * Sends only billerCode. The response goes to billerResponseCallback under
     * getBillerStatus_MOB.
     */
    private void loadBillerStatus() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        BillerDetails sessionData = new BillerDetails();
        sessionData.setBillerCity(billerCode);
        BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/getBillerStatus_MOB", "getBillerStatus_MOB", sessionData);
        requestTask.execute();
    }

    /**
     * Sends the customer number, user key and service name. The response fills the city list,
     * which is used instead of the category list for the EDUCATION service.
     */
    private void loadCities() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        BillerDetails sessionData = new BillerDetails();
        sessionData.setBillerGroup(customerNumber);
        sessionData.setBillerCategory(userKey);
        sessionData.setMobileNumber(serviceName);
        BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/retrieveCityByBillerCategory_MOB", "retrieveCityByBillerCategory_MOB", sessionData);
        requestTask.execute();
    }

    /**
     * Runs a countdown only when the OTP timer preference is "YES". The stored validity is parsed
     * as milliseconds and passed to CountDownTimer directly. A value that is not numeric throws
     * NumberFormatException before any timer starts.
     */
    private void startOtpTimer() {

        if (com.altetix.cedge.cedge.utils.AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            String getOtpDuration = com.altetix.cedge.cedge.utils.AppPreferences.getOtpTimerValidity(context);
            int otpDuration = Integer.parseInt(getOtpDuration);
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerView.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(otpDuration, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Formats the time left as minutes and seconds within the hour. For 125000 ms
                    // the minutes are 2 and the seconds are 125 - 120 = 5, which shows "02:05".
                    timerView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // Replacing the expected code makes any later six-digit entry fail, so the
                    // user has to resend the OTP after the countdown ends.
                    expectedOtp = "1";
                    timerView.setVisibility(View.GONE);
                }
            }.start();
        }


    }

    /**
     * Hides six middle digits of the mobile number for the OTP note. For "1234567890", characters
     * 2 to 7 are "345678", so the note shows "12xxxxxx90". A number shorter than eight characters
     * is replaced completely, leaving "xxxxxx". replaceAll treats the hidden part as a regular
     * expression.
     */
    private void maskMobileNumber() {

        if (mobileNumber == null) return;
        String hiddenNumber = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String hiddenMobile = mobileNumber.replaceAll(hiddenNumber, "xxxxxx");
        mobileMaskView.setText(getString(R.string.mobile_mask_note, hiddenMobile));
    }

    /**
     * Shows the receipt after the user confirms. For serviceCode "CRGB" it replaces the
     * co_mai_bi_fr container in the child fragment manager with a receipt fragment. The bundle
     * holds the service name, the raw response, a success tag and the user JSON. For any other
     * code it opens a receipt dialog whose tag leads dialogCallback back to HM.
     */
    private void proceedPayment(String responseXml) {
        RequestParams requestParams = new RequestParams();
        String bank_account_no = accountNumber;
        requestParams.setAccountNumber(bank_account_no);
        String bank_logo = billerLogo;
        requestParams.setBillerLogo(bank_logo);
        String encCrn = bbpsEnabled;
        requestParams.setIsBillerBbps(encCrn);
        requestParams.setMobileNumber(mobileNumber);
        // Builds the user JSON by string concatenation, with keys accountNumber, str_billerlogo,
        // isbillerbbps and mobileNumber, and passes it to the receipt fragment.
        String userkey = "{\"accountNumber\": \"" + bank_account_no + "\"," + "\"str_billerlogo\": \"" + bank_logo + "\"," + "\"isbillerbbps\":  \"" + encCrn + "\"," + "\"mobileNumber\":  " + "\"" + mobileNumber + "\"}";
        if (serviceCode.equalsIgnoreCase("CRGB")) {
            Fragment billDeskPaymentReceiptFragment = new BillPaymentReceiptFragment();
            androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
            fragmentNavigator.applyFragmentTransitions(context, billDeskPaymentReceiptFragment);
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.co_mai_bi_fr, billDeskPaymentReceiptFragment);
            fragmentTransaction.addToBackStack(null);
            Bundle bundle = new Bundle();
            bundle.putString("str_servicename", serviceName);
            bundle.putString("response", responseXml);
            bundle.putString("result", "SUCCESS_POSTPAID_RECHARGE");
            bundle.putString("mobileUserDTO_jsonObject", userkey);
            billDeskPaymentReceiptFragment.setArguments(bundle);
            fragmentTransaction.commit();

        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showBbpsReceiptDialog(responseXml, dialogCallback, context, uiHelper, themeColor, requestParams, "SUCCESS_POSTPAID_RECHARGE");
        }
    }

    /**
     * Asks for the billers of selectedCity, which cityCallback has just set. The response updates
     * the same list view that showed the cities.
     */
    private void loadCategoriesByCity() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        BillerDetails sessionData = new BillerDetails();
        sessionData.setBillerGroup(customerNumber);
        sessionData.setBillerCategory(userKey);
        sessionData.setMobileNumber(serviceName);
        sessionData.setBillerTitle(selectedCity);
        BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/retrieveAllBillerCategoryByCity_MOB", "retrieveAllBillerCategoryByCity_MOB", sessionData);
        requestTask.execute();
    }

    /**
     * Works only while the network checker reports 0, the value every caller in this class treats
     * as connected. It checks that the TPIN has at least six characters, then disables the pay
     * button until taskCallback re-enables it, and sends the TPIN with the purpose "Transaction".
     */
    private void submitTpin() {

        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!com.altetix.cedge.cedge.utils.InputValidator.validateMinSixCode(tpinField, context, rootLayout)) {
                return;
            }
            final String str_valid_tpin = tpinField.getText().toString().trim();
            payButton.setEnabled(false);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
            uiHelper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTpin(str_valid_tpin);
            requestParams.setTpinPurpose("Transaction");
            currentTask = new ServiceRequestTask(context, taskCallback, "https://billpay.example/service/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", requestParams);
            currentTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.no_internet), "INTERNET");
        }

    }

    /**
     * Authenticator values must collect without error before the connectivity check. On success
     * authenticatorsJson is ready for submitPayment to embed.
     */
    private void submitBillerForm() {

        if (!collectAuthenticators(billDetailsCard)) return;
        if (networkChecker.getConnectionStatus(context) == 0) {
            submitPayment();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.no_internet), "INTERNET");
        }
    }

    /**
     * Debits the total from the chosen account before the biller payment is made. transactionRef
     * is requestDate plus the last two characters of the customer number. The remarks join the
     * reference, the time and billerCode with "~", and makePayment reuses that same text as its
     * footnote.
     */
    private void initiateTransfer() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);

            requestDate = com.altetix.cedge.cedge.utils.DateUtils.formatDateForKey("requestdate");
            requestTime = com.altetix.cedge.cedge.utils.DateUtils.formatDateForKey("requestdate");

            // Throws StringIndexOutOfBoundsException when customerNumber has fewer than two
            // characters.
            String last2 = customerNumber.substring(customerNumber.length() - 2);

            transactionRef = requestDate + last2;

            String transferCharges = calculateTransferCharges(chargeAmount, chargeType, amountText);
            String feeValue = calculateConvenienceFee(convenienceFee, convenienceType, amountText);
            // The debit is the bill amount plus both charges. For example, an amount of 1000 with
            // a 1.5 percent transfer charge (15) and a flat fee of 10 gives 1025.0.
            totalPayable = String.valueOf(Double.valueOf(Double.parseDouble(amountText) + Double.parseDouble(transferCharges) + Double.parseDouble(feeValue)));

            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            String accountNo = accountNumber;
            requestParams.setAccountNumber(accountNo);
            requestParams.setTransactionAmount(totalPayable);
            requestParams.setRemarks(transactionRef + "~" + requestTime + "~" + billerCode);
            requestParams.setTransferCategory("BillPayment");
            currentTask = new ServiceRequestTask(context, taskCallback, "https://billpay.example/service/customerToGLTransfer", "customerToGLTransfer", requestParams);
            currentTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.no_internet), "INTERNET");
        }
    }

    /**
     * Reads the amount typed in amountEntry. Amounts above 1000.0 need an OTP; amounts up to and
     * including 1000.0 go straight to the debit transfer. So 1000.0 skips the OTP, while 1000.01
     * requests one.
     */
    private void checkAmountThreshold() {
        Log.i("RR", "CheckTransactionAmount");
        amountText = amountEntry.getText().toString().trim();
        Log.i("RR", "str_amount" + amountEntry.getText().toString().trim());
        double threshold_transaction_value = Double.parseDouble(amountText);
        Log.i("RR", "str_amount******" + threshold_transaction_value);
        if (threshold_transaction_value > 1000.0) {
            Log.i("RR", "if--str_amount******" + threshold_transaction_value);
            requestOtp();
        } else {
            Log.i("RR", "else---str_amount******" + threshold_transaction_value);
            currentStep = "first";
            uiHelper.hideKeyboard(context);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
            initiateTransfer();
        }

    }

    /**
     * Fetches the customer's pending bills for BILLPAY billers. The list arrives under
     * listbills_MOB and onAccepted handles the chosen bill.
     */
    private void loadBills() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        BillerDetails sessionData = new BillerDetails();
        sessionData.setBillerGroup(customerNumber);
        sessionData.setBillerCategory(userKey);
        sessionData.setBillerId(customerNumber);
        BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/listbills_MOB", "listbills_MOB", sessionData);
        requestTask.execute();
    }

    /**
     * Branches on paymentMode once the form is valid. ADHOC, and any mode not named here, validate
     * the typed amount and go straight to the details view. INSTAPAYAMT validates the amount and
     * then the bill. INSTAPAY validates the bill without a typed amount. BILLPAY fetches the bill
     * list.
     */
    private void submitPayment() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (paymentMode.equalsIgnoreCase("ADHOC")) {
                if (!com.altetix.cedge.cedge.utils.InputValidator.validateNonZeroLeadingAmount(amountInput, context, rootLayout)) {
                    return;
                }
                amountText = amountInput.getText().toString().trim();
                currentStep = "second";
                showBillDetails();
            } else if (paymentMode.equalsIgnoreCase("INSTAPAYAMT")) {
                if (!com.altetix.cedge.cedge.utils.InputValidator.validateNonZeroLeadingAmount(amountInput, context, rootLayout)) {
                    return;
                }
                // amountText must be set before validateBillPayment runs, because that method
                // sends amountText with the request.
                amountText = amountInput.getText().toString().trim();
                com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
                // The payload wraps billerCode and the authenticator array into one JSON string.
                // This branch and the INSTAPAY branch build it the same way.
                billerPayload = "{\"billerid\": \"" + billerCode + "\"," + "\"authenticators\":  " + authenticatorsJson + "}";
                validateBillPayment(billerPayload);
            } else if (paymentMode.equalsIgnoreCase("INSTAPAY")) {
                com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
                billerPayload = "{\"billerid\": \"" + billerCode + "\"," + "\"authenticators\":  " + authenticatorsJson + "}";
                validateBillPayment(billerPayload);

            } else if (paymentMode.equalsIgnoreCase("BILLPAY")) {
                // Switches the title and shows the loading list while the bills are fetched, and
                // hides the search view so the list has the screen.
                titleView.setText(getString(R.string.fetch_bills));
                billerLoadingLayout.setVisibility(View.VISIBLE);
                selectionLayout.setVisibility(View.GONE);
                loadBills();
            } else {
                if (!com.altetix.cedge.cedge.utils.InputValidator.validateNonZeroLeadingAmount(amountInput, context, rootLayout)) {
                    return;
                }
                amountText = amountInput.getText().toString().trim();
                currentStep = "second";
                showBillDetails();
            }
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.no_internet), "INTERNET");
        }
    }

    /**
     * Sends the biller payment after the debit transfer succeeds. The record carries the request
     * date, customer number, user key, account, validation id, transaction reference, amount, the
     * same "~"-joined remarks as the transfer, both fees recalculated from amountText, and
     * totalPayable. INSTAPAY and INSTAPAYAMT use the same endpoint with billerRef, BILLPAY uses
     * its own endpoint with billerRef, and every other mode sends the authenticator payload to the
     * adhoc endpoint.
     */
    private void makePayment() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        uiHelper.hideKeyboard(context);
        BillerDetails data = new BillerDetails();
        data.setBillerTransactionLimit(requestDate);
        data.setBillerGroup(customerNumber);
        data.setBillerCategory(userKey);
        data.setBillerId(customerNumber);
        data.setBillerInfo(accountNumber);
        data.setIfscCode("");
        data.setAmount(validationId);
        data.setBillerFee(transactionRef);
        data.setDueDate(amountText);
        data.setBillerName("");
        data.setFootnote(transactionRef + "~" + requestTime + "~" + billerCode);
        data.setCouConvFeeValue(calculateConvenienceFee(convenienceFee, convenienceType, amountText));
        data.setBouConvFeeValue(calculateTransferCharges(chargeAmount, chargeType, amountText));
        data.setBillAmount(totalPayable);
        if (paymentMode.equalsIgnoreCase("INSTAPAY")) {
            data.setBillerName(billerRef);
            BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/makePaymentInstaPay_MOB", "makePaymentInstaPay_MOB", data);
            requestTask.execute();
        } else if (paymentMode.equalsIgnoreCase("INSTAPAYAMT")) {
            data.setBillerName(billerRef);
            BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/makePaymentInstaPay_MOB", "makePaymentInstaPay_MOB", data);
            requestTask.execute();
        } else if (paymentMode.equalsIgnoreCase("ADHOC")) {
            billerPayload = "{\"billerid\": \"" + billerCode + "\"," + "\"authenticators\":  " + authenticatorsJson + "}";
            data.setJsonParams(billerPayload);
            BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/makePaymentAdhocPay_MOB", "makePaymentAdhocPay_MOB", data);
            requestTask.execute();
        } else if (paymentMode.equalsIgnoreCase("BILLPAY")) {
            data.setBillerName(billerRef);
            BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/makePaymentBillPay_MOB", "makePaymentBillPay_MOB", data);
            requestTask.execute();
        } else {
            billerPayload = "{\"billerid\": \"" + billerCode + "\"," + "\"authenticators\":  " + authenticatorsJson + "}";
            data.setJsonParams(billerPayload);
            BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/makePaymentAdhocPay_MOB", "makePaymentAdhocPay_MOB", data);
            requestTask.execute();
        }

    }

    /**
     * Rebuilds the form with one inflated row per authenticator in billerJson. An authenticator
     * with list_of_values gets a spinner of its option names and a hidden text field. Any other
     * authenticator gets a text field, which uses a phone keypad when data_type is Numeric.
     * collectAuthenticators later tells the two kinds apart by text in a row child, so the string
     * resources and the layout child order must stay in step with it.
     */
    private void buildAuthenticatorFields(LinearLayout layout) {
        try {
            JSONObject jsonObject = new JSONObject(billerJson);
            BillerDetails pDetails = new BillerDetails();
            String billerid = jsonObject.getString("billerid");
            pDetails.setBillerCity(billerid);
            JSONArray array = jsonObject.getJSONArray("authenticators");
            // Clears the fields of any previously chosen biller before the new rows are added. A
            // parse error after this point can leave the form only partly built.
            layout.removeAllViews();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject authenticator = array.getJSONObject(i);
                    String paramNameValue = authenticator.getString("parameter_name");
                    String regexErrorValue = authenticator.getString("error_message");
                    String regexValue = authenticator.getString("regex");
                    String dataTypeValue = authenticator.getString("data_type");
                    View view = View.inflate(context, R.layout.row_biller_form, null);
                    TextView paramName = view.findViewById(R.id.paramName);
                    EditText dataValue = view.findViewById(R.id.dataValue);
                    RelativeLayout popupTrigger = view.findViewById(R.id.prow);
                    TextView dataErrorValue = view.findViewById(R.id.dataError);
                    TextView regexValues = view.findViewById(R.id.regValue);
                    JSONArray verifyArray = authenticator.getJSONArray("list_of_values");
                    Spinner dataSpinner = view.findViewById(R.id.dataSpinner);
                    // Every spinner shares this fragment as its listener, so selectedValue holds
                    // only the most recent pick across all spinners.
                    dataSpinner.setOnItemSelectedListener(this);

                    regexValues.setVisibility(View.GONE);
                    if (verifyArray.length() > 0) {
                        regexValues.setText(getString(R.string.accountFormat, regexValue));
                        dataValue.setVisibility(View.GONE);
                        popupTrigger.setVisibility(View.VISIBLE);
                        ArrayList<String> stringList = new ArrayList<>();
                        for (int j = 0; j < verifyArray.length(); j++) {
                            JSONObject option = verifyArray.getJSONObject(j);
                            String str_name = option.getString("name");
                            stringList.add(str_name);
                        }
                        // The option names are shown in alphabetical order, not in the order the
                        // server sent them.
                        Collections.sort(stringList);
                        ArrayList<String> sortedList = new ArrayList<>(stringList);

                        ArrayAdapter dataAdapter = new ArrayAdapter<String>(context, R.layout.row_account_sp, R.id.accNo, sortedList);
                        dataSpinner.setAdapter(dataAdapter);
                    } else {
                        regexValues.setText(getString(R.string.format, regexValue));
                        dataValue.setVisibility(View.VISIBLE);
                        popupTrigger.setVisibility(View.GONE);
                        if (dataTypeValue.equalsIgnoreCase("Numeric")) {
                            dataValue.setInputType(InputType.TYPE_CLASS_PHONE);
                        }
                    }
                    paramName.setText(paramNameValue);
                    dataErrorValue.setText(getString(R.string.validation_error, regexErrorValue));
                    layout.addView(view);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * loading billers
     **/
    private void loadBillersByCategory() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        BillerDetails pDetails = new BillerDetails();
        pDetails.setBillerGroup(customerNumber);
        pDetails.setBillerCategory(userKey);
        pDetails.setMobileNumber(serviceName);
        BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/retrieveAllBillerByCategory_MOB", "retrieveAllBillerByCategory_MOB", pDetails);
        requestTask.execute();
    }

    /**
     * Request OTP
     **/
    private void requestOtp() {
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateNonZeroLeadingAmount(amountEntry, context, rootLayout)) {
            return;
        }
        currentStep = "first";
        amountText = amountEntry.getText().toString().trim();
        if (networkChecker.getConnectionStatus(context) == 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            otpInput.setText("");
            requestParams.setCustomerNumber(customerNumber);

            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
            requestParams.setUserKey(userKey);
            requestParams.setRequestId(com.altetix.cedge.cedge.utils.DateUtils.uniqueTimeId());
            requestParams.setOtpPurpose("TRANSACTION");
            currentTask = new ServiceRequestTask(context, taskCallback, "https://billpay.example/service/sendOTP_New_MOB", "sendOTP_New_MOB", requestParams);
            currentTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, getString(R.string.no_internet), "INTERNET");
        }
    }

    /**
     * validate  bill fetch
     **/
    private void validateBillPayment(String billerPayload) {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);
        BillerDetails sessionData = new BillerDetails();
        sessionData.setBillerGroup(customerNumber);
        sessionData.setBillerCategory(userKey);
        sessionData.setBillerId(customerNumber);
        sessionData.setDueDate(amountText);
        sessionData.setJsonParams(billerPayload);
        BillDeskRequestTask requestTask = new BillDeskRequestTask(context, billerResponseCallback, "https://billpay.example/service/validateBillPayment_MOB", "validateBillPayment_MOB", sessionData);
        requestTask.execute();
    }

    /**
     * Validator
     *****/
    private boolean validateOtpInput() {
        final String otpText = otpInput.getText().toString().trim();
        if (otpText.isEmpty()) {
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.err_otp));
            return false;
        }
        if (otpText.length() < 6) {
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.err_otp_length));
            return false;
        }
        if (!expectedOtp.trim().equalsIgnoreCase(otpText)) {
            otpAttempts++;
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_invalid));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Reads the form rows back into a JSON array. In each RelativeLayout row, child 0 is the
     * label, child 2 the text field and child 5 the hint. Type "Array0" takes the typed text and
     * reports an error when it is empty. "Array1" takes selectedValue from the spinners. A row of
     * any other type adds an empty object to the array.
     */
    private boolean collectAuthenticators(LinearLayout layout) {
        uiHelper.hideKeyboard(context);
        int count = layout.getChildCount();
        boolean hasError = false;
        JSONArray itemsArray = new JSONArray();
        for (int i = 0; i < count; i++) {
            View row = layout.getChildAt(i);
            if (row instanceof RelativeLayout) {
                RelativeLayout bankRow = (RelativeLayout) row;
                TextView dataName = (TextView) bankRow.getChildAt(0);
                EditText idRowLast = (EditText) bankRow.getChildAt(2);
                // the hint row reads "<type>: <regex>"
                TextView dataError = (TextView) bankRow.getChildAt(5);
                final String idLabel = dataName.getText().toString();
                final String ifscValue = idRowLast.getText().toString();
                // The hint must contain a colon. Text with no colon throws
                // ArrayIndexOutOfBoundsException when index 1 is read.
                final String editableBiller = dataError.getText().toString().split(":")[1].trim();
                String data0Type = dataError.getText().toString().split(":")[0].trim();
                JSONObject objectRow = new JSONObject();
                if (data0Type.equalsIgnoreCase("Array0") && ifscValue.isEmpty()) {
                    com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(idRowLast, context);
                    idRowLast.setError(getString(R.string.err_empty_field));
                    // hasError stays true for the rest of the loop, so every row after the first
                    // empty field is skipped, and the method returns false.
                    hasError = true;
                }
                if (!hasError) {
                    if (data0Type.equalsIgnoreCase("Array0") && !editableBiller.isEmpty() && editableBiller != null && !editableBiller.equalsIgnoreCase("")) {
                        try {
                            objectRow.put("parameter_name", idLabel);
                            objectRow.put("value", ifscValue.trim());
                        } catch (JSONException e) {
                        }
                    }
                    if (data0Type.equalsIgnoreCase("Array1")) {
                        try {
                            objectRow.put("parameter_name", idLabel);
                            objectRow.put("value", selectedValue);
                        } catch (JSONException e) {
                        }
                    }
                    itemsArray.put(objectRow);
                }
            }
        }
        if (!hasError) {
            // org.json escapes a forward slash as a backslash followed by a slash. Removing
            // backslashes turns a value like "a\/b" back into "a/b" before the array is embedded
            // in the payload.
            authenticatorsJson = itemsArray.toString().replace("\\", "");
            return true;
        }
        return false;
    }

    /**
     * Reads a validation response. If it succeeds, the validation id and biller id are stored and
     * each bill in billlist is parsed into the shared bill fields. More than one bill shows a
     * selection list; otherwise the amount becomes amountText and the details view is shown. Any
     * exception, including a date parse failure, ends the method without further changes.
     */
    private void parseBillResponse(String responseXml) {
        try {
            JSONObject jsonObject = new JSONObject(responseXml);

            if (jsonObject.has("error_code") && jsonObject.has("error_type")) {
                String message = jsonObject.getString("message");
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context, message, "FAIL");
            } else {
                currentStep = "second";
                validationId = jsonObject.getString("validationid");

                billerId = jsonObject.getString("billerid");
                ArrayList<BillerDetails> billerList = new ArrayList<>();
                if (jsonObject.has("billlist")) {
                    JSONArray billList = jsonObject.optJSONArray("billlist");
                    if (billList.length() > 0) {
                        for (int i = 0; i < billList.length(); i++) {

                            JSONObject json = billList.getJSONObject(i);
                            BillerDetails data = new BillerDetails();
                            // These assignments overwrite the shared fields for every bill in the
                            // loop. When several bills arrive, the fields hold the last one until
                            // a row is chosen through onAccepted or onRejected.
                            billId = json.optString("billid");
                            billNumber = json.optString("billnumber");
                            billStatus = json.optString("billstatus");
                            billAmount = json.optString("billamount");
                            billDate = json.optString("billdate");
                            dueDate = json.optString("billduedate");
                            customerName = json.optString("customer_name");
                            billPeriod = json.optString("billperiod");
                            // Picks the amount due from the bill's dates. Before the early due
                            // date, or on it, the early amount applies. Strictly between the early
                            // and normal due dates, or on the due date, billamount stays. After
                            // the due date the late amount applies. For example, with amounts of
                            // 500, 490 early and 520 late, paying before the early date uses 490.
                            if (json.has("early_billamount")) {
                                earlyDiscount = json.optString("early_billdiscount");
                                lateCharges = json.optString("late_payment_charges");
                                earlyBillAmount = json.optString("early_billamount");
                                latePaymentAmount = json.optString("late_payment_amount");
                                earlyDueDate = json.optString("early_billduedate");
                                @SuppressLint("SimpleDateFormat") DateFormat sdfPar = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                String currentDate = sdfPar.format(new Date());
                                // Both dates are converted from day-month-year to year-month-day
                                // so the string comparisons below follow calendar order.
                                dueDate = sdfPar.format(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(dueDate));
                                earlyDueDate = sdfPar.format(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(earlyDueDate));

                                if (currentDate.compareTo(dueDate) > 0) {//overdue
                                    billAmount = latePaymentAmount;
                                } else if (currentDate.compareTo(dueDate) < 0) {
                                    if (currentDate.compareTo(earlyDueDate) > 0) {
                                        billAmount = billAmount;
                                    } else if (currentDate.compareTo(earlyDueDate) < 0) {
                                        billAmount = earlyBillAmount;
                                    } else if (currentDate.compareTo(earlyDueDate) == 0) {
                                        billAmount = earlyBillAmount;
                                    }

                                } else if (currentDate.compareTo(dueDate) == 0) {//due
                                    billAmount = billAmount;
                                }

                            }
                            // Rebuilds the additional detail rows for each bill that has them, as
                            // label and value pairs. Only the last bill's rows remain on screen.
                            if (json.has("additional_details")) {
                                JSONArray additionalDetails = json.getJSONArray("additional_details");
                                additionalDetailsTitle.setVisibility(View.VISIBLE);
                                additionalDetailsLayout.setVisibility(View.VISIBLE);
                                additionalDetailsLayout.removeAllViews();
                                if (additionalDetails.length() > 0) {
                                    for (int j = 0; j < additionalDetails.length(); j++) {
                                        JSONObject detail = additionalDetails.getJSONObject(j);
                                        String labelValue = detail.getString("label");
                                        String infoValue = detail.getString("value");
                                        View view = View.inflate(context, R.layout.item_additional, null);
                                        TextView additionalLabel = view.findViewById(R.id.additionalLabel);
                                        TextView additionalDetail = view.findViewById(R.id.additionalDetail);
                                        additionalLabel.setText(labelValue.trim());
                                        additionalDetail.setText(infoValue.trim());
                                        additionalDetailsLayout.addView(view);
                                    }
                                }
                            }
                            // The row record copies the shared state, including the chosen amount,
                            // so that picking this bill later restores the same values.
                            data.setBillerUrl(payAfterDueDate);
                            data.setPaymentMode(partialPayAmount);
                            data.setCaption(earlyDiscount);
                            data.setNote(lateCharges);
                            data.setHint(earlyBillAmount);
                            data.setRemark(latePaymentAmount);
                            data.setSubtitle(earlyDueDate);
                            data.setBillerName(billId);
                            data.setBillerCity(billerId);
                            data.setBillerTransactionId(billAmount);
                            data.setBillerAccountName(billDate);
                            data.setBillerContact(dueDate);
                            data.setBillerIdentifier(billAmount);
                            data.setBillerDescriptionText(billStatus);
                            data.setJsonRow(json.toString());
                            data.setBillerAddressLine(billPeriod);
                            data.setEditableFlag(partialPayFlag);
                            data.setBillerCityName(json.optString("billnumber"));
                            billerList.add(data);
                        }
                    }
                }
                // Two or more bills open the bill list, and the user's pick goes to
                // billItemCallback. One bill, or no bill list at all, goes straight to the details
                // view with the current billAmount.
                if (billerList.size() > 1) {

                    billDetailsLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    billerLoadingLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    selectionLayout.setVisibility(View.GONE);
                    billListLayout.setVisibility(View.VISIBLE);
                    BillerSelectAdapter adapter = new BillerSelectAdapter(billerList, billItemCallback);
                    billListView.setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    billListView.setLayoutManager(linearLayoutManager);
                    billListView.setHasFixedSize(true);

                } else {
                    amountText = billAmount;
                    showBillDetails();
                }


            }
        } catch (Exception e) {
        }
    }


    /**
     * Lifecycle
     **/
    @Override
    public void onAttach(Context context) {
        // The context is stored before any view work, because onCreateView and every request
        // method read this field instead of calling requireContext.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Inflates the layout, creates the helpers, applies the theme color and registers the
     * connectivity receiver. It then binds every view and decrypts the stored identifiers. Next it
     * wires the listeners and calls loadSavedAccounts, which also starts the first biller request,
     * and finally decrypts and masks the mobile number.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbps_payment, container, false);

        uiHelper = new com.altetix.cedge.cedge.utils.SecurityUtils();
        logoHelper = new com.altetix.cedge.cedge.utils.BankLogoHelper();
        networkChecker = new com.altetix.cedge.cedge.utils.NetworkChecker();
        fragmentNavigator = new com.altetix.cedge.cedge.utils.TransitionUtils();
        com.altetix.cedge.cedge.utils.AppPreferences.getHeaderDark(context);
        themeColor = com.altetix.cedge.cedge.utils.AppPreferences.getHeaderLight(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String sName = bundle.getString("str_servicename");
            // Underscores in the service name become spaces; for example "WATER_BILL" becomes
            // "WATER BILL". loadSavedAccounts compares this name with "EDUCATION".
            serviceName = sName.replace("_", " ");
        } else
            serviceName = "";
        currentStep = "first";
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attached context. onDestroy unregisters it through getActivity().
        context.registerReceiver(networkReceiver, networkFilter);
        billDetailsCard = view.findViewById(R.id.card);
        billDetailsLayout = view.findViewById(R.id.billerDetailRow);
        resultLayout = view.findViewById(R.id.billerFormRow);
        proceedButton = view.findViewById(R.id.submit);
        selectionLayout = view.findViewById(R.id.billerSearchRow);
        otpLayout = view.findViewById(R.id.otpInputSection);
        mobileMaskView = view.findViewById(R.id.mobileNote);
        confirmButton = view.findViewById(R.id.verify);
        Button closeButton = view.findViewById(R.id.cancel);
        otpInput = view.findViewById(R.id.otpInputField);
        TextView otpResendButton = view.findViewById(R.id.layoutResend);
        otpBlock = view.findViewById(R.id.otpActionContainer);
        RelativeLayout toolbar = view.findViewById(R.id.toolbar);
        titleView = view.findViewById(R.id.title);
        RelativeLayout backLayout = view.findViewById(R.id.backLayout);
        RelativeLayout exitLayout = view.findViewById(R.id.exitLayout);
        categoryListView = view.findViewById(R.id.billerListView);
        searchInput = view.findViewById(R.id.searchQuery);
        ImageView clearSearch = view.findViewById(R.id.searchCancel);
        amountEntry = view.findViewById(R.id.transactionAmount);
        subtitleView = view.findViewById(R.id.currentFund_subtitle);
        rootLayout = view.findViewById(R.id.rootLayout);
        inputLayout = view.findViewById(R.id.inputSection);
        billListLayout = view.findViewById(R.id.BillListRow);
        Button amountButton = view.findViewById(R.id.amountSubmit);
        bbpsBadge = view.findViewById(R.id.bbpsBadge);
        instaPayLayout = view.findViewById(R.id.instaPay);
        amountInput = view.findViewById(R.id.transactionInputAmount);
        billListView = view.findViewById(R.id.BillListView);
        bbpsIndicator = view.findViewById(R.id.bbpsIndicator);
        bankLogo = view.findViewById(R.id.bank_logo);
        bankIcon = view.findViewById(R.id.bank_name);
        bankLogo = view.findViewById(R.id.bank_logo);
        bankIcon = view.findViewById(R.id.bank_name);
        // Applies the badge logo once at start. onCancelled and showBillDetails apply it again
        // when a biller is flagged.
        logoHelper.applyThreeStateLogo("MUGB", bankIcon, context, bankLogo, bbpsIndicator);
        remarksView = view.findViewById(R.id.remarksTitle);
        additionalDetailsTitle = view.findViewById(R.id.additionalDetailsTitle);
        additionalDetailsLayout = view.findViewById(R.id.additionalDetails);
        /** Biller Info **/
        billerListView = view.findViewById(R.id.billerTypeRow);
        billerLoadingLayout = view.findViewById(R.id.billerDetailList);
        billStatusRow = view.findViewById(R.id.fullNoteRow);
        billStatusView = view.findViewById(R.id.fullNoteTitle);
        billIdRow = view.findViewById(R.id.countryRow);
        billIdView = view.findViewById(R.id.countryEntry);
        billerNameView = view.findViewById(R.id.bankEntry);
        billerNameRow = view.findViewById(R.id.bankRow);
        billerIdView = view.findViewById(R.id.branchEntry);
        billerStatusView = view.findViewById(R.id.accountTypeEntry);
        validationDetailRow = view.findViewById(R.id.chequeRow);
        validationIdView = view.findViewById(R.id.chequeEntry);
        billDetailRow = view.findViewById(R.id.ifscRow);
        billDateView = view.findViewById(R.id.ifscEntry);
        amountRow = view.findViewById(R.id.remarksRow);
        dueDateView = view.findViewById(R.id.remarksEntry);
        accountRow = view.findViewById(R.id.addressRow);
        dueDateRow = view.findViewById(R.id.countryBox);
        billPeriodView = view.findViewById(R.id.addressEntry);
        hiddenLabel = view.findViewById(R.id.cityEntry);
        lateAmountRow = view.findViewById(R.id.namedAccountRow);
        customerNameView = view.findViewById(R.id.namedAccountEntry);
        remarksRow = view.findViewById(R.id.partialRow);
        holderNameView = view.findViewById(R.id.nickHolder);
        statusLabelRow = view.findViewById(R.id.editableRow);
        ownerNameView = view.findViewById(R.id.nickOwner);
        placeholderLabel = view.findViewById(R.id.editable);
        lateChargeRow = view.findViewById(R.id.valueRow);
        earlyDueDateView = view.findViewById(R.id.value);
        statusRow = view.findViewById(R.id.mandatoryRow);
        earlyDiscountView = view.findViewById(R.id.mandatory);
        validationRow = view.findViewById(R.id.data0Row);
        earlyAmountView = view.findViewById(R.id.data0);
        statusRowAlt = view.findViewById(R.id.data1Row);
        backButton = view.findViewById(R.id.stepWorkflow);
        billerIdRow = view.findViewById(R.id.flagRow);
        lateAmountView = view.findViewById(R.id.flagEntry);
        billDateRow = view.findViewById(R.id.dateBox);
        lateChargeView = view.findViewById(R.id.date);
        accountNumberView = view.findViewById(R.id.codeType);
        showPasswordIcon = view.findViewById(R.id.showPass);
        hidePasswordIcon = view.findViewById(R.id.hidePass);
        timerView = view.findViewById(R.id.timeLabel);
        showTpinIcon = view.findViewById(R.id.showMpin);
        hideTpinIcon = view.findViewById(R.id.hideMpin);
        otpSection = view.findViewById(R.id.otpTpinBlock);
        tpinField = view.findViewById(R.id.mpinKey);
        payButton = view.findViewById(R.id.confirm);
        cityLabel = view.findViewById(R.id.citySelectLabel);
        RelativeLayout selectedAccountLayout = view.findViewById(R.id.selectedAccountLayout);
        final com.altetix.cedge.cedge.utils.CryptoUtils crypto = new com.altetix.cedge.cedge.utils.CryptoUtils();
        // Each stored value is decrypted with the same calls: identity is given the device id and
        // a key built from the app signature hash, and then decryptPayload runs. This yields
        // serviceCode, customerNumber and userKey. An exception at any step leaves that value and
        // every later one null.
        try {
            final String bkId = com.altetix.cedge.cedge.utils.AppPreferences.getBankId(context);
            final String k7 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k7, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            serviceCode = crypto.decryptPayload(bkId, k7);
            final String cifNo = com.altetix.cedge.cedge.utils.AppPreferences.getCifNumber(context);
            final String k8 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k8, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            customerNumber = crypto.decryptPayload(cifNo, k8);
            final String aKey = com.altetix.cedge.cedge.utils.AppPreferences.getToken(context);
            final String k9 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k9, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            crypto.decryptPayload(aKey, k9);
            final String mIm = com.altetix.cedge.cedge.utils.AppPreferences.getMobileImei(context);
            final String k11 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k11, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            userKey = crypto.decryptPayload(mIm, k11);
        } catch (Exception ignored) {
        }
        titleView.setText(getString(R.string.biller_module_new));
        // Tints the four action buttons, the toolbar, the status bar and the resend text with the
        // stored header color. Color.parseColor throws IllegalArgumentException if that color
        // string is malformed.
        uiHelper.setButtonColor(proceedButton, themeColor);
        uiHelper.setButtonColor(confirmButton, themeColor);
        uiHelper.setButtonColor(amountButton, themeColor);
        uiHelper.setButtonColor(payButton, themeColor);
        // The amount fields get a decimal formatter, and amountEntry is the field that
        // validateAmount, requestOtp and checkAmountThreshold read.
        com.altetix.cedge.cedge.utils.InputValidator.addDecimalFormatter(amountEntry);
        com.altetix.cedge.cedge.utils.InputValidator.addDecimalFormatter(amountInput);
        uiHelper.setStatusBarColor2(context, themeColor);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        otpResendButton.setTextColor(Color.parseColor(themeColor));
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        otpResendButton.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        amountButton.setOnClickListener(this);
        selectedAccountLayout.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Runs before the search watcher is attached. The biller list it requests arrives later,
        // through billerResponseCallback.
        loadSavedAccounts();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the trimmed query is non-empty. Filtering
                // still runs on every change, including whitespace-only queries.
                if (s.toString().trim().length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterBillers(s.toString());
            }
        });
        // Decrypts the stored mobile number a second time for the masked note; loadSavedAccounts
        // has already done the same. A failed decryption leaves mobileNumber as it was, and
        // maskMobileNumber returns early when it is null.
        if (com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(context) != null && !com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                final String cNo = com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(context);
                final String k6 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
                final String secret2 = com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context);
                com.altetix.cedge.cedge.utils.CryptoUtils.identity(k6, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(secret2));
                mobileNumber = crypto.decryptPayload(cNo, k6);
            } catch (Exception ignored) {
            }
            maskMobileNumber();
        }
        return view;
    }

    /**
     * Stops the countdown and closes both dialog layers before unregistering the connectivity
     * receiver.
     */
    @Override
    public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
        com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Pairs with onResume, so OTP broadcasts are taken only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Asks the user to confirm a successful payment result. The JSON parse here only logs
     * malformed input and does not stop the dialog. The dialog cannot be cancelled, so the user
     * must tap OK, which starts proceedPayment with the same response.
     */
    public void showConfirmDialog(String responseXml) {
        try {
            new JSONObject(responseXml);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View dialogView = View.inflate(context, R.layout.success, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        TextView textViewMessage = dialogView.findViewById(R.id.resText);
        textViewMessage.setText(getString(R.string.alert_message));
        ImageView imageViewStatus = dialogView.findViewById(R.id.imageStatus);
        imageViewStatus.setBackgroundResource(R.drawable.dialog_confirm);
        Button buttonOk = dialogView.findViewById(R.id.okButton);
        uiHelper.setButtonColor(buttonOk, themeColor);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedPayment(responseXml);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Reads the cached account JSON. It re-encrypts the mobile number and token from it into
     * preferences, then decrypts the mobile number back for the masked note. Next it fills
     * accountList, auto-selecting the account when there is only one, and starts the city or
     * biller request for the service. A missing key or failed decryption throws and skips
     * everything after it, including the biller request.
     */
    public void loadSavedAccounts() {
        String accountJson = com.altetix.cedge.cedge.utils.AppPreferences.getAccountListJson(context);
        accountList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(accountJson);
            com.altetix.cedge.cedge.utils.CryptoUtils crypto = new com.altetix.cedge.cedge.utils.CryptoUtils();

            String constant4 = jsonObject.getString("mobileNumber");
            String k5 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            String secret1 = com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k5, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(secret1));
            String encVal = crypto.encryptWithSalt(constant4, k5);
            com.altetix.cedge.cedge.utils.AppPreferences.setMobileNo(context, encVal);
            String constant5 = jsonObject.getString("token");
            String k6 = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            String secret2 = com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k6, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(secret2));
            String encVal2 = crypto.encryptWithSalt(constant5, k6);
            com.altetix.cedge.cedge.utils.AppPreferences.setToken(context, encVal2);

            final String cNo = com.altetix.cedge.cedge.utils.AppPreferences.getMobileNo(context);
            final String k6a = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            final String secret2a = com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(k6a, com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(secret2a));
            mobileNumber = crypto.decryptPayload(cNo, k6a);
            maskMobileNumber();

            JSONArray accountArray = jsonObject.getJSONArray("openSavingAccounts");
            if (accountArray.length() > 0) {
                // With exactly one account, that account is selected at once and the form card and
                // proceed button are shown, so the chooser dialog is not needed.
                if (accountArray.length() == 1) {
                    selectedAccountIndex = 0;
                    String acc = accountArray.getJSONObject(0).getString("accountNumber").trim();
                    String amt = accountArray.getJSONObject(0).getString("availableBalance").trim();
                    String desc = accountArray.getJSONObject(0).getString("accountDescription").trim();
                    Double balance = Double.parseDouble(amt);
                    accountNumberView.setText(acc);
                    accountNumber = acc;
                    billDetailsCard.setVisibility(View.VISIBLE);
                    proceedButton.setVisibility(View.VISIBLE);

                }
                // accountType and accountDescription both come from accountDescription. getString
                // throws if any required field is missing, and that aborts the whole load.
                for (int i = 0; i < accountArray.length(); i++) {
                    AccountItem account = new AccountItem();
                    JSONObject accObj = accountArray.getJSONObject(i);
                    String accNo = accObj.getString("accountNumber").trim();
                    String accType = accObj.optString("accountDescription").trim();
                    String accDesc = accObj.optString("accountDescription").trim();
                    String approvedAmount = accObj.getString("approvedAmount").trim();
                    String currentBalance = accObj.getString("currentBalance").trim();
                    String availableBalance = accObj.getString("availableBalance").trim();
                    String accountStatus = accObj.getString("accountStatus").trim();
                    String branchCode = accObj.getString("branchCode").trim();
                    String productCode = accObj.optString("productCode");
                    String accountTypeCode = accObj.optString("accountTypeCode");
                    String totalAmount = accObj.optString("totalAmount");
                    account.setAccountNumber(accNo);
                    account.setAccountType(accType);
                    account.setAccountDescription(accDesc);
                    account.setApprovedAmount(approvedAmount);
                    account.setCurrentBalance(currentBalance);
                    account.setAvailableBalance(availableBalance);
                    account.setAccountStatus(accountStatus);
                    account.setBranchCode(branchCode);
                    account.setProductCode(productCode);
                    account.setAccountTypeCode(accountTypeCode);
                    account.setTotalAmount(totalAmount);
                    accountList.add(account);
                }
            } else {
                // With no accounts, one placeholder item with a "0" balance is added so the
                // chooser has something to show. A balance of "0" parses without error if that
                // item is picked.
                AccountItem account = new AccountItem();
                account.setAccountNumber(getString(R.string.no_accounts_found));
                account.setAvailableBalance("0");
                accountList.add(account);
            }
            // EDUCATION billers are listed by city first, so the city label is hidden until the
            // city response shows it. Every other service lists its billers by category directly.
            if (serviceName.equalsIgnoreCase("EDUCATION")) {
                cityLabel.setVisibility(View.GONE);
                loadCities();
            } else {
                loadBillersByCategory();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches every click by view id. The OTP eye icons switch otpInput between masked and
     * visible number input. The TPIN icons do the same for tpinField: hideMpin makes it visible
     * and showMpin masks it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                // Cancelling the countdown first keeps the timer from writing to timerView after
                // the fragment has been popped.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.amountSubmit:
                uiHelper.hideKeyboard(context);
                validateAmount();
                break;

            case R.id.stepWorkflow:
                goBack();
                break;
            case R.id.verify:
                verifyOtp();
                break;
            case R.id.showPass:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.backLayout:
                goBack();
                break;
            case R.id.hidePass:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.hideMpin:
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                tpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.exitLayout:
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.confirm:
                submitTpin();
                break;
            case R.id.layoutResend:
                // Hides the resend block and sends a fresh OTP request. requestOtp re-validates
                // amountEntry, so an invalid amount blocks the resend.
                otpBlock.setVisibility(View.GONE);
                requestOtp();
                break;
            case R.id.showMpin:
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                tpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.submit:
                submitBillerForm();
                break;
            case R.id.searchCancel:
                uiHelper.hideKeyboard(context);
                searchInput.setText("");
                break;
            case R.id.selectedAccountLayout:
                // Opens the account chooser with the current selection index. The chosen account
                // comes back through accountSelectCallback.
                com.altetix.cedge.cedge.utils.DialogHelper.showLayoutListDialog(accountList, context, R.layout.item_account, accountSelectCallback, selectedAccountIndex);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the picked option's text. collectAuthenticators sends it for every "Array1" row.
        selectedValue = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false means the menu click is not consumed, so the click falls through to
        // default handling.
        return false;
    }


}
