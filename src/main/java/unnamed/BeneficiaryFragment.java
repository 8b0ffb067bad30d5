/*
 * Lets a customer list, search, add, delete and approve UPI beneficiaries against a remote banking
 * service. Each action builds a RequestParams, shows a loading dialog and runs a
 * ServiceRequestTask. The reply always comes back to apiResponseListener, which branches on the
 * reply's leading status word and on the method name passed with the task. Screen steps work by
 * switching which of the list, add-form, OTP and TPIN layouts is visible. stepState records
 * whether back should return to the list ("second") or leave the fragment ("first"). Customer id,
 * bank code, session token and mobile number are decrypted from preferences in onCreateView and
 * then carried in the requests.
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
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the single onClick method handles every view registered
 * in onCreateView.
 */
public class BeneficiaryFragment extends Fragment implements View.OnClickListener {
    /**
     * Base address for the service. Each request appends its method name here and passes the same
     * name as the method tag that apiResponseListener branches on.
     */
    private static final String SERVER = "https://bank-api.example/OnlineBanking/";

    private RecyclerView beneficiaryList;
    private TextView emptyView;
    private RelativeLayout addFormLayout;
    private RelativeLayout beneficiaryLayout;
    private EditText vpaEdit;
    private EditText nameEdit;
    private EditText confirmEdit;
    private EditText limitEdit;
    private EditText otpEdit;
    private Button addButton;
    private Button approveButton;
    private EditText tpinEdit;
    private ImageView showTpinIcon;
    private ImageView hideTpinIcon;
    private Button tpinButton;
    private CoordinatorLayout rootLayout;
    private ScrollView scrollView;
    private LinearLayout otpLayout;
    private LinearLayout verifyLayout;
    private EditText searchEdit;
    private SecurityUtils uiHelper;
    private String themeColor;
    private Context context;
    private NetworkChecker networkChecker;
    /**
     * Decrypted in onCreateView. maskedMobile is the form shown in the OTP prompt, and it stays
     * null if the mobile number could not be decrypted.
     */
    private String customerId, mobileNumber, maskedMobile;
    /**
     * The beneficiary awaiting approval. It is set by onApprove or by the result dialog after an
     * add, and submitApproveBeneficiary reads it.
     */
    private String pendingName, pendingVpa, pendingLimit;
    /**
     * Decrypted in onCreateView and sent in the imei field of the OTP request.
     */
    String sessionToken;
    private ServiceRequestTask currentTask;
    private androidx.appcompat.app.AlertDialog dialog;
    /**
     * Either "first" or "second". Only handleBack reads it, to choose between returning to the
     * list and popping the fragment.
     */
    private String stepState;
    TextView timerText;
    RequestListAdapter beneficiaryAdapter;
    /**
     * The full list from the last list reply. Filtering hands subsets to the adapter and leaves
     * this list whole, so each search starts from every beneficiary.
     */
    ArrayList<Beneficiary> beneficiaries;
    CountDownTimer otpTimer = null;
    private String bankCode;
    /**
     * The trimmed add-form values captured at submit time. clearInputs does not touch them, so the
     * result dialog can still copy them into the pending approval fields.
     */
    private String newVpa, newName, newLimit;
    /**
     * Expected OTP taken from the server reply and compared locally by validateOtp. When the
     * countdown ends it becomes "1", so a six-digit entry can no longer match.
     */
    private String otpValue;
    ImageView showOtpIcon, hideOtpIcon;
    /**
     * Counts OTP mismatches. At 3, submitApproveBeneficiary refuses to send and shows the block
     * message instead.
     */
    private int pinAttempts = 0;
    /**
     * Delete request held while the confirmation dialog is open. It is sent when
     * errorDialogListener receives the DELETE tag.
     */
    private RequestParams pendingRequest;

    /**
     * Row-action callbacks handed to RequestListAdapter each time a new list is shown.
     */
    private final BeneficiaryActionListener itemListener = new BeneficiaryActionListener() {

        @Override
        public void onEdit(RequestParams parameters) {

        }

        @Override
        public void onDelete(RequestParams parameters) {
            // Builds a fresh request from the row's values plus the current customer id, so the
            // row's own parameters are not sent as they are.
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(customerId);
            requestParams.setBeneficiaryName(parameters.getBeneficiaryName());
            requestParams.setBeneficiaryVpa(parameters.getBeneficiaryVpa());
            requestParams.setTransferLimit(parameters.getTransferLimit());
            pendingRequest = requestParams;
            // The DELETE tag comes back to errorDialogListener, which checks connectivity and
            // sends pendingRequest.
            DialogHelper.showTextActionDialog(errorDialogListener, uiHelper, themeColor, context, "DELETE");
        }

        @Override
        public void onApprove(RequestParams parameters) {
            // "second" makes back return to the list instead of leaving the fragment while the OTP
            // step is open.
            stepState = "second";
            otpEdit.getText().clear();
            pendingName = parameters.getBeneficiaryName();
            pendingVpa = parameters.getBeneficiaryVpa();
            pendingLimit = parameters.getTransferLimit();
            otpLayout.setVisibility(View.VISIBLE);
            beneficiaryLayout.setVisibility(View.GONE);
            // The OTP reply is handled by the OTP or sendOTP_New_MOB branch of
            // apiResponseListener, which stores otpValue and starts the timer.
            sendOtp();
        }
    };
    /**
     * Fills the OTP field from a local broadcast whose action is "otp". It is registered in
     * onResume and unregistered in onPause, so it only acts while the fragment is resumed.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action throws here instead of being ignored.
            String action = Objects.requireNonNull(intent.getAction());
            if (action.equalsIgnoreCase("otp")) {
                String otp = intent.getStringExtra("message");
                otpEdit.setText(otp);
            }
        }
    };

    /**
     * Receives the tag given to each status or action dialog. DELETE sends the stored delete
     * request. INTERNET and FAIL only clear the TPIN field so the user can retry. Any other tag,
     * such as ERROR, ALERT, LOGOUT or OTP, pops this fragment.
     */
    private final ErrorCallback errorDialogListener = new ErrorCallback() {
        @Override
        public void onError(String errorType) {
            if (errorType.equalsIgnoreCase("DELETE")) {
                // Across this class, a connection status of 0 is the only value that lets a
                // request go out.
                if (networkChecker.getConnectionStatus(context) == 0) {
                    DialogHelper.showLoadingDialog(context);
                    currentTask = new ServiceRequestTask(context, apiResponseListener, SERVER + "deleteUPIBeneficiary_MOB",
                            "deleteUPIBeneficiary_MOB", pendingRequest);
                    currentTask.execute();
                } else {
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.noInternet), "INTERNET");
                }
            } else if (errorType.equalsIgnoreCase("INTERNET") || errorType.equalsIgnoreCase("FAIL")) {
                tpinEdit.setText("");
            } else {
                // Leaves the beneficiary screen for every tag not handled above.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Registered for connectivity changes in onCreateView. Apart from the result dialog's OK
     * button, it is the only caller of loadBeneficiaries, so the list loads whenever a connected
     * state is reported.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network counts as disconnected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                DialogHelper.dismissBackgroundDialog();
                loadBeneficiaries(customerId);
            } else {
                // Uses the fragment's context field, because the parameter named context shadows
                // it inside this method.
                DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, BeneficiaryFragment.this.context, getString(R.string.noInternet), "INTERNET");
            }
        }
    };

    /**
     * The single callback for every ServiceRequestTask in this class. The method argument is the
     * name the task was created with.
     */
    private final ResponseCallback2 apiResponseListener = new ResponseCallback2() {
        @Override
        public void onError(String message) {
            // Clears the loading dialog and re-enables add and approve so the user can try again.
            // The ERROR tag pops the fragment once the dialog is acknowledged.
            DialogHelper.dismissBackgroundDialog();
            addButton.setEnabled(true);
            DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, message, "ERROR");
            approveButton.setEnabled(true);
        }

        @Override
        public void onSuccess(String response, String method) {
            DialogHelper.dismissBackgroundDialog();
            // Every reply first resets the step to "first" and re-enables the action buttons.
            // Branches that expect OTP entry set "second" again.
            stepState = "first";
            addButton.setEnabled(true);
            approveButton.setEnabled(true);
            tpinButton.setEnabled(true);
            // Splits at the first space only, so the last element is the message after the status
            // word. For example, "ALERT: TPIN has been Locked" gives "TPIN has been Locked". A
            // reply with no space leaves the whole reply as the only element.
            String[] parts = response.split(" ", 2);
            int len = response.length();
            // Status word at the start of the server reply
            String prefix = "";
            // A five-character reply is used whole, and any other reply contributes at most its
            // first seven characters. For example, "SUCCESS: added" gives "SUCCESS". A JSON reply
            // starts with a brace, so its prefix matches no status word unless its first key
            // begins with one.
            if (len > 0) {
                if (response.length() == 5) prefix = response.substring(0, 5);
                else prefix = response.substring(0, Math.min(7, response.length()));
            }
            // Matching is case-insensitive, and SUCCESS is tested before ALERT, ERROR and OTP.
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful check_TPIN_MOB reply continues straight into the approve request.
                // Every other success shows the result dialog.
                if (method.equalsIgnoreCase("check_TPIN_MOB")) {
                    submitApproveBeneficiary();
                } else {
                    showResultDialog(context, method);
                }
            } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // Bad-request and session-timeout alerts use the LOGOUT tag, which pops the
                // fragment.
                if ((response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT"))) {
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "LOGOUT");
                } else if ((method.equalsIgnoreCase("check_TPIN_NEW_MOB") || method.equalsIgnoreCase("check_TPIN_MOB")) && response.contains("TPIN has been Locked")) {
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                } else if (method.equalsIgnoreCase("check_TPIN_NEW_MOB") || method.equalsIgnoreCase("check_TPIN_MOB"))
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "FAIL");
                else {
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                // Shows the whole reply, not just the text after the status word.
                DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, response, "ERROR");
            } else if (prefix.toLowerCase().contains("OTP".toLowerCase())) {
                // The reply must contain a colon. The trimmed text after the first colon becomes
                // the expected OTP, and with no colon there is no index 1, so an exception is
                // thrown.
                otpValue = response.split(":")[1].trim();
                stepState = "second";
                startOtpTimer();
            } else if (method.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject userCof = json.getJSONObject("userConfigurationDTO");
                    String custNo = userCof.optString("bankCustomerNumber");
                    if (customerId.equalsIgnoreCase(custNo)) {
                        submitApproveBeneficiary();
                    } else {
                        DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.authentication_error), "LOGOUT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject userCof = json.getJSONObject("mobUserOTP");
                    String custNo = userCof.optString("bankCustomerNumber");
                    if (customerId.equalsIgnoreCase(custNo)) {
                        otpValue = userCof.optString("userOtp");
                        stepState = "second";
                        startOtpTimer();
                        otpEdit.setText("");
                    } else {
                        DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.authentication_error), "LOGOUT");
                    }
                } catch (Exception ignored) {
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, response, "ERROR");
                }
            } else {
                // Any reply that reaches here is read as the beneficiary list, and it replaces the
                // previous list entirely.
                beneficiaries = new ArrayList<>();
                try {
                    JSONObject parentObject = new JSONObject(response);
                    JSONArray parentArray = parentObject.getJSONArray("beneficiaryDetailsList");
                    if (parentArray.length() > 0) {
                        emptyView.setVisibility(View.GONE);
                        for (int i = 0; i < parentArray.length(); i++) {
                            Beneficiary beneficiary = new Beneficiary();
                            JSONObject object = parentArray.getJSONObject(i);
                            // getString throws if a required key is missing. The catch below then
                            // shows the raw reply, and the list views are not updated.
                            beneficiary.setVpa(object.getString("beneficiaryVPA"));
                            beneficiary.setName(object.getString("beneficiaryName"));
                            beneficiary.setTransferLimit(object.getString("beneficiaryTransferLimit"));
                            beneficiary.setStatus(object.getString("beneficiaryStatus"));
                            beneficiary.setRemarks("-");
                            // optString yields an empty string when createdON is absent.
                            beneficiary.setCreatedOn(object.optString("createdON"));
                            beneficiaries.add(beneficiary);
                            // This sorts and reverses after every addition. After the last pass,
                            // the list is in the reverse of Beneficiary.DATE_ORDER.
                            Collections.sort(beneficiaries, Beneficiary.DATE_ORDER);
                            Collections.reverse(beneficiaries);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // A new layout manager and adapter are set on every load. Later searches
                    // update this adapter through setItems.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    beneficiaryList.setLayoutManager(layoutManager);
                    beneficiaryList.setHasFixedSize(true);
                    beneficiaryAdapter = new RequestListAdapter(context, beneficiaries, itemListener, themeColor);
                    beneficiaryList.setAdapter(beneficiaryAdapter);
                } catch (JSONException ignored) {
                    DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, response, "ERROR");
                }
            }
        }
    };

    /**
     * Cancels any OTP countdown and hides the keyboard. In the "second" step it shows only the
     * list layout again. Otherwise it leaves the fragment.
     */
    private void handleBack() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        uiHelper.hideKeyboard(context);
        if (stepState.equalsIgnoreCase("second")) {
            stepState = "first";
            beneficiaryLayout.setVisibility(View.VISIBLE);
            addFormLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Scrolls to the top and empties the four add-form fields. The OTP and TPIN fields are left as
     * they are.
     */
    private void clearInputs() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        vpaEdit.getText().clear();
        nameEdit.getText().clear();
        confirmEdit.getText().clear();
        limitEdit.getText().clear();
    }

    /**
     * Keeps the beneficiaries whose VPA contains the filter text, ignoring case. The name and
     * other fields are not searched.
     */
    private void filterBeneficiaries(String filterText) {
        ArrayList<Beneficiary> filteredList = new ArrayList<>();
        for (Beneficiary beneficiaryList : beneficiaries) {
            if (beneficiaryList.getVpa().toLowerCase().contains(filterText.toLowerCase())) {
                filteredList.add(beneficiaryList);
            }
        }
        // Only the adapter gets the subset, and the full list stays in beneficiaries.
        beneficiaryAdapter.setItems(filteredList);
    }

    /**
     * Runs only when the bank's OTP-timer preference is "YES". The validity preference is parsed
     * as milliseconds, and a non-numeric value throws NumberFormatException. Any earlier countdown
     * is cancelled first, so only one timer updates timerText.
     */
    private void startOtpTimer() {
        String c_timerSet = AppPreferences.getOtpTimerBank(context);
        if (c_timerSet.equalsIgnoreCase("YES")) {
            String tim = AppPreferences.getOtpTimerValidity(context);
            int timerMillis = Integer.parseInt(tim);
            otpEdit.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            // Ticks once a second until the validity period ends.
            otpTimer = new CountDownTimer(timerMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time as minutes within the hour and seconds within the
                    // minute. For example, 125000 ms gives minutes 2 − 0 = 2 and seconds 125 − 120
                    // = 5, shown as "02:05".
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // Replaces the expected OTP so that an entry after expiry fails as a mismatch
                    // and counts toward pinAttempts.
                    otpValue = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Builds a non-cancellable result dialog whose message depends on the method name and, for
     * approval, on bankCode. Its OK button reloads the list and moves the screen to the next step.
     */
    private void showResultDialog(Context context, String method) {
        final View v = View.inflate(context, R.layout.result_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(v);
        TextView text = v.findViewById(R.id.response);
        if (method.equalsIgnoreCase("addUPIBeneficiary_MOB"))
            text.setText(getString(R.string.beneficiary_request));
        else if (method.equalsIgnoreCase("deleteUPIBeneficiary_MOB"))
            text.setText(getString(R.string.beneficiary_delete));
        else if (method.equalsIgnoreCase("approveUPIBeneficiary_MOB")) {
            // The bank-code checks run in order and the first match wins, so a code listed in two
            // branches gets the earlier message.
            if ("KVGB".equalsIgnoreCase(bankCode)) text.setText(getString(R.string.beneficiary_activation1));
            else if ("MGB".equalsIgnoreCase(bankCode) || "FNCB".equalsIgnoreCase(bankCode))
                text.setText(getString(R.string.beneficiary_activation3));
            else if ("SRGB".equalsIgnoreCase(bankCode)) text.setText(getString(R.string.beneficiary_activation2));
            else if ("MGB".equalsIgnoreCase(bankCode) || "RMGB".equalsIgnoreCase(bankCode))
                text.setText(getString(R.string.beneficiary_activation4));
            else if ("MUCB".equalsIgnoreCase(bankCode) || "MCAB".equalsIgnoreCase(bankCode) || "CRGB".equalsIgnoreCase(bankCode) || "KTCB".equalsIgnoreCase(bankCode) || "MZRB".equalsIgnoreCase(bankCode))
                text.setText(getString(R.string.beneficiary_activation5));
            else text.setText(getString(R.string.beneficiary_activation));
        } else text.setText(getString(R.string.beneficiary_approve));
        Button alert = v.findViewById(R.id.ok);
        uiHelper.setButtonColor(alert, themeColor);
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK acts only while the tracked dialog is showing. It then dismisses the dialog
                // and always reloads the list.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    loadBeneficiaries(customerId);
                    if (method.equalsIgnoreCase("addUPIBeneficiary_MOB")) {
                        // For these two bank codes, a newly added beneficiary goes straight into
                        // OTP approval. The values captured at submit time are used, because
                        // clearInputs below empties only the form fields.
                        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                            stepState = "second";
                            otpEdit.getText().clear();
                            pendingVpa = newVpa;
                            pendingLimit = newLimit;
                            pendingName = newName;
                            otpLayout.setVisibility(View.VISIBLE);
                            addFormLayout.setVisibility(View.GONE);
                            clearInputs();
                            sendOtp();
                        } else {
                            beneficiaryLayout.setVisibility(View.VISIBLE);
                            addFormLayout.setVisibility(View.GONE);
                            clearInputs();
                        }
                    } else if (method.equalsIgnoreCase("approveUPIBeneficiary_MOB")) {
                        // After approval, the OTP and TPIN layouts are hidden. stepState was
                        // already reset to "first" by onSuccess.
                        otpLayout.setVisibility(View.GONE);
                        beneficiaryLayout.setVisibility(View.VISIBLE);
                        verifyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Closes any earlier result dialog before the field is replaced, so only the newest dialog
        // is tracked.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
        }
        // The dialog is created only while attached to an activity. Otherwise the field keeps the
        // old, already-closed dialog.
        if (getActivity() != null) {
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Runs the form checks in a fixed order: VPA, name, confirmation against the name field, then
     * limit. The first failing check stops the submission before any request or loading dialog.
     */
    private void submitAddBeneficiary() {
        int status = networkChecker.getConnectionStatus(context);
        if (status == 0) {
            if (!InputValidator.validateVpa(vpaEdit, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredName(nameEdit, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateConfirmTpinMatch(nameEdit, confirmEdit, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateNonZeroLeadingRequired(limitEdit, context, rootLayout)) {
                return;
            }
            // Trimmed values are saved to fields so that an OTP approval step after the add can
            // reuse them.
            newVpa = vpaEdit.getText().toString().trim();
            newName = nameEdit.getText().toString().trim();
            newLimit = limitEdit.getText().toString().trim();
            DialogHelper.showLoadingDialog(context);
            // The add button stays disabled until apiResponseListener re-enables it on any reply
            // or error.
            addButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(customerId);
            requestParams.setBeneficiaryName(newName);
            requestParams.setBeneficiaryVpa(newVpa);
            requestParams.setTransferLimit(newLimit);
            currentTask = new ServiceRequestTask(context, apiResponseListener, SERVER + "addUPIBeneficiary_MOB",
                    "addUPIBeneficiary_MOB", requestParams);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.noInternet), "INTERNET");
        }
    }

    /**
     * Sends the approval for the pending beneficiary. It is reached from the approve button or
     * after a successful TPIN check, and the pending fields must already be set by onApprove or
     * the result dialog.
     */
    private void submitApproveBeneficiary() {
        int status = networkChecker.getConnectionStatus(context);
        if (status == 0) {
            // Once three mismatches have raised pinAttempts to 3, every later call shows the block
            // message. Its OTP tag makes errorDialogListener pop the fragment.
            if (pinAttempts < 3) {
                // The entered code is checked locally against otpValue, and the request is sent
                // only on a match.
                if (!validateOtp()) {
                    return;
                }
                DialogHelper.showLoadingDialog(context);
                approveButton.setEnabled(false);
                uiHelper.hideKeyboard(context);
                RequestParams requestParams = new RequestParams();
                requestParams.setCustomerId(customerId);
                requestParams.setBeneficiaryName(pendingName);
                requestParams.setBeneficiaryVpa(pendingVpa);
                requestParams.setTransferLimit(pendingLimit);
                currentTask = new ServiceRequestTask(context, apiResponseListener, SERVER + "approveUPIBeneficiary_MOB",
                        "approveUPIBeneficiary_MOB", requestParams);
                currentTask.execute();
            } else {
                DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.account_block), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.noInternet), "INTERNET");
        }
    }

    /**
     * Sends the TPIN with type "Transaction" after a six-digit-minimum check. The reply is handled
     * by the check_TPIN_NEW_MOB branches, which may then submit the approval.
     */
    private void submitTpinCheck() {
        int status = networkChecker.getConnectionStatus(context);
        if (status == 0) {
            if (!InputValidator.validateMinSixCode(tpinEdit, context, rootLayout)) {
                return;
            }
            String userTpin = tpinEdit.getText().toString().trim();
            tpinButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            uiHelper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerId(customerId);
            requestParams.setTpin(userTpin);
            requestParams.setTpinType("Transaction");
            currentTask = new ServiceRequestTask(context, apiResponseListener, SERVER + "check_TPIN_NEW_MOB",
                    "check_TPIN_NEW_MOB", requestParams);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.noInternet), "INTERNET");
        }
    }

    /**
     * No connectivity check is made here. The method name matches no other branch, so the reply
     * falls through to the list parser.
     */
    private void loadBeneficiaries(String customerId) {
        DialogHelper.showLoadingDialog(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerId(customerId);
        currentTask = new ServiceRequestTask(context, apiResponseListener, SERVER + "getAllUpiBeneficiary_MOB",
                "getAllUpiBeneficiary_MOB", requestParams);
        currentTask.execute();
    }

    /**
     * Requests an OTP for beneficiary approval, tied to the mobile number, customer id, session
     * token and a time-based unique id. The OTP field is cleared so a stale code is not
     * resubmitted.
     */
    private void sendOtp() {
        int status = networkChecker.getConnectionStatus(context);
        if (status == 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            otpEdit.setText("");
            requestParams.setCustomerId(customerId);
            DialogHelper.showLoadingDialog(context);
            requestParams.setImei(sessionToken);
            requestParams.setUniqueId(DateUtils.uniqueTimeId());
            requestParams.setOtpType("BENEFICIARYAPPROVE");
            currentTask = new ServiceRequestTask(context, apiResponseListener, SERVER + "sendOTP_New_MOB",
                    "sendOTP_New_MOB", requestParams);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorDialogListener, uiHelper, themeColor, context, getString(R.string.noInternet), "INTERNET");
        }
    }

    /**
     * Fails on an empty entry, an entry shorter than 6 characters, or a mismatch with otpValue.
     * Only a mismatch, including a missing otpValue, increases pinAttempts. The comparison trims
     * otpValue and ignores case.
     */
    private boolean validateOtp() {
        String otp = otpEdit.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpEdit, context);
            otpEdit.setError(getString(R.string.otp_empty));
            return false;
        } else if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpEdit, context);
            otpEdit.setError(getString(R.string.otp_limit));
            return false;
        } else if (otpValue == null || !otpValue.trim().equalsIgnoreCase(otp)) {
            pinAttempts++;
            InputValidator.requestFocusSoft(otpEdit, context);
            otpEdit.setError(getString(R.string.otp_mismatch));
            return false;
        } else {
            otpEdit.setError(null);
        }
        return true;
    }

    private void showAddForm() {
        // "second" makes back close the form and return to the list.
        stepState = "second";
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        beneficiaryLayout.setVisibility(View.GONE);
        addFormLayout.setVisibility(View.VISIBLE);
        uiHelper.setButtonColor(addButton, themeColor);
    }

    @Override
    public void onAttach(Context context) {
        // Stored before anything else runs. Every later step, including the broadcast receivers
        // and network checks, uses this context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.beneficiary_dialog, container, false);
        // These helpers are created here, so no click or reply handler can work before
        // onCreateView has run.
        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Unregistered in onDestroyView.
        context.registerReceiver(networkReceiver, intentFilter);
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            // Each stored value is decrypted the same way. CryptoUtils.identity is called with the
            // Android id and a key built from the app signature hash, then decryptPayload runs.
            // The block repeats this for the bank code and the customer id.
            String ssid = AppPreferences.getMobileImei(context);
            String tokenToDecrypt = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenToDecrypt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            sessionToken = cryptoUtils.decryptPayload(ssid, tokenToDecrypt);
            String bankID = AppPreferences.getBankId(context);
            String bankCodeToDecrypt = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankCodeToDecrypt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(bankID, bankCodeToDecrypt);
            String custID = AppPreferences.getCifNumber(context);
            String cifToDecrypt = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifToDecrypt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = cryptoUtils.decryptPayload(custID, cifToDecrypt);
        } catch (Exception ignored) {
            // themeColor is not set yet at this point, so the light header colour is read
            // directly. Any failure leaves the remaining values null and shows the LOGOUT dialog.
            DialogHelper.showStatusDialog(errorDialogListener, uiHelper, AppPreferences.getHeaderLight(context), context, getString(R.string.authentication_error), "LOGOUT");
        }
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        stepState = "first";
        // The mobile number is decrypted only when one is stored. A decryption failure is ignored,
        // which leaves mobileNumber and maskedMobile null.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mobileNoToDecrypt = AppPreferences.getMobileNo(context);
                String mobileToDecrypt = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(mobileToDecrypt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                mobileNumber = cryptoUtils.decryptPayload(mobileNoToDecrypt, mobileToDecrypt);
            } catch (Exception ignored) {

            }
            // Hide the middle digits of the mobile number for display
            if (mobileNumber != null) {
                // Masks characters 2 to 7. For example, "0123456789" targets "234567" and becomes
                // "01xxxxxx89". A number shorter than 8 characters is replaced whole with
                // "xxxxxx".
                String targetString = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
                String replacementString = "xxxxxx";
                maskedMobile = mobileNumber.replaceAll(targetString, replacementString);
            }
        }
        TextView headerText = rootView.findViewById(R.id.title);
        RelativeLayout headerLayout = rootView.findViewById(R.id.header);
        TextView titleText = rootView.findViewById(R.id.head_title);
        emptyView = rootView.findViewById(R.id.empty_view);
        RelativeLayout backButton = rootView.findViewById(R.id.back);
        addFormLayout = rootView.findViewById(R.id.addForm);
        beneficiaryLayout = rootView.findViewById(R.id.beneficiary_main);
        TextView addText = rootView.findViewById(R.id.add);
        beneficiaryList = rootView.findViewById(R.id.recycler);
        otpLayout = rootView.findViewById(R.id.otpLayout);
        approveButton = rootView.findViewById(R.id.approve);
        Button cancelButton = rootView.findViewById(R.id.cancel);
        otpEdit = rootView.findViewById(R.id.otp);
        TextView numberText = rootView.findViewById(R.id.number);
        rootLayout = rootView.findViewById(R.id.mainView);
        vpaEdit = rootView.findViewById(R.id.vpa);
        nameEdit = rootView.findViewById(R.id.name);
        limitEdit = rootView.findViewById(R.id.amount);
        confirmEdit = rootView.findViewById(R.id.confirm);
        addButton = rootView.findViewById(R.id.submit);
        ImageView addIcon = rootView.findViewById(R.id.plus);
        RelativeLayout closeButton = rootView.findViewById(R.id.close);
        scrollView = rootView.findViewById(R.id.scrollView);
        hideTpinIcon = rootView.findViewById(R.id.show);
        showTpinIcon = rootView.findViewById(R.id.hide);
        verifyLayout = rootView.findViewById(R.id.verifyLayout);
        tpinEdit = rootView.findViewById(R.id.tpin);
        tpinButton = rootView.findViewById(R.id.verify);
        ImageView searchClear = rootView.findViewById(R.id.search_clear);
        searchEdit = rootView.findViewById(R.id.search);
        timerText = rootView.findViewById(R.id.timer);
        hideOtpIcon = rootView.findViewById(R.id.showOtp);
        showOtpIcon = rootView.findViewById(R.id.hideOtp);
        titleText.setText(getString(R.string.beneficiary_description));
        // The OTP prompt shows the masked number, not the decrypted one.
        numberText.setText(getString(R.string.otpConfirm, maskedMobile));
        // themeColor must be a colour string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        addIcon.setColorFilter(Color.parseColor(themeColor));
        uiHelper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(approveButton, themeColor);
        uiHelper.setButtonColor(addButton, themeColor);
        addText.setTextColor(Color.parseColor(themeColor));
        headerText.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(tpinButton, themeColor);
        // Every registered view is routed to this fragment's onClick.
        hideOtpIcon.setOnClickListener(this);
        showOtpIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        addFormLayout.setOnClickListener(this);
        beneficiaryLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        addText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tpinButton.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        uiHelper.disableTextSelection(nameEdit);
        uiHelper.disableTextSelection(confirmEdit);
        // The limit field gets the decimal formatter from InputValidator.
        InputValidator.addDecimalFormatter(limitEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the search text has non-blank content.
                if (s.toString().trim().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters on every edit, including the one caused by the clear button.
                filterBeneficiaries(editable.toString());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and closes any dialogs before the views go away, so no callback
        // touches a destroyed view. The network receiver registered in onCreateView is removed
        // here.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The OTP receiver is removed whenever the fragment pauses. It is registered again in
        // onResume.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed below are ignored.
        int id = v.getId();
        if (id == R.id.plus) {
            showAddForm();
        } else if (id == R.id.back) {
            handleBack();
        } else if (id == R.id.cancel) {
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.close) {
            // Finishes the whole activity, not only this fragment.
            getActivity().finish();
        } else if (id == R.id.submit) {
            submitAddBeneficiary();
        } else if (id == R.id.approve) {
            // For these two bank codes, approve first opens TPIN verification. A successful check
            // then calls submitApproveBeneficiary, which still requires the OTP to match.
            if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                stepState = "second";
                otpLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
            } else submitApproveBeneficiary();
        } else if (id == R.id.verify) {
            submitTpinCheck();
        } else if (id == R.id.hide) {
            // The view with id hide reveals the TPIN digits, and the view with id show masks them
            // again. The field names are the other way round from the ids.
            showTpinIcon.setVisibility(View.GONE);
            hideTpinIcon.setVisibility(View.VISIBLE);
            tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (id == R.id.show) {
            showTpinIcon.setVisibility(View.VISIBLE);
            hideTpinIcon.setVisibility(View.GONE);
            tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (id == R.id.add) {
            // Tapping the add text requests an OTP.
            sendOtp();
        } else if (id == R.id.hideOtp) {
            // The OTP reveal and mask toggle uses the same id pattern as the TPIN one above.
            showOtpIcon.setVisibility(View.GONE);
            hideOtpIcon.setVisibility(View.VISIBLE);
            otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (id == R.id.showOtp) {
            showOtpIcon.setVisibility(View.VISIBLE);
            hideOtpIcon.setVisibility(View.GONE);
            otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (id == R.id.search_clear) {
            uiHelper.hideKeyboard(context);
            // Emptying the field triggers afterTextChanged, which refilters and hides the clear
            // icon.
            searchEdit.setText("");
        }
    }
}
