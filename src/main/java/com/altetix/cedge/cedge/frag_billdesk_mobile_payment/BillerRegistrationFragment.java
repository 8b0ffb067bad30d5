/*
 * Runs a multi-step screen for registering and deleting bill-payment billers. It lists the user's
 * registered biller accounts, loads the biller categories, lists the billers of a chosen category,
 * and builds input rows from the picked biller's authenticator definitions for submission. All
 * five server calls go through a request task that reports to the one requestCallback, which
 * branches on the API name to fill lists, switch layouts or show status dialogs. The currentStep
 * field ("first", "second", "third") and the visibility of the step layouts together form the
 * screen state, which goBack unwinds one step at a time. customerId and sessionToken are decrypted
 * in onCreateView and placed in every request.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import unnamed.MenuItem2;
import unnamed.ResponseCallback3;

/**
 * Handles clicks on the toolbar and submit buttons and item picks in the authenticator row
 * spinners. It also takes popup-menu clicks but consumes none of them.
 */
public class BillerRegistrationFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Holds the generated authenticator input rows. buildAuthenticatorFields fills it, and
     * collectAuthenticators reads it back by child position, so both depend on the same row
     * layout.
     */
    private LinearLayout registerContainer;
    Button submitButton;
    private RelativeLayout layoutCategoryPicker;
    private RelativeLayout layoutRegisterStep;
    private RelativeLayout layoutConfirmStep;
    private SecurityUtils themeHelper;
    /**
     * selectedValue only records the last spinner pick. customerId and sessionToken are decrypted
     * from preferences in onCreateView and go into every request's parameter holder.
     */
    private String selectedValue, customerId, sessionToken;
    private String themeColor;
    private TextView accountsHeader, titleText, noAccountsText, categoryLabel, billerNameLabel;
    private Context context;
    private RecyclerView billerRecycler, accountRecycler;
    private ArrayList<BillerDetails> billerList;
    private BillerDetailsAdapter billerAdapter;
    private EditText searchInput, accountInput;
    /**
     * authenticatorsJson is the JSON array text built by collectAuthenticators and joined into the
     * create request. billerId is the id of the biller opened for registration.
     */
    private String selectedCategory, authenticatorsJson, billerId;
    private RelativeLayout categoryStepLayout, billerStepLayout;
    private CoordinatorLayout coordinatorLayout;
    private NetworkChecker networkHelper;
    private RelativeLayout billerListLayout;
    private LinearLayout authenticatorContainer;
    /**
     * billerJson is the raw JSON row of the biller on screen, parsed by both the confirm view and
     * buildAuthenticatorFields. rawBillerResponse keeps the last category biller reply text.
     */
    private String billerJson, rawBillerResponse, selectedBillerName;
    ImageView refreshButton;
    Spinner categorySpinner;
    SpinnerItemAdapter categoryAdapter;
    /**
     * Holds "first", "second" or "third". goBack compares it case-insensitively, and any other
     * value makes goBack pop the fragment.
     */
    String currentStep;
    TextView shortNameText, accountIdText, billerIdText, categoryText, billerTitleText;
    /**
     * Only one confirm dialog is tracked; showConfirmDialog closes an open one before replacing
     * this reference.
     */
    private androidx.appcompat.app.AlertDialog confirmDialog;
    /**
     * Receives a result string from status dialogs. INTERNET and FAIL leave the screen as it is.
     * The two recharge/credit success strings pop this fragment and open HM. Any other string,
     * such as SUCCESS, ALERT or ERROR, pops this fragment.
     */
    private final ErrorCallback paymentResultListener = new ErrorCallback() {
        @Override
        public void onError(String resultMesage) {
            if (resultMesage.equalsIgnoreCase("INTERNET") || resultMesage.equalsIgnoreCase("FAIL")) {
            } else if (resultMesage.equalsIgnoreCase("SUCCESS_POSTPAID_RECHARGE") || resultMesage.equalsIgnoreCase("SUCCESS_CREDIT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);

            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Callbacks from the biller and account list adapters. Only onPending, onRetry and onCancelled
     * do anything; accepted and rejected events are ignored here.
     */
    private final BillPaymentListener billerActionListener = new BillPaymentListener() {
        @Override
        public void onAccepted(BillerDetails biller) {
        }

        @Override
        public void onRejected(BillerDetails biller) {
        }

        // Shows the confirm step for a row: it moves to step "second", fills the summary text
        // views from the row JSON, and lists the row's authenticator name/value pairs.
        @Override
        public void onPending(BillerDetails biller) {
            currentStep = "second";
            categoryStepLayout.setVisibility(View.GONE);
            billerStepLayout.setVisibility(View.VISIBLE);
            layoutConfirmStep.setVisibility(View.VISIBLE);
            layoutCategoryPicker.setVisibility(View.GONE);
            layoutRegisterStep.setVisibility(View.GONE);
            billerJson = biller.getJsonRow();
            try {

                // The row must contain biller_name, billerAccountId, billerid, shortName,
                // biller_category and jsonString. getString throws for any missing key, and the
                // catch below handles it.
                JSONObject jsonObject = new JSONObject(billerJson);
                String billercity = jsonObject.getString("biller_name");
                String billerPayType= jsonObject.getString("billerAccountId");
                String billerMerchantd= jsonObject.getString("billerid");
                String shortname= jsonObject.getString("shortName");

                shortNameText.setText(shortname);
                accountIdText.setText(billerPayType);
                billerIdText.setText(billerMerchantd);
                categoryText.setText(jsonObject.getString("biller_category"));
                billerTitleText.setText(billercity);
                // jsonString holds a nested JSON document with escaped quotes. Removing every
                // backslash makes it parseable, e.g. {\"a\":1} becomes {"a":1}. This also drops
                // any backslash inside values.
                String jsonBdeskStr = jsonObject.getString("jsonString").replaceAll("\\\\", "");
                JSONObject object = new JSONObject(jsonBdeskStr);
                JSONArray authenticators = object.getJSONArray("authenticators");
                // Clearing first stops rows from an earlier biller piling up when another row is
                // opened.
                authenticatorContainer.removeAllViews();
                if (authenticators.length() > 0) {
                    for (int i = 0; i < authenticators.length(); i++) {
                        JSONObject authenticator = authenticators.getJSONObject(i);
                        String parameterName = authenticator.getString("parameter_name");
                        String value = authenticator.getString("value");
                        View view = View.inflate(context, R.layout.biller_authenticator_item, null);
                        TextView titleView = view.findViewById(R.id.text_authenticator_name);
                        TextView valueView = view.findViewById(R.id.text_consumer_number);
                        // Values are trimmed for display only; the row JSON keeps them as
                        // received.
                        titleView.setText(parameterName.trim());
                        valueView.setText(value.trim());
                        authenticatorContainer.addView(view);
                    }
                }
            } catch (JSONException e) {
                // currentStep is already "second" here, so goBack returns to the category step
                // before the FAIL dialog appears.
                goBack();
                DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                        e.getMessage(), "FAIL");
            }
        }

        @Override
        public void onRetry(BillerDetails biller) {
            // Asks for confirmation before deleting the registered account identified by the row's
            // billerAccountId.
            showConfirmDialog(context, biller.getBillerAccountId());
        }

        @Override
        public void onCancelled(BillerDetails biller) {
            // Opens the registration form for a biller picked from the category list. It moves to
            // step "third", shows the register layout, and rebuilds the input rows from the row's
            // authenticator definitions.
            currentStep = "third";
            DialogHelper.dismissCurrentDialog();
            categoryStepLayout.setVisibility(View.GONE);
            billerStepLayout.setVisibility(View.VISIBLE);
            layoutCategoryPicker.setVisibility(View.GONE);
            layoutRegisterStep.setVisibility(View.VISIBLE);
            themeHelper.hideKeyboard(context);
            // For rows from the category list, billerCity holds the billerid value, so this is the
            // id later sent in the create request.
            billerId = biller.getBillerCity();
            selectedBillerName = biller.getBillerTitle();
            titleText.setText("Register New Biller");
            categoryLabel.setText(selectedCategory);
            billerNameLabel.setText(biller.getBillerTitle());
            billerJson = biller.getJsonRow();
            // Must run after billerJson is set above, since buildAuthenticatorFields parses that
            // field.
            buildAuthenticatorFields(registerContainer);
        }
    };
    /**
     * Reacts to connectivity broadcasts. A live network closes the current dialog; no network
     * shows an INTERNET status dialog, which paymentResultListener leaves unhandled.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getActiveNetworkInfo();
            // Null network info means there is no active network, so it counts as disconnected.
            boolean isConnected = (net != null && net.isConnected());
            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
            } else {
                // Uses the fragment's stored context rather than the receiver's parameter to build
                // the dialog.
                DialogHelper.showStatusDialog(
                        paymentResultListener, themeHelper, themeColor, BillerRegistrationFragment.this.context,
                        getString(R.string.no_internet_connection), "INTERNET");
            }
        }
    };

    /**
     * Steps back one screen. From "second" it returns to the category step, and from "third" it
     * returns to the category picker and biller list. From "first", or any other value, it pops
     * the fragment off the back stack.
     */
    private void goBack() {
        themeHelper.hideKeyboard(context);
        if (currentStep.equalsIgnoreCase("second")) {
            currentStep = "first";
            categoryStepLayout.setVisibility(View.VISIBLE);
            billerStepLayout.setVisibility(View.GONE);
            layoutConfirmStep.setVisibility(View.GONE);
            layoutCategoryPicker.setVisibility(View.GONE);
            layoutRegisterStep.setVisibility(View.GONE);
        } else if (currentStep.equalsIgnoreCase("third")) {
            currentStep = "second";
            categoryStepLayout.setVisibility(View.GONE);
            billerStepLayout.setVisibility(View.VISIBLE);
            // layoutConfirmStep is not touched on this path, so it keeps whatever visibility it
            // had before.
            layoutCategoryPicker.setVisibility(View.VISIBLE);
            layoutRegisterStep.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Keeps billers whose title contains the query, ignoring case; for example "ele" keeps
     * "Electricity Board". An empty query keeps every biller. It needs billerList and
     * billerAdapter, which are set only by a category biller reply with at least one biller.
     */
    private void filterBillers(String query) {
        ArrayList<BillerDetails> filteredList = new ArrayList<>();
        for (BillerDetails billerduesDetails : billerList) {
            if (billerduesDetails.getBillerTitle().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(billerduesDetails);
            }
        }
        billerAdapter.updateBillers(filteredList);
    }

    /**
     * Builds a non-cancelable yes/no dialog. Confirm closes it and starts deleteBiller with the
     * given account id; cancel only closes it.
     */
    private void showConfirmDialog(Context context, final String billerAccountId) {
        View view = View.inflate(context, R.layout.dialog_confirm_biller, null);
        androidx.appcompat.app.AlertDialog.Builder confirmDeleteDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        confirmDeleteDialog.setView(view);
        confirmDeleteDialog.setCancelable(false);
        TextView confirmMsg = view.findViewById(R.id.confirm_message);
        confirmMsg.setText(context.getString(R.string.dialog_delete_biller_account));

        final Button confirmBtn = view.findViewById(R.id.btn_confirm);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        themeHelper.setButtonColor(confirmBtn, themeColor);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isShowing check makes a tap after the dialog has closed do nothing, so one
                // dialog starts at most one delete.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog.cancel();
                    deleteBiller(billerAccountId);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog.cancel();
                }
            }
        });

        // Closes any dialog still showing before the field is overwritten, so the earlier one is
        // not left on screen without a reference.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog.cancel();
        }
        confirmDialog = confirmDeleteDialog.create();
        confirmDialog.show();
    }

    /**
     * Validates, then sends the create request. It checks the authenticator rows first, then the
     * account name field, then the network; the first failure stops before any request goes out.
     */
    private void submitNewBiller() {
        if (!collectAuthenticators(registerContainer)) {
            return;
        }
        if (!InputValidator.validateRequiredEntry(accountInput, context, coordinatorLayout)) {
            return;
        }
        int netConn = networkHelper.getConnectionStatus(context);
        // Zero is the connected status for this checker; any other value shows the INTERNET dialog
        // instead.
        if (netConn == 0) {
            DialogHelper.showLoadingDialog(context);
            String number = accountInput.getText().toString();
            // Builds the body by joining strings. billerId goes through JSONObject.quote so
            // embedded quotes are escaped, and authenticatorsJson is already a JSON array, e.g.
            // {"billerid": "B1","authenticators":  [{"parameter_name":"Consumer
            // No","value":"123"}]}.
            String jsonParams = "{\"billerid\": " + JSONObject.quote(billerId) + ",\"authenticators\":  " + authenticatorsJson + "}";
            // BillerDetails is reused as a parameter holder. billerGroup and billerId carry
            // customerId, billerCategory carries sessionToken, and shortName carries the typed
            // account name.
            BillerDetails params = new BillerDetails();
            params.setBillerGroup(customerId);
            params.setBillerCategory(sessionToken);
            params.setShortName(number);
            params.setBillerId(customerId);
            params.setJsonParams(jsonParams);
            new BillDeskRequestTask(context, requestCallback, "https://banking-api.example/OnlineBanking/createBillerAccount_MOB",
                    "createBillerAccount_MOB", params).execute();
        } else {
            DialogHelper.showStatusDialog(
                    paymentResultListener, themeHelper, themeColor, context,
                    getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Sends the delete request for one account. On success the callback reloads the account list.
     */
    private void deleteBiller(String accountId) {
        DialogHelper.showLoadingDialog(context);
        BillerDetails params = new BillerDetails();
        params.setBillerGroup(customerId);
        params.setBillerCategory(sessionToken);
        params.setBillerId(customerId);
        params.setBillerAccountId(accountId);
        new BillDeskRequestTask(context, requestCallback, "https://banking-api.example/OnlineBanking/deleteBillerAccount_MOB",
                "deleteBillerAccount_MOB", params).execute();
    }

    /**
     * Fetches the user's registered biller accounts. It runs on view creation and again after each
     * successful delete.
     */
    private void loadBillerAccounts() {
        DialogHelper.showLoadingDialog(context);
        BillerDetails params = new BillerDetails();
        params.setBillerGroup(customerId);
        params.setBillerCategory(sessionToken);
        params.setBillerId(customerId);
        new BillDeskRequestTask(context, requestCallback, "https://banking-api.example/OnlineBanking/listBillerAccount_MOB",
                "listBillerAccount_MOB", params).execute();
    }

    /**
     * Fetches the billers of selectedCategory, which travels in the mobileNumber slot of the
     * parameter holder.
     */
    private void loadBillersByCategory() {
        DialogHelper.showLoadingDialog(context);
        BillerDetails params = new BillerDetails();
        params.setBillerGroup(customerId);
        params.setBillerCategory(sessionToken);
        params.setMobileNumber(selectedCategory);
        new BillDeskRequestTask(context, requestCallback, "https://banking-api.example/OnlineBanking/retrieveAllBillerByCategoryRegister_MOB",
                "retrieveAllBillerByCategoryRegister_MOB", params).execute();
    }

    /**
     * Fetches the biller category list; only the refresh button triggers it.
     */
    private void loadCategories() {
        DialogHelper.showLoadingDialog(context);
        BillerDetails params = new BillerDetails();
        params.setBillerGroup(customerId);
        params.setBillerCategory(sessionToken);
        new BillDeskRequestTask(context, requestCallback, "https://banking-api.example/OnlineBanking/retrieveCategory_MOB",
                "retrieveCategory_MOB", params).execute();
    }

    /**
     * Reads each generated row back into a JSON array stored in authenticatorsJson, and returns
     * false if any text row of type Array0 is empty. Children that are not RelativeLayout are
     * skipped. Inside a row, children are read by index: 0 is the label, 2 the text field, and 5 a
     * "type:list" marker text, so the row layout's child order must not change.
     */
    private boolean collectAuthenticators(LinearLayout parentLayout) {
        themeHelper.hideKeyboard(context);
        int count = parentLayout.getChildCount();
        JSONArray authenticatorArray = new JSONArray();
        boolean fieldsEmpty = false;
        for (int i = 0; i < count; i++) {
            View child = parentLayout.getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout inputLayout = (RelativeLayout) child;
                TextView labelTxt = (TextView) inputLayout.getChildAt(0);
                EditText inputField = (EditText) inputLayout.getChildAt(2);
                TextView valueHolder = (TextView) inputLayout.getChildAt(5);
                String paramName = labelTxt.getText().toString();
                String inputValue = inputField.getText().toString();
                String rawArrayLevels = valueHolder.getText().toString();
                // The marker must contain a colon with text after it; for example "Array0:x" gives
                // type "Array0" and list "x".
                String levelsListRaw = rawArrayLevels.split(":")[1].trim();
                String levelType = rawArrayLevels.split(":")[0].trim();

                JSONObject authenticator = new JSONObject();
                // An empty Array0 row gets focus and an error. From then on no further rows are
                // appended, though later empty Array0 rows are still marked.
                if (levelType.equalsIgnoreCase("Array0") && inputValue.isEmpty()) {
                    InputValidator.requestFocusSoft(inputField, context);
                    inputField.setError(getString(R.string.please_fill_required_fields));
                    fieldsEmpty = true;
                } else {
                    if (!fieldsEmpty) {
                        // Array0 rows send the trimmed typed text, but only when the marker's list
                        // part is non-empty; otherwise an empty object is appended. A row of any
                        // other type is also appended as an empty object.
                        if (levelType.equalsIgnoreCase("Array0")) {
                            if (levelsListRaw != null && !levelsListRaw.isEmpty() && !levelsListRaw.equalsIgnoreCase("")) {
                                try {
                                    authenticator.put("parameter_name", paramName);
                                    authenticator.put("value", inputValue.trim());
                                } catch (JSONException e) {
                                }
                            }
                        }
                        if (levelType.equalsIgnoreCase("Array1")) {
                            try {
                                authenticator.put("parameter_name", paramName);
                                // Each "Array1" row sends the item picked in its own spinner.
                                Spinner rowSpinner = inputLayout.findViewById(R.id.spinner_branch);
                                // org.json removes a key that is put with a null value, so a
                                // spinner with nothing picked sends its parameter_name without a
                                // value key.
                                authenticator.put("value", rowSpinner.getSelectedItem() == null ? null : rowSpinner.getSelectedItem().toString());
                            } catch (JSONException e) {
                            }
                        }
                        authenticatorArray.put(authenticator);
                    }
                }
            }
        }
        if (!fieldsEmpty) {
            // JSONArray escapes "/" as "\/" when writing text. The replace restores plain slashes,
            // so "01/02" is sent as "01/02".
            authenticatorsJson = authenticatorArray.toString().replace("\\/", "/");
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the input rows from billerJson's authenticators array, one inflated row per
     * definition. A row shows a spinner of sorted names when list_of_values is non-empty, and a
     * text field otherwise. Each definition needs parameter_name, error_message, regex, data_type
     * and list_of_values; a missing one throws, leaving the rows built so far and showing a FAIL
     * dialog.
     */
    private void buildAuthenticatorFields(LinearLayout parentLayout) {
        JSONArray authenticators;
        try {
            JSONObject object = new JSONObject(billerJson);
            BillerDetails params = new BillerDetails();
            params.setBillerCity(object.getString("billerid"));
            authenticators = object.getJSONArray("authenticators");
            parentLayout.removeAllViews();
            if (authenticators.length() > 0) {
                for (int i = 0; i < authenticators.length(); i++) {
                    JSONObject authenticator = authenticators.getJSONObject(i);
                    String parameterName = authenticator.getString("parameter_name");
                    String errorMessage = authenticator.getString("error_message");
                    String regex = authenticator.getString("regex");
                    String dataType = authenticator.getString("data_type");

                    View view = View.inflate(context, R.layout.biller_register_item, null);
                    TextView titleView = view.findViewById(R.id.text_parameter_name);
                    EditText valueView = view.findViewById(R.id.edit_consumer_number);
                    RelativeLayout spinnerLayout = view.findViewById(R.id.spinner_linear_layout);
                    TextView errorTxt = view.findViewById(R.id.error_message);
                    TextView example = view.findViewById(R.id.text_example);
                    JSONArray levels = authenticator.getJSONArray("list_of_values");
                    Spinner spinner = view.findViewById(R.id.spinner_branch);
                    // Row spinners report to this fragment's onItemSelected, which only records
                    // the picked label.
                    spinner.setOnItemSelectedListener(this);
                    example.setVisibility(View.GONE);
                    if (levels.length() > 0) {
                        example.setText(getString(R.string.input_format, regex));
                        valueView.setVisibility(View.GONE);
                        spinnerLayout.setVisibility(View.VISIBLE);
                        ArrayList<String> optionsList = new ArrayList<>();
                        for (int j = 0; j < levels.length(); j++) {
                            JSONObject item = levels.getJSONObject(j);
                            String name = item.getString("name");
                            optionsList.add(name);
                        }
                        // Uses natural String order, so upper-case names come before lower-case
                        // ones, e.g. "Zone" before "area".
                        Collections.sort(optionsList);

                        ArrayList<String> optionListSorted = new ArrayList<>(optionsList);
                        ArrayAdapter optionAdapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, R.id.title_txt, optionListSorted);
                        spinner.setAdapter(optionAdapter);
                    } else {
                        example.setText(getString(R.string.input_example, regex));
                        valueView.setVisibility(View.VISIBLE);
                        spinnerLayout.setVisibility(View.GONE);
                        // Numeric fields get a phone-style keypad; other data types keep the
                        // layout's input type.
                        if (dataType.equalsIgnoreCase("Numeric")) {
                            valueView.setInputType(InputType.TYPE_CLASS_PHONE);
                        }
                    }
                    titleView.setText(parameterName);
                    // The server's error_message is placed into the input_error format string for
                    // display under the row.
                    errorTxt.setText(getString(R.string.input_error, errorMessage));
                    parentLayout.addView(view);
                }
            }
        } catch (JSONException jse) {
            DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                    jse.getMessage(), "FAIL");
        }
    }

    /**
     * Handles every request reply. A reply that does not start with "{" is checked for an ALERT or
     * ERROR prefix; otherwise the body is parsed as JSON and routed by API_NAME. The final else
     * branch covers retrieveCategory_MOB and any other name.
     */
    private final ResponseCallback3 requestCallback = new ResponseCallback3() {
        @Override
        public void onResponse(String obj, String API_NAME) {
            String str = obj;
            String[] parts = obj.split(" ", 2);
            String messageRes = "";
            DialogHelper.dismissBackgroundDialog();
            // The leading characters tell an ALERT or ERROR message apart from a JSON body
            if (obj.length() > 0 && !obj.startsWith("{")) {
                // A 5-character reply is used whole as the prefix; a longer one uses its first 7
                // characters. For example, "ERROR: timeout" gives "ERROR: ", which matches ERROR.
                // An empty reply leaves the prefix empty, fails JSON parsing and shows a FAIL
                // dialog.
                if (obj.length() == 5) {
                    messageRes = obj.substring(0, 5);
                } else {
                    messageRes = obj.substring(0, Math.min(obj.length(), 7));
                }
            }
            // For the account list, an ALERT only shows the empty-list text. Other calls show the
            // text after the first space with colons removed, e.g. "ALERT: No data" shows "No
            // data".
            if (messageRes.toLowerCase().contains("ALERT".toLowerCase())) {
                if (API_NAME.equalsIgnoreCase("listBillerAccount_MOB")) {
                    noAccountsText.setVisibility(View.VISIBLE);
                } else {
                    DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                            parts.length > 1 ? parts[1].replace(":", "") : obj, "ALERT");
                }
            } else if (messageRes.toLowerCase().contains("ERROR".toLowerCase())) {
                // ERROR replies are shown whole, prefix included.
                DialogHelper.showStatusDialog(
                        paymentResultListener, themeHelper, themeColor, context, str, "ERROR");
            } else {
                try {
                    JSONArray categoryResponseArray;
                    if (API_NAME.equalsIgnoreCase("retrieveAllBillerByCategoryRegister_MOB")) {
                        // The list is replaced before the count check. With zero billers, the old
                        // adapter and step stay as they were.
                        billerList = new ArrayList<>();
                        JSONObject json = new JSONObject(str);
                        rawBillerResponse = str;
                        JSONArray billers = json.getJSONArray("billerDetailsDTOList");
                        if (billers.length() > 0) {
                            currentStep = "second";
                            billerListLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < billers.length(); i++) {
                                JSONObject item = billers.getJSONObject(i);
                                BillerDetails billerDetails = new BillerDetails();
                                // The setters hold these keys: billerCity gets billerid,
                                // consumerNumber the logo, favouriteFlag isbillerbbps, and
                                // editableFlag partial_pay. onCancelled later reads billerCity and
                                // the stored row JSON.
                                billerDetails.setBillerCity(item.optString("billerid"));
                                billerDetails.setConsumerNumber(item.optString("biller_logo"));
                                billerDetails.setFavouriteFlag(item.optString("isbillerbbps"));
                                billerDetails.setBillerTitle(item.optString("biller_name"));
                                billerDetails.setEditableFlag(item.optString("partial_pay"));
                                billerDetails.setJsonRow(item.toString());
                                billerList.add(billerDetails);
                            }
                            billerAdapter = new BillerDetailsAdapter(context, billerList, billerActionListener,"");
                            billerRecycler.setAdapter(billerAdapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            billerRecycler.setLayoutManager(layoutManager);
                            billerRecycler.setHasFixedSize(true);
                        }
                    } else if (API_NAME.equalsIgnoreCase("listBillerAccount_MOB")) {
                        // The header and list become visible before parsing, so they stay shown
                        // even if parsing fails.
                        accountsHeader.setVisibility(View.VISIBLE);
                        accountRecycler.setVisibility(View.VISIBLE);
                        ArrayList<BillerDetails> accountList = new ArrayList<>();
                        JSONObject object = new JSONObject(str);
                        categoryResponseArray = object.getJSONArray("billerDetailsDTOList");
                        for (int i = 0; i < categoryResponseArray.length(); i++) {
                            JSONObject billerAccount = categoryResponseArray.getJSONObject(i);
                            BillerDetails billerduesDetails = new BillerDetails();
                            billerduesDetails.setBillerAccountId(billerAccount.optString("billerAccountId"));
                            billerduesDetails.setBillerTitle(billerAccount.optString("biller_name"));
                            billerduesDetails.setJsonRow(billerAccount.toString());
                            billerduesDetails.setMobileNumber(billerAccount.optString("biller_category"));
                            billerduesDetails.setConsumerNumber(billerAccount.optString("biller_logo"));
                            // These three keys use getString, unlike their optString neighbours,
                            // so they must be present. A missing one throws, the catch below
                            // reports it, and no list is set.
                            billerduesDetails.setBillerEmailId(billerAccount.getString("biller_type"));
                            billerduesDetails.setEditableFlag(billerAccount.optString("partial_pay"));
                            billerduesDetails.setBillerUrl(billerAccount.optString("pay_after_duedate"));
                            billerduesDetails.setCustomerAddress(billerAccount.getString("online_validation"));
                            billerduesDetails.setFavouriteFlag(billerAccount.optString("isbillerbbps"));
                            billerduesDetails.setBillerReferenceCode(billerAccount.getString("paymentamount_validation"));
                            billerduesDetails.setBillerCity(billerAccount.optString("billerid"));
                            billerduesDetails.setBillerPayType(billerAccount.optString("shortName"));
                            billerduesDetails.setPaymentMode(billerAccount.optString("partial_pay_amount"));
                            billerduesDetails.setBillerMerchantName(billerAccount.optString("biller_remarks"));
                            accountList.add(billerduesDetails);
                        }
                        // An empty account array shows the empty-list text and leaves any earlier
                        // adapter in place.
                        if (accountList.size() > 0) {
                            RegisterBillerAdapter accountAdapter = new RegisterBillerAdapter(accountList, billerActionListener, context,"register");
                            accountRecycler.setAdapter(accountAdapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            accountRecycler.setLayoutManager(layoutManager);
                            accountRecycler.setHasFixedSize(true);
                        } else {
                            noAccountsText.setVisibility(View.VISIBLE);
                        }
                    } else if (API_NAME.equalsIgnoreCase("createBillerAccount_MOB")) {
                        JSONObject object = new JSONObject(str);
                        // A reply with both error_code and error_type is a failure. Its status and
                        // message are shown with a FAIL string, which paymentResultListener leaves
                        // unhandled, so the form stays open for correction.
                        if (object.has("error_code") && object.has("error_type")) {
                            DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                                    object.optString("status") + " " + object.getString("message"), "FAIL");
                        } else {
                            DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                                    getString(R.string.dialog_biller_created_message), "SUCCESS");
                        }
                    } else if (API_NAME.equalsIgnoreCase("deleteBillerAccount_MOB")) {
                        JSONObject object = new JSONObject(str);
                        if (object.has("error_code") && object.has("error_type")) {
                            DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                                    object.getString("message"), "ALERT");
                        } else {
                            // The account list is reloaded so the deleted row disappears, and the
                            // reply's status text is shown as a SUCCESS dialog.
                            loadBillerAccounts();
                            DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                                    object.getString("status"), "SUCCESS");
                        }
                    } else {
                        // The category reply is a billerCategory array of names. The first entry
                        // becomes selectedCategory before sorting, so it is the server's first
                        // entry rather than the alphabetically first. An empty array makes get(0)
                        // throw, which the catch shows as FAIL.
                        JSONObject object = new JSONObject(str);
                        categoryResponseArray = object.getJSONArray("billerCategory");
                        ArrayList<MenuItem2> categoriesArrayList = new ArrayList<>();
                        selectedCategory = categoryResponseArray.get(0).toString();
                        for (int i = 0; i < categoryResponseArray.length(); i++) {
                            MenuItem2 categoryItem = new MenuItem2();
                            categoryResponseArray.get(i).toString();
                            categoryResponseArray.get(i).toString().toLowerCase();
                            categoryItem.setTitle(categoryResponseArray.get(i).toString());
                            categoriesArrayList.add(categoryItem);
                        }
                        // Sorts by title with case-sensitive String order, the same order used for
                        // the row spinner options.
                        Collections.sort(categoriesArrayList, new Comparator<MenuItem2>() {
                            @Override
                            public int compare(MenuItem2 one, MenuItem2 other) {
                                String key1 = one.getTitle();
                                String key2 = other.getTitle();
                                return key1.compareTo(key2);
                            }
                        });
                        Gson gson = new Gson();
                        String objToJsonString = gson.toJson(categoriesArrayList);
                        // The sorted list is saved as JSON under billercategorylist in the default
                        // preferences before the picker step is shown.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("billercategorylist", objToJsonString);
                        editor.apply();
                        categoryStepLayout.setVisibility(View.GONE);
                        billerStepLayout.setVisibility(View.VISIBLE);
                        layoutRegisterStep.setVisibility(View.GONE);
                        layoutConfirmStep.setVisibility(View.GONE);
                        layoutCategoryPicker.setVisibility(View.VISIBLE);
                        categoryAdapter = new SpinnerItemAdapter(context,R.id.title_txt,categoriesArrayList);
                        // Setting the adapter makes the spinner report its first item as selected.
                        // That loads billers unless the item's title is "Select Category".
                        categorySpinner.setAdapter(categoryAdapter);
                    }
                } catch (JSONException jse) {
                    DialogHelper.showStatusDialog(paymentResultListener, themeHelper, themeColor, context,
                            jse.getMessage(), "FAIL");
                }
            }
        }

        @Override
        public void onError(String error) {
            // Closes the loading dialog and shows the task's error text with an ERROR string.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(
                    paymentResultListener, themeHelper, themeColor, context,
                    error, "ERROR");

        }
    };

    @Override
    public void onAttach(Context context) {
        // Kept for later use by dialogs, request tasks and preference reads, all of which run
        // after attach.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Inflates the layout, looks up all views, decrypts the identity values, wires listeners and
     * requests the account list. After that, picks in the category spinner drive the biller
     * requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_biller_registration, container, false);
        themeHelper = new SecurityUtils();
        networkHelper = new NetworkChecker();
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        // Each new view starts at the first step.
        currentStep = "first";
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each view creation. The matching unregister and dialog cleanup are in onDestroy.
        context.registerReceiver(networkReceiver, intentFilter);
        registerContainer = rootView.findViewById(R.id.register_items_container);
        submitButton = rootView.findViewById(R.id.btn_add_biller);
        RelativeLayout toolbar = rootView.findViewById(R.id.toolbar);
        titleText = rootView.findViewById(R.id.title_text);
        RelativeLayout backButton = rootView.findViewById(R.id.back_button_layout);
        RelativeLayout closeButton = rootView.findViewById(R.id.layout_clsoe);
        billerRecycler = rootView.findViewById(R.id.bills_list);
        accountRecycler = rootView.findViewById(R.id.billers_account_recyclerview);
        noAccountsText = rootView.findViewById(R.id.empty_test);
        accountsHeader = rootView.findViewById(R.id.text_biller_accounts);
        searchInput = rootView.findViewById(R.id.edit_search_biller);
        ImageView clearSearchIcon = rootView.findViewById(R.id.clear_search);
        coordinatorLayout = rootView.findViewById(R.id.main_content);
        accountInput = rootView.findViewById(R.id.edit_biller_account_name);
        refreshButton = rootView.findViewById(R.id.refresh_button);
        categorySpinner = rootView.findViewById(R.id.spinner_categories);
        categoryStepLayout = rootView.findViewById(R.id.select_category_layout);
        billerStepLayout = rootView.findViewById(R.id.register_page_layout);
        layoutCategoryPicker = rootView.findViewById(R.id.layout_category_picker);
        layoutRegisterStep = rootView.findViewById(R.id.layout_register_step);
        layoutConfirmStep = rootView.findViewById(R.id.layout_confirm_step);
        shortNameText = rootView.findViewById(R.id.text_title);
        accountIdText = rootView.findViewById(R.id.title_category);
        billerIdText = rootView.findViewById(R.id.text_status);
        categoryText = rootView.findViewById(R.id.text_category);
        billerTitleText = rootView.findViewById(R.id.text_billerid);
        authenticatorContainer = rootView.findViewById(R.id.authenticator_container);
        billerListLayout = rootView.findViewById(R.id.authenticator_layout);
        categoryLabel = rootView.findViewById(R.id.invoice_number_txt);
        billerNameLabel = rootView.findViewById(R.id.biller_title_text);
        // Decrypts three stored preference values, using the Android id as the secret after
        // CryptoUtils.identity is called with a key built from the app signature hash. Only the
        // second and third results are kept, in customerId and sessionToken. If any step throws,
        // the values after it stay unset.
        CryptoUtils encryption = new CryptoUtils();
        try {
            String strToDecrypt00 = AppPreferences.getBankId(context);
            String secret00 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secret00, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryption.decryptPayload(strToDecrypt00, secret00);
            String strToDecrypt01 = AppPreferences.getCifNumber(context);
            String secret01 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secret01, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = encryption.decryptPayload(strToDecrypt01, secret01);
            String strToDecrypt03 = AppPreferences.getMobileImei(context);
            String secret03 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(secret03, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            sessionToken = encryption.decryptPayload(strToDecrypt03, secret03);
        } catch (Exception e) {
        }
        titleText.setText(getString(R.string.title_activity_add_account));
        themeHelper.setButtonColor(submitButton, themeColor);
        themeHelper.setStatusBarColor2(context, themeColor);
        // themeColor must be a color string Color.parseColor accepts, such as "#1A2B3C"; otherwise
        // it throws.
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);
        // Shows the clear icon only while the trimmed text is non-empty, and refilters the biller
        // list after every change.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence searchStr, int start, int before, int count) {
                if (searchStr.toString().trim().length() > 0) {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    clearSearchIcon.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
                filterBillers(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // The account list is requested right away; categories load only when refresh is tapped.
        loadBillerAccounts();
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Underscores in a category title become spaces, e.g. "DTH_Operator" becomes "DTH
                // Operator". The placeholder title "Select Category" sends no request.
                MenuItem2 category = categoryAdapter.getItem(i);
                selectedCategory = category.getTitle().trim().replace("_", " ");
                if (!selectedCategory.equalsIgnoreCase("Select Category")) {
                    loadBillersByCategory();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes both dialog kinds so that none outlives the fragment.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Close finishes the whole activity, back moves one step through goBack, and refresh
        // reloads the categories.
        switch (v.getId()) {
            case R.id.layout_clsoe:
                getActivity().finish();
                break;
            case R.id.btn_add_biller:
                submitNewBiller();
                break;
            case R.id.back_button_layout:
                goBack();
                break;
            case R.id.btn_cancel:
                goBack();
                break;
            case R.id.clear_search:
                themeHelper.hideKeyboard(context);
                searchInput.setText("");
                break;

            case R.id.refresh_button:
                loadCategories();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the label text of the last picked item.
        selectedValue = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Consumes no menu item; returning false lets other handlers process the click.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        return false;
    }
}
