/*
 * Runs the wallet, FASTag, mobile recharge and bill-payment flows as Robolectric tests. Each test
 * seeds the stub server's user state through osta, opens screens the way the app's navigation
 * starts them, and asserts on what the server recorded and on the dialogs or toasts shown.
 * Robolectric does not launch started activities by itself. The tests take the next started
 * intent, build that activity, and for pickers and the PIN screen hand its result back with
 * receiveResult. Helpers compose these steps: pick, payWithThePin, fetchElectricityBill,
 * broadbandForm and rechargeTheTagWithThePin. All waiting goes through waitFor.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.addosta.fragment.AddOstaFragment;
import com.rensanor.ostabase.addosta.fragment.AddOstaPinFragment;
import com.rensanor.ostabase.addosta.fragment.AddOstaQrFragment;
import com.rensanor.ostabase.base.pin.CustomPIN;
import com.rensanor.ostabase.base.views.CustomPinView;
import com.rensanor.ostabase.fastag.activity.AddOstaFastagActivity;
import com.rensanor.ostabase.fastag.activity.FastagActivity;
import com.rensanor.ostabase.fastag.activity.FastagChargeBackActivity;
import com.rensanor.ostabase.fastag.activity.FastagStatementActivity;
import com.rensanor.ostabase.fastag.fragment.addfastag.FastagPinFragment;
import com.rensanor.ostabase.fastag.fragment.addosta.AddostaFastagPinFragment;
import com.rensanor.ostabase.fastag.fragment.addfastag.ProfileDetailsFastagFragment;
import com.rensanor.ostabase.fastag.fragment.addfastag.ProfileListFragment;
import com.rensanor.ostabase.fastag.fragment.addfastag.SelectPaymentSourceFragment;
import com.rensanor.ostabase.fastag.fragment.addfastag.VehicleDetailsFastagFragment;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.processosta.recharge.activity.FetchBillActivity;
import com.rensanor.ostabase.processosta.recharge.activity.OperatorActivity;
import com.rensanor.ostabase.processosta.recharge.activity.PinActivity;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;
import com.rensanor.ostabase.processosta.recharge.activity.ViewPlanActivity;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeBillerActivity;
import com.rensanor.ostabase.processosta.recharge.activity.ViewCircleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.OstaEndpoints;
import unnamed.AnimationDialog;
import unnamed.OstaService;

/**
 * The wallet and FASTag jobs (add osta, FASTag registration and
 * statement, disputes, recharge), each started as the app starts it, against the stub osta server.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaWalletJobsTest extends OstaScreenTestBase {
    /** Add osta from the home's "Create osta": amount, source (the account, listed first), PIN, new osta. */
    @Test
    public void addOstaMakesAnOstaFromTheChosenSource() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());

        // The default amount with the first (selected) source; its PIN is the bank TPIN.
        press(activity.findViewById(R.id.submit_layout));
        // No amount is typed, so the screen's prefilled default is what gets submitted; the check
        // at the end expects it to be 500.
        waitFor(() -> shownPage(activity) instanceof AddOstaPinFragment);
        // Back from the PIN returns to the amount with no progress left shown over it.
        press(activity.findViewById(R.id.included_binding).findViewById(R.id.back_button));
        waitFor(() -> shownPage(activity) instanceof AddOstaFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.included_binding).findViewById(R.id.progress_view).getVisibility());
        // A second submit after the back press. This pass is the one that goes through the PIN to
        // the new osta.
        press(activity.findViewById(R.id.submit_layout));
        waitFor(() -> shownPage(activity) instanceof AddOstaPinFragment);
        View pinPage = shownPage(activity).requireView();
        type(((CustomPIN) pinPage.findViewById(R.id.pin_view)), PIN);
        // The PIN is typed into the CustomPIN view and then sent with the action button, not by
        // the last digit.
        press(pinPage.findViewById(R.id.action_layout));

        // The QR page follows the server's reply, so once it shows, the user's osta list on the
        // stub server is already filled.
        waitFor(() -> shownPage(activity) instanceof AddOstaQrFragment);
        // Index 0 relies on this being the user's only osta at this point.
        OstaEndpoints.Osta made = osta.user(MOBILE).ostas.get(0);
        // compareTo is used rather than equals because BigDecimal.equals also compares scale:
        // 500.00 equals 500 by compareTo but not by equals.
        assertEquals(0, made.amount.compareTo(new BigDecimal("500")));
        TextView number = shownPage(activity).requireView().findViewById(R.id.detailsValue);
        assertEquals(made.osta, number.getText().toString());
    }

    /** An osta above the largest amount (R.integer.max_amount) is refused before the PIN is asked. */
    @Test
    public void addOstaAboveTheMaximumIsRefused() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());

        // One more than the resource's maximum. For example, a max_amount of 10000 gives the text
        // "10001".
        String tooMuch = String.valueOf(app.getResources().getInteger(R.integer.max_amount) + 1);
        type(activity.<EditText>findViewById(R.id.n2), tooMuch);
        press(activity.findViewById(R.id.submit_layout));
        // A single idle is enough because the refusal is checked with no server round trip
        // awaited. The empty osta list below confirms nothing was created.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.error_invalid_amount), ShadowToast.getTextOfLatestToast());
        // The amount page stays shown, so the flow never reached the PIN page.
        assertTrue(shownPage(activity) instanceof AddOstaFragment);
        assertTrue(osta.user(MOBILE).ostas.isEmpty());
    }

    /**
     * The FASTag statement (profile menu 1) lists the tag's toll passages of the last month, and downloads
     * them as a PDF; a passage disputed from its row is named in the chargeback.
     */
    @Test
    public void fastagStatementListsTheLastMonthsTollPassages() throws Exception {
        // The tag is tied to the user's first source card, the same card the later checks compare
        // against.
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        osta.addFastag(MOBILE, "KA05MN4321", cardId);
        // One day in milliseconds (86,400,000). The passages therefore fall 3 and 70 days back,
        // and only the 3-day one lies inside the last month.
        long day = 24 * 3600_000L;
        JSONObject passage = osta.addTollPassage(MOBILE, "KA05MN4321", "Nelamangala Plaza", "85", System.currentTimeMillis() - 3 * day);
        osta.addTollPassage(MOBILE, "KA05MN4321", "Attibele Plaza", "60", System.currentTimeMillis() - 70 * day);

        HomeActivity home = openOstaFromDashboard();
        FastagStatementActivity activity = Robolectric.buildActivity(FastagStatementActivity.class,
                openProfileMenu(home, "FASTag statement")).setup().get();
        RecyclerView list = activity.findViewById(R.id.transaction_list);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one row: the 70-day passage must be left out of the statement.
        assertEquals(1, list.getAdapter().getItemCount());
        // The idle lets the RecyclerView lay out and bind its rows, so getChildAt(0) returns a
        // bound row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nelamangala Plaza", list.getChildAt(0).<TextView>findViewById(R.id.plaza_text).getText().toString());

        // The statement's download button writes the PDF, a row for the passage.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // No wait follows this press, so the report must already be on disk when the directory is
        // listed.
        press(activity.findViewById(R.id.retry_button));
        // Only files under Download whose names start with the report prefix are counted. Exactly
        // one must exist.
        File[] pdfs = new File(android.os.Environment.getExternalStorageDirectory(), "Download")
                .listFiles((dir, name) -> name.startsWith("fastag-statement-report"));
        assertEquals(1, pdfs.length);
        // Reads the text of the PDF's first page. The check pairs the passage's server-made
        // transaction id with the start of the plaza name on one row.
        String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(pdfs[0].getPath())).getTextFromPage(1);
        assertTrue(text, text.contains(passage.getString("transactionId") + " Nelamangal"));

        // A passage is disputed from its row: the dispute kinds are offered, the one picked opens the chargeback.
        press(list.getChildAt(0));
        // Picking a dispute kind is offered as an AlertDialog with a list. The wait skips any
        // other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first listed kind is the one picked next.
        assertEquals("Wrong toll charged", kinds.getListView().getAdapter().getItem(0));
        pickItem(kinds, 0);
        // Choosing a kind starts the chargeback screen. Its intent is taken here and the screen is
        // built from it.
        Intent started = com.altetix.cedge.cedge.start.StartSupport.nextStarted(activity, "the chargeback");
        assertEquals(FastagChargeBackActivity.class.getName(), started.getComponent().getClassName());
        FastagChargeBackActivity chargeBack = Robolectric.buildActivity(FastagChargeBackActivity.class, started).setup().get();
        // The amount comes filled from the disputed passage, 85, without being typed.
        assertEquals("85", chargeBack.<EditText>findViewById(R.id.amount_input).getText().toString());
        type(chargeBack.<EditText>findViewById(R.id.comment_input), "Charged twice at the plaza");
        press(chargeBack.findViewById(R.id.submit_button));
        // chargebacks fills once the stub server receives the submission. With a single dispute,
        // the first value is this one.
        waitFor(() -> !osta.chargebacks.isEmpty());
        JSONObject dispute = osta.chargebacks.values().iterator().next();
        // The dispute carries the passage's own reference, so the server can match it to the toll
        // charge.
        assertEquals(passage.getString("ostaTransactionReferenceId"), dispute.getString("ostaTransactionReferenceId"));
        assertEquals("Nelamangala Plaza", dispute.getString("merchantName"));
    }

    /**
     * A second FASTag, from the FASTag home's add button: vehicle, its RC image, the charges,
     * the owner's profile taken from the first tag, the payment source and the PIN.
     */
    @Test
    public void addFastagRegistersTheVehicle() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        // A first tag is needed so its owner's profile is offered for reuse on the profile list.
        osta.addFastag(MOBILE, "KA01AB1234", cardId);
        FastagActivity activity = Robolectric.buildActivity(FastagActivity.class,
                openFeature(openOstaFromDashboard(), "FASTag")).setup().get();
        RecyclerView tags = activity.findViewById(R.id.fastag_recycler_view);
        // The list must show the one existing tag before the add button is used.
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);

        press(activity.findViewById(R.id.add_fastag_layout).findViewById(R.id.add_fastag_button));
        waitFor(() -> shownPage(activity) instanceof VehicleDetailsFastagFragment);
        Fragment vehicle = shownPage(activity);
        View form = vehicle.requireView();
        type(form.<EditText>findViewById(R.id.vehicle_number_input), "KA03MM7777");
        // Index 1 is picked on each spinner. The asserts below expect category VC4 and commercial
        // "T" from these picks.
        StartSupport.reach(form.<Spinner>findViewById(R.id.vehicle_category_spinner)).setSelection(1);
        StartSupport.reach(form.<Spinner>findViewById(R.id.vehicle_state_spinner)).setSelection(1);
        StartSupport.reach(form.<Spinner>findViewById(R.id.vehicle_commercial_spinner)).setSelection(1);
        // A four-byte file is written to the cache and handed to the fragment through
        // onActivityResult with request code 123, the way a chooser's result would arrive. No
        // picker screen is involved.
        File rc = new File(app.getCacheDir(), "rc_front.png");
        Files.write(rc.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        vehicle.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(rc)));
        press(form.findViewById(R.id.vehicle_footer));

        // Not yet tagged, so the charges come and are confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The positive button accepts the charges. The flow then moves to the profile list.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> shownPage(activity) instanceof ProfileListFragment);

        // The owner of the first tag: the profile comes filled in; the ID proof file is added.
        RecyclerView profiles = shownPage(activity).requireView().findViewById(R.id.profile_recycler_view);
        // Lets the profile list bind its rows so the first child exists to press.
        shadowOf(Looper.getMainLooper()).idle();
        press(profiles.getChildAt(0));
        waitFor(() -> shownPage(activity) instanceof ProfileDetailsFastagFragment);
        Fragment profile = shownPage(activity);
        File idProof = new File(app.getCacheDir(), "pan.png");
        Files.write(idProof.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The ID proof is delivered the same way as the RC image above, then the looper is idled
        // so the fragment handles it before the footer press.
        profile.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(idProof)));
        shadowOf(Looper.getMainLooper()).idle();
        press(profile.requireView().findViewById(R.id.pd_footer));

        // Paid from the (toll enabled) savings source, authorised with the PIN.
        waitFor(() -> shownPage(activity) instanceof SelectPaymentSourceFragment);
        RecyclerView sources = shownPage(activity).requireView().findViewById(R.id.payment_source_recycler_view);
        // Only one source is offered here, the one the new tag is expected to be paid from.
        waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        press(sources.getChildAt(0));
        waitFor(() -> shownPage(activity) instanceof FastagPinFragment);
        View pinPage = shownPage(activity).requireView();
        // The last digit submits the PIN.
        pinPage.<CustomPinView>findViewById(R.id.pin_view).setPin(PIN);

        // Registration is done when the user's tag list grows to two. Index 1 is the new tag, and
        // index 0 is the one seeded above.
        waitFor(() -> osta.user(MOBILE).fastags.size() == 2);
        OstaEndpoints.Fastag added = osta.user(MOBILE).fastags.get(1);
        assertEquals("KA03MM7777", added.registrationNo);
        // The new tag is linked to the same card that backs the first tag.
        assertEquals(cardId, added.cardId);
        assertEquals("VC4", added.registration.getJSONArray("vehicleList").getJSONObject(0).getString("category"));
        // registered as a commercial vehicle, as picked
        assertEquals("T", added.registration.getJSONArray("vehicleList").getJSONObject(0).getString("isCommercial"));
        // No ID proof number is typed anywhere in this test, so this value can only come from the
        // prefilled profile.
        assertEquals("ABCDE1234F", added.registration.getString("idProofNo"));
        // Registered: the FASTag home starts again.
        waitFor(activity::isFinishing);
    }

    /** A FASTag wallet recharge, as the tag's details open it, paid from the tag's source with the PIN. */
    @Test
    public void fastagRechargeTopsUpTheTag() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        OstaEndpoints.Fastag tag = osta.addFastag(MOBILE, "KA01AB1234", cardId);
        FastagActivity fastag = Robolectric.buildActivity(FastagActivity.class,
                openFeature(openOstaFromDashboard(), "FASTag")).setup().get();
        RecyclerView tags = fastag.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag's card opens its details page inside the FASTag screen.
        press(tags.getChildAt(0).findViewById(R.id.card_view));
        waitFor(() -> shownPage(fastag) instanceof com.rensanor.ostabase.fastag.fragment.TagDetailsFragment);
        // The tag's recharge button.
        press(shownPage(fastag).requireView().findViewById(R.id.d1));
        // The recharge button starts a separate activity. Its intent is taken and the recharge
        // screen is built from it.
        Intent started = com.altetix.cedge.cedge.start.StartSupport.nextStarted(fastag, "the tag's recharge");
        AddOstaFastagActivity activity = Robolectric.buildActivity(AddOstaFastagActivity.class, started).setup().get();
        RecyclerView sources = activity.findViewById(R.id.recycler_view);
        // The recharge screen lists exactly one source, the tag's own.
        waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);

        // The default amount from the tag's own source.
        press(activity.findViewById(R.id.proceed));
        // Proceed with the default amount leads to the PIN page inside the same activity.
        waitFor(() -> shownPage(activity) instanceof AddostaFastagPinFragment);
        View pinPage = shownPage(activity).requireView();
        // The last digit submits the PIN.
        pinPage.<CustomPinView>findViewById(R.id.pin_view).setPin(PIN);

        // The wait ends when the tag's balance turns positive. The check below then requires it to
        // equal the default amount exactly, so the tag must have held nothing before.
        waitFor(() -> tag.availableAmount.signum() > 0);
        // For example, a default_osta_amount of 500 must leave the balance at 500, with scale
        // ignored by compareTo.
        assertEquals(0, tag.availableAmount.compareTo(new BigDecimal(app.getResources().getInteger(R.integer.default_osta_amount))));
    }

    /** The receipt of a FASTag recharge, confirmed, leads to the recharges of that vehicle. */
    @Test
    public void fastagRechargeReceiptListsTheVehiclesRecharges() throws Exception {
        OstaEndpoints.Fastag tag = osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        // The correct PIN, so the recharge succeeds and its receipt dialog follows.
        AddOstaFastagActivity activity = rechargeTheTagWithThePin(PIN);

        // The receipt's button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The receipt dialog's own button leads to the vehicle's recharge list.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button));
        waitFor(() -> shownPage(activity) instanceof com.rensanor.ostabase.fastag.fragment.addosta.FastagTransactionsFragment);
        RecyclerView recharges = shownPage(activity).requireView().findViewById(R.id.transaction_list);
        // One row: the recharge just made, since the seeded tag had no earlier transactions.
        waitFor(() -> recharges.getAdapter() != null && recharges.getAdapter().getItemCount() == 1);
    }

    /** A receipt opened, then scrolled away: the card it leaves never shows its details for another receipt. */
    @Test
    public void openedReceiptScrolledAwayLendsNoDetailsToAnother() throws Exception {
        OstaEndpoints.Fastag tag = osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        // Seeds 24 earlier recharges with references OTR200010 to OTR200033 (10 + i for i from 0
        // to 23). With the new recharge, the list is expected to hold 25 rows, which the scroll
        // loop below walks through.
        for (int i = 0; i < 24; i++) {
            tag.transactions.add(new JSONObject().put("accountNumber", ACCOUNT).put("availableAmount", "100")
                    .put("dateAndTime", String.valueOf(System.currentTimeMillis())).put("ostaTransactionRefId", "OTR2000" + (10 + i))
                    .put("rechargeAmount", String.valueOf(100 + i)).put("status", "SUCCESS").put("vehicleNumber", "KA01AB1234"));
        }
        AddOstaFastagActivity activity = rechargeTheTagWithThePin(PIN);
        // The receipt's button (awaited as the receipt, not the loader a slow reply leaves shown before it).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnimationDialog && ShadowDialog.getLatestDialog().isShowing());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button));
        waitFor(() -> shownPage(activity) instanceof com.rensanor.ostabase.fastag.fragment.addosta.FastagTransactionsFragment);
        RecyclerView recharges = shownPage(activity).requireView().findViewById(R.id.transaction_list);
        // 25 = the 24 seeded rows plus the recharge just made.
        waitFor(() -> recharges.getAdapter() != null && recharges.getAdapter().getItemCount() == 25);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is read directly so each position's expected reference can be compared with
        // what its card displays.
        unnamed.TollReceiptAdapter receipts = (unnamed.TollReceiptAdapter) recharges.getAdapter();

        // The first receipt opened shows its own reference.
        press(recharges.getChildAt(0).findViewById(R.id.header_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(receipts.getItem(0).getOstaTransactionRefId(),
                recharges.getChildAt(0).<TextView>findViewById(R.id.reference_value).getText().toString());

        // Scrolled down to the last receipt: a card showing details shows its own receipt's.
        for (int p = 0; p < receipts.getItemCount(); p++) {
            recharges.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < recharges.getChildCount(); i++) {
                View card = recharges.getChildAt(i);
                // The card's current adapter position, which changes as scrolled-off views are
                // reused for other rows.
                int at = recharges.getChildAdapterPosition(card);
                if (at > 0 && card.findViewById(R.id.details_container).getVisibility() == View.VISIBLE) {
                    assertEquals("receipt " + at, receipts.getItem(at).getOstaTransactionRefId(),
                            card.<TextView>findViewById(R.id.reference_value).getText().toString());
                }
            }
        }
    }

    /** A recharge refused for a wrong last PIN digit: that digit taken back and typed again submits the PIN again. */
    @Test
    public void fastagRechargePinCorrectedInItsLastDigitIsSubmittedAgain() throws Exception {
        OstaEndpoints.Fastag tag = osta.addFastag(MOBILE, "KA01AB1234", osta.user(MOBILE).sources.get(0).cardId);
        // A PIN ending in 0 is refused. Retyping only its sixth digit as 6 gives the entry this
        // test expects to be accepted.
        AddOstaFastagActivity activity = rechargeTheTagWithThePin("123450");
        // Waits on the view model's result rather than on a toast, until that result reports an
        // invalid PIN.
        waitFor(() -> activity.getViewModel().getResult().getValue() != null && activity.getViewModel().getResult().getValue().isInvalidPin());
        View digit6 = shownPage(activity).requireView().findViewById(R.id.pin_digit_6);
        // Tapping the sixth digit focuses it, so the DEL key events below clear that box.
        tap(digit6);
        // DEL is sent as a down and up pair through the activity, as a hardware key press would
        // arrive.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
        tap(digit6);
        // Typing the last digit again should submit the whole PIN once more, without pressing any
        // button.
        type(digit6, "6");
        // A positive balance shows the second submission went through.
        waitFor(() -> tag.availableAmount.signum() > 0);
    }

    /** The user's one tag opened on the FASTag home, its details' recharge button, the default amount and the PIN given: the recharge screen. */
    private AddOstaFastagActivity rechargeTheTagWithThePin(String pin) throws InterruptedException {
        // Follows the same path as fastagRechargeTopsUpTheTag up to the PIN. It returns without
        // waiting on the outcome, so each caller waits for the result it expects.
        FastagActivity fastag = Robolectric.buildActivity(FastagActivity.class,
                openFeature(openOstaFromDashboard(), "FASTag")).setup().get();
        RecyclerView tags = fastag.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        press(tags.getChildAt(0).findViewById(R.id.card_view));
        waitFor(() -> shownPage(fastag) instanceof com.rensanor.ostabase.fastag.fragment.TagDetailsFragment);
        press(shownPage(fastag).requireView().findViewById(R.id.d1));
        AddOstaFastagActivity activity = Robolectric.buildActivity(AddOstaFastagActivity.class,
                com.altetix.cedge.cedge.start.StartSupport.nextStarted(fastag, "the tag's recharge")).setup().get();
        RecyclerView sources = activity.findViewById(R.id.recycler_view);
        waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);
        press(activity.findViewById(R.id.proceed));
        waitFor(() -> shownPage(activity) instanceof AddostaFastagPinFragment);
        // Setting the PIN fills every digit, and the last digit submits it.
        shownPage(activity).requireView().<CustomPinView>findViewById(R.id.pin_view).setPin(pin);
        return activity;
    }

    /** A mobile recharge paid from the payment source: operator and circle picked, PIN given. */
    @Test
    public void mobileRechargeIsPaidFromTheSource() throws Exception {
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        // Advances the paused main looper's clock by 200 ms, so tasks posted with delays up to
        // then run before the first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        press(activity.findViewById(R.id.operator_field));
        // The operator picker returns its first row as the chosen operator.
        pick(activity, RechargeBillerActivity.class, R.id.biller_list);
        press(activity.findViewById(R.id.circle_field));
        // The circle is chosen the same way from its own picker.
        pick(activity, ViewCircleActivity.class, R.id.list);
        type(activity.<EditText>findViewById(R.id.mobile_number_field), "9876512345");
        type(activity.<EditText>findViewById(R.id.amount_field), "199");
        RecyclerView sources = activity.findViewById(R.id.payment_list);
        // The payment list must show its one source before the recharge button is pressed.
        waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);
        press(activity.findViewById(R.id.recharge_action_layout));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The positive button confirms the recharge, which then asks for the PIN in a separate
        // activity.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // The PIN screen is built from its intent, given the PIN and confirmed. Its result is then
        // handed back, because the recharge screen only proceeds once it receives that result.
        Intent pinRequest = shadowOf(activity).getNextStartedActivity();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, pinRequest).setup().get();
        type(pin.<CustomPIN>findViewById(R.id.pin_view), PIN);
        press(pin.findViewById(R.id.confirm_button));
        shadowOf(activity).receiveResult(pinRequest, Activity.RESULT_OK, shadowOf(pin).getResultIntent());

        // The stub server has recorded the payment, so the reply has arrived.
        waitFor(() -> !osta.user(MOBILE).billTransactions.isEmpty());
        JSONObject paid = osta.user(MOBILE).billTransactions.get(0);
        assertEquals("9876512345", paid.getString("consumerNo"));
        // The amount is stored as typed, "199" with no decimals.
        assertEquals("199", paid.getString("amount"));
        // The server's success code gives the status dialog with the receipt.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnimationDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("Success", status.<TextView>findViewById(R.id.dialog_title).getText().toString());
        assertTrue(status.<TextView>findViewById(R.id.dialog_message).getText().toString().contains("9876512345"));
    }

    /** The mobile recharge's operators asked for with no reply from the server: the no-reply message is shown. */
    @Test
    public void mobileOperatorsWithoutReplyAreReportedAsNoReply() throws Exception {
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The stub server is stopped after the screen has loaded, so the operator request that
        // follows fails.
        server.stop();
        press(activity.findViewById(R.id.operator_field));
        waitFor(() -> app.getString(R.string.no_response_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The plans of the picked operator and circle, sorted into the plan screen's tabs. */
    @Test
    public void plansOfTheOperatorAreListedByKind() throws Exception {
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        press(activity.findViewById(R.id.operator_field));
        pick(activity, RechargeBillerActivity.class, R.id.biller_list);
        press(activity.findViewById(R.id.circle_field));
        pick(activity, ViewCircleActivity.class, R.id.list);

        press(activity.findViewById(R.id.view_plans_button));
        Intent[] request = new Intent[1];
        // The started intent is stored through a one-element array because a lambda cannot assign
        // a local. Each poll pops one started intent, so intents for other screens are dropped
        // until the plan screen's turns up.
        waitFor(() -> (request[0] = shadowOf(activity).getNextStartedActivity()) != null
                && ViewPlanActivity.class.getName().equals(request[0].getComponent().getClassName()));
        ViewPlanActivity plans = Robolectric.buildActivity(ViewPlanActivity.class, request[0]).setup().get();
        com.google.android.material.tabs.TabLayout tabs = plans.findViewById(R.id.tab_layout);
        // Two tabs, the second named "4G Data", show that the plans were grouped by their kind.
        assertEquals(2, tabs.getTabCount());
        assertEquals("4G Data", tabs.getTabAt(1).getText().toString());
    }

    /** The DTH tile lists the DTH billers. */
    @Test
    public void dthTileListsTheDthBillers() throws Exception {
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Position 1 of the category strip is the DTH tile.
        tapCategory(activity, 1);
        // The tile swaps in the bill form under the tag BBPS_FRAGMENT, which is where the biller
        // field lives.
        View form = activity.getSupportFragmentManager().findFragmentByTag("BBPS_FRAGMENT").requireView();
        // This field opens the biller list in OperatorActivity.
        press(form.findViewById(R.id.a7));
        Intent[] request = new Intent[1];
        waitFor(() -> (request[0] = shadowOf(activity).getNextStartedActivity()) != null
                && OperatorActivity.class.getName().equals(request[0].getComponent().getClassName()));
        OperatorActivity billers = Robolectric.buildActivity(OperatorActivity.class, request[0]).setup().get();
        RecyclerView list = billers.findViewById(R.id.biller_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exactly one biller is listed for DTH.
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(list, "Tata Play"));
    }

    /** A tile of the recharge screen's category strip tapped. */
    private static void tapCategory(RechargeActivity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.category_list);
        // Scrolls first so the tile at that position has a view. The idle then lays it out, so
        // findViewByPosition finds the view to tap.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(strip.getLayoutManager().findViewByPosition(position));
    }

    /** A BBPS bill (electricity) fetched at the biller, then paid from the payment source with the PIN. */
    @Test
    public void electricityBillIsFetchedAndPaid() throws Exception {
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The category strip: "Electricity" is the third tile.
        tapCategory(activity, 2);
        View form = activity.getSupportFragmentManager().findFragmentByTag("BBPS_FRAGMENT").requireView();
        press(form.findViewById(R.id.a7));
        pick(activity, OperatorActivity.class, R.id.biller_list);
        // The picked biller's name now shows on the form.
        assertEquals("BESCOM", form.<TextView>findViewById(R.id.W0).getText().toString());
        // The biller's one input (the consumer number) and the customer's mobile, then "Fetch bill".
        EditText consumer = firstEditText(form.findViewById(R.id.Za));
        type(consumer, "1234567890");
        type(form.<EditText>findViewById(R.id.x3), MOBILE);
        // The press goes to the parent of the label view, the clickable area that fetches the
        // bill.
        press(((View) form.findViewById(R.id.label).getParent()));

        // The fetched bill opens with its amount; paid from the payment source after the PIN.
        Intent[] opened = new Intent[1];
        // The first activity started after the fetch is taken as the bill screen. No class check
        // is made.
        waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        FetchBillActivity bill = Robolectric.buildActivity(FetchBillActivity.class, opened[0]).setup().get();
        RecyclerView sources = bill.findViewById(R.id.items_list);
        waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);
        // The amount is read from the bill screen so it can be matched exactly against what the
        // server records.
        String amount = bill.<TextView>findViewById(R.id.input_edit).getText().toString();
        payWithThePin(bill, bill.findViewById(R.id.footer_layout), PIN);

        waitFor(() -> !osta.user(MOBILE).billTransactions.isEmpty());
        JSONObject paid = osta.user(MOBILE).billTransactions.get(0);
        // The recorded biller id is that of the first biller in the list, whose name showed as
        // BESCOM.
        assertEquals("BESCOM000KAR01", paid.getString("billerId"));
        assertEquals("1234567890", paid.getString("consumerNo"));
        assertEquals(amount, paid.getString("amount"));
        // The receipt dialog with the server's success code.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnimationDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("Success", status.<TextView>findViewById(R.id.dialog_title).getText().toString());
        assertTrue(status.<TextView>findViewById(R.id.dialog_message).getText().toString().contains("1234567890"));
    }

    /** On a device whose language writes a decimal comma, the fetched bill's amount is paid (PIN asked). */
    @Test
    public void billAmountUnderADecimalCommaLocaleCanBePaid() throws Exception {
        java.util.Locale deviceLocale = java.util.Locale.getDefault();
        // The default locale is swapped to Germany, which writes decimals with a comma, and
        // restored in finally so later tests run under the device's locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            RechargeActivity activity = openRecharge(openOstaFromDashboard());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            FetchBillActivity bill = fetchElectricityBill(activity);
            RecyclerView sources = bill.findViewById(R.id.items_list);
            waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);
            // the amount keeps the dot the server and the checks read
            assertTrue(bill.<TextView>findViewById(R.id.input_edit).getText().toString().matches("[0-9]+\\.00"));
            press(((View) bill.findViewById(R.id.footer_layout).findViewById(R.id.label).getParent()));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // The test stops once the PIN screen is requested. Reaching it shows the amount passed
            // the screen's checks.
            Intent pinRequest = shadowOf(bill).getNextStartedActivity();
            assertNotNull(pinRequest);
            assertEquals(PinActivity.class.getName(), pinRequest.getComponent().getClassName());
        } finally {
            java.util.Locale.setDefault(deviceLocale);
        }
    }

    /**
     * With an osta that covers the amount, a biller paid without a fetched bill (broadband) and a fetched bill
     * (electricity) list it to pay with; a tap on it picks it.
     */
    @Test
    public void billListsTheOstaToPayWith() throws Exception {
        // An osta of 1000 INR is made directly through the service from the first source's card.
        // blockingFirst waits for the first reply, and its osta number is kept. 1000 covers the
        // 300 typed below.
        String made = OstaService.getInstance(app).payWithCard(String.valueOf(osta.user(MOBILE).sources.get(0).cardId),
                "1000", "INR", PIN).blockingFirst().body().getOsta();
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View form = broadbandForm(activity);
        type(form.<EditText>findViewById(R.id.L), "300");
        RecyclerView cards = form.findViewById(R.id.items_list);
        // Waits until the list holds the osta card adapter with one card, not just any adapter.
        waitFor(() -> cards.getAdapter() instanceof unnamed.OstaCardAdapter && cards.getChildCount() == 1);
        press(cards.getChildAt(0));
        // A tap selects the card, and the adapter reports that osta's number.
        assertEquals(made, ((unnamed.OstaCardAdapter) cards.getAdapter()).getSelectedOsta());

        // The same check is repeated on a fetched electricity bill.
        FetchBillActivity bill = fetchElectricityBill(activity);
        RecyclerView billCards = bill.findViewById(R.id.items_list);
        waitFor(() -> billCards.getAdapter() instanceof unnamed.OstaCardAdapter && billCards.getChildCount() == 1);
        press(billCards.getChildAt(0));
        assertEquals(made, ((unnamed.OstaCardAdapter) billCards.getAdapter()).getSelectedOsta());
    }

    /**
     * A broadband bill paid at once from the payment source: a wrong PIN is refused, and a retry that gets no reply
     * from the server is reported as no reply, not as the earlier refusal again.
     */
    @Test
    public void broadbandRetryWithoutReplyIsReportedAsNoReply() throws Exception {
        RechargeActivity activity = openRecharge(openOstaFromDashboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View form = broadbandForm(activity);
        type(firstEditText(form.findViewById(R.id.Za)), "1234567890");
        type(form.<EditText>findViewById(R.id.x3), MOBILE);
        type(form.<EditText>findViewById(R.id.L), "300");
        RecyclerView sources = form.findViewById(R.id.items_list);
        waitFor(() -> sources.getAdapter() != null && sources.getAdapter().getItemCount() == 1);

        // A PIN that is refused, producing the "Invalid PIN" toast.
        payWithThePin(activity, form, "654321");
        waitFor(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
        // Counts the toasts shown so far, so the wait below fires only on a new toast. Otherwise
        // the earlier refusal would satisfy it.
        int toasts = ShadowToast.shownToastCount();
        // The stub server is stopped, so the retry gets no reply.
        server.stop();
        payWithThePin(activity, form, PIN);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.no_response_message), ShadowToast.getTextOfLatestToast());
    }

    /** The broadband tile tapped and its biller picked: the bill form. */
    private View broadbandForm(RechargeActivity activity) throws Exception {
        // Position 5 of the category strip is the broadband tile.
        tapCategory(activity, 5);
        View form = activity.getSupportFragmentManager().findFragmentByTag("BBPS_FRAGMENT").requireView();
        press(form.findViewById(R.id.a7));
        pick(activity, OperatorActivity.class, R.id.biller_list);
        return form;
    }

    /** The pay button of a bill form, confirmed, and the PIN asked for and given. */
    private void payWithThePin(Activity activity, View form, String pin) throws Exception {
        // Presses the label's parent, then confirms the dialog. The PIN screen's result is handed
        // back to the activity that asked for it.
        press(((View) form.findViewById(R.id.label).getParent()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent pinRequest = StartSupport.nextStarted(activity, "the PIN");
        PinActivity pinPage = Robolectric.buildActivity(PinActivity.class, pinRequest).setup().get();
        type(pinPage.<CustomPIN>findViewById(R.id.pin_view), pin);
        press(pinPage.findViewById(R.id.confirm_button));
        shadowOf(activity).receiveResult(pinRequest, Activity.RESULT_OK, shadowOf(pinPage).getResultIntent());
    }

    /** The screen turned (recreated) after a tile opened a biller screen starts again on the recharge screen. */
    @Test
    public void rechargeScreenTurnedAfterATileIsRecreated() throws Exception {
        // The "Recharge and bills" feature opens the past-transactions screen first, and that
        // screen then starts the recharge screen.
        Activity past = Robolectric.buildActivity(com.rensanor.ostabase.processosta.recharge.activity.FetchRechargeTransactionsActivity.class,
                openFeature(openOstaFromDashboard(), "Recharge and bills")).setup().get();
        // The controller is kept, not just the activity, so the screen can be recreated below.
        org.robolectric.android.controller.ActivityController<RechargeActivity> screen =
                Robolectric.buildActivity(RechargeActivity.class, StartSupport.nextStarted(past, "the recharge screen")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tapCategory(screen.get(), 1);

        // Destroys and rebuilds the activity, as on a configuration change. screen.get() then
        // returns the new instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertFalse(screen.get().isFinishing());
        // After recreation, a fragment sits in the container and the activity is not finishing.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /**
     * Searches depth-first through nested groups and returns the first EditText found, or null
     * when the subtree has none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From the recharge screen: electricity, its first biller, a consumer number and the mobile; the bill it fetches. */
    private FetchBillActivity fetchElectricityBill(RechargeActivity activity) throws Exception {
        tapCategory(activity, 2);
        View form = activity.getSupportFragmentManager().findFragmentByTag("BBPS_FRAGMENT").requireView();
        press(form.findViewById(R.id.a7));
        pick(activity, OperatorActivity.class, R.id.biller_list);
        type(firstEditText(form.findViewById(R.id.Za)), "1234567890");
        type(form.<EditText>findViewById(R.id.x3), MOBILE);
        // Fetches the bill. The first activity started after this press is taken as the bill
        // screen.
        press(((View) form.findViewById(R.id.label).getParent()));
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(FetchBillActivity.class, opened[0]).setup().get();
    }

    /** Opens the picker the screen just started, taps its first row and hands its result back. */
    private void pick(Activity screen, Class<? extends Activity> picker, int listId) throws Exception {
        Intent[] request = new Intent[1];
        // Each poll pops one started intent. Intents for other screens are dropped until one for
        // the given picker class appears.
        waitFor(() -> (request[0] = shadowOf(screen).getNextStartedActivity()) != null
                && picker.getName().equals(request[0].getComponent().getClassName()));
        Activity opened = Robolectric.buildActivity(picker, request[0]).setup().get();
        RecyclerView list = opened.findViewById(listId);
        // Waits until the picker's list has rows, then idles so they are laid out before the first
        // one is tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.getChildAt(0));
        // Hands the picker's result intent back to the opening screen, then idles so that screen
        // handles it before the caller goes on.
        shadowOf(screen).receiveResult(request[0], Activity.RESULT_OK, shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same polling as elsewhere: up to 500 rounds of idling the main looper, checking, then
     * sleeping 10 ms. That allows about 5 seconds of sleep before the AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
