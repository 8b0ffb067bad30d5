/*
 * Exercises two profile tools, the EMI calculator and the QR scanner's result, on a logged-in
 * session. The EMI tests fill the calculator's fields, press calculate and compare the shown
 * figures with amounts worked out by hand. The scanner test feeds a decoded ZXing result straight
 * into the scanner activity and reads the dialog that reports it.
 */
package com.altetix.cedge.cedge.profile.hosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.EMICalculatorActivity;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.profile.ProfileTestBase;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.qrcode.QrScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** QR scan result, EMI calculator (the app language is in DashboardTest). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends ProfileTestBase {

    @Test
    public void emiCalculatorShowsTheMonthlyInstalmentAndTotals() {
        // The calculator opens from the profile's EMI row as a new activity, built from the intent
        // the app started.
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.emic));
        EMICalculatorActivity screen = next(nap, EMICalculatorActivity.class, "the EMI calculator");
        // With 100000 over 12 months at 12% a year the monthly rate is 1%: 100000 × 0.01 × 1.01^12
        // / (1.01^12 − 1) ≈ 8884.88, shown rounded as 8,885.
        StartSupport.<EditText>shown(screen, R.id.edit_principal).setText("100000");
        StartSupport.<EditText>shown(screen, R.id.edit_tenure).setText("12");
        StartSupport.<EditText>shown(screen, R.id.edit_rate).setText("12");

        // The results are read right after the click, so calculate must set them without posting
        // to the looper.
        StartSupport.shown(screen, R.id.btn_calculate).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_total_view).getVisibility());
        assertEquals("₹ 8,885", ((TextView) screen.findViewById(R.id.txt_emi_value)).getText().toString());
        // Interest is 12 × 8884.88 − 100000 ≈ 6,619 and the total ≈ 106,619; rounding each from
        // the unrounded EMI keeps them consistent.
        assertEquals("₹ 6,619", ((TextView) screen.findViewById(R.id.txt_total_interest_value)).getText().toString());
        assertEquals("₹ 106,619", ((TextView) screen.findViewById(R.id.txt_total_payment_value)).getText().toString());
    }

    @Test
    public void emiCalculatorAtZeroInterestSpreadsThePrincipalOverTheMonths() {
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.emic));
        EMICalculatorActivity screen = next(nap, EMICalculatorActivity.class, "the EMI calculator");
        // At 0% the annuity formula divides by zero, so this checks the plain split: 120000 / 12 =
        // 10,000 a month.
        StartSupport.<EditText>shown(screen, R.id.edit_principal).setText("120000");
        StartSupport.<EditText>shown(screen, R.id.edit_tenure).setText("12");
        StartSupport.<EditText>shown(screen, R.id.edit_rate).setText("0");

        StartSupport.shown(screen, R.id.btn_calculate).performClick();

        assertEquals("₹ 10,000", ((TextView) screen.findViewById(R.id.txt_emi_value)).getText().toString());
        // With no interest the total paid equals the principal, 120,000.
        assertEquals("₹ 0", ((TextView) screen.findViewById(R.id.txt_total_interest_value)).getText().toString());
        assertEquals("₹ 120,000", ((TextView) screen.findViewById(R.id.txt_total_payment_value)).getText().toString());
    }

    @Test
    public void aScannedCodeIsShownToTheUser() {
        HM hm = openHome();
        // The navigation_widget item of the dashboard's bottom bar opens the scanner.
        StartSupport.shown(hm, R.id.navigation_widget).performClick();
        QrScannerActivity scanner = next(hm, QrScannerActivity.class, "the QR scanner");

        // Calls handleResult directly with a result built by hand, so no camera is needed; the
        // format and empty byte and point data are set only to make a valid Result.
        scanner.handleResult(new Result("{\"str_acc_number\":\"003300000011\"}", null, null, BarcodeFormat.QR_CODE));
        // The dialog is shown through the main looper, so it exists only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The message is the prefix "Scanned result is " plus the raw decoded text, unparsed.
        assertEquals("Scanned result is {\"str_acc_number\":\"003300000011\"}", message.getText().toString());
    }
}
