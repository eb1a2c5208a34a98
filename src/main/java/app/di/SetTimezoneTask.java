package app.di;

import threading.TaskRunner;

public final class SetTimezoneTask extends TaskRunner.BackgroundTask {
    public final SettingsFragment fragment;
    public final String timeZone;

    public SetTimezoneTask(SettingsFragment fragment, String timeZone) {
        super(0L, "", "");
        this.fragment = fragment;
        this.timeZone = timeZone;
    }

    @Override
    public final void execute() {
        try {
            // This goes through callSuperSetTimezone so the superclass step runs. The
            // fragment's override would submit another task instead.
            SettingsFragment.callSuperSetTimezone(fragment, timeZone);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
