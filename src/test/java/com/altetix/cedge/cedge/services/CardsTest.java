package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import unnamed.CardHotlistFragment;

/** Job 35: blocking the debit card of an account, behind the OTP sent to the registered mobile. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends ServicesTestBase {

    @Test
    public void blockingTheCardNeedsTheOtpAndBlocksItAtTheServer() throws Exception {
        show(new CardHotlistFragment());

        click(R.id.btnFetchAccounts);
        StubServer.Recorded cards = await("getCardHotlistDetails_MOB");
        assertEquals("FETCHCARD", cards.request.getString("cardBlockOption"));
        layOut();
        assertEquals(View.VISIBLE, host.findViewById(R.id.cardListLayout).getVisibility());
        assertEquals(SAVINGS, text(R.id.cardNumberText));

        ((RadioButton) host.findViewById(R.id.radioButton3)).setChecked(true);
        click(R.id.sendOtpButton);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpLayout).getVisibility());

        type(R.id.otpInput, "000000".equals(server.bank().lastOtp(customer)) ? "111111" : "000000");
        click(R.id.submitButton);
        assertEquals(0, count("getSyncardHotlist_MOB"));

        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.submitButton);
        StubServer.Recorded block = await("getSyncardHotlist_MOB");
        assertEquals("CARDBLOCK", block.request.getString("cardBlockOption"));
        assertTrue(dialogText(), dialogText().contains("blocked successfully"));

        // the server now reports the card as blocked
        click(R.id.btnFetchAccounts);
        StubServer.Recorded again = await("getCardHotlistDetails_MOB");
        assertTrue(again.reply, again.reply.contains("\"cardStatus\":\"BLOCKED\""));
    }
}
