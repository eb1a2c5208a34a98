/*
 * Handles a click on a dialog option by reading the clicked view's integer tag and asking the
 * approvals fragment to confirm approving all timecards, using parameters built from whether that
 * tag matches one fixed value.
 */
package app.timecard2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

public final class ClockTypeToggleListener implements BaseDialogFragment.ViewClickListener {
    public final TimecardApprovalsFragment host;

    public ClockTypeToggleListener(TimecardApprovalsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer. A missing tag throws while unboxing, and a tag of any other
        // type throws at the cast.
        int intValue = ((Integer) view.getTag()).intValue();
        TimecardApprovalsFragment timecardApprovalsFragment = this.host;
        // the tag of the clicked option decides the approve parameters
        if (intValue == 2131230847) {
            timecardApprovalsFragment.showApproveAllConfirm(timecardApprovalsFragment.buildApproveParams(true));
        } else {
            timecardApprovalsFragment.showApproveAllConfirm(timecardApprovalsFragment.buildApproveParams(false));
        }
    }
}
