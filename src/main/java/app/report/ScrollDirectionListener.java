/*
 * Shows or hides the report header based on the list's scroll direction. On each scroll-state
 * change it compares the first visible row with the one saved last time. It starts one of two
 * height animations only when the header is at the matching end height, and then saves the new
 * row.
 */
package app.report;

import android.util.Log;
import android.widget.AbsListView;

import app.anim.ExpandAnimation;

public final class ScrollDirectionListener implements AbsListView.OnScrollListener {

    public final DateReportFragment fragment;
    public final ExpandAnimation showAnimation;
    public final ExpandAnimation hideAnimation;

    public ScrollDirectionListener(DateReportFragment fragment,
                                   ExpandAnimation showAnimation,
                                   ExpandAnimation hideAnimation) {
        this.fragment = fragment;
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        DateReportFragment reportFragment = fragment;
        int item = reportFragment.listView.getFirstVisiblePosition();
        int prev = reportFragment.lastFirstVisible;

        // A higher first row means scrolling down; the animation from full height to 0 starts only
        // while the header is at full height, so repeated scrolls don't restart it.
        if (item > prev) {
            if (reportFragment.headerHeight == reportFragment.headerLayout.getLayoutParams().height) {
                reportFragment.headerLayout.startAnimation(showAnimation);
            }
            Log.d("SCROLL", "scrolling down..." + item + "     " + reportFragment.lastFirstVisible);
        } else if (item < prev) {
            // Scrolling up starts the return animation only from height 0.
            if (reportFragment.headerLayout.getLayoutParams().height == 0) {
                reportFragment.headerLayout.startAnimation(hideAnimation);
            }
            Log.d("SCROLL", "scrolling up..." + item + "     " + reportFragment.lastFirstVisible);
        }
        reportFragment.lastFirstVisible = item;
    }

}
