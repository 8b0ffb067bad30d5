/*
 * Shows a screen for enquiring about and deleting the MMID of a saved account. onCreateView
 * decrypts the user and customer IDs and the saved account list from AppPreferences, then fills a
 * spinner. The enquire button sends the selected account number, and a JSON reply switches to the
 * details panel. A delete takes two round trips: the delete button reveals the TPIN layout, the
 * submit button sends a TPIN check, and only a reply holding userConfigurationDTO triggers
 * deleteMmid. Every reply arrives in responseCallback, which picks its handling by service type,
 * and every status dialog is given dialogCallback.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverFragment extends Fragment implements View.OnClickListener {

    private SecurityUtils dataHelper;
    private NetworkChecker networkChecker;

    private Spinner mmidSpinner;
    /**
     * stage is "first" while the account list shows and "second" once an enquiry reply has filled
     * the details panel; goBack reads it to choose its action.
     */
    private String selectedMmid, stage, userId, customerId, themeColor;

    /**
     * Set only when the decrypted account list is non-empty; the spinner listener looks items up
     * in it by position.
     */
    private SpinnerAdapter mmidAdapter;

    private RelativeLayout detailsPanel, listPanel;
    private Button enquireButton, deleteButton, submitButton;
    private LinearLayout detailsLayout;
    private TextView accountText, cifText, mobileText, mmidText, statusText;
    private TableRow statusRow;
    private EditText tpinInput;

    private ServiceRequestTask currentTask;
    /**
     * Stored in onAttach and used by every helper call, preference lookup and request in this
     * fragment.
     */
    private Context context;
    private CoordinatorLayout rootLayout;
    private ImageView showPinIcon, hidePinIcon;

    /**
     * In stage "second" this returns to the list and also hides the TPIN layout. Otherwise the
     * back step goes through getActivity().getSupportFragmentManager().popBackStack().
     */
    private void goBack() {
        if (stage.equalsIgnoreCase("second")) {
            stage = "first";
            detailsPanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Sends the entered TPIN to the check_TPIN_NEW_MOB service. A connection status of 0 lets the
     * request go ahead; any other value shows the no-internet dialog instead.
     */
    private void verifyNewTpin() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            String caseType = "Transaction";
            // Returns before any UI change when InputValidator.validateMinSixCode rejects the
            // field, so the submit button stays enabled.
            if (!InputValidator.validateMinSixCode(tpinInput, context, rootLayout))
                return;
            String value = tpinInput.getText().toString().trim();
            // Stays disabled until responseCallback.onSuccess re-enables it, so a second tap
            // cannot start another check while this one is running.
            submitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            dataHelper.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setUserId(userId);
            params.setTpin(value);
            params.setCaseType(caseType);
            // The reply reaches responseCallback under check_TPIN_NEW_MOB; a JSON reply holding
            // userConfigurationDTO goes on to deleteMmid.
            currentTask = new ServiceRequestTask(context, responseCallback,
                    "https://mobilebank.example/api/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, dataHelper, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Called only from responseCallback after a TPIN check reply, not from the delete button. It
     * sends the selected account number together with the MMID currently shown, which is either
     * the enquiry result or "-" when that reply had none.
     */
    private void deleteMmid() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // Returns without sending a request when InputValidator.validateNotPlaceholder rejects
            // selectedMmid.
            if (!InputValidator.validateNotPlaceholder(selectedMmid, context)) {
                return;
            }
            DialogHelper.showLoadingDialog(context);
            deleteButton.setEnabled(false);
            RequestParams params = new RequestParams();
            params.setAccountNumber(selectedMmid);
            params.setUserId(userId);
            params.setCustomerId(customerId);
            params.setMmid(mmidText.getText().toString());
            currentTask = new ServiceRequestTask(context, responseCallback,
                    "https://mobilebank.example/api/deleteMMID_MOB", "deleteMMID_MOB", params);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, dataHelper, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    /**
     * Asks for the details of the selected account; a JSON reply holding mmidDTO fills the details
     * panel in the last branch of onSuccess.
     */
    private void enquireMmid() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateNotPlaceholder(selectedMmid, context)) {
                return;
            }

            DialogHelper.showLoadingDialog(context);
            // Both onError and onSuccess of responseCallback re-enable this button.
            enquireButton.setEnabled(false);
            RequestParams params = new RequestParams();
            params.setAccountNumber(selectedMmid);
            params.setUserId(userId);
            params.setCustomerId(customerId);
            currentTask = new ServiceRequestTask(context, responseCallback,
                    "https://mobilebank.example/api/enquireMMID_MOB", "enquireMMID_MOB", params);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogCallback, dataHelper, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored here, before any view exists, because onCreateView reads preferences through this
        // context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_receiver_form, parent, false);
        dataHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        // Every newly created view starts on the list stage, whatever stage an earlier view had
        // reached.
        stage = "first";
        AppPreferences.getHeaderDark(context);
        // Color.parseColor below throws IllegalArgumentException if this string is not a colour it
        // accepts.
        themeColor = AppPreferences.getHeaderLight(context);
        String str;
        CryptoUtils cipherUtils = new CryptoUtils();
        // If any step here throws, the IDs not yet set stay null and view setup continues.
        try {
            String simString = AppPreferences.getCifNumber(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // userId is decrypted from the stored CIF number, and customerId below from the stored
            // mobile number. Each decryption is preceded by the same CryptoUtils.identity step,
            // using the android ID and a key from SecurityUtils.buildKey.
            userId = cipherUtils.decryptPayload(simString, androidId);

            str = AppPreferences.getMobileNo(context);
            androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = cipherUtils.decryptPayload(str, androidId);
        } catch (Exception e) {
        }

        TextView titleText = root.findViewById(R.id.titleText);
        RelativeLayout headerLayout = root.findViewById(R.id.header_layout);

        detailsPanel = root.findViewById(R.id.detailsContainer);
        listPanel = root.findViewById(R.id.listContainer);
        statusRow = root.findViewById(R.id.statusRow);

        TextView headingText = root.findViewById(R.id.headingText);
        RelativeLayout backLayout = root.findViewById(R.id.backContainer);
        mmidSpinner = root.findViewById(R.id.mmidSpinner);

        TextView userIdText = root.findViewById(R.id.userIdText);
        TextView customerIdText = root.findViewById(R.id.customerIdText);
        cifText = root.findViewById(R.id.cifText);
        mobileText = root.findViewById(R.id.mobileText);
        accountText = root.findViewById(R.id.accountText);
        mmidText = root.findViewById(R.id.mmidText);
        statusText = root.findViewById(R.id.statusText);

        enquireButton = root.findViewById(R.id.enquireButton);
        deleteButton = root.findViewById(R.id.deleteButton);
        RelativeLayout closeLayout = root.findViewById(R.id.closeContainer);

        showPinIcon = root.findViewById(R.id.showPinIcon);
        hidePinIcon = root.findViewById(R.id.hidePinIcon);
        detailsLayout = root.findViewById(R.id.detailsLayout);
        tpinInput = root.findViewById(R.id.tpinInput);
        submitButton = root.findViewById(R.id.submitButton);
        rootLayout = root.findViewById(R.id.rootLayout);

        userIdText.setText(userId);
        customerIdText.setText(customerId);
        headingText.setText(getString(R.string.channel_fund_details));

        dataHelper.setButtonColor(deleteButton, themeColor);
        dataHelper.setButtonColor(enquireButton, themeColor);
        dataHelper.setButtonColor(submitButton, themeColor);
        dataHelper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        titleText.setTextColor(Color.parseColor(themeColor));
        // All seven clickable views share this fragment as their listener, and onClick tells them
        // apart by view ID.
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        enquireButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        showPinIcon.setOnClickListener(this);
        hidePinIcon.setOnClickListener(this);

        Gson gson = new Gson();
        List<AccountItem> fakeList = null;
        // The saved account list is stored encrypted as JSON; it is decrypted with the same
        // android ID step as above and parsed into AccountItem objects.
        str = AppPreferences.getSavingAccountNumberList(context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            str = cipherUtils.decryptPayload(str, androidId);
            // A null or empty result shows the not_allowed toast and leaves the spinner without an
            // adapter.
            if (str == null || str.isEmpty()) {
                Toast.makeText(context, getString(
                        R.string.not_allowed), Toast.LENGTH_SHORT).show();
            } else {
                fakeList = gson.fromJson(str, new TypeToken<List<AccountItem>>() {
                }.getType());
                mmidAdapter = new DropDownItemAdapter(context, R.id.spinner_item, (ArrayList) fakeList, "MMID");
                mmidSpinner.setAdapter((SpinnerAdapter) mmidAdapter);
            }
        } catch (Exception e) {
        }


        // Each selection copies the item's account number into selectedMmid, which enquireMmid and
        // deleteMmid send as the account number. Position 0 is also the item that dialogCallback
        // resets the spinner to.
        mmidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem selectedItem = (AccountItem) mmidAdapter.getItem(position);
                selectedMmid = selectedItem.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        // Dismisses both dialogs that DialogHelper may be holding before the fragment is
        // destroyed.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backContainer:
                goBack();
                break;

            // Finishes the whole hosting activity, not just this fragment.
            case R.id.closeContainer:
                getActivity().finish();
                break;

            // Masks the TPIN as a number password and swaps the icons, so hidePinIcon becomes the
            // visible toggle.
            case R.id.showPinIcon:
                hidePinIcon.setVisibility(View.VISIBLE);
                showPinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            // Shows the TPIN in clear text and brings showPinIcon back as the toggle.
            case R.id.hidePinIcon:
                hidePinIcon.setVisibility(View.GONE);
                showPinIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.enquireButton:
                enquireMmid();
                break;

            case R.id.submitButton:
                verifyNewTpin();
                break;

            // Starts a delete by hiding the details panel and showing detailsLayout; the request
            // itself waits for submitButton.
            case R.id.deleteButton:
                detailsPanel.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Passed to every showStatusDialog call here. onError resets the spinner to its first item.
     * For the message ERROR, ALERT or SUCCESS, in any case, it also pops the back stack; any other
     * message leaves the screen as it is.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String msg) {
            mmidSpinner.setSelection(0);
            if ((msg.equalsIgnoreCase("ERROR")
                    || msg.equalsIgnoreCase("ALERT"))
                    || msg.equalsIgnoreCase("SUCCESS")) {
                // Throws NullPointerException if getActivity() returns null.
                Objects.requireNonNull(getActivity())
                        .getSupportFragmentManager()
                        .popBackStack();
            }
        }
    };

    /**
     * Shared by the enquiry, TPIN check and delete requests; onSuccess tells them apart by
     * serviceType.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String errMessage) {
            // Hides the loading dialog and shows the error text in an ERROR status dialog.
            DialogHelper.dismissBackgroundDialog();
            enquireButton.setEnabled(true);
            deleteButton.setEnabled(true);
            DialogHelper.showStatusDialog(
                    dialogCallback, dataHelper, themeColor, context, errMessage, "ERROR");
        }

        @Override
        public void onSuccess(String response, String serviceType) {
            // ALERT branches show the last part: the text after the status word, or the bare word
            // when nothing follows it. For example, "ALERT: Invalid TPIN" shows "Invalid TPIN".
            String[] parts = response.split(" ", 2);
            String statusType;
            JSONObject mmidDto;
            // Re-enables every button that a request disabled before the reply is examined.
            DialogHelper.dismissBackgroundDialog();
            enquireButton.setEnabled(true);
            deleteButton.setEnabled(true);
            submitButton.setEnabled(true);
            // leading status word of the response, such as ERROR, ALERT or SUCCESS
            if (response.length() > 0) {
                // statusType is the first seven characters, or the whole reply when it is shorter.
                // For example, "SUCCESS: MMID deleted" gives "SUCCESS" and "ERROR: Timeout" gives
                // "ERROR: ". A JSON reply starting {"mmidDTO" gives {"mmidD, which matches no
                // status word and falls through to the service-type branches.
                if (response.length() == 5)
                    statusType = response.substring(0, 5);
                else
                    statusType = response.substring(0, Math.min(7, response.length()));
            } else {
                statusType = response;
            }
            // Matching ignores case and searches anywhere in the prefix, so "Error" or "alert:"
            // also count.
            if (statusType.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(
                        dialogCallback, dataHelper, themeColor, context, response, "SUCCESS");
            } else if (statusType.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(
                        dialogCallback, dataHelper, themeColor, context, response, "ERROR");
            } else if (statusType.toLowerCase().contains("ALERT".toLowerCase())) {
                // A reply to either TPIN service that mentions the locked TPIN is shown as ALERT,
                // and its other ALERT replies are shown as FAIL. ALERT replies to any other
                // service are shown as ALERT.
                if ((serviceType.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceType.equalsIgnoreCase("check_TPIN_MOB")) && response.contains("TPIN has been Locked")) {
                    DialogHelper.showStatusDialog(dialogCallback, dataHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                } else if (serviceType.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceType.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogHelper.showStatusDialog(dialogCallback, dataHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogHelper.showStatusDialog(
                            dialogCallback, dataHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (serviceType.equalsIgnoreCase("deleteMMID_MOB")) {
                try {
                    mmidDto = new JSONObject(response);
                    mmidDto = mmidDto.getJSONObject("mmidDTO");
                    DialogHelper.showStatusDialog(
                            dialogCallback, dataHelper, themeColor, context, mmidDto.getString("status"), "SUCCESS");
                } catch (JSONException jSONException) {
                }
            } else if (serviceType.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                // getJSONObject throws when userConfigurationDTO is missing, which skips
                // deleteMmid, so the presence of that object alone starts the delete.
                try {
                    mmidDto = new JSONObject(response);
                    mmidDto = mmidDto.getJSONObject("userConfigurationDTO");
                    deleteMmid();
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
            } else {
                // Any other JSON reply, such as an enquiry, fills the details panel and moves to
                // stage "second", so that goBack returns to the list.
                try {
                    mmidDto = new JSONObject(response);
                    mmidDto = mmidDto.getJSONObject("mmidDTO");
                    detailsPanel.setVisibility(View.VISIBLE);
                    listPanel.setVisibility(View.GONE);
                    stage = "second";
                    // getString throws if accountNumber, cifNumber or status is missing, which
                    // stops filling part-way. optString gives "" for a missing mobileNumber.
                    accountText.setText(mmidDto.getString("accountNumber"));
                    cifText.setText(mmidDto.getString("cifNumber"));
                    mobileText.setText(mmidDto.optString("mobileNumber"));
                    if (mmidDto.has("MMID")) {
                        mmidText.setText(mmidDto.getString("MMID"));
                    } else {
                        mmidText.setText("-");
                    }
                    // Replies to generateMMID_MOB hide the status row; every other reply that
                    // reaches here shows its status field.
                    if (serviceType.equalsIgnoreCase("generateMMID_MOB")) {
                        statusRow.setVisibility(View.GONE);
                    } else {
                        statusText.setText(mmidDto.getString("status"));
                        statusRow.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException jSONException) {
                }
            }
        }
    };
}
