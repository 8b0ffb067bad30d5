package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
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
        mtpa.findViewById(R.id.btn_update).performClick();
        StartSupport.waitFor("the new MPIN", () -> mtpa.findViewById(R.id.successLayout).getVisibility() == View.VISIBLE);
        assertEquals("246813", customer.mpin);

        type(mtpa, R.id.tpinpwd, "975318");
        type(mtpa, R.id.confirmpwd2, "975318");
        mtpa.findViewById(R.id.mtpa_mw_btn_savetpin).performClick();
        StartSupport.waitFor("the OTP", () -> mtpa.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        assertEquals("975318", customer.tpin);

        type(mtpa, R.id.mtpa_mw_inp_otp, server.bank().lastOtp(customer));
        mtpa.findViewById(R.id.mtpa_mw_btn_otp).performClick();
        for (int id : new int[]{R.id.mtpa_mw_spn_question1, R.id.mtpa_mw_spn_question2, R.id.mtpa_mw_spn_question3}) {
            Spinner spinner = mtpa.findViewById(id);
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        }
        type(mtpa, R.id.mtpa_mw_inp_ans1, "ash");
        type(mtpa, R.id.mtpa_mw_inp_ans2, "3");
        type(mtpa, R.id.mtpa_mw_inp_ans3, "owl");
        mtpa.findViewById(R.id.mtpa_mw_btn_update).performClick();
        StartSupport.waitFor("the security questions", () -> server.lastRequest("setSecurityQuestions_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null);
        return mtpa;
    }

    @Test
    public void firstLoginSetsMpinTpinAndSecurityQuestionsThroughMtpa() throws Exception {
        MTPA mtpa = firstLogin();

        assertEquals(Bank.STATUS_ACTIVE, customer.status);
        assertEquals("ash", customer.securityAnswers.get("What is your nick name?"));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.okbtn).performClick();
        Intent after = null;
        for (Intent started; (started = shadowOf(mtpa).getNextStartedActivity()) != null; ) {
            after = started;
        }
        assertNotNull(after);
        assertEquals(SSS.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void questionsSetAtFirstLoginAnswerTheForgotMpinScreen() throws Exception {
        firstLogin();
        // the next start: landing page, login, then "forgot MPIN" on LA and the security question route
        LA la = Robolectric.buildActivity(LA.class, StartSupport.pressLogin(StartSupport.landingPage())).setup().get();
        la.findViewById(R.id.la_forgot_mpin).performClick();
        OFMTPIN chooser = Robolectric.buildActivity(OFMTPIN.class, StartSupport.nextStarted(la, "the forgot MPIN options")).setup().get();
        ((RadioButton) chooser.findViewById(R.id.id_radio_button2)).setChecked(true);
        chooser.findViewById(R.id.id_7f0a00ff).performClick();
        Intent next = StartSupport.nextStarted(chooser, "the security questions");
        assertEquals(FM.class.getName(), next.getComponent().getClassName());
        FM fm = Robolectric.buildActivity(FM.class, next).setup().get();
        for (int id : new int[]{R.id.spinner1, R.id.spinner2, R.id.spinner3}) {
            ((Spinner) fm.findViewById(id)).setSelection(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fm.findViewById(R.id.banknameEditText)).setText("ash");
        ((EditText) fm.findViewById(R.id.answer2)).setText("3");
        ((EditText) fm.findViewById(R.id.answer3)).setText("owl");
        fm.findViewById(R.id.btn_submit).performClick();
        StartSupport.waitFor("the OTP", () -> fm.findViewById(R.id.inputOtpLayout).getVisibility() == View.VISIBLE);

        ((EditText) fm.findViewById(R.id.passwordEditText)).setText(server.bank().lastOtp(customer));
        fm.findViewById(R.id.btn_Proceed).performClick();
        ((EditText) fm.findViewById(R.id.mSolidEditText)).setText("582943");
        ((EditText) fm.findViewById(R.id.mSolidEditText1)).setText("582943");
        fm.findViewById(R.id.btn_confirm).performClick();
        StartSupport.waitFor("the new MPIN", () -> "582943".equals(customer.mpin));
    }

    private static void type(MTPA mtpa, int id, String text) {
        StartSupport.<EditText>shown(mtpa, id).setText(text);
    }
}
