/*
 * Tests the first login, where MTPA sets the MPIN, then the TPIN, confirms with an OTP, and saves
 * three security questions. Each step is checked against the stub bank's customer record. setUp
 * puts the seeded customer in first-login state with no MPIN, TPIN or answers. Pressing login on
 * the landing page therefore leads to MTPA, and every stored value must have come from the app.
 * firstLogin is shared by both tests. The second test restarts at the landing page and uses the
 * same question positions and answers through LA, OFMTPIN and FM to reset the MPIN. The type,
 * click and pick helpers act on shown views, and click and pick idle the main looper.
 */
package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.FM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.MTPA;
import com.altetix.cedge.cedge.activity.OFMTPIN;
import com.altetix.cedge.cedge.activity.SSS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Bank;
import server.StubServer;

/**
 * First login (userStatus 1): the landing page's login leads to MTPA, which sets MPIN, TPIN and security questions,
 * the ones the forgot-MPIN screen FM asks.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

    private StubServer server;
    private Bank.Customer customer;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
        customer = StartSupport.seedCustomer(server);
        // First-login status together with the cleared MPIN, TPIN and answers makes the login
        // route to MTPA, and lets each later assert prove the app set the value.
        customer.status = Bank.STATUS_FIRST_LOGIN;
        customer.mpin = null;
        customer.tpin = null;
        customer.securityAnswers.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first login through MTPA: new MPIN, TPIN with the OTP, then the first question of each list answered. */
    private MTPA firstLogin() throws Exception {
        Intent next = StartSupport.pressLogin(StartSupport.landingPage());
        assertEquals(MTPA.class.getName(), next.getComponent().getClassName());
        MTPA mtpa = Robolectric.buildActivity(MTPA.class, next).setup().get();

        type(mtpa, R.id.newpwd, "246813");
        type(mtpa, R.id.confirmpwd, "246813");
        click(mtpa, R.id.btn_update);
        // The MPIN step is done once successLayout is visible, and by then the stub bank holds the
        // new value.
        StartSupport.waitFor("the new MPIN", () -> mtpa.findViewById(R.id.successLayout).getVisibility() == View.VISIBLE);
        assertEquals("246813", customer.mpin);

        type(mtpa, R.id.tpinpwd, "975318");
        type(mtpa, R.id.confirmpwd2, "975318");
        click(mtpa, R.id.mtpa_mw_btn_savetpin);
        // The stub bank already holds the TPIN when the OTP field appears, before any OTP is
        // entered.
        StartSupport.waitFor("the OTP", () -> mtpa.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        assertEquals("975318", customer.tpin);

        type(mtpa, R.id.mtpa_mw_inp_otp, server.bank().lastOtp(customer));
        click(mtpa, R.id.mtpa_mw_btn_otp);
        // Each question spinner is set to position 1. The answers below follow that order, and the
        // forgot-MPIN test picks the same positions so its answers match.
        for (int id : new int[]{R.id.mtpa_mw_spn_question1, R.id.mtpa_mw_spn_question2, R.id.mtpa_mw_spn_question3}) {
            pick(mtpa, id, 1);
        }
        type(mtpa, R.id.mtpa_mw_inp_ans1, "ash");
        type(mtpa, R.id.mtpa_mw_inp_ans2, "3");
        type(mtpa, R.id.mtpa_mw_inp_ans3, "owl");
        click(mtpa, R.id.mtpa_mw_btn_update);
        // The wait needs the request recorded and a showing dialog that contains okbtn, the dialog
        // the first test then dismisses.
        StartSupport.waitFor("the security questions", () -> server.lastRequest("setSecurityQuestions_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null);
        return mtpa;
    }

    @Test
    public void firstLoginSetsMpinTpinAndSecurityQuestionsThroughMtpa() throws Exception {
        MTPA mtpa = firstLogin();

        // Saving the questions moves the customer from first-login to active status.
        assertEquals(Bank.STATUS_ACTIVE, customer.status);
        // Position 1 of the first list is the question "What is your nick name?", and its answer
        // was typed as "ash".
        assertEquals("ash", customer.securityAnswers.get("What is your nick name?"));
        Dialog done = ShadowDialog.getLatestDialog();
        StartSupport.reach(done.findViewById(R.id.okbtn)).performClick();
        Intent after = null;
        // All queued starts are drained and only the last is kept, because earlier screens may be
        // queued ahead of SSS.
        for (Intent started; (started = shadowOf(mtpa).getNextStartedActivity()) != null; ) {
            after = started;
        }
        assertNotNull(after);
        assertEquals(SSS.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void questionsSetAtFirstLoginAnswerTheForgotMpinScreen() throws Exception {
        // The questions and answers firstLogin leaves in the stub bank are what FM checks below.
        firstLogin();
        // the next start: landing page, login, then "forgot MPIN" on LA and the security question route
        LA la = Robolectric.buildActivity(LA.class, StartSupport.pressLogin(StartSupport.landingPage())).setup().get();
        click(la, R.id.la_forgot_mpin);
        OFMTPIN chooser = Robolectric.buildActivity(OFMTPIN.class, StartSupport.nextStarted(la, "the forgot MPIN options")).setup().get();
        click(chooser, R.id.id_radio_button2);
        click(chooser, R.id.id_7f0a00ff);
        Intent next = StartSupport.nextStarted(chooser, "the security questions");
        assertEquals(FM.class.getName(), next.getComponent().getClassName());
        FM fm = Robolectric.buildActivity(FM.class, next).setup().get();
        for (int id : new int[]{R.id.spinner1, R.id.spinner2, R.id.spinner3}) {
            pick(fm, id, 1);
        }
        type(fm, R.id.banknameEditText, "ash");
        type(fm, R.id.answer2, "3");
        type(fm, R.id.answer3, "owl");
        click(fm, R.id.btn_submit);
        // A correct set of answers brings up inputOtpLayout. A wrong one would leave the wait to
        // time out.
        StartSupport.waitFor("the OTP", () -> fm.findViewById(R.id.inputOtpLayout).getVisibility() == View.VISIBLE);

        type(fm, R.id.passwordEditText, server.bank().lastOtp(customer));
        click(fm, R.id.btn_Proceed);
        // The new MPIN is typed twice, into the entry and the confirmation field.
        type(fm, R.id.mSolidEditText, "582943");
        type(fm, R.id.mSolidEditText1, "582943");
        click(fm, R.id.btn_confirm);
        // The reset is finished only when the stub bank's MPIN changes, so the test polls for it.
        StartSupport.waitFor("the new MPIN", () -> "582943".equals(customer.mpin));
    }

    /**
     * Unlike click and pick, this sets the text without idling the looper.
     */
    private static void type(Activity screen, int id, String text) {
        StartSupport.<EditText>shown(screen, id).setText(text);
    }

    private static void click(Activity screen, int id) {
        StartSupport.shown(screen, id).performClick();
        // Idling the main looper runs the work the click posted before the next step reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The spinner, reached, set to the item at that position as the user picks it. */
    private static void pick(Activity screen, int id, int position) {
        StartSupport.<Spinner>shown(screen, id).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
