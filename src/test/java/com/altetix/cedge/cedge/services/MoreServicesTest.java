/*
 * Covers several services screens against the stub server, most opened through ServicesTestBase's
 * tile and tap helpers and a few built directly from the intents a screen starts. The deposit
 * tests move money, so they end by checking the customer's balances. Their figures share one
 * savings base of 80000.00: 65000.00 after a 15000 tax saver deposit and 129500.00 after a
 * 49500.00 payout. Screens that read what the app stored at login have that state written straight
 * into AppPreferences first.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.ContactUs;
import com.altetix.cedge.cedge.activity.FPO;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.activity.PriPolicyAct;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.Bank;
import server.StubServer;
import unnamed.AccountStatementFragment;
import unnamed.ChequeStatusFragment;
import unnamed.RdFdOpeningFragment;
import unnamed.RequestFragment;

/**
 * Close deposit, nominee, e-tax saver deposit, e-Passbook, fingerprint login, contact us from app info and
 * deposit rates.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreServicesTest extends ServicesTestBase {

    /**
     * Number of the term deposit that addDeposit creates; the close test expects it as the first
     * choice.
     */
    static final String FD = "002150000101";

    /** Adds a term deposit to the bank and to the account lists the app stored at login. */
    private void addDeposit() throws Exception {
        // The bank gets an FD of 50000.00 with product code 201.
        server.bank().addAccount(customer, FD, "FD", "50000.00").productCode = "201";
        JSONArray all = new JSONArray();
        for (Bank.Account a : customer.accounts) {
            all.put(Bank.accountJson(a));
        }
        // The app keeps the account lists it stored at login, so the allOpenAccounts array is
        // rebuilt from every account the customer now has, the new deposit included.
        AppPreferences.setAccountListJson(context, new JSONObject(AppPreferences.getAccountListJson(context))
                .put("allOpenAccounts", all).toString());
    }

    /** Opens the e-tax saver deposit screen (no rates PDF) from the deposits tile and chooses the first account to pay from. */
    private void openETaxSaverFromTheFirstAccount() throws Exception {
        openTile(R.string.create_deposit);
        // The rates-PDF setting is written after the tile opens but before the screen is tapped,
        // so the screen is built with No.
        AppPreferences.setRateOfInterestPdf(context, "No");
        tap(context.getString(R.string.etaxsaver_deposit_accounts));
        click(2131363370);
        pick(0, 0);
    }

    @Test
    public void closingADepositCreditsThePayoutToTheChosenAccountAfterTheOtp() throws Exception {
        addDeposit();
        openTile(R.string.create_deposit);
        tap(context.getString(R.string.deposit_closed_text));

        click(R.id.accountInput2);
        pick(0, 0);
        // The deposit list's first entry is FD, and the next pick puts savings in the pay-to
        // field.
        assertEquals(FD, text(R.id.depositTitleView));
        click(R.id.accountInput);
        pick(0, 2131362616);
        assertEquals(SAVINGS, text(R.id.balanceView));

        click(R.id.submitButton);
        StubServer.Recorded enquiry = await("ConfirmClosedRD_FDAccount_MOB");
        assertEquals(FD, enquiry.request.getString("accountNumber"));
        // The closing enquiry quotes 49500.00 for the 50000.00 deposit.
        assertEquals("49500.00", text(R.id.maturityAmountView));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rootLayout).getVisibility());

        click(R.id.closeButton);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpLayout).getVisibility());
        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.continueButton);
        StubServer.Recorded close = await("ClosedRD_FDAccount_MOB");
        assertEquals(FD, close.request.getString("accountNumber"));
        assertEquals(SAVINGS, close.request.getString("beneficiaryAccountNumber"));
        assertEquals(context.getString(R.string.closed_success), dialogText());
        assertNull(customer.account(FD));
        // The deposit is gone and savings rose by the payout: 80000.00 + 49500.00 = 129500.00.
        assertEquals(0, new BigDecimal("129500.00").compareTo(customer.account(SAVINGS).balance));
    }

    @Test
    public void nomineeIsRegisteredForTheChosenAccountAndShownWhenTheAccountIsChosenAgain() throws Exception {
        AppPreferences.setCbsRegion(context, server.bank().config.optString("cbsRegion"));
        openTile(R.string.create_deposit);
        tap(context.getString(R.string.nominee_name));
        click(R.id.accountSelectLayout);
        pick(0, 0);
        StubServer.Recorded fetch = await("accountNomineFetch_MOB");
        assertEquals(SAVINGS, fetch.request.getString("accountNumber"));
        layOut();
        assertEquals(View.VISIBLE, host.findViewById(R.id.nomineeDetailsLayout).getVisibility());

        type(R.id.txtNomineeName, "Ravi Iyer");
        type(R.id.txtNomineeAddress, "12 Lake Road, Pune");
        type(R.id.txtNomineeMobile, "9000050002");
        // Position 5 of the relation spinner must be sent as Son.
        select(R.id.txtRelationnomi, 5);
        click(R.id.btnSend);
        // The first send only shows the confirm layout; the OTP is requested through a separate
        // button.
        assertEquals(View.VISIBLE, host.findViewById(R.id.confirmLayout).getVisibility());
        click(R.id.btnSendOtp);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpLayout).getVisibility());
        type(R.id.etEnterOTP, server.bank().lastOtp(customer));
        click(R.id.btnOTPSubmit);
        StubServer.Recorded sent = await("accountOnlineNomination_MOB");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        assertEquals("Ravi Iyer", sent.request.getString("nominee2"));
        assertEquals("Son", sent.request.getString("relation"));
        assertEquals("0", sent.request.getString("minor"));
        assertEquals("Nominee Ravi Iyer registered for account " + SAVINGS, dialogText());

        // the message's OK opens the home screen; its deposit tile leads to the nominee screen again
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk));
        // The dialog's OK starts the home screen, which is built from that intent; its deposit
        // tile is then opened through the openTile overload that takes an activity.
        openTile(Robolectric.buildActivity(HM.class, StartSupport.nextStarted(host, "the home screen")).setup().get(),
                R.string.create_deposit);
        tap(context.getString(R.string.nominee_name));
        click(R.id.accountSelectLayout);
        pick(0, 0);
        await("accountNomineFetch_MOB");
        // The fetch for the same account now returns the registered nominee, whose name and mobile
        // fill the form.
        assertEquals("Ravi Iyer", text(R.id.txtNomineeName));
        assertEquals("9000050002", text(R.id.txtNomineeMobile));
    }

    @Test
    public void eTaxSaverDepositIsOpenedForFiveYearsAfterTheTpinAndTheOtp() throws Exception {
        openETaxSaverFromTheFirstAccount();
        assertEquals(SAVINGS, text(2131364092));
        type(2131362283, "15000");
        click(2131362061);
        StubServer.Recorded enquiry = await("openNewRD_FDAccountEnquiry_MOB");
        assertEquals("5,0,0", enquiry.request.getString("tenure"));
        // The tax saver sends its tenure as 5,0,0 with transaction type FDTaxSaver.
        assertEquals("FDTaxSaver", enquiry.request.getString("transactionType"));
        assertEquals(View.VISIBLE, host.findViewById(2131363363).getVisibility());
        String maturity = new JSONObject(enquiry.reply).getJSONObject("fundTransferDTO").getString("maturityAmount");
        assertEquals(maturity, text(2131364186));

        click(2131362010);
        type(2131362404, "111111");
        click(2131364451);
        StubServer.Recorded tpin = await("check_TPIN_NEW_MOB");
        // A wrong TPIN gets a reply starting with ALERT, and no OTP is sent.
        assertTrue(tpin.reply, tpin.reply.startsWith("ALERT"));
        assertEquals(0, count("sendOTP_New_MOB"));

        type(2131362404, customer.tpin);
        click(2131364451);
        await("check_TPIN_NEW_MOB");
        // The right TPIN is checked, and an OTP is then sent with no further tap.
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(2131362869).getVisibility());
        type(2131362390, server.bank().lastOtp(customer));
        click(2131362050);
        StubServer.Recorded open = await("openNewRD_FDAccount_MOB");
        String deposit = new JSONObject(open.reply).getJSONObject("fundTransferDTO").getString("beneficiaryAccountNumber");
        assertEquals("e-Tax Saver Deposit", customer.account(deposit).description);
        // Savings falls by the 15000 deposit: 80000.00 - 15000 = 65000.00.
        assertEquals(0, new BigDecimal("65000.00").compareTo(customer.account(SAVINGS).balance));
        // The success dialog shows the new deposit's number.
        assertEquals(deposit, ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(2131364068)).getText().toString());
    }

    /** The e-Tax Saver deposit runs five years ("5,0,0"): its details show that tenure, not five months. */
    @Test
    public void eTaxSaverDepositShowsItsFiveYearTenure() throws Exception {
        openETaxSaverFromTheFirstAccount();
        type(2131362283, "15000");
        click(2131362061);
        StubServer.Recorded enquiry = await("openNewRD_FDAccountEnquiry_MOB");
        assertEquals("5,0,0", enquiry.request.getString("tenure"));
        assertEquals("0 Months 5 Years", text(2131364331));
    }

    @Test
    public void eTaxSaverDepositsResendOtpSendsANewCodeAndKeepsTheScreen() throws Exception {
        openETaxSaverFromTheFirstAccount();
        type(2131362283, "15000");
        click(2131362061);
        await("openNewRD_FDAccountEnquiry_MOB");
        click(2131362010);
        type(2131362404, customer.tpin);
        click(2131364451);
        await("check_TPIN_NEW_MOB");
        await("sendOTP_New_MOB");

        click(2131362053); // Resend OTP
        await("sendOTP_New_MOB");
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment) instanceof RdFdOpeningFragment);
        assertEquals(View.VISIBLE, host.findViewById(2131362869).getVisibility());
        type(2131362390, server.bank().lastOtp(customer));
        click(2131362050);
        await("openNewRD_FDAccount_MOB");
        // Savings is at 65000.00, so the resend did not lead to a second debit.
        assertEquals(0, new BigDecimal("65000.00").compareTo(customer.account(SAVINGS).balance));
    }

    @Test
    public void ePassbookOfTheChosenAccountOpensItsStatement() throws Exception {
        openTile(R.string.passbook);
        click(R.id.statement_view);
        StubServer.Recorded sent = await("getEPassbook");
        String account = sent.request.getString("accountNumber");
        // Either seeded account is accepted, since the test does not choose one.
        assertTrue(account, account.equals(SAVINGS) || account.equals(CURRENT));
        layOut();
        assertTrue(current() instanceof AccountStatementFragment);
        // The statement screen receives the account as accountno and the server's raw reply as
        // json_response.
        assertEquals(account, current().getArguments().getString("accountno"));
        assertEquals(sent.reply, current().getArguments().getString("json_response"));
    }

    @Test
    public void fingerprintLoginIsEnabledForThisDeviceOnceTheTermsAreAccepted() throws Exception {
        // a customer not yet offered fingerprint login: the landing page's login opens the offer
        customer.fingerPrintScreenUpdate = "0";
        // The device is prepared and the customer is tied to its id so that the landing page's
        // login goes through for this device.
        StartSupport.prepareDevice();
        customer.deviceId = StartSupport.DEVICE_ID;
        Intent offer = StartSupport.pressLogin(StartSupport.landingPage());
        assertEquals(FPO.class.getName(), offer.getComponent().getClassName());
        FPO fpo = Robolectric.buildActivity(FPO.class, offer).setup().get();
        // The offer's yes opens a dialog whose own yes sends the request.
        press(fpo.findViewById(R.id.btn_yes));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        StubServer.Recorded sent = await("saveFingerPrintEnabled");
        assertEquals(StartSupport.DEVICE_ID, sent.request.getString("imeiNumber"));
        // The stub customer's flag becomes 1 once the request is handled.
        assertEquals("1", customer.fingerPrintEnabled);
        assertEquals(context.getString(R.string.fingerprint_success), dialogText());

        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk));
        assertEquals(SSS.class.getName(), shadowOf(fpo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appInfoContactShowsTheBanksSupportAddressAndNumber() throws Exception {
        HM hm = dashboard();
        // The bottom navigation's label item opens the menu that holds the app info row.
        press(((BottomNavigationView) StartSupport.shown(hm, R.id.bottom_navigation)).findViewById(R.id.navigation_label));
        StartSupport.clickRow(hm, context.getString(R.string.app_info));
        NAS nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the app info page")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        press(nas.findViewById(R.id.tv_app_contact));
        Intent next = shadowOf(nas).getNextStartedActivity();
        assertEquals(ContactUs.class.getName(), next.getComponent().getClassName());

        ContactUs contact = Robolectric.buildActivity(ContactUs.class, next).setup().get();
        // Both texts must equal the bank config's bankURLs values, so the screen takes them from
        // configuration.
        assertEquals(server.bank().config.getJSONObject("bankURLs").getString("supportMailId"),
                ((TextView) contact.findViewById(R.id.support_emailid1)).getText().toString());
        assertEquals(server.bank().config.getJSONObject("bankURLs").getString("contactUs"),
                ((TextView) contact.findViewById(R.id.loginno)).getText().toString());
    }

    @Test
    public void depositRatesOpenFromTheETaxSaverScreen() throws Exception {
        openTile(R.string.create_deposit);
        // With the setting Yes the rates button is shown; the tax saver helper above writes No for
        // the other tests.
        AppPreferences.setRateOfInterestPdf(context, "Yes");
        tap(context.getString(R.string.etaxsaver_deposit_accounts));
        assertEquals(View.VISIBLE, host.findViewById(2131363239).getVisibility());
        click(2131363239);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PriPolicyAct.class.getName(), next.getComponent().getClassName());

        PriPolicyAct rates = Robolectric.buildActivity(PriPolicyAct.class, next).setup().get();
        String url = shadowOf((WebView) rates.findViewById(R.id.id_webview)).getLastLoadedUrl();
        // Only the file name at the end of the loaded address is checked.
        assertTrue(url, url.endsWith("/DepositRateofInterest.pdf"));
    }
}
