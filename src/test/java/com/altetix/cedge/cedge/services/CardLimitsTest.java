/*
 * Runs the debit card limits screen against the stub server through ServicesTestBase's helpers. It
 * reads the limits, turns the ATM channel off and lowers the daily limit behind the OTP, then
 * reopens the screen to see what the server kept. Each step awaits the named request before
 * reading its effect.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The debit card's channels and limits, shown from the server and changed behind the OTP. */
@RunWith(RobolectricTestRunner.class)
public class CardLimitsTest extends ServicesTestBase {

    @Test
    public void limitsAreShownAndTheChangedOnesAreKeptByTheServer() throws Exception {
        openTile(R.string.eServices);
        tap(host.getString(R.string.title_feature_request));
        tap(host.getString(R.string.debit_controls));
        click(R.id.button_proceed);
        await("getCardHotlistDetails_MOB");
        // The card reply redraws the screen, so it is laid out before the limit button is clicked.
        layOut();
        click(R.id.button_change_limit);
        await("getCardLimiDetails_MOB");
        // Before anything changes, the seeded daily ATM limit shows as 25000 with ATM switched on.
        assertEquals("25000", text(R.id.edt_atm_lim_day));
        assertTrue(((RadioButton) host.findViewById(R.id.rbAtmOn)).isChecked());

        click(R.id.rbAtmOff);
        assertTrue(!((RadioButton) host.findViewById(R.id.rbAtmOn)).isChecked());
        type(R.id.edt_atm_lim_day, "20000");
        type(R.id.edt_atm_tran_lim, "5000");
        click(R.id.button_send_otp);
        await("sendOTP_New_MOB");
        type(R.id.et_otp, server.bank().lastOtp(customer));
        click(R.id.button_modify);
        StubServer.Recorded sent = await("modifyCardLimits_MOB");
        assertEquals("0", sent.request.getString("domatm"));
        // The request carries the new day limit 20000 and domatm 0 for the switched-off channel.
        assertEquals("20000", sent.request.getString("domAtmLimitPerDay"));
        assertTrue(dialogText(), dialogText().contains("Card limits updated successfully"));

        // the message's OK closes the screen; opened again, it shows the limits the server kept
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk));
        tap(host.getString(R.string.debit_controls));
        click(R.id.button_proceed);
        await("getCardHotlistDetails_MOB");
        layOut();
        click(R.id.button_change_limit);
        StubServer.Recorded again = await("getCardLimiDetails_MOB");
        // The second fetch's reply is checked rather than the form, which shows the server stored
        // domatm 0 and the 20000 day limit; the reply doubles as the failure message.
        assertTrue(again.reply, again.reply.contains("\"domatm\":\"0\"") && again.reply.contains("\"domAtmLimitPerDay\":\"20000\""));
    }
}
