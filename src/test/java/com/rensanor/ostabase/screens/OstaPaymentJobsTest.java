package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.addosta.fragment.AddOstaFragment;
import com.rensanor.ostabase.addosta.fragment.aggrepay.AggrePayWebViewFragment;
import com.rensanor.ostabase.addosta.fragment.aggrepay.CardValidationFragment;
import com.rensanor.ostabase.addosta.fragment.aggrepay.SaveCardCvvFragment;
import com.rensanor.ostabase.addosta.fragment.aggrepay.UPIValidationFragment;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.osta.activity.EditOstaActivity;
import com.rensanor.ostabase.osta.activity.OstaDetailActivity;
import com.rensanor.ostabase.osta.activity.OstaQrCodeActivity;
import com.rensanor.ostabase.payment.activity.PaymentListActivity;
import com.rensanor.ostabase.payment.activity.PaymentSettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService;
import unnamed.OstaService2;

/**
 * The payment and osta-detail jobs, each started as the app
 * starts it, against the stub osta server.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaPaymentJobsTest extends OstaScreenTestBase {
    /** The edit button of the detail (from the home card) opens the edit screen; the new usage type and category are saved. */
    @Test
    public void editOstaSavesUsageTypeAndCategory() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Response<OstaCard> made = OstaService.getInstance(app)
                .payWithCard(String.valueOf(cardId), "250", "INR", PIN).blockingFirst();
        String number = made.body().getOsta();
        OstaDetailActivity detail = openOstaDetailFromHome(openOstaFromDashboard(), number);
        TextView amount = detail.findViewById(R.id.amount_text);
        waitFor(() -> amount.getText().length() > 0);

        press(detail.findViewById(R.id.edit_button));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        EditOstaActivity activity = Robolectric.buildActivity(EditOstaActivity.class, edit).setup().get();
        assertTrue(activity.<TextView>findViewById(R.id.amount_text).getText().toString().startsWith("Rs. 250.00 on osta ending"));
        StartSupport.reach(activity.<RadioButton>findViewById(R.id.usage_type_two)).setChecked(true);
        RecyclerView categories = activity.findViewById(R.id.usage_list);
        shadowOf(Looper.getMainLooper()).idle();
        categories.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(categories.getLayoutManager().findViewByPosition(2));
        assertEquals("Shopping", activity.<TextView>findViewById(R.id.category_name).getText().toString());
        press(activity.findViewById(R.id.save_button));

        waitFor(() -> "03".equals(osta.user(MOBILE).ostas.get(0).usageCategory));
        assertEquals("2", osta.user(MOBILE).ostas.get(0).usageType);
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The QR image of the detail (from the home card) opens the QR screen with the osta's code, which copies it. */
    @Test
    public void ostaQrCodeShowsAndCopiesTheOsta() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        String number = OstaService.getInstance(app)
                .payWithCard(String.valueOf(cardId), "250", "INR", PIN).blockingFirst().body().getOsta();
        HomeActivity home = openOstaFromDashboard();
        long picassos = picassoDispatchers();
        openOstaDetailFromHome(home, number).finish();
        OstaDetailActivity detail = openOstaDetailFromHome(home, number);
        // The QR of the detail opened twice is loaded by one Picasso, not by one (and its threads) each.
        assertTrue(picassoDispatchers() - picassos <= 1);
        View qr = detail.findViewById(R.id.qr_image);
        // The QR image can be opened once the server's QR bitmap has loaded.
        waitFor(qr::hasOnClickListeners);

        press(qr);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertTrue(opened.getParcelableExtra("osta_qr") instanceof Bitmap);
        OstaQrCodeActivity activity = Robolectric.buildActivity(OstaQrCodeActivity.class, opened).setup().get();
        assertEquals(number, activity.<TextView>findViewById(R.id.detailsValue).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewImage).getVisibility());
        press(activity.findViewById(R.id.copy_button));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static long picassoDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "Picasso-Dispatcher".equals(t.getName())).count();
    }

    /** A source's settings button opens its settings; the changed settings are saved on the server. */
    @Test
    public void paymentSettingsAreSaved() throws Exception {
        OstaEndpoints.Source source = osta.user(MOBILE).sources.get(0);
        PaymentListActivity list = Robolectric.buildActivity(PaymentListActivity.class,
                openFeature(openOstaFromDashboard(), "Payment sources")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_payments);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        press(rows.getChildAt(0).findViewById(R.id.btn_settings));
        Intent opened = shadowOf(list).getNextStartedActivity();
        PaymentSettingsActivity activity = Robolectric.buildActivity(PaymentSettingsActivity.class, opened).setup().get();

        StartSupport.reach(activity.<CompoundButton>findViewById(R.id.sw_auto_generate_osta)).setChecked(true);
        press(activity.findViewById(R.id.iv_amount_arrow));
        StartSupport.reach(activity.<SeekBar>findViewById(R.id.seek_amount_limit)).setProgress(3500);
        press(activity.findViewById(R.id.iv_validity_arrow));
        RecyclerView validity = activity.findViewById(R.id.rv_validity);
        shadowOf(Looper.getMainLooper()).idle();
        tap(validity.getChildAt(2));
        press(activity.findViewById(R.id.btn_update));

        waitFor(() -> source.autoGenerateOsta);
        assertEquals(3000, source.maxCoinLimit, 0);
        assertEquals(168, source.ostaTTLInHrs);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(app.getString(R.string.payment_source_updated), ShadowToast.getTextOfLatestToast());
    }

    /** The info button of a source's settings shows its message at the message's text size. */
    @Test
    public void paymentSettingsInfoIsShownAtItsTextSize() throws Exception {
        PaymentListActivity list = Robolectric.buildActivity(PaymentListActivity.class,
                openFeature(openOstaFromDashboard(), "Payment sources")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_payments);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        press(rows.getChildAt(0).findViewById(R.id.btn_settings));
        PaymentSettingsActivity activity = Robolectric.buildActivity(PaymentSettingsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        press(activity.findViewById(R.id.btn_info_account));
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        TextView message = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(app.getString(R.string.info_payment_account), message.getText().toString());
        assertEquals(app.getResources().getDimension(R.dimen.osta_snackbar_text_size_small), message.getTextSize(), 0.5f);
    }

    /**
     * An osta paid by debit card through the payment gateway, created from osta's home. The debit-card
     * kind the server lists opens the card form (beneath the saved-card CVV page, left with back); the server's
     * gateway form is posted to the web view; the gateway approves the order at the form's return address, which
     * makes the osta; the gateway's page answers success through the app's JavaScript bridge.
     */
    @Test
    public void addOstaByCardGoesThroughTheGateway() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());
        payOnTheCardForm(activity, "12/2030");

        waitFor(() -> shownPage(activity) instanceof AggrePayWebViewFragment);
        JSONObject order = osta.user(MOBILE).paymentForms.get(0);
        assertEquals("DC", order.getString("mode"));
        assertEquals("500", order.getString("amount"));
        assertEquals("4111111111111111", order.getString("card_number"));
        // the gateway returns the paid order to the form's return address: it becomes an osta, once
        assertEquals(200, gatewayReturn(order, "0"));
        assertEquals(400, gatewayReturn(order, "0"));
        assertEquals(1, osta.user(MOBILE).ostas.size());
        assertEquals(0, new BigDecimal("500").compareTo(osta.user(MOBILE).ostas.get(0).amount));
        WebView web = shownPage(activity).requireView().findViewById(R.id.web_view);
        Object bridge = shadowOf(web).getJavascriptInterface("ostaPartnerApp");
        bridge.getClass().getMethod("ostaResponseFromWeb", String.class).invoke(bridge, "{\"code\":\"W-003\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.payment_success_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A card whose expiry month has passed is refused on the card form; no gateway form is made. */
    @Test
    public void expiredCardIsRefusedOnTheCardForm() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());
        View form = payOnTheCardForm(activity, "12/2020");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.invalid_expiry_date), String.valueOf(form.<EditText>findViewById(R.id.expiry_edit).getError()));
        assertTrue(shownPage(activity) instanceof CardValidationFragment);
        assertTrue(osta.user(MOBILE).paymentForms.isEmpty());
    }

    /** A saved card, its CVV on the saved-card page: the gateway form of the saved card is posted and its paid order makes the osta. */
    @Test
    public void addOstaBySavedCardGoesThroughTheGateway() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());
        tapRow(activity.findViewById(R.id.a0), "Debit card");
        press(activity.findViewById(R.id.submit_layout));
        waitFor(() -> shownPage(activity) instanceof SaveCardCvvFragment);
        View page = shownPage(activity).requireView();
        type(page.<EditText>findViewById(R.id.cvv_input), "321");
        press(page.findViewById(R.id.submit_button));

        waitFor(() -> shownPage(activity) instanceof AggrePayWebViewFragment);
        JSONObject order = osta.user(MOBILE).paymentForms.get(0);
        assertEquals("SC", order.getString("mode"));
        assertEquals("321", order.getString("cvv"));
        assertEquals(200, gatewayReturn(order, "0"));
        assertEquals(1, osta.user(MOBILE).ostas.size());
        assertEquals(0, new BigDecimal("500").compareTo(osta.user(MOBILE).ostas.get(0).amount));
    }

    /** UPI, the first press on the UPI form goes on to the gateway form with the payer's address. */
    @Test
    public void addOstaByUpiReachesTheGatewayForm() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());
        tapRow(activity.findViewById(R.id.a0), "UPI");
        press(activity.findViewById(R.id.submit_layout));
        waitFor(() -> shownPage(activity) instanceof SaveCardCvvFragment);
        activity.onBackPressed();
        waitFor(() -> shownPage(activity) instanceof UPIValidationFragment);

        View form = shownPage(activity).requireView();
        type(form.<EditText>findViewById(R.id.upi_input), "ravi@okbank");
        press(form.findViewById(R.id.submit_button));

        waitFor(() -> shownPage(activity) instanceof AggrePayWebViewFragment);
        JSONObject order = osta.user(MOBILE).paymentForms.get(0);
        assertEquals("UPI", order.getString("mode"));
        assertEquals("ravi@okbank", order.getString("payer_virtual_address"));
        // a declined order makes no osta
        assertEquals(200, gatewayReturn(order, "1"));
        assertTrue(osta.user(MOBILE).ostas.isEmpty());
    }

    /**
     * Left at the gateway form (back to the add osta page) and started again, the UPI form waits for its
     * press: the earlier order's results do not send the user on to the gateway form again.
     */
    @Test
    public void upiFormStartedAgainAfterTheGatewayWaitsForItsPress() throws Exception {
        AddOstaActivity activity = openCreateOstaFromHome(openOstaFromDashboard());
        tapRow(activity.findViewById(R.id.a0), "UPI");
        press(activity.findViewById(R.id.submit_layout));
        waitFor(() -> shownPage(activity) instanceof SaveCardCvvFragment);
        activity.onBackPressed();
        waitFor(() -> shownPage(activity) instanceof UPIValidationFragment);
        View form = shownPage(activity).requireView();
        type(form.<EditText>findViewById(R.id.upi_input), "ravi@okbank");
        press(form.findViewById(R.id.submit_button));
        waitFor(() -> shownPage(activity) instanceof AggrePayWebViewFragment);

        activity.onBackPressed();
        waitFor(() -> shownPage(activity) instanceof AddOstaFragment);
        tapRow(activity.findViewById(R.id.a0), "UPI");
        press(activity.findViewById(R.id.submit_layout));
        waitFor(() -> shownPage(activity) instanceof SaveCardCvvFragment);
        activity.onBackPressed();
        waitFor(() -> shownPage(activity) instanceof UPIValidationFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(activity) instanceof UPIValidationFragment);
        assertEquals(1, osta.user(MOBILE).paymentForms.size());
    }

    /**
     * The debit-card kind of the add-osta page opens the card form (beneath the saved-card CVV page, left with
     * back), which is filled with a card of that expiry and paid: the card form.
     */
    private static View payOnTheCardForm(AddOstaActivity activity, String expiry) throws InterruptedException {
        tapRow(activity.findViewById(R.id.a0), "Debit card");
        press(activity.findViewById(R.id.submit_layout));
        waitFor(() -> shownPage(activity) instanceof SaveCardCvvFragment);
        activity.onBackPressed();
        waitFor(() -> shownPage(activity) instanceof CardValidationFragment);

        View form = shownPage(activity).requireView();
        type(form.<EditText>findViewById(R.id.card_number_edit), "4111111111111111");
        type(form.<EditText>findViewById(R.id.expiry_edit), expiry);
        type(form.<EditText>findViewById(R.id.card_holder_edit), "ARUN DAS");
        type(form.<EditText>findViewById(R.id.cvv_edit), "123");
        press(form.findViewById(R.id.pay_layout));
        return form;
    }

    /** What the gateway posts to the form's return address for an order; the answer's HTTP status. */
    private int gatewayReturn(JSONObject order, String responseCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + order.getString("return_url")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("order_id=" + order.getString("order_id") + "&amount=" + order.getString("amount")
                + "&response_code=" + responseCode).getBytes(StandardCharsets.UTF_8));
        return c.getResponseCode();
    }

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
