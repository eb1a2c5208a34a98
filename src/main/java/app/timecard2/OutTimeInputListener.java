/*
 * Checks an out-time picked in a dialog against the host's in-time, the current time and the
 * segment list before calling TimecardFragment.setEndTime; each failed check shows a translated
 * error on the host's coordinator layout and returns.
 */
package app.timecard2;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.OSSSegment;

import util.DateUtils2;

public final class OutTimeInputListener implements BaseDialogFragment.StringSelectedListener {
    public final TimecardFragment host;

    public OutTimeInputListener(final TimecardFragment timecardFragment) {
        this.host = timecardFragment;
    }

    @Override
    public final void onSelected(final String endTime) {
        final TimecardFragment host = this.host;
        // A set in-time must be strictly before the new out-time, so equal times are rejected.
        if (!host.startTime.isEmpty() && !DateUtils2.isBefore(host.startTime, endTime)) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidOutTime"));
            return;
        }
        // An empty endTime skips this check; otherwise a time later than DateUtils2.now is
        // rejected.
        if (!endTime.isEmpty() && DateUtils2.isBefore(DateUtils2.now("yyyy-MM-dd HH:mm:ss"), endTime)) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidOutTimeFuture"));
            return;
        }
        // The out-time may not be earlier than the end_at of the segment picked by
        // FragmentTransactions.getFromEnd(1, segments). An equal time is accepted.
        if (host.segments != null && host.segments.size() > 0 && !DateUtils2.isBefore(((OSSSegment) FragmentTransactions.getFromEnd(1, host.segments)).end_at, endTime) && !endTime.equals(((OSSSegment) FragmentTransactions.getFromEnd(1, host.segments)).end_at)) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidInOutTiming"));
            return;
        }
        TimecardFragment.setEndTime(host, endTime);
    }
}
