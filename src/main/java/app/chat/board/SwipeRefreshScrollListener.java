/*
 * Turns the owner's pull-to-refresh on or off on every scroll callback, depending on where the
 * list is.
 */
package app.chat.board;

import android.widget.AbsListView;

/**
 * Enables pull-to-refresh only while the list is scrolled to its top.
 */
public final class SwipeRefreshScrollListener implements AbsListView.OnScrollListener
{
    public final SeenByBaseFragment owner;

    public SwipeRefreshScrollListener(SeenByBaseFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        SeenByBaseFragment owner = this.owner;
        int scrollY = 0;
        if (owner.listView != null && owner.listView.getChildCount() != 0) {
            scrollY = owner.listView.getChildAt(0).getTop();
        }
        // True only when item 0 is first and its top is not above the list's top; a first row at
        // top -12 disables refresh, and an empty list counts as scrollY 0.
        boolean enabled = firstVisibleItem == 0 && scrollY >= 0;
        // refreshLayout must already be bound, since it is used without a null check.
        owner.refreshLayout.setEnabled(enabled);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
