/*
 * Tests registering this device by debit card and OTP, starting from the landing page's apply
 * button into RA. setUp clears the seeded customer's deviceId and MPIN so registration has to set
 * them. cardFormUpToTheOtp walks from the mobile number through the registration options and card
 * form until the OTP is sent. Each test then submits the OTP the stub bank issued and waits for
 * saveTheNewMobUser. The CIF flow and the account-number flow chosen by the MobileRegistration
 * setting differ only in the fields typed and the account passed to the card form.
 */
package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.RA;
import com.altetix.cedge.cedge.activity.SSS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Bank;
import server.StubServer;

/** Registering this device by debit card and OTP: landing page, RA, AccountSelectionFragment, OtpRegistrationFragment. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
        customer = StartSupport.seedCustomer(server);
        // With no device and no MPIN the customer counts as unregistered, so the asserts after the
        // OTP prove that registration set the device.
        customer.deviceId = null;
        customer.mpin = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void debitCardAndOtpRegisterThisDevice() {
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.apply_btn).performClick();
        Intent next = StartSupport.nextStarted(landing, "the registration");
        assertEquals(RA.class.getName(), next.getComponent().getClassName());
        RA ra = Robolectric.buildActivity(RA.class, next).setup().get();

        type(ra, R.id.ra_cif, StartSupport.CIF);
        cardFormUpToTheOtp(ra, StartSupport.CIF);
        // Sending the OTP does not register the device yet; only submitting the OTP does.
        assertNull(customer.deviceId);

        type(ra, R.id.otp_Edt_otp, server.bank().lastOtp(customer));
        StartSupport.shown(ra, R.id.otpGoBtn).performClick();
        StartSupport.waitFor("the registration", () -> server.lastRequest("saveTheNewMobUser") != null);

        assertEquals(StartSupport.DEVICE_ID, customer.deviceId);
        // Registration leaves the customer in first-login status, the state FirstLoginTest starts
        // from.
        assertEquals(Bank.STATUS_FIRST_LOGIN, customer.status);
    }

    /** Where the bank registers by account number, the card form takes the account number and the customer ID stays. */
    @Test
    public void accountNumberRegistrationByDebitCardRegistersThisDevice() throws Exception {
        // The setting is changed before landingPage runs, so the app reads it when it fetches the
        // bank details.
        server.bank().config.getJSONObject("bankURLs").put("MobileRegistration", "ACCOUNT_NUMBER");
        String account = customer.accounts.get(0).number;
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.apply_btn).performClick();
        RA ra = Robolectric.buildActivity(RA.class, StartSupport.nextStarted(landing, "the registration")).setup().get();

        type(ra, R.id.ra_cif, StartSupport.CIF);
        type(ra, R.id.ra_account, account);
        cardFormUpToTheOtp(ra, account);
        // The card validation request carries the account number passed to the card form.
        assertEquals(account, server.lastRequest("cardValdiationEnquiryNew_MOB").request.getString("accountNumber"));

        type(ra, R.id.otp_Edt_otp, server.bank().lastOtp(customer));
        StartSupport.shown(ra, R.id.otpGoBtn).performClick();
        StartSupport.waitFor("the registration", () -> server.lastRequest("saveTheNewMobUser") != null);
        assertEquals(StartSupport.DEVICE_ID, customer.deviceId);
    }

    /** From the registration's first page: the mobile, the debit card form (account and IFSC as given) and on to the OTP. */
    private void cardFormUpToTheOtp(RA ra, String account) {
        type(ra, R.id.ra_mobile, customer.mobile);
        StartSupport.shown(ra, R.id.ra_next).performClick();
        // Each stage's view appears only after the previous click has been processed, so each
        // stage waits for a view of the next one before using it.
        StartSupport.waitFor("the registration options", () -> ra.findViewById(R.id.btn_proceed) != null);
        StartSupport.shown(ra, R.id.btn_proceed).performClick();
        StartSupport.waitFor("the card form", () -> ra.findViewById(R.id.save_card_btn_next) != null);

        type(ra, R.id.save_card_EdT_cardNum, customer.cardNumber);
        type(ra, R.id.save_card_EdT_expiry_month, "12/30");
        type(ra, R.id.save_card_cvv, "123");
        type(ra, R.id.save_card_EdT_atm_pin, customer.cardPin);
        type(ra, R.id.save_card_EdT_account, account);
        type(ra, R.id.save_card_EdT_ifsc, account);
        StartSupport.shown(ra, R.id.save_card_btn_next).performClick();
        // The OTP step is ready only when the OTP was sent and otp_layout is visible; the caller
        // then types the code.
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && ra.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
    }

    private static void type(RA ra, int id, String text) {
        StartSupport.<EditText>shown(ra, id).setText(text);
    }
}
