package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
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

import java.math.BigDecimal;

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
    public void fixedDepositIsOpenedFromTheDepositTileForTheChosenAccountAfterTheTpinAndTheOtp() throws Exception {
        openTile(R.string.create_deposit);
        tap("Fixed Deposit");
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment) instanceof FdRdOpenFragment);
        // two accounts: the form shows once one is chosen, with a new deposit ticked
        assertEquals(View.GONE, host.findViewById(R.id.accountInfo).getVisibility());
        click(R.id.notice_board);
        pick(1, 0);
        assertEquals(CURRENT, text(R.id.tv_sl_no));
        assertEquals(View.VISIBLE, host.findViewById(R.id.accountInfo).getVisibility());
        assertTrue(((RadioButton) host.findViewById(R.id.openNew)).isChecked());

        type(R.id.et_deposit_amount, "10000");
        ((Spinner) host.findViewById(R.id.spnYear)).setSelection(1);
        layOut();
        click(R.id.btn_continue);
        StubServer.Recorded enquiry = await("openNewRD_FDAccountEnquiry_MOB");
        assertEquals(CURRENT, enquiry.request.getString("accountNumber"));
        assertEquals("1,0,0", enquiry.request.getString("tenure"));
        JSONObject dto = new JSONObject(enquiry.reply).getJSONObject("fundTransferDTO");
        assertEquals(View.VISIBLE, host.findViewById(R.id.enquiryDetails).getVisibility());
        assertEquals(dto.getString("maturityAmount"), text(R.id.maturityAmount));

        click(R.id.btn_next);
        type(R.id.et_tpin, customer.tpin);
        click(R.id.btn_tpin);
        await("check_TPIN_NEW_MOB");
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_otp).getVisibility());
        type(R.id.et_otp, server.bank().lastOtp(customer));
        click(R.id.btn_verify);
        StubServer.Recorded open = await("openNewRD_FDAccount_MOB");
        String deposit = new JSONObject(open.reply).getJSONObject("fundTransferDTO").getString("beneficiaryAccountNumber");
        assertEquals("Fixed Deposit", customer.account(deposit).description);
        assertEquals(0, new BigDecimal("10000").compareTo(customer.account(deposit).balance));
        assertEquals(0, new BigDecimal("10000.00").compareTo(customer.account(CURRENT).balance));
    }

    @Test
    public void closeDepositOpensInTheMenusContainer() throws Exception {
        Fragment screen = openFromMenu(1, "Close Deposit");
        assertTrue(screen instanceof CloseDepositFragment);
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.inputLayout).getVisibility());
        assertEquals(0, count("ConfirmClosedRD_FDAccount_MOB"));
    }

    @Test
    public void nomineeFromTheDepositTileAsksForTheNomineesName() throws Exception {
        AppPreferences.setCbsRegion(context, server.bank().config.optString("cbsRegion"));
        openTile(R.string.create_deposit);
        tap(context.getString(R.string.nominee_name));
        Fragment screen = host.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment);
        assertTrue(screen instanceof NomineeFragment);
        click(R.id.accountSelectLayout);
        pick(0, 0);
        await("accountNomineFetch_MOB");
        layOut();

        type(R.id.txtNomineeName, "");
        click(R.id.btnSend);
        assertEquals("Please fill in this field", snackbar());
        assertEquals(0, count("sendOTP_New_MOB"));
    }
}
