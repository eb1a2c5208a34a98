/*
 * Records the picked schedule index, loads that schedule and its break type by id, shows its name
 * and recomputes the save button. The index must be a valid position in schedules.
 */
package app.timecard.handlers;

import app.dialogs.BaseDialogFragment;

import com.telrolin.timecard.employer.activity.NewTimecardActivity;

public final class TimecardSelectListener implements BaseDialogFragment.IntSelectedListener
{
    public final NewTimecardActivity activity;


    public TimecardSelectListener(NewTimecardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onIndexSelected(int index)
    {
        activity.selectedScheduleIndex = index;

        activity.fetchSchedule(activity.schedules.get(index).id);
        // selectedScheduleIndex was set first, so these reads use the same schedule as the fetch
        // above.
        activity.loadScheduleBreakType(activity.schedules.get(activity.selectedScheduleIndex).id);

        activity.scheduleNameView.setText(activity.schedules.get(activity.selectedScheduleIndex).name);

        activity.updateSaveButton();
    }
}
