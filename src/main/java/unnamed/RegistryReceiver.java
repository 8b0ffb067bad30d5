package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The broadcast receiver a ReceiverRegistry registers for its intent filter; each broadcast goes
 * to the registry's onReceive.
 */
final class RegistryReceiver extends BroadcastReceiver {
    private final ReceiverRegistry registry;

    /** The second argument only marks the registry's call; it is not kept. */
    RegistryReceiver(ReceiverRegistry registry, Object unused) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registry.onReceive(context, intent);
    }
}
