/*
 * Checks the home screen HM after a real login on LA: the tiles and account pages it builds from
 * the customer's services and accounts, and where its tiles, bottom navigation and menu sheet
 * lead. It also covers the session time-out and the exit back to LA, the hand-over to osta, and
 * the statement and deposit receipt PDFs. Each test gets a fresh stub server and seeded customer
 * from start(), edits that customer before logging in when it needs to, and reaches HM through
 * logInToHome. The helpers find views by their shown text (tap, find, collectTexts) and press them
 * with click; savedPdf reads saved PDFs, and post sends a request to the server ciphered as the
 * app does.
 */
package com.altetix.cedge.cedge.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altetix.cedge.cedge.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.frag_profile.ProfileListFragment;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.rensanor.ostabase.base.model.RequestData;
import com.squareup.picasso.PicassoProvider;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.Bank;
import server.StubServer;

/**
 * The dashboard jobs through the program's own start: login on LA opens the home screen HM, whose
 * dashboard shows the tiles of the customer's services and the accounts of getAllAccountDetails_MOB;
 * the session time-out and the exit dialog lead back to LA; the osta tile hands over to osta; the statement and
 * deposit receipt PDFs are saved from the accounts and deposit tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The running test's stub server, started anew before each test and stopped after it.
     */
    StubServer server;
    /**
     * The seeded customer; tests edit its services and accounts before logging in to change what
     * the dashboard shows.
     */
    Bank.Customer customer;

    @Before
    public void start() {
        server = StartSupport.startServer();
        // on a device the library's provider hands Picasso its context at start
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        // The customer is seeded after the server is started, since it is seeded into that server.
        customer = StartSupport.seedCustomer(server);
    }

    @After
    public void stop() {
        // Stopping the server after each test lets the next one start its own.
        server.stop();
    }

    /** Logs in with the right MPIN and returns the home screen LA opens, created and resumed. */
    private ActivityController<HM> logInToHome() {
        // The login uses the right MPIN, so LA moves on to the home screen.
        LA la = StartSupport.logIn(StartSupport.MPIN);
        Intent home = StartSupport.nextStarted(la, "the home screen");
        // the landing page's own start of LA may still be queued before it
        while (LA.class.getName().equals(home.getComponent().getClassName())) {
            home = StartSupport.nextStarted(la, "the home screen");
        }
        assertEquals(HM.class.getName(), home.getComponent().getClassName());
        // setup() creates, starts, resumes and shows HM. The wait needs both the accounts request
        // and an adapter on the carousel, since the request alone would not show that the reply
        // has been put on screen.
        ActivityController<HM> controller = Robolectric.buildActivity(HM.class, home).setup();
        StartSupport.waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null
                && accountPager(controller.get()).getAdapter() != null);
        return controller;
    }

    private static ViewPager accountPager(HM hm) {
        // The carousel of the customer's account pages.
        return hm.findViewById(R.id.view_pager);
    }

    /** The texts of the dashboard's tiles, in their order. */
    private static List<String> tileTitles(HM hm) {
        RecyclerView tiles = hm.findViewById(R.id.recycler_view);
        // Idling first lets the RecyclerView lay out its rows; titles are read from the child
        // views it has, in child order.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            collectTexts(tiles.getChildAt(i), titles);
        }
        return titles;
    }

    private static void collectTexts(View view, List<String> out) {
        // Only non-empty texts are kept. A TextView is not a ViewGroup, so its own text ends the
        // descent there, and groups are walked depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String minutesAgo(int minutes) {
        // The time is written in the same pattern, as local time; minutes * 60_000L is worked out
        // in long, so 5 minutes is 300000 ms back from now.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    @Test
    public void loginOpensDashboardWithServiceTilesAndAccounts() throws Exception {
        // The service list is replaced before login, so the dashboard is built from exactly these
        // codes.
        customer.services.clear();
        customer.services.addAll(Arrays.asList("MOB_F_Osta", "MOB_NF_AccountSummary", "MOB_F_FT_NEFT", "MOB_NF_LoginHistory"));

        HM hm = logInToHome().get();

        StubServer.Recorded accounts = server.lastRequest("getAllAccountDetails_MOB");
        // The accounts request must carry the logged-in customer's CIF and session token.
        assertEquals(StartSupport.CIF, accounts.request.getString("cifNumber"));
        assertEquals(customer.token, accounts.request.getString("token"));
        // the carousel holds the customer's two saving/current accounts
        assertEquals(2, accountPager(hm).getAdapter().getCount());
        assertEquals(View.VISIBLE, hm.findViewById(R.id.savings_section).getVisibility());
        // one tile per service group the customer has, in their fixed order; codes of no group add none
        assertEquals(Arrays.asList("Accounts", "Payments", "Osta Pay"), tileTitles(hm));
    }

    @Test
    public void accountsTileOpensTheAccountsPage() {
        HM hm = logInToHome().get();
        RecyclerView tiles = hm.findViewById(R.id.recycler_view);
        // tileTitles is called for its idle, so the tile rows exist before the first is clicked.
        tileTitles(hm);
        click(tiles.getChildAt(0));

        Intent page = StartSupport.nextStarted(hm, "the accounts page");
        assertEquals(NAS.class.getName(), page.getComponent().getClassName());
        // The accounts tile opens NAS with FromWhichPage myaccount.
        assertEquals("myaccount", page.getStringExtra("FromWhichPage"));
    }

    @Test
    public void languageChosenFromTheMenuSheetRelabelsTheDashboard() {
        customer.services.clear();
        // Two service codes, so the relabelled dashboard should show two tiles.
        customer.services.addAll(Arrays.asList("MOB_NF_AccountSummary", "MOB_F_FT_NEFT"));
        HM hm = logInToHome().get();
        click(StartSupport.shown(hm, R.id.navigation_label));
        // The menu sheet's Language row opens NAP, where the language is chosen and applied.
        StartSupport.clickRow(hm, "Language");
        NAP languages = Robolectric.buildActivity(NAP.class, StartSupport.nextStarted(hm, "the language screen")).setup().get();
        StartSupport.clickRow(languages, "বাংলা");
        click(StartSupport.shown(languages, R.id.btnApply));

        // Applying a language starts HM afresh, and the test builds the new HM from that intent.
        Intent again = StartSupport.nextStarted(languages, "the dashboard");
        assertEquals(HM.class.getName(), again.getComponent().getClassName());
        HM bengali = Robolectric.buildActivity(HM.class, again).setup().get();
        // The wait lets the tiles load before their Bengali titles are compared.
        StartSupport.waitFor("the tiles", () -> tileTitles(bengali).size() == 2);
        assertEquals(Arrays.asList("অ্যাকাউন্ট", "পেমেন্ট"), tileTitles(bengali));
        BottomNavigationView navigation = bengali.findViewById(R.id.bottom_navigation);
        assertEquals("মেনু", navigation.getMenu().findItem(R.id.navigation_label).getTitle().toString());

        // the tiles and the menu sheet still lead where they did: their labels are compared with the same strings
        click(((RecyclerView) bengali.findViewById(R.id.recycler_view)).getChildAt(0));
        assertEquals("myaccount", StartSupport.nextStarted(bengali, "the accounts page").getStringExtra("FromWhichPage"));
        click(StartSupport.shown(bengali, R.id.navigation_label));
        StartSupport.clickRow(bengali, "ভাষা");
        NAP again2 = Robolectric.buildActivity(NAP.class, StartSupport.nextStarted(bengali, "the language screen")).setup().get();
        assertEquals("প্রয়োগ করুন", ((TextView) again2.findViewById(R.id.btnApply)).getText().toString());
    }

    @Test
    public void sessionTimeOutReturnsToLogin() {
        ActivityController<HM> controller = logInToHome();
        // The session length comes in minutes from the app's own preferences. With a session time
        // of, say, 5, the first pause is stamped 4 minutes ago and keeps the session, and the
        // second is stamped 6 minutes ago and ends it.
        long minutes = AppPreferences.getSessionTime(controller.get());

        // away for less than the session time: the session goes on
        controller.pause();
        // The pause time is set between pause() and resume(), so it is the value in place when HM
        // resumes.
        AppPreferences.setPauseTime(controller.get(), minutesAgo((int) minutes - 1));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity started means HM stayed where it was.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // away for longer: back to the login screen, marked as a session time-out
        controller.pause();
        AppPreferences.setPauseTime(controller.get(), minutesAgo((int) minutes + 1));
        controller.resume();
        Intent login = StartSupport.nextStarted(controller.get(), "the login screen");
        assertEquals(LA.class.getName(), login.getComponent().getClassName());
        // The login intent must carry session autologout and status fromothers, and HM must be
        // finishing.
        assertEquals("autologout", login.getStringExtra("session"));
        assertEquals("fromothers", login.getStringExtra("status"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void exitFromHomeLogsOut() {
        HM hm = logInToHome().get();
        // Back on HM does not leave at once but opens the exit dialog, whose message must be the
        // exit_app string.
        hm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(hm.getString(R.string.exit_app), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        // Yes leads to LA with session autologout, as a time-out does, and finishes HM.
        click(dialog.findViewById(R.id.btn_yes));

        Intent login = StartSupport.nextStarted(hm, "the login screen");
        assertEquals(LA.class.getName(), login.getComponent().getClassName());
        assertEquals("autologout", login.getStringExtra("session"));
        assertTrue(hm.isFinishing());
    }

    @Test
    public void ostaTileHandsOverToOsta() throws Exception {
        // with one saving account the tile starts osta directly
        customer.accounts.remove(1);
        customer.services.clear();
        customer.services.add("MOB_F_Osta");
        HM hm = logInToHome().get();
        assertEquals(Arrays.asList("Osta Pay"), tileTitles(hm));

        click(((RecyclerView) hm.findViewById(R.id.recycler_view)).getChildAt(0));

        Intent osta = StartSupport.nextStarted(hm, "osta");
        assertEquals(OnBoardingActivity.class.getName(), osta.getComponent().getClassName());
        // Before handing over, the app asks for an osta token by CIF and for the chosen account's
        // osta details.
        assertEquals(StartSupport.CIF, server.lastRequest("getOstaToken_MOB").request.getString("cifNumber"));
        StubServer.Recorded details = server.lastRequest("fetch_OstaDetails_MOB");
        assertEquals("001100000001", details.request.getString("accountNumber"));
        // osta receives a serialized RequestData under the extra request.
        RequestData request = (RequestData) osta.getSerializableExtra("request");
        assertNotNull(request);
        // the token osta gets is the one the bank handed out for this customer
        assertEquals(server.lastRequest("getOstaToken_MOB").reply, request.getToken());
        // The user info handed to osta must carry the customer's mobile number.
        assertEquals(customer.mobile, request.getUserInfo().getMobile());
    }

    @Test
    public void ostaTileWithSeveralAccountsAsksForTheAccount() throws Exception {
        customer.services.clear();
        customer.services.add("MOB_F_Osta");
        HM hm = logInToHome().get();
        // tileTitles is called for its idle, so the tile rows exist before the first is clicked.
        tileTitles(hm);
        click(((RecyclerView) hm.findViewById(R.id.recycler_view)).getChildAt(0));

        Intent page = StartSupport.nextStarted(hm, "the osta pay page");
        assertEquals(NAS.class.getName(), page.getComponent().getClassName());
        assertEquals("ostapay", page.getStringExtra("FromWhichPage"));
        NAS nas = Robolectric.buildActivity(NAS.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView accounts = nas.findViewById(R.id.osta_account_list);
        // The two saving accounts are listed to choose from.
        assertEquals(2, accounts.getAdapter().getCount());

        // Position 1 is clicked with its child view and item id, so the second account,
        // 001200000002, is the one sent for osta details.
        accounts.performItemClick(StartSupport.reach(accounts.getChildAt(1)), 1, accounts.getItemIdAtPosition(1));

        Intent osta = StartSupport.nextStarted(nas, "osta");
        assertEquals(OnBoardingActivity.class.getName(), osta.getComponent().getClassName());
        assertEquals("001200000002", server.lastRequest("fetch_OstaDetails_MOB").request.getString("accountNumber"));
    }

    @Test
    public void bottomNavigationOpensTheMenuSheetAndTheProfile() {
        HM hm = logInToHome().get();

        // the menu item slides the sheet up: dashboard, language, app info
        click(StartSupport.shown(hm, R.id.navigation_label));
        // The sheet's visibility goes from VISIBLE on the menu item to GONE on the close button.
        assertEquals(View.VISIBLE, hm.findViewById(R.id.ll_sheet).getVisibility());
        click(StartSupport.shown(hm, R.id.im_close));
        assertEquals(View.GONE, hm.findViewById(R.id.ll_sheet).getVisibility());

        // the profile item opens the profile list in NAP
        click(StartSupport.shown(hm, R.id.navigation_grid));
        Intent profile = StartSupport.nextStarted(hm, "the profile page");
        assertEquals(NAP.class.getName(), profile.getComponent().getClassName());
        NAP nap = Robolectric.buildActivity(NAP.class, profile).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile item's NAP shows ProfileListFragment in its container.
        assertTrue(nap.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileListFragment);
    }

    /** Taps the view showing this text (or its nearest ancestor that takes taps), as the user does. */
    private static void tap(View root, String text) {
        // Idling before the search lets pending layout and posted work finish, so the text is on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View hit = find(root, text);
        // Walks up from the matched text to the first ancestor with a click listener. Reaching a
        // parent that is not a View ends the walk with null, and the assertion then fails, naming
        // the text.
        while (hit != null && !hit.hasOnClickListeners()) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        assertNotNull(text, hit);
        click(hit);
    }

    /** Taps the view, reached as the user does. */
    private static void click(View view) {
        // Idling after the click runs the work it posted before the next assertion.
        StartSupport.reach(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of the TextView's text whether it is spanned or
        // not; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop's condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The dashboard's tile with this title opens NAS, created and resumed. */
    private static NAS openTile(HM hm, String title) {
        // The tiles are laid out, the titled one tapped, and NAS built from the intent it started.
        tileTitles(hm);
        tap(hm.findViewById(R.id.recycler_view), title);
        Intent page = StartSupport.nextStarted(hm, title);
        NAS nas = Robolectric.buildActivity(NAS.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nas;
    }

    /** The text of the PDF the app saved under this name in its download folder, once it is there. */
    private static String savedPdf(String name) throws Exception {
        // Saved PDFs are looked for in Download under the app's external files folder; the wait
        // fails if the file never appears.
        File file = new File(StartSupport.app().getExternalFilesDir(null) + "/Download", name);
        StartSupport.waitFor(name, file::exists);
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        // PDF pages are numbered from 1; the text of all pages is joined with no separator.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        return text.toString();
    }

    @Test
    public void statementPdfIsDownloadedFromTheAccountsTile() throws Exception {
        HM hm = logInToHome().get();
        NAS nas = openTile(hm, "Accounts");
        tap(nas.findViewById(R.id.contFrame), nas.getString(R.string.statement_options));
        // a specific period as a PDF, which brings the download button; the period ended yesterday
        StartSupport.<android.widget.Spinner>shown(nas, R.id.period).setSelection(2);
        StartSupport.<android.widget.Spinner>shown(nas, R.id.outputmode).setSelection(1);
        // Idling lets the period and output choices take effect before the date buttons are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The period runs from 30 days ago to yesterday; the returned strings are what the PDF's
        // period line must show.
        String from = pickDate(nas, R.id.dateFrom, -30);
        String to = pickDate(nas, R.id.dateto, -1);
        tap(nas.findViewById(R.id.contFrame), nas.getString(R.string.download_statement));

        // the statement of the account the screen shows first
        Bank.Account account = customer.accounts.get(0);
        // The file is named after the first account's number followed by _mob.pdf.
        String pdf = savedPdf(account.number + "_mob.pdf");
        assertTrue(pdf, pdf.contains("Statement of account"));
        assertTrue(pdf, pdf.contains(account.number));
        assertTrue(pdf, pdf.contains(customer.fullName()));
        assertTrue(pdf, pdf.contains("Available balance: " + account.balance.toPlainString()));
        // the period's lines only: the account's opening entry of today is not in it
        assertTrue(pdf, pdf.contains("Period: " + from + " to " + to));
        assertTrue(pdf, !pdf.contains("Opening balance"));
    }

    /** Taps the date button and sets the picker to that many days from today, as the user does; returns the date shown. */
    private static String pickDate(NAS nas, int button, int days) {
        StartSupport.shown(nas, button).performClick();
        // The date button must have opened a DatePickerDialog as the latest dialog.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Calendar's months and the picker's are both zero-based, so the month passes unchanged;
        // the positive button then applies the date.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        StartSupport.reach(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned as dd/MM/yyyy in Locale.US, the form the PDF's period line is compared with.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void depositReceiptIsDownloadedFromTheDepositHistory() throws Exception {
        HM hm = logInToHome().get();
        // a fixed deposit the customer opened earlier
        String opened = server.decrypt(post("openNewRD_FDAccount_MOB", new JSONObject().put("cifNumber", customer.cif)
                .put("accountNumber", customer.accounts.get(0).number).put("amount", "25000").put("tenure", "12")));
        String deposit = new JSONObject(opened).getJSONObject("fundTransferDTO").getString("beneficiaryAccountNumber");

        NAS nas = openTile(hm, hm.getString(R.string.create_deposit));
        tap(nas.findViewById(R.id.contFrame), nas.getString(R.string.deposit_receipt_history));
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        // The year is the characters of dd/MM/yyyy from index 6 on, so the range runs from 1
        // January of this year to today and holds the deposit opened just now.
        StartSupport.<TextView>shown(nas, R.id.start_date).setText("01/01/" + today.substring(6));
        StartSupport.<TextView>shown(nas, R.id.end_date).setText(today);
        click(StartSupport.shown(nas, R.id.confirm_button));
        RecyclerView history = nas.findViewById(R.id.recycler_view);
        // The history must list exactly the one deposit.
        StartSupport.waitFor("the deposit history", () -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        // The row's text is the deposit number followed by " Fixed Deposit".
        tap(history, deposit + " Fixed Deposit");

        // The deposit receipt is saved as SuccessReceipt.pdf and must name the deposit, its amount
        // and the customer.
        String pdf = savedPdf("SuccessReceipt.pdf");
        assertTrue(pdf, pdf.contains("Deposit account: " + deposit));
        assertTrue(pdf, pdf.contains("Deposit amount: 25000"));
        assertTrue(pdf, pdf.contains(customer.fullName()));
    }

    /** Sends one request to the server as the app does (ciphered header and body); returns the ciphered reply. */
    private String post(String type, JSONObject body) throws Exception {
        // Each request is a POST to baseUrl/type; the header data carries the ciphered urlName and
        // the body the ciphered JSON in UTF-8.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/" + type).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("data", server.encrypt(new JSONObject().put("urlName", type).toString()));
        c.getOutputStream().write(server.encrypt(body.toString()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The reply is read whole and returned still ciphered; the caller deciphers it.
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The carousel shows each of the customer's three saving/current accounts with its available balance. */
    @Test
    public void carouselShowsEachAccountsBalance() {
        // A third SB account holding 7500.25 is added on the server before login.
        server.bank().addAccount(customer, "001400000004", "SB", "7500.25");
        ViewPager pager = accountPager(logInToHome().get());
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // A ViewPager keeps only the pages near the current one as children, in no fixed
            // order, so the test moves to each position without animation and then finds the page
            // by its account number.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Bank.Account account = customer.accounts.get(i);
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (account.number.equals(((TextView) pager.getChildAt(c).findViewById(R.id.tv_account_number)).getText().toString())) {
                    page = pager.getChildAt(c);
                }
            }
            assertNotNull(account.number, page);
            // The shown balance must equal the account's balance as plain text, for example
            // 7500.25.
            assertEquals(account.balance.toPlainString(), ((TextView) page.findViewById(R.id.tv_balance)).getText().toString());
        }
    }

    /** Accounts tile, statement options, a specific period: only that period's entries, and the period shown. */
    @Test
    public void statementOfADateRange() throws Exception {
        customer.services.clear();
        // With only the statement service, the first tile is the accounts one.
        customer.services.add("MOB_NF_AccountStatementDispaly");
        HM hm = logInToHome().get();
        RecyclerView tiles = hm.findViewById(R.id.recycler_view);
        tileTitles(hm);
        click(tiles.getChildAt(0));
        NAS nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the accounts page")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        // day is a long, so 37 * day is worked out in long without overflow.
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        // a month that ended a week ago holds none of today's entries
        RecyclerView entries = statement(nas, form.format(new Date(now - 37 * day)), form.format(new Date(now - 7 * day)));
        // The month ending a week ago must list no entries.
        assertEquals(0, entries.getAdapter().getItemCount());
        SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
        // The period is entered as dd/MM/yyyy but shown as dd-MM-yyyy, joined by " to ".
        assertEquals(shown.format(new Date(now - 37 * day)) + " to " + shown.format(new Date(now - 7 * day)),
                ((TextView) nas.findViewById(R.id.statementPeriod)).getText().toString());

        // back to the accounts menu
        nas.onBackPressed();
        // The week up to today must hold exactly one entry, today's.
        entries = statement(nas, form.format(new Date(now - 7 * day)), form.format(new Date(now)));
        assertEquals(1, entries.getAdapter().getItemCount());
    }

    /** The accounts menu's statement options, a specific period from and to these dates, viewed; the entries shown. */
    private RecyclerView statement(NAS nas, String from, String to) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = nas.findViewById(R.id.menu_recycler_view);
        // The first row of the accounts menu is the one clicked for statement options.
        click(menu.getChildAt(0));
        StartSupport.<android.widget.Spinner>shown(nas, R.id.period).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The dates are set straight on the labels, not through the picker.
        StartSupport.<TextView>shown(nas, R.id.label_datefrom).setText(from);
        StartSupport.<TextView>shown(nas, R.id.label_dateto).setText(to);
        // The request count taken before viewing lets the wait tell a new statement from one
        // already on screen.
        int before = server.requests().size();
        click(StartSupport.shown(nas, R.id.viewstatement));
        StartSupport.waitFor("the statement", () -> server.requests().size() > before
                && nas.findViewById(R.id.statementPeriod) != null && nas.findViewById(R.id.transactionList).isShown());
        StubServer.Recorded sent = server.lastRequest("getStatement_MOB");
        // The statement request must send fromDate just as it was entered.
        assertEquals(from, sent.request.getString("fromDate"));
        return nas.findViewById(R.id.transactionList);
    }
}
