/*
 * Shows a user's bill payment history. The user searches by a date range or by a payment id, and
 * the returned payments are listed. A tapped payment's details are then shown, or each row is
 * given to a complaint adapter wired to complaintCallback. Both searches and a raised complaint
 * run a request task whose reply comes back through responseCallback. That callback checks the
 * first characters of the reply for ERROR, ALERT or SUCCESS, and otherwise parses JSON into
 * BillerDetails rows for the RecyclerView. The ComeFrom argument read in onCreateView picks the
 * adapter. onAttach must store the context, and onCreateView must bind the views and derive the
 * two encrypted ids, before any search runs, since every request and callback reads those fields.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ComplaintCallback;
import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

/**
 * Implements OnClickListener itself, so every header, date-icon, search and share click is routed
 * through the single switch in onClick.
 */
public class BillPaymentHistoryFragment extends Fragment implements View.OnClickListener {
    EditText paymentIdInput;
    LinearLayout bbpsRefLayout;
    RelativeLayout progressLayout, contentLayout, footerLayout;
    /**
     * Replaced by a new list on every parsed reply, so rows from an earlier search never mix with
     * a newer one.
     */
    ArrayList<BillerDetails> paymentList;
    TextView headingView;
    LinearLayout buttonLayout;
    TextView paymentAmount, billerName, sourceRefNo, txnDateTime, paymentStatus,
            paymentId, billerStatus, billerId, debitAmount, couConvFee, bouConvFee, bbpsRefNo;
    TextView noDataText;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * fromDate and toDate are filled only by the two validators. The encrypted ids are filled only
     * in onCreateView, and every request copies them into its BillerDetails.
     */
    private String themeColor, encryptedUserId, encryptedSessionId, fromDate, toDate;
    /**
     * Hold the last picked dates as dd-MM-yyyy text, the same text written into the from and to
     * views.
     */
    private String startDate, endDate;
    private TextView fromDateView, toDateView;
    private SecurityUtils securityUtils;
    /**
     * Defaults to an empty string, so the equalsIgnoreCase checks in onCreateView and
     * responseCallback still work when no ComeFrom argument is given.
     */
    private String comeFrom = "";
    ImageView shareButton, helpIcon;

    /**
     * Only an ERROR or SUCCESS value calls getActivity().getSupportFragmentManager().popBackStack(). Any other value, such as ALERT or
     * INTERNET, does nothing here.
     */
    private final ErrorCallback statusCallback = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("ERROR") || message.equalsIgnoreCase("SUCCESS")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Of the five listener callbacks, only onCancelled does any work. It fills the detail panel
     * from the JSON row stored on the tapped BillerDetails.
     */
    private final BillPaymentListener historyCallback = new BillPaymentListener() {
        @Override
        public void onAccepted(BillerDetails details) {
        }

        @Override
        public void onRejected(BillerDetails details) {
        }

        @Override
        public void onPending(BillerDetails details) {
        }

        @Override
        public void onCancelled(BillerDetails details) {
            DialogHelper.dismissCurrentDialog();
            securityUtils.hideKeyboard(context);
            // Swaps the progress panel for the content panel before the detail fields are filled.
            contentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            // The row holds the whole JSON object of one payment, stored by responseCallback with
            // String.valueOf, so every detail key can be read back here.
            String jsonRow = details.getJsonRow();

            try {
                JSONObject jsonObject = new JSONObject(jsonRow);
                // optString returns an empty string for a missing key, so an absent field shows
                // blank instead of throwing.
                paymentAmount.setText(jsonObject.optString("payment_amount"));
                billerName.setText(jsonObject.optString("biller_name"));
                sourceRefNo.setText(jsonObject.optString("source_ref_no"));
                txnDateTime.setText(jsonObject.optString("txn_date_time"));
                paymentStatus.setText(jsonObject.optString("payment_status"));
                paymentId.setText(jsonObject.optString("paymentid"));
                billerStatus.setText(jsonObject.optString("biller_status"));
                billerId.setText(jsonObject.optString("billerid"));
                debitAmount.setText(jsonObject.optString("debit_amount"));
                couConvFee.setText(jsonObject.optString("cou_conv_fee"));
                bouConvFee.setText(jsonObject.optString("bou_conv_fee"));
                bbpsRefNo.setText(jsonObject.optString("bbps_ref_no"));
                // has() checks only that the key is present, so a present but empty reference
                // still shows the reference layout.
                if (jsonObject.has("bbps_ref_no")) {
                    bbpsRefLayout.setVisibility(View.VISIBLE);

                    // The listener reads bbpsRefNo's text at click time, so it copies whatever
                    // reference the panel shows when tapped.
                    bbpsRefNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                            clipboard.setText(bbpsRefNo.getText());
                            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (JSONException e) {
                // Reached only when the stored row is not valid JSON; the fields set before the
                // failure keep their new text.
                Log.e("ERROR", "SomeThing Went Wrong in BBPS History Details Setting");
            }
        }

        @Override
        public void onRetry(BillerDetails details) {
        }
    };

    /**
     * Shared by the date search, the id search and the complaint request, so one handler must tell
     * every reply type apart by its content.
     */
    private final ResponseCallback3 responseCallback = new ResponseCallback3() {

        @Override
        public void onError(String dataString) {
            // A failed request only closes the loading dialog; no message is shown and the list is
            // left as it was.
            DialogHelper.dismissBackgroundDialog();
        }

        @Override
        public void onResponse(String rawData, String tableView) {
            DialogHelper.dismissBackgroundDialog();
            // With a limit of 2, only the first space splits. "ALERT: Try later" becomes
            // ["ALERT:", "Try later"]. The ALERT branch shows split[1], or the whole reply when it
            // has no space.
            String[] split = rawData.split(" ", 2);
            // Both branches below take the first min(7, length) characters, so "ERROR" gives
            // "ERROR" and "SUCCESS: done" gives "SUCCESS". A keyword placed later in the reply is
            // not seen by these checks.
            String moduleName = null;

            // Status prefix of the response, e.g. ERROR or ALERT
            if (rawData.length() > 0) {

                if (rawData.length() == 5) {
                    moduleName = rawData.substring(0, 5);
                } else {
                    moduleName = rawData.substring(0, Math.min(7, rawData.length()));
                }
            } else {
                // An empty reply leaves moduleName empty and matches no keyword. It then reaches
                // the JSON branch, where new JSONObject("") throws and the catch at the end logs
                // it.
                moduleName = rawData;
            }
            // A SUCCESS prefix leaves the screen and the list unchanged.
            if (moduleName.toLowerCase().contains("SUCCESS".toLowerCase())) {
            } else if (moduleName.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, context, rawData, "ERROR");
            } else if (moduleName.toLowerCase().contains("ALERT".toLowerCase())) {
                // For "ALERT: Try later" this shows "Try later"; any colons in the message part
                // are removed as well.
                DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, context, split.length > 1 ? split[1].replace(":", "") : rawData, "ALERT");

            } else {
                try {
                    paymentList = new ArrayList<>();

                    // For this no-payments reply the list stays empty. The size check further down
                    // then makes noDataText visible and an empty adapter is set.
                    if (rawData.contains("BPNFE0006") && rawData.contains("No payment details found")) {
                        noDataText.setVisibility(View.GONE);
                    } else if (rawData.toLowerCase().contains("complaint")) {

                        try {
                            JSONObject jsonObject = new JSONObject(rawData);

                            if (rawData.toLowerCase().contains("error_type")) {
                                DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, context, jsonObject.getString("message"), "ALERT");
                            } else {
                                DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, context, "Complaint Id" + jsonObject.getString("complaintid"), "SUCCESS");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    else if (rawData.contains("invalid_request_error")) {
                        JSONObject jsonObject = new JSONObject(rawData);
                        JSONObject jmOuter = new JSONObject(rawData);
                        DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, context, jmOuter.getString("message"), "ALERT");
                    } else {

                        // The format is chosen from the body itself. A body starting with "[" is
                        // the date-search JSON array. Otherwise the body is a single object.
                        if (rawData.trim().startsWith("[")) {
                            JSONArray jsonArray = new JSONArray(rawData);

                            // An empty array "[]" adds no rows, which leads to the no-data text
                            // below.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BillerDetails billerDetails = new BillerDetails();
                                    billerDetails.setBillerCity(jsonObject.optString("billerid"));
                                    billerDetails.setBillerBranch(jsonObject.optString("bbps_ref_no"));
                                    billerDetails.setBillerFlag(jsonObject.optString("payment_status"));
                                    billerDetails.setDueDate(jsonObject.optString("payment_amount"));
                                    billerDetails.setBillerNote(jsonObject.optString("txn_date_time"));
                                    billerDetails.setBillerTitle(jsonObject.optString("biller_name"));
                                    billerDetails.setPaymentId(jsonObject.optString("paymentid"));
                                    billerDetails.setJsonRow(String.valueOf(jsonObject));
                                    paymentList.add(billerDetails);
                                }
                            }

                        } else {
                            // A single object is wrapped in a one-element array so that the same
                            // loop applies. Unlike the array branch, bbps_ref_no is not copied
                            // into BillerBranch here.
                            JSONArray jsonArray = new JSONArray();

                            jsonArray.put(new JSONObject(rawData));

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BillerDetails billerDetails = new BillerDetails();
                                    billerDetails.setBillerCity(jsonObject.optString("billerid"));
                                    billerDetails.setBillerFlag(jsonObject.optString("payment_status"));
                                    billerDetails.setDueDate(jsonObject.optString("payment_amount"));
                                    billerDetails.setBillerNote(jsonObject.optString("txn_date_time"));
                                    billerDetails.setBillerTitle(jsonObject.optString("biller_name"));
                                    billerDetails.setPaymentId(jsonObject.optString("paymentid"));
                                    billerDetails.setJsonRow(String.valueOf(jsonObject));
                                    paymentList.add(billerDetails);
                                }
                            }
                        }
                    }

                    // Chooses between the no-data text and the list; the adapter is still set
                    // below even when the list is empty.
                    if (paymentList.size() > 0 && paymentList != null) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }

                    // A new layout manager is set on each reply before the adapter is replaced.
                    LinearLayoutManager gridLayoutManager =
                            new LinearLayoutManager(context);


                    recyclerView.setLayoutManager(gridLayoutManager);

                    // Complaint mode builds six fixed complaint types for a spinner and gives
                    // them, with complaintCallback, to the complaint adapter.
                    if (comeFrom.equalsIgnoreCase("BillDesk_Raised_Complaint")) {

                        List<String> complaintType = new ArrayList<>();
                        complaintType.add("Transaction Successful, account not updated");
                        complaintType.add("Amount deducted, biller account credited but transaction ID not received");
                        complaintType.add("Amount deducted, biller account not credited & transaction ID not received");
                        complaintType.add("Amount deducted multiple times");
                        complaintType.add("Double payment updated");
                        complaintType.add("Erroneously paid in wrong account");

                        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                context, R.layout.spinner_item, R.id.simpleTextView, complaintType);

                        ComplaintFormAdapter billHistoryAdapter = new ComplaintFormAdapter(paymentList, complaintCallback, themeColor, context, spinnerArrayAdapter);
                        recyclerView.setAdapter(billHistoryAdapter);

                    } else {

                        // History mode passes historyCallback, whose onCancelled fills the detail
                        // panel.
                        BillHistoryAdapter billHistoryAdapter = new BillHistoryAdapter(paymentList, historyCallback);
                        recyclerView.setAdapter(billHistoryAdapter);
                    }


                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                    Log.d("ignored.printStackTrace()", ignored.getMessage());
                }
            }
        }
    };

    private final ComplaintCallback complaintCallback = new ComplaintCallback() {
        @Override
        public void onRaiseComplaint(BillerDetails details) {
            // Only a connection status of 0 sends the request; any other value shows the internet
            // dialog, which statusCallback leaves open without popping.
            if (new NetworkChecker().getConnectionStatus(context) == 0) {

                //Hide Keyboard
                securityUtils.hideKeyboard(context);

                DialogHelper.showLoadingDialog(context);

                // As in both search requests, the user id fills both the group and id slots, and
                // the session id fills the category slot.
                details.setBillerGroup(encryptedUserId);
                details.setBillerCategory(encryptedSessionId);
                details.setBillerId(encryptedUserId);
                details.setBillerTenure(details.getBillerTenure());
                details.setBillerBranchCode(details.getBillerBranchCode());
                details.setBillerAmountLabel("Transaction");
                details.setBillerPincode(details.getBillerPincode());
                details.setBillerBranch(details.getBillerBranch());

                // The reply comes back through responseCallback, whose complaint branch shows the
                // result.
                new BillDeskRequestTask(context, responseCallback, "https://bank-api.example/OnlineService/raisecomplaint_MOB", "raisecomplaint_MOB", details).execute();
            } else {
                DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, context, getString(R.string.str_internet_error), "INTERNET");
            }
        }
    };

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering in onCreateView delivers the
     * current state at once. A connected state searches by date only once both dates are picked,
     * validated as the search button does, with the dates shown.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
                // TextView.length() is the length of the shown text, so the search reruns only
                // after both dates have been picked.
                if (fromDateView.length() > 0 && toDateView.length() > 0) {
                    onSearchByDate();
                }
            } else {
                // Uses the fragment's context field, because the onReceive parameter of the same
                // name shadows it.
                DialogHelper.showStatusDialog(statusCallback, securityUtils, themeColor, BillPaymentHistoryFragment.this.context, getString(R.string.str_internet_error), "INTERNET");
            }
        }
    };

    /**
     * Stores the trimmed from-date text in fromDate, which fetchPaymentsByDate sends. An empty
     * value shows a toast and stops the search.
     */
    private boolean validateFromDate() {
        fromDate = fromDateView.getText().toString().trim();
        if (fromDate.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.str_select_from_date), Toast.LENGTH_SHORT).show();
            return false;
        }
        fromDateView.setError(null);
        return true;
    }

    /**
     * Stores the trimmed to-date text in toDate, which fetchPaymentsByDate sends; an empty value
     * shows a toast and returns false.
     */
    private boolean validateToDate() {
        toDate = toDateView.getText().toString().trim();
        if (toDate.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.str_select_to_date), Toast.LENGTH_SHORT).show();
            return false;
        }
        fromDateView.setError(null);
        return true;
    }

    /**
     * Opens a date picker on today's date. It writes the picked date as dd-MM-yyyy into the from
     * or to view and clears the payment id, so only one search criterion is filled at a time.
     */
    private void showDatePicker(final String dateType) {
        //Hide Keyboard
        securityUtils.hideKeyboard(context);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                String monthStr = "";
                String dayStr = "";
                // DatePicker months are zero-based, so selectedMonth 2 becomes 3. Day 5 of that
                // month then yields "05-03-" followed by the year.
                int monthNumber = selectedMonth + 1;

                if (monthNumber < 10 && monthNumber > 0) {
                    monthStr = "0" + monthNumber;
                } else {
                    monthStr = String.valueOf(monthNumber);
                }

                if (selectedDay < 10 && selectedDay > 0) {
                    dayStr = "0" + selectedDay;
                } else {
                    dayStr = String.valueOf(selectedDay);
                }

                // Only "start" fills the from date; any other value, such as the "to" passed by
                // onClick, fills the to date.
                if (dateType.equalsIgnoreCase("start")) {
                    startDate = dayStr + "-" + (monthStr) + "-" + selectedYear;
                    fromDateView.setText(startDate);
                    // The payment id is cleared along with the date.
                    paymentIdInput.setText("");
                } else {
                    endDate = dayStr + "-" + (monthStr) + "-" + selectedYear;
                    toDateView.setText(endDate);
                    paymentIdInput.setText("");
                }
            }
        }, year, month, day);
        // Limits the picker to dates up to now, so no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Relies on fromDate and toDate having just been set by the validators, so it should only be
     * reached through onSearchByDate. The from date travels in the display-name slot and the to
     * date in the consumer-name slot.
     */
    private void fetchPaymentsByDate() {

        DialogHelper.showLoadingDialog(context);

        //Prepare Request
        BillerDetails request = new BillerDetails();
        request.setBillerGroup(encryptedUserId);
        request.setBillerCategory(encryptedSessionId);
        request.setBillerId(encryptedUserId);
        request.setBillerDisplayName(fromDate);
        request.setConsumerName(toDate);

        Log.i("RR", "str_fromdate**" + fromDate);
        Log.i("RR", "str_todate**" + toDate);

        new BillDeskRequestTask(context, responseCallback, "https://bank-api.example/OnlineService/listPayments_MOB", "listPayments_MOB", request).execute();

    }

    /**
     * Sends the payment id text exactly as typed, without trimming. The logged dates are those of
     * the last date search, not part of this request.
     */
    private void fetchPaymentsById() {
        DialogHelper.showLoadingDialog(context);

        //Prepare Request
        BillerDetails request = new BillerDetails();
        request.setBillerGroup(encryptedUserId);
        request.setBillerCategory(encryptedSessionId);
        request.setBillerId(encryptedUserId);
        request.setPaymentId(paymentIdInput.getText().toString());

        Log.i("RR", "str_fromdate**" + fromDate);
        Log.i("RR", "str_todate**" + toDate);

        new BillDeskRequestTask(context, responseCallback, "https://bank-api.example/OnlineService/listPayments_MOB", "listPayments_MOB", request).execute();
    }

    /**
     * Captures the whole window as a bitmap, writes it to a Download folder under a fixed file
     * name, and offers it through a share chooser. A later share overwrites the earlier file.
     */
    private void shareAccountDetails() {

        View root = getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        // The drawing cache is enabled only long enough to copy it, so the bitmap stays valid
        // after the cache is turned off.
        root.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(root.getDrawingCache());
        root.setDrawingCacheEnabled(false);
        FileOutputStream fOut = null;
        File file;
        String dirPath;
        // From Android Q on, the app-specific external folder is used; below Q, the shared
        // external storage root is used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dirPath = context.getExternalFilesDir(null) + "/Download";
            File fileDirectory = new File(dirPath);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
        } else {
            dirPath = Environment.getExternalStorageDirectory().toString() + "/Download";
            File fileDirectory = new File(dirPath);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
        }

        file = new File(dirPath, "accoundetails.jpg");

        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
            return;
        }

        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for this app.
        Uri uriForFile = FileProvider.getUriForFile(
                context, context.getPackageName() + ".provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        try {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Account Details");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            // Grants the receiving app read access to the content URI for this share.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When no app can handle the share, the ActivityNotFoundException is caught and
            // nothing happens.
            startActivity(Intent.createChooser(shareIntent, "Share Account Details"));

        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Checks the from date first, so a missing from date is reported before a missing to date.
     * Both checks also copy the view text into the fields the request reads.
     */
    private void onSearchByDate() {
        if (!validateFromDate()) {
            return;
        } else if (!validateToDate()) {
            return;
        }

        fetchPaymentsByDate();
    }

    /**
     * An empty id field gets focus and an inline error instead of sending a request; spaces alone
     * count as non-empty.
     */
    private void onSearchById() {
        if (paymentIdInput.getText().length() == 0) {
            InputValidator.requestFocusSoft(paymentIdInput, context);
            paymentIdInput.setError("Field should not be empty");
        } else {
            fetchPaymentsById();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Saved before anything else runs, because the views, dialogs, preferences and requests
        // all use this context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_billdesk_payment_history, container, false);

        securityUtils = new SecurityUtils();

        AppPreferences.getHeaderDark(context);
        // themeColor is later passed to Color.parseColor for the header, so the stored value must
        // be a color string that method accepts.
        themeColor = AppPreferences.getHeaderLight(context);

        // Each onCreateView registers the receiver again, so this must stay paired with the
        // unregisterReceiver call in onDestroyView.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);

        final RelativeLayout headerView = (RelativeLayout) rootView.findViewById(R.id.headerView);
        TextView headerLabel = (TextView) rootView.findViewById(R.id.headerLabel);
        final RelativeLayout btnBackHeader = (RelativeLayout) rootView.findViewById(R.id.btnBackHeader);
        headerLabel.setText(getString(R.string.title_bill_payment_history));

        final RelativeLayout closeHeader = (RelativeLayout) rootView.findViewById(R.id.closeHeader);
        final RelativeLayout layoutPayment = (RelativeLayout) rootView.findViewById(R.id.layoutPayment);
        final Button btnSearchByDate = (Button) rootView.findViewById(R.id.btnSearchByDate);
        final Button btnSearchById = (Button) rootView.findViewById(R.id.btnSearchById);

        layoutPayment.setVisibility(View.VISIBLE);

        ImageView fromDateImage = (ImageView) rootView.findViewById(R.id.fromDateImage);
        ImageView toDateImage = (ImageView) rootView.findViewById(R.id.toDateImage);
        fromDateView = (TextView) rootView.findViewById(R.id.fromDate);
        toDateView = (TextView) rootView.findViewById(R.id.toDate);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        shareButton = (ImageView) rootView.findViewById(R.id.shareButton);
        noDataText = (TextView) rootView.findViewById(R.id.noDataText);
        TextView headingLabel = (TextView) rootView.findViewById(R.id.tvUtilityName);
        headingView = (TextView) rootView.findViewById(R.id.headingView);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.buttonLayout);

        paymentAmount = (TextView) rootView.findViewById(R.id.paymentAmount);
        billerName = (TextView) rootView.findViewById(R.id.billerName);
        sourceRefNo = (TextView) rootView.findViewById(R.id.sourceRefNo);
        txnDateTime = (TextView) rootView.findViewById(R.id.txnDateTime);
        paymentStatus = (TextView) rootView.findViewById(R.id.paymentStatus);
        paymentId = (TextView) rootView.findViewById(R.id.paymentId);
        billerStatus = (TextView) rootView.findViewById(R.id.billerStatus);
        billerId = (TextView) rootView.findViewById(R.id.billerId);
        debitAmount = (TextView) rootView.findViewById(R.id.debitAmount);
        couConvFee = (TextView) rootView.findViewById(R.id.couConvFee);
        bouConvFee = (TextView) rootView.findViewById(R.id.bouConvFee);
        bbpsRefLayout = (LinearLayout) rootView.findViewById(R.id.bbpsRefLayout);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.contentLayout);
        bbpsRefNo = (TextView) rootView.findViewById(R.id.bbpsRef);
        paymentIdInput = (EditText) rootView.findViewById(R.id.edtPaymentId);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLayout);
        helpIcon = (ImageView) rootView.findViewById(R.id.helpIcon);

        shareButton.setOnClickListener(this);

        try {

            // If there are no arguments, the exception is caught and comeFrom keeps its empty
            // default, which selects history mode.
            comeFrom = getArguments().getString("ComeFrom", "");

            if (!comeFrom.equals(null)) {

                // Complaint mode hides the header and the help icon; the other ComeFrom value
                // changes nothing here.
                if (comeFrom.equalsIgnoreCase("BillDesk_Raised_Complaint")) {

                    headerView.setVisibility(View.GONE);
                    helpIcon.setVisibility(View.GONE);

                } else if (comeFrom.equalsIgnoreCase("Frag_BillDeskUtilityRecharge_List")) {

                }
            }

        } catch (Exception e) {

        }


        //Set Status Bar Color
        securityUtils.setStatusBarColor2(context, themeColor);

        //Set View Color
        headerView.setBackgroundColor(Color.parseColor(themeColor));

        //Set Button Color
        securityUtils.setButtonColor(btnSearchByDate, themeColor);
        securityUtils.setButtonColor(btnSearchById, themeColor);

        // Before each decryptPayload call, CryptoUtils.identity is called with the Android id and
        // a key built from the app's signature hash. Any exception is swallowed and leaves the ids
        // as they were, which on first creation is null.
        CryptoUtils encodeUtils = new CryptoUtils();
        try {
            String mobileImei = AppPreferences.getMobileImei(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptedSessionId = encodeUtils.decryptPayload(mobileImei, androidId);


            String cifNumber = AppPreferences.getCifNumber(context);
            String cifAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptedUserId = encodeUtils.decryptPayload(cifNumber, cifAndroidId);

        } catch (Exception e) {

        }

        // The back and close buttons, the two date icons and the two search buttons all go to
        // onClick.
        btnBackHeader.setOnClickListener(this);
        closeHeader.setOnClickListener(this);
        fromDateImage.setOnClickListener(this);
        toDateImage.setOnClickListener(this);
        btnSearchByDate.setOnClickListener(this);
        btnSearchById.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onCreateView, so each view creation keeps exactly
        // one registration.
        context.unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    /**
     * The dialog is dismissed before super.onDestroy().
     */
    @Override
    public void onDestroy() {
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back pops only this fragment, while close finishes the whole activity. The date icons
        // open the picker and the search buttons validate before sending.
        switch (v.getId()) {

            case R.id.btnBackHeader:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.closeHeader:
                getActivity().finish();
                break;

            case R.id.fromDateImage:
                showDatePicker("start");
                break;

            case R.id.toDateImage:
                showDatePicker("to");
                break;

            case R.id.btnSearchByDate:
                onSearchByDate();
                break;

            case R.id.btnSearchById:
                onSearchById();
                break;

            case R.id.shareButton:
                shareAccountDetails();
                break;
        }
    }
}
