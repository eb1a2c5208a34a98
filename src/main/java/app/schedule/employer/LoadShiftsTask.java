package app.schedule.employer;

import threading.TaskRunner;

/**
 * Runs WhoIsOnTabFragment's shift request off the UI thread. Any throwable goes to the default
 * uncaught exception handler instead of propagating into the task runner.
 */
public final class LoadShiftsTask extends TaskRunner.BackgroundTask {
    public final WhoIsOnTabFragment fragment;
    public final String date;

    public LoadShiftsTask(WhoIsOnTabFragment fragment, String date) {
        super(0L, "", "");
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public final void execute() {
        try {
            WhoIsOnTabFragment.loadShiftsDirect(this.fragment, this.date);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
