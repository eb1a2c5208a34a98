/*
 * Click handler that drops every schedule filter, reloads the current day's first page and, when
 * filterHost is set, refreshes its pager adapter.
 */
package app.schedule.employer;

import android.view.View;

import com.telrolin.manager.SessionManager;

public final class ClearFilterListener implements View.OnClickListener {

    public final EmployerScheduleFragment fragment;

    public ClearFilterListener(EmployerScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the session list as well keeps loadFilterIds from restoring the filters.
        SessionManager.getInstance().extraItems = null;
        fragment.positionFilter = null;
        fragment.sectionFilter = null;
        fragment.loadEvents(fragment.currentDate, null);
        if (fragment.filterHost!=null) {
            fragment.filterHost.pagerAdapter.notifyDataSetChanged();
        }
    }
}
