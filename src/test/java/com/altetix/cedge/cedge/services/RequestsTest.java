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
import unnamed.MmidFragment;
import unnamed.StandingInstructionFragment2;
import unnamed.RequestFragment;
import unnamed.StopChequeFragment;

/** Jobs 47, 48, 50 and 51: the requests menu (NAS "request") and the cheque screens it opens. */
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
        sent = await("setStopOnCheque_MOB");
        assertTrue(sent.reply, sent.reply.startsWith("ALERT"));
        assertTrue(dialogText(), dialogText().contains("200001 was not issued"));
    }

    @Test
    public void mmidIsGeneratedOnceAndThenFoundByTheEnquiry() throws Exception {
        show(new RequestFragment());
        open(context.getString(R.string.title_mmid));
        assertTrue(current() instanceof MmidFragment);

        click(R.id.generate_button);
        StubServer.Recorded generated = await("generateMMID_MOB");
        assertEquals(SAVINGS, generated.request.getString("accountNumber"));
        assertEquals(android.view.View.VISIBLE, host.findViewById(R.id.result_layout).getVisibility());
        String mmid = text(R.id.mmid_number_id);
        assertEquals(7, mmid.length());

        click(R.id.back_lay);
        click(R.id.generate_button);
        StubServer.Recorded twice = await("generateMMID_MOB");
        assertTrue(twice.reply, twice.reply.startsWith("ALERT"));
        assertTrue(dialogText(), dialogText().contains("already exists"));

        click(R.id.enquire_button);
        await("enquireMMID_MOB");
        assertEquals(mmid, text(R.id.mmid_number_id));
    }

    @Test
    public void standingInstructionsOfTheSavingsAccountListTheRecurringDepositInstalment() throws Exception {
        server.bank().addAccount(customer, "003150000101", "RD", "2500.00");
        show(new RequestFragment());
        open(context.getString(R.string.standing_instructions));
        assertTrue(current() instanceof StandingInstructionFragment2);

        StubServer.Recorded sent = await("enquiryStandingInstruction1");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        layOut();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("003150000101", ((TextView) list.getChildAt(0).findViewById(R.id.itemNameTv)).getText().toString());
        assertEquals("2500.00", ((TextView) list.getChildAt(0).findViewById(R.id.valueTv)).getText().toString());
    }
}
