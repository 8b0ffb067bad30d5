package com.altetix.cedge.cedge.billpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.start.StartSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BillPayEndpoints;
import server.StubServer;

/**
 * Complaints (BillDesk and PayU) from the dashboard's bill pay tiles: the menu's "Raise Complaint"
 * rows open the forms that register a complaint (raisecomplaint_MOB, payuRaisecomplaint_MOB), "Complaint Status"
 * and "View Complaints" the screens that find it (reterivecomplaintByID_MOB, payuReteiveComplaintHistory_MOB).
 */
@RunWith(RobolectricTestRunner.class)
public class BillPayComplaintTest extends BillPayTestBase {

    /**
     * The "Raise Complaint" row opens the complaint form, whose fields are found by what they ask for; the
     * "Complaint Status" row then finds the complaint by the id the server gave.
     */
    @Test
    public void complaintIsRaisedAndFoundByItsId() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Raise Complaint");
        // on the network coming up the categories come from the server; the first one, once shown, brings its billers
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Spinner billers = nas.findViewById(R.id.spn_complaint_biller_name);
        StartSupport.waitFor("the billers", () -> billers.getAdapter() != null && billers.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View form = (View) nas.findViewById(R.id.btn_done).getParent();
        StartSupport.reach((EditText) withText(form, "Mobile Number")).setText("9876543210");
        StartSupport.reach((EditText) withText(form, "Complaint description")).setText("Amount debited, bill not paid");
        StartSupport.reach((EditText) withText(form, "Remarks")).setText("Paid on the 5th");
        click(withText(form, "Submit"));
        StubServer.Recorded raised = awaitRequest("raisecomplaint_MOB");
        assertEquals("Amount debited, bill not paid", raised.request.getString("complaint_desc"));
        assertEquals("9876543210", raised.request.getString("mobile"));
        String id = new JSONObject(raised.reply).getString("complaintid");

        StartSupport.waitFor("the complaint's id", () -> dialogTexts().contains("Complaint Id " + id));
        clickInDialog(R.id.btnDialogOk);
        backToTheDashboardAndOpen(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Complaint Status");
        click(R.id.radio_complaint_id);
        type(R.id.edt_complaint_id_no, id);
        click(R.id.btn_mobile_complaint_status);
        awaitRequest("reterivecomplaintByID_MOB");
        tap(R.id.recycle_complaints, id);
    }

    /** PayU's "Raise Complaint" row registers a complaint about a payment; "View Complaints" lists it. */
    @Test
    public void payuComplaintIsRaisedAndListed() throws Exception {
        String reference = BillPayEndpoints.of(server).addPayuPayment(customer.cif, "WATR0001", "4455", "310.00", "001100000001");
        openFromDashboard(R.string.payu_capsule);
        tap(R.id.recyclerMenu, "Raise Complaint");
        type(R.id.reference_field, reference);
        type(R.id.amount_field, "310");
        type(R.id.description_field, "Amount debited, bill shows unpaid");
        click(R.id.complaint_registration_form_button_register);
        StubServer.Recorded raised = awaitRequest("payuRaisecomplaint_MOB");
        assertEquals(reference, raised.request.getString("refId"));
        String id = new JSONObject(raised.reply).getJSONObject("payload").getString("complaintId");

        nas.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.recyclerMenu, "View Complaints");
        awaitRequest("payuReteiveComplaintHistory_MOB");
        tap(R.id.rv_complaint_history, id);
    }

    /** PayU's service complaint names the biller the user picked and carries the description as it was typed. */
    @Test
    public void payuServiceComplaintNamesTheChosenBiller() throws Exception {
        openFromDashboard(R.string.payu_capsule);
        tap(R.id.recyclerMenu, "Raise Complaint");
        StartSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubServer.Recorded billerList = awaitRequest("payuRetrieveAllBillers_MOB");
        StartSupport.<Spinner>shown(nas, R.id.complaint_type_spinner).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner billers = StartSupport.shown(nas, R.id.biller_spinner);
        StartSupport.waitFor("the billers", () -> billers.getAdapter() != null && billers.getAdapter().getCount() > 1);
        billers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.amount_field, "310");
        type(R.id.description_field, "Bill still shows \"unpaid\"");
        click(R.id.complaint_registration_form_button_register);

        StubServer.Recorded raised = awaitRequest("payuRaisecomplaint_MOB");
        assertEquals(new JSONObject(billerList.reply).getJSONArray("payuBillerDetailsDTOList").getJSONObject(1).getString("billerId"),
                raised.request.getString("billerId"));
        // the screen sends the description under txnReferenceId
        assertEquals("Bill still shows \"unpaid\"", raised.request.getString("txnReferenceId"));
    }

    /** A complaint id the server does not know: the server refuses it and the status screen lists nothing. */
    @Test
    public void unknownComplaintIdIsRefusedByTheServer() throws Exception {
        openFromDashboard(R.string.billPayAndRecharge);
        tap(R.id.rv_menu, "Complaint Status");
        click(R.id.radio_complaint_id);
        type(R.id.edt_complaint_id_no, "CMP9999");
        click(R.id.btn_mobile_complaint_status);
        assertEquals("ALERT : No complaints found", awaitRequest("reterivecomplaintByID_MOB").reply);
        assertEquals(null, ((RecyclerView) nas.findViewById(R.id.recycle_complaints)).getAdapter());
    }
}
