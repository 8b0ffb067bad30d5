/*
 * Asks the user for a six-digit TPIN, checks connectivity and length, and sends it with the
 * decrypted customer number through ServiceRequestTask. The reply reaches verifyListener, which
 * classifies it by its leading text: a success or a matching customer number opens
 * BeneficiaryListFragment in contFrame, while alerts, errors and mismatches show a status dialog.
 * That dialog is given logoutListener and a type string, which can end the session via
 * logoutAndRestart or send the user to reset an expired TPIN. bankCode and customerNumber are
 * filled in onCreateView and read later by the callbacks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.frag_profile.ForgotPinActivity;
import com.altetix.cedge.cedge.frag_profile.OptionTPINReset;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TpinFragment extends Fragment implements View.OnClickListener {

    private TransitionUtils navigator;
    private NetworkChecker networkChecker;
    private EditText tpinInput;
    private Button submitButton;
    private CoordinatorLayout rootLayout;

    private ImageView hidePasswordIcon;
    private ImageView showPasswordIcon;
    private Context context;
    private String themeColor;

    private SecurityUtils preferences;
    private String bankCode;
    private String customerNumber;
    String hasAccountFlag;
    String hasCardFlag;
    /**
     * When called with a dialog type, it always clears the input first; only LOGOUT and MPINEXPIRE
     * act further, so ALERT, ERROR or INTERNET just leave the field empty.
     */
    private final ErrorCallback logoutListener = new ErrorCallback() {
        @Override
        public void onError(String type) {
            tpinInput.setText("");
            tpinInput.getText().clear();

            if (type.equalsIgnoreCase("LOGOUT")) {
                // The back stack is popped before logoutAndRestart clears the task and finishes
                // the activity.
                requireActivity().getSupportFragmentManager().popBackStack();
                logoutAndRestart();
            } else if (type.equalsIgnoreCase("MPINEXPIRE")) {
                // An expired TPIN leads to NAP with FromWhichPage set to profilepage.
                Intent landingPage = new Intent(context, NAP.class);
                landingPage.putExtra("FromWhichPage", "profilepage");
                startActivity(landingPage);
            }
        }
    };

    private final ResponseCallback2 verifyListener = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            // Each reply path first dismisses the loading dialog and re-enables submit, undoing
            // what submitTpin set before sending the request.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String httpres, String message) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            // The limit of 2 gives at most two parts: "ALERT: Limit reached" splits into
            // ["ALERT:", "Limit reached"], and the last part, with colons removed, becomes the
            // alert text; a reply with no space yields one part, the whole reply.
            String[] separated = httpres.split(" ", 2);
            String subString = "";
            // Only the leading characters decide the category: replies of up to seven characters
            // are used whole (the length-5 case gives the same result), and longer ones are cut to
            // seven. E.g. "SUCCESS: done" gives "SUCCESS"; an empty reply stays empty and falls
            // through to the JSON branch.
            if (httpres.length() > 0) {
                if (httpres.length() == 5) {
                    subString = httpres.substring(0, 5);
                } else {
                    subString = httpres.substring(0, Math.min(7, httpres.length()));
                }
            } else {
                subString = httpres;
            }

            if (subString.toLowerCase().contains("SUCCESS".toLowerCase())) {
                tpinInput.setText("");
                tpinInput.getText().clear();

                BeneficiaryListFragment beneficiaryFragment = new BeneficiaryListFragment();

                navigator.applyFragmentTransitions(context, beneficiaryFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.contFrame, beneficiaryFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            } else if (subString.toLowerCase().contains("ALERT".toLowerCase())) {
                // For these two bank codes, the exact expiry sentence anywhere in the reply
                // switches the dialog to type MPINEXPIRE, whose callback leads to the TPIN reset
                // screen; any other alert, or any other bank, shows the text after the first
                // space.
                if ("AJMSB".equalsIgnoreCase(bankCode) || "KHDC".equalsIgnoreCase(bankCode)) {
                    if (httpres.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                        DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                    } else {
                        DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, separated[separated.length - 1].replace(":", ""), "ALERT");
                    }
                } else {
                    DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, separated[separated.length - 1].replace(":", ""), "ALERT");
                }
            } else if (subString.toLowerCase().contains("ERROR".toLowerCase())) {
                // ERROR replies show the whole raw reply, prefix included.
                DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, httpres, "ERROR");
            } else {
                // Any other reply is parsed as a JSON object whose
                // userConfigurationDTO.bankCustomerNumber must equal customerNumber, ignoring
                // case; a missing key or invalid JSON throws JSONException, which is only printed,
                // so no dialog appears and no navigation happens.
                try {
                    JSONObject object = new JSONObject(httpres);
                    JSONObject userConfig = object.getJSONObject("userConfigurationDTO");
                    String BankCustNo = userConfig.optString("bankCustomerNumber");

                    if (BankCustNo.equalsIgnoreCase(customerNumber)) {
                        tpinInput.setText("");
                        tpinInput.getText().clear();

                        BeneficiaryListFragment beneficiaryFragment = new BeneficiaryListFragment();

                        navigator.applyFragmentTransitions(context, beneficiaryFragment);
                        androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                        mFragmentTransaction.replace(R.id.contFrame, beneficiaryFragment);
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.commit();
                    } else {
                        // A different customer number, or a null customerNumber after a failed
                        // decryption, shows the wrong-login message with type LOGOUT, so its
                        // callback ends the session.
                        DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, getString(R.string.error_login_wrong), "LOGOUT");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tpin, container, false);
        networkChecker = new NetworkChecker();
        preferences = new SecurityUtils();
        navigator = new TransitionUtils();
        // These two preference flags choose the reset screen in navigateToReset, where each is
        // compared to "Yes".
        hasAccountFlag = AppPreferences.getMobSecurityQuestionByCard(context);
        hasCardFlag = AppPreferences.getMobSecurityQuestionByAadhar(context);
        AppPreferences.getHeaderDark(context);
        // Tints the button, status bar, toolbar and forgot link; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid color.
        themeColor = AppPreferences.getHeaderLight(context);

        RelativeLayout toolbar = rootView.findViewById(R.id.clToolbarContainer);
        TextView toolbarTitle = rootView.findViewById(R.id.tvToolbarTitle);
        RelativeLayout btnBack = rootView.findViewById(R.id.rlBackButtonContainer);
        RelativeLayout btnHome = rootView.findViewById(R.id.rlHomeButtonContainer);
        showPasswordIcon = rootView.findViewById(R.id.ivShowButtonContainer);
        hidePasswordIcon = rootView.findViewById(R.id.ivHideButtonContainer);
        toolbarTitle.setText(getString(R.string.mpin_details));
        TextView txtForgotTpin = rootView.findViewById(R.id.tvForgotTpin);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        tpinInput = rootView.findViewById(R.id.etTPIN);
        rootLayout = rootView.findViewById(R.id.rootLayout);

        submitButton.setOnClickListener(this);
        txtForgotTpin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);

        preferences.setButtonColor(submitButton, themeColor);
        preferences.setStatusBarColor2(context, themeColor);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        txtForgotTpin.setTextColor(Color.parseColor(themeColor));

        // Both values are decrypted with the Android ID as key after calling identity with a key
        // from getSignatureHash, and the Android ID is re-read before the second value; any
        // exception is caught silently, leaving bankCode and/or customerNumber null.
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String bankIdEncoded = AppPreferences.getBankId(context);
            String aIdVar = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(aIdVar, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(bankIdEncoded, aIdVar);

            String customerEncoded = AppPreferences.getCifNumber(context);

            aIdVar = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(aIdVar, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(customerEncoded, aIdVar);
        }catch(Exception ex){

        }

        // Input accepts only what the digits-and-space filter lets through, up to six characters,
        // matching the six-character input passed to validateMinSixFilled in submitTpin.
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both dialog kinds are dismissed so neither outlives the fragment, since the callbacks
        // above touch its views.
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitTpin();
                break;
            case R.id.rlBackButtonContainer:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rlHomeButtonContainer:
                requireActivity().finish();
                break;
            // The two icons swap visibility, so only one can be tapped at a time, and each tap
            // toggles the input between masked numeric password and visible password.
            case R.id.ivShowButtonContainer:
                hidePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.ivHideButtonContainer:
                hidePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.tvForgotTpin:
                navigateToReset();
                break;
        }

    }

    private void navigateToReset() {
        tpinInput.setText("");
        tpinInput.getText().clear();
        // Either flag equal to "Yes", in any case, opens OptionTPINReset; otherwise
        // ForgotPinActivity opens.
        if(hasAccountFlag.equalsIgnoreCase("Yes") || hasCardFlag.equalsIgnoreCase("Yes")) {
            Intent improPage = new Intent(context, OptionTPINReset.class);
            startActivity(improPage);
        }else{
            Intent improPage = new Intent(context, ForgotPinActivity.class);
            startActivity(improPage);
        }
    }

    private void submitTpin() {

        int status = networkChecker.getConnectionStatus(context);
        // any status other than 0 means there is no usable connection
        if (status != 0) {
            DialogHelper.showStatusDialog(logoutListener, preferences, themeColor, context, getString(R.string.error_network), "INTERNET");
        } else {
            // A failed check returns before the loading dialog and button change, so nothing needs
            // undoing.
            if (!InputValidator.validateMinSixFilled(tpinInput, context, rootLayout)) {
                return;
            }
            String refNumberInput = tpinInput.getText().toString().trim();
            preferences.hideKeyboard(context);
            // The loading dialog and disabled submit button block a second request until
            // verifyListener restores them.
            DialogHelper.showLoadingDialog(context);
            submitButton.setEnabled(false);

            // The request carries the decrypted customer number, the trimmed TPIN and the fixed
            // service type ManageBeneficiary.
            RequestParams mpinDetails = new RequestParams();

            mpinDetails.setCustomerNumber(customerNumber);
            mpinDetails.setTpin(refNumberInput);
            mpinDetails.setServiceType("ManageBeneficiary");

            // ServiceRequestTask is handed verifyListener, which is the only code here that
            // re-enables the submit button.
            ServiceRequestTask serviceTask = new ServiceRequestTask(context, verifyListener, "https://mobile-banking.example/OnlineService/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", mpinDetails);

            serviceTask.execute();
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts SSS as the root of a fresh task and drops the old
     * task's activities; finishing the current activity also removes this screen.
     */
    private void logoutAndRestart() {
        Intent logout = new Intent(context, SSS.class);
        logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(logout);
        requireActivity().finish();
    }
}
