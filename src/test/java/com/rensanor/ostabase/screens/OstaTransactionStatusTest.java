/*
 * Drives the help screen's transaction-status lookup under Robolectric. openTransactionStatus
 * builds HelpActivity from the intent that the profile menu's Help entry starts, waits for the
 * help list, taps the status row and returns the status page that replaces it. Each test then
 * types a reference into that page and presses its button. The paid case seeds a bill transaction
 * on the stub user first, so the lookup finds it and its receipt dialog can be read. The unknown
 * case seeds nothing and waits for the failure toast.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.fragment.RechargeStatusFragment;
import com.rensanor.ostabase.help.fragment.HelpFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;


/**
 * The help screen's transaction status: a recharge paid with an osta is looked up by its osta
 * reference and its receipt shown; a reference the server does not know gives the status-check
 * failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaTransactionStatusTest extends OstaScreenTestBase {
    /** Osta home's profile menu, Help, and its "Check a transaction status" row. */
    private Fragment openTransactionStatus() throws InterruptedException {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                openProfileMenu(openOstaFromDashboard(), "Help")).setup().get();
        // The help pages live in the nav host's child manager, and its primary navigation fragment
        // is the page on screen. The waits below poll that fragment each time because navigation
        // replaces the page, so an earlier fragment reference would go stale.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.help_nav_host);
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HelpFragment);
        // The row is found by its label inside the help list's RecyclerView, so a renamed row
        // breaks this lookup.
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Check a transaction status");
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof RechargeStatusFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void receiptOfAPaidRechargeIsShown() throws Exception {
        // The record is seeded before the screen opens so the lookup finds this reference with
        // this amount. Its fields are the ones the receipt text is checked against below.
        osta.user(MOBILE).billTransactions.add(new JSONObject().put("ostaTransactionReferenceId", "OTR778899")
                .put("amount", "199.00").put("consumerNo", "9876500055").put("billerId", "AIRTEL")
                .put("transactionTime", "2026-12-01 10:00:00"));
        Fragment page = openTransactionStatus();

        type(((EditText) page.requireView().findViewById(R.id.input_field)), "OTR778899");
        press(page.requireView().findViewById(R.id.button_layout));
        // The receipt dialog appears only after the reply is delivered to the main thread, so the
        // test polls for it instead of reading it straight after the press.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
        // The assertion message is the dialog text itself, so a failure shows what the receipt
        // actually said.
        assertTrue(message, message.contains("OTR778899") && message.contains("199.00"));
        // the server's result code gives the status
        assertEquals("Success", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void unknownReferenceGivesTheStatusCheckFailure() throws Exception {
        Fragment page = openTransactionStatus();

        type(((EditText) page.requireView().findViewById(R.id.input_field)), "OTR000000");
        press(page.requireView().findViewById(R.id.button_layout));
        // The failure is a toast, not a dialog. It is compared with the app's string resource so
        // the check follows that wording.
        waitFor(() -> app.getString(R.string.status_check_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Polls up to 500 times. Each round first runs the main looper's queued tasks, so replies
     * posted by background work reach the UI, and then checks the condition. Between rounds it
     * sleeps 10 ms to let other threads progress, which caps the wait at about 5 seconds of sleep
     * before the AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
