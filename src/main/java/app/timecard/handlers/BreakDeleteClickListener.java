/*
 * Runs when the delete action in the break dialog is confirmed. It opens a second confirmation
 * dialog that shows the break's start and end as h:mm a and hands the actual removal to
 * BreakDeleteConfirmListener. Any fragment already registered under CONFIRMATION_DIALOG is removed
 * in the same transaction before the new dialog is shown, and the transaction is added to the back
 * stack.
 */
package app.timecard.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.camera.util.FragmentTransactions;
import app.dialogs.ConfirmDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

import util.DateUtils2;

import breaks.BreakDialog;

public final class BreakDeleteClickListener implements BreakDialog.ConfirmActionListener
{
    public final NewTimecardActivity activity;
    public final int breakIndex;
    public final View breakView;


    public BreakDeleteClickListener(int breakIndex, View breakView, NewTimecardActivity activity) {

        this.activity = activity;
        this.breakIndex = breakIndex;
        this.breakView = breakView;
    }


    @Override
    public final void onConfirm()
    {
        String translation = LocaleManager.translate("TA.Card.BreakDelete.Confirm");
        // Fills the break_start and break_end placeholders of the translated text. breakIndex must
        // be a valid position in segments when this runs.
        String translationString = LocaleManager.translateWithParams(
                translation,
                new String[] { "break_start", "break_end" },
                new String[] {
                        DateUtils2.reformat(activity.segments.get(breakIndex).start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"),
                        DateUtils2.reformat(activity.segments.get(breakIndex).end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a")
                }
        );

        String title = LocaleManager.translate("TA.Card.BreakDelete");
        String cancel = LocaleManager.translate("Common.Cancel");
        String ok = LocaleManager.translate("Common.Delete");

        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(title, translationString, cancel, ok);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

        // The lookup and the new dialog share the same tag, so a repeated tap replaces the
        // previous dialog.
        Fragment prevFragment = activity.getSupportFragmentManager().findFragmentByTag("CONFIRMATION_DIALOG");

        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }

        transaction.addToBackStack(null);

        // Passes the same index and row on. The confirm handler finds the position again from the
        // row's view id.
        fragment.clickListener = new BreakDeleteConfirmListener(breakIndex, breakView, activity);

        fragment.show(transaction, "CONFIRMATION_DIALOG");
    }
}
