/*
 * Checks an in-time picked in a dialog against the host's out-time, the current time, the
 * live-card lower limit and the first segment. The first failing check shows a translated error
 * and stops; only a passing time reaches TimecardFragment.setStartTime.
 */
package app.timecard2;

import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;

import util.DateUtils2;

public final class InTimeInputListener implements BaseDialogFragment.StringSelectedListener {
    public final TimecardFragment host;

    public InTimeInputListener(final TimecardFragment timecardFragment) {
        this.host = timecardFragment;
    }

    @Override
    public final void onSelected(final String startTime) {
        final TimecardFragment host = this.host;
        // earliest in-time a live timecard may be moved to
        final String offset = DateUtils2.addHours(-8, host.startTime);
        // The new in-time must be strictly before an existing out-time; an equal time is rejected.
        if (!host.endTime.isEmpty() && !DateUtils2.isBefore(startTime, host.endTime)) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidInTime"));
            return;
        }
        if (!startTime.isEmpty() && DateUtils2.isBefore(DateUtils2.now("yyyy-MM-dd HH:mm:ss"), startTime)) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidInTimeFuture"));
            return;
        }
        // Only for cards not yet completed: the new time must be strictly after the current
        // in-time minus 8 hours, so with 10:00 an in-time of 02:00 is rejected and 02:01 passes.
        if (!host.timecard.status.equals("completed") && !startTime.isEmpty() && !DateUtils2.isBefore(offset, startTime)) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.LiveTimecard.InvalidInTimePast"));
            return;
        }
        // The new time must be strictly before the first segment's start_at.
        if (host.segments != null && host.segments.size() > 0 && (DateUtils2.isBefore(host.segments.get(0).start_at, startTime) || startTime.equals(host.segments.get(0).start_at))) {
            host.showError(host.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidInOutTiming"));
            return;
        }
        TimecardFragment.setStartTime(host, startTime);
    }
}
