/*
 * Manages a user's IMPS beneficiaries on one screen: it loads and searches the list, adds, edits,
 * deletes and approves entries, and sends every server request through one shared
 * responseListener. List, add form, confirm card, edit card, OTP form and TPIN panel all live in
 * one inflated layout and are shown or hidden in place. The step field tells goBack whether to
 * return to the list or leave the fragment, and action tells the submit button whether to approve
 * or modify. Identifiers decrypted from preferences in onCreateView are reused as request fields.
 * Approve and modify first check the typed code against the OTP the server last sent, kept in
 * six_digit_otp, with a retry limit and an optional countdown.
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
import android.widget.ScrollView;
import android.widget.TableRow;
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
import com.altetix.cedge.cedge.utils.InputFilters;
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
 * Every clickable view registered in onCreateView uses this fragment as its listener, so onClick
 * dispatches on the view id for all of them.
 */
public class ImpsBeneficiaryFragment extends Fragment implements View.OnClickListener {

    /**
     * action holds "approve", "edit", "delete" or its initial empty string; only "approve" sends
     * the submit button to approveBeneficiary, and any other value sends it to modifyBeneficiary.
     */
    String mobileImei, action = "";
    /**
     * maskedMobile is built from customerId in onCreateView and is shown only in the OTP message
     * text.
     */
    private String maskedMobile, userId, customerId, bankCode;
    private Context context;
    private EditText nameInput, amountInput, accountInput, remarkInput, ifscInput,
            tpinInput, editNameInput, editAmountInput, searchInput, otpInput;
    /**
     * deleteParams is filled by beneficiaryListener.onDelete and read later by the DELETE branch
     * of dialogListener once the user confirms.
     */
    private RequestParams deleteParams;
    private TextView editIfscTextView, emptyTextView, headerTextView,
            titleTextView, editMobileTextView;
    private SecurityUtils uiHelper;
    private NetworkChecker networkChecker;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView beneficiaryRecyclerView;
    private ImageView hidePasswordIcon, showPasswordIcon;
    private Button addButton, submitButton, sendOtpButton, tpinSubmitButton;
    Button addConfirmButton, cancelButton;
    private RelativeLayout listLayout, addLayout;
    RelativeLayout confirmLayout, editLayout;
    private LinearLayout formLayout, otpLayout;
    private ScrollView scrollView;
    /**
     * six_digit_otp holds the last OTP the server returned. It is null before any OTP reply and
     * after a failed OTP parse, and it becomes "1" when the countdown ends; validateOtp compares
     * the typed code against it.
     */
    private String six_digit_otp;
    ImageView showOtpIcon, hideOtpIcon;
    private androidx.appcompat.app.AlertDialog dialog;
    /**
     * Incremented only by validateOtp on a wrong code; approveBeneficiary refuses once it reaches
     * 3.
     */
    private int retryCount = 0;
    BeneficiaryAdapter beneficiaryAdapter;
    /**
     * step is "first" or "second". The approve* fields hold the beneficiary being approved and are
     * filled by onApprove or by the add-success path in showConfirmDialog.
     */
    private String themeColor, step, approveMobile, approveName, approveAccount, approveAmount, ifscValue;
    /**
     * The running OTP countdown, if any; it is cancelled before a new one starts, on back and when
     * the view is destroyed.
     */
    CountDownTimer cTimer = null;
    /**
     * The full list from the last list reply; filterBeneficiaries always searches this list, not
     * the adapter's current rows.
     */
    ArrayList<Beneficiary> beneficiaries;
    private ServiceRequestTask apiTask;
    /**
     * Captured by submitForm from the add form; addBeneficiary sends them and the add-success path
     * copies them into the approve* fields.
     */
    private String nameValue, accountValue, amountValue;
    TextView accountNumberTextView, nameTextView, mobileTextView, amountTextView, timerTextView;
    TableRow headerRow;
    /**
     * Set by onEdit from the tapped row; the edit card shows them only as text, so
     * modifyBeneficiary always sends the row's original account and mobile.
     */
    String editAccountNumber,editMobileNumber;

    @Override
    public void onAttach(Context context) {
        // Stored before anything else so onCreateView, the receivers and every request can use it.
        this.context = context;
        super.onAttach(context);
    }

    // initialise the fragment's views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

        view = inflater.inflate(R.layout.fragment_imps_beneficiary, container, false);
        uiHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally triggers
        // connectivityReceiver at once; its connected branch is what loads the list when the
        // screen opens.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(connectivityReceiver, intentFilter);

        // Each decryptPayload call is preceded by CryptoUtils.identity with the same Android ID
        // and a key built from the app signature hash, so that setup always runs right before the
        // value is decrypted.
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String z_val = AppPreferences.getMobileImei(context);
            String hashId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(hashId,
                    SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileImei = cryptoUtils.decryptPayload(z_val, hashId);

            String w_val = AppPreferences.getBankId(context);
            String qval = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(qval,
                    SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(w_val, qval);

            String u_val = AppPreferences.getCifNumber(context);
            String sval = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(sval,
                    SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userId = cryptoUtils.decryptPayload(u_val, sval);

        } catch (Exception e) {
            // Any failure in the three decryptions shows one authentication error tagged "LOGOUT";
            // execution then carries on with whichever of the three fields were decrypted.
            DialogHelper.showStatusDialog(dialogListener, uiHelper, AppPreferences.getHeaderLight(context), context,
                    getString(R.string.authentication_error), "LOGOUT");
        }

        step = "first";
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        // The mobile number is decrypted only if the stored preference is non-empty; otherwise
        // customerId and maskedMobile stay null.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String hashMobi = AppPreferences.getMobileNo(context);
                String hashkey = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(hashkey,
                        SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                customerId = cryptoUtils.decryptPayload(hashMobi, hashkey);
                // For 8 or more characters, characters 2 to 7 are masked; for example "9876543210"
                // gives x = "765432" and maskedMobile "98xxxxxx10". A shorter value is replaced
                // whole by "xxxxxx". replaceAll treats x as a regular expression, which for plain
                // digits matches literally.
                String x = customerId.length() >= 8 ? customerId.substring(2, 8) : customerId;
                maskedMobile = customerId.replaceAll(x, "xxxxxx");
            } catch (Exception e) {
                DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                        getString(R.string.authentication_error), "LOGOUT");
            }
        }

        editLayout = view.findViewById(R.id.edit_layout);
        addConfirmButton = view.findViewById(R.id.imps_confirm_submit);
        cancelButton = view.findViewById(R.id.imps_edit_cancel);
        TextView modTitle = view.findViewById(R.id.mod_title);
        RelativeLayout add_header = view.findViewById(R.id.add_header);
        TextView add_title = view.findViewById(R.id.imps_beneficiary_modify);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        RelativeLayout backButton = view.findViewById(R.id.back_button);
        addLayout = view.findViewById(R.id.add_imps_screen);
        listLayout = view.findViewById(R.id.list_layout);
        beneficiaryRecyclerView = view.findViewById(R.id.beneficiary_list);
        formLayout = view.findViewById(R.id.formLayout);
        submitButton = view.findViewById(R.id.submit_button);
        Button exitButton = view.findViewById(R.id.cancel_button);
        otpInput = view.findViewById(R.id.imps_otp_field);
        TextView message = view.findViewById(R.id.message);
        TextView resendOtp = view.findViewById(R.id.resend_otp);
        nameInput = view.findViewById(R.id.benName_field);
        accountInput = view.findViewById(R.id.account_num_field);
        amountInput = view.findViewById(R.id.amount_field);
        ifscInput = view.findViewById(R.id.ifsc_field);
        remarkInput = view.findViewById(R.id.remarks_field);
        addButton = view.findViewById(R.id.add_imps_button);
        ImageView closeIcon = view.findViewById(R.id.imps_close_icon);
        RelativeLayout finishLayout = view.findViewById(R.id.finishLayout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        confirmLayout = view.findViewById(R.id.confirm_layout);
        scrollView = view.findViewById(R.id.scrollView);
        hidePasswordIcon = view.findViewById(R.id.toggle_confirm_show);
        showPasswordIcon = view.findViewById(R.id.toggle_confirm_hide);
        otpLayout = view.findViewById(R.id.otpLayout);
        tpinInput = view.findViewById(R.id.tpin_field);
        tpinSubmitButton = view.findViewById(R.id.tpin_button);
        ImageView clearIcon = view.findViewById(R.id.clear_icon);
        searchInput = view.findViewById(R.id.search_field);
        sendOtpButton = view.findViewById(R.id.imps_edit_submit);
        editNameInput = view.findViewById(R.id.edit_name);
        editMobileTextView = view.findViewById(R.id.edit_mobile);
        editAmountInput = view.findViewById(R.id.edit_amount);
        editIfscTextView = view.findViewById(R.id.edit_ifsc);
        accountNumberTextView = view.findViewById(R.id.confirm_account_value);
        nameTextView = view.findViewById(R.id.confirm_account_holder_name);
        mobileTextView = view.findViewById(R.id.confirm_mobile_number_value);
        amountTextView = view.findViewById(R.id.confirm_amount_value);
        headerTextView = view.findViewById(R.id.header_account_table_head);
        titleTextView = view.findViewById(R.id.title_account_table_head);
        headerRow = view.findViewById(R.id.rows_account_table_head);
        // The table header and title both show the active-accounts label, and the header row is
        // forced visible.
        headerTextView.setText(getString(R.string.account_table_active_head));
        titleTextView.setText(getString(R.string.account_table_active_head));
        headerRow.setVisibility(View.VISIBLE);
        timerTextView = view.findViewById(R.id.timer);
        showOtpIcon = view.findViewById(R.id.show_otp_icon);
        hideOtpIcon = view.findViewById(R.id.hide_otp_icon);

        // themeColor comes from preferences and is passed to Color.parseColor below, which throws
        // IllegalArgumentException unless it is a colour string such as "#RRGGBB".
        uiHelper.setButtonColor(addConfirmButton, themeColor);
        uiHelper.setButtonColor(sendOtpButton, themeColor);

        add_title.setText(getString(R.string.title_imps_beneficiary));
        message.setText(getString(R.string.imps_beneficiary_field_otp, maskedMobile));
        closeIcon.setColorFilter(Color.parseColor(themeColor));
        uiHelper.setStatusBarColor2(context, themeColor);
        add_header.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(submitButton, themeColor);
        resendOtp.setTextColor(Color.parseColor(themeColor));
        modTitle.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(tpinSubmitButton, themeColor);
        addConfirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        showOtpIcon.setOnClickListener(this);
        hideOtpIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);

        // Text selection is disabled on the account field and the field checked against it, so
        // values cannot be copied from one to the other through selection.
        uiHelper.disableTextSelection(accountInput);
        uiHelper.disableTextSelection(ifscInput);

        // The amount field gets its decimal input formatting from InputValidator.
        InputValidator.addDecimalFormatter(amountInput);

        otpInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter()});

        // The TPIN field also has a LengthFilter of 6, so with validateMinSixCode in checkTpin the
        // TPIN sent always has exactly six characters.
        tpinInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});

        accountInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter()});

        remarkInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter()});

        ifscInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter()});

        // Each edit of the search box refilters the list by name after the text changes, and
        // separately shows or hides the clear icon.
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                filterBeneficiaries(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Whitespace-only text counts as empty here and hides the clear icon, although
                // filterBeneficiaries still receives the untrimmed text.
                if (s.toString().trim().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }

            }

        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops its onTick from writing to timerTextView after the view is
        // gone.
        if (cTimer != null)
            cTimer.cancel();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }

        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();

        // Pairs with the registration in onCreateView, so the connectivity receiver lives exactly
        // as long as the view.
        requireActivity().unregisterReceiver(connectivityReceiver);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The OTP receiver is registered only between onResume and onPause, so auto-filled OTPs
        // arrive only while the screen is in the foreground.
        LocalBroadcastManager
                .getInstance(context)
                .unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    // click listener for the fragment's buttons
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon opens the add form and sets step to "second".
            case R.id.imps_close_icon:
                showAddForm();
                break;

            case R.id.back_button:
                goBack();
                break;

            // Validates the add form and moves to the confirm card; no request is sent until the
            // confirm button.
            case R.id.add_imps_button:
                submitForm();
                break;

            case R.id.clear_icon:
                uiHelper.hideKeyboard(context);
                // Clearing the text fires the search watcher, and filtering by "" matches every
                // name, so the full list comes back.
                searchInput.setText("");
                break;

            // submit
            case R.id.submit_button:
                // For these two bank codes the first submit only swaps to the OTP/TPIN panel; the
                // TPIN button then calls checkTpin, whose reply continues to modify or approve.
                // Every other bank goes straight to the request chosen by action.
                if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                    step = "second";
                    formLayout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                } else {
                    if (action.equalsIgnoreCase("approve")) {
                        approveBeneficiary();
                    } else {
                        modifyBeneficiary();
                    }
                }
                break;

            // cancel
            case R.id.cancel_button:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.resend_otp:
                // Requests a fresh OTP; the reply replaces six_digit_otp and restarts the
                // countdown.
                sendOtpRequest();
                break;

            // cancel
            case R.id.finishLayout:
                requireActivity().finish();
                break;

            case R.id.toggle_confirm_hide:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                // The visible-password variation shows the TPIN digits; the show_confirm case
                // below switches back to the masked number-password variation.
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.toggle_confirm_show:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.hide_otp_icon:
                hideOtpIcon.setVisibility(View.GONE);
                showOtpIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            case R.id.show_otp_icon:
                hideOtpIcon.setVisibility(View.VISIBLE);
                showOtpIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.tpin_button:
                checkTpin();
                break;

            // The edit card's submit only moves to the OTP form and asks for an OTP; the edit
            // itself is sent later by the submit button through modifyBeneficiary.
            case R.id.imps_edit_submit:

                formLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                sendOtpRequest();
                break;

            case R.id.imps_edit_cancel:

                // Returns from the confirm card to the add form with the typed values left in
                // place.
                uiHelper.hideKeyboard(context);
                addLayout.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.GONE);

                break;

            case R.id.imps_confirm_submit:

                // Sends the values captured by submitForm, not the current field text.
                addBeneficiary();

                break;

        }
    }

    private void goBack() {

        // Cancelled first so no countdown keeps running after the user leaves the OTP form.
        if (cTimer != null) {
            cTimer.cancel();
        }
        uiHelper.hideKeyboard(context);

        // onSuccess resets step to "first" on every reply and sets "second" again only for an OTP
        // reply, so back after most replies leaves the fragment instead of returning to the list.
        if (step.equalsIgnoreCase("second")) {
            step = "first";
            listLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }

    }

    private void clearForm() {

        // Scrolls to the top and empties the five add-form fields; it runs only after a successful
        // add that needs no approval.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        nameInput.getText().clear();
        accountInput.getText().clear();
        remarkInput.getText().clear();
        ifscInput.getText().clear();
        amountInput.getText().clear();

    }

    private void submitForm() {

        // A connection status of 0 is the only value that lets a request go ahead; any other value
        // shows the network dialog tagged "INTERNET".
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.network_error_message), "INTERNET");
            return;
        }

        // Validators run in order and the first false result stops submission, so the user sees
        // one field error at a time.
        if (!InputValidator.validateRequiredAccount(nameInput, context, coordinatorLayout))
            return;
        if (!InputValidator.validateRequiredNumber(accountInput, context, coordinatorLayout))
            return;
        if (!InputValidator.validateConfirmMpinMatch(accountInput, ifscInput, context, coordinatorLayout))
            return;
        // remarkInput is checked as a mobile number; its text is kept in ifscValue, shown in the
        // confirm card's mobile row and sent as the beneficiary mobile number.
        if (!InputValidator.validateMobileNumber(remarkInput, context, coordinatorLayout, "Mobile Number"))
            return;
        if (!InputValidator.validateNonZeroLeadingRequired(amountInput, context, coordinatorLayout))
            return;
        nameValue = nameInput.getText().toString().trim();
        accountValue = accountInput.getText().toString().trim();
        amountValue = amountInput.getText().toString().trim();
        ifscValue = remarkInput.getText().toString().trim();

        // The add button stays disabled until onSuccess or onError re-enables it.
        addButton.setEnabled(false);
        nameTextView.setText(nameValue);
        mobileTextView.setText(ifscValue);
        amountTextView.setText(amountValue);
        accountNumberTextView.setText(accountValue);
        uiHelper.hideKeyboard(context);

        addLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
    }

    private void filterBeneficiaries(String text) {
        // Does nothing until the first list reply has set both the list and the adapter.
        if (beneficiaries == null || beneficiaryAdapter == null) return;
        ArrayList<Beneficiary> filteredList = new ArrayList<>();
        for (Beneficiary item : beneficiaries) {
            // A case-insensitive substring match on the name; for example "main" matches "MAIN
            // STORE", and an empty string matches every entry.
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        beneficiaryAdapter.updateList(filteredList);
    }

    private void showAddForm() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // step "second" makes back return to the list instead of popping the fragment.
        step = "second";
        listLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.GONE);
        uiHelper.setButtonColor(addButton, themeColor);
    }

    private void startOtpTimer() {
        // The countdown runs only when the bank's OTP-timer preference equals "YES", ignoring
        // case; otherwise the OTP never expires locally.
        if ((AppPreferences.getOtpTimerBank(context)).equalsIgnoreCase("YES")) {
            // The validity preference is read as milliseconds and must be a plain integer, or
            // parseInt throws NumberFormatException.
            final int validity = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);

            // Cancelling the previous timer keeps two countdowns from writing to the same label
            // after a resend.
            if (cTimer != null)
                cTimer.cancel();

            timerTextView.setVisibility(View.VISIBLE);

            cTimer = new CountDownTimer(validity, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows minutes and seconds, each taken modulo the larger unit; for example
                    // 95000 ms gives 1 minute and 95 - 60 = 35 seconds, so "01:35". Whole hours
                    // are dropped from the display.
                    timerTextView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // validateOtp rejects anything shorter than six characters before comparing,
                    // so a stored "1" can never match; after expiry every entered code counts as
                    // wrong and raises retryCount.
                    six_digit_otp = "1";
                    timerTextView.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    private void addBeneficiary() {

        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.network_error_message), "INTERNET");
            return;
        }

        DialogHelper.showLoadingDialog(context);
        uiHelper.hideKeyboard(context);

        // The account number goes in the MMID field and the mobile number comes from ifscValue,
        // the value typed in remarkInput.
        RequestParams params = new RequestParams();

        params.setUserId(userId);
        params.setBeneficiaryMmidCode(accountValue);
        params.setBeneficiaryMobileNumber(ifscValue);
        params.setBeneficiaryTransferLimit(amountValue);
        params.setBeneficiaryName(nameValue);

        // The reply reaches responseListener, which branches on requestType values equal to these
        // request names.
        apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/addIMPSBeneficiary_MOB", "addIMPSBeneficiary_MOB", params);
        apiTask.execute();
    }

    private void showConfirmDialog(final Context context, final String actionName) {
        final View dialogView = View.inflate(context, R.layout.confirm_dialog, null);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setCancelable(false);

        TextView tv_ok = dialogView.findViewById(R.id.tv_message);

        // The message depends on which request succeeded; for approvals it also depends on the
        // bank code.
        if (actionName.equalsIgnoreCase("addIMPSBeneficiary_MOB")) {

            tv_ok.setText(getString(R.string.success_add_beneficiary));

        } else if (actionName.equalsIgnoreCase("deleteIMPSBeneficiary_MOB")) {
            tv_ok.setText(getString(R.string.success_delete_imps_beneficiary));
        } else if (actionName.equalsIgnoreCase("approveIMPSBeneficiary_MOB")) {
            if ("KVGB".equalsIgnoreCase(bankCode)) {
                tv_ok.setText(getString(R.string.toast_account_added_kvgb));
            } else if ("MGB".equalsIgnoreCase(bankCode) || "FNCB".equalsIgnoreCase(bankCode)) {
                tv_ok.setText(getString(R.string.toast_account_added_mgb));
            } else if ("SRGB".equalsIgnoreCase(bankCode)) {
                tv_ok.setText(getString(R.string.toast_account_added_srgb));
            } else if ("MUCB".equalsIgnoreCase(bankCode) || "MCAB".equalsIgnoreCase(bankCode) || "CRGB".equalsIgnoreCase(bankCode) || "KTCB".equalsIgnoreCase(bankCode)
                    || "MZRB".equalsIgnoreCase(bankCode)) {
                tv_ok.setText(getString(R.string.toast_account_added_mucb));
            } else if ("MGB".equalsIgnoreCase(bankCode) || "RMGB".equalsIgnoreCase(bankCode)) {
                tv_ok.setText(getString(R.string.toast_account_added_rmgb));
            } else {
                tv_ok.setText(getString(R.string.toast_account_added));
            }
        } else {
            tv_ok.setText(getString(R.string.success_modify_imps_beneficiary));
        }

        Button dialogButton = dialogView.findViewById(R.id.ok_button);

        uiHelper.setButtonColor(dialogButton, themeColor);

        // The OK button acts only while the dialog is showing. It then reloads the list and moves
        // to the screen that fits the finished request.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();

                    fetchBeneficiaries(userId);

                    if (actionName.equalsIgnoreCase("addIMPSBeneficiary_MOB")) {

                        // For these two bank codes a new beneficiary needs approval straight away,
                        // so the captured add values become the approve* fields and an OTP is
                        // requested.
                        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                            step = "second";
                            action = "approve";
                            otpInput.getText().clear();
                            approveAccount = accountValue;
                            approveName = nameValue;
                            approveAmount = amountValue;
                            approveMobile = ifscValue;
                            formLayout.setVisibility(View.VISIBLE);
                            addLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.GONE);
                            sendOtpRequest();
                        } else {
                            listLayout.setVisibility(View.VISIBLE);
                            addLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.GONE);
                            clearForm();
                        }
                    } else if (actionName.equalsIgnoreCase("approveIMPSBeneficiary_MOB")) {
                        formLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        otpLayout.setVisibility(View.GONE);
                    } else if (actionName.equalsIgnoreCase("modifyImpsBankBeneficiary_MOB")) {
                        listLayout.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.GONE);
                        formLayout.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Any dialog already open is closed before the field is overwritten, so the field always
        // refers to the dialog on screen.
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
        if (requireActivity() != null) {
            dialog = builder.create();
            dialog.show();
        }
    }

    /*
      This method is used for approve beneficiary.
     */
    private void approveBeneficiary() {

        // The network check comes first, then the retry limit, then the OTP; for example, after
        // three wrong codes retryCount is 3 and the next submit shows the three-attempt dialog
        // without reading the OTP field.
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.network_error_message), "INTERNET");
            return;
        }

        if (retryCount >= 3) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.error_message_three_attempt), "OTP");
            return;
        }

        if (!validateOtp()) return;

        DialogHelper.showLoadingDialog(context);

        // Re-enabled by onSuccess or onError when the reply arrives.
        submitButton.setEnabled(false);
        uiHelper.hideKeyboard(context);

        // Sends the approve* values captured by onApprove or by the add-success path, not the add
        // form's current text.
        RequestParams params = new RequestParams();

        params.setUserId(userId);
        params.setBeneficiaryMmidCode(approveAccount);
        params.setBeneficiaryMobileNumber(approveMobile);
        params.setBeneficiaryTransferLimit(approveAmount);
        params.setBeneficiaryName(approveName);

        apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/approveIMPSBeneficiary_MOB", "approveIMPSBeneficiary_MOB", params);
        apiTask.execute();
    }

    private void checkTpin() {

        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.network_error_message), "INTERNET");
            return;
        }

        // validateMinSixCode and the six-character length filter together mean only a
        // six-character TPIN reaches the request.
        if (!InputValidator.validateMinSixCode(tpinInput, context, coordinatorLayout)) return;

        String transactionTpin = tpinInput.getText().toString().trim();

        tpinSubmitButton.setEnabled(false);
        DialogHelper.showLoadingDialog(context);
        uiHelper.hideKeyboard(context);

        RequestParams params = new RequestParams();

        params.setUserId(userId);
        params.setTpin(transactionTpin);
        // The TPIN is checked with transaction type "Transaction"; the JSON reply is handled in
        // onSuccess's check_TPIN_NEW_MOB branch.
        params.setTransactionType("Transaction");

        apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
        apiTask.execute();
    }

    // fetch imps beneficiaries
    private void fetchBeneficiaries(String userId) {

        DialogHelper.showLoadingDialog(context);

        RequestParams params = new RequestParams();
        params.setUserId(userId);

        // The reply falls through to onSuccess's final branch, which rebuilds the list and the
        // adapter.
        apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/getAllImpsBeneficiary_MOB", "getAllImpsBeneficiary_MOB", params);
        apiTask.execute();
    }

    // modify imps beneficiary
    private void modifyBeneficiary() {

        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.network_error_message), "INTERNET");
            return;
        }

        // The OTP is checked before the edited fields, so a wrong code raises retryCount even when
        // the name or amount is invalid.
        if (!validateOtp()) return;

        if (!InputValidator.validateRequiredAccount(editNameInput, context, coordinatorLayout))
            return;
        if (!InputValidator.validateNonZeroLeadingRequired(editAmountInput, context, coordinatorLayout))
            return;

        String amountField = editAmountInput.getText().toString().trim();
        String account_holder_name = editNameInput.getText().toString().trim();

        DialogHelper.showLoadingDialog(context);

        sendOtpButton.setEnabled(false);
        uiHelper.hideKeyboard(context);

        RequestParams params = new RequestParams();

        params.setUserId(userId);
        // Only the name and transfer limit come from the edit card; the account and mobile come
        // from the row stored by onEdit.
        params.setBeneficiaryMmidCode(editAccountNumber);
        params.setBeneficiaryTransferLimit(amountField);
        params.setBeneficiaryName(account_holder_name);
        params.setBeneficiaryMobileNumber(editMobileNumber);

        apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/modifyImpsBankBeneficiary_MOB", "modifyImpsBankBeneficiary_MOB", params);
        apiTask.execute();
    }

    /*
        send OTP from api.
     */
    private void sendOtpRequest() {

        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    getString(R.string.network_error_message), "INTERNET");
            return;
        }

        RequestParams params = new RequestParams();

        // The OTP request carries customerId, userId, the decrypted device identifier and a unique
        // time id from DateUtils, with request type "BENEFICIARYAPPROVE".
        params.setCustomerId(customerId);
        params.setUserId(userId);
        DialogHelper.showLoadingDialog(context);
        params.setImei(mobileImei);
        params.setTimeId(DateUtils.uniqueTimeId());
        params.setRequestType("BENEFICIARYAPPROVE");

        // The reply may be plain text starting with "OTP" or JSON with a mobUserOTP object;
        // onSuccess handles both.
        apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", params);
        apiTask.execute();
    }

    /*
       validate OTP from edit text.
    */
    private boolean validateOtp() {

        // The checks run in order: empty, shorter than six, then a mismatch. Only the mismatch
        // increments retryCount.
        String otp = otpInput.getText().toString().trim();

        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.error_field_otp));
            return false;
        }
        if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.error_invalid_otp_small));
            return false;
        }
        // A null stored OTP, meaning none received or the last OTP reply failed to parse, counts
        // as a mismatch. The comparison trims the stored value and ignores case, and the typed
        // text is already trimmed.
        if (six_digit_otp == null || !six_digit_otp.trim().equalsIgnoreCase(otp)) {
            retryCount++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.error_otp_wrong_new));
            return false;

        }

        otpInput.setError(null);

        return true;
    }

    // ActionListener for imps beneficiary list items
    private final BeneficiaryActionListener beneficiaryListener = new BeneficiaryActionListener() {
        // Delete only records the row and asks for confirmation; the request goes out from
        // dialogListener's DELETE branch.
        @Override
        public void onDelete(RequestParams params) {

            action = "delete";
            RequestParams returnResult = new RequestParams();

            returnResult.setUserId(userId);
            returnResult.setBeneficiaryMmidCode(params.getAccountNumber());
            returnResult.setBeneficiaryMobileNumber(params.getMobileNumber());
            returnResult.setBeneficiaryTransferLimit(params.getAmount());
            returnResult.setBeneficiaryName(params.getName());

            deleteParams = returnResult;

            DialogHelper.showTextActionDialog(dialogListener, uiHelper, themeColor, context, "DELETE");
        }

        @Override
        public void onEdit(RequestParams params) {

            // Shows the edit card prefilled from the row. Name and amount can be edited; mobile
            // and IFSC are shown as text only.
            step = "second";
            listLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            action = "edit";
            editAccountNumber = params.getAccountNumber();
            editMobileNumber = params.getMobileNumber();
            editNameInput.setText(params.getName());
            editMobileTextView.setText(params.getMobileNumber());
            editAmountInput.setText(params.getAmount());
            editIfscTextView.setText(params.getIfscCode());
        }

        @Override
        public void onApprove(RequestParams params) {

            // Clears any old code before requesting a new OTP, so a stale value cannot be
            // resubmitted.
            step = "second";
            action = "approve";
            otpInput.getText().clear();
            approveAccount = params.getAccountNumber();
            approveName = params.getName();
            approveAmount = params.getAmount();
            approveMobile = params.getMobileNumber();

            formLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            sendOtpRequest();
        }
    };

    // broadcast receiver to intercept the background sent otp from mobile.
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws NullPointerException for an intent without an action. Only the
            // "otp" action fills the field, with the intent's "message" extra.
            String action = intent.getAction();
            String message;
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    // dialog listener to handle event on button of alert dialog box.
    private final ErrorCallback dialogListener = new ErrorCallback() {
        @Override
        public void onError(final String status) {
            // The tag passed when a dialog was shown decides the follow-up: "DELETE" sends the
            // stored delete request, "INTERNET" and "FAIL" clear the TPIN field for another try,
            // and every other tag ("LOGOUT", "ERROR", "ALERT", "OTP") pops this fragment off the
            // back stack.
            if (status.equalsIgnoreCase("DELETE")) {

                if (networkChecker.getConnectionStatus(context) != 0) {
                    DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                            getString(R.string.network_error_message), "INTERNET");
                    return;
                }

                DialogHelper.showLoadingDialog(context);

                // Uses deleteParams from the last onDelete; the success reply then shows the
                // delete message and reloads the list.
                apiTask = new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/deleteIMPSBeneficiary_MOB", "deleteIMPSBeneficiary_MOB", deleteParams);
                apiTask.execute();

            } else if (status.equalsIgnoreCase("INTERNET") || status.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");

            } else {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    // check internet connection
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = mConnectivityManager.getActiveNetworkInfo();

            // A null active network counts as disconnected.
            boolean isConnected = mWifi != null && mWifi.isConnected();

            if (isConnected) {
                // Every reconnection closes the current dialog and reloads the list, so the list
                // refreshes each time connectivity returns.
                DialogHelper.dismissCurrentDialog();
                fetchBeneficiaries(userId);
            } else {
                DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                        getString(R.string.network_error_message), "INTERNET");
            }
        }
    };

    // response from api server.
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onSuccess(final String response, final String requestType) {
            String sub;

            // Every reply, success or not, closes the loading dialog, sets step back to "first"
            // and re-enables the four action buttons before the reply is classified.
            DialogHelper.dismissBackgroundDialog();
            step = "first";
            addButton.setEnabled(true);
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            sendOtpButton.setEnabled(true);

            // Splits at the first space only; the last part is the message shown in dialogs. For
            // example "ALERT: Invalid entry" gives "Invalid entry" once colons are removed, and a
            // reply with no space is shown whole.
            String[] separated = response.split(" ", 2);

            // Both branches take at most the first seven characters, so the keyword checks below
            // look only at the start of the reply; for example "SUCCESS: added" gives "SUCCESS"
            // and "OTP: 123456" gives "OTP: 12".
            if (response.length() > 0) {
                if (response.length() == 5) {
                    sub = response.substring(0, 5);
                } else {
                    sub = response.substring(0, Math.min(7, response.length()));
                }

            } else {
                sub = response;
            }

            // Keywords are checked in the order SUCCESS, ALERT, ERROR, OTP; a reply whose start
            // matches none of them, such as JSON beginning with "{", is parsed by request type
            // below.
            if (sub.toLowerCase().contains("SUCCESS".toLowerCase())) {

                // A SUCCESS reply with request type check_TPIN_MOB goes straight to approval;
                // every other SUCCESS shows the confirm dialog for its request type.
                if (requestType.equalsIgnoreCase("check_TPIN_MOB")) {
                    approveBeneficiary();
                } else {
                    showConfirmDialog(context, requestType);
                }
            } else if (sub.toLowerCase().contains("ALERT".toLowerCase())) {

                // A bad-request or session-timeout alert anywhere in the reply gets the "LOGOUT"
                // tag, which closes the screen through dialogListener.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                            separated[separated.length - 1].replace(":", ""), "LOGOUT");
                } else {

                    // A locked TPIN gets the "ALERT" tag, which leaves the screen, while other
                    // TPIN alerts get "FAIL", which only clears the TPIN field for another try.
                    if ((requestType.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestType.equalsIgnoreCase("check_TPIN_MOB"))
                            && response.contains("TPIN has been Locked")) {
                        DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                                separated[separated.length - 1].replace(":", ""), "ALERT");
                    } else {

                        if (requestType.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestType.equalsIgnoreCase("check_TPIN_MOB")) {
                            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                                    separated[separated.length - 1].replace(":", ""), "FAIL");
                        } else {
                            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                                    separated[separated.length - 1].replace(":", ""), "ALERT");
                        }

                    }
                }
            } else if (sub.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                        response, "ERROR");
            } else if (sub.toLowerCase().contains("OTP".toLowerCase())) {
                // Takes the text after the first colon; for example "OTP: 123456" stores "123456".
                // A reply with no colon throws ArrayIndexOutOfBoundsException here.
                six_digit_otp = response.split(":")[1].trim();
                step = "second";
                startOtpTimer();

            } else {

                // verify tpin from json response.
                if (requestType.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                    try {
                        JSONObject jsonResult = new JSONObject(response);

                        JSONObject object = jsonResult.getJSONObject("userConfigurationDTO");

                        // The TPIN reply is accepted only if its bankCustomerNumber equals userId,
                        // ignoring case; it then continues to modify for an edit and to approve
                        // for anything else.
                        if (userId.equalsIgnoreCase(object.optString("bankCustomerNumber"))) {

                            if ("edit".equalsIgnoreCase(action)) {
                                modifyBeneficiary();
                            } else {
                                approveBeneficiary();
                            }

                        } else {
                            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                                    getString(R.string.error_session_exp), "LOGOUT");
                        }
                    } catch (JSONException e) {
                        // On a malformed TPIN reply nothing is shown and the loading dialog is
                        // already closed, so the user stays on the TPIN panel.
                        e.printStackTrace();
                    }
                } else if (requestType.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {

                        JSONObject jsonResult = new JSONObject(response);
                        JSONObject object = jsonResult.getJSONObject("mobUserOTP");

                        // The OTP is stored only if the reply is for this user; a mismatch is
                        // treated as an expired session and gets the "LOGOUT" tag.
                        if (userId.equalsIgnoreCase(object.optString("bankCustomerNumber"))) {


                            six_digit_otp = object.optString("userOtp");
                            step = "second";
                            startOtpTimer();
                            otpInput.setText("");
                        } else {
                            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                                    getString(R.string.error_session_exp), "LOGOUT");
                        }
                    } catch (Exception e) {
                        // Any parse failure clears the stored OTP, so validateOtp rejects every
                        // code until a new OTP arrives.
                        six_digit_otp = null;
                        DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                                response, "ERROR");
                    }
                } else {

                    // The list is rebuilt from scratch on each list reply. getString throws
                    // JSONException if any required field is missing, while createdON is optional
                    // and becomes "" when absent.
                    beneficiaries = new ArrayList<>();

                    try {

                        JSONObject jsonResult = new JSONObject(response);
                        JSONArray jArray = jsonResult.getJSONArray("beneficiaryDetailsList");

                        if (jArray.length() > 0) {
                            emptyTextView.setVisibility(View.GONE);
                            for (int i = 0; i < jArray.length(); i++) {
                                Beneficiary item = new Beneficiary();
                                JSONObject object = jArray.getJSONObject(i);
                                item.setMmidCode(object.getString("beneficiaryMMIDCode"));
                                item.setName(object.getString("beneficiaryName"));
                                item.setTransferLimit(object.getString("beneficiaryTransferLimit"));
                                item.setMobileNumber(object.getString("beneficiaryMobileNumber"));
                                item.setStatus(object.getString("beneficiaryStatus"));
                                item.setRemarks("-");
                                item.setCreatedOn(object.optString("createdON"));

                                beneficiaries.add(item);

                                // sort, then reverse the ordering of the list
                                Collections.sort(beneficiaries, Beneficiary.DATE_ORDER);
                                // The sort and reverse run after each item is added; each sort
                                // reorders the whole list again, so after the last item the list
                                // is in the reverse of Beneficiary.DATE_ORDER.
                                Collections.reverse(beneficiaries);
                            }
                        } else {
                            // An empty array shows the empty-state text and still installs an
                            // adapter with no rows.
                            emptyTextView.setVisibility(View.VISIBLE);
                        }

                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        beneficiaryRecyclerView.setLayoutManager(manager);
                        beneficiaryRecyclerView.setHasFixedSize(true);

                        // A new adapter is installed for each load with beneficiaryListener, so
                        // row actions reach onEdit, onDelete and onApprove, and later searches
                        // update this adapter.
                        beneficiaryAdapter = new BeneficiaryAdapter(context, beneficiaries, beneficiaryListener, themeColor);
                        beneficiaryRecyclerView.setAdapter(beneficiaryAdapter);
                    } catch (JSONException e) {

                    }
                }
            }
        }

        @Override
        public void onError(final String responseMessage) {
            // Closes the loading dialog and re-enables three buttons, then shows the failure
            // message tagged "ERROR", which dialogListener handles by popping the fragment.
            DialogHelper.dismissBackgroundDialog();
            addButton.setEnabled(true);
            submitButton.setEnabled(true);
            sendOtpButton.setEnabled(true);

            DialogHelper.showStatusDialog(dialogListener, uiHelper, themeColor, context,
                    responseMessage, "ERROR");
        }
    };
}
