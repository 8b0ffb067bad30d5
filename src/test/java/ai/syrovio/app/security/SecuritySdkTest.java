/*
 * Runs the security SDK's entry points under Robolectric in a plain Application. One test
 * registers the activity callbacks and checks what they have done before activity creation fails
 * with UnsatisfiedLinkError. The other feeds a rule result to ScanCallback and checks that the
 * alert dialog opens with the result's message and closes when the threat clears. Both go through
 * the tracker's static current activity and rule list.
 */
package ai.syrovio.app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import ai.syrovio.app.security.common.helper.SharedPreferenceHelper;
import ai.syrovio.app.security.main.ActivityTracker;
import ai.syrovio.app.security.main.scan.ScanCallback;
import unnamed.RuleItem;
import unnamed.RuleResult;

/** The security SDK as a host app starts it; its native library is not on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecuritySdkTest {

    public static class HostActivity extends AppCompatActivity {
    }

    @Test
    public void registeredCallbacksTrackTheActivityAndStopAtTheNativeConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // Callbacks must be registered before the activity is built, or the tracker never sees its
        // creation.
        ActivityTracker.Companion.registerCallbacks(app);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);

        // create is expected to throw UnsatisfiedLinkError; the checks that follow show the
        // tracking and preference setup ran before it.
        assertThrows(UnsatisfiedLinkError.class, controller::create);
        assertSame(controller.get(), ActivityTracker.Companion.getCurrentActivity());
        assertNotNull(SharedPreferenceHelper.getInstance2());
        // The threat flag reads "online" right after this partial start.
        assertEquals("online", SharedPreferenceHelper.getInstance2().getThreatDetectedFlag());
    }

    @Test
    public void aBrokenRuleIsShownUntilItsThreatClears() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ActivityTracker.Companion.setCurrentActivity(activity);
        RuleItem rule = new RuleItem();
        rule.ruleid = 45;
        rule.title = "USB debugging";
        // The rule with id 45 must be in the tracker's list so that getRuleById can return this
        // same object.
        ActivityTracker.Companion.getRules().add(rule);
        ScanCallback scanner = new ScanCallback(activity, 0, 0);

        RuleResult result = new RuleResult(45, "USB debugging", "Alert", "Disconnect the USB cable", "close");
        scanner.handleResult(result);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the result's fourth argument as its message.
        assertEquals("Disconnect the USB cable", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertSame(rule, scanner.getRuleById(45));

        // Clearing the same result dismisses the dialog that handleResult showed.
        scanner.clearThreat(result);
        assertFalse(dialog.isShowing());
    }
}
