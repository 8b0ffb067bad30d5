/*
 * Hosts one of many banking screens inside a single activity. onCreate creates the helper objects,
 * sets a data-bound layout and an explode enter transition, then runs showRequestedPage. That
 * method brands the header from the bank code and bank name stored encrypted in preferences. It
 * then reads the "FromWhichPage" intent extra to decide what to show. Most values replace whatever
 * fragment is in the content frame, while "notification" and any unmatched value start another
 * activity instead.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillDeskMobilePaymentFragment;
import com.altetix.cedge.cedge.frag_profile.ProfileFragment;
import com.altetix.cedge.cedge.frag_profile.ProfilePageFragment;
import com.altetix.cedge.cedge.fragment.AppInfoFragment;
import com.altetix.cedge.cedge.fragment.NotificationActivity;
import com.altetix.cedge.cedge.fragment.CancelMandateFragment;
import com.altetix.cedge.cedge.payubillpayrecharge.PayuServicesFragment;
import com.altetix.cedge.cedge.utils.TransitionUtils;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.CryptoUtils;

import unnamed.AccountListFragment;
import unnamed.BindingViewModel;
import unnamed.AccountListFragment2;
import unnamed.EPassbookFragment;
import unnamed.OstaPayFragment;
import unnamed.ServicesFragment;
import unnamed.RequestFragment;
import unnamed.ServicesFragment2;
import unnamed.TransferFragment2;
import unnamed.FundTransferFragment;
import unnamed.ServiceMenuFragment;
import unnamed.ServiceChargesFragment;
import unnamed.TransferOptionsFragment2;
import unnamed.LayoutBinding;
import unnamed.MenuFragment;

public class NAS extends BA {

    /**
     * Decrypted bank code, written only by showRequestedPage; it stays null when reading or
     * decrypting the stored value fails before the assignment.
     */
    String bankCodeDecrypted;
    /**
     * appContext and the three helpers below are assigned in onCreate, and showRequestedPage uses
     * them, so they must be set before it runs.
     */
    private Context appContext;
    private SecurityUtils themeHelper;
    private TransitionUtils fragmentHelper;
    private BankLogoHelper viewStyler;

    /**
     * Header title view, looked up in showRequestedPage; its text is cleared through viewStyler
     * and its color set from the stored header color.
     */
    TextView headerText;

    /**
     * Sets the content view through data binding and attaches a new BindingViewModel; the null
     * check skips the model if setContentView returns no binding.
     */
    private void initBinding() {
        LayoutBinding layoutBinding = DataBindingUtil.setContentView(this, R.layout.common_main1);
        BindingViewModel bindingViewModel = new BindingViewModel();
        if (layoutBinding != null) {
            layoutBinding.setViewModel(bindingViewModel);
        }
    }
    /**
     * Returns an Explode transition with its duration taken from an integer resource on Lollipop
     * and later, and null on older versions; applyEnterTransition repeats the version check, so
     * the null never reaches the window.
     */
    private Transition createEnterTransition() {
        Transition transition = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transition = new Explode();
            transition.setDuration(getResources().getInteger(2131427330));
        }
        return transition;
    }
    /**
     * Must run after initBinding, because every findViewById here depends on the layout it set.
     * The stored header color must parse, or Color.parseColor below throws
     * IllegalArgumentException. The "FromWhichPage" extra must be present, since it is compared
     * without a null check.
     */
    private void showRequestedPage() {
        String headerColor = "";
        headerColor = AppPreferences.getHeaderLight(appContext);
        String fromWhichPage = getIntent().getStringExtra("FromWhichPage");

        ImageView secondaryLogo, banklogo, innerLogo;
        RelativeLayout specialLogoLayout, languageLayout;
        TextView bankName;

        banklogo = findViewById(R.id.bankimage);
        secondaryLogo = findViewById(2131362148);
        bankName = findViewById(R.id.id_bankname);
        innerLogo = findViewById(2131362629);
        specialLogoLayout = findViewById(2131363297);
        languageLayout = findViewById(R.id.id_language_layout);
        headerText = findViewById(R.id.id_header_text);
        RelativeLayout relHeader= findViewById(2131361961);

        final CryptoUtils crypto = new CryptoUtils();
        try {
            String encryptedBankId = "";
            encryptedBankId = AppPreferences.getBankId(appContext);

            String androidId = "";
            androidId = AppPreferences.getAndroidId(appContext);

            String identitystr = "";
            identitystr = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext));

            // identity is called with the stored Android id and a key built from the app signature
            // hash before each decryptPayload; the same reads are repeated below for the bank
            // name.
            CryptoUtils.identity(androidId, identitystr);
            // The decrypted code picks the logo pair and is kept in the field for the branding
            // check after the try block.
            bankCodeDecrypted = crypto.decryptPayload(encryptedBankId, androidId);
            viewStyler.selectBankLogo(bankCodeDecrypted, banklogo, appContext, secondaryLogo);
            String encBankName = "";
            encBankName = AppPreferences.getAppBankName(appContext);

            String androidId1 = "";
            androidId1 = AppPreferences.getAndroidId(appContext);

            String identitystr1 = "";
            identitystr1 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext));

            CryptoUtils.identity(androidId1, identitystr1);
            String decryptedBankName = crypto.decryptPayload(encBankName, androidId1);
            bankName.setText(decryptedBankName);

            themeHelper.configureTextView(appContext, bankName);
        } catch (Exception ex) {
            // A failure only logs, and the screen still opens; anything after the failing step,
            // such as the bank name text, keeps its layout default.
            Log.e("NAS", "Bank details could not be read", ex);
        }
        // bankCodeDecrypted is set only when the try block completes that far. The check below
        // also accepts null.
        viewStyler.clearBankName(headerText);

        // This bank shows its own logo layout instead of the language switch and bank name
        if ("APGVB".equalsIgnoreCase(bankCodeDecrypted)) {
            specialLogoLayout.setVisibility(View.VISIBLE);
            languageLayout.setVisibility(View.GONE);
            bankName.setVisibility(View.GONE);
            innerLogo.setImageResource(2131230813);
        }

        // Both header texts take the same stored color that is also passed to the status bar
        // below.
        bankName.setTextColor(Color.parseColor(headerColor));
        headerText.setTextColor(Color.parseColor(headerColor));

        themeHelper.setStatusBarColor2(appContext, headerColor);

        // Each branch compares the whole extra ignoring case, so "MyAccountSummary" reaches the
        // myaccountsummary branch and not this one. The fragment replaces anything in
        // R.id.contFrame, and the transaction is not added to the back stack.
        if (fromWhichPage.equalsIgnoreCase("myaccount")) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new AccountListFragment2());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("payment")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new ServiceChargesFragment());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("deposit")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new ServicesFragment());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("request")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new RequestFragment());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("eservice")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new MenuFragment());
            transaction.commit();


        } else if (fromWhichPage.equalsIgnoreCase("atmcard")) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new ServiceMenuFragment());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("enquire")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new ServicesFragment2());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("appinfor")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new AppInfoFragment());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("profile")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new ProfileFragment());
            transaction.commit();

        }else if (fromWhichPage.equalsIgnoreCase("quicktransfer")) {

            // For example, "quicktransfer" builds TransferOptionsFragment2 with the argument
            // FromWhichPage set to "mainpage", as the myaccountsummary, imps and ostapay branches
            // also do.
            Fragment nextFragment = new TransferOptionsFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("FromWhichPage", "mainpage");
            nextFragment.setArguments(bundle);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();

        }
        else if (fromWhichPage.equalsIgnoreCase("myaccountsummary")) {

            Fragment nextFragment = new AccountListFragment();

            // applyFragmentTransitions is called on the new fragment before it is committed, as in
            // the imps, passbook, mandatecancel, profilepage, ostapay and quickpay branches; the
            // shorter branches skip it.
            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);
            Bundle bundle = new Bundle();
            bundle.putString("FromWhichPage", "mainpage");
            nextFragment.setArguments(bundle);


            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();

        }
        else if (fromWhichPage.equalsIgnoreCase("imps")) {

            Fragment nextFragment = new TransferFragment2();

            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);
            Bundle bundle = new Bundle();
            // IMPS opens TransferFragment2 with the transaction type preset to "IMPS_P2A", next to
            // the mainpage marker.
            bundle.putString("FromTransactionType", "IMPS_P2A");
            bundle.putString("FromWhichPage", "mainpage");
            nextFragment.setArguments(bundle);


            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();

        }
        else if (fromWhichPage.equalsIgnoreCase("notification")) {

            // Starts a separate activity and commits no fragment, so this activity's content frame
            // stays as the layout left it.
            Intent intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);

        }
        else if (fromWhichPage.equalsIgnoreCase("passbook")) {


            Fragment nextFragment = new EPassbookFragment();

            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();
        }

        else if (fromWhichPage.equalsIgnoreCase("mandatecancel")) {


            Fragment nextFragment = new CancelMandateFragment();


            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();


        }
        else if (fromWhichPage.equalsIgnoreCase("profilepage")) {


            Fragment nextFragment = new ProfilePageFragment();

            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();
        }

        else if (fromWhichPage.equalsIgnoreCase("ostapay")) {


            Fragment nextFragment = new OstaPayFragment();

            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);
            Bundle bundle = new Bundle();
            bundle.putString("FromWhichPage", "mainpage");
            nextFragment.setArguments(bundle);


            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();


        }

        else if (fromWhichPage.equalsIgnoreCase("billpayrechargeutitlity")) {


            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new BillDeskMobilePaymentFragment());
            transaction.commit();

        } else if (fromWhichPage.equalsIgnoreCase("payurecharegebillpay")) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, new PayuServicesFragment());
            transaction.commit();

        }
        else if (fromWhichPage.equalsIgnoreCase("quickpay")) {
            // The quick-pay row arrives as a JSON string extra and is forwarded unchanged as a
            // fragment argument; if the extra is absent, the argument is null.
            final String jsonStrng = getIntent().getStringExtra("jsonQuickPayRowData");

            Fragment nextFragment = new FundTransferFragment();
            fragmentHelper.applyFragmentTransitions(appContext, nextFragment);

            Bundle bundle = new Bundle();
            bundle.putString("jsonQuickPayRowData", jsonStrng);
            nextFragment.setArguments(bundle);


            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contFrame, nextFragment);
            transaction.commit();

        }
        else {

            // Any value not matched above, including an empty string, opens LA.
            Intent intent6 = new Intent(this, LA.class);
            startActivity(intent6);
        }
    }

    /**
     * Sets the window enter transition from createEnterTransition only on Lollipop and later,
     * where it is never null.
     */
    private void applyEnterTransition() {
        Transition transition = createEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(transition);
        }
    }

    /**
     * Runs the default back handling first, then also asks the support fragment manager to pop its
     * back stack; popBackStack is asynchronous and does nothing when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the context and helpers are set first, initBinding sets the layout,
        // and only then does showRequestedPage look up views and use the helpers.
        super.onCreate(savedInstanceState);
        appContext = this;
        themeHelper = new SecurityUtils();
        fragmentHelper = new TransitionUtils();
        viewStyler = new BankLogoHelper();

        Log.e("RR", "ONCREAT OSTA ACITVIT");
        initBinding();
        applyEnterTransition();
        showRequestedPage();
    }
}
