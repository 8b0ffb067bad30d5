/*
 * A process-wide singleton that sends one error status to every registered listener on the main
 * thread. Listeners are keyed by owner, so registering the same owner again replaces its listener.
 * Listeners are called in registration order. notifyStatus may be called from any thread: it posts
 * to the main looper and copies the listeners under the lock, so a listener can unregister while
 * the loop is running.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Passes the network layer's statuses (no internet, no response, unauthorized) to the screens that
 * are showing: each ResponseActivity registers while resumed. Listeners run on the main thread.
 */
public class ResponseListenerHub {
    private static ResponseListenerHub instance;
    private final Map<Object, Listener> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onResponse(ErrorCode errorCode) throws Exception;
    }

    public static synchronized ResponseListenerHub getInstance() {
        if (instance == null) instance = new ResponseListenerHub();
        return instance;
    }

    public synchronized void register(Object owner, Listener listener) {
        listeners.put(owner, listener);
    }

    public synchronized void unregister(Object owner) {
        listeners.remove(owner);
    }

    public void notifyStatus(ErrorCode errorCode) {
        handler.post(() -> {
            Listener[] current;
            synchronized (this) {
                current = listeners.values().toArray(new Listener[0]);
            }
            for (Listener listener : current) {
                try {
                    listener.onResponse(errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
