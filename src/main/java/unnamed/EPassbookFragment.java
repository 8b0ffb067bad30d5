/*
 * Lets the user request an e-passbook statement for a saved account over an optional date range.
 * onCreateView decrypts the session token and account list from preferences, fills the account and
 * period spinners, and routes clicks to onClick; spinner listeners and the date picker write the
 * selection into fields. The statement button runs requestStatement, which checks connectivity,
 * account and dates, sometimes through validateDateRange, before fetchPassbook sends a
 * ServiceRequestTask. Its reply reaches responseListener, which either shows an error, alert or
 * logout dialog wired to logoutListener or opens AccountStatementFragment with the account number
 * and raw reply.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EPassbookFragment extends Fragment implements View.OnClickListener {
    ImageView fromCalendarIcon, toCalendarIcon;
    private Button statementButton;
    private Spinner accountSpinner, periodSpinner;
    private SpinnerAdapter accountAdapter;
    private TextView fromDateView, toDateView;
    private androidx.appcompat.app.AlertDialog dialog;
    private SecurityUtils prefsHelper;
    private NetworkChecker networkHelper;
    private Context appContext;

    /**
     * Two date pairs are kept: dateFrom and dateTo, set by the picker and updateDateVisibility,
     * drive validateDateRange, while fromDateInput and toDateInput, copied from the text views in
     * requestStatement, are what fetchPassbook sends.
     */
    private String selectedPeriod, customerId, userKey, sessionToken, accountNo, dateFrom, dateTo, fromDateInput, toDateInput,
            productCode, branchCode,accountType,defaultLabel;
    private RelativeLayout specificPeriodLayout;
    /**
     * updateDateVisibility acts only while this equals "View"; nothing in this class reassigns it.
     */
    private String viewMode="View";

    /**
     * Passed to every status dialog shown here; any call clears both dates and resets both
     * spinners to their first item.
     */
    private final ErrorCallback logoutListener = new ErrorCallback() {
        @Override
        public void onError(String data) {

            fromDateView.setText("");
            toDateView.setText("");
            accountSpinner.setSelection(0);
            periodSpinner.setSelection(0);

            // Only a "LOGOUT" value, in any case, also pops this fragment off the back stack and
            // sends the user to the login screen.
            if (data.equalsIgnoreCase("LOGOUT")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                redirectToLogin();

            }

        }
    };

    /**
     * Receives the getEPassbook reply; both paths re-enable the statement button and dismiss the
     * background dialog, so the screen is usable again whatever the outcome.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            statementButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(logoutListener,prefsHelper, userKey, appContext, errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String result, String accountNo) {
            statementButton.setEnabled(true);
            // Splits once at the first space, so parts has one element when the reply contains no
            // space; parts[length-1] is then the whole reply, e.g. "ALERT:Limit" becomes
            // "ALERTLimit" once colons are removed.
            String parts[] = result.split(" ", 2);
            String header;
            // The header is at most the first 7 characters (a 5-character reply is kept whole), so
            // ERROR or ALERT is recognised, in any case, only near the start: "ERROR: timeout"
            // gives header "ERROR: ".
            if (result.length() > 0) {
                if (result.length() == 5){
                    header = result.substring(0, 5);
                } else {
                    header = result.substring(0, Math.min(result.length(), 7));
                }

            } else {
                header = result;
            }

            if (header.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(logoutListener,prefsHelper, userKey, appContext, result, "ERROR");

            } else if (header.toLowerCase().contains("ALERT".toLowerCase())) {
                // These two texts are matched case-sensitively anywhere in the reply. For "ALERT:
                // SESSION TIMEOUT", parts[1] is "SESSION TIMEOUT" and the dialog type is "LOGOUT",
                // the one value logoutListener redirects to login on.
                if (result.contains("BAD REQUEST") || result.contains("SESSION TIMEOUT")){
                    DialogHelper.showStatusDialog(logoutListener,prefsHelper, userKey, appContext, parts[parts.length - 1].replace(":", ""), "LOGOUT");

                } else {
                    DialogHelper.showStatusDialog(logoutListener,prefsHelper, userKey, appContext, parts[parts.length - 1].replace(":", ""), "ALERT");
                }

            } else {
                // Any other reply counts as success and is passed on unchanged as the
                // json_response argument.
                String jsonResponse = String.valueOf(result);
                // Proceed to the next fragment after processing the response

                Fragment nextFragment = new AccountStatementFragment();
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, nextFragment);
                ft.addToBackStack(null);

                // Pass response data to the next fragment
                Bundle args = new Bundle();
                // The qualifier is needed because the callback's accountNo parameter shadows the
                // field; the field holds the number chosen in the account spinner.
                args.putString("accountno", EPassbookFragment.this.accountNo);
                args.putString("json_response", jsonResponse);

                nextFragment.setArguments(args);
                ft.commit();

            }

            // Runs after every branch of onSuccess, including the fragment switch.
            DialogHelper.dismissBackgroundDialog();

        }

    };

    /**
     * Opens the login activity with extras marking an automatic logout from another screen, then
     * finishes the host activity.
     */
    private void redirectToLogin() {
        Intent intent = new Intent(appContext, LA.class);
        // NEW_TASK with CLEAR_TASK makes the login activity the root of a fresh task, so Back
        // cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Fetches only when the start date is not after the end date and
     * DateUtils.classifyDateDifference returns "12" (any case); otherwise a toast explains the
     * refusal.
     */
    private void validateDateRange(String periodType) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String monthDifference = DateUtils.classifyDateDifference(dateTo, dateFrom);

        try {
            // Both dates must parse as dd/MM/yyyy; a ParseException is caught and ends the check
            // with no toast and no fetch.
            Date startDate = dateFormat.parse(dateFrom);
            Date endDate = dateFormat.parse(dateTo);

            if (startDate.compareTo(endDate) > 0) {
                Toast.makeText(appContext, "DateFrom should be less than DateTo", Toast.LENGTH_SHORT).show();
            } else if (monthDifference.equalsIgnoreCase("12")) {
                fetchPassbook();
            } else {
                Toast.makeText(appContext, "Range should not exceed more than 12 month", Toast.LENGTH_SHORT).show();
            }

        } catch (ParseException e) {

        }

    }

    /**
     * Opens a date picker preset to today; the chosen date is written, padded to dd/MM/yyyy, into
     * the field and text view chosen by dateType.
     */
    private void showDatePicker(String dateType) {
        try {
            // Get the current date to set as the default date in the DatePickerDialog
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);   // Current year
            int month = c.get(Calendar.MONTH); // Current month (0-indexed)
            int day = c.get(Calendar.DAY_OF_MONTH); // Current day

            // Initialize DatePickerDialog
            datePickerDialog = new DatePickerDialog(appContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Month is 0-indexed, so we add 1 to match standard month numbering (1-12)
                    monthOfYear = monthOfYear + 1;

                    // Format month and day
                    String formattedMonth = (monthOfYear < 10 && monthOfYear > 0) ? "0" + monthOfYear : String.valueOf(monthOfYear);
                    // A leading zero is added below 10, so day 5 and picker month 0 become "05"
                    // and "01", matching the dd/MM/yyyy pattern validateDateRange parses.
                    String formattedDay = (dayOfMonth < 10 && dayOfMonth > 0) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                    // "start" sets the From date; any other value, such as the "to" passed from
                    // onClick, sets the To date.
                    if (dateType.equalsIgnoreCase("start")) {
                        dateFrom = formattedDay + "/" + formattedMonth + "/" + year;
                        fromDateView.setText(dateFrom);
                    } else {
                        dateTo = formattedDay + "/" + formattedMonth + "/" + year;
                        toDateView.setText(dateTo);
                    }
                }
            }, year, month, day);

            // Set the maximum date to today's date
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            // Show the DatePickerDialog
            datePickerDialog.show();

        } catch (Exception ex) {
            // Handle exceptions (if any)
        }
    }


    /**
     * Entry point for the statement button; actionType is only passed on to validateDateRange.
     */
    private void requestStatement(String actionType) {

        // Only a status of 0 proceeds; any other value shows the INTERNET dialog with the
        // no-internet message.
        if (networkHelper.getConnectionStatus(appContext) == 0) {
            // Ensure the account no is valid
            if (!InputValidator.validateNotPlaceholder(accountNo, appContext)) {
                // An account that fails InputValidator.validateNotPlaceholder stops the request
                // before any date is read.
                return;
            }

            // Control logic for handling different date ranges
            fromDateInput = fromDateView.getText().toString().trim();
            // The trimmed texts decide the case: both empty fetches without dates, only To filled
            // shows eerros1, only From filled shows eerros2, and both filled go through
            // validateDateRange.
            toDateInput = toDateView.getText().toString().trim();

            // Check if 'dateFrom' is empty
            if (fromDateInput.isEmpty() && fromDateInput.equalsIgnoreCase("")) {
                // If both dates are empty, fetch default data
                if (toDateInput.isEmpty() && toDateInput.equalsIgnoreCase("")) {
                    // Both 'dateFrom' and 'dateTo' are empty, proceed with default fetch
                    fetchPassbook();
                } else {
                    Toast.makeText(appContext, "" + getString(R.string.eerros1), Toast.LENGTH_SHORT).show();
                }
            } else {
                // If 'dateFrom' has a value but 'dateTo' is empty, show an error
                if (toDateInput.isEmpty() && toDateInput.equalsIgnoreCase("")) {
                    Toast.makeText(appContext, "" + getString(R.string.eerros2), Toast.LENGTH_SHORT).show();
                } else {
                    // Validate the date range
                    validateDateRange(actionType);
                }
            }
        } else {
            DialogHelper.showStatusDialog(logoutListener,prefsHelper, userKey, appContext, getString(R.string.no_internet), "INTERNET");
        }
    }


    /**
     * Reacts to the period spinner: "Specific Period" shows the date row and puts defaultLabel
     * into both views and both date fields, "All Period" hides the row and clears them; other
     * values change nothing. Exceptions, such as selectedPeriod still being null, are swallowed.
     */
    private void updateDateVisibility() {
        try {
            if (selectedPeriod.equalsIgnoreCase("Specific Period") && viewMode.equalsIgnoreCase("View")) {
                specificPeriodLayout.setVisibility(View.VISIBLE);
                fromDateView.setText(defaultLabel);
                toDateView.setText(defaultLabel);
                // Unless the user picks dates, requestStatement then reads defaultLabel from both
                // views and sends it through validateDateRange.
                dateFrom=dateTo=defaultLabel;
            }else if (selectedPeriod.equalsIgnoreCase("All Period") && viewMode.equalsIgnoreCase("View")) {
                specificPeriodLayout.setVisibility(View.GONE);
                fromDateView.setText("");
                toDateView.setText("");
                dateFrom="";
                dateTo="";
            }
        } catch (Exception ex) {
            // Handle any exceptions here if needed
        }
    }

    DatePickerDialog datePickerDialog;

    /**
     * Shows the loading dialog and starts the getEPassbook request; the reply is delivered to
     * responseListener.
     */
    private void fetchPassbook() {

        DialogHelper.showLoadingDialog(appContext);

        // Create a new request parameters object for the API call
        RequestParams params = new RequestParams();
        params.setSessionToken(sessionToken);
        params.setAccountNumber(accountNo);
        // The dates sent are the trimmed view texts saved by requestStatement, so the all-period
        // case sends two empty strings.
        params.setFromDate(fromDateInput);
        params.setToDate(toDateInput);
        params.setProductCode(productCode);

        // Define the API URL
        String passbookApiUrl = "https://mobile-banking.example/service/getEPassbook";

        // Create and execute the API request task
        ServiceRequestTask apiTask = new ServiceRequestTask(
                appContext,                // Context
                responseListener,          // Response listener for the request
                passbookApiUrl,  // Request URL
                "getEPassbook",                // Type of request
                params                  // Request parameters
        );

        // Execute the API task with empty parameters
        apiTask.execute();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        // appContext, stored here, serves the toasts, dialogs, preferences and login intent
        // throughout this class.
        appContext = context;
        super.onAttach(context);
    }

    /**
     * Builds the view and loads state; failures in decryption and JSON parsing are swallowed,
     * leaving the session token or account list unset while the screen still appears.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_passbook, container, false);
        try {
            prefsHelper = new SecurityUtils();
            networkHelper = new NetworkChecker();
            AppPreferences.getHeaderDark(appContext);
            // userKey serves both as the key passed to status dialogs and as the header colour
            // given to Color.parseColor below.
            userKey = AppPreferences.getHeaderLight(appContext);

            PreferenceManager.getDefaultSharedPreferences(appContext);
            CryptoUtils cryptoHelper = new CryptoUtils();

            try {
                // Retrieve and decrypt the bank id
                String bankId =AppPreferences.getBankId(appContext);
                String androidId = AppPreferences.getAndroidId(appContext);
                // Each decryptPayload in this method is preceded by CryptoUtils.identity with the
                // same Android id and a key built from the app signature hash.
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                cryptoHelper.decryptPayload(bankId, androidId);

                String cifNumber = AppPreferences.getCifNumber(appContext);
                String androidId2 = AppPreferences.getAndroidId(appContext);

                // Decrypt the session id using the encrypted CIF number and Android ID
                CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                // If any step throws, sessionToken stays null and fetchPassbook sends it as such.
                sessionToken = cryptoHelper.decryptPayload(cifNumber, androidId2);
            } catch (Exception ex) {
                // Handle decryption exception
            }

            // Initialize UI elements for the date from picker
            fromCalendarIcon = rootView.findViewById(R.id.fromDatePickerButton);
            toCalendarIcon = rootView.findViewById(R.id.toDatePickerButton);

            fromDateView = rootView.findViewById(R.id.fromDatePicker);
            toDateView = rootView.findViewById(R.id.toDatePicker);

            // Initialize UI for account statement display
            RelativeLayout backIcon = rootView.findViewById(R.id.backButton);
            statementButton = rootView.findViewById(R.id.statement_view);
            RelativeLayout upperLayout = rootView.findViewById(R.id.relativeLayout1);
            TextView actionTitle = rootView.findViewById(R.id.action_title);
            accountSpinner = rootView.findViewById(R.id.accounttype_spinner);
            // Find views

            LinearLayout amountLayout = rootView.findViewById(R.id.amount_layout);
            specificPeriodLayout = rootView.findViewById(R.id.SpecificPeriodLayout1);
            periodSpinner = rootView.findViewById(R.id.period_spinner);
            RelativeLayout closeLayout = rootView.findViewById(R.id.closeButton);

            prefsHelper.setButtonColor(statementButton, userKey);
            prefsHelper.setStatusBarColor2(appContext, userKey);
            // Color.parseColor throws IllegalArgumentException for text it cannot read, and the
            // surrounding catches handle only JsonSyntaxException.
            upperLayout.setBackgroundColor(Color.parseColor(userKey));
            
         // Initialize the spinner for period selection and account type
            List<String> periodList = new ArrayList<>();

            // Set click listeners for relevant UI elements
            backIcon.setOnClickListener(this);
            fromCalendarIcon.setOnClickListener(this);
            toCalendarIcon.setOnClickListener(this);
            statementButton.setOnClickListener(this);
            closeLayout.setOnClickListener(this);

            // Set the screen title
            actionTitle.setText(getString(R.string.eehead));

            periodList.add("All Period");
            periodList.add("Specific Period");

            // Add options to the spinner
            ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(
                    appContext, R.layout.spnlayout, R.id.txt1, periodList);
            periodSpinner.setAdapter(periodAdapter);

            // The listener is attached afterwards; Spinner still reports its selection once laid
            // out, which is what first sets selectedPeriod.
            periodSpinner.setSelection(0); // Preselect "All Period" option

            periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The item text must match the literal strings checked in
                    // updateDateVisibility, ignoring case.
                    selectedPeriod = parent.getItemAtPosition(position).toString();
                    updateDateVisibility();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing
                }
            });


            Gson g = new Gson();
            String jsonSaving = AppPreferences.getSavingAccountListJson(appContext);
            try {
                String androidId1 = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                // The saved account list is decrypted the same way as the session token.
                String decryptjson = cryptoHelper.decryptPayload(jsonSaving, androidId1);

                // A null or empty result shows the rjk_204 toast instead and leaves accountAdapter
                // unset, so the account spinner has nothing to select.
                if (decryptjson != null && !decryptjson.isEmpty()) {
                    
                    // TypeToken keeps the generic element type so Gson builds AccountItem objects
                    // rather than maps.
                    Type accountListType = new TypeToken<List<AccountItem>>() {}.getType();
                    List<AccountItem> accountList = g.fromJson(decryptjson, accountListType);
                    // Sorting uses AccountItem's natural order, so the spinner lists accounts in
                    // that order rather than as stored.
                    Collections.sort(accountList);

                    // Set up the account spinner adapter
                    accountAdapter = new AccountSpinnerAdapter(appContext, R.id.txt1, (ArrayList<AccountItem>) accountList);
                    accountSpinner.setAdapter(accountAdapter);
                } else {
                    // Handle case where decryption returned nothing

                    Toast.makeText(appContext, getString(R.string.rjk_204), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception ex) {
                // Handle decryption exception
            }


        try {
            accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AccountItem selectedAccount = (AccountItem) accountAdapter.getItem(position);
                    // Only the part before the first '-' is kept: "1234-SB" gives "1234". With no
                    // '-' the whole string is used.
                    accountNo = selectedAccount.getAccountNumber().split("-")[0];
                    accountType=selectedAccount.getAccountType();
                    productCode = selectedAccount.getProductCode();
                    branchCode = selectedAccount.getBranchCode();
                    customerId = selectedAccount.getCustomerId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing
                }
            });

            // defaultLabel is what a Specific Period selection shows in both date views until
            // dates are picked.
            defaultLabel= DateUtils.formatDateForKey("others");

        } catch (com.google.gson.JsonSyntaxException ex) {

        }
    } catch (com.google.gson.JsonSyntaxException e3) {
    }

        return rootView;
    }

    /**
     * Closes any open dialog from this screen before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fromDatePickerButton: // Show date picker for the 'From' date
                showDatePicker("start");
                break;

            case R.id.toDatePickerButton: // Show date picker for the 'To' date
                showDatePicker("to");
                break;

            case R.id.statement_view: // Request a statement for the selected account and dates
                requestStatement("getStatement_MOB");
                break;

            case R.id.backButton: // Close the screen
                requireActivity().finish();
                break;

            case R.id.closeButton:

                requireActivity().finish();
                break;

            default:
                break;
        }
    }

}
