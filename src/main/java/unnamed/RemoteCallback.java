package unnamed;

import android.os.IInterface;

/**
 * The binder callback that RemoteCallbackService hands to the Play service with an event or an
 * update request.
 */
public interface RemoteCallback extends IInterface {
}
