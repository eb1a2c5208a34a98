/*
 * Background task that passes a clock-in time to the activity's schedule loading. Any throwable
 * from that call is handed to the thread's default uncaught-exception handler rather than escaping
 * the runner.
 */
package app.schedule;

import com.telrolin.schedule.activity.ClockInWorkerActivity_;

public final class ClockInTask extends threading.TaskRunner.BackgroundTask {
    public final ClockInWorkerActivity_ activity;
    public final String clockInTime;

    public ClockInTask(ClockInWorkerActivity_ activity, String clockInTime) {
        super(0L, "", "");
        this.activity = activity;
        this.clockInTime = clockInTime;
    }

    @Override
    public final void a() {
        try {
            // Runs on whatever thread the task runner uses for a(), with the activity and time
            // captured at construction.
            ClockInWorkerActivity_.invokeSuperLoadSchedule(activity, clockInTime);
        } catch (Throwable exc) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exc);
        }
    }
}
