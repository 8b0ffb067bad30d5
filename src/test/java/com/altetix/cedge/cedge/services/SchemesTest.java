package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.altetix.cedge.cedge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.StubServer;
import unnamed.PmsbyEnrollmentFragment;

/** Job 42: enrolment in PMSBY from the dashboard's e-services, paid from the savings account, behind the OTP. */
@RunWith(RobolectricTestRunner.class)
public class SchemesTest extends ServicesTestBase {

    /** Logs in and opens the scheme through the e-services tile and the insurance list. */
    void openScheme(int title) {
        openTile(R.string.eServices);
        tap(context.getString(R.string.title_term_deposit));
        tap(context.getString(title));
    }

    /** Chooses the spinner's entry that shows the label ("code_label"). */
    void choose(int spinner, String label) {
        Spinner s = host.findViewById(spinner);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            seen.append(s.getAdapter().getItem(i)).append('|');
            if (s.getAdapter().getItem(i).toString().endsWith("_" + label)) {
                s.setSelection(i);
                layOut();
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + seen);
    }

    @Test
    public void pmsbyEnrolmentSendsTheFormAndDebitsThePremium() throws Exception {
        openScheme(R.string.page_title_pmsby);
        // the insurance list shows the scheme in its own container (0x7f0a02d0)
        assertTrue(host.getSupportFragmentManager().findFragmentById(2131362512) instanceof PmsbyEnrollmentFragment);
        click(R.id.btnSubmitApplication);
        StubServer.Recorded details = await("getPMSBYUserDetails");
        assertEquals(SAVINGS, details.request.getString("accountNumber"));
        layOut();
        assertEquals("200000", text(R.id.insuredAmountView));

        for (int id : new int[]{R.id.genderSpinner, R.id.maritalSpinner, R.id.stateSpinner}) {
            ((Spinner) host.findViewById(id)).setSelection(1);
        }
        choose(R.id.disabilitySpinner, "No");
        choose(R.id.nomineeRelationSpinner, "Son");
        type(R.id.panInput, "ABCDE1234F");
        type(R.id.aadhaarInput, "234567890123");
        type(R.id.nomineeNameInput, "Ravi Iyer");
        click(R.id.nomineeDateView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layOut();
        type(R.id.address1Input, "12 Lake Road");
        type(R.id.cityInput, "Springfield");
        type(R.id.districtInput, "Pune");
        type(R.id.pinCodeInput, "411001");
        click(R.id.submitButton);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpLayout).getVisibility());

        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.otpSubmitButton);
        StubServer.Recorded enrol = await("callPMSBY_MOB");
        JSONObject sent = enrol.request;
        assertEquals("411001", sent.getString("pin"));
        assertEquals("234567890123", sent.getString("aadharNumber"));
        assertEquals("Son", sent.getString("nomineeRelationship"));
        assertEquals("01011995", sent.getString("nomineeDob"));
        assertEquals("12 Lake Road", sent.getString("address1"));
        assertEquals("No", sent.getString("customerDisability"));
        assertTrue(dialogText(), dialogText().contains("PRAN NUMBER PMSBY" + CIF));
        assertEquals(0, new BigDecimal("79980.00").compareTo(customer.account(SAVINGS).balance));
    }
}
