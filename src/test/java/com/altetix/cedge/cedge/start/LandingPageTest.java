package com.altetix.cedge.cedge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.SSS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The start: splash fetches the bank's configuration and the landing page shows it. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StartSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void landingPageIsFilledFromTheServersBankConfiguration() throws Exception {
        server.bank().config.getJSONObject("bankURLs").put("bankName", "Riverside Co-operative Bank");

        SSS landing = StartSupport.landingPage();

        assertNotNull(server.lastRequest("getBankDetails_MOB"));
        assertEquals("Riverside Co-operative Bank", ((TextView) landing.findViewById(R.id.layout_logo1_bank_name)).getText().toString());
        assertEquals(server.bank().configValue("mobNews"), ((TextView) landing.findViewById(R.id.text_news1)).getText().toString());
    }
}
