/*
 * Fetches a customer's bill payment history from the server and shows it in a RecyclerView,
 * optionally limited to a date range. onCreateView decrypts deviceImei and cifNumber from stored
 * preferences, registers a connectivity receiver and calls submitSearch once with the date views
 * as inflated. The two date pickers write dd/MM/yyyy text into the start and end views.
 * submitSearch copies that text into startDateText and endDateText, which requestPaymentHistory
 * sends through PayuServiceTask. historyCallback then shows an error or alert dialog, or parses
 * the reply into rows or the empty view.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

public class PayuBillPaymentHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by decryption in onCreateView and sent with every history request. They stay null if
     * that decryption throws.
     */
    private String deviceImei, cifNumber;

    private com.altetix.cedge.cedge.utils.SecurityUtils themeHelper;
    private Context context;
    /**
     * Holds the header light color read in onCreateView. The same value is handed to every status
     * dialog this fragment opens.
     */
    private String sessionToken;
    private RecyclerView historyList;
    private TextView startDateView;
    private TextView endDateView;
    private TextView emptyView;
    /**
     * Set only by the date picker. The request uses startDateText and endDateText instead, which
     * are re-read from the views.
     */
    private String startDate;
    private String endDate;
    /**
     * Overwritten with the trimmed view text in submitSearch, and again in the validators, before
     * each request.
     */
    private String startDateText = "";
    private String endDateText = "";

    /**
     * Stores the start view's text in startDateText as a side effect. On the path where
     * submitSearch calls it, that text is blank, so it shows the toast and returns false.
     */
    private boolean validateStartDate() {
        startDateText = startDateView.getText().toString().trim();
        if (startDateText.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.str_datefromalert), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            startDateView.setError(null);
        }

        return true;
    }

    /**
     * Called when the start date is filled or the end date is blank. It passes only when the end
     * view holds non-blank text, and it stores that text in endDateText.
     */
    private boolean validateEndDate() {
        endDateText = endDateView.getText().toString().trim();
        if (endDateText.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.str_datetoalert), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            startDateView.setError(null);
        }

        return true;
    }

    /**
     * Shared by every status dialog here, so closing one of those dialogs triggers no further
     * action.
     */
    private final ErrorCallback noopCallback = new ErrorCallback() {
        @Override
        public void onError(String errorCode) {
            // Empty method for no-op
        }
    };
    /**
     * Runs for each connectivity broadcast while registered. The "INTERNET" dialog appears when
     * there is no connected network, and DialogHelper's current dialog is dismissed once a
     * connection is reported again.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // A null active network counts as disconnected, the same as one that exists but is not
            // connected.
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!isConnected) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                        noopCallback,
                        themeHelper,
                        sessionToken,
                        PayuBillPaymentHistoryFragment.this.context,
                        getString(R.string.str_ntavalbl),
                        "INTERNET"
                );
            } else {
                com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            }
        }
    };

    /**
     * The tag str picks the target view: "start", in any case, fills the start view, and any other
     * value fills the end view.
     */
    private void showDatePicker(final String str) {
        themeHelper.hideKeyboard(context);
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month is zero-based, so 1 is added, then month and day are padded
                // to two digits. Example: monthOfYear 2 and dayOfMonth 5 give "05/03/" followed by
                // the year.
                String month = ((monthOfYear + 1) < 10 && (monthOfYear + 1) > 0) ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                String date = (dayOfMonth < 10 && dayOfMonth > 0) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                if (str.equalsIgnoreCase("start")) {
                    startDate = date + "/" + month + "/" + year;
                    startDateView.setText(startDate);
                } else {
                    endDate = date + "/" + month + "/" + year;
                    endDateView.setText(endDate);
                }
            }
        }, mYear, mMonth, mDay);
        // The picker opens on today and blocks later days.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Receives the PayuServiceTask result. Both methods first close the loading dialog that
     * requestPaymentHistory opened.
     */
    private final ResponseCallback3 historyCallback = new ResponseCallback3() {
        @Override
        public void onError(String errorMessage) {
            // A failed call closes the loading dialog and shows the error message. The list is
            // unchanged.
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                    noopCallback,
                    themeHelper,
                    sessionToken,
                    context,
                    errorMessage,
                    "ERROR"
            );
        }

        @Override
        public void onResponse(String type, String response) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();

            // parts[1] is everything after the first space, which the alert branch shows.
            String[] parts = type.split(" ", 2);
            String resType = null;

            // resType is the whole reply when it is five characters long, otherwise up to its first
            // seven characters. "SUCCESS" (7) and "ERROR" and "ALERT" (5) fit exactly. The checks
            // below ignore case.
            if (type.length() > 0) {
                if (type.length() == 5) {
                    resType = type.substring(0, 5);
                } else {
                    resType = type.substring(0, Math.min(type.length(), 7));
                }
            } else {
                resType = type;
            }


            // A reply beginning with SUCCESS matches none of the branches below, so nothing on
            // screen changes. Example: "ERROR: timeout" gives resType "ERROR: " and shows the
            // whole reply in an error dialog.
            if (!resType.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (resType.toLowerCase().contains("ERROR".toLowerCase())) {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                            noopCallback,
                            themeHelper,
                            sessionToken,
                            context,
                            type,
                            "ERROR"
                    );
                } else if (resType.toLowerCase().contains("ALERT".toLowerCase())) {
                    // Colons are stripped from the text after the first space. Example: "ALERT No:
                    // records" shows "No records".
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                            noopCallback,
                            themeHelper,
                            sessionToken,
                            context,
                            (parts.length > 1 ? parts[1] : type).replace(":", ""),
                            "ALERT"
                    );
                } else {
                    // Any other reply is parsed from the first argument as a JSON object with a
                    // payuPaymentHistoryList array. A missing key or malformed text throws a
                    // JSONException that is caught below, leaving the list and the empty view as
                    // they were.
                    try{
                        JSONObject obj = new JSONObject(type);
                        JSONArray billerObject = obj.getJSONArray("payuPaymentHistoryList");
                        ArrayList<BillerDetails> billerDetails = new ArrayList<BillerDetails>();

                        // A non-empty array hides the empty view and installs a new adapter. An
                        // empty array shows the empty view but leaves the previous adapter in
                        // place.
                        if ((billerObject.length() > 0) && (billerObject != null)) {
                            emptyView.setVisibility(View.GONE);
                            for (int i = 0; i < billerObject.length(); i++) {
                                JSONObject myobjectBillerDetails = billerObject.getJSONObject(i);
                                BillerDetails bill = new BillerDetails();
                                // Each JSON key is stored through a BillerDetails setter of a
                                // different name, for example billerID via setBillerCity and
                                // debitAmount via setDueDate. Anything reading these objects must
                                // use the same pairing. optString yields "" for a missing key, and
                                // the full row is kept through setJsonRow.
                                bill.setBillerCity(myobjectBillerDetails.optString("billerID"));
                                bill.setBillerPaymentId(myobjectBillerDetails.optString("transactionRefId"));
                                bill.setBillerFlag(myobjectBillerDetails.optString("billerStatus"));
                                bill.setDueDate(myobjectBillerDetails.optString("debitAmount"));
                                bill.setBillerNote(myobjectBillerDetails.optString("transactionTime"));
                                bill.setBillerTitle(myobjectBillerDetails.optString("billerName"));
                                bill.setBillerMerchantCode(myobjectBillerDetails.optString("referenceId"));
                                bill.setBillerInfo(myobjectBillerDetails.optString("accountNo"));
                                bill.setJsonRow(myobjectBillerDetails.toString());
                                billerDetails.add(bill);
                            }

                            // Rows are shown in reverse of the order received, so the last array
                            // element appears first.
                            Collections.reverse(billerDetails);
                            // Each successful reply gets a new layout manager and adapter,
                            // replacing the whole previous list.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            historyList.setLayoutManager(layoutManager);
                            BillDetailAdapter detailSummaryAdapter = new BillDetailAdapter(billerDetails);
                            historyList.setAdapter(detailSummaryAdapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException ex) {
                    }
                }
            }
        }

    };

    /**
     * Opens the loading dialog that historyCallback closes. It then packs cifNumber, deviceImei
     * and the two date texts into BillerDetails setters. The date texts must already have been
     * read by submitSearch.
     */
    private void requestPaymentHistory() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);

        BillerDetails formDataObject = new BillerDetails();
        formDataObject.setBillerGroup(cifNumber);
        formDataObject.setBillerCategory(deviceImei);
        formDataObject.setBillerDisplayName(startDateText);
        formDataObject.setConsumerName(endDateText);
        // Results of this task arrive in historyCallback.
        new PayuServiceTask(context, historyCallback,
                "https://mobilebanking.example/OnlineBanking/payuPaymentHistory_MOB", "" +
                "payuPaymentHistory_MOB", formDataObject).execute();
    }

    /**
     * A request goes out only when both dates are blank, giving an unfiltered history, or both are
     * filled. Example: with both filled, the first inner branch runs, validateEndDate passes and
     * the request carries both dates.
     */
    private void submitSearch() {
        startDateText = startDateView.getText().toString().trim();
        endDateText = endDateView.getText().toString().trim();

        // isEmpty and equalsIgnoreCase("") test the same condition, so each pair acts as a single
        // blank check.
        if ((!startDateText.isEmpty() && !startDateText.equalsIgnoreCase("")) || (!endDateText.isEmpty() && !endDateText.equalsIgnoreCase(""))) {
            // When only one date is entered, the validator of the missing one reports it
            if ((endDateText.isEmpty() && endDateText.equalsIgnoreCase("")) || (!startDateText.isEmpty() && !startDateText.equalsIgnoreCase(""))) {
                if (!validateEndDate()) {
                    return;
                } else {
                    requestPaymentHistory();
                }
            } else {
                if (!validateStartDate()) {
                    return;
                } else {
                    requestPaymentHistory();
                }
            }
        } else {
            requestPaymentHistory();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before the view exists. onCreateView, every dialog and the receiver's dialog all
        // use this field.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_list, container,
                false);

        // Built before the receiver is registered, because the receiver's status dialog passes
        // themeHelper.
        themeHelper = new com.altetix.cedge.cedge.utils.SecurityUtils();
        String ourDarkColor = com.altetix.cedge.cedge.utils.AppPreferences.getHeaderDark(context);
        String ourLightColor = com.altetix.cedge.cedge.utils.AppPreferences.getHeaderLight(context);

        // sessionToken is given the header light color, and that value goes to every status dialog
        // here.
        sessionToken = ourLightColor;

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new registration is made on every view creation. The matching unregisterReceiver call
        // is in onDestroy.
        context.registerReceiver(networkReceiver, filter);

        RelativeLayout headerLayout = rootView.findViewById(R.id.btn_headerlayout);
        TextView headerText = rootView.findViewById(R.id.basicHeaderTitle);
        RelativeLayout headerleftarrow = rootView.findViewById(R.id.basicHeaderleftarrow);
        headerText.setText(getString(R.string.str_bpmentry));

        RelativeLayout headerRightLayout = rootView.findViewById(R.id.propertyheaderright);
        RelativeLayout extraformLayout = rootView.findViewById(R.id.propertyextraform);
        Button submitBtn = rootView.findViewById(R.id.btn_submit);

        // Makes the date pickers and submit button visible in the shared history_list layout.
        extraformLayout.setVisibility(View.VISIBLE);
        ImageView startDatePicker = rootView.findViewById(R.id.btn_startdatepicker);
        ImageView toDatePicker = rootView.findViewById(R.id.btn_todatepicker);
        startDateView = rootView.findViewById(R.id.btn_startdate);
        endDateView = rootView.findViewById(R.id.btn_todate);

        historyList = rootView.findViewById(R.id.payment_list_history);
        emptyView = rootView.findViewById(R.id.empty_view);

        themeHelper.setStatusBarColor2(context, ourLightColor);
        // Color.parseColor throws IllegalArgumentException if the stored value is not a valid
        // color string, which aborts view creation.
        headerLayout.setBackgroundColor(Color.parseColor(ourLightColor));
        themeHelper.setButtonColor(submitBtn, ourLightColor);

        CryptoUtils cryptoUtils = new CryptoUtils();
        String storedImei, storedCif, androidId;
        // Both values are decrypted with the same Android id after CryptoUtils.identity has
        // run on it. Any exception is swallowed, which leaves the two fields null on a first
        // creation, and the request that follows still sends them.
        try {
            storedImei = com.altetix.cedge.cedge.utils.AppPreferences.getMobileImei(context);
            androidId = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(androidId,
                    com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            deviceImei = cryptoUtils.decryptPayload(storedImei, androidId);

            storedCif = com.altetix.cedge.cedge.utils.AppPreferences.getCifNumber(context);
            androidId = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(androidId,
                    com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            cifNumber = cryptoUtils.decryptPayload(storedCif, androidId);

        } catch (Exception ignored) {
        }

        // Runs after decryption because the request sends deviceImei and cifNumber. It uses the
        // views' initial text, so when both are blank the history is requested with no date range.
        submitSearch();

        // Listeners are attached only after that first request. All five are routed through
        // onClick.
        headerleftarrow.setOnClickListener(this);
        headerRightLayout.setOnClickListener(this);
        startDatePicker.setOnClickListener(this);
        toDatePicker.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog, then removes the receiver registered in onCreateView.
        com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back arrow pops one back-stack entry and the right header finishes the whole
        // activity. The two picker icons pass "start" and "to", and submit reruns submitSearch on
        // the current view text.
        switch (view.getId()) {
            case R.id.basicHeaderleftarrow:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.propertyheaderright:
                getActivity().finish();
                break;

            case R.id.btn_startdatepicker:
                showDatePicker("start");
                break;

            case R.id.btn_todatepicker:
                showDatePicker("to");
                break;

            case R.id.btn_submit:
                submitSearch();
                break;

        }
    }

}
