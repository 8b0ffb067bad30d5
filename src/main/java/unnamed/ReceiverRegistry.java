/*
 * Keeps one broadcast receiver registered on the application context while it is needed, that is
 * while registration is enabled or at least one StateListener is held. Public methods are
 * synchronized on the instance, each change re-runs updateRegistration, and notifyListeners passes
 * a state object to every listener.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

public abstract class ReceiverRegistry {
    protected final Set listeners = new HashSet();
    private final Context context;
    private final IntentFilter intentFilter;
    protected final Logger logger;
    private RegistryReceiver receiver = null;
    private volatile boolean registered = false;

    protected ReceiverRegistry(Logger logger, IntentFilter intentFilter, Context context) {
        this.logger = logger;
        this.intentFilter = intentFilter;
        // Registering on the application context ties the receiver to the application, not to the
        // lifetime of the caller's activity.
        this.context = ContextUtils.applicationContextOf(context);
    }

    private final void updateRegistration() {
        // At most one receiver is registered, since a pass with receiver already set does nothing.
        // For example, with registration disabled and one listener, a receiver is still
        // registered.
        if ((this.registered || !this.listeners.isEmpty()) && this.receiver == null) {
            RegistryReceiver newReceiver = new RegistryReceiver(this, null);
            this.receiver = newReceiver;
            this.context.registerReceiver(newReceiver, this.intentFilter);
        }
        // Unregisters only when both reasons are gone, for example after
        // setRegistrationEnabled(false) with no listeners left.
        if (!this.registered && this.listeners.isEmpty() && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Reports whether a receiver is currently registered, which can differ from the enabled flag.
     */
    public final synchronized boolean isRegistered() {
        return this.receiver != null;
    }

    public final synchronized void addListener(StateListener listener) {
        this.logger.log("registerListener");
        Preconditions.checkNotNull(listener, "Registered Play Core listener should not be null.");
        // Because listeners is a set, adding an equal listener again keeps one copy, and it is
        // notified once.
        this.listeners.add(listener);
        updateRegistration();
    }

    protected abstract void onReceive(Context context, Intent intent);

    public final synchronized void setRegistrationEnabled(boolean enabled) {
        this.registered = enabled;
        updateRegistration();
    }

    public final synchronized void notifyListeners(Object state) {
        // iterate over a copy so listeners may unregister while being notified
        for (Object listener : new HashSet<>(this.listeners)) {
            ((StateListener) listener).onStateUpdate(state);
        }
    }
}
