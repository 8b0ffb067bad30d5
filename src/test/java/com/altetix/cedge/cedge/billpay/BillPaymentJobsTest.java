/*
 * Drives each bill payment and recharge flow from its dashboard tile to the receipt, on a
 * Robolectric device against a stub server. It checks what the app sends, what it shows, and what
 * the bank's books hold afterwards. Each test steps through the screens with the base class's tap,
 * type and click helpers and waits for each server call with awaitRequest, one after the other.
 * Values from the server's replies (validation ids, bill amounts, OTPs, payment ids) are carried
 * into later assertions. The paying tests follow the customerToGLTransfer debit with the payment
 * call, and compare account 001100000001 with 52000.00 less what was taken. allowContacts and
 * pickPlan serve the recharge screens, and payBill serves the category bill flow.
 */
package com.altetix.cedge.cedge.billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillDesk_Activity_ViewPlan;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillPaymentReceiptFragment;
import com.altetix.cedge.cedge.payubillpayrecharge.Payu_Activity_ViewPlan;
import com.altetix.cedge.cedge.start.StartSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import server.BillPayEndpoints;
import server.StubServer;
import unnamed.MenuItem2;

/**
 * The bill payment and recharge jobs (BillDesk and PayU) through the program's own start: login on LA, the
 * dashboard's tile opens NAS with its FromWhichPage, the menu row, the biller, the form, TPIN and OTP; the app
 * first moves the money to the bank's GL (customerToGLTransfer) and then pays the biller.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentJobsTest extends BillPayTestBase {

    /** The recharge screens ask for the contacts (to pick the number from) when they open; the customer allows it. */
    private void allowContacts() {
        // The permission request must already be on record, so this runs right after the screen
        // that asks for it has opened; only the first permission of the request is checked, and a
        // missing request fails with a null dereference.
        ShadowActivity.PermissionsRequest asked = shadowOf(nas).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass; the result
        // callback on nas is then called by hand with the same request code, since Robolectric
        // does not answer a permission request by itself.
        shadowOf(StartSupport.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        nas.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** On the plans screen the recharge screen opened, taps the plan button showing the text; the screen returns the plan. */
    private void pickPlan(Class<? extends Activity> screen, int listId, String text, int buttonId) {
        // The recharge screen must have started the plans activity for a result and of the
        // expected class; that same intent then builds the activity, so it gets the extras the app
        // put in.
        ShadowActivity.IntentForResult started = shadowOf(nas).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity plans = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Idling the main looper lets the plans screen's fragments and lists finish loading before
        // their rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        boolean picked = false;
        for (Fragment page : ((AppCompatActivity) plans).getSupportFragmentManager().getFragments()) {
            // The plans may be spread over several fragment pages. The !picked guard
            // short-circuits, so once one page's row is clicked, clickRow is not called for any
            // later page. Pages with no view yet are passed over, and if no page holds the text,
            // picked stays false.
            picked |= !picked && page.getView() != null && clickRow(page.getView().findViewById(listId), text, buttonId);
        }
        assertTrue(picked);
        // Tapping the plan's button must finish the plans screen; its result intent is then
        // delivered to nas as an OK result for the original intent, the way the system returns it,
        // and the looper idled so nas can use it.
        assertTrue(plans.isFinishing());
        shadowOf(nas).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pay Bills, a category, a biller, its consumer number, the fetched bill, TPIN and OTP. */
    @Test
    public void billOfACategoryIsPaid() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        String[] paid = payBill("ELECTRICITY", null, "City Power Distribution", "12345678");
        // compareTo is used because BigDecimal.equals also compares scale; with a bill of 520.00
        // the expected 52000.00 − 520.00 = 51480.00 matches a balance held as 51480.00 or 51480.0
        // alike.
        assertEquals(0, new BigDecimal("52000.00").subtract(new BigDecimal(paid[0])).compareTo(customer.account("001100000001").balance));
    }

    /**
     * An education bill (its billers are picked by city), then a second bill the same day: each payment
     * has its own reference, so each debit is held for its own payment.
     */
    @Test
    public void billsOfOneDayHaveTheirOwnReferences() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        String[] school = payBill("EDUCATION", "Pune", "Deccan Engineering College", "20261001");
        // The city list is fetched with the category in title case, though the tapped label is
        // upper case.
        assertEquals("Education", server.lastRequest("retrieveCityByBillerCategory_MOB").request.getString("biller_category"));
        // the receipt's OK opens the dashboard again
        clickInDialog(R.id.btnReceiptOk);
        // Between the payments a fresh HM is built from the intent the receipt's OK started, so
        // the second bill is again reached through the dashboard tile.
        Intent home = StartSupport.nextStarted(nas, "the dashboard");
        assertEquals(HM.class.getName(), home.getComponent().getClassName());
        hm = Robolectric.buildActivity(HM.class, home).setup().get();
        openTile(R.string.billPayAndRecharge);
        String[] power = payBill("ELECTRICITY", null, "City Power Distribution", "12345678");
        // The references of the two debits must differ; the message prints both when they clash.
        assertTrue(school[1] + " " + power[1], !school[1].equals(power[1]));
        // Both bills come off the same account: 52000.00 less the school bill less the power bill.
        assertEquals(0, new BigDecimal("52000.00").subtract(new BigDecimal(school[0])).subtract(new BigDecimal(power[0]))
                .compareTo(customer.account("001100000001").balance));
    }

    /**
     * Pay Bills, the category (and the city where asked), the biller, the consumer number, the fetched bill, TPIN and
     * OTP, then the receipt; returns the bill's amount and the payment's reference.
     */
    private String[] payBill(String category, String city, String biller, String consumer) throws Exception {
        // Starts from the bill pay menu on nas, so the caller must already have opened the tile;
        // returns {bill amount, payment reference}.
        tap(R.id.rv_menu, "Pay Bills");
        // A connectivity change is broadcast right after the bill screen opens and before the
        // first category tap; the other bill and recharge flows do the same at the same point.
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        tap(R.id.rv_aua, category);
        // A city is passed only for categories whose billers are picked by city; with null the
        // flow goes straight from category to biller.
        if (city != null) {
            tap(R.id.billerListView, city);
            // the city's billers stand in the list the city tap shows
            StartSupport.shown(nas, R.id.billerListView);
        }
        tap(R.id.billerListView, biller);
        type(R.id.dataValue, consumer);
        click(R.id.submit);
        // The typed consumer number must be the value of the first authenticator in the validation
        // request.
        StubServer.Recorded validated = awaitRequest("validateBillPayment_MOB");
        assertEquals(consumer, validated.request.getJSONObject("billerJsonDetails").getJSONArray("authenticators")
                .getJSONObject(0).getString("value"));
        // The amount comes from the first entry of the validation reply's billlist and stays text,
        // so the screen's amount field must show exactly that string.
        String bill = new JSONObject(validated.reply).getJSONArray("billlist").getJSONObject(0).getString("billamount");
        // the fetched bill's amount is the one to pay
        assertEquals(bill, ((TextView) nas.findViewById(R.id.transactionAmount)).getText().toString());
        click(R.id.amountSubmit);
        payWithTpinAndOtp(R.id.mpinKey, R.id.confirm, R.id.otpInputField, R.id.verify);

        // The debit to the bank's GL is awaited before the payment call. Its amount goes through
        // setScale(2) without a rounding mode, so a debit of 520 becomes 520.00 and passes
        // assertEquals, which checks scale, against a bill of 520.00.
        StubServer.Recorded debit = awaitRequest("customerToGLTransfer");
        StubServer.Recorded paid = awaitRequest("makePaymentInstaPay_MOB");
        assertEquals(new BigDecimal(bill), new BigDecimal(debit.request.getString("amount")).setScale(2));
        // The payment must carry the validation id the validation reply gave, which ties it to the
        // fetched bill.
        assertEquals(new JSONObject(validated.reply).getString("validationid"), paid.request.getString("validationId"));
        // The reference is the part of the debit's purpose before the first "~"; the payment must
        // carry it as sourceRefNo, which links the debit to the payment.
        String reference = debit.request.getString("purpose").split("~")[0];
        assertEquals(reference, paid.request.getString("sourceRefNo"));
        // The payment reply's paymentid must appear on the receipt, which comes only after the
        // confirmation dialog's OK.
        String paymentId = new JSONObject(paid.reply).getString("paymentid");
        // the confirmation, then the BBPS receipt with the server's payment id
        StartSupport.waitFor("the confirmation", () -> dialogTexts().contains("Are you sure you want to proceed?"));
        clickInDialog(R.id.okButton);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(paymentId));
        return new String[]{bill, reference};
    }

    /** Manage Billers registers a biller of a category with its consumer number, then deletes it. */
    @Test
    public void billerIsRegisteredAndDeleted() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Manage Billers");
        // Opening Manage Billers first lists the saved billers; the refresh button then loads the
        // categories into the spinner.
        awaitRequest("listBillerAccount_MOB");
        click(R.id.refresh_button);
        awaitRequest("retrieveCategory_MOB");
        Spinner categories = nas.findViewById(R.id.spinner_categories);
        // The spinner's items are MenuItem2 entries; the loop does not stop at a match, so every
        // entry titled Electricity is selected in turn.
        for (int i = 0; i < categories.getCount(); i++) {
            if (((MenuItem2) categories.getItemAtPosition(i)).getTitle().equals("Electricity")) {
                StartSupport.reach(categories).setSelection(i);
            }
        }
        // The wait checks the category of the latest biller request, not just that one exists, so
        // a request for some other category does not end it.
        StartSupport.waitFor("the billers of the category", () -> {
            StubServer.Recorded r = server.lastRequest("retrieveAllBillerByCategoryRegister_MOB");
            return r != null && "Electricity".equals(r.request.optString("biller_category"));
        });
        tap(R.id.bills_list, "City Power Distribution");
        type(R.id.edit_consumer_number, "87654321");
        type(R.id.edit_biller_account_name, "Home power");
        click(R.id.btn_add_biller);
        StubServer.Recorded created = awaitRequest("createBillerAccount_MOB");
        assertEquals("Home power", created.request.getString("shortName"));
        StartSupport.waitFor("the confirmation", () -> dialogTexts().contains("Biller registered successfully."));
        // The server's own record of registered billers, each as "biller-id consumer-number
        // short-name", must hold just the new one.
        assertEquals(List.of("ELEC0001 87654321 Home power"), BillPayEndpoints.of(server).registeredBillers(customer.cif));

        // the saved billers, listed afresh; tapping a biller's name asks to delete it
        clickInDialog(R.id.btnDialogOk);
        // The list is reopened from the dashboard so it is loaded afresh from the server with the
        // saved biller.
        backToTheDashboardAndOpen(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Manage Billers");
        // The tap goes to the row's name layout, the part that asks to delete.
        tapIn(R.id.billers_account_recyclerview, "City Power Distribution", R.id.nameRelLayout);
        assertTrue(dialogTexts().contains("Do you want to delete this biller?"));
        clickInDialog(R.id.btn_confirm);
        StubServer.Recorded deleted = awaitRequest("deleteBillerAccount_MOB");
        // The delete reply must contain SUCCESS, and the server must have no registered biller
        // left for this customer.
        assertTrue(deleted.reply, deleted.reply.contains("SUCCESS"));
        assertEquals(List.of(), BillPayEndpoints.of(server).registeredBillers(customer.cif));
    }

    /** Registered Billers, a registered biller's bill fetched by its account id, OTP, then the payment. */
    @Test
    public void billOfARegisteredBillerIsPaid() throws Exception {
        // The biller is registered on the server before login; the account id it returns is the
        // one the validation request must name.
        String account = BillPayEndpoints.of(server).addRegisteredBiller(customer.cif, "ELEC0001", "Home power", "24681357");
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Registered Billers");
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        tap(R.id.id_7f0a05c0, "City Power Distribution");
        StubServer.Recorded validated = awaitRequest("validateInstapay_biller_MOB");
        assertEquals(account, validated.request.getString("billerAccountId"));
        String bill = new JSONObject(validated.reply).getJSONArray("billlist").getJSONObject(0).getString("billamount");
        // The fetched bill is shown unchanged in the amount field.
        assertEquals(bill, ((TextView) nas.findViewById(R.id.id_7f0a01eb)).getText().toString());
        click(R.id.id_7f0a00da);
        // This flow asks for an OTP but no TPIN; the test types the OTP the server generated, read
        // from mobUserOTP.userOtp of the send reply.
        StubServer.Recorded otp = awaitRequest("sendOTP_New_MOB");
        type(R.id.id_7f0a0256, new JSONObject(otp.reply).getJSONObject("mobUserOTP").getString("userOtp"));
        click(R.id.confirm_btn);

        StubServer.Recorded debit = awaitRequest("customerToGLTransfer");
        StubServer.Recorded paid = awaitRequest("makePaymentInstaPay_MOB");
        assertEquals(new JSONObject(validated.reply).getString("validationid"), paid.request.getString("validationId"));
        String paymentId = new JSONObject(paid.reply).getString("paymentid");
        StartSupport.waitFor("the receipt", () -> dialogTexts().contains(paymentId));
        // Here the balance is checked against the debit's own amount rather than the bill text.
        assertEquals(0, new BigDecimal("52000.00").subtract(new BigDecimal(debit.request.getString("amount")))
                .compareTo(customer.account("001100000001").balance));
    }

    /** DTH Recharge, the operator picked from the DTH billers, subscriber id and amount validated, TPIN, OTP. */
    @Test
    public void dthIsRecharged() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "DTH Recharge");
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The DTH screen loads its billers by itself when it opens, asking for category DTH.
        StubServer.Recorded billers = awaitRequest("retrieveAllBillerByCategory_MOB");
        assertEquals("DTH", billers.request.getString("biller_category"));
        click(R.id.layout_get_merchant_payment);
        // The operator is picked from the dialog list the merchant layout opens.
        tapInDialog(R.id.listAccountItems, "Sky DTH");
        type(R.id.ed_biller_details_biller_id, "1122334455");
        type(R.id.ed_biller_details_biller_amount, "350");
        click(R.id.btn_action);
        StubServer.Recorded validated = awaitRequest("validateDTHRecharge_MOB");
        // The subscriber id must be the first authenticator's value.
        assertEquals("1122334455", validated.request.getJSONObject("billerJsonDetails").getJSONArray("authenticators")
                .getJSONObject(0).getString("value"));
        click(R.id.btn_submit_otp);
        // payWithTpinAndOtp is given this screen's own TPIN and OTP field and button ids, which
        // differ from screen to screen.
        payWithTpinAndOtp(R.id.edt_self_tpin, R.id.btn_submit_tpin, R.id.edt_otp, R.id.btn_send_otp);

        StubServer.Recorded debit = awaitRequest("customerToGLTransfer");
        StubServer.Recorded paid = awaitRequest("makePaymentDTHRecharge_MOB");
        // compareTo lets "350" match a debit written as "350.00".
        assertEquals(0, new BigDecimal("350").compareTo(new BigDecimal(debit.request.getString("amount"))));
        assertEquals(new JSONObject(validated.reply).getString("validationid"), paid.request.getString("validationId"));
        String paymentId = new JSONObject(paid.reply).getString("paymentid");
        StartSupport.waitFor("the receipt", () -> dialogTexts().contains(paymentId));
        // 52000.00 − 350 = 51650.00.
        assertEquals(0, new BigDecimal("51650.00").compareTo(customer.account("001100000001").balance));
    }

    /** Mobile Prepaid, the operator, a plan picked on the plans screen, the number, TPIN, OTP, then the recharge. */
    @Test
    public void mobileIsRechargedWithAPlan() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Mobile Prepaid");
        allowContacts();
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitRequest("retrieveAllBillerByCategory_MOB");
        click(R.id.layout_biller);
        tapInDialog(R.id.listAccountItems, "Prime Mobile Prepaid");
        click(R.id.btn_view_plans);
        StubServer.Recorded plans = awaitRequest("retrieveMobileRechargeplans_MOB");
        // No circle is typed, yet the plans request must carry MH01.
        assertEquals("MH01", plans.request.getString("circleid"));

        // the plans screen: the 299 data plan
        pickPlan(BillDesk_Activity_ViewPlan.class, R.id.rv_recharge_plans, "₹ 299", R.id.payBillButton);
        // The plan's 299 reaches the amount field through the plans screen's result.
        assertEquals("299", ((TextView) nas.findViewById(R.id.input_amount)).getText().toString());

        type(R.id.input_mobile, "9876500011");
        click(R.id.btn_view_validate);
        StubServer.Recorded validated = awaitRequest("validateMobileRecharge_MOB");
        assertEquals("9876500011", validated.request.getJSONObject("billerJsonDetails").getJSONArray("authenticators")
                .getJSONObject(0).getString("value"));
        click(R.id.btn_send_otp);
        payWithTpinAndOtp(R.id.input_tpin, R.id.btn_submit_tpin, R.id.input_otp, R.id.btn_make_payment);

        StubServer.Recorded debit = awaitRequest("customerToGLTransfer");
        StubServer.Recorded paid = awaitRequest("makePaymentMobileRecharge_MOB");
        // compareTo lets "299" match a debit written as "299.00".
        assertEquals(0, new BigDecimal("299").compareTo(new BigDecimal(debit.request.getString("amount"))));
        assertEquals(new JSONObject(validated.reply).getString("validationid"), paid.request.getString("validationId"));
        String paymentId = new JSONObject(paid.reply).getString("paymentid");
        StartSupport.waitFor("the receipt", () -> dialogTexts().contains(paymentId));
        // 52000.00 − 299 = 51701.00.
        assertEquals(0, new BigDecimal("51701.00").compareTo(customer.account("001100000001").balance));
    }

    /** PayU Bill Payments, a category, a biller found by search, its consumer number, the fetched bill, the debit account, OTP, then the payment. */
    @Test
    public void payuBillIsPaid() throws Exception {
        openFromDashboard(R.string.payu_capsule);
        tap(R.id.recyclerMenu, "Bill Payments");
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitRequest("payuRetrieveAllBillerCategory_MOB");
        tap(R.id.payment_list_history, "ELECTRICITY");
        StubServer.Recorded billers = awaitRequest("payuRetrieveAllBillerByCategory_MOB");
        assertEquals("Electricity", billers.request.getString("category"));
        RecyclerView list = nas.findViewById(R.id.billerRecyclerView);
        // The wait needs both billers of the category loaded; the search "power" must then leave
        // one, read after idling so the filter has run.
        StartSupport.waitFor("the billers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        type(R.id.et_search_input, "power");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tap(R.id.billerRecyclerView, "City Power Distribution");
        // a biller that presents a bill: the app fetches it and pays it as it is
        assertEquals("TYPE3", new JSONObject(awaitRequest("payuBillertransactionType").reply).getString("billertransactionType"));
        type(R.id.et_data, "12345678");
        click(R.id.btn_pay);
        StubServer.Recorded validated = awaitRequest("payuValidateBillPayment_MOB");
        // In the PayU reply the amount and refId sit under payload, not in a billlist.
        String bill = new JSONObject(validated.reply).getJSONObject("payload").getString("amount");
        assertEquals(bill, ((TextView) nas.findViewById(R.id.et_amount_input)).getText().toString());
        click(R.id.rl_select_account);
        // The account row's text joins the number and the account type with a line break; the
        // field below then shows the number alone.
        tapInDialog(R.id.listItems, "001100000001\nSavings Account");
        assertEquals("001100000001", ((TextView) nas.findViewById(R.id.tv_account_description)).getText().toString());
        click(R.id.btn_resend_otp);
        StubServer.Recorded otp = awaitRequest("sendOTP_New_MOB");
        type(R.id.et_otp_input, new JSONObject(otp.reply).getJSONObject("mobUserOTP").getString("userOtp"));
        click(R.id.btn_proceed);

        StubServer.Recorded debit = awaitRequest("customerToGLTransfer");
        // The debit must come from the account picked in the dialog.
        assertEquals("001100000001", debit.request.getString("accountNumber"));
        StubServer.Recorded paid = awaitRequest("payuMakeBillPayment_MOB");
        assertEquals(0, new BigDecimal(bill).compareTo(new BigDecimal(debit.request.getString("amount"))));
        // The payment must carry the refId of the validation reply.
        assertEquals(new JSONObject(validated.reply).getJSONObject("payload").getString("refId"), paid.request.getString("refId"));
        String txn = new JSONObject(paid.reply).getString("txnReferenceId");
        StartSupport.waitFor("the receipt", () -> dialogTexts().contains(txn));
        assertEquals(0, new BigDecimal("52000.00").subtract(new BigDecimal(bill)).compareTo(customer.account("001100000001").balance));

        // the receipt's Download saves the server's PDF of this payment
        StartSupport.reach(ShadowDialog.getLatestDialog().findViewById(R.id.rl_download_btn)).performClick();
        // The receipt is expected as Download/SuccessReceipt.pdf under the app's external files
        // folder, and the message then names that folder with the app's package name.
        java.io.File file = new java.io.File(StartSupport.app().getExternalFilesDir(null) + "/Download", "SuccessReceipt.pdf");
        StartSupport.waitFor("the saved receipt", file::exists);
        StartSupport.waitFor("where it went", () -> dialogTexts().contains("Receipt saved in /Internalstorage/Android/data/"
                + StartSupport.app().getPackageName() + "/files/Download"));
        // Only the first page's text is read; it must name the txnReferenceId and the consumer
        // number typed earlier.
        String pdf = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(file.getPath())).getTextFromPage(1);
        assertTrue(pdf, pdf.contains("Transaction reference: " + txn));
        assertTrue(pdf, pdf.contains("Consumer: 12345678"));
    }

    /** PayU Mobile Recharge, the number (operator and circle found by the server), a plan, OTP, then the recharge. */
    @Test
    public void payuMobileIsRecharged() throws Exception {
        openFromDashboard(R.string.payu_capsule);
        tap(R.id.recyclerMenu, "Mobile Recharge");
        allowContacts();
        // Typing the number alone sets off the operator and circle lookup; no button is pressed
        // before it is awaited.
        type(R.id.et_consumerno, "9876500011");
        StubServer.Recorded operator = awaitRequest("payuOperatorCircleList_MOB");
        assertEquals("9876500011", operator.request.getString("mobileNumber"));
        click(R.id.proceedMobile);
        StubServer.Recorded plans = awaitRequest("payuDenominationCategoryList_MOB");
        // Only the number was typed, yet the plans request must carry circle MH01.
        assertEquals("MH01", plans.request.getString("circleRefID"));
        pickPlan(Payu_Activity_ViewPlan.class, R.id.rv_plans, "₹ 299", R.id.button);
        assertEquals("299", ((TextView) nas.findViewById(R.id.et_amount)).getText().toString());
        click(R.id.mobilePayNowButton);
        click(R.id.sendMobileOtp);
        StubServer.Recorded otp = awaitRequest("sendOTP_New_MOB");
        type(R.id.mobileOtp, new JSONObject(otp.reply).getJSONObject("mobUserOTP").getString("userOtp"));
        click(R.id.mobileConfirmPayment);

        StubServer.Recorded debit = awaitRequest("customerToGLTransfer");
        assertEquals(0, new BigDecimal("299").compareTo(new BigDecimal(debit.request.getString("amount"))));
        // the recharge goes out as plain JSON (the server answers it on its raw route): the operator got it
        StartSupport.waitFor("the recharge", () -> !BillPayEndpoints.of(server).payuPayments(customer.cif).isEmpty());
        // Each PayU payment the server records reads as space-separated fields: operator id,
        // number, amount, then the reference the receipt must show. Only the first is read; the
        // wait before makes sure there is one.
        String[] recharge = BillPayEndpoints.of(server).payuPayments(customer.cif).get(0).split(" ");
        assertEquals(List.of("PUMOBR0001", "9876500011", "299"), List.of(recharge[0], recharge[1], recharge[2]));
        StartSupport.waitFor("the receipt", () -> dialogTexts().contains(recharge[3]));
        // 52000.00 − 299 = 51701.00.
        assertEquals(0, new BigDecimal("51701.00").compareTo(customer.account("001100000001").balance));
    }

    /** The DTH recharge of a bank whose id is CRGB ends on the receipt screen, not in the receipt dialog. */
    @Test
    public void crgbBankShowsTheReceiptScreen() throws Exception {
        // The bank's config is changed on the server before login, so the app receives bankID CRGB
        // from its start.
        server.bank().config.getJSONObject("bankURLs").put("bankID", "CRGB");
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "DTH Recharge");
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitRequest("retrieveAllBillerByCategory_MOB");
        click(R.id.layout_get_merchant_payment);
        tapInDialog(R.id.listAccountItems, "Sky DTH");
        type(R.id.ed_biller_details_biller_id, "1122334455");
        type(R.id.ed_biller_details_biller_amount, "350");
        click(R.id.btn_action);
        awaitRequest("validateDTHRecharge_MOB");
        click(R.id.btn_submit_otp);
        payWithTpinAndOtp(R.id.edt_self_tpin, R.id.btn_submit_tpin, R.id.edt_otp, R.id.btn_send_otp);

        awaitRequest("makePaymentDTHRecharge_MOB");
        // The receipt fragment is searched for under nested fragment managers as well as the
        // top-level ones.
        StartSupport.waitFor("the receipt screen", () -> shows(nas.getSupportFragmentManager(), BillPaymentReceiptFragment.class));
    }

    /** Whether a fragment of that class is added under the manager, at any depth. */
    private static boolean shows(androidx.fragment.app.FragmentManager manager, Class<?> screen) {
        for (Fragment f : manager.getFragments()) {
            // isInstance matches subclasses too. Children are searched only under added fragments,
            // since getChildFragmentManager throws for a fragment not attached to a host; the
            // search is depth-first and stops at the first match.
            if (screen.isInstance(f) || (f.isAdded() && shows(f.getChildFragmentManager(), screen))) {
                return true;
            }
        }
        return false;
    }

    /** A wrong TPIN stops a recharge before the OTP: the server refuses it, nothing is debited or paid. */
    @Test
    public void wrongTpinStopsTheRecharge() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "DTH Recharge");
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitRequest("retrieveAllBillerByCategory_MOB");
        click(R.id.layout_get_merchant_payment);
        tapInDialog(R.id.listAccountItems, "Sky DTH");
        type(R.id.ed_biller_details_biller_id, "1122334455");
        type(R.id.ed_biller_details_biller_amount, "350");
        click(R.id.btn_action);
        awaitRequest("validateDTHRecharge_MOB");
        click(R.id.btn_submit_otp);
        // 111111 is a TPIN the server refuses.
        type(R.id.edt_self_tpin, "111111");
        click(R.id.btn_submit_tpin);

        StubServer.Recorded checked = awaitRequest("check_TPIN_NEW_MOB");
        // The check reply must start with ALERT, and the wait needs a dialog whose text shows
        // Invalid TPIN; before the dialog appears, getLatestDialog may be null.
        assertTrue(checked.reply, checked.reply.startsWith("ALERT"));
        StartSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog)).getText().toString().contains("Invalid TPIN"));
        // lastRequest gives null for a request type never received, so these show that no OTP was
        // sent and no debit was made; the balance stays at 52000.00.
        assertEquals(null, server.lastRequest("sendOTP_New_MOB"));
        assertEquals(null, server.lastRequest("customerToGLTransfer"));
        assertEquals(0, new BigDecimal("52000.00").compareTo(customer.account("001100000001").balance));
    }
}
