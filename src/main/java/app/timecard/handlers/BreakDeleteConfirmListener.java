/*
 * Removes a break when the OK button of the delete confirmation is pressed; any other button
 * leaves everything as it was. It drops the viewIds and segments entries at the position looked up
 * from the row's view id, clears the pending times and removes the row from breaksContainer.
 */
package app.timecard.handlers;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.telrolin.R;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

public final class BreakDeleteConfirmListener implements BaseDialogFragment.ViewClickListener
{
    public final NewTimecardActivity activity;
    public final View breakView;
    public final int breakIndex;


    public BreakDeleteConfirmListener(int breakIndex, View breakView, NewTimecardActivity activity) {

        this.activity = activity;
        this.breakView = breakView;
        this.breakIndex = breakIndex;
    }


    @Override
    public final void onClick(View view)
    {
        if (view.getId() == R.id.dialog_confirm_ok)
        {
            // The viewIds and segments positions both come from the row id, so both
            // refer to the same break.
            int index = activity.findSegmentIndex(this.breakView.getId());
            activity.viewIds.remove(index);

            activity.segments.remove(index);

            activity.pendingStartAt = "";
            activity.pendingEndAt = "";

            // removeView finds the row by reference, so this step does not depend on the index
            // used above.
            activity.breaksContainer.removeView(breakView);
        }
    }
}
