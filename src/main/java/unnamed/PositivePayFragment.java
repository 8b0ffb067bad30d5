/*
 * Lets the user pick one of their saving accounts, look up whether it has an Aadhaar number
 * linked, and link a 12-digit number to it. onCreateView decrypts the customer number and the
 * account list from preferences to fill the spinner. onClick checks the selection and
 * connectivity, then sends one of two service requests built from a RequestParams.
 * responseCallback turns each reply into a status dialog or, for a lookup, into the status text
 * and the visibility of the link form. statusListener updates that text after a dialog reports
 * success.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Aadhaar linking of an account (menu entry "Aadhaar Linking" of MenuFragment): shows whether the
 * chosen account has an Aadhaar number (getAdharDetails_MOB) and links one to it (linkAdhar_MOB).
 */
public class PositivePayFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private SecurityUtils uiHelper;
    private NetworkChecker networkChecker;
    /**
     * customerNumber is set once in onCreateView. accountNumber is overwritten on each click and
     * read by both callbacks, so a reply's text names whichever account was sent last.
     */
    private String themeColor, customerNumber, accountNumber;
    private Spinner accountSpinner;
    private TextView statusText;
    private LinearLayout linkLayout;
    private EditText aadhaarInput;

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach and used for preferences, dialogs and the adapter
        // throughout the fragment.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aadhaar_link, container, false);
        uiHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        themeColor = AppPreferences.getHeaderLight(context);
        List<AccountItem> accounts = new ArrayList<>();
        try {
            CryptoUtils cryptoUtils = new CryptoUtils();
            // The Android id read here is the key passed to both decryptPayload calls below.
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(AppPreferences.getCifNumber(context), key);
            String accountList = cryptoUtils.decryptPayload(AppPreferences.getSavingAccountListJson(context), key);
            // Gson parses the decrypted JSON array into AccountItem objects. Gson returns null for
            // null or empty input, which is why there is a null check before the spinner is
            // filled.
            accounts = new Gson().fromJson(accountList, new TypeToken<List<AccountItem>>() {}.getType());
        } catch (Exception e) {
            // The view is still built after this dialog. accounts keeps its empty list, so the
            // spinner has no entries and every click stops at the no-account dialog.
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.unable_to_fetched_details), "ERROR");
        }
        RelativeLayout header = view.findViewById(R.id.aadhaarHeader);
        accountSpinner = view.findViewById(R.id.aadhaarAccountSpinner);
        statusText = view.findViewById(R.id.aadhaarStatusText);
        linkLayout = view.findViewById(R.id.aadhaarLinkLayout);
        aadhaarInput = view.findViewById(R.id.aadhaarNumberInput);
        Button fetchButton = view.findViewById(R.id.aadhaarFetchButton);
        Button linkButton = view.findViewById(R.id.aadhaarLinkButton);
        fetchButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        uiHelper.setButtonColor(fetchButton, themeColor);
        uiHelper.setButtonColor(linkButton, themeColor);
        header.setBackgroundColor(Color.parseColor(themeColor));
        ArrayList<String> numbers = new ArrayList<>();
        if (accounts != null) {
            for (AccountItem item : accounts) {
                numbers.add(item.getAccountNumber());
            }
        }
        // The spinner holds only account-number strings, and the selected string is exactly what
        // onClick sends.
        accountSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.tv_spn_item, numbers));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Checked first for both buttons, so an empty spinner stops the click before connectivity
        // is even tested.
        if (accountSpinner.getSelectedItem() == null) {
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.no_saving_account_linked), "FAIL");
            return;
        }
        // Any connection status other than 0 is treated as having no internet.
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
            return;
        }
        accountNumber = accountSpinner.getSelectedItem().toString();
        RequestParams params = new RequestParams();
        params.setCustomerId(customerNumber);
        params.setAccountNumber(accountNumber);
        if (v.getId() == R.id.aadhaarFetchButton) {
            DialogHelper.showLoadingDialog(context);
            new ServiceRequestTask(context, responseCallback, "https://mobilebanking.example/OnlineBanking/getAdharDetails_MOB",
                    "getAdharDetails_MOB", params).execute();
        } else if (v.getId() == R.id.aadhaarLinkButton) {
            String aadhaar = aadhaarInput.getText().toString().trim();
            // Requires exactly twelve digits and nothing else. trim only removes outer spaces, so
            // "1234 5678 9012" is rejected.
            if (!aadhaar.matches("\\d{12}")) {
                aadhaarInput.setError(getString(R.string.aadhaar_invalid));
                return;
            }
            params.setAadharNumber(aadhaar);
            DialogHelper.showLoadingDialog(context);
            new ServiceRequestTask(context, responseCallback, "https://mobilebanking.example/OnlineBanking/linkAdhar_MOB",
                    "linkAdhar_MOB", params).execute();
        }
    }

    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String requestType) {
            DialogHelper.dismissBackgroundDialog();
            // Only the first seven characters are searched for the keywords. For example, "ALERT:
            // account closed" has the prefix "ALERT: " and is shown as "account closed", the text
            // after the first colon. "Status SUCCESS" matches no keyword.
            String prefix = response.length() > 7 ? response.substring(0, 7) : response;
            if (prefix.toUpperCase().contains("SUCCESS")) {
                DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, response, "SUCCESS");
            } else if (prefix.toUpperCase().contains("ALERT")) {
                String[] parts = response.split(":", 2);
                DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, parts.length > 1 ? parts[1].trim() : response, "ALERT");
            } else if (prefix.toUpperCase().contains("ERROR")) {
                DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, response, "ERROR");
            } else if (requestType.equalsIgnoreCase("getAdharDetails_MOB")) {
                try {
                    JSONObject details = new JSONObject(response).getJSONObject("aadharDetails");
                    // linkStatus "Y", in any case, counts as linked. Any other or missing value
                    // shows the not-linked text and reveals the link form.
                    if (details.optString("linkStatus").equalsIgnoreCase("Y")) {
                        statusText.setText(getString(R.string.aadhaar_linked, details.optString("aadharNumber"), accountNumber));
                        linkLayout.setVisibility(View.GONE);
                    } else {
                        statusText.setText(getString(R.string.aadhaar_not_linked, accountNumber));
                        linkLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or has no aadharDetails object.
                    DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.unable_to_fetched_details), "ERROR");
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, errorMessage, "ERROR");
        }
    };

    private final ErrorCallback statusListener = new ErrorCallback() {
        @Override
        public void onError(String result) {
            // Acts only when the value passed back equals "SUCCESS", ignoring case. The form is
            // then hidden and the entered number is shown with its first eight characters
            // replaced, so 123456789012 becomes XXXXXXXX9012.
            if (result.equalsIgnoreCase("SUCCESS")) {
                linkLayout.setVisibility(View.GONE);
                statusText.setText(getString(R.string.aadhaar_linked, "XXXXXXXX" + aadhaarInput.getText().toString().trim().substring(8), accountNumber));
            }
        }
    };
}
