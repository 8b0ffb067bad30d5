package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.qrcode.QrCodeFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 56: "My QR Code" (a row of the profile) shows a QR code of the chosen account and the customer's CIF. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest extends ProfileTestBase {

    public static class HostActivity extends AppCompatActivity {
    }

    @Test
    public void myQrCodeRowOfTheProfileOffersTheDashboardsAccounts() throws Exception {
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.myrecdqrcode));

        Spinner spinner = nap.findViewById(R.id.spinner);
        assertEquals(customer.accounts.size(), spinner.getAdapter().getCount());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject payload = new JSONObject(decode((ImageView) nap.findViewById(R.id.qrImage)));
        assertEquals(customer.accounts.get(1).number, payload.getString("str_acc_number"));
        assertEquals(CIF, payload.getString("cifNumber"));
    }

    private static String decode(ImageView qrImage) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void choosingAnAccountShowsItsQrCodeWithTheCustomersCif() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QrCodeFragment()).commitNow();
        Spinner spinner = activity.findViewById(R.id.spinner);

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject payload = new JSONObject(decode((ImageView) activity.findViewById(R.id.qrImage)));
        assertEquals(customer.accounts.get(0).number, payload.getString("str_acc_number"));
        assertEquals(CIF, payload.getString("cifNumber"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareBtn).getVisibility());
    }

    @Test
    public void thePlaceholderEntryShowsNoCode() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QrCodeFragment()).commitNow();
        Spinner spinner = activity.findViewById(R.id.spinner);

        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.saveBtn).getVisibility());
        assertEquals(R.drawable.qr_not_found1, shadowOf(((ImageView) activity.findViewById(R.id.qrImage)).getDrawable()).getCreatedFromResId());
    }
}
