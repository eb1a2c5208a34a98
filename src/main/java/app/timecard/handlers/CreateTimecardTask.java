/*
 * Background task that runs the activity's create action for the given timecard name through
 * CreateTimecardActivity_.callSuperStringAction.
 */
package app.timecard.handlers;

import com.telrolin.timecard.employer.activity.CreateTimecardActivity_;

import threading.TaskRunner;

public final class CreateTimecardTask extends TaskRunner.BackgroundTask
{
    public final CreateTimecardActivity_ activity;
    public final String timecardName;


    public CreateTimecardTask(CreateTimecardActivity_ activity, String timecardName) {

        super(0L, "", "");
        this.activity = activity;
        this.timecardName = timecardName;
    }


    @Override
    public final void execute()
    {
        try {
            CreateTimecardActivity_.callSuperStringAction(activity, timecardName);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
