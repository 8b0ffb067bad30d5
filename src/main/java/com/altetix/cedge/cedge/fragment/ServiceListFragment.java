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

/**
 * Menu of services the user may use. It is built from the encrypted "alluserservice" JSON array in
 * the default shared preferences, and each known service code adds one or more rows.
 */
public class ServiceListFragment extends Fragment implements View.OnClickListener {

    private Context context;

    /**
     * The context is kept here because onCreateView uses it for preferences, decryption and the
     * status bar colour.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.layout_7f0d0020,
                container, false);
        SecurityUtils session = new SecurityUtils();
        AppPreferences.getHeaderDark(context);
        String themeColor = AppPreferences.getHeaderLight(context);

        RelativeLayout mainLayout = rootView.findViewById(R.id.rlMain);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        RelativeLayout layoutBack = rootView.findViewById(R.id.layoutBack);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);

        txtTitle.setText(getString(R.string.string_7f1308b4));

        layoutBack.setOnClickListener(this);
        session.setStatusBarColor2(context, themeColor);
        session.setStatusBarColor2(context, themeColor);

        // Color.parseColor throws IllegalArgumentException when the stored header colour is not a
        // recognised colour string.
        mainLayout.setBackgroundColor(Color.parseColor(themeColor));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing entry yields "". If decrypting or parsing fails, the catch below swallows it
        // and the screen shows whatever rows were added before the failure.
        String services_str = prefs.getString("alluserservice", "");

        ArrayList<ApplicationInformation> applications = new ArrayList<>();
        HashSet<String> res = new HashSet<>();
        try {
            CryptoUtils cryptoUtils = new CryptoUtils();
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The Android ID is passed to both identity and decryptPayload, so the stored list
            // only decrypts with the same ID on the same installation.
            services_str = cryptoUtils.decryptPayload(services_str, androidId);

            JSONArray serviceCodes = new JSONArray(services_str);

            // Codes are compared ignoring case. A code with no branch adds nothing, and a code
            // listed twice adds its rows twice, because applications is a plain list.
            for (int i = 0; i < serviceCodes.length(); i++) {


                if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_AccountSummary")) {

                    // Some codes add a row flagged 0 alongside rows flagged 1. The order in which
                    // rows are added does not fix the display order, because the whole list is
                    // sorted afterwards.
                    applications.add(new ApplicationInformation("a", 0, getString(R.string.string_7f130555), R.drawable.drawable_7f08021d)); // a - account details

                    applications.add(new ApplicationInformation("b", 1, getString(R.string.string_7f130051), R.drawable.drawable_7f080058));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementDispaly")) {

                    applications.add(new ApplicationInformation("c", 1, getString(R.string.string_7f130050), R.drawable.drawable_7f080057));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_EPassbook")) {

                    applications.add(new ApplicationInformation("d", 1, getString(R.string.string_7f1305da), R.drawable.drawable_7f08023b));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_InterBankBeneficiary")) {

                    applications.add(new ApplicationInformation("e", 0, getString(R.string.string_7f130423), R.drawable.drawable_7f08023e)); // e - beneficiary trans

                    applications.add(new ApplicationInformation("f", 1, getString(R.string.string_7f130514), R.drawable.drawable_7f080207));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_OwnAccount")) {

                    applications.add(new ApplicationInformation("g", 1, getString(R.string.string_7f130426), R.drawable.drawable_7f08010a));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_WithinBank")) {

                    applications.add(new ApplicationInformation("h", 1, getString(R.string.string_7f13042a), R.drawable.drawable_7f08010b));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_NEFT")) {

                    applications.add(new ApplicationInformation("i", 1, getString(R.string.string_7f1305c6), R.drawable.drawable_7f080239));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2P")) {

                    applications.add(new ApplicationInformation("j", 1, getString(R.string.string_7f1308e4), R.drawable.drawable_7f08020b));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_UPIPayAccount")) {

                    applications.add(new ApplicationInformation("k", 1, getString(R.string.string_7f130428), R.drawable.drawable_7f0802bf));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_InterBank_Quick_Transfer")) {

                    applications.add(new ApplicationInformation("l", 1, getString(R.string.string_7f130689), R.drawable.drawable_7f080254));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {

                    applications.add(new ApplicationInformation("m", 1, getString(R.string.string_7f130725), R.drawable.drawable_7f08011c));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardLimitChange")) {

                    applications.add(new ApplicationInformation("n", 0, getString(R.string.string_7f1300b3), R.drawable.drawable_7f080062)); // n - atm card

                    applications.add(new ApplicationInformation("o", 1, getString(R.string.string_7f1300b8), R.drawable.drawable_7f0800ad));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_GenerateGreenPin")) {

                    applications.add(new ApplicationInformation("p", 1, getString(R.string.string_7f130432), R.drawable.drawable_7f080114));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")) {

                    applications.add(new ApplicationInformation("q", 1, getString(R.string.string_7f1300b4), R.drawable.drawable_7f080062));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardBlock")) {

                    applications.add(new ApplicationInformation("s", 1, getString(R.string.string_7f1300b7), R.drawable.drawable_7f0800ac));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_SpendAnalizer")) {

                    applications.add(new ApplicationInformation("x", 0, getString(R.string.string_7f130243), R.drawable.drawable_7f0800f2)); // spend analyser

                    applications.add(new ApplicationInformation("y", 1, getString(R.string.string_7f13077f), R.drawable.drawable_7f08028a));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_TDSEnquiry")) {

                    applications.add(new ApplicationInformation("z", 1, getString(R.string.string_7f1307c9), R.drawable.drawable_7f080297));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_LoginHistory")) {

                    applications.add(new ApplicationInformation("za", 1, getString(R.string.string_7f130510), R.drawable.drawable_7f08011c));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_RecDeposit")) {

                    applications.add(new ApplicationInformation("zb", 0, getString(R.string.string_7f13021d), R.drawable.drawable_7f0800d8)); // zb - deposit

                    applications.add(new ApplicationInformation("zc", 1, getString(R.string.string_7f130861), R.drawable.drawable_7f0800f5));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_FixedDeposit")) {

                    applications.add(new ApplicationInformation("zd", 1, getString(R.string.string_7f13081d), R.drawable.drawable_7f0800f5));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_CloseRD_FD_account")) {

                    applications.add(new ApplicationInformation("ze", 1, getString(R.string.string_7f1307fe), R.drawable.drawable_7f080107));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_NomineeRegistration")) {

                    applications.add(new ApplicationInformation("zf", 1, getString(R.string.string_7f130897), R.drawable.drawable_7f0800f5));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_ETaxSaverDepositAccount")) {

                    applications.add(new ApplicationInformation("zf", 1, getString(R.string.string_7f13035c), R.drawable.drawable_7f080107));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_DepositHistory")) {

                    applications.add(new ApplicationInformation("zg", 1, getString(R.string.string_7f130814), R.drawable.drawable_7f080246));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_MobileRecharge")) {

                    applications.add(new ApplicationInformation("zh", 0, getString(R.string.string_7f1306c0), R.drawable.drawable_7f080088)); // zh - bill pay

                    applications.add(new ApplicationInformation("zi", 1, getString(R.string.string_7f130538), R.drawable.drawable_7f08020b));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_DTHRecharge")) {

                    applications.add(new ApplicationInformation("zj", 1, getString(R.string.string_7f130216), R.drawable.drawable_7f0800e7));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_PostPaidService")) {

                    // One postpaid code adds three rows that share the same icon.
                    applications.add(new ApplicationInformation("zk", 1, getString(R.string.string_7f13065b), R.drawable.drawable_7f08024d));
                    applications.add(new ApplicationInformation("zl", 1, getString(R.string.string_7f13065c), R.drawable.drawable_7f08024d));
                    applications.add(new ApplicationInformation("zm", 1, getString(R.string.string_7f13051d), R.drawable.drawable_7f08024d));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_BillPayHistory")) {

                    applications.add(new ApplicationInformation("zn", 1, getString(R.string.string_7f13089a), R.drawable.drawable_7f080246));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_BillDeskRaiseComplaints")) {

                    // The complaints code adds two rows that share one icon.
                    applications.add(new ApplicationInformation("zo", 1, getString(R.string.string_7f130693), R.drawable.drawable_7f08011b));
                    applications.add(new ApplicationInformation("zp", 1, getString(R.string.string_7f13070f), R.drawable.drawable_7f08011b));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_Osta")) {

                    applications.add(new ApplicationInformation("zq", 1, getString(R.string.string_7f1300f3), R.drawable.drawable_7f080088));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_MPINChange")) {

                    // MPIN change adds three rows, one flagged 0 and two flagged 1.
                    applications.add(new ApplicationInformation("zr", 0, getString(R.string.string_7f130556), R.drawable.drawable_7f080172)); // zr - Mobile Banking

                    applications.add(new ApplicationInformation("zs", 1, getString(R.string.string_7f130556), R.drawable.drawable_7f08021f));

                    applications.add(new ApplicationInformation("zt", 1, getString(R.string.string_7f13015f), R.drawable.drawable_7f0801ad));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_TPINChange")) {

                    // TPIN change adds two rows with the same icon.
                    applications.add(new ApplicationInformation("zu", 1, getString(R.string.string_7f130160), R.drawable.drawable_7f080250));
                    applications.add(new ApplicationInformation("zv", 1, getString(R.string.string_7f130412), R.drawable.drawable_7f080250));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ChequeBookRequest")) {

                    applications.add(new ApplicationInformation("zw", 0, getString(R.string.string_7f1306f0), R.drawable.drawable_7f080276)); // zw - cheque book

                    applications.add(new ApplicationInformation("zx", 1, getString(R.string.string_7f130171), R.drawable.drawable_7f0800b0));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_StopOrRemoveChequeStatus")) {

                    applications.add(new ApplicationInformation("zy", 1, getString(R.string.string_7f1304e2), R.drawable.drawable_7f0800d9));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_DepositChequeStatus")) {

                    applications.add(new ApplicationInformation("zz", 1, getString(R.string.string_7f1301f6), R.drawable.drawable_7f0800d9));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_SetStopOnCheque")) {

                    applications.add(new ApplicationInformation("zza", 1, getString(R.string.string_7f130764), R.drawable.drawable_7f08027e));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_RemoveStopOnCheque")) {

                    applications.add(new ApplicationInformation("zzb", 1, getString(R.string.string_7f1306ed), R.drawable.drawable_7f080272));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_MMIDGeneration")) {

                    applications.add(new ApplicationInformation("zzc", 1, getString(R.string.string_7f130530), R.drawable.drawable_7f08020a));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_MMIDDeletion")) {

                    applications.add(new ApplicationInformation("zzd", 1, getString(R.string.string_7f13052f), R.drawable.drawable_7f0800d6));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_SetStandingInstruction")) {

                    applications.add(new ApplicationInformation("zze", 1, getString(R.string.string_7f130784), R.drawable.drawable_7f08028f));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_F_SetStandingInstructionEnquiry")) {

                    applications.add(new ApplicationInformation("zzf", 1, getString(R.string.string_7f130781), R.drawable.drawable_7f080282));

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_AadharLinking")) {

                    // This branch adds two rows that share an icon, one flagged 0 and one flagged
                    // 1.
                    applications.add(new ApplicationInformation("zzg", 0, getString(R.string.string_7f13035b), R.drawable.drawable_7f08027d)); // zzg - aadhar linking

                    applications.add(new ApplicationInformation("zzk", 1, getString(R.string.string_7f1307e2), R.drawable.drawable_7f08027d));

                    if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")) {
                        applications.add(new ApplicationInformation("zzh", 1, getString(R.string.string_7f1300b3), R.drawable.drawable_7f080062));
                    }

                } else if (serviceCodes.get(i).toString().equalsIgnoreCase("MOB_NF_APY_Enrol")) {
                    applications.add(new ApplicationInformation("zzi", 1, getString(R.string.string_7f13076f), R.drawable.drawable_7f080289));

                }

            }

        } catch (Exception ignored) {
        }

        // Sorting runs after the try block, so a list cut short by an exception is still sorted
        // and shown.
        Collections.sort(applications, ApplicationInformation.ORDER_COMPARATOR);

        // The adapter receives the theme colour along with the rows.
        ServiceListAdapter serviceAdapter = new ServiceListAdapter(applications, themeColor);

        // The list is attached only after sorting, so the adapter receives the final order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(serviceAdapter);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Back finishes the hosting activity, not only this fragment.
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
