/*
 * Keeps session state in a lazily created singleton and saves the PIN, login type and biometric
 * values in the private osta_user SharedPreferences file. The mobile number and the
 * login-in-progress flag live only in memory, so they reset when the process restarts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The osta user's values on this device: the mobile number of the session, the quick-login PIN
 * and login type, and the biometric setting.
 */
public class DeviceInfoProvider {
    private static final String PREFS = "osta_user";
    /**
     * The instance is created on the first getInstance call, under the class lock.
     */
    private static DeviceInfoProvider instance;
    private String mobileNumber;
    private boolean loginInProgress;

    public static synchronized DeviceInfoProvider getInstance() {
        if (instance == null) instance = new DeviceInfoProvider();
        return instance;
    }

    /**
     * The file is looked up by name on each call. Callers pass a Context each time, so the
     * singleton keeps none.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setMobile(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public void savePin(String pin, Context context) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // later getPin sees the new value.
        prefs(context).edit().putString("pin", pin).apply();
    }

    public String getPin(Context context) {
        // Returns the empty string when no PIN has been saved.
        return prefs(context).getString("pin", "");
    }

    public void saveLoginType(String loginType, Context context) {
        prefs(context).edit().putString("login_type", loginType).apply();
    }

    public void setBiometricEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean("biometric", enabled).apply();
    }

    public boolean hasBiometricKey(Context context) {
        // Only checks that the key exists, not its value. setBiometricEnabled writes the separate
        // "biometric" key, so it never changes this result.
        return prefs(context).contains("biometric_key");
    }

    public void removeBiometricKey(Context context) {
        prefs(context).edit().remove("biometric_key").apply();
    }

    /** No fingerprint hardware is used by osta on this build. */
    public boolean isBiometricAvailable() {
        return false;
    }
}
