/*
 * Drives a screen for closing a deposit in stages. The user picks a credit account and a deposit,
 * and submits for a confirmation preview. They then request an OTP and enter it to send the final
 * close request. Every server call runs through a ServiceRequestTask and comes back to the one
 * shared responseListener, which routes on the service name to fill views, start the OTP timer or
 * show a result dialog. The fields step, expectedOtp, otpAttempts and the selected-deposit values
 * carry state between these calls, so the close request depends on a deposit selection, a confirm
 * response and an OTP response having arrived first.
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
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;
import com.altetix.cedge.cedge.utils.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all thirteen views wired in onCreateView, and onClick dispatches
 * on the view id.
 */
public class CloseDepositFragment extends Fragment implements View.OnClickListener {

    /**
     * Counts wrong OTP entries. Only validateOtp raises it and nothing in this class lowers it, so
     * once it reaches 3, submitOtp refuses every later try on this fragment instance.
     */
    private int otpAttempts = 0;
    /**
     * Positions of the chosen deposit and credit account in their lists. Each is -1 until a
     * selection arrives, and each is passed back to its list dialog whenever that dialog is
     * reopened.
     */
    private int fixedDepositIndex = -1;
    private int savingIndex = -1;

    private TextView depositTitleView, balanceView, interestView, maturityAmountView, maturityDateView,
            placeholderView, accountNumberView, accountNumberDetailView,
            termView, titleView;

    /**
     * step is "first" while the selection form is in use and becomes "second" only after a confirm
     * preview parses; handleBack reads it. fullAccountNumber holds the value decrypted from the
     * stored mobile number and is what requestOtp sends as the mobile number.
     */
    private String customerNumber,
            depositTitle,
            maturityDate,
            depositAccountNumber,
            interestRate,
            accountTypeValue,
            step,
            fullAccountNumber,
            amount,
            selectedAccount,
            authToken,
            themeColor;
    String standingInstructionId;
    /**
     * Filled from the sendOTP response once the CIF matches, and compared with the typed OTP in
     * validateOtp. It stays null until then and becomes "1" when the countdown finishes.
     */
    private String expectedOtp;

    private Context context;

    ImageView showPasswordIcon, hidePasswordIcon;
    TextView timerView;
    private Button continueButton, submitButton;
    private LinearLayout otpLayout;
    private EditText otpInput;
    private RelativeLayout inputLayout, detailLayout;
    private LinearLayout resultLayout;
    private TextView maskedNumberView;
    /**
     * Kept so that a resend can cancel the running countdown and onDestroy can stop it.
     */
    CountDownTimer otpTimer = null;
    private Button closeButton, cancelButton;

    private NetworkChecker networkChecker;
    private TransitionUtils fragmentSwitcher;
    private SecurityUtils uiHelper;

    private ArrayList<AccountItem> fixedDepositAccounts;
    private ArrayList<AccountItem> savingAccounts;

    /**
     * Holds the most recent request; each of the three request methods overwrites it.
     */
    private ServiceRequestTask requestTask;


    /**
     * One listener is shared by both list dialogs opened in onClick. It stores the pick and
     * dismisses the dialog before touching any fields.
     */
    private final AccountSelectListener accountSelectListener =
            new AccountSelectListener() {

                @Override
                public void onBeneficiarySelected(RequestParams params) {
                    DialogHelper.dismissCurrentDialog();
                    // The position string must parse as an integer, or a NumberFormatException
                    // escapes the listener.
                    savingIndex = Integer.parseInt(params.getPosition());
                    selectedAccount = params.getTitle();
                    // The chosen title is shown in balanceView. requestClose later sends it as the
                    // beneficiary account, and the preview shows it too.
                    balanceView.setText(params.getTitle());
                }

                @Override
                public void onAccountSelected(RequestParams params) {
                    DialogHelper.dismissCurrentDialog();

                    depositTitle = params.getDepositTitle();
                    // The deposit index must parse as an integer, like the saving position above.
                    fixedDepositIndex = Integer.parseInt(params.getDepositIndex());
                    // Clean input values to remove extra spaces
                    amount = params.getAmount().trim();
                    depositAccountNumber = params.getDepositAccountNumber();
                    // amount must parse as a decimal. If it doesn't, the exception comes after the
                    // title, index, amount and account number are stored, but before maturity
                    // date, interest rate, type, the title view and the submit button are set.
                    double b = Double.parseDouble(amount);
                    maturityDate = params.getMaturityDate();
                    interestRate = params.getInterestRate();
                    accountTypeValue = params.getAccountType();

                    depositTitleView.setText(params.getDepositTitle());
                    // Submit is only revealed here, so the confirm request can't start before a
                    // deposit is picked.
                    submitButton.setVisibility(View.VISIBLE);
                }
            };

    /**
     * Receives the action of a closed status dialog. Only "SUCCESS" does anything: it pops this
     * fragment and starts HM. Actions such as ERROR, ALERT, OTP, INTERNET or LOGOUT fall through
     * with no effect here.
     */
    private final ErrorCallback dialogCallback =
            new ErrorCallback() {
                @Override
                public void onError(String action) {
                    if (action.equalsIgnoreCase("SUCCESS")) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        Intent homeIntent = new Intent(context, HM.class);
                        startActivity(homeIntent);
                    }
                }
            };

    // Connectivity state receiver
    private final BroadcastReceiver connectivityReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent i) {
                    ConnectivityManager cm =
                            (ConnectivityManager)
                                    c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when no network is active, which the null
                    // check covers before isConnected is read.
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        // Connected
                    }
                }
            };

    // API Response Listener
    private final ResponseCallback2 responseListener =
            new ResponseCallback2() {

                @Override
                public void onError(String err) {
                    // This failure path is shared by all three services. It re-enables the buttons
                    // that the request flow may have disabled, then shows the error text.
                    DialogHelper.dismissBackgroundDialog();
                    submitButton.setEnabled(true);
                    closeButton.setEnabled(true);
                    DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                            themeColor, context, err, "ERROR");
                }

                @Override
                public void onSuccess(String res, String service) {

                    DialogHelper.dismissBackgroundDialog();
                    submitButton.setEnabled(true);
                    closeButton.setEnabled(true);
                    // step is reset before routing, so every response except a confirm preview
                    // that parses leaves the screen in "first". Back then leaves the fragment
                    // instead of returning to the form.
                    step = "first";

                    String[] parts = res.split(" ", 2);

                    // Only the first seven characters at most are searched for a status keyword,
                    // so a keyword must open the response. For example, "ERROR" (length 5) keeps
                    // all five characters and "SUCCESS: closed" gives "SUCCESS". A 3-character
                    // reply stays whole, and "Transaction ERROR" gives "Transac", which matches no
                    // keyword and falls through to the per-service handling.
                    String prefix = "";
                    if (res.length() > 0) {

                        if(res.length() == 5) {
                            prefix = res.substring(0, 5);
                        }else {
                            prefix = res.substring(0, Math.min(7, res.length()));
                        }
                    } else {
                        prefix = res;
                    }

                    // Matching ignores case, and the full response text is shown with the action
                    // that matched.
                    if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context,  res, "SUCCESS");
                    }else if(prefix.toLowerCase().contains("ALERT".toLowerCase())){
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context,  res, "ALERT");
                    }else if(prefix.toLowerCase().contains("ERROR".toLowerCase())){
                        DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context,  res, "ERROR");
                    }else {

                        if (service.equalsIgnoreCase("ConfirmClosedRD_FDAccount_MOB")) {
                            try {
                                // The confirm preview needs a fundTransferDTO object holding
                                // termDeposit, maturityAmount and interestPayout. If any is
                                // missing, a JSONException shows transaction_failed and the form
                                // stays visible. Title, account number, maturity date and credit
                                // account come from the earlier selections, not from this
                                // response.
                                JSONObject json = new JSONObject(res).getJSONObject("fundTransferDTO");

                                titleView.setText(depositTitle);
                                accountNumberDetailView.setText(depositAccountNumber);
                                termView.setText(json.getString("termDeposit"));
                                placeholderView.setText("-");
                                maturityAmountView.setText(json.getString("maturityAmount").trim());
                                maturityDateView.setText(maturityDate);
                                interestView.setText(json.getString("interestPayout").trim());
                                accountNumberView.setText(selectedAccount);

                                // The layouts swap and step becomes "second" only after every
                                // field parses, which lets handleBack return to the form.
                                detailLayout.setVisibility(View.VISIBLE);
                                inputLayout.setVisibility(View.GONE);
                                step = "second";

                            } catch (JSONException e) {
                                DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                                        themeColor, context, getString(R.string.transaction_failed), "ERROR");
                            }

                        } else if (service.equalsIgnoreCase("sendOTP_New_MOB")) {

                            try {
                                // The returned bankCustomerNumber must equal the decrypted
                                // customerNumber, ignoring case, before the OTP is kept. A
                                // mismatch shows invalid_cif with the LOGOUT action and leaves the
                                // detail layout shown.
                                JSONObject json = new JSONObject(res).getJSONObject("mobUserOTP");

                                //compare CIF

                                String cif = json.optString("bankCustomerNumber");
                                if (cif.equalsIgnoreCase(customerNumber)) {
                                    expectedOtp = json.optString("userOtp");

                                    detailLayout.setVisibility(View.GONE);
                                    otpLayout.setVisibility(View.VISIBLE);
                                    // Starting the timer here restarts the countdown on every
                                    // resend, and clearing the field drops any OTP typed for an
                                    // earlier code.
                                    startOtpTimer();
                                    otpInput.setText("");

                                } else {

                                    DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                                            themeColor, context, getString(R.string.invalid_cif),
                                            "LOGOUT");

                                }

                            } catch (Exception e) {
                                DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                                        themeColor, context, getString(R.string.transaction_failed), "ERROR");
                            }
                        } else if (service.equalsIgnoreCase("ClosedRD_FDAccount_MOB")) {

                            // For the final close call, any reply without a leading keyword counts
                            // as success. The SUCCESS action given to dialogCallback is what pops
                            // this fragment and opens HM.
                            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor, context,  getString(R.string.closed_success), "SUCCESS");

                        }

                    }
                }

            };


    /* -------------------- Lifecycle -------------------- */

    @Override
    public void onAttach(Context context) {
        // Stored before super. Every helper call, dialog and the receiver registration in this
        // class uses this field rather than getContext().
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Builds the screen in a fixed order: helpers, receiver, arguments, decrypted values, views,
     * theme, listeners, then account lists. loadAccounts runs last because it overwrites the
     * stored mobile number and token that were just decrypted, and its error dialog needs uiHelper
     * and themeColor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {

        View root = inflater.inflate(
                R.layout.close_deposit_fragment, container, false);

        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        fragmentSwitcher = new TransitionUtils();
        step = "first";
        // State changed receiver intent filter
        IntentFilter networkStateFilter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attached context; onDestroy unregisters the same receiver through the
        // activity.
        context.registerReceiver(connectivityReceiver, networkStateFilter);
        // The fragment must be created with an arguments Bundle; a null one throws here.
        // openDeleteFragment forwards the id under the same key without changing it.
        standingInstructionId = getArguments().getString("setStandingInstructionDelete");
        Log.i("RR", "setStandingInstructionDelete**" + standingInstructionId);

        // ---------------- Theme ----------------
        String darkTheme = AppPreferences.getHeaderDark(context);
        String lightTheme = AppPreferences.getHeaderLight(context);

        // themeColor is always the light header value. It must be a string Color.parseColor
        // accepts, because the header, labels and result text all parse it below.
        themeColor = lightTheme;

        CryptoUtils ccUtils = new CryptoUtils();
        // Read data from shared preferences and decrypt
        try {

            String bankId = AppPreferences.getBankId(context);
            String android_id = AppPreferences.getAndroidId(context);
            // Each stored value is decrypted only after CryptoUtils.identity is called with the
            // device id and a key built from the app signature hash. The same pair comes before
            // every decryptPayload call in this block.
            CryptoUtils.identity(android_id, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankId = ccUtils.decryptPayload(bankId, android_id);

            String mobileimei = AppPreferences.getMobileImei(context);
            String imeiAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(imeiAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            authToken = ccUtils.decryptPayload(mobileimei, imeiAndroidId);

            String mobileNo = AppPreferences.getMobileNo(context);
            String mobileAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(mobileAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            fullAccountNumber = ccUtils.decryptPayload(mobileNo, mobileAndroidId);

            String cifNumber = AppPreferences.getCifNumber(context);
            String cifAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = ccUtils.decryptPayload(cifNumber, cifAndroidId);

            String token = AppPreferences.getToken(context);
            String tokenAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            token = ccUtils.decryptPayload(token, tokenAndroidId);

        } catch (Exception exception) {
            // A failure at any step leaves that field and all later ones null. A null
            // fullAccountNumber skips masking below; other null values go into the requests as
            // they are.
            DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                    themeColor, context, getString(R.string.transaction_failed), "ERROR");
        }

        // ---------------- Views ----------------
        RelativeLayout accountInput, accountInput2;

        RelativeLayout deleteRL = root.findViewById(R.id.rl_delete);

        RelativeLayout headerLayout, backButton, exitButton;
        TextView headerTitle;

        detailLayout = root.findViewById(R.id.rootLayout);
        inputLayout = root.findViewById(R.id.inputLayout);
        submitButton = root.findViewById(R.id.submitButton);

        headerLayout = root.findViewById(R.id.headerLayout);
        headerTitle = root.findViewById(R.id.headerTitle);
        backButton = root.findViewById(R.id.backButton);
        exitButton = root.findViewById(R.id.exitButton);
        titleView = root.findViewById(R.id.titleView);
        accountNumberDetailView = root.findViewById(R.id.accountNumberDetailView);

        termView = root.findViewById(R.id.termView);
        placeholderView = root.findViewById(R.id.placeholderView);
        interestView = root.findViewById(R.id.interestView);
        maturityAmountView = root.findViewById(R.id.maturityAmountView);

        accountNumberView = root.findViewById(R.id.accountNumberView);

        resultLayout = root.findViewById(R.id.resultLayout);

        TextView result = root.findViewById(R.id.result);
        maskedNumberView = root.findViewById(R.id.maskedNumberView);
        otpLayout = root.findViewById(R.id.otpLayout);
        continueButton = root.findViewById(R.id.continueButton);
        Button otpCancelButton = root.findViewById(R.id.otpCancelButton);

        otpInput = root.findViewById(R.id.otpInput);
        timerView = root.findViewById(R.id.timerView);
        hidePasswordIcon = root.findViewById(R.id.hidePasswordIcon);
        showPasswordIcon = root.findViewById(R.id.showPasswordIcon);

        maturityDateView = root.findViewById(R.id.maturityDateView);

        cancelButton = root.findViewById(R.id.cancelButton);
        closeButton = root.findViewById(R.id.closeButton);

        accountInput2 = root.findViewById(R.id.accountInput2);
        depositTitleView = root.findViewById(R.id.depositTitleView);

        accountInput = root.findViewById(R.id.accountInput);
        balanceView = root.findViewById(R.id.balanceView);
        TextView deleteLabel = root.findViewById(R.id.tv_delete);

        // Toolbar setup
        uiHelper.setButtonColor(submitButton, themeColor);
        uiHelper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        deleteLabel.setTextColor(Color.parseColor(themeColor));
        headerTitle.setText(getString(R.string.csttitle));

        // Mask account number
        if (fullAccountNumber != null) {
            // Masking needs maskedNumberView, so it must run after the view lookups above.
            maskAccountNumber();
        }

        // Click listeners
        accountInput.setOnClickListener(this);
        backButton.setOnClickListener(this);
        accountInput2.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        deleteRL.setOnClickListener(this);
        otpCancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        result.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

        // Theme colouring is applied only once the listeners are set, using the same themeColor as
        // the header.
        uiHelper.setButtonColor(closeButton, themeColor);
        uiHelper.setButtonColor(continueButton, themeColor);
        result.setTextColor(Color.parseColor(themeColor));

        loadAccounts();

        return root;
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled so that onTick stops writing to timerView after the fragment
        // is gone.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();

        // This releases the receiver that onCreateView registered.
        getActivity().unregisterReceiver(connectivityReceiver);


        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.accountInput:

                // The searchable dialog gets the saving list and its last position. When the list
                // is empty it holds only the no-data placeholder built by loadAccounts.
                DialogHelper.showSearchableListDialog(savingAccounts, context, accountSelectListener, savingIndex, "accountnumber");
                break;

            case R.id.accountInput2:

                DialogHelper.showLayoutListDialog(fixedDepositAccounts, context, R.layout.layout_accounts, accountSelectListener, fixedDepositIndex);
                break;

            // Submit asks only for the confirm preview; the real close waits for a correct OTP.
            case R.id.submitButton:
                requestConfirmClose();
                break;
            case R.id.backButton:
                handleBack();
                break;
            case R.id.exitButton:
                getActivity().finish();
                break;

            case R.id.rl_delete:
                openDeleteFragment();
                break;
            case R.id.continueButton:
                submitOtp();
                break;

            case R.id.otpCancelButton:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            // The result view works as a resend. It hides resultLayout and asks for a fresh OTP,
            // and a successful reply restarts the timer.
            case R.id.result:
                resultLayout.setVisibility(View.GONE);
                requestOtp();
                break;

            // From the preview, close starts the OTP step instead of closing the deposit directly.
            case R.id.closeButton:
                requestOtp();
                break;

            case R.id.cancelButton:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.showPasswordIcon:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                // Both toggles keep TYPE_CLASS_NUMBER and only switch between a visible and a
                // masked variation. The two icons swap so exactly one of them shows.
                otpInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                        InputType.TYPE_CLASS_NUMBER);
                break;

            case R.id.hidePasswordIcon:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);

                otpInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    /**
     * Back steps from the preview to the selection form without a new request and re-enables
     * submit. From any other step it leaves the fragment.
     */
    private void handleBack() {
        uiHelper.hideKeyboard(context);

        if (step.equalsIgnoreCase("second")) {
            step = "first";
            detailLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void openDeleteFragment() {

        // The standing-instruction screen replaces this one in fragment_container and is added to
        // the back stack, so back returns here.
        StandingInstructionFragment2 statementFragment = new StandingInstructionFragment2();
        fragmentSwitcher.applyFragmentTransitions(context, statementFragment);

        Bundle data = new Bundle();

        data.putString("setStandingInstructionDelete", standingInstructionId);

        statementFragment.setArguments(data);

        androidx.fragment.app.FragmentTransaction transaction =
                getParentFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container, statementFragment);
        transaction.addToBackStack(null);

        transaction.commit();

    }

    private void submitOtp() {

        // The limit is checked before validation, so after three mismatches even the correct OTP
        // is refused with the OTP action dialog.
        if (otpAttempts >= 3) {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper, themeColor
                    , context, getString(R.string.transaction_failed), "OTP");
            return;
        }

        // Only a non-empty entry of at least six characters that matches expectedOtp reaches the
        // network call.
        if (!validateOtp()) return;

        uiHelper.hideKeyboard(context);

        requestClose();
    }

    /* -------------------- OTP Input Handling -------------------- */

    private void startOtpTimer() {

        // The countdown runs only when the bank preference is "YES". Otherwise no timer starts,
        // timerView is left as it is and expectedOtp never changes.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            // The validity preference is read as milliseconds and must be an integer string, or
            // parseInt throws.
            int millisInFuture = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);

            // A running countdown is cancelled first so that a resend never leaves two timers
            // writing timerView.
            if (otpTimer != null) {
                otpTimer.cancel();
            }

            timerView.setVisibility(View.VISIBLE);

            otpTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Shows minutes within the hour and seconds within the minute. For example,
                    // 125000 ms gives 2 − 0 = 2 minutes and 125 − 120 = 5 seconds, so "02:05".
                    timerView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // Once the countdown expires, the expected value is "1". validateOtp rejects
                    // anything shorter than six characters first, so no accepted entry can match,
                    // and each try counts as a wrong attempt.
                    expectedOtp = "1";
                    timerView.setVisibility(View.GONE);

                }
            }.start();
        }
    }

    private void maskAccountNumber() {
        // For a value of 8 or more characters, characters 2 to 7 are masked: "9876543210" gives
        // "765432" and then "98xxxxxx10". A shorter value is replaced whole by "xxxxxx".
        // replaceAll treats maskedPart as a regular expression, which plain digits match
        // literally.
        String maskedPart = fullAccountNumber.length() >= 8 ? fullAccountNumber.substring(2, 8) : fullAccountNumber;
        String maskedAccountNumber = fullAccountNumber.replaceAll(maskedPart, "xxxxxx");
        maskedNumberView.setText(getString(R.string.otp_msg, maskedAccountNumber));
    }

    private void requestClose() {

        // A status of 0 is the only value that sends the request; any other value shows the
        // no-network dialog.
        if (networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);

            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setDepositTitle(depositTitle);
            // The close request also carries the credit account chosen in the saving list, which
            // the confirm request leaves out.
            params.setBeneficiaryAccountNumber(selectedAccount);

            requestTask = new ServiceRequestTask(context, responseListener,
                    "https://bank.example/OnlineBanking/ClosedRD_FDAccount_MOB ",
                    "ClosedRD_FDAccount_MOB", params);

            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                    themeColor, context, getString(R.string.no_network_connection), "INTERNET");
        }
    }

    private void requestConfirmClose() {

        // This follows the same connectivity rule as requestClose, but sends only the customer
        // number and deposit title for the preview.
        if (networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);

            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setDepositTitle(depositTitle);

            requestTask = new ServiceRequestTask(context, responseListener,
                    "https://bank.example/OnlineBanking/ConfirmClosedRD_FDAccount_MOB",
                    "ConfirmClosedRD_FDAccount_MOB", params);

            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                    themeColor, context, getString(R.string.no_network_connection), "INTERNET");
        }
    }


    private void loadAccounts() {

        // Reads the stored account-list JSON. Besides filling both lists, it re-encrypts that
        // JSON's mobile number and token and saves them, which replaces the values onCreateView
        // decrypted earlier.
        String data = AppPreferences.getAccountListJson(context);

        savingAccounts = new ArrayList<>();
        fixedDepositAccounts = new ArrayList<>();
        ArrayList<AccountItem> allOpenAccounts = new ArrayList<>();
        ArrayList<AccountItem> openSavingAccounts = new ArrayList<>();
        ArrayList<AccountItem> openLoanAccounts = new ArrayList<>();

        try {

            JSONObject jAll = new JSONObject(data);
            CryptoUtils ccUtils = new CryptoUtils();

            String mobileNumber = jAll.optString("mobileNumber");
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The device id and signature key are set before each encryptWithSalt, matching the
            // order used for decryption.
            mobileNumber = ccUtils.encryptWithSalt(mobileNumber, androidId);
            AppPreferences.setMobileNo(context, mobileNumber);

            // Extract and save token
            String token = jAll.getString("token");
            String tokenAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            token = ccUtils.encryptWithSalt(token, tokenAndroidId);
            AppPreferences.setToken(context, token);

            // Extract account arrays
            JSONArray allOpenAccountsArray = jAll.getJSONArray("allOpenAccounts");
            JSONArray openSavingAccountsArray = jAll.getJSONArray("openSavingAccounts");
            JSONArray openLoanAccountsArray = jAll.getJSONArray("openLoanAccounts");

            // Parse Open Saving Accounts
            if (openSavingAccountsArray.length() > 0) {
                for (int i = 0; i < openSavingAccountsArray.length(); i++) {
                    AccountItem accountInfo = new AccountItem();
                    JSONObject accountObject = openSavingAccountsArray.getJSONObject(i);

                    accountInfo.setAccountNumber(accountObject.getString("accountNumber").trim());
                    accountInfo.setAccountDescription(accountObject.optString("accountDescription").trim());
                    accountInfo.setAccountName(accountObject.optString("accountDescription").trim());
                    accountInfo.setApprovedAmount(accountObject.getString("approvedAmount").trim());
                    accountInfo.setCurrentBalance(accountObject.getString("currentBalance").trim());
                    accountInfo.setAccountStatus(accountObject.getString("accountStatus").trim());
                    accountInfo.setBranchCode(accountObject.getString("branchCode").trim());
                    accountInfo.setProductCode(accountObject.optString("productCode"));
                    accountInfo.setAccountTypeCode(accountObject.optString("accountTypeCode"));
                    accountInfo.setTotalAmount(accountObject.optString("totalAmount"));
                    // The shown balance is totalAmount with every "-" removed, so "-1500.00"
                    // becomes "1500.00".
                    accountInfo.setBalance(accountObject.getString("totalAmount").trim().replace("-", ""));
                    accountInfo.setInterestRate(accountObject.optString("intRate"));

                    savingAccounts.add(accountInfo);
                }
            } else {
                // An empty saving array still yields one placeholder entry, so the dialog always
                // has something to list.
                AccountItem noDataItem = new AccountItem();
                noDataItem.setAccountNumber(getString(R.string.no_data_found));
                noDataItem.setBalance("0");
                savingAccounts.add(noDataItem);
            }

// Parse All Open Accounts
            if (allOpenAccountsArray.length() > 0) {
                for (int i = 0; i < allOpenAccountsArray.length(); i++) {
                    AccountItem accountInfo = new AccountItem();
                    JSONObject accountObject = allOpenAccountsArray.getJSONObject(i);

                    String productCode = accountObject.optString("productCode");

                    // Only entries whose productCode starts with "2" count as deposits. A missing
                    // productCode gives "" from optString and is skipped.
                    if (productCode.startsWith("2")) {
                        accountInfo.setAccountNumber(accountObject.getString("accountNumber").trim());
                        accountInfo.setAccountDescription(accountObject.optString("accountDescription").trim());
                        accountInfo.setAccountName(accountObject.optString("accountDescription").trim());
                        accountInfo.setApprovedAmount(accountObject.getString("approvedAmount").trim());
                        accountInfo.setCurrentBalance(accountObject.getString("currentBalance").trim());
                        accountInfo.setBalance(accountObject.getString("availableBalance").trim());
                        accountInfo.setAccountStatus(accountObject.getString("accountStatus").trim());
                        accountInfo.setBranchCode(accountObject.getString("branchCode").trim());
                        accountInfo.setProductCode(accountObject.optString("productCode"));
                        accountInfo.setAccountTypeCode(accountObject.optString("accountTypeCode"));
                        accountInfo.setTotalAmount(accountObject.optString("totalAmount"));
                        accountInfo.setMaturityAmount(accountObject.optString("matAmount"));
                        accountInfo.setMaturityDate(accountObject.optString("matDate"));
                        accountInfo.setInterestRate(accountObject.optString("intRate"));

                        fixedDepositAccounts.add(accountInfo);
                    }
                }
                // This placeholder covers arrays that have entries but none with a matching
                // product code.
                if(fixedDepositAccounts.size() == 0){
                    AccountItem noDataItem = new AccountItem();
                    noDataItem.setAccountNumber(getString(R.string.no_data_found));
                    noDataItem.setBalance("0");
                    fixedDepositAccounts.add(noDataItem);
                }
            } else {
                AccountItem noDataItem = new AccountItem();
                noDataItem.setAccountNumber(getString(R.string.no_data_found));
                noDataItem.setBalance("0");
                fixedDepositAccounts.add(noDataItem);
            }


        } catch (Exception ignored) {
            // Any parse or encryption failure lands here and shows transaction_failed. Lists keep
            // whatever was added before the failure.
            DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                    themeColor, context, getString(R.string.transaction_failed), "ERROR");
        }

    }

    private void requestOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // Close stays disabled until the OTP response returns, so repeated taps don't send
            // duplicate OTP requests; both listener paths re-enable it.
            closeButton.setEnabled(false);
            uiHelper.hideKeyboard(context);
            step = "first";

            RequestParams params = new RequestParams();
            params.setMobileNumber(fullAccountNumber);
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            params.setAuthToken(authToken);
            // Each OTP request gets a fresh request id from DateUtils.uniqueTimeId.
            params.setRequestId(DateUtils.uniqueTimeId());
            params.setServiceType("CloseDeposit");


            requestTask = new ServiceRequestTask(context, responseListener,
                    "https://bank.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", params);

            requestTask.execute();
        } else {

            DialogHelper.showStatusDialog(dialogCallback, uiHelper,
                    themeColor, context, getString(R.string.no_network_connection), "INTERNET");
        }
    }

    /**
     * Checks run in this order: empty, shorter than six, mismatch. Only a mismatch counts as an
     * attempt, so "12345" shows otp_error2 without using one.
     */
    private boolean validateOtp() {
        String input = otpInput.getText().toString().trim();

        if (input.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_error1));
            return false;
        }

        if (input.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otp_error2));
            return false;
        }

        // expectedOtp must already be set by a sendOTP response with a matching CIF, because a
        // null value throws here.
        if (!expectedOtp.trim().equalsIgnoreCase(input)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalid_otp));
            return false;
        }

        otpInput.setError(null);
        return true;
    }

}
