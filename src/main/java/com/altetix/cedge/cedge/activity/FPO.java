/*
 * Lets the user turn fingerprint login on or off and sends that choice to the server. onCreate
 * reads the header colour, decrypts the stored IMEI and mobile number preferences into two fields,
 * and wires the buttons: decline sends "0" at once, while enable first shows a terms dialog whose
 * OK button sends "1". saveFingerprintSetting shows a loading dialog and starts a
 * ServiceRequestTask with responseCallback, which reads the reply's status word and shows a status
 * dialog. Every such dialog gets successCallback, which closes this task's activities and opens
 * SSS. fingerPrintChoice must be set before each request, since the success path reads it.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import unnamed.ErrorCallback;
import unnamed.ServiceRequestTask;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;

public class FPO extends AppCompatActivity {
    /**
     * themeColor is a colour string from the light header preference and must parse with
     * Color.parseColor. The other two fields hold the values decrypted in onCreate. They stay null
     * if decryption throws, and the second also stays null when no mobile number is stored.
     */
    private String themeColor, encryptedPrimary, encryptedSecondary;
    private SecurityUtils securityUtils;
    Context context;
    /**
     * The terms dialog from showFingerprintDialog, kept so a new one can replace the old and the
     * buttons can check it is still showing.
     */
    AlertDialog dialog;
    Button fingerprintButton, declineButton;
    /**
     * "1" for enable or "0" for decline, assigned right before each request and read later in
     * onSuccess to choose the message.
     */
    String fingerPrintChoice;

    /**
     * Handles the reply from saveFingerprintSetting; both paths dismiss the loading dialog and set
     * the two buttons enabled before any status dialog is shown.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            declineButton.setEnabled(true);
            fingerprintButton.setEnabled(true);
            // The failure text is shown unchanged, tagged ERROR.
            DialogHelper.showStatusDialog(successCallback, securityUtils, themeColor, context, errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String response, String numberCode) {
            declineButton.setEnabled(true);
            fingerprintButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            // Splits on the first space only, so "ALERT: limit reached" gives "ALERT:" and "limit
            // reached".
            String[] splitlogin = response.split(" ", 2);
            int i = response.length();
            String replyPrefix = "";
            // the response starts with a status word such as ERROR, ALERT or SUCCESS
            if (i > 0) {

                // The status word is read from a fixed prefix: the whole text when it is exactly
                // five long (e.g. "ERROR"), otherwise up to the first seven characters (e.g. "SUCCESS:
                // saved" gives "SUCCESS").
                if (response.length() == 5) {
                    replyPrefix = response.substring(0, 5);
                } else {
                    // Math.min keeps short replies in range, so "OTP" gives "OTP" instead of
                    // throwing.
                    replyPrefix = response.substring(0, Math.min(7, response.length()));
                }
            }

            // Matches are case-insensitive substring checks on the prefix, tried in this order. An
            // empty response leaves replyPrefix empty, so it matches no branch and no dialog is
            // shown.
            if (replyPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {

                // The number code is the tag passed to ServiceRequestTask in saveFingerprintSetting.
                // fingerPrintChoice was set just before that request, so it picks the enabled or
                // cancelled message.
                if (numberCode.equalsIgnoreCase("saveFingerPrintEnabled")) {
                    if (fingerPrintChoice.equalsIgnoreCase("1")) {
                        DialogHelper.showStatusDialog(successCallback, securityUtils, themeColor, context, context.getString(R.string.fingerprint_success), "FingerPrintSUCCESS");
                    } else {
                        DialogHelper.showStatusDialog(successCallback, securityUtils, themeColor, context, context.getString(R.string.activation_canceled), "FingerPrintCANCEL");
                    }
                } else {
                    // A successful reply with any other tag shows the logout message.
                    DialogHelper.showStatusDialog(successCallback, securityUtils, themeColor, context, getString(R.string.logout_message_fp), "SUCCESS");
                }
            } else if (replyPrefix.toLowerCase().contains("OTP".toLowerCase())) {
                // OTP responses show no dialog here
            } else if (replyPrefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // The text after the first space (all of it when there is none) is shown with every
                // colon removed.
                DialogHelper.showStatusDialog(successCallback, securityUtils, themeColor, context, (splitlogin.length > 1 ? splitlogin[1] : response).replace(":", ""), "ALERT");
            } else if (replyPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                // Unlike ALERT, the whole response is shown, status word included.
                DialogHelper.showStatusDialog(successCallback, securityUtils, themeColor, context, response, "ERROR");
            }
        }

    };
    /**
     * Passed to every status dialog in this activity; its only method sends the user to SSS
     * whatever the message is.
     */
    private final ErrorCallback successCallback = new ErrorCallback() {

        @Override
        public void onError(String message) {
            // The intent is built before finishing. finishAffinity also closes the activities
            // below this one in the task that share its affinity, before SSS is started.
            Intent intent = new Intent(context, SSS.class);
            finish();
            finishAffinity();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Builds and shows the non-cancelable terms dialog. Only its OK button leads to a request,
     * with choice "1"; cancel just closes it.
     */
    private void showFingerprintDialog() {
        View view = View.inflate(context, R.layout.ly_register_fingerprint_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);

        TextView titleTextView = view.findViewById(R.id.dialog_message);
        RelativeLayout relativeLayout = view.findViewById(R.id.dialog_title_layout);
        Button okButton = view.findViewById(R.id.btn_yes);
        Button cancelButton = view.findViewById(R.id.btn_no);


        securityUtils.setButtonColor(okButton, themeColor);
        String termsText = "1)You are the only person with fingerprints stored on this device. \n" + "2) Activating fingerprint access means that any fingerprint saved on your device, now or in future, can access your Mobile Banking App. \n" + "3) Once enabled, you can login by placing your finger on the fingerprint sensor of this device. \n" + "4) Once logged into Mobile Banking, you are responsible for any transaction authorised. Terms & Condition accepted during registration is applicable. \n" + "5) MPIN/Fingerprint authentication will be required for login only. TPIN is required for authenticating the transactions. \n"+" 6) In case your phone is lost or stolen, Customer is responsible for the same.";

        titleTextView.setText(termsText);
        // setJustificationMode exists only from API 26 (Android O), so older devices keep the
        // default alignment.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            titleTextView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // parseColor throws IllegalArgumentException if themeColor is null or not a colour string
        // such as "#1A73E8".
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));

        okButton.setText(getString(R.string.ok));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check makes a double tap send at most one request: the first tap
                // dismisses the dialog, so the second finds it closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Set before the request because onSuccess reads it to pick the enabled or
                    // cancelled message.
                    fingerPrintChoice = "1";
                    saveFingerprintSetting("1");

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        // Closes any earlier terms dialog before the field is overwritten, so repeated taps on the
        // enable button replace rather than stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        // Showing a dialog on a finishing activity can fail with a bad window token, so none is
        // created then. The cast holds because context is this activity.
        if (!((Activity) context).isFinishing()) {
            dialog = builder.create();
            dialog.show();
            // Set after show() so the shown window gets full width and content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fing_print_opt);

        // context must be assigned first, because the preference reads, the decryption and every
        // later dialog use it.
        context = this;
        securityUtils = new SecurityUtils();
        themeColor = AppPreferences.getHeaderLight(context);
        RelativeLayout relTop = findViewById(R.id.relf);
        RelativeLayout relTopTabs = findViewById(R.id.rl_back_press);
        TextView textView = findViewById(R.id.tv_toolbarName);
        textView.setText(getString(R.string.fing_hd));
        CryptoUtils decrypt = new CryptoUtils();
        try {
            String enc_text = AppPreferences.getMobileImei(context);
            String enc_key = AppPreferences.getAndroidId(context);
            // CryptoUtils.identity is called before each decryptPayload, with the Android ID key
            // and a key built from the signature hash. decryptPayload then takes the stored text
            // and the Android ID.
            CryptoUtils.identity(enc_key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptedPrimary = decrypt.decryptPayload(enc_text, enc_key);
        } catch (Exception e) {
        }

        securityUtils.setStatusBarColor2(context, themeColor);
        relTop.setBackgroundColor(Color.parseColor(themeColor));
        // The mobile number is decrypted only when a non-empty value is stored; otherwise
        // encryptedSecondary stays null and is passed to the request as it is.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String enc_text = AppPreferences.getMobileNo(context);
                String enc_key = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(enc_key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                encryptedSecondary = decrypt.decryptPayload(enc_text, enc_key);
            } catch (Exception e) {
            }
        }
        TextView fingerPrintContentTextView = findViewById(R.id.dialog_message);
        fingerprintButton = findViewById(R.id.btn_yes);
        declineButton = findViewById(R.id.btn_no);

        securityUtils.setButtonColor(fingerprintButton, themeColor);
        relTopTabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Declining sends "0" straight away, with no confirmation dialog.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerPrintChoice = "0";
                saveFingerprintSetting("0");
            }
        });

        // Enabling never sends directly; the request comes only from the dialog's OK button.
        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFingerprintDialog();
            }
        });

    }

    /**
     * Sends the choice together with the two decrypted values. The tag "saveFingerPrintEnabled"
     * comes back as numberCode in onSuccess, where it selects the fingerprint messages.
     */
    public void saveFingerprintSetting(String fpChoice) {

        DialogHelper.showLoadingDialog(context);
        RequestParams params = new RequestParams();
        params.setFingerPrintEnabled(fpChoice);
        params.setMobileNo(encryptedSecondary);
        params.setMobileImei(encryptedPrimary);
        ServiceRequestTask task = new ServiceRequestTask(context, responseCallback, "https://mobilebanking.example/OnlineBanking/saveFingerPrintEnabled", "saveFingerPrintEnabled", params);
        task.execute();
    }
}
