/*
 * Drives the profile's "My QR Code" row on a logged-in, seeded session and checks the code by
 * reading it back with ZXing instead of trusting the view. Each test opens the profile through the
 * base class, picks a spinner position and idles the main looper so the selection's handling has
 * run. The shown code, the shared picture and the saved JPEG are all decoded to JSON and compared.
 * The placeholder test covers the case where no account is chosen.
 */
package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Bank;

/** "My QR Code" (a row of the profile) shows a QR code of the chosen account and the customer's CIF, which Share hands out and Save saves. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest extends ProfileTestBase {

    @Test
    public void myQrCodeRowOfTheProfileOffersTheDashboardsAccounts() throws Exception {
        // The profile must be open before the row exists; openProfile also waits for the
        // dashboard's account request, so the account data is in place.
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.myrecdqrcode));

        Spinner spinner = StartSupport.shown(nap, R.id.spinner);
        // The spinner must offer one entry per account the stub bank holds for the customer.
        assertEquals(customer.accounts.size(), spinner.getAdapter().getCount());
        spinner.setSelection(1);
        // Selecting posts its handling to the main looper, so the QR image is only redrawn after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The image is decoded, not compared as pixels, so the check holds whatever size or
        // colours the app draws.
        JSONObject payload = new JSONObject(decode((ImageView) nap.findViewById(R.id.qrImage)));
        // Position 1 of the spinner must carry the account at index 1 of the customer's list.
        assertEquals(customer.accounts.get(1).number, payload.getString("str_acc_number"));
        assertEquals(CIF, payload.getString("cifNumber"));

        // Share hands the code's picture to the app the user picks; Save writes it as a JPEG
        StartSupport.reach(nap.findViewById(R.id.shareBtn)).performClick();
        // The share starts a chooser, so the real ACTION_SEND intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(nap).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream shared = nap.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // Both sides are re-serialized through JSONObject, so the comparison is of the same
            // rendering of the payload.
            assertEquals(payload.toString(), new JSONObject(decode(BitmapFactory.decodeStream(shared))).toString());
        }
        StartSupport.reach(nap.findViewById(R.id.saveBtn)).performClick();
        // The file name is fixed, so each Save overwrites the same JPEG; the lossy format must
        // still leave the code readable.
        File saved = new File(Environment.getExternalStorageDirectory(), "QRCODE/QRCODEImage.jpg");
        assertEquals(payload.toString(), new JSONObject(decode(BitmapFactory.decodeFile(saved.getPath()))).toString());
    }

    /**
     * Only works while the view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static String decode(ImageView qrImage) throws Exception {
        return decode(((BitmapDrawable) qrImage.getDrawable()).getBitmap());
    }

    /**
     * Copies the pixels row by row (stride = width), turns them into luminance, thresholds them
     * and decodes; if no code is found the reader throws and the test fails.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void thePlaceholderEntryShowsNoCode() throws Exception {
        // The preference is re-seeded after the profile is open but before the QR row is clicked,
        // so the screen reads this list when it builds its spinner.
        NAP activity = openProfile();
        // the dashboard stores its accounts alone: the list with a placeholder row first, as the base seeds it
        AppPreferences.setAllSavingListNumber1(context, encrypt(new JSONArray().put(new JSONObject()
                .put("accountNumber", context.getString(R.string.select_account))).put(Bank.accountJson(customer.accounts.get(0))).toString()));
        StartSupport.clickRow(activity, activity.getString(R.string.myrecdqrcode));
        Spinner spinner = StartSupport.shown(activity, R.id.spinner);

        // Position 0 is the placeholder row whose "account number" is the select_account text, not
        // a real account.
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        // With no account the Save button must be hidden and the image must be the qr_not_found1
        // drawable, checked by the resource it was created from.
        assertEquals(View.GONE, activity.findViewById(R.id.saveBtn).getVisibility());
        assertEquals(R.drawable.qr_not_found1, shadowOf(((ImageView) activity.findViewById(R.id.qrImage)).getDrawable()).getCreatedFromResId());
    }
}
