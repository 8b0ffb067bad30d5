package unnamed;

/**
 * The osta session of this process: whether it is active, whether the first-launch ("demo")
 * routing was done, and the user's osta list as last fetched.
 */
public class SessionManager {
    private static SessionManager instance;
    private boolean active;
    private boolean demoMode;
    private Object userData;

    public static synchronized SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
