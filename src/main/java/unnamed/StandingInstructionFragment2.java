/*
 * Shows the standing instructions of an account chosen in a spinner, using the
 * del_standing_instruction title when the argument setStandingInstructionDelete is "0".
 * onCreateView reads stored identifiers through CryptoUtils, wires the views, and then
 * loadAccounts fills the spinner from the stored account list JSON. Picking an account sends an
 * enquiry through ServiceRequestTask, and each reply reaches responseCallback, which sorts it by
 * its leading status word and either shows a dialog or fills the RecyclerView. Dialog actions come
 * back through actionCallback. A delete starts in the row adapter's onDelete, which stores the
 * request in standingInstruction until the user confirms.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

public class StandingInstructionFragment2 extends Fragment implements View.OnClickListener {

    /**
     * imeiNumber, accountNumber and customerId are set from decryptPayload in onCreateView;
     * selectedAccount holds the spinner entry's text before the first '-'.
     */
    private String imeiNumber, accountNumber, customerId, themeColor, selectedAccount;
    /**
     * Read from the fragment arguments; it picks the title and is also passed to ItemListAdapter3
     * with each list refresh.
     */
    String deleteFlag;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private RelativeLayout contentLayout;
    Spinner accountSpinner;
    /**
     * Delete request built in onDelete and sent only when actionCallback later receives the DELETE
     * action.
     */
    private RequestParams standingInstruction;
    private SecurityUtils uiHelper;
    /**
     * Holds the latest ServiceRequestTask; each enquiry or delete replaces it.
     */
    private ServiceRequestTask enquiryTask;
    private NetworkChecker networkChecker;
    private SpinnerAdapter spinnerAdapter;
    private Context context;
    /**
     * allAccounts is the spinner's data: saving entries, then RD entries, then loan entries,
     * joined in that order by loadAccounts.
     */
    private ArrayList<AccountItem> allAccounts;
    private ArrayList<AccountItem> savingAccounts;
    private ArrayList<AccountItem> rdAccounts;

    /**
     * Keeps the context passed in before the superclass call. onCreateView, loadAccounts and every callback
     * read this field.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_swift_code_details, container, false);
        uiHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        // Registered on every onCreateView call and unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each of the three values goes through the same steps: CryptoUtils.identity is called
        // with the Android ID and a key built from the app signature hash, then decryptPayload
        // gets the stored value and that ID. An exception at any step skips the remaining values,
        // leaving those fields null.
        try {
            String securedIDeviceID = AppPreferences.getMobileImei(context);
            String androidID = AppPreferences.getAndroidId(context);
            String appSignature = SecurityUtils.getSignatureHash(context);
            String combinedKey = SecurityUtils.buildKey(appSignature);
            CryptoUtils.identity(androidID, combinedKey);
            imeiNumber = cryptoUtils.decryptPayload(securedIDeviceID, androidID);

            String securedAccountNumber = AppPreferences.getCifNumber(context);
           String  deviceID = AppPreferences.getAndroidId(context);
            appSignature = SecurityUtils.getSignatureHash(context);
             combinedKey = SecurityUtils.buildKey(appSignature);
            CryptoUtils.identity(deviceID, combinedKey);
            accountNumber = cryptoUtils.decryptPayload(securedAccountNumber, deviceID);

            String securedCustomerId = AppPreferences.getBankId(context);
            deviceID = AppPreferences.getAndroidId(context);
            appSignature = SecurityUtils.getSignatureHash(context);
             combinedKey = SecurityUtils.buildKey(appSignature);
            CryptoUtils.identity(deviceID, combinedKey);
            customerId = cryptoUtils.decryptPayload(securedCustomerId, deviceID);
        } catch (Exception e) {

        }

        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
         RelativeLayout accountLayout = (RelativeLayout) view.findViewById(R.id.account_layout);
         TextView accountNumberText = (TextView) view.findViewById(R.id.accountNumber);
         recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
         accountSpinner = (Spinner) view.findViewById(R.id.account_spinner);
         emptyText = (TextView) view.findViewById(R.id.emptyText);
         RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
         RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
         TextView actionText = (TextView) view.findViewById(R.id.action_layout);
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Color.parseColor throws IllegalArgumentException if themeColor is not a color string it
        // accepts, so the stored header colour must be one.
        uiHelper.setStatusBarColor2(context,themeColor);
        accountLayout.setBackgroundColor(Color.parseColor(themeColor));
        actionText.setTextColor(Color.parseColor(themeColor));
        // getArguments must be non-null; if the key is absent, getString returns null and the
        // equalsIgnoreCase call below throws NullPointerException.
        deleteFlag = getArguments().getString("setStandingInstructionDelete");
        Log.i("RR","setStandingInstructionDelete**"+deleteFlag);
        // Only "0", in any letter case, selects the delete title; any other value shows the
        // enquiry title.
        if(deleteFlag.equalsIgnoreCase("0")) {
            accountNumberText.setText(getString(R.string.del_standing_instruction));
        }else {
            accountNumberText.setText(getString(R.string.enquiry_standing_instruction));
        }
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allAccounts through spinnerAdapter, so it follows the
                // saving, RD, loan order built in loadAccounts.
                AccountItem accountItem = (AccountItem) spinnerAdapter.getItem(position);
                String selected = accountItem.getAccountNumber();
               // Keeps the text before the first '-': for example "1234-SB" gives "1234", and text
               // without '-' is kept whole.
               selectedAccount = selected.split("-")[0];

                // Entries matching the no_accounts or fd_accounts strings hide the content and
                // send no request.
                if (selectedAccount.equalsIgnoreCase(getString(R.string.no_accounts)) || selectedAccount.equalsIgnoreCase(getString(R.string.fd_accounts))) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    // Only a status of 0 sends the request; any other value shows the
                    // network_issue dialog with the INTERNET action.
                    if (networkChecker.getConnectionStatus(context) == 0) {
                        DialogHelper.showLoadingDialog(context);
                        RequestParams params = new RequestParams();
                        params.setAccountNumber(accountNumber);
                        params.setSelectedAccount(selectedAccount);
                        // Sends the customer's accountNumber with the chosen selectedAccount; the
                        // reply is handled by responseCallback.
                        enquiryTask = new ServiceRequestTask(context, responseCallback, "https://mobile.example/OnlineBank/enquiryStandingInstruction1", "enquiryStandingInstruction1", params);
                        enquiryTask.execute();
                    } else {
                        DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, getString(R.string.network_issue), "INTERNET");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs after imeiNumber has been set above, because loadAccounts compares it with the
        // imeiNumber in the stored JSON.
        loadAccounts();
        return view;
    }

    /**
     * Parses the account list JSON from AppPreferences and stores its mobileNumber and token again
     * after passing each through encryptWithSalt. It then fills the saving, RD and loan lists and
     * joins them into allAccounts for the spinner. Bad JSON or a missing required key throws into
     * the catch below, which leaves the spinner without an adapter.
     */
    private void loadAccounts() {
        String accounts = AppPreferences.getAccountListJson(context);
         savingAccounts = new ArrayList<>();
        rdAccounts = new ArrayList<>();
        ArrayList<AccountItem> fdAccounts = new ArrayList<>();
        allAccounts = new ArrayList<>();
        try {
            JSONObject accountsObject = new JSONObject(accounts);
            CryptoUtils cryptoUtils = new CryptoUtils();
            String securedMobileNo = accountsObject.getString("mobileNumber");
            String deviceID = AppPreferences.getAndroidId(context);
            String appSignature = SecurityUtils.getSignatureHash(context);
            String combinedKey = SecurityUtils.buildKey(appSignature);
            CryptoUtils.identity(deviceID, combinedKey);
            // Before encryptWithSalt is called with the device ID, identity is called with that ID
            // and the signature-based key; the result replaces the stored mobile number.
            String mobileNo = cryptoUtils.encryptWithSalt(securedMobileNo, deviceID);
            AppPreferences.setMobileNo(context, mobileNo);

            String securedToken = accountsObject.getString("token");
             deviceID = AppPreferences.getAndroidId(context);
            appSignature = SecurityUtils.getSignatureHash(context);
             combinedKey = SecurityUtils.buildKey(appSignature);
            CryptoUtils.identity(deviceID, combinedKey);
            String encryptedToken = cryptoUtils.encryptWithSalt(securedToken, deviceID);
            AppPreferences.setToken(context, encryptedToken);

            // getJSONArray and getString throw if any of these four keys is missing, which skips
            // the rest of loading; the loan list is read from openLoanAccounts.
            JSONArray openAllAccounts = accountsObject.getJSONArray("allOpenAccounts");
            JSONArray openSavingAccounts = accountsObject.getJSONArray("openSavingAccounts");
            JSONArray openFDAccounts = accountsObject.getJSONArray("openLoanAccounts");
            String ackImeiNumber = accountsObject.getString("imeiNumber");

            // Account data stored for another device forces a logout
            if (ackImeiNumber.equalsIgnoreCase(imeiNumber)) {
                if (openSavingAccounts.length() > 0) {
                    for (int i = 0; i < openSavingAccounts.length(); i++) {
                        AccountItem accountItem = new AccountItem();
                        JSONObject savingObj = openSavingAccounts.getJSONObject(i);
                        // accountNumber, the amount and balance fields, status and branch use
                        // getString, so a missing one aborts loading; description, product, type
                        // and total use optString and default to an empty string.
                        accountItem.setAccountNumber(savingObj.getString("accountNumber").trim());
                        String description;
                        description = savingObj.optString("accountDescription").trim();
                        accountItem.setAccountDescription(description);
                        accountItem.setAccountName(savingObj.optString("accountDescription").trim());
                        accountItem.setApprovedAmount(savingObj.getString("approvedAmount").trim());
                        accountItem.setCurrentBalance(savingObj.getString("currentBalance").trim());
                        accountItem.setAvailableBalance(savingObj.getString("availableBalance").trim());
                        accountItem.setAccountStatus(savingObj.getString("accountStatus").trim());
                        accountItem.setBranchCode(savingObj.getString("branchCode").trim());
                        accountItem.setProductCode(savingObj.optString("productCode"));
                        accountItem.setAccountTypeCode(savingObj.optString("accountTypeCode"));
                        accountItem.setTotalAmount(savingObj.optString("totalAmount"));
                        savingAccounts.add(accountItem);

                    }
                } else {
                    // An empty saving list still yields one placeholder entry with the no_accounts
                    // text and balance "0", which onItemSelected recognises and sends no request
                    // for.
                    AccountItem accountItem = new AccountItem();
                    accountItem.setAccountNumber(getString(R.string.no_accounts));
                    accountItem.setAvailableBalance("0");
                    savingAccounts.add(accountItem);
                }
                if (openAllAccounts.length() > 0) {
                    for (int i = 0; i < openAllAccounts.length(); i++) {
                        AccountItem accountItem = new AccountItem();
                        JSONObject savingObj = openAllAccounts.getJSONObject(i);
                        String accountDescription = savingObj.optString("accountDescription");

                        // Only entries whose description contains "RD" are kept, with
                        // case-sensitive matching; an entry without a description gives an empty
                        // string and is dropped.
                        if (accountDescription.contains("RD")) {
                            accountItem.setAccountNumber(savingObj.getString("accountNumber").trim());
                            accountItem.setAccountDescription(savingObj.optString("accountDescription").trim());
                            accountItem.setAccountName(savingObj.optString("accountDescription").trim());
                            accountItem.setApprovedAmount(savingObj.getString("approvedAmount").trim());
                            accountItem.setCurrentBalance(savingObj.getString("currentBalance").trim());
                            accountItem.setAvailableBalance(savingObj.getString("availableBalance").trim());
                            accountItem.setAccountStatus(savingObj.getString("accountStatus").trim());
                            accountItem.setBranchCode(savingObj.getString("branchCode").trim());
                            accountItem.setProductCode(savingObj.optString("productCode"));
                            accountItem.setAccountTypeCode(savingObj.optString("accountTypeCode"));
                            accountItem.setTotalAmount(savingObj.optString("totalAmount"));
                            rdAccounts.add(accountItem);
                        }
                    }
                }

                // Loan entries use optString for every key, so missing values become empty strings
                // instead of aborting; maturity date and amount come from matDate and matAmount.
                if (openFDAccounts.length() > 0) {
                    for (int i = 0; i < openFDAccounts.length(); i++) {

                        AccountItem accountItem = new AccountItem();
                        JSONObject fdObj = openFDAccounts.getJSONObject(i);
                        accountItem.setAccountNumber(fdObj.optString("accountNumber").trim());
                        accountItem.setAccountDescription(fdObj.optString("accountDescription").trim());
                        accountItem.setAccountName(fdObj.optString("accountDescription").trim());
                        accountItem.setApprovedAmount(fdObj.optString("approvedAmount").trim());
                        accountItem.setCurrentBalance(fdObj.optString("currentBalance").trim());
                        accountItem.setAvailableBalance(fdObj.optString("availableBalance").trim());
                        accountItem.setAccountStatus(fdObj.optString("accountStatus").trim());
                        accountItem.setBranchCode(fdObj.optString("branchCode").trim());
                        accountItem.setMaturityDate(fdObj.optString("matDate").trim());
                        accountItem.setMaturityAmount(fdObj.optString("matAmount").trim());
                        fdAccounts.add(accountItem);
                    }
                }

                // This order is the spinner order: for example, two saving, one RD and one loan
                // account take positions 0 and 1, then 2, then 3.
                allAccounts.addAll(savingAccounts);
                allAccounts.addAll(rdAccounts);
                allAccounts.addAll(fdAccounts);

                spinnerAdapter = new AccountSpinnerAdapter(context, R.id.list_account_spinner, allAccounts);
                accountSpinner.setAdapter(spinnerAdapter);
            } else {
                DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, getString(R.string.mpin_updated), "LOGOUT");
            }
        } catch (Exception e) {
        }
    }


    /**
     * Dismisses both dialogs and unregisters the receiver added in onCreateView before the superclass call.
     */
    @Override
    public void onDestroy() {

        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    private final BeneficiaryActionListener standingInstructionCallback = new BeneficiaryActionListener() {

        @Override
        public void onEdit(RequestParams item) {

        }
        @Override
        public void onApprove(RequestParams item) {
        }

        @Override
        public void onDelete(RequestParams item) {
            // Copies the row's instruction id and request type, together with the customer's
            // accountNumber, into standingInstruction, then asks for confirmation with the DELETE
            // action.
            standingInstruction = new RequestParams();
            standingInstruction.setAccountNumber(accountNumber);
            standingInstruction.setInstructionId(item.getInstructionId());
            standingInstruction.setRequestType(item.getRequestType());
            DialogHelper.showTextActionDialogVariant(actionCallback, uiHelper, themeColor, context, "DELETE");
        }
    };

    /**
     * Acts on dialog actions, compared without regard to letter case: DELETE sends the stored
     * delete request, ERROR pops the back stack, and SUCCESS reloads the list for selectedAccount.
     * Other actions, such as INTERNET, ALERT and LOGOUT, have no branch here.
     */
    private final ErrorCallback actionCallback = new ErrorCallback() {
        @Override
        public void onError(String action) {
            if (action.equalsIgnoreCase("DELETE")) {

                if (networkChecker.getConnectionStatus(context) == 0) {
                    DialogHelper.showLoadingDialog(context);
                    // Relies on onDelete having set standingInstruction first; the result also
                    // goes to responseCallback.
                    enquiryTask = new ServiceRequestTask(context, responseCallback, "https://mobile.example/OnlineBank/deletStandingInstructions_MOB", "deletStandingInstructions_MOB", standingInstruction);
                    enquiryTask.execute();
                } else
                    DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, getString(R.string.network_issue), "INTERNET");
            } else if (action.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();

            }else if (action.equalsIgnoreCase("SUCCESS")) {
                // Any SUCCESS action runs the same enquiry as onItemSelected again, so the list is
                // rebuilt after a delete.
                if (networkChecker.getConnectionStatus(context) == 0) {
                    DialogHelper.showLoadingDialog(context);

                    RequestParams params = new RequestParams();
                    params.setAccountNumber(accountNumber);
                    params.setSelectedAccount(selectedAccount);
                    enquiryTask = new ServiceRequestTask(context, responseCallback, "https://mobile.example/OnlineBank/enquiryStandingInstruction1", "enquiryStandingInstruction1", params);
                    enquiryTask.execute();
                } else
                    DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, getString(R.string.network_issue), "INTERNET");
            }
        }
    };


    /**
     * Receives every ServiceRequestTask reply sent from this screen, for both enquiries and
     * deletes.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {

        @Override
        public void onSuccess(String response, String requestType) {

            String messageToShow;
            String[] messageArray;

            // Splits at the first space, so the last element is the text after the status word, or
            // the whole response if it has no space. For example, "ALERT: No records" gives "No
            // records" once the ALERT branch removes the colon.
            messageArray = response.split(" ", 2);
            // Both onSuccess and onError dismiss the background dialog before showing anything
            // else.
            DialogHelper.dismissBackgroundDialog();
            // Status prefix such as SUCCESS, ERROR or ALERT
            if (response.length() > 0) {

                // Takes up to 7 leading characters, enough for SUCCESS, ERROR or ALERT: for
                // example "ERROR: bad" gives "ERROR: " and "ok" gives "ok".
                if (response.length() == 5)
                    messageToShow = response.substring(0, 5);
                else
                    messageToShow = response.substring(0, Math.min(7, response.length()));

            } else
                messageToShow = response;
            // The checks ignore letter case and run in this order, so a prefix containing SUCCESS
            // wins over ALERT or ERROR; only a reply whose prefix contains none of the three words
            // is parsed as JSON below.
            if (messageToShow.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, response, "SUCCESS");
            } else if (messageToShow.toLowerCase().contains("ALERT".toLowerCase())) {
                contentLayout.setVisibility(View.GONE);
                DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, messageArray[messageArray.length - 1].replace(":", ""), "ALERT");
            } else if (messageToShow.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, response, "ERROR");

            } else if (!requestType.equalsIgnoreCase("getAllAccountDetails_MOB")) {
             ArrayList<AccountItem> accountList = new ArrayList<>();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray jsonArray = jsonObj.getJSONArray("standingInstructionEnquiry");
                    // An empty standingInstructionEnquiry array shows emptyText, and an empty
                    // adapter is still installed below.
                    if (jsonArray.length() > 0) {
                        String ackImeiNumber = jsonObj.getString("imeiNumber");
                        // A mismatched imeiNumber shows the logout dialog and leaves accountList
                        // empty, so the adapter below shows no rows.
                        if (ackImeiNumber.equalsIgnoreCase(imeiNumber)) {
                            emptyText.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject object = jsonArray.getJSONObject(i);
                                // These five keys are required. A missing one throws
                                // JSONException: the rows are cleared and an alert is shown.
                                item.setBeneficiaryAccountNumber(object.getString("beneficiaryAccountNumber"));
                                item.setSourceAccountNumber(object.getString("accountNumber"));
                                item.setTransferAmount(object.getString("transferAmount"));
                                item.setMaturityDate(object.getString("maturityDate"));
                                item.setDepositDate(object.getString("depositDate"));
                                accountList.add(item);
                            }
                        } else {
                            DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, getString(R.string.mpin_updated), "LOGOUT");
                        }
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    // A new layout manager and adapter are set on each parsed reply, replacing the
                    // previous rows.
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(horizontalLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    // standingInstructionCallback receives row actions, and deleteFlag and
                    // customerId go to the adapter with the rows.
                    ItemListAdapter3 homeAdapter = new ItemListAdapter3(accountList, standingInstructionCallback, customerId, deleteFlag);
                    recyclerView.setAdapter(homeAdapter);

                } catch (JSONException e) {
                    // A reply that is not a JSON object, or that lacks standingInstructionEnquiry,
                    // or imeiNumber when rows exist, also lands here.
                    recyclerView.setAdapter(null);
                    DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, e.getMessage(), "ALERT");
                }
            }
        }

        @Override
        public void onError(String error) {
            // The error is shown with the ERROR action, which actionCallback handles by popping
            // the back stack.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, context, error, "ERROR");
        }
    };

    /**
     * Shows the network_issue dialog whenever a connectivity broadcast finds no connected active
     * network; regaining a connection shows nothing.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, counts as disconnected.
            boolean connected = networkInfo != null && networkInfo.isConnected();

            if (!connected) {
                // The dialog uses the context stored in onAttach, not the receiver's context
                // argument.
                DialogHelper.showStatusDialog(actionCallback,uiHelper,themeColor, StandingInstructionFragment2.this.context, getString(R.string.network_issue), "INTERNET");
            }
        }
    };

    /**
     * back_layout and close_layout are the only views given this listener in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // Back pops only the top back-stack entry, while close finishes the whole
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.close_layout:
                getActivity().finish();
                break;

        }
    }
}
