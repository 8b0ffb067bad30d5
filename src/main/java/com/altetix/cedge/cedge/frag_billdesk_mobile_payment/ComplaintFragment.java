/*
 * Looks up complaints either by a complaint number or by a mobile number with a start and end
 * date. onCreateView decrypts the stored customer number and account id and wires the views;
 * fetchComplaint checks the network, validates the chosen form, shows a loading dialog and starts
 * a request whose reply arrives in responseListener. That callback either shows a status dialog
 * for ERROR or ALERT replies and JSON error objects, or parses a JSON array into BillerDetails
 * rows, hides the form and lists them through ComplaintStatusAdapter. Choosing a row reaches
 * complaintOpenListener.onCancelled, which opens ComplaintFragment2 with that row's complaint id.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

public class ComplaintFragment extends Fragment implements View.OnClickListener {

    /**
     * formLayout and resultsLayout are swapped by responseListener: a parsed array shows the
     * results, and any JSON failure brings the form back.
     */
    private RelativeLayout idSearchLayout,mobileSearchLayout,formLayout,resultsLayout;
    private EditText mobileInput,complaintIdInput;
    private RadioButton complaintIdRadio;
    /**
     * Decrypted in onCreateView; left null when decryption throws.
     */
    private String customerNumber;
    private RecyclerView complaintList;
    private TextView startDateText,endDateText,titleText;
    private SecurityUtils preferenceStore;
    private NetworkChecker networkChecker;
    private Context appContext;
    RadioGroup searchTypeGroup;
    private CoordinatorLayout snackbarParent;
    private TransitionUtils navigator;
    /**
     * startDate and endDate hold the picked dates as dd-MM-yyyy; fetchComplaint reads the
     * TextViews rather than these fields.
     */
    private String userAccountId,themeColor,startDate,endDate;
    ImageView secondaryIcon;

    /**
     * Passed to every status dialog here. A status of "ERROR" in any case pops the activity's back
     * stack, leaving this screen; every other status leaves it open.
     */
    private final ErrorCallback errorListener = new ErrorCallback() {
        @Override
        public void onError(String status) {

            if (status.equalsIgnoreCase("ERROR")){

                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Handed to ComplaintStatusAdapter as its row listener; onCancelled is the only callback that
     * acts.
     */
    private final BillPaymentListener complaintOpenListener =
            new BillPaymentListener() {
                @Override
                public void onPending(BillerDetails billerItem) {

                }

                @Override
                public void onCancelled(BillerDetails billerItem) {
                    String complaintID = billerItem.getComplaintId();
                    Fragment fragment =new ComplaintFragment2();
                    // Transitions and arguments are set before the commit, so both are in place
                    // when the new fragment is created.
                    navigator.applyFragmentTransitions(appContext, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("ComplaintID",complaintID);
                    fragment.setArguments(bundle);
                    // The child fragment manager needs a view with id main_content inside this
                    // fragment's layout; adding to the back stack lets back return to the list.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_content, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

                @Override
                public void onAccepted(BillerDetails billerItem) {


                }

                @Override
                public void onRetry(BillerDetails billerItem) {


                }

                @Override
                public void onRejected(BillerDetails billerItem) {


                }
            };

    private final ResponseCallback3 responseListener = new ResponseCallback3() {

        @Override
        public void onResponse(String response, String payload) {

            // Dismissed first so every branch below, including a parse failure, leaves no loader
            // on screen.
            DialogHelper.dismissBackgroundDialog();
            // Splits at the first space into at most two parts: "ALERT: Invalid id" gives "ALERT:"
            // and "Invalid id".
            String[] strresponse = response.split(" ", 2);
            String status = response;
            int statuscodelength = response.length();

            // The leading characters carry the ERROR / ALERT status marker
            if (statuscodelength > 0) {

                // A reply of exactly five characters is taken whole; otherwise the first seven at
                // most form the status. "ERROR" stays "ERROR", and "ALERT: No data" gives "ALERT:
                // ". An empty reply leaves status empty and falls through to JSON parsing, which
                // throws and shows the form.
                if (response.length() == 5) {

                    status = response.substring(0, 5);

                } else {

                    status = response.substring(0, Math.min(7, response.length()));
                }

            }

            // Case-insensitive match, since both sides are lowercased.
            if (status.toLowerCase().contains("ERROR".toLowerCase())) {

                DialogHelper.showStatusDialog(errorListener, preferenceStore, themeColor, appContext, response, "ERROR");

            } else if (status.toLowerCase().contains("ALERT".toLowerCase())) {

                // The alert text is whatever follows the first space with every colon removed, so
                // "ALERT Code: 12" shows "Code 12"; a reply with no space is shown whole.
                DialogHelper.showStatusDialog(errorListener, preferenceStore, themeColor, appContext, strresponse.length > 1 ? strresponse[1].replace(":", "") : response, "ALERT");

            } else {

                try {

                    // The text error_type anywhere in the body marks a JSON object error reply;
                    // any other body is parsed as a JSON array.
                    if (!response.contains("error_type")) {
                        // Layouts are switched before parsing; if parsing throws, the catch
                        // switches them back.
                        formLayout.setVisibility(View.GONE);
                        resultsLayout.setVisibility(View.VISIBLE);

                        JSONArray historyjsonarry =  new JSONArray(response);
                        ArrayList<BillerDetails> complaints = new ArrayList< >();

                        for (int i = 0; i <historyjsonarry.length(); i++) {

                            JSONObject jsonitem = historyjsonarry.getJSONObject(i);
                            BillerDetails bill = new BillerDetails();

                            // optString yields "" for a missing key, so a missing field never
                            // fails a row. The complaint id and type are stored through
                            // setBillerLastPayment and setBillerAmountLabel.
                            bill.setBillerLastPayment(jsonitem.optString("complaintid"));
                            bill.setComplaintDate(jsonitem.optString("complaint_date"));
                            bill.setBillerAmountLabel(jsonitem.optString("complaint_type"));
                            bill.setComplaintDescription(jsonitem.optString("complaint_desc"));
                            bill.setAssigned(jsonitem.optString("assigned"));
                            bill.setResponseStatus(jsonitem.optString("response_status"));
                            bill.setComplaintStatus(jsonitem.optString("complaint_status"));
                            // The whole JSON object is kept with each row next to the mapped
                            // fields.
                            bill.setJsonRow(jsonitem.toString());
                            complaints.add(bill);
                        }

                        // A new layout manager and adapter are built on each successful reply,
                        // replacing any earlier list.
                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);

                        complaintList.setLayoutManager(linearLayoutManager);

                        final ComplaintStatusAdapter complaintAdapter = new ComplaintStatusAdapter(complaints, complaintOpenListener);

                        complaintList.setAdapter(complaintAdapter);

                    } else {

                        JSONObject jsonobject = new JSONObject(response);

                        // getString throws when "message" is absent. The exception is caught
                        // below, no dialog is shown, and the form stays visible.
                        DialogHelper.showStatusDialog(errorListener, preferenceStore, themeColor, appContext, jsonobject.getString("message"), "ALERT");
                    }

                } catch (JSONException e) {
                    // Reached for a body that is not JSON, an element that is not an object, or a
                    // missing "message"; the form is shown again with no dialog.
                    resultsLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onError(String payload) {

            // On a failed request only the loader is dismissed; no message is shown and the form
            // stays as it was.
            DialogHelper.dismissBackgroundDialog();
        }
    };

    @Override
    public void onAttach(Context context) {

        // Stored before super so preferences, dialogs and requests can use it while the fragment
        // is attached.
        appContext = context;

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_complaint, container, false);
        preferenceStore = new SecurityUtils();
        networkChecker = new NetworkChecker();
        BankLogoHelper logoHelper = new BankLogoHelper();
        navigator = new TransitionUtils();

        AppPreferences.getHeaderDark(appContext);
        // The theme colour drives the header, button, status bar and dialogs; Color.parseColor on
        // it below throws if it cannot be parsed.
        themeColor = AppPreferences.getHeaderLight(appContext);

        // Each value is decrypted the same way: CryptoUtils.identity is set up with the device id
        // and a key built from the app signature hash, then decryptPayload runs. Both share one
        // try, so if the first throws, the account id is also left unset and the screen still
        // opens.
        CryptoUtils encrypt = new CryptoUtils();
        try {

            String mobNum = AppPreferences.getMobileImei(appContext);
            String uniqueId = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(uniqueId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            customerNumber = encrypt.decryptPayload(mobNum, uniqueId);

            String aNumber = AppPreferences.getCifNumber(appContext);
            String mUniqueId = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(mUniqueId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            userAccountId = encrypt.decryptPayload(aNumber, mUniqueId);

        } catch (Exception e) {
        }
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.rel_header);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.tb_title);
        RelativeLayout backButton = (RelativeLayout) view.findViewById(R.id.rel_back);
        mobileInput= view.findViewById(R.id.edt_mobileno);
        toolbarTitle.setText(getString(R.string.complaint));
        Button fetchButton = (Button) view.findViewById(R.id.btn_mobile_complaint_status);
        RelativeLayout closeButton = (RelativeLayout) view.findViewById(R.id.relLayClose);
        ImageView logoImage = (ImageView) view.findViewById(R.id.img_logo);
        ImageView iconImage = (ImageView) view.findViewById(R.id.img_icon);
        secondaryIcon=(ImageView) view.findViewById(R.id.img_icon2);
        logoHelper.applyThreeStateLogo("MUGB", iconImage, appContext, logoImage, secondaryIcon);
        snackbarParent = (CoordinatorLayout) view.findViewById(R.id.snackbarParent);
        ImageView startImage = (ImageView) view.findViewById(R.id.ic_duedate_bills2);
        ImageView endImage = (ImageView) view.findViewById(R.id.ic_duedate_bills3);
        startDateText = (TextView) view.findViewById(R.id.edt_start_day);
        endDateText = (TextView) view.findViewById(R.id.edt_end_day);
        complaintList= (RecyclerView) view.findViewById(R.id.recycle_complaints);
        titleText= (TextView) view.findViewById(2131363682);
        resultsLayout=(RelativeLayout) view.findViewById(R.id.rel_result);
        formLayout=(RelativeLayout) view.findViewById(R.id.rel_form);
        // Both calendar icons go through onClick, which opens the picker for the start or end
        // date.
        startImage.setOnClickListener(this);
        endImage.setOnClickListener(this);
        preferenceStore.setButtonColor(fetchButton, themeColor);
        RadioButton radioMobile = (RadioButton) view.findViewById(R.id.radio_mobile);
        complaintIdRadio = (RadioButton) view.findViewById(R.id.radio_complaint_id);
        RelativeLayout searchTypeLayout = (RelativeLayout) view.findViewById(R.id.rel_search_complaint_title);
        searchTypeGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        RelativeLayout searchLayout = (RelativeLayout) view.findViewById(R.id.rel_search_compl);
        idSearchLayout=(RelativeLayout) view.findViewById(R.id.rel_id_search);
        mobileSearchLayout=(RelativeLayout) view.findViewById(R.id.rel_mobile_search);
        complaintIdInput=(EditText) view.findViewById(R.id.edt_complaint_id_no);
        preferenceStore.setStatusBarColor2(appContext, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        // Back, fetch and close share this fragment's onClick, which tells them apart by view id.
        backButton.setOnClickListener(ComplaintFragment.this);
        fetchButton.setOnClickListener(ComplaintFragment.this);
        closeButton.setOnClickListener(ComplaintFragment.this);
        titleText.setText(getString(2131952059));

        return view;
    }

    @Override
    public void onDestroy() {

        // Both dialogs are dismissed so none stays on screen tied to a destroyed fragment.
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rel_back: {

                // Back pops the activity's back stack, while close finishes the whole activity.
                getActivity().getSupportFragmentManager().popBackStack();

                break;
            }

            case R.id.relLayClose: {

                getActivity().finish();

                break;
            }
            // Any value other than "start" sets the end date, so "to" fills the end field.
            case R.id.ic_duedate_bills3:
                showDatePicker("to");
                break;
            case R.id.ic_duedate_bills2:
                showDatePicker("start");
                break;
            case R.id.btn_mobile_complaint_status:

                fetchComplaint();

                break;

            default: {

                break;
            }
        }
    }

    private void showDatePicker(final String param) {
        try {
            // The picker opens on today and cannot go past now, so future dates are never picked.
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(appContext,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String mon, day;
                            // DatePicker months start at 0, hence the +1; month and day are
                            // zero-padded. monthOfYear 2 and dayOfMonth 5 give "05-03-" followed
                            // by the year.
                            if (((monthOfYear + 1) < 10) && ((monthOfYear + 1) > 0))
                                mon = "0" + (monthOfYear + 1);
                            else
                                mon = String.valueOf((monthOfYear + 1));

                            if (dayOfMonth < 10 && dayOfMonth > 0)
                                day = "0" + dayOfMonth;
                            else
                                day = String.valueOf(dayOfMonth);
                            if (param.equalsIgnoreCase("start")) {
                                startDate = day + "-" + mon + "-" + year;
                                startDateText.setText(startDate);
                            } else {
                                endDate = day + "-" + mon + "-" + year;
                                endDateText.setText(endDate);
                            }

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePickerDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * A connection status of 0 lets the request go ahead; any other value shows the no-internet
     * dialog and sends nothing.
     */
    private void fetchComplaint() {

        BillerDetails req  = new BillerDetails();

        if (networkChecker.getConnectionStatus(appContext) == 0) {

            // The checked radio button picks the mode: complaint number if checked, otherwise
            // mobile number with a date range.
            if (complaintIdRadio.isChecked()) {

                // A false result from the validator stops here, before the loader is shown.
                if (!InputValidator.validateRequiredAddress(complaintIdInput, appContext, snackbarParent)) {

                    return;
                }

                String complaintNo = complaintIdInput.getText().toString();

                preferenceStore.hideKeyboard(appContext);

                DialogHelper.showLoadingDialog(appContext);

                // Complaint-number request: customer number, complaint number, a fixed
                // "Transaction" label, and the account id in both the group and id fields.
                req.setBillerCategory(customerNumber);
                req.setBillerLastPayment(complaintNo);
                req.setBillerAmountLabel("Transaction");
                req.setBillerGroup(userAccountId);
                req.setBillerId(userAccountId);

                // execute() starts the request; its reply or failure comes back through
                // responseListener.
                new BillDeskRequestTask(appContext, responseListener, "https://mobilebanking.example/OnlineBanking/reterivecomplaintByID_MOB",
                        "reterivecomplaintByID_MOB", req).execute();

            } else {

                // The three fields are checked in order and the first failure stops the fetch.
                if (!InputValidator.validateMobileNumber(mobileInput, appContext, snackbarParent, "Mobile Number")) {

                    return;
                }

                if (!InputValidator.validateRequiredSelection(startDateText, appContext, snackbarParent)) {

                    return;
                }

                if (!InputValidator.validateRequiredViewAlt(endDateText, appContext, snackbarParent)) {

                    return;
                }

                // Trimmed dates as the picker wrote them, in dd-MM-yyyy form.
                String fromdate = startDateText.getText().toString().trim();
                String todate = endDateText.getText().toString().trim();
                String mobileNumber = mobileInput.getText().toString();

                preferenceStore.hideKeyboard(appContext);

                DialogHelper.showLoadingDialog(appContext);

               req.setBillerGroup(userAccountId);
                req.setBillerCategory(customerNumber);
                req.setBillerId(userAccountId);
                // Date-range request: from date, mobile number and to date go into the
                // display-name, pincode and consumer-name fields.
                req.setBillerDisplayName(fromdate);
                req.setBillerPincode(mobileNumber);
                req.setConsumerName(todate);

                new BillDeskRequestTask(appContext, responseListener, "https://mobilebanking.example/OnlineBanking/reterivecomplaint_MOB",
                        "reterivecomplaint_MOB", req).execute();
            }
        } else {

            DialogHelper.showStatusDialog(errorListener, preferenceStore, themeColor, appContext, getString(R.string.no_internet), "INTERNET");
        }
    }
}
