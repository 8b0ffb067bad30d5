/*
 * Screen that looks up the status of a deposit cheque. onCreateView decrypts the bank code and
 * customer number from preferences and fills the book spinner from an encrypted saved account
 * list. It fills the status spinner with three fixed codes, and the spinners' listeners keep
 * selectedBookId and selectedStatus. The submit button runs requestChequeStatus, which checks the
 * input, disables the button and starts a ServiceRequestTask. responseCallback then enables the
 * button again and either shows a dialog or fills the details panel. onAttach must run before
 * onCreateView, since the stored context is used everywhere after it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public
class ChequeStatusFragment extends Fragment implements View.OnClickListener {
    Spinner statusSpinner;
    /**
     * Holds only the code before the colon, such as "02" for "02:Presented", and stays null until
     * the status spinner reports a selection.
     */
    String selectedStatus;
    private Context context;
    private EditText chequeInput;
    /**
     * Built in the constructor, before any view exists. Its methods read submitButton, the text
     * views and themeColor when they run, so they depend on onCreateView having set them first.
     */
    private ResponseCallback2 responseCallback;
    /**
     * Stays null when the saved account list is empty or cannot be decrypted or parsed. In that
     * case bookSpinner never gets an adapter.
     */
    private SpinnerAdapter bookAdapter;
    private Spinner bookSpinner;
    private Button submitButton;
    private NetworkChecker connectivity;
    private SecurityUtils session;
    /**
     * bankCode and userCode are decrypted in onCreateView and stay null if that throws.
     * selectedBookId is set from the book spinner's listener.
     */
    private String selectedBookId, bankCode, themeColor, userCode;
    private RelativeLayout emptyLayout;
    /**
     * Shown only after a reply parses as cheque details; emptyLayout is switched the other way
     * each time.
     */
    private RelativeLayout detailsLayout;
    private TextView postingDateView;
    private TextView dateView;
    private TextView chequeNumberView;
    private TextView branchView;
    private TextView amountView;
    private TextView statusView;
    private TextView clearingDateView;
    private TextView depositBranchView;
    private RelativeLayout filterLayout;
    /**
     * Runs for every alert this fragment shows. It clears the cheque number and resets the book
     * spinner to its first entry. ERROR alerts also call getActivity().getSupportFragmentManager().popBackStack(), as the back button does.
     */
    private final ErrorCallback titleButtonListener = new ErrorCallback() {
        @Override
        public void onError(String alertType) {
            chequeInput.setText("");
            bookSpinner.setSelection(0);
            // alertType is compared ignoring case. SUCCESS, ALERT and INTERNET alerts clear the
            // form but leave this fragment on screen.
            if (alertType.equalsIgnoreCase("ERROR"))
                getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    public ChequeStatusFragment() {
        // Android recreates fragments through this public no-argument constructor, so the callback
        // is set up here and not in a lifecycle method.
        responseCallback = new ResponseCallback2() {
            @Override
            public void onError(String response) {
                // The loading dialog is closed and the button enabled again before the raw error
                // text is shown, so the user can submit again.
                DialogHelper.dismissBackgroundDialog();
                submitButton.setEnabled(true);
                DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context,response, "ERROR");
            }

            @Override
            public void onSuccess(String response, String url) {

                // Splits at the first space only. ALERT replies show the text after the first
                // space, or the whole reply if it has none. For example, "ALERT: Cheque: not found" shows "Cheque not
                // found", since every colon is removed.
                String[] parts = response.split(" ", 2);
                // the response prefix carries the result type (SUCCESS, ALERT or ERROR)
                String results;
                // A non-empty reply keeps at most its first 7 characters.
                // "ERROR: bad input" gives "ERROR: ". A JSON body gives its first 7
                // characters, which usually match none of the three words.
                if (response.length() > 0) {
                    // A reply of exactly five characters, such as "ALERT", is kept whole.
                    if (response.length() == 5)
                        results = response.substring(0, 5);

                    else
                        results = response.substring(0, Math.min(7, response.length()));
                } else
                    results = response;
                submitButton.setEnabled(true);

                DialogHelper.dismissBackgroundDialog();
                // The checks run in the order SUCCESS, ALERT, ERROR, ignoring case, and look only
                // at the first seven characters. A JSON body such as {"chequeDetailsObj":...}
                // starts with {"chequ, which holds none of the three words, so it goes on to
                // parsing.
                if (results.toLowerCase().contains("SUCCESS".toLowerCase())) {
                    DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context,response, "SUCCESS");
                } else if (results.toLowerCase().contains("ALERT".toLowerCase())) {
                    DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context,parts[parts.length - 1].replace(":", ""), "ALERT");

                } else if (results.toLowerCase().contains("ERROR".toLowerCase())) {
                    DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context,response, "ERROR");

                } else {
                    // The panel is shown only after parsing. A body that fails to parse hides it
                    // and shows an alert.
                    try {
                        // getJSONObject throws when chequeDetailsObj is missing or is not an
                        // object, which goes to the catch. optString gives "" for a missing key,
                        // so an absent field shows blank.
                        JSONObject obj = new JSONObject(response);
                        JSONObject object = obj.getJSONObject("chequeDetailsObj");
                        postingDateView.setText(object.optString("postingDate"));
                        chequeNumberView.setText(object.optString("chequeNumber"));
                        branchView.setText(object.optString("branch"));
                        amountView.setText(object.optString("amount"));
                        statusView.setText(object.optString("status"));
                        clearingDateView.setText(object.optString("clearingDate"));
                        dateView.setText(object.optString("date"));
                        // The deposit branch view shows the depositBranchCode key, not a branch
                        // name.
                        depositBranchView.setText(object.optString("depositBranchCode"));
                        detailsLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } catch (JSONException ignored) {
                        detailsLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context,response, "ALERT");
                    }
                }
            }
        };

    }

    /**
     * A connection status of 0 is what allows the request; any other value shows the INTERNET
     * alert. The book is checked before the cheque number, and each failed check returns without
     * sending anything.
     */
    private void requestChequeStatus() {
        if (connectivity.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateNotPlaceholder(selectedBookId, context))
                return;
            if (!InputValidator.validateRequiredValue(chequeInput, context))
                return;
            String chequeNo = chequeInput.getText().toString().trim();
            session.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            // Disabled so the request cannot be sent twice. Only responseCallback's onError and
            // onSuccess enable it again.
            submitButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setAccountNo(selectedBookId);
            requestParams.setChequeNo(chequeNo);
            requestParams.setCifNumber(userCode);
            requestParams.setChequeStatus(selectedStatus);
            // The trimmed cheque number, the selected book, the decrypted customer number and the
            // status code go in one RequestParams. The reply comes back through responseCallback.
            new ServiceRequestTask(context, responseCallback, "https://bank-services.example/OnlineBanking/getDepositChecqueStatus_MOB", "getDepositChecqueStatus_MOB", requestParams).execute();
        } else {
            // With no connection nothing is sent, and the INTERNET alert only clears the form.
            DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context, getString(R.string.alert_no_internet), "INTERNET");

        }
    }
    @Override
    public void onAttach(Context context) {
        // Stored before the view is created because onCreateView, the validators and both
        // callbacks all use this context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_cheque_status, viewGroup, false);
        this.session = new SecurityUtils();
        this.connectivity = new NetworkChecker();
        AppPreferences.getHeaderDark(context);
        // themeColor goes to Color.parseColor for the toolbar, so it must be a colour string that
        // method accepts, such as "#RRGGBB". A null or invalid value throws there.
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils credentialCipher = new CryptoUtils();
        // Each decryptPayload is preceded by CryptoUtils.identity with the device id and the key
        // built from the app signature hash. Any exception shows an error alert that closes this
        // screen.
        try {

            String bankId = AppPreferences.getBankId(context);
            String BankIdCipher = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(BankIdCipher, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = credentialCipher.decryptPayload(bankId, BankIdCipher);

            String userId = AppPreferences.getCifNumber(context);
            String userIdCipher = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(userIdCipher, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userCode = credentialCipher.decryptPayload(userId, userIdCipher);
        } catch (Exception ignored) {
            // After this alert the setup still goes on with bankCode and userCode left null. A
            // later request would then carry a null customer number.
            DialogHelper.showStatusDialog(titleButtonListener, session, themeColor, context, getString(R.string.msg_contact_bank), "ERROR");
        }


        TextView headingText = (TextView) view.findViewById(R.id.fragment_heading_text);
         detailsLayout = view.findViewById(R.id.rl_details);
         emptyLayout =  view.findViewById(R.id.rl_empty);
        RelativeLayout toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        TextView pageTitle = (TextView) view.findViewById(R.id.title_text);
        RelativeLayout leftButton = (RelativeLayout) view.findViewById(R.id.button_back);
        RelativeLayout rightButton = (RelativeLayout) view.findViewById(R.id.button_close);
         bookSpinner = (Spinner) view.findViewById(R.id.book_spinner);
         chequeInput = (EditText) view.findViewById(R.id.input_cheque_no);
         chequeNumberView = view.findViewById(R.id.tv_cheque_number);
         branchView = view.findViewById(R.id.tv_branch);
         amountView = view.findViewById(R.id.tv_amount);
         statusView = view.findViewById(R.id.tv_status);
         clearingDateView = view.findViewById(R.id.tv_clearing_date);
         dateView = view.findViewById(R.id.tv_date);
         postingDateView = view.findViewById(R.id.tv_posting_date);
         depositBranchView = view.findViewById(R.id.tv_deposit_branch);
         submitButton = (Button) view.findViewById(R.id.button);
         filterLayout = (RelativeLayout) view.findViewById(R.id.rl_filter);
         statusSpinner = (Spinner) view.findViewById(R.id.status_spinner);
        TableRow tbRow2 = (TableRow) view.findViewById(R.id.tbrw2);
        TableRow tbRow3 = (TableRow) view.findViewById(R.id.tbrw3);
        pageTitle.setText(getString(R.string.fragment_cheque_status_title));
        session.setButtonColor(submitButton, themeColor);
        session.setStatusBarColor2(context, themeColor);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        submitButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        Gson gson = new Gson();
        String json = AppPreferences.getSavingAccountNumberList(context);
        try {
            String d_id = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(d_id, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The account list is encrypted in the same way as the ids above, with the device id
            // and the key from the signature hash.
            String decryptedValues = credentialCipher.decryptPayload(json, d_id);
            if (decryptedValues != null && !decryptedValues.isEmpty()) {

                List<AccountItem> savingAccountBeans = gson.fromJson(decryptedValues, new TypeToken<List<AccountItem>>() {
                }.getType());
                // For a List type Gson builds an ArrayList, which makes this cast hold.
                bookAdapter = new DropDownItemAdapter(context, R.id.spnTxt, (ArrayList<AccountItem>) savingAccountBeans, "DEPOSITBOOK");
                bookSpinner.setAdapter((SpinnerAdapter) bookAdapter);
            } else {
                Toast.makeText(context, getString(R.string.depositbook_not_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            Toast.makeText(context, getString(R.string.depositbook_not_found), Toast.LENGTH_SHORT).show();
        }
        bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Runs for the spinner's first selection as well, so selectedBookId tracks
                // whatever row is showing.
                AccountItem bookAccount = (AccountItem) bookAdapter.getItem(i);
                selectedBookId = bookAccount.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // bankCode is null if decryption above failed, and then matches no code. For BLRY, the rows
        // tbrw2 and tbrw3 are hidden.
        if ("BLRY".equalsIgnoreCase(bankCode)) {
            tbRow2.setVisibility(View.GONE);
            tbRow3.setVisibility(View.GONE);
        }
        List<String> spnItem = new ArrayList<String>();

        // Each entry is "code:label"; the listener below sends only the code.
        spnItem.add("01:Stopped");
        spnItem.add("02:Presented");
        spnItem.add("05:Individual Cheques");

        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, R.id.spnTxt, spnItem);
        statusSpinner.setAdapter(adapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedStatus = adapterView.getItemAtPosition(position).toString();
                // Keeps the text before the first colon, so "05:Individual Cheques" gives "05".
                selectedStatus = selectedStatus.split(":")[0];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Both dialogs are closed so neither outlives the fragment that showed them.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Back pops only this fragment off the back stack, while close finishes the whole
        // activity.
        switch (view.getId()) {
            case R.id.button:
                requestChequeStatus();
                return;
            case R.id.button_back:
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case R.id.button_close:
                getActivity().finish();
                return;
            default:
                return;
        }
    }
}
