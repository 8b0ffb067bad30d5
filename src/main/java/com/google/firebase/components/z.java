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
  private volatile Set<T> actualSet = null;
  private volatile Set<Supplier<T>> providers;

  z(Collection<Supplier<T>> providers) {
    this.providers = Collections.newSetFromMap(new ConcurrentHashMap<Supplier<T>, Boolean>());
    this.providers.addAll(providers);
  }

  static z<?> fromCollection(Collection<Supplier<?>> providers) {
    return new z((Set) providers);
  }

  private synchronized void updateSet() {
    Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    for (Supplier<T> provider : providers) {
      resolved.add(provider.get());
    }
    // All pending providers are resolved, so add() adds directly to actualSet from now on.
    providers = null;
    actualSet = resolved;
  }

  synchronized void add(Supplier<T> provider) {
    // Before the first get() the provider is kept for later; afterwards it is resolved at once.
    if (actualSet == null) {
      providers.add(provider);
    } else {
      actualSet.add(provider.get());
    }
  }

  /**
   * Resolves all pending providers by calling their {@link Supplier#get()} on first use and
   * returns the resolved values.
   */
  @Override
  public Set<T> get() {
    if (actualSet == null) {
      synchronized (this) {
        if (actualSet == null) {
          updateSet();
        }
      }
    }
    return Collections.unmodifiableSet(actualSet);
  }
}
