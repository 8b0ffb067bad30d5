package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.altetix.cedge.cedge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import server.StubServer;
import unnamed.PmsbyEnrollmentFragment;

/** Job 42: enrolment in PMSBY, paid from the savings account, behind the OTP. */
@RunWith(RobolectricTestRunner.class)
public class SchemesTest extends ServicesTestBase {

    @Test
    public void pmsbyEnrolmentDebitsThePremiumAndGivesTheReference() throws Exception {
        show(new PmsbyEnrollmentFragment());
        click(R.id.btnSubmitApplication);
        StubServer.Recorded details = await("getPMSBYUserDetails");
        assertEquals(SAVINGS, details.request.getString("accountNumber"));
        layOut();
        assertEquals("200000", text(R.id.insuredAmountView));

        for (int id : new int[]{R.id.genderSpinner, R.id.maritalSpinner, R.id.disabilitySpinner, R.id.nomineeRelationSpinner, R.id.stateSpinner}) {
            ((Spinner) host.findViewById(id)).setSelection(1);
        }
        layOut();
        type(R.id.panInput, "ABCDE1234F");
        type(R.id.aadhaarInput, "234567890123");
        type(R.id.nomineeNameInput, "Ravi Iyer");
        type(R.id.nomineeDateView, "01/01/1995");
        type(R.id.cityInput, "Springfield");
        type(R.id.districtInput, "Pune");
        type(R.id.pinCodeInput, "411001");
        click(R.id.submitButton);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpLayout).getVisibility());

        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.otpSubmitButton);
        StubServer.Recorded enrol = await("callPMSBY_MOB");
        assertTrue(enrol.reply, enrol.reply.contains("pranNo"));
        assertTrue(dialogText(), dialogText().contains("PRAN NUMBER PMSBY" + CIF));
        assertEquals(0, new BigDecimal("79980.00").compareTo(customer.account(SAVINGS).balance));
    }
}
