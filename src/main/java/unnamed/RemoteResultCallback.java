package unnamed;

import android.os.IInterface;

/**
 * The binder callback that RemoteCallbackService2 hands to the Play service with a request or a
 * response.
 */
public interface RemoteResultCallback extends IInterface {
}
