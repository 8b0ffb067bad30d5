/*
 * Runs the mobile banking registration from the landing page against the stub server, through the
 * Aadhaar route. Each test seeds an unregistered customer, opens RA from the intent the landing
 * page starts, fills the first page and proceeds via proceedByAadhaar. Progress is measured by
 * counting the OTPs the stub bank has issued to the customer, so each wait knows a new OTP was
 * sent. The tests cover the full two-OTP registration, resending in account-number mode and going
 * back while the bank's OTP is checked.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.RA;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Bank;
import server.StubServer;

/** Registering for mobile banking with the bank's OTP and then the Aadhaar OTP (the registration API). */
@RunWith(RobolectricTestRunner.class)
public class AadhaarRegistrationTest {

    /**
     * A fresh stub server per test, stopped in tearDown, so no state carries over between tests.
     */
    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() {
        // Unlike the profile tests, no login is done: registration starts with no session.
        server = StartSupport.startServer();
        customer = StartSupport.seedCustomer(server);
        // No device, no MPIN and an active status is the customer state the registration starts
        // from; the first test expects the status to become STATUS_FIRST_LOGIN.
        customer.deviceId = null;
        customer.mpin = null;
        customer.status = Bank.STATUS_ACTIVE;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bothOtpsEnableMobileBankingForTheCustomer() {
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.apply_btn).performClick();
        Intent next = StartSupport.nextStarted(landing, "the registration");
        RA ra = Robolectric.buildActivity(RA.class, next).setup().get();
        StartSupport.<EditText>shown(ra, R.id.ra_cif).setText(StartSupport.CIF);
        // Holds the OTP count before proceeding, so the waits below count only OTPs sent by this
        // flow.
        int sent = proceedByAadhaar(ra);

        // The first new OTP is the bank's, and btn_action must exist for it to be submitted.
        StartSupport.waitFor("the bank's OTP", () -> customer.otps.size() == sent + 1 && ra.findViewById(R.id.btn_action) != null);
        StartSupport.<EditText>shown(ra, R.id.edt_otp).setText(server.bank().lastOtp(customer));
        StartSupport.shown(ra, R.id.btn_action).performClick();
        // A second new OTP, sent after the bank's is accepted, is the Aadhaar OTP.
        StartSupport.waitFor("the Aadhaar OTP", () -> customer.otps.size() == sent + 2);
        StartSupport.<EditText>shown(ra, R.id.edt_otp).setText(server.bank().lastOtp(customer));
        StartSupport.shown(ra, R.id.btn_action).performClick();
        // The stub customer's status change shows the registration was completed on the server.
        StartSupport.waitFor("mobile banking enabled", () -> Bank.STATUS_FIRST_LOGIN.equals(customer.status));
        StartSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Where the bank registers by account number, resending the bank's OTP asks again for the same account. */
    @Test
    public void resendInAccountNumberRegistrationSendsTheOtpAgain() throws Exception {
        // Changed before the landing page opens so the registration reads the account-number mode
        // and needs the account field filled.
        server.bank().config.getJSONObject("bankURLs").put("MobileRegistration", "ACCOUNT_NUMBER");
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.apply_btn).performClick();
        RA ra = Robolectric.buildActivity(RA.class, StartSupport.nextStarted(landing, "the registration")).setup().get();
        StartSupport.<EditText>shown(ra, R.id.ra_cif).setText(StartSupport.CIF);
        StartSupport.<EditText>shown(ra, R.id.ra_account).setText(customer.accounts.get(0).number);
        int sent = proceedByAadhaar(ra);
        // Waiting for the progress bar to hide ensures the send has finished before resend is
        // pressed.
        StartSupport.waitFor("the bank's OTP", () -> customer.otps.size() == sent + 1 && ra.findViewById(R.id.progressBar) != null
                && ra.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // Resend must send a second OTP (sent + 2) and leave the registration open.
        StartSupport.shown(ra, R.id.tv_resend_otp).performClick();
        StartSupport.waitFor("the resent OTP", () -> customer.otps.size() == sent + 2);
        assertFalse(ra.isFinishing());
    }

    /** Back while the bank's OTP is being checked: the options come back usable and can be proceeded again. */
    @Test
    public void backWhileTheOtpIsCheckedLeavesTheOptionsUsable() {
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.apply_btn).performClick();
        RA ra = Robolectric.buildActivity(RA.class, StartSupport.nextStarted(landing, "the registration")).setup().get();
        StartSupport.<EditText>shown(ra, R.id.ra_cif).setText(StartSupport.CIF);
        int sent = proceedByAadhaar(ra);
        StartSupport.waitFor("the bank's OTP", () -> customer.otps.size() == sent + 1 && ra.findViewById(R.id.progressBar) != null
                && ra.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        StartSupport.<EditText>shown(ra, R.id.edt_otp).setText(server.bank().lastOtp(customer));
        StartSupport.shown(ra, R.id.btn_action).performClick();
        // Back, as the system does it here: the fragment back stack is popped (Robolectric's Back only finishes)
        ra.getFragmentManager().popBackStackImmediate();

        // The options must be back and the window must no longer carry FLAG_NOT_TOUCHABLE (bit
        // clear), or the next click would be ignored.
        StartSupport.waitFor("the options", () -> ra.findViewById(R.id.btn_proceed) != null
                && (ra.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        StartSupport.shown(ra, R.id.btn_proceed).performClick();
        // A second bank OTP shows that proceeding works again after the back.
        StartSupport.waitFor("the bank's OTP again", () -> customer.otps.size() == sent + 2 && ra.findViewById(R.id.progressBar) != null
                && ra.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** From the registration's first page: the mobile, then Aadhaar chosen and proceeded; the OTPs sent before proceeding. */
    private int proceedByAadhaar(RA ra) {
        // Fills only the mobile; callers set the CIF and, where needed, the account first.
        StartSupport.<EditText>shown(ra, R.id.ra_mobile).setText(customer.mobile);
        StartSupport.shown(ra, R.id.ra_next).performClick();
        StartSupport.waitFor("the registration options", () -> ra.findViewById(R.id.btn_proceed) != null);
        StartSupport.shown(ra, R.id.rbt_aadhar_card).performClick();
        // Counted after Aadhaar is chosen and just before proceeding, so the returned value
        // excludes OTPs the proceed click triggers.
        int sent = customer.otps.size();
        StartSupport.shown(ra, R.id.btn_proceed).performClick();
        return sent;
    }
}
