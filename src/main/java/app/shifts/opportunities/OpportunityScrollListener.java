/*
 * Enables pull-to-refresh only when the list sits at its very top: the first item is visible and
 * the first child's top edge is at or below the list's top. Example: firstVisibleItem 0 with the
 * child's top at -12 disables refresh.
 */
package app.shifts.opportunities;

import android.view.ViewGroup;
import android.widget.AbsListView;

public final class OpportunityScrollListener implements AbsListView.OnScrollListener {

    public final ShiftListBaseFragment fragment;

    public OpportunityScrollListener(ShiftListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stays zero when the list is null or has no children, so refresh is then enabled whenever
        // firstVisibleItem is 0.
        int firstChildTop = 0;
        ViewGroup listView = fragment.listView;
        if (listView != null && listView.getChildCount() != 0) {
            firstChildTop = fragment.listView.getChildAt(0).getTop();
        }

        fragment.refreshLayout.setEnabled(firstVisibleItem == 0 && firstChildTop >= 0);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
