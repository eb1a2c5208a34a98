/*
 * Applies a date chosen in the start-date dialog to the time-off being created. The date gets a
 * midnight time, the start label is refreshed and applyEndAt receives the new start; the submit
 * button state is then checked again. The boolean argument is not read.
 */
package app.listeners;

import app.camera.util.StringUtils;
import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.timeoff.activity.worker.CreateTimeOffRequestActivity;

public final class WorkerStartDateListener implements BaseDialogFragment.BoolResultListener {
    public final CreateTimeOffRequestActivity activity;

    public WorkerStartDateListener(CreateTimeOffRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String selected, boolean z) {
        CreateTimeOffRequestActivity activity = this.activity;
        String startDateTime = StringUtils.concat(selected, " 00:00:00");
        activity.startDateTime = startDateTime;
        // Unlike the end date, start_at gets exactly the picked day at midnight, with no shift.
        activity.timeOff.start_at = startDateTime;
        activity.startDateText.setText(DateUtils2.reformat(startDateTime, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
        CreateTimeOffRequestActivity.applyEndAt(activity, activity.startDateTime);
        activity.updateSubmitEnabled();
    }
}
