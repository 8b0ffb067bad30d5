/*
 * Empty holder class; the private constructor prevents any instance from being created.
 */
package ai.syrovio.app.security;

public final class R$anim {
  private R$anim() {}
}
