/*
 * Background task that carries an employer shift screen and a JSON parameter object and, when run,
 * passes both to ShiftDetailEmployerActivity_.invokeSuperAcceptShift.
 */
package app.shift.callbacks;

import com.google.gson.JsonObject;
import com.telrolin.shift.ShiftDetailEmployerActivity_;

import threading.TaskRunner;

public final class ActivityCallTask extends TaskRunner.BackgroundTask {

    public final ShiftDetailEmployerActivity_ activity;
    public final JsonObject params;

    public ActivityCallTask(final ShiftDetailEmployerActivity_ activity, final JsonObject params) {
        super(0L, "", "");
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            // Catching Throwable keeps any error from escaping run itself. The stored activity and
            // params are passed exactly as given to the constructor, with no copy or check.
            ShiftDetailEmployerActivity_.invokeSuperAcceptShift(activity, params);
        } catch (Throwable throwable) {
            // Failures go to the default uncaught exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
