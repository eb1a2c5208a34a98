/*
 * Checks a newly chosen clock-out time and applies it with applyEndTime. A non-empty time later
 * than now is rejected with a future-time snackbar, while an empty time skips that check. When
 * breaks exist, the time is compared with the end of the segment returned by getFromEnd(1,
 * segments).
 */
package app.timecard.handlers;

import util.DateUtils2;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

public final class OutTimeChangeListener implements BaseDialogFragment.StringSelectedListener
{
    public final NewTimecardActivity activity;


    public OutTimeChangeListener(NewTimecardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSelected(String time)
    {
        boolean timeChangeFailed = false;

        if (!time.isEmpty())
        {
            String currentTime = DateUtils2.format("yyyy-MM-dd HH:mm:ss");
            if (DateUtils2.isBefore(currentTime, time)) {
                timeChangeFailed = true;
                activity.showSnackbar(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidOutTimeFuture"));
            }
        }

        if (!timeChangeFailed)
        {
            if (activity.segments != null && activity.segments.size() > 0)
            {
                OSSSegment outSeg = (OSSSegment) FragmentTransactions.getFromEnd(1, activity.segments);
                // The error branch is taken only when that end is neither before nor equal to the
                // new time, so an equal time is accepted, unlike the clock-in check. For example,
                // with an end of 13:00:00, 13:00:00 and 14:00:00 are applied, while 12:45:00 is
                // rejected.
                if (!DateUtils2.isBefore(outSeg.end_at, time) && !time.equals(outSeg.end_at)) {
                    activity.showSnackbar(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidInOutTiming"));
                } else {
                    NewTimecardActivity.applyEndTime(activity, time);
                }
            }
            else
            {
                NewTimecardActivity.applyEndTime(activity, time);
            }
        }
    }
}
