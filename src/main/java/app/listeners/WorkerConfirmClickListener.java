/*
 * Dialog button handler that deletes the time-off held by the detail activity, whichever button
 * index it receives.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrolin.timeoff.activity.worker.TimeOffDetailBase;

public final class WorkerConfirmClickListener implements DialogInterface.OnClickListener {
    public final TimeOffDetailBase activity;

    public WorkerConfirmClickListener(TimeOffDetailBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.deleteTimeOff();
    }
}
