package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Asks for a runtime permission and reports its state. A permission not yet granted is asked for
 * (the system shows its dialog) and reported as not granted, with whether a rationale should be
 * shown; the caller asks again after the user has answered.
 */
public class PermissionRequest {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public Observable<PermissionResult> request(String permission) {
        boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
        return Observable.just(new PermissionResult(permission, granted, rationale));
    }

    /** Asks on behalf of a fragment, through its activity. */
    public PermissionRequest(Fragment fragment) {
        this(fragment.requireActivity());
    }
}
