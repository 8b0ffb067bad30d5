/*
 * Tests the change-of-user flow, which moves a customer's device id on the stub bank to this
 * device after an OTP. Each test gets a fresh stub server and a seeded customer whose deviceId is
 * set to a different value. From the landing page link it builds ChangeUserActivity and submits an
 * identifier. It then reads the OTP the stub bank issued, submits it, and polls until the bank
 * record holds StartSupport.DEVICE_ID. The second test switches the bank to account-number
 * registration and puts a second customer on the same mobile. It checks that only the customer
 * picked from the dialog is moved.
 */
package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.ChangeUserActivity;
import com.altetix.cedge.cedge.activity.SSS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Bank;
import server.StubServer;

/** Change of user: the landing page's link re-binds mobile banking to this device after an OTP. */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserTest {

    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
        customer = StartSupport.seedCustomer(server);
        // This must differ from StartSupport.DEVICE_ID, so the final wait can only pass once the
        // update has been applied.
        customer.deviceId = "an-older-phone";
    }

    @After
    public void tearDown() {
        // Each test stops its own server, so the next setUp starts from a freshly seeded bank.
        server.stop();
    }

    @Test
    public void otpOnTheRegisteredMobileMovesMobileBankingToThisDevice() throws Exception {
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.text_cupage_primary).performClick();
        Intent next = StartSupport.nextStarted(landing, "change of user");
        assertEquals(ChangeUserActivity.class.getName(), next.getComponent().getClassName());
        ChangeUserActivity cu = Robolectric.buildActivity(ChangeUserActivity.class, next).setup().get();

        StartSupport.<EditText>shown(cu, R.id.et_cifNumber).setText(StartSupport.CIF);
        StartSupport.shown(cu, R.id.submit_button).performClick();
        // Waits until sendOTP_New_MOB is recorded and the latest dialog is no longer showing, so
        // an OTP exists to read next.
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        // Sending the OTP alone leaves the device unchanged; only the update step moves it.
        assertEquals("an-older-phone", customer.deviceId);

        // lastOtp returns the code the stub bank issued to this customer, which the app must send
        // back to be accepted.
        StartSupport.<EditText>shown(cu, R.id.et_otp).setText(server.bank().lastOtp(customer));
        StartSupport.shown(cu, R.id.update_button).performClick();
        StartSupport.waitFor("the new device", () -> StartSupport.DEVICE_ID.equals(customer.deviceId));

        // The device update is sent with the customer's registered mobile number.
        assertEquals(customer.mobile, server.lastRequest("updateIMEINumber").request.getString("mobileNumber"));
    }

    /** Where the bank registers by account number, the landing page's link lists the mobile number's customers by name. */
    @Test
    public void theCustomerChosenByNameFromTheMobilesListIsMovedToThisDevice() throws Exception {
        // The configuration is edited before landingPage runs, so the app reads the changed value
        // when it fetches the bank details.
        server.bank().config.getJSONObject("bankURLs").put("MobileRegistration", "ACCOUNT_NUMBER");
        // With two customers on one mobile, the lookup returns more than one name and the app must
        // offer a choice.
        Bank.Customer other = server.bank().addCustomer("100002", customer.mobile, "Ravi", "Rao");
        other.deviceId = "an-older-phone";
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.text_cupage_primary).performClick();
        ChangeUserActivity cu = Robolectric.buildActivity(ChangeUserActivity.class,
                StartSupport.nextStarted(landing, "change of user")).setup().get();

        StartSupport.<EditText>shown(cu, R.id.et_mobile_number).setText(customer.mobile);
        StartSupport.shown(cu, R.id.submit_button).performClick();
        // clickRow is retried inside the wait until the row with that name can be clicked in the
        // latest dialog.
        StartSupport.waitFor("the customers of the mobile", () -> server.lastRequest("getUserDetailsByMobileNumber") != null
                && StartSupport.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ravi Rao"));
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        // The OTP goes to the chosen customer's CIF, 100002, not the seeded customer's.
        assertEquals("100002", server.lastRequest("sendOTP_New_MOB").request.getString("cifNumber"));

        StartSupport.<EditText>shown(cu, R.id.et_otp).setText(server.bank().lastOtp(other));
        StartSupport.shown(cu, R.id.update_button).performClick();
        StartSupport.waitFor("the new device", () -> StartSupport.DEVICE_ID.equals(other.deviceId));
        // The seeded customer shares the mobile but was not chosen, so it keeps its old device.
        assertEquals("an-older-phone", customer.deviceId);
    }
}
