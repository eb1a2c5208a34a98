package app.request;

import debug.ManagerRequest;

import text.TextFormatter;

public class Request<D> {

    public int requestId;
    public RequestListener<D> listener;
    public boolean done;
    public boolean active;
    public boolean cancelRequested;
    public boolean cancelled;

    public interface RequestListener<D> {}

    /**
     * Cancels the pending task of this request. A task that is cancelled while no other task
     * is still cancelling is kept as the cancelling task.
     */
    public final void cancel() {
        // Only AsyncRequest instances may call this; any other subclass fails the cast with
        // ClassCastException.
        AsyncRequest request = (AsyncRequest) this;
        if (request.task != null) {
            // A request that has already finished is not marked cancelled, though its task is
            // still dropped.
            if (!request.done) {
                request.cancelled = true;
            }
            // While an earlier task is still cancelling, the new one is only dropped; it is
            // neither flagged nor cancelled.
            if (request.cancellingTask != null) {
                request.task = null;
            } else {
                RequestTask task = request.task;
                // Flag first, so that code checking the flag sees the cancel even when the future
                // cannot be cancelled.
                task.cancelled.set(true);
                if (task.future.cancel(false)) {
                    request.cancellingTask = request.task;
                }
                // Clearing the task makes a second cancel() call do nothing.
                request.task = null;
            }
        }
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(64);
        ManagerRequest.appendClassTag(sb, this);
        // Produces the class tag, then " id=", the id and "}".
        return TextFormatter.appendToString(sb.append(" id="), requestId, "}");
    }
}
