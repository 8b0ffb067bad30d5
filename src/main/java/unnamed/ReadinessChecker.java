/*
 * Declares four boolean checks: ready, valid, enabled and visible.
 */
package unnamed;

public interface ReadinessChecker {
  boolean isReady();
  boolean isValid();
  boolean isEnabled();
  boolean isVisible();
}
