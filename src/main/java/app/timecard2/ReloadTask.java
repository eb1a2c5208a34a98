/*
 * Background task that runs the fragment's base reload without going through the fragment's own
 * override, and passes any thrown error to the default uncaught-exception handler.
 */
package app.timecard2;

import threading.TaskRunner;

public final class ReloadTask extends TaskRunner.BackgroundTask {
    public final TimecardApprovalFragment host;

    public ReloadTask(TimecardApprovalFragment host) {
        super(0L, "", "");
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            TimecardApprovalFragment.callSuperReload(this.host);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
