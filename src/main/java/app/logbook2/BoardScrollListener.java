/*
 * Watches the board list's scrolling for two things: it enables pull-to-refresh only while the
 * list is at its very top, and it asks for the next page when the last row comes into view. The
 * owner's lastPage keeps repeated scroll callbacks at the same end position from loading the same
 * page twice.
 */
package app.logbook2;

import android.view.ViewGroup;
import android.widget.AbsListView;

public final class BoardScrollListener implements AbsListView.OnScrollListener {
    public final BaseBoardListFragment owner;

    public BoardScrollListener(BaseBoardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int value;
        ViewGroup list = this.owner.listView;
        if (list != null && list.getChildCount() != 0) {
            // Top of the first child row; it is negative when that row is partly scrolled off.
            value = this.owner.listView.getChildAt(0).getTop();
        } else {
            value = 0;
        }

        this.owner.swipeRefresh.setEnabled(firstVisibleItem == 0 && value >= 0);
        value = firstVisibleItem + visibleItemCount;
        // Example: with 20 items, the first visible at 14 and 6 visible, value is 20, which equals
        // totalItemCount; if lastPage is not already 20, it becomes 20.
        if (value == totalItemCount && this.owner.lastPage != value) {
            this.owner.lastPage = value;
            // A next page needs metaData from an earlier response, a non-empty list and has_next;
            // it is page + 1.
            if (this.owner.metaData != null && this.owner.boards.size() > 0 &&
                    this.owner.metaData.has_next) {
                this.owner.loadBoards(this.owner.metaData.page.intValue() + 1);
            }
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
