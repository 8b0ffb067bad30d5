package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import server.StubServer;
import unnamed.DepositReceiptFragment;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/** Job 40: the deposit history lists the customer's deposits (the receipt download: see the report). */
@RunWith(RobolectricTestRunner.class)
public class DepositReceiptTest extends ServicesTestBase {

    @Test
    public void historyListsTheOpenedDeposit() throws Exception {
        openFixedDeposit("15000", "24");

        show(new DepositReceiptFragment());
        type(R.id.start_date, "01/01/2026");
        type(R.id.end_date, "31/12/2026");
        click(R.id.confirm_button);
        StubServer.Recorded sent = await("getDepositAccountHistory_MOB");
        assertEquals(CIF, sent.request.getString("cifNumber"));
        layOut();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.rowSubtitle)).getText().toString().contains("15000"));
    }

    /** A fixed deposit opened as the FD screen opens it. */
    private void openFixedDeposit(String amount, String months) throws Exception {
        RequestParams params = new RequestParams();
        params.setCustomerId(CIF);
        params.setAccountNumber(SAVINGS);
        params.setTransferAmount(amount);
        params.setTenure(months);
        params.setDepositType("opennewaccount");
        params.setProductType("FD");
        new ServiceRequestTask(context, new ResponseCallback2() {
            @Override
            public void onSuccess(String response, String requestType) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        }, "https://mobile-bank.example/OnlineService/openNewRD_FDAccount_MOB", "openNewRD_FDAccount_MOB", params).execute();
        await("openNewRD_FDAccount_MOB");
    }
}
