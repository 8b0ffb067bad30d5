/*
 * Drives a bill-complaint form: it fills spinners with fixed complaint reasons and a biller list
 * loaded from the PayU service, then sends the entered complaint through a PayuServiceTask.
 * onCreateView decrypts the device and customer ids, registers a connectivity receiver and wires
 * the spinners and buttons. Each time the receiver sees a live connection it calls fetchBillers,
 * and every service reply lands in responseListener, which chooses a branch by the reply's prefix
 * and then by the service name. Spinner listeners write their choices into fields that
 * submitComplaint later copies into the request, and errorCallback pops the fragment after ERROR
 * or SUCCESS.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

/**
 * Manages the bill complaint UI and submits complaints via the PayU service.
 */
public class BillComplaintFragment extends Fragment implements View.OnClickListener {

    /**
     * Text of the selected complaint-type entry; it stays null until that spinner first reports a
     * selection.
     */
    private String complaintType;
    /**
     * Starts as BILLER, which is also the only entry the party spinner offers.
     */
    private String partyType ="BILLER";
    private Context context;
    private SecurityUtils uiStyler;
    private NetworkChecker networkStatus;

    private Spinner categorySpinner;
    private Spinner billerSpinner;

    /**
     * Text of the current reason entry, taken from whichever reason list the reason spinner holds
     * at that moment.
     */
    private String complaintReason;
    /**
     * Id of the chosen biller, read from billerAdapter; it stays null until the biller list has
     * loaded and an entry is selected.
     */
    private String selectedBillerId;
    private RelativeLayout billerSection;
    private RelativeLayout transactionSection;
    private RelativeLayout serviceSection;
    private RelativeLayout agentSection;
    private CoordinatorLayout coordinatorLayout;
    private EditText amountField;
    private EditText descriptionField;
    private EditText referenceField;

    /**
     * Decrypted in onCreateView and sent as the customer id in both requests; it stays null if
     * decryption throws.
     */
    private String deviceImei;
    private String cifNumber;
    /**
     * Colour string read from preferences and passed to Color.parseColor, so it must be a valid
     * colour such as "#RRGGBB".
     */
    private String themeColor;
    /**
     * Set only when the biller list loads; the biller spinner listener reads items back from it by
     * position.
     */
    private SpinnerAdapter billerAdapter;

    /**
     * Pops this fragment off the activity's back stack only when the value is ERROR or SUCCESS,
     * compared without regard to case; any other value leaves the form open.
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {

        @Override
        public void onError(String message) {



            if (message.equalsIgnoreCase("ERROR") || message.equalsIgnoreCase("SUCCESS")){
                getActivity().getSupportFragmentManager()
                        .popBackStack();

            }
        }
    };


    /**
     * Registered in onCreateView and unregistered in onDestroy; it is the only caller of
     * fetchBillers, so the biller list reloads each time a connection is reported.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager=
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network counts as offline, so the offline dialog is shown instead of
            // sending a request.
            boolean isConnected= networkInfo != null && networkInfo.isConnected();

            if (isConnected){
                DialogHelper.dismissCurrentDialog();

                fetchBillers();
            }else{

                // The offline dialog is built with errorCallback, so the form stays open until the
                // connection returns and the dialog is dismissed.
                DialogHelper.showStatusDialog(
                        errorCallback,
                        uiStyler,
                        themeColor,
                        BillComplaintFragment.this.context,
                        getString(R.string.no_internet_message),
                        "INTERNET"
                        );
            }
        }
    };

    /**
     * Receives every reply from the PayuServiceTask requests made here. A failure only hides the
     * background dialog and shows nothing else.
     */
    private final ResponseCallback3 responseListener = new ResponseCallback3() {
        @Override
        public void onError(String e) {
            DialogHelper.dismissBackgroundDialog();
        }

        @Override
        public void onResponse(String s, String url) {
            DialogHelper.dismissBackgroundDialog();
            // Splits on the first space only, so for "ALERT: Try: later" parts[1] is "Try: later",
            // which the ALERT branch turns into "Try later".
            String[] parts = s.split(" ", 2);
            String replyPrefix = "";
            // Only a short prefix is checked for ERROR or ALERT, so a JSON body that mentions
            // those words further on is still routed by service name. The prefix is the whole
            // reply when it is exactly five characters long, otherwise at most its first seven characters.
            if (s.length() > 0){
                if (s.length()==5){
                    replyPrefix = s.substring(0, 5);
                }
                else{
                    replyPrefix = s.substring(0, Math.min(7, s.length()));
                }

            }
            else{
                replyPrefix = s;
            }


            // The ERROR check runs before ALERT, so a prefix that holds both words is shown as an
            // ERROR with the full reply text.
            if (replyPrefix.toLowerCase().contains("ERROR".toLowerCase())){
                DialogHelper.showStatusDialog(errorCallback, uiStyler,themeColor,context, s,"ERROR");
            }else if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())){

                // When the reply has no space, the whole reply is shown with its colons removed.
                DialogHelper.showStatusDialog(errorCallback, uiStyler,themeColor,context, (parts.length > 1 ? parts[1] : s).replace(":",""),"ALERT");
            } else if (url.equalsIgnoreCase("payuRetrieveAllBillerCategory_MOB")) {
                // Each category entry is stored through toString, so entries that are not strings
                // become their JSON text. A JSONException leaves the spinner and the stored list
                // unchanged without telling the user.
                try {
                    JSONObject rootObject = new JSONObject(s);
                    JSONArray billerCategories = rootObject.getJSONArray("billerCategoryList");

                    List<String> billerCategoryList = new ArrayList<>();

                    for (int i = 0; i < billerCategories.length(); i++) {
                        Object billerCategory = billerCategories.get(i);
                        billerCategoryList.add(billerCategory.toString());
                    }

                    // Store the category list as JSON
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(billerCategoryList);
                    // Saves the list as a JSON array string so it can be read back later without
                    // another request.
                    AppPreferences.setBillerCategoryList(context, jsonStr);

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, billerCategoryList);
                    categorySpinner.setAdapter(adapter);


                } catch (JSONException e) {
                }
            }
            else if (url.equalsIgnoreCase("payuRetrieveAllBillers_MOB")) {
                // Built fresh on each reply, so a reload replaces the previous biller list instead
                // of adding to it.
                ArrayList<BillerDetails> billerList = new ArrayList<>();
                try {
                    JSONObject rootObject = new JSONObject(s);
                    JSONArray billerDetailsArray = rootObject.getJSONArray("payuBillerDetailsDTOList");

                    for (int i = 0; i < billerDetailsArray.length(); i++) {
                        JSONObject billerJson = billerDetailsArray.getJSONObject(i);

                        BillerDetails biller = new BillerDetails();
                        // getString throws when billerId or billerName is missing, and that drops
                        // the whole list into the catch below, leaving the spinner's previous
                        // adapter in place.
                        biller.setBillerId(billerJson.getString("billerId"));
                        biller.setBillerName(billerJson.getString("billerName"));

                        billerList.add(biller);
                    }

                    // The field must be set before setAdapter, because the selection listener that
                    // the spinner fires casts billerAdapter items to BillerDetails.
                    billerAdapter = new BillerArrayAdapter(context, R.id.list_item_text, billerList);

                    billerSpinner.setAdapter(billerAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed biller reply is shown as an ALERT, so errorCallback does not pop
                    // the fragment.
                    DialogHelper.showStatusDialog(errorCallback, uiStyler,themeColor,context, s,"ALERT");
                }
            }
            else{


                // Any reply that is not an error, an alert or one of the two list services is
                // treated as the result of a submitted complaint.
                try {
                    JSONObject rootObject = new JSONObject(s);
                    JSONObject payloadObject = rootObject.getJSONObject("payload");

                    // optString gives an empty string for missing keys, so only a missing
                    // "payload" object reaches the catch.
                    String id = payloadObject.optString("complaintId");
                    String status = payloadObject.optString("billerReply");
                    String complaitStatus = payloadObject.optString("complaintStatus");

                    // billerReply and complaintStatus are joined with no separator: id "C1", reply
                    // "Received" and status "OPEN" give "Complaint Id: C1 Complaint Status:
                    // ReceivedOPEN".
                    String result = "Complaint Id: "+id +" "+ "Complaint Status: "+status+complaitStatus;

                    DialogHelper.showStatusDialog(errorCallback, uiStyler,themeColor,context, result,"SUCCESS");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable complaint reply is shown as ERROR, so closing it through
                    // errorCallback leaves the form.
                    DialogHelper.showStatusDialog(errorCallback, uiStyler,themeColor,context, s,"ERROR");
                }
            }


        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is kept for the dialogs, adapters and preferences used across this fragment,
        // and it is set before onCreateView runs.
        this.context=context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.complaint_register_fragment,container,false);

        uiStyler = new SecurityUtils();
        networkStatus = new NetworkChecker();
        // The receiver is registered on the attached context on each onCreateView; onDestroy
        // unregisters it from the activity.
        IntentFilter intentFilter= new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver,intentFilter);

        AppPreferences.getHeaderDark(context);
        themeColor= AppPreferences.getHeaderLight(context);

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each value is decrypted with the stored Android ID as key. If the first block throws,
        // both ids stay null; if only the second throws, just cifNumber stays null. Either
        // way the nulls are later sent in requests.
        try{
            String encryptedImei=AppPreferences.getMobileImei(context);
            String keyBase64AndroidId= AppPreferences.getAndroidId(context);
            String signatureHash= SecurityUtils.getSignatureHash(context);
            String generatedKey= SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(keyBase64AndroidId,generatedKey);
            deviceImei= cryptoUtils.decryptPayload(encryptedImei,keyBase64AndroidId);

            String encryptedCif=AppPreferences.getCifNumber(context);
            String keyBase64AndroidId2= AppPreferences.getAndroidId(context);
            String signatureHash2= SecurityUtils.getSignatureHash(context);
            String generatedKey2= SecurityUtils.buildKey(signatureHash2);
            CryptoUtils.identity(keyBase64AndroidId2,generatedKey2);
            cifNumber= cryptoUtils.decryptPayload(encryptedCif,keyBase64AndroidId2);

        } catch (Exception e) {
        }


        RelativeLayout header=rootView.findViewById(R.id.activity_title_header);
        TextView headerTitle= rootView.findViewById(R.id.activity_title_header_textview);
        RelativeLayout backButton=rootView.findViewById(R.id.activity_title_header_back_pressed);

        Spinner complaintTypes=rootView.findViewById(R.id.complaint_type_spinner);
        categorySpinner=rootView.findViewById(R.id.category_spinner);
        billerSpinner=rootView.findViewById(R.id.biller_spinner);
        Spinner partyTypes=rootView.findViewById(R.id.complaint_party_spinner);
        Spinner reasonSpinner=rootView.findViewById(R.id.complaint_reason_spinner);

        amountField= rootView.findViewById(R.id.amount_field);
        descriptionField= rootView.findViewById(R.id.description_field);
        referenceField= rootView.findViewById(R.id.reference_field);
        billerSection= rootView.findViewById(R.id.biller_section);

        headerTitle.setText(getString(R.string.complaint_register));

        Button submitButton=rootView.findViewById(R.id.complaint_registration_form_button_register);
        RelativeLayout homeButton= rootView.findViewById(R.id.activity_title_header_close);
        coordinatorLayout= rootView.findViewById(R.id.coordinator_layout);

        transactionSection= rootView.findViewById(R.id.transaction_section);
        serviceSection= rootView.findViewById(R.id.service_section);
        agentSection= rootView.findViewById(R.id.agent_section);

        RelativeLayout statusButton = rootView.findViewById(R.id.status_button);



        uiStyler.setButtonColor(submitButton,themeColor);
        uiStyler.setStatusBarColor2(context,themeColor);
        // Color.parseColor throws IllegalArgumentException if the stored theme value is not a
        // parseable colour.
        header.setBackgroundColor(Color.parseColor(themeColor));

        backButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // Three fixed reason lists; the complaint-type and party selections decide which one the
        // reason spinner shows.
        List<String> agentList = new ArrayList<>();
        agentList.add("Agent not willing to print receipt");
        agentList.add("Agent misbehaved");
        agentList.add("Agent outlet closed");
        agentList.add("Agent denying registration of complaint");
        agentList.add("Agent not accepting certain bills");
        agentList.add("Agent overcharging");
        List<String> billerList = new ArrayList<>();
        billerList.add("Biller available. Unable to transact");
        billerList.add("Multiple failure for same biller");
        billerList.add("Denomination not available");
        billerList.add("Incorrect bill details displayed");
        billerList.add("Incomplete / No details reflecting");
        billerList.add("Transaction Successful, account not updated");
        billerList.add("Amount deducted, biller account credited but transaction ID not received");
        billerList.add("Amount deducted, biller account not credited & transaction ID not received");
        billerList.add("Amount deducted multiple times");
        billerList.add("Double payment updated");
        billerList.add("Erroneously paid in wrong account");
        billerList.add("Others, provide details in description");
        List<String> transactionList = new ArrayList<>();
        transactionList.add("Transaction Successful, account not updated");
        transactionList.add("Amount deducted, biller account credited but transaction ID not received");
        transactionList.add("Amount deducted, biller account not credited & transaction ID not received");
        transactionList.add("Amount deducted multiple times");
        transactionList.add("Double payment updated");
        transactionList.add("Erroneously paid in wrong account");
        transactionList.add("Others, provide details in description");

        // The reason spinner starts on the agent reasons until a complaint type is selected.
        reasonSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, agentList));

        List<String> complaintTypeList = new ArrayList<>();
        complaintTypeList.add("Transaction");
        complaintTypeList.add("Service");
        complaintTypes.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, complaintTypeList));

        // Switches the visible section and the reason list. Transaction shows only the transaction
        // section with transaction reasons; any other type shows the service section and picks its
        // reasons from partyType.
        complaintTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                complaintType = adapterView.getItemAtPosition(position).toString();

                if (complaintType.equalsIgnoreCase("Transaction")){
                    billerSection.setVisibility(View.GONE);
                    agentSection.setVisibility(View.GONE);
                     transactionSection.setVisibility(View.VISIBLE);
                     serviceSection.setVisibility(View.GONE);
                    reasonSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, transactionList));
                }
                else{
                    billerSection.setVisibility(View.GONE);
                   transactionSection.setVisibility(View.GONE);
                    serviceSection.setVisibility(View.VISIBLE);

                    // With party BILLER the agent section is shown with the biller reasons; AGENT
                    // hides it and uses the agent reasons.
                    if (partyType.equalsIgnoreCase("AGENT")){
                        agentSection.setVisibility(View.GONE);
                        reasonSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, agentList));

                    }
                    else {
                        agentSection.setVisibility(View.VISIBLE);
                        reasonSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, billerList));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<String> partyList = new ArrayList<>();
        partyList.add("BILLER");
        partyTypes.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, partyList));
        // Repeats the party rule from the complaint-type listener, so a party change updates the
        // section and reasons without touching complaintType.
        partyTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                partyType = adapterView.getItemAtPosition(position).toString();
                uiStyler.hideKeyboard(context);
                if (partyType.equalsIgnoreCase("AGENT")){

                    agentSection.setVisibility(View.GONE);

                    reasonSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, agentList));
                }
                else {

                    agentSection.setVisibility(View.VISIBLE);

                    reasonSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_item_inbox, R.id.list_item_text, billerList));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Records the reason text at submit time only through this listener, so swapping the
        // reason adapter changes complaintReason only when a new selection is reported.
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                complaintReason = adapterView.getItemAtPosition(position).toString();



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Works only after a biller reply has set billerAdapter and made it the spinner's
                // adapter; the cast relies on its items being BillerDetails.
                BillerDetails selectedBiller = (BillerDetails) billerAdapter.getItem(position);
                selectedBillerId = selectedBiller.getBillerId(); }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Applies the same helper to each spinner except the reason spinner.
        uiStyler.setSpinnerKeyboardHider(complaintTypes,context);
        uiStyler.setSpinnerKeyboardHider(partyTypes,context);
        uiStyler.setSpinnerKeyboardHider(categorySpinner,context);
        uiStyler.setSpinnerKeyboardHider(billerSpinner,context);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dismisses both dialogs before the receiver goes away, so no dialog outlives the
        // fragment.
        DialogHelper.dismissBackgroundDialog();
       DialogHelper.dismissCurrentDialog();
       // Unregisters the receiver registered in onCreateView; a second registration without a
       // matching unregister would leave it attached.
       getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back button pops the activity's back stack, the close button finishes the whole
        // activity, and the status button opens the complaint history inside this fragment.
        switch (view.getId()){
            case R.id.activity_title_header_back_pressed:
                getActivity().getSupportFragmentManager()
                        .popBackStack();
                break;

            case R.id.complaint_registration_form_button_register:
                submitComplaint();
                break;
            case R.id.activity_title_header_close:
                getActivity().finish();
                break;
            case R.id.status_button:
                showStatusFragment();
                break;
            default:
                break;
        }
    }

    private void submitComplaint() {
        // Any status other than 0 counts as offline and shows the INTERNET dialog, so no request
        // is sent.
        int connectionStatus= networkStatus.getConnectionStatus(context);
        if (connectionStatus != 0){

            DialogHelper.showStatusDialog(errorCallback, uiStyler,themeColor,context, getString(R.string.no_internet_message),"INTERNET");
        }else{

            // Only the amount field is validated; if that check fails the method returns before
            // the loading dialog appears.
            if (!InputValidator.validateRequiredName(amountField, context, coordinatorLayout)){
                return;
            }

            // Description and reference are sent as typed, even when empty.
            String amount= amountField.getText().toString();
            String description= descriptionField.getText().toString();
            String reference= referenceField.getText().toString();

            DialogHelper.showLoadingDialog(context);

            // The complaint reuses the BillerDetails setters as carriers; the trailing comments
            // give the field each value stands for in the request.
            BillerDetails billerDetails=new BillerDetails();
            billerDetails.setBillerGroup(cifNumber); //userId
            billerDetails.setBillerCategory(deviceImei);//customerId
            billerDetails.setBillerMerchantCode(reference);//transaction Id
            billerDetails.setBillerAmountLabel(complaintType);//complaint type
            billerDetails.setBillerUpi(partyType); //recepient type
            // selectedBillerId, complaintType and complaintReason are sent as null if their
            // spinners never reported a selection.
            billerDetails.setBillerCity(selectedBillerId); //recepient id
            billerDetails.setBillerTenure(complaintReason); //complaint reason
            billerDetails.setBillerBranchCode(amount); //amount
            billerDetails.setBillerBranch(description);//description

            // The complaint service name matches neither list name in onResponse, so its reply is
            // shown through the complaint-result branch.
            PayuServiceTask registerRequestTask=new PayuServiceTask(context,responseListener,"https://mobilebanking.example/OnlineBank/payuRaisecomplaint_MOB", "payuRaisecomplaint_MOB", billerDetails);
            registerRequestTask.execute();


        }
    }

    /**
     * Uses the child fragment manager, so the history fragment sits inside this fragment and its
     * back-stack entry is separate from the activity stack popped by the back button.
     */
    private void showStatusFragment() {
        // Create the fragment
        ComplaintHistoryFragment fragment = new ComplaintHistoryFragment();

        // Begin fragment transaction
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Replace the container with the complaint history fragment
        transaction.replace(R.id.frag_container_top, fragment);

        // Add to back stack (so user can navigate back)
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    /**
     * Sends only the customer and device ids. The reply fills the biller spinner through the
     * biller-list branch of responseListener, and the loading dialog it opens is hidden when the
     * reply or an error arrives.
     */
    private void fetchBillers() {
        DialogHelper.showLoadingDialog(context);

        BillerDetails billerDetails=new BillerDetails();
        billerDetails.setBillerGroup(cifNumber); //userId
        billerDetails.setBillerCategory(deviceImei);//customerId
        PayuServiceTask registerRequestTask=new PayuServiceTask(context,responseListener,"https://mobilebanking.example/OnlineBank/payuRetrieveAllBillers_MOB", "payuRetrieveAllBillers_MOB", billerDetails);
        registerRequestTask.execute();

    }
}
