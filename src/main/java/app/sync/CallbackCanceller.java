/*
 * Cancels a delayed task by removing it from the host list fragment's handler, which drops the
 * pending callback if it has not yet run.
 */
package app.sync;

import app.recaptcha.Cancellable;
import app.runnables.DelayedRunnable;

public final class CallbackCanceller implements Cancellable {
    public final BaseListFragment host;
    public final Runnable task;

    public CallbackCanceller(BaseListFragment host, DelayedRunnable task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void cancel() {
        this.host.handler.removeCallbacks(this.task);
    }
}
