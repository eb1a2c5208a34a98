/*
 * Background task that runs WeeklyScheduleFragment's base loadSchedule through TaskRunner and
 * passes any throwable it raises to the thread's default uncaught-exception handler.
 */
package app.runnables;

import threading.TaskRunner;

public final class ScheduleLoadTask extends TaskRunner.BackgroundTask {
    public final WeeklyScheduleFragment fragment;
    public final String subject;

    @Override
    public final void execute() {
        try {
            WeeklyScheduleFragment.loadScheduleDirect(this.fragment, this.subject);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    public ScheduleLoadTask(WeeklyScheduleFragment fragment, String subject) {
        super(0L, "", "");
        this.fragment = fragment;
        this.subject = subject;
    }
}
