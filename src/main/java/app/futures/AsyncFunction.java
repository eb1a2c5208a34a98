package app.futures;

import app.async.PendingResult;

/**
 * Turns an input into a pending result, for chaining one step of a future after another.
 */
public interface AsyncFunction<I, O> {
    PendingResult<O> apply(I input) throws Exception;
}
