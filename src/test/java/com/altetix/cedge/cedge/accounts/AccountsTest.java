/*
 * Drives the accounts screens end to end under Robolectric against a local server seeded with one
 * customer. Each test logs in, opens a row of the accounts menu and taps through the views. It
 * then checks both the request the server recorded and what the screen shows. Before starts the
 * server and takes the first account's number, which every test compares against; After stops the
 * server. waitFor polls by draining the main looper until a condition holds, so work posted from
 * server replies gets run.
 */
package com.altetix.cedge.cedge.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.function.BooleanSupplier;

import server.Bank;
import server.StubServer;
import unnamed.AccountStatementFragment;
import unnamed.AccountStatementFragment2;
import unnamed.StatementFragment;

/**
 * The accounts jobs against the stand-in server, through the program's own route: login on LA, the dashboard's
 * Accounts tile (NAS), then the accounts menu's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    StubServer server;
    Bank.Customer customer;
    String savings;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StartSupport.startServer();
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        customer = StartSupport.seedCustomer(server);
        // savings is the first seeded account's number; the tests expect it in the first list row
        // and in each request's accountNumber.
        savings = customer.accounts.get(0).number;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in, taps the dashboard's Accounts tile and then the accounts menu's row of that text. */
    NAS openAccountsMenu(String row) {
        LA la = StartSupport.logIn(StartSupport.MPIN);
        HM hm = StartSupport.dashboard(la);
        // Waits until the server has recorded the accounts request and the dashboard's view pager
        // exists before tapping the Accounts row.
        StartSupport.waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null
                && hm.findViewById(R.id.view_pager) != null);
        StartSupport.clickRow(hm, hm.getString(R.string.accounts));
        // The Accounts tap starts NAS by intent; the test builds that activity itself from the
        // started intent and sets it up.
        NAS nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the accounts page")).setup().get();
        StartSupport.clickRow(nas, row);
        return nas;
    }

    /** The account list's mini statement asks the server for the account's statement and shows it. */
    @Test
    public void miniStatementShowsTheAccountsEntriesFromTheServer() throws Exception {
        NAS activity = openAccountsMenu(StartSupport.app().getString(R.string.Details));
        RecyclerView list = activity.findViewById(R.id.accountList);
        // Idling the main looper lets the list lay out its rows before the first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(savings, ((TextView) list.getChildAt(0).findViewById(R.id.account_row_number)).getText().toString());

        StartSupport.reach(list.getChildAt(0).findViewById(R.id.account_row_statement)).performClick();
        // The mini statement opens AccountStatementFragment2 in contFrame; only after that are the
        // recorded request and the entries list read.
        waitFor(() -> current(activity) instanceof AccountStatementFragment2);

        StubServer.Recorded sent = server.lastRequest("getStatement_MOB");
        assertNotNull(sent);
        assertEquals(savings, sent.request.getString("accountNumber"));
        RecyclerView entries = activity.findViewById(R.id.transactionList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entries.getAdapter().getItemCount() > 0);
        assertEquals("Opening balance", ((TextView) entries.getChildAt(0).findViewById(R.id.txn_narration)).getText().toString());
    }

    /** An account's Details asks the server for the account, and the screen's Details item shows it. */
    @Test
    public void accountDetailsAreShownFromTheScreensNavigation() throws Exception {
        NAS activity = openAccountsMenu(StartSupport.app().getString(R.string.Details));
        RecyclerView list = activity.findViewById(R.id.accountList);
        shadowOf(Looper.getMainLooper()).idle();
        StartSupport.reach(list.getChildAt(0).findViewById(R.id.account_row_details)).performClick();
        waitFor(() -> current(activity) instanceof AccountStatementFragment);
        assertEquals(savings, server.lastRequest("getAccountDetails_MOB").request.getString("accountNumber"));

        shadowOf(Looper.getMainLooper()).idle();
        // The about item shows the holder, number and balance views that the next assertions read.
        StartSupport.shown(activity, R.id.about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(customer.fullName(), StartSupport.<TextView>shown(activity, R.id.holderNameText).getText().toString());
        // The screen shows the number without leading zeros: a seeded "00012345" is expected as
        // "12345".
        assertEquals(savings.replaceFirst("^0+", ""), StartSupport.<TextView>shown(activity, R.id.accountNumberText).getText().toString());
        // The balance is compared through toPlainString, so it must appear without exponent
        // notation, such as 1500.00 rather than 1.5E+3.
        assertEquals(customer.accounts.get(0).balance.toPlainString(),
                StartSupport.<TextView>shown(activity, R.id.clearedBalanceText).getText().toString());
    }

    /** The statement screen e-mails the chosen account's statement through the server. */
    @Test
    public void statementIsEmailedForTheChosenAccount() throws Exception {
        NAS activity = openAccountsMenu(StartSupport.app().getString(R.string.statement_options));
        // Each spinner change is followed by an idle so that its selection listener runs before
        // the next step.
        StartSupport.<android.widget.Spinner>shown(activity, R.id.period).setSelection(1); // Current Period
        shadowOf(Looper.getMainLooper()).idle();
        StartSupport.<android.widget.Spinner>shown(activity, R.id.outputmode).setSelection(1); // PDF: the e-mail button shows
        shadowOf(Looper.getMainLooper()).idle();
        StartSupport.shown(activity, R.id.emailStatement).performClick();
        waitFor(() -> server.lastRequest("emailStatement_MOB") != null);

        StubServer.Recorded sent = server.lastRequest("emailStatement_MOB");
        assertEquals(savings, sent.request.getString("accountNumber"));
        assertEquals(customer.accounts.get(0).type, sent.request.getString("accountType"));
        // The reply text is built from the customer's e-mail and the account number, so both must
        // match the seeded data exactly.
        assertEquals("ALERT : Email sent to " + customer.email + " with the statement of account " + savings, sent.reply);
        assertTrue(current(activity) instanceof StatementFragment);
    }

    /**
     * Returns the fragment currently in the contFrame container, or null when there is none.
     */
    static Fragment current(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contFrame);
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 checks with 20 ms sleeps between them, about 10 seconds of waiting before
        // failing.
        for (int i = 0; i < 500; i++) {
            // The main looper is drained before each check, so callbacks posted since the last try
            // have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The failure lists every request the server got, to show how far the flow reached.
        throw new AssertionError("timed out; the server got " + server.requests());
    }
}
