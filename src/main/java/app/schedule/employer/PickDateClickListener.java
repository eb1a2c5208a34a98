/*
 * On tap, calls showDate on the host's pending schedule fragment, passing the host's dailyDate; it
 * does nothing while no fragment is pending.
 */
package app.schedule.employer;

import android.view.View;

public final class PickDateClickListener implements View.OnClickListener {
    public final WhoIsOnFragment host;

    public PickDateClickListener(WhoIsOnFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        WhoIsOnFragment fragment = host;
        ScheduleFragment scheduleFragment = fragment.pendingTask;
        if (scheduleFragment != null) {
            scheduleFragment.showDate(fragment.dailyDate);
        }
    }
}
