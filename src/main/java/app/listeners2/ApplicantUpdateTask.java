/*
 * Runs an applicant update for the given activity and JSON body as a background task, and hands
 * any throwable to the default uncaught exception handler instead of letting execute throw.
 */
package app.listeners2;

import threading.TaskRunner;

import com.google.gson.JsonObject;
import com.telrolin.shift.activity.OSSShiftApplicantActivity_;

public final class ApplicantUpdateTask extends TaskRunner.BackgroundTask {

    public final OSSShiftApplicantActivity_ activity;
    public final JsonObject body;

    public ApplicantUpdateTask(OSSShiftApplicantActivity_ activity, JsonObject body) {
        super(0, "", "");
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void execute() {
        try {
            OSSShiftApplicantActivity_.updateApplicants(activity, body);
        } catch (Throwable e) {
            // The error goes to the process-wide default handler, with the current thread named as
            // the source.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
