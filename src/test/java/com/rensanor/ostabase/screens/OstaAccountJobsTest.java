/*
 * Drives two account jobs of the osta home under Robolectric, each starting from
 * openOstaFromDashboard and the base class's press, type and navigation helpers. The first presses
 * the profile page's view of id I8, captures the intent it starts, and checks that the activity
 * built from it draws the same Bitmap carried under "user_qr". The second walks the help
 * navigation host through three list rows to a separate complaint form, fills the form through its
 * private binding, submits it, and compares the one complaint the server stored with the message
 * of the dialog that follows. Both tests poll the main looper with the local waitFor.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.activity.ServiceComplaintDescriptionActivity;
import com.rensanor.ostabase.help.fragment.HelpFragment;
import com.rensanor.ostabase.help.fragment.ParticipationTypeFragment;
import com.rensanor.ostabase.help.fragment.RegisterComplaintFragment;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.activity.ProfileQrCodeActivity;
import com.rensanor.ostabase.home.fragment.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.ActivityServiceComplaintDescriptionBinding;
import unnamed.BaseApiClient;
import unnamed.OstaService2;

/**
 * Account jobs of the osta home: the profile page's avatar (the user's QR code from the server)
 * opens the profile QR screen; a service complaint against an agent is registered from help.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaAccountJobsTest extends OstaScreenTestBase {
    @Test
    public void profileAvatarOpensTheUsersQrCode() throws Exception {
        HomeActivity activity = openOstaFromDashboard();
        ProfileFragment profile = openProfilePage(activity);
        View avatar = profile.requireView().findViewById(R.id.I8);
        // The view is awaited as visible before it is pressed; waitFor idles the main looper
        // between checks so queued main-thread work can run first.
        waitFor(() -> avatar.getVisibility() == View.VISIBLE);

        press(avatar);
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once here.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileQrCodeActivity.class.getName(), opened.getComponent().getClassName());
        Bitmap qr = opened.getParcelableExtra("user_qr");
        assertNotNull(qr);

        ProfileQrCodeActivity page = Robolectric.buildActivity(ProfileQrCodeActivity.class, opened).setup().get();
        assertEquals(app.getString(R.string.profile_qr_title),
                ((TextView) page.findViewById(R.id.detailsLabel)).getText().toString());
        // assertSame, not assertEquals: the preview must draw the very Bitmap object the intent
        // carried, not an equal copy.
        assertSame(qr, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.previewImage)).getDrawable()).getBitmap());
    }

    @Test
    public void agentComplaintIsRegisteredFromHelp() throws Exception {
        // openProfileMenu yields the intent that the profile menu's Help entry starts;
        // HelpActivity is built from it and set up.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                openProfileMenu(openOstaFromDashboard(), "Help")).setup().get();
        NavHostFragment host = (NavHostFragment) help.getSupportFragmentManager().findFragmentById(R.id.help_nav_host);
        // Each step waits until the host's primary navigation fragment is the next screen's type
        // before reading its recycler_view, because the navigation completes on the main looper;
        // reading early would find the previous page's list.
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HelpFragment);
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Register a complaint");
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof RegisterComplaintFragment);
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Service complaint");
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ParticipationTypeFragment);
        tapRow(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recycler_view),
                "Agent");
        // The "Agent" row leaves the navigation host and starts a separate activity, so the result
        // is read as a started intent rather than a fragment.
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(ServiceComplaintDescriptionActivity.class.getName(), opened.getComponent().getClassName());

        ServiceComplaintDescriptionActivity page = Robolectric.buildActivity(ServiceComplaintDescriptionActivity.class, opened).setup().get();
        // The form fields are reached through the activity's private field named binding; renaming
        // that field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field field = ServiceComplaintDescriptionActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        ActivityServiceComplaintDescriptionBinding form = (ActivityServiceComplaintDescriptionBinding) field.get(page);
        type(form.agentIdInput, "AG0001");
        type(form.mobileInput, MOBILE);
        type(form.descriptionInput, "Agent asked for extra charges");
        press(form.submitLayout.button);
        // The submit request completes off the main thread; a showing dialog marks that the
        // response arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Exactly one complaint must be stored, and the dialog message must contain its id, the
        // map's only key.
        assertEquals(1, osta.complaints.size());
        String id = osta.complaints.keySet().iterator().next();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(message, message.contains(id));
    }

    /**
     * Up to 500 rounds of idle, check and 20 ms sleep, about 10 s of real time; idle runs only
     * work already due and does not move the looper clock, so delayed posts are not reached here.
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
