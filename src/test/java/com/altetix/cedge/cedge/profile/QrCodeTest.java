package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Bank;

/** Job 56: "My QR Code" (a row of the profile) shows a QR code of the chosen account and the customer's CIF. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest extends ProfileTestBase {

    @Test
    public void myQrCodeRowOfTheProfileOffersTheDashboardsAccounts() throws Exception {
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.myrecdqrcode));

        Spinner spinner = StartSupport.shown(nap, R.id.spinner);
        assertEquals(customer.accounts.size(), spinner.getAdapter().getCount());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject payload = new JSONObject(decode((ImageView) nap.findViewById(R.id.qrImage)));
        assertEquals(customer.accounts.get(1).number, payload.getString("str_acc_number"));
        assertEquals(CIF, payload.getString("cifNumber"));
        assertEquals(View.VISIBLE, nap.findViewById(R.id.shareBtn).getVisibility());
    }

    private static String decode(ImageView qrImage) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void thePlaceholderEntryShowsNoCode() throws Exception {
        NAP activity = openProfile();
        // the dashboard stores its accounts alone: the list with a placeholder row first, as the base seeds it
        AppPreferences.setAllSavingListNumber1(context, encrypt(new JSONArray().put(new JSONObject()
                .put("accountNumber", context.getString(R.string.select_account))).put(Bank.accountJson(customer.accounts.get(0))).toString()));
        StartSupport.clickRow(activity, activity.getString(R.string.myrecdqrcode));
        Spinner spinner = StartSupport.shown(activity, R.id.spinner);

        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.saveBtn).getVisibility());
        assertEquals(R.drawable.qr_not_found1, shadowOf(((ImageView) activity.findViewById(R.id.qrImage)).getDrawable()).getCreatedFromResId());
    }
}
