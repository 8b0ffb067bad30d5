package com.altetix.cedge.cedge.billpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.BillPayEndpoints;
import server.StubServer;

/**
 * Payment history (BillDesk and PayU): the customer picks a date range and the app lists the
 * payments the server holds for that range (listPayments_MOB, payuPaymentHistory_MOB), from the dashboard's
 * bill pay tiles and their menus' "Payment History".
 */
@RunWith(RobolectricTestRunner.class)
public class BillPayHistoryTest extends BillPayTestBase {

    @Test
    public void paymentsOfTheChosenDatesAreListed() throws Exception {
        String paymentId = BillPayEndpoints.of(server).addPayment(customer.cif, "ELEC0001", "12345678", "1250.00", customer.accounts.get(0).number);
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, nas.getString(R.string.mp_payment_history));
        NAS activity = nas;

        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        pickToday(R.id.fromDateImage);
        pickToday(R.id.toDateImage);
        assertEquals(today, ((TextView) activity.findViewById(R.id.fromDate)).getText().toString());
        click(R.id.btnSearchByDate);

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

    /** A search by payment id, then by the chosen dates with the id still typed: the dates' payments are listed. */
    @Test
    public void dateSearchAfterAnIdSearchListsThePayments() throws Exception {
        String paymentId = BillPayEndpoints.of(server).addPayment(customer.cif, "ELEC0001", "12345678", "1250.00", customer.accounts.get(0).number);
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, nas.getString(R.string.mp_payment_history));
        NAS activity = nas;
        pickToday(R.id.fromDateImage);
        pickToday(R.id.toDateImage);
        type(R.id.edtPaymentId, paymentId);
        click(R.id.btnSearchById);
        awaitRequest("listPayments_MOB");

        BillPayEndpoints.of(server).addPayment(customer.cif, "ELEC0001", "12345678", "640.00", customer.accounts.get(0).number);
        click(R.id.btnSearchByDate);
        awaitRequest("listPayments_MOB");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    /** The network coming up on the opened screen searches nothing until both dates are picked; then their search. */
    @Test
    public void networkUpSearchesOnlyThePickedDates() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, nas.getString(R.string.mp_payment_history));
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pickToday(R.id.fromDateImage);
        pickToday(R.id.toDateImage);
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        assertEquals(today, awaitRequest("listPayments_MOB").request.optString("fromDate"));
        assertEquals(1, server.requests().stream().filter(r -> r.type.equals("listPayments_MOB")).count());
    }

    @Test
    public void payuPaymentsOfTheChosenDatesAreListed() throws Exception {
        String reference = BillPayEndpoints.of(server).addPayuPayment(customer.cif, "WATR0001", "4455", "310.00", customer.accounts.get(0).number);
        openFromDashboard(R.string.payu_capsule);
        tap(R.id.recyclerMenu, nas.getString(R.string.menu_payments_history));
        NAS activity = nas;

        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        pickToday(R.id.btn_startdatepicker);
        pickToday(R.id.btn_todatepicker);
        click(R.id.btn_submit);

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

    /** Taps the date picker's icon and takes the day it opens on, today. */
    private void pickToday(int icon) {
        click(icon);
        clickInDialog(android.R.id.button1);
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
            if (list.getChildCount() > 0) {
                return list.getChildAt(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the list shows no row");
    }
}
