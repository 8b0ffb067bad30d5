/*
 * Drives the history page of the osta home under Robolectric. usedOsta makes an osta through
 * OstaService, pays with it in full and backdates its use on the stub record. tab walks the
 * ViewPager to a named tab and hands back that tab's laid-out list. Each test opens the dashboard,
 * creates its data before openHistory so that the first load sees it, then picks a tab and presses
 * views. Robolectric records the intents an activity starts instead of launching them, so the
 * tests build each next activity themselves from the intent StartSupport.nextStarted returns, and
 * check what the stub server stored in its chargebacks map.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.dispute.activity.ChargeBackCommentsActivity;
import com.rensanor.ostabase.dispute.activity.DisputeActivity;
import com.rensanor.ostabase.dispute.activity.FastagDisputeActivity;
import com.rensanor.ostabase.dispute.activity.ShowDisputeDocActivity;
import com.rensanor.ostabase.home.activity.FilterActivity;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.fragment.HistoryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.OstaEndpoints;
import unnamed.DateUtils;
import unnamed.OstaService;

/**
 * The history page of osta's home, reached from the bank's dashboard: an osta used at a merchant is
 * listed under "Used" with its date; a dispute raised from its row is listed with the disputes,
 * whose row opens the dispute's comments and from there the document sent with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaHistoryScreenTest extends OstaScreenTestBase {

    /** An osta of 300 made from the user's account and used in full at a merchant, daysAgo days ago. */
    private OstaEndpoints.Osta usedOsta(int daysAgo) {
        // Pays 300 by card for an osta, then submits a payment of the same 300 with it, which is
        // what "used in full" means here. The order reference OTR770001 given here is the one the
        // dispute tests later expect to see sent.
        OstaService service = OstaService.getInstance(app);
        String number = service.payWithCard(String.valueOf(osta.user(MOBILE).sources.get(0).cardId), "300", "INR", PIN)
                .blockingFirst().body().getOsta();
        assertTrue(service.submitPaymentDetails(null, "300", "INR", "ORD77", "OTR770001", "MTR77",
                "Cafe Arabica", "POS-7", "osta", number).blockingFirst().isSuccessful());
        // Takes the first osta in the stub user's list, on the basis that it is the one just made.
        OstaEndpoints.Osta used = osta.user(MOBILE).ostas.get(0);
        // Uses 86,400,000 ms per day; for example, 2 days gives now minus 172,800,000. The L
        // suffix makes the product a long, since as an int it would overflow from 25 days on.
        used.usedTime = String.valueOf(System.currentTimeMillis() - daysAgo * 86_400_000L);
        return used;
    }

    /** The history page's list on the tab with this title, laid out. */
    private static RecyclerView tab(HistoryFragment history, String title) {
        // Runs pending main-looper work so the pager and tabs are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.material.tabs.TabLayout tabs = history.requireView().findViewById(R.id.tab_layout);
        ViewPager pager = history.requireView().findViewById(R.id.tab_pager);
        // tab by tab, as a swipe goes
        for (int i = pager.getCurrentItem() + 1; i < tabs.getTabCount() && !title.contentEquals(tabs.getTabAt(i - 1).getText()); i++) {
            // Presses the next tab and settles the pager, so getCurrentItem reflects the press
            // before the loop checks the title again.
            press(tabs.getTabAt(i).view);
            settle(pager);
        }
        // The loop stops once the tab before i has the title, or at the last tab. For example,
        // from tab 0 with "Used" at index 2, it presses tabs 1 and 2, then stops. A title that is
        // missing, or one that lies before the current tab, ends on the wrong tab, and this
        // assertion fails.
        assertEquals(title, tabs.getTabAt(pager.getCurrentItem()).getText().toString());
        // Each tab page is expected to be a TransactionStatusFragment served by the pager's
        // HistoryTabAdapter; a different page type fails the cast.
        View page = ((com.rensanor.ostabase.home.fragment.TransactionStatusFragment)
                ((unnamed.HistoryTabAdapter) pager.getAdapter()).getTabFragment(pager.getCurrentItem())).requireView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Waits for at least one row, so tab cannot be used to look at an empty list.
        StartSupport.waitFor("the rows of " + title, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A further idle lets the RecyclerView lay out its rows, so that getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void usedOstaIsListedUnderUsedWithItsDate() {
        HomeActivity home = openOstaFromDashboard();
        OstaEndpoints.Osta used = usedOsta(0);

        HistoryFragment history = openHistory(home);
        StartSupport.waitFor("the history", () -> history.getCardList().size() == 1);
        RecyclerView list = tab(history, "Used");

        View row = list.getChildAt(0);
        // The Used tab shows the rupee sign and two decimals for the 300 paid.
        assertEquals("\u20B9300.00", row.<TextView>findViewById(R.id.amount_text).getText().toString());
        // Compares the row's date with the app's own DateUtils format of the backdated usedTime,
        // so the check does not depend on locale or format.
        assertEquals(DateUtils.formatDateTime(Long.parseLong(used.usedTime)),
                row.<TextView>findViewById(R.id.date_text).getText().toString());
    }

    @Test
    public void disputeRaisedFromTheUsedRowReachesTheServer() throws Exception {
        HomeActivity home = openOstaFromDashboard();
        OstaEndpoints.Osta used = usedOsta(2);
        HistoryFragment history = openHistory(home);
        StartSupport.waitFor("the history", () -> history.getCardList().size() == 1);

        // The used osta's row: its details, then the dispute button.
        View row = tab(history, "Used").getChildAt(0);
        // The dispute button is pressed after the header, which opens the row's details.
        press(row.findViewById(R.id.header_layout));
        press(row.findViewById(R.id.dispute_button));
        Intent started = StartSupport.nextStarted(home, "the dispute screen");
        assertEquals(DisputeActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the dispute screen is built from it here.
        DisputeActivity dispute = Robolectric.buildActivity(DisputeActivity.class, started).setup().get();
        StartSupport.reach(dispute.<Spinner>findViewById(R.id.reason_spinner)).setSelection(1);
        type(dispute.<EditText>findViewById(R.id.comment_input), "Charged 300 for a 250 bill");
        press(dispute.findViewById(R.id.bottom_bar));

        // The dispute is sent asynchronously; the stub's chargebacks map filling is the sign it
        // arrived.
        StartSupport.waitFor("the dispute", () -> !osta.chargebacks.isEmpty());
        JSONObject raised = osta.chargebacks.values().iterator().next();
        assertEquals(used.osta, raised.getString("osta"));
        assertEquals("OTR770001", raised.getString("ostaTransactionReferenceId"));
        assertEquals("Charged 300 for a 250 bill", raised.getJSONArray("commentsAndDocPaths").getJSONObject(0).getString("comment"));
    }

    /** A FASTag osta (usage 5) used in full: its dispute, with the dispute type the used row's option dialog hands on. */
    @Test
    public void fastagDisputeSendsTheChosenTypeReasonAndFullAmount() throws Exception {
        HomeActivity home = openOstaFromDashboard();
        OstaEndpoints.Osta used = usedOsta(2);
        // The usage type is set on the stub record before the history loads, so the row is read as
        // a FASTag osta.
        used.usageType = "5";
        // The options come from the same service the app uses, so the expected reason and function
        // codes are computed rather than written in.
        List<FastagDisputeOptions> options = OstaService.getInstance(app).fetchFastagDisputeOptions().blockingFirst().body();
        HistoryFragment history = openHistory(home);
        StartSupport.waitFor("the history", () -> history.getCardList().size() == 1);

        View row = tab(history, "Used").getChildAt(0);
        press(row.findViewById(R.id.header_layout));
        press(row.findViewById(R.id.dispute_button));
        StartSupport.waitFor("the dispute types", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Item 0 of the dialog matches options.get(0) in the assertions below.
        pickItem(ShadowDialog.getLatestDialog(), 0);
        Intent started = StartSupport.nextStarted(home, "the FASTag dispute");
        FastagDisputeActivity activity = Robolectric.buildActivity(FastagDisputeActivity.class, started).setup().get();
        // Spinner position 1 is expected to send options.get(0)'s reason at index 1.
        StartSupport.reach(activity.<Spinner>findViewById(R.id.first_spinner)).setSelection(1);
        // Full amount is expected as indicator "F" with the osta's whole 300 as "300.00".
        press(activity.findViewById(R.id.radio_full_amount));
        type(activity.<EditText>findViewById(R.id.amount_input), "Charged for the wrong vehicle class");
        press(activity.findViewById(R.id.toolbar_binding));

        StartSupport.waitFor("the dispute", () -> !osta.chargebacks.isEmpty());
        JSONObject dispute = osta.chargebacks.values().iterator().next();
        assertEquals(used.osta, dispute.getString("osta"));
        assertEquals(String.valueOf(options.get(0).getReasons().get(1).getReasonCode()), dispute.getString("reason"));
        assertEquals(String.valueOf(options.get(0).getFunctionCode()), dispute.getString("functionCode"));
        assertEquals("F", dispute.getString("fullPartialIndicator"));
        assertEquals("300.00", dispute.getString("amount"));
        // Raised: the user is taken back to the osta home.
        StartSupport.waitFor("the dispute's end", activity::isFinishing);
        // The FASTag dispute screen must finish and start HomeActivity next.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disputesAreListedAndOpenTheirCommentsAndDocument() throws Exception {
        HomeActivity home = openOstaFromDashboard();
        OstaEndpoints.Osta used = usedOsta(2);
        // raised as the dispute screen raises it (no amount sent), with a photo of the bill
        Map<String, Object> disputed = new HashMap<>();
        disputed.put("osta", used.osta);
        disputed.put("ostaTransactionReferenceId", "OTR770001");
        disputed.put("reason", 2);
        disputed.put("comment", "Charged 300 for a 250 bill");
        okhttp3.MultipartBody.Part photo = okhttp3.MultipartBody.Part.createFormData("tan", "bill.png",
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        // Raises the chargeback through the service directly rather than through the UI, so that
        // this test covers only the listing, comments and document.
        assertTrue(OstaService.getInstance(app).processChargebackResponse(disputed, "OTR770001", photo, "2",
                "Charged 300 for a 250 bill", disputed).blockingFirst().isSuccessful());
        // The stub's stored chargeback supplies the document path the final assertion expects.
        JSONObject raised = osta.chargebacks.values().iterator().next();

        // The disputes are the history page's "All" tab: the osta's merchant and the amount paid there.
        HistoryFragment history = openHistory(home);
        // The disputes are listed on the "All" tab.
        RecyclerView disputes = tab(history, "All");
        assertEquals("OTR770001", disputes.getChildAt(0).<TextView>findViewById(R.id.reference_text).getText().toString());
        assertEquals("Cafe Arabica", disputes.getChildAt(0).<TextView>findViewById(R.id.biller_text).getText().toString());
        // Unlike the Used tab, the dispute row's amount has no currency sign.
        assertEquals("300.00", disputes.getChildAt(0).<TextView>findViewById(R.id.amount_text).getText().toString());

        press(disputes.getChildAt(0));
        // The row opens the comments screen, which is then built by hand from the recorded intent.
        Intent comments = StartSupport.nextStarted(home, "the dispute's comments");
        assertEquals(ChargeBackCommentsActivity.class.getName(), comments.getComponent().getClassName());
        ChargeBackCommentsActivity thread = Robolectric.buildActivity(ChargeBackCommentsActivity.class, comments).setup().get();
        RecyclerView commentList = thread.findViewById(R.id.comments_list);
        // Lets the comments load and lay out before the adapter and the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, commentList.getAdapter().getItemCount());
        assertEquals("Charged 300 for a 250 bill",
                commentList.getChildAt(0).<TextView>findViewById(R.id.comment_text).getText().toString());
        assertEquals("Customer", commentList.getChildAt(0).<TextView>findViewById(R.id.role_text).getText().toString());

        // The comment's document.
        press(commentList.getChildAt(0).findViewById(R.id.action_button));
        // The document screen is started from the comments activity, so its intent is taken from
        // there and not from home.
        Intent document = StartSupport.nextStarted(thread, "the dispute document");
        assertEquals(ShowDisputeDocActivity.class.getName(), document.getComponent().getClassName());
        assertEquals(raised.getJSONArray("commentsAndDocPaths").getJSONObject(0).getString("documentPath"),
                document.getStringExtra("path"));
    }

    /** An opened row scrolled out of the list: the row its view comes back as is closed or shows its own osta's details. */
    @Test
    public void openedRowScrolledOffShowsNoOtherOstasDetails() {
        HomeActivity home = openOstaFromDashboard();
        OstaService service = OstaService.getInstance(app);
        String card = String.valueOf(osta.user(MOBILE).sources.get(0).cardId);
        // Makes 30 ostas of 101 to 130. The amounts differ, so an amount names its row.
        for (int i = 1; i <= 30; i++) {
            service.payWithCard(card, String.valueOf(100 + i), "INR", PIN).blockingFirst();
        }
        HistoryFragment history = openHistory(home);
        StartSupport.waitFor("the history", () -> history.getCardList().size() == 30);
        // These ostas are paid for but not used, so they are listed under "Active".
        RecyclerView list = tab(history, "Active");

        press(list.getChildAt(0).findViewById(R.id.header_layout));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.details_container).getVisibility());
        // Scrolls in 150 px steps, at most 60 times (9,000 px), stopping once the list cannot
        // scroll further.
        for (int step = 0; step < 60 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 150);
            shadowOf(Looper.getMainLooper()).idle();
            // Every attached row whose details are open must show its own amount there. A recycled
            // view that kept another row's open state would show a different amount.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.details_container).getVisibility() == View.VISIBLE) {
                    assertEquals(row.<TextView>findViewById(R.id.amount_text).getText().toString(),
                            row.<TextView>findViewById(R.id.detail_amount_text).getText().toString());
                }
            }
        }
    }

    /** A range picked in the filter with no connection: its load fails, and the former range's osta is not listed for it. */
    @Test
    public void rangeLoadedWithoutConnectionListsNoOstaOfTheFormerRange() {
        HomeActivity home = openOstaFromDashboard();
        OstaEndpoints.Osta used = usedOsta(10);
        // Sets the issue time to the backdated use, 10 days ago, which is outside the "Last 7
        // days" picked below.
        used.issueTime = used.usedTime;
        HistoryFragment history = openHistory(home);
        StartSupport.waitFor("the history", () -> history.getCardList().size() == 1);
        RecyclerView list = tab(history, "Used");

        // A null active network makes the device report no connection, so the range load fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pressFab(history, R.id.A0);
        Intent request = StartSupport.nextStarted(home, "the date filter");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        // Lets delayed main-looper work of the filter run before its picker is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        press(withText((ViewGroup) ((ViewGroup) filter.findViewById(R.id.period_picker)).getChildAt(0), "Last 7 days"));
        press(filter.findViewById(R.id.apply_button));
        // Results are not routed between activities built separately, so the filter's result is
        // handed to home by hand.
        shadowOf(home).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // the page's menu, hidden while the range loads, is back once its answer is shown
        View menu = history.requireView().findViewById(R.id.c4);
        // Polls until the menu is back, because it only reappears once the failed range's answer
        // is shown.
        StartSupport.waitFor("the range's answer", menu::isShown);
        assertFalse(list.isShown());
        // The 10-day-old osta from the former range must not remain in the page's card list.
        assertTrue(history.getCardList().isEmpty());
    }
}
