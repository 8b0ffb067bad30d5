package com.altetix.cedge.cedge.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.StubServer;

/**
 * The services part's tests start here: the stand-in server with one customer (a savings and a current
 * account), the app signed with the server's certificate, the stored values a login leaves behind
 * (encrypted as the app stores them), and a host with NAS's fragment container (contFrame).
 */
public abstract class ServicesTestBase {

    static final String CIF = "500001";
    static final String MOBILE = "9000050001";
    static final String DEVICE = "device-500001";
    static final String SAVINGS = "005500000051";
    static final String CURRENT = "005500000052";

    StubServer server;
    Bank.Customer customer;
    Context context;
    /** The screen's host: NAS as a dashboard tile opens it ({@link #openTile}). */
    AppCompatActivity host;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StubServer.start(0);
        customer = server.bank().addCustomer(CIF, MOBILE, "Meera", "Iyer");
        customer.deviceId = DEVICE;
        customer.mpin = "135246";
        customer.tpin = "975310";
        customer.loggedIn = true;
        customer.token = "token-500001";
        server.bank().addAccount(customer, SAVINGS, "SB", "80000.00");
        server.bank().addAccount(customer, CURRENT, "CA", "20000.00");

        Application app = RuntimeEnvironment.getApplication();
        context = app;
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(StubServer.SIGNING_CERTIFICATE)};
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppPreferences.setAndroidId(app, Bank.BANK_ID);
        AppPreferences.setHeaderLight(app, "#0B5394");
        AppPreferences.setHeaderDark(app, "#073763");
        AppPreferences.setOtpTimerBank(app, "NO");
        AppPreferences.setBankId(app, encrypt(Bank.BANK_ID));
        AppPreferences.setCifNumber(app, encrypt(CIF));
        AppPreferences.setLoginCifNumber(app, encrypt(CIF));
        AppPreferences.setMobileImei(app, encrypt(DEVICE));
        AppPreferences.setMobileNo(app, encrypt(MOBILE));
        AppPreferences.setToken(app, encrypt(customer.token));
        AppPreferences.setAllUserService(app, encrypt(new JSONArray(customer.services).toString()));
        AppPreferences.setBankResponse(app, encrypt(server.bank().config.toString()));

        // the account lists the dashboard stores at login (getAllAccountDetails_MOB)
        JSONArray rows = new JSONArray();
        for (Bank.Account a : customer.accounts) {
            rows.put(new JSONObject().put("accountNumber", a.number).put("accountDescription", a.description)
                    .put("accountName", a.description).put("productCode", a.productCode).put("accountTypeCode", a.type));
        }
        AppPreferences.setSavingAccountListJson(app, encrypt(rows.toString()));
        AppPreferences.setSavingAccountNumberList(app, encrypt(rows.toString()));
        JSONArray saving = new JSONArray();
        for (Bank.Account a : customer.accounts) {
            saving.put(Bank.accountJson(a));
        }
        AppPreferences.setAccountListJson(app, new JSONObject().put("mobileNumber", MOBILE).put("token", customer.token)
                .put("imeiNumber", DEVICE).put("openSavingAccounts", saving).put("allOpenAccounts", saving)
                .put("openLoanAccounts", new JSONArray()).toString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The program's own start for this customer: the device prepared as StartSupport does, the landing page, login
     * with the MPIN on LA, the dashboard HM and its tile showing that text; the page the tile opens (NAS) is the host.
     */
    void openTile(int tile) {
        openTile(dashboard(), tile);
    }

    /** The program's own start for this customer (the device prepared as StartSupport does): the dashboard HM. */
    HM dashboard() {
        StartSupport.prepareDevice();
        customer.deviceId = StartSupport.DEVICE_ID;
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        return StartSupport.dashboard(StartSupport.logIn(customer.mpin));
    }

    /** From the dashboard HM, its tile showing that text; the page the tile opens (NAS) is the host. */
    void openTile(HM hm, int tile) {
        String title = context.getString(tile);
        StartSupport.waitFor("the tile " + title, () -> StartSupport.clickRow(hm.getWindow().getDecorView(), title));
        host = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, title)).setup().get();
        layOut();
    }

    /** Taps the menu row showing the text (in any list of the screen), scrolled to as the user does. */
    void tap(String text) {
        StartSupport.clickRow(host, text);
        layOut();
    }

    Fragment current() {
        return host.getSupportFragmentManager().findFragmentById(R.id.contFrame);
    }

    /** Lets the screen settle: the main looper idled, so the window lays it out (spinners report their selection). */
    static void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        press(host.findViewById(id));
    }

    /** Presses the view (a row, a dialog's button) as the user does: it must be reachable ({@link StartSupport#reach}). */
    static void press(View view) {
        StartSupport.reach(view).performClick();
        layOut();
    }

    /** Picks the entry at that position of the spinner, which the user must reach. */
    void select(int id, int position) {
        StartSupport.<Spinner>shown(host, id).setSelection(position);
        layOut();
    }

    void type(int id, String text) {
        StartSupport.<TextView>shown(host, id).setText(text);
    }

    /** Opens the date picker with that control and sets the date (month from 0), as the user does. */
    void pickDate(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        StartSupport.reach(picker.getDatePicker());
        picker.updateDate(year, month, day);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Taps the row at that position in the list of the account dialog shown last (the view with that id in the row, or the row). */
    void pick(int position, int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.listItems);
        list.scrollToPosition(position);
        layOut();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        press(id == 0 ? row : row.findViewById(id));
    }

    /** The text of the status dialog the app shows last (DialogHelper's dialog_alert_box), or "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        TextView t = d.findViewById(R.id.txt_dialog);
        return t == null ? "" : t.getText().toString();
    }

    /** The text of the snackbar the screen shows last (the app's input checks), or "". */
    String snackbar() {
        layOut();
        TextView t = host.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? "" : t.getText().toString();
    }

    private final java.util.Map<String, Integer> seen = new java.util.HashMap<>();

    /**
     * Waits until the server has answered one more request of that type than the test has awaited so far, and
     * the main looper has run the reply; returns that request.
     */
    StubServer.Recorded await(String type) throws InterruptedException {
        int before = seen.getOrDefault(type, 0);
        waitFor(() -> count(type) > before);
        seen.put(type, before + 1);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return server.lastRequest(type);
    }

    int count(String type) {
        int n = 0;
        for (StubServer.Recorded r : server.requests()) {
            if (r.type.equalsIgnoreCase(type)) {
                n++;
            }
        }
        return n;
    }

    String encrypt(String value) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        return new CryptoUtils().encryptWithSalt(value, Bank.BANK_ID);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
