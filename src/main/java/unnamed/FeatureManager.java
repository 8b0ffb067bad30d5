package unnamed;

import java.util.List;

/**
 * The home features the server enabled for this user; null until it sent a list (then every
 * feature is shown).
 */
public class FeatureManager {
    private static FeatureManager instance;
    private List<String> enabledFeatures;

    public static synchronized FeatureManager getInstance() {
        if (instance == null) instance = new FeatureManager();
        return instance;
    }

    public List<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    public void setEnabledFeatures(List<String> enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }
}
