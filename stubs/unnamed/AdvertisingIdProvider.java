// Stand-in for com.an.deviceinfo's AdInfo (the DeviceInfo library, not served by any registry), under the name
// its caller (com.rensanor.ostabase.base.model.Device) uses. Without Play services' advertising id service
// here, the id is the one the user can reset in the device settings: none, so the Android id stands in.
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class AdvertisingIdProvider {
    private final Context context;

    public AdvertisingIdProvider(Context context) {
        this.context = context;
    }

    public Info getInfo() {
        return new Info(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
