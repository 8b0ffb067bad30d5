package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.PopupHelper;

/**
 * Reset PIN from the osta menu: a wrong current PIN is refused by the server and the refusal is
 * shown on the current-PIN field; the PIN kept by the server stays the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaResetPinScreenTest {
    private static final String CIF = "300004";
    private static final String MOBILE = "9876500033";
    private static final String ACCOUNT = "004400000055";
    private static final String PIN = "123456";

    private StubServer server;
    private OstaEndpoints osta;
    private Application app;

    @Before
    public void startServerAndLogIn() {
        server = StubServer.start(0);
        Bank.Customer customer = server.bank().addCustomer(CIF, MOBILE, "Kiran", "Das");
        server.bank().addAccount(customer, ACCOUNT, "SB", "5000.00");
        osta = OstaEndpoints.of(server);
        osta.seedUser(MOBILE, PIN, ACCOUNT, CIF);
        app = RuntimeEnvironment.getApplication();
        BaseApiClient.setSession(app, osta.startSession(MOBILE), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void wrongCurrentPinIsShownOnItsField() throws Exception {
        String pinBefore = osta.user(MOBILE).pinDigest;
        Intent intent = new Intent(app, MenuActivity.class).putExtra("intent_position", PopupHelper.MenuPosition.MENU);
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // the second row of the menu is "Reset PIN"
        ViewGroup entries = host.getChildFragmentManager().getPrimaryNavigationFragment()
                .requireView().findViewById(R.id.menu_entries);
        assertEquals("Reset PIN", ((TextView) entries.getChildAt(1)).getText().toString());
        entries.getChildAt(1).performClick();
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ResetPinFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();

        EditText current = page.requireView().findViewById(R.id.e3);
        EditText fresh = page.requireView().findViewById(R.id.b3);
        current.setText("654321");
        fresh.setText("112233");
        fresh.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> current.getError() != null);

        assertEquals("Invalid password", current.getError().toString());
        assertEquals(pinBefore, osta.user(MOBILE).pinDigest);
    }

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
