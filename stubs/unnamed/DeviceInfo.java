// Stand-in for com.an.deviceinfo's DeviceInfo (the DeviceInfo library, not served by any registry), under the
// name its caller (com.rensanor.ostabase.base.model.Device) imports: reads the device's own properties.
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Answers each call directly from the Android platform: build fields, the display metrics, the
 * package manager's entry for this app, the default locale and the secure settings.
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private PackageInfo packageInfo() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public int getVersionCode() throws Exception {
        return packageInfo().versionCode;
    }

    public String getVersionName() throws Exception {
        return packageInfo().versionName;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
