/*
 * Shows a list of beneficiary menu entries and opens the matching beneficiary screen when one is
 * picked. onCreateView colours the header and status bar with the stored light header colour, then
 * decrypts the stored bank id and the stored list of user services. It adds one menu row for each
 * recognised service code and hands the rows to a MenuAdapter in a RecyclerView. The adapter
 * reports a picked row through itemClickListener with a result string, and that string chooses
 * which fragment replaces the content of contFrame. context is set in onAttach and must be set
 * before onCreateView or any callback reads it.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class BeneficiaryListFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView. Menu callbacks use it, so they depend on onCreateView having run
     * first.
     */
    private TransitionUtils fragmentSwitcher;
    /**
     * Set on each attach. It is read by onCreateView, by the menu callback and by the preference
     * and crypto helpers.
     */
    private Context context;


    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_screen, container, false);

        fragmentSwitcher = new TransitionUtils();

        SecurityUtils securityUtils = new SecurityUtils();

        AppPreferences.getHeaderDark(context);
        // This one colour string drives the status bar, the header background and the adapter's
        // styling.
        String light = AppPreferences.getHeaderLight(context);

        RelativeLayout backBtn = view.findViewById(R.id.back_btn);

        RelativeLayout header = view.findViewById(R.id.rel1);
        TextView nametxt = view.findViewById(R.id.account_name);
        RelativeLayout container1 = view.findViewById(R.id.container1);

        RecyclerView recyclerView = view.findViewById(R.id.operations_details);

        nametxt.setText(getString(R.string.account_operations));

        // Both click targets go to onClick, which tells them apart by view id.
        backBtn.setOnClickListener(this);
        container1.setOnClickListener(this);

        securityUtils.setStatusBarColor2(context, light);
        // Color.parseColor throws IllegalArgumentException when the stored string is not a valid
        // colour. Nothing here catches that, so onCreateView would fail.
        int color = Color.parseColor(light);
        header.setBackgroundColor(color);

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Starts as an empty string so the bank id comparison below never meets null. If
        // decryption fails, the standard intra bank label is used.
        String decryptedBankId = "";

        try {
            String bankId = AppPreferences.getBankId(context);

            String androidId = AppPreferences.getAndroidId(context);
            // The identity call, taking the android id and a key built from the app signature
            // hash, comes before decryptPayload. The services block below repeats the same call
            // before its own decryption.
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            decryptedBankId = cryptoUtils.decryptPayload(bankId, androidId);

        } catch (Exception e) {
            // bank id stays empty when it cannot be decrypted
        }

        // Starts empty. If the services string cannot be decrypted or parsed, the adapter still
        // gets a list, possibly an empty one.
        ArrayList<MenuItem2> menuList = new ArrayList<>();
        String allUserServices = AppPreferences.getAllUserService(context);

        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedAllUserServices = cryptoUtils.decryptPayload(allUserServices, androidId);

            // The decrypted text must be a JSON array. Each element is compared through toString,
            // case-insensitively.
            JSONArray jsonArray = new JSONArray(decryptedAllUserServices);

            // Rows follow array order, repeated codes give repeated rows, and unknown codes are
            // skipped. For example, ["MOB_F_UPIBeneficiary","other","MOB_F_IMPSBeneficiary"] gives
            // two rows: the beneficiary label, then the no_of_imps_list label.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_IntraBankBeneficiary")) {
                    // A case-insensitive match on the decrypted bank id picks the alternate intra
                    // bank label. The result string in the callback later matches that label.
                    if (decryptedBankId.equalsIgnoreCase("AJMSB")) {
                        menuList.add(new MenuItem2(getString(R.string.intra_bank_beneficiary_name_alt), R.drawable.ic_view_beneficiary));
                    } else {
                        menuList.add(new MenuItem2(getString(R.string.intra_bank_beneficiary_name), R.drawable.ic_view_beneficiary));
                    }

                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_InterBankBeneficiary")) {
                    menuList.add(new MenuItem2(getString(R.string.beneficiary_inter), R.drawable.ic_view_beneficiary));

                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_IMPSBeneficiary")) {
                    menuList.add(new MenuItem2(getString(R.string.no_of_imps_list), R.drawable.ic_beneficiery_imps));

                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_UPIBeneficiary")) {
                    menuList.add(new MenuItem2(getString(R.string.beneficiary), R.drawable.ic_beneficiary_upi));
                }
            }

        } catch (Exception e) {
            // the menu keeps whatever was added before a failure
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the finished list, the header colour and the click callback that turns
        // a row into navigation.
        MenuAdapter menuAdapter = new MenuAdapter(context, menuList, light, itemClickListener);
        recyclerView.setAdapter(menuAdapter);

        return view;
    }

    /**
     * Created when the fragment is constructed, but it reads context and fragmentSwitcher only
     * when a row is picked.
     */
    private final ResultCallback2 itemClickListener = new ResultCallback2() {
        @Override
        public void onSuccess(String result) {
            // Labels are resolved from resources at click time and compared case-insensitively
            // with the result. The branches are tried in order and the first match wins.
            if (result.equalsIgnoreCase(context.getString(R.string.intra_bank_beneficiary_name))) {
                IntraBankBeneficiaryFragment fragment = new IntraBankBeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                // Each branch replaces contFrame in the parent fragment manager and adds a back
                // stack entry, so Back returns to this list.
                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (result.equalsIgnoreCase(context.getString(R.string.inter_bank_beneficiary_name))) {
                InterBankBeneficiaryFragment fragment = new InterBankBeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (result.equalsIgnoreCase(context.getString(R.string.no_of_imps_list))) {
                ImpsBeneficiaryFragment fragment = new ImpsBeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }   else if (result.equalsIgnoreCase(context.getString(R.string.beneficiary))) {
                BeneficiaryFragment fragment = new BeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (result.equalsIgnoreCase(context.getString(R.string.intra_bank_beneficiary_name_alt))) {
                IntraBankBeneficiaryFragment fragment = new IntraBankBeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (result.equalsIgnoreCase(context.getString(R.string.beneficiary_inter))) {
                InterBankBeneficiaryFragment fragment = new InterBankBeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (result.equalsIgnoreCase(context.getString(R.string.no_of_imps_list_alt))) {
                ImpsBeneficiaryFragment fragment = new ImpsBeneficiaryFragment();
                fragmentSwitcher.applyFragmentTransitions(context, fragment);

                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else {
                // A result that matches none of the labels starts HM instead of swapping
                // fragments.
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(String error) {

        }
    };


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back_btn) {
            // back_btn finishes the whole host activity. container1 only pops the top entry of the
            // activity's fragment back stack.
            getActivity().finish();

        } else if (id == R.id.container1) {
            getActivity().getSupportFragmentManager().popBackStack();

        }
    }
}
