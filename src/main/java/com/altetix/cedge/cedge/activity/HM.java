/*
 * Shows DashboardFragment in container_body, drives a bottom navigation bar and a slide-up sheet
 * menu, and puts a notification count badge on one navigation item. onCreate colours the views
 * from stored header colours, decides the badge from the stored count and click status, and fills
 * the sheet list according to the stored switch status. navListener and itemClickListener route
 * taps to fragments or other activities, passing "FromWhichPage" extras that NAP uses to pick its
 * fragment. The back button is replaced by an exit dialog whose confirm path starts LA in a
 * cleared task.
 */
package com.altetix.cedge.cedge.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mancj.slideup.SlideUp;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.fragment.DashboardFragment;
import com.altetix.cedge.cedge.fragment.NotificationActivity;
import com.altetix.cedge.cedge.qrcode.QrScannerActivity;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;

import unnamed.OnTypeSelectedListener;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;
import unnamed.TransferTypeAdapter;
import unnamed.TransferTypeItem;

public class HM extends BA {

    /**
     * settingsHelper's getConnectionStatus gates the dashboard entries of the sheet, styler
     * colours buttons and the status bar, and activityLauncher starts activities with a
     * transition.
     */
    private NetworkChecker settingsHelper;
    private String headerColor;
    private Context context;
    private AlertDialog logoutDialog;
    private SecurityUtils styler;
    private TransitionUtils activityLauncher;
    private SlideUp slideUpPanel;
    private LinearLayout sheetLayout;
    /**
     * navItemView is the item view at index 3 of the menu view. badgeView is added to and removed
     * from it, and badgeText shows the count.
     */
    BottomNavigationItemView navItemView;
    View badgeView;
    TextView badgeText;

    /**
     * Each handled id returns true so the tapped item is shown as selected; an unknown id returns
     * false.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Home hides the sheet and pushes a fresh DashboardFragment on each tap.
                    sheetLayout.setVisibility(View.GONE);
                    showFragment(new DashboardFragment());
                    return true;
                case R.id.navigation_label:
                    slideUpPanel.show();
                    return true;
                case R.id.navigation_notification:
                    Log.i("RR", "navigation_notification");
                    // Removing the badge and storing status "1" keep it hidden later as well,
                    // because onCreate re-adds it only while the status is null or "0".
                    navItemView.removeView(badgeView);
                    AppPreferences.setNotificationCountStatus(context, "1");
                    Intent notification_intent = new Intent(context, NotificationActivity.class);
                    notification_intent.putExtra("FromWhichPage", "notification");
                    activityLauncher.startWithTransition(context, notification_intent);
                    return true;
                case R.id.navigation_widget:
                    Intent i = new Intent(context, QrScannerActivity.class);
                    startActivity(i);
                    return true;

                case R.id.navigation_grid:
                    sheetLayout.setVisibility(View.GONE);
                    // NAP turns "profile" into ProfileListFragment.
                    Intent intent = new Intent(context, NAP.class);
                    intent.putExtra("FromWhichPage", "profile");
                    activityLauncher.startWithTransition(context, intent);

                    return true;
            }
            return false;
        }
    };

    /**
     * Sheet entries are identified by their title text, compared case-insensitively with the same
     * string resources used to build the list in onCreate. A label change must therefore stay in
     * step in both places.
     */
    private final OnTypeSelectedListener itemClickListener = new OnTypeSelectedListener() {

        @Override
        public void onTypeSelected(String type) {
            if (type.equalsIgnoreCase(context.getString(R.string.app_info))) {
                Intent intent = new Intent(context, NAS.class);
                intent.putExtra("FromWhichPage", "appinfor");
                activityLauncher.startWithTransition(context, intent);
                sheetLayout.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase(context.getString(R.string.language))) {
                // NAP turns "language" into LanguageFragment.
                Intent intent = new Intent(context, NAP.class);
                intent.putExtra("FromWhichPage", "language");
                activityLauncher.startWithTransition(context, intent);
                sheetLayout.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase(context.getString(R.string.frequently_used_transactions))) {
                // Both dashboard entries reload the same fragment, and only when
                // getConnectionStatus returns 0. With any other value the tap does nothing and the
                // sheet stays open.
                if (settingsHelper.getConnectionStatus(context) == 0) {
                    showFragment(new DashboardFragment());
                    sheetLayout.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase(context.getString(R.string.dashboard))) {
                if (settingsHelper.getConnectionStatus(context) == 0) {
                    showFragment(new DashboardFragment());
                    sheetLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onTypeCleared(String type) {
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK makes LA start in a fresh task with the previous activities
     * removed. finish and finishAffinity then close whatever of this screen's stack remains.
     */
    private void startAutoLogout() {
        Intent intent = new Intent(context, LA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);
        finish();
        finishAffinity();
    }

    /**
     * Each call replaces what is in container_body and pushes a back-stack entry, including the
     * first dashboard added in onCreate. The back button here does not pop these entries, since
     * onBackPressed shows the exit dialog without calling super.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // fall through to super. A null content means the scan ended without a value.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            } else {
                // A scanned value opens SS, but the scanned contents are not passed along.
                Intent i = new Intent(context, SS.class);
                startActivity(i);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View dialogView = View.inflate(context, R.layout.ly_flash_error, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(dialogView);
                // The exit dialog cannot be closed by the back key or an outside touch; only its
                // two buttons close it.
                dialogBuilder.setCancelable(false);
                TextView messageTextView = dialogView.findViewById(R.id.dialog_message);
                messageTextView.setText(getString(R.string.exit_app));
                Button yesButton = dialogView.findViewById(R.id.btn_yes);
                Button noButton = dialogView.findViewById(R.id.btn_no);
                styler.setButtonColor(yesButton, headerColor);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming stores "1" for the fingerprint popup flag and then logs out
                        // through startAutoLogout. The isShowing guard stops a double tap from
                        // running this twice.
                        if (logoutDialog != null && logoutDialog.isShowing()) {
                            logoutDialog.dismiss();
                            logoutDialog.cancel();
                            AppPreferences.setFingerPrintPopup(context, "1");
                            startAutoLogout();
                        }
                    }
                });
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (logoutDialog != null && logoutDialog.isShowing()) {
                            logoutDialog.dismiss();
                            logoutDialog.cancel();
                        }
                    }
                });
                // A previous exit dialog is closed before logoutDialog is replaced, so repeated
                // back presses leave one dialog showing.
                if (logoutDialog != null && logoutDialog.isShowing()) {
                    logoutDialog.dismiss();
                    logoutDialog.cancel();
                }
                logoutDialog = dialogBuilder.create();
                logoutDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Log.i("RR", "ONCREATE ACTIIVTY****");
        // context is set before the helpers and preference reads that take it.
        context = this;
        styler = new SecurityUtils();
        settingsHelper = new NetworkChecker();
        activityLauncher = new TransitionUtils();

        // The dark header colour is used only for the status bar. The light one colours the
        // navigation bar, the gradient strip, the yes button and the sheet adapter.
        String typeColor = AppPreferences.getHeaderDark(context);

        headerColor = AppPreferences.getHeaderLight(context);
        AppPreferences.getGradientMiddle(context);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        RelativeLayout rl_grad_bottom = findViewById(R.id.rl_grad);
        ImageView btnCloseSheet = findViewById(R.id.im_close);
        RelativeLayout rl_header = findViewById(R.id.rl_header2);

        sheetLayout = findViewById(R.id.ll_sheet);
        // The panel wraps sheetLayout. The label navigation item shows it, while the close icon
        // and the menu actions hide the layout by setting it GONE.
        slideUpPanel = new SlideUp(sheetLayout);

        bottomNavigationView.setBackgroundColor(Color.parseColor(headerColor));

        rl_grad_bottom.setBackgroundColor(Color.parseColor(headerColor));

        // The dashboard is loaded on every creation, before any navigation item is tapped.
        showFragment(new DashboardFragment());
        // Relies on the navigation view's first child being its menu view; the item at index 3,
        // the fourth, gets the badge.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        navItemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
        // attachToRoot is false: the parent only supplies layout parameters, and the view is
        // attached later with addView.
        badgeView = LayoutInflater.from(this).inflate(R.layout.layout_badge, bottomNavigationMenuView, false);
        badgeText = badgeView.findViewById(R.id.badge_text_view);
        String ncount = AppPreferences.getNotificationCount(context);

        // A null status or "0" shows the stored count unless it is "0", and any other status shows
        // nothing. For example, count "3" with a null status gives a badge reading 3, while the
        // same count with status "1" gives none.
        if (AppPreferences.getNotificationCountStatus(context) != null) {
            Log.i("RR", "count**ELSE EMPTY" + AppPreferences.getNotificationCountStatus(context));
            if (AppPreferences.getNotificationCountStatus(context).equalsIgnoreCase("0")) { //Notification Not Clicked
                if (AppPreferences.getNotificationCountRepeat(context) != null) {
                    ncount = AppPreferences.getNotificationCount(context);
                }
                if (!ncount.equalsIgnoreCase("0")) {
                    badgeText.setText(ncount);
                    navItemView.addView(badgeView);
                }
            }
        } else {
            Log.i("RR", "count**ELSE EMPTY" + ncount);
            if (!ncount.equalsIgnoreCase("0")) {
                Log.i("RR", "count**VALUE PRESENT" + ncount);
                badgeText.setText(ncount);
                navItemView.addView(badgeView);
            }
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);
        btnCloseSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetLayout.setVisibility(View.GONE);
            }
        });
        styler.setStatusBarColor2(context, typeColor);

        String switchStatus;
        // On the first run "grid" is stored as the default switch status, so later reads are
        // non-null.
        if (AppPreferences.getSwitchStatus(context) != null) {
            switchStatus = AppPreferences.getSwitchStatus(context);
        } else {
            AppPreferences.setSwitchStatus(context, "grid");
            switchStatus = AppPreferences.getSwitchStatus(context);
        }
        RecyclerView recyclerView = findViewById(R.id.rv_dialog_menu);
        ArrayList<TransferTypeItem> items = new ArrayList<>();

        // The first sheet entry depends on the switch status: "grid" adds Dashboard, "list" adds
        // frequently used transactions, and any other value adds neither. Language and App info
        // are always added, so "grid" gives Dashboard, Language, App info.
        if (switchStatus.equalsIgnoreCase("grid")) {
            items.add(new TransferTypeItem(getString(R.string.dashboard), R.drawable.ic_dashboard));
        }
        if (switchStatus.equalsIgnoreCase("list")) {
            items.add(new TransferTypeItem(getString(R.string.frequently_used_transactions), R.drawable.ic_frequentues));
        }

        items.add(new TransferTypeItem(getString(R.string.language), R.drawable.ic_language));
        items.add(new TransferTypeItem(getString(R.string.app_info), R.drawable.icinfo));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets itemClickListener, whose type matching depends on these titles.
        recyclerView.setAdapter(new TransferTypeAdapter(context, items, headerColor, itemClickListener));

        bottomNavigationView.setBackgroundColor(Color.parseColor(headerColor));
        rl_grad_bottom.setBackgroundColor(Color.parseColor(headerColor));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
