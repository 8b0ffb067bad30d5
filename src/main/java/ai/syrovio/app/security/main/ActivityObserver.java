/*
 * Receives five activity lifecycle events, which LifecycleCallbacks forwards whenever
 * ActivityTracker holds an observer.
 */
package ai.syrovio.app.security.main;

import android.app.Activity;

public interface ActivityObserver {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityStarted(Activity activity);
}
