package com.rensanor.ostabase.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.base.pin.CustomPIN;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.fragment.HomeFragment;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;
import com.rensanor.ostabase.login.fragment.LoginFragment;
import com.rensanor.ostabase.menu.activity.MenuActivity;
import com.rensanor.ostabase.osta.activity.OstaDetailActivity;
import com.squareup.picasso.PicassoProvider;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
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
     * Osta's home as its user reaches it: the bank's login on this device (MPIN {@value StartSupport#MPIN}), the
     * dashboard's "Osta Pay" tile (the customer's one saving account, so osta starts at once with the bank's token),
     * the osta PIN on osta's login page. Needs the app's own Application (no application in the test's Config).
     * The first launch opens the feature the tile asks for (recharge and bills) over the home, which stays covered
     * (its layout held by the screen change) until the user comes back from it: the home is stopped, gets that
     * screen's result (900) and starts again.
     */
    protected HomeActivity openOstaFromDashboard() {
        OnBoardingActivity onBoarding = openOstaEntryFromDashboard();
        StartSupport.waitFor("osta's login page", () -> shownPage(onBoarding) instanceof LoginFragment);
        enterPin(onBoarding, R.id.pin_view, PIN, R.id.button_layout);
        Intent next = StartSupport.nextStarted(onBoarding, "osta's home");
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        Intent pending = StartSupport.nextStarted(home.get(), "the pending feature");
        home.pause().stop().restart();
        shadowOf(home.get()).receiveResult(pending, android.app.Activity.RESULT_CANCELED, null);
        return home.resume().get();
    }

    /** Osta's entry screen as the dashboard's "Osta Pay" tile opens it after the bank's login. */
    protected OnBoardingActivity openOstaEntryFromDashboard() {
        customer.deviceId = StartSupport.DEVICE_ID;
        customer.mpin = StartSupport.MPIN;
        BaseApiClient.setSession(app, null, null);
        OstaService2.getInstance().setRequestData(null);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        LA la = StartSupport.logIn(StartSupport.MPIN);
        HM hm = StartSupport.dashboard(la);
        // the tile reads the saving accounts: they are loaded (and stored) first
        StartSupport.waitFor("the accounts", () -> com.altetix.cedge.cedge.utils.AppPreferences.getSavingAccountListJson(hm) != null);
        RecyclerView tiles = hm.findViewById(com.altetix.cedge.cedge.R.id.recycler_view);
        View[] tile = new View[1];
        StartSupport.waitFor("the Osta Pay tile", () -> (tile[0] = withText(tiles, "Osta Pay")) != null);
        press(tile[0]);
        Intent entry = StartSupport.nextStarted(hm, "osta");
        return Robolectric.buildActivity(OnBoardingActivity.class, entry).setup().get();
    }

    /** Types a PIN into a PIN view of the entry screen's page and presses its button. */
    protected static void enterPin(OnBoardingActivity activity, int pinView, String pin, int button) {
        View page = shownPage(activity).requireView();
        type(page.findViewById(pinView), pin);
        press(page.findViewById(button));
    }

    /** A tap on a view (a button, a row, a dialog's button) that its user can reach ({@link StartSupport#reach}). */
    protected static void press(View view) {
        StartSupport.reach(view).performClick();
    }

    /** A button of osta home's title strip pressed, and the page it brings slid in. */
    protected static void slide(View stripButton) {
        press(stripButton);
        settle((ViewPager) stripButton.getParent().getParent());
    }

    /**
     * A pager's smooth scroll run to its end: it runs in the pager's drawing (computeScroll), which the frames here do
     * not call, so it is called as the frames pass.
     */
    protected static void settle(ViewPager pager) {
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a dialog's list (its items) tapped, once the dialog is laid out and the row can be reached. */
    protected static void pickItem(android.app.Dialog dialog, int position) {
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        StartSupport.waitFor("the dialog laid out", items::isAttachedToWindow);
        StartSupport.reach(items.getChildAt(position));
        shadowOf(items).performItemClick(position);
    }

    /** Text typed into a field (a text field or a PIN view) that its user can reach. */
    protected static void type(View field, String text) {
        if (StartSupport.reach(field) instanceof CustomPIN) ((CustomPIN) field).setPIN(text);
        else ((TextView) field).setText(text);
    }

    /** A row of osta home's features (FASTag, Recharge and bills, Payment sources, ...) tapped: the screen it starts. */
    protected static Intent openFeature(HomeActivity home, String title) {
        RecyclerView features = homePage(home).requireView().findViewById(R.id.feature_list);
        StartSupport.waitFor("osta's features", () -> features.getAdapter() != null && features.getAdapter().getItemCount() > 0);
        tapRow(features, title);
        return once(home, StartSupport.nextStarted(home, title));
    }

    /** The started screen, with the further starts of the same screen that one tap gave (row and list both answer it) left out. */
    private static Intent once(android.app.Activity from, Intent started) {
        StartSupport.waitFor("the starts", () -> true);
        for (Intent i; (i = shadowOf(from).peekNextStartedActivity()) != null
                && started.getComponent().equals(i.getComponent()); ) {
            shadowOf(from).getNextStartedActivity();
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
        RecyclerView menu = openProfilePage(home).requireView().findViewById(R.id.menu_list);
        StartSupport.waitFor("the profile menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        tapRow(menu, title);
        return once(home, StartSupport.nextStarted(home, title));
    }

    /** The title strip's menu button: from osta's home page to the profile page. */
    protected static com.rensanor.ostabase.home.fragment.ProfileFragment openProfilePage(HomeActivity home) {
        slide(((ViewGroup) home.findViewById(R.id.title_strip)).getChildAt(2));
        return (com.rensanor.ostabase.home.fragment.ProfileFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rensanor.ostabase.home.fragment.ProfileFragment).findFirst().get();
    }

    /** The menu screen at its list of entries, as osta's home opens it (its popup's "Menu" entry). */
    protected MenuActivity openMenuFromHome(HomeActivity home) {
        return openMenuFromHome(home, "Menu");
    }

    /** The menu screen as osta's home opens it: the title strip's menu button (on the last page), a popup entry. */
    protected MenuActivity openMenuFromHome(HomeActivity home, String popupEntry) {
        View menuButton = ((ViewGroup) home.findViewById(R.id.title_strip)).getChildAt(2);
        ViewPager pager = home.findViewById(R.id.view_pager);
        while (pager.getCurrentItem() < 3) slide(menuButton);
        press(menuButton);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        int entry = -1;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popupEntry.contentEquals(popup.getMenu().getItem(i).getTitle())) entry = i;
        }
        // the popup's list (PopupMenu.getMenuListView, hidden from the SDK's stubs), its entry's row tapped
        android.widget.ListView entries;
        try {
            entries = (android.widget.ListView) PopupMenu.class.getMethod("getMenuListView").invoke(popup);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StartSupport.waitFor("the popup laid out", entries::isAttachedToWindow);
        StartSupport.reach(entries.getChildAt(entry));
        shadowOf(entries).performItemClick(entry);
        Intent menu = StartSupport.nextStarted(home, "the menu");
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The title strip's left button: from osta's home page to the history page, which loads. */
    protected static com.rensanor.ostabase.home.fragment.HistoryFragment openHistory(HomeActivity home) {
        slide(((ViewGroup) home.findViewById(R.id.title_strip)).getChildAt(0));
        return (com.rensanor.ostabase.home.fragment.HistoryFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.rensanor.ostabase.home.fragment.HistoryFragment).findFirst().get();
    }

    /** A button of the history page's floating menu: the menu opened by its toggle (its first child), then the button. */
    protected static void pressFab(com.rensanor.ostabase.home.fragment.HistoryFragment history, int button) {
        press(((ViewGroup) history.requireView().findViewById(R.id.c4)).getChildAt(0));
        press(history.requireView().findViewById(button));
    }

    /** The detail of an osta as a tap on its card on osta's home opens it. */
    protected OstaDetailActivity openOstaDetailFromHome(HomeActivity home, String osta) {
        RecyclerView cards = homePage(home).requireView().findViewById(R.id.card_list);
        View[] card = new View[1];
        StartSupport.waitFor("the osta's card", () -> (card[0] = withText(cards, osta)) != null);
        press(card[0]);
        Intent opened = StartSupport.nextStarted(home, "the osta detail");
        return Robolectric.buildActivity(OstaDetailActivity.class, opened).setup().get();
    }

    /** The add-osta screen as the home's "Create osta" button (of a user without ostas) opens it, its sources listed. */
    protected AddOstaActivity openCreateOstaFromHome(HomeActivity home) {
        View empty = homePage(home).requireView().findViewById(R.id.empty_layout);
        StartSupport.waitFor("the empty home", empty::isShown);
        press(empty.findViewById(R.id.add_button));
        Intent opened = StartSupport.nextStarted(home, "add osta");
        AddOstaActivity activity = Robolectric.buildActivity(AddOstaActivity.class, opened).setup().get();
        RecyclerView sources = activity.findViewById(R.id.a0);
        StartSupport.waitFor("the sources", () -> sources.getAdapter() != null && sources.getAdapter().getItemCount() > 0);
        return activity;
    }

    protected static HomeFragment homePage(HomeActivity home) {
        return (HomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /** The page the nav host of an osta activity shows. */
    protected static Fragment shownPage(androidx.fragment.app.FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A tap on the row of a list that shows the text, as a finger gives it (the lists' ItemClickListener reads touches). */
    protected static void tapRow(RecyclerView list, String text) {
        View row = withText(list, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        tap(row);
    }

    /** A finger's tap at the middle of a row (or tile) of a list that its user can reach. */
    protected static void tap(View row) {
        StartSupport.reach(row);
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child of a list (a row, a tile; a RecyclerView scrolled to it as its user does) that shows the text, or null. */
    protected static View withText(ViewGroup list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        int rows = list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                ? ((RecyclerView) list).getAdapter().getItemCount() : 1;
        for (int p = 0; p < rows; p++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
