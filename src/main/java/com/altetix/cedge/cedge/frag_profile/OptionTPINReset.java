/*
 * Lets the user choose how to reset the transaction PIN: by debit card, by Aadhaar or by security
 * question. onCreate shows the optional choices according to stored preferences and colours the
 * screen with stored colours. It also decrypts the stored bank code and name to set the logo and
 * title. A radio-group listener records the chosen method; the Next button calls navigateToReset,
 * which recomputes the method from the radio buttons and starts ResetTpinByDC (with a
 * FromWhichPage extra) or ForgotPinActivity. onDestroy dismisses any open dialogs.
 */
package com.altetix.cedge.cedge.frag_profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;

public class OptionTPINReset extends Activity implements View.OnClickListener {

    Button nextButton;
    RadioButton radioByDebitCard, radioByAadhar, radioSecurityQuestion;
    private RadioGroup radioGroup;
    /**
     * Position of the checked button among the radio group's children, which the listener maps to
     * 0, 1 or 2.
     */
    private int selectedIndex;
    /**
     * The listener sets this, but navigateToReset recomputes it from the radio buttons, so the
     * checked states alone decide where Next goes.
     */
    String resetMethod;
    private String customerId, themeColor, bankCode;
    private Context context;
    private SecurityUtils uiHelper;
    String debitCardAllowed, aadharAllowed;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ot_pin_reset);

        context = this;
        uiHelper = new SecurityUtils();
        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        // Holds the getHeaderDark value, which is later passed to setStatusBarColor2.
        customerId = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        debitCardAllowed = AppPreferences.getMobSecurityQuestionByCard(context);
        aadharAllowed = AppPreferences.getMobSecurityQuestionByAadhar(context);

        radioGroup = findViewById(R.id.radioAccountType1);
        radioByDebitCard = findViewById(R.id.resetViaSecurityQuestion);
        radioByAadhar = findViewById(R.id.radioNEFT);
        radioSecurityQuestion = findViewById(R.id.radioRTGS);
        nextButton = findViewById(R.id.btnNext10);

        // Only a case-insensitive "Yes" shows an option; any other value leaves the button at its
        // layout visibility.
        if (debitCardAllowed.equalsIgnoreCase("Yes")) {
            radioByDebitCard.setVisibility(View.VISIBLE);
        }
        if (aadharAllowed.equalsIgnoreCase("Yes")) {
            radioByAadhar.setVisibility(View.VISIBLE);
        }

        RelativeLayout titlebar = findViewById(R.id.titlebar);
        RelativeLayout back = findViewById(R.id.layout_back);
        final TextView statusTitle = findViewById(R.id.title_status);
        ImageView menuImage;
        ImageView bankLogoImage;
        ImageView infoImage;
        final TextView bankName;
        final TextView bankNameSplitter;
        final RelativeLayout bankLyt, appletLyt;

        menuImage = findViewById(R.id.menu_back_);
        bankLogoImage = findViewById(2131362148);
        bankName = findViewById(R.id.title_bank);
        infoImage = findViewById(R.id.appin);
        appletLyt = findViewById(R.id.layout_applet);
        bankLyt = findViewById(R.id.layout_bank);
        bankNameSplitter = findViewById(R.id.bank_name_splitter);
        statusTitle.setText(getString(R.string.menu_option_pin_reset_zero));

        // Color.parseColor throws on an unparsable string, so the stored colour must be in a form
        // such as "#RRGGBB".
        bankName.setTextColor(Color.parseColor(themeColor));
        bankNameSplitter.setTextColor(Color.parseColor(themeColor));

        // Both values are decrypted with the Android ID as key after CryptoUtils.identity runs
        // with it. Any exception leaves bankCode null, skips the logo selection and keeps the
        // default bank name.
        CryptoUtils cryptoUtils = new CryptoUtils();
        try{
            String encryptedBankId = AppPreferences.getBankId(context);
            String secretKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity (secretKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(encryptedBankId, secretKey);

            bankLogoHelper.selectBankLogo(bankCode, menuImage, context, bankLogoImage);

            String encryptedBankNamex = AppPreferences.getAppBankName(context);
            String secretKeyX = AppPreferences.getAndroidId(context);
            CryptoUtils.identity (secretKeyX, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedBank_Name = cryptoUtils.decryptPayload(encryptedBankNamex, secretKeyX);

            bankName.setText(decryptedBank_Name);
        }catch (Exception ignored){}

        bankLogoHelper.clearBankName(bankNameSplitter);

        back.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        uiHelper.setStatusBarColor2(context, customerId);
        titlebar.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(nextButton, themeColor);

        // The constant is compared first, so a null bankCode simply gives false.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            bankLyt.setVisibility(View.VISIBLE);
            appletLyt.setVisibility(View.GONE);
            bankName.setVisibility(View.GONE);
            infoImage.setImageResource(R.drawable.info);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // indexOfChild returns -1 when the view is not a direct child, which falls to the
                // default case.
                selectedIndex = radioGroup.indexOfChild(findViewById(checkedId));

                switch (selectedIndex) {
                    case 0:
                        radioByDebitCard.setChecked(true);
                        radioByAadhar.setChecked(false);
                        radioSecurityQuestion.setChecked(false);
                        resetMethod = "ResetByDebitCard";
                        break;


                    case 1:
                        radioByDebitCard.setChecked(false);
                        radioByAadhar.setChecked(true);
                        radioSecurityQuestion.setChecked(false);
                        resetMethod = "ByAadharCard";
                        break;

                    case 2:
                        radioByDebitCard.setChecked(false);
                        radioByAadhar.setChecked(false);
                        radioSecurityQuestion.setChecked(true);
                        resetMethod = "SecurityQuestion";
                        break;

                    // An unexpected index is treated as a security-question choice.
                    default:
                        radioByDebitCard.setChecked(false);
                        radioByAadhar.setChecked(false);
                        radioSecurityQuestion.setChecked(true);
                        resetMethod = "SecurityQuestion";
                        break;
                }
            }
        });
    }

    private void navigateToReset(){

        // The checks run in order, debit card first; when neither of the first two is checked, the
        // security question is assumed.
        if (radioByDebitCard.isChecked()) {
            resetMethod = "ResetByDebitCard";
        } else if (radioByAadhar.isChecked()) {
            resetMethod = "ByAadharCard";
        }else {
            resetMethod = "SecurityQuestion";
        }

        // Debit card and Aadhaar both open ResetTpinByDC; the FromWhichPage extra tells that
        // screen which flow to run.
        if (resetMethod.equalsIgnoreCase("ResetByDebitCard")) {
            Log.i("RR","ResetByDebitCard");
            Intent debitCard = new Intent(OptionTPINReset.this, ResetTpinByDC.class);
            debitCard.putExtra("FromWhichPage", resetMethod);
            startActivity(debitCard);
        }else if (resetMethod.equalsIgnoreCase("ByAadharCard")){
            Log.i("RR","ByAadharCard");
            Intent aadharCard = new Intent(OptionTPINReset.this, ResetTpinByDC.class);
            aadharCard.putExtra("FromWhichPage", resetMethod);
            startActivity(aadharCard);
        }else{
            // The security-question flow opens a different screen and passes no extra.
            Intent securityQuestionsIntent = new Intent(OptionTPINReset.this, ForgotPinActivity.class);
            startActivity(securityQuestionsIntent);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;

            case R.id.btnNext10:
                navigateToReset();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing any open dialogs before destruction keeps them from outliving the activity's
        // window.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
