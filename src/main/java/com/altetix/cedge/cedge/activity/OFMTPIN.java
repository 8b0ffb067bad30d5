/*
 * Lets the user choose a reset method: debit card, Aadhar card or security question. onCreate
 * shows the first two options only when stored flags read "Yes". It brands the header from the
 * bank code and name decrypted from preferences, and wires the radio group and buttons. Pressing
 * next calls openResetScreen, which reads the radio state. It then starts ResetMpinByDC for either
 * card option, passing the choice as "FromWhichPage", or FM for the security question.
 */
package com.altetix.cedge.cedge.activity;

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
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.CryptoUtils;

public class OFMTPIN extends Activity implements View.OnClickListener {


  private Context context;
  private SecurityUtils themeHelper;
  /**
   * customerId is filled from the dark header color and used only for the status bar; themeColor
   * holds the light header color used for the texts, the header background and the next button.
   */
  private String customerId, themeColor, bankCode;
  /**
   * Raw preference flags; only a case-insensitive "Yes" reveals the matching radio button, and
   * each flag must be non-null because equalsIgnoreCase is called on it.
   */
  String debitCardEnabled, aadharEnabled;
  private RadioGroup optionsGroup;
  /**
   * Position of the checked button within optionsGroup, written by the change listener.
   */
  private int selectedIndex;
  RadioButton debitCardRadio, aadharRadio, securityQuestionRadio;
  /**
   * Method key handed to the next screen: "ResetByDebitCard", "ByAadharCard" or
   * "SecurityQuestion"; openResetScreen recomputes it from the radio buttons before use.
   */
  String selectedResetMethod;
  Button nextButton;

  private AlertDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558465);
    context = this;
    themeHelper = new SecurityUtils();
    BankLogoHelper viewStyler = new BankLogoHelper();
    customerId = AppPreferences.getHeaderDark(context);
    themeColor = AppPreferences.getHeaderLight(context);
    optionsGroup = findViewById(R.id.id_options_group);

    debitCardEnabled = AppPreferences.getMobSecurityQuestionByCard(context);
    aadharEnabled = AppPreferences.getMobSecurityQuestionByAadhar(context);
    debitCardRadio = findViewById(R.id.id_radio_button0);
    aadharRadio = findViewById(R.id.id_radio_button1);
    // Only switches the button to visible; when the flag is not "Yes", its visibility stays as the
    // layout defines it.
    if (debitCardEnabled.equalsIgnoreCase("Yes")) {
      debitCardRadio.setVisibility(View.VISIBLE);
    }
    if (aadharEnabled.equalsIgnoreCase("Yes")) {
      aadharRadio.setVisibility(View.VISIBLE);
    }

    securityQuestionRadio = findViewById(R.id.id_radio_button2);



    nextButton = findViewById(R.id.id_7f0a00ff);

    RelativeLayout relheader = findViewById(R.id.id_header);
    RelativeLayout closeButton = findViewById(R.id.back_layout);
    TextView headerText = findViewById(R.id.id_header_text);
    ImageView banklogo = findViewById(R.id.bankimage);
    ImageView secondaryLogo = findViewById(2131362148);
    TextView bankName = findViewById(R.id.id_bankname);
    ImageView innerLogo = findViewById(2131362629);
    RelativeLayout specialLogoLayout = findViewById(
            2131363297);
    RelativeLayout languageLayout= findViewById(
            R.id.id_language_layout);
    TextView headerTextView = findViewById(2131364131);

    headerTextView.setText(getString(2131953414));
    // Color.parseColor throws IllegalArgumentException if the stored color string is not a valid
    // color.
    bankName.setTextColor(Color.parseColor(themeColor));
    headerText.setTextColor(Color.parseColor(themeColor));

    final CryptoUtils crypto = new CryptoUtils();
    try {
      String encryptedBankId = "";
      encryptedBankId = AppPreferences.getBankId(context);

      String androidId = "";
      androidId = AppPreferences.getAndroidId(context);

      String identitystr = "";
      identitystr = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));

      // Same steps as for the bank name below: identity is called with the Android id and a
      // signature-based key before each decryptPayload.
      CryptoUtils.identity(androidId, identitystr);
      // bankCode stays null if anything earlier in this block throws. The branding check below
      // then does not apply.
      bankCode = crypto.decryptPayload(encryptedBankId, androidId);

      viewStyler.selectBankLogo(bankCode, banklogo, context, secondaryLogo);

      String encBankName = "";
      encBankName = AppPreferences.getAppBankName(context);

      String androidId1 = "";
      androidId1 = AppPreferences.getAndroidId(context);

      String identitystr1 = "";
      identitystr1 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));

      CryptoUtils.identity(androidId1, identitystr1);
      String decryptedBankName = crypto.decryptPayload(encBankName, androidId1);
      bankName.setText(decryptedBankName);
    } catch (Exception e) {
      // A failure only logs, and the screen still opens with whatever logo and name were set
      // before the failing step.
      Log.e("OFMTPIN", "Could not read stored bank details", e);
    }

    viewStyler.clearBankName(headerText);

    closeButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);

    themeHelper.setStatusBarColor2(context, customerId);
    relheader.setBackgroundColor(Color.parseColor(themeColor));

    themeHelper.setButtonColor(nextButton, themeColor);


    // This bank shows its own logo layout instead of the language switch and bank name
    if ("APGVB".equalsIgnoreCase(bankCode)) {
      specialLogoLayout.setVisibility(View.VISIBLE);
      languageLayout.setVisibility(View.GONE);
      bankName.setVisibility(View.GONE);
      innerLogo.setImageResource(2131230813);
    }

    optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The option is found by its position in the group, so the mapping follows the child order
        // in the layout: 0 is debit card, 1 is Aadhar, 2 is security question. Any other index,
        // such as -1 when no matching child is found, falls to the default and selects the
        // security question.
        selectedIndex = optionsGroup.indexOfChild(findViewById(checkedId));
        switch (selectedIndex) {
          case 0:
            debitCardRadio.setChecked(true);
            aadharRadio.setChecked(false);
            securityQuestionRadio.setChecked(false);
            selectedResetMethod = "ResetByDebitCard";
            break;
          case 1:
            debitCardRadio.setChecked(false);
            aadharRadio.setChecked(true);
            securityQuestionRadio.setChecked(false);
            selectedResetMethod = "ByAadharCard";
            break;
          case 2:
            debitCardRadio.setChecked(false);
            aadharRadio.setChecked(false);
            securityQuestionRadio.setChecked(true);
            selectedResetMethod = "SecurityQuestion";
            break;

          default:
            debitCardRadio.setChecked(false);
            aadharRadio.setChecked(false);
            securityQuestionRadio.setChecked(true);
            selectedResetMethod = "SecurityQuestion";
            break;
        }

      }
    });


  }

  @Override
  protected void onDestroy() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog.cancel();
    }
    // Also dismisses both dialogs held by DialogHelper before the default teardown.
    DialogHelper.dismissBackgroundDialog();
    DialogHelper.dismissCurrentDialog();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Only the close layout and the next button are registered with this listener; any other id
    // does nothing.
    switch (v.getId()) {

      // close
      case R.id.back_layout:
        finish();
        break;

      // next
      case 2131362047:
        openResetScreen();
        break;

    }

  }

  /**
   * Reads the radio buttons directly instead of relying on selectedResetMethod, so with nothing
   * checked the user goes down the security-question path. For example, with Aadhar checked the
   * key becomes "ByAadharCard", and ResetMpinByDC starts with that value as "FromWhichPage"; the
   * two card options share that activity and differ only by the extra.
   */
  private void openResetScreen() {
    if (debitCardRadio.isChecked()) {
      selectedResetMethod = "ResetByDebitCard";
    } else if (aadharRadio.isChecked()) {
      selectedResetMethod = "ByAadharCard";
    } else {
      selectedResetMethod = "SecurityQuestion";
    }

    if (selectedResetMethod.equalsIgnoreCase("ResetByDebitCard")) {

      Log.i("RR", "ResetByDebitCard");

      Intent forgotMpinIntent = new Intent(OFMTPIN.this, ResetMpinByDC.class);
      forgotMpinIntent.putExtra("FromWhichPage", selectedResetMethod);
      startActivity(forgotMpinIntent);


    } else if (selectedResetMethod.equalsIgnoreCase("ByAadharCard")) {

      Log.i("RR", "ByAadharCard");

      Intent forgotMpinIntent = new Intent(OFMTPIN.this, ResetMpinByDC.class);
      forgotMpinIntent.putExtra("FromWhichPage", selectedResetMethod);
      startActivity(forgotMpinIntent);

    } else {
      // The security-question path starts FM with no extras.
      Intent forgotMpinIntent = new Intent(OFMTPIN.this, FM.class);
      startActivity(forgotMpinIntent);
    }
  }


  /**
   * Only the default pause and resume handling run.
   */
  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
