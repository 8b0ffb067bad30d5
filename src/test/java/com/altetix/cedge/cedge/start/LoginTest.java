/*
 * Tests MPIN login from the landing page through LA against the stub bank. Each test starts a
 * server with a seeded customer and logs in through StartSupport.logIn. It then polls for the
 * requests the app sends and checks the bank's customer state. The tests cover a correct MPIN that
 * stores the user's services and opens the dashboard, a restart that logs out the still-open
 * session, and a wrong MPIN that shows the server's message and never opens the dashboard. texts
 * and collect gather every TextView's text in a dialog so the message can be matched anywhere in
 * it.
 */
package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Bank;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** MPIN login on the registered device: landing page, login button, LA. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
        customer = StartSupport.seedCustomer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rightMpinIsAcceptedAndTheUsersServicesAreStored() throws Exception {
        LA la = StartSupport.logIn(StartSupport.MPIN);
        // Login is asynchronous: the wait needs both the services request and the services stored
        // in preferences before anything is read.
        StartSupport.waitFor("the user's services", () -> server.lastRequest("getUserServices_MOB") != null
                && AppPreferences.getAllUserService(la) != null);

        StubServer.Recorded login = server.lastRequest("login_MOB");
        assertEquals(StartSupport.DEVICE_ID, login.request.getString("imeiNumber"));
        assertEquals(StartSupport.MPIN, login.request.getString("mpin"));
        assertTrue(customer.loggedIn);
        // The services request must reuse the token the stub bank issued at login.
        assertEquals(customer.token, server.lastRequest("getUserServices_MOB").request.getString("token"));

        // The stored services are read back with CryptoUtils, using the stored Android id and a
        // key SecurityUtils builds from the signature hash. They are then parsed as a JSON array
        // to count them.
        String androidId = AppPreferences.getAndroidId(la);
        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(la)));
        JSONArray services = new JSONArray(new CryptoUtils().decryptPayload(AppPreferences.getAllUserService(la), androidId));
        assertEquals(customer.services.size(), services.length());
        Intent dashboard = shadowOf(la).getNextStartedActivity();
        assertEquals("com.altetix.cedge.cedge.activity.HM", dashboard.getComponent().getClassName());
    }

    @Test
    public void theNextStartEndsTheOpenSession() throws Exception {
        LA la = StartSupport.logIn(StartSupport.MPIN);
        StartSupport.waitFor("the login", () -> server.lastRequest("getUserServices_MOB") != null);
        assertEquals(Bank.STATUS_LOGGED_OUT, customer.status);
        // the first run reaches the dashboard before the app starts again
        Intent home = StartSupport.nextStarted(la, "the dashboard");
        // Other screens may be started before HM, so intents are taken until the dashboard
        // appears.
        while (!home.getComponent().getClassName().endsWith(".HM")) {
            home = StartSupport.nextStarted(la, "the dashboard");
        }

        // the app starts again: the landing page's login finds the session open and ends it before LA
        SSS landing = StartSupport.landingPage();
        Intent next = StartSupport.pressLogin(landing);
        // screens the first run started may still be queued before it
        while (!LA.class.getName().equals(next.getComponent().getClassName())) {
            next = StartSupport.nextStarted(landing, "the login screen");
        }
        // The logout happens after LA has started, so the test polls for it.
        StartSupport.waitFor("the logout", () -> server.lastRequest("logout") != null && !customer.loggedIn);
        assertEquals(StartSupport.CIF, server.lastRequest("logout").request.getString("cifNumber"));
        // Logging out clears the token and returns the customer to active status.
        assertNull(customer.token);
        assertEquals(Bank.STATUS_ACTIVE, customer.status);
    }

    @Test
    public void wrongMpinIsRefusedWithTheServersMessage() throws Exception {
        LA la = StartSupport.logIn("654321");
        // The refusal is matched by text anywhere in the showing dialog, since texts concatenates
        // all of its TextViews.
        StartSupport.waitFor("the refusal", () -> server.lastRequest("login_MOB") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog()).contains("Invalid MPIN"));

        assertFalse(customer.loggedIn);
        assertNull(server.lastRequest("getUserServices_MOB"));
        // Every queued start is checked, and none of them may be HM.
        for (Intent started; (started = shadowOf(la).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent().getClassName().endsWith(".HM"));
        }
    }

    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text followed by a newline.
     * Views that are neither TextView nor ViewGroup add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
