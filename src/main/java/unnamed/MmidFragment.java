/*
 * Android fragment that lets the user pick a saved account from a spinner, send an MMID enquiry or
 * generation request for it, and then view the returned details. onCreateView decrypts stored
 * values into userId, sessionKey and the spinner's account list, and routes button clicks to
 * onClick. enquireMmid and generateMmid build RequestParams and run a ServiceRequestTask with
 * responseCallback. The stage field records whether the form ("first") or result ("second") layout
 * is showing, and goBack and responseCallback always change it together with the two layouts.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MmidFragment extends Fragment implements View.OnClickListener {
    private ServiceRequestTask requestTask;
    private Context context;
    /**
     * userId holds the decrypted stored CIF value and sessionKey the decrypted stored mobile
     * number; both go into every request. selectedMmid receives the chosen spinner item's account
     * number. stage is "first" or "second".
     */
    private String themeColor, sessionKey,
            userId, selectedMmid, stage;
    private Button generateButton, enquireButton;
    private TextView mobileText, accountText, cifText, statusText, mmidText;
    private SecurityUtils loader;
    private NetworkChecker connectionChecker;
    /**
     * Stays null when the account list is empty or fails to decrypt; the spinner then has no
     * adapter.
     */
    private SpinnerAdapter adapter;
    private Spinner mmidSpinner;
    private RelativeLayout resultLayout, formLayout;
    private TableRow statusRow;
    /**
     * Every dialog close resets the spinner to its first entry. Only an "ERROR" code also calls
     * getActivity().getSupportFragmentManager().popBackStack().
     */
    private final ErrorCallback errorListener = new ErrorCallback() {
        @Override
        public void onError(String code) {
            mmidSpinner.setSelection(0);
            if (code.equalsIgnoreCase("ERROR")) {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Handles the results of both request kinds. Every path first dismisses the loading dialog and
     * re-enables both buttons, whichever one started the request.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        // An ERROR status dialog means errorListener pops the back stack once the dialog closes.
        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            enquireButton.setEnabled(true);
            generateButton.setEnabled(true);
            DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, response, "ERROR");
        }

        @Override
        public void onSuccess(String response, String condition) {
            // The start of the reply classifies it: a 5-character reply is taken whole, and longer
            // ones contribute their first 7 characters. For example, "ERROR: bad input" gives
            // "ERROR: ", while a JSON body gives its opening brace plus six characters. An empty
            // reply leaves code empty and falls through to JSON parsing.
            String code = "";
            // Splits at the first space only. "ALERT: Limit reached" gives a last element of
            // "Limit reached"; with no space, the whole reply is last, with colons stripped below.
            String[] ss = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            enquireButton.setEnabled(true);
            generateButton.setEnabled(true);
            if (response.length() > 0) {
                if (response.length() == 5) {
                    code = response.substring(0, 5);
                } else {
                    code = response.substring(0, Math.min(7, response.length()));
                }
            }
            // Matching is case-insensitive and runs in the order SUCCESS, ERROR, ALERT. Only the
            // prefix is searched, so these words later in the text do not count.
            if (code.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A SUCCESS dialog's close only resets the spinner, because errorListener pops the
                // back stack only for ERROR.
                DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, response, "SUCCESS");
            } else if (code.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, response, "ERROR");
            } else if (code.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, ss[ss.length - 1].replace(":", ""), "ALERT");
            } else {
                // Any other reply must be JSON with an mmidDTO object. accountNumber, cifNumber
                // and MMID are required, and status too for enquiries; mobileNumber is optional
                // and shows as empty text when missing.
                try {
                    JSONObject mJObject = new JSONObject(response);
                    JSONObject jsonObject = mJObject.getJSONObject("mmidDTO");
                    resultLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    // stage and the layouts switch before the fields are read. If a required key
                    // is missing, the catch block reverts to the form, but text already set stays
                    // in the views.
                    stage = "second";

                    accountText.setText(jsonObject.getString("accountNumber"));
                    cifText.setText(jsonObject.getString("cifNumber"));
                    mobileText.setText(jsonObject.optString("mobileNumber"));
                    mmidText.setText(jsonObject.getString("MMID"));
                    // Generation replies hide the status row; any other condition fills and shows
                    // it.
                    if (condition.equalsIgnoreCase("generateMMID_MOB")) {
                        statusRow.setVisibility(View.GONE);
                    } else {
                        statusText.setText(jsonObject.getString("status"));
                        statusRow.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException jsonException) {
                    stage = "first";
                    resultLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                    DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, response, "ERROR");
                }
            }
        }
    };

    /**
     * Keeps the context for views, preferences, dialogs and requests used after attachment.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Builds the form view, decrypts the stored identity values and account list, and fills the
     * spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mmid_layout, container, false);
        loader = new SecurityUtils();
        connectionChecker = new NetworkChecker();
        stage = "first";

        AppPreferences.getHeaderLight(context);
        // Color.parseColor below needs this to be a colour string such as "#RRGGBB", and throws
        // IllegalArgumentException otherwise.
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils security = new CryptoUtils();
        // CryptoUtils.identity, given the stored Android ID and a key built from the signature
        // hash, is called before each decryptPayload, and the account-list block repeats that
        // order. Any exception here is swallowed, which leaves userId or sessionKey null, and the
        // TextViews below then show empty text.
        try {
            String encryptedCif = AppPreferences.getCifNumber(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            this.userId = security.decryptPayload(encryptedCif, androidId);
            String encryptedString = AppPreferences.getMobileNo(context);
            String mobileAndroidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(mobileAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            this.sessionKey = security.decryptPayload(encryptedString, mobileAndroidId);
        } catch (Exception ignored) {
        }

        TextView titleText, titleText2 = root.findViewById(R.id.title_id), userIdText, sessionKeyText;
        RelativeLayout titleLay, backLay, closeLay2;
        titleLay = root.findViewById(R.id.title_bar_layout);
        resultLayout = root.findViewById(R.id.result_layout);
        formLayout = root.findViewById(R.id.form_layout);
        statusRow = root.findViewById(R.id.status_row);
        titleText = root.findViewById(R.id.title_text);
        backLay = root.findViewById(R.id.back_lay);
        mmidSpinner = root.findViewById(R.id.mmid_spinner_id);
        userIdText = root.findViewById(R.id.user_id);
        sessionKeyText = root.findViewById(R.id.session_key);
        cifText = root.findViewById(R.id.cif_number_id);
        mobileText = root.findViewById(R.id.mobile_number_id);
        accountText = root.findViewById(R.id.account_number_id);
        mmidText = root.findViewById(R.id.mmid_number_id);
        statusText = root.findViewById(R.id.status_text);
        enquireButton = root.findViewById(R.id.enquire_button);
        generateButton = root.findViewById(R.id.generate_button);
        closeLay2 = root.findViewById(R.id.close_lay_2);

        userIdText.setText(userId);
        sessionKeyText.setText(sessionKey);
        titleText.setText(getString(R.string.title_mmid));

        loader.setButtonColor(generateButton, themeColor);
        loader.setStatusBarColor2(context, themeColor);

        titleLay.setBackgroundColor(Color.parseColor(themeColor));
        titleText2.setTextColor(Color.parseColor(themeColor));

        backLay.setOnClickListener(this);
        closeLay2.setOnClickListener(this);
        enquireButton.setOnClickListener(this);
        generateButton.setOnClickListener(this);

        // The decrypted text is read by Gson as a JSON array of AccountItem. A null or empty
        // result, or any exception, shows MSG021 and leaves the spinner without an adapter.
        Gson gson = new Gson();
        String accountListString = AppPreferences.getSavingAccountNumberList(context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedAccountListString = security.decryptPayload(accountListString, androidId);

            if (decryptedAccountListString != null && !decryptedAccountListString.isEmpty()) {
                List<AccountItem> accountItems = gson.fromJson(decryptedAccountListString, new TypeToken<List<AccountItem>>() {
                }.getType());
                adapter = new DropDownItemAdapter(context, R.id.spinner_item_text, (ArrayList<AccountItem>) accountItems, "MMID");
                mmidSpinner.setAdapter((SpinnerAdapter) adapter);
            } else {
                Toast.makeText(context, getString(R.string.MSG021), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.MSG021), Toast.LENGTH_SHORT).show();
        }

        // Each selection, including the reset to position 0 done by errorListener, overwrites
        // selectedMmid. The request methods pass it to InputValidator.validateNotPlaceholder
        // before sending.
        mmidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem item = (AccountItem) adapter.getItem(position);

                selectedMmid = item.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return root;
    }

    /**
     * Has DialogHelper dismiss its current dialog and its loading dialog before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {

        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    /**
     * back_lay steps back one level through goBack, while close_lay_2 finishes the whole hosting
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lay:
                goBack();
                break;
            case R.id.close_lay_2:
                getActivity().finish();
                break;
            case R.id.enquire_button:
                enquireMmid();
                break;
            case R.id.generate_button:
                generateMmid();
                break;
        }
    }

    /**
     * From the result view it returns to the form. From the form it calls getActivity().getSupportFragmentManager().popBackStack().
     */
    private void goBack() {
        if (stage.equalsIgnoreCase("second")) {
            stage = "first";
            resultLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * A NetworkChecker status of 0 counts as connected. Any other status shows MSG04 with code
     * INTERNET, whose dialog close only resets the spinner. Only the enquire button is disabled
     * here, and responseCallback re-enables both.
     */
    private void enquireMmid() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (InputValidator.validateNotPlaceholder(selectedMmid, context)) {

                DialogHelper.showLoadingDialog(context);
                enquireButton.setEnabled(false);
                // Both request kinds send the same three values: the spinner's account number,
                // userId as the CIF number and sessionKey as the mobile number. Only the endpoint
                // and the operation name differ.
                RequestParams opRequest = new RequestParams();
                opRequest.setAccountNumber(selectedMmid);
                opRequest.setCifNumber(userId);
                opRequest.setMobileNumber(sessionKey);
                Context arg;
                arg = context;
                requestTask = new ServiceRequestTask(arg, responseCallback, "https://bank.example/api/enquireMMID_MOB",
                        "enquireMMID_MOB", opRequest);
                requestTask.execute();
            }
        } else {
            DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, getString(R.string.MSG04), "INTERNET");
        }
    }

    /**
     * Same flow as enquireMmid, but it disables the generate button and names the operation
     * generateMMID_MOB. That is the condition value responseCallback compares against to hide the
     * status row.
     */
    private void generateMmid() {
        if (connectionChecker.getConnectionStatus(context) == 0) {
            if (InputValidator.validateNotPlaceholder(selectedMmid, context)) {
                DialogHelper.showLoadingDialog(context);
                generateButton.setEnabled(false);
                RequestParams opRequest = new RequestParams();
                opRequest.setAccountNumber(selectedMmid);
                opRequest.setCifNumber(userId);
                opRequest.setMobileNumber(sessionKey);
                Context arg;
                arg = context;
                requestTask = new ServiceRequestTask(arg, responseCallback, "https://bank.example/api/generateMMID_MOB",
                        "generateMMID_MOB", opRequest);
                requestTask.execute();
            }
        } else {
            DialogHelper.showStatusDialog(errorListener, loader, themeColor, context, getString(R.string.MSG04), "INTERNET");

        }

    }
}
