/*
 * Shows the deposit services screen. It decrypts the user's stored service list, turns each
 * recognised code into a menu row sorted by sort key, and colours the header from a saved
 * preference. When a row is tapped, the callback compares its title with string resources and
 * replaces the recurringDepositFragment container with the matching screen, putting it on the back
 * stack. Some screens first require both storage permissions; otherwise the request is made
 * instead. The permission result path re-asks, or offers the app settings page, when both
 * permissions are denied. context is set in onAttach and fragmentSwitcher in onCreateView, and the
 * callback and permission helpers rely on both.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class ServicesFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach before super runs. Every resource lookup, permission check and dialog here
     * uses it.
     */
    private Context context;
    /**
     * Stays "0" unless the decrypted service list contains the delete-instruction code. It is sent
     * to CloseDepositFragment under the key setStandingInstructionDelete.
     */
    String standingInstruction = "0";
    /**
     * Holds only the permanently-denied dialog, so its own allow button can dismiss it. The dialog
     * from showConfirmDialog is never stored here.
     */
    private AlertDialog dialog;
    /**
     * Created in onCreateView. A tap that reached the callback before that would find it null.
     */
    private TransitionUtils fragmentSwitcher;


    /**
     * Titles are matched with equalsIgnoreCase against resources resolved on each call, so the
     * rows must carry the same strings that onCreateView put into them. Any title that matches no
     * branch opens the HM activity.
     */
    private final ResultCallback2 itemClickListener  = new ResultCallback2() {
        @Override
        public void onSuccess(final String result) {
            if(result.equalsIgnoreCase(context.getString(R.string.recurring_deposit_text))){
                // Without both storage permissions the tap only triggers a request and does not
                // navigate. The user has to tap the row again after granting.
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    RecurringDepositFragment recurringDepositFragment = new RecurringDepositFragment();
                    fragmentSwitcher.applyFragmentTransitions(context, recurringDepositFragment);
                    // replace puts this screen in place of whatever is in the container, and
                    // addToBackStack(null) lets the back button return to the service list. Every
                    // branch below follows the same three steps.
                    FragmentTransaction recurringDepositFragmentFram = getParentFragmentManager().beginTransaction();
                    recurringDepositFragmentFram.replace(R.id.recurringDepositFragment, recurringDepositFragment);
                    recurringDepositFragmentFram.addToBackStack(null);
                    recurringDepositFragmentFram.commit();
                }
            } else if(result.equalsIgnoreCase(context.getString(R.string.fixed_text))) {
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    FdRdOpenFragment FdFragment = new FdRdOpenFragment();
                    fragmentSwitcher.applyFragmentTransitions(context, FdFragment);
                    FragmentTransaction FdFragmentFram = getParentFragmentManager().beginTransaction();
                    FdFragmentFram.replace(R.id.recurringDepositFragment, FdFragment);
                    FdFragmentFram.addToBackStack(null);
                    FdFragmentFram.commit();
                }
            } else if(result.equalsIgnoreCase(context.getString(R.string.deposit_closed_text))) {
                  // Closing a deposit is not gated on storage permissions, unlike the opening and
                  // receipt screens.
                  Fragment closeDepositFragment = new CloseDepositFragment();
                  fragmentSwitcher.applyFragmentTransitions(context, closeDepositFragment);
                  // Carries the "0"/"1" flag taken from the service list in onCreateView.
                  Bundle bundle = new Bundle();
                  bundle.putString("setStandingInstructionDelete", standingInstruction);
                  closeDepositFragment.setArguments(bundle);
                  FragmentTransaction closeDepositFragmentFram = getParentFragmentManager().beginTransaction();
                  closeDepositFragmentFram.replace(R.id.recurringDepositFragment, closeDepositFragment);
                  closeDepositFragmentFram.addToBackStack(null);
                  closeDepositFragmentFram.commit();
            }
            else if(result.equalsIgnoreCase(context.getString(R.string.nominee_title)) ||
                    result.equalsIgnoreCase(context.getString(R.string.nominee_name))) {
                    // Both nominee_title and nominee_name lead here, though the menu built in
                    // onCreateView uses nominee_name.
                    NomineeFragment nomineeFragment = new NomineeFragment();
                    fragmentSwitcher.applyFragmentTransitions(context, nomineeFragment);
                    FragmentTransaction nomineeFragmentFram = getParentFragmentManager().beginTransaction();
                    nomineeFragmentFram.replace(R.id.recurringDepositFragment, nomineeFragment);
                    nomineeFragmentFram.addToBackStack(null);
                    nomineeFragmentFram.commit();
                }

            else if(result.equalsIgnoreCase(context.getString(R.string.etaxsaver_deposit_accounts))) {
                // The e-tax saver entry opens RdFdOpeningFragment, a different class from the
                // FdRdOpenFragment used for fixed deposits.
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    RdFdOpeningFragment RdFragment = new RdFdOpeningFragment();
                    fragmentSwitcher.applyFragmentTransitions(context, RdFragment);
                    FragmentTransaction FragmentFram = getParentFragmentManager().beginTransaction();
                    FragmentFram.replace(R.id.recurringDepositFragment, RdFragment);
                    FragmentFram.addToBackStack(null);
                    FragmentFram.commit();
                }
            }  else if(result.equalsIgnoreCase(context.getString(R.string.deposit_receipt_history))) {
               if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    DepositReceiptFragment dReceiptFragment = new DepositReceiptFragment();
                    fragmentSwitcher.applyFragmentTransitions(context, dReceiptFragment);
                    FragmentTransaction receiptFragmentFram = getParentFragmentManager().beginTransaction();
                    receiptFragmentFram.replace(R.id.recurringDepositFragment, dReceiptFragment);
                    receiptFragmentFram.addToBackStack(null);
                    receiptFragmentFram.commit();
                }
            }
            else {
                // A tap whose title matches no known service leaves this fragment for the HM
                // activity.
                Intent homeIntent = new Intent(context, HM.class);
                startActivity(homeIntent);
            }
        }
        // Taps reported through onError are ignored by this callback.
        @Override
        public void onError(String message) {}
    };

    private boolean hasStoragePermissions() {
        int perm1 = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        int perm2 = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is PackageManager.PERMISSION_GRANTED. Both read and write must be granted for the gate
        // to open.
        return perm1 == 0 && perm2 == 0;
    }

    private void requestStoragePermissions() {
        String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        int REQUEST_EXTERNAL_STORAGE = 200;
        // Request code 200 is the value checked in onRequestPermissionsResult. The result arrives
        // asynchronously, after this method returns.
        requestPermissions(PERMISSIONS, REQUEST_EXTERNAL_STORAGE);

    }

    private void showConfirmDialog(final String message, DialogInterface.OnClickListener confirmListener) {
        // OK runs the caller's listener, and Cancel only closes the dialog. The dialog is local,
        // so nothing outside can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", confirmListener);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the header, wires the back and home buttons, and fills the menu from the stored
        // service list. The permission request is issued every time the view is created.
        View view = inflater.inflate(R.layout.fragment_recurring_deposite, container, false);
        SecurityUtils securityUtils = new SecurityUtils();
        // Must be assigned before any row can be tapped, because the click callback uses it for
        // each transition.
        fragmentSwitcher = new TransitionUtils();
        AppPreferences.getHeaderDark(context);
        // The light header colour tints the status bar, the title bar background and the menu
        // rows. parseColor at the background step throws on a malformed value.
        String headerColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        final RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.main);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final RelativeLayout ivRecentLoginBackBtn = (RelativeLayout) view.findViewById(R.id.backButtonLayout);
        String srv = getString(R.string.deposite_services);
        title.setText(srv);
        final RelativeLayout hamMenuLay = (RelativeLayout) view.findViewById(R.id.homeBackButtonLayout);
        securityUtils.setStatusBarColor2(context, headerColor);
        imageLayout.setBackgroundColor(Color.parseColor(headerColor));
        // Asked on every view creation whatever the current state. The answer comes back through
        // onRequestPermissionsResult with code 200.
        requestStoragePermissions();
        ivRecentLoginBackBtn.setOnClickListener(this);
        hamMenuLay.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.menuRecyclerView);
        final ArrayList<MenuItem2> arrayList = new ArrayList<>();
        // The preference holds an encrypted payload. Only after decryption is it parsed as a JSON
        // array of service codes.
        String recurringDepositService = AppPreferences.getAllUserService(context);
        try {
            // The Android ID is passed to identity() together with a key derived from the app's
            // signature hash, and is also the key for decryptPayload. Any exception along the way
            // skips the remaining steps and leaves the rows added so far.
            String deviceToken = AppPreferences.getAndroidId(context);
            String sha256Key = SecurityUtils.getSignatureHash(context);
            String signature = SecurityUtils.buildKey(sha256Key);
            CryptoUtils.identity(deviceToken, signature);
            recurringDepositService = cryptoUtils.decryptPayload(recurringDepositService, deviceToken);
            // Each element is compared by its string form. Unknown codes are ignored, and a
            // repeated code adds a duplicate row.
            JSONArray jsonArray = new JSONArray(recurringDepositService);
            for(int i = 0; i < jsonArray.length(); i++) {
                // Each recognised code adds one row whose title is the same resource string that
                // the click callback later compares against.
                if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_RecDeposit")) {
                    arrayList.add(new MenuItem2("2", getString(R.string.recurring_deposit_text), R.drawable.ic_navigation_btn4));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FixedDeposit")) {
                    arrayList.add(new MenuItem2("1", getString(R.string.fixed_text),R.drawable.fixeddeposit));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_CloseRD_FD_account")) {
                    arrayList.add(new MenuItem2("4", getString(R.string.deposit_closed_text),R.drawable.fixeddeposit));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_NomineeRegistration")) {
                    arrayList.add(new MenuItem2("6", getString(R.string.nominee_name),R.drawable.ic_navigation_btn4));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_ETaxSaverDepositAccount")) {
                    arrayList.add(new MenuItem2("3", getString(R.string.etaxsaver_deposit_accounts),R.drawable.fixeddeposit));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_DepositHistory")) {
                    arrayList.add(new MenuItem2("5", getString(R.string.deposit_receipt_history), R.drawable.ic_loan_details));
                }

                else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_SetStandingInstructionDelete")) {
                    // passed on to the close-deposit screen
                    standingInstruction = "1";
                }

            }
        }
       catch (Exception e) {
            // the menu stays empty when the service list cannot be read
        }
        // The rows are ordered by comparing getSortKey() strings, so their order on screen does
        // not depend on the order of codes in the array. String comparison puts "10" before "2".
        Collections.sort(arrayList, new Comparator<MenuItem2>() {
            @Override
            public int compare(MenuItem2 o1, MenuItem2 o2) {
                return o1.getSortKey().compareTo(o2.getSortKey());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The rows, header colour and click callback all go into the adapter, and taps are
        // reported back through itemClickListener.
        recyclerView.setAdapter(new MenuAdapter(context, arrayList, headerColor,itemClickListener));
        return view;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 200, the storage request, is handled. Other codes fall through without action.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    boolean readExternalFile = grantResults[0] == 0;
                    boolean writeExternalFile = grantResults[1] == 0;
                    // The dialogs appear only when both read and write are denied. A result with
                    // one of the two granted is ignored.
                    if (!readExternalFile && !writeExternalFile) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A true rationale means the user denied the request but can still be
                            // asked. The confirm dialog's OK then re-requests with the same code
                            // 200, which brings the result back here.
                            boolean showRationale = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                            if (showRationale) {
                                String negativeButton = getString(R.string.permission_denial_message);
                                showConfirmDialog(negativeButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        int REQUEST_EXTERNAL_STORAGE = 200;
                                        String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                        requestPermissions(PERMISSIONS, REQUEST_EXTERNAL_STORAGE);

                                    }

                                });
                            } else {
                                // A false rationale means the system will no longer show the
                                // prompt, so the only route left is the app's details page in
                                // system settings.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.permission_permanently_denial_title);
                                builder.setMessage(R.string.permission_permanently_denial_message);
                                builder.setPositiveButton(getString(R.string.permission_allow),  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Closes the stored dialog before leaving for the settings
                                        // screen.
                                        if (ServicesFragment.this.dialog != null && ServicesFragment.this.dialog.isShowing()) {
                                            ServicesFragment.this.dialog.dismiss();
                                            ServicesFragment.this.dialog.cancel();
                                        }

                                        // The package URI makes the settings screen open on this
                                        // app's own details page.
                                        Intent settingIntent =
                                                new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        settingIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                        startActivityForResult(settingIntent, 7);

                                    }
                                });
                                // Kept in the field so the allow button above can dismiss this
                                // same dialog.
                                dialog = builder.create();
                                dialog.show();

                            }
                        }
                    }

                }
        }
    }

    @Override
    public void onClick(View v) {
        // The back and home layouts both finish the hosting activity rather than popping a
        // fragment.
        switch (v.getId()) {
            case R.id.backButtonLayout:
            case R.id.homeBackButtonLayout:
                getActivity().finish();
                break;
        }
    }
}
