/*
 * Opens deposit sub-screens from the dashboard's deposit tile through ServicesTestBase's helpers
 * and checks what each sends to the stub server and what it shows. The fixed deposit test runs the
 * whole chain in order: choose an account, enquire, show the maturity, check the TPIN, enter the
 * OTP, open the deposit. The other two stop at the screen's first gate: close deposit must not
 * call the server when it opens, and nominee must refuse an empty name.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void fixedDepositIsOpenedFromTheDepositTileForTheChosenAccountAfterTheTpinAndTheOtp() throws Exception {
        openTile(R.string.create_deposit);
        tap("Fixed Deposit");
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment) instanceof FdRdOpenFragment);
        // two accounts: the form shows once one is chosen, with a new deposit ticked
        assertEquals(View.GONE, host.findViewById(R.id.accountInfo).getVisibility());
        click(R.id.notice_board);
        // Picks the second listed account, which the next assertion expects to be the current
        // account.
        pick(1, 0);
        assertEquals(CURRENT, text(R.id.tv_sl_no));
        assertEquals(View.VISIBLE, host.findViewById(R.id.accountInfo).getVisibility());
        assertTrue(((RadioButton) host.findViewById(R.id.openNew)).isChecked());

        type(R.id.et_deposit_amount, "10000");
        // the tenure in days: 400 days, which matures 400 days on
        click(R.id.radioYes);
        type(R.id.et_linked_amount, "400");
        layOut();
        click(R.id.btn_continue);
        // The enquiry goes for the chosen current account, with the tenure sent as the plain day
        // count 400.
        StubServer.Recorded enquiry = await("openNewRD_FDAccountEnquiry_MOB");
        assertEquals(CURRENT, enquiry.request.getString("accountNumber"));
        assertEquals("400", enquiry.request.getString("tenure"));
        JSONObject dto = new JSONObject(enquiry.reply).getJSONObject("fundTransferDTO");
        assertEquals(View.VISIBLE, host.findViewById(R.id.enquiryDetails).getVisibility());
        // The maturity amount shown must be the one in the enquiry reply's fundTransferDTO.
        assertEquals(dto.getString("maturityAmount"), text(R.id.maturityAmount));
        java.util.Calendar due = java.util.Calendar.getInstance();
        due.add(java.util.Calendar.DAY_OF_MONTH, 400);
        // The expected date is 400 days after today, formatted dd-MM-yyyy under Locale.ROOT so the
        // digits don't depend on the test machine's locale; the same string is checked on screen
        // and in the opening reply.
        String maturity = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ROOT).format(due.getTime());
        assertEquals(maturity, text(R.id.maturityDate));
        assertEquals("400", text(R.id.tenure));

        click(R.id.btn_next);
        type(R.id.et_tpin, customer.tpin);
        click(R.id.btn_tpin);
        // A correct TPIN leads to check_TPIN_NEW_MOB and then, with no further tap, to
        // sendOTP_New_MOB.
        await("check_TPIN_NEW_MOB");
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_otp).getVisibility());
        type(R.id.et_otp, server.bank().lastOtp(customer));
        click(R.id.btn_verify);
        StubServer.Recorded open = await("openNewRD_FDAccount_MOB");
        String deposit = new JSONObject(open.reply).getJSONObject("fundTransferDTO").getString("beneficiaryAccountNumber");
        assertEquals("Fixed Deposit", customer.account(deposit).description);
        assertEquals(maturity, new JSONObject(open.reply).getJSONObject("fundTransferDTO").getString("maturityDate"));
        // compareTo ignores scale where BigDecimal.equals would not, so 10000 and 10000.00 compare
        // equal; the new deposit holds 10000 and the current account ends at 10000.00.
        assertEquals(0, new BigDecimal("10000").compareTo(customer.account(deposit).balance));
        assertEquals(0, new BigDecimal("10000.00").compareTo(customer.account(CURRENT).balance));
    }

    @Test
    public void closeDepositOpensInTheMenusContainer() throws Exception {
        openTile(R.string.create_deposit);
        tap("Close Deposit");
        Fragment screen = host.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment);
        assertTrue(screen instanceof CloseDepositFragment);
        // The screen opens on its input form and has not yet sent the closing enquiry.
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.inputLayout).getVisibility());
        assertEquals(0, count("ConfirmClosedRD_FDAccount_MOB"));
    }

    @Test
    public void nomineeFromTheDepositTileAsksForTheNomineesName() throws Exception {
        // The bank config's cbsRegion is copied into the app preferences before the tile opens, as
        // the nominee test in MoreServicesTest also does.
        AppPreferences.setCbsRegion(context, server.bank().config.optString("cbsRegion"));
        openTile(R.string.create_deposit);
        tap(context.getString(R.string.nominee_name));
        Fragment screen = host.getSupportFragmentManager().findFragmentById(R.id.recurringDepositFragment);
        assertTrue(screen instanceof NomineeFragment);
        click(R.id.accountSelectLayout);
        pick(0, 0);
        // Choosing the first account triggers the nominee fetch for it.
        await("accountNomineFetch_MOB");
        layOut();

        type(R.id.txtNomineeName, "");
        click(R.id.btnSend);
        // An empty name is refused on the device with a snackbar, so no OTP is requested.
        assertEquals("Please fill in this field", snackbar());
        assertEquals(0, count("sendOTP_New_MOB"));
    }
}
