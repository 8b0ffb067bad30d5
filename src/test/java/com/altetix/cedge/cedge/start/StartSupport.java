package com.altetix.cedge.cedge.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.activity.SplashActivity;
import com.altetix.cedge.cedge.autologout1.MyApp1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Bank;
import server.StartEndpoints;
import server.StubServer;

/**
 * Test support for the bank app's start, reusable by every part's tests:
 * <ul>
 *   <li>{@link #startServer()}: the stand-in server on a free port, the app pointed at it, the device prepared
 *   (the server's signing certificate on the app's package info, so SecurityUtils.getSignatureHash gives the
 *   server's key; a release build tag, so the root check passes; a debuggable application, so the splash skips
 *   the Play update check; this device's id; the phone and storage permissions granted);</li>
 *   <li>{@link #seedCustomer(StubServer)}: a customer registered on this device (MPIN {@value #MPIN});</li>
 *   <li>{@link #landingPage()}: the program's own start, SplashActivity to SSS;</li>
 *   <li>{@link #logIn(String)}: a logged-in state reached through the program's own login screen LA;</li>
 *   <li>{@link #clickRow}: a row of a screen's list clicked by its text, as the user picks it.</li>
 * </ul>
 * Requests run on AsyncTask threads against the real server: {@link #waitFor} idles the main looper until a
 * condition holds.
 */
public final class StartSupport {

    public static final String DEVICE_ID = "a1b2c3d4e5f60718";
    public static final String CIF = "100001";
    public static final String MPIN = "123456";

    private static MyApp1 lastApp;

    private StartSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and prepares the device (see the class comment). Stop it in @After. */
    public static StubServer startServer() {
        // the session time-out of an earlier test's application runs on a real Timer: it ends with that test
        if (lastApp != null) {
            lastApp.cancelLogoutTimer();
        }
        lastApp = app() instanceof MyApp1 ? (MyApp1) app() : null;
        // FileProvider keeps the folders of the first app it served in a static map; a fresh process starts without it
        try {
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StubServer server = StubServer.start(0);
        prepareDevice();
        return server;
    }

    /** The device prepared as {@link #startServer()} says (certificate, release build, device id, permissions). */
    public static void prepareDevice() {
        Application app = app();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(StubServer.SIGNING_CERTIFICATE)};
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowBuild.setTags("release-keys");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The demo customer (CIF {@value #CIF}, MPIN {@value #MPIN}, two accounts), registered on this device. */
    public static Bank.Customer seedCustomer(StubServer server) {
        return StartEndpoints.seedDemoCustomer(server.bank(), DEVICE_ID);
    }

    /** Idles the main looper until the condition holds (requests run on background threads); fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next screen of this app that was started (waiting for it; permission requests are passed over). */
    public static Intent nextStarted(Activity from, String what) {
        Intent[] found = new Intent[1];
        waitFor(what, () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The program's start: SplashActivity, driven by the connectivity broadcast and its 4 s delay, fetches the
     * bank configuration and opens the landing page SSS, which is returned (created, started, resumed).
     */
    public static SSS landingPage() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent landing = nextStarted(splash.get(), "the landing page");
        if (!SSS.class.getName().equals(landing.getComponent().getClassName())) {
            throw new AssertionError("splash opened " + landing.getComponent());
        }
        if (splash.get().isFinishing()) {
            splash.pause().stop().destroy(); // as the system ends a finished activity: its receiver goes with it
        }
        return Robolectric.buildActivity(SSS.class, landing).setup().get();
    }

    /** From the landing page, the login button: getUserDetails for this device, then the screen it opens. */
    public static Intent pressLogin(SSS landing) {
        shown(landing, com.altetix.cedge.cedge.R.id.mlogin_button).performClick();
        return nextStarted(landing, "the screen after the landing page's login");
    }

    /**
     * A logged-in state through the program's own login: landing page, login button, LA with the MPIN; returns
     * LA after the server accepted the login and the user's services are stored.
     */
    public static LA logIn(String mpin) {
        Intent next = pressLogin(landingPage());
        LA la = Robolectric.buildActivity(LA.class, next).setup().get();
        StartSupport.<android.widget.EditText>shown(la, com.altetix.cedge.cedge.R.id.la_mpin).setText(mpin);
        shown(la, com.altetix.cedge.cedge.R.id.la_login).performClick();
        return la;
    }

    /** The dashboard HM that the login on LA started (LA's own start from the landing page passed over), created. */
    public static HM dashboard(LA la) {
        Intent home = nextStarted(la, "the home screen");
        while (!HM.class.getName().equals(home.getComponent().getClassName())) {
            home = nextStarted(la, "the home screen");
        }
        return Robolectric.buildActivity(HM.class, home).setup().get();
    }

    /** The screen's view of that id, which the user must be able to reach ({@link #reach}). */
    public static <T extends View> T shown(Activity screen, int id) {
        T view = screen.findViewById(id);
        if (view == null) {
            throw new AssertionError(screen.getResources().getResourceEntryName(id) + " is not shown");
        }
        return reach(view);
    }

    /**
     * The view as a user meets it on the phone-size window (robolectric.properties): shown, scrolled to by its
     * scroll containers, inside the window, and the view that a tap on it reaches is the view itself (or its row or
     * child), not one drawn above it; else the test fails. Every helper that presses or types goes through this.
     */
    public static <T extends View> T reach(T view) {
        if (view == null || !view.isShown()) {
            throw new AssertionError(name(view) + " is not shown");
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError(name(view) + " lies outside the window");
        }
        View tapped = hit(view.getRootView(), seen.exactCenterX(), seen.exactCenterY());
        if (tapped != null && !within(tapped, view) && !within(view, tapped)) {
            throw new AssertionError(name(view) + " is covered by " + name(tapped));
        }
        return view;
    }

    /** The view that takes a tap at that point of the view, as touch dispatch picks it (topmost child first). */
    private static View hit(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            children.sort(Comparator.comparingDouble(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = children.get(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight()) {
                    View taken = hit(child, cx, cy);
                    if (taken != null) {
                        return taken;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) {
            return "the view";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noId) {
            return view.getClass().getSimpleName() + (view instanceof android.widget.TextView
                    ? " '" + ((android.widget.TextView) view).getText() + "'" : "");
        }
    }

    /** Clicks the row of a list on the screen that shows the text, scrolled to as the user does. */
    public static void clickRow(Activity screen, String text) {
        if (!clickRow(screen.getWindow().getDecorView(), text)) {
            throw new AssertionError("no row " + text);
        }
    }

    /** Clicks the first row of a list under the view that shows the text (the list scrolled to it); false if none. */
    public static boolean clickRow(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null) {
                RecyclerView list = (RecyclerView) v;
                for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                    list.scrollToPosition(p);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
                    ArrayList<View> found = new ArrayList<>();
                    if (row != null) {
                        row.itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                    }
                    for (View t : found) {
                        if (text.contentEquals(((android.widget.TextView) t).getText())) {
                            reach(row.itemView).performClick();
                            shadowOf(Looper.getMainLooper()).idle();
                            return true;
                        }
                    }
                }
            } else if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return false;
    }
}
