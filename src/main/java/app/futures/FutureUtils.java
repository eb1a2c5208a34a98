/*
 * Builds pending results that are complete from the start. immediate wraps a value in Immediate,
 * which reports itself done, refuses cancellation, returns the value from both get calls without
 * waiting, and hands each listener straight to its executor.
 */
package app.futures;

import app.async.PendingResult;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for pending results.
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** A result that is already done with the given value; listeners run at once. */
    public static <V> PendingResult<V> immediate(V value) {
        return new Immediate<>(value);
    }

    static final class Immediate<V> implements PendingResult<V> {
        final V value;

        Immediate(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            // No later completion step exists, so the listener goes to the executor now; with
            // DurationFormatter's direct executor it runs on the calling thread.
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The value already exists, so there is nothing to stop.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            // The timeout and unit are ignored because no wait ever happens.
            return value;
        }
    }
}
