/*
 * Checks two enquiry screens reached from the dashboard's enquiry tile. The TDS test asks for the
 * customer's figures and reads them back from the result layout. The login history test first
 * records a login through the app's own request task, so the server has entries to list, then asks
 * for the range from the first of January of this year to today.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import server.StubServer;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/** The TDS enquiry and the login history. */
@RunWith(RobolectricTestRunner.class)
public class EnquiriesTest extends ServicesTestBase {

    @Test
    public void tdsEnquiryShowsTheServersFiguresForTheChosenYear() throws Exception {
        openTile(R.string.enquire);
        tap(context.getString(2131953609));
        click(R.id.submit_button);
        StubServer.Recorded sent = await("getTdsDetails_MOB");

        assertEquals(CIF, sent.request.getString("cifNumber"));
        String year = sent.request.getString("taxYear1");
        // The tax years form a consecutive pair: taxYear2 must be taxYear1 plus one.
        assertEquals(String.valueOf(Integer.parseInt(year) + 1), sent.request.getString("taxYear2"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.resultLayout).getVisibility());
        // The seeded customer's CIF and name appear on the result, with a TDS amount of 0.
        assertEquals(CIF, text(R.id.charge_no));
        assertEquals("Meera Iyer", text(R.id.charge_ref));
        assertEquals("0", text(R.id.uan_payment_amount));
    }

    @Test
    public void loginHistoryListsTheLoginsTheServerHandled() throws Exception {
        login("000000");

        openTile(R.string.enquire);
        tap(context.getString(2131952912));
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 with day 1 is the first of January of the
        // current year; the end date is today.
        pickDate(R.id.iv_datePicker, today.get(Calendar.YEAR), 0, 1);
        pickDate(R.id.iv_datePicker2, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(R.id.submitButton);
        StubServer.Recorded sent = await("getLoginHistory_MOB");
        assertEquals(CIF, sent.request.getString("cifNumber"));
        layOut();

        RecyclerView list = host.findViewById(R.id.history_list);
        // Exactly two history rows are expected, with their titles checked in adapter order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Failed login", ((TextView) list.getChildAt(0).findViewById(R.id.tvItemOstasalesTitle)).getText().toString());
        assertEquals("Login", ((TextView) list.getChildAt(1).findViewById(R.id.tvItemOstasalesTitle)).getText().toString());
    }

    /** An MPIN login from this device, as the login screen sends it. */
    private void login(String mpin) throws Exception {
        RequestParams params = new RequestParams();
        params.setImeiNumber(StartSupport.DEVICE_ID);
        params.setMpin(mpin);
        // Both callbacks are empty because the test only needs the server to record login_MOB,
        // which await then waits for.
        new ServiceRequestTask(context, new ResponseCallback2() {
            @Override
            public void onSuccess(String response, String requestType) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        }, "https://mobilebanking.example/OnlineBanking/login_MOB", "login_MOB", params).execute();
        await("login_MOB");
    }
}
