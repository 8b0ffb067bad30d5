/*
 * Marker interface with no methods, so it imposes no contract.
 */
package ai.syrovio.app.security.main;

public interface SecurityView {
}
