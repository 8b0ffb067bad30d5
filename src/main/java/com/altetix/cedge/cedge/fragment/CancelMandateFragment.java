/*
 * Lets the user pick one of their e-mandates from a list fetched from the server and submit a
 * cancellation with remarks. onCreateView decrypts the stored customer number into customerId,
 * binds the views and calls fetchCancelList. responseListener handles the replies to both requests
 * and turns the list reply into MandateItem rows for CancelListAdapter. The adapter is given
 * detailListener, which fills the detail panel and stores accountNumber and mandateId, the two
 * values submitCancel sends. Status dialogs are given resultListener, and a connectivity receiver
 * registered in onCreateView shows or clears a no-internet dialog.
 */
package com.altetix.cedge.cedge.fragment;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelListAdapter;
import unnamed.DetailCallback;
import unnamed.ErrorCallback;
import unnamed.MandateItem;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

public class CancelMandateFragment extends Fragment implements View.OnClickListener {
    CoordinatorLayout rootLayout;
    RelativeLayout detailsLayout;
    RelativeLayout loadingLayout;
    TextView nameText;
    TextView referenceText;
    TextView accountText;
    TextView ifscText;
    TextView umrnText;
    TextView startDateText;
    TextView amountText;
    TextView statusText;
    EditText remarksInput;
    Button submitButton;
    RecyclerView cancelList;
    /**
     * Header colour read from AppPreferences, parsed by Color.parseColor for the header and passed
     * to every status dialog and button tint.
     */
    String themeColor;
    /**
     * Set only by detailListener, so it stays null until a mandate has been shown, and
     * submitCancel sends whatever is stored at that moment.
     */
    String accountNumber;
    private Context context;
    private NetworkChecker networkHelper;
    private SecurityUtils themeHelper;
    TextView listCountText;
    private TextView emptyText;
    /**
     * Decrypted in onCreateView and sent with both service requests; it stays null if any step of
     * that decryption throws.
     */
    private String customerId;
    private String mandateId;

    /**
     * Sends a cancellation for the mandate last shown by detailListener. Only a connection status
     * of 0 from NetworkChecker goes on to the request; any other value shows the INTERNET status
     * dialog instead.
     */
    private void submitCancel() {
        int networkStatus = networkHelper.getConnectionStatus(context);
        if (networkStatus == 0) {
            String remarksTXT = remarksInput.getText().toString();

            // Returns before the keyboard is hidden, the loading dialog shown or the button
            // disabled, so a failed remarks check leaves the screen usable.
            if (!InputValidator.validateRequiredLabel(remarksInput, "Remarks", context, rootLayout))
                return;
            themeHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            // Blocks a second submit while the request runs; both responseListener callbacks
            // enable it again.
            submitButton.setEnabled(false);

            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setAccountNumber(accountNumber);
            params.setMandateId(mandateId);
            params.setSource(getString(R.string.enc_utity_source));
            params.setRemarks(remarksTXT);

            // Runs in the background and reports to responseListener. onSuccess parses a list only
            // when serviceName equals the list service's name, so a submit reply that is not
            // SUCCESS, ALERT or ERROR shows nothing further.
            new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/OnlineBanking/submitEmandateCancel_MOB", "submitEmandateCancel_MOB", params).execute();
        } else {
            DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, context, getString(R.string.appdtls), "INTERNET");
        }
    }

    /**
     * Asks for the customer's mandates with customerId as the only parameter. It is called when
     * the view is created and again after a SUCCESS result, and the reply is handled by
     * responseListener.onSuccess.
     */
    private void fetchCancelList() {
        DialogHelper.showLoadingDialog(context);
        RequestParams params = new RequestParams();
        params.setCustomerId(customerId);
        new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/OnlineBanking/getEmandateCancelList_MOB", "getEmandateCancelList_MOB", params).execute();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cancel_emandate, container, false);
        BankLogoHelper logoHelper;
        CryptoUtils cryptoUtils;
        try {
            themeHelper = new SecurityUtils();
            logoHelper = new BankLogoHelper();
            networkHelper = new NetworkChecker();

            IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            // Registered on each view creation against the attached context; onDestroy unregisters
            // it.
            context.registerReceiver(connectivityReceiver, networkIntentFilter);

            String mDarkColor = AppPreferences.getHeaderDark(context);
            themeColor = AppPreferences.getHeaderLight(context);

            cryptoUtils = new CryptoUtils();
        } catch (com.google.gson.JsonParseException e) {
            return rootView;
        }

        try {

            String bankId = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            String signatureHash = SecurityUtils.getSignatureHash(context);
            String keys = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidId, keys);

            String mBankId = cryptoUtils.decryptPayload(bankId, androidId);

            String mMobImei = AppPreferences.getMobileImei(context);
            String mMobImeiAndroidId = AppPreferences.getAndroidId(context);
            String mMobImeiSignatureHash = SecurityUtils.getSignatureHash(context);
            String mMobImeiKeys = SecurityUtils.buildKey(mMobImeiSignatureHash);
            CryptoUtils.identity(mMobImeiAndroidId, mMobImeiKeys);

            String mMobImei2 = cryptoUtils.decryptPayload(mMobImei, mMobImeiAndroidId);

            // Same steps as for the other two values: a key built from the signature hash goes
            // with the Android id into CryptoUtils.identity, then decryptPayload runs. The result
            // here becomes customerId.
            String mCifNumber = AppPreferences.getCifNumber(context);
            String mCifNumberAndroidId = AppPreferences.getAndroidId(context);
            String mCifNumberSignatureHash = SecurityUtils.getSignatureHash(context);
            String mCifNumberKeys = SecurityUtils.buildKey(mCifNumberSignatureHash);
            CryptoUtils.identity(mCifNumberAndroidId, mCifNumberKeys);

            customerId = cryptoUtils.decryptPayload(mCifNumber, mCifNumberAndroidId);
        } catch (Exception e) {
        }

        try {
            rootLayout = rootView.findViewById(R.id.rootLayout);
            detailsLayout = rootView.findViewById(R.id.detailsLayout);
            loadingLayout = rootView.findViewById(R.id.loadingLayout);
            RelativeLayout headerLayout = rootView.findViewById(R.id.headerLayout);
            TextView titleText = rootView.findViewById(R.id.titleText);
            TextView bankNameText = rootView.findViewById(R.id.bankNameText);
            emptyText = rootView.findViewById(R.id.emptyText);
            RelativeLayout backButton = rootView.findViewById(R.id.backButton);
            RelativeLayout helpButton = rootView.findViewById(R.id.helpButton);

            cancelList = rootView.findViewById(R.id.cancelList);
            nameText = rootView.findViewById(R.id.nameText);
            referenceText = rootView.findViewById(R.id.referenceText);
            accountText = rootView.findViewById(R.id.accountText);
            ifscText = rootView.findViewById(R.id.ifscText);
            umrnText = rootView.findViewById(R.id.umrnText);
            startDateText = rootView.findViewById(R.id.startDateText);
            amountText = rootView.findViewById(R.id.amountText);
            statusText = rootView.findViewById(R.id.statusText);
            remarksInput = rootView.findViewById(R.id.remarksInput);
            listCountText = rootView.findViewById(R.id.listCountText);
            submitButton = rootView.findViewById(R.id.submitButton);

            logoHelper.clearBankName(bankNameText);

            backButton.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            // Theming
            themeHelper.setStatusBarColor2(context, themeColor);
            // themeColor must be a colour string that Color.parseColor accepts, such as "#1A73E8";
            // any other value makes it throw IllegalArgumentException.
            headerLayout.setBackgroundColor(Color.parseColor(themeColor));
            titleText.setText(getString(R.string.cancel_emandate));
            themeHelper.setButtonColor(submitButton, themeColor);

            // Called only after every view is bound, because the reply fills cancelList, emptyText
            // and listCountText.
            fetchCancelList();
        } catch (com.google.gson.JsonParseException e) {
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes any open dialog before the fragment is destroyed.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Back and help both close the host activity; only submit starts a request.
        switch (view.getId()) {
            case R.id.backButton:
                getActivity().finish();
                break;
            case R.id.helpButton:
                getActivity().finish();
                break;
            case R.id.submitButton:
                submitCancel();
                break;
        }
    }

    /**
     * Runs on each connectivity broadcast. A connected active network clears the current dialog.
     * No active network, or one that is not connected, shows the INTERNET dialog using the
     * fragment's context rather than the broadcast's.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();

            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
            } else {
                DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, CancelMandateFragment.this.context, getString(R.string.appdtls), "INTERNET");
            }
        }
    };

    /**
     * Shows the chosen mandate and records accountNumber and mandateId, the values a later
     * submitCancel sends.
     */
    private final DetailCallback detailListener = new DetailCallback() {
        @Override
        public void onDetailLoaded(MandateItem bank) {

            detailsLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            accountNumber = bank.getAccountNumber();
            mandateId = bank.getMandateId();
            nameText.setText(bank.getName());
            referenceText.setText(bank.getMandateId());
            accountText.setText(bank.getAccountNumber());
            ifscText.setText(bank.getIfsc());
            umrnText.setText(bank.getUmrn());
            startDateText.setText(bank.getStartDate());
            amountText.setText(bank.getAmount());
            statusText.setText(bank.getStatus());

            // Saved remarks fill the input only when they are non-empty, so text already typed is
            // kept otherwise.
            if (bank.getRemarks() != null && !bank.getRemarks().isEmpty())
                remarksInput.setText(bank.getRemarks());

            // The check is case-sensitive. "cancelled" or "FAILED" hides the submit button, but
            // "Cancelled" matches none of the three strings and leaves it visible.
            if (bank.getStatus().contains("cancel") || bank.getStatus().contains("CANCEL") || bank.getStatus().contains("FAILED"))
                submitButton.setVisibility(View.GONE);
            else
                submitButton.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Handles the outcome of status dialogs. "FAIL" or "ERROR" in any case closes the activity.
     * "SUCCESS" swaps the details for the loading panel and fetches the list again. Any other
     * value, such as "ALERT" or "INTERNET", changes nothing here.
     */
    private final ErrorCallback resultListener = new ErrorCallback() {
        @Override
        public void onError(String bank) {
            if (bank.equalsIgnoreCase("FAIL") || bank.equalsIgnoreCase("ERROR")) {
                getActivity().finish();
            } else if (bank.equalsIgnoreCase("SUCCESS")) {
                detailsLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                fetchCancelList();
            }
        }
    };
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(String error) {
            // Dismisses the loading dialog and enables submit again before showing the error with
            // type ERROR.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, context, error, "ERROR");
        }

        @Override
        public void onSuccess(String response, String serviceName) {
            // msg[1] is everything after the first space and serves as alert text. A reply with no
            // space gives a one-element array, and the whole reply is used.
            String[] msg = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);

            // The reply is classified by its first characters, at most seven. "SUCCESS: done"
            // gives "SUCCESS" and "ALERT: x" gives "ALERT: ". A five-character reply such as
            // "ERROR" keeps all five, and an empty reply leaves "" and falls through to the list
            // check.
            String subStr = "";
            if (response.length() > 0) {
                if (response.length() == 5)
                    subStr = response.substring(0, 5);
                else
                    subStr = response.substring(0, Math.min(7, response.length()));
            }
            // Comparison ignores case, and the checks run in a fixed order: SUCCESS, then ALERT,
            // then ERROR.
            if (subStr.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, context, response, "SUCCESS");
            } else if (subStr.toLowerCase().contains("ALERT".toLowerCase())) {
                // For "ALERT: Limit reached" the split gives "Limit reached", and any colons left
                // in the text are then removed.
                String alertText = (msg.length > 1 ? msg[1] : response).replace(":", "");
                // "BAD REQUEST" or "SESSION TIMEOUT" anywhere in the reply, matched with case,
                // turns the alert into a LOGOUT dialog.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, context, alertText, "LOGOUT");
                } else {
                    DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, context, alertText, "ALERT");
                }
            } else if (subStr.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(resultListener, themeHelper, themeColor, context, response, "ERROR");
            } else if (serviceName.equalsIgnoreCase("getEmandateCancelList_MOB")) {
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    ArrayList<MandateItem> mandateItems = new ArrayList<MandateItem>();
                    // The response must hold a "mandateCancelationList" array. The fields
                    // Beneficiary_Acc_No, cifNumber and umrn are read with getString, so one
                    // missing value throws and the whole list is dropped and the empty message shown.
                    // optString fields default to "".
                    JSONArray jsonArray = jObj.getJSONArray("mandateCancelationList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.length() > 0) {
                            MandateItem mandateItem = new MandateItem();
                            JSONObject object = jsonArray.getJSONObject(i);
                            mandateItem.setBeneficiaryAccount(object.getString("Beneficiary_Acc_No").trim());
                            mandateItem.setAmount(object.optString("amount").trim());
                            mandateItem.setCifNumber(object.optString("cifNumber").trim());
                            mandateItem.setCustomerId(object.getString("cifNumber").trim());
                            mandateItem.setFrequency(object.optString("mandateExecutionFrequeny").trim());
                            mandateItem.setStartDate(object.optString("mandateExecutionStartDate").trim());
                            mandateItem.setRemarks(object.optString("remarks").trim());
                            mandateItem.setRemitterAccount(object.optString("Remitter_Acc_No").trim());
                            mandateItem.setRemitterIfsc(object.optString("Remitter_IFSC").trim());
                            mandateItem.setUmrn(object.getString("umrn").trim());
                            mandateItem.setRemitterName(object.optString("Remitter_Name").trim());
                            mandateItem.setStatus(object.optString("status").trim());
                            mandateItems.add(mandateItem);
                        }
                    }

                    // An empty list shows emptyText and hides the count row; the JSON failure path
                    // below does the same.
                    if (mandateItems.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        listCountText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        listCountText.setVisibility(View.GONE);
                    }

                    // A new layout manager and adapter are set on each load, so a reload after
                    // SUCCESS replaces the old rows.
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                    cancelList.setLayoutManager(layoutManager);
                    CancelListAdapter adapter = new CancelListAdapter(detailListener, mandateItems);
                    cancelList.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    emptyText.setVisibility(View.VISIBLE);
                    listCountText.setVisibility(View.GONE);
                }
            }
        }
    };
}
