package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;
import com.rensanor.ostabase.login.fragment.LoginFragment;
import com.rensanor.ostabase.login.fragment.OnBoardingFragment;
import com.rensanor.ostabase.login.fragment.TPINRegistrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.OstaEndpoints;
import unnamed.OstaService;

/**
 * The osta entry screen as the dashboard's "Osta Pay" tile opens it: a registered user whose bank account is
 * linked gets the PIN login page, types the osta PIN and lands on the osta home screen; a short or wrong PIN
 * keeps the user on the login page; a new user links the bank TPIN on the TPIN page and logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaLoginScreenTest extends OstaScreenTestBase {

    @Test
    public void linkedUserLogsInWithPinAndReachesHome() {
        HomeActivity home = openOstaFromDashboard();

        assertFalse(home.isFinishing());
        // the server opened a session, which the next calls carry
        assertFalse(OstaService.getInstance(app).getAuthorization().isEmpty());
    }

    @Test
    public void shortOrWrongPinKeepsTheLoginPage() {
        OnBoardingActivity activity = openOstaEntryFromDashboard();
        StartSupport.waitFor("the login page", () -> shownPage(activity) instanceof LoginFragment);

        // too short: refused before any call, with its message
        enterPin(activity, R.id.pin_view, "1234", R.id.button_layout);
        StartSupport.waitFor("the message", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.error_invalid_pin), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        enterPin(activity, R.id.pin_view, "654321", R.id.button_layout);
        // the refusal is shown as a message
        StartSupport.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertTrue(shownPage(activity) instanceof LoginFragment);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(OstaService.getInstance(app).getAuthorization().isEmpty());
    }

    @Test
    public void newUserLinksTheBankTpinAndLogsInWithIt() {
        // a bank customer osta does not know yet, with a bank TPIN
        customer.mobile = "9876500066";
        customer.tpin = "246810";
        OnBoardingActivity activity = openOstaEntryFromDashboard();
        View[] register = new View[1];
        StartSupport.waitFor("the register button", () -> shownPage(activity) instanceof OnBoardingFragment
                && (register[0] = shownPage(activity).requireView().findViewById(R.id.register_button)).isShown());
        press(register[0]);
        StartSupport.waitFor("the TPIN page", () -> shownPage(activity) instanceof TPINRegistrationFragment);

        enterPin(activity, R.id.b3, "246810", R.id.button);

        Intent next = StartSupport.nextStarted(activity, "osta's home");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        OstaEndpoints.User user = osta.user("9876500066");
        // the TPIN linked the bank account (update/tpin); no osta PIN was registered with it
        assertEquals(CIF, user.bankCifNo);
        assertNull(user.pinDigest);
        assertFalse(OstaService.getInstance(app).getAuthorization().isEmpty());
    }
}
