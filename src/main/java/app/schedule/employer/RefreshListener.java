/*
 * Pull-to-refresh handler that stops the spinner at once, then reloads the first page of the
 * current day by passing a null page to loadEvents.
 */
package app.schedule.employer;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final EmployerScheduleFragment fragment;

    public RefreshListener(EmployerScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.stopRefreshing(fragment.refreshLayout);
        fragment.loadEvents(fragment.currentDate, null);
    }
}
