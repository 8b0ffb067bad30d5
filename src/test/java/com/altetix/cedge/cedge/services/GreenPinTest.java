/*
 * Sets a debit card's green PIN through the e-Services card menu and checks that the stub server
 * recorded it. The card number is set on the customer before the screen opens, so the card fetch
 * and the final message can be checked against it.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Setting a debit card's green PIN behind the OTP. */
@RunWith(RobolectricTestRunner.class)
public class GreenPinTest extends ServicesTestBase {

    @Test
    public void greenPinIsSetForTheChosenCardAfterTheOtp() throws Exception {
        customer.cardNumber = "4000555566667777";
        openTile(R.string.eServices);
        tap(host.getString(R.string.title_feature_request));
        tap(host.getString(R.string.generate_green_pin));
        click(R.id.btnConfirm);
        await("getCardHotlistDetails_MOB");
        layOut();
        assertEquals(View.VISIBLE, host.findViewById(R.id.form_layout).getVisibility());

        // Both PIN fields carry the same four digits before the OTP is requested.
        type(R.id.newPinEdText, "1357");
        type(R.id.confirmPinEdText, "1357");
        click(R.id.btncancel);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpEntryLayout).getVisibility());

        type(R.id.et_otp, server.bank().lastOtp(customer));
        click(R.id.btnProceed);
        StubServer.Recorded set = await("debitCardGreenPinSet_MOB");
        assertEquals("1357", set.request.getString("debitCardPin"));
        // The card number is unchanged and the customer's stored PIN is now 1357, so the server
        // applied the request to the seeded card.
        assertEquals("4000555566667777", customer.cardNumber);
        assertEquals("1357", customer.cardPin);
        assertTrue(dialogText(), dialogText().contains("Green PIN set successfully for card 4000555566667777"));
    }
}
