/*
 * A background task that sends a set of interactions for one shift through the swap-pending
 * screen's static sendInteraction. Any error thrown is passed to the default uncaught-exception
 * handler instead of escaping run.
 */
package app.shift;

import com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_;
import com.telrolin.rest.model.OSSInteractions;

import threading.TaskRunner;

public final class SwapPendingTask extends TaskRunner.BackgroundTask {
    public final OSSShiftSwapPendingActivity_ activity;
    public final String guid;
    public final OSSInteractions interactions;

    public SwapPendingTask(OSSShiftSwapPendingActivity_ oSSShiftSwapPendingActivity_, String str, OSSInteractions oSSInteractions) {
        super(0, "", "");
        this.activity = oSSShiftSwapPendingActivity_;
        this.guid = str;
        this.interactions = oSSInteractions;
    }

    @Override
    public final void run() {
        try {
            OSSShiftSwapPendingActivity_.sendInteraction(this.activity, this.guid, this.interactions);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
