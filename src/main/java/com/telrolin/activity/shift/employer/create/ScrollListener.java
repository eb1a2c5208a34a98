/*
 * Scroll listener for the worker list. It enables pull-to-refresh only while the list sits at its
 * very top. It requests the next page when the last row comes into view and the latest meta says
 * there is more.
 */
package com.telrolin.activity.shift.employer.create;

import android.widget.AbsListView;

public final class ScrollListener implements AbsListView.OnScrollListener {

    public final AssignWorkerBaseActivity activity;

    public ScrollListener(OSSAssignWorkerActivity_ aActivity) {
        activity = aActivity;
    }

    public void onScroll(AbsListView aAbsListView, int aFirstVisibleItem, int aVisibleItemCount, int aTotalItemCount) {
        // Stays 0 when the list has no children, so an empty list counts as being at the top.
        int topOfFirstVisibleElement = 0;

        AssignWorkerBaseActivity activity = this.activity;
        if ((activity.listView != null && activity.listView.getChildCount() != 0)) {
            topOfFirstVisibleElement = activity.listView.getChildAt(0).getTop();
        }
        // Refresh is allowed only when item 0 is first and its top edge is not above the list. A
        // first row scrolled up by 20 pixels has top -20, which disables it.
        activity.refreshLayout.setEnabled(aFirstVisibleItem == 0 && topOfFirstVisibleElement >= 0);
        // For example, first 10 plus 10 visible gives 20. With 20 items in total, that means the
        // end has been reached.
        int lastItem = aFirstVisibleItem + aVisibleItemCount;
        if (lastItem == aTotalItemCount) {
            // The guard fires once per list length, so repeated scroll events at the same end
            // queue no duplicate requests. Growth of the list makes a new trigger possible.
            if (activity.lastScrollEnd != lastItem) {
                activity.lastScrollEnd = lastItem;
                // No request is made without meta, with an empty list, or when has_next is false.
                if (activity.meta != null
                        && activity.users.size() > 0
                        && activity.meta.has_next) {
                    if (activity.shift != null) {
                        activity.loadUsers(activity.shift.start_at, activity.shift.end_at, activity.meta.page + 1, activity.shift.position_id);
                    } else {
                        activity.loadUsers(activity.shiftInteraction.start_at, activity.shiftInteraction.end_at, activity.meta.page + 1, activity.shiftInteraction.position_id);
                    }
                }
            }
        }
    }

    public void onScrollStateChanged(AbsListView aAbsListView, int aScrollState) {
    }
}
