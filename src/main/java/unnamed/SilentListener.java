/*
 * A Listener with no behaviour of its own; its constructor ignores the host.
 */
package unnamed;

final class SilentListener implements Listener {
  SilentListener(ListenerHost host) {
  }
}
