/*
 * Runs a UPI transfer screen. The user picks a source account and a payee VPA, enters an amount
 * and a purpose, and can optionally schedule the payment. A server limit check then leads to a
 * confirmation view. After that come a TPIN check, an OTP step for banks and amounts that need
 * one, and the transfer request itself. Every request is a ServiceRequestTask that reports to one
 * shared callback, apiCallback. That callback routes each reply by its leading text and by the
 * service name. Mutable fields such as step, expectedOtp, the account and payee numbers,
 * enteredAmount, selectedPurpose and the schedule values carry state from one step to the next.
 * onCreateView first decrypts the stored bank code, customer number and IMEI, and only then loads
 * accounts, because the later steps compare against those values.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that each view onCreateView registers with this fragment is
 * routed through the single switch in onClick.
 */
public class UpiTransferFragment extends Fragment implements View.OnClickListener {

    private CoordinatorLayout coordinatorLayout;
    private SecurityUtils uiHelper;
    private NetworkChecker networkChecker;
    /**
     * Holds the most recent ServiceRequestTask; each new request replaces the reference, so it
     * never tracks more than one call.
     */
    private ServiceRequestTask apiTask;
    /**
     * Either "first" or "second"; showConfirmationStep sets "second" and handleBackStep reads it
     * to decide whether back returns to the entry form or pops this fragment.
     */
    private String step;
    private Context appContext;

    private Button submitButton;
    private Button sendOtpButton;
    private Button verifyOtpButton;
    Spinner purposeSpinner;
    private EditText amountInput;
    private EditText remarksInput;
    private TextView sourceAccountView;
    private TextView payeeVpaView;
    private TextView amountView;
    private TextView purposeView;
    private TextView transferTypeView;
    private TextView gstView;
    private TextView accountNumberView;
    private TextView payeeAccountView;
    private TextView maskedMobileView;
    private TextView payeeNameView;
    private TextView accountNameView;
    private RelativeLayout stepOneLayout;
    private RelativeLayout stepTwoLayout;
    private LinearLayout otpLayout;
    private RelativeLayout resultLayout;
    private RelativeLayout beneficiaryListLayout;
    private RelativeLayout noBeneficiaryLayout;
    private LinearLayout otpRequestLayout;
    private EditText otpInput;
    private TextView payeeInfoView;
    private ImageView tpinShowIcon;
    private ImageView tpinHideIcon;
    LinearLayout scheduleLayout;
    private Switch scheduleSwitch;
    RelativeLayout scheduleDetailsLayout;
    /**
     * Filled by loadAccountDetails with only accounts whose status starts with "open", or with a
     * single placeholder entry when the stored list is empty; it feeds the source-account picker
     * dialog.
     */
    private ArrayList<AccountItem> openAccounts;
    /**
     * Rebuilt from scratch each time a beneficiary list response arrives; stays null until the
     * first successful fetch and is handed to the searchable payee dialog.
     */
    private ArrayList<AccountItem> beneficiaries;
    /**
     * payeeAccountNumber and payeeName both receive the chosen beneficiary's title, while
     * selectedAccountName receives its value and is later sent as the beneficiary transfer limit.
     */
    private String bankCode, registeredMobile, customerNumber, imeiNumber, selectedAccountName,
            payeeAccountNumber, enteredAmount, sourceAccountNumber, payeeName, accountDescription;
    /**
     * Holds the spinner text, and just before the limit check it is replaced by the remarks text
     * when empty or "Others".
     */
    private String selectedPurpose = "";
    /**
     * Incremented only on an OTP mismatch in validateOtpInput; verifyOtp stops accepting input
     * once it reaches 3.
     */
    private int otpAttempts = 0;
    /**
     * Compared locally against the typed OTP; set from the OTP or sendOTP_New_MOB response and
     * overwritten with "1" when the countdown ends, which can never equal an input that passed the
     * six-digit length check.
     */
    private String expectedOtp;
    /**
     * Both selection indexes use -1 for nothing chosen and are passed to the picker dialogs as the
     * current selection.
     */
    private int selectedBeneficiaryIndex = -1;
    private int selectedAccountIndex = -1;
    private LinearLayout resendLayout;
    /**
     * Date shown to the user as dd/MM/yyyy, while selectedDateIso carries the same day as
     * yyyy-MM-dd for the request.
     */
    private String displayDate;
    /**
     * scheduleFlag is "1" or "0" from the schedule switch and stays null until the switch is
     * toggled; the two limits are read from preferences in onCreateView and checked in
     * validateAndSubmitTransfer.
     */
    String scheduleFlag, perTxnLimit, dailyLimit;
    TextView timeView, dateView, scheduleLabel;
    private String themeColor;
    /**
     * Null until the first countdown starts; back, close, cancel and onDestroy each cancel it so
     * its callbacks do not touch views after leaving.
     */
    CountDownTimer otpCountdown = null;
    TextView otpTimerView;
    /**
     * Available balance of the selected source account, used as the upper bound in
     * validateNotExceedingBalance.
     */
    private double amount;
    ImageView calendarIcon, timeIcon;
    ImageView hideTpinIcon, showTpinIcon;
    DatePickerDialog datePickerDialog;
    /**
     * selectedTime starts empty and becomes HH:mm once a time is picked; selectedDateIso stays
     * null until a date is picked; productCode comes from the chosen account and goes into the
     * limit check.
     */
    String selectedDateIso, selectedTime = "", productCode;
    private Button tpinSubmitButton;
    private EditText tpinInput;
    private TextView payeeVpaDisplay;
    private TextView commissionView;
    private TextView limitNoteView;

    /**
     * Receives local broadcasts and copies the "message" extra into the OTP field, so an OTP
     * delivered elsewhere in the app fills the box; registered in onResume and removed in onPause,
     * so it only acts while the screen is in front.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        // The filter registered in onResume matches only the action "otp", so the action here is
        // non-null in that registration and the equality test confirms it.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.requireNonNull(action).equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };
    /**
     * Runs when a status dialog is dismissed, keyed on the tag passed to showStatusDialog:
     * INTERNET and FAIL only clear the TPIN box and keep the user here, LOGOUT leaves to the login
     * flow, and MPINEXPIRE opens NAP with FromWhichPage set to profilepage. SUCCESS_FT_UPI pops
     * and opens HM, and every other tag (ERROR, ALERT, OTP, SUCCESS, Scheduled Payment) simply
     * pops this fragment.
     */
    private final ErrorCallback statusCallback = new ErrorCallback() {
        @Override
        public void onError(String status) {
            if (status.equalsIgnoreCase("INTERNET") || status.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");
            } else if (status.equalsIgnoreCase("LOGOUT")) {
                // The fragment is popped before logoutToLogin clears the task and finishes the
                // activity.
                requireActivity().getSupportFragmentManager().popBackStack();
                logoutToLogin();
            } else if (status.equalsIgnoreCase("MPINEXPIRE")) {
                Intent mpin = new Intent(appContext, NAP.class);
                mpin.putExtra("FromWhichPage", "profilepage");
                startActivity(mpin);
            } else if (status.equalsIgnoreCase("SUCCESS_FT_UPI")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                Intent upis = new Intent(appContext, HM.class);
                startActivity(upis);
            } else {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Receives choices from the two list dialogs; each handler first dismisses the dialog and then
     * copies the chosen entry into the shared fields that later requests read.
     */
    private final AccountSelectionListener selectionCallback = new AccountSelectionListener() {
        @Override
        public void onBeneficiarySelected(RequestParams request) {
            // The position string is parsed with Integer.parseInt, so a non-numeric position
            // throws; the title becomes both payee name and payee account number, and the value
            // becomes selectedAccountName.
            DialogHelper.dismissCurrentDialog();
            payeeInfoView.setText(getString(R.string.text_upi_payee_vpa, request.getSubtitle()));

            selectedBeneficiaryIndex = Integer.parseInt(request.getPosition());
            payeeName = request.getTitle();
            payeeVpaDisplay.setText(request.getTitle());
            resultLayout.setVisibility(View.VISIBLE);
            payeeAccountNumber = request.getTitle();
            selectedAccountName = request.getValue();
            payeeAccountView.setText(request.getValue());
        }

        @Override
        public void onAccountSelected(RequestParams request) {

            // Double.parseDouble on the trimmed balance throws for blank or non-numeric text;
            // after a new source account is chosen the beneficiary list is fetched again for the
            // same customer, which resets the payee list shown.
            DialogHelper.dismissCurrentDialog();
            sourceAccountNumber = request.getAccountNumber();
            selectedAccountIndex = Integer.parseInt(request.getPosition());
            String amountText = request.getAvailableBalance().trim();
            accountDescription = request.getAccountDescription();
            amount = Double.parseDouble(amountText);

            productCode = request.getProductCode();
            fetchBeneficiaries(customerNumber);
            accountNumberView.setText(request.getAccountNumber());
        }
    };

    /**
     * Registered in onCreateView for connectivity changes; when there is no active network, or the
     * network is not connected, it shows the no-internet dialog whose INTERNET tag only clears the
     * TPIN box.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (!(networkInfo != null && networkInfo.isConnected())) {
                DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, getString(R.string.no_internet_available_bb), "INTERNET");
            }
        }
    };

    /**
     * Shared result handler for every request this fragment sends; both paths first dismiss the
     * loading dialog and re-enable the four buttons that are disabled while a request is in
     * flight.
     */
    private final ResponseCallback2 apiCallback = new ResponseCallback2() {
        // A transport-level failure shows the message with tag ERROR, which pops this fragment
        // when the dialog closes.
        @Override
        public void onError(String error) {

            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            sendOtpButton.setEnabled(true);
            DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, error, "ERROR");
        }

        // Classifies a reply by its first few characters, then falls back to the service name. A
        // plain reply like "SUCCESS: done" or "ALERT: Limit exceeded" is caught by the keyword
        // branches. A JSON body normally starts with a brace and a key, so none of the keywords
        // SUCCESS, ALERT, ERROR or OTP appear in its first seven characters. Such a body therefore
        // drops through to the service-specific branches further down.
        @Override
        public void onSuccess(String response, String serviceName) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            sendOtpButton.setEnabled(true);
            // Resetting step to "first" means any reply except a successful limit check leaves the
            // flow outside the confirmation state.
            step = "first";
            // Splits at the first space into at most two parts; for "ALERT: Limit exceeded" this
            // gives "ALERT:" and "Limit exceeded", and the messages below use the last part with
            // colons removed.
            String[] statusParts = response.split(" ", 2);
            String errorCheck = "";
            // Takes the first seven characters, or the whole reply when shorter; the length-five
            // case yields the same text as the general case, e.g. "ERROR" stays "ERROR" and
            // "SUCCESS: done" becomes "SUCCESS". Matching is case-insensitive.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    errorCheck = response.substring(0, 5);
                } else {
                    errorCheck = response.substring(0, Math.min(7, response.length()));
                }
            }

            // Success on the limit check advances to the confirmation view; success on any other
            // service shows the reply with tag SUCCESS, which pops the fragment.
            if (errorCheck.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (serviceName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmationStep();
                } else {
                    DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, response, "SUCCESS");
                }
            } else if (serviceName.equalsIgnoreCase("check_TPIN_MOB")) {
                executePendingRequest();
            } else if (errorCheck.toLowerCase().contains("ALERT".toLowerCase())) {
                // Replies mentioning BAD REQUEST or SESSION TIMEOUT skip the alert variants and
                // end in the LOGOUT tag at the bottom of this block.
                if (!response.contains("BAD REQUEST") && !response.contains("SESSION TIMEOUT")) {
                    // For the banks AJMSB and KHDC an expired-TPIN message is replaced by a prompt
                    // whose MPINEXPIRE tag opens the screen for setting a new TPIN.
                    if (("AJMSB".equalsIgnoreCase(bankCode) || "KHDC".equalsIgnoreCase(bankCode)) && response.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext,
                                "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                    } else if ((serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB")) && response.contains("TPIN has been Locked")){
                        // Uses the second part of the split directly; a locked TPIN ends with tag
                        // ALERT, which pops the fragment.
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, statusParts[1].replace(":",""), "ALERT");
                    } else if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB") || serviceName.equalsIgnoreCase("getTransactionLimitCheck")) {
                        // Other TPIN or limit-check alerts use tag FAIL, so the user stays on this
                        // screen with the TPIN box cleared and can retry.
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, statusParts[statusParts.length - 1].replace(":", ""), "FAIL");
                    }else if (serviceName.equalsIgnoreCase("withinBankTransfer_MOB") && response.contains("Scheduled Payment")) {
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, statusParts[statusParts.length - 1].replace(":", ""), "Scheduled Payment");
                    } else {
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, statusParts[statusParts.length - 1].replace(":", ""), "ALERT");
                    }
                } else {
                    DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, statusParts[statusParts.length - 1].replace(":", ""), "LOGOUT");
                }
            } else if (errorCheck.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, response, "ERROR");
            } else if (errorCheck.toLowerCase().contains("OTP".toLowerCase())) {
                String[] otpParts = response.split(":");
                expectedOtp = otpParts[1].trim();
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpCountdown();
            } else if (serviceName.equalsIgnoreCase("getAllUpiBeneficiary_PayMOB")) {
                beneficiaries = new ArrayList<>();
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // A missing beneficiaryDetailsList or a missing field throws JSONException,
                    // which is caught, leaving whatever entries were added before the failure and
                    // the layouts unchanged.
                    JSONArray beneficiaryArray = responseJson.getJSONArray("beneficiaryDetailsList");
                    if (beneficiaryArray.length() > 0) {
                        beneficiaryListLayout.setVisibility(View.VISIBLE);
                        noBeneficiaryLayout.setVisibility(View.GONE);
                        for (int i = 0; i < beneficiaryArray.length(); i++) {
                            AccountItem account = new AccountItem();
                            JSONObject beneficiaryObj = beneficiaryArray.getJSONObject(i);
                            account.setAccountNumber(beneficiaryObj.getString("beneficiaryVPA"));
                            account.setName(beneficiaryObj.getString("beneficiaryName"));
                            account.setTransferLimit(beneficiaryObj.getString("beneficiaryTransferLimit"));
                            beneficiaries.add(account);
                        }
                    } else {
                        beneficiaryListLayout.setVisibility(View.GONE);
                        noBeneficiaryLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // parsing errors are ignored
                }
            } else if (serviceName.equalsIgnoreCase("fundstransfer_other_bank_upi")) {
                // The transfer result opens a receipt dialog tagged SUCCESS_FT_UPI, so closing it
                // pops this fragment and starts HM.
                DialogHelper.showFundTransferReceiptDialog(
                        statusCallback,
                        uiHelper,
                        themeColor,
                        appContext,
                        "SUCCESS_FT_UPI",
                        response
                );
            }else if (serviceName.equalsIgnoreCase("GET_GSTandCommision_MOB")) {
                // Shows the commission and service tax taken from the fundTransferDTO object of
                // the reply.
                try {
                    JSONObject serviceObject = new JSONObject(response);
                    JSONObject feeObject = serviceObject.getJSONObject("fundTransferDTO");
                    commissionView.setText(feeObject.getString("commissionAmount"));
                    gstView.setText(feeObject.getString("serviceTax"));
                } catch (JSONException e) {
                    // parsing errors are ignored
                }
            } else if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                // The TPIN reply must echo this customer's number, otherwise the session ends via
                // LOGOUT. For APGVB the flow continues into the amount-based check, which may skip
                // the OTP; every other bank requests a new OTP.
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONObject auth = responseJson.getJSONObject("userConfigurationDTO");
                    String branchCode = auth.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(branchCode)) {
                        if ("APGVB".equalsIgnoreCase(bankCode)) {
                            checkAmountAndProceed();
                        } else {
                            sendNewTpinOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext,
                                getString(R.string.invalid_tpin_bb), "LOGOUT");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (serviceName.equalsIgnoreCase("sendOTP_New_MOB")) {
                // Requires the same customer-number echo, then keeps userOtp for local comparison,
                // hides the TPIN layout, shows the OTP layout, restarts the countdown and clears
                // any old input.
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONObject auth = responseJson.getJSONObject("mobUserOTP");
                    String codeReceived = auth.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(codeReceived)) {
                        expectedOtp = auth.optString("userOtp");
                        stepOneLayout.setVisibility(View.GONE);
                        stepTwoLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);// Show the OTP layout
                        otpRequestLayout.setVisibility(View.GONE);
                        startOtpCountdown();// Start countdown timer for OTP
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext,
                                getString(R.string.invalid_tpin_bb), "LOGOUT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Requests a fresh OTP for a transaction. A connection status of 0 is treated as connected,
     * matching the other senders. verifyOtpButton stays disabled until apiCallback re-enables it,
     * and the OTP field is cleared so an old code cannot be resubmitted. The reply is handled by
     * the sendOTP_New_MOB branch of apiCallback.
     */
    private void sendNewTpinOtp() {
        int networkStatus = networkChecker.getConnectionStatus(appContext);
        if (networkStatus == 0) {
            verifyOtpButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);
            String serviceEndpoint = "https://mobile-banking.example/api/sendOTP_New_MOB";
            step = "first";
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(registeredMobile);
            otpInput.setText("");
            requestParams.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(appContext);
            requestParams.setImei(imeiNumber);
            requestParams.setTimestamp(DateUtils.uniqueTimeId());
            requestParams.setRequestType("TRANSACTION");
            apiTask = new ServiceRequestTask(appContext, apiCallback, serviceEndpoint, "sendOTP_New_MOB", requestParams);
            apiTask.execute();
        } else {
            DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, getString(R.string.no_internet_available_bb), "INTERNET");
        }
    }

    /**
     * Checks are ordered empty, then shorter than six, then mismatch; only a mismatch counts as a
     * failed attempt, so "12345" shows the length error without using up one of the three tries.
     */
    private boolean validateOtpInput() {
        String enteredOtp = otpInput.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.blank_otp_bb));
            return false;
        } else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.lengthotp_bb));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.invalidotp_bb));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    /**
     * Applies only to the APGVB path: amounts above 1000 need an OTP first, while 1000 or less
     * goes straight to the transfer, e.g. 1000.00 skips the OTP and 1000.01 requests one. The
     * amount field is parsed with Double.parseDouble, which throws on blank text.
     */
    private void checkAmountAndProceed() {
        String amountText = amountInput.getText().toString().trim();
        enteredAmount = amountText;
        Double numericAmount = Double.parseDouble(amountText);
        if (numericAmount > 1000) {
            sendNewTpinOtp();
        } else {
            step = "first";
            uiHelper.hideKeyboard(appContext);
            executePendingRequest();
        }
    }

    /**
     * Cancels a running countdown first so its ticks stop updating hidden views. From the
     * confirmation state it returns to the entry form and re-enables submit; from any other state
     * it leaves this fragment.
     */
    private void handleBackStep() {
        if (otpCountdown != null) {
            otpCountdown.cancel();
        }
        uiHelper.hideKeyboard(appContext);
        if (step.equalsIgnoreCase("second")) {
            step = "first";
            submitButton.setEnabled(true);
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs the validators in order and stops at the first failure, each one showing its own
     * message. The checks are: payee differs from the source account, the amount has no leading
     * zero, the amount is within the balance, a purpose is chosen, remarks are present when
     * needed, and the amount is within the UPI_P2A limits.
     */
    private void validateAndSubmitTransfer() {
        if (!InputValidator.validateDifferentFromOther(payeeAccountNumber, sourceAccountNumber, appContext)) {
            return;
        }
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, appContext, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateNotExceedingBalance(amountInput, BigDecimal.valueOf(amount).toPlainString(),
                appContext, coordinatorLayout)) {
            return;
        }
        if (!InputValidator.validateSpinnerSelection(selectedPurpose, "Remarks", appContext, coordinatorLayout)) {
            return;
        }

        if (!InputValidator.validateOthersField(remarksInput, appContext, coordinatorLayout, bankCode, selectedPurpose)) {
            return;
        }
        if (!InputValidator.validateTransferLimit(amountInput, dailyLimit, perTxnLimit,
                "UPI_P2A", appContext, coordinatorLayout)) {
            return;
        }

        // Because && binds tighter than ||, this is true for an empty purpose or "Others"; in both
        // cases the typed remarks become the purpose, e.g. "Others" with remarks "Gift" sends
        // "Gift".
        if (selectedPurpose.equalsIgnoreCase("") && selectedPurpose.isEmpty()
                || selectedPurpose.equalsIgnoreCase("Others")) {
            selectedPurpose = remarksInput.getText().toString().trim();
        }
        // Only the limit check is sent here; its success reply opens the confirmation view, so the
        // TPIN and transfer steps wait for the user.
        checkTransferLimit();
    }

    /**
     * CLEAR_TASK with NEW_TASK starts SSS as the root of a fresh task so no screen of this flow
     * remains behind it, and the current activity is then finished.
     */
    private void logoutToLogin() {
        Intent intent = new Intent(appContext, SSS.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Allows attempts while the counter is 0, 1 or 2, so the third mismatch blocks further tries
     * and shows a dialog whose OTP tag pops the fragment. A correct OTP disables the button and
     * sends the transfer.
     */
    private void verifyOtp() {
        int maxOtpAttempts = 3;
        if (otpAttempts < maxOtpAttempts) {
            if (!validateOtpInput()) {
                return;
            }
            sendOtpButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);
            executePendingRequest();
        } else {
            DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, getString(R.string.nomoreotp_bb), "OTP");
        }
    }

    /**
     * Builds the transfer from the shared fields, so the limit check or confirmation must already
     * have set enteredAmount and the payee fields. When scheduling was never used, the schedule
     * flag and date are null and the time is empty. The reply reaches the
     * fundstransfer_other_bank_upi branch of apiCallback.
     */
    private void executePendingRequest() {
        int connectionStatus = networkChecker.getConnectionStatus(appContext);
        if (connectionStatus == 0) {
            RequestParams params = new RequestParams();
            params.setAccountNumber(sourceAccountNumber);
            params.setBeneficiaryAccountNumber(payeeAccountNumber);
            params.setTransferAmount(enteredAmount);
            params.setDescription(selectedPurpose);
            params.setCifNumber(customerNumber);
            // The beneficiary transfer limit parameter carries selectedAccountName, which holds
            // the value of the chosen beneficiary entry.
            params.setBeneficiaryTransferLimit(selectedAccountName);
            params.setSchedulePayment(scheduleFlag);
            params.setRequestDate(selectedDateIso);
            params.setTransactionTime(selectedTime);
            DialogHelper.showLoadingDialog(appContext);
            apiTask = new ServiceRequestTask(appContext, apiCallback, "https://mobile-banking.example/api/fundstransfer_other_bank_upi", "fundstransfer_other_bank_upi", params);
            apiTask.execute();
        } else {
            DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, getString(R.string.no_internet_available_bb), "INTERNET");
        }
    }

    /**
     * Opens a date picker starting on today's date and stores the chosen day in two formats; any
     * exception while building or showing the dialog is swallowed.
     */
    private void showDatePicker(String tag) {
        try {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(appContext,
                    new DatePickerDialog.OnDateSetListener() {
                        // monthOfYear is zero-based, hence the +1; monthOfYear 2 and dayOfMonth 5
                        // give "03" and "05", so selectedDateIso ends in "-03-05" and the display
                        // starts "05/03/".
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            String month, day;

                            if (monthOfYear + 1 < 10 && monthOfYear + 1 > 0) {
                                month = "0" + (monthOfYear + 1);
                            } else {
                                month = (monthOfYear + 1) + "";
                            }

                            if (dayOfMonth < 10 && dayOfMonth > 0) {
                                day = "0" + dayOfMonth;
                            } else {
                                day = "" + dayOfMonth;
                            }

                            selectedDateIso = year + "-" + month + "-" + day;
                            displayDate = day + "/" + month + "/" + year;
                            dateView.setText(displayDate);
                        }
                    }, year, month, dayOfMonth);
            // The minimum date is the current moment, so past days cannot be chosen.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opens a time picker at the current hour and minute in 12-hour display mode; exceptions are
     * swallowed.
     */
    private void showTimePicker(String tag) {
        try {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(appContext,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int sHour, int sMinute) {

                            String hours, minutes;

                            if (sHour < 10 && sHour >= 0) {
                                hours = "0" + sHour;
                            } else {
                                hours = sHour + "";
                            }

                            if (sMinute < 10 && sMinute >= 0) {
                                minutes = "0" + sMinute;
                            } else {
                                minutes = sMinute + "";
                            }
                            selectedTime = hours + ":" + minutes;
                            timeView.setText(selectedTime);
                        }
                    }, hour, minute, false);
            timePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs only when the stored OTP timer flag is "YES"; the stored validity is parsed as
     * milliseconds and throws NumberFormatException if it is not an integer. Any previous
     * countdown is cancelled before a new one ticks once per second.
     */
    private void startOtpCountdown() {
        String perTimer = AppPreferences.getOtpTimerBank(appContext);
        if (perTimer.equalsIgnoreCase("YES")) {
            String otpValidityStr = AppPreferences.getOtpTimerValidity(appContext);
            int otpValidityMillis = Integer.parseInt(otpValidityStr);
            otpInput.setError(null);
            if (otpCountdown != null) {
                otpCountdown.cancel();// Cancel any existing countdown
            }
            otpTimerView.setVisibility(View.VISIBLE);// Show timer text
            otpCountdown = new CountDownTimer(otpValidityMillis, 1000) {
                // Formats the remaining time as minutes and seconds within the hour, e.g. 125000
                // ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
                @Override
                public void onTick(long millisUntilFinished) {
                    otpTimerView.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // After expiry the stored OTP becomes "1", which cannot match any six-digit entry,
                // so the user must request a new code.
                @Override
                public void onFinish() {
                    expectedOtp = "1";// Expire OTP by setting invalid value
                    otpTimerView.setVisibility(View.GONE);// Hide timer when finished
                }
            }.start();
        }
    }

    /**
     * Masks the six characters at indexes 2 to 7, e.g. "0123456789" has portion "234567" and shows
     * "01xxxxxx89". A number shorter than 8 characters is replaced entirely. replaceAll replaces
     * every occurrence of the portion.
     */
    private void maskMobileNumber() {
        String maskedPortion = registeredMobile.length() >= 8 ? registeredMobile.substring(2, 8) : registeredMobile;// Get 6 digits to mask
        String masked = registeredMobile.replaceAll(maskedPortion, "xxxxxx");
        maskedMobileView.setText(getString(R.string.masked_mobile_number_bb, masked));
    }

    /**
     * Sends the typed TPIN with type "Transaction" once it passes the minimum six-digit check. The
     * TPIN button stays disabled until apiCallback re-enables it, and the reply is handled by the
     * check_TPIN_NEW_MOB branch.
     */
    private void submitTpin() {
        int networkStatus = networkChecker.getConnectionStatus(appContext);
        if (networkStatus == 0) {
            if (!InputValidator.validateMinSixCode(tpinInput,appContext,coordinatorLayout)) {
                return;
            }
            String tpinValue = tpinInput.getText().toString().trim();
            String serviceEndpoint = "https://mobile-banking.example/api/check_TPIN_NEW_MOB";
            DialogHelper.showLoadingDialog(appContext);
            tpinSubmitButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTpin(tpinValue);
            requestParams.setTransactionType("Transaction");
            apiTask = new ServiceRequestTask(appContext, apiCallback, serviceEndpoint, "check_TPIN_NEW_MOB", requestParams);
            apiTask.execute();
        } else {
            DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, getString(R.string.no_internet_available_bb), "INTERNET");
        }
    }

    /**
     * Reads the cached account-list JSON, stores its mobile number and token re-encrypted under
     * the Android ID, and then decrypts the mobile number back into registeredMobile for masking.
     * Each encrypt or decrypt is preceded by CryptoUtils.identity with the Android ID and a key
     * built from the app signature hash. Any exception ends the method silently, leaving whatever
     * state was set before it.
     */
    private void loadAccountDetails() {
        String serviceData = AppPreferences.getAccountListJson(appContext);
        openAccounts = new ArrayList<>();
        try {
            JSONObject serviceObject = new JSONObject(serviceData);
            CryptoUtils cryptoUtil = new CryptoUtils();
            String mobileNumberDecrypted = serviceObject.getString("mobileNumber");
            String androidIdKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidIdKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String mobileNumberEncrypted = cryptoUtil.encryptWithSalt(mobileNumberDecrypted, androidIdKey);
            AppPreferences.setMobileNo(appContext, mobileNumberEncrypted);
            String tokenDecrypted = serviceObject.getString("token");
            String androidIdKey1 = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidIdKey1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String tokenEncrypted = cryptoUtil.encryptWithSalt(tokenDecrypted, androidIdKey1);
            AppPreferences.setToken(appContext, tokenEncrypted);
            String regMobileEncrypted = AppPreferences.getMobileNo(appContext);
            String androidId = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String regMobileDecrypted = cryptoUtil.decryptPayload(regMobileEncrypted, androidId);
            registeredMobile = regMobileDecrypted;
            maskMobileNumber();
            JSONArray accountsArray = serviceObject.getJSONArray("openSavingAccounts");
            String imeiFromService = serviceObject.getString("imeiNumber");
            // The IMEI stored with the account list must match the one decrypted in onCreateView;
            // otherwise the invalid-TPIN message ends the session through the LOGOUT tag.
            if (imeiFromService.equalsIgnoreCase(imeiNumber)) {
                if (accountsArray.length() > 0) {
                    // With exactly one account it is selected automatically: source number,
                    // product code, balance and description are set, and beneficiaries are fetched
                    // without opening the picker.
                    if (accountsArray.length() == 1) {
                        selectedAccountIndex = 0;
                        String accountId = accountsArray.getJSONObject(0).getString("accountNumber").trim();
                        sourceAccountNumber = accountId;
                        String productCodeStr = accountsArray.getJSONObject(0).getString("productCode").trim();
                        productCode = productCodeStr;
                        String balanceStr = accountsArray.getJSONObject(0).getString("availableBalance").trim();
                        accountDescription = accountsArray.getJSONObject(0).getString("accountDescription").trim();
                        amount = Double.parseDouble(balanceStr);
                        fetchBeneficiaries(customerNumber);
                        // For CDCC the displayed account number is masked through SecurityUtils,
                        // while sourceAccountNumber keeps the full value for requests.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            String maskedAccountId = SecurityUtils.applyMask(accountId,
                                    SecurityUtils.maskDigits(accountId) + "####");
                            accountNumberView.setText(maskedAccountId);
                        } else {
                            accountNumberView.setText(accountId);
                        }
                    }
                    // Required fields use getString, which throws when a field is missing and
                    // aborts the loop into the outer catch. Only entries whose status starts with
                    // "open", in any case, reach the picker list.
                    for (int i = 0; i < accountsArray.length(); i++) {
                        AccountItem accountItem = new AccountItem();
                        JSONObject accountObj = accountsArray.getJSONObject(i);
                        accountItem.setAccountNumber(accountObj.getString("accountNumber").trim());
                        accountItem.setAccountName(accountObj.optString("accountDescription").trim());
                        accountItem.setAccountDescription(accountObj.optString("accountDescription").trim());
                        accountItem.setApprovedAmount(accountObj.getString("approvedAmount").trim());
                        accountItem.setCurrentBalance(accountObj.getString("currentBalance").trim());
                        accountItem.setAvailableBalance(accountObj.getString("availableBalance").trim());
                        accountItem.setAccountStatus(accountObj.getString("accountStatus").trim());
                        accountItem.setBranchCode(accountObj.getString("branchCode").trim());
                        accountItem.setProductCode(accountObj.optString("productCode"));
                        accountItem.setAccountTypeCode(accountObj.optString("accountTypeCode"));
                        accountItem.setTotalAmount(accountObj.optString("totalAmount"));
                        String statusValue = accountObj.optString("accountStatus").toLowerCase();
                        if (statusValue.startsWith("open")) {
                            openAccounts.add(accountItem);
                        }
                    }
                } else {
                    // An empty account array still gives the picker one entry: the no-data message
                    // as the account number with a balance of "0".
                    AccountItem accountItem = new AccountItem();
                    accountItem.setAccountNumber(getString(R.string.noaccdatafound_bb));
                    accountItem.setAvailableBalance("0");
                    openAccounts.add(accountItem);
                }
            } else {
                DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext,
                        getString(R.string.invalid_tpin_bb), "LOGOUT");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the customer's UPI beneficiaries behind a loading dialog; the reply rebuilds the
     * beneficiaries list in apiCallback.
     */
    private void fetchBeneficiaries(String customerNum) {
        DialogHelper.showLoadingDialog(appContext);
        String apiUrl = "https://mobile-banking.example/api/getAllUpiBeneficiary_PayMOB";
        RequestParams params = new RequestParams();
        params.setCustomerNumber(customerNum);

        apiTask = new ServiceRequestTask(appContext, apiCallback, apiUrl, "getAllUpiBeneficiary_PayMOB", params);
        apiTask.execute();
    }

    /**
     * Captures the typed amount into enteredAmount and asks the server to check limits for the
     * source account and product code. A SUCCESS reply opens the confirmation view through
     * apiCallback.
     */
    private void checkTransferLimit() {
        int networkStatus = networkChecker.getConnectionStatus(appContext);
        if (networkStatus == 0) {
            String amountText = amountInput.getText().toString().trim();
            enteredAmount = amountText;
            uiHelper.hideKeyboard(appContext);
            String Url = "https://mobile-banking.example/api/getTransactionLimitCheck";
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setTransactionType("OwnAccount");
            params.setAccountNumber(sourceAccountNumber);
            params.setTransferAmount(enteredAmount);
            params.setCustomerNumber(customerNumber);
            params.setProductCode(productCode);
            DialogHelper.showLoadingDialog(appContext);
            apiTask = new ServiceRequestTask(appContext, apiCallback, Url, "getTransactionLimitCheck", params);
            apiTask.execute();
        } else {
            DialogHelper.showStatusDialog(statusCallback, uiHelper, themeColor, appContext, getString(R.string.no_internet_available_bb), "INTERNET");
        }
    }

    /**
     * Keeps the attached context before anything else runs, because every later helper call,
     * dialog and receiver registration uses appContext.
     */
    @Override
    public void onAttach(Context context) {
        appContext = context;
        super.onAttach(context);
    }

    /**
     * Decryption must come before loadAccountDetails and the bank-specific UI choices, since those
     * read bankCode, customerNumber and imeiNumber. A failure in the decryption block is swallowed
     * and leaves those fields null. The connectivity receiver registered here is removed in
     * onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upi, container, false);

        uiHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(connectivityReceiver, intentFilter);

        AppPreferences.getHeaderDark(appContext);
        themeColor = AppPreferences.getHeaderLight(appContext);
        CryptoUtils utils = new CryptoUtils();
        try {
            String bankIdKey = AppPreferences.getBankId(appContext);
            String androidId = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String decryptedBankId = utils.decryptPayload(bankIdKey, androidId);
            bankCode = decryptedBankId;


            String customerNumberEncrypted = AppPreferences.getCifNumber(appContext);
            String androidId1 = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String decryptedCustomerNumber = utils.decryptPayload(customerNumberEncrypted, androidId1);
            customerNumber = decryptedCustomerNumber;


            String imeiEncrypted = AppPreferences.getMobileImei(appContext);
            String androidId2 = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String decryptedImei = utils.decryptPayload(imeiEncrypted, androidId2);
            imeiNumber = decryptedImei;

            String tokenEncrypted = AppPreferences.getToken(appContext);
            String androidId3 = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(androidId3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            utils.decryptPayload(tokenEncrypted, androidId3);
        } catch (Exception e) {
        }
        // The flow starts outside the confirmation state so back leaves the fragment until a limit
        // check succeeds.
        step = "first";

        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        resendLayout = rootView.findViewById(R.id.layout_res_otp);
        remarksInput = rootView.findViewById(R.id.et_remarks);
        amountInput = rootView.findViewById(R.id.et_amt);
        sourceAccountView = rootView.findViewById(R.id.tv_SourceAcno);
        payeeVpaView = rootView.findViewById(R.id.tv_payeeVPA);
        amountView = rootView.findViewById(R.id.tv_amount);
        TextView tvAddBeneficiary = rootView.findViewById(R.id.tv_add_benf);
        maskedMobileView = rootView.findViewById(R.id.tv_masked_mobile);
        payeeAccountView = rootView.findViewById(R.id.tv_payee_AcNo);
        transferTypeView = rootView.findViewById(R.id.tv_transferType);
        purposeView = rootView.findViewById(R.id.tv_payeeVPA1);
        payeeInfoView = rootView.findViewById(R.id.tv_payee_info);
        payeeNameView = rootView.findViewById(R.id.tv_payeeName);
        accountNameView = rootView.findViewById(R.id.tv_accName);
        stepOneLayout = rootView.findViewById(R.id.layout_step1);
        stepTwoLayout = rootView.findViewById(R.id.layout_step2);
        otpLayout = rootView.findViewById(R.id.layout_otp);
        resultLayout = rootView.findViewById(R.id.layout_results);
        beneficiaryListLayout = rootView.findViewById(R.id.layout_benf_list);
        noBeneficiaryLayout = rootView.findViewById(R.id.layout_no_benf);
        gstView = rootView.findViewById(R.id.tv_gst);
        commissionView = rootView.findViewById(R.id.tv_comm);
        submitButton = rootView.findViewById(R.id.btn_submit);
        sendOtpButton = rootView.findViewById(R.id.btn_send_otp);
        otpTimerView = rootView.findViewById(R.id.tv_otp_timer);
        Button cancelButton = rootView.findViewById(R.id.btn_cancle);
        otpInput = rootView.findViewById(R.id.et_OTP);
        verifyOtpButton = rootView.findViewById(R.id.btn_verify);
        Button closeButton = rootView.findViewById(R.id.btn_close);
        RelativeLayout headerLayout = rootView.findViewById(R.id.head_layout);
        TextView headerText = rootView.findViewById(R.id.header);
        TextView resendOtp = rootView.findViewById(R.id.tv_res_otp);
        RelativeLayout backLayout = rootView.findViewById(R.id.layout_back);
        RelativeLayout closeLayout = rootView.findViewById(R.id.layout_close);
        RelativeLayout beneficiarySelectorLayout = rootView.findViewById(R.id.layoutfrombankbranch);
        accountNumberView = rootView.findViewById(R.id.tv_AcNo);
        beneficiarySelectorLayout.setOnClickListener(this);
        RelativeLayout payeeBeneficiaryLayout = rootView.findViewById(R.id.layouttobankbranch);
        payeeVpaDisplay = rootView.findViewById(R.id.tv_payee_VPA);
        payeeBeneficiaryLayout.setOnClickListener(this);
        tpinHideIcon = rootView.findViewById(R.id.imghideTpin);
        tpinShowIcon = rootView.findViewById(R.id.imgshowTpin);
        otpRequestLayout = rootView.findViewById(R.id.layout_confirm);
        tpinInput = rootView.findViewById(R.id.et_tpin);
        tpinSubmitButton = rootView.findViewById(R.id.btn_submit_tpin);
        limitNoteView = rootView.findViewById(R.id.rbD_doller_limit);
        hideTpinIcon = rootView.findViewById(R.id.img_enablehide);
        showTpinIcon = rootView.findViewById(R.id.img_enable_show);
        scheduleLayout = rootView.findViewById(R.id.layoutDaily);
        scheduleSwitch = rootView.findViewById(R.id.schedule_Switch);
        scheduleDetailsLayout = rootView.findViewById(R.id.layout_schedule);
        calendarIcon = rootView.findViewById(R.id.imageCalView);
        timeIcon = rootView.findViewById(R.id.imghidetoTime);
        timeView = rootView.findViewById(R.id.etScheduleStartime);
        dateView = rootView.findViewById(R.id.etScheduleStartDate);
        scheduleLabel = rootView.findViewById(R.id.tv_Schedule);
        // These preference values drive both the limit note shown on screen and
        // validateTransferLimit at submit time.
        dailyLimit = AppPreferences.getUpiPerDay(appContext);
        perTxnLimit = AppPreferences.getUpiPerTransaction(appContext);
        limitNoteView.setText("NOTE : Per day limit is " + AppPreferences.getUpiPerDay(appContext) + " and Per transaction limit is " + AppPreferences.getUpiPerTransaction(appContext));

        uiHelper.setButtonColor(submitButton, themeColor);
        uiHelper.setButtonColor(verifyOtpButton, themeColor);
        uiHelper.setButtonColor(sendOtpButton, themeColor);
        uiHelper.setStatusBarColor2(appContext, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendOtp.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(tpinSubmitButton, themeColor);
        tvAddBeneficiary.setTextColor(Color.parseColor(themeColor));
        scheduleLabel.setTextColor(Color.parseColor(themeColor));
        headerText.setText(getString(R.string.resend_otp_bb));

        hideTpinIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        tvAddBeneficiary.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        verifyOtpButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        tpinHideIcon.setOnClickListener(this);
        tpinShowIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        timeIcon.setOnClickListener(this);

        InputValidator.addDecimalFormatter(amountInput);

        // AJMSB hides the add-beneficiary link; other banks can open BeneficiaryFragment from it.
        if ("AJMSB".equalsIgnoreCase(bankCode)) {
            tvAddBeneficiary.setVisibility(View.GONE);
        } else {
            tvAddBeneficiary.setVisibility(View.VISIBLE);
        }

        // Decrypts and masks the stored mobile number when one exists; loadAccountDetails then
        // stores and decrypts a fresh number from the account list and masks it again.
        if (AppPreferences.getMobileNo(appContext) != null && !AppPreferences.getMobileNo(appContext).isEmpty()) {
            try {
                String regMobileEncrypted = AppPreferences.getMobileNo(appContext);
                String regMobileAndroidId = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(regMobileAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                String regMobileDecrypted = utils.decryptPayload(regMobileEncrypted, regMobileAndroidId);
                registeredMobile = regMobileDecrypted;

            } catch (Exception e) {
            }
            maskMobileNumber();
        }
        loadAccountDetails();

        RelativeLayout purposeSpinnerLayout = rootView.findViewById(R.id.layout_puspose);
        purposeSpinner = rootView.findViewById(R.id.spin_purpose);

        // "Select" heads the list, TGCCB gets one extra purpose, and "Others" comes last; choosing
        // "Others" reveals the remarks field that then supplies the purpose text.
        List<String> purposeList = new ArrayList<>();
        purposeList.add("Select");
        purposeList.add("Transfer to Family or Friends");
        purposeList.add("Loan repayment");
        purposeList.add("Rent");
        purposeList.add("Bill Payment");
        purposeList.add("Donation");

        purposeList.add("Payment of education fee");
        if ("TGCCB".equalsIgnoreCase(bankCode)) {
            purposeList.add("Deposit or Investment");
        }
        purposeList.add("Others");

        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<>(appContext, R.layout.spinneritam, R.id.commontextTV, purposeList);
        purposeSpinner.setAdapter(purposeAdapter);

        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPurpose = parent.getItemAtPosition(position).toString();
                if (selectedPurpose.equalsIgnoreCase("Others")) {
                    remarksInput.setVisibility(View.VISIBLE);
                } else {
                    remarksInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<String> accountTypeList = new ArrayList<>();
        // Decrypts the list of services enabled for the user; the schedule row is made visible
        // only when MOB_F_FT_SchedulePayment is present, and otherwise keeps its layout
        // visibility. Parse or decrypt failures are swallowed.
        String enc = AppPreferences.getAllUserService(appContext);

        try {
            String deviceID = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(deviceID, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String dec = utils.decryptPayload(enc, deviceID);

            JSONArray serviceArray = new JSONArray(dec);
            for (int i = 0; i < serviceArray.length(); i++) {
                if (serviceArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    scheduleLayout.setVisibility(View.VISIBLE);

                }
            }

        } catch (Exception e) {
        }

        // Shows the date and time inputs and sets scheduleFlag to "1" when on, or hides them and
        // sets "0" when off.
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                uiHelper.hideKeyboard(appContext);
                if (isChecked) {
                    scheduleDetailsLayout.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";
                } else {
                    scheduleDetailsLayout.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }
            }
        });

        // setFilters replaces the whole filter array, so the second call on tpinInput supersedes
        // the first and leaves digits-and-space input limited to 6 characters.
        remarksInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)
        });
        return rootView;
    }

    /**
     * Stops the countdown and dismisses helper dialogs before unregistering the connectivity
     * receiver, so none of them reach views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (otpCountdown != null) {
            otpCountdown.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        requireActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Paired with onResume so the OTP receiver is only registered while the fragment is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Central click router for the views registered in onCreateView. btn_verify opens the TPIN
     * entry layout, btn_submit_tpin checks the TPIN, and btn_send_otp checks the typed OTP and
     * sends the transfer. btn_close and btn_cancle pop this fragment, while layout_close finishes
     * the whole activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_benf:
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, new BeneficiaryFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.btn_close:
                if (otpCountdown != null) {
                    otpCountdown.cancel();
                }
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.layout_close:
                requireActivity().finish();
                break;
            // img_enablehide and img_enable_show toggle masking of the OTP field, while
            // imgshowTpin and imghideTpin below toggle the TPIN field.
            case R.id.img_enablehide:
                showTpinIcon.setVisibility(View.VISIBLE);
                hideTpinIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.img_enable_show:
                showTpinIcon.setVisibility(View.GONE);
                hideTpinIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.layout_back:
                handleBackStep();
                break;
            case R.id.btn_send_otp:
                verifyOtp();
                break;
            case R.id.btn_cancle:
                if (otpCountdown != null) {
                    otpCountdown.cancel();
                }
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            // Hides the resend link and asks for a new OTP, whose reply restarts the countdown and
            // clears the old input.
            case R.id.tv_res_otp:
                resendLayout.setVisibility(View.GONE);
                sendNewTpinOtp();
                break;
            case R.id.btn_verify:
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                otpRequestLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_submit_tpin:
                submitTpin();
                break;
            case R.id.btn_submit:
                validateAndSubmitTransfer();
                break;
            case R.id.imgshowTpin:
                tpinShowIcon.setVisibility(View.GONE);
                tpinHideIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.imghideTpin:
                tpinShowIcon.setVisibility(View.VISIBLE);
                tpinHideIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            // Opens the source-account picker with the current index so the previous choice is
            // marked; its result arrives in onAccountSelected.
            case R.id.layoutfrombankbranch:
                uiHelper.hideKeyboard(appContext);
                DialogHelper.showLayoutListDialog(openAccounts, appContext, R.layout.popupview, selectionCallback, selectedAccountIndex);
                break;
            // The payee picker receives beneficiaries as it stands, which stays null until a
            // beneficiary fetch succeeds; its result arrives in onBeneficiarySelected.
            case R.id.layouttobankbranch:
                uiHelper.hideKeyboard(appContext);
                DialogHelper.showSearchableListDialog(beneficiaries, appContext, selectionCallback,
                        selectedBeneficiaryIndex, "vpa");
                break;
            case R.id.imageCalView:
                showDatePicker("start");
                break;
            case R.id.imghidetoTime:
                showTimePicker("to");
                break;
            default:
                break;
        }
    }

    /**
     * Called after a successful limit check. It locks submit, sets step to "second" so back
     * returns to the form, and copies the shared fields into the summary view. stepOneLayout is
     * the summary and stepTwoLayout the entry form, as handleBackStep reverses these visibilities.
     */
    public void showConfirmationStep() {

        submitButton.setEnabled(false);
        uiHelper.hideKeyboard(appContext);
        step = "second";
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        String amountText = amountInput.getText().toString().trim();
        enteredAmount = amountText;
        sourceAccountView.setText(sourceAccountNumber);
        amountView.setText(enteredAmount);
        purposeView.setText(selectedPurpose);
        transferTypeView.setText(accountDescription);
        payeeVpaView.setText(payeeAccountNumber);
        payeeNameView.setText(payeeName);
        accountNameView.setText(selectedAccountName);
    }
}
