/*
 * Walks three debit-card screens against a stub server and checks both what the app sends and what
 * it shows. Each test first calls openCardMenu, which logs in, waits for the dashboard's account
 * fetch and stores the services activity in nas; every view helper reads from nas, so none of them
 * works before that call. Replies reach the app off the main thread, so each step pairs waitFor on
 * a recorded request with settle, which lets the reply reach the screen. OTP steps first type a
 * code that cannot match and assert the final request is absent, then type the bank's last OTP.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Bank;
import server.StubServer;
import unnamed.CardControlFragment;
import unnamed.CardHotlistFragment;
import unnamed.HotlistFragment;

/**
 * Card control through the program's own route: login on LA, the dashboard's e-Services tile, the services menu's
 * card row, then the debit card menu's "Block Debit Card" (HotlistFragment), "Debit Card Channels"
 * (CardControlFragment) or "Debit Card Status" (CardHotlistFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class CardControlTest {

    StubServer server;
    Bank.Customer customer;
    /**
     * Set by openCardMenu and read by every view helper; it stays null until that call.
     */
    NAS nas;

    @Before
    public void start() {
        server = StartSupport.startServer();
        // Picasso's content provider is set up under the app's package name plus the library's
        // suffix before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        // The seeded customer is kept so the tests can read its card number and its last OTP.
        customer = StartSupport.seedCustomer(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The hotlist screen blocks the chosen account's card for good, behind the OTP. */
    @Test
    public void hotlistingTheCardNeedsTheOtpAndEndsItsUse() throws Exception {
        openCardMenu(R.string.debit_block);
        assertTrue(current() instanceof HotlistFragment);

        click(R.id.btn_next);
        waitFor("the cards", () -> server.lastRequest("getCardHotlistDetails_MOB") != null);
        settle();
// The card fetch is made for the first seeded account, and the screen shows that same number.
assertEquals("001100000001", server.lastRequest("getCardHotlistDetails_MOB").request.getString("accountNumber"));
        assertEquals("001100000001", text(R.id.tv_name));

        click(R.id.btn_block);
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        // Picks a code that differs from the real OTP whatever that OTP is: if the bank's last OTP
        // is 000000 the wrong code is 111111, otherwise it is 000000.
        type(R.id.enter_otp, "000000".equals(server.bank().lastOtp(customer)) ? "111111" : "000000");
        click(R.id.btn_conf);
        // A wrong code must stop the flow on the device, so no cardHotlist_MOB request may be
        // recorded.
        assertEquals(null, server.lastRequest("cardHotlist_MOB"));

        type(R.id.enter_otp, server.bank().lastOtp(customer));
        click(R.id.btn_conf);
        // Waits for both the request and a non-empty status dialog, since the dialog text appears
        // only after the reply is handled.
        waitFor("the hotlist", () -> server.lastRequest("cardHotlist_MOB") != null && dialogText().length() > 0);
        StubServer.Recorded sent = server.lastRequest("cardHotlist_MOB");
        assertEquals(customer.cardNumber, sent.request.getString("cardNumber"));
        // The hotlist screen sends the block option ATMBLOCK for the seeded card.
        assertEquals("ATMBLOCK", sent.request.getString("cardBlockOption"));
        assertEquals("Card " + customer.cardNumber + " hotlisted successfully", dialogText());
    }

    /** The card switch shows the card's channels from the server and turns the ATM channel off. */
    @Test
    public void cardChannelsAreShownAndTheSwitchedOffOneIsKeptByTheServer() throws Exception {
        openCardMenu(R.string.debit_controls_2);
        assertTrue(current() instanceof CardControlFragment);

        click(R.id.button6);
        waitFor("the cards", () -> server.lastRequest("getCardHotlistDetails_MOB") != null);
        settle();
        click(R.id.button9);
        waitFor("the channels", () -> server.lastRequest("getCardLimiDetails_MOB") != null);
        settle();
        // The channel fetch is made for the seeded card number, and the ATM channel starts
        // switched on.
        assertEquals(customer.cardNumber, server.lastRequest("getCardLimiDetails_MOB").request.getString("cardNumber"));
        assertTrue(((RadioButton) nas.findViewById(R.id.rbon)).isChecked());

        // a tap on "Off" unchecks "On" (the pair is one group)
        click(R.id.rboff);
        assertTrue(!((RadioButton) nas.findViewById(R.id.rbon)).isChecked());
        click(R.id.button4);
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.button2);
        waitFor("the change", () -> server.lastRequest("modifyCardLimits_MOB") != null && dialogText().length() > 0);
        StubServer.Recorded sent = server.lastRequest("modifyCardLimits_MOB");
        // Only the ATM flag is turned off: domatm goes as 0 while the untouched POS flag stays 1.
        assertEquals("0", sent.request.getString("domatm"));
        assertEquals("1", sent.request.getString("dompos"));
        assertEquals("Card limits updated successfully", dialogText());

        // the message's OK closes the screen; the card menu opens it again
        StartSupport.reach(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk)).performClick();
        // Draining the looper lets the dialog's OK finish closing the screen before the card menu
        // row is clicked again.
        idle();
        StartSupport.clickRow(nas, nas.getString(R.string.debit_controls_2));
        click(R.id.button6);
        // lastRequest alone would still find the first fetch, so the count of matching requests
        // must reach 2 to show that a new fetch was made.
        waitFor("the cards again", () -> count("getCardHotlistDetails_MOB") == 2);
        settle();
        click(R.id.button9);
        waitFor("the channels again", () -> count("getCardLimiDetails_MOB") == 2);
        settle();
        // Off checked on the reopened screen, with the reply carrying domatm 0, shows the server
        // kept the change; the screen is not just remembering it.
        assertTrue(((RadioButton) nas.findViewById(R.id.rboff)).isChecked());
        assertTrue(server.lastRequest("getCardLimiDetails_MOB").reply.contains("\"domatm\":\"0\""));
    }

    /**
     * Debit card status: the account's card from the server; its options are one group, so the last one chosen
     * (Unblock) is what is sent, and only behind the right OTP.
     */
    @Test
    public void cardStatusSendsTheOneOptionChosen() throws Exception {
        openCardMenu(R.string.debit_status);
        assertTrue(current() instanceof CardHotlistFragment);

        click(R.id.btnFetchAccounts);
        waitFor("the cards", () -> server.lastRequest("getCardHotlistDetails_MOB") != null);
        settle();
        assertEquals("001100000001", text(R.id.cardNumberText));
        RadioButton block = radio(nas.getString(R.string.card_option_block));
        RadioButton unblock = radio(nas.getString(R.string.card_option_unblock));
        StartSupport.reach(block).performClick();
        StartSupport.reach(unblock).performClick();
        assertTrue(!block.isChecked() && unblock.isChecked());

        click(R.id.sendOtpButton);
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        type(R.id.otpInput, "000000".equals(server.bank().lastOtp(customer)) ? "111111" : "000000");
        click(R.id.submitButton);
        // As in the hotlist test, a wrong OTP leaves no getSyncardHotlist_MOB request.
        assertEquals(null, server.lastRequest("getSyncardHotlist_MOB"));

        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.submitButton);
        waitFor("the change", () -> server.lastRequest("getSyncardHotlist_MOB") != null && dialogText().length() > 0);
        // CARDUNBLOCK is the option sent for the Unblock choice, the last one tapped.
        assertEquals("CARDUNBLOCK", server.lastRequest("getSyncardHotlist_MOB").request.getString("cardBlockOption"));
        assertEquals("Card " + customer.cardNumber + " unblocked successfully", dialogText());
    }

    /** The radio button of the card screen showing that label. */
    private RadioButton radio(String label) {
        // Breadth-first search from the card screen's container: each view is checked, then its
        // children are queued. contentEquals compares the label with the button's CharSequence
        // text.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(nas.findViewById(R.id.contFrame)));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof RadioButton && label.contentEquals(((RadioButton) v).getText())) {
                return (RadioButton) v;
            }
            // The instanceof test in the loop condition means a leaf view adds nothing to the
            // queue.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // Reached only when no radio button under contFrame has exactly that text.
        throw new AssertionError("no option " + label);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Logs in, taps the dashboard's e-Services tile, the services menu's "Feature Request" row (the card services)
     * and the card menu's row with that label.
     */
    private void openCardMenu(int label) {
        // The two waits hold the clicks back until the dashboard has asked for all accounts and
        // built its pager.
        LA la = StartSupport.logIn(StartSupport.MPIN);
        HM hm = StartSupport.dashboard(la);
        StartSupport.waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null);
        StartSupport.waitFor("the stored accounts", () -> hm.findViewById(R.id.view_pager) != null);
        StartSupport.clickRow(hm, hm.getString(R.string.eServices));
        nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the e-Services page")).setup().get();
        idle();
        StartSupport.clickRow(nas, nas.getString(R.string.title_feature_request));
        StartSupport.clickRow(nas, nas.getString(label));
    }

    private Fragment current() {
        idle();
        // The looper is drained first so that a fragment transaction queued by the last click is
        // committed before the container is read.
        return nas.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app take a reply the server has already sent (the request task posts it to the main thread). */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of idling with a 20 ms sleep give about 300 ms of wall time, so a reply
        // posted from the request thread during a sleep is still run by a later idle.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private void click(int id) {
        // Every click drains the main looper afterwards so that handlers the click posts have run
        // before the next assertion.
        StartSupport.shown(nas, id).performClick();
        idle();
    }

    private void type(int id, String text) {
        // Unlike click, setting the text does not drain the looper.
        StartSupport.<EditText>shown(nas, id).setText(text);
    }

    private String text(int id) {
        // Drained first so that a reply already posted has filled the view.
        idle();
        return ((TextView) nas.findViewById(id)).getText().toString();
    }

    private int count(String type) {
        int n = 0;
        for (StubServer.Recorded r : server.requests()) {
            // Request types match regardless of case, and every recorded request is counted, not
            // just the last one.
            if (r.type.equalsIgnoreCase(type)) {
                n++;
            }
        }
        return n;
    }

    private void waitFor(String what, java.util.function.BooleanSupplier condition) {
        StartSupport.waitFor(what, condition);
    }

    /** The text of DialogHelper's status dialog, or "". */
    private static String dialogText() {
        // Returns an empty string when there is no dialog, when the latest one is closed or when
        // it has no txt_dialog view, so waiters can test length() > 0 instead of handling null.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_dialog);
        return t == null ? "" : t.getText().toString();
    }
}
