/*
 * A process-wide singleton that holds the result callback supplied by the caller and a started
 * flag. getListener may return null, but getDefaultListener falls back to a callback that only
 * logs the result, so its callers always receive a listener.
 */
package unnamed;

import android.util.Log;

/**
 * Holds the bank app's result listener for the osta screens, and whether osta was started.
 */
public class ServiceManager {
    private static ServiceManager instance;
    private ResultCallback listener;
    private boolean started;
    private final ResultCallback defaultListener = data -> Log.i("ServiceManager", "osta result " + data);

    public static synchronized ServiceManager getInstance() {
        if (instance == null) instance = new ServiceManager();
        return instance;
    }

    public ResultCallback getListener() {
        return listener;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public ResultCallback getDefaultListener() {
        return listener == null ? defaultListener : listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
