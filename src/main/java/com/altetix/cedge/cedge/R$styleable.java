/*
 * Has no members, and its private constructor blocks instances.
 */
package com.altetix.cedge.cedge;

public final class R$styleable {
  private R$styleable() {
  }
}
