/*
 * Holds a single raw resource id constant; the private constructor prevents instantiation.
 */
package ai.syrovio.app.security;

public final class R$raw {
  public static final int rawResourceId = 2131886108;

  private R$raw() {}
}
