/*
 * Runs a bill payment screen as a fragment. It loads the customer's registered billers, and once
 * one is picked it uses the biller's type and two validation flags to fetch bills, validate
 * online, or go straight to amount entry. On the main path, payment then passes amount rules and a
 * due date check, a transaction OTP that the server returns and the screen compares locally, a
 * customerToGLTransfer debit of the amount plus fees, and finally a payment request whose endpoint
 * depends on the payment type. Biller-side replies come through requestCallback, and TPIN, OTP and
 * debit replies through tpinCallback, each dispatching on the operation name passed back. The
 * steps share state in fields, so they must run in order: the biller pick sets paymentType and
 * fees, the OTP reply sets expectedOtp, and the debit sets the reference and total that
 * submitBillPayment reads.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.app.Activity;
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
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * All click handling goes through onClick, which switches on the tapped view's id; every clickable
 * view is registered against this fragment in onCreateView. Server replies do not come here
 * directly but through the requestCallback and tpinCallback fields, which dispatch on the
 * operation name returned with each reply.
 */
public class PostpaidBillFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Captured in onAttach and used for every dialog, request task and preference read; all later
     * code assumes it is already set.
     */
    private Context context;
    private NetworkChecker networkChecker;
    /**
     * Used here only for hiding the keyboard, tinting buttons and the status bar, and as an
     * argument to DialogHelper dialogs.
     */
    private SecurityUtils loader;
    private TransitionUtils transitionUtils;
    /**
     * Holds the most recent ServiceRequestTask started for the TPIN, OTP or transfer calls; each
     * new request overwrites it.
     */
    private ServiceRequestTask pendingRequest;
    /**
     * Stays null unless startOtpTimer runs with the bank's timer setting on. goBack, the cancel
     * button, onDestroy and a restarted timer all cancel it first, so at most one countdown runs
     * at a time.
     */
    private CountDownTimer otpTimer = null;

    private RelativeLayout prepaidPanel, billerSelectPanel, resultPanel, rechargePlansPanel, amountPanel, inputPanel,
            billerListPanel, payPanel;
    /**
     * Package-private, unlike the other views. parseBillList uses these to show a pick list when a
     * validation returns more than one bill, and populateBillDetails hides the panel again.
     */
    RelativeLayout billListPanel;
    RecyclerView billListView;
    private RecyclerView billerRecycler, billRecycler;
    private Spinner operatorSpinner;
    private SpinnerAdapter operatorAdapter;
    private LinearLayout otpContainer, additionalDetailsContainer, otpPromptLayout, authenticatorContainer, tpinSection;
    private TextView additionalDetailsTitle, maskedMobileText, titleText, emptyBillerText, billListTitle, remarksText,
            viewBillersLink, viewBillsLink, otpTimerText, accountNumberText;
    private Button submitButton, rechargePlansButton, stepBackButton, tpinSubmitButton;
    private EditText amountInput, otpInput, searchInput, tpinInput;
    private ImageView billerInfoIcon, showPasswordIcon, hidePasswordIcon, showTpinIcon, hideTpinIcon;
    private CoordinatorLayout snackbarParent;
    private TableRow billStatusRow, billIdRow, billerIdRow, validationRow, billDateRow, dueDateRow, billPeriodRow,
            customerNameRow, earlyDueDateRow, earlyDiscountRow, earlyAmountRow, latePaymentRow, lateChargesRow;
    private TextView billStatusText, billIdText, billerNameText, billerIdText, validationIdText, billDateText,
            dueDateText, billPeriodText, customerNameText, bouConvFeeText, couConvFeeText, earlyDueDateText,
            earlyDiscountText, earlyAmountText, latePaymentText, lateChargesText;

    /**
     * bankId, customerNumber and userId are decrypted from preferences in onCreateView; if
     * decryption throws, the ones not yet set stay null. themeColor is read in plain form and must
     * be a colour string that Color.parseColor accepts.
     */
    private String themeColor, bankId, customerNumber, userId, mobileNumber, serviceName;
    /**
     * Set by loadAccountDetails when exactly one account exists, or by accountSelectCallback when
     * the user picks one. accountNumber is the account debited in initiateCustomerTransfer and
     * sent again with the payment.
     */
    private String accountNumber, accountName;
    private double accountBalance;
    /**
     * -1 means no account has been picked yet. loadAccountDetails sets 0 when exactly one account
     * exists, and the value is passed to the account list dialog along with accountList.
     */
    private int selectedAccountIndex = -1;
    private ArrayList<AccountItem> accountList;

    /**
     * Counts mismatched OTP entries only; empty or short entries do not count. It is only ever
     * incremented, so after three mismatches verifyOtpAttempt refuses every later attempt for the
     * life of this fragment.
     */
    private int otpAttempts = 0;
    /**
     * The OTP the server returned, compared locally against what the user types. It is set from
     * either a plain OTP reply or the sendOTP_New_MOB JSON, and replaced by 1 when the countdown
     * ends.
     */
    private String expectedOtp;
    /**
     * requestDate, requestTime, transactionId and totalAmount are written by
     * initiateCustomerTransfer and read back by submitBillPayment after the debit succeeds, so the
     * payment request carries the same reference and total as the debit.
     */
    String requestDate;
    private String requestTime, transactionId, totalAmount;

    /**
     * step is first on the biller list and second once a bill or amount screen is showing; goBack
     * uses it to choose between returning to the list and leaving the fragment. paymentType is
     * chosen in onPending from the biller's type and flags, and it selects both the validation
     * path and the payment endpoint.
     */
    private String step, paymentType;
    /**
     * Sent with the validation request. It is set to yes only for the five prepaid biller ids
     * listed in onPending, and for those ids the plan panel is hidden.
     */
    private String prepaidFlag = "no";
    private String validationId = "";
    /**
     * Filled from the plan picked in the plans screen. If it is still empty when
     * validateInstaPayBiller runs, it becomes 1 and keeps that value for later requests.
     */
    String planId = "";
    private String amount = "";
    private String selectedBillId = "";
    private String operatorCircle, plansJson;

    /**
     * Copied from the selected BillerDetails row. BillerDetails fields are reused for unrelated
     * JSON keys, so go by the mapping in requestCallback: getFavouriteFlag carries isbillerbbps,
     * getCustomerAddress online_validation, getBillerReferenceCode paymentamount_validation,
     * getPaymentMode partial_pay_amount, and getBillerUrl pay_after_duedate.
     */
    private String billerAccountId, billerJson, billerTitle, billerId, billerLogo, billNumber, isBillerBbps,
            partialPay, payAfterDueDate, amountRule, onlineValidationFlag, paymentValidationFlag, billerType,
            billerIdFromBill;
    /**
     * Read from the biller JSON row in onPending and compared with Mobile Prepaid to decide
     * whether the prepaid panel is shown.
     */
    String billerCategory;
    /**
     * Fee values and their types come from ConvenienceFeeParser. surcharge pairs with
     * bouConvFeeType and convenienceFee with couConvFeeType. A type of percentage turns the value
     * into a share of the amount; any other type uses it as a flat amount. bouConvFee and
     * couConvFeePercent are only displayed.
     */
    private String surcharge, convenienceFee, couConvFeePercent, bouConvFee, bouConvFeeType, couConvFeeType;
    /**
     * The bill detail strings default to empty, so populateBillDetails leaves their rows as the
     * layout has them; only a non-empty value turns a row on.
     */
    private String earlyBillDiscount = "";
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
     * Defaults to NA rather than empty, so the customer name row is turned on showing NA whenever
     * details are shown before a validation supplies a name.
     */
    private String customerName = "NA";
    private String billPeriod = "";

    /**
     * Holds the registered billers from the last listBillerAccount_MOB reply. filterBillers works
     * on this full list and hands the matches to billerAdapter.
     */
    private ArrayList<BillerDetails> billerList;
    private RegisterBillerAdapter billerAdapter;
    /**
     * Spinner entries from operatorCircleSet; each entry is split at hyphens when it is selected.
     */
    private ArrayList<String> operatorCircles;

    /**
     * Receives the outcome tag of each status or receipt dialog. INTERNET and FAIL leave the
     * fragment as it is. The two success tags pop this fragment and start HM. Any other tag, such
     * as ERROR, ALERT, OTP or LOGOUT, only pops this fragment.
     */
    private final ErrorCallback paymentCallback = new ErrorCallback() {
        @Override
        public void onError(String outcome) {
            if (outcome.equalsIgnoreCase("INTERNET") || outcome.equalsIgnoreCase("FAIL")) {
                // Nothing to do for connectivity or failure outcomes
            } else if (outcome.equalsIgnoreCase("SUCCESS_POSTPAID_RECHARGE") || outcome.equalsIgnoreCase("SUCCESS_CREDIT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent dashboardIntent = new Intent(context, HM.class);
                startActivity(dashboardIntent);
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Fills the OTP field from the message extra of a local broadcast whose action is otp. It is
     * registered in onResume and unregistered in onPause, so it only acts while the fragment is
     * resumed.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String otp = intent.getStringExtra("message");
                otpInput.setText(otp);
            }
        }
    };

    /**
     * One listener serves the biller list adapter and both bill list adapters. onPending handles a
     * registered biller and decides the payment path. onAccepted and onRejected take a chosen bill
     * and show its details; onRejected also refreshes the biller id, title and fees from the
     * bill's JSON row.
     */
    private final BillPaymentListener billSelectionCallback = new BillPaymentListener() {
        @Override
        public void onAccepted(BillerDetails item) {
            loader.hideKeyboard(context);
            DialogHelper.dismissCurrentDialog();
            // getBillerName carries the bill id here and getBillerIdentifier carries the bill
            // amount, as set when the rows were built. populateBillDetails writes that amount into
            // the amount field.
            selectedBillId = item.getBillerName();
            amount = item.getBillerIdentifier();
            billerLogo = item.getConsumerNumber();
            billId = item.getBillerName();
            billNumber = item.getBillerCityName();
            billStatus = item.getBillerDescriptionText();
            billAmount = item.getBillerIdentifier();
            billDate = item.getBillerAccountName();
            dueDate = item.getBillerContact();
            payAfterDueDate = item.getBillerUrl();
            amountRule = item.getPaymentMode();
            billPeriod = item.getBillerAddressLine();
            populateBillDetails();
        }

        @Override
        public void onRejected(BillerDetails item) {
            DialogHelper.dismissCurrentDialog();
            selectedBillId = item.getBillerName();
            amount = item.getBillerIdentifier();
            billerLogo = item.getConsumerNumber();
            billerId = item.getBillerCity();
            billId = item.getBillerName();
            billNumber = item.getBillerCityName();
            billStatus = item.getBillerDescriptionText();
            billAmount = item.getBillerIdentifier();
            billDate = item.getBillerAccountName();
            dueDate = item.getBillerContact();
            payAfterDueDate = item.getBillerUrl();
            amountRule = item.getPaymentMode();
            Log.i("RR", "str_billerid***" + billerId);
            Log.i("RR", "billID***" + billId);
            billerTitle = item.getBillerTitle();
            Log.i("RR", "billID***" + item.getBillerTitle());
            billPeriod = item.getBillerAddressLine();
            // Recomputes all six fee fields from this bill's own JSON row, replacing the ones
            // taken from the biller in onPending.
            BillerDetails fees = ConvenienceFeeParser.parseConvenienceFees(item.getJsonRow());
            surcharge = fees.getBouConvFeeValue();
            convenienceFee = fees.getCouConvFeeValue();
            couConvFeePercent = fees.getCouConvFeePercent();
            bouConvFee = fees.getBouConvFee();
            bouConvFeeType = fees.getBouConvFeeType();
            couConvFeeType = fees.getCouConvFeeType();
            populateBillDetails();
        }

        @Override
        public void onPending(BillerDetails item) {
            // Clearing amount makes populateBillDetails empty the amount field. It also keeps any
            // earlier amount out of the validation request, which sends amount only when it is
            // non-empty.
            amount = "";
            billerAccountId = item.getBillerAccountId();
            billerJson = item.getJsonRow();
            BillerDetails fees = ConvenienceFeeParser.parseConvenienceFees(billerJson);
            surcharge = fees.getBouConvFeeValue();
            convenienceFee = fees.getCouConvFeeValue();
            couConvFeePercent = fees.getCouConvFeePercent();
            bouConvFee = fees.getBouConvFee();
            bouConvFeeType = fees.getBouConvFeeType();
            couConvFeeType = fees.getCouConvFeeType();
            isBillerBbps = item.getFavouriteFlag();
            billerTitle = item.getBillerTitle();
            titleText.setText(billerTitle);
            billerLogo = item.getConsumerNumber();
            partialPay = item.getEditableFlag();
            payAfterDueDate = item.getBillerUrl();
            amountRule = item.getPaymentMode();
            onlineValidationFlag = item.getCustomerAddress();
            paymentValidationFlag = item.getBillerReferenceCode();
            billerType = item.getBillerPayType();
            // Remarks are shown only when present; otherwise the text keeps whatever it showed
            // before.
            String str_remarks = item.getBillerMerchantName();
            if (str_remarks != null && !str_remarks.isEmpty()) {
                remarksText.setText("Remarks " + str_remarks);
            }
            // A parse failure anywhere in this block ends it without a message. Fields already
            // assigned keep their new values, and the rest keep their old ones.
            try {
                JSONObject billerObj = new JSONObject(billerJson);
                String jsonString = billerObj.getString("jsonString");
                billerCategory = billerObj.getString("biller_category");
                billerId = billerObj.getString("billerid");
                // jsonString holds a nested JSON document whose quotes arrive backslash-escaped.
                // Every backslash is removed before parsing, so a value that itself contains a
                // backslash loses it too.
                jsonString = jsonString.replaceAll("\\\\", "");
                JSONObject authWrap = new JSONObject(jsonString);
                JSONArray authArray = authWrap.getJSONArray("authenticators");
                // Old authenticator rows are removed first, so picking another biller replaces
                // them instead of adding to them.
                authenticatorContainer.removeAllViews();
                if (authArray.length() > 0) {
                    for (int i = 0; i < authArray.length(); i++) {
                        JSONObject authenticator = authArray.getJSONObject(i);
                        String label = authenticator.getString("parameter_name");
                        String value = authenticator.getString("value");
                        // Each authenticator becomes one inflated label-and-value row.
                        // parseBillList uses the same row layout for additional bill details.
                        View row = View.inflate(context, 2131558567, null);
                        TextView tvLabel = row.findViewById(2131364408);
                        TextView tvValue = row.findViewById(2131364409);
                        tvLabel.setText(label.trim());
                        tvValue.setText(value.trim());
                        authenticatorContainer.addView(row);
                    }
                }
            } catch (JSONException e) {

            }

            // The biller type and the two flags select the path. With online validation Y and
            // payment validation N, any of BILLER, BOTH or PAYEE validates at once
            // (INSTAPAY_BILLER). BILLER with both flags N fetches bills. BOTH or PAYEE with both
            // N, and PAYEE with both Y, go straight to the amount screen. Any other combination,
            // such as BILLER with both Y, sets no new paymentType and changes no panel.
            if (billerType.equalsIgnoreCase("BILLER") && paymentValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("Y") ||
                    billerType.equalsIgnoreCase("BOTH") && paymentValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("Y") ||
                    billerType.equalsIgnoreCase("PAYEE") && paymentValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("Y")) {
                paymentType = "INSTAPAY_BILLER";
                // amount was cleared above, so this validation request carries no amount. The
                // reply is handled as validateInstapay_biller_MOB.
                validateInstaPayBiller("");
            } else if (billerType.equalsIgnoreCase("BILLER") && paymentValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("N")) {
                paymentType = "BILLPAY_BILLER";
                titleText.setText(getString(2131952889));
                inputPanel.setVisibility(View.VISIBLE);
                billerSelectPanel.setVisibility(View.GONE);
                resultPanel.setVisibility(View.VISIBLE);
                // Shows the input panel and requests the customer's bills; the reply arrives in
                // requestCallback as listbills_MOB.
                fetchBillList();
            } else if ((billerType.equalsIgnoreCase("BOTH") && paymentValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("N")) ||
                    (billerType.equalsIgnoreCase("PAYEE") && paymentValidationFlag.equalsIgnoreCase("N") && onlineValidationFlag.equalsIgnoreCase("N"))) {
                paymentType = "ADHOC_BILLER";
                // Partial pay is set to Y on these paths whatever the biller row said. step moves
                // to second, so back returns to the biller list.
                partialPay = "Y";
                step = "second";
                populateBillDetails();
            } else if ((billerType.equalsIgnoreCase("PAYEE") && paymentValidationFlag.equalsIgnoreCase("Y") && onlineValidationFlag.equalsIgnoreCase("Y"))) {
                paymentType = "INSTAMOBILEDTHPAY_BILLER";
                partialPay = "Y";
                step = "second";
                populateBillDetails();
            }

            // Runs after the path choice, for any mobile prepaid biller. For the five listed
            // biller ids the plan panel is hidden and prepaidFlag is yes; for any other id the
            // plan panel is shown.
            if (billerCategory.equalsIgnoreCase("Mobile Prepaid")) {
                prepaidPanel.setVisibility(View.VISIBLE);
                rechargePlansButton.setVisibility(View.VISIBLE);
                if (billerId.equalsIgnoreCase("BSNLPRE") ||
                        billerId.equalsIgnoreCase("JIOPRE") ||
                        billerId.equalsIgnoreCase("DOCOMOPRE") ||
                        billerId.equalsIgnoreCase("MTNLDELPRE") ||
                        billerId.equalsIgnoreCase("MTNLMUMPRE")) {
                    prepaidFlag = "yes";
                    rechargePlansPanel.setVisibility(View.GONE);
                } else {
                    prepaidFlag = "no";
                    rechargePlansPanel.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onRetry(BillerDetails item) {

        }

        @Override
        public void onCancelled(BillerDetails item) {

        }

    };

    /**
     * Each connectivity broadcast that reports a connection dismisses any open dialog and requests
     * the biller list again; without a connection, a no-internet status dialog is shown. The
     * biller list is fetched only from here, so it loads when this receiver, registered in
     * onCreateView, gets a broadcast.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
                fetchBillerAccounts();
            } else {
                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, PostpaidBillFragment.this.context,
                        getString(2131952994), "INTERNET");
            }
        }
    };

    /**
     * Handles replies for the biller-side operations: biller list, bills, validation, plans and
     * payment. onError shows the message as an ERROR dialog, whose outcome pops this fragment.
     */
    private final ResponseCallback3 requestCallback = new ResponseCallback3() {
        @Override
        public void onError(String outcome) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, outcome, "ERROR");
        }

        @Override
        public void onResponse(String outcome, String operation) {
            // Alert texts are a tag, a space and the message. The split keeps the message, and the
            // ALERT branch drops colons from it, so ALERT: Limit: reached is shown as Limit
            // reached.
            String[] alertParts = outcome.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            String prefix;
            // The tag is read from at most the first seven characters. A five-character reply such
            // as ERROR is taken whole, and ALERT: x gives ALERT: and matches the alert branch. A
            // JSON reply starting with a brace matches neither tag and is parsed according to its
            // operation.
            if (outcome.length() > 0) {
                if (outcome.length() == 5) {
                    prefix = outcome.substring(0, 5);
                } else {
                    prefix = outcome.substring(0, Math.min(outcome.length(), 7));
                }
            } else {
                prefix = outcome;
            }
            if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // An alert in reply to the biller list request means no registered billers. The
                // list is hidden and the empty text and register link are shown, with no dialog.
                if (operation.equalsIgnoreCase("listBillerAccount_MOB")) {
                    viewBillersLink.setVisibility(View.VISIBLE);
                    viewBillsLink.setVisibility(View.GONE);
                    billListTitle.setVisibility(View.GONE);
                    billerRecycler.setVisibility(View.GONE);
                    billerListPanel.setVisibility(View.GONE);
                    emptyBillerText.setVisibility(View.VISIBLE);
                } else {
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, alertParts.length > 1 ? alertParts[1].replace(":", "") : outcome, "ALERT");
                }
            } else if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, outcome, "ERROR");
            } else {
                try {
                    if (operation.equalsIgnoreCase("listBillerAccount_MOB")) {
                        billerListPanel.setVisibility(View.VISIBLE);
                        billListTitle.setVisibility(View.VISIBLE);
                        billerRecycler.setVisibility(View.VISIBLE);
                        // A fresh list replaces the previous one each time the billers are loaded,
                        // such as after a reconnect.
                        billerList = new ArrayList<>();
                        JSONObject root = new JSONObject(outcome);
                        JSONArray accounts = root.getJSONArray("billerDetailsDTOList");
                        for (int i = 0; i < accounts.length(); i++) {
                            JSONObject acc = accounts.getJSONObject(i);
                            BillerDetails item = new BillerDetails();
                            item.setBillerAccountId(acc.optString("billerAccountId"));
                            item.setBillerTitle(acc.optString("biller_name"));
                            item.setJsonRow(acc.toString());
                            item.setMobileNumber(acc.optString("biller_category"));
                            item.setConsumerNumber(acc.optString("biller_logo"));
                            item.setBillerPayType(acc.optString("biller_type"));
                            item.setEditableFlag(acc.optString("partial_pay"));
                            item.setBillerUrl(acc.optString("pay_after_duedate"));
                            item.setCustomerAddress(acc.optString("online_validation"));
                            item.setFavouriteFlag(acc.optString("isbillerbbps"));
                            // getString, unlike the optString calls around it, throws when
                            // paymentamount_validation is missing. The exception ends the loop and
                            // skips the adapter and spinner setup, though the panels above are
                            // already visible.
                            item.setBillerReferenceCode(acc.getString("paymentamount_validation"));
                            item.setBillerCity(acc.optString("billerid"));
                            item.setShortName(acc.optString("shortName"));
                            item.setFavouriteFlag(acc.optString("isbillerbbps"));
                            item.setPaymentMode(acc.optString("partial_pay_amount"));
                            item.setBillerMerchantName(acc.optString("biller_remarks"));
                            billerList.add(item);

                        }
                        // The adapter is built only for a non-empty list; filterBillers makes the
                        // same size check before using it.
                        if (billerList.size() > 0 && billerList != null) {
                            billerAdapter = new RegisterBillerAdapter(billerList, billSelectionCallback, context, "payment");
                            billerRecycler.setAdapter(billerAdapter);
                            LinearLayoutManager lm = new LinearLayoutManager(context);
                            billerRecycler.setLayoutManager(lm);
                            billerRecycler.setHasFixedSize(true);
                        }

                        // Operator circles come with the biller list reply. The spinner adapter is
                        // replaced only when the set is non-empty.
                        operatorCircles = new ArrayList<>();
                        JSONArray operators = root.getJSONArray("operatorCircleSet");
                        if (operators.length() > 0) {
                            for (int i = 0; i < operators.length(); i++) {
                                String opr = operators.get(i).toString();
                                operatorCircles.add(opr);
                            }
                            operatorAdapter = new BillerSpinnerAdapter(context, 2131364486, operatorCircles);
                            operatorSpinner.setAdapter(operatorAdapter);
                        }
                    } else if (operation.equalsIgnoreCase("listbills_MOB")) {

                        // An error reply is recognised by the key names appearing anywhere in the
                        // text, and is then parsed for its message.
                        if (outcome.contains("error_type") || outcome.contains("error_code")) {
                            JSONObject errorResponse = new JSONObject(outcome);
                            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, errorResponse.getString("message"), "FAIL");
                        } else {
                            // Each bill row stores the bill id in billerName, the amount in
                            // billerIdentifier and the due date in billerContact, the fields that
                            // billSelectionCallback reads back.
                            step = "second";
                            ArrayList<BillerDetails> billList = new ArrayList<>();
                            JSONObject payload = new JSONObject(outcome);
                            JSONArray records = payload.getJSONArray("billerDetailsDTOList");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject record = records.getJSONObject(i);
                                BillerDetails bill = new BillerDetails();
                                bill.setBillerName(record.optString("billId"));
                                bill.setBillerCity(record.optString("billerid"));
                                bill.setBillerTransactionId(record.optString("net_billamount"));
                                bill.setBillerAccountName(record.optString("billDate"));
                                bill.setBillerContact(record.optString("billDueDate"));
                                bill.setBillerIdentifier(record.optString("billamount"));
                                bill.setBillerDescriptionText(record.optString("billstatus"));
                                bill.setBillerCityName(record.optString("billnumber"));
                                bill.setJsonRow(record.toString());
                                bill.setBillerAddressLine(record.optString("billperiod"));
                                bill.setBillerTitle(record.optString("biller_name"));
                                bill.setMobileNumber(record.optString("biller_category"));
                                bill.setConsumerNumber(record.optString("biller_logo"));
                                bill.setBillerPayType(record.optString("biller_type"));
                                bill.setEditableFlag(record.optString("partial_pay"));
                                bill.setBillerUrl(record.optString("pay_after_duedate"));
                                bill.setCustomerAddress(record.optString("online_validation"));
                                bill.setFavouriteFlag(record.optString("isbillerbbps"));
                                bill.setBillerReferenceCode(record.getString("paymentamount_validation"));
                                bill.setShortName(record.optString("shortName"));
                                bill.setFavouriteFlag(record.optString("isbillerbbps"));
                                bill.setPaymentMode(record.optString("partial_pay_amount"));
                                billList.add(bill);
                            }
                            BillDetailsAdapter adapter = new BillDetailsAdapter(billList, billSelectionCallback);
                            billRecycler.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            billRecycler.setLayoutManager(layoutManager);
                            billRecycler.setHasFixedSize(true);
                        }

                    } else if (operation.equalsIgnoreCase("validateBillPayment_MOB") ||
                            operation.equalsIgnoreCase("validateInstapay_biller_MOB")) {
                        // For INSTAMOBILEDTHPAY_BILLER, proceedPayment sent the validation with
                        // the entered amount, so a good reply goes straight to the OTP step. Other
                        // types expect a bill list in the reply.
                        if (paymentType.equalsIgnoreCase("INSTAMOBILEDTHPAY_BILLER")) {
                            handleInstaMobileDthResponse(outcome);
                        } else {
                            parseBillList(outcome);
                        }
                    } else if (operation.equalsIgnoreCase("retrieveMobileRechargeplans_MOB")) {
                        // The amount field is cleared before either branch, so a newly picked plan
                        // must supply the amount again.
                        amountInput.setText("");
                        // A no-plans reply is detected by its text and then shows the server
                        // message. The plan panel stays visible and the plans button is hidden.
                        if (outcome.contains("No plans found")) {
                            JSONObject errorJson = new JSONObject(outcome);
                            rechargePlansButton.setVisibility(View.GONE);
                            rechargePlansPanel.setVisibility(View.VISIBLE);
                            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, errorJson.getString("message"), "FAIL");
                        } else {
                            // The whole plans reply is handed to the plans screen; its result
                            // comes back in onActivityResult under request code 1.
                            plansJson = outcome;
                            rechargePlansButton.setVisibility(View.VISIBLE);
                            // Open View Plans Activity
                            Intent planIntent = new Intent(context, BillDesk_Activity_ViewPlan.class);
                            planIntent.putExtra("getplans", plansJson);
                            startActivityForResult(planIntent, 1);
                        }
                    } else if (operation.equalsIgnoreCase("makePaymentInstaPay_MOB") ||
                            operation.equalsIgnoreCase("makePaymentAdhocPay_MOB") ||
                            operation.equalsIgnoreCase("makePaymentBillPay_MOB") ||
                            operation.equalsIgnoreCase("makePaymentAdhocPay_Biller_MOB")) {
                        // A reply carrying both error keys, or a biller_status of FAILED, is shown
                        // as an alert; for FAILED, the status and its description are joined with
                        // a space. Anything else is treated as a completed payment and shown as a
                        // receipt.
                        JSONObject resp = new JSONObject(outcome);
                        if (resp.has("error_code") && resp.has("error_type")) {
                            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, resp.getString("message"), "ALERT");
                        } else {
                            if (resp.optString("biller_status").equalsIgnoreCase("FAILED")) {
                                String statusMessage = resp.optString("biller_status") + " " + resp.optString("biller_status_desc");
                                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, statusMessage, "ALERT");
                            } else {
                                handlePaymentResponse(outcome);
                            }
                        }
                    }

                } catch (JSONException ignored) {

                }
            }
        }
    };

    /**
     * Stores the account chosen in the account list dialog. The position must be integer text and
     * the balance decimal text, since both are parsed without a guard.
     */
    private final AccountSelectionListener accountSelectCallback = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams account) {
            DialogHelper.dismissCurrentDialog();
            selectedAccountIndex = Integer.parseInt(account.getPosition());
            String balance = account.getAvailableBalance().trim();
            accountName = account.getAccountName();
            accountBalance = Double.parseDouble(balance);
            accountNumberText.setText(account.getAccountNumber());
            accountNumber = account.getAccountNumber();
        }

        @Override
        public void onBeneficiarySelected(RequestParams account) {

        }
    };

    /**
     * Handles replies for the TPIN check, OTP sending and the customerToGLTransfer debit, reading
     * the tag the same way as requestCallback. onSuccess re-enables both submit buttons before
     * dispatching; onError only dismisses the loading dialog and shows the message.
     */
    private final ResponseCallback2 tpinCallback = new ResponseCallback2() {
        @Override
        public void onError(String outcome) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, outcome, "ERROR");
        }

        @Override
        public void onSuccess(String outcome, String operation) {
            String[] parts = outcome.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            String prefix;
            if (outcome.length() > 0) {
                if (outcome.length() == 5) {
                    prefix = outcome.substring(0, 5);
                } else {
                    prefix = outcome.substring(0, Math.min(outcome.length(), 7));
                }
            } else {
                prefix = outcome;
            }
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            // A successful debit leads to the bill payment request, so the payment is sent only
            // after the account has been debited for the total.
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // Transaction-related success responses
                if (operation.equalsIgnoreCase("customerToGLTransfer") || operation.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    submitBillPayment();
                } else if (operation.equalsIgnoreCase("GLToCustomerTransfer")) {
                    // A GLToCustomerTransfer success shows a SUCCESS_CREDIT dialog, which pops
                    // this fragment and starts HM.
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context,
                            parts.length > 1 ? parts[1].replace(":", "") : outcome, "SUCCESS_CREDIT");
                }
            } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // TPIN-related alert responses
                if ((operation.equalsIgnoreCase("check_TPIN_NEW_MOB") ||
                        operation.equalsIgnoreCase("check_TPIN_MOB")) &&
                        outcome.contains("TPIN has been Locked")) {
                    // A TPIN alert about a lock is shown as ALERT, and any other TPIN alert as
                    // FAIL. A FAIL outcome keeps the fragment open, while ALERT pops it.
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context,
                            parts.length > 1 ? parts[1].replace(":", "") : outcome, "ALERT");
                } else if ((operation.equalsIgnoreCase("check_TPIN_NEW_MOB") ||
                        operation.equalsIgnoreCase("check_TPIN_MOB"))) {
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context,
                            parts.length > 1 ? parts[1].replace(":", "") : outcome, "FAIL");
                } else {
                    // Generic alert
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context,
                            parts.length > 1 ? parts[1].replace(":", "") : outcome, "ALERT");
                }
            } else if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                // Error responses
                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, outcome, "ERROR");
            } else if (prefix.toLowerCase().contains("OTP".toLowerCase())) {
                // OTP returned in the plain response
                String[] otpParts = outcome.split(":");
                // A plain reply such as OTP:123456 yields 123456 as the expected code. Text with
                // no colon is shown as an error instead.
                if (otpParts.length < 2) {
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, outcome, "ERROR");
                    return;
                }
                expectedOtp = otpParts[1].trim();
                amountPanel.setVisibility(View.GONE);
                otpContainer.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else if (operation.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject dto = new JSONObject(outcome).getJSONObject("mobUserOTP");
                    if (customerNumber.equalsIgnoreCase(dto.optString("bankCustomerNumber"))) {
                        expectedOtp = dto.optString("userOtp");
                        amountPanel.setVisibility(View.GONE);
                        otpContainer.setVisibility(View.VISIBLE);
                        tpinSection.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context,
                                getString(2131953520), "LOGOUT");
                    }
                } catch (Exception e) {
                }
            } else if (operation.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject config = new JSONObject(outcome).getJSONObject("userConfigurationDTO");
                    if (customerNumber.equalsIgnoreCase(config.optString("bankCustomerNumber"))) {
                        if (bankId.equalsIgnoreCase("APGVB")) {
                            requestOtpForAmount();
                        } else {
                            requestTpinOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context,
                                getString(2131953520), "LOGOUT");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Takes the plan picked in the plans screen (request code 1) and writes its amount into the
     * amount field. One biller id reads the plan id from planid and all others read it from
     * prepaid_type; either value is later sent as the biller location in validateInstaPayBiller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent receivedIntent) {
        super.onActivityResult(requestCode, resultCode, receivedIntent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String received = receivedIntent.getStringExtra("str_jsonresponse");
            receivedIntent.getStringExtra("strdata");
            rechargePlansPanel.setVisibility(View.VISIBLE);

            try {
                JSONObject response = new JSONObject(received);
                amountInput.setText(response.getString("amount"));
                if (response.optString("billerid").equalsIgnoreCase("JIOPRE")) {
                    planId = response.optString("planid");
                } else {
                    planId = response.optString("prepaid_type");
                }
            } catch (JSONException ignored) {

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558637, container, false);
        loader = new SecurityUtils();
        networkChecker = new NetworkChecker();
        transitionUtils = new TransitionUtils();
        AppPreferences.getHeaderDark(context);
        // themeColor is passed to Color.parseColor below, so the stored value must be a colour
        // string that method accepts.
        themeColor = AppPreferences.getHeaderLight(context);

        Bundle args = getArguments();
        if (args != null) {
            // Underscores in the service name become spaces. When arguments exist, they must carry
            // str_servicename.
            serviceName = args.getString("str_servicename").replace("_", " ");
        } else {
            serviceName = "";
        }
        // Starts on the biller list, so back leaves the fragment until a bill or amount screen is
        // reached.
        step = "first";

        // Register network status listener
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering here is what starts the biller list load, through networkReceiver; onDestroy
        // unregisters it.
        context.registerReceiver(networkReceiver, filter);

        LinearLayout header = view.findViewById(2131362739);
        prepaidPanel = view.findViewById(2131363497);
        billerSelectPanel = view.findViewById(2131363450);
        resultPanel = view.findViewById(2131363343);
        rechargePlansPanel = view.findViewById(2131363367);
        operatorSpinner = view.findViewById(2131363653);
        otpContainer = view.findViewById(2131362869);
        additionalDetailsTitle = view.findViewById(2131361906);
        additionalDetailsContainer = view.findViewById(2131362762);
        maskedMobileText = view.findViewById(2131364255);
        submitButton = view.findViewById(R.id.confirm_btn);
        Button cancelButton = view.findViewById(R.id.cancel_btn);
        otpInput = view.findViewById(2131362390);
        TextView sendOtp = view.findViewById(R.id.resend_option_text);
        otpPromptLayout = view.findViewById(2131362872);
        RelativeLayout titleContainer = view.findViewById(2131363397);
        titleText = view.findViewById(2131364131);
        RelativeLayout backButton = view.findViewById(R.id.back_layout);
        RelativeLayout closeButton = view.findViewById(R.id.close_layout);
        authenticatorContainer = view.findViewById(2131362780);
        searchInput = view.findViewById(2131362440);
        ImageView clearIcon = view.findViewById(2131362586);
        amountInput = view.findViewById(2131362283);
        snackbarParent = view.findViewById(2131362183);
        amountPanel = view.findViewById(2131363359);
        Button proceedButton = view.findViewById(2131362010);
        billerListPanel = view.findViewById(2131363550);
        payPanel = view.findViewById(2131363372);
        emptyBillerText = view.findViewById(2131364404);
        billerInfoIcon = view.findViewById(2131362603);
        rechargePlansButton = view.findViewById(2131362090);
        billListTitle = view.findViewById(2131364398);
        billerRecycler = view.findViewById(2131363264);
        remarksText = view.findViewById(2131361981);
        billRecycler = view.findViewById(2131363265);
        inputPanel = view.findViewById(2131363405);
        viewBillersLink = view.findViewById(2131363913);
        viewBillsLink = view.findViewById(2131363914);
        billStatusRow = view.findViewById(2131363740);
        billStatusText = view.findViewById(2131364003);
        billIdRow = view.findViewById(2131363724);
        billIdText = view.findViewById(2131363970);
        billerNameText = view.findViewById(2131363996);
        billerIdRow = view.findViewById(2131363736);
        billerIdText = view.findViewById(2131363993);
        validationRow = view.findViewById(2131363794);
        validationIdText = view.findViewById(2131364363);
        billDateRow = view.findViewById(2131363729);
        billDateText = view.findViewById(2131363976);
        dueDateRow = view.findViewById(2131363730);
        dueDateText = view.findViewById(2131363978);
        billPeriodRow = view.findViewById(2131363739);
        billPeriodText = view.findViewById(2131364002);
        customerNameRow = view.findViewById(2131363746);
        customerNameText = view.findViewById(2131364073);
        bouConvFeeText = view.findViewById(2131364005);
        couConvFeeText = view.findViewById(2131364063);
        earlyDueDateRow = view.findViewById(2131363753);
        earlyDueDateText = view.findViewById(2131364105);
        earlyDiscountRow = view.findViewById(2131363752);
        earlyDiscountText = view.findViewById(2131364104);
        earlyAmountRow = view.findViewById(2131363751);
        earlyAmountText = view.findViewById(2131364103);
        stepBackButton = view.findViewById(R.id.check_btn);
        latePaymentRow = view.findViewById(2131363762);
        latePaymentText = view.findViewById(2131364166);
        lateChargesRow = view.findViewById(2131363763);
        lateChargesText = view.findViewById(2131364167);
        otpTimerText = view.findViewById(2131364425);
        accountNumberText = view.findViewById(2131364092);
        hidePasswordIcon = view.findViewById(R.id.show_pwd);
        showPasswordIcon = view.findViewById(R.id.hide_pwd);
        RelativeLayout accountSelectLayout = view.findViewById(2131363370);
        hideTpinIcon = view.findViewById(R.id.show_mpin_icon);
        showTpinIcon = view.findViewById(R.id.hide_mpin_icon);
        tpinSection = view.findViewById(2131362879);
        tpinInput = view.findViewById(2131362404);
        tpinSubmitButton = view.findViewById(R.id.tran_submit);
        billListPanel = view.findViewById(2131363490);
        billListView = view.findViewById(2131363268);
        CryptoUtils crypto = new CryptoUtils();

        // Each stored value is decrypted with the Android id after a CryptoUtils.identity call on
        // that same id and a key built from the app signature hash. The sequence is repeated
        // before every decryptPayload. Any exception leaves the fields not yet set as null.
        try {
            String bankIdEnc = AppPreferences.getBankId(context);
            String secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankId = crypto.decryptPayload(bankIdEnc, secrets);
            String cifEnc = AppPreferences.getCifNumber(context);
            secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = crypto.decryptPayload(cifEnc, secrets);
            String tokenEnc = AppPreferences.getToken(context);
            secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            crypto.decryptPayload(tokenEnc, secrets);
            String imeiEnc = AppPreferences.getMobileImei(context);
            secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userId = crypto.decryptPayload(imeiEnc, secrets);
        } catch (Exception e) {
        }

        titleText.setText(getString(2131953368));
        loader.setButtonColor(submitButton, themeColor);
        loader.setButtonColor(proceedButton, themeColor);
        InputValidator.addDecimalFormatter(amountInput);
        viewBillersLink.setTextColor(Color.parseColor(themeColor));
        viewBillsLink.setTextColor(Color.parseColor(themeColor));
        loader.setButtonColor(rechargePlansButton, themeColor);

        loader.setButtonColor(tpinSubmitButton, themeColor);

        loader.setStatusBarColor2(context, themeColor);
        titleContainer.setBackgroundColor(Color.parseColor(themeColor));
        sendOtp.setTextColor(Color.parseColor(themeColor));

        // Register click listeners
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewBillersLink.setOnClickListener(this);
        viewBillsLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendOtp.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        rechargePlansButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        stepBackButton.setOnClickListener(this);
        accountSelectLayout.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        // Search input filters the billers and toggles the clear icon
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filterBillers(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().trim().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // A previously stored mobile number is decrypted and masked here. loadAccountDetails below
        // replaces it with the number from the cached account list.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mobileEnc = AppPreferences.getMobileNo(context);
                String secrets = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                mobileNumber = crypto.decryptPayload(mobileEnc, secrets);
            } catch (Exception e) {
            }
            maskMobileNumber();
        }

        // Load account details
        loadAccountDetails();
        // Each entry is split at hyphens and the second piece becomes operatorCircle for the plans
        // request, so OP-North gives North. An entry with no hyphen throws
        // ArrayIndexOutOfBoundsException.
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) operatorAdapter.getItem(position);
                operatorCircle = item.split("-")[1];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown, closes both dialog kinds and unregisters the network receiver
        // registered in onCreateView.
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
        // Paired with onResume: the OTP broadcast receiver is registered only between resume and
        // pause.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(smsReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The two registration links open the same BillerRegistrationFragment, replacing the
        // container and adding to the back stack. The check button and the back layout both run
        // goBack.
        switch (v.getId()) {
            case R.id.check_btn:
                goBack();
                break;
            // The proceed button starts the amount checks in proceedPayment.
            case 2131362010:
                proceedPayment();
                break;
            // Confirm checks the typed OTP and, on a match, starts the debit.
            case R.id.confirm_btn:
                verifyOtpAttempt();
                break;
            // Cancel stops any countdown and pops this fragment.
            case R.id.cancel_btn: {
                // Stop the timer before closing
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }
            // The recharge plans button requests plans for the current biller and circle.
            case 2131362090:
                loadRechargePlans();
                break;
            case R.id.back_layout:
                goBack();
                break;
            // The clear icon hides the keyboard and empties the search; the text watcher then
            // refilters, which restores the full list.
            case 2131362586:
                loader.hideKeyboard(context);
                searchInput.setText("");
                break;
            // Close finishes the whole activity rather than popping this fragment.
            case R.id.close_layout:
                getActivity().finish();
                break;
            // Each eye icon hides itself, shows the other and changes the OTP field's input type.
            // The TPIN pair further down works the same way on the TPIN field.
            case R.id.hide_pwd:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(146);
                break;
            case R.id.show_pwd:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(18);
                break;
            // The account selector opens the list dialog over accountList, and the choice returns
            // through accountSelectCallback.
            case 2131363370:
                DialogHelper.showLayoutListDialog(accountList, context, 2131558501, accountSelectCallback, selectedAccountIndex);
                break;
            case 2131363913: {
                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(2131362512, new BillerRegistrationFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 2131363914: {
                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(2131362512, new BillerRegistrationFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            // Resend hides the prompt and requests a fresh OTP; that request validates the amount
            // field first.
            case R.id.resend_option_text:
                otpPromptLayout.setVisibility(View.GONE);
                requestTpinOtp();
                break;
            // The transaction submit button starts the TPIN check.
            case R.id.tran_submit:
                submitTpin();
                break;
            case R.id.hide_mpin_icon:
                showTpinIcon.setVisibility(View.GONE);
                hideTpinIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(146);
                break;
            case R.id.show_mpin_icon:
                showTpinIcon.setVisibility(View.VISIBLE);
                hideTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(18);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Rebuilds accountList from the account JSON cached in preferences. Along the way, it
     * re-encrypts the mobile number and token into preferences, then decrypts the stored mobile
     * number back for masking. A single account is preselected; no accounts give one placeholder
     * row. Any exception stops the build and leaves accountList with the rows added so far.
     */
    public void loadAccountDetails() {
        String response = AppPreferences.getAccountListJson(context);
        accountList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            CryptoUtils crypto = new CryptoUtils();
            String mobile = jsonObject.getString("mobileNumber");
            String secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The mobile number is encrypted, stored, read back and decrypted, so mobileNumber
            // ends up as the stored value. Each step repeats the identity call before using the
            // Android id.
            String encryptedMobile = crypto.encryptWithSalt(mobile, secrets);
            AppPreferences.setMobileNo(context, encryptedMobile);
            String token = jsonObject.getString("token");
            secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedToken = crypto.encryptWithSalt(token, secrets);
            AppPreferences.setToken(context, encryptedToken);
            String storedMobile = AppPreferences.getMobileNo(context);
            secrets = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secrets, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileNumber = crypto.decryptPayload(storedMobile, secrets);
            maskMobileNumber();
            JSONArray array = jsonObject.getJSONArray("openSavingAccounts");
            if (array.length() > 0) {
                // With exactly one account, it is preselected and its number is shown. The loop
                // below still adds it to the list.
                if (array.length() == 1) {
                    selectedAccountIndex = 0;
                    String accNum = array.getJSONObject(0).getString("accountNumber").trim();
                    String avaBal = array.getJSONObject(0).getString("availableBalance").trim();
                    array.getJSONObject(0).getString("accountDescription").trim();
                    Double.parseDouble(avaBal);
                    accountNumberText.setText(accNum);
                    accountNumber = accNum;
                }
                // Every account, including a preselected single one, becomes an AccountItem. The
                // getString fields must be present, or the build stops at that account.
                for (int i = 0; i < array.length(); i++) {
                    AccountItem item = new AccountItem();
                    JSONObject accountJson = array.getJSONObject(i);
                    item.setAccountNumber(accountJson.getString("accountNumber").trim());
                    item.setAccountDescription(accountJson.optString("accountDescription").trim());
                    item.setAccountDescription(accountJson.optString("accountDescription").trim());
                    item.setApprovedAmount(accountJson.getString("approvedAmount").trim());
                    item.setCurrentBalance(accountJson.getString("currentBalance").trim());
                    item.setAvailableBalance(accountJson.getString("availableBalance").trim());
                    item.setAccountStatus(accountJson.getString("accountStatus").trim());
                    item.setBranchCode(accountJson.getString("branchCode").trim());
                    item.setProductCode(accountJson.optString("productCode"));
                    item.setAccountTypeCode(accountJson.optString("accountTypeCode"));
                    item.setTotalAmount(accountJson.optString("totalAmount"));
                    accountList.add(item);
                }
            } else {
                // The placeholder row uses a message string as its account number and 0 as its
                // balance.
                AccountItem item = new AccountItem();
                item.setAccountNumber(getString(2131953014));
                item.setAvailableBalance("0");
                accountList.add(item);
            }
        } catch (Exception e) {
        }
    }

    private void loadRechargePlans() {
        // Requests plans for the current billerId and the circle chosen in the spinner, then hides
        // the keyboard; the reply opens the plans screen.
        fetchRechargePlans();
        loader.hideKeyboard(context);
    }

    /**
     * Cancels any countdown and hides the keyboard. On an amount or bill screen (step second), it
     * returns to the biller list and hides every later panel; on the biller list, it pops this
     * fragment.
     */
    private void goBack() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        loader.hideKeyboard(context);
        if (step.equalsIgnoreCase("second")) {
            step = "first";
            amountPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.GONE);
            billerSelectPanel.setVisibility(View.VISIBLE);
            billerListPanel.setVisibility(View.VISIBLE);
            inputPanel.setVisibility(View.GONE);
            otpContainer.setVisibility(View.GONE);
            tpinSection.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void proceedPayment() {

        // INSTAMOBILEDTHPAY_BILLER skips the bill amount rules. The entered amount is validated
        // and sent with the biller validation, whose reply goes straight to the OTP step.
        if (paymentType.equalsIgnoreCase("INSTAMOBILEDTHPAY_BILLER")) {

            amount = amountInput.getText().toString().trim();
            if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, snackbarParent))
                return;
            validateInstaPayBiller("");
        } else if (amountRule.equalsIgnoreCase("exact_up") && billAmount != null && !billAmount.equalsIgnoreCase("") &&
                (amountRule != null && amountRule != "")) {
            if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, snackbarParent))
                return;
            // exact_up requires the entry to be at least the bill amount: against a bill of 500,
            // entries of 500 or 650 pass to the due date check and 450 shows the rule message. The
            // rule also needs a non-empty bill amount, and amountRule must be non-null because
            // equalsIgnoreCase is called on it first.
            Double payableValue = Double.parseDouble(billAmount);
            Double enteredValue = Double.parseDouble(amountInput.getText().toString().trim());
            if (payableValue.compareTo(enteredValue) == 0 || (enteredValue > payableValue)) {
                checkDueDate();
            } else {
                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131953109), "FAIL");
            }
        } else {

            if (amountRule.equalsIgnoreCase("exact_down") && billAmount != null && !billAmount.equalsIgnoreCase("") &&
                    (amountRule != null && amountRule != "")) {
                if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, snackbarParent))
                    return;
                // exact_down is the mirror case: the entry must not exceed the bill amount, so 450
                // or 500 pass against a bill of 500 and 650 fails.
                Double payableValue = Double.parseDouble(billAmount);
                Double enteredValue = Double.parseDouble(amountInput.getText().toString().trim());
                if (payableValue.compareTo(enteredValue) == 0 || (enteredValue < payableValue)) {
                    checkDueDate();
                } else {
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131953108), "FAIL");
                }

            } else {
                // Any other rule, or a missing bill amount, goes to the due date check without
                // comparing amounts.
                checkDueDate();
            }

        }
    }

    private void checkDueDate() {

        // Blocks payment after the due date only when pay_after_duedate is N and a due date is
        // known. Otherwise it validates the amount and moves straight to the OTP step.
        if (payAfterDueDate.equalsIgnoreCase("N") && dueDate != null && !dueDate.equalsIgnoreCase("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String str_currentdate = sdf.format(new Date());
            SimpleDateFormat inputDateFormatValue = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            try {
                // The due date may arrive as year-month-day or day-month-year. It is parsed with
                // whichever pattern matches and written back to dueDate as year-month-day, so the
                // zero-padded strings compare in date order. A due date strictly before today
                // fails; a due date of today still passes.
                Date date = (dueDate.matches("\\d{4}-\\d{2}-\\d{2}") ? sdf : inputDateFormatValue).parse(dueDate);
                dueDate = sdf.format(date);
                if (str_currentdate.compareTo(dueDate) > 0) {
                    DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131951838), "FAIL");
                } else {
                    requestTpinOtp();
                    amountPanel.setVisibility(View.GONE);
                    otpContainer.setVisibility(View.VISIBLE);
                    tpinSection.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                // An unparseable due date leaves the screen as it is, with no message.
                e.printStackTrace();
            }
        } else {
            if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, snackbarParent))
                return;
            requestTpinOtp();
            amountPanel.setVisibility(View.GONE);
            otpContainer.setVisibility(View.VISIBLE);
            tpinSection.setVisibility(View.GONE);
        }
    }

    private void verifyOtpAttempt() {
        // Up to three mismatches are allowed. Once otpAttempts reaches three, every tap shows the
        // OTP message dialog, whose outcome pops this fragment, without checking the code.
        if (otpAttempts < 3) {
            if (!validateOtpInput()) return;
            // The confirm button stays disabled until tpinCallback.onSuccess re-enables it, so
            // repeated taps do not start a second debit.
            submitButton.setEnabled(false);
            loader.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            initiateCustomerTransfer();
        } else {
            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131952281), "OTP");
        }
    }

    /**
     * Reached only on the APGVB path after a passed TPIN check. Amounts above 1000 need an OTP,
     * while 1000 or less is debited at once, so 1000 goes straight through and 1000.01 asks for an
     * OTP. The amount field must hold numeric text, or parseDouble throws.
     */
    private void requestOtpForAmount() {
        amount = amountInput.getText().toString().trim();

        double thresholdAmount = 1000.0;
        double enteredAmount = Double.parseDouble(amount);

        // Amounts above the threshold need the OTP step
        if (enteredAmount > thresholdAmount) {
            requestTpinOtp();
        } else {
            step = "first";
            loader.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            initiateCustomerTransfer();
        }
    }

    private void populateBillDetails() {
        // Switches to the amount screen, writes amount into the amount field and fills the detail
        // table. Each row is turned on when its value is non-empty, and nothing here turns rows
        // off again. isBillerBbps must already be set, since equalsIgnoreCase is called on it.
        billerSelectPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.GONE);
        amountPanel.setVisibility(View.VISIBLE);
        payPanel.setVisibility(View.VISIBLE);
        billListPanel.setVisibility(View.GONE);
        amountInput.append("");
        amountInput.setText(amount);
        if (isBillerBbps.equalsIgnoreCase("Y")) {
            billerInfoIcon.setVisibility(View.VISIBLE);
        } else {
            billerInfoIcon.setVisibility(View.GONE);
        }
        billerNameText.setText(billerTitle);
        // The fees shown are the raw bouConvFee and couConvFeePercent values, not the amounts
        // computed for the total.
        bouConvFeeText.setText(bouConvFee);
        couConvFeeText.setText(couConvFeePercent);
        if (billerIdFromBill != null && !billerIdFromBill.equalsIgnoreCase("")) {
            billerIdRow.setVisibility(View.VISIBLE);
            billerIdText.setText(billerIdFromBill);
        }
        if (validationId != null && !validationId.equalsIgnoreCase("")) {
            validationRow.setVisibility(View.VISIBLE);
            validationIdText.setText(validationId);
        }
        if (customerName != null && !customerName.equalsIgnoreCase("")) {
            customerNameRow.setVisibility(View.VISIBLE);
            customerNameText.setText(customerName);
        }
        if (billPeriod != null && !billPeriod.equalsIgnoreCase("")) {
            billPeriodRow.setVisibility(View.VISIBLE);
            billPeriodText.setText(billPeriod);
        }
        if (billDate != null && !billDate.equalsIgnoreCase("")) {
            billDateRow.setVisibility(View.VISIBLE);
            billDateText.setText(billDate);
        }
        if (dueDate != null && !dueDate.equalsIgnoreCase("")) {
            dueDateRow.setVisibility(View.VISIBLE);
            dueDateText.setText(dueDate);
        }
        if (billStatus != null && !billStatus.equalsIgnoreCase("")) {
            billStatusRow.setVisibility(View.VISIBLE);
            billStatusText.setText(billStatus);
        }
        if (billId != null && !billId.equalsIgnoreCase("")) {
            billIdRow.setVisibility(View.VISIBLE);
            billIdText.setText(billId);
        }
        if (earlyBillDiscount != null && !earlyBillDiscount.equalsIgnoreCase("")) {
            earlyDiscountRow.setVisibility(View.VISIBLE);
            earlyDiscountText.setText(earlyBillDiscount);
        }
        if (lateCharges != null && !lateCharges.equalsIgnoreCase("")) {
            lateChargesRow.setVisibility(View.VISIBLE);
            lateChargesText.setText(lateCharges);
        }
        if (earlyBillAmount != null && !earlyBillAmount.equalsIgnoreCase("")) {
            earlyAmountRow.setVisibility(View.VISIBLE);
            earlyAmountText.setText(earlyBillAmount);
        }
        if (latePaymentAmount != null && !latePaymentAmount.equalsIgnoreCase("")) {
            latePaymentRow.setVisibility(View.VISIBLE);
            latePaymentText.setText(latePaymentAmount);
        }
        if (earlyDueDate != null && !earlyDueDate.equalsIgnoreCase("")) {
            earlyDueDateRow.setVisibility(View.VISIBLE);
            earlyDueDateText.setText(earlyDueDate);
        }
    }

    private void startOtpTimer() {
        // Runs only when the bank's OTP timer setting is YES. The validity preference is a count
        // of milliseconds and must be integer text. Any running countdown is cancelled before a
        // new one starts.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            String otpTimerValue = AppPreferences.getOtpTimerValidity(context);
            int validity = Integer.parseInt(otpTimerValue);
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            otpTimerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(validity, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time as minutes within the hour and seconds within the
                    // minute: 90500 ms gives 1 minute and 90 minus 60 = 30 seconds, shown as
                    // 01:30.
                    otpTimerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // On expiry the expected code becomes 1. validateOtpInput rejects anything shorter
                // than six characters, so no entry can match after this.
                @Override
                public void onFinish() {
                    // Expired OTPs can no longer match
                    expectedOtp = "1";
                    otpTimerText.setVisibility(View.GONE);
                }
            };
            otpTimer.start();
        }
    }

    /**
     * Returns true only when the trimmed entry is non-empty, at least six characters long, and
     * equal to expectedOtp ignoring case. Empty and short entries show their own errors without
     * counting; only a mismatch increments otpAttempts. expectedOtp must already have been set by
     * an OTP reply.
     */
    private boolean validateOtpInput() {
        String inputOtp = otpInput.getText().toString().trim();
        if (inputOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952261));
            return false;
        }
        if (inputOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952262));
            return false;
        }
        if (!expectedOtp.trim().equalsIgnoreCase(inputOtp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952266));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Reads a validation reply. An error reply shows its message; otherwise validationid and
     * billerid must be present. Each bill record overwrites the single set of bill fields, so
     * after the loop they hold the last record. Several bills open a pick list, while one bill or
     * none goes to the amount screen with amount set to billAmount. Any exception abandons the
     * rest without a message.
     */
    private void parseBillList(String responseJson) {
        try {
            JSONObject billresponse = new JSONObject(responseJson);
            if (billresponse.has("error_code") && billresponse.has("error_type")) {
                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, billresponse.getString("message"), "FAIL");
            } else {
                step = "second";
                validationId = billresponse.getString("validationid");
                billerIdFromBill = billresponse.getString("billerid");
                ArrayList<BillerDetails> billList = new ArrayList<>();
                if (billresponse.has("billlist")) {
                    JSONArray records = billresponse.optJSONArray("billlist");
                    if (records.length() > 0) {
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject billRecord = records.getJSONObject(i);
                            BillerDetails item = new BillerDetails();
                            // These bill fields are shared with populateBillDetails and
                            // checkDueDate, which read whichever record was written last.
                            billId = billRecord.optString("billid");
                            billRecord.optString("billnumber");
                            billStatus = billRecord.optString("billstatus");
                            billAmount = billRecord.optString("billamount");
                            billDate = billRecord.optString("billdate");
                            dueDate = billRecord.optString("billduedate");
                            customerName = billRecord.optString("customer_name");
                            billPeriod = billRecord.optString("billperiod");

                            // Only records with an early amount carry the early and late fields.
                            // Their due dates must be day-month-year text; any other form throws
                            // and ends the whole parse.
                            if (billRecord.has("early_billamount")) {
                                earlyBillDiscount = billRecord.optString("early_billdiscount");
                                lateCharges = billRecord.optString("late_payment_charges");
                                earlyBillAmount = billRecord.optString("early_billamount");
                                latePaymentAmount = billRecord.optString("late_payment_amount");
                                earlyDueDate = billRecord.optString("early_billduedate");
                                String currentBillAmount = billRecord.optString("billamount");

                                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                String currentDate = inputDateFormat.format(new Date());
                                // Both dates are rewritten as year-month-day so they compare as
                                // strings, and dueDate keeps this form for checkDueDate.
                                dueDate = inputDateFormat.format(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(dueDate));
                                earlyDueDate = inputDateFormat.format(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(earlyDueDate));

                                // Pick the amount that applies on the current date
                                if (currentDate.compareTo(dueDate) > 0) {
                                    // With today T, early due date E and due date D: T after D
                                    // takes the late amount, and T equal to D takes the regular
                                    // amount. T before D but after E also takes the regular
                                    // amount, and T on or before E takes the early amount.
                                    billAmount = latePaymentAmount;
                                } else if (currentDate.compareTo(dueDate) < 0) {
                                    if (currentDate.compareTo(earlyDueDate) > 0) {
                                        billAmount = currentBillAmount;
                                    } else if (currentDate.compareTo(earlyDueDate) < 0) {
                                        billAmount = earlyBillAmount;
                                    } else {
                                        billAmount = earlyBillAmount;
                                    }
                                } else if (currentDate.compareTo(dueDate) == 0) {
                                    billAmount = currentBillAmount;
                                }
                            }

                            // The additional details container is cleared for each record, so with
                            // several records only the last record's rows remain.
                            if (billRecord.has("additional_details")) {
                                JSONArray arr = billRecord.getJSONArray("additional_details");
                                additionalDetailsTitle.setVisibility(View.VISIBLE);
                                additionalDetailsContainer.setVisibility(View.VISIBLE);
                                additionalDetailsContainer.removeAllViews();
                                if (arr.length() > 0) {
                                    for (int j = 0; j < arr.length(); j++) {
                                        JSONObject detail = arr.getJSONObject(j);
                                        String label = detail.getString("label");
                                        String value = detail.getString("value");
                                        View row = View.inflate(context, 2131558567, null);
                                        TextView tvLabel = row.findViewById(2131364408);
                                        TextView tvValue = row.findViewById(2131364409);
                                        tvLabel.setText(label.trim());
                                        tvValue.setText(value.trim());
                                        additionalDetailsContainer.addView(row);
                                    }

                                }
                            }
                            // Each list item stores the bill in the fields billSelectionCallback
                            // reads: bill id in billerName, amount in billerIdentifier, due date
                            // in billerContact and status in billerDescriptionText.
                            item.setBillerUrl(payAfterDueDate);
                            item.setPaymentMode(amountRule);
                            item.setEarlyBillDiscount(earlyBillDiscount);
                            item.setLateCharges(lateCharges);
                            item.setEarlyBillAmount(earlyBillAmount);
                            item.setLatePaymentAmount(latePaymentAmount);
                            item.setEarlyDueDate(earlyDueDate);
                            item.setBillerName(billId);
                            item.setBillerCity(billerIdFromBill);
                            item.setBillerTransactionId(billAmount);
                            item.setBillerAccountName(billDate);
                            item.setBillerContact(dueDate);
                            item.setBillerIdentifier(billAmount);
                            item.setBillerDescriptionText(billStatus);
                            item.setJsonRow(billRecord.toString());
                            item.setBillerAddressLine(billPeriod);
                            item.setEditableFlag(partialPay);
                            item.setBillerCityName(billRecord.optString("billnumber"));
                            billList.add(item);

                        }

                    }
                }
                // More than one bill shows the pick list and hides the amount panel until a bill
                // comes back through billSelectionCallback.
                if (billList.size() > 1) {
                    billerSelectPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.VISIBLE);
                    inputPanel.setVisibility(View.GONE);
                    amountPanel.setVisibility(View.GONE);
                    payPanel.setVisibility(View.VISIBLE);
                    billListPanel.setVisibility(View.VISIBLE);

                    BillerSelectAdapter adapter = new BillerSelectAdapter(billList, billSelectionCallback);
                    billListView.setAdapter(adapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    billListView.setLayoutManager(layoutManager);
                    billListView.setHasFixedSize(true);

                } else {
                    // With a single bill, its applicable amount prefills the amount field; with no
                    // bills, billAmount still holds its earlier value.
                    amount = billAmount;
                    populateBillDetails();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the reply to the validation sent from proceedPayment for INSTAMOBILEDTHPAY_BILLER.
     * On success, it keeps the validation id for the payment request and moves to the OTP step;
     * error replies show the server message.
     */
    private void handleInstaMobileDthResponse(String responseJson) {
        try {
            JSONObject billresponse = new JSONObject(responseJson);
            if (billresponse.has("error_code") && billresponse.has("error_type")) {
                DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, billresponse.getString("message"), "FAIL");
            } else {
                step = "second";
                validationId = billresponse.getString("validationid");
                requestTpinOtp();
                amountPanel.setVisibility(View.GONE);
                otpContainer.setVisibility(View.VISIBLE);
                tpinSection.setVisibility(View.GONE);

            }
        } catch (Exception ignored) {
        }
    }

    private void filterBillers(String filterValue) {
        // Matches the search text anywhere in the biller title, ignoring case. An empty search
        // matches every biller and so restores the full list. Nothing happens before the first
        // non-empty biller list arrives, since billerAdapter does not exist until then.
        if (billerList != null && billerList.size() > 0) {
            ArrayList<BillerDetails> filtered = new ArrayList<>();
            for (BillerDetails item : billerList) {
                if (item.getBillerTitle().toLowerCase().contains(filterValue.toLowerCase())) {
                    filtered.add(item);
                }
            }
            billerAdapter.setBills(filtered);
        }
    }

    // Percentage fees are converted into an absolute amount of the payment
    private String computeAdjustedAmount(String feeValue, String feeType, String paymentAmount) {
        // For a surcharge with type percentage, a value of 1.5 on an amount of 200 gives 200 / 100
        // * 1.5 = 3.0, returned as 3.0. Any other type, including null, returns the value
        // unchanged. With type percentage, both inputs must be numeric text.
        if (feeType != null && feeType.equalsIgnoreCase("percentage")) {
            return String.valueOf(Double.valueOf(Double.parseDouble(paymentAmount) / 100.0 * Double.parseDouble(feeValue)));
        }
        return feeValue;
    }

    /**
     * Applies the same rule to the convenience fee: a 0.5 percentage fee on 1000 gives 5.0, and a
     * flat fee such as 10 comes back as 10.
     */
    private String computeFeeAmount(String feeValue, String feeType, String paymentAmount) {
        if (feeType != null && feeType.equalsIgnoreCase("percentage")) {
            return String.valueOf(Double.valueOf(Double.parseDouble(paymentAmount) / 100.0 * Double.parseDouble(feeValue)));
        }
        return feeValue;
    }

    /**
     * Replaces the six characters after the first two with xxxxxx for display, so ab123456cd
     * becomes abxxxxxxcd. A number shorter than eight characters is replaced whole. replaceAll
     * treats the slice as a pattern and replaces every occurrence of it.
     */
    private void maskMobileNumber() {
        if (mobileNumber == null) return;
        String digits = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String maskedText = mobileNumber.replaceAll(digits, "xxxxxx");
        maskedMobileText.setText(getString(2131952674, maskedText));
    }

    /**
     * Shows the receipt for a completed payment. Bank CRGB gets a receipt fragment in this
     * fragment's child manager, carrying the reply, the success tag and a small JSON of account,
     * logo, isbillerbbps flag and mobile number. Other banks get a receipt dialog with
     * paymentCallback and the SUCCESS_POSTPAID_RECHARGE tag, which that callback maps to popping
     * this fragment and starting HM.
     */
    private void handlePaymentResponse(String responseJson) {
        RequestParams details = new RequestParams();
        details.setAccountNumber(accountNumber);
        details.setBillerLogo(billerLogo);
        details.setIsBillerBbps(isBillerBbps);
        details.setMobileNumber(mobileNumber);
        // The JSON text is built by concatenation, so a null field appears as the word null inside
        // quotes.
        String userJson = "{\"accountNumber\": \"" + accountNumber + "\",\"str_billerlogo\": \"" + billerLogo + "\",\"isbillerbbps\":  \"" + isBillerBbps
                + "\",\"mobileNumber\":  \"" + mobileNumber + "\"}";
        if (bankId.equalsIgnoreCase("CRGB")) {
            Fragment fragment = new BillPaymentReceiptFragment();
            androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
            transitionUtils.applyFragmentTransitions(context, fragment);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(2131362512, fragment);
            transaction.addToBackStack(null);
            Bundle bundle = new Bundle();
            bundle.putString("str_servicename", serviceName);
            bundle.putString("response", responseJson);
            bundle.putString("result", "SUCCESS_POSTPAID_RECHARGE");
            bundle.putString("mobileUserDTO_jsonObject", userJson);
            fragment.setArguments(bundle);
            transaction.commit();
        } else {
            DialogHelper.showBbpsReceiptDialog(responseJson, paymentCallback, context, loader, themeColor, details, "SUCCESS_POSTPAID_RECHARGE");
        }
    }

    private void submitTpin() {
        // Checks the entered TPIN with the server before any OTP or debit. The field must pass
        // InputValidator.validateMinSixCode, and the submit button stays disabled until
        // tpinCallback.onSuccess. A connection status other than 0 shows the no-internet dialog
        // instead.
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateMinSixCode(tpinInput, context, snackbarParent)) return;
            String tpin = tpinInput.getText().toString().trim();
            tpinSubmitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            loader.hideKeyboard(context);
            // Mobile CheckTPIN service request
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setTpin(tpin);
            params.setTpinType("Transaction");
            pendingRequest = new ServiceRequestTask(context, tpinCallback, "https://banking-gateway.example/mobile/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
            pendingRequest.execute();
        } else {
            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131952994), "INTERNET");
        }

    }

    // Debits the customer account to the GL before the bill payment is made
    private void initiateCustomerTransfer() {
        // The transaction id is the request date key followed by the last two characters of
        // customerNumber, which must be at least two characters long. The total debited is amount
        // plus both fees: amount 200, a flat surcharge of 5 and a 0.5 percentage fee give 200 + 5
        // + 1.0 = 206.0. The remarks join id, time and billerId with ~, and submitBillPayment
        // reuses these values.
        if (networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            requestDate = DateUtils.formatDateForKey("requestdate");
            String customerNumberSuffix = customerNumber.substring(customerNumber.length() - 2);
            transactionId = requestDate + customerNumberSuffix;
            String adjustedSurcharge = computeAdjustedAmount(surcharge, bouConvFeeType, amount);
            String feeAmount = computeFeeAmount(convenienceFee, couConvFeeType, amount);
            requestTime = DateUtils.formatDateForKey("requestdate");
            totalAmount = String.valueOf(Double.valueOf(Double.parseDouble(amount) + Double.parseDouble(adjustedSurcharge) + Double.parseDouble(feeAmount)));
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setAccountNumber(accountNumber);
            params.setAmount(totalAmount);
            params.setRemarks(transactionId + "~" + requestTime + "~" + billerId);
            params.setTransactionType("BillPayment");
            pendingRequest = new ServiceRequestTask(context, tpinCallback, "https://banking-gateway.example/mobile/customerToGLTransfer", "customerToGLTransfer", params);
            pendingRequest.execute();
        } else {
            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131952994), "INTERNET");
        }
    }

    /**
     * Service request functions
     */
    private void fetchBillList() {
        // Sends customerNumber and userId in BillerDetails fields named for other data; the reply
        // is handled as listbills_MOB.
        DialogHelper.showLoadingDialog(context);
        BillerDetails params = new BillerDetails();
        params.setBillerGroup(customerNumber);
        params.setBillerCategory(userId);
        params.setBillerId(customerNumber);

        BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/listbills_MOB", "listbills_MOB", params);
        task.execute();
    }

    private void fetchBillerAccounts() {
        // Uses the same identifiers as fetchBillList plus the service name; the reply fills both
        // the biller list and the operator circles.
        DialogHelper.showLoadingDialog(context);
        BillerDetails params = new BillerDetails();
        params.setBillerGroup(customerNumber);
        params.setBillerCategory(userId);
        params.setBillerId(customerNumber);
        params.setMobileNumber(serviceName.replace("_", " "));
        BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/listBillerAccount_MOB", "listBillerAccount_MOB", params);
        task.execute();
    }

    // Biller Account payment request
    private void submitBillPayment() {
        // Sent only after a successful debit. BillerDetails fields carry unrelated data here:
        // amount goes in dueDate, transactionId in billerFee, requestDate in
        // billerTransactionLimit and totalAmount in billAmount. The fees are recomputed from the
        // same inputs as in initiateCustomerTransfer, so they match the debited total.
        DialogHelper.showLoadingDialog(context);
        loader.hideKeyboard(context);
        BillerDetails request = new BillerDetails();
        request.setBillerGroup(customerNumber);
        request.setBillerCategory(userId);
        request.setBillerId(customerNumber);
        request.setAccountNumber(accountNumber);
        request.setAmount("");
        request.setValidationId(validationId);
        request.setBillerFee(transactionId);
        request.setDueDate(amount);
        request.setBillerTransactionLimit(requestDate);
        request.setBillerName("");
        request.setFootnote(transactionId + "~" + requestTime + "~" + billerId);
        request.setCouConvFeeValue(computeFeeAmount(convenienceFee, couConvFeeType, amount));
        request.setBouConvFeeValue(computeAdjustedAmount(surcharge, bouConvFeeType, amount));
        request.setBillAmount(totalAmount);
        // The two insta types use the insta endpoint, and ADHOC_BILLER adds the biller account id.
        // Every other type, including BILLPAY_BILLER, sends the chosen bill id.
        if (paymentType.equalsIgnoreCase("INSTAMOBILEDTHPAY_BILLER") || paymentType.equalsIgnoreCase("INSTAPAY_BILLER")) {
            BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/makePaymentInstaPay_MOB", "makePaymentInstaPay_MOB", request);
            task.execute();
        } else if (paymentType.equalsIgnoreCase("ADHOC_BILLER")) {
            request.setBillerAccountId(billerAccountId);
            BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/makePaymentAdhocPay_Biller_MOB", "makePaymentAdhocPay_Biller_MOB", request);
            task.execute();
        } else {
            request.setBillerName(selectedBillId);
            BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/makePaymentBillPay_MOB", "makePaymentBillPay_MOB", request);
            task.execute();
        }
    }

    // Recharge plans request
    private void fetchRechargePlans() {
        // Sends billerId and the spinner's operatorCircle. The reply either opens the plans screen
        // or reports that no plans were found.
        DialogHelper.showLoadingDialog(context);
        BillerDetails request = new BillerDetails();
        request.setBillerGroup(customerNumber);
        request.setBillerCategory(userId);
        request.setBillerCity(billerId);
        request.setPaymentEditStatus(operatorCircle);
        BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/retrieveMobileRechargeplans_MOB", "retrieveMobileRechargeplans_MOB", request);
        task.execute();
    }

    // Validate biller service + operator + amount request
    private void validateInstaPayBiller(String mode) {
        // The amount is sent only when non-empty, so the immediate call from onPending carries
        // none, while the call from proceedPayment carries the entered amount. prepaidFlag and
        // planId are sent too, and an empty planId becomes 1 first.
        DialogHelper.showLoadingDialog(context);
        BillerDetails request = new BillerDetails();
        request.setBillerGroup(customerNumber);
        request.setBillerCategory(userId);
        request.setBillerId(customerNumber);
        if (amount != null && !amount.isEmpty() && !amount.equalsIgnoreCase("")) {
            request.setDueDate(amount);
        }
        request.setBillerAccountId(billerAccountId);
        request.setBillerRegion(prepaidFlag);
        request.setBillerCity(billerId);
        if (planId.equalsIgnoreCase("")) {
            planId = "1";
        }
        request.setBillerLocation(planId);
        BillDeskRequestTask task = new BillDeskRequestTask(context, requestCallback, "https://banking-gateway.example/mobile/validateInstapay_biller_MOB", "validateInstapay_biller_MOB", request);
        task.execute();
    }

    // Sends the transaction OTP
    private void requestTpinOtp() {
        // Returns without sending a request when the amount field fails validation. Otherwise
        // amount is refreshed from the field, so the later debit uses what is on screen now, and
        // the OTP field is cleared. The reply is handled in tpinCallback as sendOTP_New_MOB.
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, snackbarParent))
            return;
        amount = amountInput.getText().toString().trim();
        if (networkChecker.getConnectionStatus(context) == 0) {
            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            otpInput.setText("");
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            params.setUserId(userId);
            params.setRequestId(DateUtils.uniqueTimeId());
            params.setOtpType("TRANSACTION");
            pendingRequest = new ServiceRequestTask(context, tpinCallback, "https://banking-gateway.example/mobile/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            pendingRequest.execute();
        } else {
            DialogHelper.showStatusDialog(paymentCallback, loader, themeColor, context, getString(2131952994), "INTERNET");
        }
    }

}
