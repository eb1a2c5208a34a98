/*
 * Controls pull-to-refresh and paging for InviteWorkerActivity's list. Refresh is enabled only
 * while the list sits at its very top. Reaching the last row requests the next schedule-search
 * page.
 */
package com.telrolin.activity.shift.employer;

import android.widget.AbsListView;

public final class InviteScrollListener implements AbsListView.OnScrollListener {
    public final InviteWorkerActivity activity;

    public InviteScrollListener(OSSInviteWorkerActivity_ oSSInviteWorkerActivity_) {
        this.activity = oSSInviteWorkerActivity_;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topRowVerticalPosition;
        InviteWorkerActivity bridge = this.activity;
        if (bridge.listView == null || bridge.listView.getChildCount() == 0) {
            topRowVerticalPosition = 0;
        } else {
            topRowVerticalPosition = bridge.listView.getChildAt(0).getTop();
        }
        // Example: if firstVisibleItem is 0 but the top row is at -15 px, the first row is only
        // partly shown, so refresh stays off.
        boolean enabled = firstVisibleItem == 0 && topRowVerticalPosition >= 0;
        bridge.swipeRefresh.setEnabled(enabled);
        final int lastItem = firstVisibleItem + visibleItemCount;
        // lastScrollIndex records the bottom index already handled, so repeated onScroll calls at
        // the same end request one page. loadSchedule(null) resets it to 0.
        if (lastItem == totalItemCount && this.activity.lastScrollIndex != lastItem) {
            this.activity.lastScrollIndex = lastItem;
            if (this.activity.meta == null)
                return;
            // meta is only set by loadSchedule, so paging happens only in schedule-search mode and
            // only while has_next is true.
            if (this.activity.workers.size() > 0
                    && this.activity.meta.has_next && this.activity.shiftInteraction != null) {
                this.activity.loadSchedule(this.activity.meta.page + 1);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView v, int state) {
    }
}
