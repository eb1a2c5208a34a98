/*
 * Page-change listener for TimecardPagerActivity that requests the next page of timecards as the
 * user nears the end of the loaded ones. It also retitles the screen with the selected card's
 * start day. It reads and writes the activity's timecards, paging metadata, lastRequestedPage and
 * currentPage directly.
 */
package app.ui.timecard;

import util.DateUtils2;

import androidx.viewpager.widget.ViewPager;

public final class TimecardPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TimecardPagerActivity activity;

    public TimecardPageChangeListener(TimecardPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // Request the next page once the second-to-last card is reached
        int maxWithBuffer = this.activity.timecards.size() - 2;
        // With 10 cards the trigger position is 8; this method fires repeatedly while scrolling,
        // so it requests only when lastRequestedPage is not already 8. With fewer than 2 cards the
        // trigger is negative and never matches a position.
        if (maxWithBuffer == position && this.activity.lastRequestedPage != maxWithBuffer) {
            TimecardPagerActivity timecardPagerActivity = this.activity;
            timecardPagerActivity.lastRequestedPage = maxWithBuffer;
            // Metadata from the last loadTimecards response wins, and pageMeta is used only while
            // timecardMeta is null; for example, metadata on page 3 with has_next requests page 4.
            if (timecardPagerActivity.timecardMeta != null) {
                if (this.activity.timecardMeta.has_next) {
                    this.activity.loadTimecards(Integer.valueOf(this.activity.timecardMeta.page.intValue() + 1));
                }
            } else if (this.activity.pageMeta != null && this.activity.pageMeta.has_next) {
                this.activity.loadTimecards(Integer.valueOf(this.activity.pageMeta.page.intValue() + 1));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is updated even when the card has no adjusted start time, in which case the
        // title stays unchanged.
        this.activity.currentPage = position;
        if (this.activity.timecards.get(this.activity.currentPage).adjusted.start_time != null) {
            // Reformats the start time from the stored date-time pattern into weekday, day and
            // short month.
            this.activity.titleView.setText(DateUtils2.convertFormat(this.activity.timecards.get(this.activity.currentPage).adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "EEEE dd MMM"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
