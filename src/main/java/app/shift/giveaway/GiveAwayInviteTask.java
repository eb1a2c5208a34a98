/*
 * Runs OSSGiveAwayInviteActivity_.sendInteractions for the given activity, guid and interactions
 * as a TaskRunner background task. Any Throwable from it is passed to the default uncaught
 * exception handler with the current thread, rather than thrown out of run.
 */
package app.shift.giveaway;

import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.rest.model.OSSInteractions;

import threading.TaskRunner;

public final class GiveAwayInviteTask extends TaskRunner.BackgroundTask {
    public final OSSGiveAwayInviteActivity_ activity;
    public final String guid;
    public final OSSInteractions interactions;
 
    public GiveAwayInviteTask(OSSGiveAwayInviteActivity_ activity, String guid, OSSInteractions interactions) {
        super(0L, "", "");
        this.activity = activity;
        this.guid = guid;
        this.interactions = interactions;
    }

    @Override
    public final void run() {
        try {
            OSSGiveAwayInviteActivity_.sendInteractions(activity, guid, interactions);
        } catch (Throwable th) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
