/*
 * Shows a confirmation dialog naming the break's start and end times before a break is deleted.
 * Its buttons go to a BreakDeleteClickListener that gets the same position and row view. The times
 * come from the fragment's segment at that position, and the dialog replaces any earlier one shown
 * under the CONFIRMATION_DIALOG tag.
 */
package app.timecard2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.camera.util.FragmentTransactions;
import app.dialogs.ConfirmDialogFragment;

import com.telrolin.manager.LocaleManager;

import breaks.BreakDialog;
import util.DateUtils2;

public final class BreakDeleteConfirmListener implements BreakDialog.ConfirmActionListener {
    public final TimecardFragment fragment;
    public final int position;
    public final View view;

    public BreakDeleteConfirmListener(int n, View view, TimecardFragment fragment) {
        this.fragment = fragment;
        this.position = n;
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        // Stored times use the yyyy-MM-dd HH:mm:ss pattern and are shown as h:mm a, so a time part
        // of 13:05:00 appears as 1:05 PM.
        var formattedStart = DateUtils2.reformat(this.fragment.segments.get(this.position).start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
        var formattedEnd = DateUtils2.reformat(this.fragment.segments.get(this.position).end_at, "yyyy-MM-dd HH:mm:ss","h:mm a");
        // The message fills its break_start and break_end placeholders with the formatted times.
        ConfirmDialogFragment confirmationDialogFragment = ConfirmDialogFragment.newInstance(LocaleManager.translate("TA.Card.BreakDelete"), LocaleManager.translateWithParams(LocaleManager.translate("TA.Card.BreakDelete.Confirm"), new String[] {"break_start", "break_end"}, new String[] {formattedStart, formattedEnd}), LocaleManager.translate("Common.Cancel"), LocaleManager.translate("Common.Delete"));
        FragmentManager fragmentManager = fragment.getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
        // Removing an earlier dialog with the same tag in this transaction keeps only one
        // confirmation on screen.
        Fragment previousDialog = fragment.getFragmentManager().findFragmentByTag("CONFIRMATION_DIALOG");
        if (previousDialog != null) {
            transaction.remove(previousDialog);
        }
        // Adding the transaction to the back stack lets the back button dismiss the dialog by
        // popping it.
        transaction.addToBackStack(null);
        // The click listener is set before show, so the first button press already reaches
        // BreakDeleteClickListener.
        confirmationDialogFragment.clickListener = new BreakDeleteClickListener(this.position, this.view, this.fragment);
        confirmationDialogFragment.show(transaction, "CONFIRMATION_DIALOG");
    }
}
