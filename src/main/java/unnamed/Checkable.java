/*
 * Declares three boolean status queries: ready, enabled and active.
 */
package unnamed;

public interface Checkable {
    public boolean isReady();

    public boolean isEnabled();

    public boolean isActive();

}
