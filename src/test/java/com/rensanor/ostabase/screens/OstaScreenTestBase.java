package com.rensanor.ostabase.screens;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.base.pin.CustomPIN;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;
import com.rensanor.ostabase.login.fragment.LoginFragment;
import com.squareup.picasso.PicassoProvider;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService2;

/** What the osta screen tests share: the stand-in server, one osta user with a session, and the bank's hand-off data. */
public abstract class OstaScreenTestBase {
    protected static final String CIF = "300005";
    protected static final String MOBILE = "9876500055";
    protected static final String ACCOUNT = "004400000055";
    protected static final String PIN = "123456";

    protected StubServer server;
    protected OstaEndpoints osta;
    protected Application app;
    protected Bank.Customer customer;

    @Before
    public void startServerAndLogIn() {
        server = StartSupport.startServer();
        customer = server.bank().addCustomer(CIF, MOBILE, "Ravi", "Kumar");
        server.bank().addAccount(customer, ACCOUNT, "SB", "5000.00");
        osta = OstaEndpoints.of(server);
        osta.seedUser(MOBILE, PIN, ACCOUNT, CIF);
        app = RuntimeEnvironment.getApplication();
        BaseApiClient.setSession(app, osta.startSession(MOBILE), null);

        RequestData data = new RequestData();
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(ACCOUNT);
        accountDetails.setBankCifNo(CIF);
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(MOBILE);
        data.setAccountDetails(accountDetails);
        data.setUserInfo(userInfo);
        OstaService2.getInstance().setRequestData(data);
    }

    /**
     * The program's own way into osta: login on LA with the customer's MPIN, the dashboard HM's "Osta Pay" tile (one
     * account, so osta starts at once with the bank's token), the osta PIN on osta's login page; returns osta's home.
     */
    protected HomeActivity openOstaFromDashboard() {
        customer.deviceId = StartSupport.DEVICE_ID;
        customer.mpin = StartSupport.MPIN;
        BaseApiClient.setSession(app, null, null);
        OstaService2.getInstance().setRequestData(null);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        LA la = StartSupport.logIn(StartSupport.MPIN);
        Intent next = StartSupport.nextStarted(la, "the home screen");
        while (!HM.class.getName().equals(next.getComponent().getClassName())) {
            next = StartSupport.nextStarted(la, "the home screen");
        }
        HM hm = Robolectric.buildActivity(HM.class, next).setup().get();
        RecyclerView tiles = hm.findViewById(com.altetix.cedge.cedge.R.id.recycler_view);
        StartSupport.waitFor("the dashboard tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 4000);
        withText(tiles, "Osta Pay").performClick();

        Intent entry = StartSupport.nextStarted(hm, "osta");
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, entry).setup().get();
        StartSupport.waitFor("osta's login page", () -> shownPage(onBoarding) instanceof LoginFragment);
        View login = shownPage(onBoarding).requireView();
        ((CustomPIN) login.findViewById(R.id.pin_view)).setPIN(PIN);
        login.findViewById(R.id.button_layout).performClick();
        Intent home = StartSupport.nextStarted(onBoarding, "osta's home");
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** A row of osta home's features (FASTag, Recharge and bills, ...) tapped: the screen it starts. */
    protected static Intent openFeature(HomeActivity home, String title) {
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rensanor.ostabase.home.fragment.HomeFragment).findFirst().get();
        RecyclerView features = page.requireView().findViewById(R.id.feature_list);
        StartSupport.waitFor("osta's features", () -> features.getAdapter() != null && features.getAdapter().getItemCount() > 0);
        tapRow(features, title);
        return once(home, StartSupport.nextStarted(home, title));
    }

    /** The started screen, with the further starts of the same screen that one tap gave (row and list both answer it) left out. */
    private static Intent once(android.app.Activity from, Intent started) {
        StartSupport.waitFor("the starts", () -> true);
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity()) != null
                && started.getComponent().equals(i.getComponent()); ) {
            org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Osta home's "Recharge and bills" row: the past recharges, which with none yet hand on to the recharge screen,
     * returned (created and resumed).
     */
    protected static com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity openRecharge(HomeActivity home) {
        android.app.Activity past = Robolectric.buildActivity(
                com.rensanor.ostabase.processosta.recharge.activity.FetchRechargeTransactionsActivity.class,
                openFeature(home, "Recharge and bills")).setup().get();
        return Robolectric.buildActivity(com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity.class,
                StartSupport.nextStarted(past, "the recharge screen")).setup().get();
    }

    /** The title strip's menu button steps right to the profile page, whose menu row is tapped: the screen it starts. */
    protected static Intent openProfileMenu(HomeActivity home, String title) {
        ((ViewGroup) home.findViewById(R.id.title_strip)).getChildAt(2).performClick();
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rensanor.ostabase.home.fragment.ProfileFragment).findFirst().get();
        RecyclerView menu = page.requireView().findViewById(R.id.menu_list);
        StartSupport.waitFor("the profile menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        tapRow(menu, title);
        return once(home, StartSupport.nextStarted(home, title));
    }

    /** The title strip's left button: from osta's home page to the history page, which loads. */
    protected static com.rensanor.ostabase.home.fragment.HistoryFragment openHistory(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.title_strip)).getChildAt(0).performClick();
        return (com.rensanor.ostabase.home.fragment.HistoryFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rensanor.ostabase.home.fragment.HistoryFragment).findFirst().get();
    }

    /** The page the nav host of an osta activity shows. */
    protected static Fragment shownPage(androidx.fragment.app.FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A tap on the row of a list that shows the text, as a finger gives it (the lists' ItemClickListener reads touches). */
    protected static void tapRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2340);
        View row = withText(list, text);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The child of a list (a row, a tile) that shows the text. */
    protected static View withText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
