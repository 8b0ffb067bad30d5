package unnamed;

import java.util.List;

/**
 * The services (ServiceType codes) the server allows this user; null until it sent a list (then
 * every service is allowed).
 */
public class ServicePref {
    private static ServicePref instance;
    private List<String> services;

    public static synchronized ServicePref getInstance() {
        if (instance == null) instance = new ServicePref();
        return instance;
    }

    public List<String> getServices() {
        return services;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }
}
