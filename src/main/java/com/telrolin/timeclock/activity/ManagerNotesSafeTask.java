/*
 * Background task that marks notes as read by calling ManagerNotesActivity_.requestMarkAsRead with
 * the given text; any Throwable from that call goes to the default uncaught-exception handler
 * instead of escaping the task.
 */
package com.telrolin.timeclock.activity;

public final class ManagerNotesSafeTask extends threading.TaskRunner.BackgroundTask {
    public final ManagerNotesActivity_ activity;
    public final String notesText;


    public ManagerNotesSafeTask(ManagerNotesActivity_ activity, String notesText) {
        super(0L, "", "");
        this.activity = activity;
        this.notesText = notesText;
    }

    @Override
    public void a() {
        try {
            ManagerNotesActivity_.requestMarkAsRead(activity, notesText);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
