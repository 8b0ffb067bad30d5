package com.altetix.cedge.cedge.billpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillPaymentHistoryFragment;
import com.altetix.cedge.cedge.payubillpayrecharge.PayuBillPaymentHistoryFragment;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.Bank;
import server.BillPayEndpoints;
import server.StubServer;

/**
 * Jobs 30 and 33 (payment history, BillDesk and PayU): the customer picks a date range and the app lists the
 * payments the server holds for that range (listPayments_MOB, payuPaymentHistory_MOB). The fragments' own host
 * NAS is not in the build yet, so a plain activity holds them, with the argument the BillDesk menu gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillPayHistoryTest {

    public static class HostActivity extends AppCompatActivity {
    }

    private static final String DEVICE = "device-300002";

    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        customer = server.bank().addCustomer("300002", "9988776600", "Meera", "Iyer");
        customer.deviceId = DEVICE;
        server.bank().addAccount(customer, "004400000055", "SB", "40000.00");
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(StubServer.SIGNING_CERTIFICATE)};
        AppPreferences.setAndroidId(app, Bank.BANK_ID);
        AppPreferences.setHeaderLight(app, "#0B5394");
        AppPreferences.setHeaderDark(app, "#073763");
        AppPreferences.setCifNumber(app, encrypt(customer.cif));
        AppPreferences.setMobileImei(app, encrypt(DEVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void paymentsOfTheChosenDatesAreListed() throws Exception {
        String paymentId = BillPayEndpoints.of(server).addPayment(customer.cif, "ELEC0001", "12345678", "1250.00", "004400000055");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Fragment history = new BillPaymentHistoryFragment();
        Bundle args = new Bundle();
        args.putString("ComeFrom", "Frag_BillDeskUtilityRecharge_List");
        history.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();

        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        ((TextView) activity.findViewById(R.id.fromDate)).setText(today);
        ((TextView) activity.findViewById(R.id.toDate)).setText(today);
        activity.findViewById(R.id.btnSearchByDate).performClick();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        View row = firstRow(list);

        StubServer.Recorded sent = server.lastRequest("listPayments_MOB");
        assertEquals(today, sent.request.getString("fromDate"));
        assertEquals(customer.cif, sent.request.getString("cifNumber"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("City Power Distribution", ((TextView) row.findViewById(R.id.historyBillerNameText)).getText().toString());
        assertEquals(paymentId, ((TextView) row.findViewById(R.id.paymentTypeText)).getText().toString());
    }

    @Test
    public void payuPaymentsOfTheChosenDatesAreListed() throws Exception {
        String reference = BillPayEndpoints.of(server).addPayuPayment(customer.cif, "WATR0001", "4455", "310.00", "004400000055");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PayuBillPaymentHistoryFragment()).commitNow();

        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        ((TextView) activity.findViewById(R.id.btn_startdate)).setText(today);
        ((TextView) activity.findViewById(R.id.btn_todate)).setText(today);
        activity.findViewById(R.id.btn_submit).performClick();

        RecyclerView list = activity.findViewById(R.id.payment_list_history);
        waitFor(() -> list.getAdapter() != null);
        View row = firstRow(list);

        // the screen also asks once by itself when the network comes up; the search is the dated request
        waitFor(() -> server.requests().stream().anyMatch(r -> r.type.equals("payuPaymentHistory_MOB")
                && today.equals(r.request.optString("fromDate")) && today.equals(r.request.optString("toDate"))));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Municipal Water Supply", ((TextView) row.findViewById(R.id.operator_name)).getText().toString());
        assertEquals(reference, ((TextView) row.findViewById(R.id.tv_created_date)).getText().toString());
    }

    private static String encrypt(String value) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(RuntimeEnvironment.getApplication())));
        return new CryptoUtils().encryptWithSalt(value, Bank.BANK_ID);
    }

    /** Runs the main looper until the condition holds (the app's requests run on background threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The first row the list shows once laid out (replies may replace the adapter meanwhile). */
    private static View firstRow(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            if (list.getChildCount() > 0) {
                return list.getChildAt(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the list shows no row");
    }
}
