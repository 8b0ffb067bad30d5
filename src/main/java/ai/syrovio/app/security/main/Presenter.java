/*
 * Contract for a presenter, whose start method the security activity calls once during onCreate.
 */
package ai.syrovio.app.security.main;

public interface Presenter {
    void start();
}
