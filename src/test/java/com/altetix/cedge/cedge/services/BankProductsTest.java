/*
 * Drives the landing page's products icon against a stub server seeded with one customer, then
 * checks the product list and the link a row opens. setUp starts and seeds the server before each
 * test and tearDown stops it afterwards, so each test starts on a new server.
 */
package com.altetix.cedge.cedge.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.BankProducts;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The landing page's products icon lists the bank's products from its configuration and opens one. */
@RunWith(RobolectricTestRunner.class)
public class BankProductsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
        StartSupport.seedCustomer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void productsFromTheBankConfigurationOpenTheirPages() {
        SSS landing = StartSupport.landingPage();
        StartSupport.shown(landing, R.id.img_products).performClick();
        Intent next = StartSupport.nextStarted(landing, "the products");
        assertEquals(BankProducts.class.getName(), next.getComponent().getClassName());

        BankProducts products = Robolectric.buildActivity(BankProducts.class, next).setup().get();
        RecyclerView list = products.findViewById(R.id.recyclerView);
        // The main looper is drained after setup so that posted work filling the adapter has run
        // before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The row count must equal the length of the bank config's bankProductMasterListAndroid
        // array, so the list is built from that configuration item for item.
        assertEquals(server.bank().config.optJSONArray("bankProductMasterListAndroid").length(), list.getAdapter().getItemCount());
        StartSupport.clickRow(products, "Home Loan");
        // Tapping a product starts a view intent that carries that product's link, not another
        // screen of the app.
        Intent view = shadowOf(products).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://bank.example/products/home-loan", view.getDataString());
    }
}
