package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.MTPA;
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

/** First login (userStatus 1): the landing page's login leads to MTPA, which sets MPIN, TPIN and security questions. */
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

    @Test
    public void firstLoginSetsMpinTpinAndSecurityQuestionsThroughMtpa() throws Exception {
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
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        }
        type(mtpa, R.id.mtpa_mw_inp_ans1, "blue");
        type(mtpa, R.id.mtpa_mw_inp_ans2, "springfield");
        type(mtpa, R.id.mtpa_mw_inp_ans3, "pune");
        mtpa.findViewById(R.id.mtpa_mw_btn_update).performClick();
        StartSupport.waitFor("the security questions", () -> server.lastRequest("setSecurityQuestions_MOB") != null
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null);

        assertEquals(Bank.STATUS_ACTIVE, customer.status);
        assertEquals("blue", customer.securityAnswers.get("What is your favourite colour?"));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.okbtn).performClick();
        Intent after = null;
        for (Intent started; (started = shadowOf(mtpa).getNextStartedActivity()) != null; ) {
            after = started;
        }
        assertNotNull(after);
        assertEquals(SSS.class.getName(), after.getComponent().getClassName());
    }

    private static void type(MTPA mtpa, int id, String text) {
        ((EditText) mtpa.findViewById(id)).setText(text);
    }
}
