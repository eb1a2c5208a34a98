package app.camera.util;

import java.util.concurrent.Executor;

/**
 * Holds a value that observers are told of.
 */
public final class ValueHolder<T> {
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    /** The observer hears the current value at once, on the given executor. */
    public void addObserver(Executor executor, Observer.ValueCallback<T> observer) {
        executor.execute(() -> observer.accept(value));
    }
}
