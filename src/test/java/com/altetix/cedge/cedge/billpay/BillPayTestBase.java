package com.altetix.cedge.cedge.billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import server.Bank;
import server.StubServer;

/**
 * The bill pay tests' start: the stand-in server with the demo customer (TPIN {@value #TPIN}, one saving account,
 * which the payment screens take as the debit account), login on LA, the dashboard's tile, then NAS and its menus.
 */
public abstract class BillPayTestBase {

    static final String TPIN = "654321";

    StubServer server;
    Bank.Customer customer;
    HM hm;
    NAS nas;

    @Before
    public void start() {
        server = StartSupport.startServer();
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        customer = StartSupport.seedCustomer(server);
        customer.tpin = TPIN;
        // one saving account: the payment screens take it as the debit account
        customer.accounts.remove(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in and taps the dashboard's tile of that label; NAS opens with the intent the tile starts. */
    void openFromDashboard(int tile) {
        LA la = StartSupport.logIn(StartSupport.MPIN);
        hm = StartSupport.dashboard(la);
        StartSupport.waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null);
        StartSupport.waitFor("the stored accounts", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return hm.findViewById(R.id.view_pager) != null;
        });
        openTile(tile);
    }

    /**
     * The user leaves the screen a menu row opened with the back key (the menu's screens cover it) and taps the
     * dashboard's tile again.
     */
    void backToTheDashboardAndOpen(int tile) {
        nas.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nas.isFinishing());
        openTile(tile);
    }

    void openTile(int tile) {
        tapIn(() -> hm.getWindow().getDecorView(), R.id.recycler_view, hm.getString(tile), 0);
        Intent page = StartSupport.nextStarted(hm, "the tile's page");
        assertEquals(NAS.class.getName(), page.getComponent().getClassName());
        nas = Robolectric.buildActivity(NAS.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row showing the text in the list and taps it. */
    void tap(int listId, String text) {
        tapIn(listId, text, 0);
    }

    /** Waits for a row showing the text in the list and taps the row's view of that id (0: the row). */
    void tapIn(int listId, String text, int viewId) {
        tapIn(() -> nas.getWindow().getDecorView(), listId, text, viewId);
    }

    /** The same in the list of the latest dialog (pickers). */
    void tapInDialog(int listId, String text) {
        tapIn(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView(), listId, text, 0);
    }

    void tapIn(Supplier<View> root, int listId, String text, int viewId) {
        StartSupport.waitFor("the row " + text, () -> clickRow(root.get().findViewById(listId), text, viewId));
    }

    /**
     * Taps the view of that id (0: the row) in the list's first row showing the text, the list scrolled to it and
     * the view reached as the user does ({@link StartSupport#reach}); false if there is none yet.
     */
    static boolean clickRow(RecyclerView list, String text, int viewId) {
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            List<String> texts = new ArrayList<>();
            if (row != null) {
                collectTexts(row.itemView, texts);
            }
            if (texts.contains(text)) {
                StartSupport.reach(viewId == 0 ? row.itemView : row.itemView.findViewById(viewId)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    void type(int id, String text) {
        StartSupport.<TextView>shown(nas, id).setText(text);
    }

    void click(int id) {
        click(StartSupport.shown(nas, id));
    }

    /** Taps the view, reached as the user does. */
    static void click(View view) {
        StartSupport.reach(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of that id in the latest dialog. */
    static void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    final java.util.Map<String, Integer> awaited = new java.util.HashMap<>();

    /** Waits for one more request of that type than awaited so far and returns the last one. */
    StubServer.Recorded awaitRequest(String type) {
        int n = awaited.merge(type, 1, Integer::sum);
        StartSupport.waitFor(type, () -> server.requests().stream().filter(r -> r.type.equalsIgnoreCase(type)).count() >= n);
        // the app's task gets the reply a moment after the server recorded it
        long end = System.currentTimeMillis() + 400;
        StartSupport.waitFor(type + "'s reply", () -> System.currentTimeMillis() > end);
        return server.lastRequest(type);
    }

    /** TPIN, then the OTP the server sent (sendOTP_New_MOB), as the payment screens ask them. */
    void payWithTpinAndOtp(int tpinField, int tpinButton, int otpField, int otpButton) throws Exception {
        type(tpinField, TPIN);
        click(tpinButton);
        StubServer.Recorded otp = awaitRequest("sendOTP_New_MOB");
        type(otpField, new JSONObject(otp.reply).getJSONObject("mobUserOTP").getString("userOtp"));
        click(otpButton);
    }

    static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> dialogTexts() {
        List<String> shown = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collectTexts(d.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    /** The view under the root whose text or hint is that label. */
    static View withText(View root, String label) {
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && (label.contentEquals(((TextView) v).getText())
                    || (((TextView) v).getHint() != null && label.contentEquals(((TextView) v).getHint())))) {
                return v;
            }
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        throw new AssertionError("nothing shows " + label);
    }
}
