/*
 * Checks a newly chosen clock-in time and applies it with applyStartTime. A non-empty time later
 * than now is rejected with a future-time snackbar, while an empty time skips that check. When
 * breaks exist, the time must also come strictly before the first segment's start.
 */
package app.timecard.handlers;

import util.DateUtils2;

import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

public final class InTimeChangeListener implements BaseDialogFragment.StringSelectedListener
{
    public final NewTimecardActivity activity;


    public InTimeChangeListener(NewTimecardActivity activity) {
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
                activity.showSnackbar(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidInTimeFuture"));
            }
        }

        if (!timeChangeFailed)
        {
            if (activity.segments != null && activity.segments.size() > 0)
            {
                // Passes only when the first segment's start is neither before nor equal to the
                // new time. For example, with a first break at 12:00:00, 11:30:00 is applied,
                // while 12:00:00 and 12:30:00 show the timing snackbar.
                if (!DateUtils2.isBefore(activity.segments.get(0).start_at, time) && !time.equals(activity.segments.get(0).start_at)) {
                    NewTimecardActivity.applyStartTime(activity, time);
                } else {
                    activity.showSnackbar(activity.rootLayout, LocaleManager.translate("TA.Card.InvalidInOutTiming"));
                }
            }
            else
            {
                // With no segments, only the future-time check applies.
                NewTimecardActivity.applyStartTime(activity, time);
            }
        }
    }
}
