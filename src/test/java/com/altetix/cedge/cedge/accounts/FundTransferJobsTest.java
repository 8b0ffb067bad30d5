/*
 * Drives the app's fund transfer screens end to end under Robolectric against an in-process
 * StubServer, then checks both the requests the app sent and the balances the server holds
 * afterwards. Each test starts from the customer and payee seeded in start. It narrows the
 * customer's enabled services so the payments menu shows only the wanted entries, logs in, and
 * taps through a dashboard tile and menu rows. It then fills the form, waits for the limit check,
 * types the TPIN and the OTP the server issued, and waits for the receipt dialog. Tree-walking
 * helpers find rows, lists and texts, and nearly every step flushes the main looper so posted UI
 * work runs before the next check.
 */
package com.altetix.cedge.cedge.accounts;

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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.Bank;
import server.StubServer;
import unnamed.ImpsTransferFragment;
import unnamed.OwnAccountTransferFragment;
import unnamed.QuickTransferFragment;
import unnamed.ResendOtpFragment;
import unnamed.TransferFragment;
import unnamed.TransferFragment2;
import unnamed.TransferOptionsFragment;
import unnamed.UpiTransferFragment;
import unnamed.WithinBankTransferFragment;

/**
 * The fund transfer jobs through the program's own start: NAS with the "payment" tile's FromWhichPage
 * (ServiceChargesFragment's menu) or the "quicktransfer" one (TransferOptionsFragment2), against the stand-in server;
 * each transfer goes through the limit check, TPIN and OTP before the server moves the money.
 */
@RunWith(RobolectricTestRunner.class)
public class FundTransferJobsTest {

    /**
     * Account numbers shared by the tests. OWN and OWN_CURRENT are the seeded customer's accounts.
     * The assertions expect them to start at 52000.00 and 150000.00, since 49500 + 2500 = 52000
     * and 152500 - 2500 = 150000. PAYEE_ACCOUNT is given to the payee in start. THIRD is added to
     * the customer only by the tests that need a third debit account.
     */
    static final String OWN = "001100000001";
    static final String OWN_CURRENT = "001200000002";
    static final String PAYEE_ACCOUNT = "001300000003";
    /**
     * Only ever used as a beneficiary account number registered at the server, so the server
     * debits OWN but credits no account of its bank.
     */
    static final String OTHER_BANK_ACCOUNT = "50100012345678";
    static final String THIRD = "001400000004";

    /**
     * Recreated by start before every test, so no bank state carries over between tests.
     */
    StubServer server;
    Bank.Customer customer;
    Bank.Customer payee;

    @Before
    public void start() {
        // The server must be running before any seeding, because seedCustomer and bank() both work
        // on this instance.
        server = StartSupport.startServer();
        // Registers Picasso's content provider under the authority the library expects (package
        // name + ".com.squareup.picasso"), because Robolectric does not run manifest providers on
        // its own and Picasso initialises its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        customer = StartSupport.seedCustomer(server);
        // Every test types 654321 as the TPIN, so it must match here; the wrong-TPIN test types
        // 111111 to be refused.
        customer.tpin = "654321";
        // A second customer of the same bank. Its account starts at 100.00, so the within-bank
        // tests can check a credit such as 100 + 1200 = 1300.
        payee = server.bank().addCustomer("100002", "9876500002", "Meena", "Shah");
        server.bank().addAccount(payee, PAYEE_ACCOUNT, "SB", "100.00");
    }

    @After
    public void stop() {
        // Stops the server so the next test's startServer begins from fresh state.
        server.stop();
    }

    /** Logs in and taps the dashboard's tile with this label. */
    private NAS openFromDashboard(int tile) {
        // Logs in first; the tile label is resolved from the dashboard's resources, so it matches
        // the text the tile shows.
        HM hm = home();
        return fromTile(hm, hm.getString(tile));
    }

    /** Taps the dashboard's tile with this text and returns the page it opens. */
    private NAS fromTile(HM hm, String tile) {
        // Tapping the tile makes the dashboard start a new page. Robolectric only records started
        // activities, so the next line builds that page from the intent nextStarted hands back and
        // runs its lifecycle with setup.
        tapRow(hm.findViewById(R.id.recycler_view), tile);
        NAS nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the page of " + tile)).setup().get();
        // Lets the new page's posted work run, for example loading its menu list, before callers
        // look for rows in it.
        idle();
        return nas;
    }

    /** Logs in: the dashboard, once it shows the accounts. */
    private HM home() {
        // The customer's services, balances and tpin must already be set when this runs, because
        // the tests change them before calling home.
        LA la = StartSupport.logIn(StartSupport.MPIN);
        HM hm = StartSupport.dashboard(la);
        // The first wait only proves the app asked for the accounts. The second waits until the
        // reply has been handled and the dashboard shows its pager.
        StartSupport.waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null);
        StartSupport.waitFor("the stored accounts", () -> {
            // The looper is flushed inside the condition so each poll gives the app a chance to
            // handle the reply; without it the pager would never appear.
            idle();
            return hm.findViewById(R.id.view_pager) != null;
        });
        return hm;
    }

    /** The payment tile's menu (only the given services), then the entry with this title. */
    private NAS openTransfer(String service, int title) {
        // Leaves exactly one enabled service, so the payments menu shows only the entry under
        // test. It is done before logging in, which is when the app first asks the server.
        customer.services.clear();
        customer.services.add(service);
        NAS nas = openFromDashboard(R.string.payments);
        // The menu row is matched by its shown title, so a change to the string resource changes
        // which row is found.
        tapRow(nas.findViewById(R.id.rv_menu_list), nas.getString(title));
        return nas;
    }

    /** A limit as the panel shows it, without its currency sign. */
    private static String shownAmount(View panel, int id) {
        // Strips the currency prefix, so a shown value such as "Rs. 100000" compares as "100000".
        return ((TextView) panel.findViewById(id)).getText().toString().replace("Rs.", "").trim();
    }

    /** Sends one request to the server as the app does (ciphered header and body), e.g. to set up beneficiaries. */
    private String serverCall(String type, JSONObject body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/" + type).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("data", server.encrypt(new JSONObject().put("urlName", type).toString()));
        c.getOutputStream().write(server.encrypt(body.toString()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The reply is decrypted with the same server, then asserted to start with SUCCESS, so a
        // refused setup call fails the test here rather than later in the UI.
        String reply = server.decrypt(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(reply, reply.startsWith("SUCCESS"));
        return reply;
    }

    /** An approved beneficiary of the customer (kind IntraBank, InterBank or IMPS), added and approved at the server. */
    private void approvedBeneficiary(String kind, JSONObject payee) throws Exception {
        // Keeps a limit the caller already put in the JSON and defaults the rest to 50000. For
        // example, the other-bank beneficiary keeps 500000, so a 300000 RTGS fits. The cif ties
        // the beneficiary to the seeded customer.
        payee.put("cifNumber", customer.cif).put("beneficiaryTransferLimit", payee.optString("beneficiaryTransferLimit", "50000"));
        // The add must come before the approve, because both calls name the same beneficiary and
        // the approve needs one to exist.
        serverCall("add" + kind + "Beneficiary_MOB", payee);
        serverCall("approve" + kind + "Beneficiary_MOB", payee);
    }

    /** Opens a picker (retrying until the list it shows has arrived) and picks the entry with this text. */
    private static void choose(NAS nas, int pickerId, String text) {
        StartSupport.waitFor("the list with " + text, () -> {
            StartSupport.shown(nas, pickerId).performClick();
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // No dialog yet, or only a dismissed one, means the list has not opened; the poll
            // returns false and tries again.
            if (d == null || !d.isShowing()) {
                return false;
            }
            RecyclerView list = findList(d.getWindow().getDecorView());
            // Succeeds only once a row containing the text is bound, so an empty or partly loaded
            // list keeps the poll going.
            return list != null && row(list, text) != null;
        });
        // Works on the latest dialog, which is the one the successful poll left showing.
        pick(text);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted UI updates and callbacks
        // handed back from the network. Most checks in this class depend on having called it
        // first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(NAS nas) {
        // The fragment currently shown in the page's container. The tests use its type to prove
        // which transfer screen a menu row opened.
        return nas.getSupportFragmentManager().findFragmentById(R.id.contFrame);
    }

    /**
     * Walks the tree depth first in child order. Button and EditText are TextViews too, so their
     * texts are collected. Visibility is not checked, so hidden views add their text as well.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the collected texts in layout order; infoPanelShowsLimitsAndCharges compares this
     * order directly with the menu's expected order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    /** The row of the list that shows the given text, the list scrolled to it; null if none. */
    private static View row(RecyclerView list, String text) {
        // Each position is scrolled to first, because a RecyclerView binds only the rows on screen
        // and findViewHolderForAdapterPosition returns null for the rest.
        idle();
        // A missing adapter or an empty one ends the loop at once, and the method returns null.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            // Matches with contains on any TextView in the row, so the first row whose text
            // includes the string wins; "PUNE" would match a row reading "PUNE CITY".
            if (row != null && find(row.itemView, text) != null) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Scrolls the list to the row that shows the given text and taps it (the row's view that listens for taps). */
    private static void tapRow(RecyclerView list, String text) {
        // Goes through row, so a row that is off screen is scrolled into view before it is tapped.
        View row = row(list, text);
        if (row == null) {
            // Fails with the text that was looked for, which names the missing entry in the test
            // report.
            throw new AssertionError(text + " not in the list");
        }
        // Clicks the row itself when it listens for taps, and otherwise the first descendant that
        // does. This covers adapters that set the listener on a child view instead of on itemView.
        StartSupport.reach(row.hasOnClickListeners() ? row : listening(row)).performClick();
        idle();
    }

    /** Presses a button of the dialog on top, as the user reaches it. */
    private static void pressInDialog(int id) {
        // Assumes a dialog is showing; the tests only call it after a wait on shownMessage, which
        // needs the dialog on top.
        StartSupport.reach(ShadowDialog.getLatestDialog().findViewById(id)).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first view with a click listener, checking the view
     * itself before its children; null when none listens.
     */
    private static View listening(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = listening(((ViewGroup) view).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text contains the given string; null when
     * none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first RecyclerView found, without looking inside it, so a list nested in another
     * list is never returned.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) view).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** In the picker dialog on top, taps the row that shows the given text. */
    private static void pick(String text) {
        // Always the most recently shown dialog, so the picker must be the last dialog opened
        // before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView list = findList(dialog.getWindow().getDecorView());
        assertNotNull("no list in the dialog", list);
        tapRow(list, text);
    }

    private String issuedOtp() throws Exception {
        // Reads the OTP from the server's recorded reply to the latest OTP request, so the test
        // types exactly the code the server issued. Callers only call it after waiting for that
        // request to be recorded.
        return new JSONObject(server.lastRequest("sendOTP_New_MOB").reply).getJSONObject("mobUserOTP").getString("userOtp");
    }

    private void waitForSuccess(String type) {
        // The transfer request alone is not enough: the wait also needs a showing dialog that
        // holds the success amount view. That proves the app handled the reply before the
        // assertions read the receipt.
        StartSupport.waitFor("the transfer", () -> server.lastRequest(type) != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_amount_success) != null);
        StubServer.Recorded sent = server.lastRequest(type);
        // A refused transfer still produces a recorded request, so the reply is checked here and
        // its text is shown in the failure message.
        assertTrue(sent.reply, sent.reply.startsWith("SUCCESS"));
        idle();
    }

    /** Own account transfer: from the savings to the current account, after limit check, TPIN and OTP. */
    @Test
    public void ownAccountTransferMovesTheMoney() throws Exception {
        // The credited account is picked by number from the second picker. Both pickers list the
        // customer's own accounts.
        NAS nas = openTransfer("MOB_F_FT_OwnAccount", R.string.kscab_bank_account);
        assertTrue(shown(nas) instanceof OwnAccountTransferFragment);

        StartSupport.shown(nas, R.id.debitcombo).performClick();
        idle();
        pick(OWN);
        StartSupport.shown(nas, R.id.creditcombo).performClick();
        idle();
        pick(OWN_CURRENT);
        StartSupport.<EditText>shown(nas, R.id.amounteditext).setText("2500");
        // Spinner positions are set by index, so reordering the purpose list changes which purpose
        // is sent.
        StartSupport.<Spinner>shown(nas, R.id.remrk).setSelection(3);
        idle();
        StartSupport.shown(nas, R.id.button_stepone).performClick();
        // The page hides steptwo once the limit check reply is handled, which is the sign that the
        // confirmation step is showing.
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.steptwo).getVisibility() == View.GONE);
        // The confirmation line carries the credited account number, showing the picked account
        // reached the confirmation step.
        assertEquals(OWN_CURRENT, ((TextView) nas.findViewById(R.id.line_acc_holder_stepone)).getText().toString());

        // resendotp is tapped before the TPIN is typed, the same order the wrong-TPIN test uses.
        StartSupport.shown(nas, R.id.resendotp).performClick();
        StartSupport.<EditText>shown(nas, R.id.tpineditext).setText("654321");
        StartSupport.shown(nas, R.id.submitBtn).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(nas, R.id.otpeditext).setText(issuedOtp());
        StartSupport.shown(nas, R.id.confirmBtn).performClick();
        waitForSuccess("ownAccountTransfer_MOB");

        // The receipt shows the amount as typed, "2500", not a formatted value.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2500"));
        // compareTo ignores scale, so 49500.0 and 49500.00 count as equal. The savings account
        // goes 52000 - 2500 = 49500 and the current account 150000 + 2500 = 152500.
        assertEquals(0, new BigDecimal("49500.00").compareTo(customer.account(OWN).balance));
        assertEquals(0, new BigDecimal("152500.00").compareTo(customer.account(OWN_CURRENT).balance));
    }

    /** The menu lists the enabled transfers; its info button shows the stored limits and the charges per slab. */
    @Test
    public void infoPanelShowsLimitsAndCharges() {
        customer.services.clear();
        // Two services are added in the order NEFT then IMPS, but the assertion below expects IMPS
        // first. The menu order is therefore the app's own, not the order of this list.
        customer.services.add("MOB_F_FT_NEFT");
        customer.services.add("MOB_F_FT_IMPS_P2P");
        NAS nas = openFromDashboard(R.string.payments);
        RecyclerView menu = nas.findViewById(R.id.rv_menu_list);
        idle();
        // texts collects every TextView of the menu, so this also checks that each row shows a
        // single text.
        assertEquals(java.util.Arrays.asList(nas.getString(R.string.imps_transfer), nas.getString(R.string.other_bank)),
                texts(menu));

        StartSupport.shown(nas, R.id.iv_info).performClick();
        idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The limits shown come from what the server sends at login. NEFT's 100000 is the same
        // limit that refuses 150000 in otherBankTransfersKeepToTheLimitOfTheirType.
        assertEquals("100000", shownAmount(panel, R.id.neft_limit));
        assertEquals("200000", shownAmount(panel, R.id.neft_maxlimit));
        assertEquals("50000", shownAmount(panel, R.id.imps_limit));
        assertEquals("25000", shownAmount(panel, R.id.intra_quick_txn));
        assertEquals(nas.getString(R.string.registered_charges_title), ((TextView) panel.findViewById(R.id.title)).getText().toString());
        List<String> shown = texts(panel);
        // Both charge texts must appear exactly as written, including the spacing inside "Rs. 2.50
        // + Rs.0.45".
        assertTrue(shown.toString(), shown.contains("Rs. 2.50 + Rs.0.45") && shown.contains("Rs. 5"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_imps).getVisibility());
    }

    /** Within-bank transfer to an approved beneficiary: debit account, beneficiary, limit check, TPIN, OTP. */
    @Test
    public void withinBankTransferPaysTheBeneficiary() throws Exception {
        // The beneficiary must be added and approved at the server before the page opens, because
        // the page asks for the list only after an account is picked.
        approvedBeneficiary("IntraBank", new JSONObject().put("beneficiaryAccountNumber", PAYEE_ACCOUNT).put("beneficiaryName", "Meena Shah"));
        NAS nas = openTransfer("MOB_F_FT_WithinBank", R.string.kscab_other_bank);
        assertTrue(shown(nas) instanceof WithinBankTransferFragment);

        StartSupport.shown(nas, R.id.rl_saved_acct_select).performClick();
        idle();
        pick(OWN);
        // Three things together mean the list has arrived and is not empty: the request was
        // recorded, the details section is shown, and the no-beneficiary view is hidden.
        StartSupport.waitFor("the beneficiaries", () -> server.lastRequest("getAllIntraBankBeneficiary_PayMOB") != null
                && nas.findViewById(R.id.rl_beneficiary_details).getVisibility() == View.VISIBLE
                && nas.findViewById(R.id.ll_no_benifcry_list).getVisibility() == View.GONE);
        StartSupport.shown(nas, R.id.rl_beneficiary).performClick();
        idle();
        pick(PAYEE_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.tv_amount_enter).setText("1200");
        // Position 4 is the purpose the request later carries as "Bill Payment", as asserted
        // below.
        StartSupport.<Spinner>shown(nas, R.id.tv_transfer_purpose_spinner).setSelection(4);
        idle();
        StartSupport.shown(nas, R.id.btn_next).performClick();
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE);
        // The confirmation shows the beneficiary's name from the approved record, not a value
        // typed on this screen.
        assertEquals("Meena Shah", ((TextView) nas.findViewById(R.id.txt_account_name)).getText().toString());

        StartSupport.<EditText>shown(nas, R.id.et_tpin).setText("654321");
        StartSupport.shown(nas, R.id.btn_tpin_submit).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.ll_otp_layout).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(nas, R.id.et_otp).setText(issuedOtp());
        StartSupport.shown(nas, R.id.btn_otp_submit).performClick();
        waitForSuccess("withinBankTransfer_MOB");

        StubServer.Recorded sent = server.lastRequest("withinBankTransfer_MOB");
        assertEquals(PAYEE_ACCOUNT, sent.request.getString("beneficiaryAccountNumber"));
        // The request field is spelt "discription"; the test must use the name as the server
        // receives it.
        assertEquals("Bill Payment", sent.request.getString("discription"));
        List<String> receipt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(receipt.toString(), receipt.containsAll(java.util.Arrays.asList("1200", "Meena Shah", PAYEE_ACCOUNT, "Bill Payment")));
        // The debit and credit are both checked: OWN goes 52000 - 1200 = 50800 and the payee 100 +
        // 1200 = 1300.
        assertEquals(0, new BigDecimal("50800.00").compareTo(customer.account(OWN).balance));
        assertEquals(0, new BigDecimal("1300.00").compareTo(payee.account(PAYEE_ACCOUNT).balance));
    }

    /** NEFT to another bank's beneficiary: the other-bank menu, NEFT, debit account, beneficiary, TPIN, OTP. */
    @Test
    public void neftTransferPaysTheOtherBankBeneficiary() throws Exception {
        // The other-bank entry first opens a list of methods, and the next line picks the NEFT row
        // from it.
        NAS nas = openTransfer("MOB_F_FT_NEFT", R.string.other_bank);
        assertTrue(shown(nas) instanceof TransferOptionsFragment);
        tapRow(nas.findViewById(R.id.id_7f0a06fb), "NEFT");
        StubServer.Recorded sent = payOtherBankBeneficiary(nas, "otherBankNEFTTransfer_MOB", "5000");
        // Shows that the limit check was made for the NEFT type, so the app asked for the limit
        // that matches the chosen method.
        assertEquals("NEFT", server.lastRequest("getTransactionLimitCheck").request.getString("transactionType"));
        assertEquals("Ravi Kumar", sent.request.getString("beneficiaryName"));
    }

    /** The other-bank menu's IMPS row opens the same screen for IMPS to an account (P2A), sent as an IMPS transfer. */
    @Test
    public void impsTilePaysTheOtherBankBeneficiaryByImps() throws Exception {
        // Two services are enabled, so the payments menu lists the other-bank entry whose method
        // list holds the IMPS row tapped below.
        customer.services.clear();
        customer.services.add("MOB_F_FT_NEFT");
        customer.services.add("MOB_F_FT_IMPS_P2A");
        NAS nas = openFromDashboard(R.string.payments);
        tapRow(nas.findViewById(R.id.rv_menu_list), nas.getString(R.string.other_bank));
        tapRow(nas.findViewById(R.id.id_7f0a06fb), "IMPS");
        StubServer.Recorded sent = payOtherBankBeneficiary(nas, "otherBankIMPSTransfer_MOB", "5000");
        assertEquals("IMPS", server.lastRequest("getTransactionLimitCheck").request.getString("transactionType"));
        // The receipt must include the app's IMPS notice string, read from resources so the check
        // follows any change to its text.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(StartSupport.app().getString(R.string.impsnot)));
    }

    /**
     * On TransferFragment2: debit account, an approved other-bank beneficiary, amount and purpose, limit check,
     * TPIN, OTP; checks the money left the account and the receipt shows the server's transfer.
     */
    private StubServer.Recorded payOtherBankBeneficiary(NAS nas, String type, String amount) throws Exception {
        // Each call adds the beneficiary again with a 500000 limit, so a 300000 RTGS stays within
        // the beneficiary's own limit.
        approvedBeneficiary("InterBank", new JSONObject().put("beneficiaryAccountNumber", OTHER_BANK_ACCOUNT)
                .put("beneficiaryName", "Ravi Kumar").put("beneficiaryIFSCCode", "HDFC0000123").put("beneficiaryTransferLimit", "500000"));
        // Reading the balance here lets callers start from any balance; for example 900000 -
        // 300000 = 600000 in the RTGS test.
        BigDecimal before = customer.account(OWN).balance;
        assertTrue(shown(nas) instanceof TransferFragment2);
        // the screen loads the accounts when the system reports the connection
        StartSupport.app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        // Here benListLayout opens the debit account picker and listLayout the beneficiary picker,
        // as the texts picked after each show.
        StartSupport.shown(nas, R.id.benListLayout).performClick();
        idle();
        pick(OWN);
        // Waits until the beneficiary request is recorded and the empty view is gone, so the
        // beneficiary picker has entries to show.
        StartSupport.waitFor("the beneficiaries", () -> server.lastRequest("getAllInterBankBeneficiary_PayMOB") != null
                && nas.findViewById(R.id.emptyBeneficiaryLayout).getVisibility() == View.GONE);
        StartSupport.shown(nas, R.id.listLayout).performClick();
        idle();
        pick(OTHER_BANK_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.amountInput).setText(amount);
        StartSupport.<Spinner>shown(nas, R.id.purposeSpinner).setSelection(1);
        idle();
        StartSupport.shown(nas, R.id.nextButton).performClick();
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.step2Layout).getVisibility() == View.GONE);
        // The confirmation's description view holds the beneficiary's IFSC, tying the confirmation
        // to the approved record.
        assertEquals("HDFC0000123", ((TextView) nas.findViewById(R.id.descriptionView)).getText().toString());

        // proceedButton must be tapped before the PIN field is filled and confirmed.
        StartSupport.shown(nas, R.id.proceedButton).performClick();
        StartSupport.<EditText>shown(nas, R.id.pinInput).setText("654321");
        StartSupport.shown(nas, R.id.confirmTpinButton).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(nas, R.id.otpInput).setText(issuedOtp());
        StartSupport.shown(nas, R.id.confirmButton).performClick();
        // Waits for the receipt's reference view rather than the success amount view, because this
        // screen's receipt uses a different layout.
        StartSupport.waitFor("the transfer", () -> server.lastRequest(type) != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_ref_no_ft) != null);
        idle();

        StubServer.Recorded sent = server.lastRequest(type);
        assertEquals(OTHER_BANK_ACCOUNT, sent.request.getString("beneficiaryAccountNumber"));
        // The debit must equal the typed amount exactly; with 52000 and "5000" the balance must be
        // 47000.
        assertEquals(0, before.subtract(new BigDecimal(amount)).compareTo(customer.account(OWN).balance));
        // the receipt shows the transfer the server made, with its reference
        String utr = new JSONObject(sent.reply).getJSONObject("fundTransferDTO").getString("utrNumber");
        List<String> receipt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The receipt must show the server's UTR, the amount as typed, the beneficiary account and
        // the debit account.
        assertTrue(receipt.toString(), receipt.containsAll(java.util.Arrays.asList(utr, amount, OTHER_BANK_ACCOUNT, OWN)));
        return sent;
    }

    /** IMPS P2P to a beneficiary's mobile number and MMID: debit account, beneficiary, TPIN, OTP, receipt. */
    @Test
    public void impsP2pTransferPaysTheMobileBeneficiary() throws Exception {
        // An IMPS beneficiary carries a mobile number and MMID instead of an account number, so it
        // is picked below by its name.
        approvedBeneficiary("IMPS", new JSONObject().put("beneficiaryMobileNumber", "9123456780")
                .put("beneficiaryMMIDCode", "9001234").put("beneficiaryName", "Kiran Das"));
        NAS nas = openTransfer("MOB_F_FT_IMPS_P2P", R.string.imps_transfer);
        assertTrue(shown(nas) instanceof ImpsTransferFragment);
        // As on the other-bank screen, the accounts load only after the connectivity broadcast
        // arrives.
        StartSupport.app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        StartSupport.shown(nas, R.id.selectAccount).performClick();
        idle();
        pick(OWN);
        StartSupport.waitFor("the beneficiaries", () -> server.lastRequest("getAllImpsBeneficiary_PayMOB") != null
                && nas.findViewById(R.id.no_beneficiary_layout).getVisibility() == View.GONE);
        StartSupport.shown(nas, R.id.selectBeneficiary).performClick();
        idle();
        // Picked by name, since no account number appears in this beneficiary's row.
        pick("Kiran Das");
        StartSupport.<EditText>shown(nas, R.id.amountInput).setText("3000");
        StartSupport.<Spinner>shown(nas, R.id.purposeSpinner).setSelection(1);
        idle();
        StartSupport.shown(nas, R.id.submitButton).performClick();
        // Here the confirmation shows by making formLayout visible, whereas other screens hide
        // their first step.
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.formLayout).getVisibility() == View.VISIBLE);
        assertEquals("IMPS", server.lastRequest("getTransactionLimitCheck").request.getString("transactionType"));

        // The OTP button is tapped before the TPIN is typed, the order this screen takes.
        StartSupport.shown(nas, R.id.sendOtpButton).performClick();
        StartSupport.<EditText>shown(nas, R.id.tpinEditText).setText("654321");
        StartSupport.shown(nas, R.id.sendTpinButton).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.otpSectionLayout).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(nas, R.id.otpEditText).setText(issuedOtp());
        StartSupport.shown(nas, R.id.verifyOtpButton).performClick();
        // The receipt is recognised by its MMID view, which only the IMPS P2P receipt layout
        // holds.
        StartSupport.waitFor("the transfer", () -> server.lastRequest("otherBankIMPSP2PTransfer_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mmidCode) != null);
        idle();

        StubServer.Recorded sent = server.lastRequest("otherBankIMPSP2PTransfer_MOB");
        assertEquals("9123456780", sent.request.getString("beneficiaryMobileNumber"));
        assertEquals("9001234", sent.request.getString("beneficiaryMMIDCode"));
        // 52000 - 3000 = 49000 on OWN. No account at this bank is credited, since the beneficiary
        // is only a mobile number and MMID.
        assertEquals(0, new BigDecimal("49000.00").compareTo(customer.account(OWN).balance));
        List<String> receipt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(receipt.toString(), receipt.containsAll(java.util.Arrays.asList("3000", "9123456780", "9001234", "Kiran Das")));
    }

    /**
     * Quick NEFT to another bank without a beneficiary, the IFSC found by bank, state, district, city and branch,
     * scheduled for a picked date and time.
     */
    @Test
    public void quickTransferToOtherBankFindsTheIfscAndPays() throws Exception {
        // Three services: quick transfer between banks, NEFT, and scheduled payment. The scheduled
        // payment service is what lets the date and time be picked below.
        customer.services.clear();
        customer.services.add("MOB_F_FT_InterBank_Quick_Transfer");
        customer.services.add("MOB_F_FT_NEFT");
        customer.services.add("MOB_F_FT_SchedulePayment");
        NAS nas = openFromDashboard(R.string.payments);
        tapRow(nas.findViewById(R.id.rv_menu_list), nas.getString(R.string.quick_transfer));
        // The quick transfer menu shows cards; the inter-bank card opens QuickTransferFragment.
        tapRow(nas.findViewById(R.id.cardsRecyclerView), nas.getString(R.string.qt_ibt));
        assertTrue(shown(nas) instanceof QuickTransferFragment);

        choose(nas, R.id.account_layout, OWN);
        // The second limit option reveals the bank, state, district, city and branch pickers; the
        // next line asserts the section is visible.
        StartSupport.shown(nas, R.id.limit_radio_second).performClick();
        idle();
        assertEquals(View.VISIBLE, nas.findViewById(R.id.bank_select_layout).getVisibility());
        // Each picker's list depends on the choice before it, so the choices must be made in this
        // order. choose keeps retrying until each list has arrived.
        choose(nas, R.id.bank_name_layout, "HDFC BANK");
        choose(nas, R.id.state_name_layout, "MAHARASHTRA");
        choose(nas, R.id.district_name_layout, "PUNE");
        choose(nas, R.id.city_name_layout, "PUNE");
        choose(nas, R.id.branch_name_layout, "BANER");
        // The IFSC field is filled from the picked branch, so the wait ends only once that value
        // appears.
        StartSupport.waitFor("the IFSC", () -> "HDFC0000123".equals(((EditText) nas.findViewById(R.id.ifsc_input)).getText().toString()));
        StartSupport.shown(nas, R.id.ifsc_check_button).performClick();
        // The IFSC check's reply fills the beneficiary table and makes it visible; the bank name
        // shown comes from that reply.
        StartSupport.waitFor("the branch", () -> nas.findViewById(R.id.beneficiary_table).getVisibility() == View.VISIBLE);
        assertEquals("HDFC BANK", ((TextView) nas.findViewById(R.id.bank_text_value)).getText().toString());

        // The account number goes into payee_name_input and its confirm field. The request later
        // carries it as beneficiaryAccountNumber, and the typed name as the payer name.
        StartSupport.<EditText>shown(nas, R.id.payer_name_input).setText("Ravi Kumar");
        StartSupport.<EditText>shown(nas, R.id.payee_name_input).setText(OTHER_BANK_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.account_confirm_input).setText(OTHER_BANK_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.amount_input).setText("2000");
        StartSupport.<EditText>shown(nas, R.id.remarks_input).setText("Books");
        StartSupport.shown(nas, R.id.save_beneficiary_switch).performClick();
        idle();
        // Both date and time pickers are AlertDialogs, so each is accepted through its positive
        // button with the values it opened with.
        StartSupport.shown(nas, R.id.start_date_icon).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        StartSupport.shown(nas, R.id.end_time_icon).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen time is read back from the screen, because the request check below must match
        // whatever default the picker used.
        String time = ((TextView) nas.findViewById(R.id.time_text)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        StartSupport.shown(nas, R.id.ifsc_confirm_button).performClick();
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        // The limit check for a quick inter-bank transfer uses the type "InterBankQuickTransfer",
        // not "NEFT".
        assertEquals("InterBankQuickTransfer", server.lastRequest("getTransactionLimitCheck").request.getString("transactionType"));

        StartSupport.shown(nas, R.id.continue_button).performClick();
        StartSupport.<EditText>shown(nas, R.id.tpin_input).setText("654321");
        StartSupport.shown(nas, R.id.proceed_tpin_button).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.otp_input_layout).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(nas, R.id.otp_input).setText(issuedOtp());
        StartSupport.shown(nas, R.id.send_otp_btn).performClick();
        StartSupport.waitFor("the transfer", () -> server.lastRequest("interBankNEFTQuickTransfer_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_ref_no_ft) != null);
        idle();

        StubServer.Recorded sent = server.lastRequest("interBankNEFTQuickTransfer_MOB");
        assertEquals(OTHER_BANK_ACCOUNT, sent.request.getString("beneficiaryAccountNumber"));
        assertEquals("HDFC0000123", sent.request.getString("beneficiaryIFSCCode"));
        // schedulePayment "1" and a requestDate ending in the picked time with seconds; for
        // example, time "14:30" must end the date with " 14:30:00".
        assertEquals(sent.request.toString(), "1", sent.request.optString("schedulePayment"));
        assertTrue(sent.request.getString("requestDate"), sent.request.getString("requestDate").endsWith(" " + time + ":00"));
        // The server debits the account when it handles the request even though the payment is
        // scheduled: 52000 - 2000 = 50000.
        assertEquals(0, new BigDecimal("50000.00").compareTo(customer.account(OWN).balance));
        String utr = new JSONObject(sent.reply).getJSONObject("fundTransferDTO").getString("utrNumber");
        List<String> receipt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(receipt.toString(), receipt.containsAll(java.util.Arrays.asList(utr, "2000", OTHER_BANK_ACCOUNT, "Books")));
    }

    /** Quick IMPS P2P from the quick transfer tile: mobile number and MMID typed in, limit check, TPIN, OTP, receipt. */
    @Test
    public void quickImpsP2pPaysTheMobileNumber() throws Exception {
        customer.services.clear();
        customer.services.add("MOB_F_FT_IMPS_P2P");
        customer.services.add("MOB_F_FT_IntraBank_Quick_Transfer");
        // This test enters through the quick transfer tile directly, not through the payments
        // menu.
        NAS nas = openFromDashboard(R.string.quickTransfer);
        tapRow(nas.findViewById(R.id.cardsRecyclerView), nas.getString(R.string.imps_trans));
        assertTrue(shown(nas) instanceof TransferFragment);

        choose(nas, R.id.select_account_layout, OWN);
        StartSupport.<EditText>shown(nas, R.id.et_account_name).setText("Kiran Das");
        // The MMID is typed into the account number field and its confirmation; the request
        // carries it as beneficiaryMMIDCode.
        StartSupport.<EditText>shown(nas, R.id.et_account_number).setText("9001234");
        StartSupport.<EditText>shown(nas, R.id.et_confirm_account_number).setText("9001234");
        StartSupport.<EditText>shown(nas, R.id.et_mobile_number).setText("9123456780");
        StartSupport.<EditText>shown(nas, R.id.et_amount).setText("1500");
        StartSupport.<EditText>shown(nas, R.id.et_remarks).setText("Gift");
        StartSupport.shown(nas, R.id.proceed_button).performClick();
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.second_step_layout).getVisibility() == View.VISIBLE);

        // The OTP is requested first, then the TPIN is typed and verified; the wait below needs
        // both the OTP request and the OTP entry layout.
        StartSupport.shown(nas, R.id.send_otp_button).performClick();
        StartSupport.<EditText>shown(nas, R.id.et_tpin).setText("654321");
        StartSupport.shown(nas, R.id.verify_tpin_button).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.otp_entry_layout).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(nas, R.id.et_otp).setText(issuedOtp());
        StartSupport.shown(nas, R.id.submit_otp_button).performClick();
        StartSupport.waitFor("the transfer", () -> server.lastRequest("interIMPS_P2PBankQuickTransfer_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mmidCode) != null);
        idle();

        StubServer.Recorded sent = server.lastRequest("interIMPS_P2PBankQuickTransfer_MOB");
        assertEquals("9123456780", sent.request.getString("beneficiaryMobileNumber"));
        assertEquals("9001234", sent.request.getString("beneficiaryMMIDCode"));
        assertEquals("Kiran Das", sent.request.getString("beneficiaryName"));
        // 52000 - 1500 = 50500 on OWN.
        assertEquals(0, new BigDecimal("50500.00").compareTo(customer.account(OWN).balance));
        List<String> receipt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(receipt.toString(), receipt.containsAll(java.util.Arrays.asList("1500", "9123456780", "9001234", "Kiran Das", "Gift")));
    }

    /** The server's rules stop an own-account transfer: an amount over the limit, then a wrong TPIN; no money moves. */
    @Test
    public void ownAccountTransferStopsAtTheLimitAndAtAWrongTpin() throws Exception {
        // The balance is raised so that 250000 is refused by the limit check, not for lack of
        // funds.
        customer.account(OWN).balance = new BigDecimal("500000.00");
        NAS nas = openTransfer("MOB_F_FT_OwnAccount", R.string.kscab_bank_account);
        StartSupport.shown(nas, R.id.debitcombo).performClick();
        idle();
        pick(OWN);
        StartSupport.shown(nas, R.id.creditcombo).performClick();
        idle();
        pick(OWN_CURRENT);
        StartSupport.<Spinner>shown(nas, R.id.remrk).setSelection(3);
        StartSupport.<EditText>shown(nas, R.id.amounteditext).setText("250000");
        idle();
        StartSupport.shown(nas, R.id.button_stepone).performClick();
        // Waits for the status dialog to mention "limit" after the limit check request; steptwo
        // staying visible shows the page stayed on the first step.
        StartSupport.waitFor("the refusal", () -> server.lastRequest("getTransactionLimitCheck") != null && shownMessage().contains("limit"));
        assertEquals(View.VISIBLE, nas.findViewById(R.id.steptwo).getVisibility());
        // Dismisses the refusal before the amount is corrected, so the next check sees the
        // confirmation rather than the old dialog.
        pressInDialog(R.id.btnDialogOk);

        StartSupport.<EditText>shown(nas, R.id.amounteditext).setText("2500");
        StartSupport.shown(nas, R.id.button_stepone).performClick();
        // 2500 is within the limit, so steptwo hides as in the successful own-account test.
        StartSupport.waitFor("the confirmation", () -> nas.findViewById(R.id.steptwo).getVisibility() == View.GONE);
        StartSupport.shown(nas, R.id.resendotp).performClick();
        StartSupport.<EditText>shown(nas, R.id.tpineditext).setText("111111");
        StartSupport.shown(nas, R.id.submitBtn).performClick();
        // The refusal comes from the server's TPIN check and its "Invalid TPIN" message, shown in
        // the status dialog.
        StartSupport.waitFor("the TPIN refusal", () -> server.lastRequest("check_TPIN_NEW_MOB") != null && shownMessage().contains("Invalid TPIN"));
        pressInDialog(R.id.btnDialogOk);
        idle();
        // After a refused TPIN the field is emptied. The later assertions prove no OTP was
        // requested and no transfer was sent, so the balance stays 500000.
        assertEquals("", ((EditText) nas.findViewById(R.id.tpineditext)).getText().toString());
        assertEquals(null, server.lastRequest("sendOTP_New_MOB"));
        assertEquals(null, server.lastRequest("ownAccountTransfer_MOB"));
        assertEquals(0, new BigDecimal("500000.00").compareTo(customer.account(OWN).balance));
    }

    /**
     * Each transfer keeps to the limit of its own type that the login reply hands the app: RTGS above the NEFT
     * limit goes through, NEFT above its limit is refused.
     */
    @Test
    public void otherBankTransfersKeepToTheLimitOfTheirType() throws Exception {
        // 900000 covers the 300000 RTGS. After it, 600000 is left, which would also cover the
        // refused 150000 NEFT, so that refusal can only come from the NEFT limit.
        customer.account(OWN).balance = new BigDecimal("900000.00");
        customer.services.clear();
        customer.services.add("MOB_F_FT_NEFT");
        customer.services.add("MOB_F_FT_RTGS");
        // Logs in once; both pages below are opened from this same dashboard, so the limits come
        // from a single login.
        HM hm = home();
        NAS rtgs = fromTile(hm, hm.getString(R.string.payments));
        tapRow(rtgs.findViewById(R.id.rv_menu_list), rtgs.getString(R.string.other_bank));
        tapRow(rtgs.findViewById(R.id.id_7f0a06fb), "RTGS");
        // 300000 is above the NEFT limit of 100000, yet RTGS goes through, because its own limit
        // applies.
        payOtherBankBeneficiary(rtgs, "otherBankRTGSTransfer_MOB", "300000");
        assertEquals("RTGS", server.lastRequest("getTransactionLimitCheck").request.getString("transactionType"));

        // The beneficiary approved by payOtherBankBeneficiary is still at the server, so this
        // second page can pick it without adding it again.
        NAS neft = fromTile(hm, hm.getString(R.string.payments));
        tapRow(neft.findViewById(R.id.rv_menu_list), neft.getString(R.string.other_bank));
        tapRow(neft.findViewById(R.id.id_7f0a06fb), "NEFT");
        // The new page needs its own connectivity broadcast before it loads the accounts.
        StartSupport.app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        StartSupport.shown(neft, R.id.benListLayout).performClick();
        idle();
        pick(OWN);
        StartSupport.waitFor("the beneficiaries", () -> neft.findViewById(R.id.emptyBeneficiaryLayout).getVisibility() == View.GONE);
        StartSupport.shown(neft, R.id.listLayout).performClick();
        idle();
        pick(OTHER_BANK_ACCOUNT);
        // 150000 exceeds the 100000 NEFT limit shown in the info panel test.
        StartSupport.<EditText>shown(neft, R.id.amountInput).setText("150000");
        StartSupport.<Spinner>shown(neft, R.id.purposeSpinner).setSelection(1);
        idle();
        StartSupport.shown(neft, R.id.nextButton).performClick();
        StartSupport.waitFor("the refusal", () -> shownMessage().contains("limit"));
        // The refusal names the 100000 limit, proving the NEFT limit, not the RTGS one, was
        // applied.
        assertTrue(shownMessage(), shownMessage().contains("100000"));
        // Only the RTGS debit happened: 900000 - 300000 = 600000.
        assertEquals(0, new BigDecimal("600000.00").compareTo(customer.account(OWN).balance));
    }

    /** Quick transfer within the bank from the quick transfer tile, from the third of three accounts. */
    @Test
    public void quickTransferWithinBankDebitsTheChosenAccount() throws Exception {
        // A third account with 20000.00; picking it proves the debit account follows the choice
        // rather than defaulting to the first account.
        server.bank().addAccount(customer, THIRD, "SB", "20000.00");
        customer.services.clear();
        customer.services.add("MOB_F_FT_IntraBank_Quick_Transfer");
        HM hm = home();
        NAS nas = fromTile(hm, hm.getString(R.string.quickTransfer));
        tapRow(nas.findViewById(R.id.cardsRecyclerView), nas.getString(R.string.cp_ibt));
        assertTrue(shown(nas) instanceof ResendOtpFragment);

        // The third account is chosen through choose, since the picker's list may not have arrived
        // on the first tap.
        choose(nas, R.id.from_account_selector, THIRD);
        StartSupport.<EditText>shown(nas, R.id.ac_input_return).setText(PAYEE_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.confirm_ac_input_return).setText(PAYEE_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.amountInput).setText("1500");
        StartSupport.<Spinner>shown(nas, R.id.transfer_purpose_spinner).setSelection(3);
        idle();
        StartSupport.shown(nas, R.id.next_btn).performClick();
        // The server is asked for the beneficiary's name from the typed account number, and the
        // details section opens once that reply is handled.
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getBeneficiaryName") != null
                && nas.findViewById(R.id.detailsLayout).getVisibility() == View.VISIBLE);
        // The limit check already names THIRD, so the chosen account is used before any money
        // moves.
        assertEquals(THIRD, server.lastRequest("getTransactionLimitCheck").request.getString("accountNumber"));

        // The TPIN is typed into the field with id checkmpin_edittext, and tran_submit sends it.
        StartSupport.<EditText>shown(nas, R.id.checkmpin_edittext).setText("654321");
        StartSupport.shown(nas, R.id.tran_submit).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.detailsLayout).getVisibility() == View.GONE);
        StartSupport.<EditText>shown(nas, R.id.resend_otp_et).setText(issuedOtp());
        StartSupport.shown(nas, R.id.confirm_btn).performClick();
        waitForSuccess("intraBankQuickTransfer_MOB");

        // THIRD goes 20000 - 1500 = 18500 and the payee 100 + 1500 = 1600, while OWN is not
        // touched.
        assertEquals(THIRD, server.lastRequest("intraBankQuickTransfer_MOB").request.getString("accountNumber"));
        assertEquals(0, new BigDecimal("18500.00").compareTo(customer.account(THIRD).balance));
        assertEquals(0, new BigDecimal("1600.00").compareTo(payee.account(PAYEE_ACCOUNT).balance));
    }

    /** UPI from the Payments tile to an approved VPA (meena@upi, limit 10000): the third account and the VPA chosen. */
    private NAS openUpiTransferToVpa() throws Exception {
        // Adds THIRD on every call, so each test that uses this helper starts with a 20000.00
        // account to debit.
        server.bank().addAccount(customer, THIRD, "SB", "20000.00");
        // The VPA beneficiary is built directly rather than through approvedBeneficiary, because
        // it needs its own fields and the 10000 limit that upiAmountIsHeldAgainstTheAccountBalance
        // relies on.
        JSONObject vpa = new JSONObject().put("cifNumber", customer.cif).put("beneficiaryVPA", "meena@upi")
                .put("beneficiaryName", "Meena Shah").put("beneficiaryTransferLimit", "10000");
        serverCall("addUPIBeneficiary_MOB", vpa);
        serverCall("approveUPIBeneficiary_MOB", vpa);
        customer.services.clear();
        customer.services.add("MOB_F_FT_NEFT");
        customer.services.add("MOB_F_FT_UPIPayToVPA");
        HM hm = home();
        NAS nas = fromTile(hm, hm.getString(R.string.payments));
        // The menu row matched by the R.string.profile label is the one that opens the UPI screen,
        // as the next line asserts.
        tapRow(nas.findViewById(R.id.rv_menu_list), nas.getString(R.string.profile));
        assertTrue(shown(nas) instanceof UpiTransferFragment);

        // The first picker lists the debit accounts and the second the approved VPAs; both are
        // chosen with retries since their lists load from the server.
        choose(nas, R.id.layoutfrombankbranch, THIRD);
        choose(nas, R.id.layouttobankbranch, "meena@upi");
        return nas;
    }

    /** UPI from the Payments tile: debit account, an approved VPA, amount within the UPI limits, TPIN, OTP. */
    @Test
    public void upiTransferPaysTheVpa() throws Exception {
        NAS nas = openUpiTransferToVpa();
        StartSupport.<EditText>shown(nas, R.id.et_amt).setText("4000");
        StartSupport.<Spinner>shown(nas, R.id.spin_purpose).setSelection(3);
        idle();
        StartSupport.shown(nas, R.id.btn_submit).performClick();
        // As on the own-account screen, layout_step2 is hidden once the limit check reply is
        // handled.
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.layout_step2).getVisibility() == View.GONE);
        assertEquals("meena@upi", ((TextView) nas.findViewById(R.id.tv_payeeVPA)).getText().toString());

        StartSupport.shown(nas, R.id.btn_verify).performClick();
        StartSupport.<EditText>shown(nas, R.id.et_tpin).setText("654321");
        StartSupport.shown(nas, R.id.btn_submit_tpin).performClick();
        // layout_confirm is hidden once the OTP request is handled, which marks the OTP step.
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.layout_confirm).getVisibility() == View.GONE);
        StartSupport.<EditText>shown(nas, R.id.et_OTP).setText(issuedOtp());
        StartSupport.shown(nas, R.id.btn_send_otp).performClick();
        StartSupport.waitFor("the transfer", () -> server.lastRequest("fundstransfer_other_bank_upi") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_ref_no_ft) != null);
        idle();

        StubServer.Recorded sent = server.lastRequest("fundstransfer_other_bank_upi");
        assertEquals(THIRD, sent.request.getString("accountNumber"));
        // The VPA is sent in the beneficiaryAccountNumber field of the UPI request.
        assertEquals("meena@upi", sent.request.getString("beneficiaryAccountNumber"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("4000"));
        // THIRD goes 20000 - 4000 = 16000, and OWN stays at 52000, proving only the chosen account
        // was debited.
        assertEquals(0, new BigDecimal("16000.00").compareTo(customer.account(THIRD).balance));
        assertEquals(0, new BigDecimal("52000.00").compareTo(customer.account(OWN).balance));
    }

    /** UPI: the amount is held against the debit account's balance, not against the beneficiary's limit. */
    @Test
    public void upiAmountIsHeldAgainstTheAccountBalance() throws Exception {
        // The purpose is set before the amount; 25000 exceeds THIRD's 20000 balance.
        NAS nas = openUpiTransferToVpa();
        StartSupport.<Spinner>shown(nas, R.id.spin_purpose).setSelection(3);
        StartSupport.<EditText>shown(nas, R.id.et_amt).setText("25000");
        idle();
        StartSupport.shown(nas, R.id.btn_submit).performClick();
        idle();
        // Checked right after one looper flush with no wait: the app refuses on its own and never
        // sends the limit check.
        assertNull(server.lastRequest("getTransactionLimitCheck"));

        // 15000 is within the 20000 balance but above the VPA's 10000 limit. It still reaches the
        // limit check, so the beneficiary limit is not checked before it.
        StartSupport.<EditText>shown(nas, R.id.et_amt).setText("15000");
        idle();
        StartSupport.shown(nas, R.id.btn_submit).performClick();
        StartSupport.waitFor("the confirmation", () -> server.lastRequest("getTransactionLimitCheck") != null
                && nas.findViewById(R.id.layout_step2).getVisibility() == View.GONE);
        // The amount is sent as the plain typed string "15000".
        assertEquals("15000", server.lastRequest("getTransactionLimitCheck").request.getString("transferAmount"));
    }

    /** The message of the status dialog on top, or "". */
    private static String shownMessage() {
        // Returns "" when no dialog is showing or the top dialog has no status text view. A wait
        // on contains then keeps polling rather than failing on a null.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_dialog);
        return message == null ? "" : message.getText().toString();
    }
}
