/*
 * Drives the profile's MPIN and TPIN rows through the PIN-change form and checks what the fake
 * server's customer holds afterwards. Each test opens the profile, picks a row by its label and
 * fills the form with enter. It then waits until the change request has been recorded and the
 * change button is enabled again. Only after that does it read the customer's PIN and the text of
 * the dialog the screen shows.
 */
package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Change of MPIN and TPIN with the current PIN (changeMPIN_NEW_MOB, changeTPIN_NEW_MOB). */
@RunWith(RobolectricTestRunner.class)
public class PinChangeTest extends ProfileTestBase {

    /**
     * The new PIN goes into both the new and confirm fields, so the two always match and a test
     * can vary only the current PIN.
     */
    private static void enter(Activity activity, String oldPin, String newPin) {
        StartSupport.<EditText>shown(activity, R.id.et_old_pin).setText(oldPin);
        StartSupport.<EditText>shown(activity, R.id.et_new_pin).setText(newPin);
        StartSupport.<EditText>shown(activity, R.id.et_confirm_pin).setText(newPin);
        StartSupport.shown(activity, R.id.btn_change_pin).performClick();
    }

    /**
     * Reads the message from the most recently shown dialog, which must contain a txt_dialog view
     * or the cast and getText fail.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txt_dialog)).getText().toString();
    }

    @Test
    public void changingTheMpinStoresTheNewOneAtTheBank() throws Exception {
        NAP activity = openProfile();
        StartSupport.clickRow(activity, activity.getString(R.string.mpin));

        enter(activity, StartSupport.MPIN, "582943");
        waitFor(() -> server.lastRequest("changeMPIN_NEW_MOB") != null && activity.findViewById(R.id.btn_change_pin).isEnabled());

        // The change request must name the test customer's CIF.
        assertEquals(CIF, server.lastRequest("changeMPIN_NEW_MOB").request.optString("cifNumber"));
        assertEquals("582943", customer.mpin);
        assertEquals(activity.getString(R.string.mpin_updated_successfully), dialogText());
    }

    @Test
    public void theProfilesTpinRowChangesTheDemoCustomersTpin() throws Exception {
        // The current TPIN is read from the customer rather than written out, so what is entered
        // as the old PIN always matches whatever was seeded.
        String seeded = customer.tpin;
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.tpin));

        enter(nap, seeded, "582943");
        waitFor(() -> server.lastRequest("changeTPIN_NEW_MOB") != null && nap.findViewById(R.id.btn_change_pin).isEnabled());

        assertEquals("582943", customer.tpin);
    }

    @Test
    public void aWrongCurrentTpinLeavesTheTpinUnchanged() throws Exception {
        NAP activity = openProfile();
        StartSupport.clickRow(activity, activity.getString(R.string.tpin));

        // 111999 is entered as the current TPIN, and the customer's TPIN is expected to stay
        // unchanged.
        enter(activity, "111999", "582943");
        waitFor(() -> server.lastRequest("changeTPIN_NEW_MOB") != null && activity.findViewById(R.id.btn_change_pin).isEnabled());

        // 135790 is hard-coded as the seeded TPIN, while the test above reads the same value from
        // customer.tpin, so a change to the seed breaks only this check.
        assertEquals("135790", customer.tpin);
        assertEquals("Current TPIN is incorrect", dialogText());
    }
}
