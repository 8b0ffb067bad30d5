package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.reports.activity.GenerateReportActivity;
import com.rensanor.ostabase.reports.activity.PreviewReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService;

/**
 * The osta report: the period picked on the report screen goes to the preview, which lists the
 * ostas of that period from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaReportScreenTest {
    private static final String CIF = "300001";
    private static final String MOBILE = "9876543210";
    private static final String ACCOUNT = "004400000022";
    private static final String PIN = "123456";

    private StubServer server;
    private OstaEndpoints osta;
    private Application app;

    @Before
    public void startServerAndLogIn() {
        server = StubServer.start(0);
        Bank.Customer customer = server.bank().addCustomer(CIF, MOBILE, "Asha", "Rao");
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
    public void previewListsTheOstasOfThePeriodPicked() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Response<OstaCard> made = OstaService.getInstance3(app)
                .payWithCard(String.valueOf(cardId), "250", "INR", PIN).blockingFirst();
        assertTrue(made.isSuccessful());

        GenerateReportActivity generate = Robolectric.buildActivity(GenerateReportActivity.class,
                new Intent(app, GenerateReportActivity.class)).setup().get();
        String from = ((TextView) generate.findViewById(R.id.from_date_text)).getText().toString();
        String to = ((TextView) generate.findViewById(R.id.to_date_text)).getText().toString();
        generate.findViewById(R.id.generate_report_button).performClick();

        Intent preview = shadowOf(generate).getNextStartedActivity();
        assertEquals(PreviewReportActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(from, preview.getStringExtra("intent_start"));
        assertEquals(to, preview.getStringExtra("intent_end"));

        PreviewReportActivity activity = Robolectric.buildActivity(PreviewReportActivity.class, preview).setup().get();
        RecyclerView list = activity.findViewById(R.id.report_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
