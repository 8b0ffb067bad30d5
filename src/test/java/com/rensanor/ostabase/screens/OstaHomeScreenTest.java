/*
 * Robolectric tests of the screen reached after the osta login. Each test starts from the
 * dashboard through the inherited openOstaFromDashboard, then checks the home list, the profile
 * page, logout on back or the scanner's exit dialog. A test that needs an osta first makes one by
 * paying through OstaService against the stub server, so the home list has a row to show. Screen
 * content can appear only after later main-looper work, so each check polls with waitFor, which
 * drains the main looper between short sleeps until the expected state shows.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.fragment.HomeFragment;
import com.rensanor.ostabase.home.fragment.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService;
import unnamed.OstaService2;

/**
 * The osta home screen after login: the home page lists the user's osta and the feature tiles, the
 * profile page shows the user's name, and back on the home page logs out at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaHomeScreenTest extends OstaScreenTestBase {
    /**
     * Shorthand for the inherited path from the dashboard to osta's home, so the tests below start
     * at the same HomeActivity.
     */
    private HomeActivity openHome() {
        return openOstaFromDashboard();
    }

    @Test
    public void homePageListsTheUsersOstaAndTheFeatures() throws Exception {
        // Pays 250 INR from the user's first payment source with the PIN. blockingFirst waits for
        // the server's answer, so the osta exists before home loads its list.
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Response<OstaCard> made = OstaService.getInstance(app)
                .payWithCard(String.valueOf(cardId), "250", "INR", PIN).blockingFirst();
        assertTrue(made.isSuccessful());

        HomeActivity activity = openHome();
        // Picks the HomeFragment out of the activity's fragments; get() throws if none is
        // attached, which fails the test.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        RecyclerView cards = home.requireView().findViewById(R.id.card_list);
        // Exactly one item is expected: the single osta made above. A count of 0 keeps the poll
        // going until waitFor gives up.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        // the card is on screen
        StartSupport.reach(cards.getChildAt(0));

        TextView ostaNumber = cards.getChildAt(0).findViewById(R.id.osta_text);
        // The row must show the osta number the server returned for the payment.
        assertEquals(made.body().getOsta(), ostaNumber.getText().toString());
        RecyclerView features = home.requireView().findViewById(R.id.feature_list);
        assertEquals(5, features.getAdapter().getItemCount());
    }

    @Test
    public void profilePageShowsTheUsersName() throws Exception {
        HomeActivity activity = openHome();
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get();
        TextView name = profile.requireView().findViewById(R.id.K8);
        // The name is filled in after the page is built, so the test polls until the text is
        // non-empty.
        waitFor(() -> name.getText().length() > 0);

        // The expected text is the server record's first name, one space, then its last name; for
        // example "A" and "B" give "A B".
        assertEquals(osta.user(MOBILE).fname + " " + osta.user(MOBILE).lname, name.getText().toString());
    }

    @Test
    public void backOnTheHomePageLogsOut() throws Exception {
        HomeActivity activity = openHome();

        activity.onBackPressed();
        // Logout is judged only once the activity is finishing. An empty authorization means the
        // session stored at login has been dropped.
        waitFor(activity::isFinishing);

        assertTrue(OstaService.getInstance(app).getAuthorization().isEmpty());
    }

    /** Scan and pay opens on the scanner's screen; the question about leaving comes only on back. */
    @Test
    public void scanAndPayAsksAboutLeavingOnlyOnBack() throws Exception {
        HomeActivity home = openHome();
        android.content.Intent started = openFeature(home, "Scan and pay");
        // Latest dialog before the scanner starts, kept so that a later identity check shows
        // whether any new dialog appeared.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The scanner is built from the exact intent home started, so it gets the same extras.
        com.rensanor.ostabase.processosta.scanpay.activity.ScanPayActivity scan = org.robolectric.Robolectric
                .buildActivity(com.rensanor.ostabase.processosta.scanpay.activity.ScanPayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance means that starting the scanner raised no dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == before);

        scan.onBackPressed();
        // Runs the work posted by the back press, so the dialog it asks for is created.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A different dialog that is showing is the question about leaving.
        assertTrue(exit != before && exit.isShowing());
    }

    /**
     * Each of up to 500 rounds drains the main looper's queued tasks, checks the condition, then
     * sleeps 20 ms so that work on other threads can post its results. That gives about 10 s
     * before it fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
