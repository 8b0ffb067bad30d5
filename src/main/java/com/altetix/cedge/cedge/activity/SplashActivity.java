/*
 * Runs the splash screen that decides whether the app may start. Each connectivity broadcast first
 * checks for the listed remote-access packages. If none is found and the device is online, the
 * activity waits four seconds and checks root status and detection messages. It then asks the Play
 * update service for an immediate update (debuggable builds skip this) and finally requests bank
 * details. The single apiCallback handles both the bank-details reply and a later logout reply,
 * telling them apart by apiCode. A bank-details reply is encrypted and stored, unpacked into
 * AppPreferences by saveBankConfig, and then the activity moves on to SSS. The flowStarted flag
 * makes this sequence start at most once per activity instance.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import android.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SessionData;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BankProductDto;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import unnamed.ErrorCallback;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import unnamed.RequestParams;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import unnamed.ResponseCallback2;
import com.google.android.gms.tasks.Task;
import unnamed.ServiceRequestTask;

/**
 * The connectivity receiver is registered in onCreate and unregistered in onDestroy. Every step of
 * the startup flow is started from that receiver's callback.
 */
public class SplashActivity extends Activity {

    // UI elements
    RelativeLayout mainLayout;
    RelativeLayout footerLayout;

    ImageView primaryImage, secondaryImage, bannerImage;

    TextView titleText, versionLabel;

    // Data
    private Context appContext;
    /**
     * Created in onCreate and passed to every DialogHelper call, so dialogs shown before onCreate
     * has run would receive null.
     */
    private SecurityUtils appUtils;
    private BankLogoHelper themeHelper;

    /**
     * Replaced on each request (bank details or logout), so it refers only to the most recent
     * task.
     */
    private ServiceRequestTask apiTask;
    /**
     * Filled from AppPreferences.getHeaderLight in onCreate. It is passed where the dialog helpers
     * take a color-like argument, while other calls pass the literal "#275599".
     */
    private String deviceToken;


    /**
     * The one progress dialog this activity tracks. showProgress replaces it and dismissProgress
     * closes it, so at most one tracked progress dialog is open at a time.
     */
    private AlertDialog progressDialog;
    /**
     * Holds the last dialog built by showErrorDialog. Its button handler checks this field rather
     * than the dialog passed to the callback.
     */
    private AlertDialog errorDialog;

    private String savedUserId = "";
    /**
     * Set by saveBankConfig from the "bankID" field in bankURLs before the display-name branch
     * uses it.
     */
    private String bankId;

    /**
     * Rebuilt from scratch in saveBankConfig whenever bankURLs has "productsCountAndroid".
     */
    ArrayList<BankProductDto> productList;
    String defaultLoginId = "00000000000_demo";
    /**
     * Comma-separated labels of the found packages. isRemoteAccessAppInstalled rebuilds it on each
     * check, and the security alert message uses it.
     */
    StringBuilder foundAppNames = new StringBuilder();
    /**
     * Scratch value written by isPackageInstalled and read straight afterwards by the loop in
     * isRemoteAccessAppInstalled. It is only meaningful immediately after a true return.
     */
    String foundAppLabel = "";
    /**
     * Package names checked in this order. Their labels appear in the alert in the same order.
     */
    String[] remoteAccessApps = {
            "com.anydesk.anydeskandroid",
            "com.teamviewer.quicksupport.market",
            "com.teamviewer.teamviewer.market.mobile"
    };
    /**
     * Set to true once the security alert or the online flow begins, so later broadcasts return
     * early. It stays false in the offline branch, so a later broadcast that reports a connection
     * can still start the flow.
     */
    private boolean flowStarted = false;
    /**
     * Within this class, savedVersion and currentVersion both start empty and are never
     * reassigned. With these values the update-check failure listener finds them equal and calls
     * fetchBankDetails.
     */
    String savedVersion="";
    String currentVersion="";
    /**
     * Created only on the non-debuggable path of checkForAppUpdate, so it can be null. onDestroy
     * checks for that.
     */
    AppUpdateManager appUpdateManager;

    // Network monitor
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity is computed before the flowStarted check, but the result is used only
            // if the flow has not started yet.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            boolean isConnected = ni != null && ni.isConnected();
            if (flowStarted) return;

            // The package check comes before the connectivity check, so the alert appears even
            // when the device is offline.
            if (isRemoteAccessAppInstalled()) {
                flowStarted = true;
                // The message is the string resource, then a newline, a space and a newline, then
                // the labels. For example, with two packages found it ends with "\n \nLabelA,
                // LabelB".
                showSecurityAlert(finishCallback, appUtils, deviceToken, appContext, getString(2131951781)+"\n \n"+foundAppNames, "SECURITY ALERT");
            } else if (isConnected) {
                flowStarted = true;
                showProgress(appContext);
                // Receivers registered without a handler run on the main thread, so this Handler
                // posts the delayed work back onto the main looper.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A second showProgress call after the 4000 ms delay. showProgress
                        // dismisses the dialog it opened earlier before showing a new one.
                        showProgress( appContext);
                        // The update check runs only if the device is not rooted and
                        // MyApp1.detectionMessages is non-null and empty. A null list, or any
                        // entry in it, leads to DialogHelper.showSimpleDialog instead.
                        if (!SecurityUtils.isRooted() && MyApp1.detectionMessages != null && MyApp1.detectionMessages.size() == 0) {
                            checkForAppUpdate();
                        } else {
                            DialogHelper.showSimpleDialog(appContext, appUtils);
                        }
                    }
                }, 4000);
            }
            else {
                // Offline case. flowStarted is left unchanged here, so the dialog can appear again
                // on each offline broadcast until the flow starts.
                DialogHelper.showStatusDialog(finishCallback, appUtils, deviceToken, appContext, getString(2131952994), "INTERNET");
            }
        }
    };

    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with finish and finishAffinity closes this splash and the
     * activities below it in the same affinity, leaving SSS as the starting screen.
     */
    private void navigateToMain() {
        Intent mainIntent = new Intent(SplashActivity.this, SSS.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
        finishAffinity();
    }

    /**
     * Registered in checkForAppUpdate and unregistered in onDestroy. It reacts only to the
     * DOWNLOADED status and ignores every other install state.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Log.d("InstallDownloded", "InstallStatus sucsses");
                showUpdateSnackbar();
            }
        }
    };

    /**
     * The toast is shown first. Any exception while building the snackbar is caught and dropped,
     * so the toast may be the only notice the user gets.
     */
    private void showUpdateSnackbar() {
        try {

            Toast.makeText(SplashActivity.this, "An update has just been downloaded.", Toast.LENGTH_LONG).show();

            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.message), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the Play update manager, completeUpdate installs the downloaded update,
                    // which restarts the app.
                    appUpdateManager.completeUpdate();
                }
            });
            snackbar.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Shared by the bank-details request and the logout request. The apiCode argument passed to
     * onSuccess decides which branch handles the reply.
     */
    private final ResponseCallback2 apiCallback = new ResponseCallback2() {

        @Override
        public void onError(String errorString) {
            // This closes the dialog that DialogHelper manages. The activity's own progressDialog
            // is not touched on this path.
            DialogHelper.dismissBackgroundDialog();

            // Checks run in order. For example, "ERROR ... CertPathValidatorException" opens
            // showErrorDialog with its store button, while "ERROR ... 503" shows the generic
            // resource string instead of the raw text. "ALERT" replies and all other replies show
            // the raw text.
            if (errorString.startsWith("ERROR") && errorString.contains("CertPathValidatorException")) {
                showErrorDialog(appContext.getString(2131953941));
            } else if (errorString.startsWith("ERROR") && (errorString.contains("404") || errorString.contains("503"))) {
                Log.i("RR", "ELSEIF"+errorString);
                DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext,getString(2131953524), "ERROR");
            }else if (errorString.startsWith("ALERT")) {
                DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext,errorString, "ERROR");
            }else {

                DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext, errorString, "ERROR");
            }
        }

        @Override
        public void onSuccess(String dataResponse, String apiCode) {

            // Used as the logout flag when a logout request is built below.
            Boolean cleanStr = Boolean.TRUE;

            dismissProgress();

            // firstWord is derived here, then replaced whenever the reply is non-empty. A
            // five-character reply keeps all five characters; any other length keeps up to seven.
            // For example, "SUCCESS: saved" gives "SUCCESS", "ALERT no data" gives "ALERT n", and
            // a JSON body gives its first seven characters. An empty reply leaves firstWord empty,
            // so it falls through to the data branch.
            String[] messageParts = dataResponse.split(" ", 2); // Split at the first space
            String firstWord = messageParts[0];
            if (dataResponse.length() > 0) {
                if (dataResponse.length() == 5) {
                    firstWord = dataResponse.substring(0, 5);
                } else {
                    firstWord = dataResponse.substring(0, Math.min(7, dataResponse.length()));
                }
            }

            // The match is a case-insensitive substring test on the prefix only. A keyword
            // appearing later in the reply does not change the branch.
            if (firstWord.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful logout reply, requested from the userStatus "3" paths below, ends
                // here and opens LA with status "fromothers".
                if (apiCode.equalsIgnoreCase("logout")) {
                    Intent loginIntent = new Intent(appContext, LA.class);
                    loginIntent.putExtra("status", "fromothers");
                    startActivity(loginIntent);
                    finish();
                } else {
                    DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext, dataResponse, "SUCCESS");
                }
            } else if (firstWord.toLowerCase().contains("ALERT".toLowerCase())) {

                // During the bank-details call an ALERT stops at an error dialog. For any other
                // call it moves on to SSS.
                if (apiCode.equalsIgnoreCase("getBankDetails_MOB")) {
                    DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext, dataResponse, "ERROR");
                } else {
                    Intent loginIntent = new Intent(SplashActivity.this, SSS.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    finish();
                    finishAffinity();
                }
            } else if (firstWord.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext, dataResponse, "ERROR");
            }
            else {

                if (apiCode.equalsIgnoreCase("getBankDetails_MOB")) {
                    // Any exception in this block stops it before navigateToMain runs, and an
                    // error dialog is shown instead.
                    try {

                        // getJSONObject and getString throw if "bankURLs", "mobColor" or
                        // "mobTheme" is missing. The catch below then shows the error dialog, and
                        // no navigation happens.
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        JSONObject jsonObjectBankData = jsonObject.getJSONObject("bankURLs");

                        String mobColor = jsonObjectBankData.getString("mobColor");
                        String themeName = jsonObjectBankData.getString("mobTheme");


                        // The single mobColor value is written to all three header and gradient
                        // color preferences.
                        AppPreferences.setHeaderDark(appContext, mobColor);
                        AppPreferences.setHeaderLight(appContext, mobColor);
                        AppPreferences.setGradientMiddle(appContext, mobColor);


                        // Every CryptoUtils use in this class follows the same steps: read the key
                        // through getAndroidId, call CryptoUtils.identity with that key and a key
                        // built from the signature hash, then encrypt or decrypt.
                        CryptoUtils cryptoUtils=new CryptoUtils();
                        String encryptionKey = AppPreferences.getAndroidId(appContext);
                        CryptoUtils.identity(encryptionKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                        String encryptedBankResponse = cryptoUtils.encryptWithSalt(dataResponse, encryptionKey);

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The encrypted reply is written both to the default preferences under
                        // "bankresponse" and through setBankResponse. saveBankConfig reads it back
                        // through getBankResponse, so this write has to come first.
                        editor.putString("bankresponse", encryptedBankResponse);
                        editor.apply();
                        AppPreferences.setBankResponse(appContext, encryptedBankResponse);
                        // Now call saveBankConfig because bankURLs data is available
                        saveBankConfig();

                        // The version values are only logged. Navigation below happens whatever
                        // they are.
                        String oldVersion = getAppVersionName();

                        Log.i("FG", "***--androidNewVersionCode**"+jsonObjectBankData.optString("androidVersionCode"));
                        Log.i("FG", "***--oldVersion**"+oldVersion);

                        // This is reached only after saveBankConfig returns. That method catches
                        // its own exceptions, so a failure inside it does not stop navigation.
                        navigateToMain();

                    } catch (Exception ex) {
                        DialogHelper.showStatusDialog(finishCallback, appUtils, "#275599", appContext, getString(2131953524), "ERROR");
                    }
                }


               else {

                    try {
                        // The login reply is stored before it is parsed, so it is kept even if
                        // parsing fails below.
                        SessionData respHandler = new SessionData();
                        respHandler.storeLoginResponse(dataResponse, appContext);

                        JSONObject root = new JSONObject(dataResponse);
                        // A missing "userConfigurationDTO", "userStatus" or "bankCustomerNumber"
                        // throws a JSONException. The empty catch then ends the branch with no
                        // dialog and no navigation.
                        JSONObject userObj = root.getJSONObject("userConfigurationDTO");
                        AppPreferences.setFingerPrintScreenUpdate(appContext, userObj.optString("fingerPrintScreenUpdate"));
                        String userStatus = userObj.getString("userStatus");
                        AppPreferences.setUserStatus(appContext, userStatus);
                        String bankCustomerNumber = userObj.getString("bankCustomerNumber");
                        // userStatus "1" takes priority over every other case. It opens MTPA,
                        // clears the switch status and blanks the stored ProfileImage.
                        if (userObj.getString("userStatus").equalsIgnoreCase("1")) {
                            finish();
                            AppPreferences.setSwitchStatus(appContext, null);
                            Intent mtpaIntent = new Intent(appContext, MTPA.class);
                            startActivity(mtpaIntent);
                            SharedPreferences.Editor prefs1 = appContext.getSharedPreferences("SaveImagePreference",
                                    Context.MODE_PRIVATE).edit();
                            prefs1.putString("ProfileImage", "");
                            prefs1.apply();
                        } else {
                            // Decided by a plain substring search over the whole raw reply, not by
                            // a JSON field.
                            final String Status = dataResponse.contains("MOB_NF_FingerPrint") ? "isPresent" : "notPresent";
                            if (Status.equalsIgnoreCase("isPresent")) {
                                // Routing when the fingerprint marker is present:
                                // fingerPrintScreenUpdate "0" opens FPO, userStatus "3" sends a
                                // logout request, and anything else opens LA.
                                if (userObj.optString("fingerPrintScreenUpdate").equalsIgnoreCase("0")) {
                                    final Intent intent = new Intent(appContext, FPO.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    if(userObj.getString("userStatus").equalsIgnoreCase("3")) {
                                        RequestParams params = new RequestParams();
                                        params.setBankCustomerNumber(bankCustomerNumber);
                                        params.setLogoutFlag(cleanStr);


                                        // The reply comes back to apiCallback with apiCode
                                        // "logout". A SUCCESS there opens LA.
                                        apiTask = new ServiceRequestTask( appContext, apiCallback, "https://mobile-banking.example/OnlineBanking/logout", "logout", params);
                                        apiTask.execute();
                                    }else {
                                        final Intent intent = new Intent(appContext, LA.class);
                                        intent.putExtra("status", "fromothers");
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else{
                                // Without the fingerprint marker the FPO step is skipped.
                                // userStatus "3" still sends a logout request, and any other
                                // status opens LA.
                                if(userObj.getString("userStatus").equalsIgnoreCase("3")) {
                                    RequestParams params = new RequestParams();
                                    params.setBankCustomerNumber(bankCustomerNumber);
                                    params.setLogoutFlag(cleanStr);


                                    // Same logout request as the fingerprint branch. Its reply
                                    // returns to apiCallback with apiCode "logout".
                                    apiTask = new ServiceRequestTask( appContext, apiCallback, "https://mobile-banking.example/OnlineBanking/logout", "logout", params);
                                    apiTask.execute();
                                }else {
                                    final Intent intent = new Intent(appContext, LA.class);
                                    intent.putExtra("status", "fromothers");
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException ex) {


                    }
                }

            }
        }
    };

    /**
     * Passed to every status dialog. When the dialog reports through it, this activity and its
     * affinity are closed.
     */
    private final ErrorCallback finishCallback = new ErrorCallback() {
        @Override
        public void onError(String message) {
            finish();
            finishAffinity();
        }
    };

    /**
     * Reads the versionName of this app's own package. It feeds both the version label in onCreate
     * and the log in the bank-details branch.
     */
    private String getAppVersionName() {
        PackageManager manager = appContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appVersionName = info.versionName;
        return appVersionName;
    }


    /**
     * On success the application label is stored in foundAppLabel as a side effect. When
     * NameNotFoundException is thrown, the method returns false and foundAppLabel keeps its
     * previous value.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pckManager =getPackageManager();
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            foundAppLabel = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * The name list is cleared first, so each call reports only what is installed now. For
     * example, if the first and third packages are present the result is true and the list reads
     * "LabelA, LabelC".
     */
    private boolean isRemoteAccessAppInstalled() {
        boolean appFound = false;
        foundAppNames.setLength(0);

        for (String remotePackage : remoteAccessApps) {
            if (isPackageInstalled(remotePackage)) {
                if (foundAppNames.length() > 0) foundAppNames.append(", ");
                foundAppNames.append(foundAppLabel);
                appFound = true;
            }
        }

        return appFound;
    }

    /**
     * The title is fixed and only the message argument is shown. The dialog cannot be cancelled,
     * so EXIT is the only way out, and it finishes this activity.
     */
    private void showSecurityAlert(ErrorCallback listener, SecurityUtils securityHelper, String color, Context cxt, String message, String title) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Security Alert!");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("EXIT", (dialog, which) -> onExitClicked(dialog, which));
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        finish();
    }
    /**
     * Debuggable builds go straight to fetchBankDetails. Otherwise an immediate update starts if
     * one is available and the IMMEDIATE type is allowed, or if a developer-triggered update is
     * already in progress. When no update applies, bank details are fetched. Exceptions thrown
     * while setting up the check are only printed.
     */
    private void checkForAppUpdate() {
        try {
            boolean isDebug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            if (isDebug) {
                fetchBankDetails();
            } else {
                appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(installStateListener);

                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

                appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        Log.d(
                                "appUpdateInfo :",
                                "packageName :com.an.deviceinfo" +
                                        ", availableVersionCode :" + appUpdateInfo.availableVersionCode() +
                                        ", updateAvailability :" + appUpdateInfo.updateAvailability() +
                                        ", installStatus :" + appUpdateInfo.installStatus()
                        );

                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && appUpdateInfo.isUpdateTypeAllowed(com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE)) {
                            startImmediateUpdate(appUpdateInfo);
                            Log.d("UpdateAvailable", "update is there ");
                        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            Log.d("Update", "3");
                            startImmediateUpdate(appUpdateInfo);
                        } else {
                            Log.d("NoUpdateAvailable", "update is not there ");
                            fetchBankDetails();
                        }
                    }
                });

                appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (savedVersion.equalsIgnoreCase(currentVersion)) {
                            fetchBankDetails();
                        } else {
                            showErrorDialog(appContext.getString(2131953940));
                        }
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an empty RequestParams. The reply comes back to apiCallback with apiCode
     * "getBankDetails_MOB".
     */
    private void fetchBankDetails() {
        showProgress(appContext);
        RequestParams params = new RequestParams();
        apiTask = new ServiceRequestTask(appContext, apiCallback, "https://mobile-banking.example/OnlineBanking/getBankDetails_MOB", "getBankDetails_MOB", params);
        apiTask.execute();
    }

    /**
     * Request code 101 is the value onActivityResult matches to receive the result of the update
     * flow.
     */
    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE, this, 101);
            listenForUpdateInstall();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-time query of the current install status. installStateListener covers changes that
     * happen later.
     */
    private void listenForUpdateInstall() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }
            }
        });
    }

    /**
     * Clears the stored pause time, resume time, mobile number and CIF number before setting up
     * the logo, so no earlier session values carry into this start.
     */
    private void setupBranding() {
        AppPreferences.setPauseTime(appContext, null);
        AppPreferences.setResumeTime(appContext, null);
        AppPreferences.setMobileNo(appContext, null);
        AppPreferences.setCifNumber(appContext, null);

        themeHelper.clearBankName(titleText);

        themeHelper.selectBankLogo("MUGB", primaryImage, appContext, secondaryImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (resultCode != Activity.RESULT_OK) {
                            Toast.makeText(SplashActivity.this, "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                            Log.d("RESULT_OK  :", resultCode + "");
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (resultCode == Activity.RESULT_CANCELED) {
                            Log.d("RESULT_CANCELED  :", resultCode + "");
                            finishAffinity();
                        }
                        break;
                    case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                        if (resultCode != 103) {
                            Log.d("RESULT_IN_APP_FAILED:", resultCode + "");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558479);

        try {
            appContext = this;
            appUtils = new SecurityUtils();
            deviceToken = AppPreferences.getHeaderLight(appContext);
            themeHelper = new BankLogoHelper();

            primaryImage = findViewById(R.id.organizationLogo);
            secondaryImage = findViewById(R.id.mobileBankLogo);

            titleText = findViewById(R.id.bankNameLabel);
            TextView subtitleText = findViewById(R.id.txtBankShortName);

            footerLayout = findViewById(R.id.footerBottom);
            bannerImage = findViewById(R.id.bImg);

            mainLayout = findViewById(R.id.mainLayout);

            versionLabel = findViewById(R.id.versionName);
            versionLabel.setText("Version " + getAppVersionName());

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registering the receiver is what starts the whole startup flow. It is undone in
            // onDestroy.
            appContext.registerReceiver(connectivityReceiver, filter);

            // setAndroidId is given a fixed literal here. Later encryption and decryption steps
            // read their key source through getAndroidId.
            AppPreferences.setAndroidId(appContext, "MUGB");
            appUtils.configureTextView(appContext, subtitleText);

            themeHelper.showBankName(subtitleText);

            savedUserId = AppPreferences.getMobileImei(appContext);
            // Resets the fingerprint popup flag to "0" on every launch.
            AppPreferences.setFingerPrintPopup(appContext, "0");

            setupBranding();

        } catch (Exception ex) {
        }
    }

    /**
     * The cast requires an Activity context. Any exception, including a failed cast, is swallowed
     * and no dialog appears. When the activity is finishing, the old dialog is still dismissed but
     * no new one is shown.
     */
    private void showProgress(Context context) {

        try {

            final View progressView = View.inflate(context, 2131558491, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setCancelable(false);
            builder.setView(progressView);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

                progressDialog.cancel();
            }

            if (!((Activity) context).isFinishing()) {
                progressDialog = builder.create();
                // A transparent window background, so only the inflated progress view is visible.
                Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * dismiss is followed by cancel, which also triggers any cancel listener. Exceptions are
     * ignored, so the method can be called when no dialog exists.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The progress dialog is closed and the update listener removed (only if the manager was
     * created) before the receiver is unregistered and super.onDestroy runs.
     */
    @Override protected void onDestroy() { dismissProgress(); if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateListener); unregisterReceiver(connectivityReceiver); super.onDestroy(); }

    @Override protected void onPause() { super.onPause(); }

    @Override protected void onResume() { super.onResume(); }

    @Override protected void onStart() { super.onStart(); }

    /**
     * Closes the progress dialog when the activity leaves the screen. It comes back only through
     * the next showProgress call.
     */
    @Override protected void onStop() { dismissProgress(); super.onStop(); }

    /**
     * Used for certificate failures and failed update checks. The button opens the URL returned by
     * SecurityUtils.getPlayStoreUrl. Nothing is shown while the activity is finishing.
     */
    private void showErrorDialog(String message) {
        try {
            final String app_show_uri = SecurityUtils.getPlayStoreUrl(appContext);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            // The store is opened only while the tracked dialog is still showing. Because
            // errorDialog is a field, it refers to the last dialog built by this activity.
            alertDialog.setPositiveButton(2131954019, (dialog, which) -> {
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                    errorDialog.cancel();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(app_show_uri));
                    startActivity(i);
                }
            });
            if (!((Activity) appContext).isFinishing()){
                errorDialog = alertDialog.create();
                errorDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decrypts the stored bank reply, then copies each bankURLs field into AppPreferences, using a
     * default whenever a key is missing. The outer catch swallows any failure: values already
     * written are kept and the remaining ones are skipped.
     */
    public void saveBankConfig() {
        String bankResponse = AppPreferences.getBankResponse(appContext);
        try {


            CryptoUtils cryptoUtils=new CryptoUtils();
            String bankResponseKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(bankResponseKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String bankResponseJson = cryptoUtils.decryptPayload(bankResponse, bankResponseKey);

            // load json object from the response received from the server
            JSONObject root = new JSONObject(bankResponseJson);

            // extract bank urls object from the root object
            JSONObject bankURLs = root.getJSONObject("bankURLs");

            // get the values for bank configuration fields from the extracted bankURLs object
            String bankName = "";
            bankId = bankURLs.optString("bankID");
            // Three bank IDs get a fixed display name. Any other ID uses the server's "bankName".
            // Either way the name is encrypted before it is stored.
            if (bankId.equalsIgnoreCase("MPAB")){
                String encryptionKey = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(encryptionKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                bankName = cryptoUtils.encryptWithSalt("Alpha Demo Credit Union", encryptionKey);
            }else if (bankId.equalsIgnoreCase("RDCB")){
                String encryptionKey = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(encryptionKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                bankName = cryptoUtils.encryptWithSalt("Beta Demo Credit Union \n Beta Demo Savings", encryptionKey);
            }
            else if (bankId.equalsIgnoreCase("SRGB")){
                String encryptionKey = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(encryptionKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                bankName = cryptoUtils.encryptWithSalt("Gamma Demo Credit Union\nOnline Services", encryptionKey);
            } else {
                bankName = bankURLs.optString("bankName");
                String encryptionKey = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(encryptionKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                bankName = cryptoUtils.encryptWithSalt(bankName, encryptionKey);
            }

            // For example, "ACCOUNT_NUMBER" (in any case) stores "ACCOUNTNUMBER", while "CARD" or
            // a missing key stores "CIFNUMBER".
            if (bankURLs.has("MobileRegistration")){
                String mobileRegistration = bankURLs.getString("MobileRegistration");
                if (mobileRegistration.equalsIgnoreCase("ACCOUNT_NUMBER")) {
                    AppPreferences.setRegistrationBased(appContext,"ACCOUNTNUMBER");
                }
                else {
                    AppPreferences.setRegistrationBased(appContext,"CIFNUMBER");
                }
            }else {
                AppPreferences.setRegistrationBased(appContext,"CIFNUMBER");
            }

            // Each of the following keys is copied as text when present and given a default
            // otherwise, such as "No", "NABARD", "-" or "12000".
            if (bankURLs.has("isRateofInterestPDF")) {
                AppPreferences.setRateOfInterestPdf(appContext, bankURLs.optString("isRateofInterestPDF"));

            }else {
                AppPreferences.setRateOfInterestPdf(appContext, "No");
            }
            if (bankURLs.has("cbsRegion")) {
                AppPreferences.setCbsRegion(appContext, bankURLs.optString("cbsRegion"));

            }else {
                AppPreferences.setCbsRegion(appContext, "NABARD");
            }
            if (bankURLs.has("supportMailId")) {
                AppPreferences.setContactUsMail(appContext, bankURLs.optString("supportMailId"));

            }else {
                AppPreferences.setContactUsMail(appContext, "-");
            }
            if (bankURLs.has("otpValidity")) {
                AppPreferences.setOtpTimerValidity(appContext, bankURLs.optString("otpValidity"));

            }else {
                AppPreferences.setOtpTimerValidity(appContext, "12000");
            }
            if (bankURLs.has("otpTimer")) {
                AppPreferences.setOtpTimerBank(appContext, bankURLs.optString("otpTimer"));

            }else {
                AppPreferences.setOtpTimerBank(appContext, "No");
            }
            if (bankURLs.has("mobRegistrationByCard")) {
                AppPreferences.setMobRegistrationByCard(appContext, bankURLs.optString("mobRegistrationByCard"));

            }else {
                AppPreferences.setMobRegistrationByCard(appContext, "No");
            }
            if (bankURLs.has("mobSecurityQuestionByCard")) {
                AppPreferences.setMobSecurityQuestionByCard(appContext, bankURLs.optString("mobSecurityQuestionByCard"));

            }else {
                AppPreferences.setMobSecurityQuestionByCard(appContext, "No");
            }
            if (bankURLs.has("mobRegistrationByAadhar")) {
                AppPreferences.setMobRegistrationByAadhar(appContext, bankURLs.optString("mobRegistrationByAadhar"));

            }else {
                AppPreferences.setMobRegistrationByAadhar(appContext, "No");
            }
            if (bankURLs.has("mobSecurityQuestionByAadhar")) {
                AppPreferences.setMobSecurityQuestionByAadhar(appContext, bankURLs.optString("mobSecurityQuestionByAadhar"));

            }else {
                AppPreferences.setMobSecurityQuestionByAadhar(appContext, "No");
            }


            AppPreferences.setAppBankName(appContext, bankName);
           // The bank ID, home page URL and contact URL are each encrypted separately. The home
           // page value is stored through setAboutUs.
           String bank = bankURLs.optString("bankID");
            String bankIdKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(bankIdKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            bank = cryptoUtils.encryptWithSalt(bank, bankIdKey);
            AppPreferences.setBankId(appContext, bank);
            String homePageUrl = bankURLs.optString("homePageUrl");
            String homePageKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(homePageKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            homePageUrl = cryptoUtils.encryptWithSalt(homePageUrl, homePageKey);
            String contactUsUrl = bankURLs.optString("contactUsUrl");
            String contactUsKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(contactUsKey,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            contactUsUrl = cryptoUtils.encryptWithSalt(contactUsUrl, contactUsKey);
            AppPreferences.setContactUs(appContext, contactUsUrl);
            AppPreferences.setAboutUs(appContext, homePageUrl);

            // In org.json, optString returns "" for a missing key, so a missing value, "" or "0"
            // keeps the default of 5, while "15" gives 15. A non-numeric value throws, and the
            // outer catch then skips every setting after this point.
            long sessionTime = 5;
            if (!(bankURLs.optString("customerSessionTimeOut") == null) && !(bankURLs.optString("customerSessionTimeOut").equalsIgnoreCase("")) && !(bankURLs.optString("customerSessionTimeOut").equalsIgnoreCase("0"))) {
                sessionTime = Long.parseLong(bankURLs.optString("customerSessionTimeOut"));
            }

            // If a stored count exists and differs from the server's, the server value is saved as
            // the repeat count and the status is set to "0"; the stored count itself is unchanged.
            // For example, stored "3" and server "5" give a repeat count of "5" and status "0".
            // With no stored count, the server value becomes the count.
            if (bankURLs.has("mobPushNotificationListCount")) {
                if (AppPreferences.getNotificationCount(appContext) != null) {
                    if (!AppPreferences.getNotificationCount(appContext).equalsIgnoreCase(bankURLs.optString("mobPushNotificationListCount"))) {
                        AppPreferences.setNotificationCountRepeat(appContext, bankURLs.optString("mobPushNotificationListCount"));
                        AppPreferences.setNotificationCountStatus(appContext, "0");
                    }
                } else {
                    AppPreferences.setNotificationCount(appContext, bankURLs.optString("mobPushNotificationListCount"));
                }
            } else {
                AppPreferences.setNotificationCount(appContext, "0");
            }
            // Non-empty news is trimmed and stored. Empty or missing news falls back to a string
            // resource.
            if (!(bankURLs.optString("mobNews") == null) && !(bankURLs.optString("mobNews").isEmpty())) {
                AppPreferences.setMobNews(appContext, bankURLs.optString("mobNews").trim());
            } else {
                AppPreferences.setMobNews(appContext, getString(2131954008));
            }
            AppPreferences.setSessionTime(appContext, sessionTime);
            // The positive-pay link is reset to "0" first, so it stays "0" unless a matching
            // product is found. Only entries whose trimmed Mode_Of_Channel equals "ANDROID" are
            // kept. A missing product array throws into the outer catch, and an empty array leaves
            // the stored product data untouched.
            if (bankURLs.has("productsCountAndroid")) {
                AppPreferences.setProductListCount(appContext, bankURLs.optString("productsCountAndroid"));
                productList = new ArrayList<>();
                AppPreferences.setPositivePayLink(appContext, "0");
                JSONArray jsonArray = root.getJSONArray("bankProductMasterListAndroid");
                if (jsonArray.length() > 0) {
                    for (int a = 0; a < jsonArray.length(); a++) {
                        BankProductDto productDto = new BankProductDto();
                        JSONObject productObj = jsonArray.getJSONObject(a);
                        String mode = productObj.optString("Mode_Of_Channel").trim();
                        if (mode.equalsIgnoreCase("ANDROID")) {
                            productDto.setProductName(productObj.optString("Product_Name").trim());
                            productDto.setProductUrl(productObj.optString("Product_URL").trim());

                            if (productObj.optString("Product_Name").contains("POSITIVE PAY")) {
                                // The link is stored untrimmed, while the product entry added
                                // below holds the trimmed URL.
                                AppPreferences.setPositivePayLink(appContext, productObj.optString("Product_URL"));
                            }
                            productList.add(productDto);
                        }
                    }
                    String productListJSON = new Gson().toJson(productList);
                    AppPreferences.setProductListData(appContext, productListJSON);
                }
            } else {
                AppPreferences.setProductListCount(appContext, "0");
                AppPreferences.setPositivePayLink(appContext, "0");
            }

            if (bankURLs.has("bankAdvisetmentCount")) {
                ArrayList<String> advertisementList = new ArrayList<>();
                AppPreferences.setBankAdvisementCount(appContext, bankURLs.optString("bankAdvisetmentCount"));
                // The count key being present does not ensure that this array exists. getJSONArray
                // throws if it is missing, and only the outer catch handles that.
                JSONArray jsonArray = root.getJSONArray("bankAdvertisement");
                for (int a = 0; a < jsonArray.length(); a++) {

                    advertisementList.add(jsonArray.getString(a));

                }

                // The advertisements are stored as a Gson JSON array of strings, in server order.
                String advertisementListJSON = new Gson().toJson(advertisementList);
                AppPreferences.setBankAdvisementData(appContext, advertisementListJSON);

            } else {
                AppPreferences.setBankAdvisementCount(appContext, "0");
            }


        } catch (Exception ex) {

        }
    }
}
