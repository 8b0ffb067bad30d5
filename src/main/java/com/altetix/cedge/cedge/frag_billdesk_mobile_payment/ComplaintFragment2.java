/*
 * Collects a bill-payment complaint: issue type, party, issue reason, biller category and name,
 * mobile number, the field read as amount, and remarks. It then submits the complaint as new, or
 * against a complaint id passed in the arguments. Each connected broadcast fetches every category
 * into categorySpinner. Choosing a category fetches that category's billers into
 * billerNameSpinner, and choosing a biller sets billerId. submitComplaint validates the form and
 * sends either a new or an existing-complaint request. All replies go through responseListener,
 * which uses the request name to pick a branch and reports back through dialogCallback.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

public class ComplaintFragment2 extends Fragment implements View.OnClickListener {

    /**
     * amountField is bound to R.id.et_biller_id. Its text must pass validateRequiredName and is
     * sent as BillerBranchCode.
     */
    private EditText mobileNumberField, amountField, remarksField;

    private Context context;
    private SecurityUtils preferenceHelper;
    private NetworkChecker networkChecker;
    private String themeColor;

    private Spinner categorySpinner, billerNameSpinner;

    private TransitionUtils fragmentNavigator;
    /**
     * Holds the ComplaintID argument, or "" when no arguments were given. An empty value makes
     * submitComplaint raise a new complaint; otherwise it sends an existing-complaint request.
     */
    String complaintId;

    private RelativeLayout billerLayout, transactionLayout, accountLayout, billerSearchLayout,
            agentLayout, detailsLayout;
    RadioGroup paymentModeGroup;

    /**
     * Set by the issue-type spinner's listener and sent as BillerAmountLabel, only for new
     * complaints. It stays null until the spinner reports a selection.
     */
    private String selectedComplaintType;
    /**
     * Starts as "" and is replaced by AGENT or BILLER when the party spinner reports a selection.
     * It is sent as BillerUpi.
     */
    private String selectedParty = "";
    private String decryptedUserId;
    private String decryptedCustomerId;
    /**
     * Text of the chosen issue reason, sent as BillerTenure with every submission.
     */
    private String selectedIssue;
    /**
     * The id part of the chosen biller entry, sent as BillerCity. It stays null until a biller is
     * selected.
     */
    private String billerId;
    RelativeLayout complaintDetailsLayout;
    ImageView headerIcon;

    /**
     * On an "ERROR" or "SUCCESS" result this runs the same getActivity().getSupportFragmentManager().popBackStack() call as the back button.
     * "ALERT" and "INTERNET" results keep the form open.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("ERROR") || message.equalsIgnoreCase("SUCCESS")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Passed to the InputValidator checks in submitComplaint.
     */
    private CoordinatorLayout coordinatorLayout;

    /**
     * Same connectivity handling as BillerCategoryFragment. Each connected broadcast refetches the
     * category list, which replaces categorySpinner's adapter.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null && activeNetInfo.isConnected()) { // Connected to the internet

                DialogHelper.dismissCurrentDialog();

                // This is the only call site of fetchAllBillerCategories, so categories load only
                // once a connected broadcast arrives.
                fetchAllBillerCategories();

            } else { // No connection to the internet
                DialogHelper.showStatusDialog(dialogCallback, preferenceHelper, themeColor, ComplaintFragment2.this.context, getString(R.string.internet_error_message), "INTERNET");
            }
        }
    };

    /**
     * Sends the two decrypted ids in the same setters as the other requests. The reply is handled
     * by the retrieveAllBillerCategory_MOB branch of responseListener.
     */
    private void fetchAllBillerCategories() {

        DialogHelper.showLoadingDialog(context);

        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerGroup(decryptedCustomerId);
        billerDetails.setBillerCategory(decryptedUserId);

        BillDeskRequestTask billTask = new BillDeskRequestTask(context, responseListener, "https://mobile-gateway.example/BillPayService/retrieveAllBillerCategory_MOB", "retrieveAllBillerCategory_MOB", billerDetails);
        billTask.execute();
    }

    /**
     * One listener serves all four requests. Branches are chosen by req_name, so the names passed
     * to BillDeskRequestTask must match the strings tested here.
     */
    private final ResponseCallback3 responseListener = new ResponseCallback3() {
        @Override
        public void onResponse(String output, String req_name) {

            DialogHelper.dismissBackgroundDialog();

            String msg_title = "";

            // The tag is the whole reply when it is exactly 5 characters; otherwise it is the
            // first 7 characters, or fewer for shorter replies. "ERROR" gives "ERROR", and "ALERT:
            // No biller" gives "ALERT: ".
            if (output.length() > 0) {

                if (output.length() == 5) {
                    msg_title = output.substring(0, 5);
                } else {
                    msg_title = output.substring(0, Math.min(7, output.length()));
                }

            } else {
                msg_title = output;
            }

            // With a limit of 2 the array has one or two parts. The ALERT branch takes the last
            // part, which is the text after the first space, or the whole reply when there is no
            // space.
            String[] outputCheck = output.split(" ", 2);

            if (msg_title.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogCallback, preferenceHelper, themeColor, context, output, "ERROR");
            } else if (msg_title.toLowerCase().contains("ALERT".toLowerCase())) {
                // For example, "ALERT: No biller" gives "No biller" once colons are removed.
                // Because the title is ALERT, dialogCallback leaves the form open.
                DialogHelper.showStatusDialog(dialogCallback, preferenceHelper, themeColor, context, outputCheck[outputCheck.length - 1].replace(":", ""), "ALERT");
            } else {

                // Request names are compared ignoring case. A reply not tagged ERROR or ALERT
                // reaches one of three branches: category list, biller names, or complaint result.
                if (req_name.equalsIgnoreCase("retrieveAllBillerCategory_MOB")) {
                    try {

                        JSONObject jsonObject = new JSONObject(output);

                        // Each element of billerCategoryList is taken by its string form, in the
                        // order the server sent them. Unlike BillerCategoryFragment, no sorting is
                        // done.
                        JSONArray jsonArray = jsonObject.getJSONArray("billerCategoryList");
                        List<String> list = new ArrayList<String>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            list.add(jsonArray.get(i).toString());
                        }

                        // Saved as a JSON string array, for example ["ELECTRICITY","WATER"],
                        // before the same list fills the spinner.
                        String categoryListJson = new Gson().toJson(list);
                        AppPreferences.setBillerCategoryList(context, categoryListJson);


                        ArrayAdapter<String> stringArrayAdapter1 = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, R.id.tv_country, list);
                        categorySpinner.setAdapter(stringArrayAdapter1);
                    } catch (JSONException e) {
                    }

                } else if (req_name.equalsIgnoreCase("retrieveAllBillerNameByCategory_MOB")) {

                    List<String> list = new ArrayList<String>();

                    try {

                        JSONObject jsonObject = new JSONObject(output);

                        // Each biller becomes "billerid-biller_name"; optString yields "" for a
                        // missing key. {"billerid":"B01","biller_name":"City Power"} gives
                        // "B01-City Power". An id must not contain "-" for the biller listener to
                        // recover it whole.
                        JSONArray jsonArray = jsonObject.getJSONArray("billerDetailsDTOList");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject biller = jsonArray.getJSONObject(i);

                            list.add(biller.optString("billerid") + "-" + biller.optString("biller_name"));
                        }

                        ArrayAdapter<String> stringArrayAdapter1 = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, R.id.tv_country, list);
                        billerNameSpinner.setAdapter(stringArrayAdapter1);

                    } catch (JSONException e) {

                        // On a parse failure the stack trace is printed and billerNameSpinner
                        // keeps its previous adapter.
                        e.printStackTrace();
                    }

                } else {
                    // Handles the replies to raisecomplaint_MOB and openRaisecomplaint_MOB. A
                    // reply that has error_type shows its message as an ALERT, and the form stays
                    // open.
                    try {

                        JSONObject jsonObject = new JSONObject(output);

                        if (jsonObject.has("error_type")) {
                            DialogHelper.showStatusDialog(dialogCallback, preferenceHelper, themeColor, context, jsonObject.getString("message"), "ALERT");
                        } else {
                            // A SUCCESS dialog here leads dialogCallback to run getActivity().getSupportFragmentManager().popBackStack() once
                            // it reports its result.
                            DialogHelper.showStatusDialog(dialogCallback, preferenceHelper, themeColor, context, "Complaint Id "+jsonObject.getString("complaintid"), "SUCCESS");
                        }

                    } catch (JSONException e) {
                        // A reply that has neither error_type nor complaintid throws here, so no
                        // dialog is shown and the form stays open.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(String output) {

            // A failed request only closes the loading dialog. No message is shown, and spinners
            // and fields keep their state.
            DialogHelper.dismissBackgroundDialog();
        }
    };

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach. The receiver registration, preference reads and every
        // request in this class use this context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billdesk_complaint_2, container, false);
        preferenceHelper = new SecurityUtils();
        fragmentNavigator = new TransitionUtils();
        networkChecker = new NetworkChecker();

        BankLogoHelper logoHelper = new BankLogoHelper();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attach context and unregistered in onDestroy through getActivity();
        // both calls need to refer to the same registration.
        context.registerReceiver(connectivityReceiver, intentFilter);

        AppPreferences.getHeaderDark(context);

        themeColor = AppPreferences.getHeaderLight(context);

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Same decryption as BillerCategoryFragment: the IMEI-slot value becomes decryptedUserId
        // and the CIF value becomes decryptedCustomerId. Any exception is swallowed and leaves the
        // ids null.
        try {

            String encryptedCustomerIdString = AppPreferences.getMobileImei(context);
            String aesKey = AppPreferences.getAndroidId(context);
            String salt = SecurityUtils.getSignatureHash(context);
            String aesIV = SecurityUtils.buildKey(salt);

            CryptoUtils.identity(aesKey, aesIV);
            decryptedUserId = cryptoUtils.decryptPayload(encryptedCustomerIdString, aesKey);

            String encryptedCustomerId = AppPreferences.getCifNumber(context);
            String aesKey2 = AppPreferences.getAndroidId(context);
            String salt2 = SecurityUtils.getSignatureHash(context);
            String aesIV2 = SecurityUtils.buildKey(salt2);

            CryptoUtils.identity(aesKey2, aesIV2);
            decryptedCustomerId = cryptoUtils.decryptPayload(encryptedCustomerId, aesKey2);

        } catch (Exception e) {
        }

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_header);

        TextView titleTextView = (TextView) view.findViewById(R.id.tv_heading);
        RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
        Spinner issueTypeSpinner = (Spinner) view.findViewById(R.id.spn_type_of_issue);
        categorySpinner = (Spinner) view.findViewById(R.id.spn_complaint_category);
        billerNameSpinner = (Spinner) view.findViewById(R.id.spn_complaint_biller_name);
        Spinner billerPartySpinner = (Spinner) view.findViewById(R.id.spn_party);
        Spinner billerIdSpinner = (Spinner) view.findViewById(R.id.spn_type_of_issue_biller);
        amountField = (EditText) view.findViewById(R.id.et_biller_id);
        mobileNumberField = (EditText) view.findViewById(R.id.et_mobile_number);
        EditText dueDateField = (EditText) view.findViewById(R.id.et_due_date);
        remarksField = (EditText) view.findViewById(R.id.et_remarks_biller);
        billerLayout = (RelativeLayout) view.findViewById(R.id.rl_biller_layout);

        titleTextView.setText(getString(R.string.complaint_tab_caps));

        Button submitButton = (Button) view.findViewById(R.id.btn_done);

        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);

        ImageView headerLogoView = (ImageView) view.findViewById(R.id.img_logo_white);

        headerIcon = (ImageView) view.findViewById(R.id.img_logo);
        ImageView headerLogoAnchor = (ImageView) view.findViewById(R.id.img_logo_anchor);

        // Same fixed code as BillerCategoryFragment. This variant also receives the img_logo view.
        logoHelper.applyThreeStateLogo("MUGB", headerLogoView, context, headerLogoAnchor, headerIcon);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.cl_main_complaint_2);

        TextView headerAnchor = (TextView) view.findViewById(R.id.txt_header_biller);

        transactionLayout = (RelativeLayout) view.findViewById(R.id.ll_request_type);
        RadioButton customerRadioButton = (RadioButton) view.findViewById(R.id.rdb_customer);
        RadioButton merchantRadioButton = (RadioButton) view.findViewById(R.id.rdb_merchant);
        paymentModeGroup = (RadioGroup) view.findViewById(R.id.rg_payment_mode);
        accountLayout = (RelativeLayout) view.findViewById(R.id.rl_account);
        billerSearchLayout = (RelativeLayout) view.findViewById(R.id.rl_biller_search_layout);
        detailsLayout = (RelativeLayout) view.findViewById(R.id.rl_details);
        agentLayout = (RelativeLayout) view.findViewById(R.id.rl_agent);
        complaintDetailsLayout = (RelativeLayout) view.findViewById(R.id.ll_complaint_details);
        TextView complaintHeading = (TextView) view.findViewById(R.id.txt_header_complaint);
        RelativeLayout searchBillerLayout = (RelativeLayout) view.findViewById(R.id.rl_biller_search);

        // themeColor is applied to the submit button, the status bar and the header, so it must be
        // set before this point.
        preferenceHelper.setButtonColor(submitButton, themeColor);
        preferenceHelper.setStatusBarColor2(context, themeColor);

        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));

        // Four views share this fragment as listener, and onClick dispatches on the view id.
        backLayout.setOnClickListener(this);
        searchBillerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Create a String List
        List<String> list = new ArrayList<String>();
        // Fixed issue reasons in display order. The chosen text, not its index, is sent as
        // BillerTenure.
        list.add("Transaction Successful, account not updated");
        list.add("Amount deducted, biller account credited but transaction ID not received");
        list.add("Amount deducted, biller account not credited & transaction ID not received");
        list.add("Amount deducted multiple times");
        list.add("Double payment updated");
        list.add("Erroneously paid in wrong account");

        // Apply ArrayAdapter to Spinner
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, R.id.tv_country, list);

        // Set the ArrayAdapter on the Spinner
        billerIdSpinner.setAdapter(stringArrayAdapter);

        // Create a String List
        List<String> complaintTypes = new ArrayList<String>();
        // Transaction is the only issue type offered, so the listener below shows
        // transactionLayout and hides billerLayout and agentLayout.
        complaintTypes.add("Transaction");

        // Apply ArrayAdapter to Spinner
        ArrayAdapter<String> complaintTypeAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, R.id.tv_country, complaintTypes);

        // Set the ArrayAdapter on the Spinner
        issueTypeSpinner.setAdapter(complaintTypeAdapter);

        issueTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Get the selected item
                selectedComplaintType = parent.getItemAtPosition(position).toString();

                // On Transaction the reasons adapter is rebuilt from the same list and set again,
                // so the reason spinner starts over from its first entry.
                if (selectedComplaintType.equalsIgnoreCase("Transaction")) {
                    billerLayout.setVisibility(View.GONE);
                    agentLayout.setVisibility(View.GONE);
                    transactionLayout.setVisibility(View.VISIBLE);

                    // Apply ArrayAdapter to Spinner
                    ArrayAdapter<String> stringArrayAdapter1 = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, R.id.tv_country, list);
                    // Set the ArrayAdapter on the Spinner
                    billerIdSpinner.setAdapter(stringArrayAdapter1);


                } else {

                    // Any other type shows the biller section instead. agentLayout keeps whatever
                    // visibility it had.
                    billerLayout.setVisibility(View.VISIBLE);
                    transactionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback when nothing is selected.
            }
        });

        // Create a String List
        List<String> partyTypes = new ArrayList<String>();
        // Party values are sent as BillerUpi, only for new complaints.
        partyTypes.add("AGENT");
        partyTypes.add("BILLER");


        // Apply ArrayAdapter to Spinner
        ArrayAdapter<String> partyAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, R.id.tv_country, partyTypes);

        // Set the ArrayAdapter on the Spinner
        billerPartySpinner.setAdapter(partyAdapter);

        billerPartySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Get the selected item
                selectedParty = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback when nothing is selected.
            }
        });

        billerIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Get the selected item
                selectedIssue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback when nothing is selected.
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Get the selected item
                String selectedCategory = parent.getItemAtPosition(position).toString();
                // Underscores become spaces before the lookup, so a category "MOBILE_PREPAID" is
                // requested as "MOBILE PREPAID".
                String categoryName = selectedCategory.replace("_", " ");

                // Each category selection shows a loading dialog and starts a new request, which
                // replaces billerNameSpinner's adapter when it succeeds.
                fetchBillerNames(categoryName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback when nothing is selected.
            }
        });

        billerNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Get the selected item
                String billerEntry = parent.getItemAtPosition(position).toString();
                String billerEntryParts[] = billerEntry.split("-");

                // Keeps the text before the first "-", so "B01-City Power" gives "B01".
                billerId = billerEntryParts[0];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback when nothing is selected.
            }
        });

        // If arguments are present, the form works on an existing complaint. The transaction and
        // complaint detail sections are hidden, and submitComplaint sends openRaisecomplaint_MOB.
        Bundle bundle = getArguments();


        if (bundle != null) {
            complaintId = bundle.getString("ComplaintID");

            transactionLayout.setVisibility(View.GONE);
            complaintDetailsLayout.setVisibility(View.GONE);

        } else {

            complaintId = "";
        }

        return view;
    }

    @Override
    public void onDestroy() {

        // Both dialog kinds are closed, so neither outlives the fragment if a request is still
        // running.
        DialogHelper.dismissBackgroundDialog();

        DialogHelper.dismissCurrentDialog();

        getActivity().unregisterReceiver(connectivityReceiver);

        super.onDestroy();
    }

    /**
     * Handles click events for various UI components.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        // Back pops the activity's back stack, the same call dialogCallback makes after ERROR or
        // SUCCESS. Close finishes the activity.
        int id = view.getId();

        if (id == R.id.btn_done) { // Done button

            submitComplaint();

        } else if (id == R.id.rl_back) { // Back button

            getActivity().getSupportFragmentManager().popBackStack();

        } else if (id == R.id.rl_biller_search) { // Biller search

            // The search screen is placed through the child fragment manager, not the activity's.
            openBillerSearch();

        } else if (id == R.id.rl_close) { // Close button

            getActivity().finish();
        }
    }

    /**
     * A connection status of 0 lets the submission go ahead; any other value shows the INTERNET
     * dialog, and dialogCallback keeps the form open.
     */
    private void submitComplaint() {

        if (networkChecker.getConnectionStatus(context) == 0) {
            // validateMobileNumber runs only for a new complaint whose mobile field is blank. A
            // filled field, or an existing complaint id, skips it.
            if (complaintId.isEmpty() && mobileNumberField.getText().toString().equalsIgnoreCase("")) {

                if (InputValidator.validateMobileNumber(mobileNumberField, context, coordinatorLayout, "Mobile Number")) {
                } else {
                    return;
                }
            }

            // Every submission needs amountField to pass validateRequiredName. On failure it
            // returns before the keyboard is hidden or any dialog is shown.
            if (InputValidator.validateRequiredName(amountField, context, coordinatorLayout)) {
            } else {
                return;
            }

            preferenceHelper.hideKeyboard(context);

            String mobileNumber = mobileNumberField.getText().toString();
            String amount = amountField.getText().toString();
            String remarks = remarksField.getText().toString();

            DialogHelper.showLoadingDialog(context);

            // decryptedCustomerId fills both BillerGroup and BillerId. The chosen biller id goes
            // into BillerCity, the issue reason into BillerTenure and the amount text into
            // BillerBranchCode.
            BillerDetails billerDetails = new BillerDetails();
            billerDetails.setBillerGroup(decryptedCustomerId);
            billerDetails.setBillerCategory(decryptedUserId);
            billerDetails.setBillerId(decryptedCustomerId);
            billerDetails.setBillerCity(billerId);
            billerDetails.setBillerTenure(selectedIssue);
            billerDetails.setBillerBranchCode(amount);

            BillDeskRequestTask billTask;

            // The second test repeats the first: both are true only for "", which marks a new
            // complaint.
            if (complaintId.equalsIgnoreCase("") || complaintId.isEmpty()) {
                // New complaints add the issue type, party, mobile number and remarks.
                billerDetails.setBillerAmountLabel(selectedComplaintType);
                billerDetails.setBillerUpi(selectedParty);
                billerDetails.setBillerPincode(mobileNumber);
                billerDetails.setBillerBranch(remarks);

                billTask = new BillDeskRequestTask(context, responseListener, "https://mobile-gateway.example/BillPayService/raisecomplaint_MOB", "raisecomplaint_MOB", billerDetails);
                billTask.execute();
            } else {
                // For an existing complaint the id travels as BillerLastPayment, and the mobile
                // number and remarks are not sent.
                billerDetails.setBillerLastPayment(complaintId);

                billTask = new BillDeskRequestTask(context, responseListener, "https://mobile-gateway.example/BillPayService/openRaisecomplaint_MOB", "openRaisecomplaint_MOB", billerDetails);
                billTask.execute();
            }

        } else {

            DialogHelper.showStatusDialog(dialogCallback, preferenceHelper, themeColor, context, getString(R.string.internet_error_message), "INTERNET");
        }
    }

    /**
     * Puts a ComplaintFragment into R.id.container on the back stack, so back returns to this
     * form.
     */
    private void openBillerSearch() {

        ComplaintFragment fragment = new ComplaintFragment();

        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The category name travels in the MobileNumber setter. The reply fills billerNameSpinner
     * through the retrieveAllBillerNameByCategory_MOB branch.
     */
    private void fetchBillerNames(String category) {

        DialogHelper.showLoadingDialog(context);

        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerGroup(decryptedCustomerId);
        billerDetails.setBillerCategory(decryptedUserId);
        billerDetails.setMobileNumber(category);

        BillDeskRequestTask billTask = new BillDeskRequestTask(context, responseListener, "https://mobile-gateway.example/BillPayService/retrieveAllBillerNameByCategory_MOB", "retrieveAllBillerNameByCategory_MOB", billerDetails);
        billTask.execute();
    }
}
