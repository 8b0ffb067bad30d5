/*
 * Opens a recurring deposit of 1000 a month for 12 months from the deposits tile and checks the
 * request chain: the enquiry, the OTP that follows it, a wrong and then a right OTP, and the
 * opening. It then finds the new RD account among the customer's accounts to check that the
 * balances moved.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import server.Bank;
import server.StubServer;

/** Opening a recurring deposit from the savings account. */
@RunWith(RobolectricTestRunner.class)
public class DepositsTest extends ServicesTestBase {

    @Test
    public void recurringDepositIsOpenedAfterTheOtpAndDebitsTheFirstInstalment() throws Exception {
        openTile(R.string.create_deposit);
        tap(context.getString(R.string.recurring_deposit_text));
        type(R.id.rdAmountInput, "1000");
        type(R.id.rdTenureInput, "12");
        click(R.id.rdProceedButton);

        // The enquiry is made from the savings account with transaction type RD, and the OTP
        // request follows with no further tap.
        StubServer.Recorded enquiry = await("openNewRD_FDAccountEnquiry_MOB");
        assertEquals(SAVINGS, enquiry.request.getString("accountNumber"));
        assertEquals("RD", enquiry.request.getString("transactionType"));
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.rdConfirmLayout).getVisibility());
        assertTrue(text(R.id.rdDetailsText), text(R.id.rdDetailsText).contains("Rate of interest 6.50 %"));

        // A five-digit code must not lead to an opening request.
        type(R.id.rdOtpInput, "12345");
        click(R.id.rdConfirmButton);
        assertEquals(0, count("openNewRD_FDAccount_MOB"));

        type(R.id.rdOtpInput, server.bank().lastOtp(customer));
        click(R.id.rdConfirmButton);
        StubServer.Recorded open = await("openNewRD_FDAccount_MOB");
        assertTrue(open.reply, open.reply.contains("beneficiaryAccountNumber"));

        Bank.Account rd = null;
        // The loop keeps the last RD account in the list, so a customer with one RD account yields
        // that one.
        for (Bank.Account a : customer.accounts) {
            if (a.type.equals("RD")) {
                rd = a;
            }
        }
        assertNotNull(rd);
        assertEquals(0, new BigDecimal("1000").compareTo(rd.balance));
        // 79000.00 is the savings balance after the first 1000 instalment is debited from a
        // starting 80000.00.
        assertEquals(0, new BigDecimal("79000.00").compareTo(customer.account(SAVINGS).balance));
        assertTrue(dialogText(), dialogText().contains(rd.number));
    }
}
