/*
 * Clears the session-wide schedule filters when tapped, then has the host's current schedule
 * fragment refresh its pager so the pages rebind without filters. Nothing is refreshed while no
 * fragment is current.
 */
package app.schedule.employer;

import android.view.View;

import com.telrolin.manager.SessionManager;

public final class ClearFilterClickListener implements View.OnClickListener {
    public final WhoIsOnFragment host;

    public ClearFilterClickListener(WhoIsOnFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        SessionManager.getInstance().extraItems = null;
        ScheduleFragment scheduleFragment = host.currentTask;
        if (scheduleFragment != null) {
            scheduleFragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
