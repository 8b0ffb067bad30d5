/*
 * Shows a menu screen whose rows depend on an encrypted list of enabled services kept in app
 * preferences. onCreateView inflates the layout and colours the header and status bar from the
 * stored light header colour. It then decrypts the service list with the device id and turns the
 * three recognised service codes into menu rows. menuListener matches a row title against the same
 * strings and swaps in the matching enrollment fragment, or opens HM for any other title. The back
 * and close buttons both finish the host activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.json.JSONArray;

public class ProductListFragment extends Fragment implements View.OnClickListener {


    private Context context;
    private TransitionUtils navigator;

    /**
     * Keeps the context before calling super, because onCreateView and the menu callbacks read
     * this field and only work once the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;

        super.onAttach(context);
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.insure_app, container, false);
        SecurityUtils securityUtils = new SecurityUtils();
        navigator = new TransitionUtils();

        AppPreferences.getHeaderDark(context);
        String lightHeaderColor = AppPreferences.getHeaderLight(context);

        RelativeLayout headerBackground = rootView.findViewById(R.id.top_part_background);
        TextView mAddMoneyHeading = rootView.findViewById(R.id.top_heading);
        RelativeLayout mBackBtn = rootView.findViewById(R.id.top_back_btn_layout);
        mAddMoneyHeading.setText(getString(R.string.page_title_insurance));

        RelativeLayout btn_close = rootView.findViewById(R.id.top_close_btn_layout);
        securityUtils.setStatusBarColor2(context, lightHeaderColor);


        // Color.parseColor throws if the stored header string is not a colour it can parse, and
        // this call is outside the try, so the view would not be created.
        headerBackground.setBackgroundColor(Color.parseColor(lightHeaderColor));
        mBackBtn.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        CryptoUtils cryptoUtils = new CryptoUtils();

        RecyclerView recyclerView = rootView.findViewById(R.id.menu);
        ArrayList<MenuItem2> menuList = new ArrayList<>();
        String profileEncData = AppPreferences.getAllUserService(context);
        // Any exception while building the key, decrypting the payload with the device id or
        // parsing the JSON array ends this block without rethrowing; the adapter below is still
        // created.
        try {
            String deviceId = AppPreferences.getAndroidId(context);
            String signatureHash = SecurityUtils.getSignatureHash(context);
            String appIdentifier = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(deviceId, appIdentifier);

            String jsonStr = cryptoUtils.decryptPayload(profileEncData, deviceId);
            JSONArray services = new JSONArray(jsonStr);

            // Codes are matched case-insensitively; an unrecognised code adds no row and a
            // repeated code adds its row again, so ["MOB_NF_PMSBY", "OTHER"] yields one row titled
            // with page_title_pmsby.
            for (int i = 0; i < services.length(); i++) {
                if (services.get(i).toString().equalsIgnoreCase("MOB_NF_APY_Enrol")) {
                    menuList.add(new MenuItem2(getString(R.string.page_title_apy_enroll), R.drawable.ic_new_brand_apymn));
                }else if (services.get(i).toString().equalsIgnoreCase("MOB_NF_PMJJBY")) {
                    menuList.add(new MenuItem2(getString(R.string.page_title_pmjjby), R.drawable.triangle));
                }else if (services.get(i).toString().equalsIgnoreCase("MOB_NF_PMSBY")) {
                    menuList.add(new MenuItem2(getString(R.string.page_title_pmsby), R.drawable.triangle));
                }
            }



        } catch (Exception e) {
            // the menu stays empty when the service list cannot be read
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // menuListener is set by a field initializer, so it is already non-null when handed to the
        // adapter here.
        recyclerView.setAdapter(new MenuAdapter(context, menuList, lightHeaderColor, menuListener));

        return rootView;
    }


    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();

        // Back and close act the same: both end the host activity rather than popping the fragment
        // back stack.
        if (id == R.id.top_back_btn_layout) {
            getActivity().finish();
        } else if (id == R.id.top_close_btn_layout) {
            getActivity().finish();
        }
    }

    private final ResultCallback2 menuListener = new ResultCallback2() {
        @Override
        public void onSuccess(String text) {

            // Titles are compared with the same string resources used to build the rows, so a row
            // and its destination stay tied to one resource, and the first matching branch wins.
            if (text.equalsIgnoreCase(context.getString(R.string.page_title_apy_enroll))) {
                ApyEnrollmentFragment fragment = new ApyEnrollmentFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Replaces the content of the container with this fixed id and records the
                // transaction on the back stack, so Back returns to this menu.
                transaction.replace(2131362512, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (text.equalsIgnoreCase(context.getString(R.string.page_title_pmjjby))) {
                PmjjbyEnrollmentFragment fragment = new PmjjbyEnrollmentFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(2131362512, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }else if (text.equalsIgnoreCase(context.getString(R.string.page_title_pmsby))) {
                PmsbyEnrollmentFragment fragment = new PmsbyEnrollmentFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(2131362512, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            else {
                // Any text that matches none of the three titles opens the HM activity instead of
                // a fragment.
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(String text) {

        }
    };

}
