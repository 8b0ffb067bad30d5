package unnamed;

import android.app.Application;

import com.squareup.picasso.Target;

/**
 * Loads the QR code of an osta from the server into a Picasso target.
 */
public class OstaQrViewModel extends BaseViewModel2 {

    public OstaQrViewModel(Application application) {
        super(application);
    }

    public void generateQrCode(String osta, Target target) {
        getApiService().loadOstaQrCode(osta, target);
    }
}
