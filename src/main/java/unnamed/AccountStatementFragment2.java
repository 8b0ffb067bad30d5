/*
 * Shows an account statement, or the last ten transactions, built from a JSON response passed in
 * the fragment arguments. onCreateView decrypts the stored bank code and device IMEI, links the
 * views, reads the arguments and sets labels per bank code, then calls loadStatement.
 * loadStatement fills a RecyclerView with TransactionItem rows and fills the account details only
 * when the response's imeiNumber matches the decrypted IMEI; otherwise it shows an error dialog
 * whose callback pops the back stack. onClick routes close, back and the expand control, and the
 * expand control switches between the details table and the list panel through expandState.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatementFragment2 extends Fragment implements View.OnClickListener{
    private Context context;

    private TextView accountHolderText;
    private TextView accountNumberText;
    private TextView accountTypeText;
    private TextView branchNameText;
    private TextView branchAddressText;
    private TextView statementPeriodText;
    private TextView unclearedBalanceText;
    private TextView clearedBalanceText;
    private TextView micrText;
    private TextView maturityDateText;
    private TextView maturityAmount;
    private TextView interestRateText;
    private TextView customerAddressText;
    private TextView emptyMessage;
    private TextView maturityDateLabel;
    private TextView maturityAmountLabel;
    private TextView ifscText;
    private TextView secondaryLabel;
    private TextView balanceLabel;
    private TableLayout detailsTable;
    private ImageView expandArrow;
    private ImageView collapseArrow;
    private RecyclerView transactionList;
    private RelativeLayout loadingLayout;
    private NestedScrollView scrollView;
    /**
     * Decrypted in onCreateView and compared with the response's imeiNumber in loadStatement; it
     * stays null if decryption throws.
     */
    private String deviceImei;
    /**
     * Decrypted bank code that picks labels, rows and the maturity logic; it stays null if
     * decryption throws, and every "X".equalsIgnoreCase(bankCode) test is then false, so the
     * default branches run.
     */
    private String bankCode;
    /**
     * "last10transaction" selects the capped transaction-list mode; any other value shows the full
     * statement.
     */
    private String listKey;
    private String responseData;
    private String themeLight;
    /**
     * Starts as the trimmed "matDate" argument; for BLRY or KSCAB, loadStatement replaces it from
     * accountDetails, and for AJMSB it may be replaced from the top-level response.
     */
    private String maturityDate;
    private String maturityAmountValue;
    /**
     * Both are kept in dd-MM-yyyy form between loads and feed the statement period text.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * 0 means the details table is shown; any other value means the loadingLayout panel is shown
     * and the details table is hidden.
     */
    private int expandState;
    TableRow interestRow;
    private TableRow micrRow;
    private TableRow ifscRow;
    private TableRow maturityRow;
    private SecurityUtils prefs;


    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_statement2, container, false);

        // Initialize utilities
        prefs = new SecurityUtils();

        // Reset on every view creation so the toggle starts from the details table; the last-ten
        // mode below raises it to 1 to match the panel it shows.
        expandState = 0;

        // Header title bar color
        AppPreferences.getHeaderDark(context);
        themeLight = AppPreferences.getHeaderLight(context);

        // Security helper
        CryptoUtils cryptoUtility = new CryptoUtils();
        // Both values use the same key inputs, the stored Android ID plus a key built from the
        // signature hash. An exception in either step is caught silently, and the fields keep
        // whatever they held before; a failure on the first step skips the IMEI as well.
        try {
            String encryptedBankId = AppPreferences.getBankId(context);
            String androidIdKey = AppPreferences.getAndroidId(context);
            String signatureKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(androidIdKey, signatureKey);
            bankCode = cryptoUtility.decryptPayload(encryptedBankId, androidIdKey);

            String encryptedImei = AppPreferences.getMobileImei(context);
            String imeiKey = AppPreferences.getAndroidId(context);
            String imeiSignatureKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(imeiKey, imeiSignatureKey);
            deviceImei = cryptoUtility.decryptPayload(encryptedImei, imeiKey);
        } catch (Exception e) {
        }


        // Linking UI components
        RelativeLayout backBtn = rootView.findViewById(R.id.backBtn);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        detailsTable = rootView.findViewById(R.id.detailsTable);
        collapseArrow = rootView.findViewById(R.id.collapseArrow);
        expandArrow = rootView.findViewById(R.id.expandArrow);
        transactionList = rootView.findViewById(R.id.transactionList);

        RelativeLayout header = rootView.findViewById(R.id.header);
        TextView headerTitle = rootView.findViewById(R.id.headerTitle);
        accountHolderText = rootView.findViewById(R.id.accountHolder);
        accountNumberText = rootView.findViewById(R.id.accountNumber);
        statementPeriodText = rootView.findViewById(R.id.statementPeriod);
        branchNameText = rootView.findViewById(R.id.branchName);
        branchAddressText = rootView.findViewById(R.id.branchAddress);
        interestRateText = rootView.findViewById(R.id.rateInterest);
        maturityDateText = rootView.findViewById(R.id.maturityDate);
        maturityAmount = rootView.findViewById(R.id.maturityAmount);
        maturityDateLabel = rootView.findViewById(R.id.maturityDateTitle);
        maturityAmountLabel = rootView.findViewById(R.id.maturityAmountTitle);
        clearedBalanceText = rootView.findViewById(R.id.availableBalance);
        unclearedBalanceText = rootView.findViewById(R.id.unclearedBalance);
        customerAddressText = rootView.findViewById(R.id.customerAddress);
        accountTypeText = rootView.findViewById(R.id.accountType);
        micrRow = rootView.findViewById(R.id.micrRow);
        micrText = rootView.findViewById(R.id.micr);
        ifscRow = rootView.findViewById(R.id.ifscRow);
        ifscText = rootView.findViewById(R.id.ifsc);
        maturityRow = rootView.findViewById(R.id.maturityRow);
        TextView accountCategoryLabel = rootView.findViewById(R.id.accountCatname);
        secondaryLabel = rootView.findViewById(R.id.secondaryLabel);
        balanceLabel = rootView.findViewById(R.id.balanceLabel);
        emptyMessage = rootView.findViewById(R.id.emptyMessage);
        RelativeLayout expandControl = rootView.findViewById(R.id.expandControl);
        RelativeLayout closeBtn = rootView.findViewById(R.id.closeBtn);
        scrollView = rootView.findViewById(R.id.scrollview);

        interestRow = rootView.findViewById(R.id.ratesRow);

        // themeLight must be a colour string that Color.parseColor accepts, such as #RRGGBB;
        // otherwise parseColor throws IllegalArgumentException and the view is not created.
        prefs.setStatusBarColor2(context, themeLight);
        header.setBackgroundColor(Color.parseColor(themeLight));
        accountCategoryLabel.setTextColor(Color.parseColor(themeLight));

        backBtn.setOnClickListener(this);
        expandControl.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // Callers must supply "matDate" and "matAmount", because both are trimmed here, and
        // "ListKey", which is read just below without a null check.
        Bundle arguments = getArguments();
        if (arguments != null) {
            responseData = arguments.getString("json_response");
            maturityDate = arguments.getString("matDate").trim();
            maturityAmountValue = arguments.getString("matAmount").trim();
            listKey = arguments.getString("ListKey");
        }

        // Last-ten mode hides the details table and its expand control, shows the list panel, and
        // sets expandState to 1 so the state matches what is visible.
        if (listKey.equalsIgnoreCase("last10transaction")) {
            headerTitle.setText(getString(R.string.title_last_ten_transactions));
            detailsTable.setVisibility(View.GONE);
            expandControl.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            expandState++;
        } else {
            headerTitle.setText(getString(R.string.title_account_statement));
        }

        // These labels apply before loadStatement runs. loadStatement sets them again for a
        // matching response and also puts MCUB in the cleared-balance group, so the values here
        // stay only when the details are not filled.
        if ("BLRY".equalsIgnoreCase(bankCode) || "KSCAB".equalsIgnoreCase(bankCode)) {
            secondaryLabel.setText(getString(R.string.availableBalance));
            balanceLabel.setText(getString(R.string.title_cleared_balance));
        } else {
            balanceLabel.setText(getString(R.string.title_available_balance));
            interestRow.setVisibility(View.GONE);
        }

        if ("AJMSB".equalsIgnoreCase(bankCode)) {
            maturityRow.setVisibility(View.GONE);
        }

        // Must run after bankCode, deviceImei, responseData and listKey are set, because
        // loadStatement reads all four.
        loadStatement();

        int colorCode = Color.parseColor(themeLight);
        collapseArrow.setColorFilter(colorCode);
        expandArrow.setColorFilter(colorCode);

        return rootView;
    }

    /**
     * A JSONException anywhere ends the method silently and keeps what was already set. For
     * example, a missing "AccountStatementDTO" array leaves the list without an adapter, while a
     * missing "accountDetails" object leaves the list filled but the details blank.
     */
    private void loadStatement() {
        List<TransactionItem> transactionItems = new ArrayList<>();
        try {
            JSONObject mainJsonObject = new JSONObject(responseData);
            JSONArray jsonArray = mainJsonObject.getJSONArray("AccountStatementDTO");
            // In last-ten mode the count is capped at 10, taking the array entries in order: 25
            // entries give limit 10 and 6 entries give 6. The full statement takes every entry.
            int limit;
            if (jsonArray.length() > 0) {
                emptyMessage.setVisibility(View.GONE);

                if (listKey.equalsIgnoreCase("last10transaction")) {
                    if (jsonArray.length() > 10) {
                        limit = 10;
                    } else {
                        limit = jsonArray.length();
                    }
                } else {
                    limit = jsonArray.length();
                }

                for (int i = 0; i < limit; i++) {
                    TransactionItem item = new TransactionItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // optString gives an empty value for a missing field, so an incomplete entry
                    // is still listed.
                    item.setValueDate(obj.optString("valueDate").trim());
                    item.setNarration(obj.optString("narration").trim());
                    item.setCreditAmount(obj.optString("creditAmount").trim());
                    item.setDebitAmount(obj.optString("debitAmount").trim());
                    item.setBalance(obj.optString("balance").trim());
                    transactionItems.add(item);
                }
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
            }

            // The layout manager and adapter are attached even for an empty array, so the list
            // shows no rows beside emptyMessage.
            RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(context);
            transactionList.setLayoutManager(layoutManager2);
            transactionList.setHasFixedSize(true);

            TransactionAdapter adapter = new TransactionAdapter(transactionItems, context);
            transactionList.setAdapter(adapter);

            JSONObject jsonObject1 = mainJsonObject.getJSONObject("accountDetails");

            // optString returns an empty value when imeiNumber is missing. The details are filled
            // only when this equals deviceImei, ignoring case; if decryption failed, deviceImei is
            // null, the test is false and the error dialog shows instead.
            String imeiFromResponse = mainJsonObject.optString("imeiNumber");

            if (imeiFromResponse.equalsIgnoreCase(deviceImei)) {

                String accountHolderName = jsonObject1.optString("accountHolderName");
                accountHolderText.setText(accountHolderName);

                String accountNumber = jsonObject1.optString("accountNumber");
                String processedVal = SecurityUtils.stripLeadingZeros(accountNumber);
                accountNumberText.setText(processedVal);

                String accountType = jsonObject1.optString("accountType");
                accountTypeText.setText(accountType);

                try {
                    // Converts yyyy-MM-dd to dd-MM-yyyy. If fromDate fails to parse, toDate is not
                    // tried. Both keep their earlier values, empty on the first load, and the
                    // period text is still built.
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = originalFormat.parse(jsonObject1.optString("fromDate"));
                    SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                    fromDate = targetFormat.format(date);

                    Date date2 = originalFormat.parse(jsonObject1.optString("toDate"));
                    SimpleDateFormat targetFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                    toDate = targetFormat2.format(date2);
                } catch (ParseException e) {
                }

                // Built even when date parsing failed, so it then uses the earlier fromDate and
                // toDate values.
                String period = getString(R.string.title_from_to_date, fromDate, toDate);
                statementPeriodText.setText(period);

                // branchCode is read with optString, so a missing code shows as empty and the
                // details load continues.
                String branchName = getString(R.string.title_branch_name_code, jsonObject1.optString("branchName"), jsonObject1.optString("branchCode"));
                branchNameText.setText(branchName);

                // The four address lines fill the title_branch_address format; missing parts
                // become empty strings through optString.
                String branchAddr = getString(R.string.title_branch_address,
                        jsonObject1.optString("branchAddress1"),
                        jsonObject1.optString("branchAddress2"),
                        jsonObject1.optString("branchAddress3"),
                        jsonObject1.optString("branchAddress4"));
                branchAddressText.setText(branchAddr);

                String unclearedBalance = jsonObject1.optString("unclearedBalance");
                unclearedBalanceText.setText(unclearedBalance);

                String clearedBalance = jsonObject1.optString("clearedBalance");
                clearedBalanceText.setText(clearedBalance);

                String accountNumber2 = jsonObject1.optString("accountNumber");
                accountNumberText.setText(accountNumber2);

                // The tomRate value goes into the title_rate format. The interest row it sits in
                // is hidden below for banks outside the cleared-balance group.
                String interestRate = SecurityUtils.stripLeadingZeros(jsonObject1.optString("tomRate"));
                String rateLabel = getString(R.string.title_rate, interestRate);
                interestRateText.setText(rateLabel);

                // The MICR row is made visible only for AJMSB with a non-empty micrCode; otherwise
                // it keeps the visibility set in the layout.
                if ("AJMSB".equalsIgnoreCase(bankCode) && !jsonObject1.optString("micrCode").equalsIgnoreCase("")) {
                    micrRow.setVisibility(View.VISIBLE);
                    micrText.setText(jsonObject1.optString("micrCode"));
                }

                jsonObject1.optString("accountType");

                // Banks outside this group use the response's own balanceLabel when the key is
                // present, fall back to the default string otherwise, and lose the interest row.
                if ("BLRY".equalsIgnoreCase(bankCode) || "MCUB".equalsIgnoreCase(bankCode)  || "KSCAB".equalsIgnoreCase(bankCode)) {
                    secondaryLabel.setText(getString(R.string.availableBalance));
                    balanceLabel.setText(getString(R.string.title_cleared_balance));
                } else {
                    if (jsonObject1.has("balanceLabel")) {
                        balanceLabel.setText(jsonObject1.optString("balanceLabel"));

                    } else {
                        balanceLabel.setText(getString(R.string.title_available_balance));
                    }
                    interestRow.setVisibility(View.GONE);
                }

                // The IFSC row is shown only for a non-empty ifscCode; otherwise its layout
                // visibility stands.
                String ifsc = jsonObject1.optString("ifscCode");
                if (!ifsc.equalsIgnoreCase("") && jsonObject1.optString("ifscCode") != null) {
                    ifscRow.setVisibility(View.VISIBLE);
                    ifscText.setText(jsonObject1.optString("ifscCode"));
                }

                // Maturity has three cases. BLRY or KSCAB read matDate and matAmount from
                // accountDetails and show them unless the date is empty or "00-00-0000". Other
                // banks show the argument values only when both are non-empty. Failing that, AJMSB
                // reads "matuirtyDate" from the top-level response and shows only the date.
                if ("BLRY".equalsIgnoreCase(bankCode) || "KSCAB".equalsIgnoreCase(bankCode)) {
                    maturityDate = jsonObject1.optString("matDate");
                    maturityAmountValue = jsonObject1.optString("matAmount");
                    if(maturityDate != null && !maturityDate.equalsIgnoreCase("") && !maturityDate.isEmpty() && !maturityDate.equalsIgnoreCase("00-00-0000")) {
                        maturityDateText.setText(maturityDate);
                        maturityDateText.setVisibility(View.VISIBLE);
                        maturityDateLabel.setVisibility(View.VISIBLE);

                        maturityAmount.setText(maturityAmountValue);
                        maturityAmount.setVisibility(View.VISIBLE);
                        maturityAmountLabel.setVisibility(View.VISIBLE);
                    }
                } else if(maturityDate != null && !maturityDate.equalsIgnoreCase("") && !maturityDate.isEmpty() && maturityAmountValue != null && !maturityAmountValue.equalsIgnoreCase("") && !maturityAmountValue.isEmpty()) {
                    maturityDateText.setText(maturityDate);
                    maturityDateText.setVisibility(View.VISIBLE);
                    maturityDateLabel.setVisibility(View.VISIBLE);

                    maturityAmount.setText(maturityAmountValue);
                    maturityAmount.setVisibility(View.VISIBLE);
                    maturityAmountLabel.setVisibility(View.VISIBLE);
                } else if("AJMSB".equalsIgnoreCase(bankCode)) {
                    maturityDate = mainJsonObject.optString("matuirtyDate");
                    if(maturityDate != null && !maturityDate.equalsIgnoreCase("") && !maturityDate.isEmpty()) {
                        maturityDateText.setText(maturityDate);
                        maturityDateText.setVisibility(View.VISIBLE);
                        maturityDateLabel.setVisibility(View.VISIBLE);
                    }
                }

                // Same four-part pattern as the branch address, using the customerAddress keys and
                // the title_customer_address format.
                String customerAddr = getString(R.string.title_customer_address,
                        jsonObject1.optString("customerAddress1"),
                        jsonObject1.optString("customerAddress2"),
                        jsonObject1.optString("customerAddress3"),
                        jsonObject1.optString("customerAddress4"));
                customerAddressText.setText(customerAddr);
            } else {
                // Reached when the IMEI does not match; closing goes through sessionListener,
                // which pops this fragment.
                String errorMsg = getString(R.string.error_no_records);
                DialogHelper.showStatusDialog(sessionListener, prefs, themeLight, context, errorMsg, "ERROR");
            }

        } catch (JSONException e) {
        }
    }

    /**
     * From state 0 it shows a toast, reveals the expand arrow and the list panel, hides the
     * details table and moves to state 1; from any other state it reverses those steps and returns
     * to 0. Both paths scroll to the top first so the newly shown section starts in view.
     */
    private void toggleTransactions() {
        if (expandState == 0) {
            Toast.makeText(context, "Please Wait, Loading ..", Toast.LENGTH_SHORT).show();
            scrollView.fullScroll(View.FOCUS_UP);
            expandArrow.setVisibility(View.VISIBLE);
            collapseArrow.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            detailsTable.setVisibility(View.GONE);
            expandState++;
        } else {
            scrollView.fullScroll(View.FOCUS_UP);
            expandArrow.setVisibility(View.GONE);
            collapseArrow.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            detailsTable.setVisibility(View.VISIBLE);
            expandState = 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Close finishes the whole activity, while back pops only this fragment from the
        // activity's back stack.
        switch (view.getId()) {
            case R.id.closeBtn:
                // Exit current activity
                requireActivity().finish();
                break;
            case R.id.backBtn:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.expandControl:
                toggleTransactions();
                break;
        }
    }

    /**
     * Passed to DialogHelper with the no-records dialog; when its onError runs, this fragment is
     * popped off the back stack whatever statusCode is given.
     */
    private final ErrorCallback sessionListener = new ErrorCallback() {
        @Override
        public void onError(String statusCode) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    };
}
