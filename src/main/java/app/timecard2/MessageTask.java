/*
 * Background task that calls the fragment's base fetchTimecardById with the stored message and
 * passes any thrown error to the default uncaught-exception handler.
 */
package app.timecard2;

import threading.TaskRunner;

public final class MessageTask extends TaskRunner.BackgroundTask {
    public final TimecardApprovalFragment host;
    public final String message;

    public MessageTask(TimecardApprovalFragment host, String message) {
        super(0L, "", "");
        this.host = host;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            TimecardApprovalFragment.callSuperFetch(this.host, this.message);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
