/*
 * Checks two read-only views on a logged-in session: the personal details row of the profile and
 * the app info page's list of services. The details tests compare the shown fields with the stub
 * bank's customer and with dates computed from the current clock. The services test replaces the
 * stored list of enabled services just before the list is opened, so it is built only from that
 * list.
 */
package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.altetix.cedge.cedge.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.Bank;

/** The customer's personal details (postal PIN, MPIN/TPIN dates), and the list of services the customer may use. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndProfileTest extends ProfileTestBase {

    @Test
    public void personalDetailsShowTheStoredCustomer() {
        // The row must be clicked on the open profile; the details are shown on the same NAP
        // screen, not on a new activity.
        NAP activity = openProfile();
        StartSupport.clickRow(activity, activity.getString(R.string.personal_details));

        // CIF, mobile and email must match what the base class seeded on the stub bank.
        assertEquals(CIF, ((TextView) activity.findViewById(R.id.tv_customer_number)).getText().toString());
        assertEquals(customer.mobile, ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals(customer.email, ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void personalDetailsRowShowsThePostalPinAndThePinDates() {
        NAP nap = openProfile();
        StartSupport.clickRow(nap, nap.getString(R.string.personal_details));

        // Locale.ROOT keeps digits and separators fixed whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        // Both dates use the test's own clock, so a run that crosses midnight between the app's
        // write and this line can see a one-day difference.
        String today = format.format(new Date());
        // The day count is multiplied as a long (86_400_000L ms per day), which keeps the sum from
        // overflowing int; e.g. 90 days gives 7,776,000,000 ms.
        String validUpto = format.format(new Date(System.currentTimeMillis() + Bank.PIN_VALIDITY_DAYS * 86_400_000L));
        // Only the MPIN has an "updated" date checked; the TPIN layout is checked for its validity
        // date alone.
        assertEquals(customer.postalPin, text(nap, R.id.tv_customer_pin));
        assertEquals(View.VISIBLE, nap.findViewById(R.id.mpin_layout).getVisibility());
        assertEquals(today, text(nap, R.id.tv_mpin_updated));
        assertEquals(validUpto, text(nap, R.id.tv_mpin_valid));
        assertEquals(View.VISIBLE, nap.findViewById(R.id.tpin_layout).getVisibility());
        assertEquals(validUpto, text(nap, R.id.tv_tpin_valid));
    }

    /**
     * Assumes the view with that id is a TextView on the current NAP screen.
     */
    private static String text(NAP nap, int id) {
        return ((TextView) nap.findViewById(id)).getText().toString();
    }

    @Test
    public void servicesListShowsOnlyTheEnabledServicesUnderTheirHeadings() throws Exception {
        // The dashboard is opened without waiting for its accounts, since only the menu and app
        // info are used.
        HM hm = StartSupport.dashboard(la);
        StartSupport.shown(hm, R.id.navigation_label).performClick();
        StartSupport.clickRow(hm, context.getString(R.string.app_info));
        // NAS is built from the intent the app really started, so its extras are those the app
        // set.
        NAS activity = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the app info page")).setup().get();
        idle();
        // Set after NAS is up but before the services item is clicked, so the list built on the
        // click reads just these two service codes.
        AppPreferences.setAllUserService(context, encrypt(new JSONArray().put("MOB_F_RecDeposit").put("MOB_NF_AccountSummary").toString()));
        StartSupport.shown(activity, R.id.tv_app_services).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();

        // Two enabled services give four rows because each is listed under its heading: Account
        // Details, Account Summary, Deposits, Recurring Deposit.
        assertEquals(4, adapter.getItemCount());
        String[] expected = {"Account Details", "Account Summary", "Deposits", "Recurring Deposit"};
        for (int i = 0; i < expected.length; i++) {
            // Each position is bound by hand, so the text is read from the adapter without relying
            // on which rows the list has laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            assertEquals(expected[i], ((TextView) row.itemView.findViewById(R.id.tv_service_name)).getText().toString());
        }
    }
}
