/*
 * Moves the host's pending schedule fragment one day forward with offsetDay(1) when tapped; it
 * does nothing while no fragment is pending.
 */
package app.schedule.employer;

import android.view.View;

public final class NextDayClickListener implements View.OnClickListener {
    public final WhoIsOnFragment host;

    public NextDayClickListener(WhoIsOnFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ScheduleFragment scheduleFragment = host.pendingTask;
        if (scheduleFragment != null) {
            scheduleFragment.offsetDay(1);
        }
    }
}
