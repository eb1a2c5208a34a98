/*
 * Background task that sends payload for timecardId through TimecardSync.push along with index.
 * Any throwable goes to the current thread's default uncaught-exception handler. All four values
 * are fixed at construction.
 */
package app.timecard2;

import com.google.gson.JsonObject;

public final class SaveTimecardTask extends threading.TaskRunner.BackgroundTask {
    public final TimecardSync sync;
    public final String timecardId;
    public final JsonObject payload;
    public final int index;

    public SaveTimecardTask(final TimecardSync timecardSync, final String timecardId, final JsonObject payload, final int index) {
        super(0L, "", "");
        this.sync = timecardSync;
        this.timecardId = timecardId;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            TimecardSync.push(this.sync, this.timecardId, this.payload, this.index);
        } catch (final Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
