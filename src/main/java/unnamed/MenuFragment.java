/*
 * Builds the bank services menu from the stored list of permitted services and routes taps on its
 * rows. onCreateView decrypts that list and maps each known service code to one of the options 1
 * to 5 in a set, so duplicates collapse. Only options 1 to 3 become MenuItem2 rows, which go to
 * MenuAdapter together with menuListener. menuListener compares the tapped title with the same
 * string resources to choose a fragment for content_fragment, a store page or the HM activity. The
 * back and close buttons both finish the activity.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class MenuFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Created in onCreateView and used by menuListener, so taps handled there rely on the view
     * having been created first.
     */
    private TransitionUtils navigator;

    /**
     * Matching ignores case and tries the titles in order; a clickContent that matches none of
     * them opens HM.
     */
    private final ResultCallback2 menuListener = new ResultCallback2() {
        @Override
        public void onSuccess(String clickContent) {
            // Navigate to PositivePayFragment
            if(clickContent.equalsIgnoreCase(context.getString(R.string.title_aadhaar_linking))) {
                // Each fragment branch applies the transitions before committing, replaces
                // content_fragment and adds the transaction to the back stack, so pressing back
                // returns to this menu.
                PositivePayFragment fragment = new PositivePayFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction tx = getParentFragmentManager().beginTransaction();
                tx.replace(R.id.content_fragment, fragment);
                tx.addToBackStack(null);
                tx.commit();
            }
            // Navigate to ServiceMenuFragment
            else if(clickContent.equalsIgnoreCase(context.getString(R.string.title_feature_request))) {
                ServiceMenuFragment fragment = new ServiceMenuFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction tx = getParentFragmentManager().beginTransaction();
                tx.replace(R.id.content_fragment, fragment);
                tx.addToBackStack(null);
                tx.commit();
            }
            // Navigate to ProductListFragment
            else if(clickContent.equalsIgnoreCase(context.getString(R.string.title_term_deposit))) {
                ProductListFragment fragment = new ProductListFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction tx = getParentFragmentManager().beginTransaction();
                tx.replace(R.id.content_fragment, fragment);
                tx.addToBackStack(null);
                tx.commit();
            }
            // Navigate to NomineeFragment
            else if(clickContent.equalsIgnoreCase(context.getString(R.string.title_nominee_registration))) {
                NomineeFragment fragment = new NomineeFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction tx = getParentFragmentManager().beginTransaction();
                tx.replace(R.id.content_fragment, fragment);
                tx.addToBackStack(null);
                tx.commit();
            }
            // Open the Positive Pay app's store page
            else if(clickContent.equalsIgnoreCase(context.getString(R.string.title_positive_pay_master))) {
                // Opens the store page through ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no app on the device handles the intent.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.chequeapp"));
                startActivity(intent);
            }
            // Otherwise open HM
            else {
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    @Override
    public void onAttach(Context context) {
        // Kept for the getString calls in menuListener and for creating the intents there.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        // Initialize utilities
        SecurityUtils securityUtils = new SecurityUtils();
        navigator = new TransitionUtils();
        AppPreferences.getHeaderDark(context);
        String themeLight = AppPreferences.getHeaderLight(context);

        // Link UI components
        RelativeLayout header = rootView.findViewById(R.id.header);
        TextView headerTitle = rootView.findViewById(R.id.headerTitle);
        RelativeLayout backBtn = rootView.findViewById(R.id.backBtn);
        headerTitle.setText(getString(R.string.title_bank_services));
        RelativeLayout closeBtn = rootView.findViewById(R.id.closeBtn);

        // themeLight must be a colour string that Color.parseColor accepts, or creating the view
        // throws IllegalArgumentException.
        securityUtils.setStatusBarColor2(context, themeLight);
        header.setBackgroundColor(Color.parseColor(themeLight));

        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);


        // Security helper
        CryptoUtils cryptoUtility = new CryptoUtils();

        // RecyclerView setup
        RecyclerView menuList = rootView.findViewById(R.id.menuList);
        // A set, so several codes that map to one option add it only once; for example,
        // MOB_NF_ATMCardBlock and MOB_NF_ATMCardSwitch both give a single "2".
        Set<String> visibleOptions = new HashSet<>();
        List<MenuItem2> menuItemList = new ArrayList<>();

        // Retrieve permitted services
        String encryptedServices = AppPreferences.getAllUserService(context);

        // Any failure in decryption or JSON parsing is logged in the catch. Options collected
        // before the failure are kept. If it fails before the loop, the menu is shown empty.
        try {
            String androidId = AppPreferences.getAndroidId(context);
            String cacheKey = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(androidId, cacheKey);
            String decryptedServices = cryptoUtility.decryptPayload(encryptedServices, androidId);

            JSONArray serviceArray = new JSONArray(decryptedServices);

            // Each element is compared through toString, ignoring case; codes that match no branch
            // add nothing.
            for (int i = 0; i < serviceArray.length(); i++) {
                if (serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_AadharLinking")) {
                    visibleOptions.add("1");
                } else if (serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")
                        || serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardLimitChange")
                        || serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardSwitch")
                        || serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_GenerateGreenPin")
                        || serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardBlock")) {
                    visibleOptions.add("2");
                } else if (serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_APY_Enrol")
                        || serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_PMJJBY")
                        || serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_PMSBY")) {
                    visibleOptions.add("3");
                } else if (serviceArray.get(i).toString().equalsIgnoreCase("MOB_NF_PostivePay")) {
                    visibleOptions.add("4");
                } else if (serviceArray.get(i).toString().equalsIgnoreCase("MOB_F_NomineeRegistration")) {
                    visibleOptions.add("5");
                }
            }
        } catch (Exception ex) {
            Log.e("MenuFragment", "Could not load the stored service list", ex);
        }

        // HashSet iteration order is unspecified, so the order of the menu rows does not follow
        // the order of the stored service list.
        List<String> uniqueOptions = new ArrayList<>(visibleOptions);

        // Options 4 and 5 are collected but add no rows, so the menu holds at most three items.
        for (int i = 0; i < uniqueOptions.size(); i++) {
            if (uniqueOptions.get(i).equalsIgnoreCase("1")) {
                menuItemList.add(new MenuItem2(getString(R.string.title_aadhaar_linking), R.drawable.ic_aadhaar_linkage));
            } else if (uniqueOptions.get(i).equalsIgnoreCase("2")) {
                menuItemList.add(new MenuItem2(getString(R.string.title_feature_request), R.drawable.ic_feature_request));
            } else if (uniqueOptions.get(i).equalsIgnoreCase("3")) {
                menuItemList.add(new MenuItem2(getString(R.string.title_term_deposit), R.drawable.ic_insurance));
            } else if (uniqueOptions.get(i).equalsIgnoreCase("4")) {
                // No menu entry for this option
            } else if (uniqueOptions.get(i).equalsIgnoreCase("5")) {
                // No menu entry for this option
            }
        }

        menuList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives themeLight for styling and menuListener for taps on its rows.
        menuList.setAdapter(new MenuAdapter(context, menuItemList, themeLight, menuListener));

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Both buttons finish the activity instead of popping a fragment.
        switch (view.getId()) {
            case R.id.closeBtn:
                // Exit current activity
                getActivity().finish();
                break;
            case R.id.backBtn:
                getActivity().finish();
                break;
        }
    }
}
