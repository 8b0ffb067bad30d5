package com.altetix.cedge.cedge.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.Bank;
import server.StubServer;
import unnamed.ResendOtpFragment;

/**
 * The transfer jobs through the program's own start: login on LA, then NAS with the FromWhichPage extra the
 * dashboard's tiles give it, against the stand-in server (TPIN accepted and OTP issued before each transfer).
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

    static final String PAYEE_ACCOUNT = "001300000003";

    StubServer server;
    Bank.Customer customer;
    Bank.Customer payee;

    @Before
    public void start() {
        server = StartSupport.startServer();
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        customer = StartSupport.seedCustomer(server);
        customer.tpin = "654321";
        // one saving account: the transfer screens take it as the debit account
        customer.accounts.remove(1);
        payee = server.bank().addCustomer("100002", "9876500002", "Meena", "Shah");
        server.bank().addAccount(payee, PAYEE_ACCOUNT, "SB", "100.00");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in and opens NAS from the dashboard's tile with this label. */
    private NAS openFromDashboard(int tile) {
        LA la = StartSupport.logIn(StartSupport.MPIN);
        Intent home = StartSupport.nextStarted(la, "the home screen");
        while (LA.class.getName().equals(home.getComponent().getClassName())) {
            home = StartSupport.nextStarted(la, "the home screen");
        }
        assertEquals(HM.class.getName(), home.getComponent().getClassName());
        HM hm = Robolectric.buildActivity(HM.class, home).setup().get();
        StartSupport.waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null);
        StartSupport.waitFor("the stored accounts", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return hm.findViewById(R.id.view_pager) != null;
        });
        // taps the dashboard's tile with the page's label
        StartSupport.clickRow(hm, hm.getString(tile));
        NAS nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the page of the tile")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nas;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Quick transfer within the bank: options list, form, TPIN, OTP; the server moves the money. */
    @Test
    public void withinBankQuickTransferMovesTheMoney() throws Exception {
        customer.services.clear();
        customer.services.add("MOB_F_FT_IntraBank_Quick_Transfer");
        NAS nas = openFromDashboard(R.string.quickTransfer);
        RecyclerView options = nas.findViewById(R.id.cardsRecyclerView);
        assertEquals(1, options.getAdapter().getItemCount());
        StartSupport.clickRow(nas, nas.getString(R.string.cp_ibt));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nas.getSupportFragmentManager().findFragmentById(R.id.contFrame) instanceof ResendOtpFragment);

        StartSupport.<EditText>shown(nas, R.id.ac_input_return).setText(PAYEE_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.confirm_ac_input_return).setText(PAYEE_ACCOUNT);
        StartSupport.<EditText>shown(nas, R.id.amountInput).setText("1500");
        StartSupport.<Spinner>shown(nas, R.id.transfer_purpose_spinner).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        StartSupport.shown(nas, R.id.next_btn).performClick();
        StartSupport.waitFor("the beneficiary's name", () -> server.lastRequest("getBeneficiaryName") != null
                && ((TextView) nas.findViewById(R.id.summary_holder)).getText().length() > 0
                && nas.findViewById(R.id.detailsLayout).getVisibility() == View.VISIBLE);
        assertEquals("1500", server.lastRequest("getTransactionLimitCheck").request.getString("transferAmount"));
        assertEquals("Meena Shah", ((TextView) nas.findViewById(R.id.summary_holder)).getText().toString());

        StartSupport.<EditText>shown(nas, R.id.checkmpin_edittext).setText("654321");
        StartSupport.shown(nas, R.id.tran_submit).performClick();
        StartSupport.waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null
                && nas.findViewById(R.id.detailsLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, nas.findViewById(R.id.otp_entry_layout).getVisibility());
        String otp = new JSONObject(server.lastRequest("sendOTP_New_MOB").reply).getJSONObject("mobUserOTP").getString("userOtp");
        StartSupport.<EditText>shown(nas, R.id.resend_otp_et).setText(otp);
        StartSupport.shown(nas, R.id.confirm_btn).performClick();
        StartSupport.waitFor("the transfer", () -> server.lastRequest("intraBankQuickTransfer_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_amount_success) != null);

        StubServer.Recorded sent = server.lastRequest("intraBankQuickTransfer_MOB");
        assertTrue(sent.reply, sent.reply.startsWith("SUCCESS"));
        assertEquals("001100000001", sent.request.getString("accountNumber"));
        assertEquals(PAYEE_ACCOUNT, sent.request.getString("beneficiaryAccountNumber"));
        assertTrue(sent.request.toString(), sent.request.toString().contains("Rent"));
        // the screen confirms the transfer with its amount and accounts
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1500", "001100000001", PAYEE_ACCOUNT, "Rent")));
        assertEquals(0, new BigDecimal("50500.00").compareTo(customer.account("001100000001").balance));
        assertEquals(0, new BigDecimal("1600.00").compareTo(payee.account(PAYEE_ACCOUNT).balance));
    }
}
