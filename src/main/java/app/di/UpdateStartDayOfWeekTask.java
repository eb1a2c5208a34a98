package app.di;

import threading.TaskRunner;

public final class UpdateStartDayOfWeekTask extends TaskRunner.BackgroundTask {
    public final SettingsFragment fragment;
    public final int startDayOfWeek;

    public UpdateStartDayOfWeekTask(SettingsFragment fragment, int startDayOfWeek) {
        super(0L, "", "");
        this.fragment = fragment;
        this.startDayOfWeek = startDayOfWeek;
    }

    @Override
    public final void execute() {
        try {
            // This goes through callSuperUpdateStartDayOfWeek so the superclass step runs. The
            // fragment's override would submit another task instead.
            SettingsFragment.callSuperUpdateStartDayOfWeek(fragment, startDayOfWeek);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
