/*
 * Receives the lifecycle events of every activity in the Application it is registered on and keeps
 * ActivityTracker in step. Creation and resume set the current activity and add it to the tracked
 * list if absent, and destruction removes it. On creation it also stores the application context,
 * initializes a LoggingService and, while the tracker is not enabled, runs a FeatureLoader. Each
 * handler passes the event to the tracker's observer when one is set. Exceptions from the work
 * inside each try block go to AppLogger.logError rather than to the framework.
 */
package ai.syrovio.app.security.main;

import ai.syrovio.app.security.common.helper.AppLogger;
import ai.syrovio.app.security.common.helper.FeatureLoader;
import ai.syrovio.app.security.common.helper.LoggingService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Supplies the application context and is passed to FeatureLoader, whose constructor needs an
     * Application.
     */
    final Application application;


    LifecycleCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ActivityTracker.Companion companion = ActivityTracker.Companion;
        // Set before the try block, so the current activity is updated even if later steps fail.
        companion.setCurrentActivity(activity);
        Context applicationContext = this.application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
        companion.setContext(applicationContext);
        try {
            // A new LoggingService is created and initialized on every activity creation, with
            // false as the last argument.
            LoggingService loggingService = new LoggingService();
            Context applicationContext2 = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "activity.applicationContext");
            loggingService.initialize(applicationContext2, activity, false);
            // FeatureLoader decrypts and parses its configuration synchronously, on the thread
            // delivering this callback. Its constructor also registers another LifecycleCallbacks
            // on the application.
            if (!companion.isEnabled()) {
                new FeatureLoader(this.application).start();
            }
            // The observer hears about the creation before the activity joins the tracked list.
            if (companion.getObserver() != null) {
                ActivityObserver observer = companion.getObserver();
                Intrinsics.checkNotNull(observer);
                observer.onActivityCreated(activity);
            }
            // Checking contains before add keeps each activity in the list once, since
            // onActivityResumed adds it too.
            if (!companion.getActivities().contains(activity)) {
                companion.getActivities().add(activity);
            }
        } catch (Exception e) {
            // Any failure, including an IOException from FeatureLoader, ends the handler here.
            // AppLogger returns before logging, so such errors leave no log output.
            AppLogger.INSTANCE.logError("ShieldSdk", e.toString(), e);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ActivityTracker.Companion companion = ActivityTracker.Companion;
            if (companion.getObserver() != null) {
                ActivityObserver observer = companion.getObserver();
                Intrinsics.checkNotNull(observer);
                observer.onActivityDestroyed(activity);
            }
            // Removing the destroyed activity drops the tracker's reference to it.
            if (companion.getActivities().contains(activity)) {
                companion.getActivities().remove(activity);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.logError("ShieldSdk", e.toString(), e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ActivityTracker.Companion companion = ActivityTracker.Companion;
            if (companion.getObserver() != null) {
                ActivityObserver observer = companion.getObserver();
                Intrinsics.checkNotNull(observer);
                observer.onActivityPaused(activity);
            }

        } catch (Exception e) {
            AppLogger.INSTANCE.logError("ShieldSdk", e.toString(), e);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Resume overwrites the current activity set at creation, so the field follows the
        // activity most recently resumed.
        ActivityTracker.Companion.setCurrentActivity(activity);
        try {
            ActivityTracker.Companion companion = ActivityTracker.Companion;
            if (companion.getObserver() != null) {
                ActivityObserver observer = companion.getObserver();
                Intrinsics.checkNotNull(observer);
                observer.onActivityResumed(activity);
            }
            // Adds the activity if it is not yet tracked, for example when onActivityCreated
            // failed before its add.
            if (!companion.getActivities().contains(activity)) {
                companion.getActivities().add(activity);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.logError("ShieldSdk", e.toString(), e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ActivityTracker.Companion companion = ActivityTracker.Companion;
            if (companion.getObserver() != null) {
                ActivityObserver observer = companion.getObserver();
                Intrinsics.checkNotNull(observer);
                observer.onActivityStarted(activity);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.logError("ShieldSdk", e.toString(), e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
