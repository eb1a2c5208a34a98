/*
 * Handles a schedule choice from a picker dialog: it stores the index, loads that schedule by id,
 * shows its name and refreshes the clock-in button.
 */
package app.schedule;

import app.dialogs.BaseDialogFragment;

import com.telrolin.schedule.activity.ClockInWorkerActivity;

public final class ScheduleSelectListener implements BaseDialogFragment.IntSelectedListener {
    public final ClockInWorkerActivity activity;

    public ScheduleSelectListener(ClockInWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        activity.scheduleIndex = index;
        // index must lie within activity.schedules, or the list lookup throws.
        activity.loadSchedule(activity.schedules.get(activity.scheduleIndex).id);
        activity.scheduleName.setText(activity.schedules.get(activity.scheduleIndex).name);
        activity.updateClockInButtonState();
    }
}
