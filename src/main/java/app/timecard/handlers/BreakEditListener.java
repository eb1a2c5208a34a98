/*
 * Applies an edited start and end pair to an existing break row. The check mirrors
 * BreakAddListener, except that isValidBreak receives this break's index. The change goes ahead
 * only when that call returns false and the pending pair is at least one minute long. The pending
 * times, not the dialog's arguments, are then written to the row through updateBreakRow.
 */
package app.timecard.handlers;

import util.DateUtils2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.telrolin.timecard.employer.activity.NewTimecardActivity;
import com.telrolin.manager.LocaleManager;

public final class BreakEditListener implements BaseDialogFragment.PairSelectedListener
{
    public final NewTimecardActivity activity;
    public final int breakIndex;
    public final View breakView;


    public BreakEditListener(int breakIndex, View breakView, NewTimecardActivity activity) {

        this.activity = activity;
        this.breakIndex = breakIndex;
        this.breakView = breakView;
    }


    @Override
    public final void onPairSelected(String startTime, String endTime)
    {
        boolean validBreak = NewTimecardActivity.isValidBreak(activity, startTime, endTime, breakIndex);

        int duration = (int) DateUtils2.minutesBetween(activity.pendingStartAt, activity.pendingEndAt, "yyyy-MM-dd HH:mm:ss");

        if (!validBreak && duration >= 1)
        {
            startTime = activity.pendingStartAt;
            endTime = activity.pendingEndAt;

            // The type is read from the stored segment, so editing the times keeps the break paid
            // or unpaid as it was.
            String breakType = activity.segments.get(breakIndex).type;

            // Change the times on row
            NewTimecardActivity.updateBreakRow(activity, breakView, startTime, endTime, breakType);
        }
        else
        {
            activity.showSnackbar(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidBreakTiming"));
        }
    }
}
