/*
 * Watches the shift list's scrolling for two things: it turns pull-to-refresh on only at the very
 * top, and it fetches the next page when the last row comes into view.
 */
package app.shift;

import android.view.ViewGroup;
import android.widget.AbsListView;

public final class ShiftListScrollListener implements AbsListView.OnScrollListener {
    public final EmployerShiftListActivity activity;

    public ShiftListScrollListener(EmployerShiftListActivity employerShiftListActivity) {
        this.activity = employerShiftListActivity;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        EmployerShiftListActivity employerShiftListActivity = this.activity;
        ViewGroup viewGroup = employerShiftListActivity.listView;
        int i4 = 0;
        if (!(viewGroup == null || viewGroup.getChildCount() == 0)) {
            // The first child's top is negative when that row is partly scrolled off, so first
            // position 0 alone does not prove the list is at the top.
            i4 = employerShiftListActivity.listView.getChildAt(0).getTop();
        }
        // Pull-to-refresh only when the list is scrolled to the very top
        employerShiftListActivity.swipeRefresh.setEnabled(i == 0 && i4 >= 0);
        // The first visible position plus the visible count is one past the last visible row. With
        // first 10, 6 visible and 16 in total, 16 equals 16 and a load starts; later callbacks at
        // 16 are ignored until the count grows.
        int i5 = i + i2;
        // Load the next page once the end of the list is reached
        if (i5 == i3 && employerShiftListActivity.lastScrollEnd != i5) {
            employerShiftListActivity.lastScrollEnd = i5;
            // No request is made before the first page has arrived, while the list is empty, or
            // when the server reports no next page.
            if (employerShiftListActivity.meta != null && employerShiftListActivity.items.size() > 0 && employerShiftListActivity.meta.has_next) {
                employerShiftListActivity.loadPage(Integer.valueOf(employerShiftListActivity.meta.page.intValue() + 1));
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
