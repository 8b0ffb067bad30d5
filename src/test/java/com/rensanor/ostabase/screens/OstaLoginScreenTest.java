package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.base.pin.CustomPIN;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;
import com.rensanor.ostabase.login.fragment.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService;

/**
 * The osta entry screen as the bank app opens it: a registered user whose bank account is linked
 * gets the PIN login page, types the osta PIN and lands on the osta home screen; a wrong PIN keeps
 * the user on the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaLoginScreenTest {
    private static final String CIF = "300001";
    private static final String MOBILE = "9876543210";
    private static final String ACCOUNT = "004400000022";
    private static final String PIN = "123456";

    private StubServer server;
    private OstaEndpoints osta;
    private Application app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        Bank.Customer customer = server.bank().addCustomer(CIF, MOBILE, "Asha", "Rao");
        server.bank().addAccount(customer, ACCOUNT, "SB", "5000.00");
        osta = OstaEndpoints.of(server);
        osta.seedUser(MOBILE, PIN, ACCOUNT, CIF);
        app = RuntimeEnvironment.getApplication();
        BaseApiClient.setSession(app, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent entryIntent() {
        RequestData data = new RequestData();
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(ACCOUNT);
        accountDetails.setBankCifNo(CIF);
        UserInfo userInfo = new UserInfo();
        userInfo.setFirstName("Asha");
        userInfo.setLastName("Rao");
        userInfo.setMobile(MOBILE);
        userInfo.setEmail("asha.rao@example.com");
        userInfo.settPINLength(6);
        data.setAccountDetails(accountDetails);
        data.setUserInfo(userInfo);
        data.setAppId("YOUR_OSTA_APP_ID");
        data.setDeviceId("device-300001");
        data.setToken(osta.issueBankToken(MOBILE));
        return new Intent(app, OnBoardingActivity.class).putExtra("request", data);
    }

    private static Fragment currentPage(OnBoardingActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private OnBoardingActivity openLoginPage() throws InterruptedException {
        ActivityController<OnBoardingActivity> controller =
                Robolectric.buildActivity(OnBoardingActivity.class, entryIntent()).setup();
        OnBoardingActivity activity = controller.get();
        waitFor(() -> currentPage(activity) instanceof LoginFragment);
        return activity;
    }

    private static void submitPin(OnBoardingActivity activity, String pin) {
        View page = currentPage(activity).requireView();
        ((CustomPIN) page.findViewById(R.id.pin_view)).setPIN(pin);
        page.findViewById(R.id.button_layout).performClick();
    }

    @Test
    public void linkedUserLogsInWithPinAndReachesHome() throws Exception {
        OnBoardingActivity activity = openLoginPage();

        submitPin(activity, PIN);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the server opened a session, which the next calls carry
        assertFalse(OstaService.getInstance3(app).getAuthorization().isEmpty());
    }

    @Test
    public void wrongPinKeepsTheLoginPage() throws Exception {
        OnBoardingActivity activity = openLoginPage();

        submitPin(activity, "654321");
        // the refusal is shown as a message
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertTrue(currentPage(activity) instanceof LoginFragment);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(OstaService.getInstance3(app).getAuthorization().isEmpty());
    }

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
