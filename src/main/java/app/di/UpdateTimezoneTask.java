/*
 * A background task that SettingsFragment.updateTimezone submits. Its execute reaches the
 * superclass updateTimezone through callSuperUpdateTimezone and forwards any Throwable to the
 * default uncaught exception handler.
 */
package app.di;

import threading.TaskRunner;

public final class UpdateTimezoneTask extends TaskRunner.BackgroundTask {
    public final SettingsFragment fragment;
    public final String timeZone;

    public UpdateTimezoneTask(SettingsFragment fragment, String timeZone) {
        super(0L, "", "");
        this.fragment = fragment;
        this.timeZone = timeZone;
    }

    @Override
    public final void execute() {
        try {
            SettingsFragment.callSuperUpdateTimezone(fragment, timeZone);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
