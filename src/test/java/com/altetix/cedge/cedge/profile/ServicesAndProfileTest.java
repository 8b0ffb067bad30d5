package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_profile.ProfileDetailsFragment;
import com.altetix.cedge.cedge.fragment.ServiceListFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.squareup.picasso.PicassoProvider;

/** Jobs 55 and 60: the customer's personal details, and the list of services the customer may use. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndProfileTest extends ProfileTestBase {

    public static class HostActivity extends AppCompatActivity {
    }

    @Test
    public void personalDetailsShowTheStoredCustomer() {
        // on a device the library's provider hands Picasso its context at start
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileDetailsFragment()).commitNow();

        assertEquals(CIF, ((TextView) activity.findViewById(R.id.tv_customer_number)).getText().toString());
        assertEquals(customer.mobile, ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals(customer.email, ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void servicesListShowsOnlyTheEnabledServicesUnderTheirHeadings() throws Exception {
        AppPreferences.setAllUserService(context, encrypt(new JSONArray().put("MOB_F_RecDeposit").put("MOB_NF_AccountSummary").toString()));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServiceListFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();

        assertEquals(4, adapter.getItemCount());
        String[] expected = {"Account Details", "Account Summary", "Deposits", "Recurring Deposit"};
        for (int i = 0; i < expected.length; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            assertEquals(expected[i], ((TextView) row.itemView.findViewById(R.id.tv_service_name)).getText().toString());
        }
    }
}
