/*
 * Manages a customer's intra-bank beneficiaries on one screen. The screen has list, add form, add
 * confirmation, edit, OTP approval and TPIN panels, and it switches between them by changing their
 * visibility. onCreateView decrypts the stored session key, bank code, customer number and mobile
 * number, wires the clickable views to onClick, and registers a connectivity receiver whose
 * callback loads the list. Each user action builds a RequestParams, runs a ServiceRequestTask and
 * hands the reply to the shared responseCallback. That callback, judging by the reply's leading
 * keyword or the action name, shows a dialog, starts the OTP timer, chains the next request or
 * rebuilds the list. The stage field decides whether back returns to the list or leaves the
 * screen, while expectedOtp, otpAttempts, pendingAction and the request fields carry state from
 * the OTP request to the final approve or modify call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.altetix.cedge.cedge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

public class IntraBankBeneficiaryFragment extends Fragment implements View.OnClickListener {

    /**
     * START and NEXT are the two values of stage: START means the list is showing, so back leaves
     * the screen, and NEXT means a sub-panel is open, so back returns to the list. The last three
     * are pendingAction values that tell the shared confirm button and the TPIN reply which
     * request to send.
     */
    private static final String START = "first";
    private static final String NEXT = "second";
    private static final String EDIT = "edit";
    private static final String APPROVE = "approve";
    private static final String DELETE = "delete";


    /**
     * Host context captured in onAttach and used for preferences, dialogs and requests, so nothing
     * that needs it may run before the fragment is attached.
     */
    private Context context;
    /**
     * Holds START or NEXT; resetToFirstStep reads it, and every successful reply resets it to
     * START before the OTP branches set it back to NEXT.
     */
    private String stage;
    /**
     * customerNumber, bankCode and mobileNumber are decrypted in onCreateView and stay null if
     * decryption throws; bankCode selects per-bank input rules, panel visibility, the TPIN step
     * and result messages, and themeColor is a colour string passed to Color.parseColor.
     */
    private String customerNumber, mobileNumber, bankCode, themeColor;
    /**
     * Decrypted from the stored mobile IMEI preference and sent with each OTP request.
     */
    String sessionKey;
    private CoordinatorLayout mainContent;
    BeneficiaryAdapter adapter;
    ArrayList<Beneficiary> beneficiaries;
    private SecurityUtils themeHelper;
    /**
     * Only the most recently started request is kept; each new request overwrites it.
     */
    private ServiceRequestTask currentTask;
    Button confirmButton, backButton;
    private Button nextButton, editButton, approveButton;
    private NetworkChecker networkChecker;
    /**
     * OTP value taken from the latest sendOTP reply; validateOtp compares the user's trimmed entry
     * against it case-insensitively.
     */
    private String expectedOtp;
    private TextView emptyText, statusText;
    private ImageView showTpinIcon, hideTpinIcon;
    ImageView showOtpIcon, hideOtpIcon;
    /**
     * Mobile number with its third to eighth digits replaced by xxxxxx, shown in the OTP prompt.
     */
    private String maskedMobile;
    private EditText limitInput, nameInput, searchInput;
    /**
     * Account number, limit and name of the beneficiary awaiting approval, set by onApprove or
     * after an add, and sent by approveBeneficiary instead of any form input.
     */
    private String requestAccountNumber;
    private String requestLimit;
    private String requestName;
    private TextView beneficiaryNameView;
    private RecyclerView beneficiaryList;
    private Button tpinSubmitButton;
    TextView confirmAccountText, confirmNameText, confirmLimitText;
    private EditText confirm, accountNumberInput, editNameInput, editLimitInput;
    private RelativeLayout addPanel;
    RelativeLayout confirmPanel;
    /**
     * Values captured from the add form on confirmation or submission; after an add they are also
     * copied into the approval fields when the add goes straight to approval.
     */
    private String pendingName;
    private String transferLimit;
    private String accountNumber;
    private LinearLayout approvePanel;
    private LinearLayout otpPanel;
    private RelativeLayout listPanel;
    private RelativeLayout editPanel;
    private EditText otpField;
    /**
     * Built by onDelete and sent only after the delete dialog hands the DELETE tag back to
     * errorCallback.
     */
    private RequestParams pendingRequest;
    private AlertDialog alertDialog;
    RelativeLayout formPanelOne;
    RelativeLayout formPanelTwo;
    /**
     * Tells the confirm button and a matching TPIN reply which request to send; onApprove sets
     * APPROVE, onEdit sets EDIT and onDelete sets DELETE, and any value other than APPROVE leads
     * to modifyBeneficiary.
     */
    String pendingAction = "";
    /**
     * Counts wrong OTP entries; only validateOtp increments it and nothing in this class resets
     * it, so after three mismatches approve and modify show the OTP limit dialog instead of
     * sending.
     */
    private int otpAttempts = 0;
    private EditText tpinInput;
    /**
     * OTP expiry timer, null until the first OTP arrives; back and onDestroy cancel it, so its
     * ticks stop updating the countdown text.
     */
    CountDownTimer countDownTimer = null;
    TextView countdownText;

    /**
     * Row actions coming from BeneficiaryAdapter: approve fetches a fresh OTP at once, edit only
     * opens the edit panel and waits for the edit button, and delete asks for confirmation through
     * a dialog before any request is made.
     */
    private final BeneficiaryActionListener beneficiaryActionListener = new BeneficiaryActionListener() {
        @Override
        public void onApprove(RequestParams beneficiary) {
            // Clearing the field before the new OTP request keeps an earlier code from being
            // submitted against the new one.
            stage = NEXT;
            pendingAction = APPROVE;
            otpField.getText().clear();
            requestAccountNumber = beneficiary.getAccountNumber();
            requestName = beneficiary.getBeneficiaryName();
            requestLimit = beneficiary.getTransferLimit();
            approvePanel.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.GONE);
            // The reply reaches responseCallback's sendOTP_New_MOB branch, which stores
            // expectedOtp and starts the countdown.
            requestOtp();
        }


        @Override
        public void onEdit(RequestParams beneficiary) {
            stage = NEXT;
            listPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            pendingAction = EDIT;
            editNameInput.setText(beneficiary.getBeneficiaryName());
            String accountNumber = beneficiary.getAccountNumber();

            // The account number goes into beneficiaryNameView, and modifyBeneficiary later reads
            // it back from there as the account number to send, so the row's account survives the
            // edit without a separate field.
            beneficiaryNameView.setText(accountNumber);
            editLimitInput.setText(beneficiary.getTransferLimit());
            statusText.setText(beneficiary.getStatus());
        }

        @Override
        public void onDelete(RequestParams beneficiary) {
            pendingAction = DELETE;
            // A fresh RequestParams is filled from the row so that the session's customer number
            // is included.
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setBeneficiaryAccountNumber(beneficiary.getAccountNumber());
            params.setTransferLimit(beneficiary.getTransferLimit());
            params.setBeneficiaryName(beneficiary.getBeneficiaryName());
            pendingRequest = params;
            // The dialog carries the DELETE tag; errorCallback sends pendingRequest when it
            // receives that tag back.
            DialogHelper.showTextActionDialog(errorCallback, themeHelper, themeColor, context, "DELETE");

        }

    };

    @Override
    public void onAttach(Context context) {
        // Stored before super so the lifecycle methods below can use it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558552, container, false);
        networkChecker = new NetworkChecker();
        themeHelper = new SecurityUtils();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once; when the device is online, networkReceiver's handling of that first
        // delivery is what loads the beneficiary list.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
        // Each stored value is decrypted the same way: read the encrypted preference, read the
        // device id as key material, call CryptoUtils.identity with a key built from the app
        // signature hash, then decrypt. The three values in this block share one catch, so an
        // exception leaves that value and every later one in the block null.
        CryptoUtils encryption = new CryptoUtils();

        try {
            String encryptedImei = AppPreferences.getMobileImei(context);
            String ckey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(ckey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            sessionKey = encryption.decryptPayload(encryptedImei, ckey);
            encryptedImei = AppPreferences.getBankId(context);
            ckey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(ckey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = encryption.decryptPayload(encryptedImei, ckey);
            encryptedImei = AppPreferences.getCifNumber(context);
            ckey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(ckey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = encryption.decryptPayload(encryptedImei, ckey);
        } catch (Exception ignored) {
        }

        // The list panel is the starting view, so back from here leaves the screen.
        stage = START;
        AppPreferences.getBankId(context);
        themeColor = AppPreferences.getHeaderLight(context);
        // The mobile number is decrypted and masked only when a stored value exists; otherwise
        // maskedMobile stays null and is passed to the OTP prompt unchanged.
        if ((AppPreferences.getMobileNo(context) != null) && (!AppPreferences.getMobileNo(context).isEmpty())) {
            try {
                String encryptedImei = AppPreferences.getMobileNo(context);
                String ckey = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(ckey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                mobileNumber = encryption.decryptPayload(encryptedImei, ckey);
            } catch (Exception ignored) {
            }
            // Example: 9876543210 gives middleDigits 765432 and maskedMobile 98xxxxxx10, while a
            // number shorter than eight digits is masked whole, so 12345 becomes xxxxxx.
            // replaceAll treats middleDigits as a regular expression and replaces every
            // occurrence, which for plain digits is a literal match.
            String middleDigits = mobileNumber.length() >= 8 ? mobileNumber.substring(2,8) : mobileNumber;
            maskedMobile = mobileNumber;
            maskedMobile = maskedMobile.replaceAll(middleDigits, "xxxxxx");
        }
        // Views are looked up once here and kept in fields for the click handler and the callbacks
        // below.
        TextView toolbarTitle = view.findViewById(2131363911);
        RelativeLayout toolbar = view.findViewById(2131363397);
        TextView staticHeading = view.findViewById(2131364131);
        emptyText = view.findViewById(2131362449);
        RelativeLayout listBackButton = view.findViewById(R.id.back_layout);
        addPanel = view.findViewById(2131361892);
        listPanel = view.findViewById(2131363340);
        editPanel = view.findViewById(2131363383);
        beneficiaryList = view.findViewById(2131363259);
        approvePanel = view.findViewById(2131362869);
        approveButton = view.findViewById(R.id.confirm_btn);
        Button backToListButton = view.findViewById(R.id.cancel_btn);
        otpField = view.findViewById(2131362390);
        TextView otpPhoneText = view.findViewById(2131364255);
        TextView resendButton = view.findViewById(R.id.resend_option_text);
        accountNumberInput = view.findViewById(2131362299);
        nameInput = view.findViewById(2131362297);
        confirm = view.findViewById(2131362430);
        limitInput = view.findViewById(2131362323);
        nextButton = view.findViewById(2131361995);
        editButton = view.findViewById(2131362024);
        editNameInput = view.findViewById(2131363963);
        beneficiaryNameView = view.findViewById(2131363964);
        editLimitInput = view.findViewById(2131364351);
        statusText = view.findViewById(2131364322);
        ImageView barBackButton = view.findViewById(2131361894);
        RelativeLayout closeButton = view.findViewById(R.id.close_layout);
        mainContent = view.findViewById(2131362183);
        showTpinIcon = view.findViewById(R.id.show_mpin_icon);
        hideTpinIcon = view.findViewById(R.id.hide_mpin_icon);
        otpPanel = view.findViewById(2131362879);
        tpinInput = view.findViewById(2131362404);
        tpinSubmitButton = view.findViewById(R.id.tran_submit);
        ImageView clearButton = view.findViewById(2131362586);
        searchInput = view.findViewById(2131362440);
        countdownText = view.findViewById(2131364425);
        formPanelOne = view.findViewById(2131363300);
        formPanelTwo = view.findViewById(2131363500);
        hideOtpIcon = view.findViewById(R.id.show_pwd);
        showOtpIcon = view.findViewById(R.id.hide_pwd);
        confirmPanel = view.findViewById(2131363366);
        confirmAccountText = view.findViewById(2131364383);
        confirmNameText = view.findViewById(2131364382);
        confirmLimitText = view.findViewById(2131364387);
        confirmButton = view.findViewById(2131362012);
        backButton = view.findViewById(2131362003);


        staticHeading.setText(
                getString(2131951713)
        );

        // The OTP prompt embeds the masked number into a formatted string resource.
        otpPhoneText.setText(getString(2131952673, maskedMobile));


        // Buttons, toolbar, icons and status bar all take the bank's header colour;
        // Color.parseColor throws if themeColor is not a valid colour string.
        themeHelper.setButtonColor(editButton, themeColor);
        themeHelper.setStatusBarColor2(context, themeColor);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        themeHelper.setButtonColor(approveButton, themeColor);
        resendButton.setTextColor(Color.parseColor(themeColor));
        barBackButton.setColorFilter(Color.parseColor(themeColor));
        toolbarTitle.setTextColor(Color.parseColor(themeColor));
        themeHelper.setButtonColor(tpinSubmitButton, themeColor);
        themeHelper.setButtonColor(confirmButton, themeColor);

        // Every view here shares this fragment as its listener, and onClick tells them apart by
        // view id.
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hideOtpIcon.setOnClickListener(this);
        showOtpIcon.setOnClickListener(this);
        barBackButton.setOnClickListener(this);
        addPanel.setOnClickListener(this);
        listBackButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        backToListButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Text selection is turned off on nameInput and limitInput, the two fields
        // validateAndConfirm requires to match.
        themeHelper.disableTextSelection(nameInput);
        themeHelper.disableTextSelection(limitInput);
        // The two limit fields get the decimal formatter.
        InputValidator.addDecimalFormatter(confirm);
        InputValidator.addDecimalFormatter(editLimitInput);


        // For one bank code this field accepts letters and digits and is masked like a password;
        // for every other code it accepts only digits and spaces.
        if (("SDCCB".equalsIgnoreCase(bankCode))) {
            nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            nameInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        } else {
            nameInput.setInputType(16);
            nameInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        }

        // OTP and TPIN accept digits and spaces, and the TPIN field is capped at six characters.
        otpField.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)
        });

        limitInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});

        // While the user types, the clear icon shows or hides according to the trimmed length, and
        // the list is refiltered after every change.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering uses the untrimmed text, so a query made only of spaces keeps just the
                // names that contain a space, even though the clear icon is hidden.
                filterBeneficiaries(s.toString());
            }
        });

        // For one bank code the two extra form sections are hidden; validateAndConfirm and
        // modifyBeneficiary skip their name checks for that same code.
        if ("MCAB".equalsIgnoreCase(bankCode)) {
            formPanelOne.setVisibility(View.GONE);
            formPanelTwo.setVisibility(View.GONE);
        } else {
            formPanelOne.setVisibility(View.VISIBLE);
            formPanelTwo.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public void onDestroy() {
        // The timer and any open dialogs are stopped here so nothing keeps updating or showing
        // once the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        // Undoes the connectivity registration made in onCreateView.
        requireActivity().unregisterReceiver(networkReceiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The OTP autofill receiver is active only while the fragment is resumed, paired with the
        // registration in onResume.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Listens on the local broadcast manager for the otp action; otpReceiver copies the code
        // into otpField.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        // Each case matches one view wired in onCreateView; the view looked up as barBackButton is
        // the one whose id opens the add form.
        switch (view.getId()) {
            case 2131361894: // Open the add beneficiary form
                showFormPanel();
                break;

            case R.id.back_layout: // Return to list screen
                resetToFirstStep();
                break;

            case 2131362586: //clear search icon
                // Brief Description :Clear Search text

                themeHelper.hideKeyboard(context);


                // Setting empty text fires the search watcher, which hides the clear icon and
                // refilters with an empty query, restoring the full list.
                searchInput.setText("");


                break;
            case R.id.close_layout:
                // Brief Description  : Close the activity
                requireActivity().finish();
                break;

            case 2131361995: // Next in Add panel
                // Brief Description :Validate & confirm fields
                themeHelper.hideKeyboard(context);
                validateAndConfirm();
                break;

            case 2131362012:// Save Confirm
                // Brief Description :Submit New Beneficiary
                submitNewBeneficiary();
                break;

            case 2131362024:// Call for edit panel
                // Brief Description :Call for modify Beneficiary
                approvePanel.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                requestOtp();
                break;

            case R.id.cancel_btn: //Return to home screen
                // Brief Description :Return to home screen
                requireActivity().getSupportFragmentManager().popBackStack();
                break;

            case 2131362003: // Back in Add panel
                // Brief Description :Back in Add panel
                addPanel.setVisibility(View.VISIBLE);
                confirmPanel.setVisibility(View.GONE);
                break;

            case R.id.resend_option_text:// Resend OTP in Approve
                // Brief Description : Validate & Resend OTP in Approve
                requestOtp();

                break;

            case R.id.tran_submit:// Submit TPIN Transaction Password
                // Brief Description :Validate & Submit TPIN Transaction Password
                checkTpin();
                break;

            case R.id.hide_mpin_icon: // hide tpin ICON
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                // Each visibility toggle swaps which icon shows and changes the input type; the
                // TPIN and OTP toggles mirror each other.
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                break;

            case R.id.show_mpin_icon: // Show tpin ICON
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.show_pwd: // hide otp ICON
                showOtpIcon.setVisibility(View.VISIBLE);
                hideOtpIcon.setVisibility(View.GONE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                break;

            case R.id.hide_pwd: // Show Otp ICON
                showOtpIcon.setVisibility(View.GONE);
                hideOtpIcon.setVisibility(View.VISIBLE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.confirm_btn: // Approve or save modified details

                // For two bank codes the approval panel hands over to the TPIN panel, and the
                // request is sent only after checkTpin's reply; other banks send approve or modify
                // at once.
                if ("AJMSB".equalsIgnoreCase(bankCode) || ("CEDGE1".equalsIgnoreCase(bankCode))) {
                    stage = NEXT;
                    approvePanel.setVisibility(View.GONE);
                    otpPanel.setVisibility(View.VISIBLE);
                } else {
                    // Any value other than APPROVE, including EDIT, goes to modify.
                    if (pendingAction.equalsIgnoreCase(APPROVE)) {
                        approveBeneficiary();
                    } else {
                        modifyBeneficiary();
                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Opens the add form from the list; setting stage to NEXT makes back return to the list.
     */
    private void showFormPanel() {
        stage = NEXT;
        listPanel.setVisibility(View.GONE);
        confirmPanel.setVisibility(View.GONE);
        addPanel.setVisibility(View.VISIBLE);
        themeHelper.setButtonColor(nextButton, themeColor);
    }

    private void validateAndConfirm() {
        // a status of 0 means a network connection is available
        if (networkChecker.getConnectionStatus(context) == 0) {


            // The checks run in order and stop at the first failure, each validator reporting its
            // own error on mainContent; one bank code skips the required check on
            // accountNumberInput, matching its hidden form sections.
            if (!"MCAB".equalsIgnoreCase(bankCode)) {
                if (!InputValidator.validateRequiredName(accountNumberInput, context, mainContent)) {
                    return;
                }
            }
            // nameInput must be filled, limitInput must repeat it, and confirm must pass the
            // non-zero-leading amount check before anything is copied.
            if (!InputValidator.validateRequiredAccount(nameInput, context, mainContent)) {
                return;
            }
            if (!InputValidator.validateConfirmFieldMatch(nameInput, limitInput, context, mainContent)) {
                return;
            }
            if (!InputValidator.validateNonZeroLeadingAmount(confirm, context, mainContent)) {
                return;
            }
            // The trimmed values are kept in fields so the confirm panel can show them;
            // submitNewBeneficiary reads the inputs again rather than relying on these.
            accountNumber = accountNumberInput.getText().toString().trim();
            pendingName = nameInput.getText().toString().trim();
            transferLimit = confirm.getText().toString().trim();

            confirmAccountText.setText(accountNumber);
            confirmNameText.setText(pendingName);
            confirmLimitText.setText(transferLimit);
            confirmPanel.setVisibility(View.VISIBLE);
            addPanel.setVisibility(View.GONE);
            themeHelper.hideKeyboard(context);

        } else {
            // When offline, a status dialog with the INTERNET tag is shown, and errorCallback
            // answers that tag by clearing the TPIN field.
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
        }

    }

    /**
     * Empties all four add-form inputs after an add completes, so the next add starts blank.
     */
    private void clearInputs() {
        accountNumberInput.getText().clear();
        nameInput.getText().clear();
        limitInput.getText().clear();
        confirm.getText().clear();
    }

    /**
     * Keeps beneficiaries whose name contains the query, ignoring case, so an empty query keeps
     * everyone; for example, query ab keeps Abc Traders and CAB. Nothing happens until a list has
     * loaded and an adapter exists.
     */
    private void filterBeneficiaries(String query) {
        if (beneficiaries == null || adapter == null) {
            return;
        }
        ArrayList<Beneficiary> filteredList = new ArrayList<>();
        for (Beneficiary b : beneficiaries) {
            if (b.getName().toLowerCase().contains(query.toLowerCase()))
                filteredList.add(b);
        }
        adapter.updateList(filteredList);
    }


    /**
     * Fills the OTP field from a local broadcast with the otp action, taking the code from its
     * message extra; requireNonNull throws if the intent has no action.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent){
            if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpField.setText(message);
            }
        }
    };

    private void startOtpCountdown() {
        // Runs only when the bank's OTP timer preference is YES; the validity preference is parsed
        // as milliseconds, so a non-numeric value throws NumberFormatException.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int countdownDuration = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            // Clear previous error
            otpField.setError(null);
            // Reset timer if already running
            if (countDownTimer != null) {
                // Cancelling first stops a resend from leaving two timers writing to the same
                // text.
                countDownTimer.cancel();
            }
            countdownText.setVisibility(View.VISIBLE);

            // Start countdown
            countDownTimer = new CountDownTimer(countdownDuration, 1000) {
                // Ticks once a second and shows minutes and seconds, each taken modulo the larger
                // unit; for example, 125000 ms left gives 2 minutes and 125 minus 120, which is 5
                // seconds, shown as 02:05.
                public void onTick(long millisUntilFinished) {
                    countdownText.setText(
                            "" + String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                            )
                    );
                }

                public void onFinish() {
                    // After expiry expectedOtp is a one-character value, and validateOtp rejects
                    // any entry shorter than six characters before comparing, so no entry can
                    // match until a new OTP is requested.
                    expectedOtp = "1";
                    countdownText.setVisibility(View.GONE);

                }
            }.start();
        }
    }

    /**
     * When online, closes any status dialog and reloads the list for the decrypted customer
     * number; when offline, shows the INTERNET dialog. Because it runs on every connectivity
     * broadcast, the list is fetched again whenever the network comes back.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which counts as
            // offline.
            boolean isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
                loadBeneficiaries(customerNumber);
            } else {
                DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, IntraBankBeneficiaryFragment.this.context, getString(2131952994), "INTERNET");
            }
        }
    };
    /**
     * Stops the OTP timer and hides the keyboard, then either collapses the sub-panels back to the
     * list or, if the list is already showing, pops this fragment.
     */
    private void resetToFirstStep() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        themeHelper.hideKeyboard(context);
        if (stage.equalsIgnoreCase(NEXT)) {
            stage = START;
            listPanel.setVisibility(View.VISIBLE);
            addPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.GONE);
            approvePanel.setVisibility(View.GONE);
            otpPanel.setVisibility(View.GONE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Receives the tag of the dialog the user answered: DELETE sends the pending delete request,
     * INTERNET and FAIL clear the TPIN field for a retry, and every other tag, such as ERROR,
     * ALERT, LOGOUT or OTP, pops this fragment off the back stack.
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError (String result){

            if (result.equalsIgnoreCase("DELETE")) {
                // The delete uses the pendingRequest built in onDelete; its reply goes through
                // responseCallback and ends in the delete result dialog.
                if (networkChecker.getConnectionStatus(context) == 0) {
                    DialogHelper.showLoadingDialog(context);
                    currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/deleteIntraBankBeneficiary_MOB", "deleteIntraBankBeneficiary_MOB", pendingRequest);
                    currentTask.execute();
                } else {
                    DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
                }
            } else {
                if (result.equalsIgnoreCase("INTERNET") || result.equalsIgnoreCase("FAIL")) {
                    tpinInput.setText("");
                } else {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
            }


        }
    };

    /**
     * Single handler for every request this fragment sends: action names the request, and the
     * reply text is sorted first by its leading keyword, then by action.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {

        @Override
        public void onError (String error){
            // On a transport failure it re-enables the next, edit and approve buttons and shows
            // the error with the ERROR tag, which leads errorCallback to pop the fragment.
            DialogHelper.dismissBackgroundDialog();
            nextButton.setEnabled(true);
            editButton.setEnabled(true);
            approveButton.setEnabled(true);
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, error, "ERROR");
        }


        @Override
        public void onSuccess (String response, String action){
            DialogHelper.dismissBackgroundDialog();

            // Every reply returns stage to START and re-enables all submit buttons; the OTP
            // branches below set stage back to NEXT.
            stage = START;
            nextButton.setEnabled(true);
            editButton.setEnabled(true);
            approveButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            confirmButton.setEnabled(true);
            String delimiter = " ";
            // The last element of parts is everything after the first space, and the dialogs below
            // show it with colons removed; for example, ALERT : Session expired gives " Session
            // expired". A reply with no space leaves one part, which is the whole reply.
            String[] parts = response.split(delimiter, 2);
            String newString = "";
            // The keyword prefix is the first seven characters, or the whole reply when it is
            // shorter, and both branches keep a five-character reply whole; for example, SUCCESS:
            // added gives SUCCESS and OTP: 482913 gives OTP: 48. An empty reply gives an empty
            // prefix and falls through to the action checks.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    newString = response.substring(0, 5);
                } else {
                    newString = response.substring(0, Math.min(7, response.length()));
                }
            }

            // The keywords are matched by case-insensitive containment within the prefix, tested
            // in the order SUCCESS, ALERT, ERROR, OTP; a JSON body reaches the action branches
            // only if its first seven characters contain none of them.
            if (newString.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful check_TPIN_MOB reply chains straight into the approve request
                // without showing a dialog.
                if (action.equalsIgnoreCase("check_TPIN_MOB")) {
                    approveBeneficiary();
                    return;
                }
                showResultDialog(context, action);
            } else if (newString.toLowerCase().contains("ALERT".toLowerCase())) {
                // Bad-request and session-timeout alerts use the LOGOUT tag, which makes
                // errorCallback pop the fragment.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "LOGOUT");
                } else if (action.equalsIgnoreCase("check_TPIN_NEW_MOB") || action.equalsIgnoreCase("check_TPIN_MOB")) {
                    // For TPIN checks, a locked TPIN is reported with ALERT, which pops the
                    // fragment, while other TPIN failures use FAIL, which only clears the TPIN
                    // field for another try.
                    if (response.contains("TPIN has been Locked")) {
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                        return;
                    }
                    DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (newString.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "ERROR");
            } else if (newString.toLowerCase().contains("OTP".toLowerCase())) {
                // For a plain-text OTP reply, the text after the first colon becomes expectedOtp;
                // for example, OTP: 482913 gives 482913.
                stage = NEXT;
                String[] parts2 = response.split(":");
                expectedOtp = parts2[1].trim();
                startOtpCountdown();
            } else if (action.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                // The TPIN check returns JSON, and the request goes ahead only when the
                // bankCustomerNumber in userConfigurationDTO equals this session's customer
                // number; otherwise a LOGOUT dialog ends the screen. A parse failure is only
                // printed, leaving the loading dialog dismissed and the buttons enabled.
                try {
                    JSONObject j = new JSONObject(response);
                    JSONObject jsonObject = j.getJSONObject("userConfigurationDTO");
                    String cif = jsonObject.optString("bankCustomerNumber");
                    if (customerNumber.equalsIgnoreCase(cif)) {
                        if (pendingAction.equalsIgnoreCase(APPROVE)) {
                            approveBeneficiary();
                        } else {
                            modifyBeneficiary();
                        }
                    } else {
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131953520), "LOGOUT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject j = new JSONObject(response);
                    JSONObject jsonObject = j.getJSONObject("mobUserOTP");
                    String cif = jsonObject.optString("bankCustomerNumber");

                    if (customerNumber.equalsIgnoreCase(cif)) {
                        stage = NEXT;
                        expectedOtp = jsonObject.optString("userOtp");
                        startOtpCountdown();
                        otpField.setText("");
                    } else {
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131953520), "LOGOUT");
                    }

                } catch (Exception e) {
                    DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "ERROR");
                }
            } else {

                // Any other reply is treated as the list response, and a new list replaces the old
                // one, so filtering works on the latest data.
                beneficiaries = new ArrayList<Beneficiary>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("beneficiaryDetailsList");

                    if (jsonArray.length() > 0) {
                        emptyText.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Beneficiary beneficiary = new Beneficiary();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            beneficiary.setAccountNumber(jsonObject2.getString("beneficiaryAccountNumber"));
                            beneficiary.setName(jsonObject2.getString("beneficiaryName"));
                            beneficiary.setTransferLimit(jsonObject2.getString("beneficiaryTransferLimit"));
                            beneficiary.setStatus(jsonObject2.getString("beneficiaryStatus"));
                            // optString returns an empty string for a missing branch name, which
                            // is shown as -.
                            if (jsonObject2.optString("beneficiaryBranchName").isEmpty()) {
                                beneficiary.setBranchName("-");
                            } else {
                                beneficiary.setBranchName(jsonObject2.optString("beneficiaryBranchName"));
                            }
                            beneficiary.setCreatedOn(jsonObject2.optString("createdON"));
                            beneficiaries.add(beneficiary);
                            // The full list is sorted and reversed after each add, so the final
                            // order is the reverse of Beneficiary.DATE_ORDER.
                            Collections.sort(beneficiaries, Beneficiary.DATE_ORDER);
                            Collections.reverse(beneficiaries);
                        }
                    } else {
                        // An empty array still goes on to set an adapter over the empty list,
                        // which clears rows left from an earlier load.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    beneficiaryList.setLayoutManager(layoutManager);
                    beneficiaryList.setHasFixedSize(true);
                    // A new adapter is created on each load, and filterBeneficiaries then updates
                    // this one.
                    adapter = new BeneficiaryAdapter(context, beneficiaries, beneficiaryActionListener, themeColor);
                    beneficiaryList.setAdapter(adapter);
                } catch (JSONException e) {
                    // A missing beneficiaryDetailsList or unparsable JSON shows the raw reply with
                    // the ERROR tag.
                    DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "ERROR");
                }
            }
        }
    };

    /**
     * Builds a non-cancelable result dialog whose message depends on the action and, for
     * approvals, on the bank code; its OK button reloads the list and moves to the panel that
     * follows that action.
     */
    private void showResultDialog(Context context, String action) {
        View view = View.inflate(context, 2131558490, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);

        TextView resultMessage = view.findViewById(2131364324);

        if (action.equalsIgnoreCase("addIntraBankBeneficiary_MOB")) {
            resultMessage.setText(
                    getString(2131953551)
            );
        } else   if (action.equalsIgnoreCase("deleteIntraBankBeneficiary_MOB")) {
            resultMessage.setText(
                    getString(2131953559)
            );
        }else   if (action.equalsIgnoreCase("approveIntraBankBeneficiary_MOB")) {
            // Approval messages differ by bank code, and codes not listed get the default approval
            // text.
            if ("KVGB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(
                        getString(2131953555)
                );
            } else if ("MGB".equalsIgnoreCase(bankCode) || ("FNCB".equalsIgnoreCase(bankCode))) {
                resultMessage.setText(
                        getString(2131953556)
                );
            } else if ("SRGB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(
                        getString(2131953553)
                );
            } else if ("MUCB".equalsIgnoreCase(bankCode)
                    || "MCAB".equalsIgnoreCase(bankCode)
                    || "CRGB".equalsIgnoreCase(bankCode)
                    || "KTCB".equalsIgnoreCase(bankCode)
                    || "MZRB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(
                        getString(2131953558)
                );
            } else if ("MGB".equalsIgnoreCase(bankCode) || ("RMGB".equalsIgnoreCase(bankCode))) {
                resultMessage.setText(
                        getString(2131953557)
                );
            } else {
                resultMessage.setText(
                        getString(2131953554)
                );

            }
        }else {
            resultMessage.setText(
                    getString(2131953560)
            );
        }

        Button okButton = view.findViewById(2131362081);
        themeHelper.setButtonColor(okButton, themeColor);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // The handler acts only while this dialog is showing, so a second tap after
                // dismissal does nothing.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    // The reload starts before the panel switch, and its reply arrives later
                    // through responseCallback.
                    loadBeneficiaries(customerNumber);
                    if (action.equalsIgnoreCase("addIntraBankBeneficiary_MOB")) {
                        // For two bank codes a new beneficiary goes straight into approval: its
                        // details are copied into the request fields the way submitNewBeneficiary
                        // sent them, with pendingName as the account number and accountNumber as
                        // the name, and a fresh OTP is requested.
                        if ("AJMSB".equalsIgnoreCase(bankCode) || ("CEDGE1".equalsIgnoreCase(bankCode))) {

                            stage = NEXT;
                            pendingAction = APPROVE;
                            otpField.getText().clear();
                            requestAccountNumber = pendingName;
                            requestName = accountNumber;
                            requestLimit = transferLimit;
                            approvePanel.setVisibility(View.VISIBLE);
                            addPanel.setVisibility(View.GONE);
                            confirmPanel.setVisibility(View.GONE);
                            clearInputs();
                            requestOtp();
                        } else {
                            listPanel.setVisibility(View.VISIBLE);
                            addPanel.setVisibility(View.GONE);
                            confirmPanel.setVisibility(View.GONE);
                            clearInputs();
                        }
                    } else if (action.equalsIgnoreCase("modifyIntraBankBeneficiary_MOB")) {

                        // After a modify the list is shown again, and the edit and approval panels
                        // are hidden.
                        listPanel.setVisibility(View.VISIBLE);
                        editPanel.setVisibility(View.GONE);
                        approvePanel.setVisibility(View.GONE);

                    }else if (action.equalsIgnoreCase("approveIntraBankBeneficiary_MOB")) {
                        approvePanel.setVisibility(View.GONE);
                        listPanel.setVisibility(View.VISIBLE);
                        otpPanel.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Any earlier dialog still showing is closed before the field is overwritten, so only one
        // result dialog is tracked.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        if (requireActivity() != null) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Reads the inputs again rather than using the values captured at confirmation, and disables
     * the confirm button until responseCallback re-enables it. The text of nameInput goes out as
     * the beneficiary account number and that of accountNumberInput as the beneficiary name.
     */
    private void submitNewBeneficiary() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            accountNumber = accountNumberInput.getText().toString().trim();
            pendingName = nameInput.getText().toString().trim();
            transferLimit = confirm.getText().toString().trim();
            DialogHelper.showLoadingDialog(context);
            confirmButton.setEnabled(false);
            themeHelper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setBeneficiaryAccountNumber(pendingName);
            requestParams.setTransferLimit(transferLimit);
            requestParams.setBeneficiaryName(accountNumber);
            currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/addIntraBankBeneficiary_MOB", "addIntraBankBeneficiary_MOB", requestParams);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
        }


    }

    /**
     * Guards run in order: network, fewer than three wrong OTP entries, then a matching OTP. The
     * request uses the request fields set by onApprove or after an add, not the form inputs.
     */
    private void approveBeneficiary() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {
                // A mismatch inside validateOtp counts toward the three-attempt limit before this
                // returns.
                if (!validateOtp()) {
                    return;
                }
                DialogHelper.showLoadingDialog(context);
                approveButton.setEnabled(false);
                themeHelper.hideKeyboard(context);
                RequestParams requestParams = new RequestParams();
                requestParams.setCustomerNumber(customerNumber);
                requestParams.setBeneficiaryAccountNumber(requestAccountNumber);
                requestParams.setTransferLimit(requestLimit);
                requestParams.setBeneficiaryName(requestName);
                currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/approveIntraBankBeneficiary_MOB", "approveIntraBankBeneficiary_MOB", requestParams);
                currentTask.execute();
            } else {
                DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952281), "OTP");
            }

        } else {
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
        }


    }

    /**
     * Validates the TPIN entry, disables the submit button until a reply arrives and sends the
     * TPIN as a Transaction-type check; the JSON reply then triggers approve or modify from
     * responseCallback.
     */
    private void checkTpin() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateMinSixFilled(tpinInput, context, mainContent)) {
                return;
            }
            String tpin = tpinInput.getText().toString().trim();
            tpinSubmitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            themeHelper.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setCustomerNumber(customerNumber);
            params.setTpin(tpin);
            params.setTpinType("Transaction");
            currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
            currentTask.execute();


        } else {
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
        }

    }


    /**
     * Unlike the other requests it does not check connectivity itself; it is called by the network
     * receiver when online and by the result dialog's OK button.
     */
    private void loadBeneficiaries(String accNo) {
        DialogHelper.showLoadingDialog(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerNumber(accNo);
        currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/getAllIntraBankBeneficiary_MOB", "getAllIntraBankBeneficiary_MOB", requestParams);
        currentTask.execute();
    }

    /**
     * Serves the edit button and the non-approve path of the confirm button; it needs a valid OTP
     * first, then checks the edited name (skipped for one bank code) and the limit.
     */
    private void modifyBeneficiary() {

        if (networkChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {

                if (!validateOtp()) {
                    return;
                }
                if (!"MCAB".equalsIgnoreCase(bankCode)) {
                    if (!InputValidator.validateRequiredName(editNameInput, context, mainContent)) {
                        return;
                    }
                }

                if (!InputValidator.validateNonZeroLeadingAmount(editLimitInput, context, mainContent)) {
                    return;
                }

                String limit = editLimitInput.getText().toString().trim();
                String name = editNameInput.getText().toString().trim();

                DialogHelper.showLoadingDialog(context);
                editButton.setEnabled(false);
                themeHelper.hideKeyboard(context);
                // Reads back the account number that onEdit put into beneficiaryNameView and sends
                // it as the account number.
                pendingName = beneficiaryNameView.getText().toString().trim();

                RequestParams request = new RequestParams();
                request.setCustomerNumber(customerNumber);
                request.setBeneficiaryAccountNumber(pendingName);
                request.setTransferLimit(limit);
                request.setBeneficiaryName(name);
                currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/modifyIntraBankBeneficiary_MOB", "modifyIntraBankBeneficiary_MOB", request);
                currentTask.execute();
            } else {
                DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952281), "OTP");
            }

        } else {
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
        }
    }

    /**
     * Clears the OTP field and asks the server to send a BENEFICIARYAPPROVE OTP along with the
     * session key and the current time; responseCallback then stores expectedOtp and starts the
     * countdown.
     */
    private void requestOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            otpField.setText("");
            RequestParams request = new RequestParams();
            request.setMobileNumber(mobileNumber);
            request.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            request.setSessionKey(sessionKey);
            request.setRequestDate(DateUtils.currentDateTime());
            request.setOtpType("BENEFICIARYAPPROVE");
            currentTask = new ServiceRequestTask(context, responseCallback, "https://bank-api.example/OnlineBank/sendOTP_New_MOB", "sendOTP_New_MOB", request);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(2131952994), "INTERNET");
        }

    }

    /**
     * Empty and short entries fail without counting an attempt; only an entry of six or more
     * characters that differs from expectedOtp, or arrives while no OTP has been received,
     * increments otpAttempts. The comparison ignores case on trimmed text.
     */
    private boolean validateOtp() {
        String enteredOtp = otpField.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpField, context);
            otpField.setError(
                    getString(2131952261)
            );
            return false;
        } else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpField, context);
            otpField.setError(
                    getString(2131952262)
            );
            return false;
        } else if (expectedOtp == null || !expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            otpAttempts += 1;
            InputValidator.requestFocusSoft(otpField, context);
            otpField.setError(
                    getString(2131952266));
            return false;
        } else {
            otpField.setError(null);
            return true;
        }
    }


}
