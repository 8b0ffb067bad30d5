/*
 * Runs a loan EMI calculator with two panels in one layout. The input panel takes principal,
 * annual rate and tenure in months; the result panel shows the monthly instalment, principal,
 * tenure, total interest and total payment. The header title text records which panel is visible,
 * and both calculateEmi and the back handlers read it to decide whether to switch panels or
 * finish. A calculation proceeds only when NetworkChecker reports status 0 and each field passes
 * InputValidator and a numeric pattern. onCreate also themes the header and button from stored
 * colours and decrypts the stored bank id and name to show the logo and bank name.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EMICalculatorActivity extends BA implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    /**
     * These result-panel views are filled by calculateEmi; inputLayout and resultLayout are
     * toggled so that one of them is visible at a time.
     */
    TextView emiView, principalView;
    TextView tenureView, totalInterestView, totalPaymentView;
    RelativeLayout inputLayout;
    LinearLayout resultLayout;

    /**
     * The stored light header colour is applied to the header, the status bar, the bank name text,
     * the calculate button and the dialog's OK button.
     */
    private String themeColor;
    private String decodedSupportText;

    /**
     * This is the dialog last built by showMessageDialog; it is replaced on each call and
     * dismissed in onDestroy if still showing.
     */
    private AlertDialog alertDialog;

    private SecurityUtils uiUtils;

    private CoordinatorLayout rootLayout;

    private NetworkChecker networkChecker;

    private EditText rateInput, principalInput, tenureInput;

    /**
     * These hold the last values picked in the year and month spinners, set by their item-selected
     * listeners.
     */
    String selectedYear;
    String selectedMonth;
    /**
     * When set, the timer is cancelled before the activity finishes on back.
     */
    CountDownTimer countDownTimer = null;
    Button calculateButton;

    /**
     * Reducing-balance EMI, P·r·(1+r)^n / ((1+r)^n − 1), where r is the monthly rate. Example:
     * 100000 at 12% for 12 months gives r = 0.01, (1.01)^12 ≈ 1.1268 and an EMI of ≈ 8884.88. A
     * zero rate gives the principal divided evenly over the months.
     */
    private double computeEmi(double principalAmount, double annualRate, int tenureMonths) {
        double monthlyRate = annualRate / 12 / 100;
        // The exact-zero check avoids the 0/0 the formula would give, since (1+0)^n − 1 is 0; a
        // rate of 0 with 100000 over 10 months returns 10000.
        if (monthlyRate == 0) {
            return principalAmount / tenureMonths;
        }
        double exponent = Math.pow(1 + monthlyRate, tenureMonths);
        double emi = principalAmount * monthlyRate * (exponent / (exponent - 1));
        return emi;
    }



    /**
     * NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return here. It passes the
     * session and status extras to LA.
     */
    private void logout2() {
        finish();
        Intent logonPage = new Intent(context, LA.class);
        logonPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logonPage.putExtra("session", "autologout");
        logonPage.putExtra("status", "fromothers");
        startActivity(logonPage);
    }

    /**
     * Switching to results sets the title to title_emi. onClick and calculateEmi compare against
     * that value to tell that results are showing.
     */
    private void showResultView() {
        resultLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.title_emi));
    }

    /**
     * Keeps the first occurrence of each string in input order. contains compares with equals, so
     * "a" and "A" both stay, and each element scans the whole of newList so far.
     */
    private ArrayList<String> removeDuplicates( List<String> list) {

        // Create a new ArrayList
        ArrayList<String> newList = new ArrayList<String>();

        // Traverse through the first list
        for (String element : list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {

                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }
    /**
     * Reverses showResultView and restores header_emi as the title, so the next back press
     * finishes the activity instead of switching panels.
     */
    private void showInputView() {
        resultLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.header_emi));
    }
    /**
     * Keeps one modal dialog at a time: a dialog still showing is dismissed before the new one is
     * built, and nothing is shown once the activity is finishing. The icon is alert for ALERT,
     * error for ERROR and success for any other type, matched case-insensitively. Only a SUCCESS
     * dialog's OK button goes on to logout2; other types just close.
     */
    private void showMessageDialog(final Context context, final String message, final String type) {
        View view = View.inflate(context, R.layout.popup_error, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        TextView popupText = view.findViewById(R.id.dialog_tv_message);
        popupText.setText(message);
        ImageView popupType = view.findViewById(R.id.dialog_iv_type);
        if (type.equalsIgnoreCase("ALERT")) {
            popupType.setBackgroundResource(R.drawable.alert);
        } else if (type.equalsIgnoreCase("ERROR")) {
            popupType.setBackgroundResource(R.drawable.error);
        } else {
            popupType.setBackgroundResource(R.drawable.success);
        }
        Button okbtn = view.findViewById(R.id.bt_ok);
        uiUtils.setButtonColor(okbtn, themeColor);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    if (type.equalsIgnoreCase("SUCCESS")) {
                        logout2();
                    }
                }
            }
        });
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // A dialog shown for a finishing activity has no live window to attach to, so it is
        // skipped then; the cast requires context to be an Activity.
        if (!((Activity) context).isFinishing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }
    /**
     * Runs only when getConnectionStatus returns 0. Any other value shows the error_string_8 dialog
     * instead.
     */
    private void calculateEmi() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // The fields are checked in the order principal, tenure, rate, and the first validator
            // that fails stops the calculation with no further checks.
            if (!InputValidator.validateNonZeroLeadingAmount(principalInput, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredDetails(tenureInput, context, rootLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredViewLabel(rateInput, context, rootLayout))
            {
                return;
            }
            try
            {
                String prinAmt = null, interestRate = null;
                prinAmt = principalInput.getText().toString();
                interestRate = rateInput.getText().toString();
                String tenor = tenureInput.getText().toString();

                // Digits, optionally followed by dot-separated digit groups
                Pattern pattern1 = Pattern.compile("^\\d+(\\.\\d+)*$");
                // Blank text, signs, commas and a leading dot all fail this pattern, so "1,000" or
                // "-5" shows error_string_2 without any parsing.
                if (!pattern1.matcher(prinAmt).matches()) {
                    Snackbar.make(rootLayout,
                            getString(R.string.error_string_2), Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!pattern1.matcher(interestRate).matches()) {
                    Snackbar.make(rootLayout,
                            getString(R.string.error_string_2), Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (!pattern1.matcher(tenor).matches()) {
                    Snackbar.make(rootLayout,
                            getString(R.string.error_string_2), Snackbar.LENGTH_LONG).show();
                    return;
                }
                Double prinDoubleAmt;
                Integer tenorAmt;
                Double interestAmt;

                // The pattern accepts "1.2.3", or a tenure of "12.5". parseDouble or parseInt then
                // throws, and the catch reports it as invalid input.
                prinDoubleAmt = Double.parseDouble(prinAmt);
                interestAmt = Double.parseDouble(interestRate);
                tenorAmt = Integer.parseInt(tenor);

                // Example: principal 100000, rate 12 and tenure 12 give an EMI ≈ 8884.88, a total
                // payment ≈ 106618.55 and a total interest ≈ 6618.55.
                double emi = computeEmi(prinDoubleAmt, interestAmt, tenorAmt);
                double totalAmountPayment = emi * tenorAmt;
                double totalInterestPayble = totalAmountPayment - prinDoubleAmt;
                // DecimalFormat takes its grouping size from the last group in the pattern, which
                // is three digits, so 106619 prints as 106,619.
                DecimalFormat myFormatter = new DecimalFormat("#,##,##,##,###");
                // Each figure is rounded on its own from the full-precision values, so the example
                // shows 8,885, 100,000, 6,619 and 106,619. The rounded EMI times the tenure
                // (106,620) can therefore differ from the shown total.
                long emiAmt = Math.round(emi);
                long ptincipalAmt = Math.round(prinDoubleAmt);
                long interestPayable = Math.round(totalInterestPayble);
                long paymentAmt = Math.round(totalAmountPayment);

                emiView.setText(getString(R.string.inr_symbol) + " " + myFormatter.format(emiAmt));
                totalInterestView.setText(getString(R.string.inr_symbol) + " " + myFormatter.format(interestPayable));
                principalView.setText(getString(R.string.inr_symbol) + " " + myFormatter.format(ptincipalAmt));
                totalPaymentView.setText(getString(R.string.inr_symbol) + " " + myFormatter.format(paymentAmt));
                // Tenure is shown as the entered text, not as the parsed integer.
                tenureView.setText(tenor);

                // Coming from the input panel, the title is header_emi, so the results are shown;
                // if results were already showing, this returns to the input panel.
                if(titleView.getText().toString().equalsIgnoreCase(getString(R.string.title_emi)))
                {
                    showInputView();
                }else {
                    showResultView();
                }
            }catch (Exception c)
            {
                Snackbar.make(rootLayout,
                        getString(R.string.error_string_2), Snackbar.LENGTH_LONG).show();
            }
            // This line runs after a successful calculation or a parse failure, but not after an
            // early validation return, which leaves the keyboard open.
            uiUtils.hideKeyboard(context);
        } else {
            // Type INTERNET is not SUCCESS, so its OK button only closes the dialog and never
            // calls logout2.
            showMessageDialog(context,
                    getString(R.string.error_string_8), "INTERNET");
        }
    }

    @Override
    public void onClick(View v) {
        // Close, toolbar back and header back share one action. From the result panel they return
        // to the input panel; otherwise they cancel any timer and finish.
        switch (v.getId()) {
            case R.id.rl_close:
            case R.id.tbody_rl_back:
            case R.id.rl_back:
                if(titleView.getText().toString().equalsIgnoreCase(getString(R.string.title_emi)))
                {
                    showInputView();
                }else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                }
                break;
            case R.id.btn_calculate:
                calculateEmi();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_calculator);
        context = this;
        uiUtils = new SecurityUtils();
        BankLogoHelper themeHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();

        inputLayout = findViewById(R.id.rl_main_input_view);
        inputLayout.setVisibility(View.VISIBLE);
        resultLayout = findViewById(R.id.ll_total_view);
        resultLayout.setVisibility(View.GONE);
        String statusTheme = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        calculateButton = findViewById(R.id.btn_calculate);
        titleView = findViewById(R.id.txt_header_title);
        RelativeLayout headerLayout = findViewById(R.id.rl_header);
        RelativeLayout backLayout = findViewById(R.id.rl_back);
        RelativeLayout closeLayout = findViewById(R.id.rl_close);
        rootLayout = findViewById(R.id.rootLayout);
        ImageView logoView = findViewById(R.id.iv_logo);
        ImageView loginnologo = findViewById(R.id.bank_logo);
        TextView contactTextView = findViewById(R.id.bank_name);
        rateInput = findViewById(R.id.edit_rate);
        principalInput = findViewById(R.id.edit_principal);
        tenureInput = findViewById(R.id.edit_tenure);
        Spinner yearSpinner = findViewById(R.id.simpleSpinner_year);
        Spinner monthSpinner = findViewById(R.id.simpleSpinner_month);


        // This parseColor runs outside any try, so themeColor must be a colour string parseColor
        // accepts, such as "#RRGGBB", for onCreate to continue.
        contactTextView.setTextColor(Color.parseColor(themeColor));


        titleView.setText(getString(R.string.header_emi));

        emiView = findViewById(R.id.txt_emi_value);
        principalView = findViewById(R.id.txt_loan_amount_value);
        tenureView = findViewById(R.id.txt_tenure_value);
        totalInterestView = findViewById(R.id.txt_total_interest_value);
        totalPaymentView = findViewById(R.id.txt_total_payment_value);


        // statusTheme colours the status bar first, but the same call with themeColor at the end
        // of onCreate comes later and sets the final colour.
        uiUtils.setStatusBarColor2(context, statusTheme);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));

        uiUtils.setButtonColor(calculateButton, themeColor);


        backLayout.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        CryptoUtils cryptoUtils = new CryptoUtils();
        // Decryption follows the same order as the other screens: identity with the stored Android
        // id and a signature-based key, then decryptPayload. On any exception the logo and bank
        // name stay as the layout defines them.
        try {
            String pref_bankid = AppPreferences.getBankId(context);
            String securedAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(securedAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            decodedSupportText = cryptoUtils.decryptPayload(pref_bankid, securedAndroidId);
            themeHelper.selectBankLogo(decodedSupportText, logoView, context, loginnologo);

            String pref_appName = AppPreferences.getAppBankName(context);
            String bankNameKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankNameKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decodedContactText = cryptoUtils.decryptPayload(pref_appName, bankNameKey);

            uiUtils.configureTextView(context, contactTextView);
            contactTextView.setText(decodedContactText);
        } catch (Exception mainTextException) {
        }

        // Each spinner gets a one-item list holding only its placeholder, which passes through
        // removeDuplicates before the adapter wraps it.
        List<String> yearOptions = new ArrayList<String>();
        yearOptions.add("Select Year");
        ArrayList<String> lyear = removeDuplicates(yearOptions);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_row_layout, R.id.smste_text, lyear);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android normally reports the initial position once the spinner is laid out, so
                // the placeholder text is stored and toasted at that point.
                selectedYear = parent.getItemAtPosition(position).toString();
                Toast.makeText(context, selectedYear, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> categories = new ArrayList<String>();
        categories.add("Select Month");
        ArrayList<String> lstring = removeDuplicates(categories);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_row_layout, R.id.smste_text, lstring);
        monthSpinner.setAdapter(dataAdapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMonth = parent.getItemAtPosition(position).toString();
                Toast.makeText(context, selectedMonth, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        uiUtils.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));

    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity's window goes away, so it is not
        // left attached to a destroyed activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }
}
