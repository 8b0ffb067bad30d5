/*
 * Shows a customer's complaint history and lets them raise a new complaint. onAttach stores the
 * Context. onCreateView decrypts the customer and account identifiers from preferences, styles the
 * header with the theme color and at once calls fetchComplaintHistory, while the raise button
 * calls submitComplaint. Both requests run a PayuServiceTask with the same responseCallback. That
 * callback closes the loading dialog and sends ERROR and ALERT replies to status dialogs.
 * Otherwise it tells the two replies apart by inputJsonRow. A history reply fills the RecyclerView
 * in reverse of the server's order or shows the empty message. A complaint reply clears the input
 * and opens a details dialog.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.graphics.Color;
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
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

public class ComplaintHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Header color from AppPreferences, reused for the button, status bar, header and every
     * dialog.
     */
    private String themeColor;
    private RecyclerView historyList;
    TextView emptyMessage;
    TextView contentLabel;
    private NetworkChecker networkChecker;
    private EditText complaintInput;
    private CoordinatorLayout coordinatorLayout;
    private SecurityUtils sessionHelper;
    /**
     * Set in onAttach, before onCreateView needs it for preferences and decryption.
     */
    private Context context;
    /**
     * Decrypted in onCreateView and sent with both requests; they stay null if decryption throws.
     */
    private String customerId, accountNumber;

    /**
     * Only the "ERROR" tag runs getActivity().getSupportFragmentManager().popBackStack(); any other tag does nothing here. The back arrow in
     * onClick makes the same call.
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String mensaje) {
            if (mensaje.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Shared by fetchComplaintHistory and submitComplaint, so the success branch must check which
     * service answered.
     */
    private final ResponseCallback3 responseCallback = new ResponseCallback3() {
        @Override
        public void onResponse(String response, String inputJsonRow) {

            DialogHelper.dismissBackgroundDialog();
            // parts[1] is the text after the first space and is used as the ALERT message; a reply
            // without a space gives one part, and then the whole reply is used.
            String[] parts = response.split(" ", 2);

            // A response of exactly five characters is used whole as the status. Any other length
            // uses up to its first seven characters, so "ALERT: text" gives "ALERT: ".
            String responseStatus = "";
            if (response.length() > 0) {
                if (response.length() == 5) {
                    responseStatus = response.substring(0, 5);
                }else {
                    responseStatus = response.substring(0, Math.min(7, response.length()));
                }
            }

            // Only the status prefix is checked, so a JSON reply that contains ERROR further in is
            // not treated as an error; ERROR wins over ALERT.
            if (responseStatus.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, sessionHelper, themeColor, context, response, "ERROR");
            } else if (responseStatus.toLowerCase().contains("ALERT".toLowerCase())) {
                // For "ALERT: No record" the split gives "No record", and any colons left in the
                // message are removed.
                DialogHelper.showStatusDialog(errorCallback, sessionHelper, themeColor, context, (parts.length > 1 ? parts[1] : response).replace(":", ""), "ALERT");
            } else {
                /**
                 * SUCCESS RESPONSE
                 */
                boolean complaintResponse = inputJsonRow.equalsIgnoreCase("payuReterivecomplaint_MOB");
                try {
                    if(complaintResponse) {
                        // Parsing first means a non-JSON reply throws into the catch before the
                        // input is cleared or the dialog shown.
                        JSONObject jsonObject= new JSONObject(response);
                        complaintInput.setText("");
                        showResult(response);

                    }else {
                        JSONObject parentObject = new JSONObject(response);
                        // A missing "payuRaiseComplaintHistoryList" key throws into the catch,
                        // which shows the response in an alert.
                        JSONArray jsonArray = parentObject.getJSONArray("payuRaiseComplaintHistoryList");

                        ArrayList<BillerDetails> complaintList = new ArrayList<>();

                        BillerDetails tmpFormAccounts;
                        JSONObject jsonObj;

                        // An empty array skips building the list and takes the empty-message
                        // branch instead.
                        if(jsonArray.length()> 0 && jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObj = jsonArray.getJSONObject(i);
                                tmpFormAccounts = new BillerDetails();
                                tmpFormAccounts.setComplaintId(jsonObj.optString("complaintId"));
                                tmpFormAccounts.setTxnReferenceId(jsonObj.optString("txnReferenceId"));
                                tmpFormAccounts.setComplaintMessage(jsonObj.optString("complaintMessage"));
                                tmpFormAccounts.setComplaintDescription(jsonObj.optString("complaint_desc"));

                                // A blank txnReferenceId is stored as "-" so the row shows a dash.
                                if(jsonObj.optString("txnReferenceId").isEmpty() && jsonObj.optString("txnReferenceId").equalsIgnoreCase("")) {
                                    tmpFormAccounts.setTxnReferenceId("-");
                                }

                                tmpFormAccounts.setTransactionDateTime(jsonObj.optString("transactionDateTime"));
                                tmpFormAccounts.setComplaintType(jsonObj.optString("complaint_type"));
                                tmpFormAccounts.setRefId(jsonObj.optString("refId"));
                                tmpFormAccounts.setFlowType(jsonObj.optString("flowType"));
                                // The whole row is kept as JSON next to the picked fields.
                                tmpFormAccounts.setJsonRow(jsonObj.toString());
                                complaintList.add(tmpFormAccounts);

                            }

                            // Reversing puts the last array entry first; entries A, B, C are shown
                            // as C, B, A.
                            Collections.reverse(complaintList);

                            // A new layout manager and adapter are set on each reply, replacing
                            // whatever an earlier reply showed.
                            RecyclerView.LayoutManager operatorManager = new LinearLayoutManager(context);
                            historyList.setLayoutManager(operatorManager);

                            ComplaintHistoryAdapter operatorAdapter = new ComplaintHistoryAdapter(complaintList);
                            historyList.setAdapter(operatorAdapter);

                        }else {
                            // historyList keeps whatever adapter it had; only the label and empty
                            // message change.
                            contentLabel.setVisibility(View.GONE);
                            emptyMessage.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    // A non-JSON reply to either request also lands here and is shown whole as an
                    // ALERT.
                    DialogHelper.showStatusDialog(errorCallback, sessionHelper, themeColor, context, response, "ALERT");
                }
            }
        }

        @Override
        public void onError(String response) {
            // A transport failure only closes the loading dialog, with no message, and the screen
            // stays as it was.
            DialogHelper.dismissBackgroundDialog();
        }
    };

    private void showResult(String json) {
        // Hands the raw reply JSON to the dialog helper with the SUCCESS_MOBILE_RECHARGE tag.
        DialogHelper.showComplaintDetailsDialog(json, errorCallback, context, sessionHelper, themeColor, "SUCCESS_MOBILE_RECHARGE");
    }

    private void fetchComplaintHistory() {
        // Only status 0 lets the request go out; any other value shows the connection-error dialog
        // instead.
        if (networkChecker.getConnectionStatus(context) == 0) {
            sessionHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            String apiUrl = "https://mobile-banking.example/banking/payuReteiveComplaintHistory_MOB";
            String serviceName = "payuReteiveComplaintHistory_MOB";

            // The request carries accountNumber in the group field and customerId in the category
            // field.
            BillerDetails details = new BillerDetails();
            details.setBillerGroup(accountNumber);
            details.setBillerCategory(customerId);

            PayuServiceTask task = new PayuServiceTask(context, responseCallback, apiUrl, serviceName, details);
            // The reply arrives later through responseCallback, which closes the loading dialog
            // shown above.
            task.execute(new String[0]);
        } else {
            DialogHelper.showStatusDialog(errorCallback, sessionHelper, themeColor, context, getString(R.string.log_connection_error), "INTERNET");
        }
    }


    private void submitComplaint() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // On a validation failure the method returns before the keyboard is hidden or a
            // loading dialog is shown; the validator gets coordinatorLayout to report on.
            if (!InputValidator.validateRequiredAddress(complaintInput, context, coordinatorLayout)) {
                return;
            }

            // Trimmed so leading and trailing spaces are not sent.
            String complaint = complaintInput.getText().toString().trim();

            sessionHelper.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);

            String apiUrl = "https://mobile-banking.example/banking/payuReterivecomplaint_MOB";
            String serviceName = "payuReterivecomplaint_MOB";

            BillerDetails details = new BillerDetails();
            details.setBillerGroup(accountNumber);
            details.setBillerCategory(customerId);
            details.setDebitAccountNumber(accountNumber);
            // The complaint text goes in the complaintId field, next to the same identifiers as
            // the history request, plus accountNumber as debit account.
            details.setComplaintId(complaint);

            PayuServiceTask task = new PayuServiceTask(context, responseCallback, apiUrl, serviceName, details);
            task.execute(new String[0]);

        } else {
            DialogHelper.showStatusDialog(errorCallback, sessionHelper, themeColor, context, getString(R.string.log_connection_error), "INTERNET");
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach so the Context is ready when onCreateView reads
        // preferences.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payu_complaint_history, container, false);
        sessionHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();

        AppPreferences.getHeaderDark(context);
        // Only the light header value is stored; it drives every color on this screen.
        themeColor = AppPreferences.getHeaderLight(context);

        // The stored identifiers are kept encrypted and are decrypted here for the requests
        CryptoUtils crypto = new CryptoUtils();
        try {
            String storedImei = AppPreferences.getMobileImei(context);
            String androidId = AppPreferences.getAndroidId(context);
            // CryptoUtils.identity is called with the Android id and a key built from the app
            // signature hash before each decryptPayload.
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = crypto.decryptPayload(storedImei, androidId);

            String storedCif = AppPreferences.getCifNumber(context);
            String cifKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // A throw in the first decryption skips this one too, so accountNumber stays null when
            // customerId fails.
            accountNumber = crypto.decryptPayload(storedCif, cifKey);

        } catch (Exception e) {
        }

        RelativeLayout headerSection = view.findViewById(R.id.rl_header);
        TextView headerTitle = view.findViewById(R.id.tv_header_title);
        RelativeLayout backButton = view.findViewById(R.id.rl_left_arrow);
        complaintInput = view.findViewById(R.id.compose_complaint_field);
        headerTitle.setText(getString(R.string.complaint_history));
        Button raiseComplaint = view.findViewById(R.id.btn_raise_complaint);
        RelativeLayout closeButton = view.findViewById(R.id.rl_close);
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        historyList = view.findViewById(R.id.rv_complaint_history);
        emptyMessage = view.findViewById(R.id.empty_message);
        contentLabel = view.findViewById(R.id.tv_content_label);
        RelativeLayout bottomSection = view.findViewById(R.id.rl_bottom_raise_complaint);

        sessionHelper.setButtonColor(raiseComplaint, themeColor);
        sessionHelper.setStatusBarColor2(context, themeColor);

        // Color.parseColor throws if themeColor is null or not a valid color string.
        headerSection.setBackgroundColor(Color.parseColor(themeColor));

        backButton.setOnClickListener(this);
        raiseComplaint.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // History loads each time the view is created, including on return from the back stack.
        fetchComplaintHistory();

        return view;
    }

    @Override
    public void onDestroy() {
        // Both helper dialogs are closed before the superclass onDestroy runs.
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each case id belongs to a view that was given this listener in onCreateView.
        switch (view.getId()) {
            case R.id.rl_left_arrow:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.btn_raise_complaint:
                submitComplaint();
                break;

            case R.id.rl_close:
                // Close ends the hosting activity, while the back arrow only runs getActivity().getSupportFragmentManager().popBackStack().
                getActivity().finish();
                break;

        }
    }
}
