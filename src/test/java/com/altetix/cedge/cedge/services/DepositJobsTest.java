package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Bank;
import server.StubServer;
import unnamed.CloseDepositFragment;
import unnamed.FdRdOpenFragment;
import unnamed.NomineeFragment;

/**
 * The deposit jobs as the app reaches them: the dashboard's deposit tile opens NAS with FromWhichPage
 * "deposit", whose menu (ServicesFragment) shows the tapped sub-screen in its own container.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositJobsTest extends ServicesTestBase {

    NAS nas;

    /** Opens the deposit menu in NAS for a customer with the three deposit services and taps the entry at that position. */
    private Fragment openFromMenu(int position, String title) throws Exception {
        AppPreferences.setAllUserService(context, encrypt(new JSONArray()
                .put("MOB_F_FixedDeposit").put("MOB_F_CloseRD_FD_account").put("MOB_F_NomineeRegistration").toString()));
        // what the splash screen stores from the bank's configuration
        AppPreferences.setRateOfInterestPdf(context, server.bank().config.optString("isRateofInterestPDF"));
        AppPreferences.setCbsRegion(context, server.bank().config.optString("cbsRegion"));
        Intent intent = new Intent(context, NAS.class).putExtra("FromWhichPage", "deposit");
        nas = Robolectric.buildActivity(NAS.class, intent).setup().get();
        layOutNas();
        RecyclerView menu = nas.findViewById(R.id.menuRecyclerView);
        View row = menu.getChildAt(position);
        assertEquals(title, ((TextView) row.findViewById(2131362118)).getText().toString());
        row.performClick();
        layOutNas();
        return nas.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment);
    }

    private void layOutNas() {
        shadowOf(Looper.getMainLooper()).idle();
        View root = nas.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixedDepositEnquiryShowsTheServersRateAndMaturity() throws Exception {
        // one savings account: the screen takes it without asking
        AppPreferences.setAccountListJson(context, new JSONObject(AppPreferences.getAccountListJson(context))
                .put("openSavingAccounts", new JSONArray().put(Bank.accountJson(customer.account(SAVINGS)))).toString());
        Fragment screen = openFromMenu(0, "Fixed Deposit");
        assertTrue(screen instanceof FdRdOpenFragment);

        ((TextView) nas.findViewById(R.id.et_deposit_amount)).setText("10000");
        nas.findViewById(R.id.openNew).performClick();
        nas.findViewById(R.id.radioYes).performClick();
        ((TextView) nas.findViewById(R.id.et_linked_amount)).setText("12");
        nas.findViewById(R.id.btn_continue).performClick();

        StubServer.Recorded enquiry = await("openNewRD_FDAccountEnquiry_MOB");
        assertEquals(SAVINGS, enquiry.request.getString("accountNumber"));
        assertEquals("10000", enquiry.request.getString("amount"));
        assertEquals("12", enquiry.request.getString("tenure"));
        JSONObject dto = new JSONObject(enquiry.reply).getJSONObject("fundTransferDTO");
        assertEquals(View.VISIBLE, nas.findViewById(R.id.enquiryDetails).getVisibility());
        assertEquals(dto.getString("maturityAmount"), ((TextView) nas.findViewById(R.id.maturityAmount)).getText().toString());
        assertEquals(dto.getString("maturityDate"), ((TextView) nas.findViewById(R.id.maturityDate)).getText().toString());
    }

    @Test
    public void closeDepositOpensInTheMenusContainer() throws Exception {
        Fragment screen = openFromMenu(1, "Close Deposit");
        assertTrue(screen instanceof CloseDepositFragment);
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.inputLayout).getVisibility());
        assertEquals(0, count("ConfirmClosedRD_FDAccount_MOB"));
    }

    @Test
    public void nomineeOpensInTheMenusContainer() throws Exception {
        Fragment screen = openFromMenu(2, "Nominee Name");
        assertTrue(screen instanceof NomineeFragment);
        assertEquals(nas.getString(R.string.nominee_title),
                ((TextView) screen.requireView().findViewById(R.id.textHeader)).getText().toString());
    }
}
