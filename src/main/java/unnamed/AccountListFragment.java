/*
 * Shows the user's accounts in four tabs (transaction, deposit, loan, closed) over one
 * RecyclerView, built from an account-list JSON string kept in AppPreferences. onCreateView
 * decrypts stored device values, colors the header and tabs with the saved theme color, and then
 * either loads the cached list or, after a pause, rebinds the tab that was showing. Tab clicks
 * swap the adapter to one of four JSONArray fields filled by fetchAccounts. The adapter is given
 * accountClickListener, whose callbacks send an account-details or mini-statement request;
 * responseListener then shows a status dialog or opens a statement fragment using the account
 * fields saved at click time. A connectivity receiver registered in onCreateView shows or
 * dismisses a no-internet dialog while the fragment lives.
 */
package unnamed;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the close button and the four tabs, so every
 * click in the layout goes through onClick's switch on view id.
 */
public class AccountListFragment extends Fragment implements View.OnClickListener {

    /**
     * The four tab containers. The selected one gets a white background and the others the theme
     * color; onClick and selectTab both apply this.
     */
    private LinearLayout transactionTab, depositTab, loanTab, closedTab;
    /**
     * Tab captions follow their tab: black on the selected tab, white on the rest. emptyNote is
     * shown whenever the array bound to the current tab has no entries.
     */
    private TextView depositLabel, transactionLabel, loanLabel, closedLabel, emptyNote;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The receiver is built in the constructor so it already exists when onCreateView registers
     * it. onDestroy unregisters it.
     */
    private final BroadcastReceiver mNetworkReceiver;
    /**
     * Replaced with a new AccountAdapter on every bind rather than updated in place.
     */
    private RecyclerView.Adapter accountAdapter;
    /**
     * Items that fetchAccounts builds from the saving accounts; bindAccounts builds its own local
     * list of the same name.
     */
    private ArrayList<AccountItem> accountItems;
    private LinearLayout banner;
    /**
     * Each of the four account arrays starts empty, so showAccounts can bind it and show emptyNote
     * even if fetchAccounts never filled it.
     */
    private JSONArray openSavingAccounts = new JSONArray();
    /**
     * imeiNumber, bankCode and mobileNumber are decrypted in onCreateView. accountNumber, matDate
     * and matAmount are copied from the last clicked account so that responseListener can pass
     * them to the statement screen.
     */
    private String imeiNumber, bankCode, mobileNumber, accountNumber, matDate, matAmount, fromPage, themeColor;
    /**
     * Name of the tab last chosen in onClick: transaction_acc, deposit_acc, loan_acc or
     * closed_acc. onCreateView passes it to selectTab when the view is rebuilt after a pause.
     */
    String selectedTab;
    /**
     * Used here for setStatusBarColor2 and passed to every status dialog.
     */
    private SecurityUtils colorHelper;
    /**
     * This is "" when the fragment is first created and "2" once onPause has run. onCreateView compares
     * it to decide between a full reload and restoring selectedTab.
     */
    String resumeState = "";
    /**
     * Queried before each request; a request is sent only when getConnectionStatus returns 0.
     */
    private NetworkChecker networkCheck;
    private RecyclerView recyclerView;
    /**
     * Holds the go-to-settings dialog so that its own button can dismiss it before the app
     * settings screen opens.
     */
    private AlertDialog alertDialogBuilder;
    private JSONArray openLoanAccounts = new JSONArray();
    private JSONArray allClosedAccounts = new JSONArray();
    private JSONArray openOtherAccounts = new JSONArray();
    /**
     * Set only by onAccept, and passed on as ProductCode with the account-details reply.
     */
    String productCode;

    /**
     * Captured in onAttach and used instead of getContext() throughout, including inside the
     * receiver and the callbacks.
     */
    private Context context;

    public AccountListFragment() {
        // Built here; onCreateView registers it once context is known.
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network, so the null
                // check treats that case as disconnected.
                boolean isConnected = networkInfo != null && networkInfo.isConnected();
                if (isConnected) {
                    DialogHelper.dismissCurrentDialog();
                } else {
                    // Uses the fragment's own context field rather than the receiver's parameter,
                    // and tags the dialog INTERNET, a code that listener takes no action on.
                    DialogHelper.showStatusDialog(listener, colorHelper, themeColor, AccountListFragment.this.context, getString(R.string.connect_internet), "INTERNET");
                }

            }
        };
    }

    /**
     * Starts LA in a new task with the old task cleared, so no screen of this task is left to go
     * back to, and then finishes the host activity.
     */
    private void logout() {
        Intent intent = new Intent(context, LA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);
        requireActivity().finish();
    }


    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach. Later methods read this field, so the fragment must be
        // attached before onCreateView or any callback runs.
        this.context = context;
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_list_fragment, container, false);
        // Helpers are created per view, so a rebuilt view gets fresh instances.
        colorHelper = new SecurityUtils();
        networkCheck = new NetworkChecker();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every onCreateView call; the matching unregister is in onDestroy.
        context.registerReceiver(mNetworkReceiver, intentFilter);
        AppPreferences.getHeaderDark(context);
        // Every tab and the header pass themeColor to Color.parseColor, so it must be a string
        // that method accepts, such as #1565C0.
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();

        try {
            // Each stored value is decrypted with the Android ID as key, after the same identity
            // call that pairs that ID with a key built from the app signature hash. If any step
            // throws, the catch swallows it and the fields not yet set stay null. For example, a
            // failed bank ID decrypt leaves imeiNumber null, so the IMEI check in fetchAccounts
            // fails and the logout dialog appears.
            String storedBankId = AppPreferences.getBankId(context);
            String bankIdKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankIdKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(storedBankId, bankIdKey);

            String storedImei = AppPreferences.getMobileImei(context);
            String imeiKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(imeiKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            imeiNumber = cryptoUtils.decryptPayload(storedImei, imeiKey);

            String storedMobileNo = AppPreferences.getMobileNo(context);
            String mobileNoKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(mobileNoKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            mobileNumber = cryptoUtils.decryptPayload(storedMobileNo, mobileNoKey);

            String storedToken = AppPreferences.getToken(context);
            String tokenKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(storedToken, tokenKey);
        } catch (Exception e) {
        }

        // fromPage decides in onClick whether Back finishes the activity or pops the back stack.
        // Without arguments it is empty, which means pop.
        Bundle b = getArguments();
        if (b != null) {
            fromPage = b.getString("FromWhichPage");
        } else
            fromPage = "";
        RelativeLayout header = (RelativeLayout) view.findViewById(R.id.header);
        TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        recyclerView = (RecyclerView) view.findViewById(R.id.accountList);
        transactionTab = (LinearLayout) view.findViewById(R.id.transaction_tab);
        depositTab = (LinearLayout) view.findViewById(R.id.deposit_tab);
        loanTab = (LinearLayout) view.findViewById(R.id.loan_tab);
        closedTab = (LinearLayout) view.findViewById(R.id.closed_tab);
        transactionLabel = (TextView) view.findViewById(R.id.txtSelfTransfer);
        depositLabel = (TextView) view.findViewById(R.id.txtDeposit);
        loanLabel = (TextView) view.findViewById(R.id.txtLoan);
        closedLabel = (TextView) view.findViewById(R.id.txtClosed);
        emptyNote = (TextView) view.findViewById(R.id.emptyNote);
        banner = (LinearLayout) view.findViewById(R.id.banner);
        RelativeLayout backbtn = (RelativeLayout) view.findViewById(R.id.back_btn);
        RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
        backbtn.setOnClickListener(this);
        close.setOnClickListener(this);
        transactionTab.setOnClickListener(this);
        depositTab.setOnClickListener(this);
        loanTab.setOnClickListener(this);
        closedTab.setOnClickListener(this);
        // Asks for storage permission each time the view is created. The answer arrives in
        // onRequestPermissionsResult under request code 200.
        requestStoragePermission();

        // The starting colors match the transaction tab as selected. The captions of the other
        // three tabs are not set here.
        colorHelper.setStatusBarColor2(context, themeColor);
        header.setBackgroundColor(Color.parseColor(themeColor));
        transactionTab.setBackgroundColor(getResources().getColor(R.color.white));
        transactionLabel.setTextColor(getResources().getColor(R.color.black));
        depositTab.setBackgroundColor(Color.parseColor(themeColor));
        loanTab.setBackgroundColor(Color.parseColor(themeColor));
        closedTab.setBackgroundColor(Color.parseColor(themeColor));
        // For the one bank code compared here, ignoring case, adds a left margin of 10 pixels to
        // the deposit and closed tabs and a top margin of 10 pixels to the banner. setMargins
        // takes pixels, not dp.
        if ("FNCB".equalsIgnoreCase(bankCode)) {
            LinearLayout.LayoutParams depositTabParams = (LinearLayout.LayoutParams) depositTab.getLayoutParams();
            depositTabParams.setMargins(10, 0, 0, 0);

            depositTab.setLayoutParams(depositTabParams);
            LinearLayout.LayoutParams closedTabParams = (LinearLayout.LayoutParams) closedTab.getLayoutParams();
            closedTabParams.setMargins(10, 0, 0, 0);
            closedTab.setLayoutParams(closedTabParams);
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            bannerParams.setMargins(0, 10, 0, 0);
            banner.setLayoutParams(bannerParams);
        }
        txtHeader.setText(getString(R.string.acc_list));
        // On first creation resumeState is "", so the cached list is loaded and the transaction
        // tab starts selected. After onPause has set "2", a return from the back stack keeps the
        // arrays already held in the fields and only rebinds the tab named by selectedTab.
        if (resumeState.isEmpty() || resumeState.equalsIgnoreCase("1")) {
            selectedTab = "transaction_acc";
            fetchAccounts();
        } else {
            selectTab(selectedTab);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Dismisses DialogHelper's current and background dialogs, then unregisters the receiver
        // through the host activity.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        requireActivity().unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    /**
     * True only when both read and write external storage are granted. Neither account request is
     * sent without both.
     */
    private boolean hasStoragePermission() {
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPause() {
        // Marks that the view has been left, so the next onCreateView restores selectedTab instead
        // of reloading.
        resumeState = "2";
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestStoragePermission() {
        // Request code 200 ties this request to the branch in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when the user denied both permissions. A single grant, or a result with no
        // entries, does nothing.
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                boolean readStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // Index 1 is the write permission, because every request here lists read first and
                // write second.
                boolean writeStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (!readStoragePermission && !writeStoragePermission) {
                    // On API 23 and above: if the system still allows a rationale, explain and ask
                    // again. Otherwise the app may not ask again, so the only way left is the app
                    // settings screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDialog(getString(R.string.read_storage), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                                }
                            });
                            return;
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle(R.string.rate_us_title);
                            alertDialog.setMessage(R.string.txt_settings_permission);
                            alertDialog.setPositiveButton(getString(R.string.txt_settings_permission_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the stored dialog before leaving for settings.
                                    if (alertDialogBuilder != null) {
                                        if (alertDialogBuilder.isShowing()) {
                                            alertDialogBuilder.dismiss();
                                            alertDialogBuilder.cancel();
                                        }
                                    }
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    // Opens the app details screen under request code 7.
                                    // hasStoragePermission checks again on the next account click.
                                    startActivityForResult(intent, 7);
                                }
                            });

                            // Kept in alertDialogBuilder so the positive button above can close
                            // it.
                            alertDialogBuilder = alertDialog.create();
                            alertDialogBuilder.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * OK runs okListener. Cancel has no listener, so it only closes the dialog.
     */
    private void showDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Compares the code it is given, ignoring case. FAIL and ERROR pop this fragment off the back
     * stack. LOGOUT pops and then runs logout(). For other codes, such as SUCCESS, ALERT or
     * INTERNET, this callback does nothing.
     */
    private final ErrorCallback listener = new ErrorCallback() {
        @Override
        public void onError(String error) {
            if (error.equalsIgnoreCase("FAIL") || error.equalsIgnoreCase("ERROR")) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else if (error.equalsIgnoreCase("LOGOUT")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                AccountListFragment.this.logout();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each tab case binds its array first and then recolors all four tabs. The styling repeats
        // selectTab's, so the two must be changed together.
        switch (view.getId()) {
            case R.id.transaction_tab:
                showAccounts("transaction_acc");
                selectedTab = "transaction_acc";
                transactionTab.setBackgroundColor(getResources().getColor(R.color.white));
                transactionLabel.setTextColor(getResources().getColor(R.color.black));
                loanLabel.setTextColor(getResources().getColor(R.color.white));
                closedLabel.setTextColor(getResources().getColor(R.color.white));
                depositLabel.setTextColor(getResources().getColor(R.color.white));

                depositTab.setBackgroundColor(Color.parseColor(themeColor));
                loanTab.setBackgroundColor(Color.parseColor(themeColor));
                closedTab.setBackgroundColor(Color.parseColor(themeColor));
                break;
            case R.id.deposit_tab:
                showAccounts("deposit_acc");
                selectedTab = "deposit_acc";
                transactionTab.setBackgroundColor(Color.parseColor(themeColor));
                depositLabel.setTextColor(getResources().getColor(R.color.black));
                transactionLabel.setTextColor(getResources().getColor(R.color.white));
                loanLabel.setTextColor(getResources().getColor(R.color.white));
                closedLabel.setTextColor(getResources().getColor(R.color.white));
                depositTab.setBackgroundColor(getResources().getColor(R.color.white));
                loanTab.setBackgroundColor(Color.parseColor(themeColor));
                closedTab.setBackgroundColor(Color.parseColor(themeColor));
                break;
            case R.id.loan_tab:
                showAccounts("loan_acc");
                selectedTab = "loan_acc";
                transactionTab.setBackgroundColor(Color.parseColor(themeColor));
                depositLabel.setTextColor(getResources().getColor(R.color.white));
                transactionLabel.setTextColor(getResources().getColor(R.color.white));
                loanLabel.setTextColor(getResources().getColor(R.color.black));
                closedLabel.setTextColor(getResources().getColor(R.color.white));
                depositTab.setBackgroundColor(Color.parseColor(themeColor));
                loanTab.setBackgroundColor(getResources().getColor(R.color.white));
                closedTab.setBackgroundColor(Color.parseColor(themeColor));
                break;
            case R.id.closed_tab:
                showAccounts("closed_acc");
                selectedTab = "closed_acc";
                transactionTab.setBackgroundColor(Color.parseColor(themeColor));
                transactionLabel.setTextColor(getResources().getColor(R.color.white));
                loanLabel.setTextColor(getResources().getColor(R.color.white));
                closedLabel.setTextColor(getResources().getColor(R.color.black));
                depositLabel.setTextColor(getResources().getColor(R.color.white));
                depositTab.setBackgroundColor(Color.parseColor(themeColor));
                loanTab.setBackgroundColor(Color.parseColor(themeColor));
                closedTab.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // From the main page, Back closes the whole activity; from anywhere else it pops this
            // fragment.
            case R.id.back_btn:
                if (fromPage.equalsIgnoreCase("mainpage"))
                    requireActivity().finish();
                else {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            // Close finishes the host activity whatever fromPage holds.
            case R.id.close:
                requireActivity().finish();
                break;
        }


    }

    /**
     * Restores a tab after the view is rebuilt and leaves selectedTab unchanged. Any name other
     * than the first three falls through to the closed tab.
     */
    private void selectTab(String tab) {
        if (tab.equalsIgnoreCase("transaction_acc")) {
            showAccounts("transaction_acc");
            transactionTab.setBackgroundColor(getResources().getColor(R.color.white));
            transactionLabel.setTextColor(getResources().getColor(R.color.black));
            loanLabel.setTextColor(getResources().getColor(R.color.white));
            closedLabel.setTextColor(getResources().getColor(R.color.white));
            depositLabel.setTextColor(getResources().getColor(R.color.white));

            depositTab.setBackgroundColor(Color.parseColor(themeColor));
            loanTab.setBackgroundColor(Color.parseColor(themeColor));
            closedTab.setBackgroundColor(Color.parseColor(themeColor));
        } else if (tab.equalsIgnoreCase("deposit_acc")) {
            showAccounts("deposit_acc");
            transactionTab.setBackgroundColor(Color.parseColor(themeColor));
            depositLabel.setTextColor(getResources().getColor(R.color.black));
            transactionLabel.setTextColor(getResources().getColor(R.color.white));
            loanLabel.setTextColor(getResources().getColor(R.color.white));
            closedLabel.setTextColor(getResources().getColor(R.color.white));
            depositTab.setBackgroundColor(getResources().getColor(R.color.white));
            loanTab.setBackgroundColor(Color.parseColor(themeColor));
            closedTab.setBackgroundColor(Color.parseColor(themeColor));
        } else if (tab.equalsIgnoreCase("loan_acc")) {
            showAccounts("loan_acc");
            transactionTab.setBackgroundColor(Color.parseColor(themeColor));
            depositLabel.setTextColor(getResources().getColor(R.color.white));
            transactionLabel.setTextColor(getResources().getColor(R.color.white));
            loanLabel.setTextColor(getResources().getColor(R.color.black));
            closedLabel.setTextColor(getResources().getColor(R.color.white));
            depositTab.setBackgroundColor(Color.parseColor(themeColor));
            loanTab.setBackgroundColor(getResources().getColor(R.color.white));
            closedTab.setBackgroundColor(Color.parseColor(themeColor));
        } else {
            showAccounts("closed_acc");
            transactionTab.setBackgroundColor(Color.parseColor(themeColor));
            transactionLabel.setTextColor(getResources().getColor(R.color.white));
            loanLabel.setTextColor(getResources().getColor(R.color.white));
            closedLabel.setTextColor(getResources().getColor(R.color.black));
            depositLabel.setTextColor(getResources().getColor(R.color.white));
            depositTab.setBackgroundColor(Color.parseColor(themeColor));
            loanTab.setBackgroundColor(Color.parseColor(themeColor));
            closedTab.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Maps a tab name to one of the four arrays, rebinds the list, and shows emptyNote when that
     * array is empty; unknown names count as closed_acc. Example: deposit_acc with an
     * openOtherAccounts of length 0 binds an empty adapter and makes emptyNote visible.
     */
    private void showAccounts(String accounts) {

        if (accounts.equalsIgnoreCase("transaction_acc")) {
            bindAccounts(recyclerView, openSavingAccounts);
            if (openSavingAccounts.length() > 0)
                emptyNote.setVisibility(View.GONE);
            else
                emptyNote.setVisibility(View.VISIBLE);
        } else if (accounts.equalsIgnoreCase("deposit_acc")) {
            bindAccounts(recyclerView, openOtherAccounts);
            if (openOtherAccounts.length() > 0)
                emptyNote.setVisibility(View.GONE);
            else
                emptyNote.setVisibility(View.VISIBLE);
        } else if (accounts.equalsIgnoreCase("loan_acc")) {
            bindAccounts(recyclerView, openLoanAccounts);
            if (openLoanAccounts.length() > 0)
                emptyNote.setVisibility(View.GONE);
            else
                emptyNote.setVisibility(View.VISIBLE);
        } else {
            bindAccounts(recyclerView, allClosedAccounts);
            if (allClosedAccounts.length() > 0)
                emptyNote.setVisibility(View.GONE);
            else
                emptyNote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the replies to the two requests that accountClickListener sends. Both callbacks
     * first dismiss DialogHelper's background dialog.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(String error) {
            DialogHelper.dismissBackgroundDialog();
            // The error text is shown as it is, tagged ERROR, the code that listener answers by
            // popping the back stack.
            DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, error, "ERROR");

        }

        @Override
        public void onSuccess(String data, String tag) {
            // Splits off the first word so that alert texts can be shown without their status
            // word. "ALERT: Account blocked" gives ["ALERT:", "Account blocked"], and every colon
            // is removed from the last element. A text with no space gives a one-element array
            // holding the whole text.
            String[] seg = data.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            // The status word at the start of the response decides how it is handled
            String prefix = "";
            // The prefix is the first 5 characters when the text is exactly 5 long, otherwise up
            // to the first 7. "ERROR" gives "ERROR", "SUCCESS: done" gives "SUCCESS" and "OK"
            // gives "OK". An empty text leaves the prefix empty, so no status branch matches.
            if (data.length() > 0) {
                if (data.length() == 5)
                    prefix = data.substring(0, 5);
                else
                    prefix = data.substring(0, Math.min(7, data.length()));

            }
            // Checks run in the order SUCCESS, ALERT, ERROR, so the first word found wins. A
            // prefix with none of them is treated as data and routed by tag.
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, data, "SUCCESS");

            } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // Session problems are shown with code LOGOUT. Here the whole text is searched,
                // case-sensitive, not just the prefix.
                if (data.contains("BAD REQUEST") || data.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, seg[seg.length - 1].replace(":", ""), "LOGOUT");
                } else {
                    // An alert on the full account-list tag is marked FAIL, which listener answers
                    // by popping this fragment. Alerts on the two requests sent here are marked
                    // ALERT.
                    if (tag.equalsIgnoreCase("getAllAccountDetails_MOB"))
                        DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, seg[seg.length - 1].replace(":", ""), "FAIL");
                    else
                        DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, seg[seg.length - 1].replace(":", ""), "ALERT");
                }
            } else if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                // Shows the full text, status word included.
                DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, data, "ERROR");
            } else if (tag.equalsIgnoreCase("getStatement_MOB")) {
                // A reply with no status word is the statement payload. It opens
                // AccountStatementFragment2 in contFrame and adds it to the back stack, so Back
                // returns here and onCreateView restores selectedTab. The account fields copied in
                // onReject go with it.
                String response = String.valueOf(data);
                Fragment print = new AccountStatementFragment2();
                FragmentTransaction fragmentPre = getParentFragmentManager().beginTransaction();
                fragmentPre.replace(R.id.contFrame, print);
                fragmentPre.addToBackStack(null);
                Bundle b = new Bundle();
                b.putString("accountno", accountNumber);
                b.putString("json_response", response);
                b.putString("matDate", matDate);
                b.putString("matAmount", matAmount);
                b.putString("ListKey", "last10transaction");
                b.putString("frompage", "viewstatement");
                print.setArguments(b);
                fragmentPre.commit();
            } else if (tag.equalsIgnoreCase("getAccountDetails_MOB")) {
                String response = String.valueOf(data);
                Fragment print = new AccountStatementFragment();
                FragmentTransaction fragmentPre = getParentFragmentManager().beginTransaction();
                fragmentPre.replace(R.id.contFrame, print);
                fragmentPre.addToBackStack(null);
                Bundle b = new Bundle();
                b.putString("accountno", accountNumber);
                b.putString("json_response", response);
                b.putString("matDate", matDate);
                b.putString("matAmount", matAmount);
                b.putString("ProductCode", productCode);
                print.setArguments(b);
                fragmentPre.commit();
            }
        }
    };

    /**
     * Parses the cached account-list JSON and stores its mobile number and token again, encrypted
     * with the Android ID key. Only if the list's IMEI equals the one decrypted in onCreateView
     * does it load the four arrays and fill the list with the saving accounts. onCreateView must
     * have set imeiNumber, bankCode and themeColor before this runs.
     */
    private void fetchAccounts() {
        String response = AppPreferences.getAccountListJson(context);
        accountItems = new ArrayList<>();
        try {
            // A missing or unparsable cache throws here and is only logged. The arrays stay as
            // they were (empty on first load) and no adapter is set.
            JSONObject jo = new JSONObject(response);
            CryptoUtils cryptoUtils = new CryptoUtils();
            // optString yields an empty string for a missing mobileNumber, while getString for
            // token and imeiNumber throws and stops the load.
            String mobileNo = jo.optString("mobileNumber");
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // Uses the same identity call and Android ID key as onCreateView uses to decrypt the
            // same preference.
            String mobi = cryptoUtils.encryptWithSalt(mobileNo, key);
            AppPreferences.setMobileNo(context, mobi);

            String token = jo.getString("token");
            String tokenKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String encryptedToken = cryptoUtils.encryptWithSalt(token, tokenKey);
            AppPreferences.setToken(context, encryptedToken);

            String ime = jo.getString("imeiNumber");
            // Case-insensitive match against the decrypted device IMEI. A list cached for another
            // device shows msg_other_imei with code LOGOUT instead.
            if (ime.equalsIgnoreCase(imeiNumber)) {

                // getJSONArray throws on a missing key. If a later array is absent, the earlier
                // ones stay assigned and the rest keep their old values.
                openOtherAccounts = jo.getJSONArray("openOtherAccounts");
                openLoanAccounts = jo.getJSONArray("openLoanAccounts");
                openSavingAccounts = jo.getJSONArray("openSavingAccounts");
                allClosedAccounts = jo.getJSONArray("allClosedAccounts");
                Log.i("RR", "jsonArray_openClosedAccounts**" + allClosedAccounts);

                // Only saving accounts become items here, matching the transaction tab that
                // onCreateView selects. The other arrays are bound later by showAccounts.
                if (openSavingAccounts.length() > 0) {
                    emptyNote.setVisibility(View.GONE);
                    for (int i = 0; i < openSavingAccounts.length(); i++) {
                        AccountItem accountItem = new AccountItem();
                        JSONObject accJson = openSavingAccounts.getJSONObject(i);
                        accountItem.setAccountNumber(accJson.optString("accountNumber"));
                        accountItem.setAccountDescription(accJson.optString("accountDescription"));
                        // Account name and description both come from accountDescription.
                        accountItem.setAccountName(accJson.optString("accountDescription"));

                        accountItem.setTotalAmount(accJson.optString("totalAmount"));
                        accountItem.setCurrentBalance(accJson.optString("currentBalance"));
                        accountItem.setAvailableBalance(accJson.optString("availableBalance"));
                        accountItem.setBalance(accJson.optString("balance"));
                        accountItem.setApprovedBalance(accJson.optString("approvedBalance"));
                        accountItem.setProductCode(accJson.optString("productCode"));
                        accountItem.setAccountTypeCode(accJson.optString("accountTypeCode"));
                        // Falls back to the approved_balance string when the JSON has no label of
                        // its own.
                        if (accJson.has("approvedBalanceText")) {
                            accountItem.setApprovedBalanceText(accJson.optString("approvedBalanceText"));
                        } else {
                            accountItem.setApprovedBalanceText(getString(R.string.approved_balance));
                        }
                        accountItem.setAccountStatus(accJson.optString("accountStatus"));
                        accountItem.setBranchCode(accJson.optString("branchCode"));
                        accountItem.setMaturityDate(accJson.optString("matDate"));
                        accountItem.setMaturityAmount(accJson.optString("matAmount"));
                        accountItem.setBranchName(accJson.optString("branchName"));
                        accountItem.setAvailableBalanceStatus(accJson.optString("availabaleBalanceStatus"));
                        accountItem.setCurrentBalanceStatus(accJson.optString("currentBalanceStatus"));

                        accountItems.add(accountItem);
                    }
                } else {
                    emptyNote.setVisibility(View.VISIBLE);
                }
                // setHasFixedSize is set only here; bindAccounts does not repeat it, and the flag
                // stays on the view.
                layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                accountAdapter = new AccountAdapter(accountItems, accountClickListener, themeColor, bankCode, context);
                recyclerView.setAdapter(accountAdapter);
            } else {
                DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, getString(R.string.msg_other_imei), "LOGOUT");

            }
        } catch (Exception e) {
            Log.e("RR", "fetchAccounts failed", e);
        }
    }

    /**
     * Builds items from any account array with the same field mapping as fetchAccounts and
     * installs a new adapter. If an entry is not a JSON object, the exception is swallowed and the
     * previous adapter stays. The layout manager goes to the parameter and the adapter to the
     * field; every caller here passes the field, so both reach the same view.
     */
    private void bindAccounts(RecyclerView recyclerView, JSONArray jsonArray) {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<AccountItem> accountItems = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AccountItem accountItem = new AccountItem();
                JSONObject accJson = jsonArray.getJSONObject(i);
                accountItem.setAccountNumber(accJson.optString("accountNumber"));
                accountItem.setAccountDescription(accJson.optString("accountDescription"));
                accountItem.setAccountName(accJson.optString("accountDescription"));
                accountItem.setTotalAmount(accJson.optString("totalAmount"));

                accountItem.setCurrentBalance(accJson.optString("currentBalance"));
                accountItem.setAvailableBalance(accJson.optString("availableBalance"));
                accountItem.setAccountStatus(accJson.optString("accountStatus"));
                accountItem.setBranchCode(accJson.optString("branchCode"));
                accountItem.setMaturityAmount(accJson.optString("matAmount"));
                accountItem.setMaturityDate(accJson.optString("matDate"));
                accountItem.setBranchName(accJson.optString("branchName"));

                accountItem.setBalance(accJson.optString("balance"));
                accountItem.setApprovedBalance(accJson.optString("approvedBalance"));
                accountItem.setAvailableBalanceStatus(accJson.optString("availabaleBalanceStatus"));
                accountItem.setCurrentBalanceStatus(accJson.optString("currentBalanceStatus"));

                accountItem.setProductCode(accJson.optString("productCode"));
                accountItem.setAccountTypeCode(accJson.optString("accountTypeCode"));
                if (accJson.has("approvedBalanceText")) {
                    accountItem.setApprovedBalanceText(accJson.optString("approvedBalanceText"));
                } else {
                    accountItem.setApprovedBalanceText(getString(R.string.approved_balance));
                }
                accountItems.add(accountItem);
            }
            accountAdapter = new AccountAdapter(accountItems, accountClickListener, themeColor, bankCode, context);
            this.recyclerView.setAdapter(accountAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Given to AccountAdapter. onAccept asks for account details and onReject for a
     * mini-statement. Both need storage permission and a connection status of 0 before anything is
     * sent.
     */
    private final RequestCallback accountClickListener = new RequestCallback() {

        @Override
        public void onAccept(RequestParams params) {
            boolean hasAllPermissions = hasStoragePermission();
            if (hasAllPermissions) {
                // Saved before the request so the reply can be shown with this account's values. A
                // second click before the reply overwrites them.
                accountNumber = params.getAccountNumber();
                matDate = params.getMatDate();
                matAmount = params.getMatAmount();
                productCode = params.getProductCode();
                int networkState = networkCheck.getConnectionStatus(context);
                if (networkState == 0) {
                    DialogHelper.showLoadingDialog(context);
                    RequestParams requestParams = new RequestParams();
                    requestParams.setMobileNumber(mobileNumber);
                    requestParams.setAccountNumber(params.getAccountNumber());
                    // From and to dates are sent empty for both requests.
                    requestParams.setFromDate("");
                    requestParams.setToDate("");
                    requestParams.setProductCode(params.getProductCode());
                    String productStatus = params.getProductStatus().toUpperCase();
                    requestParams.setBranchCode(params.getBranchCode());
                    ServiceRequestTask requestTask = new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/online/getAccountDetails_MOB", "getAccountDetails_MOB", requestParams);
                    // The reply reaches responseListener tagged getAccountDetails_MOB, and that
                    // tag picks the fragment to open.
                    requestTask.execute(new String[0]);
                } else {
                    DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, getString(R.string.connect_internet), "INTERNET");
                }
            } else {
                // Without both permissions nothing is sent. The prompt is shown, and the user has
                // to click the account again.
                requestStoragePermission();
            }

        }

        @Override
        public void onReject(RequestParams params) {
            boolean hasAllPermissions = hasStoragePermission();
            if (hasAllPermissions) {
                // Unlike onAccept, this leaves productCode unchanged; the statement screen does
                // not receive it.
                accountNumber = params.getAccountNumber();
                matDate = params.getMatDate();
                matAmount = params.getMatAmount();
                int networkState = networkCheck.getConnectionStatus(context);
                if (networkState == 0) {
                    DialogHelper.showLoadingDialog(context);
                    RequestParams requestParams = new RequestParams();
                    requestParams.setMobileNumber(mobileNumber);
                    requestParams.setAccountNumber(params.getAccountNumber());
                    requestParams.setFromDate("");
                    requestParams.setToDate("");
                    // The reply to this request, tagged getStatement_MOB, opens
                    // AccountStatementFragment2 with ListKey last10transaction.
                    requestParams.setStatementStatus("ministatement");
                    requestParams.setProductCode(params.getProductCode());
                    String productStatus = params.getProductStatus().toUpperCase();
                    requestParams.setBranchCode(params.getBranchCode());
                    ServiceRequestTask requestTask = new ServiceRequestTask(context, responseListener, "https://mobilebanking.example/online/getStatement_MOB", "getStatement_MOB", requestParams);
                    requestTask.execute(new String[0]);
                } else {
                    DialogHelper.showStatusDialog(listener, colorHelper, themeColor, context, getString(R.string.connect_internet), "INTERNET");
                }
            } else {
                requestStoragePermission();
            }
        }
    };
}
