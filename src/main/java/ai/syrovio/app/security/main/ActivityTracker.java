/*
 * Keeps tracker state in static fields and exposes it through the nested Companion. That state
 * includes the current activity, the list of live activities, an application context, the
 * ScanCallback, several id and rule lists, and flags. LifecycleCallbacks writes the current
 * activity, the context and the activity list, and FeatureLoader stores the ScanCallback that
 * receives rule results. The instance methods for SecurityView, ResultListener and
 * ActivityObserver have empty bodies, so all state lives in the statics.
 */
package ai.syrovio.app.security.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ai.syrovio.app.security.main.scan.ScanCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RuleHandler;
import unnamed.RuleItem;
import unnamed.RuleResult;

public final class ActivityTracker implements SecurityView, ResultListener, ActivityObserver {
    /**
     * When this is non-null, LifecycleCallbacks forwards each lifecycle event to it; nothing in
     * this class sets it.
     */
    private static ActivityObserver observer = null;
    /**
     * Read by LifecycleCallbacks: while this is false, every activity creation runs a
     * FeatureLoader.
     */
    private static boolean enabled = false;
    private static String label;
    @SuppressLint("StaticFieldLeak")
    private static Activity currentActivity = null;
    @SuppressLint("StaticFieldLeak")
    private static ScanCallback scanner;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private static int count;
    private static int state;
    private static RuleHandler handler;
    private static ResultListener listener;
    public static final Companion Companion = new Companion(null);
    /**
     * Filled through Companion.addRuleId, which skips duplicates, so each id appears at most once.
     */
    private static List<Integer> ruleIds = new ArrayList<>();
    /**
     * Activities as LifecycleCallbacks sees them: added on creation and resume if absent, and
     * removed on destruction.
     */
    private static List<Activity> activities = new ArrayList<>();
    /**
     * Companion.addWhitelistId adds to this list, also skipping duplicates.
     */
    private static List<Integer> excludedIds = new ArrayList<>();
    private static List<Integer> whitelistIds = new ArrayList<>();

    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    private static final List<RuleItem> rules = new ArrayList<>();
    private static boolean active = true;

    /**
     * These static accessors give Companion read and write access to the private fields. Each list
     * accessor returns the live list, not a copy.
     */
    public static final List access$getActivities$cp() {
        return activities;
    }

    public static final String access$getLabel$cp() {
        return label;
    }

    public static final int access$getState$cp() {
        return state;
    }

    public static final RuleHandler access$getHandler$cp() {
        return handler;
    }

    public static final Activity access$getCurrentActivity$cp() {
        return currentActivity;
    }

    public static final ResultListener access$getListener$cp() {
        return listener;
    }

    public static final List access$getWhitelistIds$cp() {
        return whitelistIds;
    }

    public static final List access$getRules$cp() {
        return rules;
    }

    public static final List access$getExcludedIds$cp() {
        return excludedIds;
    }

    public static final ScanCallback access$getScanner$cp() {
        return scanner;
    }

    public static final ActivityObserver access$getObserver$cp() {
        return observer;
    }

    public static final List access$getRuleIds$cp() {
        return ruleIds;
    }

    public static final int access$getCount$cp() {
        return count;
    }

    public static final boolean access$getEnabled$cp() {
        return enabled;
    }

    public static final void access$setState$cp(int state) {
        ActivityTracker.state = state;
    }

    public static final void access$setCurrentActivity$cp(Activity activity) {
        currentActivity = activity;
    }

    public static final void access$setScanner$cp(ScanCallback scanCallback) {
        scanner = scanCallback;
    }

    public static final void access$setEnabled$cp(boolean enabled) {
    }

    @Override
    public void onRuleResult(RuleResult ruleResult) {
    }

    @Override
    public void onRuleUpdated(RuleResult ruleResult) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Code in this document reaches tracker state through this object. Its list getters hand out
     * the shared instances, so adding to getRuleIds() or getActivities() changes tracker state
     * directly.
     */
    public static final class Companion {
        private Companion() {
        }

        public final List<Activity> getActivities() {
            return ActivityTracker.access$getActivities$cp();
        }

        public final String getLabel() {
            return ActivityTracker.access$getLabel$cp();
        }

        public final int getState() {
            return ActivityTracker.access$getState$cp();
        }

        public final RuleHandler getHandler() {
            return ActivityTracker.access$getHandler$cp();
        }

        public final Activity getCurrentActivity() {
            return ActivityTracker.access$getCurrentActivity$cp();
        }

        public final ResultListener getListener() {
            return ActivityTracker.access$getListener$cp();
        }

        public final List<Integer> getWhitelistIds() {
            return ActivityTracker.access$getWhitelistIds$cp();
        }

        /**
         * Throws Kotlin's uninitialized-property exception until setContext has run, which
         * LifecycleCallbacks does on the first onActivityCreated.
         */
        public final Context getContext() {
            Context context = ActivityTracker.context;
            if (context != null) {
                return context;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }

        public final List<RuleItem> getRules() {
            return ActivityTracker.access$getRules$cp();
        }

        public final List<Integer> getExcludedIds() {
            return ActivityTracker.access$getExcludedIds$cp();
        }

        public final ScanCallback getScanner() {
            return ActivityTracker.access$getScanner$cp();
        }

        public final ActivityObserver getObserver() {
            return ActivityTracker.access$getObserver$cp();
        }

        public final List<Integer> getRuleIds() {
            return ActivityTracker.access$getRuleIds$cp();
        }

        public final int getCount() {
            return ActivityTracker.access$getCount$cp();
        }

        public final boolean isEnabled() {
            return ActivityTracker.access$getEnabled$cp();
        }

        /**
         * Adds the id to the excluded-id list only if absent, so calling it twice with 5 leaves a
         * single 5.
         */
        public final void addWhitelistId(int id) {
            if (!getExcludedIds().contains(id)) {
                getExcludedIds().add(id);
            }
        }

        /**
         * Each call registers a new LifecycleCallbacks, so calling it twice delivers every event
         * twice. FeatureLoader's constructor calls it.
         */
        public final void registerCallbacks(Application application) {
            Intrinsics.checkNotNullParameter(application, "application");
            application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(application));
        }

        public final void setState(int state) {
            ActivityTracker.access$setState$cp(state);
        }

        public final void setCurrentActivity(Activity activity) {
            ActivityTracker.access$setCurrentActivity$cp(activity);
        }

        public final void setEnabled(boolean enabled) {
            ActivityTracker.access$setEnabled$cp(enabled);
        }

        /**
         * The Kotlin parameter check throws on null before anything is stored.
         */
        public final void setContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            ActivityTracker.context = context;
        }

        public final void setScanner(ScanCallback scanCallback) {
            ActivityTracker.access$setScanner$cp(scanCallback);
        }

        /**
         * A linear contains check keeps the ids unique; for example, addRuleId(17) twice leaves
         * [17].
         */
        public final void addRuleId(int id) {
            if (!getRuleIds().contains(id)) {
                getRuleIds().add(id);
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
