package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import unnamed.ChequeBookFragment;
import unnamed.RequestFragment;
import unnamed.StopChequeFragment;

/** Jobs 47 and 48: the requests menu (NAS "request") and the cheque screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest extends ServicesTestBase {

    /** Opens the menu row with that label. */
    private void open(String label) {
        RecyclerView list = host.findViewById(R.id.requestsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(2131362118)).getText().toString().equals(label)) {
                row.performClick();
                layOut();
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    @Test
    public void chequeBookRequestFromTheRequestsMenuIsRegistered() throws Exception {
        show(new RequestFragment());
        open(context.getString(R.string.request_cheque_book));
        assertTrue(current() instanceof ChequeBookFragment);

        click(R.id.proceedButton);
        StubServer.Recorded sent = await("getChequeBookRequestDetails_MOB");

        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        assertEquals("1", sent.request.getString("numberOfBook"));
        assertEquals("10", sent.request.getString("leavesPerBook"));
        assertTrue(dialogText(), dialogText().contains("1 cheque book(s) of 10 leaves on account " + SAVINGS));
    }

    @Test
    public void stopChequeStopsTheIssuedChequesAndRefusesUnissuedOnes() throws Exception {
        show(new RequestFragment());
        open(context.getString(R.string.setstopcheque));
        assertTrue(current() instanceof StopChequeFragment);

        type(R.id.fromField, "100003");
        type(R.id.toField, "100004");
        click(R.id.submitButton);
        StubServer.Recorded sent = await("setStopOnCheque_MOB");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        assertTrue(sent.reply, sent.reply.startsWith("SUCCESS"));
        assertTrue(dialogText(), dialogText().contains("100003 to 100004"));

        type(R.id.fromField, "200001");
        type(R.id.toField, "200001");
        click(R.id.submitButton);
        sent = awaitNext("setStopOnCheque_MOB", 1);
        assertTrue(sent.reply, sent.reply.startsWith("ALERT"));
        assertTrue(dialogText(), dialogText().contains("200001 was not issued"));
    }
}
