package scoping;

import javax.inject.Provider;

/**
 * A {@link Provider} that obtains its value from a delegate once and caches it. The cached
 * value is initialized lazily using a double-check idiom.
 */
public final class ScopedProvider<T> implements Provider<T> {
  // Sentinel marking that no value has been cached yet
  public static final Object UNINITIALIZED = new Object();

  /**
   * Set once and cleared after the first successful get(), so the delegate is called at most once.
   */
  public volatile Provider<T> delegate;
  public volatile Object instance;

  @SuppressWarnings("unchecked") // cache provides the right type.
  @Override public T get() {
    // The volatile field is read once into a local, so the cached path costs a single volatile
    // read and no lock.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();

          // The delegate may re-enter get() on this thread, since the lock is reentrant, and cache
          // a value first; only a different value is rejected.
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                + "different results: " + currentInstance + " & " + result + ". This is likely "
                + "due to a circular dependency.");
          }

          instance = result;

          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          delegate = null;
        }
      }
    }

    return (T) result;
  }
}
