/*
 * Application class that runs the inactivity timer for BA activities and records device threat
 * detections. scheduleLogoutTimer replaces a single pending TimerTask on one shared Timer. When
 * that task fires, SessionCheckTask checks whether the app's process is in the foreground. The
 * task then either calls the registered AutoLogoutCallback or stores the current time so that
 * BA.onResume logs out later. onCreate swaps the default typefaces, starts threat detection with
 * this object as listener, and registers lifecycle callbacks.
 */
package com.altetix.cedge.cedge.autologout1;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.altetix.cedge.cedge.utils.AppConstants;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.FontLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import unnamed.SecurityConfig;
import unnamed.SecurityInitializer;
import unnamed.ThreatDetector;

public class MyApp1 extends Application implements ThreatDetector.ThreatListener {
    private Timer logoutTimer;
    private TimerTask logoutTask;
    /**
     * Holds one callback, and each setAutoLogoutCallback call replaces the previous one. It must
     * be set before the task fires while the app is in the foreground.
     */
    private AutoLogoutCallback autoLogoutCallback;
    private Context appContext;
    /**
     * Static and shared across the process. Each detection callback appends one message, so
     * repeated detections add repeated entries.
     */
    public static ArrayList<String> detectionMessages = new ArrayList<>();

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onThreatCleared() {
    }

    @Override
    public void onHookDetected() {
        detectionMessages.add("Hook Device Detected");
    }

    @Override
    public void onRootDetected() {
        detectionMessages.add("Rooted Device Detected");
    }

    @Override
    public void onEmulatorDetected() {
        detectionMessages.add("Emulator Device Detected");
    }

    @Override
    public void onBindingDetected() {
        detectionMessages.add("Binding Device Detected");
    }



    /**
     * CANCEL TIMER
     */
    public void cancelLogoutTimer() {
        // Only the pending task is cancelled, so scheduleLogoutTimer can keep reusing the same
        // Timer.
        if (logoutTask != null) logoutTask.cancel();
        // purge drops cancelled tasks from the Timer's queue, so rescheduling on every interaction
        // does not let them accumulate.
        if (logoutTimer != null) logoutTimer.purge();
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });
    }


    /**
     * RESET LOGOUT TIMER
     */
    public void onUserInteraction() {
        // Uses the application context saved by onCreate or by the last schedule call, so each
        // interaction restarts the countdown from the full session time.
        scheduleLogoutTimer(appContext);

    }

    public void setAutoLogoutCallback(AutoLogoutCallback callback) {
        autoLogoutCallback = callback;
    }

    /**
     * Replaces any pending task with a one-shot task. The minutes setting becomes milliseconds,
     * so 5 becomes 300000 ms.
     */
    public void scheduleLogoutTimer(Context context) {
        // Only the application context of the caller is kept. Later resets through
        // onUserInteraction reuse it.
        appContext = context.getApplicationContext();
        long sessionTimeoutMs= AppPreferences.getSessionTime(context)*60000L;
        // The previous task is cancelled before the new one is created; otherwise the old task
        // would still fire at its original time.
        cancelLogoutTimer();
        // The Timer is created lazily once and then reused, and its single background thread runs
        // every task.
        if (logoutTimer == null) logoutTimer = new Timer();
        logoutTask = new TimerTask() {
            @Override
            public void run() {
                // An interrupted or failed check is swallowed, so for that expiry neither logout
                // nor the timestamp happens.
                try {
                    // run executes on the Timer thread, and get() blocks that thread until
                    // SessionCheckTask reports whether the process is in the foreground.
                    boolean appInForeground = new SessionCheckTask().execute(appContext).get();
                    if (appInForeground) {
                        // The callback is invoked from the Timer thread, not from the activity's
                        // main thread.
                        autoLogoutCallback.logout();
                    } else {
                        Date date = new Date();
                        long currentTimeMillis = date.getTime();
                        // BA.onResume treats a nonzero value here as an expired session.
                        AppPreferences.setCurrentTimestamp(appContext,currentTimeMillis);
                    }
                } catch (InterruptedException | ExecutionException e) {
                }
            }
        };
        try {
            logoutTimer.schedule(logoutTask, sessionTimeoutMs);
        } catch (IllegalStateException e) {
            // A task that threw has ended the Timer's thread; a new Timer takes over.
            logoutTimer = new Timer();
            logoutTimer.schedule(logoutTask, sessionTimeoutMs);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored first so that onUserInteraction works even before any BA schedules
        // the timer.
        appContext = getApplicationContext();
        // All four logical typeface names are mapped to the same bundled font asset.
        FontLoader.replaceFont(this,"DEFAULT", "font/calibrib.ttf");
        FontLoader.replaceFont(this,"MONOSPACE", "font/calibrib.ttf");
        FontLoader.replaceFont(this,"SERIF", "font/calibrib.ttf");
        FontLoader.replaceFont(this,"SANS_SERIF", "font/calibrib.ttf");
        // Threat detection starts before the lifecycle callbacks are registered, and detections
        // arrive through the on...Detected methods above.
        initSecurityChecks();
        registerActivityCallbacks();
    }


    /**
     * TASK THAT RETURNS WHETHER APP IS VISIBLE OR NOT
     */

    private static class SessionCheckTask extends AsyncTask<Context, Void, Boolean> {
        private boolean isAppInForeground(Context context) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // A null process list is treated as being in the background.
            if (appProcesses == null) return false;
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process whose name equals the package name counts, and only at foreground
                // importance. For example, a process named with a ":service" suffix never matches.
                if (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) return true;
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Context... contexts) {
            // Only the first Context passed to execute is used.
            return isAppInForeground(contexts[0].getApplicationContext());
        }
    }

    private void initSecurityChecks(){
        // The configuration is built only from AppConstants values and is handed to
        // SecurityInitializer after detection has started.
        SecurityConfig config = new SecurityConfig(
                AppConstants.packageName,
                AppConstants.signatureHashes,
                AppConstants.supportEmail,
                AppConstants.allowedInstallers,
                AppConstants.debugEnabled);
        // This object is both the detector's context and its listener, so detections land in
        // detectionMessages.
        new ThreatDetector(this).startDetection(this);
        SecurityInitializer.initialize(this, config);
    }
}
