/*
 * Continues the schedule load after loadUserProfile succeeds. It takes the schedule id from the
 * session's selected menu item and refreshes the toolbar. It then asks the API for that item's
 * pending shifts, with ShiftListCallback handling the reply.
 */
package app.schedule.employer;

import callbacks.ResultCallback;

import com.telrolin.manager.SessionManager;

import java.io.Serializable;

public final class ShiftReloadCallback implements ResultCallback<Serializable> {
    public final ScheduleFragment fragment;

    public ShiftReloadCallback(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Serializable serializable) {
        String result = (String) serializable;
        ScheduleFragment fragment = this.fragment;
        fragment.updateProgress(100, true);
        // Without a selected item there is nothing to load, so only the progress bar is stopped.
        if (SessionManager.getInstance().selectedMenuItem != null) {
            fragment.scheduleId = SessionManager.getInstance().selectedMenuItem.id;
            fragment.configureToolbar();
            if (SessionManager.getInstance().selectedMenuItem != null) {
                // Progress restarts at 0 for the follow-up request and is finished by
                // ShiftListCallback.
                fragment.updateProgress(0, true);
                fragment.restClient.getApi().listPendingShifts(SessionManager.getInstance().selectedMenuItem.id, null).enqueue(new ShiftListCallback(fragment));
            }
        }
    }

    @Override
    public final void onError(String message) {
        // On an error, progress is stopped and no message is shown.
        this.fragment.updateProgress(100, true);
    }
}
