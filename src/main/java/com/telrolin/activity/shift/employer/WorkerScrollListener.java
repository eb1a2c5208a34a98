/*
 * Keeps pull-to-refresh on FindReplacementWorkerActivity enabled only while its list is at the
 * very top. The first visible item must be position 0 and its top edge must not be above the
 * list's top. A missing or empty list counts as being at the top.
 */
package com.telrolin.activity.shift.employer;

import android.widget.AbsListView;

public final class WorkerScrollListener implements AbsListView.OnScrollListener {
    public final FindReplacementWorkerActivity activity;

    public WorkerScrollListener(OSSFindReplacementWorkerActivity_ oSSFindReplacementWorkerActivity_) {
        this.activity = oSSFindReplacementWorkerActivity_;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topRowVerticalPosition;
        FindReplacementWorkerActivity bridge = this.activity;
        if (bridge.listView == null || bridge.listView.getChildCount() == 0) {
            topRowVerticalPosition = 0;
        } else {
            topRowVerticalPosition = bridge.listView.getChildAt(0).getTop();
        }
        boolean enabled = firstVisibleItem == 0 && topRowVerticalPosition >= 0;
        bridge.swipeRefresh.setEnabled(enabled);
    }

    @Override
    public final void onScrollStateChanged(AbsListView v, int state) {
    }
}
