/*
 * Covers FASTag, history and search jobs of the osta home under Robolectric: each test seeds the
 * server's records through the inherited osta field, opens screens through the base class's
 * navigation helpers, presses and types as a user would, and asserts both on the screens and on
 * what the server recorded. Activities that a screen starts are caught with getNextStartedActivity
 * or StartSupport.nextStarted, built separately with Robolectric, and their results handed back
 * with receiveResult so the caller's result handling runs. The local waitFor both runs and
 * advances the main looper, so delayed steps and background requests can finish. openFastag and
 * openTagDetails share the path to the FASTag home and to a tag's details.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.fastag.activity.CustomDialogActivity;
import com.rensanor.ostabase.fastag.activity.FastagActivity;
import com.rensanor.ostabase.fastag.activity.FastagTransactionReportActivity;
import com.rensanor.ostabase.fastag.activity.FastagVehicleTMCActivity;
import com.rensanor.ostabase.fastag.fragment.addfastag.ProfileListFragment;
import com.rensanor.ostabase.fastag.fragment.addfastag.VehicleDetailsFastagFragment;
import com.rensanor.ostabase.fastag.fragment.TagDetailsFragment;
import com.rensanor.ostabase.home.activity.FilterActivity;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.fragment.HistoryFragment;
import com.rensanor.ostabase.home.fragment.SearchFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.OstaEndpoints;
import unnamed.OstaService;

/** The FASTag jobs not covered by OstaWalletJobsTest, against the stub osta server. */
@RunWith(RobolectricTestRunner.class)
public class OstaFastagJobsTest extends OstaScreenTestBase {
    /** The FASTag transaction report (profile menu 0) is e-mailed for today's range, as a PDF. */
    @Test
    public void transactionReportIsSentToTheEmail() throws Exception {
        // The tag is seeded on the user's first payment source before any screen opens, so it
        // already exists when the report screen loads.
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        osta.addFastag(MOBILE, "KA05MN4321", cardId);
        HomeActivity home = openOstaFromDashboard();
        FastagTransactionReportActivity activity = Robolectric.buildActivity(FastagTransactionReportActivity.class,
                openProfileMenu(home, "FASTag transaction report")).setup().get();
        // Gives the report screen 300 ms of looper time for its delayed start-up work before the
        // fields are typed into.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The e-mail address goes into the field of id search_input and the registration number
        // into reference_input; the assertions below check that each reached the request under its
        // own key.
        type(activity.<EditText>findViewById(R.id.search_input), "ravi@example.com");
        type(activity.<EditText>findViewById(R.id.reference_input), "KA05MN4321");
        press(activity.findViewById(R.id.apply_button));

        // The request is sent off the main thread, so the test polls until the server has recorded
        // it; index 0 is the one request expected.
        waitFor(() -> !osta.statementRequests.isEmpty());
        JSONObject sent = osta.statementRequests.get(0);
        assertEquals("ravi@example.com", sent.getString("emailId"));
        assertEquals("KA05MN4321", sent.getString("registrationNo"));
        assertEquals("0", sent.getString("transactionFileType"));
        // day is 24 × 3,600,000 = 86,400,000 ms; a range shorter than that confirms only a single
        // day's span was asked for.
        long day = 24 * 3600_000L;
        assertTrue(sent.getLong("endTime") - sent.getLong("startTime") < day);
        // The server's message is shown and the screen closes.
        waitFor(activity::isFinishing);
        // The latest dialog's android.R.id.message view holds the server's reply, which must name
        // the address the report went to.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("ravi@example.com"));
    }

    /** An active tag reads active on its card and in its details, and is deactivated from its details. */
    @Test
    public void activeTagIsDeactivatedFromItsDetails() throws Exception {
        // The returned record is kept because the server updates its status in place when the
        // deactivation arrives.
        OstaEndpoints.Fastag tag = osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        FastagActivity activity = openFastag();
        RecyclerView tags = activity.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        // An extra idle lets the list lay out its first row, so getChildAt(0) returns a view
        // rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Status : Active", tags.getChildAt(0).<TextView>findViewById(R.id.status_text).getText().toString().trim());
        press(tags.getChildAt(0).findViewById(R.id.card_view));
        waitFor(() -> shownPage(activity) instanceof TagDetailsFragment);
        assertTrue(withText((ViewGroup) shownPage(activity).requireView(), "Active ") != null);

        // The primary button of an active tag asks to deactivate it.
        press(shownPage(activity).requireView().findViewById(R.id.v0));
        // The confirmation is awaited as an AppCompat AlertDialog that is showing; its positive
        // button confirms the deactivation.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // The server record's status must become "2", then the activity must finish and a toast
        // with fastag_status_updated must be the latest shown.
        waitFor(() -> "2".equals(tag.status));
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.fastag_status_updated), ShadowToast.getTextOfLatestToast());
        // The FASTag home starts again.
        assertEquals(FastagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The auto top-up switch opens the top-up dialog, which saves the tag's minimum amounts at the server. */
    @Test
    public void autoTopUpIsSwitchedOnForTheTag() throws Exception {
        OstaEndpoints.Fastag tag = osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        FastagActivity activity = openTagDetails();
        Fragment details = shownPage(activity);

        // Pressing the view of id W starts the dialog activity; the test builds that activity
        // itself from the captured intent.
        press(details.requireView().findViewById(R.id.W));
        Intent request = shadowOf(activity).getNextStartedActivity();
        CustomDialogActivity dialog = Robolectric.buildActivity(CustomDialogActivity.class, request).setup().get();
        // The charges of the vehicle class fill in the amounts.
        waitFor(() -> dialog.<EditText>findViewById(R.id.first_input).getText().length() > 0);
        // secondary_button saves the amounts the dialog filled in; the save must reach the server
        // before the dialog finishes.
        press(dialog.findViewById(R.id.secondary_button));

        waitFor(dialog::isFinishing);
        assertEquals("200", tag.autoTopUpThreshold);
        // The threshold is compared as text, the amount numerically with BigDecimal.compareTo, so
        // "200" and "200.00" both pass, whereas BigDecimal.equals would also compare their scale
        // and fail.
        assertEquals(0, new java.math.BigDecimal(tag.autoTopUpAmount).compareTo(new java.math.BigDecimal("200")));
        // Activities built separately do not pass results to each other, so the dialog's result
        // intent is delivered by hand; the switch is checked only after this delivery and an idle.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.requireView().<android.widget.CompoundButton>findViewById(R.id.W).isChecked());
    }

    /** The auto top-up button's dialog, saved, turns the switch on without opening the dialog again. */
    @Test
    public void autoTopUpButtonOpensTheDialogOnce() throws Exception {
        osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        FastagActivity activity = openTagDetails();
        Fragment details = shownPage(activity);

        // The view of id y0 opens the same dialog; saving it and returning the result must leave
        // the W switch checked.
        press(details.requireView().findViewById(R.id.y0));
        Intent request = shadowOf(activity).getNextStartedActivity();
        CustomDialogActivity dialog = Robolectric.buildActivity(CustomDialogActivity.class, request).setup().get();
        waitFor(() -> dialog.<EditText>findViewById(R.id.first_input).getText().length() > 0);
        press(dialog.findViewById(R.id.secondary_button));
        waitFor(dialog::isFinishing);
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(details.requireView().<android.widget.CompoundButton>findViewById(R.id.W).isChecked());
        // null here means that checking the switch from the returned result did not start the
        // dialog a second time.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A vehicle whose earlier tag is in a NETC exception list needs the owner's confirmation
     * (both boxes) before the charges of a new tag are shown.
     */
    @Test
    public void vehicleInNetcExceptionNeedsTheTermsConfirmed() throws Exception {
        // One tag is seeded so the FASTag home lists it; the exception entry is keyed by the new
        // vehicle number typed below.
        osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        osta.netcExceptions.put("KA03MM7777", "02");
        FastagActivity activity = openFastag();
        RecyclerView tags = activity.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        press(activity.findViewById(R.id.add_fastag_layout).findViewById(R.id.add_fastag_button));
        waitFor(() -> shownPage(activity) instanceof VehicleDetailsFastagFragment);
        Fragment vehicle = shownPage(activity);
        View form = vehicle.requireView();
        type(form.<EditText>findViewById(R.id.vehicle_number_input), "KA03MM7777");
        // Spinner selections go through StartSupport.reach, which fails the test if the spinner is
        // hidden, outside the window or covered by another view.
        StartSupport.reach(form.<Spinner>findViewById(R.id.vehicle_category_spinner)).setSelection(1);
        StartSupport.reach(form.<Spinner>findViewById(R.id.vehicle_state_spinner)).setSelection(1);
        StartSupport.reach(form.<Spinner>findViewById(R.id.vehicle_commercial_spinner)).setSelection(2);
        // A small file is written to the cache directory and passed to the fragment's
        // onActivityResult with request code 123, as a picker's result, so the form has an RC
        // image with a .png name.
        File rc = new File(app.getCacheDir(), "rc_front.png");
        Files.write(rc.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        vehicle.onActivityResult(123, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(rc)));
        press(form.findViewById(R.id.vehicle_footer));

        // The terms screen opens; one box is not enough.
        Intent[] request = new Intent[1];
        // The one-element array lets the lambda keep the intent it consumed, since
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (request[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(FastagVehicleTMCActivity.class.getName(), request[0].getComponent().getClassName());
        FastagVehicleTMCActivity terms = Robolectric.buildActivity(FastagVehicleTMCActivity.class, request[0]).setup().get();
        StartSupport.reach(terms.<CheckBox>findViewById(R.id.first_check_box)).setChecked(true);
        press(terms.findViewById(R.id.confirm_button));
        // With one box checked, confirm must keep the terms screen open and show the
        // check_all_boxes_required message.
        assertTrue(!terms.isFinishing());
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.check_all_boxes_required),
                refused.<TextView>findViewById(android.R.id.message).getText().toString());
        // The refusal is dismissed and kept, so the later wait can tell the next dialog from it by
        // identity.
        refused.dismiss();
        StartSupport.reach(terms.<CheckBox>findViewById(R.id.second_check_box)).setChecked(true);
        press(terms.findViewById(R.id.confirm_button));
        assertTrue(terms.isFinishing());
        // The confirmation result is delivered by hand to the FASTag activity, as with the other
        // separately built activities.
        shadowOf(activity).receiveResult(request[0], android.app.Activity.RESULT_OK, shadowOf(terms).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Confirmed: continuing now brings the charges of the new tag.
        press(form.findViewById(R.id.vehicle_footer));
        // refused is compared by reference: the latest dialog must be a new showing AlertDialog,
        // whose positive button accepts the charges and leads to the profile list page.
        waitFor(() -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> shownPage(activity) instanceof ProfileListFragment);
    }

    /** An RC file whose name has no extension is not taken, and the vehicle form stays open. */
    @Test
    public void rcFileWithoutAnExtensionIsNotTaken() throws Exception {
        osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        FastagActivity activity = openFastag();
        RecyclerView tags = activity.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        press(activity.findViewById(R.id.add_fastag_layout).findViewById(R.id.add_fastag_button));
        waitFor(() -> shownPage(activity) instanceof VehicleDetailsFastagFragment);
        Fragment vehicle = shownPage(activity);
        // a gallery's document, named without an extension
        Uri rc = Uri.parse("content://media/external/images/media/rc_front");
        // The content resolver serves bytes for this URI, so the file itself can be read; the test
        // then expects the vehicle form to remain.
        shadowOf(app.getContentResolver()).registerInputStream(rc, new java.io.ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        vehicle.onActivityResult(123, android.app.Activity.RESULT_OK, new Intent().setData(rc));
        shadowOf(Looper.getMainLooper()).idle();
        // Identity check: the page shown must still be the same vehicle form fragment instance.
        assertTrue(shownPage(activity) == vehicle);
    }

    /** The history's date filter ("Last 7 days") leaves out the osta made ten days ago. */
    @Test
    public void historyDateFilterNarrowsTheList() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        OstaService service = OstaService.getInstance(app);
        // payWithCard is called on the service directly, and blockingFirst waits for each
        // response; the first payment's osta number is kept as the one expected to remain.
        String recent = service.payWithCard(String.valueOf(cardId), "300", "INR", PIN).blockingFirst().body().getOsta();
        service.payWithCard(String.valueOf(cardId), "200", "INR", PIN).blockingFirst();
        // The record at index 1 is back-dated by 10 × 24 × 3,600,000 = 864,000,000 ms, inside the
        // initial 30 days but outside the last 7.
        osta.user(MOBILE).ostas.get(1).issueTime = String.valueOf(System.currentTimeMillis() - 10 * 24 * 3600_000L);

        HomeActivity activity = openOstaFromDashboard();
        HistoryFragment history = openHistory(activity);
        // The last 30 days at first.
        waitFor(() -> history.getCardList().size() == 2);

        // pressFab presses the history's A0 button; StartSupport.nextStarted waits for the started
        // intent and skips any without a component.
        pressFab(history, R.id.A0);
        Intent request = com.altetix.cedge.cedge.start.StartSupport.nextStarted(activity, "the date filter");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first clickable view under period_picker is taken as the "Last 7 days" choice;
        // clickables walks the tree in child order, so reordering the picker changes which period
        // is chosen.
        press(clickables(filter.findViewById(R.id.period_picker)).get(0));
        press(filter.findViewById(R.id.apply_button));
        assertTrue(filter.isFinishing());
        // The filter's result reaches the home activity only through this hand delivery; the
        // history then reloads.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // After filtering, only the recent payment must remain, identified by its osta number.
        waitFor(() -> history.getCardList().size() == 1);
        assertEquals(recent, history.getCardList().get(0).getOsta());
    }

    /** The search page (left of the history) finds the history's osta by its number. */
    @Test
    public void historySearchFindsTheOstaByNumber() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        OstaService service = OstaService.getInstance(app);
        service.payWithCard(String.valueOf(cardId), "300", "INR", PIN).blockingFirst();
        // wanted is the second payment's number; the first payment stays as a row that must not
        // match.
        String wanted = service.payWithCard(String.valueOf(cardId), "200", "INR", PIN).blockingFirst().body().getOsta();

        HomeActivity activity = openOstaFromDashboard();
        HistoryFragment history = openHistory(activity);
        waitFor(() -> history.getCardList().size() == 2);

        // The title strip's left title steps the pager left, to the search page.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        // Each slide on the title strip's first child moves the pager one page left, repeated
        // until page 0, the search page.
        while (pager.getCurrentItem() > 0) {
            slide(((ViewGroup) activity.findViewById(R.id.title_strip)).getChildAt(0));
        }
        // get() throws NoSuchElementException if no SearchFragment is attached to the activity.
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        RecyclerView results = search.requireView().findViewById(R.id.result_list);
        // Before any query, the search lists both ostas.
        assertEquals(2, results.getAdapter().getItemCount());

        // setQuery with submit false filters as the user types, without pressing search.
        StartSupport.reach(search.requireView().<android.widget.SearchView>findViewById(R.id.search_view)).setQuery(wanted, false);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        // An idle lets the filtered row lay out before its date text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the osta's date as the history shows it, not its milliseconds
        assertEquals(unnamed.DateUtils.formatDateTime(Long.parseLong(osta.user(MOBILE).ostas.get(1).issueTime)),
                results.getChildAt(0).<TextView>findViewById(R.id.date_text).getText().toString());

        // A number no osta has: the search says so.
        StartSupport.reach(search.requireView().<android.widget.SearchView>findViewById(R.id.search_view)).setQuery("7777", false);
        TextView empty = search.requireView().findViewById(R.id.empty_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty text quotes the query: for 7777 it reads No results for "7777".
        assertEquals("No results for \"7777\"", empty.getText().toString());
    }

    /** A dispatched tag's details offer to activate it and show its minimum balance. */
    @Test
    public void dispatchedTagOffersActivationAndShowsItsMinimumBalance() throws Exception {
        // Status "5" is set on the returned record before the screens load, so the list and
        // details show the tag in that state.
        osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId).status = "5";
        FastagActivity activity = openFastag();
        RecyclerView tags = activity.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        press(tags.getChildAt(0).findViewById(R.id.card_view));
        waitFor(() -> shownPage(activity) instanceof TagDetailsFragment);

        View details = shownPage(activity).requireView();
        // The details are checked against values the test expects for this status: v0 reads
        // ACTIVATE, d1 is gone, and Q6 matches AppUtils.formatAmount(100.0), so the test follows
        // the app's own amount format.
        assertEquals("ACTIVATE", details.<TextView>findViewById(R.id.v0).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.d1).getVisibility());
        assertEquals(unnamed.AppUtils.formatAmount(100.0), details.<TextView>findViewById(R.id.Q6).getText().toString());
    }

    /** An osta card of the FASTag home opens that osta's FASTag detail. */
    @Test
    public void fastagOstaCardOpensItsDetail() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        osta.addFastag(MOBILE, "KA01AB1234", cardId);
        HomeActivity home = openOstaFromDashboard();
        // The payment is made after the osta home opens and before the FASTag screen is built, so
        // it is on the server when that screen loads its cards.
        String number = OstaService.getInstance(app).payWithCard(String.valueOf(cardId), "300", "INR", PIN)
                .blockingFirst().body().getOsta();
        FastagActivity activity = Robolectric.buildActivity(FastagActivity.class, openFeature(home, "FASTag")).setup().get();
        RecyclerView cards = activity.findViewById(R.id.card_recycler_view);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Pressing the first card row must start the detail activity, found through
        // StartSupport.nextStarted.
        press(cards.getChildAt(0));
        Intent detail = com.altetix.cedge.cedge.start.StartSupport.nextStarted(activity, "the osta's FASTag detail");
        assertEquals(com.rensanor.ostabase.fastag.activity.DetailFastagOstaActivity.class.getName(), detail.getComponent().getClassName());
        // The card id travels as the string extra osta_card, and the card itself as a parcelable
        // inside the bundle extra INTENT_POSITION.
        assertEquals(String.valueOf(cardId), detail.getStringExtra("osta_card"));
        com.rensanor.ostabase.base.model.OstaCard card = detail.getBundleExtra("INTENT_POSITION").getParcelable("intent_position");
        assertEquals(number, card.getOsta());
        // Building the detail activity from this intent checks only that it starts without
        // throwing.
        Robolectric.buildActivity(com.rensanor.ostabase.fastag.activity.DetailFastagOstaActivity.class, detail).setup();
    }

    /**
     * Collects, depth first in child order, each view with a click listener, a view before its
     * children; the list's order decides which view index 0 names.
     */
    private static java.util.List<View> clickables(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view.hasOnClickListeners()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(clickables(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The FASTag home, from the bank's dashboard and osta home's FASTag row. */
    private FastagActivity openFastag() {
        // Each call goes from the bank dashboard again through openOstaFromDashboard, then into
        // the osta home's FASTag row.
        return Robolectric.buildActivity(FastagActivity.class, openFeature(openOstaFromDashboard(), "FASTag")).setup().get();
    }

    /** The FASTag home with its one tag; the tag card opens its details. */
    private FastagActivity openTagDetails() throws Exception {
        FastagActivity activity = openFastag();
        RecyclerView tags = activity.findViewById(R.id.fastag_recycler_view);
        // The caller must have seeded exactly one tag; otherwise the count never reaches 1 and
        // waitFor fails.
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // An idle before this press lets the row lay out, so its card_view exists to be pressed.
        press(tags.getChildAt(0).findViewById(R.id.card_view));
        waitFor(() -> shownPage(activity) instanceof TagDetailsFragment);
        return activity;
    }

    /**
     * Up to 500 rounds of moving the looper clock by 10 ms and sleeping 10 ms for background
     * threads: about 5 s of looper time and at least 5 s of real time before failing.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The clock moves on too, for the screens' delayed steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
