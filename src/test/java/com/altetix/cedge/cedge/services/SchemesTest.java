/*
 * Enrols the logged-in customer in PMSBY, PMJJBY and APY through the e-services tile, checking
 * both the JSON sent and the debit on the savings account. Each test asks the server for the
 * customer's details, fills the form with select, choose, type and pickDate, and triggers
 * sendOTP_New_MOB. It then types the OTP the server's bank issued last for that customer and
 * submits the enrolment. choose picks spinner entries by label where the code sent matters, and
 * select picks by position where any entry will do. Balances are compared with
 * BigDecimal.compareTo, which ignores scale, so 79980.0 and 79980.00 count as equal.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.start.StartSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.StubServer;
import unnamed.PmsbyEnrollmentFragment;

/** Enrolment in PMSBY, PMJJBY and APY from the dashboard's e-services, paid from the savings account, behind the OTP. */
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
        // The spinner is fetched with the same StartSupport.shown lookup that select uses before
        // setting a position.
        Spinner s = StartSupport.shown(host, spinner);
        // Collects each entry it checks, separated by '|', so a failed lookup reports every entry
        // the spinner offered.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            seen.append(s.getAdapter().getItem(i)).append('|');
            // The match is on the label followed by an underscore, so "No" picks an entry
            // beginning "No_" but not one beginning "None_".
            if (s.getAdapter().getItem(i).toString().startsWith(label + "_")) {
                select(spinner, i);
                return;
            }
        }
        // Thrown only when no entry matches. By then the loop has appended every entry to the
        // message.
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
        // After layout the details reply fills in the insured amount of 200000.
        assertEquals("200000", text(R.id.insuredAmountView));

        // Position 1 of each of these spinners is enough, because their codes are not asserted
        // later.
        for (int id : new int[]{R.id.genderSpinner, R.id.maritalSpinner, R.id.stateSpinner}) {
            select(id, 1);
        }
        // the server's lists are label -> code: "Yes" sends Y, which asks for the disability's details
        choose(R.id.disabilitySpinner, "Yes");
        // Choosing Yes reveals the disability details row. Switching back to No hides it again and
        // makes the form send "N".
        assertEquals(View.VISIBLE, host.findViewById(R.id.disabilityDetailsRow).getVisibility());
        choose(R.id.disabilitySpinner, "No");
        choose(R.id.nomineeRelationSpinner, "Son");
        type(R.id.panInput, "ABCDE1234F");
        type(R.id.aadhaarInput, "234567890123");
        type(R.id.nomineeNameInput, "Ravi Iyer");
        // pickDate counts months from 0, so (1995, 0, 1) is 1 January 1995, sent below as
        // nomineeDob "01011995" in day, month, year order.
        pickDate(R.id.nomineeDateView, 1995, 0, 1);
        type(R.id.address1Input, "12 Lake Road");
        type(R.id.cityInput, "Springfield");
        type(R.id.districtInput, "Pune");
        type(R.id.pinCodeInput, "411001");
        click(R.id.submitButton);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otpLayout).getVisibility());

        // The OTP is read from the server's bank for this customer, so the app's own check of it
        // is exercised.
        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.otpSubmitButton);
        StubServer.Recorded enrol = await("callPMSBY_MOB");
        JSONObject sent = enrol.request;
        assertEquals("411001", sent.getString("pin"));
        assertEquals("234567890123", sent.getString("aadharNumber"));
        // Choosing Son sends the relationship code "04".
        assertEquals("04", sent.getString("nomineeRelationship"));
        assertEquals("01011995", sent.getString("nomineeDob"));
        assertEquals("12 Lake Road", sent.getString("address1"));
        assertEquals("N", sent.getString("customerDisability"));
        assertTrue(dialogText(), dialogText().contains("PRAN NUMBER PMSBY" + CIF));
        // The savings account started at 80000.00, so a balance of 79980.00 means 20.00 was
        // debited.
        assertEquals(0, new BigDecimal("79980.00").compareTo(customer.account(SAVINGS).balance));
    }

    @Test
    public void pmjjbyEnrolmentDebitsTheYearlyPremiumAfterTheOtp() throws Exception {
        openScheme(R.string.page_title_pmjjby);
        click(R.id.btn);
        StubServer.Recorded details = await("getPMJJBYUserDetails");
        assertEquals(SAVINGS, details.request.getString("accountNumber"));
        layOut();
        // This raw-id view shows the premium of 436, the same amount later debited: 80000.00 minus
        // 79564.00.
        assertEquals("436", text(2131364279));

        // Both named and raw ids are set to position 1. For the nominee relation that entry sends
        // "05".
        for (int id : new int[]{R.id.sp_gender, 2131363635, 2131363633, R.id.sp_nominee_relation2}) {
            select(id, 1);
        }
        // The selections can reveal further fields, so the screen is laid out before typing into
        // them.
        layOut();
        type(R.id.edt_pan, "ABCDE1234F");
        type(R.id.edt_aadhar, "234567890123");
        type(2131362379, "Ravi Iyer");
        type(2131362377, "12 Lake Road, Pune");
        pickDate(R.id.after_signin, 1995, 0, 1);
        type(2131362279, "12 Lake Road");
        type(R.id.edt_city, "Pune");
        type(R.id.edt_pinCode, "411001");
        click(R.id.btnSubmit);
        await("sendOTP_New_MOB");
        assertEquals(View.VISIBLE, host.findViewById(R.id.otp_Layout2).getVisibility());

        type(R.id.edt_otp, server.bank().lastOtp(customer));
        // Clicking the btn_resend button is what sends the enrolment, as the await on
        // callPMJJBY_MOB shows.
        click(R.id.btn_resend);
        StubServer.Recorded enrol = await("callPMJJBY_MOB");
        assertEquals(SAVINGS, enrol.request.getString("accountNumber"));
        assertEquals("05", enrol.request.getString("nomineeRelationship")); // Daughter, the first relation
        assertEquals("411001", enrol.request.getString("pin"));
        assertTrue(dialogText(), dialogText().contains("PRAN NUMBER PMJJBY" + CIF));
        assertEquals(0, new BigDecimal("79564.00").compareTo(customer.account(SAVINGS).balance));
        // The success dialog is dismissed so the scheme's row can be tapped again.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk));

        // opened again: the enrolment made is shown
        tap(context.getString(R.string.page_title_pmjjby));
        // This is the second getPMJJBYUserDetails request. await waits for it instead of returning
        // the first.
        click(R.id.btn);
        await("getPMJJBYUserDetails");
        layOut();
        // Once enrolled, the details reply opens the registered panel, which shows the stored
        // nominee name, relation code and address.
        assertEquals(View.VISIBLE, host.findViewById(R.id.unreg_lyt_2).getVisibility());
        assertEquals("Ravi Iyer", text(2131364237));
        assertEquals("05", text(2131364236));
        assertTrue(text(2131363920), text(2131363920).startsWith("12 Lake Road"));
        assertTrue(text(2131363920), text(2131363920).contains("Pune"));
    }

    @Test
    public void apyEnrolmentDebitsTheFirstContributionWorkedOutByTheBank() throws Exception {
        openScheme(R.string.page_title_apy_enroll);
        click(R.id.registerButton);
        StubServer.Recorded details = await("getAPYUserDetails");
        assertEquals(SAVINGS, details.request.getString("accountNumber"));
        layOut();
        assertEquals(View.VISIBLE, host.findViewById(R.id.registerPanel).getVisibility());

        // The order of the ids matters. Because select lays the screen out, a row revealed by an
        // earlier answer is shown by the time the loop reaches it. Hidden rows are skipped, since
        // select needs a reachable spinner.
        for (int id : new int[]{R.id.titleSpinner, R.id.genderSpinner, R.id.frequencySpinner, R.id.pensionAmountSpinner,
                R.id.pranEnrolledSpinner, R.id.maritalStatusSpinner, R.id.nomineeRelationSpinner, R.id.socialSecuritySpinner,
                R.id.stateSpinner, R.id.incomeTaxSpinner, R.id.subscriberSpinner, R.id.subStatusSpinner, R.id.rejectionRemarkSpinner}) {
            if (host.findViewById(id).isShown()) { // the rows the answers before asked for
                select(id, 1);
            }
        }
        layOut();
        click(R.id.fetchPremiumButton);
        StubServer.Recorded premium = await("callFibuWsAPYFETCHPREMIUM");
        // The contribution shown on screen must be exactly the contributionAmount string from the
        // premium reply.
        assertEquals(new JSONObject(premium.reply).getString("contributionAmount"), text(R.id.contributionText));
        // a gender corrected after it clears the contribution, which is then worked out again
        select(R.id.genderSpinner, 2);
        assertEquals("", text(R.id.contributionText));
        click(R.id.fetchPremiumButton);
        // This is the second fetch-premium request, and its figure is the one the enrolment must
        // carry.
        premium = await("callFibuWsAPYFETCHPREMIUM");
        String contribution = new JSONObject(premium.reply).getString("contributionAmount");
        assertEquals(contribution, text(R.id.contributionText));

        type(R.id.fatherNameInput, "Suresh Iyer");
        type(R.id.panInput, "ABCDE1234F");
        type(R.id.aadharInput, "234567890123");
        type(R.id.nomineeNameInput, "Ravi Iyer");
        pickDate(R.id.nomineeDateText, 1995, 0, 1);
        type(R.id.guardianNameInput, "NA");
        type(R.id.placeOfApplicationInput, "Pune");
        type(R.id.cityInput, "Pune");
        type(R.id.districtInput, "Pune");
        type(R.id.pinCodeInput, "411001");
        type(R.id.landmarkInput, "Near the lake");
        type(R.id.micrCodeInput, "411002001");
        // Proceed only asks for the OTP. The enrolment is sent by the submit button after the OTP
        // is typed.
        click(R.id.proceedButton);
        await("sendOTP_New_MOB");
        type(R.id.otpInput, server.bank().lastOtp(customer));
        click(R.id.submitButton);
        StubServer.Recorded enrol = await("postAPYEnrollment_MOB");
        assertEquals(contribution, enrol.request.getString("contributionAmount"));
        assertEquals("411001", enrol.request.getString("pin"));
        assertTrue(dialogText(), dialogText().contains("APY" + CIF));
        // The debit equals the fetched contribution. For example, a contribution of 42.00 would
        // leave 79958.00 in savings.
        assertEquals(0, new BigDecimal("80000.00").subtract(new BigDecimal(contribution)).compareTo(customer.account(SAVINGS).balance));
    }
}
