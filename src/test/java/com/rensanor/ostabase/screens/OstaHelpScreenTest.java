/*
 * Drives the help screen under Robolectric and checks what it shows. Each test builds HelpActivity
 * from the intent returned by the profile menu's "Help" entry, then moves through the nav host by
 * tapping list rows, waiting each time until the host's primary navigation fragment is the
 * expected page. The complaint-status tests seed the stub server's complaints map, then type an id
 * and press the page's button, reading the result from a dialog or a toast. All waiting goes
 * through waitFor, which runs the main looper between checks so that posted navigation and
 * responses get delivered.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.fragment.ComplaintStatusFragment;
import com.rensanor.ostabase.help.fragment.HelpFragment;
import com.rensanor.ostabase.help.fragment.RegisterComplaintFragment;
import com.rensanor.ostabase.help.fragment.TransactionComplaintFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService2;

/**
 * The help screen's complaint status: the status of a registered complaint is looked up by its id
 * and shown in a dialog; an id that is not one is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaHelpScreenTest extends OstaScreenTestBase {
    /**
     * Takes the path Help → "Transaction complaint status" and returns that page, so each status
     * test starts from the same screen.
     */
    private ComplaintStatusFragment openComplaintStatus() throws InterruptedException {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                openProfileMenu(openOstaFromDashboard(), "Help")).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.help_nav_host);
        // The nav host's first destination is read only through the primary navigation fragment,
        // so the test polls until it is a HelpFragment rather than reading it once right after
        // setup.
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HelpFragment);
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Transaction complaint status");
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ComplaintStatusFragment);
        return (ComplaintStatusFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void statusOfARegisteredComplaintIsShown() throws Exception {
        // Seeds the complaint under the same id the test types next, with the status text the
        // dialog message must contain.
        osta.complaints.put("CC123456", new JSONObject().put("complaintId", "CC123456")
                .put("complaintStatus", "ASSIGNED").put("openComplaint", "Y").put("assignedTo", "Cedge Bank"));
        Fragment page = openComplaintStatus();

        type(((EditText) page.requireView().findViewById(R.id.input_field)), "CC123456");
        press(page.requireView().findViewById(R.id.button_layout));
        // The dialog comes after the lookup's answer, so a single idle may not be enough; polling
        // also requires the dialog to be showing, not just created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.complaint_status_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        // Passing the message as the assertion text means a failure prints what the dialog
        // actually said. Only containment is checked, so the message's wording around the id and
        // the status is free.
        assertTrue(message, message.contains("CC123456") && message.contains("ASSIGNED"));
    }

    @Test
    public void anIdWithOtherCharactersIsRefused() throws Exception {
        Fragment page = openComplaintStatus();

        // The id has a hyphen and a space, so it is not made only of letters and digits.
        type(((EditText) page.requireView().findViewById(R.id.input_field)), "CC-12 34");
        press(page.requireView().findViewById(R.id.button_layout));
        // Only one idle runs, so the invalid-id toast has to be posted by then without waiting on
        // any response.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.complaint_id_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** A transaction complaint for a number with no bill payments shows the server's answer. */
    @Test
    public void complaintForANumberWithoutPaymentsShowsTheServersAnswer() throws Exception {
        // Same start as openComplaintStatus, but the path here goes two menus deep: "Register a
        // complaint", then "Transaction complaint".
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                openProfileMenu(openOstaFromDashboard(), "Help")).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.help_nav_host);
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HelpFragment);
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Register a complaint");
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof RegisterComplaintFragment);
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Transaction complaint");
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof TransactionComplaintFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();

        type(((EditText) page.requireView().findViewById(R.id.search_input)), "9876500099");
        press(page.requireView().findViewById(R.id.content_info));

        // The latest toast must equal this text exactly. Any other toast or wording keeps the test
        // polling until waitFor gives up.
        waitFor(() -> "No transactions found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Polls a condition for at most 500 tries. Each try first idles the main looper so posted work
     * runs, then checks the condition, then sleeps 10 ms so background work can progress. That is
     * about 5 s of sleep before the AssertionError.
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
