/*
 * Shows the PayU services menu. It decrypts the list of enabled service codes stored in
 * preferences, turns each recognised code into one or two titled menu items, sorts them by title
 * and shows them in a RecyclerView. A tap comes back through itemClickListener as the item's
 * title, which is matched against the same string resources to pick the next fragment; that
 * fragment is shown in R.id.mainFrame on the back stack. Each view creation also requests external
 * storage permissions, and a denial leads to a rationale dialog or to a dialog that opens the
 * app's system settings page. Both header buttons finish the host activity.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

import unnamed.MenuAdapter;
import unnamed.MenuItem2;
import unnamed.ResultCallback2;

public class PayuServicesFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView and used by the click listener to apply fragment transitions, so
     * menu clicks depend on the view having been created.
     */
    private TransitionUtils utils;
    /**
     * Captured in onAttach and used for dialogs, preferences and string lookups, including from
     * the click listener.
     */
    private Context context;

    /**
     * Holds only the settings dialog so its positive button can dismiss it; the rationale dialog
     * from showPermissionDialog is kept in a local variable and not stored here.
     */
    AlertDialog alertDialog;


    /**
     * onRequestPermissionsResult matches request code 200, and the permission order here fixes
     * which grantResults index is read and which is write.
     */
    private void requestStoragePermissions() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, 200);
    }

    /**
     * Cancel has no listener, so it only closes the dialog without asking again.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before calling super, so the field is already set for every later lifecycle
        // callback that uses it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmentmenu, container, false);
        SecurityUtils securityUtils = new SecurityUtils();
        this.utils = new TransitionUtils();
        AppPreferences.getHeaderDark(this.context);
        String colorPortalLight = AppPreferences.getHeaderLight(this.context);
        RelativeLayout headerBg = rootView.findViewById(R.id.relative_menu);
        TextView headerText = rootView.findViewById(R.id.txt_header);
        RelativeLayout btn_back = rootView.findViewById(R.id.back_fr);
        headerText.setText(getString(R.string.menu_postpaid));
        // The stored header colour must be a string that Color.parseColor accepts, such as
        // #RRGGBB; otherwise parseColor throws and the view is not created.
        headerBg.setBackgroundColor(Color.parseColor(colorPortalLight));
        RelativeLayout btn_close = rootView.findViewById(R.id.back);
        securityUtils.setStatusBarColor2(this.context, colorPortalLight);
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // Runs every time the view is created, not only the first time.
        requestStoragePermissions();
        CryptoUtils cryptoUtils = new CryptoUtils();
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerMenu);
        ArrayList<MenuItem2> newArrayList = new ArrayList<>();
        // The stored service list is encrypted. It is decrypted with the same Android id and
        // signature key sequence used for network payloads and must yield a JSON array of service
        // code strings.
        String json_allservice = AppPreferences.getAllUserService(context);
        try {
            String andriodId = AppPreferences.getAndroidId(this.context);
            String signatureHash = SecurityUtils.getSignatureHash(this.context);
            String signatureKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(andriodId, signatureKey);
            String result = cryptoUtils.decryptPayload(json_allservice, andriodId);
            JSONArray jsonArray_services = new JSONArray(result);
            for (int i = 0; i < jsonArray_services.length(); i++) {
                Object str_service = jsonArray_services.get(i);
                // Codes match case-insensitively. Unknown codes are skipped, and a code listed
                // twice adds its items twice.
                if (str_service.toString().equalsIgnoreCase("MOB_F_PayuPostPaidService")) {
                    newArrayList.add(new MenuItem2(getString(R.string.menu_payments), R.drawable.logo_billdesk_mobile));
                } else if (str_service.toString().equalsIgnoreCase("MOB_F_PayuPaymentHistory")) {
                    newArrayList.add(new MenuItem2(getString(R.string.menu_payments_history), R.drawable.logo_bharat_bill_payment_small));
                } else if (str_service.toString().equalsIgnoreCase("MOB_NF_PayuRaiseComplaints")) {
                    newArrayList.add(new MenuItem2(getString(R.string.menu_raise_complaints), R.drawable.logo_consumer_finance));
                    newArrayList.add(new MenuItem2(getString(R.string.menu_view_complaints), R.drawable.logo_consumer_finance));
                } else if (str_service.toString().equalsIgnoreCase("MOB_F_Payu_MobileRecharge")) {
                    newArrayList.add(new MenuItem2(getString(R.string.m_recharge_menu), R.drawable.logo_instant_payment));
                }
            }

        } catch (Exception e) {
            // Items added before a failure stay in the list, so a parse error midway leaves a
            // partial menu; a decryption failure leaves it empty.
            Toast.makeText(context, "Unable to load services. Please try again.", Toast.LENGTH_LONG).show();
        }

        // Menu order comes from String.compareTo on the displayed, localised titles. It is
        // case-sensitive and does not follow the order of the stored codes.
        Collections.sort(newArrayList, new Comparator<MenuItem2>() {
            @Override
            public int compare(MenuItem2 lhs, MenuItem2 rhs) {
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener field is assigned when the fragment is constructed, so it is set before the
        // adapter is built here.
        MenuAdapter adapter = new MenuAdapter(context, newArrayList, colorPortalLight, itemClickListener);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Index 0 is read and index 1 is write, matching the order in both permission requests.
        if (requestCode == 200) {
            if (grantResults.length > 0) {

                boolean readExternalStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // If either permission was granted, nothing more is done.
                if (readExternalStoragePermission || writeExternalStoragePermission) {

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A true result means the user denied without choosing not to be asked again,
                    // so the same request is offered once more; otherwise the only route left is
                    // the system settings page.
                    if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                        showPermissionDialog(getString(R.string.request_permission_approve_sdcard),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                        requestPermissions(permissions, 200);
                                    }
                                });
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.dialog_permission_title);
                        builder.setMessage(R.string.alert_dialog_message_for_permission);
                        builder.setPositiveButton(getString(R.string.permission_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog.cancel();
                                }

                                // Opens this app's details page in system settings so the user can
                                // grant storage access there.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 7);
                            }
                        });
                        alertDialog = builder.create();


                        alertDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both the back and the close button end the whole host activity rather than popping this
        // fragment.
        switch (view.getId()) {
            case R.id.back_fr:
                getActivity().finish();
                break;
            case R.id.back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter reports the tapped item's title text, so menu titles double as routing keys.
     * Renaming one of these string resources changes both the label and the match, and items whose
     * titles share the same text route to the same branch. Every match replaces R.id.mainFrame and
     * adds the transaction to the back stack, so Back returns to this menu.
     */
    private final ResultCallback2 itemClickListener = new ResultCallback2() {
        @Override
        public void onSuccess(String resultData) {

            if (resultData.equalsIgnoreCase(context.getString(R.string.m_recharge_menu))) {
                PayuMobileRechargeFragment obj = new PayuMobileRechargeFragment();
                utils.applyFragmentTransitions(context, obj);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainFrame, obj);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (resultData.equalsIgnoreCase(context.getString(R.string.menu_payments_history))) {
                PayuBillPaymentHistoryFragment obj = new PayuBillPaymentHistoryFragment();
                utils.applyFragmentTransitions(context, obj);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainFrame, obj);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (resultData.equalsIgnoreCase(context.getString(R.string.menu_view_complaints))) {
                BillComplaintFragment obj = new BillComplaintFragment();
                utils.applyFragmentTransitions(context, obj);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainFrame, obj);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (resultData.equalsIgnoreCase(context.getString(R.string.menu_payments))) {
                PayuBillerCategoryFragment obj = new PayuBillerCategoryFragment();
                utils.applyFragmentTransitions(context, obj);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainFrame, obj);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (resultData.equalsIgnoreCase(context.getString(R.string.menu_raise_complaints))) {
                ComplaintHistoryFragment obj = new ComplaintHistoryFragment();
                utils.applyFragmentTransitions(context, obj);
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainFrame, obj);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

        }

        // Errors reported by the adapter are ignored.
        @Override
        public void onError(String message) {
        }
    };
}
