package app.di;

import threading.TaskRunner;

public final class SetStartDayOfWeekTask extends TaskRunner.BackgroundTask {
    public final SettingsFragment fragment;
    public final int dayOfWeek;

    public SetStartDayOfWeekTask(SettingsFragment fragment, int dayOfWeek) {
        super(0L, "", "");
        this.fragment = fragment;
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    public final void execute() {
        try {
            // This goes through callSuperSetStartDayOfWeek so the superclass step runs. The
            // fragment's override would submit another task instead.
            SettingsFragment.callSuperSetStartDayOfWeek(fragment, dayOfWeek);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
