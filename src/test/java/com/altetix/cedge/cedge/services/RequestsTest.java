/*
 * Drives each screen the requests tile opens, end to end under Robolectric. Each test logs in
 * through openTile, taps a menu row by its displayed string and checks which fragment now fills
 * the container. It then fills the form, clicks, and blocks in await until the StubServer has
 * recorded that request type. Assertions cover the JSON the app sent, the server's reply and what
 * the reply did to the screen: a result view, a list count or the status dialog read through
 * dialogText. Because await counts requests per type, a repeated submission waits for a fresh
 * request instead of returning the earlier one.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import unnamed.ChequeBookFragment;
import unnamed.ChequeStatusFragment;
import unnamed.MmidFragment;
import unnamed.StandingInstructionFragment2;
import unnamed.StopChequeFragment;

/** The requests menu (NAS "request", the dashboard's requests tile) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest extends ServicesTestBase {

    @Test
    public void chequeBookRequestFromTheRequestsMenuIsRegistered() throws Exception {
        openTile(R.string.requests);
        // tap looks the row up by its visible text, so the label comes from the same string
        // resource the menu uses.
        tap(context.getString(R.string.request_cheque_book));
        assertTrue(current() instanceof ChequeBookFragment);
        // Position 1 is the first real account after the list heading, and the accountNumber
        // assertion below shows it is the savings account.
        select(R.id.accountSpinner, 1);

        click(R.id.proceedButton);
        // await returns only after the main looper has run the reply, so the status dialog is
        // already showing when dialogText reads it.
        StubServer.Recorded sent = await("getChequeBookRequestDetails_MOB");

        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        // The test never sets the book count or leaves, so these are the form's defaults, and the
        // dialog repeats them back.
        assertEquals("1", sent.request.getString("numberOfBook"));
        assertEquals("10", sent.request.getString("leavesPerBook"));
        assertTrue(dialogText(), dialogText().contains("1 cheque book(s) of 10 leaves on account " + SAVINGS));
    }

    @Test
    public void stopChequeStopsTheIssuedChequesAndRefusesUnissuedOnes() throws Exception {
        openTile(R.string.requests);
        tap(context.getString(R.string.setstopcheque));
        assertTrue(current() instanceof StopChequeFragment);
        select(R.id.accountSpinner, 1);

        // The range is 100003 to 100004, and the server answers it with a SUCCESS reply.
        type(R.id.fromField, "100003");
        type(R.id.toField, "100004");
        click(R.id.submitButton);
        StubServer.Recorded sent = await("setStopOnCheque_MOB");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        assertTrue(sent.reply, sent.reply.startsWith("SUCCESS"));
        assertTrue(dialogText(), dialogText().contains("100003 to 100004"));

        // Typing replaces the earlier field text, and the second await on setStopOnCheque_MOB
        // waits for a second request of that type rather than reusing the first.
        type(R.id.fromField, "200001");
        type(R.id.toField, "200001");
        click(R.id.submitButton);
        sent = await("setStopOnCheque_MOB");
        // A single cheque that was never issued is refused with an ALERT reply, and the dialog
        // names that cheque.
        assertTrue(sent.reply, sent.reply.startsWith("ALERT"));
        assertTrue(dialogText(), dialogText().contains("200001 was not issued"));
    }

    @Test
    public void mmidIsGeneratedOnceAndThenFoundByTheEnquiry() throws Exception {
        openTile(R.string.requests);
        tap(context.getString(R.string.title_mmid));
        assertTrue(current() instanceof MmidFragment);
        select(R.id.mmid_spinner_id, 1);

        click(R.id.generate_button);
        StubServer.Recorded generated = await("generateMMID_MOB");
        assertEquals(SAVINGS, generated.request.getString("accountNumber"));
        // The result panel is shown only after a successful generate, and it holds the new MMID.
        assertEquals(android.view.View.VISIBLE, host.findViewById(R.id.result_layout).getVisibility());
        String mmid = text(R.id.mmid_number_id);
        assertEquals(7, mmid.length());

        // back_lay returns to the form, because press needs the generate button to be reachable
        // again.
        click(R.id.back_lay);
        click(R.id.generate_button);
        StubServer.Recorded twice = await("generateMMID_MOB");
        // A second generate for the same account is refused with an ALERT reply, not given a new
        // number.
        assertTrue(twice.reply, twice.reply.startsWith("ALERT"));
        assertTrue(dialogText(), dialogText().contains("already exists"));

        click(R.id.enquire_button);
        await("enquireMMID_MOB");
        // The enquiry must show the MMID produced by the first generate.
        assertEquals(mmid, text(R.id.mmid_number_id));
    }

    @Test
    public void standingInstructionIsDeletedFromTheRequestsTileAfterTheConfirmation() throws Exception {
        // The extra RD account holds the only standing instruction. The enquiry is sent with the
        // savings account number, yet the list row shows the RD account and its amount.
        server.bank().addAccount(customer, "003150000101", "RD", "2500.00");
        openTile(R.string.requests);
        tap(context.getString(R.string.standing_instructions));
        assertTrue(current() instanceof StandingInstructionFragment2);
        StubServer.Recorded sent = await("enquiryStandingInstruction1");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        // Idling lets the RecyclerView lay out its rows, because getChildAt(0) is null until a row
        // is attached.
        layOut();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("003150000101", ((TextView) list.getChildAt(0).findViewById(R.id.itemNameTv)).getText().toString());
        assertEquals("2500.00", ((TextView) list.getChildAt(0).findViewById(R.id.valueTv)).getText().toString());

        press(list.getChildAt(0).findViewById(R.id.clockImg));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.mpin_change_message),
                ((TextView) confirm.findViewById(R.id.txt_confirm_dialog)).getText().toString());
        // The confirm dialog shows the text of the mpin_change_message resource, so the test also
        // checks that this string is the delete question.
        assertEquals("Do you want to delete this standing instruction?", context.getString(R.string.mpin_change_message));
        // the worded button: Yes
        java.util.ArrayList<View> yes = new java.util.ArrayList<>();
        // The view with the visible text Yes must be btnDialogYes, so the button is found by its
        // label and not only by its id.
        confirm.getWindow().getDecorView().findViewsWithText(yes, "Yes", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(confirm.findViewById(R.id.btnDialogYes), yes.get(0));
        press(yes.get(0));
        StubServer.Recorded deleted = await("deletStandingInstructions_MOB");
        // The delete is sent with the RD account's number, not with the savings account used for
        // the enquiry.
        assertEquals("003150000101", deleted.request.getString("accountNumber"));
        assertTrue(deleted.reply, deleted.reply.startsWith("SUCCESS"));

        // the list is asked again and is empty now
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk));
        // Pressing OK on the success dialog makes the fragment send the enquiry again, which is
        // the second enquiryStandingInstruction1 that await counts.
        StubServer.Recorded again = await("enquiryStandingInstruction1");
        assertTrue(again.reply, again.reply.contains("\"standingInstructionEnquiry\":[]"));
    }

    @Test
    public void issuedChequeStatusFromTheRequestsTileListsEachChequeOfTheRange() throws Exception {
        openTile(R.string.requests);
        tap(context.getString(R.string.issuechequestatus));
        // Issued-cheque status reuses StopChequeFragment, with the same account, from and to
        // fields.
        assertTrue(current() instanceof StopChequeFragment);
        // the first entry of the account list is its heading
        select(R.id.accountSpinner, 1);
        // The range 100009 to 100011 covers three cheques, which matches the three rows asserted
        // below, whether each is issued or not.
        type(R.id.fromField, "100009");
        type(R.id.toField, "100011");
        click(R.id.submitButton);
        StubServer.Recorded sent = await("getIssueChequeStatus_MOB");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        JSONArray cheques = new JSONObject(sent.reply).getJSONArray("chequeDetailsDTO");
        assertEquals("ISSUED", cheques.getJSONObject(1).getString("status"));
        assertEquals("NOT ISSUED", cheques.getJSONObject(2).getString("status"));
        // The list is laid out before its adapter count and the result panel's visibility are
        // read.
        layOut();
        assertEquals(View.VISIBLE, host.findViewById(R.id.resultLayout).getVisibility());
        assertEquals(3, ((RecyclerView) host.findViewById(R.id.chequeRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void depositedChequeStatusFromTheRequestsTileIsTheAccountsCheque() throws Exception {
        openTile(R.string.requests);
        tap(context.getString(R.string.fragment_cheque_status_title));
        assertTrue(current() instanceof ChequeStatusFragment);
        // Position 1 of book_spinner yields the savings account, as the sent accountNumber shows.
        select(R.id.book_spinner, 1);
        type(R.id.input_cheque_no, "500102");
        click(R.id.button);
        StubServer.Recorded sent = await("getDepositChecqueStatus_MOB");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_details).getVisibility());
        // For cheque 500102 the server reports amount 4250.50 with status IN CLEARING.
        assertEquals("4250.50", text(R.id.tv_amount));
        assertEquals("IN CLEARING", text(R.id.tv_status));

        type(R.id.input_cheque_no, "500199");
        click(R.id.button);
        await("getDepositChecqueStatus_MOB");
        // A cheque number unknown for the account gives a dialog and no details. The text is
        // trimmed before comparing, so surrounding whitespace does not fail the check.
        assertEquals("No cheque 500199 deposited in account " + SAVINGS, dialogText().trim());
    }
}
