/*
 * Applies a date chosen in the end-date dialog to the time-off being created. The date gets a
 * midnight time, the end date label is refreshed and applyStartAt receives the new end; the submit
 * button state is then checked again. The boolean argument is not read.
 */
package app.listeners;

import app.camera.util.StringUtils;
import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import com.telrolin.timeoff.activity.worker.CreateTimeOffRequestActivity;

public final class WorkerEndDateListener implements BaseDialogFragment.BoolResultListener {
    public final CreateTimeOffRequestActivity activity;

    public WorkerEndDateListener(CreateTimeOffRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String selected, boolean z) {
        CreateTimeOffRequestActivity activity = this.activity;
        String endDateTime = StringUtils.concat(selected, " 00:00:00");
        activity.endDateTime = endDateTime;
        // endDateTime keeps midnight of the picked day, while timeOff.end_at is set one day later,
        // so after this call the two fields differ.
        activity.timeOff.end_at = DateUtils2.addDays(endDateTime, 1, "yyyy-MM-dd HH:mm:ss");
        activity.endDateText.setText(DateUtils2.reformat(activity.endDateTime, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
        CreateTimeOffRequestActivity.applyStartAt(activity, activity.endDateTime);
        activity.updateSubmitEnabled();
    }
}
