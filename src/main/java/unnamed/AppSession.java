package unnamed;

import com.rensanor.ostabase.base.model.Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values of the current osta session (the signed-in user's profile, the session
 * answer), put by the view models as their calls return.
 */
public class AppSession {
    public static final String PROFILE = "profile";
    public static final String SESSION = "session";

    private static AppSession instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized AppSession getInstance() {
        if (instance == null) instance = new AppSession();
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Profile getProfile() {
        return (Profile) values.get(PROFILE);
    }

    public synchronized Object getSession() {
        return values.get(SESSION);
    }
}
