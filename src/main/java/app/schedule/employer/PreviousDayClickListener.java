/*
 * Moves the host's pending schedule fragment one day back with offsetDay(-1) when tapped; it does
 * nothing while no fragment is pending.
 */
package app.schedule.employer;

import android.view.View;

public final class PreviousDayClickListener implements View.OnClickListener {
    public final WhoIsOnFragment host;

    public PreviousDayClickListener(WhoIsOnFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ScheduleFragment scheduleFragment = host.pendingTask;
        if (scheduleFragment != null) {
            scheduleFragment.offsetDay(-1);
        }
    }
}
