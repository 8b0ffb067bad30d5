/*
 * Runs one PIN change per submit. onCreateView reads the mode arguments and decrypts the stored
 * CIF number. submitPinChange checks connectivity and six validators in order, then posts
 * changeMPIN_NEW_MOB or changeTPIN_NEW_MOB. responseListener sorts the text reply into SUCCESS,
 * ALERT, LOGOUT or ERROR, and dialogListener, which every dialog receives, acts on that result
 * string. fromWhichPage picks the PIN type and request fields; fromBack picks where success and
 * back lead.
 */
package com.altetix.cedge.cedge.frag_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import unnamed.ErrorCallback;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/**
 * Changes the MPIN ("FromWhichPage" = "loginepass") or the TPIN ("profilepage") with the current
 * PIN and a new one. "FromBack" = "changepin" means it was opened from the profile list, so back
 * and success return there; "expirepin" means the PIN expired, so success sends the user to log in
 * again with the new PIN.
 */
public class PinChangeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, before onCreateView, and used for all preferences, dialogs and requests.
     */
    private Context context;
    private String fromWhichPage, fromBack, themeColor, cifNumber;
    private EditText oldPinInput, newPinInput, confirmPinInput;
    private Button submitButton;
    private CoordinatorLayout rootLayout;
    private SecurityUtils securityUtils;
    private NetworkChecker networkChecker;

    /**
     * Any value other than loginepass, including profilepage, means a TPIN change.
     */
    private boolean isMpinChange() {
        return fromWhichPage.equalsIgnoreCase("loginepass");
    }

    private final ErrorCallback dialogListener = new ErrorCallback() {
        @Override
        public void onError(String result) {
            // Only SUCCESS and LOGOUT act; ALERT, ERROR and INTERNET results leave the screen as
            // it is.
            if (result.equalsIgnoreCase("SUCCESS")) {
                // For an expired PIN, the task is cleared and login reopens with the auto-logout
                // message, so the user signs in again with the new PIN.
                if (fromBack.equalsIgnoreCase("expirepin")) {
                    Intent intent = new Intent(context, LA.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("session", "autologout");
                    intent.putExtra("status", "fromothers");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    goBack();
                }
            } else if (result.equalsIgnoreCase("LOGOUT")) {
                // LOGOUT reopens login the same way. The host is not finished explicitly, because
                // NEW_TASK with CLEAR_TASK already removes the task's activities.
                Intent intent = new Intent(context, LA.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("session", "autologout");
                intent.putExtra("status", "fromothers");
                startActivity(intent);
            }
        }
    };

    /**
     * Replies are text: "SUCCESS ..." when the PIN was changed, "ALERT: ..." when the server
     * refuses it (wrong current PIN, same PIN, locked), "ERROR ..." otherwise.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String requestType) {
            // The button comes back on every reply, whatever its outcome.
            submitButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            String[] parts = response.split(" ", 2);
            // Status comes from the first seven characters only, ignoring case, so a word such as
            // success later in an error text does not count. For example, "ALERT: Wrong PIN" gives
            // the status "ALERT: " and the parts "ALERT:" and "Wrong PIN".
            String status = response.length() > 7 ? response.substring(0, 7) : response;
            if (status.toLowerCase().contains("success")) {
                oldPinInput.setText("");
                newPinInput.setText("");
                confirmPinInput.setText("");
                String message = getString(isMpinChange() ? R.string.mpin_updated_successfully : R.string.tpin_update_success);
                DialogHelper.showStatusDialog(dialogListener, securityUtils, themeColor, context, message, "SUCCESS");
            } else if (status.toLowerCase().contains("alert") && parts.length > 1) {
                // Bad request and session time-out alerts become LOGOUT, so dialogListener sends
                // the user back to login.
                String result = response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT") ? "LOGOUT" : "ALERT";
                // Since split is limited to 2, the last part is everything after the first space,
                // with colons removed. "Wrong PIN" is shown for the example above.
                DialogHelper.showStatusDialog(dialogListener, securityUtils, themeColor, context, parts[parts.length - 1].replace(":", "").trim(), result);
            } else {
                DialogHelper.showStatusDialog(dialogListener, securityUtils, themeColor, context, response, "ERROR");
            }
        }

        @Override
        public void onError(String errorMessage) {
            submitButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogListener, securityUtils, themeColor, context, errorMessage, "ERROR");
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pin_change, container, false);
        securityUtils = new SecurityUtils();
        networkChecker = new NetworkChecker();
        Bundle args = getArguments();
        // With no arguments, the defaults are an MPIN change opened from the profile list.
        fromWhichPage = args != null && args.getString("FromWhichPage") != null ? args.getString("FromWhichPage") : "loginepass";
        fromBack = args != null && args.getString("FromBack") != null ? args.getString("FromBack") : "changepin";
        themeColor = AppPreferences.getHeaderLight(context);

        RelativeLayout headerView = v.findViewById(R.id.rl_header);
        RelativeLayout backButton = v.findViewById(R.id.rl_back);
        TextView titleView = v.findViewById(R.id.tv_page_title);
        rootLayout = v.findViewById(R.id.cl_pin_change);
        oldPinInput = v.findViewById(R.id.et_old_pin);
        newPinInput = v.findViewById(R.id.et_new_pin);
        confirmPinInput = v.findViewById(R.id.et_confirm_pin);
        submitButton = v.findViewById(R.id.btn_change_pin);

        titleView.setText(getString(isMpinChange() ? R.string.mpin : R.string.tpin));
        headerView.setBackgroundColor(Color.parseColor(themeColor));
        securityUtils.setButtonColor(submitButton, themeColor);
        // Each of the three fields gets InputFilters.createDigitsSpaceFilter and a cap of 6
        // characters, with text selection turned off.
        for (EditText pinInput : new EditText[]{oldPinInput, newPinInput, confirmPinInput}) {
            pinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});
            securityUtils.disableTextSelection(pinInput);
        }

        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // If this throws, cifNumber stays null and is passed unchanged to setCifNumber on
            // submit.
            cifNumber = new CryptoUtils().decryptPayload(AppPreferences.getLoginCifNumber(context), androidId);
        } catch (Exception ignored) {
        }

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return v;
    }

    private void goBack() {
        // The fragment pops itself only when opened from the profile list and there is an entry to
        // pop. Otherwise, as with expirepin or an empty back stack, the host activity finishes.
        if (fromBack.equalsIgnoreCase("changepin") && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    private void submitPinChange() {
        // A non-zero status from getConnectionStatus shows the no-internet dialog; nothing is
        // validated or sent.
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(dialogListener, securityUtils, themeColor, context, getString(R.string.no_internet), "INTERNET");
            return;
        }
        // Validators run in order and stop at the first failure, so only one error shows at a
        // time: the old PIN first, then the checks on the new PIN, and last the match with the
        // confirmation.
        if (!InputValidator.validateMinSixCode(oldPinInput, context, rootLayout)) return;
        if (!InputValidator.validateMinSixCode(newPinInput, context, rootLayout)) return;
        if (!InputValidator.validateZeroHeavyPin(newPinInput, confirmPinInput, context, rootLayout)) return;
        if (!InputValidator.validateSequentialPin(newPinInput, confirmPinInput, context, rootLayout)) return;
        if (!InputValidator.validateNewDiffersFromOld(newPinInput, oldPinInput, context, rootLayout)) return;
        if (!InputValidator.validateConfirmNewPassword(newPinInput, confirmPinInput, context, rootLayout)) return;

        // Read only after validation passes; the confirmation value itself is not sent.
        String oldPin = oldPinInput.getText().toString().trim();
        String newPin = newPinInput.getText().toString().trim();
        securityUtils.hideKeyboard(context);
        // Disabled to block a double submit; both callbacks of responseListener re-enable it.
        submitButton.setEnabled(false);
        DialogHelper.showLoadingDialog(context);

        RequestParams params = new RequestParams();
        params.setCifNumber(cifNumber);
        String requestType;
        // The mode decides both the field names and the request type, which is also the last path
        // segment of the URL.
        if (isMpinChange()) {
            params.setOldMpin(oldPin);
            params.setMpin(newPin);
            requestType = "changeMPIN_NEW_MOB";
        } else {
            params.setOldTpin(oldPin);
            params.setTpin(newPin);
            requestType = "changeTPIN_NEW_MOB";
        }
        new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/OnlineBanking/" + requestType, requestType, params).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            goBack();
        } else if (id == R.id.btn_change_pin) {
            submitPinChange();
        }
    }

    @Override
    public void onDestroy() {
        // Both DialogHelper dialogs are closed when the fragment is destroyed, including the
        // loading dialog if no reply has arrived.
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }
}
