/*
 * Shows a menu of transfer types that depends on the user's enabled services, plus an info dialog
 * listing transfer limits and commission charges. onCreateView decrypts the user type and the list
 * of enabled service codes from AppPreferences, folds the codes into numeric group strings in
 * serviceCodes, and builds a menu sorted by title. Tapping an item reaches menuListener, which
 * swaps the matching transfer screen into the contFrame container. The info icon opens
 * showInfoDialog, which binds the dialog's views to fields, shows the sections that serviceCodes
 * allows, then fills them through loadTransferLimits and loadCommissionCharges. Those two loaders
 * write into the view fields, so they only work after showInfoDialog has bound them; dialog1 is
 * the single dialog handle that several methods share.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header's back, close and info views, so every header tap
 * arrives in onClick.
 */
public class ServiceChargesFragment extends Fragment implements View.OnClickListener {

    private TransitionUtils tf;
    /**
     * These and the other view fields below are bound only in showInfoDialog, so they stay null
     * until the info dialog has been opened at least once.
     */
    TableLayout interLimitTable, intraLimitTable;
    TextView neftTitleView;
    TextView impsTitleView;
    TextView impsNoteView;
    TextView rtgsTitleView;
    /**
     * Quick-transfer limit cells, filled by loadTransferLimits only when the stored limits JSON
     * has the matching key; otherwise they show the N/A string.
     */
    TextView intraQuickTxnView, intraQuickDayView, interQuickTxnView, interQuickDayView;
    TableLayout rtgsChargesTable, neftChargesTable, impsChargesTable;
    TextView chargesTitleView;
    /**
     * Limit and fee cells of the info dialog; their names do not match what loadTransferLimits
     * writes into them, so go by the setter calls there, not by the names.
     */
    private TextView neftLimitView, rtgsLimitView, impsLimitView, upiLimitView, neftMaxView,
            rtgsMaxView, impsMaxView, upiMaxView, balanceView, accountNumberView, minBalanceView,
            maxBalanceView, feeView, taxView;
    /**
     * Colour string read from preferences and passed to Color.parseColor in many places; a value
     * that method cannot parse throws IllegalArgumentException and stops view setup.
     */
    private String themeColor;
    /**
     * Decrypted in onCreateView and never null after that method, because an empty string replaces
     * null.
     */
    private String userType;
    /**
     * Holds whichever dialog this fragment showed last, either the permission-settings dialog or
     * the info dialog. It is dismissed before being replaced and when onDestroy runs.
     */
    private AlertDialog dialog1;
    /**
     * Rebuilt as new lists each time loadCommissionCharges finds at least one entry, then handed
     * to a fresh ChargesAdapter.
     */
    private ArrayList<ChargeItem> rtgsCharges;
    private ArrayList<ChargeItem> neftCharges;
    private ArrayList<ChargeItem> impsCharges;
    /**
     * Group numbers "1" to "10" derived from the enabled service codes; as a set, it keeps each
     * group once even when several codes map to it. Filled in onCreateView and read again in
     * showInfoDialog.
     */
    private Set<String> serviceCodes;
    /**
     * Set in onAttach and used by nearly every method here, for preferences, string lookups,
     * dialogs and navigation.
     */
    private Context context;
    private NetworkChecker networkChecker;
    private RecyclerView rtgsRecycler;
    private RecyclerView neftRecycler;
    private RecyclerView impsRecycler;
    private SecurityUtils alertBoxUtils;
    /**
     * Passed to DialogHelper.showStatusDialog when there is no connection; its onError does
     * nothing, so closing that dialog has no further effect here.
     */
    private final ErrorCallback teamListener = new ErrorCallback() {
        @Override
        public void onError(String message) {

        }
    };

    @Override
    public void onAttach(Context cxt) {
        // Stored before anything else because onAttach runs before onCreateView, which reads
        // preferences through this context.
        context = cxt;
        super.onAttach(cxt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_service_charges_fragment, container, false);

        tf = new TransitionUtils();

        alertBoxUtils = new SecurityUtils();
        networkChecker = new NetworkChecker();
        AppPreferences.getCifNumber(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Any exception in this block is ignored, and userType keeps whatever value it had, or
        // becomes empty when it has none.
        // userType is compared in the menu builder, the menu listener and the info dialog.
        try {
            String encuserType = AppPreferences.getBankId(context);
            String encryptionAccessInfo_ecnkey = AppPreferences.getAndroidId(context);
            // The same identity call with the same arguments comes before each decryptPayload in
            // this file, and the key it receives is reused as the decryption key.
            CryptoUtils.identity(encryptionAccessInfo_ecnkey,
                    SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userType = cryptoUtils.decryptPayload(encuserType, encryptionAccessInfo_ecnkey);

            String encCif_number = AppPreferences.getCifNumber(context);
            encryptionAccessInfo_ecnkey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(encryptionAccessInfo_ecnkey,
                    SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(encCif_number, encryptionAccessInfo_ecnkey);
        } catch (Exception ex) {
        }
        // Guarantees a non-null userType, so the equalsIgnoreCase calls on it in the menu builder,
        // menuListener and showInfoDialog cannot throw a NullPointerException.
        if (userType == null) userType = "";
        TextView tv_info = rootView.findViewById(R.id.iv_info);
        RelativeLayout selfservice_header_layout = rootView.findViewById(R.id.selfservice_header_layout);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        RelativeLayout rl_btn_back = rootView.findViewById(R.id.rl_btn_back);
        tv_title.setText(getString(R.string.title_activity_service_charges));
        RelativeLayout rl_btn_close = rootView.findViewById(R.id.rl_btn_close);

        alertBoxUtils.setStatusBarColor2(context, themeColor);
        // The header, status bar and info text all take their colour from themeColor, so one
        // preference value themes the screen.
        selfservice_header_layout.setBackgroundColor(Color.parseColor(themeColor));
        rl_btn_back.setOnClickListener(this);
        rl_btn_close.setOnClickListener(this);
        tv_info.setTextColor(Color.parseColor(themeColor));
        tv_info.setOnClickListener(this);
        RecyclerView rv_menu_list = rootView.findViewById(R.id.rv_menu_list);
        serviceCodes = new HashSet<>();
        ArrayList<TransferTypeItem> menuList = new ArrayList<>();

        // Runs each time the view is created; the answer arrives in onRequestPermissionsResult
        // under request code 200.
        requestStoragePermission();
        String service_codes = AppPreferences.getAllUserService(context);

        // A failed decryption or a string that is not a JSON array is swallowed here, so
        // serviceCodes stays empty or partly filled and the menu shows fewer items, or none.
        try {
            String encryptionAccessInfo_ecnkey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(encryptionAccessInfo_ecnkey,
                    SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            service_codes = cryptoUtils.decryptPayload(service_codes, encryptionAccessInfo_ecnkey);

            // Map the enabled service codes to menu groups
            JSONArray json_array_service_codes = new JSONArray(service_codes);
            // Each entry is tested against every group, and several codes share a group; for
            // example, both MOB_F_IntraBankBeneficiary and MOB_F_UPIBeneficiary add "2", which the
            // set keeps once. Groups "9" and "10" feed only the info dialog, not the menu.
            for (int i = 0; i < json_array_service_codes.length(); i++) {

                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2P")) {
                    serviceCodes.add("1");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_IntraBankBeneficiary")
                        || json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_InterBankBeneficiary")
                        || json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_IMPSBeneficiary")
                        || json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_UPIBeneficiary")) {
                    serviceCodes.add("2");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_OwnAccount")) {
                    serviceCodes.add("3");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_WithinBank")) {
                    serviceCodes.add("4");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_NEFT")) {
                    serviceCodes.add("5");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_UPIPayToVPA")
                        || json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_UPIPayAccount")) {
                    serviceCodes.add("6");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_IntraBank_Quick_Transfer")
                        || json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_InterBank_Quick_Transfer")) {
                    serviceCodes.add("7");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    serviceCodes.add("8");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2A")) {
                    serviceCodes.add("9");
                }
                if (json_array_service_codes.get(i).toString().equalsIgnoreCase("MOB_F_FT_RTGS")) {
                    serviceCodes.add("10");
                }
            }

        } catch (Exception e) {
        }
        // HashSet iteration order is not defined, so this list may come out in any order; the sort
        // further down fixes the order of the menu.
        ArrayList<String> serviceCodeList = new ArrayList<>(serviceCodes);

        // Maps groups to menu items: "2" gives payments, "3" own account, "4" within bank, "5"
        // other bank, "1" IMPS, "6" the profile-titled item, "7" quick transfer, and "8" the
        // card-services-titled item. Groups "9", "10" and any other value add nothing.
        for (int i = 0; i < serviceCodeList.size(); i++) {
            if (serviceCodeList.get(i).equalsIgnoreCase("2")) {
                // Only the first argument ("f" or "a") differs between these two branches; the
                // title and icon are the same.
                if (userType.equalsIgnoreCase("RMGB")) {
                    menuList.add(new TransferTypeItem("f", getString(R.string.payments), R.drawable.fund_transfers_ktb));
                } else {
                    menuList.add(new TransferTypeItem("a", getString(R.string.payments), R.drawable.fund_transfers_ktb));
                }

            } else if (serviceCodeList.get(i).equalsIgnoreCase("3")) {
                menuList.add(new TransferTypeItem("b", getString(R.string.kscab_bank_account), R.drawable.repair_ktb));
            } else if (serviceCodeList.get(i).equalsIgnoreCase("4")) {
                // For one userType value, group "4" is titled with the within_bank string, and for
                // every other value with kscab_other_bank. menuListener sends both titles to the
                // same fragment.
                if (userType.equalsIgnoreCase("AJMSB")) {
                    menuList.add(new TransferTypeItem("c", getString(R.string.within_bank), R.drawable.repair_ktb2));
                } else {
                    menuList.add(new TransferTypeItem("c", getString(R.string.kscab_other_bank), R.drawable.repair_ktb2));
                }

            } else if (serviceCodeList.get(i).equalsIgnoreCase("5")) {
                menuList.add(new TransferTypeItem("d", getString(R.string.other_bank), R.drawable.bank_ktb));
            } else if (serviceCodeList.get(i).equalsIgnoreCase("1")) {
                menuList.add(new TransferTypeItem("e", getString(R.string.imps_transfer), R.drawable.others_ktb));
            } else if (serviceCodeList.get(i).equalsIgnoreCase("6")) {
                menuList.add(new TransferTypeItem("g", getString(R.string.profile), R.drawable.profile_ktb));
            } else if (serviceCodeList.get(i).equalsIgnoreCase("7")) {
                // Quick transfer is left out of the menu for one userType value, even when group
                // "7" is enabled.
                if (!userType.equalsIgnoreCase("RMGB")) {
                    menuList.add(new TransferTypeItem("h", getString(R.string.quick_transfer), R.drawable.quick_transfer_ktb));
                }

            } else if (serviceCodeList.get(i).equalsIgnoreCase("8")) {
                menuList.add(new TransferTypeItem("i", getString(R.string.card_services), R.drawable.upi_ktb));
            }
        }

        // String.compareTo is case-sensitive and compares char values, so the order follows the
        // localized titles. For example, a title starting with "I" sorts before one starting with
        // "P", and any lowercase first letter sorts after every uppercase one.
        Collections.sort(menuList, new Comparator<TransferTypeItem>() {
            public int compare(TransferTypeItem obj1, TransferTypeItem obj2) {
                // Ascending order by title
                return obj1.getTitle().compareTo(obj2.getTitle());
            }
        });
        rv_menu_list.setLayoutManager(new LinearLayoutManager(context));

        // menuListener is a field initialised when the fragment is constructed, so it is already
        // set when the adapter receives it here.
        rv_menu_list.setAdapter(new TransferTypeAdapter(context, menuList, themeColor,menuListener));

        return rootView;

    }

    /**
     * Matches the selected type case-insensitively against the same string resources used as menu
     * titles. The first matching branch wins. Each match replaces the contFrame content with a new
     * screen and adds it to the back stack, so Back returns here. Text that matches no title
     * starts the HM activity instead.
     */
    private final OnTypeSelectedListener menuListener = new OnTypeSelectedListener() {
        @Override
        public void onTypeSelected(String type) {
            if (type.equalsIgnoreCase(context.getString(R.string.payments))) {
                // The payments item opens the TPIN screen first for most user types; for two
                // userType values it goes straight to the beneficiary list.
                if (!userType.equalsIgnoreCase("AJMSB1") && !userType.equalsIgnoreCase("CEDGE1")) {
                    TpinFragment payFragment = new TpinFragment();
                    tf.applyFragmentTransitions(context, payFragment);
                    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                    ft.replace(R.id.contFrame, payFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    BeneficiaryListFragment paymentFragment = new BeneficiaryListFragment();
                    tf.applyFragmentTransitions(context, paymentFragment);
                    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                    ft.replace(R.id.contFrame, paymentFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            } else if (type.equalsIgnoreCase(context.getString(R.string.kscab_bank_account))) {
                OwnAccountTransferFragment ta = new OwnAccountTransferFragment();
                tf.applyFragmentTransitions(context, ta);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, ta);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.kscab_other_bank))) {


                WithinBankTransferFragment wb = new WithinBankTransferFragment();
                tf.applyFragmentTransitions(context, wb);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, wb);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.other_bank))) {


                TransferOptionsFragment wf = new TransferOptionsFragment();
                tf.applyFragmentTransitions(context, wf);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, wf);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.profile))) {
                UpiTransferFragment ts = new UpiTransferFragment();
                tf.applyFragmentTransitions(context, ts);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, ts);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.quick_transfer))) {
                // Declared as Fragment because the only call it needs is setArguments.
                Fragment ts = new TransferOptionsFragment2();
                tf.applyFragmentTransitions(context, ts);
                Bundle bundle = new Bundle();
                // Tells TransferOptionsFragment2 which screen opened it; the key and value have to
                // match what that fragment reads.
                bundle.putString("FromWhichPage", "payment");

                ts.setArguments(bundle);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, ts);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.within_bank))) {


                // The within_bank and kscab_other_bank titles both open
                // WithinBankTransferFragment; only the menu label differs between them.
                WithinBankTransferFragment wb = new WithinBankTransferFragment();
                tf.applyFragmentTransitions(context, wb);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, wb);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.imps_transfer))) {
                ImpsTransferFragment is = new ImpsTransferFragment();
                tf.applyFragmentTransitions(context, is);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, is);
                ft.addToBackStack(null);
                ft.commit();
            } else if (type.equalsIgnoreCase(context.getString(R.string.card_services))) {
                // Like the profile branch, the card_services title opens UpiTransferFragment.
                UpiTransferFragment us = new UpiTransferFragment();
                tf.applyFragmentTransitions(context, us);
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, us);
                ft.addToBackStack(null);
                ft.commit();
            } else {
                Intent landingIntent = new Intent(context, HM.class);
                startActivity(landingIntent);
            }
        }

        @Override
        public void onTypeCleared(String status) {

        }
    };

    @Override
    public void onDestroy() {

        // Dismisses whichever dialog dialog1 holds when it is on screen, so it is not left
        // attached to a window that is going away.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
            dialog1.cancel();
        }
        // Also closes any dialog opened through DialogHelper, such as the no-internet status
        // dialog from showInfoDialog.
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }


    // Storage permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 200 is handled, the code used by requestStoragePermission and by the
        // retry inside the rationale dialog.
        switch (requestCode) {
            case 200:
                // Android delivers empty result arrays when the permission request is interrupted,
                // so nothing is done in that case.
                if (grantResults.length > 0) {
                    // Index 0 is the read result and index 1 the write result, following the order
                    // of the permissions in the request.
                    boolean MRPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean MWPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // The dialogs appear only when both permissions are denied; if either is
                    // granted, nothing further happens.
                    if (!MRPermission && !MWPermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When the rationale check is true, a dialog explains the need, and
                            // its OK button asks again. When it is false, for example after "don't
                            // ask again", the user is sent to system settings instead.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageDialog(getString(R.string.get_memory_message),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                                            }
                                        });
                            } else {

                                // Built with the fragment's stored context rather than the
                                // dialog's, so this settings dialog needs the fragment still
                                // attached.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(
                                        context);
                                builder.setTitle(R.string.get_memory_header);
                                builder.setMessage(R.string.get_memory_setting);

                                builder.setPositiveButton(getString(R.string.go_to_setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismisses dialog1 before leaving for settings so the
                                        // dialog is gone when the user comes back.
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                            dialog1.cancel();
                                        }
                                        Intent intent = new Intent(
                                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A "package" URI carrying this app's package name makes
                                        // the system open this app's own details page.
                                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 7);
                                    }
                                });
                                // Stored in dialog1 so onDestroy and the button handler can dismiss it.
                                dialog1 = builder.create();
                                dialog1.show();
                            }
                        }
                    }
                }
        }
    }

    /**
     * Asks for both storage permissions in one request; their order fixes the indices read in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                200);
    }

    @Override
    public void onClick(View v) {
        // Back and close behave the same; both call finish on requireActivity().
        switch (v.getId()) {
            // The info view opens the limits-and-charges dialog, subject to the connection check
            // in showInfoDialog.
            case R.id.iv_info:
                showInfoDialog();
                break;
            case R.id.rl_btn_close:
                requireActivity().finish();
                break;
            case R.id.rl_btn_back:
                requireActivity().finish();
                break;
        }

    }

    /**
     * Reads a JSON object with a "commissionMastersList" array from preferences and sorts its
     * entries into NEFT, RTGS and IMPS rows. Requires impsRecycler, rtgsRecycler, neftRecycler and
     * the title and table views to be bound by showInfoDialog first. An empty array changes
     * nothing. A missing key throws JSONException, which is caught, so later entries, adapters and
     * visibilities are then not set.
     */
    private void loadCommissionCharges() {
        String CommissionList = AppPreferences.getCommissionAndTax(context);
        try {
            JSONObject profile = new JSONObject(CommissionList);
            JSONArray profileOtrdetails = profile.getJSONArray("commissionMastersList");
            // Logs the whole parsed array under the "RR" tag.
            Log.i("RR", "jsonArray_beneficiarylist*8" + profileOtrdetails);
            if (profileOtrdetails.length() > 0) {

                rtgsCharges = new ArrayList<ChargeItem>();
                neftCharges = new ArrayList<ChargeItem>();
                impsCharges = new ArrayList<ChargeItem>();
                for (int j = 0; j < profileOtrdetails.length(); j++) {
                    JSONObject jobj = profileOtrdetails.getJSONObject(j);
                    // transactionType is compared case-insensitively; entries with any other type
                    // are skipped.
                    if (jobj.getString("transactionType").equalsIgnoreCase("NEFT")) {
                        // For minAmount "0", maxAmount "10000", commissionAmount "2.5" and
                        // serviceTax "0.45", this builds "Above 0 \n Upto 10000" and "Rs. 2.5 +
                        // Rs.0.45". Unlike RTGS and IMPS, the NEFT label has spaces around the
                        // line break.
                        ChargeItem sci = new ChargeItem("Above " + jobj.getString("minAmount") + " \n " + "Upto " + jobj.getString("maxAmount"), "Rs. " + jobj.getString("commissionAmount") + " + Rs." + jobj.getString("serviceTax"));
                        neftCharges.add(sci);
                    }
                    if (jobj.getString("transactionType").equalsIgnoreCase("RTGS")) {

                        ChargeItem sci = new ChargeItem("Above " + jobj.getString("minAmount") + "\n" + "Upto " + jobj.getString("maxAmount"), "Rs. " + jobj.getString("commissionAmount") + " + Rs." + jobj.getString("serviceTax"));
                        rtgsCharges.add(sci);
                    }
                    if (jobj.getString("transactionType").equalsIgnoreCase("IMPS")) {

                        // IMPS rows show only the commission, so serviceTax is not read, and an
                        // IMPS entry without it still parses.
                        ChargeItem sci = new ChargeItem("Above " + jobj.getString("minAmount") + "\n" + "Upto " + jobj.getString("maxAmount"), "Rs. " + jobj.getString("commissionAmount"));
                        impsCharges.add(sci);
                    }
                }

                Log.i("RR", "servericeitem_list_imps*8" + impsCharges.size());

                // Each recycler gets its own LinearLayoutManager, because a layout manager can
                // belong to only one RecyclerView.
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                impsRecycler.setLayoutManager(layoutManager1);
                ChargesAdapter includedChargeAdapter1 = new ChargesAdapter(impsCharges);
                impsRecycler.setAdapter(includedChargeAdapter1);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                rtgsRecycler.setLayoutManager(layoutManager2);
                ChargesAdapter includedChargeAdapter2 = new ChargesAdapter(rtgsCharges);
                rtgsRecycler.setAdapter(includedChargeAdapter2);

                LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
                neftRecycler.setLayoutManager(layoutManager3);
                ChargesAdapter includedChargeAdapter3 = new ChargesAdapter(neftCharges);
                neftRecycler.setAdapter(includedChargeAdapter3);
                // The dialog's title text changes to the registered-charges title and the IMPS
                // note is filled only when IMPS rows exist; otherwise the title keeps its layout
                // text.
                if (impsCharges.size() > 0) {
                    chargesTitleView.setText(getText(R.string.registered_charges_title));
                    impsTitleView.setVisibility(View.VISIBLE);
                    impsChargesTable.setVisibility(View.VISIBLE);
                    impsNoteView.setText(getString(R.string.imps_note));
                } else {
                    impsTitleView.setVisibility(View.GONE);
                    impsChargesTable.setVisibility(View.GONE);
                }
                if (rtgsCharges.size() > 0) {
                    Log.i("RR", "servicecharges_recycleview_rtgs*" + rtgsCharges.size());
                    rtgsTitleView.setVisibility(View.VISIBLE);
                    rtgsChargesTable.setVisibility(View.VISIBLE);

                } else {
                    rtgsTitleView.setVisibility(View.GONE);
                    rtgsChargesTable.setVisibility(View.GONE);
                }

                if (neftCharges.size() > 0) {
                    neftTitleView.setVisibility(View.VISIBLE);
                    neftChargesTable.setVisibility(View.VISIBLE);

                } else {
                    neftTitleView.setVisibility(View.GONE);
                    neftChargesTable.setVisibility(View.GONE);
                }


            }


        } catch (JSONException e) {

        }
    }

    /**
     * Parses the stored limits JSON only to check which quick-transfer keys exist. The numbers
     * shown come from separate AppPreferences getters, not from the parsed object. A null
     * preference shows a loading toast instead. Text that is not valid JSON is caught, leaving
     * every cell as it was.
     */
    private void loadTransferLimits() {
        String transfer_limits = AppPreferences.getTransactionLimits(context);

        // A null check on the preference; when it is null, none of the views are touched.
        if (AppPreferences.getTransactionLimits(context) != null) {
            try {
                JSONObject profile = new JSONObject(transfer_limits);
                // A missing key shows the N/A string. For example, JSON holding only
                // "intraBankQuickPerDayAmount" fills intraQuickDayView from preferences and sets
                // the other three quick cells to N/A.
                if (profile.has("interBankQuickPerDayAmount")) {
                    interQuickDayView.setText(AppPreferences.getInterBankQuickPerDayAmount(context));
                } else {
                    interQuickDayView.setText(getString(R.string.tv_na_tag));
                }
                if (profile.has("interBankQuickPerTransaction")) {
                    interQuickTxnView.setText(AppPreferences.getInterBankQuickPerTransaction(context));
                } else {
                    interQuickTxnView.setText(getString(R.string.tv_na_tag));
                }
                if (profile.has("intraBankQuickPerDayAmount")) {
                    intraQuickDayView.setText(AppPreferences.getIntraBankQuickPerDayAmount(context));
                } else {
                    intraQuickDayView.setText(getString(R.string.tv_na_tag));
                }
                if (profile.has("intraBankQuickPerTransaction")) {
                    intraQuickTxnView.setText(AppPreferences.getIntraBankQuickPerTransaction(context));
                } else {
                    intraQuickTxnView.setText(getString(R.string.tv_na_tag));
                }

                // These fourteen cells are set with no key check, from whatever the getters
                // return. The view names differ from the values, for example minBalanceView takes
                // the own-account per-transaction limit and taxView the NEFT non-business-day
                // limit.
                rtgsMaxView.setText(AppPreferences.getInterBankRtgsPerDay(context));
                impsMaxView.setText(AppPreferences.getInterBankImpsPerDay(context));
                neftLimitView.setText(AppPreferences.getInterBankNeftPerTransaction(context));
                rtgsLimitView.setText(AppPreferences.getInterBankRtgsPerTransaction(context));
                impsLimitView.setText(AppPreferences.getInterBankImpsPerTransaction(context));
                neftMaxView.setText(AppPreferences.getInterBankNeftPerDay(context));
                upiLimitView.setText(AppPreferences.getUpiPerTransaction(context));
                upiMaxView.setText(AppPreferences.getUpiPerDay(context));
                minBalanceView.setText(AppPreferences.getIntraBankOwnAccountPerTransaction(context));
                maxBalanceView.setText(AppPreferences.getIntraBankOwnAccountPerDay(context));
                balanceView.setText(AppPreferences.getIntraBankOtherAccountPerTransaction(context));
                accountNumberView.setText(AppPreferences.getIntraBankOtherAccountPerDay(context));
                taxView.setText(AppPreferences.getInterBankNeftPerTransactionNonBusinessDay(context));
                feeView.setText(AppPreferences.getInterBankRtgsPerTransactionNonBusinessDay(context));

            } catch (JSONException e) {

            }
        } else {
            Toast.makeText(context, "Please wait ,Data is loading", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * OK runs okListener, and Cancel has no listener, so it only closes the dialog. This dialog is
     * not kept in dialog1, so onDestroy does not dismiss it.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Builds the info dialog only when the connection status string parses to 0; any other number
     * shows the no-internet status dialog instead. Integer.valueOf throws NumberFormatException if
     * the status is not numeric.
     */
    private void showInfoDialog() {
        if (Integer.valueOf(networkChecker.getConnectionStatus(context)) == 0) {
            @SuppressLint("InflateParams") View dialogView = View.inflate(context, R.layout.charges_layout, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            // Not cancelable, so Back and outside taps do not close it; the close icon is the way
            // out.
            builder.setCancelable(false);

            ImageView close_icon = (ImageView) dialogView.findViewById(R.id.iv_btn_close);
            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At click time dialog1 refers to this dialog, because it is assigned just
                    // before being shown below.
                    if (dialog1 != null && dialog1.isShowing()) {
                        dialog1.dismiss();
                        dialog1.cancel();
                    }
                }
            });
            // Every opening inflates a new layout and rebinds these fields, so the loaders called
            // below write into the newest dialog's views.
            chargesTitleView = dialogView.findViewById(R.id.title);
            LinearLayout rtgs_layout = dialogView.findViewById(R.id.ll_rtgs);
            LinearLayout quick_qr_view = dialogView.findViewById(R.id.ll_quickqr);
            LinearLayout ll_imps_layout = (dialogView.findViewById(R.id.ll_imps));
            LinearLayout ll_ktb_layout = dialogView.findViewById(R.id.ll_ktb);
            LinearLayout ll_head = (dialogView.findViewById(R.id.ll_header));
            close_icon.setColorFilter(Color.parseColor("#FFFFFF"));
            ll_head.setBackgroundColor(Color.parseColor(themeColor));

            TextView title = dialogView.findViewById(R.id.limits_title);
            TextView subtitle = dialogView.findViewById(R.id.subtitle);
            TextView tv_or_note1 = dialogView.findViewById(R.id.tv_ornote);
            neftLimitView = dialogView.findViewById(R.id.neft_limit);
            rtgsLimitView = dialogView.findViewById(R.id.rtgs_limit);
            interLimitTable = dialogView.findViewById(R.id.inter_limit_table);
            intraLimitTable = dialogView.findViewById(R.id.intra_limit_table);

            neftTitleView = dialogView.findViewById(R.id.neft_charges_title);
            neftRecycler = dialogView.findViewById(R.id.neft_charges_list);
            neftChargesTable = dialogView.findViewById(R.id.neft_charges_table);
            TextView impsTitle2 = dialogView.findViewById(R.id.imps_title2);
            TextView impsTitle3 = dialogView.findViewById(R.id.imps_title3);
            TextView impsTitle4 = dialogView.findViewById(R.id.imps_title4);

            impsLimitView = dialogView.findViewById(R.id.imps_limit);
            neftMaxView = dialogView.findViewById(R.id.neft_maxlimit);
            rtgsMaxView = dialogView.findViewById(R.id.rtgs_maxlimit);
            impsMaxView = dialogView.findViewById(R.id.imps_maxlimit);

            rtgsTitleView = dialogView.findViewById(R.id.rtgs_charges_title);
            rtgsChargesTable = dialogView.findViewById(R.id.rtgs_charges_table);
            rtgsRecycler = dialogView.findViewById(R.id.rtgs_charges_list);
            TextView neftTitle2 = dialogView.findViewById(R.id.neft_title2);
            TextView neftTitle3 = dialogView.findViewById(R.id.neft_title3);
            TextView neftTitle4 = dialogView.findViewById(R.id.neft_title4);
            upiLimitView = dialogView.findViewById(R.id.upi_limit);
            upiMaxView = dialogView.findViewById(R.id.upi_maxlimit);

            impsChargesTable = dialogView.findViewById(R.id.imps_charges_table);
            impsTitleView = dialogView.findViewById(R.id.imps_charges_title);
            impsNoteView = dialogView.findViewById(R.id.imps_note);
            impsRecycler = dialogView.findViewById(R.id.imps_charges_list);

            // Both limit tables are made visible only when the RTGS per-day preference is
            // non-null; otherwise they keep the visibility set in the layout.
            if (AppPreferences.getInterBankRtgsPerDay(context) != null) {
                intraLimitTable.setVisibility(View.VISIBLE);
                interLimitTable.setVisibility(View.VISIBLE);
            }

            TextView rtgsTitle2 = dialogView.findViewById(R.id.rtgs_title2);
            TextView rtgsTitle3 = dialogView.findViewById(R.id.rtgs_title3);
            TextView rtgsTitle4 = dialogView.findViewById(R.id.rtgs_title4);

            intraQuickTxnView = dialogView.findViewById(R.id.intra_quick_txn);
            intraQuickDayView = dialogView.findViewById(R.id.intra_quick_day);
            interQuickTxnView = dialogView.findViewById(R.id.inter_quick_txn);
            interQuickDayView = dialogView.findViewById(R.id.inter_quick_day);

            TableLayout quick_qr_table = dialogView.findViewById(R.id.quickqr_limit_table);
            TextView quickQrTitle2 = dialogView.findViewById(R.id.quickqr_title2);
            TextView quickQrTitle3 = dialogView.findViewById(R.id.quickqr_title3);
            TextView quickQrTitle4 = dialogView.findViewById(R.id.quickqr_title4);

            balanceView = dialogView.findViewById(R.id.balance_amount);
            accountNumberView = dialogView.findViewById(R.id.user_account_number);

            TextView kscabTitle = dialogView.findViewById(R.id.ktb_title);
            TextView kscabTitle2 = dialogView.findViewById(R.id.ktb_title2);
            TextView kscabTitle3 = dialogView.findViewById(R.id.ktb_title3);
            minBalanceView = dialogView.findViewById(R.id.min_balance);
            maxBalanceView = dialogView.findViewById(R.id.max_balance);

            TextView mbankTitle2 = dialogView.findViewById(R.id.mbank_title2);
            TextView mbankTitle3 = dialogView.findViewById(R.id.mbank_title3);
            TextView mbankTitle4 = dialogView.findViewById(R.id.mbank_title4);
            taxView = dialogView.findViewById(R.id.service_tax);
            feeView = dialogView.findViewById(R.id.service_fee);

            Log.i("RR", "servericeitem_list" + serviceCodes);

            // Group "1" or "9" shows the IMPS section, "6" hides the ktb section, "7" shows the
            // quick section (and hides its table for one userType value), and "10" shows RTGS.
            // Each step only sets a fixed visibility, so the set's iteration order does not change
            // the result; sections with no matching group keep their layout defaults.
            ArrayList<String> serviceCodeList = new ArrayList<>(serviceCodes);
            for (int i = 0; i < serviceCodeList.size(); i++) {
                if (serviceCodeList.get(i).equalsIgnoreCase("1") || serviceCodeList.get(i).equalsIgnoreCase("9")) {
                    ll_imps_layout.setVisibility(View.VISIBLE);
                } else if (serviceCodeList.get(i).equalsIgnoreCase("6")) {
                    ll_ktb_layout.setVisibility(View.GONE);
                } else if (serviceCodeList.get(i).equalsIgnoreCase("7")) {
                    quick_qr_view.setVisibility(View.VISIBLE);
                    if (userType.equalsIgnoreCase("KSCAB")) {
                        quick_qr_table.setVisibility(View.GONE);
                    }


                } else if (serviceCodeList.get(i).equalsIgnoreCase("10")) {
                    rtgs_layout.setVisibility(View.VISIBLE);
                }

            }


            // Runs after all the findViewById calls above, because both loaders write into the
            // view fields that were just bound.
            loadTransferLimits();

            loadCommissionCharges();


            // Colours the section headings with the theme colour; each call parses themeColor
            // again.
            mbankTitle4.setTextColor(Color.parseColor(themeColor));
            mbankTitle3.setTextColor(Color.parseColor(themeColor));
            mbankTitle2.setTextColor(Color.parseColor(themeColor));
            quickQrTitle4.setTextColor(Color.parseColor(themeColor));
            quickQrTitle3.setTextColor(Color.parseColor(themeColor));
            quickQrTitle2.setTextColor(Color.parseColor(themeColor));
            kscabTitle3.setTextColor(Color.parseColor(themeColor));
            kscabTitle2.setTextColor(Color.parseColor(themeColor));
            kscabTitle.setTextColor(Color.parseColor(themeColor));
            title.setTextColor(Color.parseColor(themeColor));
            subtitle.setTextColor(Color.parseColor(themeColor));
            tv_or_note1.setTextColor(Color.parseColor(themeColor));
            neftTitleView.setTextColor(Color.parseColor(themeColor));
            impsTitle4.setTextColor(Color.parseColor(themeColor));
            impsTitle3.setTextColor(Color.parseColor(themeColor));
            impsTitle2.setTextColor(Color.parseColor(themeColor));
            rtgsTitleView.setTextColor(Color.parseColor(themeColor));
            neftTitle4.setTextColor(Color.parseColor(themeColor));
            neftTitle3.setTextColor(Color.parseColor(themeColor));
            neftTitle2.setTextColor(Color.parseColor(themeColor));
            impsTitleView.setTextColor(Color.parseColor(themeColor));
            rtgsTitle4.setTextColor(Color.parseColor(themeColor));
            rtgsTitle3.setTextColor(Color.parseColor(themeColor));
            rtgsTitle2.setTextColor(Color.parseColor(themeColor));

            // Closes any dialog still held in dialog1 before the field is overwritten, so the old
            // one is not left on screen with no way to dismiss it.
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
                dialog1.cancel();
            }

            // The dialog is only built and shown when requireActivity() returns non-null.
            if (requireActivity() != null) {
                dialog1 = builder.create();
                dialog1.show();
            }


        } else {
            // The no-internet message goes through DialogHelper, which onDestroy dismisses with
            // dismissCurrentDialog.
            DialogHelper.showStatusDialog(teamListener, alertBoxUtils, themeColor, context, getString(R.string.alert_no_internet), "INTERNET");
        }

    }
}
