/*
 * Shows a contact screen from stored preferences. onCreate decrypts the bank id to pick the logo
 * and decrypts the app bank name for the name line. It tints the status bar and header with the
 * stored light header colour. It then decrypts a stored bank response JSON whose bankURLs object
 * supplies the support e-mail addresses and a contact number. Each stage has its own try, so a
 * failure in one leaves its views at their layout defaults while the later stages still run. The
 * back area is the only view wired to onClick, which finishes the activity.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONObject;

public class ContactUs extends Activity implements View.OnClickListener
{
    private Context context;
    private TextView titleView;
    private RelativeLayout headerLayout, backLayout;
    private ImageView logoView;
    /**
     * The decrypted bank id selects the logo, and the decrypted app bank name is shown in
     * contactTextView; both stay null if decryption throws.
     */
    private String themeColor, decodedMainText, decodedContactText;
    private SecurityUtils uiUtils;
    private BankLogoHelper themeHelper;
    private TextView supportEmailView, supportEmailSecondView, contactUsNumberView, contactTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.contact_us_new);
            context = this;
            uiUtils = new SecurityUtils();

            themeHelper = new BankLogoHelper();

            String statusTheme = AppPreferences.getHeaderDark(context);
            themeColor = AppPreferences.getHeaderLight(context);
            supportEmailView = findViewById(R.id.support_emailid1);
            CoordinatorLayout rootLayout = findViewById(R.id.rootLayout);
            headerLayout = findViewById(R.id.rl_header);
            backLayout = findViewById(R.id.rl_back);
            supportEmailSecondView = findViewById(R.id.support_emailid2);
            contactUsNumberView = findViewById(R.id.loginno);
            titleView = findViewById(R.id.txt_header_title);
            logoView = findViewById(R.id.iv_logo);
            ImageView loginnologo = findViewById(R.id.bank_logo);
            contactTextView = findViewById(R.id.bank_name);
            ImageView miniLogo = findViewById(R.id.uilogo);

            titleView.setText(getString(R.string.text_cantactus));

            CryptoUtils cryptoUtils = new CryptoUtils();
            try
            {

                String pref_bankid = AppPreferences.getBankId(context);
                String securedAndroidId = AppPreferences.getAndroidId(context);
                // Each decryptPayload call in this class is preceded by CryptoUtils.identity,
                // using the same stored Android id and a key built from the app's signature hash.
                CryptoUtils.identity(securedAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                decodedMainText = cryptoUtils.decryptPayload(pref_bankid, securedAndroidId);
                themeHelper.selectBankLogo(decodedMainText, logoView, context, loginnologo);

                String pref_appName = AppPreferences.getAppBankName(context);
                String bankNameKey = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(bankNameKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                decodedContactText = cryptoUtils.decryptPayload(pref_appName, bankNameKey);
                contactTextView.setText(decodedContactText);
            }
            catch (Exception mainTextException)
            {
            }

            try
            {
                uiUtils.setStatusBarColor2(context, themeColor);
                // Color.parseColor throws on a malformed or missing colour string, and the catch
                // then leaves the header with its layout colour.
                headerLayout.setBackgroundColor(Color.parseColor(themeColor));
            }
            catch (Exception headerColorException)
            {
            }


            String bankResponse = AppPreferences.getBankResponse(context);
            try
            {
                String bankResponseKey = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(bankResponseKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                // The stored response is decrypted the same way and must parse as a JSON object
                // holding a bankURLs object. If the JSON does not parse or bankURLs is absent, an
                // exception is thrown before any setText, and all three contact views keep their
                // layout text.
                String bankResponseJson = cryptoUtils.decryptPayload(bankResponse, bankResponseKey);
                JSONObject jsonObject = new JSONObject(bankResponseJson);
                JSONObject bankURLs = jsonObject.getJSONObject("bankURLs");
                // Each key is checked with has, so a response lacking supportMailId or contactUs
                // leaves only that view unchanged.
                if (bankURLs.has("supportMailId"))
                {
                    String supportmail = bankURLs.optString("supportMailId");
                    // Only the first two comma-separated addresses are used, and with no comma the
                    // single address fills both views. For "a@x," the second view is left empty.
                    if (supportmail.contains(","))
                    {
                        supportEmailView.setText(supportmail.split(",", -1)[0]);
                        supportEmailSecondView.setText(supportmail.split(",", -1)[1]);
                    }
                    else
                    {
                        supportEmailView.setText(supportmail);
                        supportEmailSecondView.setText(supportmail);
                    }
                }
                if (bankURLs.has("contactUs"))
                {
                    String supportcontact = bankURLs.optString("contactUs");
                    // Only the first comma-separated number is shown, so "111,222" gives "111";
                    // split without a limit drops trailing empty parts.
                    if (supportcontact.contains(","))
                    {
                        contactUsNumberView.setText(supportcontact.split(",")[0]);
                    }
                    else
                    {
                        contactUsNumberView.setText(supportcontact);
                    }
                }
            }
            catch (Exception ignored)
            {
            }

            backLayout.setOnClickListener(this);
            uiUtils.configureTextView(context, contactTextView);
            // The bank name text takes the same colour as the header, so the name line matches the
            // themed header.
            contactTextView.setTextColor(Color.parseColor(themeColor));
        }
        catch (Exception ignored)
        {
        }

    }

    @Override
    public void onClick(View v)
    {
        // Only rl_back registers this listener, so every other id falls through to default.
        switch (v.getId())
        {
            case R.id.rl_back:

                finish();
                break;

            default:
                break;
        }
    }
}
