package com.altetix.cedge.cedge.billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.ComplaintFragment;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.ComplaintFragment2;
import com.altetix.cedge.cedge.payubillpayrecharge.BillComplaintFragment;
import com.altetix.cedge.cedge.payubillpayrecharge.ComplaintHistoryFragment;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.BillPayEndpoints;
import server.StubServer;

/**
 * Jobs 30 and 33 (complaints, BillDesk and PayU): the customer looks up a BBPS complaint by its id, or opens
 * the PayU complaint history; the app asks the server (reterivecomplaintByID_MOB, payuReteiveComplaintHistory_MOB)
 * and lists what the server holds. The fragments' own host NAS is not in the build yet, so a plain activity
 * holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillPayComplaintTest {

    public static class HostActivity extends AppCompatActivity {
    }

    private static final String DEVICE = "device-300001";

    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        customer = server.bank().addCustomer("300001", "9988776655", "Ravi", "Kumar");
        customer.deviceId = DEVICE;
        server.bank().addAccount(customer, "004400000044", "SB", "40000.00");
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
    public void payuComplaintHistoryListsTheCustomersComplaints() throws Exception {
        String id = BillPayEndpoints.of(server).addPayuComplaint(customer.cif, "PTXN5555", "Transaction", "Recharge not received");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ComplaintHistoryFragment()).commitNow();

        RecyclerView list = activity.findViewById(R.id.rv_complaint_history);
        waitFor(() -> list.getAdapter() != null);
        View row = firstRow(list);

        StubServer.Recorded sent = server.lastRequest("payuReteiveComplaintHistory_MOB");
        assertEquals(customer.cif, sent.request.getString("cifNumber"));
        assertEquals(DEVICE, sent.request.getString("imeiNumber"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(id, ((TextView) row.findViewById(R.id.tv_complaint_id)).getText().toString());
    }

    @Test
    public void payuComplaintAboutAPaymentIsRegistered() throws Exception {
        String reference = BillPayEndpoints.of(server).addPayuPayment(customer.cif, "WATR0001", "4455", "310.00", "004400000044");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BillComplaintFragment()).commitNow();

        ((EditText) activity.findViewById(R.id.reference_field)).setText(reference);
        ((EditText) activity.findViewById(R.id.amount_field)).setText("310");
        ((EditText) activity.findViewById(R.id.description_field)).setText("Amount debited, bill shows unpaid");
        activity.findViewById(R.id.complaint_registration_form_button_register).performClick();

        waitFor(() -> server.lastRequest("payuRaisecomplaint_MOB") != null);
        StubServer.Recorded sent = server.lastRequest("payuRaisecomplaint_MOB");
        assertEquals(reference, sent.request.getString("refId"));
        assertEquals(customer.cif, sent.request.getString("cifNumber"));
        String complaintId = new JSONObject(sent.reply).getJSONObject("payload").getString("complaintId");
        assertEquals("ASSIGNED", new JSONObject(sent.reply).getJSONObject("payload").getString("complaintStatus"));

        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ComplaintHistoryFragment()).commitNow();
        waitFor(() -> server.lastRequest("payuReteiveComplaintHistory_MOB") != null);
        StubServer.Recorded status = server.lastRequest("payuReteiveComplaintHistory_MOB");
        assertEquals(complaintId, new JSONObject(status.reply).getJSONArray("payuRaiseComplaintHistoryList")
                .getJSONObject(0).getString("complaintId"));
    }

    private static String encrypt(String value) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(RuntimeEnvironment.getApplication())));
        return new CryptoUtils().encryptWithSalt(value, Bank.BANK_ID);
    }

    @Test
    public void complaintStatusByIdShowsTheServersComplaint() throws Exception {
        String id = BillPayEndpoints.of(server).addComplaint(customer.cif, "ELEC0001", "Transaction", "Amount debited, bill not paid");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ComplaintFragment()).commitNow();

        ((RadioButton) activity.findViewById(R.id.radio_complaint_id)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_complaint_id_no)).setText(id);
        ((Button) activity.findViewById(R.id.btn_mobile_complaint_status)).performClick();

        RecyclerView list = activity.findViewById(R.id.recycle_complaints);
        waitFor(() -> list.getAdapter() != null);
        View row = firstRow(list);

        StubServer.Recorded sent = server.lastRequest("reterivecomplaintByID_MOB");
        assertNotNull(sent);
        assertEquals(id, sent.request.getString("complaintId"));
        assertEquals(customer.cif, sent.request.getString("cifNumber"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(id, ((TextView) row.findViewById(R.id.ticketText)).getText().toString());
    }

    @Test
    public void raisedComplaintIsRegisteredForTheChosenBiller() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ComplaintFragment2()).commitNow();

        // on the network coming up the categories come from the server; the first one, once shown, brings its billers
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Spinner category = activity.findViewById(R.id.spn_complaint_category);
        waitFor(() -> category.getAdapter() != null);
        Spinner billers = activity.findViewById(R.id.spn_complaint_biller_name);
        waitFor(() -> {
            category.measure(0, 0);
            category.layout(0, 0, 480, 100);
            return billers.getAdapter() != null && billers.getAdapter().getCount() > 0;
        });
        assertEquals("Electricity", category.getSelectedItem().toString());
        assertEquals("ELEC0001-City Power Distribution", billers.getAdapter().getItem(0).toString());
        billers.measure(0, 0);
        billers.layout(0, 0, 480, 100);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText("9988776655");
        ((EditText) activity.findViewById(R.id.et_biller_id)).setText("1250");
        ((EditText) activity.findViewById(R.id.et_remarks_biller)).setText("Paid twice for the same bill");
        activity.findViewById(R.id.btn_done).performClick();

        waitFor(() -> server.lastRequest("raisecomplaint_MOB") != null);
        StubServer.Recorded sent = server.lastRequest("raisecomplaint_MOB");
        assertEquals("ELEC0001", sent.request.getString("billerid"));
        assertEquals("9988776655", sent.request.getString("mobile"));
        assertEquals(customer.cif, sent.request.getString("cifNumber"));
        String id = new JSONObject(sent.reply).getString("complaintid");

        // the complaint is then found by its id on the status screen's server side
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ComplaintFragment()).commitNow();
        ((RadioButton) activity.findViewById(R.id.radio_complaint_id)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_complaint_id_no)).setText(id);
        ((Button) activity.findViewById(R.id.btn_mobile_complaint_status)).performClick();
        RecyclerView list = activity.findViewById(R.id.recycle_complaints);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(id, ((TextView) firstRow(list).findViewById(R.id.ticketText)).getText().toString());
    }

    @Test
    public void unknownComplaintIdIsRefusedByTheServer() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ComplaintFragment()).commitNow();

        ((RadioButton) activity.findViewById(R.id.radio_complaint_id)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_complaint_id_no)).setText("CMP9999");
        ((Button) activity.findViewById(R.id.btn_mobile_complaint_status)).performClick();

        waitFor(() -> server.lastRequest("reterivecomplaintByID_MOB") != null);
        assertEquals("ALERT : No complaints found", server.lastRequest("reterivecomplaintByID_MOB").reply);
        RecyclerView list = activity.findViewById(R.id.recycle_complaints);
        assertEquals(null, list.getAdapter());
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
