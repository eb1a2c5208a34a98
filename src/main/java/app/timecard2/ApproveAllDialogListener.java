package app.timecard2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.telrolin.R;

/**
 * The manager's choice in the approve-all dialog: with the flag button still selected, flagged
 * timecards are approved too. The approval is confirmed before it is sent.
 */
public final class ApproveAllDialogListener implements BaseDialogFragment.ViewClickListener {
    public final TimecardApprovalsFragment fragment;

    public ApproveAllDialogListener(TimecardApprovalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View flagButton) {
        boolean includeFlagged = Integer.valueOf(R.drawable.flag_detail_selected_background).equals(flagButton.getTag());
        fragment.showApproveAllConfirm(fragment.buildApproveParams(includeFlagged));
    }
}
