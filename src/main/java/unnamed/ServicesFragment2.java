/*
 * Fragment listing the services the user may open and routing each choice. onAttach saves the
 * context. onCreateView builds the header and fills a list from a stored service list, which it
 * decrypts and parses as JSON. Tapping a row reaches itemClickListener, which either swaps a
 * detail fragment into details_content or starts HM. The back and close buttons both finish the
 * host activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ServicesFragment2 extends Fragment implements View.OnClickListener {

    private TransitionUtils fragmentSwitcher;
    private Context context;

    /**
     * Matches the tapped text case-insensitively against the same string resources that
     * onCreateView uses as row labels. The first three matches replace details_content and add the
     * change to the back stack, so Back returns to this list.
     */
    private final ResultCallback2 itemClickListener  = new ResultCallback2() {
        @Override
        public void onSuccess(String details) {

            if (details.equalsIgnoreCase(context.getString(2131953609))){

                TdsDetailsFragment fragment = new TdsDetailsFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.details_content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (details.equalsIgnoreCase(context.getString(2131953535))){

                TransactionHistoryFragment fragment = new TransactionHistoryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.details_content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (details.equalsIgnoreCase(context.getString(2131952912))){

                ActivityHistoryFragment fragment = new ActivityHistoryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.details_content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else  {
                // Any text that matches none of the three labels opens HM instead of a fragment.
                Intent intent =  new Intent(context, HM.class);
                startActivity(intent);
            }

        }

        @Override
        public void onError(String error) {

        }
    };


    @Override
    public void onAttach(Context context) {
        // Kept so the click callback and onCreateView can resolve strings and preferences. It is
        // set before super.onAttach runs.
        this.context = context;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(2131558583, container, false);
        // The click callback uses this switcher, so it must be created before the adapter that
        // delivers clicks is attached.
        fragmentSwitcher = new TransitionUtils();
        SecurityUtils security = new SecurityUtils();
        AppPreferences.getHeaderDark(context);
        String headerLight  = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();

        RelativeLayout headerLayout = view.findViewById(R.id.header);
        TextView header = view.findViewById(R.id.header_title);
        RelativeLayout backLayout = view.findViewById(R.id.back_layout);
        header.setText(getString(2131952195));
        RelativeLayout closeLayout = view.findViewById(R.id.close_layout);
        security.setStatusBarColor2(context,headerLight);
        // headerLight drives the status bar, the header background and the adapter.
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // color.
        headerLayout.setBackgroundColor(Color.parseColor(headerLight));
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        String userService;


        RecyclerView listView = view.findViewById(R.id.list_view);
        List<MenuItem2> data = new ArrayList<>();

        userService = AppPreferences.getAllUserService(context);
        // The stored service list is decrypted with the device id, after a key is built from the
        // app signature hash. The result is expected to be a JSON array of service codes. If any
        // step throws, the list keeps only the rows added before the failure.
        try {
            String android_id = AppPreferences.getAndroidId(context);
            String key = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(android_id, key);
            userService = cryptoUtils.decryptPayload(userService, android_id);
            JSONArray services = new JSONArray(userService);
            // Codes are compared case-insensitively and rows keep the array's order. For example,
            // ["MOB_F_SpendAnalizer","MOB_NF_TDSEnquiry"] gives the spending row first, then the
            // TDS row. Unknown codes add nothing, and a repeated code adds a repeated row.
            for (int i=0; i < services.length(); i++) {
                if (services.get(i).toString().equalsIgnoreCase("MOB_NF_TDSEnquiry")) {
                    data.add(new MenuItem2(getString(2131953609), 2131231383));
                } else if (services.get(i).toString().equalsIgnoreCase("MOB_F_SpendAnalizer")) {
                    data.add(new MenuItem2(getString(2131953535), 2131231370));
                } else if (services.get(i).toString().equalsIgnoreCase("MOB_NF_LoginHistory")) {
                    data.add(new MenuItem2(getString(2131952912), 2131231004));
                } else if (services.get(i).toString().equalsIgnoreCase("MOB_F_NomineeRegistration")) {
                    // nominee registration gets no menu entry
                }
            }
        } catch (Exception e) {

        }

        // This runs even when decryption or parsing failed, so the screen still shows, possibly
        // with an empty list.
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new MenuAdapter(context, data, headerLight, itemClickListener));

        return view;
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Back and close behave the same here, and other view ids are ignored.
        if (i == R.id.back_layout) {
            getActivity().finish();
        } else if (i == R.id.close_layout) {
            getActivity().finish();
        }
    }
}
