/*
 * Wraps the private SharedPreferences file "secretkey" and keeps one helper in a static field.
 * Companion.initialize(context) builds a helper and stores it through setInstance, and getInstance
 * returns the stored one, so getInstance gives null until initialize or setInstance has run. The
 * constructor opens the preferences and one Editor; both getters read string values and return a
 * default when the key is absent.
 */
package ai.syrovio.app.security.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

public final class SharedPreferenceHelper {
    @Keep
    public static final class Companion {
        private Companion() {
        }

        public final SharedPreferenceHelper getInstance() {
            return getInstance2();
        }

        public final void initialize(Context context) {
            setInstance(new SharedPreferenceHelper(context));
        }

        public final void setInstance(SharedPreferenceHelper helper) {
            setInstance2(helper);
        }
    }

    public static final SharedPreferenceHelper.Companion companion = new SharedPreferenceHelper.Companion();

    private static SharedPreferenceHelper instance;

    private Context context;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    public SharedPreferenceHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(
                "secretkey", Context.MODE_PRIVATE);
        editor = preferences.edit();

    }



    public final String getThreatDetectedFlag() {
        // Returns "online" when the key has never been written.
        return preferences.getString(
                "app_syrovio_threatDetectedFlag", "online");
    }

    public final String getUniqueMobileSessionId() {
        return preferences.getString(
                "app_syrovio_uniqueMobileSessionID", "");
    }

    public static final SharedPreferenceHelper getInstance2() {
        return instance;
    }

    public static final void setInstance2(SharedPreferenceHelper sharedPreferenceHelper) {
        instance = sharedPreferenceHelper;
    }
}
