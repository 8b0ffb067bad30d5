/*
 * Declares two boolean queries on a feature: whether it is enabled, and whether it is allowed.
 */
package unnamed;

public interface FeatureFlags5 {
    boolean isFeatureEnabled();
    boolean isFeatureAllowed();
}
