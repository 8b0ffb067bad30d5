package com.google.firebase.components;

import unnamed.Supplier;

/**
 * Serves a lazily-initialized instance of a class.
 *
 * <ul>
 * <li> Not <i>guaranteed</i> to be a singleton instance,
 * <li> Guaranteed to lazily initialize just once.
 * </ul>
 */
public class y<T> implements Supplier<T> {
  private static final Object c = new Object();

  private volatile Object a = c;
  /** The lazy-loading factory. It is cleared once {@link #a} is populated. */
  private volatile Supplier<T> b;

  public y(final Supplier<T> provider) {
    this.b = provider;
  }

  @Override
  public T get() {
    Object result = a;
    // The volatile read skips the lock once a value is stored; the second check inside the lock
    // stops two threads both calling the factory.
    if (result == c) {
      synchronized (this) {
        result = a;
        if (result == c) {
          a = b.get();
          // The factory is called only once, so it is dropped here.
          b = null;
          result = a;
        }
      }
    }
    return (T) result;
  }
}
