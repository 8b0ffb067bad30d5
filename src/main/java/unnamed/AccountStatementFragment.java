/*
 * Shows one account's statement screen from a JSON string passed in the fragment arguments under
 * "json_response". onCreateView reads the theme colour and a decrypted device identifier from
 * AppPreferences and binds the views. Only then does it call populateStatement, which fills the
 * account details and a RecyclerView of TransactionItem rows. The details appear only when the
 * response's "imeiNumber" matches the decrypted identifier, ignoring case; otherwise an error
 * dialog is shown whose callback pops the back stack. The bottom navigation either swaps in
 * EPassbookFragment or toggles between the detail and list layouts, and the two back controls
 * either pop the back stack or finish the activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatementFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null by the time views are
     * built and populateStatement uses it.
     */
    private Context context;
    private TransitionUtils navigator;
    /**
     * themeColor must be a string Color.parseColor accepts, such as "#1A2B3C", because it is
     * parsed more than once in onCreateView and an unparsable value throws. deviceImei stays null
     * if decryption fails, which makes the match in populateStatement fail.
     */
    private String themeColor,deviceImei;
    private SecurityUtils helper;
    /**
     * These two are toggled only by the About navigation item, which shows detailLayout and hides
     * listLayout.
     */
    private RelativeLayout  detailLayout, listLayout;
    private RecyclerView statementList;
    private TextView holderNameText,accountNumberText, accountTypeText,branchAddressText,branchNameText, tomRateText, clearedBalanceText, clearedBalanceUnusedText,
            customerAddressText, micrText, ifscText, emptyText;
    private TableRow ifscRow, micrRow;
    /**
     * Raw response taken from the arguments; stays null when getArguments() returns null.
     */
    private String jsonResponse;
    BottomNavigationView bottomNav;



    /**
     * Returning true marks the tapped item as selected; returning false for any other id leaves
     * the selection unchanged.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.home1:
                            // navigator configures the new fragment before it is committed in
                            // place of whatever currently occupies the contFrame container.
                            EPassbookFragment callHistoryFragment = new EPassbookFragment();
                            navigator.applyFragmentTransitions(context, callHistoryFragment);
                            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.contFrame, callHistoryFragment);
                            fragmentTransaction.commit();
                            return true;
                        case R.id.about:
                            detailLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                            return true;
                    }
                    return false;
                }
            };


    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach; onCreateView, the listener and populateStatement all use
        // this field rather than requireContext().
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_statement, container, false);
        // navigator and helper are created on each view creation; the navigation listener and
        // setStatusBarColor2 below depend on them.
        navigator = new TransitionUtils();
        helper = new SecurityUtils();

        AppPreferences.getHeaderDark(context);
        // The light header colour becomes themeColor, used for the bottom bar, status bar, header
        // and error dialog.
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtil = new CryptoUtils();
        // Each decryption is preceded by CryptoUtils.identity with the stored Android ID and a key
        // built from the app signature hash. Any exception is swallowed here, leaving deviceImei
        // null.
        try {
            String customerId = AppPreferences.getBankId(context);
            String androidSecureId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidSecureId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtil.decryptPayload(customerId, androidSecureId);

            String cif = AppPreferences.getCifNumber(context);
            String cifKey = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(cifKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtil.decryptPayload(cif, cifKey);

            String imeiNumbers = AppPreferences.getMobileImei(context);
            String imeiKey = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(imeiKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // deviceImei is the value later compared with the response's "imeiNumber" field.
            deviceImei = cryptoUtil.decryptPayload(imeiNumbers, imeiKey);

        } catch (Exception e) {
        }
        RelativeLayout backLayout = view.findViewById(R.id.backLayout);
        detailLayout = view.findViewById(R.id.detailLayout);
        listLayout = view.findViewById(R.id.listLayout);
        statementList = view.findViewById(R.id.statementList);
        RelativeLayout headerLayout = view.findViewById(R.id.headerLayout);
        TextView pageTitleText = view.findViewById(R.id.pageTitleText);
        holderNameText = view.findViewById(R.id.holderNameText);
        accountNumberText = view.findViewById(R.id.accountNumberText);
        branchNameText = view.findViewById(R.id.branchNameText);
        branchAddressText = view.findViewById(R.id.branchAddressText);
        tomRateText = view.findViewById(R.id.tomRateText);
        TextView value2 = view.findViewById(R.id.value2);
        TextView value3 = view.findViewById(R.id.value3);
        TextView value1 = view.findViewById(R.id.value1);
        TextView value4 = view.findViewById(R.id.value4);
        clearedBalanceText = view.findViewById(R.id.clearedBalanceText);
        clearedBalanceUnusedText = view.findViewById(R.id.clearedBalanceUnusedText);
        customerAddressText = view.findViewById(R.id.customerAddressText);
        accountTypeText = view.findViewById(R.id.accountTypeText);
        micrRow = view.findViewById(R.id.micrRow);
        micrText = view.findViewById(R.id.micrText);
        ifscRow = view.findViewById(R.id.ifscRow);
        ifscText = view.findViewById(R.id.ifscText);
        bottomNav = view.findViewById(R.id.bottom_nav);
        bottomNav.setOnNavigationItemSelectedListener(bottomNavListener);
        bottomNav.setBackgroundColor(Color.parseColor(themeColor));

        TextView clearedBalanceHeaderText = view.findViewById(R.id.clearedBalanceHeaderText);
        TextView doubleAs = view.findViewById(R.id.a2);
        TextView clearedBalanceHeaderText2 = view.findViewById(R.id.clearedBalanceHeaderText2);
        emptyText = view.findViewById(R.id.emptyText);
        RelativeLayout upperBack = view.findViewById(R.id.upperBack);
        TableRow micrContainer= view.findViewById(R.id.micrContainer);




        helper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));

        backLayout.setOnClickListener(this);
        upperBack.setOnClickListener(this);

        pageTitleText.setText(getString(R.string.string_19));

        // Arguments are optional; without them jsonResponse keeps whatever it held, which is null
        // on first creation.
        Bundle bundleObj = getArguments();
        if (bundleObj != null) {

            jsonResponse = bundleObj.getString("json_response");
        }

        // Must run after every view is bound and deviceImei is decrypted, since it writes to those
        // views and compares against that value.
        populateStatement();

        int colorCode = Color.parseColor(themeColor);


        return view;
    }

    @Override
    public void onClick(View view) {
        // backLayout returns to the previous fragment; upperBack closes the whole activity.
        switch (view.getId()) {

            case R.id.backLayout:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.upperBack:
                requireActivity().finish();
                break;


        }
    }

    /**
     * Any JSONException, from a missing required key or malformed JSON, is swallowed. Views filled
     * before the failure keep their values, and the list adapter is not set.
     */
    private void populateStatement() {
        ArrayList<TransactionItem> myTrafficList = new ArrayList<>();



        try {
            JSONObject jsonobj = new JSONObject(jsonResponse);
            JSONArray myTrafficArray = jsonobj.getJSONArray("AccountStatementDTO");
            JSONObject myTrafficDTO = jsonobj.getJSONObject("accountDetails");


            // equalsIgnoreCase returns false for a null deviceImei, so a failed decryption always
            // ends in the mismatch dialog. A missing "imeiNumber" key throws instead.
            if (jsonobj.getString("imeiNumber").equalsIgnoreCase(deviceImei)) {

                holderNameText.setText(myTrafficDTO.optString("accountHolderName"));
                String accountNumber = SecurityUtils.stripLeadingZeros(myTrafficDTO.optString("accountNumber"));
                accountNumberText.setText(accountNumber);
                accountTypeText.setText(myTrafficDTO.optString("accountType"));
                try {
                    // Parse the original date string
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String fromDate = myTrafficDTO.optString("fromDate");
                    Date date1 = inputFormat.parse(fromDate);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    outputFormat.format(date1);

                    // Parse the original date string
                    String toDate = myTrafficDTO.optString("toDate");
                    Date date2 = inputFormat.parse(toDate);
                    outputFormat.format(date2);


                } catch (ParseException e) {
                }

                // branchCode and the four customerAddress fields use getString, so a missing key
                // throws and abandons the rest of this method, while the optString fields fall
                // back to "".
                branchNameText.setText(getString(R.string.details_addr_branch_title, myTrafficDTO.optString("branchName"), myTrafficDTO.getString("branchCode")));
                branchAddressText.setText(getString(R.string.details_addr_branch, myTrafficDTO.optString("branchAddress1"), myTrafficDTO.optString("branchAddress2"), myTrafficDTO.optString("branchAddress3"), myTrafficDTO.optString("branchAddress4")));
                clearedBalanceUnusedText.setText(myTrafficDTO.optString("unclearedBalance"));
                clearedBalanceText.setText(myTrafficDTO.optString("clearedBalance"));
                accountNumberText.setText(accountNumber);
                String rate = SecurityUtils.stripLeadingZeros(myTrafficDTO.optString("tomRate"));
                tomRateText.setText(getString(R.string.static_clear_rs, rate));

                // optString gives "" for a missing key, so an absent micrCode leaves the row at
                // its layout visibility; "micrCode": "123456789" shows the row with that text.
                if (!myTrafficDTO.optString("micrCode").equalsIgnoreCase("")) {
                    micrRow.setVisibility(View.VISIBLE);
                    micrText.setText(myTrafficDTO.optString("micrCode"));
                }
                if (!myTrafficDTO.optString("ifscCode").equalsIgnoreCase("") && myTrafficDTO.optString("ifscCode") != null) {
                    ifscRow.setVisibility(View.VISIBLE);
                    ifscText.setText(myTrafficDTO.optString("ifscCode"));
                }
                customerAddressText.setText(getString(R.string.details_addr_customer, myTrafficDTO.getString("customerAddress1"), myTrafficDTO.getString("customerAddress2"), myTrafficDTO.getString("customerAddress3"), myTrafficDTO.getString("customerAddress4")));

                // Each entry needs all five keys; one missing key throws and abandons the whole
                // list. Values are trimmed before they are stored.
                if (myTrafficArray.length() > 0) {
                    emptyText.setVisibility(View.GONE);
                    for (int i = 0; i < myTrafficArray.length(); i++) {
                        TransactionItem statement = new TransactionItem();
                        JSONObject object = myTrafficArray.getJSONObject(i);

                        statement.setValueDate(object.getString("valueDate").trim());
                        statement.setNarration(object.getString("narration").trim());
                        statement.setCreditAmount(object.getString("creditAmount").trim());
                        statement.setDebitAmount(object.getString("debitAmount").trim());
                        statement.setBalance(object.getString("balance").trim());
                        myTrafficList.add(statement);
                    }
                } else {
                    // With an empty array emptyText is shown, and the adapter below is still set,
                    // with an empty list.
                    emptyText.setVisibility(View.VISIBLE);
                }

                LinearLayoutManager recentLayout = new LinearLayoutManager(context);
                statementList.setLayoutManager(recentLayout);
                statementList.setHasFixedSize(true);
                // Set our custom adapter as the RecyclerView's adapter.
                TransactionAdapter recentDataAdapter = new TransactionAdapter(myTrafficList, context);
                statementList.setAdapter(recentDataAdapter);
            } else {
                // The dialog's callback, from getErrorListener, pops the back stack to leave this
                // screen.
                DialogHelper.showStatusDialog(this.getErrorListener(), helper, themeColor, context, getString(R.string.imei_mismatch_message), "ERROR");
            }
        } catch (JSONException ignored) {

        }
    }



    /**
     * Ignores the string it receives and pops the activity's back stack, returning from this
     * fragment.
     */
    private ErrorCallback getErrorListener() {
        return s -> requireActivity().getSupportFragmentManager().popBackStack();
    }


}
