/*
 * A background task that loads the shift-creation session for one shift id on the given activity.
 */
package app.shift.create;

import com.telrolin.activity.shift.employer.create.CreateShiftActivity_;

import threading.TaskRunner;

public final class CreateShiftTask extends TaskRunner.BackgroundTask {
    public final CreateShiftActivity_ activity;
    public final String shiftId;

    public CreateShiftTask(CreateShiftActivity_ activity, String shiftId) {
        super(0, "", "");
        this.activity = activity;
        this.shiftId = shiftId;
    }

    @Override
    public final void run() {
        try {
            // The load runs inside the task's thread.
            CreateShiftActivity_.loadSession(this.activity, this.shiftId);
        } catch (Throwable th) {
            // Any Throwable, errors included, is passed to the default uncaught-exception handler,
            // so a failure here is reported the same way as an uncaught crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
