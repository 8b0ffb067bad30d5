/*
 * Runs a prepaid mobile recharge screen. It loads the user's accounts, billers and operator
 * circles, lets the user pick a plan and validate the recipient number, checks a TPIN and an OTP,
 * debits the account, and then pays the biller. Network replies arrive in one of two callbacks,
 * billValidationListener for biller-service calls and paymentListener for TPIN, OTP and transfer
 * calls, and each branches on the service name to start the next step. Values collected along the
 * way (customer number, amount, validation id, fee, tax, transaction id) are kept in shared
 * fields, so the steps must run in order: validation before confirmation, the TPIN check before
 * the OTP or transfer, and the account transfer before makePayment. Result dialogs report back
 * through dialogClickListener, whose type tag decides whether the screen stays, closes or returns
 * home.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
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
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountItem;
import unnamed.AccountSelectionListener;
import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import com.squareup.picasso.Picasso;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ResponseCallback3;
import unnamed.ServiceRequestTask;

/**
 * Every clickable view is routed to onClick, which switches on the view id; onCreateView registers
 * this fragment as the listener for each of them.
 */
public class MobileRechargeFragment extends Fragment implements View.OnClickListener {

    private TextView billerCodeText, convFeePercentText, billerStatusText, talktimeText, validityText, planDescriptionText, mobileText, amountText, titleText, operatorText, billerText, accountNumberText, accountDescText, fromAccountText, maskedMobileText, timerText;
    private ImageView statusIcon, showTpinIcon, hideTpinIcon, sideIcon, showAmountIcon, hideAmountIcon;
    private RelativeLayout planDetailsLayout, operatorCircleLayout, stepOneLayout, stepTwoLayout, operatorLayout, accountLayout;
    private EditText mobileInput, amountInput, otpInput, tpinInput;
    private LinearLayout otpLayout, validationLayout, tpinLayout;
    private Button viewPlansButton, validateButton, confirmButton, sendOtpButton, submitTpinButton;
    private CoordinatorLayout snackbarContainer;
    private androidx.appcompat.app.AlertDialog permissionDialog;
    /**
     * String state shared across the request chain. customerNumber, customerId and rechargeType
     * come from decrypted preferences. rechargeAmount and recipientNumber are captured on
     * validation, validationId comes from the validate reply, and requestDate, transactionId, fee,
     * serviceTax and totalAmount are set by transferToGl for makePayment to read.
     */
    private String validationId, transactionId, selectedCircle, flowStep, registeredMobile, requestDate, requestTime, totalAmount, billerId, plansResponse, customerNumber, customerId, rechargeType, recipientNumber, rechargeAmount, themeColor, billerLogo, otpCode, serviceTax, fee, billerDescription, billerDetailsJson, accountNumber, additionalValidation, accountDescription;
    /**
     * accountIndex stays -1 until an account is chosen or only one exists; it is passed to the
     * account picker as the current selection. tpinAttempts counts wrong OTP entries, and
     * submitWithOtp stops at three.
     */
    private int accountIndex = -1, tpinAttempts = 0;
    private Context context;
    private NetworkChecker networkStatus;
    private ArrayList<AccountItem> accountList;
    private ArrayList<BillerDetails> billerList;
    private ArrayList<String> operatorCircles;
    /**
     * Holds the running OTP countdown so that a restart, goBack or onDestroy can cancel it.
     */
    private CountDownTimer otpTimer = null;
    private double amount;
    private SecurityUtils loader;
    private ServiceRequestTask currentRequestTask;
    /**
     * An empty planTypeValue means no plan has been picked yet; validateRecharge then sends "1" in
     * its place.
     */
    private String planTypeValue = "", percentageType, commissionType, billerCode;
    private TransitionUtils fragmentSwitcher;


    /**
     * Receives both the circle picker (layout_operCircle) and the biller picker (layout_biller);
     * each callback stores a different kind of choice.
     */
    private final BillPaymentListener circleSelectionListener = new BillPaymentListener() {
        @Override
        public void onPending(BillerDetails details) {
            DialogHelper.dismissCurrentDialog();
            operatorText.setText(details.getBillerAlias());
            selectedCircle = details.getPaymentEditStatus();
        }

        @Override
        public void onCancelled(BillerDetails details) {
            DialogHelper.dismissCurrentDialog();
            billerText.setText(details.getBillerTitle());
            billerId = details.getBillerCity();
            billerDetailsJson = details.getJsonRow();

            amountInput.setText("");
            talktimeText.setText("");
            validityText.setText("");
            planDescriptionText.setText("");

            operatorLayout.setVisibility(View.VISIBLE);
            planDetailsLayout.setVisibility(View.GONE);
            // Billers with entries in additional_validation_details hide the validate button until
            // a plan is picked, because onActivityResult shows it again. Billers without entries
            // show it at once. If the JSON cannot be parsed, the button keeps its current state.
            try {
                JSONObject jsonObject = new JSONObject(billerDetailsJson);
                JSONArray billerDetailsDTOList = jsonObject.getJSONArray("additional_validation_details");

                if (billerDetailsDTOList.length() > 0) {
                    validateButton.setVisibility(View.GONE);

                } else {
                    validateButton.setVisibility(View.VISIBLE);

                }
            } catch (JSONException e) {
            }
            // The icon follows the favourite flag only when the flag is present; a null flag
            // leaves the icon as it was.
            if (details.getFavouriteFlag() != null) {
                if (details.getFavouriteFlag().equalsIgnoreCase("Y")) {
                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
            }
            // Fee values are parsed once here for display and later fee choices. transferToGl
            // re-parses the same JSON to compute the fee against the entered amount.
            BillerDetails billerDetails = ConvenienceFeeParser.parseConvenienceFees(billerDetailsJson);

            fee = billerDetails.getBouConvFeeValue();
            serviceTax = billerDetails.getCouConvFeeValue();
            percentageType = billerDetails.getCouConvFeePercent();

            billerCode = billerDetails.getBouConvFee();
            billerDescription = billerDetails.getBouConvFeeType();
            commissionType = billerDetails.getCouConvFeeType();
            viewPlansButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRejected(BillerDetails biller) {
        }

        @Override
        public void onAccepted(BillerDetails details) {

        }


        @Override
        public void onRetry(BillerDetails details) {

        }
    };
    /**
     * Fills the OTP field from a local broadcast with action "otp" and a "message" extra. It is
     * registered only between onResume and onPause.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String msg = intent.getStringExtra("message");
                otpInput.setText(msg);
            }
        }
    };
    /**
     * Acts on the type tag passed to showStatusDialog. Both success tags pop this screen and open
     * HM. FAIL and INTERNET leave the user on the screen to retry. Every other tag (ALERT, ERROR,
     * OTP, LOGOUT and so on) pops the back stack.
     */
    private final ErrorCallback dialogClickListener = new ErrorCallback() {
        @Override
        public void onError(String type) {
            if (type.equalsIgnoreCase("SUCCESS_MOBILE_RECHARGE") || type.equalsIgnoreCase("SUCCESS_CREDIT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent i = new Intent(context, HM.class);
                startActivity(i);
            } else if (type.equalsIgnoreCase("FAIL") || type.equalsIgnoreCase("INTERNET")) {
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }

        }
    };
    /**
     * Registered in onCreateView for connectivity changes. When a network is connected it
     * re-fetches billers behind a loading dialog; otherwise it shows the check-internet message
     * with the INTERNET tag, which keeps the screen open.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isNetworkConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isNetworkConnected) {
                DialogHelper.dismissCurrentDialog();
                DialogHelper.showLoadingDialog(MobileRechargeFragment.this.context);
                fetchBillers();
            } else {
                DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, MobileRechargeFragment.this.context, getString(R.string.check_internet), "INTERNET");
            }
        }
    };
    /**
     * Records the picked account. The index and amount arrive as strings and are parsed here, so a
     * non-numeric value throws from this callback before the account fields are updated.
     */
    private final AccountSelectionListener accountSelectListener = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams selectedItems) {
            DialogHelper.dismissCurrentDialog();
            accountIndex = Integer.parseInt(selectedItems.getAccountIndex());
            String amountStr = selectedItems.getAmount().trim();
            accountDescription = selectedItems.getAccountDescription();
            amount = Double.parseDouble(amountStr);
            accountNumberText.setText(selectedItems.getAccountNumber());
            accountNumber = selectedItems.getAccountNumber();
            accountLayout.setVisibility(View.VISIBLE);
        }


        @Override
        public void onBeneficiarySelected(RequestParams clearedItems) {
        }
    };
    /**
     * Handles replies for the biller services: biller list, plans, validation, payment and biller
     * status. A status prefix is checked first, then the reply is parsed as JSON according to
     * serviceName.
     */
    private final ResponseCallback3 billValidationListener = new ResponseCallback3() {
        @Override
        public void onResponse(String response, String serviceName) {
            // Splits off the first word so the text after it can be shown. For example "ALERT
            // :Limit reached" gives "ALERT" and ":Limit reached", and after removing colons the
            // dialog shows "Limit reached".
            String[] msgResponse = response.split(" ", 2);
            validateButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // The reply status (ALERT, ERROR) is read from its leading characters
            String alertStr = "";
            // At most the first seven characters are checked for a status word. A five-character
            // reply takes all five characters, which is the same as min(5, 7). An empty reply
            // leaves alertStr empty and goes on to JSON parsing.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    alertStr = response.substring(0, 5);
                } else {
                    alertStr = response.substring(0, Math.min(response.length(), 7));
                }
            }

            if (alertStr.toLowerCase().contains("ALERT".toLowerCase())) {
                if (serviceName.equalsIgnoreCase("retrieveMobileRechargeplans_MOB")) {
                    // An alert on the plans call hides the operator block and uses FAIL, so the
                    // screen stays open. Alerts on other services use ALERT, which pops the
                    // screen.
                    DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msgResponse.length > 1 ? msgResponse[1].replace(":", "") : response, "FAIL");
                    operatorLayout.setVisibility(View.GONE);
                } else {
                    DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msgResponse.length > 1 ? msgResponse[1].replace(":", "") : response, "ALERT");
                }
            } else if (alertStr.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, response, "ERROR");
            } else {
                try {
                    // Builds the biller list from billerDetailsDTOList, keeping the full row JSON
                    // for each entry so that a later pick can read fees and validation details
                    // from it.
                    if (serviceName.equalsIgnoreCase("retrieveAllBillerByCategory_MOB")) {
                        billerList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray billerDetailsDTOList = jsonObject.getJSONArray("billerDetailsDTOList");
                        if (billerDetailsDTOList.length() > 0) {
                            for (int i = 0; i < billerDetailsDTOList.length(); i++) {
                                JSONObject obj = billerDetailsDTOList.getJSONObject(i);
                                BillerDetails item = new BillerDetails();
                                item.setBillerTitle(obj.getString("biller_name"));
                                item.setBillerCity(obj.getString("billerid"));
                                item.setConsumerNumber(obj.getString("biller_logo"));
                                item.setJsonRow(obj.toString());
                                billerList.add(item);
                            }
                        } else {
                            billerText.setText(getString(R.string.soon));
                        }
                        operatorCircleLayout.setVisibility(View.VISIBLE);
                        operatorCircles = new ArrayList<>();
                        // Circle entries take the form name-code. For example "Karnataka-KA" shows
                        // "Karnataka" and sets selectedCircle to "KA". The first entry is
                        // preselected. An empty array makes get(0) throw, and the catch below then
                        // shows the raw reply as an error.
                        JSONArray operatorCircleSet = jsonObject.getJSONArray("operatorCircleSet");
                        String firstItem = operatorCircleSet.get(0).toString();
                        operatorText.setText(firstItem.split("-")[0]);
                        selectedCircle = firstItem.split("-")[1];
                        for (int i = 0; i < operatorCircleSet.length(); i++) {
                            String item = operatorCircleSet.get(i).toString();
                            operatorCircles.add(item);
                        }
                    } else if (serviceName.equalsIgnoreCase("retrieveMobileRechargeplans_MOB")) {
                        amountInput.setText("");
                        talktimeText.setText("");
                        validityText.setText("");
                        planDescriptionText.setText("");
                        planDetailsLayout.setVisibility(View.GONE);
                        viewPlansButton.setVisibility(View.VISIBLE);
                        plansResponse = response;
                        if (response.contains("No plans found")) {
                            JSONObject jsonObject = new JSONObject(response);
                            viewPlansButton.setVisibility(View.GONE);
                            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, jsonObject.getString("message"), "FAIL");
                        } else {
                            plansResponse = response;
                            viewPlansButton.setVisibility(View.VISIBLE);

                            Intent in = new Intent(context, BillDesk_Activity_ViewPlan.class);
                            in.putExtra("getplans", plansResponse);
                            startActivityForResult(in, 1);
                        }
                    } else if (serviceName.equalsIgnoreCase("validateMobileRecharge_MOB")) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error_code") && jsonObject.has("error_type")) {
                            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, jsonObject.getString("message"), "FAIL");
                        } else {
                            validationId = jsonObject.getString("validationid");
                            showConfirmation();
                        }

                    } else if (serviceName.equalsIgnoreCase("makePaymentMobileRecharge_MOB")) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error_code") && jsonObject.has("error_type")) {
                            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, jsonObject.getString("message"), "ALERT");
                        } else {
                            if (jsonObject.optString("biller_status").equalsIgnoreCase("FAILED")) {
                                String msg = jsonObject.optString("biller_status") + " " + jsonObject.optString("biller_status_desc");
                                DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msg, "ALERT");
                            } else {
                                showRechargeResult(response);
                            }
                        }

                    } else if (serviceName.equalsIgnoreCase("getBillerStatus_MOB")) {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String biller_state = jsonObject.getString("biller_state");
                            if (biller_state.equalsIgnoreCase("FLUCTUATING") || biller_state.equalsIgnoreCase("INACTIVE")) {
                                billerStatusText.setText(getString(R.string.fluctating));
                            }
                        }
                    }
                } catch (JSONException e) {
                    DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, response, "ERROR");
                }
            }
        }

        // Re-enables validation and clears the background dialog before showing the error, so the
        // user can try again after the dialog closes.
        @Override
        public void onError(String response) {
            validateButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, response, "ERROR");
        }
    };
    /**
     * Handles replies for the TPIN check, OTP request and account transfers. Every reply
     * re-enables the action buttons and resets flowStep to "first", so a later back press leaves
     * the screen.
     */
    private final ResponseCallback2 paymentListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String serviceName) {
            sendOtpButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            flowStep = "first";
            String[] msgResponse = response.split(" ", 2);

            // The reply status (SUCCESS, ALERT, ERROR, OTP) is read from its leading characters
            String alertStr = "";
            if (response.length() > 0) {
                if (response.length() == 5) {
                    alertStr = response.substring(0, 5);
                } else {
                    alertStr = response.substring(0, Math.min(response.length(), 7));
                }
            }
            confirmButton.setEnabled(true);
            submitTpinButton.setEnabled(true);
            // A SUCCESS reply to the debit transfer moves on to the biller payment. This is the
            // only caller of makePayment, so the biller is paid only after the account debit
            // succeeds.
            if (alertStr.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (serviceName.equalsIgnoreCase("customerToGLTransfer") || serviceName.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    makePayment();
                } else if (serviceName.equalsIgnoreCase("GLToCustomerTransfer")) {
                    DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msgResponse.length > 1 ? msgResponse[1].replace(":", "") : response, "SUCCESS_CREDIT");
                }

            } else if (alertStr.toLowerCase().contains("ALERT".toLowerCase())) {

                // A locked TPIN uses ALERT, which closes the screen. Any other TPIN alert uses
                // FAIL, so the user stays and can re-enter the TPIN.
                if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB")) {
                    if (response.contains("TPIN has been Locked")) {
                        DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msgResponse.length > 1 ? msgResponse[1].replace(":", "") : response, "ALERT");
                    } else {
                        DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msgResponse.length > 1 ? msgResponse[1].replace(":", "") : response, "FAIL");
                    }

                } else {
                    DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, msgResponse.length > 1 ? msgResponse[1].replace(":", "") : response, "ALERT");
                }
            } else if (alertStr.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, response, "ERROR");
            } else if (alertStr.toLowerCase().contains("OTP".toLowerCase())) {
                String[] otpParts = response.split(":");
                if (otpParts.length < 2) {
                    DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, response, "ERROR");
                    return;
                }
                otpCode = otpParts[1].trim();
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else if (serviceName.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject jsonObject = jo.getJSONObject("mobUserOTP");


                    // The OTP from the reply is stored in otpCode, and validateOtpInput compares
                    // the user's entry with it. Starting the timer also limits how long that value
                    // stays usable.
                    if (customerNumber.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber"))) {
                        otpCode = jsonObject.optString("userOtp");
                        stepOneLayout.setVisibility(View.GONE);
                        stepTwoLayout.setVisibility(View.GONE);
                        tpinLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.sessionexpired), "LOGOUT");
                    }
                } catch (Exception e) {
                }
            } else if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {


                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject jsonObject = jo.getJSONObject("userConfigurationDTO");

                    if (customerNumber.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber"))) {

                        // For recharge type APGVB the amount decides whether an OTP is needed (see
                        // processAmount). Every other type always requests an OTP after the TPIN.
                        if (rechargeType.equalsIgnoreCase("APGVB")) {
                            processAmount();
                        } else {
                            requestOtp();
                        }
                    } else {
                        DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.sessionexpired), "LOGOUT");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

        // Re-enables all three action buttons so that any step can be retried after a transport
        // failure.
        @Override
        public void onError(String response) {
            sendOtpButton.setEnabled(true);
            confirmButton.setEnabled(true);
            submitTpinButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, response, "ERROR");
        }

    };

    /**
     * With type "percentage", returns feePercent/100 × baseFee; with any other or null type,
     * returns baseFee unchanged. transferToGl passes the recharge amount as feePercent. For
     * example, value "1.5" and amount "200" give (200/100) × 1.5 = 3.0, returned as "3.0".
     */
    private String computeFee(String baseFee, String feeType, String feePercent) {
        return (feeType != null && feeType.equalsIgnoreCase("percentage")) ? String.valueOf(Double.valueOf((Double.parseDouble(feePercent) / 100) * Double.parseDouble(baseFee))) : baseFee;
    }

    /**
     * Same rule as computeFee, applied to the service tax value with its own type. For example,
     * value "2" as a percentage with amount "50" gives (50/100) × 2 = 1.0.
     */
    private String computeTax(String baseTax, String taxType, String taxPercent) {
        return (taxType != null && taxType.equalsIgnoreCase("percentage")) ? String.valueOf(Double.valueOf((Double.parseDouble(taxPercent) / 100) * Double.parseDouble(baseTax))) : baseTax;
    }

    /**
     * A countdown runs only when the bank preference is YES; otherwise the OTP has no expiry on
     * this screen.
     */
    private void startOtpTimer() {

        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int otpSeconds = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            // The preference value is passed to CountDownTimer as its total duration, which that
            // class reads in milliseconds. Ticks arrive every 1000 ms.
            otpTimer = new CountDownTimer(otpSeconds, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Remaining time shown as mm:ss
                    timerText.setText("" + String
                            .format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // On expiry the expected code becomes "1". validateOtpInput rejects entries
                // shorter than six characters before comparing, so no entry can match after this
                // and every later attempt counts as wrong.
                public void onFinish() {
                    otpCode = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Request code 7 ties this request to onRequestPermissionsResult.
     */
    private void requestContactPermission() {
        requestPermissions(new String[]{
                Manifest.permission.READ_CONTACTS

        }, 7);
    }

    /**
     * Hides the middle of the registered number. For example "1234567890" takes characters 2 to 7,
     * "345678", and shows "12xxxxxx90". A number shorter than eight characters is replaced in full
     * by "xxxxxx". replaceAll treats the digits as a regex pattern.
     */
    private void maskMobileNumber() {
        if (registeredMobile == null) return;
        String middleDigits = registeredMobile.length() >= 8 ? registeredMobile.substring(2, 8) : registeredMobile;
        String maskedMobile = registeredMobile.replaceAll(middleDigits, "xxxxxx");
        maskedMobileText.setText(getString(R.string.mobile_masked_message, maskedMobile));

    }

    /**
     * Generic OK/Cancel dialog; Cancel only closes it, and OK runs the given listener.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", listener);
        alert.setNegativeButton("Cancel", null);
        alert.create().show();
    }

    /**
     * params uses the recipient number while jsonData uses the registered mobile, so the two
     * receipt paths show different numbers.
     */
    private void showRechargeResult(String jsonRes) {
        RequestParams params = new RequestParams();
        params.setAccountNumber(accountNumber);
        params.setMobileNumber(recipientNumber);
        params.setBillerLogo(billerLogo);
        String jsonData = "{\"accountNumber\": \"" + accountNumber + "\",\"str_billerlogo\": \"" + billerLogo + "\",\"mobileNumber\":  \"" + registeredMobile + "\"}";
        // For recharge type CRGB the receipt is a fragment placed in home_content through the
        // child fragment manager, with the reply and a summary JSON as arguments. All other types
        // show a receipt dialog with the same success tag.
        if (rechargeType.equalsIgnoreCase("CRGB")) {

            Fragment frg = new BillPaymentReceiptFragment();
            androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
            fragmentSwitcher.applyFragmentTransitions(context, frg);
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.home_content, frg);
            transaction.addToBackStack(null);
            Bundle bundle = new Bundle();
            bundle.putString("str_servicename", "SUCCESS_MOBILE_RECHARGE");
            bundle.putString("response", jsonRes);
            bundle.putString("result", "SUCCESS_MOBILE_RECHARGE");
            bundle.putString("mobileUserDTO_jsonObject", jsonData);

            frg.setArguments(bundle);
            transaction.commit();
        } else {
            DialogHelper.showBbpsReceiptDialog(jsonRes, dialogClickListener, context, loader, themeColor, params, "SUCCESS_MOBILE_RECHARGE");
        }

    }

    /**
     * Checks a TPIN of at least six digits against the service. The button stays disabled until
     * paymentListener re-enables it, which prevents double submission. A connection status of 0 is
     * the only case that sends the request.
     */
    private void verifyTpin() {
        if (networkStatus.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateMinSixCode(tpinInput, context, snackbarContainer)) {
                return;
            }
            String tpin = tpinInput.getText().toString().trim();
            submitTpinButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            loader.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTpin(tpin);
            requestParams.setTpinPurpose("Transaction");
            currentRequestTask = new ServiceRequestTask(context, paymentListener, "https://mobilebanking.example/online/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", requestParams);
            currentRequestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }

    /**
     * Debits the chosen account with amount + fee + tax. It also creates requestDate, requestTime,
     * transactionId and totalAmount, which makePayment later sends, so this must run first.
     */
    private void transferToGl() {
        if (networkStatus.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            BillerDetails feeDetails = ConvenienceFeeParser.parseConvenienceFees(billerDetailsJson);
            // Fee and tax are recomputed against the amount being sent now, not taken from the
            // values stored when the biller was picked.
            fee = computeFee(feeDetails.getBouConvFeeValue(), billerDescription, rechargeAmount);
            serviceTax = computeTax(feeDetails.getCouConvFeeValue(), commissionType, rechargeAmount);
            // For example, amount "100", fee "2" and tax "0.5" give 102.5, and totalAmount becomes
            // "102.5".
            Double billamt = Double.parseDouble(rechargeAmount) + Double.parseDouble(fee) + Double.parseDouble(serviceTax);
            requestDate = DateUtils.formatDateForKey("requestdate");
            requestTime = DateUtils.formatDateForKey("requestdate");

            // The transaction id is requestDate followed by the customer number's last two
            // characters; a customer number shorter than two characters throws here. The same id,
            // the time and the biller id are joined with "~" into the remarks, and makePayment
            // repeats that string as its footnote.
            String LastTwo = customerNumber.substring(customerNumber.length() - 2);
            transactionId = requestDate + LastTwo;
            totalAmount = String.valueOf(billamt);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setAccountNumber(accountNumber);
            requestParams.setTransferAmount(totalAmount);
            requestParams.setRemarks(transactionId + "~" + requestTime + "~" + billerId);
            requestParams.setTransferType("Recharge");
            currentRequestTask = new ServiceRequestTask(context, paymentListener, "https://mobilebanking.example/online/customerToGLTransfer", "customerToGLTransfer", requestParams);
            currentRequestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }

    /**
     * Pays the biller after the debit succeeded, sending the validation id and the amounts fixed
     * in transferToGl. The reply goes to billValidationListener under
     * makePaymentMobileRecharge_MOB.
     */
    private void makePayment() {
        DialogHelper.showLoadingDialog(context);
        loader.hideKeyboard(context);
        // BillerDetails setters act as carriers: setAmount holds validationId, setBillerFee holds
        // transactionId, setDueDate holds the recharge amount and setBillerTransactionLimit holds
        // requestDate.
        BillerDetails details = new BillerDetails();
        details.setBillerGroup(customerNumber);
        details.setBillerCategory(customerId);
        details.setBillerId(customerNumber);

        details.setBillerTransactionLimit(requestDate);
        details.setBillerInfo(accountNumber);
        details.setIfscCode("");
        details.setAmount(validationId);
        details.setBillerFee(transactionId);
        details.setDueDate(rechargeAmount);
        details.setCouConvFeeValue(serviceTax);
        details.setBillAmount(totalAmount);
        details.setBouConvFeeValue(fee);
        details.setFootnote(transactionId + "~" + requestTime + "~" + billerId);
        BillDeskRequestTask task = new BillDeskRequestTask(context, billValidationListener, "https://mobilebanking.example/online/makePaymentMobileRecharge_MOB", "makePaymentMobileRecharge_MOB", details);
        task.execute();
    }

    /**
     * Requests billers in the "Mobile Prepaid" category. Its reply fills billerList and
     * operatorCircles, which the pickers in onClick need.
     */
    private void fetchBillers() {
        BillerDetails billerDetails = new BillerDetails();
        billerDetails.setBillerGroup(customerNumber);
        billerDetails.setBillerCategory(customerId);
        billerDetails.setMobileNumber("Mobile Prepaid");
        BillDeskRequestTask task = new BillDeskRequestTask(context, billValidationListener, "https://mobilebanking.example/online/retrieveAllBillerByCategory_MOB", "retrieveAllBillerByCategory_MOB", billerDetails);
        task.execute();
    }

    /**
     * Asks for plans for the chosen biller (billerId) and circle (selectedCircle), so both must be
     * set first through the pickers or the defaults from the biller reply.
     */
    private void fetchPlans() {
        DialogHelper.showLoadingDialog(context);
        BillerDetails details = new BillerDetails();
        details.setBillerGroup(customerNumber);
        details.setBillerCategory(customerId);
        details.setBillerCity(billerId);
        details.setPaymentEditStatus(selectedCircle);
        BillDeskRequestTask task = new BillDeskRequestTask(context, billValidationListener, "https://mobilebanking.example/online/retrieveMobileRechargeplans_MOB", "retrieveMobileRechargeplans_MOB", details);
        task.execute();
    }

    /**
     * Requests a transaction OTP for the registered mobile. The reply is handled in
     * paymentListener, either through the OTP prefix branch or the sendOTP_New_MOB JSON branch.
     * The send button stays disabled until a reply or error re-enables it.
     */
    private void requestOtp() {
        if (networkStatus.getConnectionStatus(context) == 0) {
            flowStep = "first";
            sendOtpButton.setEnabled(false);
            RequestParams params = new RequestParams();
            params.setMobileNumber(registeredMobile);
            otpInput.setText("");
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            params.setImei(customerId);
            params.setRequestId(DateUtils.uniqueTimeId());
            params.setOtpType("TRANSACTION");
            String url = "https://mobilebanking.example/online/sendOTP_New_MOB";
            currentRequestTask = new ServiceRequestTask(context, paymentListener, url, "sendOTP_New_MOB", params);
            currentRequestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.check_internet), "INTERNET");
        }
    }


    /**
     * Sends the recipient authenticators and plan type for validation; a successful reply supplies
     * the validationid.
     */
    private void validateRecharge(String jsonParams) {
        DialogHelper.showLoadingDialog(context);
        BillerDetails details = new BillerDetails();
        details.setBillerGroup(customerNumber);
        details.setJsonParams(jsonParams);
        details.setBillerCategory(customerId);
        details.setBillerRegion(additionalValidation);
        details.setDueDate(rechargeAmount);
        details.setBillerId(customerNumber);
        // The default "1" is written back to the field, so it is kept for later validations in
        // this screen.
        if (planTypeValue.equalsIgnoreCase("")) {
            planTypeValue = "1";
        }
        details.setBillerLocation(planTypeValue);
        BillDeskRequestTask task = new BillDeskRequestTask(context, billValidationListener, "https://mobilebanking.example/online/validateMobileRecharge_MOB", "validateMobileRecharge_MOB", details);
        task.execute();
    }

    /**
     * Checks the OTP in three steps: not empty, at least six characters, then a case-insensitive
     * match with otpCode. Only a mismatch increases tpinAttempts; empty or short input does not.
     */
    private boolean validateOtpInput() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.enter_otp));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_lenth));
            return false;
        }
        if (!otpCode.trim().equalsIgnoreCase(otp)) {
            tpinAttempts = tpinAttempts + 1;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalide_otp));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Hides the keyboard so the plan list and loading dialog are not hidden behind it.
     */
    private void loadPlans() {
        loader.hideKeyboard(context);
        fetchPlans();
    }

    /**
     * Used for recharge type APGVB after the TPIN check. Amounts above 1000 need an OTP; for
     * example 1000 goes straight to the transfer, while 1000.5 requests an OTP.
     */
    private void processAmount() {
        rechargeAmount = amountInput.getText().toString().trim();

        Double rechargeAmt = Double.parseDouble(rechargeAmount);
        if (rechargeAmt > 1000) {
            requestOtp();
        } else {
            flowStep = "first";
            loader.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            transferToGl();
        }
    }

    /**
     * Validates the number and amount, captures them, and builds the authenticator JSON for the
     * chosen biller. flowStep becomes "second" so that goBack returns to the entry layout instead
     * of leaving.
     */
    private void validateAndSubmitMobile() {
        if (!InputValidator.validateMobileNumber(mobileInput, context, snackbarContainer, "Mobile Number")) {
            return;
        }
        if (!InputValidator.validateNonZeroLeadingAmount(amountInput, context, snackbarContainer)) {
            return;
        }
        flowStep = "second";
        loader.hideKeyboard(context);
        rechargeAmount = amountInput.getText().toString().trim();
        recipientNumber = mobileInput.getText().toString().trim();
        try {
            JSONObject jsonObject = new JSONObject(billerDetailsJson);

            JSONArray billerDetailsDTOList = jsonObject.getJSONArray("additional_validation_details");
            billerLogo = jsonObject.getString("biller_logo");
            String jsonText;
            // A biller with additional validation details is flagged "yes". For JIOPRE the number
            // is sent under the parameter name "Subscriber ID"; every other case sends it as
            // "Mobile Number".
            if (billerDetailsDTOList.length() > 0) {
                additionalValidation = "yes";
                if (billerId.equalsIgnoreCase("JIOPRE")) {
                    jsonText = "{\"billerid\": \"" + billerId + "\",\"authenticators\": [{\"parameter_name\": \"Subscriber ID\",\"value\": \"" + recipientNumber + "\"}]}";
                } else {

                    jsonText = "{\"billerid\": \"" + billerId + "\",\"authenticators\": [{\"parameter_name\": \"Mobile Number\",\"value\": \"" + recipientNumber + "\"}]}";
                }
            } else {
                additionalValidation = "no";
                jsonText = "{\"billerid\": \"" + billerId + "\",\"authenticators\": [{\"parameter_name\": \"Mobile Number\",\"value\": \"" + recipientNumber + "\"}]}";
            }
            if (networkStatus.getConnectionStatus(context) == 0) {
                DialogHelper.showLoadingDialog(context);
                validateRecharge(jsonText);
            } else {
                DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.check_internet), "INTERNET");
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Request code 2 returns the picked number in str_contactnumber, which onActivityResult writes
     * into the mobile field.
     */
    private void pickContact() {
        loader.hideKeyboard(context);
        Intent intent = new Intent(context, Activity_Contact_display.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Cancels any running OTP countdown before moving, so it does not keep updating hidden views.
     */
    private void goBack() {
        loader.hideKeyboard(context);
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        // In the "second" step the back arrow returns to the entry layout and re-enables
        // validation. From any other step it pops the fragment.
        if (flowStep.equalsIgnoreCase("second")) {
            flowStep = "first";
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
            tpinLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            validateButton.setEnabled(true);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Called before opening the contact picker; without the permission, onClick asks for it again.
     */
    private boolean hasContactPermission() {
        boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    /**
     * Handles only request code 7, the contacts permission. An empty grantResults counts as
     * granted, so no dialog appears.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        if (requestCode == 7) {
            boolean contactPermissionGranted = true;

            if (grantResults.length > 0) {
                contactPermissionGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }

            // After a denial, if the system allows a rationale, an OK/Cancel dialog asks again. If
            // not, the user is offered the app's settings page, since a new request would not show
            // the system prompt.
            if (!contactPermissionGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
                if (showRationale) {
                    showConfirmDialog(getString(R.string.read_contact_retry_permission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 7);
                            }
                        }
                    });
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle(R.string.permission_required);
                    builder.setMessage(R.string.read_contact_permission_message);
                    builder.setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                                permissionDialog.cancel();

                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            startActivityForResult(intent, 7);
                        }
                    });
                    permissionDialog = builder.create();
                    permissionDialog.show();
                }
            }
        }

    }

    /**
     * Three wrong OTP entries block further tries. The fourth press shows otp_failed with the OTP
     * tag, which dialogClickListener treats as a pop of this screen.
     */
    private void submitWithOtp() {
        if (tpinAttempts < 3) {
            if (!validateOtpInput()) return;
            confirmButton.setEnabled(false);
            loader.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            transferToGl();
        } else {
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, getString(R.string.otp_failed), "OTP");
        }
    }

    /**
     * Shows the summary layout using the values captured by validateAndSubmitMobile and the biller
     * fee fields. Picasso loads the biller logo URL taken from the biller JSON.
     */
    private void showConfirmation() {
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);

        fromAccountText.setText(accountNumber);
        amountText.setText(rechargeAmount);
        mobileText.setText(recipientNumber);
        titleText.setText(getString(R.string.summary));
        accountDescText.setText(accountDescription);
        billerCodeText.setText(billerCode);
        convFeePercentText.setText(percentageType);
        Picasso.get().load(billerLogo).into(sideIcon);

    }

    /**
     * Request code 1 returns the chosen plan as JSON, and request code 2 returns a contact number.
     * Cancelled results and other codes, including the settings return with code 7, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String jsonRes = data.getStringExtra("str_jsonresponse");
            data.getStringExtra("strdata");

            try {
                JSONObject jsonObject = new JSONObject(jsonRes);
                planDetailsLayout.setVisibility(View.VISIBLE);
                talktimeText.setText(getString(R.string.talktime, jsonObject.getString("talktime")));
                validityText.setText(jsonObject.getString("validity"));
                planDescriptionText.setText(jsonObject.getString("plan_description"));
                amountInput.setText(jsonObject.getString("amount"));
                // JIOPRE plans identify themselves by planid; other billers use prepaid_type. The
                // chosen value is sent as the plan type in validateRecharge.
                if (jsonObject.optString("billerid").equalsIgnoreCase("JIOPRE")) {
                    planTypeValue = jsonObject.optString("planid");
                } else {
                    planTypeValue = jsonObject.optString("prepaid_type");
                }

                validateButton.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String str_contactnumber = data.getStringExtra("str_contactnumber");
            mobileInput.setText(str_contactnumber);
        }
    }

    /**
     * The attaching context is kept for all later view, preference and dialog calls, which means
     * those calls need the fragment to be attached.
     */
    @Override
    public void onAttach(Context activity) {
        context = activity;
        super.onAttach(activity);

    }

    /**
     * Reads the stored account JSON, re-saves the mobile number and token in encrypted form, fills
     * registeredMobile, builds accountList, and then fetches billers. Any failure, including
     * missing keys, shows the exception message with the ERROR tag.
     */
    public void loadUserData() {
        String dataStr = AppPreferences.getAccountListJson(context);
        accountList = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(dataStr);
            String getMobileNumber, getToken;
            CryptoUtils cryptoUtils = new CryptoUtils();

            getMobileNumber = jo.getString("mobileNumber");

            // Each encrypt or decrypt call is preceded by CryptoUtils.identity with the Android ID
            // and a key built from the app signature hash, and the same Android ID is passed to
            // the call.
            String stringTask = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encrypted1 = cryptoUtils.encryptWithSalt(getMobileNumber, stringTask);
            AppPreferences.setMobileNo(context, encrypted1);

            getToken = jo.getString("token");
            String stringTask2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encrypted2 = cryptoUtils.encryptWithSalt(getToken, stringTask2);
            AppPreferences.setToken(context, encrypted2);

            String mobile1 = AppPreferences.getMobileNo(context);
            String stringTask1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decrypted1 = cryptoUtils.decryptPayload(mobile1, stringTask1);
            registeredMobile = decrypted1;
            maskMobileNumber();
            JSONArray array = jo.getJSONArray("openSavingAccounts");

            if (array.length() > 0) {
                // With exactly one account, that account is selected at once, so the user can skip
                // the account picker.
                if (array.length() == 1) {
                    accountIndex = 0;
                    String accNum = array.getJSONObject(0).getString("accountNumber").trim();
                    String balance = array.getJSONObject(0).getString("availableBalance").trim();
                    accountDescription = array.getJSONObject(0).getString("accountDescription").trim();
                    Double.parseDouble(balance);
                    accountNumberText.setText(accNum);
                    accountNumber = accNum;
                    accountLayout.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < array.length(); i++) {
                    AccountItem item = new AccountItem();
                    JSONObject obj = array.getJSONObject(i);

                    item.setAccountNumber(obj.getString("accountNumber").trim());
                    item.setAccountDescription(obj.optString("accountDescription").trim());
                    item.setAccountDescription(obj.optString("accountDescription").trim());
                    item.setApprovedAmount(obj.getString("approvedAmount").trim());
                    item.setCurrentBalance(obj.getString("currentBalance").trim());
                    item.setAvailableBalance(obj.getString("availableBalance").trim());
                    item.setAccountStatus(obj.getString("accountStatus").trim());
                    item.setBranchCode(obj.getString("branchCode").trim());
                    item.setProductCode(obj.optString("productCode"));
                    item.setAccountTypeCode(obj.optString("accountTypeCode"));
                    item.setTotalAmount(obj.optString("totalAmount"));

                    accountList.add(item);
                }
            } else {
                // With no accounts, a single placeholder with the no_account text and balance "0"
                // is listed, so the picker is never empty.
                AccountItem dummyItem = new AccountItem();
                dummyItem.setAccountNumber(getString(R.string.no_account));
                dummyItem.setAvailableBalance("0");
                accountList.add(dummyItem);
            }
            // Billers are fetched only after the account data has loaded successfully; the catch
            // below skips the fetch.
            fetchBillers();
        } catch (Exception e) {
            DialogHelper.showStatusDialog(dialogClickListener, loader, themeColor, context, String.valueOf(e.getMessage()), "ERROR");
        }
    }

    /**
     * Decrypts the stored identifiers, binds and colours the views, registers the click handlers
     * and the connectivity receiver, asks for contacts access, and then calls loadUserData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);
        loader = new SecurityUtils();
        networkStatus = new NetworkChecker();
        fragmentSwitcher = new TransitionUtils();
        // Registered on the attached context and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);

        RelativeLayout headerLayout, backLayout, closeLayout, selectAccountLayout, billerLayout;

        TextView resendOtpText;
        Button cancelButton, backButton;
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // The bank id becomes rechargeType, the stored IMEI becomes customerId and the CIF becomes
        // customerNumber. If decryption fails, the fields stay null and later string comparisons
        // on them fail.
        try {
            String imei = AppPreferences.getBankId(context);
            String stringTask = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decrypted = cryptoUtils.decryptPayload(imei, stringTask);
            rechargeType = decrypted;

            String mobile1 = AppPreferences.getMobileImei(context);
            String stringTask1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decrypted1 = cryptoUtils.decryptPayload(mobile1, stringTask1);
            customerId = decrypted1;
            String cifNumber = AppPreferences.getCifNumber(context);
            String stringTask3 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedCifNumber = cryptoUtils.decryptPayload(cifNumber, stringTask3);
            customerNumber = decryptedCifNumber;
            String tokenNumber = AppPreferences.getToken(context);
            String stringTask4 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(stringTask4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(tokenNumber, stringTask4);
        } catch (Exception e) {
        }
        // Starting in step "first" means the back arrow leaves the screen until a number has been
        // validated.
        flowStep = "first";
        convFeePercentText = (TextView) view.findViewById(R.id.conv_fee_percent);
        billerCodeText = (TextView) view.findViewById(R.id.biller_code);
        titleText = (TextView) view.findViewById(R.id.title);
        statusIcon = (ImageView) view.findViewById(R.id.fav_flag);
        talktimeText = (TextView) view.findViewById(R.id.talktime);
        validityText = (TextView) view.findViewById(R.id.validity);
        planDescriptionText = (TextView) view.findViewById(R.id.plan_description);
        ImageView contactIcon = (ImageView) view.findViewById(R.id.contact_icon);
        operatorLayout = (RelativeLayout) view.findViewById(R.id.rlt_no_operator);
        planDetailsLayout = (RelativeLayout) view.findViewById(R.id.rlt_plan_details);
        viewPlansButton = (Button) view.findViewById(R.id.btn_view_plans);
        operatorCircleLayout = (RelativeLayout) view.findViewById(R.id.layout_operCircle);
        billerLayout = (RelativeLayout) view.findViewById(R.id.layout_biller);
        mobileInput = (EditText) view.findViewById(R.id.input_mobile);
        amountInput = (EditText) view.findViewById(R.id.input_amount);
        fromAccountText = (TextView) view.findViewById(R.id.fromaccount_text);
        sideIcon = (ImageView) view.findViewById(R.id.identifier_icon);
        amountText = (TextView) view.findViewById(R.id.tran_amount);
        maskedMobileText = (TextView) view.findViewById(R.id.txt_masked_mobile);
        accountDescText = (TextView) view.findViewById(R.id.tran_from_user);
        mobileText = (TextView) view.findViewById(R.id.tran_mobile);
        stepOneLayout = (RelativeLayout) view.findViewById(R.id.layout_step_one);
        stepTwoLayout = (RelativeLayout) view.findViewById(R.id.layout_step_two);
        otpLayout = (LinearLayout) view.findViewById(R.id.layout_otp);
        accountLayout = (RelativeLayout) view.findViewById(R.id.layout_account);
        validateButton = (Button) view.findViewById(R.id.btn_view_validate);
        confirmButton = (Button) view.findViewById(R.id.btn_make_payment);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        otpInput = (EditText) view.findViewById(R.id.input_otp);
        sendOtpButton = (Button) view.findViewById(R.id.btn_send_otp);
        backButton = (Button) view.findViewById(R.id.btn_repeat_payment);
        headerLayout = (RelativeLayout) view.findViewById(R.id.layout_header);
        TextView headerTitle = (TextView) view.findViewById(R.id.title_txt);
        resendOtpText = (TextView) view.findViewById(R.id.btn_resend);
        backLayout = (RelativeLayout) view.findViewById(R.id.icon_back);
        closeLayout = (RelativeLayout) view.findViewById(R.id.icon_close);
        validationLayout = (LinearLayout) view.findViewById(R.id.layout_validation);
        operatorText = (TextView) view.findViewById(R.id.txt_operator_name);
        billerText = (TextView) view.findViewById(R.id.txt_biller_name);
        billerStatusText = (TextView) view.findViewById(R.id.txt_status);
        snackbarContainer = (CoordinatorLayout) view.findViewById(R.id.snackbarposition);
        accountNumberText = view.findViewById(R.id.account_number);
        timerText = view.findViewById(R.id.txt_timer);
        showAmountIcon = view.findViewById(R.id.icon_show_amount);
        hideAmountIcon = view.findViewById(R.id.icon_hide_amount);
        selectAccountLayout = view.findViewById(R.id.layout_select_account);
        showTpinIcon = view.findViewById(R.id.icon_show_tpin);
        hideTpinIcon = view.findViewById(R.id.icon_hide_tpin);
        tpinLayout = view.findViewById(R.id.layout_tpin);
        tpinInput = view.findViewById(R.id.input_tpin);
        submitTpinButton = view.findViewById(R.id.btn_submit_tpin);
        loader.setButtonColor(validateButton, themeColor);
        contactIcon.setColorFilter(Color.parseColor(themeColor));
        loader.setButtonColor(validateButton, themeColor);
        loader.setButtonColor(sendOtpButton, themeColor);
        loader.setButtonColor(viewPlansButton, themeColor);
        loader.setButtonColor(confirmButton, themeColor);
        loader.setButtonColor(submitTpinButton, themeColor);
        loader.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        validateButton.setOnClickListener(this);
        headerTitle.setText(getString(R.string.resendotp));
        showAmountIcon.setOnClickListener(this);
        hideAmountIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);

        viewPlansButton.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        selectAccountLayout.setOnClickListener(this);
        operatorCircleLayout.setOnClickListener(this);
        billerLayout.setOnClickListener(this);
        InputValidator.addDecimalFormatter(amountInput);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        submitTpinButton.setOnClickListener(this);
        // Asks for contacts access as soon as the screen opens; onClick asks again if it is still
        // missing when the contact icon is tapped.
        requestContactPermission();
        // Clearing the amount also clears and hides the plan details, so a previously chosen plan
        // is not shown next to an amount typed by hand.
        amountInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().trim().length() == 0) {
                    planDetailsLayout.setVisibility(View.GONE);
                    talktimeText.setText("");
                    validityText.setText("");
                    planDescriptionText.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Uses the saved number for the masked label before loadUserData runs; loadUserData then
        // reloads and re-masks it from the account JSON.
        if (!(AppPreferences.getMobileNo(context) == null || AppPreferences.getMobileNo(context).isEmpty())) {
            try {
                String mobile1 = AppPreferences.getMobileNo(context);
                String stringTask1 = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(stringTask1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                String decrypted1 = cryptoUtils.decryptPayload(mobile1, stringTask1);
                registeredMobile = decrypted1;
            } catch (Exception e) {
            }
            maskMobileNumber();
        }
        loadUserData();
        return view;
    }

    /**
     * Stops the countdown and closes any open dialogs before unregistering the connectivity
     * receiver through the host activity.
     */
    @Override
    public void onDestroy() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Paired with onResume so that OTP broadcasts fill the field only while the screen is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }


    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Handles every click registered in onCreateView, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_plans:
                loadPlans();
                break;

            case R.id.btn_view_validate:
                validateAndSubmitMobile();
                break;
            case R.id.btn_repeat_payment:
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);

                break;
            // This button does not send an OTP itself; it opens the TPIN layout, and verifyTpin
            // leads on to the OTP request.
            case R.id.btn_send_otp:
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_make_payment:
                submitWithOtp();

                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.icon_back:
                goBack();
                break;
            // Resend hides the validation block and requests a new OTP; the reply restarts the
            // timer and clears the field.
            case R.id.btn_resend:
                validationLayout.setVisibility(View.GONE);
                requestOtp();
                break;

            case R.id.contact_icon:
                if (!hasContactPermission()) {
                    requestContactPermission();

                } else {
                    pickContact();
                }

                break;

            // These two icons switch the OTP field between masked and plain number input; the TPIN
            // icons further down do the same for the TPIN field.
            case R.id.icon_hide_amount:
                hideAmountIcon.setVisibility(View.GONE);
                showAmountIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                break;
            case R.id.icon_show_amount:
                hideAmountIcon.setVisibility(View.VISIBLE);
                showAmountIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;
            case R.id.icon_close:
                getActivity().finish();
                break;
            // Both pickers report to circleSelectionListener. The lists are filled by the biller
            // reply, so before that reply arrives they are still null.
            case R.id.layout_operCircle:
                loader.hideKeyboard(context);
                DialogHelper.showStateDialog(operatorCircles, circleSelectionListener, context);
                break;
            case R.id.layout_biller:
                loader.hideKeyboard(context);
                DialogHelper.showOperatorDialog(billerList, circleSelectionListener, context);
                break;

            // accountIndex marks the current choice in the list, and accountSelectListener
            // receives the new pick.
            case R.id.layout_select_account:
                DialogHelper.showLayoutListDialog(accountList, context, R.layout.fragment_select_account, accountSelectListener, accountIndex);
                break;

            case R.id.icon_hide_tpin:
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                break;
            case R.id.icon_show_tpin:
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;
            case R.id.btn_submit_tpin:
                verifyTpin();
                break;
            default:
                break;
        }
    }
}
