/*
 * Reacts to the approve-all success snackbar going away, whatever the dismissal event. When the
 * fragment holds an approve-all error saved by ApproveAllCallback, it opens a confirm dialog that
 * states how many timecards are still pending, using the OPTION_DIALOG tag.
 */
package app.timecard2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.error.OSSApproveAllError;

import app.dialogs.ConfirmDialogFragment;
import app.camera.util.FragmentTransactions;

public final class ApproveAllSnackbarCallback extends Snackbar.Callback {
    /**
     * Only the fragment of this callback is used, to reach approveAllError and its
     * FragmentManager.
     */
    public final ApproveAllCallback callback;

    public ApproveAllSnackbarCallback(ApproveAllCallback approveAllCallback) {
        this.callback = approveAllCallback;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        TimecardApprovalsFragment timecardApprovalsFragment = this.callback.fragment;
        OSSApproveAllError approveAllError = timecardApprovalsFragment.approveAllError;
        if (approveAllError != null) {
            // pending_count is passed as the count parameter of the translated message.
            ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(LocaleManager.translate("TA.Approvals.NewTimecards"), LocaleManager.translateWithParams("TA.Approvals.ApproveAll.PendingFound", new String[]{"count"}, new String[]{String.valueOf(approveAllError.pending_count)}), LocaleManager.translate("Common.Ok"), "");
            FragmentManager fragmentManager = timecardApprovalsFragment.getFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
            // A dialog already under OPTION_DIALOG is removed in the same transaction, so only one
            // exists, and addToBackStack lets Back undo the transaction.
            Fragment previousFragment = timecardApprovalsFragment.getFragmentManager().findFragmentByTag("OPTION_DIALOG");
            if (previousFragment != null) {
                ft.remove(previousFragment);
            }
            ft.addToBackStack((String) null);
            confirmDialog.show(ft, "OPTION_DIALOG");
        }
    }

    @Override
    public final void onShown(Snackbar snackbar) {
    }
}
