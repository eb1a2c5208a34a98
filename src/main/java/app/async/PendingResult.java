package app.async;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A result that may still be pending: a future whose listeners run once it is done.
 */
public interface PendingResult<V> extends ListenableFuture<V> {
}
