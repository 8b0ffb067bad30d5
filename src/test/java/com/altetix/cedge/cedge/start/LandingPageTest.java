/*
 * Tests the app's start-up against the stub server's bank configuration. One test changes the
 * configured bank name, opens the landing page, and checks that getBankDetails_MOB was sent and
 * that the name and news text match the configuration. The other removes mobTheme, starts the
 * splash itself, and checks that an error dialog appears and that its OK button finishes the
 * splash. Each test gets its own server from setUp and stops it in tearDown.
 */
package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/** The start: splash fetches the bank's configuration and the landing page shows it. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void landingPageIsFilledFromTheServersBankConfiguration() throws Exception {
        // The name is changed before landingPage runs, so the configuration the app fetches
        // already carries it.
        server.bank().config.getJSONObject("bankURLs").put("bankName", "Riverside Co-operative Bank");

        SSS landing = StartSupport.landingPage();

        assertNotNull(server.lastRequest("getBankDetails_MOB"));
        assertEquals("Riverside Co-operative Bank", ((TextView) landing.findViewById(R.id.layout_logo1_bank_name)).getText().toString());
        // The expected news is read from the server's own configuration, not hard-coded.
        assertEquals(server.bank().configValue("mobNews"), ((TextView) landing.findViewById(R.id.text_news1)).getText().toString());
    }

    @Test
    public void aBankConfigurationWithoutAThemeShowsAnErrorTheUserCanLeaveBy() throws Exception {
        // Removing mobTheme is what drives the splash into the error path asserted below.
        server.bank().config.getJSONObject("bankURLs").remove("mobTheme");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash gets a connectivity broadcast, and the main looper is then run five seconds
        // forward so delayed work on it can run.
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StartSupport.waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog) != null);

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("The service is not available right now. Please try again later.",
                ((TextView) error.findViewById(R.id.txt_dialog)).getText().toString());
        StartSupport.reach(error.findViewById(R.id.btnDialogOk)).performClick();
        // Pressing OK in the error dialog is the user's way out, and it finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
