/*
 * Handles pull-to-refresh by emptying the host's displayed shifts and notifying the adapter, so
 * the list clears at once, then loading shifts again for the host's dailyDate.
 */
package app.schedule.employer;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ScheduleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WhoIsOnFragment host;

    public ScheduleRefreshListener(WhoIsOnFragment host) {
        this.host = host;
    }

    @Override
    public final void onRefresh() {
        WhoIsOnFragment fragment = host;
        fragment.displayedShifts.clear();
        fragment.shiftAdapter.notifyDataSetChanged();
        fragment.loadShifts(fragment.dailyDate);
    }
}
