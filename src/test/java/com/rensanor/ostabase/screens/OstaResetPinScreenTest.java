/*
 * Drives the osta menu's reset-PIN and reset-password pages against the stub server's stored user
 * and checks both the field error and the stored digest. openMenuEntry reaches a page by pressing
 * its menu row and waiting until the nav host's primary fragment is of the expected class. The
 * local waitFor idles the main looper between polls so posted UI work and server callbacks can
 * land. The password test types a wrong current password first and the right one second on the
 * same page, keeping the new password typed once.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.menu.activity.MenuActivity;
import com.rensanor.ostabase.menu.fragment.ResetPinFragment;
import com.rensanor.ostabase.menu.fragment.ResetPwdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.OstaEndpoints;
import unnamed.AnimationDialog;

/**
 * Reset PIN and reset password from the osta menu, reached from osta's home: a wrong current PIN is refused
 * by the server and the refusal is shown on the current-PIN field, the PIN kept by the server stays the same;
 * the password registration gave is changed with it, and a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaResetPinScreenTest extends OstaScreenTestBase {

    private Fragment openMenuEntry(String title, Class<? extends Fragment> page) throws Exception {
        // Each call goes through the dashboard login and osta's home again, so every test starts
        // the menu from a fresh session.
        MenuActivity activity = openMenuFromHome(openOstaFromDashboard());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        ViewGroup entries = host.getChildFragmentManager().getPrimaryNavigationFragment()
                .requireView().findViewById(R.id.menu_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child whose text matches is pressed; none matching leaves the page unchanged,
            // and the wait below then fails.
            if (title.contentEquals(((TextView) entries.getChildAt(i)).getText())) press(entries.getChildAt(i));
        }
        waitFor(() -> page.isInstance(host.getChildFragmentManager().getPrimaryNavigationFragment()));
        // Read again after the wait, so it is the fragment the navigation switched to, not the
        // menu list.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void wrongCurrentPinIsShownOnItsField() throws Exception {
        String pinBefore = osta.user(MOBILE).pinDigest;
        Fragment page = openMenuEntry("Reset PIN", ResetPinFragment.class);

        EditText current = page.requireView().findViewById(R.id.e3);
        EditText fresh = page.requireView().findViewById(R.id.b3);
        // Differs from the seeded PIN 123456, so the server has to refuse it.
        type(current, "654321");
        type(fresh, "112233");
        // Submits through the keyboard's Done action on the new-PIN field rather than a button
        // press.
        fresh.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> current.getError() != null);

        assertEquals("Invalid password", current.getError().toString());
        // The stored digest is compared with the one taken before the page opened, showing the
        // refused request changed nothing.
        assertEquals(pinBefore, osta.user(MOBILE).pinDigest);
    }

    @Test
    public void resetPasswordChangesTheKeptPassword() throws Exception {
        // Sets the stored password digest directly, so the right current password is known to the
        // test.
        osta.user(MOBILE).passwordDigest = OstaEndpoints.digest("first-pass1");
        Fragment page = openMenuEntry("Reset password", ResetPwdFragment.class);
        EditText current = page.requireView().findViewById(R.id.currentInput);
        EditText fresh = page.requireView().findViewById(R.id.new_input);

        // a wrong current password is refused on its field
        type(current, "wrong-pass1");
        type(fresh, "second-pass2");
        press(page.requireView().findViewById(R.id.submit));
        waitFor(() -> current.getError() != null);
        assertEquals("Invalid password", current.getError().toString());
        assertEquals(OstaEndpoints.digest("first-pass1"), osta.user(MOBILE).passwordDigest);

        // Only the current field is retyped; the new field still holds second-pass2 from the
        // refused attempt.
        type(current, "first-pass1");
        press(page.requireView().findViewById(R.id.submit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnimationDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.password_reset_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        // The server now keeps the new password's digest, checked after the success dialog
        // appears.
        assertEquals(OstaEndpoints.digest("second-pass2"), osta.user(MOBILE).passwordDigest);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 polls with 10 ms sleeps, about 5 seconds of sleeping plus looper work,
        // before failing.
        for (int i = 0; i < 500; i++) {
            // Runs queued main-thread work first, so callbacks posted by background responses are
            // applied before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
