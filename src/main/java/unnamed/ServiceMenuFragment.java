/*
 * Builds a service menu: it decrypts the user's stored service list, turns each recognised service
 * code into a labelled row with an icon, and shows the rows in a RecyclerView. itemListener is
 * handed to MenuAdapter, and when it is called with a label it matches that label against the same
 * string resources and swaps the matching fragment into fragmentContainer on the back stack, or
 * starts the HM activity when nothing matches. The context saved in onAttach is used both while
 * building and while dispatching, so onAttach must run before onCreateView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class ServiceMenuFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private TransitionUtils navigator;

    /**
     * Dispatch keys on the visible label text, not on the service code, so each row label built in
     * onCreateView and its branch here must come from the same string resource; all comparisons
     * ignore case.
     */
    private final ResultCallback2 itemListener=new ResultCallback2() {
        @Override
        public void onSuccess(String s) {
            // Every branch follows the same steps: build a fresh fragment, apply transitions to
            // it, replace the container content, and add the transaction to the back stack so Back
            // returns to this menu.
            if(s.equalsIgnoreCase(context.getString(R.string.generate_green_pin))) {
                GreenPinFragment greenPinFragment = new GreenPinFragment();
                navigator.applyFragmentTransitions(context, greenPinFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragmentContainer, greenPinFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }else if(s.equalsIgnoreCase(context.getString(R.string.debit_status))||s.equalsIgnoreCase(context.getString(R.string.atm_activatedeactivate))) {
                CardHotlistFragment cardHotlistFragment = new CardHotlistFragment();
                navigator.applyFragmentTransitions(context, cardHotlistFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragmentContainer, cardHotlistFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
            else if(s.equalsIgnoreCase(context.getString(R.string.debit_controls))) {
                CardHotlistFragment2 cardFragment = new CardHotlistFragment2();
                navigator.applyFragmentTransitions(context, cardFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragmentContainer, cardFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
            else if(s.equalsIgnoreCase(context.getString(R.string.debit_block))) {
                HotlistFragment hotlistFragment = new HotlistFragment();
                navigator.applyFragmentTransitions(context, hotlistFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragmentContainer, hotlistFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
            else if(s.equalsIgnoreCase(context.getString(2131951797))) {
                CardSettingsFragment cardSettingsFragment = new CardSettingsFragment();
                navigator.applyFragmentTransitions(context, cardSettingsFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragmentContainer, cardSettingsFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
            else if(s.equalsIgnoreCase(context.getString(R.string.debit_controls_2))) {
                CardControlFragment hotlistFragment = new CardControlFragment();
                navigator.applyFragmentTransitions(context, hotlistFragment);
                androidx.fragment.app.FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragmentContainer, hotlistFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
            else {
                Intent improPage = new Intent(context, HM.class);
                startActivity(improPage);
            }
        }

        @Override
        public void onError(String s) {

        }
    };

    /**
     * The host context is stored before the superclass call; onCreateView and itemListener both
     * read this field, so it stays null until the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_serives_menu, container, false);
        SecurityUtils mdUtility = new SecurityUtils();
        navigator = new TransitionUtils();
        AppPreferences.getHeaderDark(context);
        // This color string tints the status bar, toolbar and adapter; Color.parseColor throws
        // IllegalArgumentException unless it is a valid color such as #RRGGBB, so a bad stored
        // value fails the whole view creation.
        String colorNoti = AppPreferences.getHeaderLight(context);

        RelativeLayout toolbar = rootView.findViewById(R.id.clToolbarContainer);
        TextView toolbarTitle = rootView.findViewById(R.id.tvToolbarTitle);
        RelativeLayout btnBack = rootView.findViewById(R.id.rlBackButtonContainer);
        toolbarTitle.setText(getString(R.string.select_service));
        RelativeLayout btnHome = rootView.findViewById(R.id.rlHomeButtonContainer);

        mdUtility.setStatusBarColor2(context, colorNoti);
        toolbar.setBackgroundColor(Color.parseColor(colorNoti));
        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);

        CryptoUtils encryptionUtil = new CryptoUtils();

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rvMenuItems);
        ArrayList<MenuItem2> gridData = new ArrayList<>();

        // Stays empty unless decryptPayload returns; any exception in the try jumps to the catch
        // with gridData still empty.
        String decrypted = "";
        String serviceList = AppPreferences.getAllUserService(context);
        try {
            String aId_Var_g = AppPreferences.getAndroidId(context);
            // The same Android ID value is passed to identity together with a key built from
            // getSignatureHash, and then to decryptPayload for the stored service list, in the
            // same order TpinFragment uses for its stored values.
            CryptoUtils.identity(aId_Var_g, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            decrypted = encryptionUtil.decryptPayload(serviceList, aId_Var_g);

            // The decrypted text is read as a JSON array of service codes. Any decryption or parse
            // failure is logged by the catch below, and the menu shows no rows.
            JSONArray userservices = new JSONArray(decrypted);


            // Each element is compared by its toString form, ignoring case; unknown codes add no
            // row, and a repeated code adds a repeated row. Example: ["MOB_NF_ATMCardBlock","X"]
            // yields a single debit_block row with the hotlist icon.
            for(int s=0;s<userservices.length();s++){
                if(userservices.get(s).toString().equalsIgnoreCase("MOB_NF_GenerateGreenPin")) {
                    gridData.add(new MenuItem2(getString(R.string.generate_green_pin),R.drawable.green_pin));
                }else if(userservices.get(s).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")){
                    gridData.add(new MenuItem2(getString(R.string.debit_status),R.drawable.atm_activate_deactivate));
                }else if(userservices.get(s).toString().equalsIgnoreCase("MOB_NF_ATMCardLimitChange")){
                    // MOB_NF_ATMCardLimitChange and MOB_NF_ATMCardSwitch share the card-controls
                    // icon but carry different labels, so taps on them dispatch to
                    // CardHotlistFragment2 and CardControlFragment respectively.
                    gridData.add(new MenuItem2(getString(R.string.debit_controls),R.drawable.ic_card_controls));
                }else if(userservices.get(s).toString().equalsIgnoreCase("MOB_NF_ATMCardBlock")){
                    gridData.add(new MenuItem2(getString(R.string.debit_block),R.drawable.ic_hotlist));
                }else if(userservices.get(s).toString().equalsIgnoreCase("MOB_NF_ATMCardSwitch")){
                    gridData.add(new MenuItem2(getString(R.string.debit_controls_2),R.drawable.ic_card_controls));
                }
            }

        }catch(Exception ex){
            Log.e("ServiceMenuFragment", "Could not load user services: " + ex.getClass().getSimpleName());
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached even when gridData is empty, so a failed load shows an empty
        // menu; it receives the header color and itemListener, which routes taps back into the
        // dispatch above.
        MenuAdapter mRecyclerViewAdapter = new MenuAdapter(context, gridData,colorNoti,itemListener);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Back and Home both finish the host activity rather than popping the back stack, so
        // either one leaves the whole activity.
        switch (v.getId()) {
            case R.id.rlBackButtonContainer:
                getActivity().finish();
                break;
            case R.id.rlHomeButtonContainer:
                getActivity().finish();
                break;

        }
    }
}
