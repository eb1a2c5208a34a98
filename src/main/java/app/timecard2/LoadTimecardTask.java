/*
 * Background task that runs TimecardSync.pull on its sync object, passing any throwable to the
 * current thread's default uncaught-exception handler.
 */
package app.timecard2;

public final class LoadTimecardTask extends threading.TaskRunner.BackgroundTask {
    public final TimecardSync sync;

    public LoadTimecardTask(final TimecardSync timecardSync) {
        super(0L, "", "");
        this.sync = timecardSync;
    }

    @Override
    public final void run() {
        try {
            TimecardSync.pull(this.sync);
        } catch (final Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
