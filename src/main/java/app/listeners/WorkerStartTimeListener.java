/*
 * Applies a full "yyyy-MM-dd HH:mm:ss" value from the start-time dialog. It stores the value
 * unchanged in both startDateTime and timeOff.start_at, shows the date and a lower-cased 12-hour
 * time, passes the start to applyEndAt and checks the submit state again.
 */
package app.listeners;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.timeoff.activity.worker.CreateTimeOffRequestActivity;

public final class WorkerStartTimeListener implements BaseDialogFragment.StringSelectedListener {
    public final CreateTimeOffRequestActivity activity;

    public WorkerStartTimeListener(CreateTimeOffRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(String selected) {
        CreateTimeOffRequestActivity activity = this.activity;
        activity.startDateTime = selected;
        activity.timeOff.start_at = selected;
        activity.startDateText.setText(DateUtils2.reformat(selected, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
        // The label is formatted from the value just stored, so the shown time always matches
        // startDateTime.
        activity.startTimeText.setText(DateUtils2.reformat(activity.startDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
        CreateTimeOffRequestActivity.applyEndAt(activity, activity.startDateTime);
        activity.updateSubmitEnabled();
    }
}
