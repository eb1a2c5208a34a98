/*
 * Handles a position choice from a picker dialog by storing the index in retryCount and showing
 * the matching position name.
 */
package app.schedule;

import app.dialogs.BaseDialogFragment;

import com.telrolin.schedule.activity.ClockInWorkerActivity;

public final class SkillSelectListener implements BaseDialogFragment.IntSelectedListener {
    public final ClockInWorkerActivity activity;

    public SkillSelectListener(ClockInWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        activity.retryCount = index;
        // Indexes positionNames, which SkillSetLoadCallback fills in sorted display-name order.
        activity.positionName.setText(activity.positionNames[activity.retryCount]);
        activity.updateClockInButtonState();
    }
}
