/*
 * Fetches push notifications from the server and shows them as a list, or turns a keyword reply
 * into a status dialog. onCreate applies the stored header color, registers a connectivity
 * receiver, binds the views and calls loadNotifications. loadNotifications shows a loading dialog
 * and starts a ServiceRequestTask whose reply goes to responseListener. That listener takes the
 * reply's leading keyword to pick a status dialog, or parses the reply as JSON into SummaryItem
 * rows for a SummaryAdapter. Status dialogs get finishListener, which closes the activity for FAIL
 * or ERROR; onDestroy dismisses dialogs and unregisters the receiver.
 */
package com.altetix.cedge.cedge.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SummaryItem;
import unnamed.ErrorCallback;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;
import unnamed.SummaryAdapter;

public class NotificationActivity extends Activity implements View.OnClickListener {
    /**
     * Header color read from preferences in onCreate; it tints the status bar and the main layout
     * and is passed to every status dialog, so it must be set before any dialog can appear.
     */
    private String themeColor;
    private RecyclerView recyclerView;

    /**
     * Created in onCreate before the receiver is registered, because the receiver and
     * responseListener both pass it to every status dialog.
     */
    private SecurityUtils session;
    /**
     * Set to this activity in onCreate; the anonymous callbacks use this field rather than their
     * own context.
     */
    private Context context;
    /**
     * Shown when the parsed reply holds no notifications and hidden when it holds at least one.
     */
    TextView emptyView;

    /**
     * Receives the reply to the request started by loadNotifications. Both callbacks dismiss the
     * background dialog before they show anything else.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {

        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(finishListener, session, themeColor, context, response, "ERROR");
        }

        @Override
        public void onSuccess(String response, String actionName) {
            // Reply length that selects a 5-character status instead of a 7-character one.
            int str = 5;
            String token = response;
            String[] responseText = token.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            String status;
            // The status is the first 5 characters when the reply is exactly 5 long, and the first
            // 7 (or the whole reply if shorter) otherwise. For example, "ALERT" gives "ALERT", "SUCCESS: saved" gives "SUCCESS"
            // and "ERROR: x" gives "ERROR: ". An empty reply keeps an empty status and falls
            // through to JSON parsing.
            if (response.length() > 0) {
                if (response.length() == str) {
                    status = response.substring(0, 5);
                } else {
                    status = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                status = response;
            }
            // Only the leading status is searched, ignoring case, and SUCCESS is checked before
            // ALERT, which is checked before ERROR. A keyword past the first 7 characters is
            // missed, so "Payment SUCCESS" gives the status "Payment" and goes on to JSON parsing.
            if (status.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(finishListener, session, themeColor, context, response, "SUCCESS");
            } else if (status.toLowerCase().contains("ALERT".toLowerCase())) {
                // A BAD REQUEST or SESSION TIMEOUT alert becomes a LOGOUT dialog. The dialog text
                // is everything after the first space (or the whole reply if it has none), with colons removed, so "ALERT: No records"
                // shows "No records".
                if (!response.contains("BAD REQUEST") && !response.contains("SESSION TIMEOUT")) {
                    // For getAllAccountDetails_MOB the alert becomes a FAIL dialog, and
                    // finishListener closes the activity on FAIL. Other actions get an ALERT
                    // dialog, which finishListener does not act on.
                    if (actionName.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                        DialogHelper.showStatusDialog(finishListener, session, themeColor, context, responseText[responseText.length - 1].replace(":", ""), "FAIL");
                    } else {
                        DialogHelper.showStatusDialog(finishListener, session, themeColor, context, responseText[responseText.length - 1].replace(":", ""), "ALERT");
                    }
                } else {
                    DialogHelper.showStatusDialog(finishListener, session, themeColor, context, responseText[responseText.length - 1].replace(":", ""), "LOGOUT");
                }
            } else if (status.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(finishListener, session, themeColor, context, response, "ERROR");
            } else {
                try {
                    // A reply that is not a JSON object throws here and is only logged below, so
                    // the list and the empty view keep their previous state.
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<SummaryItem> notificationItemList = new ArrayList<>();
                    // Without this key the list stays empty, and the empty view is shown.
                    if (jsonObject.has("mobPushNotificationDTO")) {
                        JSONArray mobNotiDTOArray = jsonObject.getJSONArray("mobPushNotificationDTO");
                        for (int i = 0; i < mobNotiDTOArray.length(); i++) {
                            SummaryItem notificationItem = new SummaryItem();
                            JSONObject notiObj = mobNotiDTOArray.getJSONObject(i);
                            // messsageBody is required: getString throws if it is absent, and that
                            // drops the whole reply. requestDate and title use optString, so they
                            // become empty strings when absent.
                            notificationItem.setMessageBody(notiObj.getString("messsageBody").trim());
                            notificationItem.setRequestDate(notiObj.optString("requestDate").trim());
                            notificationItem.setTitle(notiObj.optString("title").trim());
                            notificationItemList.add(notificationItem);

                        }
                    }
                    if (notificationItemList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Each successful reply installs a new layout manager and adapter, replacing
                    // whatever was shown before.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(mLayoutManager);
                    SummaryAdapter summaryAdapter = new SummaryAdapter(notificationItemList);
                    recyclerView.setAdapter(summaryAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Passed to every status dialog. It finishes the activity only when called with FAIL or ERROR,
     * in any letter case, and does nothing for any other value.
     */
    private final ErrorCallback finishListener = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("FAIL")) {
                finish();
            } else if (message.equalsIgnoreCase("ERROR")) {
                finish();
            }
        }
    };

    /**
     * Handles connectivity broadcasts. With a connected active network it dismisses the current
     * dialog; otherwise it shows an INTERNET status dialog. getActiveNetworkInfo returns null when
     * no network exists, and that counts as disconnected.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
            } else {
                DialogHelper.showStatusDialog(finishListener, session, themeColor, NotificationActivity.this.context, getString(2131952994), "INTERNET");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558618);

        session = new SecurityUtils();

        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        context = this;

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        context.registerReceiver(networkReceiver, intentFilter);

        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        CryptoUtils cryptoUtils = new CryptoUtils();
        try {

            String bankID = AppPreferences.getBankId(context);
            String bankIdKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankIdKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(bankID, bankIdKey);

            String imei = AppPreferences.getMobileImei(context);
            String imeiKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(imeiKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(imei, imeiKey);

            String cif = AppPreferences.getCifNumber(context);
            String cifKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(cif, cifKey);
        } catch (Exception ignored) {

         }

        RelativeLayout mainLayout = findViewById(R.id.rlMain);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView bankName = findViewById(R.id.bankName);
        // emptyView and recyclerView must be bound before loadNotifications, because onSuccess
        // writes to both.
        emptyView = findViewById(R.id.empty_view);

        RelativeLayout layoutBack = findViewById(R.id.layoutBack);
        RelativeLayout layoutClose = findViewById(R.id.layoutClose);

        bankLogoHelper.clearBankName(bankName);

        recyclerView = findViewById(R.id.recyclerView);

        layoutBack.setOnClickListener(this);
        layoutClose.setOnClickListener(this);

        session.setStatusBarColor2(context, themeColor);

        // Color.parseColor throws IllegalArgumentException when the stored color is not a valid
        // color string.
        mainLayout.setBackgroundColor(Color.parseColor(themeColor));

        txtTitle.setText(getString(2131953027));

        // Started last, after every view and field the callbacks use has been set.
        loadNotifications();
    }

    /**
     * Shows the loading dialog, then sends an empty RequestParams under the action name
     * getNotification_MOB. The reply arrives at responseListener.
     */
    private void loadNotifications() {
        DialogHelper.showLoadingDialog(context);

        RequestParams requestParams = new RequestParams();
        new ServiceRequestTask(context, responseListener, "https://mobile-bank.example/OnlineBanking/getNotification_MOB",
                "getNotification_MOB", requestParams).execute();
    }

    @Override
    public void onClick(View v) {
        // The back and close controls do the same thing: they finish the activity.
        switch (v.getId()) {
            case R.id.layoutClose:
                finish();
                break;
            case R.id.layoutBack:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {

        // Dialogs are dismissed before the activity goes away. The receiver registered in onCreate
        // is released so it stops firing for this destroyed activity.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
