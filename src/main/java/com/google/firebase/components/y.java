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
  private static final Object UNINITIALIZED = new Object();

  private volatile Object instance = UNINITIALIZED;
  /** The lazy-loading factory. It is cleared once {@link #instance} is populated. */
  private volatile Supplier<T> provider;

  public y(final Supplier<T> provider) {
    this.provider = provider;
  }

  @Override
  public T get() {
    Object result = instance;
    // The volatile read skips the lock once a value is stored; the second check inside the lock
    // stops two threads both calling the factory.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          instance = provider.get();
          // The factory is called only once, so it is dropped here.
          provider = null;
          result = instance;
        }
      }
    }
    return (T) result;
  }
}
