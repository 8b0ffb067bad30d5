package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.reports.activity.PreviewReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService;

/**
 * The report preview's export: the category picked in the export dialog writes the report of the
 * period as a PDF under Download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaReportExportTest {
    private static final String CIF = "300005";
    private static final String MOBILE = "9876500044";
    private static final String ACCOUNT = "004400000066";
    private static final String PIN = "123456";

    private StubServer server;
    private OstaEndpoints osta;
    private Application app;

    @Before
    public void startServerAndLogIn() {
        server = StubServer.start(0);
        Bank.Customer customer = server.bank().addCustomer(CIF, MOBILE, "Sara", "Khan");
        server.bank().addAccount(customer, ACCOUNT, "SB", "5000.00");
        osta = OstaEndpoints.of(server);
        osta.seedUser(MOBILE, PIN, ACCOUNT, CIF);
        app = RuntimeEnvironment.getApplication();
        BaseApiClient.setSession(app, osta.startSession(MOBILE), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickedCategoryIsExportedAsPdf() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Response<OstaCard> made = OstaService.getInstance3(app)
                .payWithCard(String.valueOf(cardId), "150", "INR", PIN).blockingFirst();
        assertTrue(made.isSuccessful());
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
        Intent preview = new Intent(app, PreviewReportActivity.class)
                .putExtra("intent_start", today).putExtra("intent_end", today);
        PreviewReportActivity activity = Robolectric.buildActivity(PreviewReportActivity.class, preview).setup().get();
        RecyclerView list = activity.findViewById(R.id.report_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // What the export dialog's "All" row hands back.
        activity.onFilterSelected("All", "Generate reports based on payment category");

        File pdf = new File(Environment.getExternalStorageDirectory() + "/Download/Report.pdf");
        assertTrue(pdf.exists());
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        assertEquals("PDF Generated Successfully!!!", ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
