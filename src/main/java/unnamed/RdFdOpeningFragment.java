/*
 * Runs a screen that opens a term deposit of product type FDTaxSaver with the fixed tenure
 * "5,0,0", funded from one of the user's accounts, and then offers its receipt as a PDF. The steps
 * run in a fixed order: loadAccounts fills the account list, the proceed button sends an enquiry,
 * and the enquiry reply shows rate, maturity amount and date. After that the submit button reveals
 * the TPIN form, an accepted TPIN leads to sendOtp, a matching OTP leads to openAccount, and the
 * opening reply shows a receipt dialog whose share link calls downloadReceipt. Each request goes
 * through ServiceRequestTask or DownloadTask and comes back to responseHandler or downloadHandler,
 * which pick the next step from the request flag and the reply's text prefix. Dialogs are shown
 * with actionListener and a string tag, and actionListener branches on such strings to navigate.
 * Values from earlier replies, such as interestRate, maturityDate and depositAmount, live in
 * fields and are resent by later requests.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.springframework.http.ResponseEntity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.PriPolicyAct;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.InputValidator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every clickable view itself through onClick, which is registered on each of them in
 * onCreateView.
 */
public class RdFdOpeningFragment extends Fragment implements View.OnClickListener {

    /**
     * These two icons toggle otpField, not pinField: hidePinIcon is bound to R.id.show_pwd and
     * showPinIcon to R.id.hide_pwd, and onClick swaps which one is visible while changing the OTP
     * input type.
     */
    ImageView hidePinIcon, showPinIcon;
    /**
     * The TPIN counterparts of the OTP eye icons; onClick swaps them and switches pinField between
     * visible and masked number input.
     */
    private ImageView hideTpinIcon, showTpinIcon;
    /**
     * The three nominee texts are captured by saveFormData. nomineeRelationship holds the chosen
     * spinner text, and nomineeSelection holds "1" for Yes or "0" for No.
     */
    String nomineeNameValue, nomineeAddressValue, nomineeMobileValue, nomineeRelationship, nomineeSelection;
    /**
     * Holds "Y" or "N" from the second Yes/No spinner; it starts as "N" before that spinner
     * reports a choice.
     */
    String nomineeFlag;
    /**
     * Start empty so that they hold a defined value until saveFormData copies the guardian fields
     * into them.
     */
    String guardianMobileText = "", guardianNameText = "", guardianRelationText = "";
    /**
     * Used only by submitTpin, whose reply comes back to responseHandler under the flag
     * check_TPIN_NEW_MOB.
     */
    private static final String CHECK_TPIN_URL = "https://mobile-bank.example/OnlineBanking/check_TPIN_NEW_MOB";
    /**
     * expectedOtp is taken from the OTP reply and compared locally in validateOtpInput; the OTP
     * timer sets it to "1" when it runs out. beneficiaryAccount comes from the opening reply and
     * is sent again by downloadReceipt.
     */
    private String expectedOtp, beneficiaryAccount;
    /**
     * Set in onAttach and used for every dialog, preference read and request; showPdfDialog casts
     * it to Activity, so the fragment must be attached to an Activity.
     */
    private Context appContext;
    /**
     * interestRate is the enquiry reply's rate after SecurityUtils.formatRate and is resent by
     * openAccount and downloadReceipt. branchCode is decrypted from the value stored under
     * getBankId. mobileNumber is decrypted from preferences and then masked for display.
     */
    private String interestRate, branchCode, mobileNumber;
    /**
     * customerId and customerNumber are both decrypted from the value stored under getCifNumber.
     * customerNumber is compared with bankCustomerNumber in the TPIN and OTP replies, and imei
     * must equal the imeiNumber in the stored account list.
     */
    private String customerId, accountNumber, customerNumber, imei;
    /**
     * Set by the account picker or by the single-account case in loadAccounts; an accountStatus of
     * INOP or DRMT blocks the proceed button.
     */
    private String accountDescription, accountStatus;
    /**
     * Written only by accountSelectListener, from the balance text of the chosen account.
     */
    private double availableBalance;
    /**
     * accountNumberText shows the chosen source account, while accountNumberView, descriptionView,
     * balanceView and transferTypeText show the enquiry reply.
     */
    private TextView accountNumberText, maskedMobileText, accountNumberView, descriptionView, balanceView, transferTypeText;
    private TextView tenureView, interestView, maturityAmountView, maturityDateText;
    // Radio Button
    private RadioButton openAccountRadio, maturityRadio;
    /**
     * amountField is cleared by actionListener after every tag it handles. otpField can be filled
     * by otpReceiver as well as by typing.
     */
    private EditText amountField, otpField;
    TextView headerText, otpTimerText, nomineeDateText, rateInfoText, privacyPolicyText;
    RadioGroup accountTypeGroup;

    /**
     * Limited by its filters to digits and spaces, at most six characters, before
     * validateMinSixCode checks it.
     */
    private EditText pinField;
    /**
     * Set by validateAmount to "opennewaccount" or "matruity", spelled exactly as the comparison
     * there expects.
     */
    private String openingType;
    /**
     * taxSaverBox state is sent as the tax saver flag in both the enquiry and the opening request.
     */
    private CheckBox termsCheckBox, taxSaverBox;

    /**
     * -1 means no account is chosen yet; the picker passes back the position it last reported, and
     * loadAccounts sets 0 when only one account exists.
     */
    private int selectedIndex = -1;
    /**
     * Both endpoints take the same deposit fields; the enquiry reply is shown for review, and the
     * opening reply is shown as the receipt.
     */
    private static final String ENQUIRY_URL = "https://mobile-bank.example/OnlineBanking/openNewRD_FDAccountEnquiry_MOB";
    private static final String OPEN_ACCOUNT_URL = "https://mobile-bank.example/OnlineBanking/openNewRD_FDAccount_MOB";

    /**
     * Request methods disable the button that started a request, and the handler callbacks enable
     * them all again when a reply or error arrives.
     */
    private Button submitButton, nextButton, verifyOtpButton, tpinSubmitButton, submitNomineeButton, proceedButton;

    private LinearLayout otpSectionLayout, formSectionLayout, tpinLayout;
    private RelativeLayout formLayout, resultLayout, enquiryLayout;

    private CoordinatorLayout rootLayout;
    /**
     * Rebuilt by each loadAccounts call and handed to the account picker dialog.
     */
    private ArrayList<AccountItem> accountList;
    /**
     * Replaced by every new request; only the most recent task is referenced.
     */
    private ServiceRequestTask networkTask;
    private NetworkChecker networkChecker;
    private AlertDialog receiptDialog, receiptSavedDialog;

    /**
     * Both are written by the date picker: formattedDate as dd/MM/yyyy for display, and
     * compactDate as ddMMyyyy for the adulthood check.
     */
    private String formattedDate, compactDate;
    /**
     * "first" or "second"; goBack returns to the amount form on "second" and leaves the screen on
     * "first".
     */
    private String currentStep;
    /**
     * maturityDate and tenureText come from the enquiry step. themeColorHex is the color string
     * from preferences that Color.parseColor must accept.
     */
    private String maturityDate, tenureText, themeColorHex;
    /**
     * receiptFileName names the last saved PDF and is used later to open it. maturityAmount comes
     * from the enquiry reply, and depositAmount is the typed amount captured when the enquiry is
     * sent.
     */
    private String receiptFileName, maturityAmount, depositAmount;
    /**
     * Kept as "5" years and "0" months to match the fixed "5,0,0" tenure sent in both deposit
     * requests; they fill the tenure text on screen and on the receipt.
     */
    private String tenureYearsValue = "5", tenureMonthsValue = "0";
    /**
     * The raw JSON of the opening reply, kept after showFdRdSummary has shown it.
     */
    private String fundTransferResponse;

    /**
     * Non-null once an OTP countdown has started; it is cancelled before a new one starts, on back
     * navigation and in onDestroy.
     */
    CountDownTimer otpTimer = null;
    private LinearLayout nomineeSectionLayout;
    RelativeLayout nomineeDetailsLayout;

    /**
     * Counts only wrong OTP entries that passed the empty and length checks; verifyOtp refuses to
     * check once it reaches 3, and it is never reset.
     */
    private int otpAttempts = 0;

    RelativeLayout otpLayout;
    /**
     * One SecurityUtils instance, created in onCreateView, does key building, folder lookup,
     * keyboard hiding, button coloring and age checks.
     */
    private SecurityUtils storageUtils;
    EditText nomineeNameField, nomineeAddressField, nomineeMobileField, guardianNameField, guardianRelationField, guardianMobileField;
    Spinner nomineeSpinner, relationSpinner, nomineeAccessSpinner;
    /**
     * Tracks the "receipt saved" dialog so that a new one replaces any copy still showing.
     */
    private AlertDialog pdfReadyDialog;

    /**
     * Dialogs built in this fragment call onError with a tag string, and each branch turns that
     * tag into navigation. Despite the name, success tags also come through here.
     */
    private final ErrorCallback actionListener = new ErrorCallback() {

        @Override
        public void onError(String errorMessage) {
            // LOGOUT is used for session timeouts and for replies whose customer number or IMEI
            // does not match; it pops the fragment and then starts the login screen with a cleared
            // task.
            if (errorMessage.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                logout();
            } else if (errorMessage.equalsIgnoreCase("SUCCESS_FT_RD_DEPOSTI")) {
                // We come here after showing the account summary after the RD/FD account is opened.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(appContext, HM.class);
                startActivity(intent);
            } else if (errorMessage.equalsIgnoreCase("SUCCESS_NOMINEE") || errorMessage.equalsIgnoreCase("FAILURE_NOMINEE")) {
                // The nominee outcome, success or failure, ends the same way as an opened deposit:
                // it leaves the fragment and starts HM.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(appContext, HM.class);
                startActivity(intent);
            } else if (errorMessage.equalsIgnoreCase("SUCCESS_DOWNLOAD_RECEIPT")) {
                // Raised by the share link in the receipt dialog; it starts the PDF download while
                // the receipt dialog stays open.
                downloadReceipt();
            } else if (errorMessage.equalsIgnoreCase("PDF")) {
                // Raised by the OK button of the "receipt saved" dialog; it offers to open the
                // saved PDF.
                showPdfDialog();
            } else if (!errorMessage.equalsIgnoreCase("INTERNET") && !errorMessage.equalsIgnoreCase("FAIL")) {
                // Any other tag closes the screen, for example ERROR, ALERT, OTP or SUCCESS.
                // INTERNET and FAIL keep the user on the screen so the step can be retried.
                getActivity().getSupportFragmentManager().popBackStack();
            }
            // Runs for every tag, including those that have already navigated away, so the amount
            // field never keeps a value after a dialog closes.
            amountField.setText("");
        }
    };

    /**
     * Local broadcasts with the action "otp" carry the OTP in the "message" extra; it is
     * registered in onResume and unregistered in onPause, so it only fills the field while the
     * screen is in front.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Fails fast with a NullPointerException if a broadcast arrives without an action,
            // before any string comparison.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                // The received text is placed as it stands; validateOtpInput still applies its
                // length and match checks when verify is tapped.
                otpField.setText(message);
            }
        }
    };

    /**
     * Receives the picker's choice and copies its number, balance, description and status into
     * fields, then shows the selected-account section. Beneficiary choices are ignored on this
     * screen.
     */
    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(RequestParams requestParams) {
            DialogHelper.dismissCurrentDialog();
            String selectedPosition = requestParams.getSelectedPosition();
            // The position arrives as a string; a non-numeric value throws NumberFormatException
            // here, before any other field is updated.
            selectedIndex = Integer.parseInt(selectedPosition);

            accountNumber = requestParams.getAccountNumber();
            String totalBalance = requestParams.getBalance().trim();
            accountDescription = requestParams.getAccountDescription();
            // The balance is trimmed first, so " 2500.75 " becomes 2500.75; non-numeric text
            // throws, leaving accountNumber already changed but the status not.
            availableBalance = Double.parseDouble(totalBalance);
            accountStatus = requestParams.getAccountStatus();

            accountNumberText.setText(requestParams.getAccountNumber());
            resultLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBeneficiarySelected(RequestParams requestParams) {

        }
    };

    /**
     * Registered in onCreateView for CONNECTIVITY_ACTION; on every connectivity change it shows
     * the INTERNET dialog if no connected network remains.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network, such as airplane mode, counts the same as one that exists but
            // is not connected.
            boolean isConnected = ((activeNetwork != null) && (activeNetwork
                    .isConnected()));
            if (!isConnected) {
                DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, context, getString(2131952994), "INTERNET");
            }
        }
    };

    /**
     * Shared by every ServiceRequestTask on this screen; the flag string names the request, and
     * the start of the reply text decides which branch runs.
     */
    private final ResponseCallback2 responseHandler = new ResponseCallback2() {

        // Every button a request may have disabled is enabled again, so the user can retry after
        // any transport error.
        @Override
        public void onError(String errorMessage) {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, errorMessage, "ERROR");
            proceedButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            submitButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
        }

        @Override
        public void onSuccess(String result, String flag) {
            // Splits at the first space only: "ALERT: Deposit creation failed" gives "ALERT:" and
            // "Deposit creation failed". A reply without a space gives a single token.
            final String[] tokens = result.split(" ", 2);
            proceedButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            submitButton.setEnabled(true);
            // Reset on every reply; only a parsed enquiry reply sets it back to "second" below.
            currentStep = "first";
            DialogHelper.dismissBackgroundDialog();
            // Status prefix of the response, e.g. SUCCESS, ALERT, ERROR or OTP
            String variable = (result.length() > 0) ? result.length() == 5 ? result.substring(0, 5) : result.substring(0, Math.min(7, result.length())) : result;

            // Examples: "ERROR" is exactly five characters and is used whole; "ALERT: Session"
            // gives "ALERT: "; a JSON reply such as {"fundTransferDTO"...} gives a prefix that
            // matches no keyword. Such replies fall through to the flag branches further down.
            // Matching ignores case.
            if (variable.toLowerCase().contains("SUCCESS".toLowerCase())) {

                // A SUCCESS reply under check_TPIN_MOB goes straight on to the opening request; a
                // SUCCESS under any other flag is only shown.
                if (flag.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogHelper.showLoadingDialog(appContext);
                    openAccount();
                } else {
                    // Handle Commons Case
                    DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, result, "SUCCESS");
                }

            } else if (variable.toLowerCase().contains("ALERT".toLowerCase())) {

                // These two phrases are searched in the whole reply and case-sensitively, and
                // either one ends the session through the LOGOUT tag.
                if (result.contains("BAD REQUEST") || result.contains("SESSION TIMEOUT")) {
                    // Timeout message - logout
                    DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[tokens.length - 1].replace(":", ""), "LOGOUT");
                } else {
                    if (flag.equalsIgnoreCase("check_TPIN_NEW_MOB") || flag.equalsIgnoreCase("check_TPIN_MOB")) {
                        // A locked TPIN uses the ALERT tag, which closes the screen in
                        // actionListener, while other TPIN alerts use FAIL, which keeps the TPIN
                        // form open for another try.
                        if (result.contains("TPIN has been Locked")) {
                            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[tokens.length - 1].replace(":", ""), "ALERT");
                        } else {
                            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[tokens.length - 1].replace(":", ""), "FAIL");
                        }
                    } else if (flag.equalsIgnoreCase("openNewRD_FDAccount_MOB") && result.contains("Deposit creation")) {
                        // tokens[1] exists only when the reply contains a space, as in "ALERT:
                        // Deposit creation failed".
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[1], "FAIL");
                    } else if (flag.equalsIgnoreCase("openNewRD_FDAccountEnquiry_MOB")) {
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[1], "FAIL");
                    } else if (flag.equalsIgnoreCase("accountOnlineNomination_MOB")) {
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[1], "FAILURE_NOMINEE");
                    } else
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[tokens.length - 1].replace(":", ""), "ALERT");
                }
            } else if (variable.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, result, "ERROR");
            } else if (variable.toLowerCase().contains("OTP".toLowerCase())) {
                // A reply "OTP: 482913" splits at colons to " 482913", and trimming gives
                // "482913"; the OTP section then opens with a fresh timer and an empty field.
                expectedOtp = result.split(":")[1].trim();
                formLayout.setVisibility(View.GONE);
                enquiryLayout.setVisibility(View.GONE);
                otpSectionLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpField.setText("");
            } else if (flag.equalsIgnoreCase("openNewRD_FDAccount_MOB")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject fundTransferDto = jsonObject.getJSONObject("fundTransferDTO");
                    beneficiaryAccount = fundTransferDto.getString("beneficiaryAccountNumber");
                    fundTransferResponse = result;
                    // The enquiry values kept in fields are combined with this reply to fill the
                    // receipt dialog.
                    showFdRdSummary(fundTransferResponse);
                } catch (JSONException e1) {
                    DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, "Unable to process the response", "FAIL");
                }
            } else if (flag.equalsIgnoreCase("openNewRD_FDAccountEnquiry_MOB")) {

                // The enquiry reply fills the review section: source account, amount, rate,
                // maturity amount and date. Rate, maturity amount and maturity date are also
                // stored for openAccount and the receipt.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject fundTransferDto = jsonObject.getJSONObject("fundTransferDTO");
                    accountNumberView.setText(fundTransferDto.getString("accountNumber"));
                    descriptionView.setText(accountDescription);
                    balanceView.setText(fundTransferDto.getString("transferAmount"));
                    transferTypeText.setText(getString(2131952476));
                    // The tenure text takes months first and years second, giving arguments "0"
                    // and "5" with the fixed values.
                    tenureText = getString(2131953789, tenureMonthsValue, tenureYearsValue);
                    tenureView.setText(tenureText);
                    // optString gives an empty string when the rate is missing, whereas the
                    // getString calls around it throw and end in the FAIL dialog.
                    interestRate = SecurityUtils.formatRate(fundTransferDto.optString("rateOfInterest"));
                    interestView.setText(interestRate);

                    maturityAmount = fundTransferDto.getString("maturityAmount");
                    maturityAmountView.setText(maturityAmount);

                    maturityDate = fundTransferDto.getString("maturityDate");
                    maturityDateText.setText(maturityDate);
                    enquiryLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    // Marks the review step so that the back button returns to the amount form
                    // instead of leaving the screen.
                    currentStep = "second";
                } catch (JSONException e) {
                    DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, "Unable to process the response", "FAIL");
                }

            } else if (flag.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject mobUserOtp = object.getJSONObject("mobUserOTP");
                    // The OTP is accepted only when the reply names the same customer number that
                    // was decrypted at start; any other number ends the session.
                    if (customerNumber.equalsIgnoreCase(mobUserOtp.optString("bankCustomerNumber"))) {
                        expectedOtp = mobUserOtp.optString("userOtp");
                        formLayout.setVisibility(View.GONE);
                        enquiryLayout.setVisibility(View.GONE);
                        otpSectionLayout.setVisibility(View.VISIBLE);
                        // Only the outer OTP section stays visible, with its inner otpLayout and
                        // the TPIN form hidden.
                        otpLayout.setVisibility(View.GONE);
                        tpinLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpField.setText("");
                    } else {
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131953520), "LOGOUT");
                    }
                } catch (Exception e) {
                    // Parse errors here are only printed; no dialog follows, and the loading
                    // dialog was already dismissed above.
                    e.printStackTrace();
                }
            } else if (flag.equalsIgnoreCase("accountOnlineNomination_MOB")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optString gives an empty message if the reply lacks NomineeMessage; the
                    // dialog is still shown with the success tag.
                    DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, object.optString("NomineeMessage"), "SUCCESS_NOMINEE");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (flag.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject userConfigDTO = jsonObject.getJSONObject("userConfigurationDTO");
                    // TPIN validation
                    if (customerNumber.equalsIgnoreCase(userConfigDTO.optString("bankCustomerNumber"))) {
                        // The OTP request goes out only after the TPIN reply names the same
                        // customer, so the order is always TPIN first, then OTP.
                        sendOtp();
                    } else {
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131953520), "LOGOUT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives the receipt PDF: text errors or alerts are shown as dialogs, and otherwise the
     * bytes in the response body are saved as a file and the user is told.
     */
    private final DownloadCallback downloadHandler = new DownloadCallback() {

        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            proceedButton.setEnabled(true);
            verifyOtpButton.setEnabled(true);
            submitButton.setEnabled(true);
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String result, String flag, ResponseEntity<byte[]> response) {

            // A null result does nothing at all, which also leaves the loading dialog showing.
            if (result != null) {
                try {
                    DialogHelper.dismissBackgroundDialog();

                    final String[] tokens = result.split(" ", 2);
                    // Uses the same prefix rule as responseHandler: exactly five characters are
                    // taken whole, otherwise at most the first seven.
                    String variable = (result.length() > 0) ? result.length() == 5 ? result.substring(0, 5) : result.substring(0, Math.min(7, result.length())) : result;

                    if (variable.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, result, "ERROR");
                    } else if (variable.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, tokens[tokens.length - 1].replace(":", ""), "ALERT");

                    } else {
                        try {

                            // Two streams over the same body, one for the app folder copy and one
                            // for the shared Downloads copy on newer systems.
                            InputStream outputPdfBox = new ByteArrayInputStream(response.getBody());
                            InputStream out = new ByteArrayInputStream(response.getBody());

                            File pdfFileToSave = storageUtils.getDownloadDir(appContext);

                            receiptFileName = "SuccessReceipt.pdf";

                            // Pick a file name that does not exist yet
                            int counter = 0;
                            File file = new File(pdfFileToSave, receiptFileName);
                            // Counts upward until a name is free: with SuccessReceipt.pdf and
                            // SuccessReceipt(1).pdf present, the file becomes
                            // SuccessReceipt(2).pdf, and receiptFileName keeps that name for
                            // opening later.
                            while (file.exists()) {
                                counter++;
                                receiptFileName = "SuccessReceipt(" + counter + ").pdf";
                                file = new File(pdfFileToSave, receiptFileName);
                            }
                            // Copies in 1024-byte chunks, and the finally block closes the file
                            // even if a write fails.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            try {
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = out.read(buffer)) != -1) {
                                    bos.write(buffer, 0, read);

                                }
                                bos.flush();
                            } finally {
                                bos.close();
                            }
                            // Closing a ByteArrayInputStream has no effect, so this stream can
                            // still be read from the start for the MediaStore copy below.
                            outputPdfBox.close();

                            // Android 10 and above: also copy the receipt into the shared Downloads collection
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                try {
                                    ContentValues valuesPDF = new ContentValues();
                                    Log.i("RR", "Environment.DIRECTORY_PICTURES)" + Environment.DIRECTORY_PICTURES);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    Log.i("RR", "Environment.DIRECTORY_DOCUMENTS)" + Environment.DIRECTORY_DOCUMENTS);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    valuesPDF.put(MediaStore.MediaColumns.DISPLAY_NAME, receiptFileName);
                                    valuesPDF.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                                    valuesPDF.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                                    // Adds a row to the shared Downloads collection with the same
                                    // display name and a PDF MIME type, then writes the bytes
                                    // through the stream the content resolver opens for it.
                                    Uri pdfUri = appContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, valuesPDF);
                                    OutputStream outputStream = appContext.getContentResolver().openOutputStream(pdfUri);
                                    byte[] buffer1 = new byte[1024];
                                    int read1;
                                    try {
                                        while ((read1 = outputPdfBox.read(buffer1)) != -1) {
                                            outputStream.write(buffer1, 0, read1);
                                        }
                                        outputStream.flush();
                                    } finally {
                                        outputStream.close();
                                    }
                                    outputPdfBox.close();
                                } catch (IOException e) {
                                    // A failed shared copy only shows a toast; the dialog below
                                    // still appears, because the copy in the app folder was
                                    // written.
                                    Toast.makeText(appContext, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }

                            }
                            // Reached after the app-folder copy succeeds; the dialog's OK button
                            // leads through the PDF tag to the open-receipt prompt.
                            showDownloadDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131953575));

                        } catch (IOException ignored) {
                            // A failure while writing the app-folder copy shows only a toast; no
                            // dialog follows.
                            Toast.makeText(appContext, "Fail to create file", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception ignored) {
                    // Any other failure while handling the reply dismisses the loading dialog and
                    // shows nothing else.
                    DialogHelper.dismissBackgroundDialog();

                }
            }
        }
    };

    /**
     * Keeps the host context before anything else runs, since onCreateView and all later code use
     * it.
     */
    @Override
    public void onAttach(Context context) {
        appContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds every step of the flow; steps are switched by changing the visibility
        // of its sections rather than by changing fragments.
        View view = inflater.inflate(2131558587, container, false);
        storageUtils = new SecurityUtils();
        networkChecker = new NetworkChecker();

        // Register Broadcast Receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on appContext here and unregistered in onDestroy, so it is active for the
        // whole life of the view.
        appContext.registerReceiver(connectivityReceiver, filter);

        AppPreferences.getHeaderDark(appContext);
        // This color string is passed to Color.parseColor below, which throws
        // IllegalArgumentException unless it is a form it accepts, such as "#1A73E8".
        themeColorHex = AppPreferences.getHeaderLight(appContext);

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Decrypt the values kept in SharedPreferences
        try {
            // Each stored value is read from preferences and decrypted the same way: the Android
            // ID is the key, CryptoUtils.identity is called with that key and one built from the
            // signature hash, and decryptPayload runs. Any exception ends the whole block, so a
            // failure at one value leaves every later field null.
            String bankIdEncrypted = AppPreferences.getBankId(appContext);
            String keyId = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(keyId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            cryptoUtils.decryptPayload(bankIdEncrypted, keyId);

            String branchCodeEncrypted = AppPreferences.getBankId(appContext);
            String keyBranch = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(keyBranch, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            // branchCode is decrypted from the value stored under getBankId, not from a separate
            // preference.
            branchCode = cryptoUtils.decryptPayload(branchCodeEncrypted, keyBranch);

            String customerIdEncrypted = AppPreferences.getCifNumber(appContext);
            String keyCustomer = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(keyCustomer, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            // customerId and customerNumber below decrypt the same stored CIF value with the same
            // key.
            customerId = cryptoUtils.decryptPayload(customerIdEncrypted, keyCustomer);

            String customerNumberEncrypted = AppPreferences.getCifNumber(appContext);
            String keyNumber = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(keyNumber, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            customerNumber = cryptoUtils.decryptPayload(customerNumberEncrypted, keyNumber);

            String deviceIdEncrypted = AppPreferences.getMobileImei(appContext);
            String keyDevice = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(keyDevice, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            // The decrypted IMEI must later equal the imeiNumber in the stored account list, and
            // sendOtp also sends it.
            imei = cryptoUtils.decryptPayload(deviceIdEncrypted, keyDevice);

            String tokenEncrypted = AppPreferences.getToken(appContext);
            String keyToken = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(keyToken, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            cryptoUtils.decryptPayload(tokenEncrypted, keyToken);
        } catch (Exception e) {

        }
        // The screen always starts on the amount form, so the back button initially leaves the
        // fragment.
        currentStep = "first";
        CheckBox noFailureCheckBox = view.findViewById(2131362138);
        formSectionLayout = view.findViewById(2131362872);
        headerText = view.findViewById(2131363022);
        TextView mobileDisplayText = view.findViewById(R.id.resend_option_text);
        maskedMobileText = view.findViewById(2131364255);
        otpSectionLayout = view.findViewById(2131362869);
        verifyOtpButton = view.findViewById(R.id.confirm_btn);
        Button resendOtpButton = view.findViewById(R.id.cancel_btn);
        otpField = view.findViewById(2131362390);
        formLayout = view.findViewById(2131363436);
        resultLayout = view.findViewById(2131363329);
        enquiryLayout = view.findViewById(2131363363);
        amountField = view.findViewById(2131362283);
        proceedButton = view.findViewById(2131362061);
        RelativeLayout closeLayout = view.findViewById(R.id.close_layout);
        RelativeLayout headerLayout = view.findViewById(2131363397);
        TextView demandText = view.findViewById(2131364131);
        RelativeLayout backLayout = view.findViewById(R.id.back_layout);
        RelativeLayout accountSelectLayout = view.findViewById(2131363370);
        accountNumberText = view.findViewById(2131364092);
        accountNumberView = view.findViewById(2131364082);
        descriptionView = view.findViewById(2131363895);
        balanceView = view.findViewById(2131363923);
        tenureView = view.findViewById(2131364331);
        interestView = view.findViewById(2131364283);
        maturityAmountView = view.findViewById(2131364186);
        transferTypeText = view.findViewById(2131364356);
        maturityDateText = view.findViewById(2131364183);
        nextButton = view.findViewById(R.id.check_btn);
        submitButton = view.findViewById(2131362010);
        openAccountRadio = view.findViewById(2131363221);
        maturityRadio = view.findViewById(2131363219);
        rootLayout = view.findViewById(2131362183);
        taxSaverBox = view.findViewById(2131362137);
        otpTimerText = view.findViewById(2131364425);
        hidePinIcon = view.findViewById(R.id.show_pwd);
        showPinIcon = view.findViewById(R.id.hide_pwd);
        showTpinIcon = view.findViewById(R.id.show_mpin_icon);
        hideTpinIcon = view.findViewById(R.id.hide_mpin_icon);
        tpinLayout = view.findViewById(2131362879);
        pinField = view.findViewById(2131362404);
        tpinSubmitButton = view.findViewById(R.id.tran_submit);
        rateInfoText = view.findViewById(2131363239);
        otpLayout = view.findViewById(2131362867);
        nomineeNameField = view.findViewById(2131362268);
        nomineeAddressField = view.findViewById(2131362267);
        relationSpinner = view.findViewById(2131363633);
        nomineeMobileField = view.findViewById(2131362266);
        guardianNameField = view.findViewById(2131362263);
        guardianRelationField = view.findViewById(2131362262);
        guardianMobileField = view.findViewById(2131362261);
        nomineeDateText = view.findViewById(2131363860);
        nomineeAccessSpinner = view.findViewById(2131363632);
        TextView deoposit_amtView = view.findViewById(2131364235);
        TextView deoposit_periodView = view.findViewById(2131364230);
        TextView deoposit_days_view = view.findViewById(2131364228);
        TextView deoposit_cmatchView = view.findViewById(2131364241);
        TextView deoposit_fnameView = view.findViewById(2131364239);
        TextView deoposit_dateView = view.findViewById(2131364130);
        TextView deoposit_paybleView = view.findViewById(2131364126);
        TextView header_textView = view.findViewById(2131364128);
        submitNomineeButton = view.findViewById(2131361995);
        nomineeSpinner = view.findViewById(2131363651);
        nomineeDetailsLayout = view.findViewById(2131363502);
        TableLayout tableLayout = view.findViewById(2131363718);
        nomineeSectionLayout = view.findViewById(2131362850);
        termsCheckBox = view.findViewById(2131362141);
        privacyPolicyText = view.findViewById(2131364334);
        accountTypeGroup = view.findViewById(2131363230);

        // Set listeners for views
        proceedButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        accountSelectLayout.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        verifyOtpButton.setOnClickListener(this);
        mobileDisplayText.setOnClickListener(this);
        hidePinIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        showPinIcon.setOnClickListener(this);
        submitNomineeButton.setOnClickListener(this);
        nomineeDateText.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        rateInfoText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);

        // Apply theme color
        storageUtils.setButtonColor(proceedButton, themeColorHex);
        storageUtils.setButtonColor(tpinSubmitButton, themeColorHex);

        storageUtils.setStatusBarColor2(appContext, themeColorHex);
        // The header background takes the raw theme color, which must parse as a color for the
        // view to be created.
        headerLayout.setBackgroundColor(Color.parseColor(themeColorHex));
        storageUtils.setButtonColor(submitNomineeButton, themeColorHex);
        storageUtils.setButtonColor(submitButton, themeColorHex);
        storageUtils.setButtonColor(verifyOtpButton, themeColorHex);
        mobileDisplayText.setTextColor(Color.parseColor(themeColorHex));
        demandText.setText(getString(2131952476));

        // Amount input is limited to decimal text here, and the formatter added further down
        // adjusts it while typing.
        amountField.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpField.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

        // Digits and spaces, at most six characters, line up with the six-character TPIN check in
        // submitTpin.
        pinField.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(),
                new InputFilter.LengthFilter(6)
        });

        List<String> accountList2 = new ArrayList<>();
        for (int p = 0; p < 12; p++) {
            accountList2.add(String.valueOf(p));
        }

        InputValidator.addDecimalFormatter(amountField);

        // The stored mobile number is decrypted and masked only when one exists; loadAccounts
        // later overwrites it with the number from the account list.
        if (AppPreferences.getMobileNo(appContext) != null && !AppPreferences.getMobileNo(appContext).isEmpty()) {
            try {
                String encryptedMobile = AppPreferences.getMobileNo(appContext);
                String keyMobile = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(keyMobile, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                mobileNumber = cryptoUtils.decryptPayload(encryptedMobile, keyMobile);

            } catch (Exception ignored) {

            }
            maskMobileNumber();
        }

        List<String> depositList = new ArrayList<>();
        depositList.add("No");
        depositList.add("Yes");
        // Position 0 is "No" and position 1 is "Yes" in both Yes/No spinners.
        ArrayAdapter adapter = new ArrayAdapter(appContext, 2131558758, 2131364486, depositList);
        nomineeSpinner.setAdapter(adapter);
        nomineeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the spinner text into "1" or "0". Choosing No hides the details section
                // and clears the date and guardian fields, so an earlier minor's data is not kept.
                nomineeSelection = parent.getItemAtPosition(position).toString();
                if (nomineeSelection.equalsIgnoreCase("Yes")) {
                    nomineeSelection = "1";
                    nomineeDetailsLayout.setVisibility(View.VISIBLE);
                } else {
                    nomineeSelection = "0";
                    nomineeDetailsLayout.setVisibility(View.GONE);
                    nomineeDateText.setText("");
                    guardianNameField.setText("");
                    guardianRelationField.setText("");
                    guardianMobileField.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> accessList = new ArrayList<>();
        accessList.add("No");
        accessList.add("Yes");
        // Set before the listener is attached, so the flag is "N" until the spinner reports a
        // choice.
        nomineeFlag = "N";
        ArrayAdapter adapter2 = new ArrayAdapter(appContext, 2131558758, 2131364486, accessList);
        nomineeAccessSpinner.setAdapter(adapter2);
        nomineeAccessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nomineeFlag = parent.getItemAtPosition(position).toString();
                if (nomineeFlag.equalsIgnoreCase("Yes")) {
                    nomineeFlag = "Y";
                } else {
                    nomineeFlag = "N";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The relation options come from a string array resource; the listener stores the chosen
        // text as it stands.
        String[] accountArray2 = getResources().getStringArray(2130903071);
        ArrayAdapter adapter3 = new ArrayAdapter(appContext, 2131558758, 2131364486, accountArray2);
        relationSpinner.setAdapter(adapter3);
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nomineeRelationship = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The rate-info link appears only when the stored preference equals "Yes", ignoring case;
        // otherwise it stays as the layout defines it.
        if (AppPreferences.getRateOfInterestPdf(appContext).equalsIgnoreCase("Yes")) {
            rateInfoText.setVisibility(View.VISIBLE);
        }
        // Called last because it writes into views found above and may mask the mobile number into
        // maskedMobileText.
        loadAccounts();
        return view;

    }

    @Override
    public void onDestroy() {
        // Cancelling first stops the countdown from updating the timer text or resetting
        // expectedOtp after the screen is gone.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();

        // Unregister Broadcast Receiver
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Pairs with onResume so that otpReceiver is registered exactly while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Only local broadcasts whose action is "otp" reach otpReceiver.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Dispatches by view ID; some cases use named R.id constants and others use literal IDs bound
     * to the same views in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131361995: // nominee submit
                validateNominee();
                break;
            case R.id.check_btn:
                // The next button only leaves the screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.cancel_btn: // resend OTP
                sendOtp();
                break;
            case 2131362010: // show the TPIN section
                formLayout.setVisibility(View.GONE);
                enquiryLayout.setVisibility(View.GONE);
                otpSectionLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm_btn: // verify OTP
                verifyOtp();
                break;
            case 2131362061: // proceed with the selected account
                // Expects an account to have been chosen first, because accountStatus is set only
                // by selection or by the single-account case.
                if (accountStatus.equalsIgnoreCase("INOP") || accountStatus.equalsIgnoreCase("DRMT")) {
                    DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, "This account is " + accountStatus, "FAIL");
                    return;
                } else {
                    validateAmount();
                }
                break;
            case R.id.back_layout:
                goBack();
                break;
            case R.id.close_layout:
                getActivity().finish();
                break;
            case R.id.hide_pwd: // show OTP digits
                showPinIcon.setVisibility(View.GONE);
                hidePinIcon.setVisibility(View.VISIBLE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.show_pwd: // hide OTP digits
                showPinIcon.setVisibility(View.VISIBLE);
                hidePinIcon.setVisibility(View.GONE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case 2131363239:
                openRateInfo();
                break;
            case 2131363370: // account selection
                // The last chosen position is passed back, so the picker receives the current
                // choice each time it opens.
                DialogHelper.showLayoutListDialog(accountList, appContext, 2131558501, accountSelectListener, selectedIndex);
                break;
            case 2131363860:
                showDatePicker("NomineeDate");
                break;
            case R.id.resend_option_text: // send OTP
                // The form section is hidden before the OTP request so that only the OTP step
                // remains visible when the reply arrives.
                formSectionLayout.setVisibility(View.GONE);
                sendOtp();
                break;
            case 2131364334:
                showPrivacyPolicy();
                break;
            case R.id.tran_submit: // TPIN submit
                submitTpin();
                break;
            case R.id.hide_mpin_icon: // show TPIN digits
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.show_mpin_icon: // hide TPIN digits
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the policy page, telling it through the FromWhichPage extra which content to show.
     */
    private void showPrivacyPolicy() {
        Intent intent = new Intent(appContext, PriPolicyAct.class);
        intent.putExtra("FromWhichPage", "FD_RD_PRIVACY_POLICY");
        startActivity(intent);
    }

    /**
     * Entry point of the verify button. Three wrong entries block further checks: the fourth tap
     * shows the OTP-tag dialog, which actionListener handles with its closing branch.
     */
    private void verifyOtp() {
        // Attempt validation if less than 3 attempts made
        if (otpAttempts < 3) {

            // Empty or short entries return early without counting; only a full-length mismatch
            // raises otpAttempts.
            if (!validateOtpInput()) return;
            storageUtils.hideKeyboard(appContext);
            // A local match leads straight to the opening request, which disables the submit and
            // verify buttons until its reply arrives.
            openAccount();
        } else {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952281), "OTP");
        }
    }

    /**
     * Copies the nominee and guardian inputs into fields, then switches the screen to the TPIN
     * form.
     */
    private void saveFormData() {

        nomineeNameValue = nomineeNameField.getText().toString().trim();
        nomineeAddressValue = nomineeAddressField.getText().toString().trim();
        nomineeMobileValue = nomineeMobileField.getText().toString().trim();

        nomineeDateText.getText().toString().trim();
        guardianNameText = guardianNameField.getText().toString().trim();
        guardianRelationText = guardianRelationField.getText().toString().trim();
        guardianMobileText = guardianMobileField.getText().toString().trim();

        // Marks the second step, so back returns to the amount form.
        currentStep = "second";
        formLayout.setVisibility(View.GONE);
        enquiryLayout.setVisibility(View.GONE);
        otpSectionLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        tpinLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the account-type radios, checks the amount, and sends the enquiry. openingType keeps
     * its last value, so one of the two radios must have been checked at least once.
     */
    private void validateAmount() {

        if (openAccountRadio.isChecked()) {
            openingType = "opennewaccount";
        } else if (maturityRadio.isChecked()) {
            openingType = "matruity";
        }

        // Stops here when the amount fails validation; the validator reports the problem against
        // rootLayout.
        if (!InputValidator.validateRequiredAmount(amountField, appContext, rootLayout))
            return;

        // The maturity choice hides both the submit and next buttons, so that path cannot go on
        // from the review section to the TPIN form.
        if (openingType.equalsIgnoreCase("matruity")) {
            submitButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        requestEnquiry();
    }

    // Nominee form
    private void showDatePicker(String dateId) {

        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialoge = new DatePickerDialog(appContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dateView, int year, int monthOfYear, int dayOfMonth) {
                String monthString = "";
                // monthOfYear is zero-based: March arrives as 2 and becomes "03".
                int CurrentMonth = monthOfYear + 1;
                if (CurrentMonth < 10 && CurrentMonth > 0) {
                    monthString = "0" + CurrentMonth;
                } else {
                    monthString = String.valueOf(CurrentMonth);
                }

                String formatedDate = "";
                if (dayOfMonth < 10 && dayOfMonth > 0) {
                    formatedDate = "0" + dayOfMonth;
                } else {
                    formatedDate = String.valueOf(dayOfMonth);
                }

                // For 5 March 2001 this gives "05/03/2001" for display and "05032001" for isAdult.
                formattedDate = formatedDate + "/" + monthString + "/" + year;
                compactDate = formatedDate + monthString + year;
                nomineeDateText.setText(formattedDate);
                nomineeDateText.setEnabled(true);
            }
        }, year, month, day);
        // Dates after now cannot be chosen, so a birth date is never in the future.
        datePickerDialoge.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialoge.show();

    }

    /**
     * Asks whether to open the saved receipt. OK opens the PDF named by receiptFileName in the
     * download folder through a FileProvider URI, and the other button just closes the prompt.
     */
    @SuppressLint("InflateParams")
    private void showPdfDialog() {
        View dialogView = View.inflate(appContext, 2131558488, null);

        // Create the dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView dialogMessage = dialogView.findViewById(2131364054);
        dialogMessage.setText(getString(2131953052));

        Button btnOk = dialogView.findViewById(2131362045);
        Button btnCancel = dialogView.findViewById(R.id.check_btn);
        storageUtils.setButtonColor(btnOk, themeColorHex);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons act only while receiptDialog is showing, so a second tap after
                // dismissal does nothing.
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();

                    // Open the saved receipt
                    File receiptFolder = storageUtils.getOrCreateDownloadDir(appContext);
                    File pdfFile = new File(receiptFolder, receiptFileName);
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri pdfUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", pdfFile);
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setData(pdfUri);
                    // Grants the viewing app temporary read access to the content URI, since the
                    // file sits in app storage.
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(pdfIntent);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();
                }
            }
        });

        // Close a dialog that is still showing
        if (receiptDialog != null && receiptDialog.isShowing()) {
            receiptDialog.dismiss();
            receiptDialog.cancel();
        }

        // Skips showing when the host Activity is finishing; the cast requires the attached
        // context to be an Activity.
        if (!((Activity) appContext).isFinishing()) {
            receiptDialog = dialogBuilder.create();
            receiptDialog.show();
        }
    }

    // OTP timer
    private void startOtpTimer() {
        // Runs a countdown only when the bank preference equals "YES", ignoring case; otherwise
        // the OTP never expires on the device.
        String otpExpiryRequired = AppPreferences.getOtpTimerBank(appContext);
        if (otpExpiryRequired.equalsIgnoreCase("YES")) {
            // The stored validity is in milliseconds and must be numeric text, or parseInt throws
            // before any view changes.
            int otpExpiryMillis = Integer.parseInt(AppPreferences.getOtpTimerValidity(appContext));
            otpField.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel(); // cancel any previous timer
            }

            otpTimerText.setVisibility(View.VISIBLE);
            // Ticks once a second. For 125000 ms left, minutes are 2 and seconds are 125 - 120 =
            // 5, so the text reads 02:05.
            otpTimer = new CountDownTimer(otpExpiryMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Format milliseconds as mm:ss
                    otpTimerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // A six-digit minimum applies in validateOtpInput, so the one-character value "1"
                // can never equal an accepted entry.
                @Override
                public void onFinish() {
                    // An expired OTP can no longer match
                    expectedOtp = "1";
                    otpTimerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    // Mask mobile number
    private void maskMobileNumber() {
        // For "9876543210" the middle is "765432", giving "98xxxxxx10". A number shorter than
        // eight digits is replaced whole by "xxxxxx". mobileNumber must be non-null here.
        String middleDigits = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        // replaceAll treats the middle digits as a regular expression, which for plain digits
        // matches them literally.
        String maskedMobileNumber = mobileNumber.replaceAll(middleDigits, "xxxxxx");
        maskedMobileText.setText(getString(2131952673, maskedMobileNumber));
    }

    // Shows the details of the account opened after a successful transaction.
    private void showReceiptDialog(String successMsg, ErrorCallback actionListener, Context context, SecurityUtils storageUtils, String previewColor, RequestParams dto) {
        // The parameters shadow the fields of the same names; the dialog instance is kept in
        // receiptSavedDialog so its buttons can dismiss it.
        View dialogView = View.inflate(context, 2131558494, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        TextView txtDepositAccount = dialogView.findViewById(2131364068);
        TextView txtSourceAccount = dialogView.findViewById(2131364082);
        TextView txtDescription = dialogView.findViewById(2131363895);
        TextView txtAmount = dialogView.findViewById(2131363923);
        TextView txtTenure = dialogView.findViewById(2131364331);
        TextView txtInterest = dialogView.findViewById(2131364283);
        TextView txtMaturityAmount = dialogView.findViewById(2131364186);
        TextView txtDepositType = dialogView.findViewById(2131364356);
        TextView txtMaturityDate = dialogView.findViewById(2131364183);
        TextView txtTenureLabel = dialogView.findViewById(2131363922);

        Button btnOk = dialogView.findViewById(2131362082);
        storageUtils.setButtonColor(btnOk, previewColor);
        txtTenureLabel.setText(context.getString(2131953613));

        // Fills views in order from the reply and from dto. A missing key throws and stops filling
        // at that point, leaving the remaining views as inflated.
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            JSONObject fundTransferDto = jsonObject.getJSONObject("fundTransferDTO");

            txtSourceAccount.setText(fundTransferDto.getString("accountNumber"));
            txtDescription.setText(dto.getAccountDescription());
            txtAmount.setText(fundTransferDto.getString("transferAmount"));
            // The tenure text takes months first and years second, matching the enquiry screen.
            txtTenure.setText(context.getString(2131953789, dto.getTenureMonths(), dto.getTenureYears()));
            txtInterest.setText(SecurityUtils.formatRate(dto.getRateOfInterest())); // Rate of interest
            txtMaturityAmount.setText(dto.getMaturityAmount());
            txtDepositType.setText(context.getString(2131952476));
            txtMaturityDate.setText(dto.getMaturityDate());
            txtDepositAccount.setText(fundTransferDto.getString("beneficiaryAccountNumber"));
        } catch (JSONException e) {
        }

        RelativeLayout share = dialogView.findViewById(2131363380);
        TextView receiptText = dialogView.findViewById(2131364102);
        receiptText.setTextColor(Color.parseColor(previewColor));
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing does not close the receipt; it only raises the download tag while the
                // dialog is showing.
                if (receiptSavedDialog != null && receiptSavedDialog.isShowing()) {
                    actionListener.onError("SUCCESS_DOWNLOAD_RECEIPT");
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the receipt and raises the tag that takes the user to HM.
                if (receiptSavedDialog != null && receiptSavedDialog.isShowing()) {
                    receiptSavedDialog.dismiss();
                    receiptSavedDialog.cancel();
                    actionListener.onError("SUCCESS_FT_RD_DEPOSTI");
                }
            }
        });

        // Close a dialog that is still showing
        if (receiptSavedDialog != null && receiptSavedDialog.isShowing()) {
            receiptSavedDialog.dismiss();
            receiptSavedDialog.cancel();
        }
        // Replaces the field with the new dialog, so the button handlers above always refer to the
        // one on screen.
        receiptSavedDialog = dialogBuilder.create();
        receiptSavedDialog.show();
    }

    // After RD FD Open
    private void showFdRdSummary(String result) {
        // Packs the values stored during the enquiry into a RequestParams for the receipt; result
        // is the raw opening reply, read for the source and new account numbers.
        RequestParams requestParams = new RequestParams();
        requestParams.setAccountNumber(accountNumber);
        requestParams.setMaturityAmount(maturityAmount);
        requestParams.setMaturityDate(maturityDate);
        requestParams.setDepositAmount(depositAmount);
        requestParams.setTenureMonths(tenureMonthsValue);
        requestParams.setTenureYears(tenureYearsValue);
        requestParams.setAccountDescription(accountDescription);
        requestParams.setRateOfInterest(interestRate);
        showReceiptDialog(result, actionListener, appContext, storageUtils, themeColorHex, requestParams);
    }

    // Tells the user the receipt was saved
    private void showDownloadDialog(ErrorCallback actionListener, SecurityUtils storageUtils, String previewColor, Context dialogContext, String title) {
        // Shows the "receipt saved" message with a fixed image; OK closes it and raises the PDF
        // tag, which leads to the open-receipt prompt.
        View dialogView = View.inflate(dialogContext, 2131558492, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogContext);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        TextView dialogMessage = dialogView.findViewById(2131364324);
        dialogMessage.setText(title);
        ImageView otpRed = dialogView.findViewById(2131363685);
        otpRed.setBackgroundResource(2131231396);

        Button btnOkay = dialogView.findViewById(2131362081);

        storageUtils.setButtonColor(btnOkay, previewColor);
        btnOkay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while pdfReadyDialog is showing, so a repeated tap cannot raise the
                // PDF tag twice.
                if (pdfReadyDialog != null && pdfReadyDialog.isShowing()) {
                    pdfReadyDialog.dismiss();
                    pdfReadyDialog.cancel();
                    actionListener.onError("PDF");
                }
            }
        });

        // Close a dialog that is still showing
        if (pdfReadyDialog != null && pdfReadyDialog.isShowing()) {
            pdfReadyDialog.dismiss();
            pdfReadyDialog.cancel();
        }
        pdfReadyDialog = dialogBuilder.create();
        pdfReadyDialog.show();
    }

    /**
     * Requires a connection, then checks name, address, relationship and mobile even when No was
     * chosen. With Yes, a birth date is required, plus guardian details when isAdult says the
     * nominee is not an adult.
     */
    private void validateNominee() {
        int networkStatus = networkChecker.getConnectionStatus(appContext);
        // Only a status of 0 counts as connected; any other value shows the INTERNET dialog.
        if (networkStatus != 0) {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952994), "INTERNET");
            return;
        }
        storageUtils.hideKeyboard(appContext);
        if (!InputValidator.validateRequiredName(nomineeNameField, appContext, rootLayout))
            return;
        if (!InputValidator.validateRequiredAddress(nomineeAddressField, appContext, rootLayout))
            return;
        // Checks the relationship spinner text stored by its listener, using the given label in
        // the message.
        if (!InputValidator.validateSpinnerSelection(nomineeRelationship, "Nominee RelationShip", appContext, rootLayout))
            return;
        if (!InputValidator.validateMobileNumber(nomineeMobileField, appContext, rootLayout, " Nominee Mobile Number"))
            return;

        // "1" is the Yes choice recorded by the nominee spinner.
        if (nomineeSelection.equalsIgnoreCase("1")) {
            if (!InputValidator.validateRequiredSelection(nomineeDateText, appContext, rootLayout))
                return;

            // compactDate is the ddMMyyyy text set by the date picker, for example "05032001".
            if (storageUtils.isAdult(compactDate)) {
                saveFormData();
            } else {
                if (!InputValidator.validateRequiredName(guardianNameField, appContext, rootLayout))
                    return;
                if (!InputValidator.validateRequiredInput(guardianRelationField, appContext, rootLayout))
                    return;
                if (!InputValidator.validateMobileNumber(guardianMobileField, appContext, rootLayout, " Gaurdian Mobile Number"))
                    return;
                saveFormData();
            }
        } else {
            saveFormData();
        }
    }

    /**
     * Sends the typed TPIN with type "Transaction" for the decrypted customer number; the reply
     * runs the check_TPIN_NEW_MOB branches of responseHandler.
     */
    private void submitTpin() {
        int res = networkChecker.getConnectionStatus(appContext);
        if (res == 0) {
            if (!InputValidator.validateMinSixCode(pinField, appContext, rootLayout))
                return;
            // Surrounding spaces are dropped before sending, though the filter lets spaces be
            // typed.
            final String password = pinField.getText().toString().trim();
            tpinSubmitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(appContext);

            storageUtils.hideKeyboard(appContext);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTpin(password);
            requestParams.setTpinType("Transaction");
            networkTask = new ServiceRequestTask(appContext, responseHandler, CHECK_TPIN_URL, "check_TPIN_NEW_MOB", requestParams);
            networkTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952994), "INTERNET");
        }

    }

    /**
     * Requests the receipt PDF for the opened deposit, combining values from the enquiry and
     * opening replies; the bytes come back to downloadHandler.
     */
    private void downloadReceipt() {

        int res = networkChecker.getConnectionStatus(appContext);
        if (res == 0) {

            // Only the verify button is disabled; the error callback of downloadHandler enables it
            // again.
            verifyOtpButton.setEnabled(false);
            DialogHelper.showLoadingDialog(appContext);

            Log.i("RR", "TESTTTTTTT");
            RequestParams request = new RequestParams();
            request.setCustomerNumber(customerNumber);

            request.setRateOfInterest(interestRate);
            request.setTenure(tenureText);
            request.setMaturityAmount(maturityAmount);
            // The creation date comes from DateUtils for the "CreationDate" key at the moment of
            // the request.
            String openingDate = DateUtils.formatDateForKey("CreationDate");
            request.setMaturityDate(maturityDate);

            request.setBeneficiaryAccountNumber(beneficiaryAccount);
            request.setCustomerId(customerId);
            request.setCreationDate(openingDate);
            request.setBranchCode(branchCode);
            // Scheme type and description are fixed to FDTaxSaver, matching the product type of
            // the deposit requests.
            request.setSchemeType("FDTaxSaver");
            request.setDepositAmount(depositAmount);
            request.setRemarks("");
            request.setAccountNumber(accountNumber);
            request.setAccountDescription("FDTaxSaver");

            DownloadTask downloadTask = new DownloadTask(appContext, downloadHandler, "https://mobile-bank.example/OnlineBanking/downloadFDRDStatement_MOB", "downloadFDRDStatement_MOB", request);
            downloadTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952994), "INTERNET");
        }

    }

    // Step 1: fills the account list from the stored login response
    private void loadAccounts() {
        // Fills the account list from the stored account JSON and checks that the device IMEI in
        // it matches. Any exception ends loading silently, leaving the items added so far.
        String response = AppPreferences.getAccountListJson(appContext);
        accountList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            CryptoUtils cryptoUtils = new CryptoUtils();

            // Store the mobile number and the token encrypted
            String mobileFromResponse = jsonObject.getString("mobileNumber");
            String secretKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(secretKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            // The mobile number and token from the stored JSON are encrypted with a salt and saved
            // back to preferences, each with the same key steps used for decryption.
            String encryptedMobile = cryptoUtils.encryptWithSalt(mobileFromResponse, secretKey);
            AppPreferences.setMobileNo(appContext, encryptedMobile);

            String tokenFromResponse = jsonObject.getString("token");
            secretKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(secretKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String encryptedToken = cryptoUtils.encryptWithSalt(tokenFromResponse, secretKey);
            AppPreferences.setToken(appContext, encryptedToken);

            String storedMobile = AppPreferences.getMobileNo(appContext);
            secretKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(secretKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            // The saved mobile value is decrypted back into mobileNumber, so the number shown
            // masked is the one just stored.
            mobileNumber = cryptoUtils.decryptPayload(storedMobile, secretKey);

            maskMobileNumber();

            JSONArray jsonArray = jsonObject.getJSONArray("openSavingAccounts");

            String imei2 = jsonObject.getString("imeiNumber");

            // Continues only when the JSON's IMEI equals the decrypted device IMEI, ignoring case;
            // otherwise the LOGOUT dialog appears and the list stays empty.
            if (imei2.equalsIgnoreCase(imei)) {
                if (jsonArray.length() > 0) {
                    // A single account is selected right away
                    if (jsonArray.length() == 1) {
                        // With exactly one account it is chosen at once, as the picker would do,
                        // so proceed works without opening the picker.
                        selectedIndex = 0;
                        accountNumber = jsonArray.getJSONObject(0).getString("accountNumber").trim();
                        String balance = jsonArray.getJSONObject(0).getString("availableBalance").trim();
                        accountDescription = jsonArray.getJSONObject(0).getString("accountDescription").trim();
                        // Non-numeric balance text throws here and ends loading through the catch
                        // block.
                        Double.parseDouble(balance);
                        accountStatus = jsonArray.getJSONObject(0).getString("accountStatus").trim();
                        accountNumberText.setText(accountNumber);
                        resultLayout.setVisibility(View.VISIBLE);
                    }
                    // Every account, including a single one, is added to the list the picker
                    // shows.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        item.setAccountNumber(jsonObject1.getString("accountNumber").trim());
                        item.setAccountDescription(jsonObject1.optString("accountDescription").trim());
                        item.setAccountName(jsonObject1.optString("accountDescription").trim());
                        // Fields read with getString are required, and a missing one stops
                        // loading; fields read with optString become empty strings instead.
                        item.setApprovedAmount(jsonObject1.getString("approvedAmount").trim());
                        item.setCurrentBalance(jsonObject1.getString("currentBalance").trim());
                        item.setAvailableBalance(jsonObject1.getString("availableBalance").trim());
                        item.setAccountStatus(jsonObject1.getString("accountStatus").trim());
                        item.setBranchCode(jsonObject1.getString("branchCode").trim());
                        item.setProductCode(jsonObject1.optString("productCode"));
                        item.setAccountTypeCode(jsonObject1.optString("accountTypeCode"));
                        item.setTotalAmount(jsonObject1.optString("totalAmount"));
                        accountList.add(item);
                    }
                } else {
                    // With no accounts, a single placeholder item with balance "0" is listed,
                    // using a string resource for its account number.
                    AccountItem item = new AccountItem();
                    item.setAccountNumber(getString(2131953014));
                    item.setAvailableBalance("0");
                    accountList.add(item);
                }
            } else {
                DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131953520), "LOGOUT");
            }
        } catch (Exception e) {

        }
    }

    // Step 2: enquiry for the source account and the deposit amount
    private void requestEnquiry() {
        // Sends the enquiry for the chosen account and typed amount; the reply fills the review
        // section through the openNewRD_FDAccountEnquiry_MOB branch.
        int res = networkChecker.getConnectionStatus(appContext);
        if (res == 0) {
            DialogHelper.showLoadingDialog(appContext);
            storageUtils.hideKeyboard(appContext);
            // The amount is captured here, and the opening request and the receipt download later
            // reuse this value rather than re-reading the field.
            depositAmount = amountField.getText().toString().trim();
            proceedButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setAccountNumber(accountNumber);
            requestParams.setDepositAmount(depositAmount);
            // Tenure, scheme and product are fixed; the opening request sends the same values.
            requestParams.setTenure("5,0,0");
            requestParams.setSchemeType("STDR");
            requestParams.setRemarks("");
            requestParams.setProductType("FDTaxSaver");
            requestParams.setTaxSaver(taxSaverBox.isChecked());
            networkTask = new ServiceRequestTask(appContext, responseHandler, ENQUIRY_URL, "openNewRD_FDAccountEnquiry_MOB", requestParams);
            networkTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952994), "INTERNET");
        }

    }

    // Submit step 2 and open the account
    private void openAccount() {

        // Sends the opening request with the enquiry's rate, maturity date and maturity amount, so
        // a successful enquiry must have come first.
        int res = networkChecker.getConnectionStatus(appContext);
        if (res == 0) {

            DialogHelper.showLoadingDialog(appContext);
            submitButton.setEnabled(false);
            verifyOtpButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setAccountNumber(accountNumber);
            requestParams.setDepositAmount(depositAmount);
            requestParams.setTenure("5,0,0");
            requestParams.setSchemeType("STDR");
            requestParams.setProductType("FDTaxSaver");
            if (taxSaverBox.isChecked()) {
                requestParams.setTaxSaver(Boolean.TRUE);
            } else {
                requestParams.setTaxSaver(Boolean.FALSE);
            }

            // This is the formatted rate from the enquiry reply, not the raw value the server
            // sent.
            requestParams.setRateOfInterest(interestRate);

            requestParams.setRemarks("");
            requestParams.setMaturityDate(maturityDate);
            requestParams.setMaturityAmount(maturityAmount);

            networkTask = new ServiceRequestTask(appContext, responseHandler, OPEN_ACCOUNT_URL, "openNewRD_FDAccount_MOB", requestParams);
            networkTask.execute();
        } else {

            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952994), "INTERNET");
        }
    }

    /**
     * Opens the same activity as the privacy page with a different FromWhichPage value.
     */
    private void openRateInfo() {
        Intent rateInfoIntent = new Intent(appContext, PriPolicyAct.class);
        rateInfoIntent.putExtra("FromWhichPage", "rateofInterest");
        startActivity(rateInfoIntent);
    }

    /**
     * Requests an OTP for the stored mobile number, customer and IMEI; the reply runs the
     * sendOTP_New_MOB branch. The resend button calls this again.
     */
    private void sendOtp() {
        int res = networkChecker.getConnectionStatus(appContext);
        if (res == 0) {
            currentStep = "first";
            submitButton.setEnabled(false);
            storageUtils.hideKeyboard(appContext);
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(appContext);
            requestParams.setImeiNumber(imei);
            // Each request carries a fresh time-based ID from DateUtils.
            requestParams.setTimestamp(DateUtils.uniqueTimeId());
            requestParams.setOtpPurpose("DepositNomination");
            networkTask = new ServiceRequestTask(appContext, responseHandler, "https://mobile-bank.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", requestParams);
            networkTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, storageUtils, themeColorHex, appContext, getString(2131952994), "INTERNET");
        }

    }

    /**
     * Returns true only for a non-empty entry of at least six characters that equals expectedOtp,
     * ignoring case; each failure sets an error on the field and moves focus to it.
     */
    private boolean validateOtpInput() {

        String enteredOtp = otpField.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpField, appContext);
            otpField.setError(getString(2131952261));
            return false;
        }
        if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpField, appContext);
            otpField.setError(getString(2131952262));
            return false;
        }

        // Check if OTP matches the expected value
        if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpField, appContext);
            otpField.setError(getString(2131952266));
            return false;
        }
        otpField.setError(null);

        return true;
    }

    /**
     * Stops any OTP countdown, then steps back one level: from the review or TPIN stage to the
     * amount form, or out of the screen from the first step.
     */
    private void goBack() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        storageUtils.hideKeyboard(appContext);
        // Back from the second step returns to the amount form and enables proceed again.
        if (currentStep.equalsIgnoreCase("second")) {
            currentStep = "first";
            enquiryLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
            proceedButton.setEnabled(true);
            tpinLayout.setVisibility(View.GONE);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Starts SSS as the root of a new task, clearing the back stack, and finishes the current
     * activity.
     */
    private void logout() {
        Intent loginIntent = new Intent(appContext, SSS.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        getActivity().finish();
    }
}
