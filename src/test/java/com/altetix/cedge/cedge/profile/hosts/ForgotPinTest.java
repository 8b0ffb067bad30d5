/*
 * Walks the forgot-PIN flows end to end against the stub server: MPIN by security questions or
 * debit card from the login screen, and TPIN by security questions or debit card from the profile.
 * Each flow moves from screen to screen by taking the intent the app started and building the next
 * activity from it. Text goes into fields, buttons are clicked and waitFor runs the main looper
 * until the stub has seen the request or the screen has changed. The OTP typed in is always the
 * last one the stub bank issued to the customer. Success is judged by the PIN stored on the stub's
 * customer and by the dialog text.
 */
package com.altetix.cedge.cedge.profile.hosts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.FM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.OFMTPIN;
import com.altetix.cedge.cedge.activity.ResetMpinByDC;
import com.altetix.cedge.cedge.frag_profile.ForgotPinActivity;
import com.altetix.cedge.cedge.frag_profile.OptionTPINReset;
import com.altetix.cedge.cedge.frag_profile.ResetTpinByDC;
import com.altetix.cedge.cedge.profile.ProfileTestBase;
import com.altetix.cedge.cedge.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forgot MPIN (security questions, OTP) and forgot TPIN (security questions or debit card, OTP). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPinTest extends ProfileTestBase {

    /**
     * Returns the security questions screen with each of the three question spinners set to
     * position 1.
     */
    private FM openForgotMpinBySecurityQuestions() {
        // The dashboard is loaded first so the session from the base class is complete before a
        // second login screen is opened.
        openHome();
        // the next start: landing page, login, then the login screen's forgot link
        LA login = Robolectric.buildActivity(LA.class, StartSupport.pressLogin(StartSupport.landingPage())).setup().get();
        StartSupport.shown(login, R.id.la_forgot_mpin).performClick();
        OFMTPIN chooser = next(login, OFMTPIN.class, "the forgot MPIN options");
        // The chooser is advanced by a raw resource id; its meaning is not shown here.
        StartSupport.shown(chooser, 2131362047).performClick();
        FM screen = next(chooser, FM.class, "the security questions");
        // Position 1 is chosen on each spinner, so the answers below must match the questions at
        // those positions.
        StartSupport.<Spinner>shown(screen, R.id.spinner1).setSelection(1);
        StartSupport.<Spinner>shown(screen, R.id.spinner2).setSelection(1);
        StartSupport.<Spinner>shown(screen, R.id.spinner3).setSelection(1);
        // Lets the spinners' selection callbacks run before answers are typed.
        idle();
        return screen;
    }

    @Test
    public void forgotMpinWithTheRightAnswersAndOtpSetsTheNewMpin() throws Exception {
        FM screen = openForgotMpinBySecurityQuestions();
        StartSupport.<EditText>shown(screen, R.id.banknameEditText).setText("ash");
        StartSupport.<EditText>shown(screen, R.id.answer2).setText("2");
        // "Cat" differs in case from the seeded "cat", so the answer check must ignore case for
        // the flow to reach the OTP step.
        StartSupport.<EditText>shown(screen, R.id.answer3).setText("Cat");
        StartSupport.shown(screen, R.id.btn_submit).performClick();
        // The OTP layout only appears once the answers have been checked and an OTP sent, so the
        // OTP below is the new one.
        waitFor(() -> screen.findViewById(R.id.inputOtpLayout).getVisibility() == View.VISIBLE);

        StartSupport.<EditText>shown(screen, R.id.passwordEditText).setText(server.bank().lastOtp(customer));
        StartSupport.shown(screen, R.id.btn_Proceed).performClick();
        // Checked straight after the click, before the looper runs, so the progress layout must be
        // shown at once.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressLayout).getVisibility());
        // The new MPIN and its confirmation must match for updateMPIN_NEW_MOB to be sent.
        StartSupport.<EditText>shown(screen, R.id.mSolidEditText).setText("582943");
        StartSupport.<EditText>shown(screen, R.id.mSolidEditText1).setText("582943");
        StartSupport.shown(screen, R.id.btn_confirm).performClick();
        // Waits for the request and a dialog with the message view, since the dialog can exist
        // before its content is set.
        waitFor(() -> server.lastRequest("updateMPIN_NEW_MOB") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessageTextView) != null);

        // The stub's customer now holds the new MPIN, proving the request carried it.
        assertEquals("582943", customer.mpin);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessageTextView);
        assertEquals(screen.getString(R.string.mpin_updated_successfully), message.getText().toString());
    }

    @Test
    public void wrongAnswersSendNoOtp() throws Exception {
        FM screen = openForgotMpinBySecurityQuestions();
        // "bob" is not the seeded nick name "ash"; the other two answers are right, so a single
        // wrong answer must block the OTP.
        StartSupport.<EditText>shown(screen, R.id.banknameEditText).setText("bob");
        StartSupport.<EditText>shown(screen, R.id.answer2).setText("2");
        StartSupport.<EditText>shown(screen, R.id.answer3).setText("cat");
        StartSupport.shown(screen, R.id.btn_submit).performClick();
        // Waiting for the submit button to be enabled again ensures the check has finished, not
        // just been sent.
        waitFor(() -> server.lastRequest("checkSecQueAnsMPIN_MOB") != null && ((Button) screen.findViewById(R.id.btn_submit)).isEnabled()
                && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessageTextView) != null);

        // No OTP request may follow a failed check, and the form stays on screen.
        assertEquals(null, server.lastRequest("sendOTP_New_MOB"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.formLayout).getVisibility());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessageTextView);
        // The message is trimmed, so surrounding whitespace in the dialog text does not matter.
        assertEquals("Security questions or answers do not match our records", message.getText().toString().trim());
    }

    @Test
    public void forgotMpinByDebitCardWithAnUnfinishedExpiryAsksForTheExpiry() throws Exception {
        openHome();
        LA login = Robolectric.buildActivity(LA.class, StartSupport.pressLogin(StartSupport.landingPage())).setup().get();
        StartSupport.shown(login, R.id.la_forgot_mpin).performClick();
        OFMTPIN chooser = next(login, OFMTPIN.class, "the forgot MPIN options");
        // The first radio option is chosen before the same raw id advances the chooser to the
        // debit card form.
        StartSupport.shown(chooser, R.id.id_radio_button0).performClick();
        StartSupport.shown(chooser, 2131362047).performClick();
        ResetMpinByDC screen = next(chooser, ResetMpinByDC.class, "the debit card form");

        StartSupport.<EditText>shown(screen, R.id.edt_textbox7).setText(customer.cardNumber);
        StartSupport.<EditText>shown(screen, R.id.edt_textbox8).setText(customer.cardPin);
        // "12/3" has only one year digit, so it is an unfinished MM/YY date.
        StartSupport.<EditText>shown(screen, R.id.edt_textbox6).setText("12/3");
        StartSupport.<EditText>shown(screen, R.id.edt_textbox5).setText("123");
        // Idling runs any posted work, so the absence of the request below is not just a timing
        // effect.
        StartSupport.shown(screen, R.id.generate_button).performClick();
        idle();

        // The date error must stop the form before any card validation request goes out.
        assertEquals(null, server.lastRequest("cardValdiationDetails_MOB"));
        assertEquals("Enter a valid date: MM/YY", String.valueOf(((EditText) screen.findViewById(R.id.edt_textbox6)).getError()));
    }

    /** The profile list's forgot-PIN row: the TPIN reset options. */
    private OptionTPINReset openTpinReset() {
        // The TPIN reset options come from the profile's forgot MPIN/TPIN row, not from the login
        // screen.
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.forgot_Mpin_Tpin));
        return next(nap, OptionTPINReset.class, "the TPIN reset options");
    }

    @Test
    public void forgotTpinFromTheProfileBySecurityQuestionsSetsTheNewTpin() throws Exception {
        OptionTPINReset chooser = openTpinReset();
        // The radioRTGS option followed by btnNext10 opens ForgotPinActivity, the security
        // questions screen.
        StartSupport.shown(chooser, R.id.radioRTGS).performClick();
        StartSupport.shown(chooser, R.id.btnNext10).performClick();
        ForgotPinActivity screen = next(chooser, ForgotPinActivity.class, "the security questions");
        // All three spinners take position 1, matching the answers ash, 2 and cat in order.
        for (int id : new int[]{R.id.spinner1, R.id.spinner2, R.id.spinner3}) {
            StartSupport.<Spinner>shown(screen, id).setSelection(1);
        }
        idle();
        StartSupport.<EditText>shown(screen, R.id.et_answer_1).setText("ash");
        StartSupport.<EditText>shown(screen, R.id.et_answer_2).setText("2");
        StartSupport.<EditText>shown(screen, R.id.et_answer_3).setText("cat");
        StartSupport.shown(screen, R.id.btn_submit_click).performClick();
        // The change-PIN layout appears once the answers are accepted and an OTP is sent.
        waitFor(() -> screen.findViewById(R.id.ll_change_pin).getVisibility() == View.VISIBLE);
        StartSupport.<EditText>shown(screen, R.id.otp_edittxt).setText(server.bank().lastOtp(customer));
        // The new TPIN fields are filled right after the OTP is submitted, without waiting for a
        // request.
        StartSupport.shown(screen, R.id.btn_gen_otp_click).performClick();

        StartSupport.<EditText>shown(screen, R.id.ed_new_pin).setText("582943");
        StartSupport.<EditText>shown(screen, R.id.ed_confirm_pin).setText("582943");
        StartSupport.shown(screen, R.id.btn_submit_change_pin).performClick();
        // Success is judged only by the stub customer's TPIN changing to the new value.
        waitFor(() -> "582943".equals(customer.tpin));
    }

    @Test
    public void forgotTpinWithTheDebitCardAndOtpSetsTheNewTpin() throws Exception {
        OptionTPINReset chooser = openTpinReset();
        // The resetViaSecurityQuestion option followed by btnNext10 opens the debit card form.
        StartSupport.shown(chooser, R.id.resetViaSecurityQuestion).performClick();
        StartSupport.shown(chooser, R.id.btnNext10).performClick();
        Intent next = StartSupport.nextStarted(chooser, "the debit card form");
        // The started intent must carry FromWhichPage = ResetByDebitCard.
        assertEquals("ResetByDebitCard", next.getStringExtra("FromWhichPage"));
        ResetTpinByDC screen = Robolectric.buildActivity(ResetTpinByDC.class, next).setup().get();

        StartSupport.<EditText>shown(screen, R.id.cardNumberInput).setText(customer.cardNumber);
        StartSupport.<EditText>shown(screen, R.id.expiryDateInput).setText("12/3");
        StartSupport.<EditText>shown(screen, R.id.cvvInput).setText("123");
        // The card PIN goes into the dobInput field.
        StartSupport.<EditText>shown(screen, R.id.dobInput).setText(customer.cardPin);
        StartSupport.shown(screen, R.id.submitAccDet).performClick();
        idle();
        // With "12/3" no validation request may be sent and the expiry field must show the MM/YY
        // error.
        assertEquals(null, server.lastRequest("cardValdiationDetails_MOB"));
        assertEquals("Enter a valid date: MM/YY", String.valueOf(((EditText) screen.findViewById(R.id.expiryDateInput)).getError()));
        // Fixing the date lets the same form be submitted again.
        StartSupport.<EditText>shown(screen, R.id.expiryDateInput).setText("12/30");
        StartSupport.shown(screen, R.id.submitAccDet).performClick();
        waitFor(() -> screen.findViewById(R.id.myOtpLayout).getVisibility() == View.VISIBLE);
        // MM/YY "12/30" is sent as YYMM "3012", the expiry seeded on the customer in the base
        // class.
        assertEquals("3012", server.lastRequest("cardValdiationDetails_MOB").request.optString("expiryDate"));

        // The OTP is the last the stub issued, which is the one sent by the card validation.
        StartSupport.<EditText>shown(screen, R.id.otp).setText(server.bank().lastOtp(customer));
        StartSupport.shown(screen, R.id.sendOtp).performClick();
        StartSupport.<EditText>shown(screen, R.id.set_new_TPIN).setText("582943");
        StartSupport.<EditText>shown(screen, R.id.confirm_new_TPIN).setText("582943");
        StartSupport.shown(screen, R.id.saveTpin).performClick();
        // Waits for the save request and a dialog whose alertMsg view exists, as the dialog
        // content may come later.
        waitFor(() -> server.lastRequest("saveOrUpdateTPIN_NEW_MOB") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alertMsg) != null);

        assertEquals("582943", customer.tpin);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.alertMsg);
        assertEquals(screen.getString(R.string.tpin_update_success), message.getText().toString());
    }
}
