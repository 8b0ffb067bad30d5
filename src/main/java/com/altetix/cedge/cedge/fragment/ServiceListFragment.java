/*
 * Builds the list of banking services the user may open and shows it in a RecyclerView.
 * onCreateView reads a stored value from default shared preferences under "alluserservice" and
 * passes it through CryptoUtils: first identity with the Android ID and a key built from the app
 * signature hash, then decryptPayload. The result is parsed as a JSON array of service codes. Each
 * recognised code adds one to three ApplicationInformation entries, and the list is sorted with
 * ApplicationInformation.ORDER_COMPARATOR and handed to a ServiceListAdapter together with the
 * header color. The back control closes the hosting activity.
 */
package com.altetix.cedge.cedge.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;

import unnamed.ApplicationInformation;
import unnamed.ServiceListAdapter;

public class ServiceListFragment extends Fragment implements View.OnClickListener {

    /**
     * Saved in onAttach, which runs before onCreateView, so it is already set when onCreateView
     * reads preferences and builds the views.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(2131558432,
                container, false);
        SecurityUtils session = new SecurityUtils();
        AppPreferences.getHeaderDark(context);
        // Header color string used for the status bar, the main layout background and the adapter.
        // Color.parseColor below throws IllegalArgumentException if it is not a valid color.
        String themeColor = AppPreferences.getHeaderLight(context);

        RelativeLayout mainLayout = rootView.findViewById(R.id.rlMain);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        RelativeLayout layoutBack = rootView.findViewById(R.id.layoutBack);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);

        txtTitle.setText(getString(2131953844));

        // Only the back control is wired to onClick in this view.
        layoutBack.setOnClickListener(this);
        session.setStatusBarColor2(context, themeColor);
        session.setStatusBarColor2(context, themeColor);

        mainLayout.setBackgroundColor(Color.parseColor(themeColor));

        // The stored service list defaults to an empty string when the key is missing.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String services_str = prefs.getString("alluserservice", "");

        // Rebuilt on every onCreateView, so the list reflects what is stored at that moment.
        ArrayList<ApplicationInformation> applications = new ArrayList<>();
        HashSet<String> res = new HashSet<>();
        try {
            CryptoUtils cryptoUtils = new CryptoUtils();
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The decrypted text replaces services_str and is then read as a JSON array of service
            // code strings.
            services_str = cryptoUtils.decryptPayload(services_str, androidId);

            // JSONArray throws JSONException when the text is not an array; the catch below then
            // skips the whole loop and leaves the list empty.
            JSONArray serviceCodes = new JSONArray(services_str);

            // Each element is compared, ignoring case, against the known codes through toString.
            // An unknown code adds nothing, and a code listed twice adds its entries twice. For
            // example ["MOB_NF_AccountSummary", "MOB_EPassbook"] adds a and b, then d: three
            // entries in all.
            for (int i = 0; i < serviceCodes.length(); i++) {


                // Some branches add two or three entries. In those, only the first entry may pass
                // 0 as the second argument, and every other entry in the chain passes 1. The third
                // argument is a title from string resources and the fourth is an int resource id,
                // both passed as they stand.
                if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_AccountSummary")) {

                    applications.add(new ApplicationInformation("a", 0, getString(2131952981), 2131231261)); // a - account details

                    applications.add(new ApplicationInformation("b", 1, getString(2131951697), 2131230808));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementDispaly")) {

                    applications.add(new ApplicationInformation("c", 1, getString(2131951696), 2131230807));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_EPassbook")) {

                    applications.add(new ApplicationInformation("d", 1, getString(2131953114), 2131231291));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_InterBankBeneficiary")) {

                    // MOB_F_InterBankBeneficiary adds the e entry with 0 and then f with 1.
                    applications.add(new ApplicationInformation("e", 0, getString(2131952675), 2131231294)); // e - beneficiary trans

                    applications.add(new ApplicationInformation("f", 1, getString(2131952916), 2131231239));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_OwnAccount")) {

                    applications.add(new ApplicationInformation("g", 1, getString(2131952678), 2131230986));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_WithinBank")) {

                    applications.add(new ApplicationInformation("h", 1, getString(2131952682), 2131230987));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_NEFT")) {

                    applications.add(new ApplicationInformation("i", 1, getString(2131953094), 2131231289));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2P")) {

                    applications.add(new ApplicationInformation("j", 1, getString(2131953892), 2131231243));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_UPIPayAccount")) {

                    applications.add(new ApplicationInformation("k", 1, getString(2131952680), 2131231423));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_InterBank_Quick_Transfer")) {

                    applications.add(new ApplicationInformation("l", 1, getString(2131953289), 2131231316));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {

                    applications.add(new ApplicationInformation("m", 1, getString(2131953445), 2131231004));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardLimitChange")) {

                    // MOB_NF_ATMCardLimitChange adds n with 0 and o with 1; the q entry below
                    // reuses n's last argument.
                    applications.add(new ApplicationInformation("n", 0, getString(2131951795), 2131230818)); // n - atm card

                    applications.add(new ApplicationInformation("o", 1, getString(2131951800), 2131230893));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_GenerateGreenPin")) {

                    applications.add(new ApplicationInformation("p", 1, getString(2131952690), 2131230996));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")) {

                    applications.add(new ApplicationInformation("q", 1, getString(2131951796), 2131230818));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardBlock")) {

                    applications.add(new ApplicationInformation("s", 1, getString(2131951799), 2131230892));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_SpendAnalizer")) {

                    applications.add(new ApplicationInformation("x", 0, getString(2131952195), 2131230962)); // spend analyser

                    applications.add(new ApplicationInformation("y", 1, getString(2131953535), 2131231370));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_TDSEnquiry")) {

                    applications.add(new ApplicationInformation("z", 1, getString(2131953609), 2131231383));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_LoginHistory")) {

                    // za shares its last argument with the m entry for scheduled payments.
                    applications.add(new ApplicationInformation("za", 1, getString(2131952912), 2131231004));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_RecDeposit")) {

                    // MOB_F_RecDeposit adds zb with 0 and zc with 1. zc shares its last argument
                    // with the zd entry and the NomineeRegistration entry.
                    applications.add(new ApplicationInformation("zb", 0, getString(2131952157), 2131230936)); // zb - deposit

                    applications.add(new ApplicationInformation("zc", 1, getString(2131953761), 2131230965));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FixedDeposit")) {

                    applications.add(new ApplicationInformation("zd", 1, getString(2131953693), 2131230965));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_CloseRD_FD_account")) {

                    applications.add(new ApplicationInformation("ze", 1, getString(2131953662), 2131230983));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_NomineeRegistration")) {

                    applications.add(new ApplicationInformation("zf", 1, getString(2131953815), 2131230965));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_ETaxSaverDepositAccount")) {

                    applications.add(new ApplicationInformation("zf", 1, getString(2131952476), 2131230983));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_DepositHistory")) {

                    applications.add(new ApplicationInformation("zg", 1, getString(2131953684), 2131231302));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_MobileRecharge")) {

                    // MOB_F_MobileRecharge adds zh with 0 and zi with 1; zi shares its last
                    // argument with the j entry.
                    applications.add(new ApplicationInformation("zh", 0, getString(2131953344), 2131230856)); // zh - bill pay

                    applications.add(new ApplicationInformation("zi", 1, getString(2131952952), 2131231243));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_DTHRecharge")) {

                    applications.add(new ApplicationInformation("zj", 1, getString(2131952150), 2131230951));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_PostPaidService")) {

                    // MOB_F_PostPaidService adds three entries, zk, zl and zm. All pass 1 and the
                    // same last argument, and each has its own title.
                    applications.add(new ApplicationInformation("zk", 1, getString(2131953243), 2131231309));
                    applications.add(new ApplicationInformation("zl", 1, getString(2131953244), 2131231309));
                    applications.add(new ApplicationInformation("zm", 1, getString(2131952925), 2131231309));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_BillPayHistory")) {

                    applications.add(new ApplicationInformation("zn", 1, getString(2131953818), 2131231302));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_BillDeskRaiseComplaints")) {

                    // MOB_NF_BillDeskRaiseComplaints adds two entries, zo and zp, which share a
                    // last argument.
                    applications.add(new ApplicationInformation("zo", 1, getString(2131953299), 2131231003));
                    applications.add(new ApplicationInformation("zp", 1, getString(2131953423), 2131231003));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_Osta")) {

                    applications.add(new ApplicationInformation("zq", 1, getString(2131951859), 2131230856));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_MPINChange")) {

                    // MOB_NF_MPINChange adds three entries: zr with 0, then zs and zt with 1. zr
                    // and zs use the same title string.
                    applications.add(new ApplicationInformation("zr", 0, getString(2131952982), 2131231090)); // zr - Mobile Banking

                    applications.add(new ApplicationInformation("zs", 1, getString(2131952982), 2131231263));

                    applications.add(new ApplicationInformation("zt", 1, getString(2131951967), 2131231149));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_TPINChange")) {

                    // MOB_NF_TPINChange adds zu and zv, both passing 1 and the same last argument.
                    applications.add(new ApplicationInformation("zu", 1, getString(2131951968), 2131231312));
                    applications.add(new ApplicationInformation("zv", 1, getString(2131952658), 2131231312));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ChequeBookRequest")) {

                    // MOB_NF_ChequeBookRequest adds zw with 0 followed by zx with 1.
                    applications.add(new ApplicationInformation("zw", 0, getString(2131953392), 2131231350)); // zw - cheque book

                    applications.add(new ApplicationInformation("zx", 1, getString(2131951985), 2131230896));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_StopOrRemoveChequeStatus")) {

                    applications.add(new ApplicationInformation("zy", 1, getString(2131952866), 2131230937));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_DepositChequeStatus")) {

                    applications.add(new ApplicationInformation("zz", 1, getString(2131952118), 2131230937));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_SetStopOnCheque")) {

                    applications.add(new ApplicationInformation("zza", 1, getString(2131953508), 2131231358));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_RemoveStopOnCheque")) {

                    applications.add(new ApplicationInformation("zzb", 1, getString(2131953389), 2131231346));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_MMIDGeneration")) {

                    applications.add(new ApplicationInformation("zzc", 1, getString(2131952944), 2131231242));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_MMIDDeletion")) {

                    applications.add(new ApplicationInformation("zzd", 1, getString(2131952943), 2131230934));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_SetStandingInstruction")) {

                    applications.add(new ApplicationInformation("zze", 1, getString(2131953540), 2131231375));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_SetStandingInstructionEnquiry")) {

                    applications.add(new ApplicationInformation("zzf", 1, getString(2131953537), 2131231362));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_AadharLinking")) {

                    // MOB_NF_AadharLinking adds zzg with 0 and zzk with 1, both with the same last
                    // argument.
                    applications.add(new ApplicationInformation("zzg", 0, getString(2131952475), 2131231357)); // zzg - aadhar linking

                    applications.add(new ApplicationInformation("zzk", 1, getString(2131953634), 2131231357));

                    if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")) {
                        applications.add(new ApplicationInformation("zzh", 1, getString(2131951795), 2131230818));
                    }

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_APY_Enrol")) {
                    // MOB_NF_APY_Enrol adds a single zzi entry.
                    applications.add(new ApplicationInformation("zzi", 1, getString(2131953519), 2131231369));

                }

            }

        } catch (Exception ignored) {
        }

        // Sorting runs even after decryption or parsing fails, on whatever entries were added
        // before the exception. The display order therefore comes from ORDER_COMPARATOR, not from
        // the order of codes in the stored array.
        Collections.sort(applications, ApplicationInformation.ORDER_COMPARATOR);

        // The adapter receives the header color along with the sorted entries.
        ServiceListAdapter serviceAdapter = new ServiceListAdapter(applications, themeColor);

        // A LinearLayoutManager, vertical by default, lists the entries top to bottom with default
        // item animations.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(serviceAdapter);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Both controls finish the hosting activity through getActivity(), rather than only
        // removing this fragment.
        switch (v.getId()) {
            case R.id.layoutClose:
                getActivity().finish();
                break;
            case R.id.layoutBack:
                getActivity().finish();
                break;
        }
    }
}
