package com.google.firebase.components;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.Supplier;

/**
 * Represents a collection of objects that will be lazily loaded using the provided
 * {@link Supplier}s.
 */
class z<T> implements Supplier<Set<T>> {
  /**
   * Null until the first get(); once set, every provider has been resolved into it.
   */
  private volatile Set<T> b = null;
  private volatile Set<Supplier<T>> a;

  z(Collection<Supplier<T>> providers) {
    a = Collections.newSetFromMap(new ConcurrentHashMap<Supplier<T>, Boolean>());
    a.addAll(providers);
  }

  static z<?> b(Collection<Supplier<?>> providers) {
    return new z((Set) providers);
  }

  private synchronized void d() {
    Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    for (Supplier<T> provider : a) {
      resolved.add(provider.get());
    }
    // All pending providers are resolved, so a() adds directly to b from now on.
    a = null;
    b = resolved;
  }

  synchronized void a(Supplier<T> provider) {
    // Before the first get() the provider is kept for later; afterwards it is resolved at once.
    if (b == null) {
      a.add(provider);
    } else {
      b.add(provider.get());
    }
  }

  /**
   * Resolves all pending providers by calling their {@link Supplier#get()} on first use and
   * returns the resolved values.
   */
  @Override
  public Set<T> get() {
    if (b == null) {
      synchronized (this) {
        if (b == null) {
          d();
        }
      }
    }
    return Collections.unmodifiableSet(b);
  }
}
