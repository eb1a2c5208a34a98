/*
 * Closes the clock-in screen when the success snackbar is dismissed, whatever the dismissal event.
 * It reads the activity through the ClockInCallback it was built with and sets RESULT_OK. It adds
 * the schedule and the clock-in date as extras only when the schedule at scheduleIndex differs
 * from the session's selected menu item, and then calls onBackPressed.
 */
package com.telrolin.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.manager.SessionManager;

public final class ClockInSnackbarCallback extends Snackbar.Callback
{
    public final ClockInCallback callback;

    public ClockInSnackbarCallback(final ClockInCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismissed(final Snackbar o, final int event) {
        // Hand the schedule back to the caller only when it is not the selected site's
        final boolean equals = callback.activity.schedules.get(callback.activity.scheduleIndex).id.equals(SessionManager.getInstance().selectedMenuItem.id);
        // scheduleIndex must be a valid index into schedules here; the clock-in button that leads
        // to this snackbar is only enabled when it is not -1.
        if (!equals) {
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("schedule", callback.activity.schedules.get(callback.activity.scheduleIndex));
            bundle.putString("clock_in_date", callback.activity.clockInDate);
            intent.putExtras(bundle);
            callback.activity.setResult(Activity.RESULT_OK, intent);
        }
        else {
            callback.activity.setResult(Activity.RESULT_OK);
        }
        callback.activity.onBackPressed();
    }

    @Override
    public final void onShown(final Snackbar o) {
    }
}
