/*
 * Login runs as a chain through one callback. login() posts the request, and loginCallback stores
 * the reply and from it posts getUserServices_MOB back to the same callback. A second onSuccess
 * with that request type passes the list to storeServices, which opens HM. Each stored or read
 * value goes through CryptoUtils, after CryptoUtils.identity is set from the Android id and a key
 * built from the app's signature hash.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.SessionData;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/**
 * The login screen: a 6-digit MPIN (login_MOB) or, when fingerprint login is enabled, the fingerprint
 * (login_Biometric_MOB), both bound to this device's id. The login reply is stored through SessionData, then
 * getUserServices_MOB fills the stored list of the user's services and the dashboard opens. Links lead to
 * forgot MPIN (OFMTPIN) and contact us. Extras: "status" (where it was opened from), "session" ("autologout"
 * after a session time-out).
 */
public class LA extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private EditText mpinInput;
    private Button loginButton;
    private TextView fingerprintLogin;
    private String themeColor;
    /**
     * Decrypted once in onCreate and sent with every login; it is empty when decryption fails.
     */
    private String deviceId;
    private SecurityUtils securityUtils;

    /**
     * Given to every status dialog this screen shows. It re-enables the login button for any
     * result string, because a refused or failed login leaves the button disabled.
     */
    private final ErrorCallback dialogCallback = new ErrorCallback() {
        @Override
        public void onError(String result) {
            loginButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_la);
        context = this;
        securityUtils = new SecurityUtils();
        themeColor = AppPreferences.getHeaderLight(context);
        // A fixed header colour is used when none is stored, so Color.parseColor below never gets
        // an empty string.
        if (themeColor == null || themeColor.isEmpty()) {
            themeColor = "#0B5394";
        }

        RelativeLayout header = findViewById(R.id.la_header);
        mpinInput = findViewById(R.id.la_mpin);
        loginButton = findViewById(R.id.la_login);
        fingerprintLogin = findViewById(R.id.la_fingerprint);
        TextView sessionMessage = findViewById(R.id.la_session_message);
        header.setBackgroundColor(Color.parseColor(themeColor));
        securityUtils.setButtonColor(loginButton, themeColor);
        securityUtils.disableTextSelection(mpinInput);

        try {
            String androidId = AppPreferences.getAndroidId(context);
            // identity is set before each CryptoUtils use, and the same Android id is passed again
            // to decryptPayload. Any exception leaves deviceId empty, and login still proceeds
            // with it.
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            deviceId = new CryptoUtils().decryptPayload(AppPreferences.getMobileImei(context), androidId);
        } catch (Exception e) {
            deviceId = "";
        }

        // equalsIgnoreCase is called on the literal, so a missing extra (null) just gives false.
        if ("autologout".equalsIgnoreCase(getIntent().getStringExtra("session"))) {
            sessionMessage.setVisibility(View.VISIBLE);
        }
        // the fingerprint option is offered once the user has enabled it (FPO)
        fingerprintLogin.setVisibility("1".equals(AppPreferences.getFingerPrintEnabled(context)) ? View.VISIBLE : View.GONE);

        loginButton.setOnClickListener(this);
        fingerprintLogin.setOnClickListener(this);
        findViewById(R.id.la_forgot_mpin).setOnClickListener(this);
        findViewById(R.id.la_contact_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.la_login) {
            String mpin = mpinInput.getText().toString().trim();
            // The MPIN must be exactly six digits after trimming. For example, 12345 or 12a456
            // shows the field error and nothing is sent.
            if (!mpin.matches("\\d{6}")) {
                mpinInput.setError(getString(R.string.la_enter_mpin));
                return;
            }
            login("login_MOB", mpin);
        } else if (id == R.id.la_fingerprint) {
            authenticateFingerprint();
        } else if (id == R.id.la_forgot_mpin) {
            start(OFMTPIN.class);
        } else if (id == R.id.la_contact_us) {
            startActivity(new Intent(context, ContactUs.class));
        }
    }

    private void authenticateFingerprint() {
        // BiometricPrompt exists only from API 28; on older versions a tap does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        new BiometricPrompt.Builder(context)
                .setTitle(getString(R.string.la_fingerprint_title))
                .setNegativeButton(getString(R.string.la_use_mpin), getMainExecutor(), (dialog, which) -> { })
                .build()
                .authenticate(new CancellationSignal(), getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        // A biometric login sends an empty MPIN along with the device id.
                        login("login_Biometric_MOB", "");
                    }
                });
    }

    private void login(String requestType, String mpin) {
        // The button stays disabled while the chain runs, so a second tap cannot start a parallel
        // login.
        loginButton.setEnabled(false);
        DialogHelper.showLoadingDialog(context);
        RequestParams params = new RequestParams();
        params.setImeiNumber(deviceId);
        params.setMpin(mpin);
        params.setRequestDate(DateUtils.currentDateTimeSeconds());
        // requestType is both the last path segment of the URL and the tag the callback receives
        // back.
        new ServiceRequestTask(context, loginCallback, "https://mobilebanking.example/OnlineBanking/" + requestType, requestType, params).execute();
    }

    private final ResponseCallback2 loginCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String requestType) {
            DialogHelper.dismissBackgroundDialog();
            // Only the first seven characters are checked, ignoring case. For example, "ALERT:
            // Invalid MPIN" splits into "ALERT:" and "Invalid MPIN", and the dialog shows "Invalid
            // MPIN" with any colons removed.
            String prefix = response.length() > 7 ? response.substring(0, 7) : response;
            if (prefix.toUpperCase().startsWith("ALERT")) {
                String[] split = response.split(" ", 2);
                DialogHelper.showStatusDialog(dialogCallback, securityUtils, themeColor, context, split.length > 1 ? split[1].replace(":", "").trim() : response, "ALERT");
                mpinInput.setText("");
                return;
            }
            // The services reply returns to this same callback, so it is routed off here before
            // the login parsing below.
            if (requestType.equalsIgnoreCase("getUserServices_MOB")) {
                storeServices(response);
                return;
            }
            try {
                // The login reply is stored first, so it is kept even if a later step in this
                // block throws.
                new SessionData().storeLoginResponse(response, context);
                JSONObject reply = new JSONObject(response);
                // the session token, stored ciphered: the dashboard sends it with getAllAccountDetails_MOB
                String tokenKey = AppPreferences.getAndroidId(context);
                // identity is set again before each new CryptoUtils, as in onCreate.
                CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                AppPreferences.setToken(context, new CryptoUtils().encryptWithSalt(reply.optString("token"), tokenKey));
                // the user object, stored ciphered: the profile page (ProfileDetailsFragment) reads it back
                CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                AppPreferences.setUserDetails(context, new CryptoUtils().encryptWithSalt(response, tokenKey));
                // A reply without userConfigurationDTO.bankCustomerNumber throws here, after the
                // token and user details are already stored, and goes to the catch.
                String cif = reply.getJSONObject("userConfigurationDTO").getString("bankCustomerNumber");
                RequestParams params = new RequestParams();
                params.setCifNumber(cif);
                // The plain token from the reply is sent, not the ciphered copy just stored.
                params.setToken(reply.optString("token"));
                DialogHelper.showLoadingDialog(context);
                new ServiceRequestTask(context, loginCallback, "https://mobilebanking.example/OnlineBanking/getUserServices_MOB", "getUserServices_MOB", params).execute();
            } catch (Exception e) {
                loginButton.setEnabled(true);
                DialogHelper.showStatusDialog(dialogCallback, securityUtils, themeColor, context, getString(R.string.common_error_msg), "ERROR");
            }
        }

        @Override
        public void onError(String errorMessage) {
            // The button is not re-enabled here; that is left to dialogCallback, which the dialog
            // receives.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dialogCallback, securityUtils, themeColor, context, errorMessage, "ERROR");
        }
    };

    private void storeServices(String response) {
        try {
            // The reply is parsed only to check that it is a JSON array; the raw text is what gets
            // stored.
            new JSONArray(response);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            AppPreferences.setAllUserService(context, new CryptoUtils().encryptWithSalt(response, androidId));
        } catch (Exception e) {
            DialogHelper.showStatusDialog(dialogCallback, securityUtils, themeColor, context, getString(R.string.common_error_msg), "ERROR");
            return;
        }
        openDashboard();
    }

    private void openDashboard() {
        // The login screen finishes only if HM starts; otherwise the button comes back for another
        // try.
        if (start(HM.class)) {
            finish();
        } else {
            loginButton.setEnabled(true);
        }
    }

    /** Starts a screen of the app over this one; false if it can't be started. */
    private boolean start(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // If the target is already in the task, the activities above it are closed and it is
        // brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure to start, such as an activity that cannot be found, is reported as false
            // instead of crashing.
            return false;
        }
    }
}
