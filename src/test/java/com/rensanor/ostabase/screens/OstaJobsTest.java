/*
 * Robolectric tests that drive the osta detail, the payment-source list, the add-payment flow and
 * the FASTag home against the stub osta server. Each activity is built from the intent the
 * previous screen started, so it opens as the app would open it. Set-up the screens need, such as
 * an osta or a FASTag, is made first through OstaService or directly on the server. Outcomes are
 * checked in the server's records as well as on screen. Asynchronous results are awaited with
 * waitFor, dialogs are accepted with clickPositive, and the OTP tests share
 * addOtherBankAccountUpToItsOtp to reach the OTP page.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addpayment.activity.AddPaymentActivity;
import com.rensanor.ostabase.addpayment.fragment.BankListFragment;
import com.rensanor.ostabase.addpayment.fragment.PaymentSourceFragment;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.fastag.activity.FastagActivity;
import com.rensanor.ostabase.osta.activity.OstaDetailActivity;
import com.rensanor.ostabase.payment.activity.PaymentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService;
import unnamed.OstaService2;

/**
 * The osta detail, payment-source and FASTag home screens, each started as
 * LoginNavigator starts it, against the stub osta server.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaJobsTest extends OstaScreenTestBase {
    /** The home card opens the osta's detail, which shows its amount; its release is recorded by the server. */
    @Test
    public void ostaDetailShowsTheOstaAndReleasesIt() throws Exception {
        // Makes a 250 INR osta from the first source so the detail has something to show. Its
        // number then picks that osta's card on home.
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Response<OstaCard> made = OstaService.getInstance(app)
                .payWithCard(String.valueOf(cardId), "250", "INR", PIN).blockingFirst();
        assertTrue(made.isSuccessful());
        String number = made.body().getOsta();

        OstaDetailActivity activity = openOstaDetailFromHome(openOstaFromDashboard(), number);
        TextView amount = activity.findViewById(R.id.amount_text);
        waitFor(() -> amount.getText().length() > 0);
        // The amount text doubles as the failure message. Only the ending "250.00" is checked, so
        // any currency prefix is allowed.
        assertTrue(amount.getText().toString(), amount.getText().toString().endsWith("250.00"));
        // Dashes are stripped before comparing, so a grouped display such as 1234-5678 still
        // matches a number ending in 12345678.
        assertTrue(activity.<TextView>findViewById(R.id.osta_number).getText().toString().replace("-", "").endsWith(number));

        // Release asks for confirmation. clickPositive accepts it, then the test polls the
        // server's first osta until its status becomes 3.
        press(activity.findViewById(R.id.release_button));
        clickPositive();
        waitFor(() -> osta.user(MOBILE).ostas.get(0).status == 3);
        // the osta's amount is back on the account
        assertEquals(0, new java.math.BigDecimal("5000.00").compareTo(customer.account(ACCOUNT).balance));
        // The release is confirmed; OK hands the result back.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // This positive button belongs to the confirmation shown after the release. Pressing it
        // finishes the detail with RESULT_OK for its caller.
        clickPositive();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The home's "Payment sources" tile lists the sources; deleting one removes it on the server. */
    @Test
    public void paymentListShowsTheSourceAndDeletesIt() throws Exception {
        // Read before the screen opens, so the row's bank name can be compared with the server's
        // record.
        OstaEndpoints.Source source = osta.user(MOBILE).sources.get(0);
        PaymentListActivity activity = openPaymentList();
        RecyclerView list = activity.findViewById(R.id.rv_payments);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // One more idle after the count is reached lets pending layout create the row views before
        // getChildAt(0) reads the first one.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals(source.bankName, row.<TextView>findViewById(R.id.tv_bank_name).getText().toString());

        // Delete is confirmed in a dialog. The test then waits for the server's source list to
        // empty and for the list screen to finish.
        press(row.findViewById(R.id.btn_delete));
        clickPositive();
        waitFor(() -> osta.user(MOBILE).sources.isEmpty());
        waitFor(activity::isFinishing);
    }

    /**
     * The add-payment form (bank account, the bank) refuses an empty account number with its message; the
     * number given, the source is added under the bank chosen and waits for its OTP.
     */
    @Test
    public void addPaymentFormRefusesAnEmptyNumberThenAddsTheSourceOfTheChosenBank() throws Exception {
        PaymentListActivity list = openPaymentList();
        press(list.findViewById(R.id.btn_add_payment));
        // The add button's started intent is taken from the list and used to build
        // AddPaymentActivity.
        Intent opened = StartSupport.nextStarted(list, "add payment");
        AddPaymentActivity activity = Robolectric.buildActivity(AddPaymentActivity.class, opened).setup().get();
        // The flow goes from the kind list to the bank list (R.id.a0) to the form. Each waitFor
        // makes sure the next page has replaced the previous one before its rows are tapped.
        tapRow(waitForList(activity, R.id.recycler_view), "Bank account");
        waitFor(() -> shownPage(activity) instanceof BankListFragment);
        tapRow(waitForList(activity, R.id.a0), "Other Bank");
        waitFor(() -> shownPage(activity) instanceof PaymentSourceFragment);

        View form = shownPage(activity).requireView();
        // Proceeding while the account number is still empty must be refused without reaching the
        // server.
        press(form.findViewById(R.id.proceed));
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows the empty-field toast and keeps the form. Nothing is added: the server
        // still holds only the one source the user started with.
        assertEquals(app.getString(R.string.error_empty_field), ShadowToast.getTextOfLatestToast());
        assertTrue(shownPage(activity) instanceof PaymentSourceFragment);
        assertEquals(1, osta.user(MOBILE).sources.size());

        // The first row of the form's own list is chosen, then the number is typed and proceeded.
        tap(form.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0));
        type(form.<android.widget.EditText>findViewById(R.id.account_input), "778899001122");
        press(form.findViewById(R.id.proceed));
        waitFor(() -> shownPage(activity) instanceof com.rensanor.ostabase.addpayment.fragment.PaymentOtpFragment);
        // The new source is at index 1 because index 0 is the source the user already had.
        OstaEndpoints.Source added = osta.user(MOBILE).sources.get(1);
        assertEquals("778899001122", added.accountNumber);
        assertEquals("Other Bank", added.bankName);
    }

    /** Back from the OTP of the added source leaves its filled form out and goes to the banks. */
    @Test
    public void backFromTheNewSourcesOtpSkipsItsForm() throws Exception {
        AddPaymentActivity activity = addOtherBankAccountUpToItsOtp();

        // Back from the OTP page must skip the filled form and land on the bank list.
        activity.onBackPressed();
        waitFor(() -> shownPage(activity) instanceof BankListFragment);
    }

    /** A wrong OTP for the new source is refused; resend comes back once the countdown ends. */
    @Test
    public void wrongOtpForTheNewSourceGivesResendBackAfterTheCountdown() throws Exception {
        AddPaymentActivity activity = addOtherBankAccountUpToItsOtp();

        View otp = shownPage(activity).requireView();
        // A six-digit wrong OTP is set straight on the pin view and submitted. The server's
        // refusal shows as the "Incorrect OTP" toast.
        StartSupport.reach(otp.<com.rensanor.ostabase.base.views.CustomPinView>findViewById(R.id.pin_view)).setPin("000000");
        press(otp.findViewById(R.id.action_layout));
        waitFor(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        // The last digit tapped, one backspace on the keyboard takes back that digit only.
        tap(otp.findViewById(R.id.pin_digit_6));
        // Key-down and key-up of DEL are both dispatched, as a keyboard sends them. The six digits
        // must become five, not be cleared.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("00000", otp.<com.rensanor.ostabase.base.views.CustomPinView>findViewById(R.id.pin_view).getPin());
        // Advances the paused main looper's clock by 61 seconds without real waiting, so the
        // countdown's scheduled end runs and resend is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(otp.findViewById(R.id.resend_button).isEnabled());
    }

    /** The payment list's add button, a bank account of "Other Bank" filled in and proceeded: the add-payment screen at its OTP. */
    private AddPaymentActivity addOtherBankAccountUpToItsOtp() throws InterruptedException {
        PaymentListActivity list = openPaymentList();
        press(list.findViewById(R.id.btn_add_payment));
        // Same path as the add-payment test above, minus the empty-number check.
        AddPaymentActivity activity = Robolectric.buildActivity(AddPaymentActivity.class,
                StartSupport.nextStarted(list, "add payment")).setup().get();
        tapRow(waitForList(activity, R.id.recycler_view), "Bank account");
        tapRow(waitForList(activity, R.id.a0), "Other Bank");
        waitFor(() -> shownPage(activity) instanceof PaymentSourceFragment);
        View form = shownPage(activity).requireView();
        tap(form.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0));
        type(form.<android.widget.EditText>findViewById(R.id.account_input), "778899001122");
        press(form.findViewById(R.id.proceed));
        waitFor(() -> shownPage(activity) instanceof com.rensanor.ostabase.addpayment.fragment.PaymentOtpFragment);
        return activity;
    }

    private PaymentListActivity openPaymentList() {
        // Opens home's "Payment sources" tile and builds the list screen from the intent it
        // started.
        Intent opened = openFeature(openOstaFromDashboard(), "Payment sources");
        return Robolectric.buildActivity(PaymentListActivity.class, opened).setup().get();
    }

    /** The list of the page the add-payment screen shows, once it has rows. */
    private static RecyclerView waitForList(AddPaymentActivity activity, int id) throws InterruptedException {
        // A one-slot array lets the lambda hand out the list it finds, since a lambda can only
        // read effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The checks short-circuit. The page must exist and have its view before findViewById
        // runs, and the list needs an adapter with at least one row before it is returned.
        waitFor(() -> shownPage(activity) != null && shownPage(activity).getView() != null
                && (list[0] = shownPage(activity).requireView().findViewById(id)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        return list[0];
    }

    /** The FASTag home lists the user's tag with its vehicle. */
    @Test
    public void fastagHomeListsTheTag() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        // The tag is added on the server before FASTag opens, tied to the first source's card, so
        // the list should hold exactly that one tag.
        osta.addFastag(MOBILE, "KA01AB1234", cardId);
        FastagActivity activity = Robolectric.buildActivity(FastagActivity.class,
                openFeature(openOstaFromDashboard(), "FASTag")).setup().get();
        RecyclerView list = activity.findViewById(R.id.fastag_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Lets layout create the row before its registration text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KA01AB1234", list.getChildAt(0).<TextView>findViewById(R.id.registration_no_text).getText().toString());
    }

    /**
     * Accepts the latest dialog. Idling first lets the dialog be shown, and idling after runs the
     * click's work. The cast fails if the latest dialog is not an AlertDialog, and a null pointer
     * follows if no dialog was shown.
     */
    private static void clickPositive() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same polling as on the home screen tests but with 10 ms sleeps: up to 500 rounds, about 5 s,
     * before "condition not met".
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
