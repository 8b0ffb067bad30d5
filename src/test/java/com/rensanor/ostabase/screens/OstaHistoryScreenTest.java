package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.fragment.HistoryFragment;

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
import unnamed.OstaService2;

/**
 * The history page of the osta home screen: an osta made today is listed with the ostas of the
 * last 30 days, shown in the active tab, and gives the chart a page for this month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaHistoryScreenTest extends OstaScreenTestBase {
    @Test
    public void historyListsTheOstaMadeTodayWithAChartPage() throws Exception {
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Response<OstaCard> made = OstaService.getInstance3(app)
                .payWithCard(String.valueOf(cardId), "300", "INR", PIN).blockingFirst();
        assertTrue(made.isSuccessful());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        HistoryFragment history = (HistoryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryFragment).findFirst().get();
        // What the home pager does when the history page is entered.
        history.startObserving();
        waitFor(() -> history.getCardList().size() == 1);

        assertEquals(made.body().getOsta(), history.getCardList().get(0).getOsta());
        ViewPager chart = history.requireView().findViewById(R.id.chart_pager);
        waitFor(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 1);

        // The active tab lists the osta: its row shows the amount.
        RecyclerView list = history.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 800);
        TextView amount = list.getChildAt(0).findViewById(R.id.amount_text);
        assertEquals("\u20B9300.00", amount.getText().toString());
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
