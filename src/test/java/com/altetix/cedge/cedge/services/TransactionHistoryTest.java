/*
 * Drives the transaction history screen end to end against the stub server. Two own-account
 * transfers are posted straight through ServiceRequestTask. The enquire tile then opens the
 * history, and its search sends getTransactionHistory_MOB for the customer's CIF. The test then
 * checks the list row count, the pie chart's slices and the details panel a tapped row fills.
 * Values such as host, context, CIF, SAVINGS and CURRENT come from ServicesTestBase.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/** The transaction history lists the customer's transfers and charts them by type. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest extends ServicesTestBase {

    @Test
    public void historyListsTheTransfersAndChartsThemByType() throws Exception {
        // Both transfers must be recorded before the search is pressed; otherwise the history
        // could return fewer than the two rows asserted below.
        transfer(SAVINGS, CURRENT, "500");
        transfer(CURRENT, SAVINGS, "250");

        openTile(R.string.enquire);
        tap(host.getString(R.string.string_7f13077f));
        click(R.id.buttonSearch);
        StubServer.Recorded sent = await("getTransactionHistory_MOB");
        assertEquals(CIF, sent.request.getString("cifNumber"));
        layOut();

        RecyclerView list = host.findViewById(R.id.history_listrecyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        PieChart chart = host.findViewById(R.id.chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Both transfers are own-account, so the chart has one slice labelled OWN. Its Y sum is 2,
        // a count of the transfers rather than the 750 total of 500 and 250.
        assertEquals(1, chart.getData().getDataSet().getEntryCount());
        assertEquals(2f, chart.getData().getYValueSum(), 0f);
        assertEquals("OWN", chart.getData().getDataSet().getEntryForIndex(0).getLabel());

        // a tapped row fills the details panel from that transfer
        press(list.getChildAt(0));
        assertEquals(View.VISIBLE, host.findViewById(R.id.details_layout).getVisibility());
        // Either amount is accepted because the test does not fix which transfer the first row
        // shows.
        assertTrue(text(R.id.amount), text(R.id.amount).equals("250") || text(R.id.amount).equals("500"));
    }

    /** An own-account transfer as the transfer screen sends it (the accounts part's endpoint answers it). */
    private void transfer(String from, String to, String amount) throws Exception {
        RequestParams params = new RequestParams();
        params.setCustomerId(CIF);
        params.setAccountNumber(from);
        params.setBeneficiaryAccountNumber(to);
        params.setTransferAmount(amount);
        // The callback ignores both outcomes. Completion is detected instead by waiting for the
        // server to record the request.
        new ServiceRequestTask(context, new ResponseCallback2() {
            @Override
            public void onSuccess(String response, String requestType) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        }, "https://mobilebanking.example/OnlineBanking/ownAccountTransfer_MOB", "ownAccountTransfer_MOB", params).execute();
        // Blocking here keeps each transfer finished before the caller goes on, so the two
        // transfers reach the server in order.
        await("ownAccountTransfer_MOB");
    }
}
