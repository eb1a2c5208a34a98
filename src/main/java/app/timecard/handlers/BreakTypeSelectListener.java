/*
 * Changes the type of a break row from the index chosen in a picker: 0 gives paid_break, 1 gives
 * unpaid_break, and any other index falls back to paid_break. The segment is found from the row's
 * view id, and its own start and end are passed back to updateBreakRow, so only the type differs.
 */
package app.timecard.handlers;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

public final class BreakTypeSelectListener implements BaseDialogFragment.IntSelectedListener
{
    public final NewTimecardActivity activity;
    public final View breakView;


    public BreakTypeSelectListener(NewTimecardActivity activity, View breakView) {

        this.activity = activity;
        this.breakView = breakView;
    }


    @Override
    public final void onIndexSelected(int index)
    {
        String breakType;

        if (index == 0) {
            breakType = "paid_break";
        } else if (index == 1) {
            breakType = "unpaid_break";
        } else {
            breakType = "paid_break";
        }

        int position = activity.findSegmentIndex(this.breakView.getId());

        OSSSegment seg = activity.segments.get(position);

        NewTimecardActivity.updateBreakRow(activity, this.breakView, seg.start_at, seg.end_at, breakType);
    }
}
