/*
 * Applies a full "yyyy-MM-dd HH:mm:ss" value from the end-time dialog. Unlike the date listener,
 * it stores the value unchanged in both endDateTime and timeOff.end_at, shows the date and a
 * lower-cased 12-hour time, passes the end to applyStartAt and checks the submit state again.
 */
package app.listeners;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.timeoff.activity.worker.CreateTimeOffRequestActivity;

public final class WorkerEndTimeListener implements BaseDialogFragment.StringSelectedListener {
    public final CreateTimeOffRequestActivity activity;

    public WorkerEndTimeListener(CreateTimeOffRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(String selected) {
        CreateTimeOffRequestActivity activity = this.activity;
        activity.endDateTime = selected;
        activity.timeOff.end_at = selected;
        activity.endDateText.setText(DateUtils2.reformat(selected, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
        // Lower-casing turns a value such as "3:30 PM" into "3:30 pm".
        activity.endTimeText.setText(DateUtils2.reformat(activity.endDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
        CreateTimeOffRequestActivity.applyStartAt(activity, activity.endDateTime);
        activity.updateSubmitEnabled();
    }
}
