/*
 * Shows a cheque-book request form: account, account type, number of books and number of leaves,
 * then sends the choices to a service endpoint. onCreateView decodes stored preferences (bank
 * code, branch code, saved accounts, bank configuration) by calling CryptoUtils.identity with the
 * Android id and a key built from the signature hash, then decryptPayload. The spinner listeners
 * write the chosen values into fields, and requestChequeBook reads those fields when the proceed
 * button is pressed. Replies come back through requestCallback2, which reopens the button and
 * shows a status dialog whose dismissal goes to errorCallback.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ChequeBookFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private Button submitButton;
    private SecurityUtils themeHelper;
    private String themeColor;
    private SpinnerAdapter itemAdapter;
    private NetworkChecker networkChecker;
    /**
     * Set by the account spinner listener. It stays null if no account list could be loaded,
     * because no adapter or selection exists then.
     */
    private String accountNumberCode;
    private String productCode;
    private String branchCode;
    /**
     * Stays "" until the account-type spinner reports a selection; then it is one of "02", "01" or
     * "03".
     */
    private String accountTypeCode;
    /**
     * Decoded in onCreateView and compared with two fixed codes to show the bank label or hide the
     * account-type row.
     */
    private String bankCode;
    private TextView bookCountLabel, leavesLabel;
    private TextView bankLabel;
    List<String> bookCountOptions, leavesOptions;
    /**
     * Stays "" until the leaves spinner reports a selection.
     */
    private String selectedLeaves = "";
    /**
     * Starts at "1" and is replaced by the spinner's text once a book-count item is selected.
     */
    private String selectedBookCount = "1";
    /**
     * Comma-separated option lists; "10" is used when the bank configuration does not supply or
     * enable a dropdown.
     */
    String leavesOptionsText = "10", bookCountOptionsText = "10";
    private RelativeLayout bookCountLayout, leavesLayout;

    public ChequeBookFragment() {
        accountTypeCode = "";
    }

    /**
     * Receives the result of the ServiceRequestTask started in requestChequeBook. Both paths
     * dismiss the loading dialog and re-enable the submit button that was disabled before sending.
     */
    private final ResponseCallback2 requestCallback2 = new ResponseCallback2() {
        @Override
        public void onError(String reponse) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, reponse, "ERROR");
        }

        @Override
        public void onSuccess(String response, String requestType) {
            DialogHelper.dismissBackgroundDialog();
            String resultString = null;

            // Splits at the first space only, so "ALERT: Invalid account" gives ["ALERT:",
            // "Invalid account"]. A reply with no space gives one element, which is the whole
            // reply.
            String splitStatus[] = response.split(" ", 2);

            submitButton.setEnabled(true);

            // A non-empty response gives its first 5 characters when exactly 5 long, else its
            // first 7 at most. "ERROR" is kept whole, and "SUCCESS: done" yields "SUCCESS".
            if (response.length() > 0) {
                if (response.length() == 5) {
                    resultString = response.substring(0, 5);
                } else {
                    resultString = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                resultString = response;
            }


            // Checks run in order: SUCCESS, then ALERT, then ERROR. Anything else is shown as an
            // ALERT with the full reply.
            if (resultString.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "SUCCESS");
            } else {
                if (resultString.toLowerCase().contains("ALERT".toLowerCase())) {
                    // An ALERT reply that mentions "success" or "Success" anywhere is shown as a
                    // success dialog with the full text.
                    if (response.contains("success") || response.contains("Success")) {
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "SUCCESS");
                    } else {
                        // Shows only the text after the first space, with colons removed. "ALERT:
                        // Invalid account" shows "Invalid account".
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, splitStatus[splitStatus.length - 1].replace(":", ""), "ALERT");
                    }
                } else {
                    if (resultString.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "ERROR");
                    } else {
                        DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, response, "ALERT");
                    }
                }
            }
        }
    };


    /**
     * Passed to every status dialog here. Only the code "ERROR" leaves the screen, by popping the
     * back stack; other codes keep the form open.
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String errorCode) {
            if (errorCode.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        // Stored before onCreateView runs, which uses it for every preference read, adapter and
        // dialog.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chequebook3, container, false);


        themeHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();

        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String bankid = AppPreferences.getBankId(context);
            String android_id = AppPreferences.getAndroidId(context);
            // The same identity-then-decrypt sequence is repeated before each stored value is
            // decoded. Any exception leaves bankCode and branchCode null.
            cryptoUtils.identity(android_id, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(bankid, android_id);

            // The branch code sent with the request is decoded from the CIF-number preference.
            String branch = AppPreferences.getCifNumber(context);
            String branchcode = AppPreferences.getAndroidId(context);
            cryptoUtils.identity(branchcode, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            branchCode = cryptoUtils.decryptPayload(branch, branchcode);
        } catch (Exception e) {
        }

        RelativeLayout headerLayout = root.findViewById(R.id.headerLayout);
        TextView title = root.findViewById(R.id.titleText);
        RelativeLayout menu = root.findViewById(R.id.menuBtn);
        Spinner accountSpinner = root.findViewById(R.id.accountSpinner);

        title.setText(getString(R.string.request_cheque_book));

        submitButton = root.findViewById(R.id.proceedButton);
        RelativeLayout close = root.findViewById(R.id.closeBtn);
        RelativeLayout accountType = root.findViewById(R.id.accountTypeLayout);
        Spinner accountTypeDropdown = root.findViewById(R.id.accountTypeSpinner);
        bankLabel = root.findViewById(R.id.bankLabel);
        leavesLabel = root.findViewById(R.id.leavesLabel);
        bookCountLabel = root.findViewById(R.id.bookCountLabel);
        bookCountLayout = root.findViewById(R.id.chequeBookLayout);
        leavesLayout = root.findViewById(R.id.leavesLayout);
        RelativeLayout noteLayout = root.findViewById(R.id.noteLayout);
        Spinner bookCountSpinner = root.findViewById(R.id.chequeBookSpinner);
        Spinner leavesSpinner = root.findViewById(R.id.leavesSpinner);

        themeHelper.setButtonColor(submitButton, themeColor);
        themeHelper.setStatusBarColor2(context, themeColor);
        // Color.parseColor throws IllegalArgumentException if the stored header colour cannot be
        // parsed.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        menu.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        close.setOnClickListener(this);

        String json = null;
        Gson gson = new Gson();
        String accountList = AppPreferences.getSavingAccountNumberList(context);
        try {
            String android_id = AppPreferences.getAndroidId(context);
            cryptoUtils.identity(android_id, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            json = cryptoUtils.decryptPayload(accountList, android_id);

            if (json != null && !json.isEmpty()) {
                // Gson builds an ArrayList for a List target, and the cast on the next line
                // depends on that.
                List<AccountItem> data = gson.fromJson(json, new TypeToken<List<AccountItem>>() {
                }.getType());

                itemAdapter = new DropDownItemAdapter(context, R.id.spinner_output, (ArrayList<AccountItem>) data, "CHEQUEBOOK");
                accountSpinner.setAdapter(itemAdapter);
            } else {
                // With no adapter set, the account listener never fires, so accountNumberCode
                // stays null.
                Toast.makeText(context, getString(R.string.no_accounts), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.no_accounts), Toast.LENGTH_SHORT).show();
        }

        // When the decryption above failed, bankCode is null and neither check matches.
        if ("FNCB".equalsIgnoreCase(bankCode)) {
            bankLabel.setVisibility(View.VISIBLE);
        }

        if ("SRGB".equalsIgnoreCase(bankCode)) {
            accountType.setVisibility(View.GONE);
        }


        // The order and text of these entries must match the strings tested in the account-type
        // listener.
        List<String> accountOptions = new ArrayList<>();
        accountOptions.add("Saving Account");
        accountOptions.add("Current Account");
        accountOptions.add("CashCredit/Overdraft/Other");




        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, R.id.spinner_output, accountOptions);
        accountTypeDropdown.setAdapter(accountTypeAdapter);


        accountTypeDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the shown text to a code: "Saving Account" gives "02", "Current Account"
                // gives "01", and any other entry gives "03".
                accountTypeCode = parent.getItemAtPosition(position).toString();

                if (accountTypeCode.equalsIgnoreCase("Saving Account")) {
                    accountTypeCode = "02";
                } else if (accountTypeCode.equalsIgnoreCase("Current Account")) {
                    accountTypeCode = "01";
                } else {
                    accountTypeCode = "03";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                AccountItem selectedItem = (AccountItem) itemAdapter.getItem(position);
                // A real account entry is reduced to its first space-separated token, so "1234567
                // SB" becomes "1234567". The placeholder text is kept as it is for the check in
                // requestChequeBook.
                if (!selectedItem.getAccountNumber().equalsIgnoreCase(getString(R.string.select_account))) {
                    accountNumberCode = selectedItem.getAccountNumber().trim().split(" ")[0];
                } else {
                    accountNumberCode = selectedItem.getAccountNumber();
                }
                productCode = selectedItem.getProductCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // The decoded reply is JSON with a "bankURLs" object that controls which optional
        // dropdowns appear and what options they offer.
        String bankResponse = AppPreferences.getBankResponse(context);
        try {
            String android_id = AppPreferences.getAndroidId(context);
            cryptoUtils.identity(android_id, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String jsonResponse = cryptoUtils.decryptPayload(bankResponse, android_id);
            JSONObject obj = new JSONObject(jsonResponse);
            JSONObject dropDowns = obj.getJSONObject("bankURLs");

            // The leaves dropdown is considered only when the book-count key is present, because
            // its check is nested inside this one.
            if (dropDowns.has("noOfChqueBookDropDown")) {
                if (dropDowns.optString("noOfChqueBookDropDown").equalsIgnoreCase("Yes")) {
                    bookCountLayout.setVisibility(View.VISIBLE);
                    bookCountLabel.setVisibility(View.VISIBLE);
                    // getString throws if "noOfChqueBook" is missing. The catch then skips the
                    // leaves check, and both lists keep their defaults.
                    bookCountOptionsText = dropDowns.getString("noOfChqueBook");
                }

                if (dropDowns.optString("noOfChqueLeavesDropDown").equalsIgnoreCase("Yes")) {
                    leavesLabel.setVisibility(View.VISIBLE);
                    leavesLayout.setVisibility(View.VISIBLE);
                    leavesOptionsText = dropDowns.getString("noOfChqueLeaves");
                    Log.i("RR", "noOfleaves" + leavesOptionsText);
                }
            }

        } catch (Exception e) {
        }


        // Splits the option text on commas, so "25,50,100" gives three spinner entries. The
        // default "10" gives one entry.
        leavesOptions = Arrays.asList(leavesOptionsText.split(","));
        ArrayAdapter<String> leavesadapter = new ArrayAdapter<>(context, R.layout.spinner_item, R.id.spinner_output, leavesOptions);
        leavesSpinner.setAdapter(leavesadapter);
        leavesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLeaves = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        bookCountOptions = Arrays.asList(bookCountOptionsText.split(","));
        ArrayAdapter<String> noOfChequeAdpter = new ArrayAdapter<>(context, R.layout.spinner_item, R.id.spinner_output, bookCountOptions);
        bookCountSpinner.setAdapter(noOfChequeAdpter);
        bookCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedBookCount = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return root;
    }

    /**
     * Sends the request only when the connection status is 0 and the selected account passes the
     * placeholder check. A failed check sends nothing.
     */
    private void requestChequeBook() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateNotPlaceholder(accountNumberCode, context)) {

            } else {
                // The button stays disabled until requestCallback2 re-enables it, which stops
                // duplicate submissions while a request is in flight.
                submitButton.setEnabled(false);
                DialogHelper.showLoadingDialog(context);
                RequestParams requestParams = new RequestParams();
                //chequebook details
                requestParams.setAccountNumber(accountNumberCode);
                requestParams.setBranchCode(branchCode);
                requestParams.setProductCode(productCode);
                requestParams.setAccountTypeCode(accountTypeCode);
                requestParams.setBookCount(selectedBookCount);
                requestParams.setLeaves(selectedLeaves);

                ServiceRequestTask serviceRequestTask = new ServiceRequestTask(context, requestCallback2, "https://bank.example/api/getChequeBookRequestDetails_MOB", "getChequeBookRequestDetails_MOB", requestParams);
                serviceRequestTask.execute();
            }
        } else {
            // Any non-zero connection status shows a no-internet dialog instead of sending.
            DialogHelper.showStatusDialog(errorCallback, themeHelper, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any loading or status dialog so that none outlives the fragment's view.
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The menu button returns to the previous fragment, close finishes the whole activity, and
        // proceed submits the request.
        int id = view.getId();
        if (id == R.id.menuBtn) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.closeBtn) {
            getActivity().finish();
        } else if (id == R.id.proceedButton) {
            requestChequeBook();
        }
    }
}
