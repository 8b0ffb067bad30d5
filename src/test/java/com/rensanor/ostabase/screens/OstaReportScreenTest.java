/*
 * Pays once from osta's first payment source through the service, then walks from the history
 * page's floating menu to the report screen, the preview and the export dialog, taking each
 * started screen from the previous one's next started intent. The dates the report screen shows
 * are checked as the extras the preview gets, and the preview must list that one payment with its
 * issue time formatted. Picking the dialog's first row must write a file that starts with the PDF
 * signature and show the success toast. Once the storage permission is denied, a second export
 * press must show the platform dialog with the permission message instead.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.start.StartSupport;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.fragment.HistoryFragment;
import com.rensanor.ostabase.reports.activity.GenerateReportActivity;
import com.rensanor.ostabase.reports.activity.PreviewReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.DateUtils;
import unnamed.OstaService;

/**
 * The report of osta's history page (its export button), reached from the bank's dashboard: the
 * period picked is previewed with the ostas made in it, and the category picked in the export
 * dialog is written as a PDF under Download.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaReportScreenTest extends OstaScreenTestBase {

    @Test
    public void reportOfThePeriodIsPreviewedAndExportedAsPdf() throws Exception {
        HomeActivity home = openOstaFromDashboard();
        // The card of the user's first stored source, so the payment below is recorded on the stub
        // server as this user's only osta.
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        // blockingFirst waits for the service's first response, so the payment exists before the
        // history and report read it.
        assertTrue(OstaService.getInstance(app).payWithCard(String.valueOf(cardId), "250", "INR", PIN)
                .blockingFirst().isSuccessful());

        HistoryFragment history = openHistory(home);
        pressFab(history, R.id.S0);
        GenerateReportActivity generate = Robolectric.buildActivity(GenerateReportActivity.class,
                StartSupport.nextStarted(home, "the report")).setup().get();
        // The report screen's prefilled dates are read as shown, so the preview's extras are
        // compared with exactly that text.
        String from = ((TextView) generate.findViewById(R.id.from_date_text)).getText().toString();
        String to = ((TextView) generate.findViewById(R.id.to_date_text)).getText().toString();
        press(generate.findViewById(R.id.generate_report_button));

        Intent preview = StartSupport.nextStarted(generate, "the preview");
        assertEquals(PreviewReportActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(from, preview.getStringExtra("intent_start"));
        assertEquals(to, preview.getStringExtra("intent_end"));
        PreviewReportActivity activity = Robolectric.buildActivity(PreviewReportActivity.class, preview).setup().get();
        RecyclerView list = activity.findViewById(R.id.report_list);
        // Exactly one row is expected: the single payment made above falls inside the default
        // period.
        StartSupport.waitFor("the report rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Idles the main looper so the adapter's row is bound and laid out before getChildAt(0)
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // the osta's issue time as the history shows it, not its milliseconds
        assertEquals(DateUtils.formatDateTime(Long.parseLong(osta.user(MOBILE).ostas.get(0).issueTime)),
                list.getChildAt(0).<TextView>findViewById(R.id.date_text).getText().toString());

        // Export: the category dialog's "All" row writes the PDF.
        press(activity.findViewById(R.id.export_button));
        // The category picker is the androidx AlertDialog, unlike the platform dialog waited for
        // after the permission is denied.
        StartSupport.waitFor("the category dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        pickItem(ShadowDialog.getLatestDialog(), 0);

        File pdf = new File(Environment.getExternalStorageDirectory() + "/Download/Report.pdf");
        assertTrue(pdf.exists());
        // ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with the
        // "%PDF" signature.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        assertEquals("PDF Generated Successfully!!!", ShadowToast.getTextOfLatestToast());

        // With the storage permission denied, export points to the app's settings.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Same button as before; only the denied permission differs, so the dialog shown next
        // comes from the permission check.
        press(activity.findViewById(R.id.export_button));
        StartSupport.waitFor("the settings dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && activity.getString(R.string.storage_permission_required)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }
}
