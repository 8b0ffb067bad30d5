/*
 * Screen for three cheque services, chosen by the FromWhichPage argument: remove a stop, set a
 * stop, or show issued cheque status. The user picks an account and a status type and enters from
 * and to values. submitRequest then validates them, fills RequestParams and starts a
 * ServiceRequestTask that reports to responseCallback. That callback sorts the reply by its
 * leading keyword into status dialogs, or, for the status service, parses a cheque list into the
 * recycler and switches from the form to the results. The stage field decides what the back button
 * does, and errorCallback resets the form after each dialog.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StopChequeFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout formLayout;
    private RecyclerView chequeRecycler;
    private RelativeLayout footerLayout;
    private Context context;
    private EditText fromField;
    private EditText toField;
    private Button submitButton;
    private Spinner accountSpinner;
    /**
     * Account number of the account spinner's current item, set by its listener; stays null until
     * a selection is reported.
     */
    private String selectedAccountId;
    /**
     * Holds "first" while the form shows and "second" while results show. onCreateView, the status
     * branch of onSuccess and showPreviousStage set it.
     */
    private String stage;
    private RelativeLayout resultLayout;
    Spinner typeSpinner;
    private SecurityUtils session;
    private NetworkChecker networkChecker;
    private String themeColor;
    /**
     * Result of decrypting the stored CIF value in onCreateView; stays null if that step throws,
     * and is sent with every request.
     */
    private String decryptedAccount;
    /**
     * Value of the FromWhichPage argument; it picks both the toolbar title and the service
     * submitRequest calls.
     */
    private String fromPage;
    private TextView emptyText;
    /**
     * Product code of the selected account, set together with selectedAccountId.
     */
    private String selectedItemCode;
    /**
     * Numeric prefix of the chosen type entry, for example "5" from "5:Individual Cheques".
     */
    String selectedStatusCode;
    private SpinnerAdapter accountAdapter;

    /**
     * Passed to every status dialog below. It always clears both fields and resets the account
     * spinner to position 0. Only for the "ERROR" kind does it also call getActivity().getSupportFragmentManager().popBackStack().
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String serviceName) {
            fromField.setText("");
            toField.setText("");
            accountSpinner.setSelection(0);
            if (serviceName.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }

        }
    };
    /**
     * Receives the result of each ServiceRequestTask started here. Both paths dismiss the loading
     * dialog and re-enable the submit button that submitRequest disabled.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String serviceName) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            String trimmed;
            // Splits once at the first space, so "ALERT: No record: x" gives "ALERT:" and "No
            // record: x". The last part is the message shown for ALERT.
            String[] parts = response.split(" ", 2);
            // The status keyword sits at the start of the response
            if (response.length() > 0) {
                // Only the head of the response is classified, so a keyword deeper inside a JSON
                // body is not matched. A 5-character response is taken whole; otherwise up to the
                // first 7 characters are used. For example, "SUCCESS done" gives "SUCCESS" and "ALERT:
                // x" gives "ALERT: ".
                if (response.length() == 5) {
                    trimmed = response.substring(0, 5);
                } else {
                    trimmed = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                trimmed = response;
            }
            // Keywords are checked in the order SUCCESS, ALERT, ERROR, and case is ignored, so
            // "success" or "Alert" match too.
            if (trimmed.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, response, "SUCCESS");
            } else if (trimmed.toLowerCase().contains("ALERT".toLowerCase())) {
                // The name compared here is the one submitRequest passes with the status request.
                // Only that service keeps ALERT as the dialog kind, and both stop services show an
                // ALERT reply as SUCCESS. Colons are removed, so "ALERT: No record: x" shows "No
                // record x".
                if (serviceName.equalsIgnoreCase("getIssueChecqueStatus_MOB")) {
                    DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                } else {
                    DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, parts[parts.length - 1].replace(":", ""), "SUCCESS");
                }
            } else if (trimmed.toLowerCase().contains("ERROR".toLowerCase())) {
                // The whole response is shown, and the ERROR kind makes errorCallback also leave
                // this screen.
                DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, response, "ERROR");
            } else {
                // A reply with no keyword is read as the status service's JSON body; for the two
                // stop services such a reply changes nothing on screen and shows no dialog.
                if (serviceName.equalsIgnoreCase("getIssueChecqueStatus_MOB")) {
                    resultLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    // Marks the results stage so that the back button returns to the form instead
                    // of leaving.
                    stage = "second";
                    ArrayList<ChequeDetail> chequeList = new ArrayList<>();
                    try {
                        JSONObject rootObject = new JSONObject(response);
                        JSONArray chequeDetails = rootObject.getJSONArray("chequeDetailsDTO");
                        int count = chequeDetails.length();
                        // An empty array shows emptyText, and the empty list is still set on the
                        // recycler below, which clears rows from an earlier query.
                        if (count > 0) {
                            emptyText.setVisibility(View.GONE);
                            for (int i = 0; i < count; i++) {
                                ChequeDetail chequeDetail = new ChequeDetail();
                                JSONObject itemObject = chequeDetails.getJSONObject(i);
                                chequeDetail.setChequeNumber(itemObject.optString("chequeNumber"));
                                chequeDetail.setStatus(itemObject.optString("status"));
                                // optString gives "" for a missing key, so absent or empty fields
                                // show as "-". chequeNumber and status are kept exactly as
                                // returned.
                                if (itemObject.optString("branch").isEmpty()) {
                                    chequeDetail.setBranch("-");
                                } else {
                                    chequeDetail.setBranch(itemObject.optString("branch"));
                                }

                                if (itemObject.optString("type").isEmpty()) {
                                    chequeDetail.setType("-");
                                } else {
                                    chequeDetail.setType(itemObject.optString("type"));
                                }

                                if (itemObject.optString("stopDate").isEmpty()) {
                                    chequeDetail.setStopDate("-");
                                } else {
                                    chequeDetail.setStopDate(itemObject.optString("stopDate"));
                                }
                                if (itemObject.optString("date").isEmpty()) {
                                    chequeDetail.setDate("-");
                                } else {
                                    chequeDetail.setDate(itemObject.optString("date"));

                                }

                                if (itemObject.optString("amount").isEmpty()) {
                                    chequeDetail.setAmount("-");
                                } else {
                                    chequeDetail.setAmount(itemObject.optString("amount"));
                                }

                                if (itemObject.optString("instrTypes").isEmpty()) {
                                    chequeDetail.setInstrTypes("-");
                                } else {
                                    chequeDetail.setInstrTypes(itemObject.optString("instrTypes"));

                                }
                                if (itemObject.optString("trnCode").isEmpty()) {
                                    chequeDetail.setTrnCode("-");
                                } else {
                                    chequeDetail.setTrnCode(itemObject.optString("trnCode"));

                                }
                                if (itemObject.optString("errorMessage").isEmpty()) {
                                    chequeDetail.setErrorMessage("-");
                                } else {
                                    chequeDetail.setErrorMessage(itemObject.optString("errorMessage"));

                                }
                                chequeList.add(chequeDetail);
                            }
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        // The layout manager and adapter are built again on each reply, replacing
                        // any earlier list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        chequeRecycler.setLayoutManager(layoutManager);
                        chequeRecycler.setHasFixedSize(true);
                        ChequeDetailAdapter detailAdapter = new ChequeDetailAdapter(chequeList);
                        chequeRecycler.setAdapter(detailAdapter);

                    } catch (JSONException e) {
                        // Reached when the body is not a JSON object holding a chequeDetailsDTO
                        // array. By then the results layout is already visible, and the ERROR
                        // dialog's callback pops this fragment.
                        DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, response, "ERROR");
                    }

                }
            }

        }

        @Override
        public void onError(String error) {
            // Transport failures get the same cleanup as a reply and always show an ERROR dialog.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, error, "ERROR");
        }
    };

    /**
     * From results, this returns to a cleared form; from the form, it calls getActivity().getSupportFragmentManager().popBackStack().
     */
    private void showPreviousStage() {
        if (stage.equalsIgnoreCase("second")) {
            stage = "first";
            fromField.setText("");
            toField.setText("");
            accountSpinner.setSelection(0);
            resultLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Works only when getConnectionStatus returns 0; any other value shows the INTERNET dialog.
     * The three checks run in order and stop at the first failure. That happens before the
     * keyboard is hidden or the button is disabled, so a failed check leaves the form usable.
     */
    private void submitRequest() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateNotPlaceholder(selectedAccountId, context)) {
                return;
            }
            if (!InputValidator.validateRequiredField(fromField, context)) {
                return;
            }
            if (!InputValidator.validateRequiredText(toField, context)) {
                return;
            }
            String fromStr = fromField.getText().toString().trim();
            String toStr = toField.getText().toString().trim();
            session.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            // Stays disabled until responseCallback runs, so further taps cannot start a second
            // task while one is pending.
            submitButton.setEnabled(false);
            RequestParams parms = new RequestParams();
            parms.setFromValue(fromStr);
            parms.setToValue(toStr);
            parms.setAccountId(selectedAccountId);
            parms.setStatusCode(selectedStatusCode);
            parms.setItemCode(selectedItemCode);
            parms.setDecryptedAccount(decryptedAccount);
            // Uses the same FromWhichPage test as the title in onCreateView, and any other value
            // goes to the set-stop service. The second name passed to the task is what onSuccess
            // compares against.
            if (fromPage.equalsIgnoreCase("removestopcheque")) {
                new ServiceRequestTask(context, responseCallback, "https://banking-gateway.example/mobile/removeStopFromCheque_MOB", "removeStopFromCheque_MOB", parms).execute();

            } else if (fromPage.equalsIgnoreCase("issuechequestatus")) {
                new ServiceRequestTask(context, responseCallback, "https://banking-gateway.example/mobile/getIssueChequeStatus_MOB", "getIssueChecqueStatus_MOB", parms).execute();

            } else {
                new ServiceRequestTask(context, responseCallback, "https://banking-gateway.example/mobile/setStopOnCheque_MOB", "setStopOnCheque_MOB", parms).execute();

            }
        } else {
            DialogHelper.showStatusDialog(errorCallback, session, themeColor, context, getString(R.string.internet_error), "INTERNET");
        }
    }

    @Override
    public void onAttach(Context context) {
        // Kept in a field because onCreateView, the listeners and both callbacks read it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stop_cheque_form, container, false);
        session = new SecurityUtils();
        networkChecker = new NetworkChecker();
        // Each new view starts on the form stage.
        stage = "first";
        AppPreferences.getHeaderDark(context);
        // themeColor must be a string Color.parseColor accepts; parsing it below throws
        // IllegalArgumentException otherwise.
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // The stored CIF value and the Android ID go to decryptPayload; any exception is swallowed
        // and leaves decryptedAccount null.
        try {
            String encryText = AppPreferences.getCifNumber(context);
            String eee = AppPreferences.getAndroidId(context);
            String secretKey = SecurityUtils.getSignatureHash(context);
            String AESKey = SecurityUtils.buildKey(secretKey);
            CryptoUtils.identity(eee, AESKey);
            String result = cryptoUtils.decryptPayload(encryText, eee);
            decryptedAccount = result;
        } catch (Exception e) {

        }
        formLayout = rootView.findViewById(R.id.formLayout);
        resultLayout = rootView.findViewById(R.id.resultLayout);
        emptyText = rootView.findViewById(R.id.emptyText);

        TextView title = rootView.findViewById(R.id.title);
        RelativeLayout backgroundColor = rootView.findViewById(R.id.backgroundColor);
        TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
        RelativeLayout backButton = rootView.findViewById(R.id.backButton);
        RelativeLayout backIcon = rootView.findViewById(R.id.closeButton);
        accountSpinner = rootView.findViewById(R.id.accountSpinner);
        fromField = rootView.findViewById(R.id.fromField);
        toField = rootView.findViewById(R.id.toField);
        submitButton = rootView.findViewById(R.id.submitButton);
        chequeRecycler = rootView.findViewById(R.id.chequeRecycler);
        footerLayout = rootView.findViewById(R.id.footerLayout);
        typeSpinner = rootView.findViewById(R.id.typeSpinner);

        int primaryColor = Color.parseColor(themeColor);
        Bundle bundle = getArguments();
        // The arguments must hold FromWhichPage. A missing bundle or key throws
        // NullPointerException here or at the comparison below.
        fromPage = bundle.getString("FromWhichPage");
        if (fromPage.equalsIgnoreCase("removestopcheque")) {
            toolbarTitle.setText(getString(R.string.removestopcheque));
        } else if (fromPage.equalsIgnoreCase("issuechequestatus")) {
            toolbarTitle.setText(getString(R.string.issuechequestatus));
        } else {
            toolbarTitle.setText(getString(R.string.setstopcheque));
        }
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        session.setButtonColor(submitButton, themeColor);
        session.setStatusBarColor2(context, themeColor);
        backgroundColor.setBackgroundColor(Color.parseColor(themeColor));
        title.setTextColor(primaryColor);
        Gson gson = new Gson();
        String savedAccounts = AppPreferences.getSavingAccountNumberList(context);
        // The saved account list is decrypted and parsed from JSON into AccountItem objects for
        // the account spinner. An empty result shows a toast and leaves the spinner without an
        // adapter, and any exception is ignored in the same way.
        try {
            String encryText = AppPreferences.getAndroidId(context);
            String secretKey = SecurityUtils.getSignatureHash(context);
            String AESKey = SecurityUtils.buildKey(secretKey);
            CryptoUtils.identity(encryText, AESKey);
            String result = cryptoUtils.decryptPayload(savedAccounts, encryText);
            if (result != null && !result.isEmpty()) {
                Type listType = new TypeToken<List<AccountItem>>() {
                }.getType();
                List<AccountItem> accounts = gson.fromJson(result, listType);
                // Gson builds an ArrayList for a List type token, which this cast depends on.
                accountAdapter = new DropDownItemAdapter(context, R.id.textView, (ArrayList<AccountItem>) accounts, "SETCHEQUEBOOK");
                accountSpinner.setAdapter(accountAdapter);
            } else {
                Toast.makeText(context, getString(R.string.no_saved_ac), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception error) {

        }
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from accountAdapter, so it relies on the adapter set above; the position
                // indexes that adapter's list.
                AccountItem selectedAccount = (AccountItem) accountAdapter.getItem(position);
                selectedAccountId = selectedAccount.getAccountNumber();
                selectedItemCode = selectedAccount.getProductCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each entry is "code:label", and the type listener keeps only the code before the colon.
        List<String> mylist = new ArrayList<String>();
        mylist.add("1:Stopped");
        mylist.add("2:Presented");
        mylist.add("5:Individual Cheques");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.textView, mylist);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStatusCode = parent.getItemAtPosition(position).toString();
                // split(":")[0] keeps the text before the first colon, so "2:Presented" gives "2".
                selectedStatusCode = selectedStatusCode.split(":")[0];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Closes any status or loading dialog so neither stays on screen after the fragment is
        // gone.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back follows the stage through showPreviousStage, while close ends the whole activity.
        if (id == R.id.backButton) {
            showPreviousStage();
        } else if (id == R.id.closeButton) {

            getActivity().finish();
        } else if (id == R.id.submitButton) {
            submitRequest();
        }
    }


}
