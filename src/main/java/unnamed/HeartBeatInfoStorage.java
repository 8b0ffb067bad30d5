package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when a heartbeat was last sent, per SDK and for the app as a whole, in shared
 * preferences; a heartbeat is due when none was sent for that tag in the last 24 hours.
 */
class HeartBeatInfoStorage {
    private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
    private static final String GLOBAL = "fire-global";
    private static final long HEARTBEAT_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private static HeartBeatInfoStorage instance;

    private final SharedPreferences preferences;

    private HeartBeatInfoStorage(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static synchronized HeartBeatInfoStorage getInstance(Context context) {
        if (instance == null) {
            instance = new HeartBeatInfoStorage(context.getApplicationContext());
        }
        return instance;
    }

    /** True (and the time stored) when the tag had no heartbeat in the last 24 hours. */
    synchronized boolean shouldSendSdkHeartBeat(String tag, long millis) {
        if (preferences.contains(tag) && millis - preferences.getLong(tag, -1) < HEARTBEAT_INTERVAL_MS) {
            return false;
        }
        preferences.edit().putLong(tag, millis).apply();
        return true;
    }

    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return shouldSendSdkHeartBeat(GLOBAL, millis);
    }
}
